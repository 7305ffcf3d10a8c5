/*
 * Builds JDBC PreparedStatements for an Entity by reflecting over its subclass's declared fields.
 * Each field name is a column, and the simple class name is the table. Insert, delete and both
 * select SQL strings are cached in static maps keyed by full class name. Update SQL is rebuilt on
 * each call because its column list depends on which fields are non-null. Every builder takes the
 * entity's write connection, turns auto-commit off when the entity's transaction flag is set,
 * binds the values and returns the statement unexecuted. The caches are plain HashMaps shared by
 * all callers.
 */
package ent.server.util;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * SQL语句生成类
 */
public class SQLStatement {

	/**
	 * Each getter creates its map on first use. The builders then read the static field directly,
	 * so the matching getter has to run before them.
	 */
	public static Map<String, String> insertSQL;
	public static Map<String, String> deleteSQL;
	public static Map<String, String> selectGUIDSQL;
	private static Map<String, String> selectIDSQL;

	public static Map<String, String> getInsertSQL() {
		if (insertSQL == null) {
			insertSQL = new HashMap<String, String>();
		}
		return insertSQL;
	}

	public static void setInsertSQL(Map<String, String> insertSQL) {
		SQLStatement.insertSQL = insertSQL;
	}

	public static Map<String, String> getDeleteSQL() {
		if (deleteSQL == null) {
			deleteSQL = new HashMap<String, String>();
		}
		return deleteSQL;
	}

	public static void setDeleteSQL(Map<String, String> deleteSQL) {
		SQLStatement.deleteSQL = deleteSQL;
	}

	public static Map<String, String> getSelectGUIDSQL() {
		if (selectGUIDSQL == null) {
			selectGUIDSQL = new HashMap<String, String>();
		}
		return selectGUIDSQL;
	}

	public static void setSelectGUIDSQL(Map<String, String> selectGUIDSQL) {
		SQLStatement.selectGUIDSQL = selectGUIDSQL;
	}

	public static void setSelectIDSQL(Map<String, String> selectIDSQL) {
		SQLStatement.selectIDSQL = selectIDSQL;
	}

	public static Map<String, String> getSelectIDSQL() {
		if (selectIDSQL == null) {
			selectIDSQL = new HashMap<String, String>();
		}
		return selectIDSQL;
	}

	public static PreparedStatement getInsertStatement(Entity entity)
			throws Exception {
		// This call creates the map if needed and checks for cached SQL. AddInsertSQL and
		// FillInsertStatement rely on it having run.
		if (!getInsertSQL().containsKey(entity.getClass().getName())) {
			AddInsertSQL(entity);
		}
		return FillInsertStatement(entity);
	}

	private static void AddInsertSQL(Entity entity) {
		StringBuffer sbSQL = new StringBuffer();
		StringBuffer sbField = new StringBuffer();
		StringBuffer sbValue = new StringBuffer();
		Field[] fields = entity.getClass().getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {
			fields[i].setAccessible(true);
			// The column order is getDeclaredFields order, which FillInsertStatement and the
			// select mappers also use for positions.
			sbField.append(fields[i].getName() + ", ");
		}
		// delete the last ", "
		sbField.replace(sbField.length() - 2, sbField.length(), "");
		for (int i = 0; i < fields.length; i++) {
			sbValue.append("?, ");
		}
		// delete the last ", "
		sbValue.replace(sbValue.length() - 2, sbValue.length(), "");

		// A class Order with fields Order_GUID and Name yields INSERT INTO Order(Order_GUID, Name)
		// VALUES(?, ?).
		sbSQL.append("INSERT INTO ").append(entity.getTable_Name()).append("(")
				.append(sbField).append(") VALUES(").append(sbValue)
				.append(")");

		insertSQL.put(entity.getClass().getName(), sbSQL.toString());
	}

