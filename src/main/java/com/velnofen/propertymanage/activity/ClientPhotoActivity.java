/*
 * Shows a swipeable full-screen pager of the photos passed in the intent, starting at a given
 * index, with a position counter. The adapter builds one zoomable view per page and removes it
 * when the pager discards it. Tapping a page calls finish. Subclasses change only the placeholder
 * image, through getDefaultImage.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.bean.ImagePicList;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.view.photoview.PhotoView;

/**
 * 查看晒图的大图：从第 ID 张开始左右滑动，显示“第几张/共几张”，点击图片关闭。
 * Photos 为 ImagePicList 数组，显示原图，没有原图时显示缩略图。
 */
public class ClientPhotoActivity extends BaseActivity {

	private ViewPager pager;
	private int allCount;
	private TextView count;
	private Object[] Photos;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		count = (TextView) findViewById(R.id.count);
		Intent intent = getIntent();
		// Defaults to the first photo when no index is passed.
		id = intent.getIntExtra("ID", 0);
		// Must be non-null and hold ImagePicList elements, because the length is read directly and
		// instantiateItem casts each entry.
		Photos = (Object[]) intent.getSerializableExtra("Photos");

		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				count.setText((position + 1) + "/" + allCount);
			}
		});
		allCount = Photos.length;
		pager.setAdapter(new PicPageAdapter());
		pager.setCurrentItem(id);
		// The listener does not report the initial page, so the counter is set here. For example,
		// ID 2 with 5 photos shows 3/5.
		count.setText((id + 1) + "/" + allCount);
	}

	/** 加载中和加载失败时的占位图 */
	protected int getDefaultImage() {
		return R.drawable.default_shijing;
	}

	class PicPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Photos.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView view = new PhotoView(container.getContext());
			ImagePicList photo = (ImagePicList) Photos[position];
			// A null original path falls back to the thumbnail path.
			String path = photo.imgPath != null ? photo.imgPath : photo.thumbnailPath;
			ImageLoader.getInstance().displayImage(path, view,
					ImageLoadOptions.getDefaultOptions(getDefaultImage()));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.finish();
				}
			});
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so an identity comparison matches a page to its
			// view.
			return view == object;
		}
	}
}
