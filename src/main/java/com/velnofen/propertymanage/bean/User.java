/*
 * Extends Message with the account profile. It holds the login name and password, a role and an
 * audit code, the nickname, avatar, birthday and sex, and ID card and contact numbers. It also
 * carries the house, community and property company ids, the owner's details, the address and
 * city, a shop status, the house number and the community name. Every field is marked @Expose, so
 * a Gson built with excludeFieldsWithoutExpose reads and writes all of them.
 */
package com.velnofen.propertymanage.bean;

import com.google.gson.annotations.Expose;

public class User extends Message {

	/**
	 * Keeping this serialVersionUID unchanged lets Java serialization read stored User objects
	 * after field changes it treats as compatible.
	 */
	private static final long serialVersionUID = 1443197261770225677L;

	/** 用户ID */
	@Expose()
	public String userId;

	/** 用户账号（手机号） */
	@Expose()
	public String userName;

	/** 密码 */
	@Expose()
	public String password;

	/** 角色 */
	@Expose()
	public Integer role;

	/**
	 * 审核0:未认证，1：等待认证，2：认证不通过，3：认证通过
	 */
	@Expose()
	public Integer audit;

	/** 昵称 */
	@Expose()
	public String nickName;

	/** 头像 */
	@Expose()
	public String avatar;

	/** 生日 */
	@Expose()
	public String birthday;

	/** 性别 */
	@Expose()
	public Integer sex;

	/** 身份证 */
	@Expose()
	public String idCardNo;

	/** 交流手机号 */
	@Expose()
	public String contactTel;

	/** 真实姓名 */
	@Expose()
	public String realName;

	/** 房屋Id */
	@Expose()
	public String houseId;

	/** 小区ID */
	@Expose()
	public Integer communityId;

	/** 业主身份证 */
	@Expose()
	public String ownerIdCardNo;

	/** 业主名字 */
	@Expose()
	public String ownerName;

	/** 业主电话号码 */
	@Expose()
	public String ownerTel;

	/** 地址 */
	@Expose()
	public String address;

	/** 城市 */ 
	@Expose()
	public String cityName; 

	/** 物业公司 */
	@Expose()
	public Integer propCompanyId;

	/** 商家状态 */

	@Expose()
	public Integer shop_status;

	/** 房屋号 */
	@Expose()
	public String houseNo;

	/** 小区名 */ 
	@Expose()
	public String communityName;
}
