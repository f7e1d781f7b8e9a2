/*
 * Serializable inbox entry with a message id, an Integer type, a read status, a sender, a send
 * date as a String and a title, but no content body.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserMessage implements Serializable {

	private static final long serialVersionUID = 2513124325478987524L;

	/** 消息Id */
	@Expose
	public String msgId;

	/** 消息类型 */
	@Expose
	public Integer msgType;

	/** 消息状态:未读0，已读1 */
	@Expose
	public Integer status;

	/** 发送人 */
	@Expose
	public String sender;

	/** 发送时间 */
	@Expose
	public String sendDate;

	/** 标题 */
	@Expose
	public String title;

}
