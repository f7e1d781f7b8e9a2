/*
 * Repair request record: request numbers, title and type, the booked, estimated and finished
 * times, the service worker, result, cost, status and attached pictures. Every field has a plain
 * getter and setter that reads or writes it directly, with no checks or conversion.
 */
package com.velnofen.propertymanage.bean;

import java.io.Serializable;
import java.util.List;

public class IRepairInfoBean   implements Serializable {
public static final long serialVersionUID = 1L;
	
	public Integer  repairId;//报修编号;
	public String requestNo;//报修内部编号;
	public String title;//标题;
	/**
	 * The times are kept as strings; none is parsed here, so comparing or sorting them by time
	 * needs parsing first.
	 */
	public String expectTime;//上门服务预约时间;
	public String repairType;//报修类型;
	public String desc;//报修报修描述;
	public String serviceMan;//服务人员;
	public String serviceTel;//服务人员电话;
	public String estimateTime;//预计服务时间;
	public String finishedTime;//完工时间;
	public String result;//服务情况;
	/**
	 * A String, not a boolean, so tests on it compare text.
	 */
	public String isPaidService;//是否上门服务 ;
	/**
	 * Null when absent; check before formatting or adding it up.
	 */
	public Float repairCosts;//维修费用();
	/**
	 * Boxed Short: a switch or comparison on the listed codes unboxes it and throws when it is
	 * null.
	 */
	public Short  status;//状态;  0初始(未确认),1已提交,2已完工,3已过期(未完工)
	/**
	 * Left null, not empty, when the JSON omits the pictures.
	 */
	public List<ImagePicList> picList;//打包图片;
	
	
	public Integer getRepairId() {
		return repairId;
	}
	public void setRepairId(Integer repairId) {
		this.repairId = repairId;
	}
	public String getRequestNo() {
		return requestNo;
	}
	public void setRequestNo(String requestNo) {
		this.requestNo = requestNo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getExpectTime() {
		return expectTime;
	}
	public void setExpectTime(String expectTime) {
		this.expectTime = expectTime;
	}
	public String getRepairType() {
		return repairType;
	}
	public void setRepairType(String repairType) {
		this.repairType = repairType;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getServiceMan() {
		return serviceMan;
	}
	public void setServiceMan(String serviceMan) {
		this.serviceMan = serviceMan;
	}
	public String getServiceTel() {
		return serviceTel;
	}
	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}
	public String getEstimateTime() {
		return estimateTime;
	}
	public void setEstimateTime(String estimateTime) {
		this.estimateTime = estimateTime;
	}
	public String getFinishedTime() {
		return finishedTime;
	}
	public void setFinishedTime(String finishedTime) {
		this.finishedTime = finishedTime;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getIsPaidService() {
		return isPaidService;
	}
	public void setIsPaidService(String isPaidService) {
		this.isPaidService = isPaidService;
	}
	public Float getRepairCosts() {
		return repairCosts;
	}
	public void setRepairCosts(Float repairCosts) {
		this.repairCosts = repairCosts;
	}
	public Short getStatus() {
		return status;
	}
	public void setStatus(Short status) {
		this.status = status;
	}
	public List<ImagePicList> getPicList() {
		return picList;
	}
	public void setPicList(List<ImagePicList> picList) {
		this.picList = picList;
	}
	
	

}
