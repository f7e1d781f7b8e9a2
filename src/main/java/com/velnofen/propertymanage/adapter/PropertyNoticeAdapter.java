/*
 * Lists property notices: each row shows a type tag, the notice title, the property company name
 * and the publish date. The tag's background color comes from item.tagStyle, mapped onto eight
 * color resources. bindView reuses a recycled row when one is passed and rebinds every field
 * through setData.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.PropertyNotice;

import java.util.List;

public class PropertyNoticeAdapter extends BaseListAdapter<PropertyNotice> {

    public PropertyNoticeAdapter(Context context, List<PropertyNotice> msgList) {
        super(context, msgList);
    }

    private View createViewByType() {
        return mInflater.inflate(R.layout.property_notice_item, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final PropertyNotice item = list.get(position);

        if (convertView == null) {
            convertView = createViewByType();
        }
        setData(item, convertView);
        return convertView;
    }

    private void setData(PropertyNotice item, View convertView) {
        TextView notice_title = ViewHolder.get(convertView, R.id.notice_title);
        TextView notice_name = ViewHolder.get(convertView, R.id.notice_name);
        TextView property_man = ViewHolder.get(convertView, R.id.property_man);
        TextView property_date = ViewHolder.get(convertView, R.id.property_date);
        notice_title.setText(item.typeName);
        notice_name.setText(item.title);
        // With END ellipsize a title longer than the view is cut with a trailing ellipsis, as far
        // as the layout limits its lines.
        notice_name.setEllipsize(TextUtils.TruncateAt.END);
        property_man.setText(item.propCompanyName);
        property_date.setText(item.publishDate);
        // tagStyle is copied into a field and read only within this call, so it holds the last
        // bound row's value. Values 1 to 8 each pick one color; any other value sets no
        // background, so a recycled row keeps the tag color it had before.
        tagStyle = item.tagStyle;
        if (tagStyle == 1) {
            notice_title.setBackgroundResource(R.color.exactly_red);
        }
        if (tagStyle == 2) {
            notice_title.setBackgroundResource(R.color.green_house);
        }
        if (tagStyle == 3) {
            notice_title.setBackgroundResource(R.color.exactly_radio_select);
        }
        if (tagStyle == 4) {
            notice_title.setBackgroundResource(R.color.tag_style_4);
        }
        if (tagStyle == 5) {
            notice_title.setBackgroundResource(R.color.tag_style_5);
        }
        if (tagStyle == 6) {
            notice_title.setBackgroundResource(R.color.tag_style_6);
        }
        if (tagStyle == 7) {
            notice_title.setBackgroundResource(R.color.tag_style_7);
        }
        if (tagStyle == 8) {
            notice_title.setBackgroundResource(R.color.tag_style_8);
        }
    }

    private int tagStyle;

    private String url;

}
