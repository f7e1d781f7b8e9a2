/*
 * Serializable pair of a building id and a building name, both marked @Expose for Gson field
 * filtering.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Neigehorhood implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;
	/**ID*/
	@Expose
	public Integer buildingId;
	/**楼栋号*/
	@Expose
	public String buildingName;

	

}
