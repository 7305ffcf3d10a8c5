/*
 * Carries one request's user info, its Behavior and a model string, and is one of the types
 * SerializerHelper aliases and permits when reading XML. getUserInfo and getBehavior create an
 * empty object on first access, while getModel may return null.
 */
package ent.server.util;

/**
 * 保存用户信息，用户请求信息
 * <ul>Parameters:
 * <li><b>UserInfo:</b>&nbsp;<i>UserInfo</i>&nbsp;UserInfo object.</li>
 * <li><b>Behavior:</b>&nbsp;<i>Behavior</i>&nbsp;Behavior object.</li>
 * </ul>
 */
public class Context {

	private UserInfo UserInfo;
	private Behavior Behavior;
	private String Model;

	/**
	 * 用户信息
	 * 
	 * @param userinfo
	 */
	public void setUserInfo(UserInfo userinfo) {
		UserInfo = userinfo;
	}

	/**
	 * 用户信息
	 * 
	 * @return
	 */
	public UserInfo getUserInfo() {
		if (UserInfo == null) {
			UserInfo = new UserInfo();
		}
		return UserInfo;
	}

	/**
	 * 用户请求客户端信息
	 * 
	 * @param behavior
	 */
	public void setBehavior(Behavior behavior) {
		Behavior = behavior;
	}

	/**
	 * 用户请求客户端信息
	 * 
	 * @return
	 */
	public Behavior getBehavior() {
		if (Behavior == null) {
			Behavior = new Behavior();
		}
		return Behavior;
	}

	
	public void setModel(String model) {
		this.Model = model;
	}
	
	public String getModel() {
		return this.Model;
	}
	
}
