/*
 * Fills a popup list with one text row per neighborhood entry, showing buildingName in the
 * range_me view of pop_list_item. bindView reuses the recycled row when one is passed and rebinds
 * its text every time.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.Neigehorhood;

import java.util.List;

public class PopListNeighborhoodAdapter extends BaseListAdapter<Neigehorhood> {

    public PopListNeighborhoodAdapter(Context context, List<Neigehorhood> msgList) {
        super(context, msgList);
    }

    private View createViewByType() {
        return mInflater.inflate(R.layout.pop_list_item, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final Neigehorhood item = list.get(position);

        // Inflate only when the list offers no recycled row; setData rewrites the single text
        // field, so a reused row never keeps the previous building name.
        if (convertView == null) {
            convertView = createViewByType();
        }
        setData(item, convertView);
        return convertView;
    }

    private void setData(Neigehorhood item, View convertView) {
        TextView range_me = ViewHolder.get(convertView, R.id.range_me);
        range_me.setText(item.buildingName);
    }

}
