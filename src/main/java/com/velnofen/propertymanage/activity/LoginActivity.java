/*
 * Handles sign-in and its saved settings. onCreate restores the "login" preference map into the
 * fields and checkboxes; when auto-login is ticked and no jump_type extra was passed, it validates
 * and submits at once, as the login button does through onClick. loadData posts the name and
 * password. On success it stores the user as JSON, rewrites the saved login map, registers the
 * user's id as a push alias through mHandler and opens TabActivity. The two checkboxes are linked
 * so that auto-login pulls remember-password on with it.
 */
package com.velnofen.propertymanage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.jpush.ExampleUtil;
import com.velnofen.propertymanage.tabhost.TabActivity;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ShareService;
import com.velnofen.propertymanage.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity {

	private EditText username_Text;
	private EditText password_Text;
	private CheckBox pwd_remember;
	private CheckBox auto_login;
	private ShareService service;
	/**
	 * Saved login settings read in onCreate. Once the map is non-empty, all four keys must be
	 * present, because they are read with toString() and cast to Boolean.
	 */
	Map<String, ?> map = null;

	/**
	 * Trimmed field values, captured just before verification() and reused by loadData and its
	 * success handler.
	 */
	private String username;
	private String password;
	private static final String TAG = "LoginActivity";
	
	/**
	 * Read from the launching intent. 0, the default when the extra is absent, allows auto-login;
	 * any other value suppresses it.
	 */
	private int jump_type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		service = new ShareService(this);

		addOnClickListener(R.id.register, R.id.login, R.id.login_over);

		username_Text = (EditText) this.findViewById(R.id.username);
		password_Text = (EditText) this.findViewById(R.id.pwd);

		initCheckbox();

		map = service.getSharePreference("login");

		if (map != null && !map.isEmpty()) {
			username_Text.setText(map.get("username").toString());
			password_Text.setText(map.get("password").toString());
			pwd_remember.setChecked((Boolean) map.get("rememberpsd"));
			auto_login.setChecked((Boolean) map.get("autologin"));
		}
		
		jump_type = getIntent().getIntExtra("jump_type", 0);
		// Auto-login needs both the restored checkbox and jump_type 0, so a screen that sends a
		// non-zero jump_type lands here with no immediate request.
		if (auto_login.isChecked() && jump_type == 0) {

			username = username_Text.getText().toString().trim();
			password = password_Text.getText().toString().trim();

			if (verification()) {
				loadData();
			}
		}

	}
	/**
	 * Couples the checkboxes: ticking auto-login also ticks remember-password, and unticking
	 * remember-password clears auto-login. Unticking auto-login leaves remember-password as it
	 * was.
	 */
	private void initCheckbox() {
		auto_login = (CheckBox) this.findViewById(R.id.auto_login);
		auto_login
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 自动登陆
						if (auto_login.isChecked())
							pwd_remember.setChecked(isChecked);
					}
				});

		pwd_remember = (CheckBox) this.findViewById(R.id.pwd_remember);
		pwd_remember
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 记住密码
						if (!pwd_remember.isChecked())
							auto_login.setChecked(false);
					}
				});

	}
	
	/**
	 * Checks the username, then the password, and stops at the first problem with one toast:
	 * empty, or shorter than 6 characters. For example, username "abc12" (5 characters) gives the
	 * length message and the password is never checked. Returns false on any failure.
	 */
	public boolean verification() {
		boolean go = true;
		if (StringUtils.isEmptyAll(username)) {
			AppToast.toastLongMessage(mContext, getString(R.string.user)
					+ getString(R.string.username_null));
			go = false;
		} else if (username.length() < 6) {
			AppToast.toastLongMessage(mContext, getString(R.string.user)
					+ getString(R.string.username_lenght));
			go = false;
		} else if (StringUtils.isEmptyAll(password)) {
			AppToast.toastLongMessage(mContext, getString(R.string.pwd)
					+ getString(R.string.username_null));
			go = false;
		} else if (password.length() < 6) {
			AppToast.toastLongMessage(mContext, getString(R.string.pwd)
					+ getString(R.string.username_lenght));
			go = false;
		}

		return go;
	}
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("user.userName", username);
		params.put("user.password", password);
		// The response arrives on the handler callbacks below; onStart and onFinish bracket the
		// request with the shared progress dialog.
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userLogin", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext,
						"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u5f53\u524d\u7f51\u7edc\uff01");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				com.velnofen.propertymanage.bean.Message<User> dataPackage = GSONUtils.fromJson(data,
						new TypeToken<com.velnofen.propertymanage.bean.Message<User>>() {
						});

				Map<String, Object> map = new HashMap<String, Object>();
				// state 1 means the server accepted the login, and body then carries the User.
				if (dataPackage.state == 1) {
					user = dataPackage.body;
					SharedPreferences sp = getSharedPreferences(
							"PropertyManage", Context.MODE_PRIVATE);
					SharedPreferences.Editor edt = sp.edit();
					// The user is kept as JSON under "user" in the "PropertyManage" preferences,
					// separate from the "login" map saved below.
					edt.putString("user", GSONUtils.toJson(user));
					edt.commit();
					// Values saved in the end: the password only when remember is ticked. The
					// username is always saved, because the later put of username overrides the
					// blank one, and autologin always takes the checkbox state.
					if (pwd_remember.isChecked())
						map.put("password", password);
					else {
						map.put("username", "");
						map.put("password", "");
						map.put("autologin", false);
					}
					map.put("username", username);
					map.put("rememberpsd", pwd_remember.isChecked());
					map.put("autologin", auto_login.isChecked());
					service.saveSharePreference("login", map);
					// Called only from this success branch, after the user has been set.
					setAlias();
					/**
					 * 跳转到首页并将当前用户对象传送到下一个activity
					 */
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this.mContext, TabActivity.class);
					intent.putExtra("user", user);
					startActivity(intent);
					// finish() takes the login screen off the back stack once the user has been
					// handed to TabActivity.
					finish();
				} else {
					// A rejected login wipes all four saved values, so the next launch starts with
					// empty fields and no auto-login.
					map.put("username", "");
					map.put("password", "");
					map.put("rememberpsd", false);
					map.put("autologin", false);
					service.saveSharePreference("login", map);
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

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.register:// 注册账号
			intent.setClass(mContext, RegisterActivity.class);
			startActivity(intent);

			break;
		case R.id.login:// 登陆
			username = username_Text.getText().toString().trim();
			password = password_Text.getText().toString().trim();

			if (verification()) {
				loadData();
			}

			break;
		case R.id.login_over:// 离线登陆
			intent.setClass(mContext, RegisterSelectCommunityActivity.class);
			intent.putExtra("jump_type", 2);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Uses the current user's userId as the push alias and routes the request through mHandler, so
	 * first attempts and retries share one path.
	 */
	private void setAlias(){
    	String alias = getCurrentUser().userId;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
	
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Handles the result of alias registration. Code 0 needs nothing. Code 6002 re-sends the same
	 * alias after 1000 * 60 = 60000 ms, if the device is connected. Any other code only builds a
	 * message string.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs = null;
			switch (code) {
			case 0:
				break;
			case 6002:
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
			}
		}
	};
	    
	/**
	 * Same handling as mAliasCallback, but it re-sends the tag set through MSG_SET_TAGS.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs = null;
			switch (code) {
			case 0:
				break;
			case 6002:
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
			}
		}
	};
	    
	/**
	 * Created with the activity on the main thread, so registration calls and delayed retries run
	 * there. MSG_SET_ALIAS passes only an alias and MSG_SET_TAGS only tags, with the other
	 * argument null.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;
			}
		}
	};
	
}
