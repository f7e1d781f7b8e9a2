/*
 * Groups per-goods comment entries under one user and order id; the comments list starts empty, so
 * entries can be added without a null check.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AddCommentInfo extends Message {
	private static final long serialVersionUID = 1443197261770225677L;

	@Expose
	public  List<AddCommentList> comments  = new ArrayList<AddCommentList>() ;
	
	@Expose
	public  String userId ;
	
	@Expose
	public  String orderId ;

}
