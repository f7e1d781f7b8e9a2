/*
 * Plain serializable record of a user id, a nickname and an avatar, with no @Expose marks.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class Neighborhood implements Serializable {

	private static final long serialVersionUID = 1L;
	public String userId; 
	public String nickName; 
	public String avatar; 
}
