/*
 * Shows a fixed message inviting the user to register, with a visible cancel button. Cancel closes
 * the dialog, and the other button opens the registration screen and then closes this one.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RegisterPopActivity extends BaseActivity 
{
	private TextView register_popup;
	private Button cancel;
	private String popup_content;
	private int popup_type;
	 SpannableString msp =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_popup);
		cancel=(Button) findViewById(R.id.cancel);
		register_popup = (TextView) findViewById(R.id.register_popup);
		addOnClickListener(R.id.cancel, R.id.go_register);
		textshow();
	}
	

	/**
	 * The content is always the first_register string; popup_type and msp are not read here.
	 */
	private void textshow(){
				cancel.setVisibility(View.VISIBLE);
				popup_content = getResources().getString(R.string.first_register);
				register_popup.setText(popup_content);
			}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.go_register:
			// Finishing after starting the registration screen means Back from there skips this
			// prompt.
			intent.setClass(mContext, RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
