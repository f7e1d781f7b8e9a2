/*
 * Floor-plan record for one layout; layoutId is a boxed Integer and the rest are Strings, so
 * values absent from the JSON deserialize to null, not zero.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Apartment implements Serializable {
	private static final long serialVersionUID = 2513124325478987524L;
	
	@Expose
	public Integer layoutId;
	@Expose
	public String imgPath;
	@Expose
	public String desc;
	@Expose
	public String layoutName;
	@Expose
	public String buildingArea;	// 建筑面积
	@Expose
	public String towards;			// 朝向
	@Expose
	public String layoutType;	// 户型结构;2套三
}
