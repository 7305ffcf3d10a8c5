package ent.server.util;

/**
 * 分页
 */
public class Pager {

	/**
	 * 页大小
	 */
	public int PageSize = 10;
	/**
	 * 当前页数
	 */
	public int CurrentPage = 1;
	/**
	 * 返回总数
	 */
	public int RowCount = 0;
}
