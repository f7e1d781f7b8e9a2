/*
 * Binds each ActivityDate to a community activity row showing its name, attendance count, place,
 * time and thumbnail, plus a badge whose text and background depend on the item's type. bindView
 * reuses a recycled view when one is passed and otherwise inflates a new row, then setData fills
 * every field from the current item. Tapping the row opens one of two activity screens, chosen by
 * whether isOver equals 1, and passes the item's activityId as the "id" extra.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.ActivitiesActivity;
import com.velnofen.propertymanage.activity.ActivitiesOverActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.ActivityDate;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

public class CommunityActivityAdapter extends BaseListAdapter<ActivityDate> {

	public CommunityActivityAdapter(Context context,
			List<ActivityDate> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.community_activities_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final ActivityDate item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		// setData runs on every bind, not only after inflation, so a recycled row gets the current
		// item's values and a new click listener.
		setData(item, convertView);
		return convertView;
	}

	private void setData(final ActivityDate item, View convertView) {
		RelativeLayout activities_item = ViewHolder.get(convertView,
				R.id.activities_item);
		TextView activities_name = ViewHolder.get(convertView,
				R.id.activities_name);
		activities_name.setText(item.activityName);

		TextView activities_num = ViewHolder.get(convertView,
				R.id.activities_num);
		// Concatenating with an empty string turns the int into text, e.g. 12 becomes "12";
		// passing the int directly to setText would treat it as a resource id.
		activities_num.setText(item.attendNum + "");

		TextView activities_type = ViewHolder.get(convertView,
				R.id.activities_type);

		TextView activities_num_text = ViewHolder.get(convertView,
				R.id.activities_num_text);

		// Type 2 keeps the count written above and shows its label, while types 1 and 3 blank both
		// the count and its label, so this branch must run after the count is set. Any other type
		// value leaves the badge and count views as they were.
		if (item.type == 2) {
			activities_type.setText(R.string.activities_type);
			activities_type.setBackgroundResource(R.drawable.bq);
			activities_num_text.setText(R.string.activities_num_text);
		} else if (item.type == 1) {
			activities_type.setText(R.string.activities_propaganda);
			activities_type.setBackgroundResource(R.drawable.bq2);
			activities_num_text.setText("");
			activities_num.setText("");
		} else if (item.type == 3) {
			activities_type.setText(R.string.activities_weibo);
			activities_type.setBackgroundResource(R.drawable.bq3);
			activities_num_text.setText("");
			activities_num.setText("");
		}

		// The listener is replaced on each bind and captures the final item, so a recycled row
		// opens the activity of the item it now shows.
		activities_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three type branches route the same way: isOver equal to 1 opens
				// ActivitiesActivity and any other isOver opens ActivitiesOverActivity. A type
				// outside 1 to 3 makes the tap do nothing.
				if (item.type == 2) {
					if (item.isOver == 1) {
						Intent intent = new Intent();
						intent.setClass(mContext, ActivitiesActivity.class);
						intent.putExtra("id", item.activityId);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext, ActivitiesOverActivity.class);
						intent.putExtra("id", item.activityId);
						mContext.startActivity(intent);

					}
				} else if (item.type == 1) {
					if (item.isOver == 1) {
						Intent intent = new Intent();
						intent.setClass(mContext, ActivitiesActivity.class);
						intent.putExtra("id", item.activityId);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext, ActivitiesOverActivity.class);
						intent.putExtra("id", item.activityId);
						mContext.startActivity(intent);
					}

				} else if (item.type == 3) {
					if (item.isOver == 1) {
						Intent intent = new Intent();
						intent.setClass(mContext, ActivitiesActivity.class);
						intent.putExtra("id", item.activityId);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(mContext, ActivitiesOverActivity.class);
						intent.putExtra("id", item.activityId);
						mContext.startActivity(intent);
					}
				}
			}
		});
		TextView activities_ps = ViewHolder.get(convertView,
				R.id.activities_ps);
		activities_ps.setText(item.place);

		TextView activities_time = ViewHolder.get(convertView,
				R.id.activities_time);
		activities_time.setText(item.holdTime);

		ImageView activities_image = ViewHolder.get(convertView,
				R.id.activities_image);

		// The image load is asynchronous, so the thumbnail may appear after bindView has returned;
		// default_huodong is the drawable handed to the load options.
		ImageLoader.getInstance().displayImage(
				item.thumbnailPath,
				activities_image,
				ImageLoadOptions
						.getDefaultOptions(R.drawable.default_huodong));
	}
}
