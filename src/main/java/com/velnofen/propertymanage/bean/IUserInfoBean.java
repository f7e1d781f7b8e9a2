/*
 * Profile data as a flat set of text and boxed number fields. age is an Integer, so it is null
 * rather than 0 when the JSON omits it, and every field can be null in the same way.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 个人资料（userInfo）。sex 是文字"男"/"女"，不同于 User.sex。
 */
public class IUserInfoBean implements Serializable {

	private static final long serialVersionUID = 6398369571487776706L;

	/**头像*/
	@Expose
	public String avatar;

	/**昵称*/
	@Expose
	public String nickName;

	/**真实姓名*/
	@Expose
	public String realName;

	/**身份证号*/
	@Expose
	public String idCardNo;

	/**性别：男/女*/
	@Expose
	public String sex;

	/**年龄*/
	@Expose
	public Integer age;

	/**生日*/
	@Expose
	public String birthday;

	/**联系电话*/
	@Expose
	public String contactTel;

	/**地址*/
	@Expose
	public String address;
}
