/*
 * One entry in the user's comment list. type says which of activityId, goodsId or realPicId
 * identifies the commented item, and commentList holds the comment texts as plain strings.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 我的评论列表的一项（userCommentList）。
 */
public class IUserCommentListBean implements Serializable {

	private static final long serialVersionUID = 7007145164057095462L;

	/**类型：1社区活动，2商品，3实景图片*/
	@Expose
	public Integer type;

	/**活动ID*/
	@Expose
	public Integer activityId;

	/**商品ID*/
	@Expose
	public Integer goodsId;

	/**实景图片ID*/
	@Expose
	public String realPicId;

	/**主题*/
	@Expose
	public String topic;

	/**评论内容*/
	@Expose
	public List<String> commentList;
}
