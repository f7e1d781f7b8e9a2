/*
 * Shows the order from the payinfo extra and starts paying at once. pay builds the request string
 * on the main thread, runs the blocking PayTask.pay on a new thread, and posts the raw result back
 * to the main looper. There getResultStatus extracts the status code, and showResult opens the
 * matching result screen with the order and that code, then closes this one.
 */
package com.velnofen.propertymanage.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velnofen.propertymanage.activity.BaseActivity;
import com.velnofen.propertymanage.activity.PayOverActivity;
import com.velnofen.propertymanage.activity.PayResultActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.bean.OrderResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 支付宝支付界面：按服务器下的订单（payinfo）拼出支付请求，在子线程中交给支付宝SDK，
 * 再按返回的 resultStatus 跳到结果页：有 FeeId 的是物业费/停车费，跳 PayResultActivity；
 * 否则是商品订单，跳 PayOverActivity。
 */
public class PayDemoActivity extends BaseActivity {

	private OrderResult info;
	/** 缴费的账单ID，商品订单没有 */
	private String FeeId;
	/** 费用类型："2" 停车费，其他为物业费（PayResultActivity 的约定） */
	private String type;

	/**
	 * Tied to the main looper, so the result is handled and the next screen is started on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_external);

		// payinfo must be present, because the labels and the order string read its fields
		// directly.
		info = (OrderResult) getIntent().getSerializableExtra("payinfo");
		FeeId = getIntent().getStringExtra("FeeId");
		type = getIntent().getStringExtra("type");

		((TextView) findViewById(R.id.product_subject)).setText(info.subject);
		((TextView) findViewById(R.id.product_details)).setText(info.body);
		((TextView) findViewById(R.id.product_price)).setText("￥" + getFee());

		pay();
	}

	/**
	 * 调用SDK支付，支付是耗时操作，不能在主线程中进行
	 */
	private void pay() {
		final String payInfo = getOrderInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayDemoActivity.this);
				// Returns only after the payment flow ends, and the string is then parsed by
				// getResultStatus.
				final String result = alipay.pay(payInfo);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showResult(getResultStatus(result));
					}
				});
			}
		}).start();
	}

	/**
	 * 9000 为支付成功，其他（如 8000 等待确认、4000 失败、6001 取消）结果页都按未成功显示
	 */
	private void showResult(String resultStatus) {
		Intent intent = new Intent();
		if (FeeId == null) {
			intent.setClass(mContext, PayOverActivity.class);
		} else {
			intent.setClass(mContext, PayResultActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("FeeId", FeeId);
		}
		// The status travels as text, such as "9000", or as an empty string when none was found.
		intent.putExtra("jump_type", resultStatus);
		intent.putExtra("payinfo", info);
		startActivity(intent);
		// Finishing here keeps Back on the result page from returning to this screen.
		finish();
	}

	/**
	 * 拼接订单信息，签名由服务器给出，须URL编码
	 */
	private String getOrderInfo() {
		StringBuilder order = new StringBuilder();
		order.append("partner=\"").append(info.partner).append("\"");
		order.append("&seller_id=\"").append(info.seller_id).append("\"");
		order.append("&out_trade_no=\"").append(info.out_trade_no).append("\"");
		order.append("&subject=\"").append(info.subject).append("\"");
		order.append("&body=\"").append(info.body).append("\"");
		// Uses the same text as the price label, so 12.5 is sent as 12.50.
		order.append("&total_fee=\"").append(getFee()).append("\"");
		order.append("&notify_url=\"").append(info.notify_url).append("\"");
		order.append("&service=\"").append(info.service).append("\"");
		order.append("&payment_type=\"").append(info.payment_type).append("\"");
		order.append("&_input_charset=\"").append(info._input_charset).append("\"");
		order.append("&it_b_pay=\"").append(info.it_b_pay).append("\"");
		try {
			order.append("&sign=\"").append(URLEncoder.encode(info.sign, "UTF-8")).append("\"");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		order.append("&sign_type=\"").append(info.sign_type).append("\"");
		return order.toString();
	}

	private String getFee() {
		// Always two decimals, e.g. 3 gives 3.00.
		return new DecimalFormat("0.00").format(info.total_fee);
	}

	/**
	 * 从 resultStatus={9000};memo={...};result={...} 中取出 resultStatus
	 */
	private String getResultStatus(String result) {
		for (String item : result.split(";")) {
			if (item.startsWith("resultStatus={")) {
				// Takes what lies between the opening brace and the last closing brace, so
				// resultStatus={6001} yields 6001.
				return item.substring("resultStatus={".length(), item.lastIndexOf("}"));
			}
		}
		return "";
	}
}
