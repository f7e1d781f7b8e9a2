/*
 * Serializable notice entry with an Integer id, a title, a publish date and a URL, plus a tagStyle
 * code, a type name and the property company's name.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PropertyNotice implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;
	
	/**公告ID*/
	@Expose
	public Integer infoId;
	
	/**标题*/
	@Expose
	public String title;
	
	/**发件时间*/
	@Expose
	public String publishDate;
	
	/**url*/
	@Expose
	public String url;
	
	/**公告标签*/
	@Expose
	public Integer tagStyle;
	/**公告分类*/
	@Expose
	public String typeName;
	/**物业公司名称*/
	@Expose
	public String propCompanyName;
	
}
