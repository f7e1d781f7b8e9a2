/*
 * Extends Message with role fields: an ID, Role, Module, an AuCode string and a ModuleID, none of
 * them marked @Expose.
 */
package com.velnofen.propertymanage.bean;

public class Role extends Message {
	private static final long serialVersionUID = 2225758692356913256L;
	/**ID*/ 
	public Integer ID;
	/**角色*/
	public String Role;
	/**模块*/
	public String Module;
	/**代码*/
	public String AuCode;
	/**模块ID*/ 
	public Integer ModuleID;
}
