/*
 * Serializable post for a list view. It holds the author's id, nickname and avatar, the text, the
 * publish date, the comment and like counts, and an array of ImagePicList entries.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RealPic implements Serializable {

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
	/**发送时间*/
	@Expose
	public String publishDate;
	/**留言条数*/
	@Expose
	public Integer comments;
	/**点赞次数*/
	@Expose
	public Integer praiseTimes;
	/**用户头像*/
	@Expose
	public String userAvatar;
	/**昵称*/
	@Expose
	public String nickName;
	/**图片集合*/
	@Expose
	public ImagePicList[] picList;
	
}
