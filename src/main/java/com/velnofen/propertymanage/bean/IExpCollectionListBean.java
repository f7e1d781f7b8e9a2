/*
 * Summary row of a held parcel for list display, the same fields as IExpCollectionInfoBean minus
 * the inform date, confirm date and remark; its getters and setters only pass values through.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

/** 
* @ClassName: IExpCollectionListBean 
* @Description: 快递代收的信息
 */
public class IExpCollectionListBean implements Serializable {
	
	 public static final long serialVersionUID = 1L;
	 
	 public String collectionId;
	
	
	 public String expNo;// 快递单号;
	 
	 public String expCompanyName;// 快递公司; 
	 
	
	 /**
	  * Null when absent; check for null before unboxing to compare with 0 or 1.
	  */
	 public Short status; // 状态;  0未收取，1已收取
	 
	 public String collectDate; // 代收日期; 

	public String getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public String getExpNo() {
		return expNo;
	}

	public void setExpNo(String expNo) {
		this.expNo = expNo;
	}

	public String getExpCompanyName() {
		return expCompanyName;
	}

	public void setExpCompanyName(String expCompanyName) {
		this.expCompanyName = expCompanyName;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getCollectDate() {
		return collectDate;
	}

	public void setCollectDate(String collectDate) {
		this.collectDate = collectDate;
	}
	

}
