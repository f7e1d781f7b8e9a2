/*
 * Shows a repair-category picker and sends the choice back through setResult with
 * Constant.RANGE_REPAIR. The label goes under "repair_text" and its number, 1 to 4, under
 * "repair_type". onCreate checks the button matching the incoming "repair_type" before the change
 * listener is attached. Either a pick or a back press sets the result and finishes.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnofen.propertymanage.R;
import com.velnofen.propertymanage.constant.Constant;

/**
 * 维修弹出框界面
 */
public class PopRepairActivity extends BaseActivity{
	private RadioGroup repair_type_radio;
	private RadioButton repair_1;
	private RadioButton repair_2;
	private RadioButton repair_3;
	private RadioButton repair_4;
	private RadioButton repair_type;
	private String input;
	/**
	 * Holds 1 to 4 for the four categories; it stays -1 when the caller sent no "repair_type" or a
	 * value outside 1 to 4.
	 */
	private int input_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_repair);
		
		input_type = getIntent().getIntExtra("repair_type", -1);//默认为-1
		
		repair_1 = (RadioButton) findViewById(R.id.repair_1);
		repair_2 = (RadioButton) findViewById(R.id.repair_2);
		repair_3 = (RadioButton) findViewById(R.id.repair_3);
		repair_4 = (RadioButton) findViewById(R.id.repair_4);		
		switch (input_type) {
		case 1:
			repair_1.setChecked(true);
			input = "电气项目";
			break;
		case 2:
			repair_2.setChecked(true);
			input = "排水项目";
			break;
		case 3:
			repair_3.setChecked(true);
			input = "装饰项目";
			break;
		case 4:
			repair_4.setChecked(true);
			input = "其他项目";
			break;
		default:
			break;
		}
		
		// Runs after the preselection above; attaching the listener first would make setChecked
		// call getInput and close the screen at once.
		getViews();
		setRadiogroup();
	}
	private void getViews(){
		
		repair_type_radio = (RadioGroup)findViewById(R.id.repair_type_radio);
	}
	/**
	 * 维修类型点击事件
	 * 
	 */
	private void setRadiogroup() {
		
		repair_type_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				getInput();
			}
		});
	}
	private void getInput(){
		
		repair_type = (RadioButton)findViewById(repair_type_radio.getCheckedRadioButtonId());
		// The label is mapped back to its number by exact text match; a label matching none of the
		// four keeps the previous input_type.
		input = repair_type.getText().toString();
		
		if (input.equals("电气项目")) 
			input_type = 1;
		else if (input.equals("排水项目")) 
			input_type = 2;
		else if (input.equals("装饰项目")) 
			input_type = 3;
		else if (input.equals("其他项目")) 
			input_type = 4;
		
		Intent intent = new Intent();
		intent.putExtra("repair_text", input);
		intent.putExtra("repair_type", input_type);
		setResult(Constant.RANGE_REPAIR, intent);
		finish();
	}
	/**
	 * 此事件回调方法只触发"返回"键，使得不会对该页面的值进行清空。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			Intent intent = new Intent();
			// With no known category, for example when nothing was passed in and nothing was
			// picked, back returns category 1 with its label.
			if (input_type == -1 || input_type == 0) {
				
				intent.putExtra("repair_text", "电气项目");
				intent.putExtra("repair_type", 1);
			} else {
				
				intent.putExtra("repair_text", input);
				intent.putExtra("repair_type", input_type);
			}
			setResult(Constant.RANGE_REPAIR, intent);
			finish();
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}
}
