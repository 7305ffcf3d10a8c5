package ent.server.util;

/**
 * 用户信息
 */
public class UserInfo {
}
