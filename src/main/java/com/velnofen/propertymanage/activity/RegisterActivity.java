/*
 * Runs the sign-up form: it gathers the typed fields, checks them in a fixed order, and then
 * either registers the account directly or hands the filled User to RegisterNextActivity. The
 * username is checked for uniqueness in the background each time its field loses focus, and the
 * result is kept in type, which both buttons consult. Sex comes back from PopSexActivity through
 * onActivityResult, and the birthday comes from a date dialog. Both are written straight into
 * userinfo, because initGetText only reads the text fields.
 */
package com.velnofen.propertymanage.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.StringUtils;

import java.util.Calendar;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class RegisterActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	private static final String TAG = "RegisterActivity";
	private ImageView back_left;
	/**
	 * Holds the sentinel "a" until a sex is picked; verification rejects the form while it is
	 * still "a", and the value is sent to the picker as the current choice.
	 */
	private String range = "a";
	
	@ViewInject(id = R.id.username)
	private EditText username_text;
	@ViewInject(id = R.id.pwd)
	private EditText pwd_text;
	@ViewInject(id = R.id.pwd_confirm)
	private EditText pwd_confirm_text;
	@ViewInject(id = R.id.nickname)
	private EditText nickname_text;
	@ViewInject(id = R.id.realname)
	private EditText realname_text;
	@ViewInject(id = R.id.id)
	private EditText id_text;
	@ViewInject(id = R.id.sex)
	private TextView sex_text;
	@ViewInject(id = R.id.birthday)
	private TextView birthday_text;
	@ViewInject(id = R.id.phone)
	private EditText phone_text;
	@ViewInject(id = R.id.address)
	private EditText address_text;
	/**
	 * The User is built up field by field from text input, dialogs and the picker result, and is
	 * then sent to the server or passed to the next screen.
	 */
	private User userinfo;

	private TextView title;
	private String address = "";
	private String pwd;
	private String pwd_confirm;
	/**
	 * Shared by the date dialog's starting value (today, at creation) and dateListener, which
	 * overwrites it with the picked date.
	 */
	private Calendar calendar = Calendar.getInstance();
	private DatePickerDialog date_dialog;
	/**
	 * Username check state: 0 means unchecked or pending, 1 means available, 2 means taken; only 2
	 * blocks the buttons.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		userinfo = new User();
		addOnClickListener(R.id.register, R.id.next, R.id.sex_layout,
				R.id.birthday_layout);
		date_dialog = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		username_text.setOnFocusChangeListener(this);

		Title();
	}

	/**
	 * Sets the header subtitle to the register string before running initTitle.
	 */
	public void Title() {
		String TITLE = getResources().getString(R.string.register);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);

		initTitle();
	}

	/**
	 * Must run before verification, which reads these fields; birthday and sex are left alone here
	 * because the dialogs set them.
	 */
	private void initGetText() {
		userinfo.userName = username_text.getText().toString().trim();
		pwd = pwd_text.getText().toString().trim();
		pwd_confirm = pwd_confirm_text.getText().toString().trim();
		userinfo.nickName = nickname_text.getText().toString().trim();
		userinfo.realName = realname_text.getText().toString().trim();
		userinfo.idCardNo = id_text.getText().toString().trim();
		userinfo.contactTel = phone_text.getText().toString().trim();
		userinfo.address = address_text.getText().toString().trim();
	}

	/**
	 * Tests rules in a fixed order and stops at the first failure, so only one error shows at a
	 * time, with focus moved to that field. Username and passwords need at least 6 characters, and
	 * the ID number needs 14 to 20 inclusive, so 13 fails and 18 passes. Address is never checked.
	 */
	public boolean verification() {
		boolean result = true;
		if (StringUtils.isEmptyAll(userinfo.userName)) {
			username_text.setError(getString(R.string.user)
					+ getString(R.string.username_null));
			username_text.requestFocus();
			result = false;
		} else if (userinfo.userName.length() < 6) {
			username_text.setError(getString(R.string.user)
					+ getString(R.string.username_lenght));
			username_text.requestFocus();
			result = false;
		} else if (StringUtils.isEmptyAll(pwd)) {
			pwd_text.setError(getString(R.string.pwd)
					+ getString(R.string.username_null));
			pwd_text.requestFocus();
			result = false;
		} else if (pwd.length() < 6) {
			pwd_text.setError(getString(R.string.pwd)
					+ getString(R.string.username_lenght));
			pwd_text.requestFocus();
			result = false;
		} else if (StringUtils.isEmptyAll(pwd_confirm)) {
			pwd_confirm_text.setError(getString(R.string.pwd_confirm)
					+ getString(R.string.username_null));
			pwd_confirm_text.requestFocus();
			result = false;
		} else if (pwd_confirm.length() < 6) {
			pwd_confirm_text.setError(getString(R.string.pwd_confirm)
					+ getString(R.string.username_lenght));
			pwd_confirm_text.requestFocus();
			result = false;
		} else if (!pwd.equals(pwd_confirm)) {
			pwd_confirm_text.setError(getString(R.string.pwd_check));
			pwd_confirm_text.requestFocus();
			result = false;
		} else if (StringUtils.isEmptyAll(userinfo.nickName)) {
			nickname_text.setError(getString(R.string.nickname)
					+ getString(R.string.username_null));
			nickname_text.requestFocus();
			result = false;
		} else if (StringUtils.isEmptyAll(userinfo.realName)) {
			realname_text.setError(getString(R.string.realname)
					+ getString(R.string.username_null));
			realname_text.requestFocus();
			result = false;
		} else if (StringUtils.isEmptyAll(userinfo.idCardNo)) {
			id_text.setError(getString(R.string.id)
					+ getString(R.string.username_null));
			id_text.requestFocus();
			result = false;
		} else if (!(userinfo.idCardNo.length() >= 14 && userinfo.idCardNo
						.length() <= 20)) {
			id_text.setError(getString(R.string.id_check));
			id_text.requestFocus();
			result = false;
		} else if (range.equals("a")) {
			AppToast.toastLongMessage(mContext, "请选择性别");
			result = false;
		} else if (StringUtils.isEmptyAll(userinfo.birthday)) {
			AppToast.toastLongMessage(mContext, "请选择出生日期");
			result = false;
		} else if (StringUtils.isEmptyAll(userinfo.contactTel)) {
			phone_text.setError(getString(R.string.phone)
					+ getString(R.string.username_null));
			phone_text.requestFocus();
			result = false;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.sex_layout:// 选择性别对话框
			Intent range_intent = new Intent(mContext, PopSexActivity.class);
			range_intent.putExtra("range", range);
			startActivityForResult(range_intent, 1001);
			break;
		case R.id.birthday_layout:
			date_dialog.show();
			break;
		case R.id.register:
			initGetText();
			// Because only type 2 blocks, a username whose uniqueness check is still pending (type
			// 0) or failed on the network is let through.
			if (verification()) {
				userinfo.password = pwd;
				if (type != 2) {
					loadData();
				} else {
					username_text.setError("用户名已存在");
					username_text.requestFocus();
				}
			}
			break;
		// Same checks as register, but the User, with its password set, goes to
		// RegisterNextActivity with jump_type 1 instead of being posted here.
		case R.id.next:
			initGetText();
			if (verification()) {
				userinfo.password = pwd;
				if (type != 2) {
					intent.setClass(mContext, RegisterNextActivity.class);
					intent.putExtra("jump_type", 1);
					intent.putExtra("userInfo", userinfo);
					startActivity(intent);
				} else {
					username_text.setError("用户名已存在");
					username_text.requestFocus();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends every User field as a form post with a user. prefix; the dialog is shown in onStart
	 * and dismissed in onFinish, whether the call succeeds or fails.
	 */
	private void loadData() {

		RequestParams params = new RequestParams();
		params.put("user.userName", userinfo.userName);
		params.put("user.password", userinfo.password);
		params.put("user.nickName", userinfo.nickName);
		params.put("user.realName", userinfo.realName);
		params.put("user.idCardNo", userinfo.idCardNo);
		params.put("user.sex", userinfo.sex);
		params.put("user.birthday", userinfo.birthday);
		params.put("user.contactTel", userinfo.contactTel);
		params.put("user.address", userinfo.address);
		System.out.println("url = http://203.0.113.10:8080/WGBServices/api/userRegister");
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userRegister", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<User>> token = new TypeToken<Message<User>>() {
				};
				Message<User> dataPackage = GSONUtils.fromJson(data, token);
				// A state of 1 means success: the returned user is saved as JSON under key user in
				// the PropertyManage preferences, and then community selection opens. commit
				// writes synchronously, so the data is stored before the next screen starts. Any
				// other state shows the server's errMsg.
				if (dataPackage.state == 1) {
					user = dataPackage.body;
					SharedPreferences sharedPreferences = getSharedPreferences("PropertyManage",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();

					editor.putString("user", GSONUtils.toJson(user));
					editor.commit();

					Intent intent = new Intent();
					intent.setClass(mContext,
							RegisterSelectCommunityActivity.class);
					RegisterActivity.this.startActivity(intent);
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Asks the server whether userinfo.userName is free; the reply arrives later and only updates
	 * type and the field's error, with no progress dialog.
	 */
	private void userCkeck() {
		RequestParams params = new RequestParams();
		params.put("userName", userinfo.userName);
		System.out.println("arg2 = " + params);
		System.out.println("url = http://203.0.113.10:8080/WGBServices/api/userUnique");
		HttpUtil.get("http://203.0.113.10:8080/WGBServices/api/userUnique", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
				};
				Message<Result> dataPackage = GSONUtils.fromJson(data, token);
				if (dataPackage.state == 1) {
					// A body.result of 0 marks the name as taken (type 2) and shows the server's
					// errMsg on the field; any other value marks it available (type 1).
					if (dataPackage.body.result == 0) {
						type = 2;
						username_text.setError(dataPackage.errMsg);
						username_text.requestFocus();
					} else {
						type = 1;
					}

				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 生日选择
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		// Sets the chosen date into calendar, then formats it with sDateFormat, so the shown text
		// and userinfo.birthday are always the same string.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			birthday_text.setText(sDateFormat.format(calendar.getTime()));
			userinfo.birthday = sDateFormat.format(calendar.getTime());
			date_dialog.dismiss();
		}
	};

	/**
	 * Reacts only when the username field loses focus. It re-reads the name, resets type to 0 and
	 * starts a new uniqueness check, so an edited name is never judged by an older result.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.username:
			if (username_text.hasFocus()) {

			} else {
				userinfo.userName = username_text.getText().toString().trim();
				type = 0;
				userCkeck();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode rather than requestCode. Only 1001 with non-null data is handled,
		// and the returned label is shown as is.
		switch (resultCode) {
		case 1001:
			if (data != null) {
				range = data.getStringExtra("range");
				sex_text.setText(range);
				// One label maps to sex 1, the other to 2, and any other string to 0; verification
				// only checks that range is no longer "a", so sex 0 can still be submitted.
				if (range.equals("男")) {
					userinfo.sex = 1;
				} else if (range.equals("女")) {
					userinfo.sex = 2;
				} else {
					userinfo.sex = 0;
				}
			}
			break;
		default:
			break;
		}
	}
}
