/*
 * Shows a list of plain strings, one TextView per row, for a popup list. bindView reuses
 * convertView when offered, and setData writes the string into the range_me view, so each row
 * shows exactly its own list entry.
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

public class PopListAdapter extends BaseListAdapter<String>  {
	public PopListAdapter(Context context, List<String> msgList) {
		super(context, msgList);
		
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.pop_list_item, null);
	}
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final String item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item,convertView);
		return convertView;
	}
	private void setData(final String item,View convertView) {
		TextView range_me = ViewHolder.get(convertView, R.id.range_me);
		range_me.setText(item);
	}
}
