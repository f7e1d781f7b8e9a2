package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 住户申请结果（userHouseholdApply）。result 为 1 时其余字段拷入 User。
 */
public class IApplyResultBean implements Serializable {

	private static final long serialVersionUID = 3501630693605827405L;

	/**1成功*/
	@Expose
	public Integer result;

	/**角色*/
	@Expose
	public Integer role;

	/**用户ID*/
	@Expose
	public String userId;

	/**审核状态*/
	@Expose
	public Integer audit;

	/**小区名称*/
	@Expose
	public String communityName;

	/**城市名称*/
	@Expose
	public String cityName;

	/**房号*/
	@Expose
	public String houseNo;

	/**联系电话*/
	@Expose
	public String contactTel;

	/**小区ID*/
	@Expose
	public Integer communityId;

	/**物业公司ID*/
	@Expose
	public Integer propCompanyId;

	/**昵称*/
	@Expose
	public String nickName;

	/**头像*/
	@Expose
	public String avatar;
}
