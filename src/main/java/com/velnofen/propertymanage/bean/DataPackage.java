/*
 * Generic wrapper holding only a typed body, without Message's state and error fields.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

public class DataPackage<T> implements Serializable {
	private static final long serialVersionUID = -7229898071137864687L;

	public T body;

}
