/*
 * Gson-mapped body for posting one comment; it extends the raw Message, so it also carries the
 * inherited body, state, errCode and errMsg fields, which carry no @Expose.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

public class AddComment  extends Message {
	private static final long serialVersionUID = 1443197261770225677L;

	@Expose
	public  Integer goodsId ;
	@Expose
	public  Integer activityId ;
	@Expose
	public  Integer commentType ;
	@Expose
	public  String userId ;
	@Expose
	public  String content ;
	@Expose
	public  String realPicId ;
	@Expose
	public  String picList ;
	
	
}
