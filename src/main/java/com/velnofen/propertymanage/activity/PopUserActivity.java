/*
 * Single-choice popup for the user range: as soon as a button in all_user_radio becomes checked,
 * its text is sent back under "range" with result code 1001 and the screen closes. Nothing is
 * checked beforehand, so a value is returned only after a tap.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnofen.propertymanage.R;

/**
 * 所有用户选择弹出框界面
 */
public class PopUserActivity extends BaseActivity{
	private RadioGroup all_user_radio;
	private RadioButton all_user;
	private String input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_user);
		
		getViews();
		setRadiogroup();
	}
	private void getViews(){
		
		all_user_radio = (RadioGroup)findViewById(R.id.all_user_radio);
	}
	/**
	 * 所有用户选择点击事件
	 * 
	 */
	private void setRadiogroup() {
		
		all_user_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				getInput();
			}
		});
	}
	private void getInput(){
		
		// The listener runs after the check, so getCheckedRadioButtonId gives the button just
		// chosen.
		all_user = (RadioButton)findViewById(all_user_radio.getCheckedRadioButtonId());
		input = all_user.getText().toString();
		
		Intent intent = new Intent();
		intent.putExtra("range", input);
		setResult(1001, intent);
		finish();
	}
}
