/*
 * Detail of one praise or complaint as read from JSON. status is a boxed Short, so code comparing
 * it must unbox it or check for null first, and picList may be empty or null.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 表扬/投诉详情（userCompraiseInfo、userCompraiseReload）。
 */
public class ICompraiseInfoBean implements Serializable {

	private static final long serialVersionUID = 6565640547167649506L;

	/**标题*/
	@Expose
	public String title;

	/**内容*/
	@Expose
	public String content;

	/**提交时间*/
	@Expose
	public String submitDate;

	/**投诉类型（显示文字）*/
	@Expose
	public String complaintType;

	/**物业反馈*/
	@Expose
	public String feedBack;

	/**小区名称*/
	@Expose
	public String communityName;

	/**昵称*/
	@Expose
	public String nickName;

	/**状态：0已取消，1已提交，2已处理*/
	@Expose
	public Short status;

	/**图片集合*/
	@Expose
	public List<ImagePicList> picList;
}
