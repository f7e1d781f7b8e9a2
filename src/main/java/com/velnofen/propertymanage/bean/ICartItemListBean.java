/*
 * One shopping-cart line as mapped by Gson.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 
* @ClassName: ICartItemListBean 
* @Description: 购物车购物项。
*/
public class ICartItemListBean implements Serializable {

	public static final long serialVersionUID = 1L;

	
	/**
	 * A primitive boolean, so every item starts unchecked and a missing JSON value leaves it
	 * false.
	 */
	@Expose
	public boolean ischeck;
	
	@Expose
	public String itemId;//物品ID; 
	@Expose
	public Integer goodsId;//商品id; 
	@Expose
	public String goodsName;// 商品名称; 
	@Expose
	public String thumbnailPath;//商品缩略图片 ; 
	/**
	 * goodsPrice, stockQty and goodsQty are boxed and stay null when absent, so check them before
	 * unboxing for totals or stock comparisons.
	 */
	@Expose
	public Float goodsPrice;// 商品单价; 
	@Expose
	public Integer stockQty;// 可用库存;
	@Expose
	public Integer goodsQty;// 购买数量;

	
	
}
