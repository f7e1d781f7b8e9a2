/*
 * Data holder for one community activity in a list, mapped by field name from JSON. ActivityInfo
 * extends it, so these fields also appear in the detail record.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 社区活动列表的一项。
 */
public class ActivityDate implements Serializable {

	private static final long serialVersionUID = 7559671235719589202L;

	/**活动ID*/
	@Expose
	public Integer activityId;

	/**活动名称*/
	@Expose
	public String activityName;

	/**参加人数*/
	@Expose
	public Integer attendNum;

	/**类型：1宣传，2活动，3微博*/
	@Expose
	public Integer type;

	/**1进行中，其他已结束*/
	@Expose
	public Integer isOver;

	/**地点*/
	@Expose
	public String place;

	/**举办时间*/
	@Expose
	public String holdTime;

	/**缩略图*/
	@Expose
	public String thumbnailPath;
}
