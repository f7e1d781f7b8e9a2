/*
 * Holds a user id and a list of ISummary entries, each a merchant id with its goods amount.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ICartOrderListInfo implements Serializable{
	public static final long serialVersionUID = 1L;
	@Expose
	public String userId;
	@Expose
	public List<ISummary>  summary;
	
	
	
}
