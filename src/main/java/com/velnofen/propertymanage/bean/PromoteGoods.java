/*
 * One promoted goods item, holding just the goods id and its title as read from JSON.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 推广商品（latestPromoteGoodsList）。
 */
public class PromoteGoods implements Serializable {

	private static final long serialVersionUID = 7083885102923041804L;

	/**商品ID*/
	@Expose
	public Integer goodsId;

	/**标题*/
	@Expose
	public String title;
}
