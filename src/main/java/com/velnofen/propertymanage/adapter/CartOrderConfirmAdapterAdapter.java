/*
 * Fills the goods rows nested inside each merchant row of the order confirmation list. Each
 * IDeliveryFeeListList item shows its name, price, quantity and thumbnail, and convertView is
 * reused when the list supplies one.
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
import com.velnofen.propertymanage.bean.IDeliveryFeeListList;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.text.DecimalFormat;
import java.util.List;

public class CartOrderConfirmAdapterAdapter extends BaseListAdapter<IDeliveryFeeListList> {
	/**
	 * Two-decimal price format, e.g. 8 shows as "8.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public CartOrderConfirmAdapterAdapter(Context context, List<IDeliveryFeeListList> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.ordercomfirm_item_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final IDeliveryFeeListList item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);
		return convertView;
	}

	private void setData(IDeliveryFeeListList item, View convertView) {
		TextView commodity_name = ViewHolder.get(convertView, R.id.commodity_name);
		TextView commodity_mach = ViewHolder.get(convertView, R.id.commodity_mach);
		TextView commodity_num = ViewHolder.get(convertView, R.id.commodity_num);
		ImageView commodity_image = ViewHolder.get(convertView, R.id.commodity_image);

		commodity_name.setText(item.goodsName);
		// Prefixes the formatted price with a fixed character, so 12.5 displays as that character
		// followed by 12.50.
		commodity_mach.setText("\uffe5" + df.format(item.goodsPrice));
		// Quantity gets an X prefix, e.g. 3 shows as "X3".
		commodity_num.setText("X" + item.goodsQty);
		// The thumbnail is loaded with default options built around the default_shangpin drawable.
		ImageLoader.getInstance().displayImage(item.thumbnailPath, commodity_image, ImageLoadOptions.getDefaultOptions(R.drawable.default_shangpin));
	}
}
