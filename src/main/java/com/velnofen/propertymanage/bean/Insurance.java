package com.velnofen.propertymanage.bean;

import java.io.Serializable;

/** 
* @ClassName: Insurance 
* @Description: 物业保险信息
 */
public class Insurance  implements Serializable{
	
	/**
	 * Insurance entry: type, agent and a link url.
	 */
	private static final long serialVersionUID = -2575796121350032054L;
		
	public String insureType; //保险类型
	public String agentName;  //代理人
	public String url;//保险url
}
