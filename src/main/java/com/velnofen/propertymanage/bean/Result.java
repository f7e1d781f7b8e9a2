/*
 * Extends Message with one exposed Integer result, which is public but also has a getter and
 * setter.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

public class Result extends Message{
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
