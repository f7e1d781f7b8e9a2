/*
 * Extends Message with one exposed Integer result, read and written through a plain getter and
 * setter.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

public class RealPicPraise extends Message{
	private static final long serialVersionUID = 1443197261770225677L;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	@Expose
	public Integer result;
}
