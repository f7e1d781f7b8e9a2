/*
 * Range picker with no confirm step. The first change of the checked radio button returns that
 * button's label under "range" with code 1001 and closes the popup at once.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class PopRange extends BaseActivity {
	
	private RadioGroup community_radio;//--选择社区
	private RadioButton range_ours;
	
	private String input;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_range);
		
		getViews();
		
		setRadiogroup();
		
	}
	
	
	/**
	 * 社区选项view
	 */
	private void getViews(){
		
		community_radio = (RadioGroup) findViewById(R.id.community_radio);
		
	}
	
	/**
	 * 单选事件监听
	 */
	private void setRadiogroup(){
		 
		community_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Every checked-state change calls getInput, which finishes the activity, so only
				// the first selection reaches the caller.
				getInput();
			}
		});
		
		
	}

	/**
	 * 获取选中选项
	 */
	private void getInput(){
		
		// The checked button is looked up by the group's current checked id, and its label becomes
		// the returned value.
		range_ours = (RadioButton) findViewById(community_radio.getCheckedRadioButtonId());
		input = range_ours.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("range", input);
		setResult(1001, intent);
		finish();
	}
	
}
