/*
 * Shows the side menu as a window stretched to the full screen width. The menu shows the current
 * user's nickname and avatar. onCreate sets up click handling for the menu entries, then initshow
 * hides either the guest entries or the signed-in entries, depending on the user's role. Each
 * handled entry acts and then closes the menu, and any touch that no view consumes also closes it.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.app.AppManager;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 菜单
 */
public class MenuActivity extends  BaseActivity{
	@ViewInject(id=R.id.menu_header)
	private ImageView  menu_header; //菜单头部
	@ViewInject(id=R.id.nickname)
	private TextView nickname_text; //昵称
	@ViewInject(id=R.id.view)
	private View view;  //线
   @ViewInject(id=R.id.right_view)
   private View right_view;  //线
    
   @ViewInject(id=R.id.right_login)
	private TextView right_login; //未登录登录
    @ViewInject(id=R.id.right_register)
    private TextView right_register; //未登录注册
	@ViewInject(id=R.id.right_update_pwd)
	private TextView right_update_pwd; //修改密码
	@ViewInject(id=R.id.right_version)
	private TextView right_version; //版本更新
	@ViewInject(id=R.id.right_about)
	private TextView right_about; //关于我们
	@ViewInject(id=R.id.right_login_off)
	private TextView right_login_off; //安全退出
	@ViewInject(id=R.id.head_layout)
	private LinearLayout head_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		addOnClickListener(R.id.right_login,R.id.right_register,R.id.right_update_pwd,R.id.right_version,R.id.right_about,R.id.right_login_off,R.id.head_layout);
		nickname_text.setText(getCurrentUser().nickName);
		// The avatar loads through Universal Image Loader, with options built around the
		// default_user drawable.
		ImageLoader.getInstance().displayImage(getCurrentUser().avatar, menu_header,ImageLoadOptions.getHeaderOptions(R.drawable.default_user));
		// initshow toggles views from the menu layout, so it has to run after setContentView.
		initshow();
	}
	
	@Override
	protected void onResume() {
		// The window is widened to the display width on every resume, while its height stays at
		// whatever the window attributes already hold.
		DisplayMetrics dm = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(dm);//获取显示窗口对象
		  getWindow().setLayout(dm.widthPixels, this.getWindow().getAttributes().height);//设置弹出窗体的大小
		super.onResume();
	}
	
	
	/**
	 * 初始化显示信息
	 */
	private void initshow(){
		   // Role 3 gets the guest view: no header, change-password, logout or divider line. Any
		   // other role keeps those and loses the login and register entries with their divider.
		   if (getCurrentUser().role == 3) {//游客
			    head_layout.setVisibility(View.GONE);
			    right_update_pwd.setVisibility(View.GONE);
			    right_login_off.setVisibility(View.GONE);
			    view.setVisibility(View.GONE);
		} else {//登陆
			right_login.setVisibility(View.GONE);
			right_view.setVisibility(View.GONE);
			right_register.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so tapping an area
	 * outside the menu entries closes the menu.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	 
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		// Login starts LoginActivity with jump_type 1. It then finishes this menu and calls
		// AppManager.finishAllActivity.
		case R.id.right_login://登陆
			intent.setClass(mContext, LoginActivity.class);
			intent.putExtra("jump_type", 1);
			startActivity(intent);
			finish();
			AppManager.getAppManager().finishAllActivity();
			break;
		case R.id.right_register://注册
			intent.setClass(mContext, RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.right_update_pwd://修改密码
			intent.setClass(mContext, ChangePasswordActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.right_version:
			AppToast.toastShortMessage(mContext, "您已是最新版本！");
			finish();
			break;
		case R.id.right_about://关于我们
			intent.setClass(mContext, AboutActivity.class);
			startActivity(intent);
			finish();
			break;
		// Logout shows its toast and finishes the menu before starting LoginActivity with
		// jump_type 1, then calls finishAllActivity. This is the reverse of the login entry's
		// start-then-finish order.
		case R.id.right_login_off://退出
			intent.setClass(mContext, LoginActivity.class);
			intent.putExtra("jump_type", 1);
			AppToast.toastShortMessage(mContext, "退出成功");
			finish();
			startActivity(intent);
			AppManager.getAppManager().finishAllActivity();
			break;
		default:
			break;
		}
	}
}
