/*
 * Lists property fee items, one property_item row per item showing its name and unit price. Every
 * call inflates a new row rather than using convertView, then setData fills the two text views.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.IPropFeeItemListBean;

import java.util.List;

public class PropertyAndStopAdapter extends BaseListAdapter<IPropFeeItemListBean> {
    public PropertyAndStopAdapter(Context context, List<IPropFeeItemListBean> msgList) {
        super(context, msgList);
    }

    private View createViewByType() {
        return mInflater.inflate(R.layout.property_item, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final IPropFeeItemListBean item = list.get(position);
        if (view == null) {
            view = createViewByType();
        }
        setData(item, view);
        return view;
    }

    private void setData(IPropFeeItemListBean item, View convertView) {
        TextView pay_species_text = ViewHolder.get(convertView, R.id.pay_species_text);
        TextView unit_price_num_text = ViewHolder.get(convertView, R.id.unit_price_num_text);
        pay_species_text.setText(item.propFeeItemName);
        // Concatenating with an empty string gives the default string form of unitPrice, so a
        // numeric price is shown as text instead of reaching the setText overload that takes a
        // resource id.
        unit_price_num_text.setText("" + item.unitPrice);
    }
}
