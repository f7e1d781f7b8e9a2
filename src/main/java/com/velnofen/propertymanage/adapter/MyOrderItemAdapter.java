/*
 * Lists the goods inside one order and serves as the nested list of each order row. bindView
 * inflates a row, and setData shows the thumbnail, name, price and quantity and makes the row open
 * the goods details for its goodsId.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.GoodsDetailsActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.IOrderItemBean;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderItemAdapter extends BaseListAdapter<IOrderItemBean>  {
	/**
	 * Context
	 */
	private Context context;
	/**
	 * Two-decimal price format, e.g. a dealPrice of 9.9 shows as ￥9.90.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	public MyOrderItemAdapter(Context context, List<IOrderItemBean> msgList) {
		super(context, msgList);
		this.context = context;
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.my_order_item_item, null);
	}
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// view starts as null, so every call inflates a new row and convertView is not used.
		View view = null;
		final IOrderItemBean item = list.get(position);
		if (view == null) {
			view = createViewByType();
		}
		setData(item, view);
		return view;
	}
	private void setData(final IOrderItemBean item, View convertView) {
		ImageView goods_image = ViewHolder.get(convertView, R.id.goods_image);
		TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
		TextView price = ViewHolder.get(convertView, R.id.price);
		TextView number  = ViewHolder.get(convertView, R.id.number);
		RelativeLayout layout = ViewHolder.get(convertView, R.id.layout);
		ImageLoader.getInstance().displayImage(item.thumbnailPath, goods_image, ImageLoadOptions.getDefaultOptions(R.drawable.default_shangpin));
		goods_name.setText(item.goodsName);
		price.setText("￥"+df.format(item.dealPrice));
		// Quantity is shown with an X prefix, e.g. a goodsQty of 3 shows as X3.
		number.setText("X"+item.goodsQty);
		// Tapping an item opens its goods details by goodsId, through the context given to the
		// constructor.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,GoodsDetailsActivity.class);
				intent.putExtra("goodsId", item.goodsId);
				context.startActivity(intent);
			}
		});
	}
}
