/*
 * Goods detail response extending the raw Message, so it also inherits the body, state and error
 * fields.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

public class GoodsInfo extends Message {
	private static final long serialVersionUID = 1443197261770225677L;
	@Expose
	public Integer goodsId;
	@Expose
	public String url;
	@Expose
	public String goodsName;
	/**
	 * unitPrice, discountPrice and weight are primitive floats and read 0 when absent, while the
	 * Integer counters such as stockQty read null.
	 */
	@Expose
	public float unitPrice;
	@Expose
	public float discountPrice;
	@Expose
	public Integer isPromotion;
	@Expose
	public String imgPath;
	@Expose
	public Integer comments;
	@Expose
	public Integer totalSales;
	@Expose
	public Integer hasCollected;
	@Expose
	public float weight;
	@Expose
	public Integer stockQty;
	@Expose
	public String itemNo;
	
	@Expose
	public String contactTel;
	
	@Expose
	public String merchantName;
}
