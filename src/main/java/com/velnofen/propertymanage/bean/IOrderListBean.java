package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表的一项（userOrderList）。
 */
public class IOrderListBean implements Serializable {

	private static final long serialVersionUID = 8073436077787560320L;

	/**订单ID*/
	@Expose
	public String orderId;

	/**订单号*/
	@Expose
	public String orderNo;

	/**商家名称*/
	@Expose
	public String merchantName;

	/**商家电话*/
	@Expose
	public String contactTel;

	/**商品总件数*/
	@Expose
	public Integer totalQty;

	/**运费*/
	@Expose
	public Float deliveryFee;

	/**总金额*/
	@Expose
	public Float totalAmount;

	/**订单状态：1待付款 2待发货 3待收货 4待评价 5交易成功 6已取消*/
	@Expose
	public Integer status;

	/**订单商品*/
	@Expose
	public List<IOrderItemBean> itemList;
}
