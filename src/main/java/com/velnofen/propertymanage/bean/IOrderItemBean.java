/*
 * One purchased goods line in an order, with public fields mirrored by pass-through accessors.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class IOrderItemBean implements Serializable {

	public static final long serialVersionUID = 1L;

	
	public Integer goodsId;// 商品id;
	public String goodsName;// 商品名称;
	public String thumbnailPath;// 商品缩略图片 ;
	/**
	 * No line total is stored; deriving one means multiplying dealPrice by goodsQty, e.g. 12.5 × 2
	 * gives 25.0, and unboxing either one when null throws.
	 */
	public Float dealPrice;// 商品单价;
	public Integer goodsQty;// 购买数量;

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;

	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public Float getDealPrice() {
		return dealPrice;
	}

	public void setDealPrice(Float dealPrice) {
		this.dealPrice = dealPrice;
	}

	public Integer getGoodsQty() {
		return goodsQty;
	}

	public void setGoodsQty(Integer goodsQty) {
		this.goodsQty = goodsQty;
	}

	
	
	
	

}
