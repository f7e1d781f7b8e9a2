/*
 * Pairs a house id with its house number, both kept as the strings the JSON gives.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BuildingHouse implements Serializable {
	private static final long serialVersionUID = 2513124325478987524L;
	
	@Expose
	public String houseId;
	
	@Expose
	public String houseNo;
}