	private static PreparedStatement FillInsertStatement(Entity entity)
			throws IllegalAccessException, SQLException {
		Field[] fields = entity.getClass().getDeclaredFields();
		Field.setAccessible(fields, true);
		String strSQL = insertSQL.get(entity.getClass().getName());
		PreparedStatement pstmt = null;
		Connection conn = entity.getConnection();
		if (entity.getTransaction()) {
			conn.setAutoCommit(false);
		}
		pstmt = conn.prepareStatement(strSQL);
		for (int j = 0; j < fields.length; j++) {
			// Parameter j + 1 lines up with the j-th column of the cached insert. Every field is
			// bound, and a null value binds a NULL typed by the field's class.
			if (fields[j].get(entity) != null) {
				if (fields[j].getType() == String.class) {
					pstmt.setString(j + 1, fields[j].get(entity).toString());
				} else if (fields[j].getType() == int.class) {
					// get boxes an int field, and toString then parseInt restore it. Integer,
					// boolean and other types fall through to setString.
					pstmt.setInt(j + 1, Integer.parseInt(fields[j]
							.get(entity).toString()));
				} else if (fields[j].getType() == Date.class) {
					pstmt.setTimestamp(j + 1, new Timestamp(
							((Date) fields[j].get(entity)).getTime()));
				} else if (fields[j].getType() == BigDecimal.class) {
					pstmt.setBigDecimal(j + 1, new BigDecimal(fields[j].get(
							entity).toString()));
				} else {
					pstmt.setString(j + 1, fields[j].get(entity).toString());
				}
			} else {
				if (fields[j].getType() == String.class) {
					pstmt.setNull(j + 1, java.sql.Types.NVARCHAR);
				} else if (fields[j].getType() == int.class) {
					pstmt.setNull(j + 1, java.sql.Types.INTEGER);
				} else if (fields[j].getType() == Date.class) {
					pstmt.setNull(j + 1, java.sql.Types.TIMESTAMP);
				} else if (fields[j].getType() == BigDecimal.class) {
					pstmt.setNull(j + 1, java.sql.Types.DECIMAL);
				} else {
					pstmt.setNull(j + 1, java.sql.Types.NVARCHAR);
				}
			}

		}
		return pstmt;
	}

	public static PreparedStatement getDeleteStatement(Entity entity)
			throws Exception {
		PreparedStatement pstmt = null;
		if (!getDeleteSQL().containsKey(entity.getClass().getName())) {
			StringBuffer sbSQL = new StringBuffer();
			// Delete always keys on the GUID column, bound as a string from getField_GUIDValue.
			sbSQL.append("DELETE FROM ").append(entity.getTable_Name()).append(
					" WHERE ").append(entity.getField_GUIDName()).append(
					" = ?");
			deleteSQL.put(entity.getClass().getName(), sbSQL.toString());
		}
		String strSQL = deleteSQL.get(entity.getClass().getName());
		Connection conn = entity.getConnection();
		if (entity.getTransaction()) {
			conn.setAutoCommit(false);
		}
		pstmt = conn.prepareStatement(strSQL);
		pstmt.setString(1, entity.getField_GUIDValue());
		return pstmt;
	}

