/*
 * Binds one merchant's cart items to rows that each have a checkbox, a quantity stepper and a
 * delete button, and keeps the shared price total and cart title in step. Rows change their
 * ICartItemListBean objects in place. Each change recomputes the total across every merchant in
 * mList, not just this adapter's list. A confirmed delete posts to the server, removes the item
 * locally, and drops the merchant from mList once it has no items left. The static
 * ShoppingTrolleyActivity.adapter must already exist before a checkbox changes or a delete
 * succeeds, because both paths call it.
 */
package com.velnofen.propertymanage.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.activity.ShoppingTrolleyActivity;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.ICartBean;
import com.velnofen.propertymanage.bean.ICartItemListBean;
import com.velnofen.propertymanage.bean.Message;
import com.velnofen.propertymanage.bean.Result;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.GSONUtils;
import com.velnofen.propertymanage.utils.HttpUtil;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MerchantsListAdapter extends BaseListAdapter<ICartItemListBean> {
	private static final String TAG = "MerchantsListAdapter";
	/**
	 * Prices are shown with exactly two decimals, e.g. 12.5 is shown as 12.50.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Price total of checked items. calcTotal and Total rebuild it from zero, and a successful
	 * delete also adjusts it directly.
	 */
	private double cost;
	private ICartItemListBean info;
	private int mpos;
	private TextView total;
	private String userid;
	private boolean result;
	public boolean isallcheck;
	/**
	 * Every merchant in the cart, each with its own itemList. The total and the all-checked flags
	 * are worked out over all of them.
	 */
	private List<ICartBean> mList = new ArrayList<ICartBean>();
	/**
	 * The merchant whose items this adapter shows. It is removed from mList when its last item is
	 * deleted.
	 */
	private ICartBean mitem;
	/**
	 * The count shown in the title. After each delete it is replaced with the cart adapter's
	 * decremented counter.
	 */
	private int goods_num;
	private TextView title;

	public boolean isIsallcheck() {
		return isallcheck;
	}

	public void setIsallcheck(boolean isallcheck) {
		this.isallcheck = isallcheck;
	}

	/**
	 * total and title belong to the cart screen; this adapter writes the price sum and the item
	 * count into them.
	 */
	public MerchantsListAdapter(Context context,
			List<ICartItemListBean> msgList, CheckBox checkall, TextView total,
			String userid, List<ICartBean> mList, ICartBean mitem,
			TextView title, int goods_num) {
		super(context, msgList);
		this.total = total;
		this.userid = userid;
		this.mList = mList;
		this.mitem = mitem;
		this.title = title;
		this.goods_num = goods_num;
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.commodity_item_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		ICartItemListBean item = list.get(position);
		View view = null;
		if (null == view) {
			view = createViewByType();
		}
		setData(item, view, position);
		return view;
	}

	private void setData(final ICartItemListBean item, View convertView,
			final int position) {

		RelativeLayout commodity_num_layout = ViewHolder.get(convertView,
				R.id.commodity_num_layout);
		TextView commodity_name = ViewHolder.get(convertView,
				R.id.commodity_name);
		TextView commodity_mach = ViewHolder.get(convertView,
				R.id.commodity_mach);
		final TextView prompt = ViewHolder.get(convertView, R.id.prompt);
		final EditText commodity_num = ViewHolder.get(convertView,
				R.id.commodity_num);
		ImageView commodity_image = ViewHolder.get(convertView,
				R.id.commodity_image);
		ImageView reduce = ViewHolder.get(convertView,
				R.id.commodity_num_reduction);
		ImageView add = ViewHolder.get(convertView, R.id.commodity_num_add);
		TextView delete = ViewHolder.get(convertView, R.id.delete);
		CheckBox commodity_check = ViewHolder.get(convertView,
				R.id.commodity_check);

		commodity_name.setText(item.goodsName);
		commodity_mach.setText("￥" + df.format(item.goodsPrice));
		// An item with no stock hides the stepper and shows the prompt instead.
		if (item.stockQty == 0) {
			commodity_num_layout.setVisibility(View.GONE);
			prompt.setVisibility(View.VISIBLE);
		} else {
			// If the wanted quantity exceeds stock, the stock is shown instead. For example, stock
			// 3 and goodsQty 5 shows 3, and goodsQty stays 5 until minus is tapped.
			if (item.stockQty < item.goodsQty) {
				commodity_num_layout.setVisibility(View.VISIBLE);
				prompt.setVisibility(View.GONE);
				commodity_num.setText("" + item.stockQty);
			} else {
				commodity_num_layout.setVisibility(View.VISIBLE);
				prompt.setVisibility(View.GONE);
				commodity_num.setText("" + item.goodsQty);
			}
		}
		ImageLoader.getInstance().displayImage(
				item.thumbnailPath,
				commodity_image,
				ImageLoadOptions
						.getDefaultOptions(R.drawable.default_shangpin));
		// The checked state is set before the listener is attached, so binding does not trigger a
		// total recompute.
		commodity_check.setChecked(item.ischeck);
		commodity_check
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The choice is stored in the bean and the total is recomputed. The cart
						// adapter then redraws so the merchant's all-checked state can change.
						item.ischeck = isChecked;
						calcTotal();
						ShoppingTrolleyActivity.adapter.notifyDataSetChanged();
					}
				});
		reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.goodsQty > item.stockQty) item.goodsQty = item.stockQty;// 库存不足时从显示的库存数减起
				// The count never drops below 1. For example, goodsQty 5 with stock 3 is first
				// clamped to 3 and then becomes 2.
				if (item.goodsQty > 1) {
					item.goodsQty--;
					commodity_num.setText("" + item.goodsQty);
					calcTotal();
				}
			}
		});
		// 增加一个
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count stops at stock, so nothing can be added to an item with stock 0.
				if (item.goodsQty < item.stockQty) {
					item.goodsQty++;
					commodity_num.setText("" + item.goodsQty);
					calcTotal();
				}
			}
		});
		// Only the dialog's confirm button starts the server delete. The same dialog is passed on
		// so the request callbacks can show and dismiss it.
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(mContext,
						R.style.MyDialogStyleTheme);

				dialog.setContentView(R.layout.dialog_popup);
				dialog.show();
				Window window = dialog.getWindow();
				Button cancel = (Button) window.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				Button confirm = (Button) window.findViewById(R.id.confirm);
				confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadDataDeleteGoods(item, dialog, position);
					}
				});
			}
		});
	}

	/**
	 * Sends the item id and user id. A failure only shows a toast, and the local list stays as it
	 * was.
	 */
	private void loadDataDeleteGoods(final ICartItemListBean item,
			final Dialog dialog, final int pos) {
		RequestParams params = new RequestParams();
		params.put("itemId", item.itemId);
		params.put("userId", userid);
		HttpUtil.post("http://203.0.113.10:8080/WGBServices/api/userCartItemDelete",
				params, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						AppToast.toastLongMessage(mContext,
								"网络连接失败，请检查当前网络");
					}

					@Override
					public void onStart() {
						dialog.show();
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						TypeToken<Message<Result>> token = new TypeToken<Message<Result>>() {
						};
						Message<Result> dataPackage = GSONUtils.fromJson(data,
								token);
						// Only state 1 together with result 1 changes anything locally. Any other
						// state shows errMsg, and state 1 with another result does nothing
						// visible.
						if (dataPackage.state == 1) {
							if (dataPackage.body.result == 1) {
								dialog.cancel();
								int state = 1;
								if (item.ischeck) {
									cost = cost - item.goodsPrice
											* item.goodsQty;
									total.setText(df.format(cost));
								}
								list.remove(item);
								notifyDataSetChanged();
								// When the merchant's last item is gone, the merchant also leaves
								// mList so the cart list no longer shows it.
								if(list.size()==0){
									state = 0;
									mList.remove(mitem);
									ShoppingTrolleyActivity.adapter.notifyDataSetChanged();
								}
								// The count is kept by the cart's adapter, which hands it to the rows it binds.
								goods_num = --ShoppingTrolleyActivity.adapter.goods_num;
								title.setText("购物车(" + goods_num + ")");
								// Total is called with state 0, so its extra subtraction is
								// skipped and cost is simply rebuilt from mList.
								Total(item, 0);
							}
						} else {
							AppToast.toastShortMessage(mContext,
									dataPackage.errMsg);
						}
					}
				});
	}

	/**
	 * Sums price × min(stock, goodsQty) over the checked items of every merchant, and items with
	 * no stock add nothing. For example, price 2.50, goodsQty 4 and stock 3 adds 7.50.
	 */
	protected void calcTotal() {
		int num = 0;
		cost = 0;
		for (int i = 0; i < mList.size(); i++) {
			for (int j = 0; j < mList.get(i).itemList.size(); j++) {
				if (mList.get(i).itemList.get(j).ischeck) {
					if (mList.get(i).itemList.get(j).stockQty != 0) {
						if (mList.get(i).itemList.get(j).stockQty < mList
								.get(i).itemList.get(j).goodsQty) {
							cost += (mList.get(i).itemList.get(j).goodsPrice * mList
									.get(i).itemList.get(j).stockQty);
						} else {
							cost += (mList.get(i).itemList.get(j).goodsPrice * mList
									.get(i).itemList.get(j).goodsQty);
						}
					}
					num++;
				}
			}
		}
		// 判断每个商户是否被全选
		for (int i = 0; i < mList.size(); i++) {
			// A merchant ends up all-checked only if every item is checked. The first unchecked
			// item sets false and stops the scan, and an empty itemList leaves the previous flag
			// unchanged.
			for (int j = 0; j < mList.get(i).itemList.size(); j++) {
				if (!mList.get(i).itemList.get(j).ischeck) {
					mList.get(i).isallcheck = false;
					break;
				} else {
					mList.get(i).isallcheck = true;
				}
			}
		}
		total.setText(df.format(cost));
	}

	/**
	 * Computes the same min(stock, goodsQty) sum as calcTotal with the comparison reversed, but
	 * does not update the merchants' all-checked flags.
	 */
	protected void Total(ICartItemListBean info, int state) {
		int num = 0;
		cost = 0;
		for (int i = 0; i < mList.size(); i++) {
			for (int j = 0; j < mList.get(i).itemList.size(); j++) {
				if (mList.get(i).itemList.get(j).ischeck) {
					if (mList.get(i).itemList.get(j).stockQty != 0) {
						if (mList.get(i).itemList.get(j).stockQty > mList
								.get(i).itemList.get(j).goodsQty) {
							cost += (mList.get(i).itemList.get(j).goodsPrice * mList
									.get(i).itemList.get(j).goodsQty);
						} else {
							cost += (mList.get(i).itemList.get(j).goodsPrice * mList
									.get(i).itemList.get(j).stockQty);
						}
					}
					num++;
				}
			}
		}
		// With state 1 and info checked, info's price × goodsQty is subtracted after the sum.
		if (info.ischeck && state == 1) {
			cost = cost - info.goodsPrice * info.goodsQty;
		}
		total.setText(df.format(cost));
	}
}
