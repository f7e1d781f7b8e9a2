/*
 * Serializable holder of four order counts, split by order status, each a boxed Integer that stays
 * null unless it is set.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Mycenter implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;
	/**待付款*/
	@Expose
	public Integer pendingPayOrderQty;
	/**待评价商品*/
	@Expose
	public Integer pendingCommentOrderQty;
	/**待发货*/
	@Expose
	public Integer pendingShipOrderQty;
	/**已发货*/
	@Expose
	public Integer shippedOrderQty;  

}
