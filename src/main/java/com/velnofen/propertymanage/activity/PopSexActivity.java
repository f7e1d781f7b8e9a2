/*
 * Gender picker: it checks the button whose text matches the "range" extra, "女" or "男", then sends
 * the first new pick back under "range" with result code 1001 and closes. The listener is attached
 * only after that preselection, so the initial setChecked does not end the screen.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnofen.propertymanage.R;

/**
 * 性别选择弹出框界面
 */
public class PopSexActivity extends BaseActivity{
	private RadioGroup sex_choice_radio;
	private RadioButton man;
	private RadioButton woman;
	private RadioButton sex;
	private String input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_sex);
		
		man = (RadioButton) findViewById(R.id.man);
		woman = (RadioButton) findViewById(R.id.woman);
		
		input = getIntent().getStringExtra("range");
		// Any other value leaves both buttons unchecked.
		if (input.equals("女")) 
			woman.setChecked(true);
		else if(input.equals("男")) 
			man.setChecked(true);
		
		getViews();
		setRadiogroup();
	}
	private void getViews(){
		
		sex_choice_radio = (RadioGroup)findViewById(R.id.sex_choice_radio);
	}
	/**
	 * 性别选择点击事件
	 * 
	 */
	private void setRadiogroup() {
		
		sex_choice_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				getInput();
			}
		});
	}
	private void getInput(){
		
		sex = (RadioButton)findViewById(sex_choice_radio.getCheckedRadioButtonId());
		// The value returned is the button's text, not its id.
		input = sex.getText().toString();
		
		Intent intent = new Intent();
		intent.putExtra("range", input);
		setResult(1001, intent);
		finish();
	}
}
