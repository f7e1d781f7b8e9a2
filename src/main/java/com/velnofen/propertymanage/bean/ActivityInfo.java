/*
 * Detail record of one activity: it inherits every list field from ActivityDate and adds the
 * fields that only the detail response carries.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

/**
 * 社区活动详情（activityInfo）：列表项之外的内容、联系人、赞和当前用户的点赞情况。
 */
public class ActivityInfo extends ActivityDate {

	private static final long serialVersionUID = 4264937105436621870L;

	/**活动内容*/
	@Expose
	public String content;

	/**联系人*/
	@Expose
	public String contact;

	/**联系电话*/
	@Expose
	public String contactTel;

	/**大图*/
	@Expose
	public String imgPath;

	/**赞数*/
	@Expose
	public Integer praiseTimes;

	/**1已赞过*/
	@Expose
	public Integer isPraised;
}
