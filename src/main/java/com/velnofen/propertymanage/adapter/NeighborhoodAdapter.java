/*
 * Shows neighbours in a grid, each cell with an avatar image and a nickname. Unlike the order
 * adapters, bindView reuses convertView when the grid passes one and only inflates a cell when it
 * is null.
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
import com.velnofen.propertymanage.bean.Neighborhood;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.utils.PixelUtil;

import java.util.List;

public class NeighborhoodAdapter extends BaseListAdapter<Neighborhood>  {

	public NeighborhoodAdapter(Context context, List<Neighborhood> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.gridview_item, null);
	}
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final Neighborhood item = list.get(position);
		// Reused cells keep their child views, and setData overwrites both the image and the
		// nickname, so no text from the previous neighbour remains.
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);
		return convertView;
	}
	private void setData(final Neighborhood item, View convertView) {
		TextView gridview_nickname = ViewHolder.get(convertView, R.id.gridview_nickname);
		ImageView gridview_head = ViewHolder.get(convertView, R.id.gridview_head);
		// The avatar is loaded with header options sized from 33 dp converted to pixels for the
		// current screen.
		ImageLoader.getInstance().displayImage(item.avatar, gridview_head, ImageLoadOptions.getHeaderOptions(PixelUtil.dp2px(33.0F)));
		gridview_nickname.setText(item.nickName);
	}
}