	public static PreparedStatement getUpdateStatement(Entity entity)
			throws Exception {
		PreparedStatement pstmt = null;
		Field[] fields = entity.getClass().getDeclaredFields();
		StringBuffer sbSQL = new StringBuffer();
		StringBuffer sbField = new StringBuffer();

		// only non-null fields are updated
		for (int i = 0; i < fields.length; i++) {
			fields[i].setAccessible(true);
			// Null fields are left out of SET, so their columns keep the database value. An int
			// field is boxed by get, is never null and is always written.
			if (fields[i].get(entity) != null) {
				sbField.append(fields[i].getName() + "=?, ");
			}

		}
		// If every field were null, sbField would be empty, and length - 2 would throw.
		sbField.replace(sbField.length() - 2, sbField.length(), "");

		sbSQL.append("UPDATE ").append(entity.getTable_Name()).append(" SET ")
				.append(sbField).append(" WHERE ").append(
						entity.getField_GUIDName()).append(" = ?");
		// write to the database
		Connection conn = entity.getConnection();
		if (entity.getTransaction()) {
			conn.setAutoCommit(false);
		}
		pstmt = conn.prepareStatement(sbSQL.toString());
		Field.setAccessible(fields, true);
		int n = 0;
		// n counts only the non-null fields, so the indexes follow the SET list. With Order_GUID
		// "g", Name null and an int Qty 5, the SQL is SET Order_GUID=?, Qty=? WHERE Order_GUID =
		// ?, bound as 1 "g", 2 5 and 3 "g".
		for (int j = 0; j < fields.length; j++) {
			if (fields[j].get(entity) != null) {
				n++;
				if (fields[j].getType() == String.class) {
					pstmt.setString(n, fields[j].get(entity).toString());
				} else if (fields[j].getType() == int.class) {
					pstmt.setInt(n, Integer.parseInt(fields[j].get(entity)
							.toString()));
				} else if (fields[j].getType() == Date.class) {
					pstmt.setTimestamp(n, new Timestamp(
							((Date) fields[j].get(entity)).getTime()));
				} else if (fields[j].getType() == BigDecimal.class) {
					pstmt.setBigDecimal(n, new BigDecimal(fields[j].get(entity)
							.toString()));
				} else {
					pstmt.setString(n, fields[j].get(entity).toString());
				}
			}
		}
		pstmt.setString(n + 1, entity.getField_GUIDValue());
		return pstmt;
	}

	public static PreparedStatement getSelectByGUIDStatement(Entity entity)
			throws Exception {
		PreparedStatement pstmt = null;
		if (!getSelectGUIDSQL().containsKey(entity.getClass().getName())) {
			StringBuffer sbSQL = new StringBuffer();
			StringBuffer sbField = new StringBuffer();
			Field[] fields = entity.getClass().getDeclaredFields();

			for (int i = 0; i < fields.length; i++) {
				sbField.append(fields[i].getName() + ", ");
			}
			// delete the last ","
			sbField.deleteCharAt(sbField.length() - 2);

			sbSQL.append("SELECT ").append(sbField).append(" FROM ").append(
					entity.getTable_Name()).append(" WHERE ").append(
					entity.getField_GUIDName()).append(" = ?");

			selectGUIDSQL.put(entity.getClass().getName(), sbSQL.toString());

		}
		String strSQL = selectGUIDSQL.get(entity.getClass().getName());
		Connection conn = entity.getConnection();
		if (entity.getTransaction()) {
			conn.setAutoCommit(false);
		}
		pstmt = conn.prepareStatement(strSQL);
		pstmt.setString(1, entity.getField_GUIDValue());
		return pstmt;
	}

	public static PreparedStatement getSelectByIDStatement(Entity entity)
			throws Exception {
		PreparedStatement pstmt = null;
		if (!getSelectIDSQL().containsKey(entity.getClass().getName())) {
			StringBuffer sbSQL = new StringBuffer();
			StringBuffer sbField = new StringBuffer();
			Field[] fields = entity.getClass().getDeclaredFields();

			for (int i = 0; i < fields.length; i++) {
				sbField.append(fields[i].getName() + ", ");
			}
			// delete the last ","
			sbField.deleteCharAt(sbField.length() - 2);

			// No space is added before FROM here. The trailing space kept by deleteCharAt
			// separates the last column from FROM.
			sbSQL.append("SELECT ").append(sbField).append("FROM ").append(
					entity.getTable_Name()).append(" WHERE ").append(
					entity.getField_IDName()).append(" = ?");

			selectIDSQL.put(entity.getClass().getName(), sbSQL.toString());

		}
		String strSQL = selectIDSQL.get(entity.getClass().getName());
		Connection conn = entity.getConnection();
		if (entity.getTransaction()) {
			conn.setAutoCommit(false);
		}
		pstmt = conn.prepareStatement(strSQL);
		// The id is bound as a string, so an Integer 42 from getField_IDValue is sent as "42".
		pstmt.setString(1, entity.getField_IDValue());
		return pstmt;
	}
}
