/*
 * Lists house records by house number alone, using the text_item row layout. bindView reuses or
 * inflates the row, and setData writes houseNo into info_text.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.HouseList;

import java.util.List;

public class HouseListAdapter extends BaseListAdapter<HouseList> {
    public HouseListAdapter(Context context, List<HouseList> msgList) {
        super(context, msgList);
    }
    private View createViewByType() {

        return mInflater.inflate(R.layout.text_item, null);
    }
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        HouseList item = list.get(position);
        if (convertView == null) {
            convertView = createViewByType();
        }
        setData(item, convertView);
        return convertView;
    }

    private void setData(HouseList item, View convertView) {
        TextView infoText = ViewHolder.get(convertView, R.id.info_text);
        // houseNo is the only HouseList field that reaches the row, so showing anything more about
        // a house needs a change here.
        infoText.setText(item.houseNo);
    }
}
