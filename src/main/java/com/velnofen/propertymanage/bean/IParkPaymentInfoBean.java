package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class IParkPaymentInfoBean implements Serializable {
	public static final long serialVersionUID = 1L;
	public String parkFeeNo;	//停车缴费号;
	public String carNo; // String 车牌号码;
	public String location; // String 楼层
	public String spaceNo; // String 车位号;
	public String type; // String 车位类型；A类车位，B类车位
	public String houseHoldName; // String 车位业主姓名; 
	public Float unitPrice; // Double 单价（元/月）; 
	public String chargePeriod; // String 收费期间 ; 
	public String paidDate; // String 上次缴费日期; 
	public String paidType; // String 上次缴费类型; 
	public Float parkFee; // Double 停车费;
	/**
	 * 0 means awaiting payment, 1 means paid.
	 */
	public Integer status; // 车位状态（已缴费，待缴费）; 0待缴费，1已缴费
	public String parkFeeId;
	public String communityName;
	public String houseNo;
}
