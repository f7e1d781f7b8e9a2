/*
 * Shows a short option list read from a string-array resource chosen by the "express" extra: 2, 1,
 * 3 or 4. The pos extra is handed to the adapter as the highlighted item position. Leaving with
 * the back key returns the caller's previous value: modes 3 and 4 send the "return" extra as
 * repair_ptc with code 1001, and other modes send the received repair_ptc with code 1010. Both
 * paths echo pos.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnofen.propertymanage.adapter.PopListSmallAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopListSmallActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PopListSmallAdapter adapter; 
	
	private ListView listView;


	private int express;
	private TextView pop_title;
	
	private String[] type;
	
	private List<String> list,mList;
	
	/** 传回repair_ptc */
	private String return_text = null;
	/** 传递过来的 repair_ptc */
	private String repair_ptc = null;
	
	
	/** item color position */
	private int pos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_list_small);
		
		/** 传递过来的item color position */
		pos = this.getIntent().getIntExtra("pos", -1);
		// express selects both the resource array and the heading, and -1 means the extra was
		// absent.
		express = this.getIntent().getIntExtra("express", -1);
		return_text = this.getIntent().getStringExtra("return");
		repair_ptc = this.getIntent().getStringExtra("repair_ptc");
		pop_title = (TextView) findViewById(R.id.pop_title);
		
		// list collects the resource options; it is filled here before initListView hands it to
		// the adapter.
		list = new ArrayList<String>();
		//---- 根据入口读取资源文件中的选项
		if(express == 2){		//--代收快递
			type = getResources().getStringArray(R.array.Express);
		}else if (express == 1) { //--投诉内容
			type = getResources().getStringArray(R.array.complaintType);
		}else if (express == 3) { 
			type = getResources().getStringArray(R.array.Application);
		}else if (express == 4) {
			type = getResources().getStringArray(R.array.Image);
		}
		
		// type is assigned only for express 1 to 4, and its entries are copied into list in
		// resource order.
		for (int i = 0; i < type.length; i++) {
			list.add(type[i]);
		}
		initListView();
	}
	
	
	
	private void initListView(){
		listView = (ListView) findViewById(R.id.pop_list);
	
		
		if(express == 2){						//--代收快递
			pop_title.setText("请选择代收状态");	
		}else if (express == 1) { 	//--投诉内容
			pop_title.setText("请选择投诉内容");
		}else if (express == 3) {
			pop_title.setText("请选择可见范围");
		}else if (express == 4) {
			pop_title.setText("请选择用户类型");
		}
		
		mList = new ArrayList<String>();
		// The adapter starts on the empty mList with pos as the highlighted row, and then receives
		// the filled list through setList.
		adapter = new PopListSmallAdapter(this, mList, pos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		adapter.setList(list);
		
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back-key event is consumed. For example, express 3 returns return_text
		// with code 1001, while express 2 returns repair_ptc with code 1010. pos is sent back
		// unchanged in both cases.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0){
			Intent intent = new Intent();
			if(express == 3 || express == 4){
				intent.putExtra("repair_ptc", return_text);
				intent.putExtra("pos", pos);
				setResult(1001, intent);
			}else {
				intent.putExtra("repair_ptc", repair_ptc);
				intent.putExtra("pos", pos);
				setResult(1010, intent);
			}
			
			finish();
			result = true;
		}else result = super.onKeyDown(keyCode, event);
		
		return result;
	}
	
}
