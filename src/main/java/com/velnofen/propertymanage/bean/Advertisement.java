/*
 * Advertisement record pairing an image path with a link url; the boxed ids stay null when the
 * JSON omits them.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Advertisement  implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;
	@Expose
	public Integer goodsId;
	@Expose
	public String positionId;
	@Expose
	public Integer adId;
	@Expose
	public String imgPath;
	@Expose
	public String url;
}
