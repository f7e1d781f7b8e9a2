/*
 * Shows a list of plain strings, one per row, by setting each string as the text of the
 * button_name view inside an inflated community_activities_item layout. bindView reuses a recycled
 * row when given one and rebinds its text on every call.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;

import java.util.List;

/**
 * 
 * @Description: Button适配器
 */
public class CommunityAdapter extends BaseListAdapter<String> {

	public CommunityAdapter(Context context, List<String> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.community_activities_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final String item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);

		return convertView;
	}

	private void setData(final String item, View convertView) {
		TextView button_name = ViewHolder.get(convertView, R.id.button_name);
		// The text is set on every bind, so a reused row drops the previous string.
		button_name.setText(item);
	}
}
