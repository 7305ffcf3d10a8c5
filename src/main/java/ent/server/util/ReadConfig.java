/*
 * Loads database and application settings from a classpath XML file into the shared AppConfig
 * singleton, and exposes them through getters that read that singleton. The constructor parses the
 * file when no driver is loaded yet. Otherwise it parses only when the file's modification time
 * differs from the stored one or the path is not the one loaded last. The getters ignore this
 * instance's own path, so they return whatever file any ReadConfig loaded most recently. Load
 * failures are printed and swallowed, which can leave values from an earlier load or a partial
 * update.
 */
package ent.server.util;

import java.io.File;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ReadConfig {

	public ReadConfig(String configPath) {

		try {
			AppConfig appConfig = AppConfig.GetInstance();
			// A null or empty driver marks the singleton as never loaded.
			if (appConfig.driver == null || appConfig.driver.length() == 0) {
				InitConfig(configPath, appConfig);
			} else {
				// reload when another config file is asked for than the one loaded last, or when the
				// config file has changed since the last read, or when no load has finished yet
				Date lastXmlTime = appConfig.lastXmlTime;
				Date currentXmlTime = GetConfigFileLastEditDate(configPath);
				// compareTo returns 0 only when both times match to the millisecond. Saving the
				// file again after a load changes lastModified and forces a reparse.
				if (lastXmlTime == null || lastXmlTime.compareTo(currentXmlTime) != 0
						|| !configPath.equals(AppConfig.ConfigFilePath)) {
					InitConfig(configPath, appConfig);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取 xml最后编辑时间
	 * 
	 * @param configPath
	 * @return
	 */
	public Date GetConfigFileLastEditDate(String configPath) {
		File file = null;
		// The path must name a classpath resource. A missing resource makes getResource return
		// null, and the call throws NullPointerException. %20 is turned back into a space because
		// the URL form encodes spaces that way. File.lastModified gives 0, the epoch date, for a
		// file it cannot read.
		file = new File(ReadConfig.class.getClassLoader()
				.getResource(configPath).getFile().replaceAll("%20", " "));
		return new Date(file.lastModified());
	}

	/**
	 * 初始化Xml内容
	 * 
	 * @param configPath
	 * @param appConfig
	 */
	private void InitConfig(String configPath, AppConfig appConfig) {
		try {

			SAXReader reader = new SAXReader();
			Document document = reader.read(new File(ReadConfig.class
					.getClassLoader().getResource(configPath).getFile()
					.replaceAll("%20", " ")));
			// The root needs a datasource element with driver, url, username and password
			// children. It also needs appsettings with appsetting, applog, appsname, appspwd,
			// appscorpid, appsprdid, appSMSURL, ImgFilePath and BaseURL. A missing element raises
			// NullPointerException partway through, and the fields already assigned keep their new
			// values.
			Element element = document.getRootElement().element("datasource");
			Element element_appSetting = document.getRootElement().element("appsettings").element("appsetting");
			Element element_appSettings = document.getRootElement().element("appsettings");
			Element element_appLog = document.getRootElement().element("appsettings").element("applog");
			appConfig.driver = element.element("driver").getText();
			appConfig.url = element.element("url").getText();
			appConfig.userName = element.element("username").getText();
			appConfig.password = element.element("password").getText();
			appConfig.tokentimeout = element_appSetting.attributeValue("tokentimeout");
			appConfig.sname = element_appSettings.element("appsname").attributeValue("sname");
			appConfig.spwd = element_appSettings.element("appspwd").attributeValue("spwd");
			appConfig.scorpid = element_appSettings.element("appscorpid").attributeValue("scorpid");
			appConfig.sprdid = element_appSettings.element("appsprdid").attributeValue("sprdid");
			appConfig.SMSURL = element_appSettings.element("appSMSURL").attributeValue("SMSURL");
			appConfig.logPath = element_appLog.attributeValue("logPath");
			// Stored so the next constructor call can compare modification times.
			appConfig.lastXmlTime = GetConfigFileLastEditDate(configPath);
			appConfig.imgFilePath = element_appSettings.element("ImgFilePath").attributeValue("path");
			appConfig.baseURL = element_appSettings.element("BaseURL").attributeValue("url");
			// This is reached only after every field above was read, so the constructor's path
			// check compares against the last complete load.
			AppConfig.ConfigFilePath = configPath;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	// 获取各种配置属性
	public String getDriver() {
		// Each getter reads the singleton at call time, not a snapshot held by this instance.
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.driver;
	}

	public String getUrl() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.url;
	}

	public String getUserName() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.userName;
	}

	public String getPassWord() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.password;
	}

	public String getTokenTimeOut() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.tokentimeout;
	}

	public Date getLastXmlTime() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.lastXmlTime;
	}

	public String getLogPath() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.logPath;
	}

	public String getSname() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.sname;
	}

	public String getSpwd() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.spwd;
	}

	public String getScorpid() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.scorpid;
	}

	public String getSprdid() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.sprdid;
	}

	public String getSMSURL() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.SMSURL;
	}
	
	public String getImgFilePath() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.imgFilePath;
	}
	
	public String getBaseURL() {
		AppConfig appConfig = AppConfig.GetInstance();
		return appConfig.baseURL;
	}
}
