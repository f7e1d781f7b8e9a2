/*
 * Payment popup for one fee, whose FeeId and type (1 parking, 2 property) come from the intent.
 * The alipay button posts an order request to the endpoint for that type. On success it opens
 * PayDemoActivity with the order result, finishes itself and asks AppManager to close the fee
 * screen for that type. The tenpay button shows a toast and closes the popup. A touch anywhere on
 * all_layout also closes it, and onResume stretches the window to the full display width.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velnofen.propertymanage.alipay.PayDemoActivity;
import com.velnofen.propertymanage.app.AppManager;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.OrderResult;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;

public class PopPayActivity extends BaseActivity{
	
	@ViewInject(id = R.id.pop_image)
	private LinearLayout pop_image;
	
	@ViewInject(id = R.id.all_layout)
	private RelativeLayout all_layout;
	
	/** 支付宝支付 */
	@ViewInject(id = R.id.alipay)
	private Button alipay;
	/** 财付通支付 */
	@ViewInject(id = R.id.tenpay)
	private Button tenpay;

	private String FeeId;	
	
	private int range_pay = 0;
	
	
	private String TAG = PopPayActivity.class.getSimpleName();
	
	/**
	 * 1--停车费 2--物业费
	 */
	private int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_pay);
		
		FeeId = this.getIntent().getStringExtra("FeeId");
		
		// type is -1 when the extra is absent, which matches neither fee branch below.
		type = this.getIntent().getIntExtra("type", -1);
		
		
		addOnClickListener(R.id.alipay, R.id.tenpay); 
		
		// Any touch on the outer layout finishes the popup. Returning false leaves the event
		// unconsumed.
		all_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
	}
	
	
	
	@Override
	protected void onResume() {
		// Sets the window width to the display width in pixels and keeps the height from the
		// current window attributes, before super.onResume runs.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		getWindow().setLayout(dm.widthPixels, getWindow().getAttributes().height);
		super.onResume();
	}



	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.alipay:
			
			loadDataAlipay();
			
			break;
		case R.id.tenpay:
			
			AppToast.toastShortMessage(mContext, "此功能尚未实现");
			
			finish();
			
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 支付宝支付下单
	 */
	private void loadDataAlipay(){
		
		// url stays empty and no fee id is added when type is neither 1 nor 2.
		String url = "";
		
		RequestParams params = new RequestParams();
		// Both endpoints get the current user's community and user ids. Only the fee key differs:
		// parkFeeId for type 1 and propFeeId for type 2.
		params.put("communityId", getCurrentUser().communityId);
		params.put("userId", getCurrentUser().userId);
		
		if(type == 1){
			
			url = "http://203.0.113.10:8080/WGBServices/api/userParkFeePay";
			
			
			params.put("parkFeeId", FeeId);
			
		}else if (type == 2) {
			
			url = "http://203.0.113.10:8080/WGBServices/api/userPropFeePay";
			
			
			params.put("propFeeId", FeeId);
			
		}
		
		HttpUtil.post(url, params,new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				
				TypeToken<Message<OrderResult>> token = new TypeToken<Message<OrderResult>>() {};
				
				final Message<OrderResult> datePackage = GSONUtils.fromJson(data, token);
				
				// State 1 means the order was created and body holds the OrderResult. Any other
				// state only toasts errMsg and leaves the popup open.
				if(datePackage.state==1){
					
					Intent intent = new Intent();
					intent.setClass(mContext, PayDemoActivity.class);
					intent.putExtra("payinfo",datePackage.body);
					intent.putExtra("FeeId", FeeId);
					// The mapping is inverted here, so type 1 is sent as "2". Any other value,
					// including 2 and -1, is sent as "1".
					intent.putExtra("type", type == 1 ? "2" : "1");// 结果页以"2"表示停车费
					startActivity(intent);
					
					
					finish();
					
					
					// Type 1 closes StopPayActivity and type 2 closes PropertyAndStopActivity
					// through AppManager.
					if (type == 1) {
						AppManager.getAppManager().finishActivity(
								StopPayActivity.class);


					} else if (type == 2) {
						AppManager.getAppManager().finishActivity(
								PropertyAndStopActivity.class);
					}
					
					
				}else{
					AppToast.toastShortMessage(mContext,datePackage.errMsg);
				}
				
			}
			
			@Override
			public void onStart() {
				dialog.show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}
			
			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}
	
	
}
