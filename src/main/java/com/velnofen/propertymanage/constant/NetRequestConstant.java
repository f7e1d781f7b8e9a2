/*
 * Builds the full URL of each server API call by appending a fixed path to Constant.HTTP_API, one
 * public static final String per call. The calls are grouped loosely by area: account, city and
 * community, advertising and goods, property repair and fees, cart and orders, compraise and
 * real-picture calls, express, activities and reminders. Each value is a constant expression, so
 * it is fixed when this class compiles and copied into every class that reads it; changing the
 * host in Constant needs this class and its readers rebuilt. No code here sends a request.
 */
package com.velnofen.propertymanage.constant;

public class NetRequestConstant {

	/**
	 * Example: USERLOGIN becomes Constant.HTTP_API + "/userLogin", that is HTTP +
	 * "/WGBServices/api/userLogin"; every other field follows the same pattern with its own path.
	 */
	public static final String USERLOGIN = Constant.HTTP_API + "/userLogin";
	public static final String USERREGISTER = Constant.HTTP_API
			+ "/userRegister";
	public static final String USERUNIQUE = Constant.HTTP_API + "/userUnique";
	public static final String USERNEIGHBORLIST = Constant.HTTP_API
			+ "/userNeighborList";
	public static final String USERFULLREGISTER = Constant.HTTP_API
			+ "/userFullRegister";
	public static final String USERINFO = Constant.HTTP_API + "/userInfo";
	/**
	 * The update call is a separate path, formed by adding Update to the userInfo read path.
	 */
	public static final String USERINFOUPDATE = Constant.HTTP_API
			+ "/userInfoUpdate";
	public static final String USERPASSWORDUPDATE = Constant.HTTP_API
			+ "/userPasswordUpdate";
	public static final String USERHOUSEHOLDAPPLY = Constant.HTTP_API
			+ "/userHouseholdApply";

	public static final String CITYLIST = Constant.HTTP_API + "/cityList";
	public static final String COMMUNITYLIST = Constant.HTTP_API
			+ "/communityList";
	public static final String COMMUNITYINFOLIST = Constant.HTTP_API
			+ "/communityInfoList";
	public static final String COMMUNITYINFO = Constant.HTTP_API
			+ "/communityInfo";
	/**
	 * Distinct from COMMUNITYBUILDINGLIST at the end of the class; the two paths differ.
	 */
	public static final String BUILDINGHOUSELIST = Constant.HTTP_API
			+ "/buildingHouseList";
	public static final String USERSELCOMMUNITY = Constant.HTTP_API
			+ "/userSelCommunity";
	public static final String HOUSELISTBYCOMMUNITY = Constant.HTTP_API
			+ "/houseListByCommunity";
	public static final String USERHOUSEINFO = Constant.HTTP_API
			+ "/userHouseInfo";
	public static final String ADVERTISEMENTLIST = Constant.HTTP_API
			+ "/advertisementList";
	public static final String ADVERTISEMENTCLICKLOG = Constant.HTTP_API
			+ "/advertisementClickLog";
	public static final String GOODSLIST = Constant.HTTP_API + "/goodsList";
	public static final String LATESTPROMOTEGOODSLIST = Constant.HTTP_API
			+ "/latestPromoteGoodsList";
	public static final String GOODSINFO = Constant.HTTP_API + "/goodsInfo";
	/**
	 * The only compraise path without the user prefix; the userCompraise calls further below have
	 * no Submit of their own.
	 */
	public static final String COMPRAISESUBMIT = Constant.HTTP_API
			+ "/compraiseSubmit";

	/* 物业服务相关 */
	public static final String USERREPAIRLIST = Constant.HTTP_API
			+ "/userRepairList";
	/**
	 * The repair calls share the userRepair prefix and differ only by suffix: List, Submit, Info,
	 * Cancel, Reload and Update.
	 */
	public static final String USERREPAIRSUBMIT = Constant.HTTP_API
			+ "/userRepairSubmit";
	public static final String USERREPAIRINFO = Constant.HTTP_API
			+ "/userRepairInfo";
	public static final String USERREPAIRCANCEL = Constant.HTTP_API
			+ "/userRepairCancel";
	public static final String USERREPAIRRELOAD = Constant.HTTP_API
			+ "/userRepairReload";
	public static final String USERREPAIRUPDATE = Constant.HTTP_API
			+ "/userRepairUpdate";

