/*
 * Data holder for one comment, filled by Gson from JSON names that match the public fields. It is
 * Serializable, so it can go into an Intent or Bundle.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 评论列表（commentList）的一条评论。picList 可能为 null。
 */
public class ActivityComment implements Serializable {

	private static final long serialVersionUID = 3213672806955107832L;

	/**用户头像*/
	@Expose
	public String userAvatar;

	/**昵称*/
	@Expose
	public String nickName;

	/**发表时间*/
	@Expose
	public String publishDate;

	/**评论内容*/
	@Expose
	public String content;

	/**图片集合*/
	@Expose
	public ImagePicList[] picList;
}
