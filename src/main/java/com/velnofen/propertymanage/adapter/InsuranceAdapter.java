/*
 * Lists insurance types as coloured text buttons, each row's background taken in turn from the
 * R.array.color_list string resource. bindView reads that array and appends its entries to the
 * color_list field. setData then picks a colour by row position.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.Insurance;

import java.util.ArrayList;
import java.util.List;

public class InsuranceAdapter extends BaseListAdapter<Insurance> {
    public InsuranceAdapter(Context context, List<Insurance> msgList) {
        super(context, msgList);
    }
    private String[] color;
    private List<String> color_list=new ArrayList<String>();
    private View createViewByType() {

        return mInflater.inflate(R.layout.insurance_web_item, null);
    }
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        Insurance item = list.get(position);
        if (convertView == null) {
            convertView = createViewByType();
        }
        color = mContext.getResources().getStringArray(R.array.color_list);
        for (int i=0;i<color.length;i++){
            color_list.add(color[i]);
        }
        setData(item, convertView,color_list,position);
        return convertView;
    }

    private void setData(Insurance item, View convertView,List<String> color_list,int pos) {
        TextView button = ViewHolder.get(convertView, R.id.insurance_web_name);
        button.setText(item.insureType);
        // The index is the position modulo the list's current size, so colours repeat in a cycle:
        // with five entries, position 7 takes index 2. Color.parseColor throws
        // IllegalArgumentException for any entry it cannot parse.
        button.setBackgroundColor(Color.parseColor(color_list.get(pos % color_list.size()).toString()));
    }
}
