/*
 * The same photo pager as ClientPhotoActivity with a different placeholder image.
 */
package com.velnofen.propertymanage.activity;

/**
 * 查看评论的大图，与晒图的大图相同，占位图为活动图
 */
public class CommentPhotoActivity extends ClientPhotoActivity {

	@Override
	protected int getDefaultImage() {
		return R.drawable.default_huodong;
	}
}
