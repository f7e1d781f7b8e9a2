/*
 * Household and parking data in one record: owner and contact fields, plus a list of
 * IParkSpaceListBean entries with one per space. Callers must check parkSpaceList for null before
 * iterating.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 住户车位信息（userParkSpaceInfo）。parkSpaceList 可能为 null。
 */
public class IHouseHoldParkSpaceInfoBean implements Serializable {

	private static final long serialVersionUID = 2906351219169253942L;

	/**小区名称*/
	@Expose
	public String communityName;

	/**房号*/
	@Expose
	public String houseNo;

	/**业主姓名*/
	@Expose
	public String householdName;

	/**联系电话*/
	@Expose
	public String contactTel;

	/**车位列表*/
	@Expose
	public List<IParkSpaceListBean> parkSpaceList;
}
