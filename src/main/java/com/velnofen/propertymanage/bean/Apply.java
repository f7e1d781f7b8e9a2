/*
 * Response whose only own field is a boxed result code; the accessors just read and write it.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

public class Apply extends Message {
	private static final long serialVersionUID = 1443197261770225677L;

	@Expose
	public Integer result;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	
}
