/*
 * Fills one list row per parcel record, showing its number, courier company, collection date and a
 * status label. bindView reuses a recycled row when it gets one and otherwise inflates
 * express_item. setData then looks up the four text views and writes the record's fields into
 * them.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.IExpCollectionListBean;

import java.util.List;

public class ExpressAdapter extends BaseListAdapter<IExpCollectionListBean> {
    public ExpressAdapter(Context context, List<IExpCollectionListBean> msgList) {
        super(context, msgList);
    }
    private View createViewByType() {
        return mInflater.inflate(R.layout.express_item, null);
    }
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        IExpCollectionListBean item = list.get(position);
        if (convertView == null) {
            convertView = createViewByType();
        }
        setData(item, convertView);
        return convertView;
    }
    private void setData(IExpCollectionListBean item, View convertView) {
        TextView express_id = ViewHolder.get(convertView, R.id.express_id);
        TextView express_company = ViewHolder.get(convertView, R.id.express_company);
        TextView express_date = ViewHolder.get(convertView, R.id.express_date);
        TextView express_status = ViewHolder.get(convertView, R.id.textView1);
        express_id.setText(item.expNo);
        express_company.setText(item.expCompanyName);
        express_date.setText(item.collectDate);
        // Status 1, 2 and 3 each map to a fixed Chinese label. Any other status sets no text, so
        // the status view keeps whatever text it already held.
        if(item.status==1){
            express_status.setText("已代收");
        }else if(item.status==2){
            express_status.setText("已通知");
        }else if(item.status==3){
            express_status.setText("已签收");
        }
    }
}
