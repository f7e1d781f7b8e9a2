/*
 * Shows a list of strings as radio buttons inside a popup activity and hands the tapped choice
 * back to the activity's caller. The constructor casts the context to PopListSmallActivity, so the
 * adapter can only be built with that activity; pos marks the row that starts checked. A tap puts
 * the string and its index into a result intent and closes the activity through AppManager.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.velnofen.propertymanage.activity.PopListSmallActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.app.AppManager;

import java.util.List;

public class PopListSmallAdapter extends BaseListAdapter<String> {

    private PopListSmallActivity activity;
    private int pos;

    public PopListSmallAdapter(Context context, List<String> msgList, int pos) {
        super(context, msgList);
        this.pos = pos;
        activity = (PopListSmallActivity) mContext;
    }

    private View createViewByType() {
        return mInflater.inflate(R.layout.pop_list_small_item, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final String item = list.get(position);

        // view starts as null, so every call inflates a fresh row rather than reusing convertView,
        // and no checked state carries over from another row.
        if (view == null) {
            view = createViewByType();
        }
        setData(item, view, position);
        return view;
    }

    private void setData(String item, View convertView, final int position) {
        RadioButton range_me = ViewHolder.get(convertView, R.id.range_me);
        range_me.setText(item);
        if (position == pos) {
            range_me.setChecked(true);
        }
        range_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("repair_ptc", list.get(position));
                intent.putExtra("pos", position);
                // Activity.setResult replaces any earlier result, so the caller receives result
                // code 1001 with this intent.
                activity.setResult(1010, intent);
                activity.setResult(1001, intent);
                AppManager.getAppManager().finishActivity(activity);

            }
        });
    }

}
