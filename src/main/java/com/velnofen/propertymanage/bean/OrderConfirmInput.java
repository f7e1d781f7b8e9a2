/*
 * Serializable request body that names one merchant and the list of ItemList entries sent with it.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmInput  implements Serializable{
	public static final long serialVersionUID = 1443197261770225677L;

	@Expose
	public Integer merchantId;
	
	@Expose
	public List<ItemList> itemList;
}
