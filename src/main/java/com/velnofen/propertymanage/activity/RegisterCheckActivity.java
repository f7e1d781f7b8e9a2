/*
 * Collects a household application: the user picks a city, a community and a house number through
 * chained picker screens, then types the owner's name, ID card number and phone. On submit, the
 * form is read into a fresh User, checked field by field, and posted with the userId from the
 * launching intent. When the server accepts it, the current user's profile is overwritten with the
 * returned values, saved as JSON in shared preferences, and the screen closes. Picker results come
 * back through onActivityResult, where each choice clears the choices below it and opens the next
 * picker.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.bean.IApplyResultBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.StringUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class RegisterCheckActivity extends BaseActivity {
	private static final String TAG = "RegisterCheckActivity";
	
	@ViewInject(id = R.id.city_layout)
	private LinearLayout city_layout;
	@ViewInject(id = R.id.city)
	private TextView city;
	@ViewInject(id = R.id.community)
	private TextView community;
	@ViewInject(id = R.id.house_number)
	private TextView house_number;
	@ViewInject(id = R.id.nickname)
	private EditText nickname;
	@ViewInject(id = R.id.realname)
	private EditText realname;
	@ViewInject(id = R.id.id)
	private EditText id;
	@ViewInject(id = R.id.register)
	private Button register;
	@ViewInject(id = R.id.community_info)
	private TextView community_info;
	@ViewInject(id = R.id.proprietor_info)
	private TextView proprietor_info;
	@ViewInject(id = R.id.view2)
	private View view2;
	@ViewInject(id = R.id.view3)
	private View view3;
	@ViewInject(id = R.id.proprietor_id_layout)
	private LinearLayout proprietor_id_layout;
	@ViewInject(id = R.id.proprietor_id_text)
	private TextView proprietor_id_text;
	@ViewInject(id = R.id.proprietor_phone_layout)
	private LinearLayout proprietor_phone_layout;
	@ViewInject(id = R.id.proprietor_phone_text)
	private TextView proprietor_phone_text;
	@ViewInject(id = R.id.houseid_layout)
	private RelativeLayout houseid_layout;
	@ViewInject(id = R.id.right)
	private ImageView right;
	@ViewInject(id = R.id.the_title_text)
	private TextView the_title_text;
	@ViewInject(id = R.id.right12)
	private ImageView right12;
	
	/**
	 * cityid, communityId and houseId hold the ids returned by the pickers, while city_text and
	 * community_text hold the chosen names; onClick reads the names to decide whether a dependent
	 * picker may open yet.
	 */
	private int cityid;
	private String range_city;
	private String city_text = null;
	private String house_number_text;
	private int communityId;
	private String community_text;
	private String houseId;
	
	
	private String userId;
	private User user;// 申请表单；申请成功后才写入当前用户 getCurrentUser()
	
    /**
     * Sent as request codes, but onActivityResult compares them against the result code, so each
     * picker must finish with the matching constant as its result code.
     */
    private static final int RANGE_CITY=1005;  
    private static final int COMMUNITY_LIST=1006;  
    private static final int HOUSENO_LIST=1007;  
    private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Later replaced by a new User each time register is pressed, so this extra does not reach
		// the submitted form.
		user = (User) getIntent().getSerializableExtra("userInfo");
		setContentView(R.layout.register_check);		
		// Sent as apply.userId in loadData; it is not checked here, so a missing extra posts a
		// null userId.
		userId=getIntent().getStringExtra("userId");
		addOnClickListener(R.id.register, R.id.city_layout, R.id.community_layout, R.id.houseid_layout);
		Title();
	}
	
