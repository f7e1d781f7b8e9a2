/*
 * One parking space's data. unitPrice is a boxed Float and stays null when the JSON leaves it out,
 * so format it only after a null check.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 住户的一个车位。status 是显示文字（"已缴费"等），不是数字。
 */
public class IParkSpaceListBean implements Serializable {

	private static final long serialVersionUID = 5581407794407684823L;

	/**车位号*/
	@Expose
	public String spaceNo;

	/**车牌号码*/
	@Expose
	public String carNo;

	/**位置*/
	@Expose
	public String location;

	/**车位类型*/
	@Expose
	public String type;

	/**单价（元/月）*/
	@Expose
	public Float unitPrice;

	/**到期日期*/
	@Expose
	public String expireDate;

	/**缴费状态*/
	@Expose
	public String status;
}
