/*
 * One real-scene post the user published, with its id, text, time and an array of images. Check
 * picList for null before reading its length.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 我发布的实景图片（userRealPicList）。picList 可能为 null。
 */
public class IUserRealPicListBean implements Serializable {

	private static final long serialVersionUID = 876448854689784673L;

	/**实景图片ID*/
	@Expose
	public String realPicId;

	/**正文*/
	@Expose
	public String content;

	/**发表时间*/
	@Expose
	public String publishDate;

	/**图片集合*/
	@Expose
	public ImagePicList[] picList;
}
