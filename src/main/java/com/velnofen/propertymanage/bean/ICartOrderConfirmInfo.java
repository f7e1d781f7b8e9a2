/*
 * Order-confirmation data: receiver address, name and phone, plus expStandardList of delivery-fee
 * entries each tied to a merchant, null when the JSON omits it.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ICartOrderConfirmInfo implements Serializable{
	public static final long serialVersionUID = 1L;

	@Expose
	public String address; // 收货地址
	@Expose
	public String receiver; // String 收货人
	@Expose
	public String receiverTel; // String 收货人电话
	@Expose
	public List<IDeliveryFeeList> expStandardList;
	
	
	
}