//	 @ Title Bar	
	public void Title() {
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(getResources().getString(R.string.user_check));
		initTitle();
		initAction();
	};
	
	//	 初始化获取输入框的值	
	private void initGetText() {
		// Only cityName is left untrimmed; the three selection labels are filled from picker
		// results rather than typed.
		user.cityName = city.getText().toString();
		user.communityName = community.getText().toString().trim();
		user.houseNo = house_number.getText().toString().trim();		
		user.ownerName = nickname.getText().toString().trim();
		user.ownerIdCardNo = realname.getText().toString().trim();
		user.ownerTel = id.getText().toString().trim();

	}
	
		// 验证信息输入框	
	public boolean verification() {
		// Checks run in a fixed order and stop at the first failure, so only one message shows at
		// a time; picker fields report with a toast, typed fields with an inline error and focus.
		boolean flag = true;
		if (StringUtils.isEmptyAll(user.cityName)) {
			AppToast.toastShortMessage(mContext, getResources().getString(R.string.city_choice));
			flag = false;
		} else if (StringUtils.isEmptyAll(user.communityName)) {
			AppToast.toastShortMessage(mContext, getResources().getString(R.string.community_choice));
			flag = false;
		} else if (StringUtils.isEmptyAll(user.houseNo)) {
			AppToast.toastShortMessage(mContext, getResources().getString(R.string.house_number_choice));			
			flag = false;
		} else if (StringUtils.isEmptyAll(user.ownerName)) {
			nickname.setError(getString(R.string.proprietor_name) + getString(R.string.username_null));
			nickname.requestFocus();
			flag = false;
		} else if (StringUtils.isEmptyAll(user.ownerIdCardNo)) {
			realname.setError(getString(R.string.proprietor_id) + getString(R.string.username_null));
			realname.requestFocus();
			flag = false;
		} else if (user.ownerIdCardNo.length() < 14 || user.ownerIdCardNo.length() > 20) {
			realname.setError(getString(R.string.id_check));
			realname.requestFocus();
			flag = false;
		} else if (StringUtils.isEmptyAll(user.ownerTel)) {
			id.setError(getString(R.string.proprietor_phone) + getString(R.string.username_null));
			id.requestFocus();
			flag = false;
		}
		return flag;
	}

		// 申请	
       private void loadData() {
		// Must run after initGetText and a passing verification, because it reads the owner fields
		// those steps filled in.
		RequestParams params=new RequestParams();
		user.houseId = houseId;
		user.communityId = communityId;
		// The house number sent comes from the picker result, not the trimmed label text, so both
		// must stay in step through onActivityResult.
		user.houseNo = house_number_text;
		// Only these five fields are posted; city, community and house number are identified to
		// the server through houseId alone.
		params.put("apply.userId",userId);
		params.put("apply.houseId",user.houseId);
		params.put("apply.ownerName",user.ownerName);
		params.put("apply.ownerIdCardNo",user.ownerIdCardNo);
		params.put("apply.ownerTel",user.ownerTel);
		System.out.println("arg2 = " + params);
		
		String url = "http://203.0.113.10:8080/WGBServices/api/userHouseholdApply";
		System.out.println("url = " + url);
		// The network call is asynchronous: the progress dialog shows in onStart, and onFinish
		// dismisses it after either onSuccess or onFailure.
		HttpUtil.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<IApplyResultBean>> token = new TypeToken<Message<IApplyResultBean>>() {
				};
				// state == 1 means the request was handled; body.result == 1 additionally means
				// the application was accepted, and any other result shows a generic failure
				// toast.
				Message<IApplyResultBean> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {	
					if(dataPackage.body.result==1){
						// The application form is dropped here, and the logged-in user's record is
						// updated instead, so the saved profile keeps fields the server did not
						// return.
						user = getCurrentUser();
						user.role = dataPackage.body.role;
						user.userId = dataPackage.body.userId;
						user.audit = dataPackage.body.audit;
						user.communityName = dataPackage.body.communityName;
						user.cityName = dataPackage.body.cityName;
						user.houseNo = dataPackage.body.houseNo;
						user.contactTel = dataPackage.body.contactTel;
						user.communityId = dataPackage.body.communityId;
						user.propCompanyId = dataPackage.body.propCompanyId;
						user.nickName = dataPackage.body.nickName;
						user.avatar = dataPackage.body.avatar;
						// commit() writes synchronously, so the updated user is stored under
						// "user" before the screen finishes.
						SharedPreferences.Editor sharedata = getSharedPreferences("PropertyManage", MODE_PRIVATE).edit();
						sharedata.putString("user", GSONUtils.toJson(user));
						sharedata.commit();
						AppToast.toastShortMessage(mContext, "申请成功！");
						mContext.finish();
					}else{
						AppToast.toastShortMessage(mContext, "申请失败！");
					}					
				} else {
					// A non-1 state shows the server's own error text.
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}
			@Override
			public void onStart() {
				dialog.show();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}

	
	
	/**
	 * 	根据所选择内容，跳转到相应页面。
	 */
	@Override
	public void onClick(View v) {
		// A single Intent is built per click and configured only by the branch taken.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.community_layout:
				// A community can be chosen only after a city; otherwise a popup of type 8 opens
				// without expecting a result.
				if(StringUtils.isEmptyAll(city_text)){
					intent.setClass(mContext, RegisterPopupActivity.class);
					intent.putExtra("popup_type", 8);
					startActivity(intent);
				} else {
					intent.setClass(mContext, CommunityListActivity.class);
					intent.putExtra("house_type", 1);
					intent.putExtra("cityid", cityid);
					startActivityForResult(intent, COMMUNITY_LIST);
				}
				break;
			case R.id.houseid_layout:
				// A house can be chosen only after a community; otherwise a popup of type 9 opens.
				if(StringUtils.isEmptyAll(community_text)){
					intent.setClass(mContext, RegisterPopupActivity.class);
					intent.putExtra("popup_type", 9);
					startActivity(intent);
				} else {
					intent.setClass(mContext, CommunityListActivity.class);
					intent.putExtra("house_type", 2);
					intent.putExtra("communityId", communityId);
					startActivityForResult(intent, HOUSENO_LIST);
				}
				break;
			case R.id.city_layout:
				intent.setClass(mContext, CityListActivity.class);
				startActivityForResult(intent, RANGE_CITY);
				break;
			case R.id.register:
				// A fresh User is created on every submit, so values from an earlier failed
				// attempt do not carry over.
				user = new User();
				initGetText();
				if (verification()) {
					loadData();
					
				}	
				break;
			}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = new Intent();
		// The requestCode is ignored; the branch is chosen by the result code the picker returns,
		// and a null data intent leaves all state unchanged.
		switch (resultCode) {
		case RANGE_CITY:
			if(data!= null){
				// Choosing a city clears the community name and opens the community picker right
				// away, making the three choices a chain.
				city_text = data.getStringExtra("range_city");
				cityid = data.getIntExtra("range_cityid", -1);
				city.setText(city_text);
				community_text=null;						
				// communityId is read from the city result and becomes -1 when that extra is
				// absent.
				communityId = data.getIntExtra("communityId", -1);
				community.setText(community_text);	
				
				intent.setClass(mContext, CommunityListActivity.class);
				intent.putExtra("house_type", 1);				
				intent.putExtra("cityid", cityid);
				startActivityForResult(intent,COMMUNITY_LIST);

			}
			break;
		case COMMUNITY_LIST:
			if(data!= null){
				// Choosing a community clears the house number and sets houseId to "0" until a
				// house is picked, then opens the house picker for the new communityId.
				community_text=data.getStringExtra("communityName");
				communityId = data.getIntExtra("communityId", -1);
				community.setText(community_text);
				
				house_number_text = null;
				houseId="0";
				house_number.setText(house_number_text);
				
				intent.setClass(mContext, CommunityListActivity.class);				
				intent.putExtra("house_type", 2);
				intent.putExtra("communityId", communityId);
				startActivityForResult(intent,HOUSENO_LIST);
		

			}
			break;
		case HOUSENO_LIST:
			if(data!= null){
				// The last step of the chain, which stores the house name for display and its id
				// for loadData.
				house_number_text=data.getStringExtra("houseNo");
				houseId = data.getStringExtra("houseId");			
				house_number.setText(house_number_text);	

			}
			break;
		}
	}
	
	
}
