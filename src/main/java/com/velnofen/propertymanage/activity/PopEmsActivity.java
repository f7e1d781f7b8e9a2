/*
 * Lets the user pick one of two delivery options. The tapped option's label text is returned as
 * "range_ems" with result code 1012, and the screen closes.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tsz.afinal.annotation.view.ViewInject;

public class PopEmsActivity extends BaseActivity {

	/**
	 * These views are annotated for afinal's ViewInject to bind by id; the click handlers read
	 * their text.
	 */
	@ViewInject(id = R.id.pop_image)
	private LinearLayout pop_image;
	@ViewInject(id = R.id.express_common)
	private TextView express_common;
	@ViewInject(id = R.id.express_common_seller)
	private TextView express_common_seller;
	private String range_ems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_ems);

		addOnClickListener(R.id.express_common_seller, R.id.express_common);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.express_common_seller:
			range_ems = express_common_seller.getText().toString();
			getInput();
			break;
		case R.id.express_common:
			range_ems = express_common.getText().toString();
			getInput();
			break;
		default:
			break;
		}
	}

	/**
	 * setResult runs before finish so the caller gets the chosen text.
	 */
	private void getInput() {

		Intent intent = new Intent();
		intent.putExtra("range_ems", range_ems);
		setResult(1012, intent);
		finish();
	}
}
