/*
 * Serializable list entry for a praise or complaint. Besides the id, title, publish date and
 * status, it carries the poster's nickname and avatar path.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PraiseTheComplaintOurs implements Serializable {
	
	
	private static final long serialVersionUID = 2513124325478987524L;
	/**表扬或投诉ID*/
	@Expose
	public Integer compraiseId; 
	/**昵称*/
	@Expose
	public String nickName;
	
	/**标题*/
	@Expose
	public String title;
	
	/**头像路径*/
	@Expose
	public String avatar;
	
	/**发件时间*/
	@Expose
	public String publishDate;
	
	/**表扬或投诉状态*/
	@Expose
	public Integer status;

	

}
