/*
 * Serializable response carrying payment parameters and a sign; the field names keep the
 * snake_case keys, such as out_trade_no, so Gson's default naming maps those keys onto the fields
 * directly, and an Integer result closes the set.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderResult implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable after field changes that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 2513124325478987524L;
	/**partner*/
	@Expose
	public String partner;
	
	/**seller_id*/
	@Expose
	public String seller_id;
	
	/**out_trade_no*/
	@Expose
	public String out_trade_no;
	
	/**subject*/
	@Expose
	public String subject;
 
	/**body*/
	@Expose
	public String body;
	
	/**total_fee*/
	@Expose
	public Float total_fee;
	
	/**notify_url*/
	@Expose
	public String notify_url;
	
	/**service*/
	@Expose
	public String service;
	
	/**_input_charset*/
	@Expose
	public String _input_charset;
	
	/**sign_type*/
	@Expose
	public String sign_type;
	
	/**payment_type*/
	@Expose
	public Integer payment_type;
	 
	
	/**sign*/
	@Expose
	public String sign;
	
	/**it_b_pay*/
	@Expose
	public String it_b_pay;
	  
	/**result*/ 
	@Expose
	public Integer result; 
 
}
