/*
 * Lets the logged-in user change the password. The release button runs verification, and only when
 * that passes does loadDataResult post the user id with the old and new passwords. verification
 * refreshes the three *_text fields through initGetText, so they hold the trimmed input from the
 * latest click. A successful reply opens LoginActivity and closes every activity AppManager holds,
 * so the user starts again from the login screen.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.app.AppManager;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.StringUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

/**
 * @file ChangePasswordActivity.java
 * @Description 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

	// 标题
	private TextView title;
	// 旧密码
	@ViewInject(id = R.id.old_pwd)
	private EditText old_pwd;
	/**
	 * Trimmed snapshot set by initGetText and read by verification and loadDataResult.
	 */
	private String old_pwd_text;
	@ViewInject(id = R.id.old_pwd_layout)
	private LinearLayout old_pwd_layout;
	// 新密码
	@ViewInject(id = R.id.new_pwd)
	private EditText new_pwd;
	private String new_pwd_text;
	@ViewInject(id = R.id.new_pwd_layout)
	private LinearLayout new_pwd_layout;
	// 密码确认
	@ViewInject(id = R.id.pwd_confirm)
	private EditText pwd_confirm;
	private String pwd_confirm_text;
	@ViewInject(id = R.id.pwd_confirm_layout)
	private LinearLayout pwd_confirm_layout;
	// 提交
	@ViewInject(id = R.id.release)
	private Button release;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content must be set before addOnClickListener and Title, which look up views in it.
		setContentView(R.layout.change_password);
		addOnClickListener(R.id.release);
		Title();
	}

	/**
	 * 动态给头部标题赋值
	 */
	public void Title() {
		// Title text comes from resources, then initTitle shows the back arrow that finishes this
		// screen.
		String TITLE = this.getResources().getString(R.string.update_pwd);
		title = (TextView) this.findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		initTitle();
	}

	/**
	 * 获取输入内容
	 */
	private void initGetText() {
		// Leading and trailing spaces are dropped, so " abc123 " counts as six characters.
		old_pwd_text = old_pwd.getText().toString().trim();
		new_pwd_text = new_pwd.getText().toString().trim();
		pwd_confirm_text = pwd_confirm.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release:
			// 验证
			if (verification()) {

				loadDataResult();
			}
			break;
		}
	}

	/**
	 * 信息验证
	 * 
	 * @return
	 */
	public boolean verification() {
		// Checks run in field order and stop at the first failure, which alone gets the error and
		// focus. For example, an empty old password is reported even if the confirmation also
		// differs.
		boolean result = true;
		initGetText();
		if (StringUtils.isEmptyAll(old_pwd_text)) {
			old_pwd.setError(getString(R.string.old_pwd)
					+ getString(R.string.username_null));
			old_pwd.requestFocus();
			result = false;
		} else if (old_pwd_text.length() < 6 || old_pwd_text.length() > 25) {
			old_pwd.setError(getString(R.string.username_lenght));
			old_pwd.requestFocus();
			result = false;
		} else if (StringUtils.isEmptyAll(new_pwd_text)) {
			new_pwd.setError(getString(R.string.new_pwd)
					+ getString(R.string.username_null));
			new_pwd.requestFocus();
			result = false;
		} else if (new_pwd_text.length() < 6 || new_pwd_text.length() > 25) {
			new_pwd.setError(getString(R.string.username_lenght));
			new_pwd.requestFocus();
			result = false;
		} else if (StringUtils.isEmptyAll(pwd_confirm_text)) {
			pwd_confirm.setError(getString(R.string.pwd_confirm)
					+ getString(R.string.username_null));
			pwd_confirm.requestFocus();
			result = false;
		} else if (pwd_confirm_text.length() < 6
				|| pwd_confirm_text.length() > 25) {
			pwd_confirm.setError(getString(R.string.username_lenght));
			pwd_confirm.requestFocus();
			result = false;
		} else if (!new_pwd_text.equals(pwd_confirm_text)) {
			new_pwd.setError(getString(R.string.pwd_check));
			new_pwd.requestFocus();
			result = false;
		}
		return result;
	}

	/**
	 * 提交密码修改
	 */

	private void loadDataResult() {
		RequestParams prams = new RequestParams();
		// The confirmation is not sent; it is only compared on the device.
		prams.put("userId", getCurrentUser().userId);
		prams.put("oldPassword", old_pwd_text);
		prams.put("newPassword", new_pwd_text);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userPasswordUpdate", prams,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						// BaseActivity's dialog shows while the request runs, and onFinish
						// dismisses it after success or failure.
						dialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
						};
						Message<Result> dataPackage = GSONUtils.fromJson(data,
								token);
						// Only state 1 with body.result 1 counts as success; both other cases
						// toast the server's errMsg.
						if (dataPackage.state == 1) {
							if (dataPackage.body.result == 1) {
								Intent intent = new Intent();
								AppToast.toastShortMessage(mContext, "修改成功！");
								intent.setClass(mContext, LoginActivity.class);
								intent.putExtra("jump_type", 1);
								// This screen finishes before LoginActivity starts with jump_type
								// 1. finishAllActivity then closes the activities AppManager has
								// registered, so the back stack does not lead back here.
								finish();
								startActivity(intent);
								AppManager.getAppManager().finishAllActivity();
							} else {
								AppToast.toastShortMessage(mContext,
										dataPackage.errMsg);
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A connection failure only shows a toast; the entered values stay for
						// another try.
						AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}
				});
	}

}
