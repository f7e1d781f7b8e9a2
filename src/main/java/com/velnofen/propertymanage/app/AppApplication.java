/*
 * Process-wide setup that runs before any Activity. It stores the Application in a static field
 * for getInstance, sets up the shared ImageLoader with an unlimited disk cache in the
 * Constant.listImgCacheDir directory, and starts JPush.
 */
package com.velnofen.propertymanage.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.velnofen.propertymanage.constant.Constant;

public class AppApplication extends Application {

	private static AppApplication instance;

	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this,
						Constant.listImgCacheDir))).build();
		// ImageLoader must be initialised once here, before any image is displayed elsewhere.
		ImageLoader.getInstance().init(config);
		JPushInterface.init(this);
	}
}
