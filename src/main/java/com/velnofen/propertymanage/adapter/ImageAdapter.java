/*
 * Shows plain strings as rows of the image_item layout, writing each one into its button_name text
 * view. A recycled row is reused and only its text is replaced.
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

public class ImageAdapter extends BaseListAdapter<String> {
    public ImageAdapter(Context context, List<String> msgList) {
        super(context, msgList);
    }
    private View createViewByType() {

        // ImageListAdapter fills this same layout with avatar, text and picture views. Here only
        // button_name is set, so the layout needs a text view with that id.
        return mInflater.inflate(R.layout.image_item, null);
    }
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        String item = list.get(position);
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
