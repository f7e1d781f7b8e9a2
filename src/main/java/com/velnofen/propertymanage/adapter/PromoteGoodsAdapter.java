/*
 * Shows promoted goods as a list of exactly_item rows, each a single text view holding the goods
 * id. bindView reuses a recycled row when the list supplies one and rewrites its text each time.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.PromoteGoods;

import java.util.List;

public class PromoteGoodsAdapter extends BaseListAdapter<PromoteGoods> {

    public PromoteGoodsAdapter(Context context, List<PromoteGoods> msgList) {
        super(context, msgList);
    }

    private View createViewByType() {
        return mInflater.inflate(R.layout.exactly_item, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final PromoteGoods item = list.get(position);

        if (convertView == null) {
            convertView = createViewByType();
        }
        setData(item, convertView);
        return convertView;
    }

    private void setData(PromoteGoods item, View convertView) {
        TextView buttonName = ViewHolder.get(convertView, R.id.button_name);
        // String.valueOf turns the id into text; an int id passed straight to setText would be
        // taken as a string resource id instead.
        buttonName.setText(String.valueOf(item.goodsId));
    }

}
