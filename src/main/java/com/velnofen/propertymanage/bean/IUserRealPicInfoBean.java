/*
 * A user's photo post with its text, publish date, like and comment counts, and pictures. The
 * picList array has no accessors and is read through its public field, while the other fields also
 * have getters and setters.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class IUserRealPicInfoBean  implements Serializable{
	public static final long serialVersionUID = 1L;
	public String realPicId;//  实拍图片id
	public String content;//实拍介绍
	public String publishDate;//发表日期
	/**
	 * Boxed counters; unboxing them for display or an increment throws when they are null.
	 */
	public Integer praiseTimes; // 点赞数
	public Integer comments;// 评论数
	
	public ImagePicList[] picList;

	public String getRealPicId() {
		return realPicId;
	}

	public void setRealPicId(String realPicId) {
		this.realPicId = realPicId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public Integer getPraiseTimes() {
		return praiseTimes;
	}

	public void setPraiseTimes(Integer praiseTimes) {
		this.praiseTimes = praiseTimes;
	}

	public Integer getComments() {
		return comments;
	}

	public void setComments(Integer comments) {
		this.comments = comments;
	} 
	
	
	

}
