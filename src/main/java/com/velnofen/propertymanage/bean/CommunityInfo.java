/*
 * Detailed community profile from Gson: developer, address, areas, counts, contacts and the
 * property company, plus an array of layouts. Here communityId is a boxed Integer, while Community
 * holds it as a String.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommunityInfo implements Serializable {
	private static final long serialVersionUID = 2513124325478987524L;

	@Expose
	public Integer communityId;
	@Expose
	public String communityName;
	@Expose
	public String developer;
	@Expose
	public String address;
	@Expose
	public String builtUpArea;
	@Expose
	public String coveredArea;
	@Expose
	public Integer buildingQty;
	@Expose
	public Integer parkingQty;
	@Expose
	public String contact;
	@Expose
	public String contactTel;
	@Expose
	public String propCompanyName;
	/**
	 * Left null, not an empty array, when the JSON has no layout list.
	 */
	@Expose
	public LayoutList[] layoutList;
}
