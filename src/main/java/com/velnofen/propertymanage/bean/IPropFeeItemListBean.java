/*
 * One named property-fee item with its unit price, as listed under IPropPaymentInfoBean.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

/** 
* @ClassName: IPropFeeItemListBean 
* @Description: 物业费用item
 */
public class IPropFeeItemListBean implements Serializable {
	public static final long serialVersionUID = 1L;

	public Integer propFeeItemId;

	public Integer getPropFeeItemId() {
		return propFeeItemId;
	}

	public void setPropFeeItemId(Integer propFeeItemId) {
		this.propFeeItemId = propFeeItemId;
	}

	public String getPropFeeItemName() {
		return propFeeItemName;
	}

	public void setPropFeeItemName(String propFeeItemName) {
		this.propFeeItemName = propFeeItemName;
	}

	public Float getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Float unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * Declared below the accessors; the methods above still reach them, because a Java field's
	 * place in the class body does not limit access from its methods.
	 */
	public String propFeeItemName;
	public Float unitPrice;
}
