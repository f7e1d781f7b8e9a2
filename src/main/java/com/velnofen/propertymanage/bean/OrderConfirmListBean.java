/*
 * Exposed fields describe one goods entry: id, name, Float price, quantity and thumbnail path, the
 * selling merchant with its express fee and free-above fee, and a message from the purchaser.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 订单提交页list内部ArrayList类
 */
public class OrderConfirmListBean implements Serializable {

	public static final long serialVersionUID = 1443197261770225677L;

	@Expose
	public Integer goodsId;

	@Expose
	public String goodsName;

	@Expose
	public Float goodsPrice;

	@Expose
	public Integer goodsQty;

	@Expose
	public String thumbnailPath;

	@Expose
	public Integer merchantId;

	@Expose
	public String merchantName;

	@Expose
	public Float expFee;

	@Expose
	public Float freeAboveFee;
	
	@Expose
	public String purchaserMsg;
}
