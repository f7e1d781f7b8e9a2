/*
 * Named getters and setters for member profile fields and two boolean switches, each reading or
 * writing one fixed key through PreferenceUtils. String values default to an empty string and the
 * switches default to false when nothing is stored, so callers cannot tell a stored empty value
 * from an absent one.
 */
package com.velnofen.propertymanage.utils;

import android.content.Context;

/**
 * @explain 从SharePreferences读取参数，供开发中使用
 * 
 */
public class PreferenceController {
	private static final String TAG = "PreferenceController";
	/**
	 * Backs getMemberPhoneNo and setMemberPhoneNo; the key string must stay the same or previously
	 * saved numbers stop being found.
	 */
	private static final String PF_MEMBER_PHOTO_NO = "pf_member_photo_no";
	private static final String PF_MEMBER_GUID = "pf_member_guid";
	private static final String PF_MEMBER_NICKNAME = "pf_member_nickname";
	/**
	 * Separate from PF_MEMBER_PHOTO_NO above; this key backs getMemberPhoto and setMemberPhoto.
	 */
	private static final String PF_MEMBER_PHOTO = "pf_member_photo";
	private static final String PF_MEMBER_REMARK = "pf_member_remark";
	/**
	 * Backing key of getFlow and setFlow.
	 */
	private static final String PF_ECONOMIZE_FLOW = "pf_economize_flow";
	/**
	 * Backing key of getLock and setLock.
	 */
	private static final String PF_LOCK_SCREEN = "pf_lock_screen";
	
	public static String getMemberPhoneNo(Context context){
		return PreferenceUtils.getPrefString(context, PF_MEMBER_PHOTO_NO, "");
	}
	
	public static void setMemberPhoneNo(Context context, String phoneNo){
		 PreferenceUtils.setPrefString(context, PF_MEMBER_PHOTO_NO, phoneNo);
	}
	
	public static String getMemberGUID(Context context){
		return PreferenceUtils.getPrefString(context,PF_MEMBER_GUID,"");
	}
	
	public static void setMemberGUID(Context context, String memberGUID){
		PreferenceUtils.setPrefString(context,PF_MEMBER_GUID, memberGUID);
	}
	
	public static String getMemberNickName(Context context){
		return PreferenceUtils.getPrefString(context,PF_MEMBER_NICKNAME,"");
	}
	
	public static void setMemberNickName(Context context, String memberNickName){
		PreferenceUtils.setPrefString(context, PF_MEMBER_NICKNAME, memberNickName);
	}
	
	public static String getMemberPhoto(Context context){
		return PreferenceUtils.getPrefString(context,PF_MEMBER_PHOTO,"");
	}
	
	public static void setMemberPhoto(Context context, String memberPhoto){
		PreferenceUtils.setPrefString(context, PF_MEMBER_PHOTO, memberPhoto);
	}
	
	public static String getMemberRemark(Context context){
		return PreferenceUtils.getPrefString(context,PF_MEMBER_REMARK,"");
	}
	
	public static void setMemberRemark(Context context, String memberRemark){
		PreferenceUtils.setPrefString(context, PF_MEMBER_REMARK, memberRemark);
	}
	
	/**
	 * Returns false when the key was never set.
	 */
	public static boolean getFlow(Context context){
		return PreferenceUtils.getPrefBoolean(context, PF_ECONOMIZE_FLOW, false);
	}
	
	public static void setFlow(Context context, boolean isFlow){
		PreferenceUtils.setPrefBoolean(context, PF_ECONOMIZE_FLOW, isFlow);
	}
	
	public static boolean getLock(Context context){
		return PreferenceUtils.getPrefBoolean(context, PF_LOCK_SCREEN, false);
	}
	
	public static void setLock(Context context, boolean isLock){
		PreferenceUtils.setPrefBoolean(context, PF_LOCK_SCREEN, isLock);
	}
}
