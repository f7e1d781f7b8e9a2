/*
 * Shows the signed-in user's profile. onCreate reads the launch mode from the intent, sets up the
 * header, then posts the current userId to the profile service. A successful reply fills the views
 * through initData. It is also copied onto the current User, which is saved as JSON under the
 * "user" key of the "PropertyManage" preferences. The edit button opens EditInfoActivity with the
 * last received profile, and a matching result triggers a fresh load. jump_type decides whether
 * the header shows a back arrow and whether Back just closes the screen or exits the app on a
 * second quick press.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.app.AppManager;
import com.velnofen.propertymanage.bean.IUserInfoBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

/**
 * 个人中心
 * 
 */
public class UserInfoActivity extends BaseActivity {
	private static final String TAG = "UserInfoActivity";
	@ViewInject(id = R.id.head)
	private ImageView head;
	@ViewInject(id = R.id.username)
	private TextView username;
	@ViewInject(id = R.id.textView1)
	private TextView textView1;
	@ViewInject(id = R.id.id_text)
	private TextView id_text;
	@ViewInject(id = R.id.birthday_text)
	private TextView birthday_text;
	@ViewInject(id = R.id.address_text)
	private TextView address_text;
	@ViewInject(id = R.id.sex)
	private TextView sex;
	@ViewInject(id = R.id.name)
	private TextView name;
	@ViewInject(id = R.id.id)
	private TextView id;
	@ViewInject(id = R.id.birthday)
	private TextView birthday;
	@ViewInject(id = R.id.phone_text)
	private TextView phone_text;
	@ViewInject(id = R.id.phone)
	private TextView phone;
	@ViewInject(id = R.id.address)
	private TextView address;
	@ViewInject(id = R.id.name_layout)
	private LinearLayout name_layout;
	@ViewInject(id = R.id.id_layout)
	private LinearLayout id_layout;
	@ViewInject(id = R.id.birthday_layout)
	private LinearLayout birthday_layout;
	@ViewInject(id = R.id.phone_layout)
	private LinearLayout phone_layout;
	@ViewInject(id = R.id.address_layout)
	private LinearLayout address_layout;
	@ViewInject(id = R.id.editinfo)
	private Button editinfo;

	/**
	 * Last profile received from the server; it stays null until the first successful load and is
	 * the object handed to the edit screen.
	 */
	private IUserInfoBean userinfo;
	/**
	 * User record that the profile fields are written onto before it is stored in preferences.
	 */
	private User userInfo;

	private TextView title;
	private ImageView back_left;
	/**
	 * Read from the "userinfo_jump_type" extra: 1 shows the back arrow and makes Back a plain
	 * finish, while any other value, default -1, hides the arrow and enables the double-press
	 * exit.
	 */
	private int jump_type = -1;
	/**
	 * Time of the last Back press; being static, it is shared by every instance of this screen.
	 */
	private static long firstTime = 0l;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		// Must be read before Title(), which branches on it.
		jump_type = getIntent().getIntExtra("userinfo_jump_type", -1);
		addOnClickListener(R.id.editinfo);
		Title();
		initAction();

		loadData();
	}

	public void Title() {
		String TITLE = getResources().getString(R.string.userinfo);
		title = (TextView) findViewById(R.id.header_htv_subtitle);
		title.setText(TITLE);
		back_left = (ImageView) findViewById(R.id.back_left);
		if (jump_type == 1) {
			back_left.setVisibility(View.VISIBLE);
			initTitle();
		} else {
			back_left.setVisibility(View.GONE);
		}
		initAction();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		// getCurrentUser() is dereferenced directly, so a signed-in user must already exist when
		// this runs.
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userInfo", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<IUserInfoBean>> token = new TypeToken<Message<IUserInfoBean>>() {
				};
				Message<IUserInfoBean> dataPackage = GSONUtils.fromJson(data, token);
				// State 1 means success; any other state shows the server's errMsg as a short
				// toast and leaves the views unchanged.
				if (dataPackage.state == 1) {
					initData(dataPackage.body);
					userinfo = dataPackage.body;
					userInfo  = new User();
					// The new User is replaced straight away, so the field writes below go to
					// whatever getCurrentUser() returns.
					userInfo = getCurrentUser();

					userInfo.avatar = userinfo.avatar;
					userInfo.nickName = userinfo.nickName;
					userInfo.realName = userinfo.realName;
					userInfo.idCardNo = userinfo.idCardNo;
					// Maps the display text back to a code: 1 when sex equals this literal, 2 for
					// any other text; a null sex throws here.
					userInfo.sex = userinfo.sex.equals("男") ? 1 : 2;
					userInfo.birthday = userinfo.birthday;
					userInfo.contactTel = userinfo.contactTel;
					userInfo.address = userinfo.address;
					
					// commit() writes synchronously, so the updated user JSON is stored before
					// onSuccess returns.
					SharedPreferences.Editor editor = getSharedPreferences("PropertyManage", MODE_PRIVATE).edit();
					editor.putString("user",
							GSONUtils.toJson(userInfo));
					editor.commit();
				} else {
					AppToast.toastShortMessage(mContext, dataPackage.errMsg);
				}
			}

			@Override
			public void onStart() {
				// The progress dialog opens when the request starts and closes in onFinish, which
				// the handler calls after either success or failure.
				dialog.show();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}

	private void initData(IUserInfoBean iUserInfoBean) {
		ImageLoader.getInstance().displayImage(iUserInfoBean.avatar, head,
				ImageLoadOptions.getHeaderOptions());
		username.setText(iUserInfoBean.nickName);
		// Sex and age share one view, e.g. an age of 30 shows as the sex text, a space, then
		// "30岁".
		sex.setText(iUserInfoBean.sex + " " + iUserInfoBean.age + "岁");
		name.setText(iUserInfoBean.realName);
		id.setText(iUserInfoBean.idCardNo);
		birthday.setText(iUserInfoBean.birthday);
		phone.setText(iUserInfoBean.contactTel);
		address.setText(iUserInfoBean.address);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: a reload happens only when the child returns
		// result 2004 with a non-null Intent.
		switch (resultCode) {
		case 2004:
			if (data != null) {
				loadData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.editinfo:
			intent.setClass(mContext, EditInfoActivity.class);
			intent.putExtra("userinfo", userinfo);
			// 2004 is passed here as the request code, while onActivityResult checks the same
			// number as the result code.
			startActivityForResult(intent, 2004);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (jump_type == 1) {
			finish();
		} else {
			// A second press within 2000 ms of the previous one exits; e.g. presses at t=1000 and
			// t=2500 exit, but a second press at t=3100 only shows the toast.
			if (firstTime + 2000 > System.currentTimeMillis()) {
				AppManager.getAppManager().finishAllActivity();
				// All tracked activities are finished before the process is killed.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				AppToast.toastShortMessage(this, "再按一次退出程序");
			}
		}
		// Updated on every press, including the plain-finish path, so the next press is timed from
		// this one.
		firstTime = System.currentTimeMillis();
	}
}
