/*
 * Cart item reference: an item id and the quantity wanted, boxed so a missing value is null.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ItemList  implements Serializable{

	private static final long serialVersionUID = 2513124325478987524L;
	@Expose
	public String itemId;
	@Expose
	public Integer goodsQty;
}
