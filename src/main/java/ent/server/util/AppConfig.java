package ent.server.util;

import java.util.Date;

/**
 * APP Configuration
 * 
 */
public class AppConfig {

	/**
	 * Single shared instance, created on the first GetInstance call; ReadConfig fills its public
	 * fields.
	 */
	protected static AppConfig appConfig = null;
	public String driver;
	public String url;
	public String userName;
	public String password;
	public String tokentimeout;
	/**
	 * Modification time of the config file loaded last; ReadConfig reloads when the file's time
	 * differs.
	 */
	public Date lastXmlTime;
	public String logPath;
	public String sname;
	public String spwd;
	public String scorpid;
	public String sprdid;
	public String SMSURL;
	public String imgFilePath;
	public String baseURL;

	protected AppConfig() {
	}

	public static AppConfig GetInstance() {
		if (appConfig == null) {
			appConfig = new AppConfig();
		}
		return appConfig;
	}

	/**
	 * xml配置文件路径
	 * The config file loaded last; ReadConfig sets it when a load succeeds.
	 */
	public static String ConfigFilePath = "JavaServiceConfig.xml";
}
