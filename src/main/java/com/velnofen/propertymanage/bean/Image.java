/*
 * Minimal pairing of a name and a numeric ID, with public fields and no annotations.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class Image implements Serializable {
	private static final long serialVersionUID = 2513124325478987524L;
	
	public String name;
	public Integer ID;
}
