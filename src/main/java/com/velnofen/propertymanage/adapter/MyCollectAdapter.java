/*
 * Shows Exactly beans as rows with a thumbnail, name, unit price, total sales and a promotion
 * badge. bindView reuses convertView when one is given and otherwise inflates exactly_item.
 * setData then sets every field it shows, so a recycled row is fully overwritten.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.Exactly;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

public class MyCollectAdapter extends BaseListAdapter<Exactly> {

	public MyCollectAdapter(Context context, List<Exactly> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.exactly_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		Exactly item = list.get(position);
		// Rows are recycled here, so any view that setData shows for only some items must be reset
		// there first.
		if (null == convertView) {
			convertView = createViewByType();
		}
		setData(item, convertView);
		return convertView;
	}

	private void setData(Exactly item, View convertView) {
		ImageView excatly_image = ViewHolder
				.get(convertView, R.id.excatly_image);
		ImageView cx = ViewHolder
				.get(convertView, R.id.cx);
		TextView excatly_title = ViewHolder.get(convertView, R.id.excatly_title);
		TextView excatly_price = ViewHolder.get(convertView, R.id.excatly_price);
		TextView exactly_num = ViewHolder.get(convertView, R.id.exactly_num);
		RelativeLayout layout = ViewHolder.get(convertView, R.id.layout);
		ImageLoader.getInstance().displayImage(
				item.thumbnail,
				excatly_image,
				ImageLoadOptions
						.getDefaultOptions(R.drawable.default_shangpin));
		excatly_title.setText(item.goodsName);
		// unitPrice is appended as it is, without the cart's two-decimal format.
		excatly_price.setText("￥" + item.unitPrice);
		exactly_num.setText(""+item.totalSales);
		// The promotion badge is hidden first, so a recycled row keeps no badge from an earlier item.
		cx.setVisibility(View.GONE);
		if(item.isPromotion==1){cx.setVisibility(View.VISIBLE);}
	}

}
