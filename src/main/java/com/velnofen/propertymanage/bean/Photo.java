/*
 * Serializable photo entry with a Long ID, a full Path and a SmallPath.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class Photo  implements Serializable{

	private static final long serialVersionUID = -2575796121350032054L;
	public Long ID;
	public String Path;
	public String SmallPath;
}
