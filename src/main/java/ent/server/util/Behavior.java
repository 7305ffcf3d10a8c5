/*
 * Holds the client request details that travel inside a Context: the assembly, type and method to
 * call, condition strings, system info, a zipped flag, paging and a fault slot. getFault,
 * getCondition and getPageInfo create their object on first access, so they never return null,
 * even after a setter stored null.
 */
package ent.server.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于解析用户请求客户端信息
 */
public class Behavior {

	private String AssemblyName;
	private String TypeName;
	private String MethodName;
	private List<String> Condition;
	private String SysInfo;
	/**
	 * Starts as false, but setIsZipped(null) stores null, so getIsZipped can then return null.
	 */
	private Boolean IsZipped = false;
	private Pager PageInfo;
	private Fault Fault;

	public String GetAssemblyName() {
		return AssemblyName;
	}

	public void setAssemblyName(String assemblyName) {
		AssemblyName = assemblyName;
	}

	public String GetTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	/**
	 * Fault, created on first access
	 * 
	 * @return
	 */
	public Fault getFault() {
		if (Fault == null) {
			Fault = new Fault();
		}
		return Fault;
	}

	public void SetFault(Fault Fault) {
		this.Fault = Fault;
	}
	
	public void setMethodName(String methodName) {
		MethodName = methodName;
	}

	public String getMethodName() {
		return MethodName;
	}

	public void setCondition(List<String> condition) {
		Condition = condition;
	}

	public List<String> getCondition() {
		if (Condition == null) {
			// The new list is kept on this object, so conditions a caller adds to the returned
			// list stay with the request.
			Condition = new ArrayList<String>();
		}
		return Condition;
	}

	public void setSysInfo(String sysInfo) {
		SysInfo = sysInfo;
	}

	public String getSysInfo() {
		return SysInfo;
	}

	public void setIsZipped(Boolean isZipped) {
		IsZipped = isZipped;
	}

	public Boolean getIsZipped() {
		return IsZipped;
	}
	
	/**
	 * 分页信息
	 * 
	 * @param pageInfo
	 */
	public void setPageInfo(Pager pageInfo) {
		PageInfo = pageInfo;
	}

	/**
	 * 分页信息
	 * 
	 * @return
	 */
	public Pager getPageInfo() {
		if (PageInfo == null) {
			PageInfo = new Pager();
		}
		return PageInfo;
	}
	

}
