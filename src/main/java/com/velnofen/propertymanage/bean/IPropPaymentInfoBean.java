/*
 * Property-fee bill for one house: identifiers, the last payment, house and owner, area, unit
 * price, a list of fee items and this period's fee. Fields are public and most have pass-through
 * accessors, but chargePeriod has none and is reached only through its field.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;
import java.util.List;

/** 
* @ClassName: IPropPaymentInfoBean 
* @Description: 物业缴费的bean
 */
public class IPropPaymentInfoBean  implements Serializable{

	public static final long serialVersionUID = 1L;
	public String propFeeId;
	public String propFeeNo;// 物业缴费号
	public String paidDate;// 上次缴费日期
	public String paidType;// 上次缴费类型
	public String communityName;// 小区名称
	public String houseNo;// 房号
	public String houseHoldName;// 业主姓名
	/**
	 * Boxed like propFeeUnitPrice, so both are null when absent; any product of the two, e.g. 90.0
	 * × 2.0 = 180.0, needs a null check on each first.
	 */
	public Float buildUpArea;// 建筑面积
	public String houseType;// 户型
	public Float propFeeUnitPrice;// 物业控制单价（元/平米月）
	/**
	 * Null, not empty, when the JSON omits it, so iterate only after a null check.
	 */
	public List<IPropFeeItemListBean> propFeeItemList; // 费用
	/**
	 * Held as sent; nothing in this class sums propFeeItemList into it, so the two values are not
	 * kept in step.
	 */
	public Float propFee;// 物业费 当月缴费数量。
	/**
	 * Reachable only through the public field, since no getter or setter covers it.
	 */
	public String chargePeriod;//本次收费周期  201411

	public String getPropFeeId() {
		return propFeeId;
	}

	public void setPropFeeId(String propFeeId) {
		this.propFeeId = propFeeId;
	}

	public String getPropFeeNo() {
		return propFeeNo;
	}

	public void setPropFeeNo(String propFeeNo) {
		this.propFeeNo = propFeeNo;
	}

	public String getPaidDate() {
		return paidDate;
	}

	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}

	public String getPaidType() {
		return paidType;
	}

	public void setPaidType(String paidType) {
		this.paidType = paidType;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getHouseHoldName() {
		return houseHoldName;
	}

	public void setHouseHoldName(String houseHoldName) {
		this.houseHoldName = houseHoldName;
	}

	public Float getBuildUpArea() {
		return buildUpArea;
	}

	public void setBuildUpArea(Float buildUpArea) {
		this.buildUpArea = buildUpArea;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public Float getPropFeeUnitPrice() {
		return propFeeUnitPrice;
	}

	public void setPropFeeUnitPrice(Float propFeeUnitPrice) {
		this.propFeeUnitPrice = propFeeUnitPrice;
	}

	public List<IPropFeeItemListBean> getPropFeeItemList() {
		return propFeeItemList;
	}

	public void setPropFeeItemList(List<IPropFeeItemListBean> propFeeItemList) {
		this.propFeeItemList = propFeeItemList;
	}

	public Float getPropFee() {
		return propFee;
	}

	public void setPropFee(Float propFee) {
		this.propFee = propFee;
	}

}
