/*
 * Fills a grid of LayoutList entries, with each cell showing the entry's thumbnail image and its
 * layoutName as a caption. bindView inflates layout_gridview only when no recycled cell is given,
 * and setData rewrites both views on every bind so a reused cell shows the current entry.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.LayoutList;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

/**
 * 
 * @Description: 楼盘介绍户型适配器
 */
public class CommunityLayoutAdapter extends BaseListAdapter<LayoutList> {
	private int layoutId;

	public CommunityLayoutAdapter(Context context, List<LayoutList> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.layout_gridview, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final LayoutList item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);

		return convertView;
	}

	private void setData(final LayoutList item, View convertView) {
		ImageView image_apartment = ViewHolder.get(convertView,
				R.id.image_apartment);
		TextView image_apartment_text = ViewHolder.get(convertView,
				R.id.image_apartment_text);

		// The thumbnail URL comes from getThumbnail(), while the caption reads the layoutName
		// field directly. The image loads asynchronously, with default_huxing as the drawable
		// passed to the options.
		ImageLoader.getInstance().displayImage(item.getThumbnail(),
				image_apartment,
				ImageLoadOptions.getDefaultOptions(R.drawable.default_huxing));
		image_apartment_text.setText(item.layoutName);

	}
}
