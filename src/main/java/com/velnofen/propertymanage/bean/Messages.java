/*
 * Generic serializable holder whose single public field bodys carries one payload of any type T;
 * the getter and setter read and write that same field.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class Messages<T> implements Serializable {
	private static final long serialVersionUID = -7988428557313482345L;
	public T bodys;

	public T getBodys() {
		return bodys;
	}

	public void setBodys(T body) {
		this.bodys = body;
	}

}
