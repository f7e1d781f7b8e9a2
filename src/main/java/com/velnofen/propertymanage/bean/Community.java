/*
 * Community entry with its id and name, the city it lies in, and a house number, all held as
 * strings.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Community  implements Serializable{
	private static final long serialVersionUID = 2513124325478987524L;

	@Expose
	public String communityId;
	
	@Expose
	public String communityName ;
	
	@Expose
	public String cityId ;
	
	@Expose
	public String cityName ;
	
	@Expose
	public String houseNo;
	

}
