/*
 * One merchant's part of an order confirmation: the merchant, its delivery fee, the buyer's
 * message and the goods lines under it.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class IDeliveryFeeList implements Serializable{
	private static final long serialVersionUID = 2513124325478987524L;
	@Expose
	public Integer merchantId;//商家id; 
	@Expose
	public String merchantName; //商家名称; 
	@Expose
	public Float deliveryFee; //配送费; 
	@Expose
	public String purchaserMsg; //买家留言
	
	@Expose
	public List<IDeliveryFeeListList> goodsList;
	
}
