/*
 * One community as a pair of id and name, read from JSON and Serializable, so it can be passed
 * between screens.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 城市下的小区（communityList）。communityId 是 Integer，读取方用 getIntExtra。
 */
public class CommunityList implements Serializable {

	private static final long serialVersionUID = 3471902816696921513L;

	/**小区ID*/
	@Expose
	public Integer communityId;

	/**小区名称*/
	@Expose
	public String communityName;
}
