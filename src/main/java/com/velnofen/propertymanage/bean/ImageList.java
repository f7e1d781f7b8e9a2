/*
 * One photo post in a list: its text, date and pictures, plus the poster's nickname, user id and
 * avatar.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ImageList implements Serializable {
	private static final long serialVersionUID = 2513124325478987524L;

	@Expose
	public  String realPicId ;
	@Expose
	public  String content ;
	@Expose
	public  String publishDate ;
	@Expose
	public ImagePicList[] picList;
	@Expose
	public  String nickName ;
	@Expose
	public  String userId ;
	@Expose
	public  String userAvatar ;
}
