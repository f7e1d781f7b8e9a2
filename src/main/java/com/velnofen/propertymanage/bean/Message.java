/*
 * Generic response envelope holding a typed body, an int state and an error code and message;
 * subclasses that extend it as a raw type see body as Object.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: Message
 * @Description: 联网返回值的基类
 * 
 */
public class Message<T> implements Serializable {

	private static final long serialVersionUID = -7988428557313482345L;

	public T body;

	/**
	 * state,0=success更新成功，1=fail更新失败，2=notchanges无更新
	 */
	public int state;

	public String errCode;
	public String errMsg;

	public T getBody() {
		return body;
	}

	public void setBody(T body) {
		this.body = body;
	}
	
	
}
