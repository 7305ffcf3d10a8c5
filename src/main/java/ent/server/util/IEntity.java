/*
 * CRUD contract that Entity implements: each method returns rows affected, or 1 or 0 for found.
 */
package ent.server.util;

/**
 * 所有数据类提供标准的CRUD方法，通过SQLStatement类帮助动态生成SQL语句
 */
public interface IEntity {

	public int insert() throws Exception;

	public int update()  throws Exception;

	public int delete()  throws Exception;

	public int selectEntityByGUID()  throws Exception;

	public int selectEntityByID()  throws Exception;

}
