/*
 * Courier company option: a boxed numeric id and its display name.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Express implements Serializable {
	private static final long serialVersionUID = 2513124325478987524L;

	@Expose
	public Integer companyId;
	@Expose
	public String companyName ;
}
