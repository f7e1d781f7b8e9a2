/*
 * Serializable repair request entry: an Integer id, a title, the apply date as a String, an
 * Integer status and a repairType code.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Repair implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;
	
	/**报修ID*/
	@Expose
	public Integer repairId;
	
	/**报修标题*/
	@Expose
	public String title;
	
	/**申请时间*/
	@Expose
	public String applyDate;
	
	/**报修状态*/
	@Expose
	public Integer status;
	
	/**报修类型0：维修，1：房屋装修*/
	@Expose
	public Integer repairType;
}
