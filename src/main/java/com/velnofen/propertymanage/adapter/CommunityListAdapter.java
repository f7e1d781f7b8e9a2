/*
 * Lists CommunityList entries as single text rows, each showing the entry's communityName in the
 * info_text view of a text_item layout. bindView inflates a row only when no recycled view is
 * passed, then rewrites the text on every bind.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.CommunityList;

import java.util.List;

/**
 * 
 * @Description: 小区列表适配器
 */
public class CommunityListAdapter extends BaseListAdapter<CommunityList> {

	public CommunityListAdapter(Context context, List<CommunityList> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.text_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final CommunityList item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);

		return convertView;
	}

	private void setData(final CommunityList item, View convertView) {
		TextView info_text = ViewHolder.get(convertView, R.id.info_text);
		// A reused row always gets the current position's name, since the row holds no other
		// state.
		info_text.setText(item.communityName);
	}
}
