/*
 * Shows a confirmation dialog whose message, button labels and confirm action are all chosen by
 * the integer popup_type extra. Other extras supply the ids each action needs. onCreate reads the
 * extras and calls textshow to fill the layout. onClick then routes the confirm button through the
 * same popup_type to open another screen, place a phone call, close, or post one request to the
 * server. Every request handler parses the reply as Message<Result> and treats state 1 with
 * body.result 1 as success. Order and parcel confirmations then hand result code 2006 back to the
 * caller before finishing.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;

import org.apache.http.Header;

public class RegisterPopupActivity extends BaseActivity {

	private final static String TAG = "RegisterPopupActivity";

	private TextView title;
	private Button cancel;
	private Button go_register;
	private TextView register_popup;
	private String popup_content;
	private int popup_type;
	/**
	 * Styled message for types 3 and 6, where the phone number inside the sentence is coloured and
	 * tappable.
	 */
	SpannableString msp = null;
	private String orderId;
	private String itemId;
	private String h_phone;
	/**
	 * Number shown and dialled by the tappable span. Type 3 takes it from the current user and
	 * type 6 from the contactTel extra; the click handler reads this field when tapped.
	 */
	private String phone;
	private String realPicId;
	/**
	 * Holds -1 when the goodsId extra is absent, and is sent unchanged by the collected-goods
	 * delete.
	 */
	private int goodsId;
	private String collectionId;//待收物ID
	private String contactTel;//物管电话
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_popup);

		register_popup = (TextView) findViewById(R.id.register_popup);
		go_register = (Button) findViewById(R.id.go_register);

		// -1 when the extra is missing, which matches no branch in textshow, so the dialog closes
		// at once with an error toast.
		popup_type = getIntent().getIntExtra("popup_type", -1);
		orderId = getIntent().getStringExtra("orderId");
		itemId = getIntent().getStringExtra("itemId");
		h_phone = getIntent().getStringExtra("h_phone");
		realPicId = getIntent().getStringExtra("realPicId");
		collectionId = getIntent().getStringExtra("collectionId");
		contactTel = getIntent().getStringExtra("contactTel");
		goodsId = getIntent().getIntExtra("goodsId", -1);
		// Both buttons are routed to onClick below. The cancel button is only looked up into its
		// field by the types that hide it.
		addOnClickListener(R.id.cancel, R.id.go_register);

		// Must run after the extras are read, since every branch depends on popup_type and some
		// also need h_phone or contactTel.
		textshow();
	}

	/**
	 * Fills the message and relabels the confirm button according to popup_type. Type 1 keeps the
	 * layout's own button label, while types 3, 8 and 9 hide the cancel button so that only the
	 * confirm button remains.
	 */
	private void textshow() {
		if (popup_type == 1) {
			popup_content = getResources().getString(R.string.first_register);
			register_popup.setText(popup_content);
		} else if (popup_type == 2) {

			go_register.setText(getResources().getString(R.string.go_check));
			popup_content = getResources().getString(R.string.first_check);
			register_popup.setText(popup_content);
		} else if (popup_type == 3) {
			cancel = (Button) findViewById(R.id.cancel);
			cancel.setVisibility(View.GONE);
			go_register.setText(getResources().getString(R.string.yes));
			String apply_popup1 = getResources().getString(
					R.string.apply_popup1);
			String apply_popup2 = getResources().getString(
					R.string.apply_popup2);
			
			//需要显示物管电话
			phone = getCurrentUser().contactTel;
			
			// The number is spliced between two resource strings, so it starts at
			// apply_popup1.length(). For example, a 10-character prefix and an 11-digit number
			// give spans over characters 10 to 21.
			popup_content = apply_popup1 + phone + apply_popup2;
			msp = new SpannableString(popup_content);

			msp.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.app_bg_main_color)),
					apply_popup1.length(),
					apply_popup1.length() + phone.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Uses the same range as the colour span, so exactly the highlighted digits respond to
			// taps. ACTION_CALL places the call directly rather than opening the dialer.
			msp.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + phone));
					startActivity(intent);

				}
			}, apply_popup1.length(), apply_popup1.length() + phone.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			register_popup.setText(msp);
			// Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
			register_popup.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (popup_type == 4) {
			go_register.setText(getResources().getString(R.string.confirm));
			popup_content = getResources().getString(R.string.is_cancel_order);
			register_popup.setText(popup_content);
		} else if (popup_type == 5) {

			go_register.setText(getResources().getString(R.string.confirm));
			popup_content = getResources().getString(R.string.is_confirm_receipt);
			register_popup.setText(popup_content);
		} else if (popup_type == 6) {

			go_register.setText(getResources().getString(R.string.confirm));
			String apply_popup1 = getResources()
					.getString(R.string.refund_popup1);
			String apply_popup2 = getResources()
					.getString(R.string.refund_popup2);
			
			//需要显示物管电话
			phone = contactTel;
			// Unlike type 3, the number here comes from the contactTel extra, so the launching
			// screen has to supply it.
			popup_content = apply_popup1 + phone + apply_popup2;
			msp = new SpannableString(popup_content);

			msp.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.app_bg_main_color)),
					apply_popup1.length(),
					apply_popup1.length() + phone.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + phone));
					startActivity(intent);

				}
			}, apply_popup1.length(), apply_popup1.length() + phone.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			register_popup.setText(msp);
			register_popup.setMovementMethod(LinkMovementMethod.getInstance());

		} else if (popup_type == 7) {

			go_register.setText(getResources().getString(R.string.confirm));
			// h_phone is appended to the prompt and is also the number dialled when type 7 is
			// confirmed.
			popup_content = getResources().getString(R.string.is_phone)
					+ h_phone;
			register_popup.setText(popup_content);

		} else if (popup_type == 8) {
			cancel = (Button) findViewById(R.id.cancel);
			cancel.setVisibility(View.GONE);
			go_register.setText(getResources().getString(R.string.confirm));
			popup_content = getResources().getString(R.string.select_city_first);
			register_popup.setText(popup_content);
		} else if (popup_type == 9) {
			cancel = (Button) findViewById(R.id.cancel);
			cancel.setVisibility(View.GONE);
			go_register.setText(getResources().getString(R.string.confirm));
			popup_content = getResources().getString(R.string.select_community_first);
			register_popup.setText(popup_content);
		} else if (popup_type == 10) {
			go_register.setText(getResources().getString(R.string.confirm));
			popup_content = getResources().getString(R.string.goods_delete);
			register_popup.setText(popup_content);
		} else if (popup_type==11){
			// Types 11 to 13 set the text directly without keeping it in popup_content.
			go_register.setText(getResources().getString(R.string.confirm));
			register_popup.setText(getResources().getString(R.string.Expressdate));
		} else if (popup_type==12){
			go_register.setText(getResources().getString(R.string.confirm));
			register_popup.setText(getResources().getString(R.string.delete_sure));
		} else if (popup_type==13){
			go_register.setText(getResources().getString(R.string.confirm));
			register_popup.setText(getResources().getString(R.string.delete_sure_collection));
		} else {

			// Reached for -1 or any type above 13; finish() closes the dialog before it shows
			// anything useful.
			AppToast.toastShortMessage(this.mContext, "页面跳转出现错误！");
			finish();
		}
	}

	/**
	 * Cancel always just closes. The confirm button dispatches on popup_type: types 1 and 2 open
	 * another screen and close, and type 7 dials and stays open. Types 4 to 6 and 10 to 13 post a
	 * request whose handler decides whether to close, while types 3, 8, 9 and any other value
	 * simply close.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.go_register:
			if (popup_type == 1) {

				intent.setClass(mContext, RegisterActivity.class);
				startActivity(intent);

				finish();
			} else if (popup_type == 2) {

				intent.setClass(mContext, RegisterCheckActivity.class);
				// The check screen receives the current user's id as its userId extra.
				intent.putExtra("userId", this.getCurrentUser().userId);
				startActivity(intent);
				finish();
			} else if (popup_type == 3) {

				finish();
			} else if (popup_type == 4) {
				loadDataResult();
			} else if (popup_type == 5) {
				loadDataResult();
			} else if (popup_type == 6) {
				loadDataResult();
			} else if (popup_type == 7) {
				// The call starts immediately with the number from the h_phone extra; the dialog
				// remains on screen underneath.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + h_phone));
				startActivity(callIntent);
			} else if (popup_type == 10) {
				loadDataDeleteGoods();
			} else if (popup_type==11){
				loadDataExpress();
			} else if (popup_type==12){
				loadDataDeleteImage();
			} else if (popup_type==13){
				loadDataDeleteCollected();
			} else {
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Cancels the order in orderId for types 4 and 6, or confirms its receipt for type 5. Only
	 * these three types call this method, so url is always set before the post.
	 */
	private void loadDataResult() {
		RequestParams prams = new RequestParams();
		prams.put("userId", this.getCurrentUser().userId);
		prams.put("orderId", orderId);

		String url = null;
		if (popup_type == 4 || popup_type == 6) {
			url = "http://203.0.113.10:8080/WGBServices/api/userOrderCancel";// 用户游客取消订单接口
		}
		if (popup_type == 5) {
			url = "http://203.0.113.10:8080/WGBServices/api/userOrderConfirm";// 用户确认收货接口
		}
		HttpUtil.post(url, prams, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				// The progress dialog shows on start and is dismissed in onFinish, which the
				// library calls after success and failure alike.
				dialog.show();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
				};
				Message<Result> dataPackage = GSONUtils
						.fromJson(data, token);

				// state is the envelope status. A state other than 1 shows the server's errMsg,
				// while state 1 with a result other than 1 shows a generic failure toast. In both
				// cases the dialog stays open.
				if (dataPackage.state == 1) {
					if (dataPackage.body.result == 1) {
						if (popup_type == 4 || popup_type == 6) {
							AppToast.toastShortMessage(mContext,
									"取消成功！");
						}
						if (popup_type == 5) {
							AppToast.toastShortMessage(mContext,
									"确认收货成功！");
						}
						
						Intent intent = new Intent();
						
						// setResult must come before finish for 2006 to reach the caller's
						// onActivityResult. Closing through the cancel button sets no result here.
						setResult(2006, intent);
						mContext.finish();
					} else {
						AppToast.toastShortMessage(mContext,
								"操作失败！");
					}
				} else {
					AppToast.toastShortMessage(mContext,
							dataPackage.errMsg);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				// On a network failure the dialog stays open, so the user can confirm again or
				// cancel.
				AppToast.toastLongMessage(mContext,
						"网络连接失败，请检查当前网络！");
			}

		});
	}

	/**
	 * Type 11: confirms receipt of the collected parcel identified by collectionId. The envelope
	 * handling and the 2006 result are the same as in loadDataResult.
	 */
	private void loadDataExpress(){
		RequestParams params=new RequestParams();
		params.put("collectionId",collectionId);
		params.put("userId",getCurrentUser().userId);

		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/expCollectConfirm", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				dialog.show();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				TypeToken<Message<Result>> token = new TypeToken<Message<Result>>(){};
				Message<Result> dataPackage = GSONUtils.fromJson(data,token);
				if (dataPackage.state == 1) {
					if (dataPackage.body.result == 1) {
						AppToast.toastShortMessage(mContext,
								"确认签收成功！");
						Intent intent = new Intent();
						setResult(2006, intent);
						mContext.finish();
					} else {
						AppToast.toastShortMessage(mContext,
								"操作失败！");
					}
				} else {
					AppToast.toastShortMessage(mContext,
							dataPackage.errMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppToast.toastLongMessage(mContext,
						"网络连接失败，请检查当前网络！");
			}
		});
	}

	/**
	 * Type 10: deletes cart item itemId. No progress dialog is shown, and a state-1 reply whose
	 * result is not 1 leaves the dialog open without any message.
	 */
	private void loadDataDeleteGoods() {
		RequestParams params = new RequestParams();
		params.put("itemId", itemId);
		params.put("userId", this.getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCartItemDelete", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"网络连接失败，请检查当前网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
						};
						Message<Result> dataPackage = GSONUtils.fromJson(data,
								token);

						if (dataPackage.state == 1) {
							if (dataPackage.body.result == 1) {
								finish();
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}
				});
	}
	
	/**
	 * Type 12: deletes picture realPicId. On success it toasts and closes without setting a
	 * result.
	 */
	private void loadDataDeleteImage() {
		RequestParams params = new RequestParams();
		params.put("realPicId", realPicId);
		params.put("userId", this.getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/realPicDelete", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"网络连接失败，请检查当前网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
						};
						Message<Result> dataPackage = GSONUtils.fromJson(data,
								token);

						if (dataPackage.state == 1) {
							if (dataPackage.body.result == 1) {
								AppToast.toastLongMessage(mContext, "删除成功");
								finish();
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}
				});
	}
	
	/**
	 * Type 13: removes goodsId from the user's collected goods. goodsId is -1 if the extra was not
	 * passed.
	 */
	private void loadDataDeleteCollected() {
		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		params.put("userId", this.getCurrentUser().userId);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCollectedGoodsDelete", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"网络连接失败，请检查当前网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
						};
						Message<Result> dataPackage = GSONUtils.fromJson(data,
								token);
						if (dataPackage.state == 1) {
							if (dataPackage.body.result == 1) {
								AppToast.toastShortMessage(mContext, "删除成功");
								finish();
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}
				});
	}
	
	
	
	
}
