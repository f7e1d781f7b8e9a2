/*
 * Shows the goods on the order confirmation screen, one row per item, and keeps the screen's total
 * and freight views in step as quantities change. The constructor receives those two outside
 * TextViews. setData fills a row, decides freight from a free-shipping threshold, and wires plus
 * and minus buttons that change item.goodsQty directly on the bean. A text watcher writes the
 * buyer's message into item.purchaserMsg, so the beans themselves carry the edited quantities and
 * messages back to the caller.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.OrderConfirmListBean;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 确认订单
 */
public class OrderConfirmAdapter extends BaseListAdapter<OrderConfirmListBean>  {
	private Bundle mBundle;
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Views owned by the host screen; each quantity change writes the recomputed total into cost
	 * and the freight into freight, computed from the tapped item alone.
	 */
	private TextView cost,freight;
	public OrderConfirmAdapter(Context context,List<OrderConfirmListBean> msgList,TextView cost,TextView freight) {
		super(context, msgList);
		this.cost = cost;
		this.freight = freight;
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.commodity_edit_item, null);
	}
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		final OrderConfirmListBean item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item,convertView);
		return convertView;
	}
	private void setData(final OrderConfirmListBean item,View convertView) {
		final EditText message = ViewHolder.get(convertView,R.id.message);
		TextView merchants = ViewHolder.get(convertView, R.id.merchants);
		TextView commodity_name = ViewHolder.get(convertView, R.id.commodity_name);
		TextView commodity_mach = ViewHolder.get(convertView, R.id.commodity_mach);
		final TextView distribution_costs = ViewHolder.get(convertView, R.id.distribution_costs);
		final TextView commodity_num = ViewHolder.get(convertView,R.id.commodity_num);
		final TextView commodity_number = ViewHolder.get(convertView, R.id.commodity_number);
		ImageView commodity_image = ViewHolder.get(convertView, R.id.commodity_image);
		ImageView add = ViewHolder.get(convertView, R.id.commodity_num_add);
		ImageView reduct = ViewHolder.get(convertView,R.id.commodity_num_reduction);
		merchants.setText(item.merchantName);
		commodity_name.setText(item.goodsName);
		commodity_mach.setText("￥"+df.format(item.goodsPrice));
		// Freight is free once the line total reaches freeAboveFee: with goodsPrice 15 and
		// freeAboveFee 30, quantity 2 gives 30 and shows 0.00, while quantity 1 gives 15 and shows
		// expFee.
		if (item.goodsQty*item.goodsPrice>=item.freeAboveFee) {
			distribution_costs.setText("0.00");
		}else {
			// expFee is shown by plain string concatenation here rather than through df, so 5.0
			// appears as 5.0, not 5.00.
			distribution_costs.setText(""+item.expFee);
		}
		commodity_number.setText(""+item.goodsQty);
		commodity_num.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(item.thumbnailPath, commodity_image, ImageLoadOptions.getDefaultOptions(R.drawable.default_shangpin));
		mBundle = new Bundle();
		mBundle.putFloat("goodsPrice", item.goodsPrice);
		mBundle.putFloat("expFee", item.expFee);
		mBundle.putFloat("freeAboveFee", item.freeAboveFee);
		
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increments with no upper limit, then recomputes: below the threshold cost is the
				// line total plus expFee, at or above it the line total alone.
				item.goodsQty++;
				commodity_number.setText(""+item.goodsQty);
				if (item.goodsQty*item.goodsPrice>=item.freeAboveFee) {
					cost.setText(df.format(item.goodsQty*item.goodsPrice)+"");
					freight.setText("0.00");
					distribution_costs.setText("0.00");
				}else {
					cost.setText(df.format(item.goodsQty*item.goodsPrice+(item.expFee))+"");
					freight.setText(df.format((item.expFee))+"");
					distribution_costs.setText(""+item.expFee);
				}
			}
		});
		reduct.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Quantity never drops below 1; at 1 the tap only redraws the same values.
				if (item.goodsQty>1) {
					item.goodsQty--;
				}
				commodity_number.setText(""+item.goodsQty);
					if (item.goodsQty*item.goodsPrice>=item.freeAboveFee) {
						cost.setText(df.format(item.goodsQty*item.goodsPrice)+"");
						freight.setText("0.00");
						distribution_costs.setText("0.00");
					}else {
						cost.setText(df.format(item.goodsQty*item.goodsPrice+(item.expFee))+"");
						freight.setText(df.format((item.expFee))+"");
						distribution_costs.setText(""+item.expFee);
					}
			}
	});
		message.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Stores the message on the bean after every edit, so the latest text travels with
				// the order item.
				item.purchaserMsg = message.getText().toString();
			}
		});
	}
}
