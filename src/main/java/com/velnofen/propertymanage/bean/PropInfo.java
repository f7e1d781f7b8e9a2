/*
 * Serializable info item with a String id, a title and a publish date kept as a String.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PropInfo implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;
	
	/**infoid*/
	@Expose
	public String infoId;
	
	/**标题*/
	@Expose
	public String title;
	
	/**发件时间*/
	@Expose
	public String publishDate;
}
