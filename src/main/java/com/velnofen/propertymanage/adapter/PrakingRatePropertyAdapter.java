/*
 * Lists fee records that are either property fees or parking fees, choosing per row from whether
 * the record has a space number. setData first picks the fee type, which shows or hides the
 * space-number views and selects propFeeNo or parkFeeNo as the number. It then uses that choice
 * for the amount and sets a paid or unpaid badge from status. The type field carries the choice
 * between those two steps.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.ParkingRateProperty;
import com.velnofen.propertymanage.utils.StringUtils;

import java.util.List;

public class PrakingRatePropertyAdapter extends
        BaseListAdapter<ParkingRateProperty> {

    /**
     * type 0 车位 1物业
     */
    private int type = 0;

    public PrakingRatePropertyAdapter(Context context, List<ParkingRateProperty> msgList) {
        super(context, msgList);
    }

    private View createViewByType() {
        return mInflater.inflate(R.layout.parking_rate_item, null);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final ParkingRateProperty item = list.get(position);

        // Recycled rows are reused; setData shows or hides the space fields for each row's fee
        // type.
        if (convertView == null) {
            convertView = createViewByType();
        }
        setData(item, convertView);
        return convertView;
    }

    private void setData(ParkingRateProperty item, View convertView) {
        TextView pay_num = ViewHolder.get(convertView, R.id.pay_num);
        TextView pay_time = ViewHolder.get(convertView, R.id.pay_time);
        TextView money = ViewHolder.get(convertView, R.id.money);
        TextView parking_rate_no = ViewHolder.get(convertView, R.id.parking_rate_no);

        TextView spaces_num_text = ViewHolder.get(convertView, R.id.spaces_num_text);
        TextView spaces_num = ViewHolder.get(convertView, R.id.spaces_num);
        pay_time.setText(item.chargePeriod);

        // When isEmptyAll reports spaceNo empty the record is a property fee and both space views
        // are hidden; otherwise it is a parking fee and both are made visible again, which matters
        // when the row was recycled from a property record.
        if (StringUtils.isEmptyAll(item.spaceNo)) {
            type = 1;
            spaces_num_text.setVisibility(View.GONE);
            spaces_num.setVisibility(View.GONE);
            pay_num.setText(item.propFeeNo);
        } else {
            type = 0;
            spaces_num_text.setVisibility(View.VISIBLE);
            spaces_num.setVisibility(View.VISIBLE);
            pay_num.setText(item.parkFeeNo);
            spaces_num.setText(item.spaceNo);
        }
        // type must already be set above: it picks propFee for property records and parkFee for
        // parking ones, prefixed with the yuan sign. Status 0 shows the amount in red, status 1 in
        // gray_meun; any other status leaves money and badge as the reused row had them.
        if (item.status == 0) {
            money.setText(new StringBuilder("￥").append(
                    type == 1 ? item.propFee : item.parkFee).toString());
            money.setTextColor(mContext.getResources().getColor(
                    (R.color.red)));
            parking_rate_no.setText("未缴费");
            parking_rate_no.setBackgroundResource(R.drawable.ysl);
        }
        if (item.status == 1) {
            money.setText(new StringBuilder("￥").append(
                    type == 1 ? item.propFee : item.parkFee).toString());
            money.setTextColor(mContext.getResources().getColor(
                    (R.color.gray_meun)));
            parking_rate_no.setText("已缴费");
            parking_rate_no.setBackgroundResource(R.drawable.ywcbg);
        }

    }

}
