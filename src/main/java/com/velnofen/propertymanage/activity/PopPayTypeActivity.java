/*
 * Lets the user pick a payment method. Tapping either option returns that option's displayed text
 * as "range_pay" with result code Constant.RANGE_PAY, then closes the popup.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnofen.propertymanage.constant.Constant;

import net.tsz.afinal.annotation.view.ViewInject;

public class PopPayTypeActivity extends BaseActivity{
	
	@ViewInject(id = R.id.pop_image)
	private LinearLayout pop_image;
	
	/** 支付宝支付 */
	@ViewInject(id = R.id.alipay)
	private TextView alipay;
	/** 财付通支付 */
	@ViewInject(id = R.id.tenpay)
	private TextView tenpay;

	private String range_pay;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_pay_type);
		addOnClickListener(R.id.alipay, R.id.tenpay); 
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipay:
			// The label text itself is the result, so the caller receives exactly the string the
			// layout shows for the tapped option.
			range_pay = alipay.getText().toString();
			getInput();
			break;
		case R.id.tenpay:
			range_pay = tenpay.getText().toString();
			getInput();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 返回所选支付方式
	 */
	private void getInput(){
		Intent intent = new Intent();
		intent.putExtra("range_pay", range_pay);
		setResult(Constant.RANGE_PAY, intent);
		finish();
	}
	
}
