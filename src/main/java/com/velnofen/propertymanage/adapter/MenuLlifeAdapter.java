/*
 * Uses the same string-to-row binding as MenuHouseAdapter but inflates menu_life_item, so the two
 * menus differ only in the layout they inflate.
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

public class MenuLlifeAdapter extends BaseListAdapter<String> {
    public MenuLlifeAdapter(Context context, List<String> msgList) {
        super(context, msgList);
    }
    private View createViewByType() {

        return mInflater.inflate(R.layout.menu_life_item, null);
    }
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        String item = list.get(position);
        // A recycled row is kept and just has button_name overwritten. Inflation happens only when
        // the list passes no view to reuse.
        if (convertView == null) {
            convertView = createViewByType();
        }
        setData(item, convertView);
        return convertView;
    }

    private void setData(String item, View convertView) {
        TextView name = ViewHolder.get(convertView, R.id.button_name);
        name.setText(item);
    }
}
