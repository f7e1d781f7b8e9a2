/*
 * Serializable list entry for one praise or complaint item: its id, title, publish date as a
 * String, and an Integer status.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PraiseTheComplaintMe implements Serializable {
	
	private static final long serialVersionUID = 2513124325478987524L;
	/**表扬或投诉ID*/
	@Expose
	public Integer compraiseId;
	
	/**标题*/
	@Expose
	public String title;
	
	/**发件时间*/
	@Expose
	public String publishDate;
	
	/**表扬或投诉状态*/
	@Expose
	public Integer status;

	

}
