/*
 * Stand-in for the payment SDK's PayTask (com.alipay.sdk.app), a billing service that is not
 * rebuilt here: no payment can be made, so every payment answers unpaid (status 4000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={支付服务不可用，订单未支付};result={}";
	}
}
