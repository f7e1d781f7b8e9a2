/*
 * Per-merchant amount line: a boxed merchant id and goods amount, each null when absent.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ISummary implements Serializable{
	private static final long serialVersionUID = 2513124325478987524L;
	@Expose
	public Integer merchantId;//商家id; 
	@Expose
	public  Float amount;//商品金额
}
