/*
 * Extends Message with a single exposed Integer qty.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

/**
 * 商品个数
 */
public class ShoppingNum extends Message {
	private static final long serialVersionUID = 1443197261770225677L;

	@Expose
	public Integer qty;// 总个数
}
