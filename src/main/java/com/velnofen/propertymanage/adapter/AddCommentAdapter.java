/*
 * Backs the add-comment screen. Each row shows one purchased item (thumbnail, name, two-decimal
 * price, quantity) with a text box for the review and a grid of attached photos. Typed text is
 * written back into the row's IAddComment, and the grid uses a PhotoGridAdapter over that item's
 * mBrowsebitmap and drr lists. Tapping an existing photo opens PhotoActivity with file URIs built
 * from drr. Tapping the cell past the last photo offers camera or gallery, and records the row
 * index in the activity's pos field before starting either one for a result.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.AddCommentActivity;
import com.velnofen.propertymanage.activity.PhotoActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.IAddComment;
import com.velnofen.propertymanage.bean.Photo;
import com.velnofen.propertymanage.constant.Constant;
import com.velnofen.propertymanage.utils.AppToast;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.view.PhotoPopupWindows;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class AddCommentAdapter extends BaseListAdapter<IAddComment> {
	/**
	 * Recreated in every gridviewInit call, so it refers to the grid adapter of the row bound
	 * last.
	 */
	private PhotoGridAdapter adapter;
	/**
	 * Formats prices with two decimals, e.g. 12.5 becomes "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Reassigned on every bind; gridviewInit and showPopupWindow use whichever grid was set most
	 * recently.
	 */
	private GridView gridview;
	private int maxSize = 6;
	/**
	 * Casts mContext during construction, after the superclass constructor has run; a context that
	 * is not an AddCommentActivity fails with ClassCastException.
	 */
	AddCommentActivity activity = (AddCommentActivity) mContext;
	/**
	 * Output URI handed to every camera capture, the same one for every row.
	 */
	private Uri temp_uri;

	public AddCommentAdapter(Context context, List<IAddComment> msgList, Uri uri) {
		super(context, msgList);
		this.temp_uri = uri;
	}

	private View createViewByType() {
		return mInflater.inflate(R.layout.add_comment_item, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final IAddComment item = list.get(position);
		if (view == null) {
			view = createViewByType();
		}
		setData(item, view, position);
		return view;
	}

	private void setData(final IAddComment item, View convertView, final int position) {
		TextView goods_name = ViewHolder.get(convertView, R.id.goods_name);
		TextView price = ViewHolder.get(convertView, R.id.price);
		TextView num = ViewHolder.get(convertView, R.id.num);
		ImageView goods_image = ViewHolder.get(convertView, R.id.goods_image); 
		final EditText content = ViewHolder.get(convertView, R.id.content);

		gridview = ViewHolder.get(convertView, R.id.noScrollgridview);
		// A transparent selector removes the grid's press highlight.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ImageLoader.getInstance().displayImage(item.thumbnailPath, goods_image, ImageLoadOptions.getDefaultOptions(R.drawable.default_shangpin));
		goods_name.setText(item.goodsName);
		price.setText(df.format(item.dealPrice));
		num.setText("X" + item.goodsQty);
		content.setText(item.content);
		// Must run after gridview is assigned above, because gridviewInit reads that field.
		gridviewInit(position, item);
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Copies the text into the item on every edit, so the review is kept in the data
				// rather than only in the view.
				item.content = content.getText().toString();
			}
		});
	}

	/**
	 * 图片添加
	 */
	public void gridviewInit(final int position, final IAddComment item) {
		adapter = new PhotoGridAdapter(mContext, item.mBrowsebitmap, item.drr);
		adapter.setSelectedPosition(0);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
				// Indices below mBrowsebitmap.size() preview an attached photo, and the index
				// equal to the size takes the picker path; e.g. with two photos, index 2 opens the
				// picker.
				if (index != item.mBrowsebitmap.size()) {
					Intent intent = new Intent(mContext, PhotoActivity.class);
					intent.putExtra("ID", index);
					// Builds one Photo per path in drr, with SmallPath set to a file URI string,
					// so the viewer receives every photo of this row alongside the tapped index.
					Photo[] photos = new Photo[item.drr.size()];
					for (int i = 0; i < item.drr.size(); i++) {
						Photo photo = new Photo();
						photo.SmallPath = Uri.fromFile(new File(item.drr.get(i))).toString();
						photos[i]=photo;
					}
					intent.putExtra("Photos", photos);
					activity.startActivity(intent);
				} else {
					// Capturing or picking requires mounted external storage; otherwise a toast is
					// shown and nothing starts.
					String sdcardState = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
						// 显示拍照或从相册选择图片的popupWindow
						showPopupWindow(position);
					} else {
						AppToast.toastShortMessage(mContext, "sdcard已拔出，不能选择照片");
					}
				}
			}
		});
	}

	private void showPopupWindow(final int pos) {
		PhotoPopupWindows popupWindows = new PhotoPopupWindows(mContext, gridview);
		popupWindows.setCameraOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, temp_uri);
				// Records which row started the request before the camera result comes back to the
				// activity.
				activity.pos = pos;
				activity.startActivityForResult(intent, Constant.REQUESTCODE_TAKE_CAMERA);
			}
		});
		popupWindows.setChooseOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.pos = pos;
				activity.startActivityForResult(intent, Constant.REQUESTCODE_TAKE_LOCAL);
			}
		});
	}
}
