/*
 * Lists praise and complaint entries with the poster's avatar, nickname, publish date, title and a
 * status badge. Each call inflates a new praise_the_complaint_ours_item row and fills it in
 * setData, so nothing from a previous row remains. The badge maps status 0, 1 and 2 to a label and
 * a background drawable each.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.PraiseTheComplaintOurs;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

public class PraiseTheComplaintOursAdapter extends BaseListAdapter<PraiseTheComplaintOurs> {

    public PraiseTheComplaintOursAdapter(Context context, List<PraiseTheComplaintOurs> msgList) {
        super(context, msgList);
    }

    private View createViewByType() {
        return mInflater.inflate(R.layout.praise_the_complaint_ours_item, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final PraiseTheComplaintOurs item = list.get(position);

        if (view == null) {
            view = createViewByType();
        }
        setData(item, view);
        return view;
    }

    private void setData(PraiseTheComplaintOurs item, View convertView) {
        ImageView image_head = ViewHolder.get(convertView, R.id.image_head);
        TextView image_name = ViewHolder.get(convertView, R.id.image_name);
        TextView image_date = ViewHolder.get(convertView, R.id.image_date);
        TextView image_text = ViewHolder.get(convertView, R.id.image_text);
        TextView details_image = ViewHolder.get(convertView, R.id.details_image);
        // The avatar URL loads asynchronously through the shared ImageLoader instance, using
        // display options that ImageLoadOptions builds from the default_user drawable.
        ImageLoader.getInstance().displayImage(item.avatar, image_head, ImageLoadOptions.getHeaderOptions(R.drawable.default_user));
        image_name.setText(item.nickName);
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
