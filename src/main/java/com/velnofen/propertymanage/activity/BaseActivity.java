/*
 * Shared base for the app's screens. onCreate registers each activity with AppManager, records the
 * screen size and prepares two hidden loading dialogs; onDestroy dismisses one of them and
 * unregisters the activity. The header and back-button helpers look views up by id, so subclasses
 * call them after setContentView. The logged-in user is read from the "PropertyManage" preferences
 * into a static field that every activity instance shares. The toast helpers run on the UI thread
 * and reuse one Toast, and loadShopSataus posts the user's id to decide whether a cart indicator
 * is shown.
 */
package com.velnofen.propertymanage.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.app.AppApplication;
import com.velnofen.propertymanage.app.AppManager;
import com.velnofen.propertymanage.app.MessageDispatcher;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.bean.User;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.view.HeaderLayout;
import com.velnofen.propertymanage.view.RoundProgressBar;
import com.velnofen.propertymanage.view.SlidingMenu;
import com.velnofen.propertymanage.widget.LoadingViewHandler;
import com.velnofen.propertymanage.widget.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalActivity;

import org.apache.http.Header;

public class BaseActivity extends FinalActivity implements View.OnClickListener {

	public ProgressDialog dialog;
	/**
	 * mContext is this activity, so the dialogs and intents built in this class are bound to the
	 * activity rather than the application context.
	 */
	protected Activity mContext = this;
	public View centerView;
	protected static final String SLASH = "/";
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected MessageDispatcher mMessageDispatcher;
	protected HeaderLayout mHeaderLayout;
	protected LayoutInflater mInflater;
	AppApplication mApplication;
	SlidingMenu mSlidingMenu;
	public ProgressDialog pDialog;
	public MyProgressDialog progressDialog;
	public int cart_goods_num;
	private ImageView back_left;
	private ImageView menu_right;
	/**
	 * Static cache of the logged-in user, filled lazily by getCurrentUser and shared by every
	 * activity in the process.
	 */
	public static User user;
	/**
	 * Day-level pattern; the locale is fixed from the default when the class loads.
	 */
	public static SimpleDateFormat sDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());
	public static SimpleDateFormat sTimeFormat = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());
	private ImageView gwc_shop;
	private ImageView gwc_shop_ture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers first so that AppManager.finishAllActivity can close this screen; onDestroy
		// removes it again.
		AppManager.getAppManager().addActivity(this);
		mApplication = AppApplication.getInstance();
		DisplayMetrics metric = new DisplayMetrics();
		// Pixel size of the default display, read once here and not refreshed by this class
		// afterwards.
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		// Both dialogs are built now and left hidden, so subclasses can show them from network
		// callbacks without further setup.
		initDialog(mContext);
		mInflater = LayoutInflater.from(this);
		initProgressDialog(mContext);
		mMessageDispatcher = MessageDispatcher.getMessageInstance();
	}

	/**
	 * color is a color resource id passed to getResources().getColor, not an ARGB value. The
	 * current layout must contain back_ibtn, header_htv_subtitle and actionbar_layout, or
	 * findViewById returns null and the call throws.
	 */
	protected void initHeaderTitle(int color, String titleName) {

		ImageButton mPmnBackIbtn = (ImageButton) findViewById(R.id.back_ibtn);
		// The back button goes to this activity's onClick, which is empty here, so a subclass must
		// handle back_ibtn in its override for the button to do anything.
		mPmnBackIbtn.setOnClickListener(BaseActivity.this);
		TextView mPmnHeaderHtvSubtitle = (TextView) findViewById(R.id.header_htv_subtitle);
		mPmnHeaderHtvSubtitle.setText(titleName);
		RelativeLayout pmnActionbarLayout = (RelativeLayout) findViewById(R.id.actionbar_layout);
		pmnActionbarLayout.setBackgroundColor(getResources().getColor(color));
	}

	protected void initHeaderTitleForShop(String titleName) {
		ImageButton mPmnBackIbtn = (ImageButton) findViewById(R.id.back_ibtn);
		mPmnBackIbtn.setOnClickListener(BaseActivity.this);
		TextView mPmnHeaderHtvSubtitle = (TextView) findViewById(R.id.header_htv_subtitle);
		mPmnHeaderHtvSubtitle.setText(titleName);
	}

	/**
	 * Resolves the string resource and delegates to the String variant.
	 */
	protected void initHeaderTitle(int color, int titleName) {
		initHeaderTitle(color, getString(titleName));
	}

	// 显示返回按钮，点击关闭当前页面
	protected void initTitle() {
		// The back arrow must exist in the current layout; tapping it simply finishes this
		// activity.
		back_left = (ImageView) findViewById(R.id.back_left);
		back_left.setVisibility(View.VISIBLE);
		back_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mContext.finish();
			}
		});
	}

	/**
	 * Variant for a header inside an inflated view; it searches centerView instead of the window's
	 * content.
	 */
	protected void initBack(View centerView) {
		back_left = (ImageView) centerView.findViewById(R.id.back_left);
		back_left.setVisibility(View.VISIBLE);
		back_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mContext.finish();
			}
		});
	}

	protected void initAction() {
		// Opens MenuActivity on top of this screen, which stays on the back stack.
		menu_right = (ImageView) findViewById(R.id.meun);
		menu_right.setVisibility(View.VISIBLE);
		menu_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, MenuActivity.class);
				startActivity(intent);
			}
		});
	}

	public Activity getmContext() {
		return mContext;
	}

	public void initProgressDialog(Context context) {
		// The dialog is shown before setContentView and the lookup, then hidden at the end. When
		// onCreate returns it exists with progress 0 but is not visible.
		progressDialog = new MyProgressDialog(mContext);
		progressDialog.show();
		progressDialog.setContentView(R.layout.round_progress_bar);
		RoundProgressBar roundProgressBar = (RoundProgressBar) progressDialog
				.findViewById(R.id.roundProgressBar);
		roundProgressBar.setProgress(0);
		progressDialog.setRoundProgressBar(roundProgressBar);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.hide();
	}

	public void initDialog(Context context) {
		// Created with an empty message and hidden at once; the back key cancels it, a touch
		// outside does not.
		dialog = LoadingViewHandler.creteProgressDialog(mContext, "");
		dialog.hide();
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}

	/*************************************************
	 * 获取HeaderLayout管理中心************************************************
	 */

	public void initTopBarForOnlyTitle(String titleName) {
		// Expects a HeaderLayout with id common_actionbar in the current content view.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle(titleName);
	}

	public void initTopBarForBoth(String titleName, int rightDrawableId,
			String text, HeaderLayout.onRightImageButtonClickListener listener,
			HeaderLayout.onLeftImageButtonClickListener leftListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		// The left side always uses the back selector drawable, and both calls set the same
		// titleName.
		mHeaderLayout
				.setTitleAndLeftImageButton(titleName,
						R.drawable.base_action_bar_back_bg_selector,
						leftListener);
		mHeaderLayout.setTitleAndRightButton(titleName, rightDrawableId, text,
				listener);
	}

	// 获取用户信息
	public User getCurrentUser() {
		// Only the first call reads preferences, parsing the JSON stored under "user"; later calls
		// return the cached object even if preferences change.
		if (user == null) {
			user = GSONUtils.fromJson(
					getSharedPreferences("PropertyManage", MODE_PRIVATE).getString("user",
							null), User.class);
		}
		return user;
	}

	public void startAnimActivity(Class<?> cla) {
		startActivity(new Intent(this, cla));
	}

	public void startAnimActivity(Intent intent) {
		startActivity(intent);
	}

	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Does nothing when the window's soft input mode is exactly the hidden state, or when no
		// view has focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	Toast mToast;

	public void showThreadToast(final String text) {
		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {
				public void run() {
					// One Toast per activity is reused, so rapid calls replace the visible text
					// instead of queuing several toasts. The first message goes to makeText, later
					// ones through setText.
					if (mToast == null) {
						mToast = Toast.makeText(getApplicationContext(), text,
								Toast.LENGTH_SHORT);
					} else {
						mToast.setText(text);
					}
					mToast.show();
				}
			});
		}
	}

	/**
	 * Same reuse as showThreadToast, but takes a string resource id and has no empty check.
	 */
	public void showThreadImgToast(final int resId) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), resId,
							Toast.LENGTH_SHORT);
				} else {
					mToast.setText(resId);
				}
				mToast.show();
			}
		});
	}

	/**
	 * Unlike the other two dialogs, this one is not created in onCreate; pDialog stays null until
	 * a subclass calls this.
	 */
	public void initPDialog(Context context) {
		pDialog = new ProgressDialog(context);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the round progress dialog is dismissed here, after which the activity leaves
		// AppManager's list.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		AppManager.getAppManager().finishActivity(this);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T inflateView(final int layoutResID) {
		// Inflated with no parent, so the root's XML layout params are not applied. T is
		// unchecked, so a wrong type fails with ClassCastException at the caller.
		return (T) mInflater.inflate(layoutResID, null);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> List<T> addOnClickListener(final int... ids) {
		List<T> ts = new ArrayList<T>();
		// Each id must exist in the current layout, or findViewById returns null and
		// setOnClickListener throws. The returned list keeps the order of ids.
		for (int id : ids) {
			T t = (T) findViewById(id);
			ts.add(t);
			t.setOnClickListener(this);
		}
		return ts;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> List<T> addOnClickListenercenterView(
			final View vew, final int... ids) {
		List<T> ts = new ArrayList<T>();
		for (int id : ids) {
			// Same as addOnClickListener but searches vew, for views outside the activity's
			// content.
			T t = (T) vew.findViewById(id);
			ts.add(t);
			t.setOnClickListener(this);
		}
		return ts;
	}

	protected static void doCropPhotoBase(Uri inuri, Uri outuri, int w, int h,
			int outw, int outh, int requestCode, Activity context) {
		// Asks a camera crop activity to crop inuri to a w:h aspect, scale it to outw by outh
		// pixels and write a JPEG to outuri. With return-data false the image arrives through
		// outuri, and the result reaches the caller's onActivityResult with requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(inuri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", w); // 输出是X方向的比例
		intent.putExtra("aspectY", h);
		intent.putExtra("outputX", outw);// 输出X方向的像素
		intent.putExtra("outputY", outh);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Empty by default, so views registered through addOnClickListener do nothing unless a
	 * subclass overrides this.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * 根据条件显示购物车
	 */
	public void showshoppingcart() {
		/** 购物车 */
		gwc_shop = (ImageView) findViewById(R.id.gwc_shop);
		gwc_shop_ture = (ImageView) findViewById(R.id.gwc_shop_ture);
		// With role 3 both cart icons are hidden; any other role leaves them as the layout sets
		// them.
		if (getCurrentUser().role == 3) {
			gwc_shop.setVisibility(View.GONE);
			gwc_shop_ture.setVisibility(View.GONE);
		}
	}

	public void loadShopSataus() {
		// Looks the indicator up itself, so this works without calling showshoppingcart first.
		gwc_shop_ture = (ImageView) findViewById(R.id.gwc_shop_ture);
		RequestParams params = new RequestParams();
		// getCurrentUser must return a user here, or reading userId throws.
		params.put("userId", getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCartReminder", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
						};
						Message<Result> dataPackage = GSONUtils.fromJson(data,
								token);
						// With state 1, body.result 1 shows the indicator and any other value
						// hides it; any other state toasts errMsg.
						if (dataPackage.state == 1) {
							if (dataPackage.body.result == 1) {
								gwc_shop_ture.setVisibility(View.VISIBLE);
							} else {
								gwc_shop_ture.setVisibility(View.GONE);
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}

					// Network failures are ignored, leaving the indicator as it was.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}

					@Override
					public void onFinish() {
					}
				});
	}
}
