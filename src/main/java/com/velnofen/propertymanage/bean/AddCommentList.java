/*
 * One goods comment inside AddCommentInfo; picQty is a primitive int, so it reads 0 when the JSON
 * omits it.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

public class AddCommentList extends Message {
	private static final long serialVersionUID = 1443197261770225677L;

	@Expose
	public  Integer goodsId ;
	
	@Expose
	public  String content ;
	
	@Expose
	public  int picQty ;
}
