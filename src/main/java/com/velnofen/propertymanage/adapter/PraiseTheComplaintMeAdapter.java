/*
 * Lists the user's praise and complaint entries: each row shows the publish date, the title and a
 * status badge whose text and background follow item.status. Every call inflates a new
 * praise_the_complaint_me_item row, because view is set to null before the check, so no badge text
 * or background can carry over from another row.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.PraiseTheComplaintMe;

import java.util.List;

public class PraiseTheComplaintMeAdapter extends BaseListAdapter<PraiseTheComplaintMe> {

    public PraiseTheComplaintMeAdapter(Context context, List<PraiseTheComplaintMe> msgList) {
        super(context, msgList);
    }

    private View createViewByType() {
        return mInflater.inflate(R.layout.praise_the_complaint_me_item, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final PraiseTheComplaintMe item = list.get(position);

        if (view == null) {
            view = createViewByType();
        }
        setData(item, view);
        return view;
    }

    private void setData(PraiseTheComplaintMe item, View convertView) {
        TextView image_date = ViewHolder.get(convertView, R.id.image_date);
        TextView image_text = ViewHolder.get(convertView, R.id.image_text);
        TextView details_image = ViewHolder.get(convertView, R.id.details_image);
        image_date.setText(item.publishDate);
        image_text.setText(item.title);
        // 状态 0已取消，1已提交，2已处理
        if (item.status == 0) {
            details_image.setText("已取消");
            details_image.setBackgroundResource(R.drawable.qxbg);
        }
        if (item.status == 1) {
            details_image.setText("已提交");
            details_image.setBackgroundResource(R.drawable.ysl);
        }
        if (item.status == 2) {
            details_image.setText("已处理");
            details_image.setBackgroundResource(R.drawable.ywcbg);
        }

    }
}
