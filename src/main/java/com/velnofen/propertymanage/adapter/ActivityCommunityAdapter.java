/*
 * Renders each ActivityComment as a row with the author's avatar, nickname, date, text and up to
 * three thumbnails. bindView inflates image_item, and setData looks up the child views through
 * ViewHolder and loads images with the shared ImageLoader. Each thumbnail is wired to open
 * CommentPhotoActivity with the comment's whole picList and the tapped slot index as "ID".
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.CommentPhotoActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.ActivityComment;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

/**
 * 图片墙
 * 
 */
public class ActivityCommunityAdapter extends BaseListAdapter<ActivityComment> {

	public ActivityCommunityAdapter(Context context, List<ActivityComment> msgList) {
		super(context, msgList);
	}

	/**
	 * Inflates with a null parent, so layout params declared on the row's root in XML are not
	 * applied.
	 */
	private View createViewByType() {
		return mInflater.inflate(R.layout.image_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final ActivityComment item = list.get(position);
		if (view == null) {
			view = createViewByType();
		}
		setData(item, view);
		return view;
	}

	private void setData(final ActivityComment item, View convertView) {
		ImageView image_head = ViewHolder.get(convertView, R.id.image_head);
		ImageView image1 = ViewHolder.get(convertView, R.id.image1);
		ImageView image2 = ViewHolder.get(convertView, R.id.image2);
		ImageView image3 = ViewHolder.get(convertView, R.id.image3);
		TextView image_name = ViewHolder.get(convertView, R.id.image_name);
		TextView image_text = ViewHolder.get(convertView, R.id.image_text);
		TextView image_date = ViewHolder.get(convertView, R.id.image_date);
		// The avatar is loaded with the header options and default_user as its placeholder
		// drawable.
		ImageLoader.getInstance().displayImage(item.userAvatar, image_head, ImageLoadOptions.getHeaderOptions(R.drawable.default_user));
		image_name.setText(item.nickName);
		image_date.setText(item.publishDate);
		image_text.setText(item.content);

		// picList is dereferenced, so every item needs a non-null array. The length picks how many
		// of image1 to image3 become visible, e.g. two pictures show image1 and image2 with
		// picList[0] and picList[1]. A length of 0 or above 3 matches no branch, so no visibility
		// is changed and no thumbnail is loaded.
		if (item.picList.length == 1) {
			image1.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.picList[0].thumbnailPath, image1, ImageLoadOptions.getDefaultOptions(R.drawable.default_huodong));
		} else if (item.picList.length == 2) {
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.picList[0].thumbnailPath, image1, ImageLoadOptions.getDefaultOptions(R.drawable.default_huodong));
			ImageLoader.getInstance().displayImage(item.picList[1].thumbnailPath, image2, ImageLoadOptions.getDefaultOptions(R.drawable.default_huodong));
		} else if (item.picList.length == 3) {
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.picList[0].thumbnailPath, image1, ImageLoadOptions.getDefaultOptions(R.drawable.default_huodong));
			ImageLoader.getInstance().displayImage(item.picList[1].thumbnailPath, image2, ImageLoadOptions.getDefaultOptions(R.drawable.default_huodong));
			ImageLoader.getInstance().displayImage(item.picList[2].thumbnailPath, image3, ImageLoadOptions.getDefaultOptions(R.drawable.default_huodong));
		}
		// One Intent is shared by all three listeners; each click resets its class and both extras
		// before starting, so only the tapped slot's values are sent.
		final Intent intent = new Intent();
		// Listeners are attached to all three image views whatever the picture count; each passes
		// its slot, 0, 1 or 2, as "ID" together with the full picList.
		image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, CommentPhotoActivity.class);
				intent.putExtra("ID", 0);
				intent.putExtra("Photos", item.picList);
				mContext.startActivity(intent);
			}
		});

		image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, CommentPhotoActivity.class);
				intent.putExtra("ID", 1);
				intent.putExtra("Photos", item.picList);
				mContext.startActivity(intent);
			}
		});

		image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(mContext, CommentPhotoActivity.class);
				intent.putExtra("ID", 2);
				intent.putExtra("Photos", item.picList);
				mContext.startActivity(intent);
			}
		});
	}
}
