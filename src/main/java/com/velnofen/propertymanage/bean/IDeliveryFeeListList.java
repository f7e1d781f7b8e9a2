package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IDeliveryFeeListList  implements Serializable{
	public static final long serialVersionUID = 1L;
	@Expose
	public String itemId;//物品ID; 
	@Expose
	public Integer goodsId;//商品id; 
	@Expose
	public String goodsName;// 商品名称; 
	@Expose
	public String thumbnailPath;//商品缩略图片 ; 
	@Expose
	public Float goodsPrice;// 商品单价; 	
	@Expose
	public Integer goodsQty;// 购买数量;
	/**
	 * isValid is a string flag: "0" valid, "1" invalid, with msg explaining the invalid case.
	 */
	@Expose
	public String isValid; //// 是否有效; 0有效  1无效
	@Expose
	public String msg; // String 如果商品无效，提示无效原因
	
	
	
	
}
