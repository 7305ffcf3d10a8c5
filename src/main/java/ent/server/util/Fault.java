/*
 * Plain holder for a fault's code, message, actor and detail text.
 */
package ent.server.util;

/**
 * 异常信息
 */
public class Fault {
	public String FaultCode;
	public String FaultString;
	public String FaultActor;
	public String Detail;
}
