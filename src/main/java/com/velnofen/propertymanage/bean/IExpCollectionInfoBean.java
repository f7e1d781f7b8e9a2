/*
 * Detailed record of a parcel held at a collection point: the list-view fields plus the inform and
 * confirm dates and a remark. Fields are public and also wrapped by plain getters and setters, so
 * both routes read and write the same state.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;

/** 
* @ClassName: IExpCollectionInfoBean 
* @Description: 快递代收点信息
 */
public class IExpCollectionInfoBean implements Serializable {
	
	 public static final long serialVersionUID = 1L;
	 
	 public String collectionId;
	
	
	 public String expNo;// 快递单号;
	 
	 public String expCompanyName;// 快递公司; 
	 
	
	 /**
	  * Boxed Short: unboxing a null status throws NullPointerException, so check for null before
	  * comparing it with 0 or 1.
	  */
	 public Short status; // 状态;  0未收取，1已收取
	 
	 /**
	  * The dates stay as the strings the server sends; nothing here parses or orders them.
	  */
	 public String collectDate; // 代收日期; 
	 
	 public String informDate; // 收件人通知日期 ;
	 
	 public String confirmDate; // 收件人确认日期; 
	 
	 public String remark; // String 备注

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

	public String getInformDate() {
		return informDate;
	}

	public void setInformDate(String informDate) {
		this.informDate = informDate;
	}

	public String getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(String confirmDate) {
		this.confirmDate = confirmDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	 

}
