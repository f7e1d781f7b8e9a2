/*
 * Serializable message detail with the same id, send date, sender and title as an inbox entry,
 * plus the content text.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserMessageInfo implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;

	/**消息ID*/
	@Expose
	public String msgId;

	/**发送时间*/
	@Expose
	public String sendDate;

	/**发送者*/
	@Expose
	public String sender;

	/**标题*/
	@Expose
	public String title;

	/**内容*/
	@Expose
	public String content;
}
