/*
 * One floor-plan entry with an id, a name and a thumbnail URL. getThumbnail simply returns
 * thumbnailPath, which may be null when the JSON omits it.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 小区户型（CommunityInfo.layoutList）。
 */
public class LayoutList implements Serializable {

	private static final long serialVersionUID = 1250839691789098209L;

	/**户型ID*/
	@Expose
	public Integer layoutId;

	/**户型名称*/
	@Expose
	public String layoutName;

	/**缩略图*/
	@Expose
	public String thumbnailPath;

	public String getThumbnail() {
		return thumbnailPath;
	}
}
