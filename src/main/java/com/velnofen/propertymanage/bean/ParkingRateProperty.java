/*
 * Serializable fee record for one parking space. It pairs a property fee bill with a parking fee
 * bill. The property fee bill holds an id, a number, a charge period written as two yyyy-MM-dd
 * dates joined by a tilde, a paid status and an amount. The parking fee bill holds an id, a number
 * and an amount, and both amounts are kept as Strings.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ParkingRateProperty implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;
	/**车位号*/
	@Expose
	public String spaceNo;
	
	/**物业费应交费用Id*/
	@Expose
	public String propFeeId;
	/**物业费计费编号*/
	@Expose
	public String propFeeNo;
	/**物业费计费周期 yyyy-MM-dd~yyyy-MM-dd*/
	@Expose
	public String chargePeriod;
	
	/**物业费缴费状态：0未缴费，1已缴费*/
	@Expose
	public Integer status;
	/**物业费*/
	@Expose
	public String propFee;
	
	/**车位应交费用Id*/
	@Expose
	public String parkFeeId;
	/**车位费计费编号*/
	@Expose
	public String parkFeeNo;
	/**车位费用*/
	@Expose
	public String parkFee;
	
}
