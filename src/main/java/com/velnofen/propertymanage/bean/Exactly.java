/*
 * Goods summary with thumbnail, price and sales; unitPrice is a boxed Float, so a missing price
 * reads as null rather than 0.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Exactly  implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;
	@Expose
	public Integer goodsId;
	@Expose
	public String thumbnail;
	@Expose
	public String goodsName;
	@Expose
	public Float unitPrice;
	@Expose
	public Integer totalSales;
	@Expose
	public Integer isPromotion;
}
