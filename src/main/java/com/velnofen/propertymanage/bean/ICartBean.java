/*
 * Groups cart lines under one merchant. isallcheck is a primitive boolean, so it reads false until
 * set, while the boxed fields stay null when absent from the JSON.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 购物车中一个商家的商品（userCartGoodsList）。isallcheck 是本地全选状态，不来自 JSON。
 */
public class ICartBean implements Serializable {

	private static final long serialVersionUID = 258092847045414605L;

	/**商家ID*/
	@Expose
	public Integer merchantId;

	/**商家名称*/
	@Expose
	public String merchantName;

	/**购物项*/
	@Expose
	public List<ICartItemListBean> itemList;

	/**本地状态：是否全选*/
	public boolean isallcheck;
}
