/*
 * Inflates the pop_image layout and binds its three text views (photograph, pop_choose,
 * pop_cancel) to fields, with no listeners attached to them.
 */
package com.velnofen.propertymanage.activity;

import android.os.Bundle;
import android.widget.TextView;

public class PopImageActivity extends BaseActivity{

	
	private TextView photograph;
	private TextView pop_choose;
	/** 取消 */
	private TextView pop_cancel;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_image);
		// find() has to run after setContentView, because findViewById searches the layout that
		// was just inflated.
		find();

	}
	
	
	/**
	 * find views
	 */
	private void find() {
		
		photograph = (TextView) findViewById(R.id.photograph);
		pop_choose = (TextView) findViewById(R.id.pop_choose);
		pop_cancel = (TextView) findViewById(R.id.pop_cancel);
		
	}


	

	
}