	/**
	 * The property fee and park fee calls mirror each other, each offering Info, List and Pay
	 * under its own prefix.
	 */
	public static final String USERPROPFEEINFO = Constant.HTTP_API
			+ "/userPropFeeInfo";
	public static final String USERPROPFEELIST = Constant.HTTP_API
			+ "/userPropFeeList";
	public static final String USERPROPFEEPAY = Constant.HTTP_API
			+ "/userPropFeePay";

	public static final String USERPARKFEEINFO = Constant.HTTP_API
			+ "/userParkFeeInfo";
	public static final String USERPARKFEELIST = Constant.HTTP_API
			+ "/userParkFeeList";
	public static final String USERPARKFEEPAY = Constant.HTTP_API
			+ "/userParkFeePay";

	/**
	 * Has no List or Pay counterpart among these fields.
	 */
	public static final String USERPARKSPACEINFO = Constant.HTTP_API
			+ "/userParkSpaceInfo";

	/* 商品交易相关 */

	public static final String GOODSCATEGORY = Constant.HTTP_API
			+ "/goodsCategory";
	/**
	 * Word order here (userGoodsCollect) differs from userCollectedGoodsList and
	 * userCollectedGoodsDelete, so the three paths share no common prefix.
	 */
	public static final String USERGOODSCOLLECT = Constant.HTTP_API
			+ "/userGoodsCollect";
	public static final String USERCARTITEMDELETE = Constant.HTTP_API
			+ "/userCartItemDelete";
	/**
	 * The one cart path without the user prefix; item delete, goods list, quantity and reminder
	 * all start with userCart.
	 */
	public static final String ADDTOCART = Constant.HTTP_API + "/addToCart";
	public static final String USERCARTGOODSLIST = Constant.HTTP_API
			+ "/userCartGoodsList";
	/**
	 * Confirm and generate come in cart and direct pairs: cartOrderConfirm with orderGenerate, and
	 * directOrderConfirm with directOrderGenerate.
	 */
	public static final String CARTORDERCONFIRM = Constant.HTTP_API
			+ "/cartOrderConfirm";
	public static final String USERCARTGOODSQTY = Constant.HTTP_API
			+ "/userCartGoodsQty";

	public static final String USERCOLLECTEDGOODSLIST = Constant.HTTP_API
			+ "/userCollectedGoodsList";
	public static final String DIRECTORDERCONFIRM = Constant.HTTP_API
			+ "/directOrderConfirm";

	public static final String USERMESSAGELIST = Constant.HTTP_API
			+ "/userMessageList";
	public static final String USERMESSAGEINFO = Constant.HTTP_API
			+ "/userMessageInfo";

	/**
	 * The userOrder calls cover List, Confirm, Info, Cancel and Pay; the summary call sits apart
	 * near the end as userOrderSummary.
	 */
	public static final String USERORDERLIST = Constant.HTTP_API
			+ "/userOrderList";
	public static final String USERORDERCONFIRM = Constant.HTTP_API
			+ "/userOrderConfirm";
	public static final String USERORDERINFO = Constant.HTTP_API
			+ "/userOrderInfo";
	public static final String USERORDERCANCEL = Constant.HTTP_API
			+ "/userOrderCancel";
	public static final String USERORDERPAY = Constant.HTTP_API
			+ "/userOrderPay";
	public static final String ORDERGENERATE = Constant.HTTP_API
			+ "/orderGenerate";
	public static final String DIRECTORDERGENERATE = Constant.HTTP_API
			+ "/directOrderGenerate";

	/**
	 * Same suffix pattern as the repair calls, minus Submit, which lives in COMPRAISESUBMIT above.
	 */
	public static final String USERCOMPRAISELIST = Constant.HTTP_API
			+ "/userCompraiseList";
	public static final String USERCOMPRAISEINFO = Constant.HTTP_API
			+ "/userCompraiseInfo";
	public static final String USERCOMPRAISERELOAD = Constant.HTTP_API
			+ "/userCompraiseReload";
	public static final String USERCOMPRAISECANCEL = Constant.HTTP_API
			+ "/userCompraiseCancel";
	public static final String USERCOMPRAISEUPDATE = Constant.HTTP_API
			+ "/userCompraiseUpdate";

