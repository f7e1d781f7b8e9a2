/*
 * Backs a grid of repair photos that ends in an "add" cell while fewer than maxSize photos are
 * held. drr is the caller's own list, so a photo removed through its delete button also leaves
 * that list, and the grid then redraws. Photos marked isUpload load from their path as given; the
 * rest are local files, turned into file URIs, and show a delete button. selectedPosition and
 * shape are only stored and returned for callers.
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.bean.RepairPhoto;

import java.io.File;
import java.util.List;

public class RepairPhotoGridAdapter extends BaseListAdapter<RepairPhoto> {
	/**
	 * Starts at -1 until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;// 选中的位置
	private boolean shape;
    private int maxSize = 6;
    List<RepairPhoto> drr;
	
	public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

	@Override
	public int getCount() {
    	// one extra cell for the "add photo" button until maxSize is reached
    	return drr==null?0:drr.size()<maxSize?drr.size()+1:drr.size();
    }

    public void setSelectedPosition(int position) {
            selectedPosition = position;
    }

    public int getSelectedPosition() {
            return selectedPosition;
    }

	private LayoutInflater listContainer;

	public RepairPhotoGridAdapter(Context context,List<RepairPhoto> list) {
		super(context, list);
		// Same reference as the list handed in, so removals here change the caller's list.
		this.drr = list;
		listContainer = mInflater;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		final int sign = position;
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.item_published_grida,null);
			holder.image=(ImageView)convertView.findViewById(R.id.item_grida_image);
			holder.bt=(Button)convertView.findViewById(R.id.item_grida_bt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The cell just past the last photo is the "add" cell and has no delete button.
		if(position ==drr.size()){
			holder.image.setImageResource(R.drawable.add_photos);
			holder.bt.setVisibility(View.GONE);
			if(position==maxSize){
				holder.image.setVisibility(View.GONE);
			}
		}else{
			if (drr.get(position).isUpload) {
                ImageLoader.getInstance().displayImage(drr.get(position).path, holder.image);
                holder.bt.setVisibility(View.GONE);
            }else {
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(drr.get(position).path)).toString(), holder.image);
                    holder.bt.setVisibility(View.VISIBLE);
                    // Set again on every bind so a recycled cell removes the photo now at its
                    // position; after removal the redraw brings back the "add" cell, e.g. 6 photos
                    // minus one gives 5 photos plus "add".
                    holder.bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    drr.remove(sign);
                                    notifyDataSetChanged();
                            }
                    });
            }
		}
		return convertView;
	}

	/**
	 * Stored as the cell's tag so reused cells skip findViewById.
	 */
	public class ViewHolder {
		public ImageView image;
		public Button bt;
	}
}
