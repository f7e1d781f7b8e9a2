/*
 * Lets the user pick a city and then a community before entering the main tab screen. The city row
 * opens a city list for a result; its reply fills the city and immediately opens the community
 * list for that city, whose reply fills the second row. The sure button checks both names. It then
 * either builds a new role-3 user locally when jump_type is 2, or posts the community choice and
 * copies the returned details into the existing user. Both paths save the user as JSON in the
 * PropertyManage preferences, start TabActivity with it and close the login screen.
 */
package com.velnofen.propertymanage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.app.AppManager;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.StringUtils;

import org.apache.http.Header;

public class RegisterSelectCommunityActivity extends BaseActivity{
	
	private final static String TAG = "RegisterActivity";

	private TextView title;
	private TextView city;
	private TextView community;
	
	// 修改保存
	
	private String cityName = null; 
	private int cityId;
	private String communityName;
	private int communityId;
	
	/**
	 * 2 selects the local path with no request and leaves keys working. Any other value, including
	 * the -1 default, goes through the server and blocks the keys listed in onKeyDown.
	 */
	private int jump_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_select_community);
		jump_type = getIntent().getIntExtra("jump_type", -1);
		addOnClickListener(R.id.sure, R.id.city_layout, R.id.community_layout);
		city = (TextView) findViewById(R.id.city);
		// cityName starts as whatever text the layout puts in the city view, so non-empty preset
		// text already passes the city check.
		cityName = city.getText().toString().trim();
		community = (TextView) findViewById(R.id.community);
	}
	
	/**
	 * Checks the city before the community and reports only the first missing one. communityName
	 * stays null until a community result arrives.
	 */
	public boolean verification(){
		boolean result = true;
		
		if (StringUtils.isEmptyAll(cityName)){

			AppToast.toastShortMessage(mContext, getResources().getString(R.string.city_choice));
			result = false;
		}else if (StringUtils.isEmptyAll(communityName)){
			AppToast.toastShortMessage(mContext, getResources().getString(R.string.community_choice));
			result = false;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.sure:
			
			if (verification()){
				
				if (jump_type==2){
					// Nothing is sent to the server on this path; the new user carries only the
					// chosen community, city name and role 3.
					user = new User();
					user.communityId = communityId;
					user.cityName = cityName;
					user.communityName = communityName;
					user.role = 3;
										
					// 保存
					SharedPreferences settings = getSharedPreferences("PropertyManage", Context.MODE_PRIVATE);
					Editor editor = settings.edit();
					editor.putString("user", GSONUtils.toJson(user));
					editor.commit();
					
					intent.setClass(mContext, TabActivity.class);
					intent.putExtra("user", user);
					startActivity(intent);
					finish();
					// LoginActivity is closed through AppManager after this screen finishes, so
					// neither remains behind TabActivity.
					AppManager.getAppManager().finishActivity(LoginActivity.class);
					
				}else{
					loadData();
				}
			}
			
			break;
		case R.id.city_layout:
			intent.setClass(mContext, CityListActivity.class);
			startActivityForResult(intent, Constant.RANGE_City);
			break;
		case R.id.community_layout:
			// Without a city, popup type 8 is shown instead of the list, because the community
			// list is opened with that city's cityid.
			if (StringUtils.isEmptyAll(cityName)){
				
				intent.setClass(mContext, RegisterPopupActivity.class);
				intent.putExtra("popup_type", 8);// 请先选择城市
				startActivity(intent);

			}else{
				intent.setClass(mContext, CommunityListActivity.class);
				intent.putExtra("house_type", 1);
				intent.putExtra("cityid", cityId);
				startActivityForResult(intent, Constant.RANGE_Community);
			}
		default:
			break;
		}
	}

	
	/**
	 * Updates the inherited user object in place with the server's city, community, contact phone,
	 * house number and property company, then saves and enters the tabs. Failures leave this
	 * screen open for another try.
	 */
	private void loadData(){
		
		RequestParams params = new RequestParams();
		params.put("userId", this.getCurrentUser().userId);
		params.put("communityId", communityId);
		
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userSelCommunity",params, new TextHttpResponseHandler(){
			@Override
			public void onStart() {
				dialog.show();
			}
			
			@Override
			public void onFinish() {
				dialog.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<User>> token = new TypeToken<Message<User>>(){};
				Message<User> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state==1){
					user.cityName = dataPackage.body.cityName;
					user.communityId = dataPackage.body.communityId;
					user.communityName = dataPackage.body.communityName;
					user.contactTel = dataPackage.body.contactTel;
					user.houseNo = dataPackage.body.houseNo;
					user.propCompanyId = dataPackage.body.propCompanyId;
					
					// 保存
					SharedPreferences settings = getSharedPreferences("PropertyManage", Context.MODE_PRIVATE);
					Editor editor = settings.edit();
					editor.putString("user", GSONUtils.toJson(user));
					editor.commit();
					
					// This path also closes RegisterActivity, unlike the jump_type 2 path.
					AppManager.getAppManager().finishActivity(RegisterActivity.class);
					Intent intent = new Intent();
					intent.setClass(mContext, TabActivity.class);
					intent.putExtra("user", user);
					startActivity(intent);
					finish();
					AppManager.getAppManager().finishActivity(LoginActivity.class);
					
					
				}else{
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Intent intent = new Intent();
		// Dispatches on resultCode, so the list screens must return RANGE_City or RANGE_Community
		// as their result code.
		switch (resultCode) {
		case Constant.RANGE_City:
			// 获取选择的城市
			if (data != null) {
				
				// 选择城市大区
				cityName = data.getStringExtra("range_city");
				cityId = data.getIntExtra("range_cityid", -1);
				
				city.setText(cityName);
				
				// A new city clears the community name, so the check fails until a community from
				// that city is chosen from the list opened below.
				communityName = null;
				communityId =  data.getIntExtra("communityId", -1);
				
				community.setText(communityName);
				
				intent.setClass(mContext, CommunityListActivity.class);
				intent.putExtra("house_type", 1);
				intent.putExtra("cityid", cityId);
				startActivityForResult(intent, Constant.RANGE_Community);
			}
			break;
		case Constant.RANGE_Community:
			if (data != null) {
				communityName = data.getStringExtra("communityName");
				communityId =  data.getIntExtra("communityId", -1);				
				community.setText(communityName);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returning true consumes the key, so outside jump_type 2 the back key cannot leave this
	 * screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 非 jump_type 2 时屏蔽以下按键
		if (jump_type!=2){
			switch(keyCode){
			
			case KeyEvent.KEYCODE_HOME:// 3
			case KeyEvent.KEYCODE_BACK:// 4
			case KeyEvent.KEYCODE_CALL:// 5
			case KeyEvent.KEYCODE_STAR:// 17
			case KeyEvent.KEYCODE_VOLUME_UP:// 24
			case KeyEvent.KEYCODE_VOLUME_DOWN:// 25
			case KeyEvent.KEYCODE_SYM:// 63
				return true;

			default:
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
