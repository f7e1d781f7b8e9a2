/*
 * Serializable line for an order confirmation: the goods with its price and quantity, the merchant
 * with its express fee and free-above fee, and the buyer's id, address, phone and real name.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class OrderConfirm  implements Serializable{
	public static final long serialVersionUID = 1443197261770225677L;

	public Integer goodsId;

	public String goodsName;

	public Float goodsPrice;
	
	public Integer goodsQty;

	public String thumbnailPath;

	public Integer merchantId;

	public String merchantName;

	public Float expFee;

	public Float freeAboveFee;

	public String userId;

	public String address;

	public String contactTel;

	public String realName;
}
