/*
 * Lists the user's real-scene posts, each with a publish date, its text and up to three thumbnails
 * from picList. Tapping a thumbnail opens ClientPhotoActivity with the whole picList and the index
 * of that image, so the viewer can start at the tapped photo. A new row is inflated on every bind,
 * so the thumbnails start with the layout's own visibility.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.ClientPhotoActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.IUserRealPicListBean;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

public class MyImageListAdapter extends BaseListAdapter<IUserRealPicListBean> {

	public MyImageListAdapter(Context context, List<IUserRealPicListBean> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.my_image_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		IUserRealPicListBean item = list.get(position);
		// convertView is ignored and a new row is inflated each time, so visibility set for one
		// post never carries over to another.
		View view = null;
		if (null == view) {
			view = createViewByType();
		}
		setData(item, view);
		return view;
	}

	private void setData(final IUserRealPicListBean item,View convertView) {
		ImageView image1 = ViewHolder.get(convertView, R.id.imageView1);
		ImageView image2 = ViewHolder.get(convertView, R.id.imageView2);
		ImageView image3 = ViewHolder.get(convertView, R.id.imageView3);
		TextView image_text = ViewHolder.get(convertView, R.id.image_text);
		TextView image_date = ViewHolder.get(convertView, R.id.image_date);
		image_date.setText("发布时间："+item.publishDate);
		image_text.setText(item.content);
		// Only lengths 1, 2 and 3 are handled, and each makes that many thumbnails visible and
		// loads them in order. Any other length loads no thumbnails here.
		if(item.picList.length==1){
			image1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					item.picList[0].thumbnailPath,
					image1,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
		}else if(item.picList.length==2){
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					item.picList[0].thumbnailPath,
					image1,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(
					item.picList[1].thumbnailPath,
					image2,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
		}else if(item.picList.length==3){
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					item.picList[0].thumbnailPath,
					image1,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(
					item.picList[1].thumbnailPath,
					image2,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
			ImageLoader.getInstance().displayImage(
					item.picList[2].thumbnailPath,
					image3,
					ImageLoadOptions
							.getDefaultOptions(R.drawable.default_shijing));
		}
		// The three listeners share one Intent. Each click overwrites the target class and both
		// extras before starting, so only the tapped index is sent.
		final Intent intent = new Intent();
		image1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				// ID is the picList slot this image shows. image1 sends 0, image2 sends 1 and
				// image3 sends 2.
				intent.putExtra("ID", 0);
				intent.putExtra("Photos", item.picList);
				mContext.startActivity(intent);
			}
		});
		image2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 1);
				intent.putExtra("Photos", item.picList);
				mContext.startActivity(intent);
			}
		});
		image3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, ClientPhotoActivity.class);
				intent.putExtra("ID", 2);
				intent.putExtra("Photos", item.picList);
				mContext.startActivity(intent);
			}
		});
	}
}
