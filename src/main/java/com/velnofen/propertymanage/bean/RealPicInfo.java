/*
 * Serializable detail view of one post. It has the same author, text, date, count and
 * picture-array fields as RealPic, plus an Integer isPraised like status and an Integer
 * feedBackType code.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RealPicInfo implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;
	/**ID*/
	@Expose
	public String realPicId;
	/**用户Id*/
	@Expose
	public String userId;
	/**正文*/
	@Expose
	public String content;
	/**点赞次数*/
	@Expose
	public Integer praiseTimes;

	/**留言条数*/
	@Expose
	public Integer comments;
	
	/**发送时间*/
	@Expose
	public String publishDate;

	/**用户头像*/
	@Expose
	public String userAvatar;
	/**昵称*/
	@Expose
	public String nickName;

	/**点赞状态*/
	@Expose
	public Integer isPraised;
	
	/**图片集合*/
	@Expose
	public ImagePicList[] picList;
	
	
	/**反馈类型：0实时反馈，1反馈*/
	@Expose
	public Integer feedBackType;
	
}
