/*
 * Serializable detail line of an order submission: the goods id, its quantity and an item id held
 * as a String.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderInfoListInput implements Serializable{

	public static final long serialVersionUID = 1443197261770225677L;

	@Expose
	public Integer goodsId;
	
	@Expose
	public Integer goodsQty;
	
	@Expose
	public String itemId;

}
