/*
 * Extends Message with four exposed Strings: a title, a user id, the content and a message id.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

public class Push extends Message{
	public static final long serialVersionUID = 1L;
	/**标题*/
	@Expose
	public String title;
	/**用户ID*/
	@Expose
	public String userId;
	/**内容*/
	@Expose
	public String content;
	/**消息ID*/
	@Expose
	public String messageId;
}
