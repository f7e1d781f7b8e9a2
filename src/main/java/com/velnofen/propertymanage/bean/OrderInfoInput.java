/*
 * Serializable order submission for one merchant: delivery type, receiver name, phone and address,
 * invoice type and title, pay type and a purchaser message, with the OrderInfoListInput lines that
 * make up its details.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class OrderInfoInput  implements Serializable{

	public static final long serialVersionUID = 1443197261770225677L;

	@Expose
	public Integer merchantId;
	
	@Expose
	public Integer deliveryType;
	
	@Expose
	public String receiver;

	@Expose
	public String receiverTel;

	@Expose
	public String deliveryAddress;

	@Expose
	public Integer invoiceType;

	@Expose
	public String invoiceTitle;

	@Expose
	public Integer payType;

	@Expose
	public List<OrderInfoListInput> detailList;
	
	@Expose
	public String purchaserMsg;
}
