/*
 * Review popup with two registered click targets; clicking pop_over opens CommunityShareActivity
 * and finishes this screen, so going back from the share screen does not return here.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnofen.propertymanage.R;

/**
 * 服务评论
 */
public class PopReviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_review);
		
		addOnClickListener(R.id.pop_button, R.id.pop_over);
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.pop_over:
			intent.setClass(mContext, CommunityShareActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
