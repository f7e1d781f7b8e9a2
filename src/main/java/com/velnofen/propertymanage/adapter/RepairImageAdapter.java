/*
 * Shows each ImagePicList item as a grid cell that holds only its thumbnail, loaded asynchronously
 * through Universal Image Loader. bindView reuses a recycled cell when the grid offers one and
 * otherwise inflates layout_gridview, then setData finds the child views through ViewHolder.get
 * and starts the image load.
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
import com.velnofen.propertymanage.bean.ImagePicList;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

public class RepairImageAdapter extends BaseListAdapter<ImagePicList>{
	

	private int layoutId;

	public RepairImageAdapter(Context context, List<ImagePicList> msgList) {
		super(context, msgList);
	}
	
	private View createViewByType() {
		// Inflated with a null parent, so the root's layout_ attributes are not applied until the
		// grid attaches the cell.
		return mInflater.inflate(R.layout.layout_gridview, null);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		ImagePicList item = list.get(position);
		if (convertView == null) {
			convertView = createViewByType();
		}
		setData(item, convertView);
		return convertView;
	}
	
	private void setData(ImagePicList item, View convertView) {
		ImageView image_apartment = ViewHolder.get(convertView, R.id.image_apartment);
		TextView image_apartment_text = ViewHolder.get(convertView, R.id.image_apartment_text);
		// Hidden on every bind, so a recycled cell never shows caption text.
		image_apartment_text.setVisibility(View.GONE);

		// The thumbnail path is loaded with options built around the default_huxing drawable.
		ImageLoader.getInstance().displayImage(item.thumbnailPath, image_apartment ,ImageLoadOptions.getDefaultOptions(R.drawable.default_huxing));
	}
	
	
}
