/*
 * Builds DisplayImageOptions for the shared ImageLoader. These are a placeholder set that caches
 * in memory and on disk, avatar variants built from it, and an option for full photos with no
 * placeholder.
 */
package com.velnofen.propertymanage.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velnofen.propertymanage.activity.R;

/**
 * 图片加载的显示选项。
 */
public class ImageLoadOptions {

	/** 加载中、无图与失败时都显示 placeholder */
	public static DisplayImageOptions getDefaultOptions(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions getHeaderOptions() {
		return getHeaderOptions(R.drawable.default_user);
	}

	/** 头像，以 placeholder 占位 */
	public static DisplayImageOptions getHeaderOptions(int placeholder) {
		return getDefaultOptions(placeholder);
	}

	/** 圆角头像，圆角半径 radius 像素 */
	public static DisplayImageOptions getHeaderOptions(float radius) {
		// cloneFrom copies the placeholders and cache flags of the default avatar options, and
		// then only the displayer changes. The radius is truncated, so 7.9 becomes 7 pixels.
		return new DisplayImageOptions.Builder()
				.cloneFrom(getHeaderOptions())
				.displayer(new RoundedBitmapDisplayer((int) radius)).build();
	}

	/** 大图浏览：存到磁盘缓存，才会报告下载进度 */
	public static DisplayImageOptions getPhotoOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
}
