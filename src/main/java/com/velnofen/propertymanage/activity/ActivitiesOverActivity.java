/*
 * Reuses the activity detail screen with its own layout and no sign-up click target.
 */
package com.velnofen.propertymanage.activity;

/**
 * 已结束的社区活动详情：不能再报名，仍可点赞和评论
 */
public class ActivitiesOverActivity extends ActivitiesActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activities_over;
	}

	@Override
	protected void initSign() {
	}
}
