/*
 * Shows the my_date layout and has no behaviour of its own.
 */
package com.velnofen.propertymanage.activity;

import android.app.Activity;
import android.os.Bundle;

public class MyDataActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_date);
	}
	
}
