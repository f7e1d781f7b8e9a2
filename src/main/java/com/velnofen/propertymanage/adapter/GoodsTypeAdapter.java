/*
 * Shows a list of plain strings, one per row of goods_type_item, writing each string into the
 * good_type_name text view.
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

public class GoodsTypeAdapter extends BaseListAdapter<String> {
    public GoodsTypeAdapter(Context context, List<String> msgList) {
        super(context, msgList);
    }
    private View createViewByType() {

        return mInflater.inflate(R.layout.goods_type_item, null);
    }
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        String item = list.get(position);
        // A new row is inflated only when convertView is null. A recycled row is kept and just has
        // its text overwritten, which works because every row uses the same layout.
        if (convertView == null) {
            convertView = createViewByType();
        }
        setData(item, convertView);
        return convertView;
    }

    private void setData(String item, View convertView) {
        TextView name = ViewHolder.get(convertView, R.id.good_type_name);
        name.setText(item);
    }
}
