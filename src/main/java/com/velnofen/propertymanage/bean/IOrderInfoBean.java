package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 订单详情（userOrderInfo）。
 */
public class IOrderInfoBean implements Serializable {

	private static final long serialVersionUID = 3854352684560854801L;

	/**订单商品*/
	@Expose
	public List<IOrderItemBean> itemList;

	/**总金额*/
	@Expose
	public Float totalAmount;

	/**运费*/
	@Expose
	public Float deliveryFee;

	/**收货人*/
	@Expose
	public String receiver;

	/**收货人电话*/
	@Expose
	public String receiverTel;

	/**收货地址*/
	@Expose
	public String deliveryAddress;

	/**商家名称*/
	@Expose
	public String merchantName;

	/**订单号*/
	@Expose
	public String orderNo;

	/**发票抬头*/
	@Expose
	public String invoiceTitle;

	/**买家留言*/
	@Expose
	public String purchaserMsg;

	/**快递公司*/
	@Expose
	public String expCompanyName;

	/**快递单号*/
	@Expose
	public String expNo;

	/**配送方式：1商家配送，2普通快递*/
	@Expose
	public Integer deliveryType;

	/**支付方式：1支付宝，2财付通*/
	@Expose
	public Integer payType;

	/**发票类型：1个人，2单位*/
	@Expose
	public Integer invoiceType;

	/**订单状态：1待付款 2待发货 3待收货 4待评价 5交易成功 6已取消*/
	@Expose
	public Integer status;
}
