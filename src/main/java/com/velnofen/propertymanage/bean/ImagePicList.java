/*
 * Two URLs for one picture, thumbnail and full size. Both are plain strings and may be null.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 帖子、评论、报修等附带的图片。以数组作 "Photos" extra 传递，故须 Serializable。
 */
public class ImagePicList implements Serializable {

	private static final long serialVersionUID = 7653507098585928485L;

	/**缩略图地址*/
	@Expose
	public String thumbnailPath;

	/**原图地址*/
	@Expose
	public String imgPath;
}
