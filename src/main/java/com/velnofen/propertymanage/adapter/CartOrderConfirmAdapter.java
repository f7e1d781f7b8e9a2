/*
 * Backs the order confirmation list. Each row is one merchant with its delivery fee, a nested list
 * of that merchant's goods and an editable buyer message. The message box writes back into the
 * row's IDeliveryFeeList. Its TextWatcher is kept in the EditText tag, so a recycled row can drop
 * the old watcher before it is rebound to another merchant.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.IDeliveryFeeList;
import com.velnofen.propertymanage.bean.IDeliveryFeeListList;
import com.velnofen.propertymanage.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartOrderConfirmAdapter extends BaseListAdapter<IDeliveryFeeList> {
	private List<IDeliveryFeeListList> mList;
	/**
	 * Public and reassigned on every bind, so it holds the nested adapter of the row bound last.
	 */
	public CartOrderConfirmAdapterAdapter madapter;
	private DecimalFormat df = new DecimalFormat("0.00");

	public CartOrderConfirmAdapter(Context context, List<IDeliveryFeeList> msgList) {
		super(context, msgList);
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.ordercomfirm_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final IDeliveryFeeList item = list.get(position);
		// Recycled rows are reused, which is why setData must detach the previous merchant's
		// watcher.
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView, position);
		return convertView;
	}
	private void setData( final IDeliveryFeeList item, View convertView, final int position) {
		final EditText message = ViewHolder.get(convertView, R.id.message);
		TextView merchants = ViewHolder.get(convertView, R.id.merchants);
		TextView distribution_costs = ViewHolder.get(convertView, R.id.distribution_costs);
		MyListView merchants_list = ViewHolder.get(convertView,
				R.id.order_confirm_list);
		distribution_costs.setText(df.format(item.deliveryFee));
		merchants.setText(item.merchantName);
		// 复用的行先摘掉上一个商家的监听，再显示本商家的留言
		if (message.getTag() instanceof TextWatcher) message.removeTextChangedListener((TextWatcher) message.getTag());
		// setText runs while no watcher is attached, so it cannot write this merchant's message
		// into the previously bound item.
		message.setText(item.purchaserMsg);

		// A fresh list and nested adapter are made per bind and filled from goodsList, so the
		// inner list shows only this merchant's goods.
		mList = new ArrayList<IDeliveryFeeListList>();
		madapter = new CartOrderConfirmAdapterAdapter(mContext,
				mList);
		merchants_list.setAdapter(madapter);
		madapter.addAll(item.goodsList);

		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				item.purchaserMsg = message.getText().toString();
			}
		};
		message.addTextChangedListener(watcher);
		// Kept as the tag so the next bind of this view can find and remove it.
		message.setTag(watcher);
	}
}
