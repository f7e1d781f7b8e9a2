/*
 * Lists repair requests: each row shows the repair category in brackets, a status badge, the title
 * and the apply date. setData maps repairType 1 to 4 onto category labels and status 0 to 3 onto
 * badge text and backgrounds. bindView reuses a recycled row when the list passes one.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.Repair;

import java.util.List;

public class RepairAdapter extends BaseListAdapter<Repair> {

    public RepairAdapter(Context context, List<Repair> msgList) {
        super(context, msgList);
    }

    private View createViewByType() {
        return mInflater.inflate(R.layout.repair_item, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final Repair item = list.get(position);

        if (convertView == null) {
            convertView = createViewByType();
        }
        setData(item, convertView);
        return convertView;
    }

    private void setData(Repair item, View convertView) {
        TextView repair_type_name = ViewHolder.get(convertView, R.id.repair_type_name);
        TextView repair_type_date = ViewHolder.get(convertView, R.id.repair_type_date);
        TextView repair_time = ViewHolder.get(convertView, R.id.repair_time);
        TextView details_image = ViewHolder.get(convertView, R.id.details_image);
		/*报修类型 1：电气项目，2：排水项目，3：装饰项目，4：其他项目*/
        if (item.repairType == 1) {
            repair_type_name.setText("【电气项目】");
        }
        if (item.repairType == 2) {
            repair_type_name.setText("【排水项目】");
        }
        if (item.repairType == 3) {
            repair_type_name.setText("【装饰项目】");
        }
        if (item.repairType == 4) {
            repair_type_name.setText("【其他项目】");
        }
        //状态：1完成，2申请，3受理，0 取消
        if (item.status == 0) {
            details_image.setText("已取消");
            details_image.setBackgroundResource(R.drawable.qxbg);
        }
        if (item.status == 2) {
            details_image.setText("已申请");
            details_image.setBackgroundResource(R.drawable.ysqgb);
        }
        if (item.status == 3) {
            details_image.setText("已受理");
            details_image.setBackgroundResource(R.drawable.ysl);
        }
        if (item.status == 1) {
            details_image.setText("已完成");
            details_image.setBackgroundResource(R.drawable.ywcbg);
        }
        repair_type_date.setText(item.title);
        repair_time.setText(item.applyDate);
    }
}
