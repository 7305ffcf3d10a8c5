/*
 * Base for table-mapped objects. The table name is the subclass's simple name, and the key columns
 * are that name plus _GUID or _ID. Each CRUD method asks SQLStatement for a statement bound to
 * this object's write connection, runs it and closes the statement. The select methods copy the
 * first result row back into the declared fields by position. Both connections are opened lazily
 * through ReadConfig and kept until close().
 */
package ent.server.util;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;

/**
 * All entity class should extend this class
 * <ul>
 * <li><b>connection:</b> 数据库连接属性，包含该对象的数据库连接</li>
 * <li><b>transaction:</b> 事务管理属性</li>
 * </ul>
 */
public class Entity implements IEntity {

	/**
	 * These fields are declared on Entity, not on a subclass, so the getDeclaredFields calls that
	 * map a subclass to columns never see them.
	 */
	private transient Connection connection;
	private transient Connection selectConnection;
	/**
	 * When true, SQLStatement turns auto-commit off on the connection before preparing each
	 * statement.
	 */
	private transient boolean transaction;

	public boolean getTransaction() {
		return transaction;
	}

	public void setTransaction(boolean transaction) {
		this.transaction = transaction;
	}

	/**
	 * 获取数据库连接
	 * 
	 * @return
	 */
	public Connection getConnection() {
		// Opened once and reused. A driver or SQL failure is thrown, wrapped in a RuntimeException.
		if (connection == null) {
			// ReadConfig loads this file into the shared AppConfig singleton, and the getters read
			// it back. getSelectConnection loads another file into the same singleton, so the
			// values seen here are those of whichever file was loaded last.
			ReadConfig readConfig = new ReadConfig("JavaServiceConfig.xml");
			try {
				Class.forName(readConfig.getDriver());
				connection = DriverManager.getConnection(readConfig.getUrl(),
						readConfig.getUserName(), readConfig.getPassWord());
			} catch (SQLException e) {
				throw new RuntimeException(e);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		return connection;
	}
	
	//获取查询连接
	public Connection getSelectConnection() {
		if (selectConnection == null) {
			// Loading this file replaces the shared settings. A later getConnection reloads
			// JavaServiceConfig.xml because its path differs from the one stored last.
			ReadConfig readConfig = new ReadConfig("JavaServiceConfigSelect.xml");
			try {
				Class.forName(readConfig.getDriver());
				selectConnection = DriverManager.getConnection(readConfig.getUrl(),
						readConfig.getUserName(), readConfig.getPassWord());
			} catch (SQLException e) {
				throw new RuntimeException(e);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		return selectConnection;
	}

	/**
	 * 设置数据库连接
	 * 
	 * @param conn
	 */
	public void setConnection(Connection conn) {
		connection = conn;
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		// Nulling each reference lets the next getter open a fresh connection. An SQLException is
		// printed, not thrown.
		try {
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
			connection = null;
			if (selectConnection != null && !selectConnection.isClosed()) {
				selectConnection.close();
			}
			selectConnection = null;
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取GUID对应的值
	 * 
	 * @return GUID的值
	 */
	public String getField_GUIDValue() {
		String result = null;
		try {
			// The field name is the simple class name plus "_GUID", e.g. Order_GUID for class
			// Order. A missing field prints a message and returns null, as does a field holding
			// null.
			Field f = this.getClass().getDeclaredField(getField_GUIDName());
			f.setAccessible(true);
			// Objects.toString turns a non-String key into text, for example an Integer 7 into
			// "7", and keeps null as null.
			result = Objects.toString(f.get(this), null);
		} catch (IllegalAccessException e) {
			System.out.println("IllegalAccessException");
		} catch (NoSuchFieldException e) {
			System.out.println("NoSuchFieldException");
		}
		return result;
	}

	/**
	 * 获取Id对应的值
	 * 
	 * @return Id的值
	 */
	public String getField_IDValue() {
		String result = null;
		try {
			Field f = this.getClass().getDeclaredField(getField_IDName());
			f.setAccessible(true);
			result = Objects.toString(f.get(this), null);
		} catch (NoSuchFieldException e) {
			System.out.println("NoSuchFieldException");
		} catch (IllegalAccessException e) {
			System.out.println("IllegalAccessException");
		}
		return result;
	}

	/**
	 * 获取表名
	 * 
	 * @return 表名
	 */
	public String getTable_Name() {
		// Every generated SQL statement uses this as the table name, so a subclass named Order
		// maps to table Order.
		return this.getClass().getSimpleName();
	}

	/**
	 * 获取GUID字段名
	 * 
	 * @return GUID字段名
	 */
	public String getField_GUIDName() {
		return this.getTable_Name()+"_GUID";
	}

	/**
	 * 获取Id字段名
	 * 
	 * @return Id字段名
	 */
	public String getField_IDName() {
		return this.getTable_Name()+"_ID";
	}

	@Override
	public int insert() throws Exception {
		// try-with-resources closes only the statement. The connection stays open on this entity
		// for later calls.
		try (PreparedStatement pstmt = SQLStatement.getInsertStatement(this)) {
			return pstmt.executeUpdate();
		}
	}

	@Override
	public int update() throws Exception {
		try (PreparedStatement pstmt = SQLStatement.getUpdateStatement(this)) {
			return pstmt.executeUpdate();
		}
	}

	@Override
	public int delete() throws Exception {
		try (PreparedStatement pstmt = SQLStatement.getDeleteStatement(this)) {
			return pstmt.executeUpdate();
		}
	}

	@Override
	public int selectEntityByGUID() throws Exception {
		try (PreparedStatement pstmt = SQLStatement.getSelectByGUIDStatement(this);
				ResultSet rs = pstmt.executeQuery()) {
			if (rs.next()) {
				Field[] fields = this.getClass().getDeclaredFields();
				Field.setAccessible(fields, true);
				for (int i = 0; i < fields.length; i++) {
					// Columns are read by position, which matches the SELECT list SQLStatement
					// builds in getDeclaredFields order. A NULL column leaves the field's current
					// value.
					if (rs.getObject(i + 1) != null) {
						// Date fields are filled from getTimestamp so the time of day is kept.
						// Other fields take the driver's object as is, and set throws if that
						// object is not assignable to the field's type.
						if (fields[i].getType() == Date.class) {
							fields[i]
									.set(this, new Date(rs.getTimestamp(i + 1).getTime()));
						} else {
							fields[i].set(this, rs.getObject(i + 1));
						}
					}
				}
				// Only the first row is read. The result is 1 when a row exists and 0 when none
				// does.
				return 1;
			}
			return 0;
		}
	}

	@Override
	public int selectEntityByID() throws Exception {
		try (PreparedStatement pstmt = SQLStatement.getSelectByIDStatement(this);
				ResultSet rs = pstmt.executeQuery()) {
			if (rs.next()) {
				Field[] fields = this.getClass().getDeclaredFields();
				Field.setAccessible(fields, true);
				for (int i = 0; i < fields.length; i++) {
					if (rs.getObject(i + 1) != null) {
						// Here every field, Date included, takes the driver's object directly,
						// with no timestamp conversion.
						fields[i].set(this, rs.getObject(i + 1));
					}
				}
				return 1;
			}
			return 0;
		}
	}
}