	/**
	 * The userRealPic paths are separate from the realPicList and realPicInfo paths further below,
	 * which lack the user prefix.
	 */
	public static final String USERREALPICLIST = Constant.HTTP_API
			+ "/userRealPicList";
	public static final String USERREALPICINFO = Constant.HTTP_API
			+ "/userRealPicInfo";

	public static final String PUBLICCOMPRAISELIST = Constant.HTTP_API
			+ "/publicCompraiseList";

	/* 快递服务 */
	public static final String EXPCOMPAMYLIST = Constant.HTTP_API
			+ "/expCompamyList";
	public static final String INSURELIST = Constant.HTTP_API + "/insureList";
	public static final String EXPCOLLECTCONFIRM = Constant.HTTP_API
			+ "/expCollectConfirm";
	public static final String EXPCOLLECTINFO = Constant.HTTP_API
			+ "/expCollectInfo";
	public static final String EXPCOLLECTLIST = Constant.HTTP_API
			+ "/expCollectList";
	public static final String ACTIVITYLIST = Constant.HTTP_API
			+ "/activityList";
	public static final String ACTIVITYAPPLY = Constant.HTTP_API
			+ "/activityApply";
	public static final String ACTIVITYINFO = Constant.HTTP_API
			+ "/activityInfo";
	/**
	 * The path ends in List although the field name does not.
	 */
	public static final String LATESTPROPINFO = Constant.HTTP_API
			+ "/latestPropInfoList";
	/* 活动 */
	public static final String ACTIVITYCOMMENT = Constant.HTTP_API
			+ "/commentSubmit";
	public static final String ACTIVITYPRAISE = Constant.HTTP_API
			+ "/activityPraise";
	/**
	 * The comment calls use bare paths: this one is "/commentList" and ACTIVITYCOMMENT above is
	 * "/commentSubmit", with no activity prefix in either path.
	 */
	public static final String ACTIVITYCOMMENLIST = Constant.HTTP_API
			+ "/commentList";
	public static final String REALPICINFO = Constant.HTTP_API + "/realPicInfo";
	public static final String REALPICLIST = Constant.HTTP_API + "/realPicList";

	public static final String REALPICPRAISE = Constant.HTTP_API
			+ "/realPicPraise";
	/* 晒单 */
	public static final String REALPICDELETE = Constant.HTTP_API
			+ "/realPicDelete";
	/**
	 * The field name ends in PUBLIC but the path is "/realPicPublish".
	 */
	public static final String REALPICPUBLIC = Constant.HTTP_API
			+ "/realPicPublish";
	public static final String LATESTREALPICLIST = Constant.HTTP_API
			+ "/latestRealPicList";

	public static final String USERORDERSUMMARY = Constant.HTTP_API
			+ "/userOrderSummary";
	public static final String GOODSCOMMENTSUBMIT = Constant.HTTP_API
			+ "/goodsCommentSubmit";
	public static final String USERCOMMENTLIST = Constant.HTTP_API
			+ "/userCommentList";
	/**
	 * The three reminder calls share the Reminder suffix, each with its own user prefix for cart,
	 * messages and collected goods.
	 */
	public static final String USERCARTREMINDER = Constant.HTTP_API
			+ "/userCartReminder";
	public static final String USERMSGREMINDER = Constant.HTTP_API
			+ "/userMsgReminder";
	public static final String USERCOLLECTREMINDER = Constant.HTTP_API
			+ "/userCollectReminder";
	public static final String USERCOLLECTEDGOODSDELETE = Constant.HTTP_API
			+ "/userCollectedGoodsDelete";
	public static final String COMMUNITYLAYOUTINFO = Constant.HTTP_API
			+ "/communityLayoutInfo";
	public static final String COMMUNITYBUILDINGLIST = Constant.HTTP_API
			+ "/communityBuildingList";

}
