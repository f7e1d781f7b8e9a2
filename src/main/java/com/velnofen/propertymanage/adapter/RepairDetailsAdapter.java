/*
 * Backs a photo grid for a form: each photo cell shows a local or uploaded image, and while fewer
 * than maxSize photos exist one extra cell shows an add-photo image. getCount and bindView agree
 * that the cell at index drr.size() is that add tile. Photos not yet uploaded carry a delete
 * button that removes the entry from drr and refreshes the grid; uploaded ones hide it.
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
import java.util.ArrayList;
import java.util.List;

/**
 * 报修照片网格的Adapter，末尾附带添加照片的ITEM
 */
public class RepairDetailsAdapter extends BaseListAdapter<RepairPhoto> {
    private boolean shape;

    private LayoutInflater listContainer;// 视图容器
    private int selectedPosition = -1;// 选中的位置


    /**
     * The constructor sets drr to the list object the caller passes in, so deletions made through
     * the delete button also change the caller's list.
     */
    List<RepairPhoto> drr = new ArrayList<RepairPhoto>();


    private int maxSize = 6;

    public RepairDetailsAdapter(Context context, List<RepairPhoto> drr, int jump_type) {
        super(context, drr);
        this.drr = drr;
        listContainer = mInflater;
        maxSize = jump_type == 3 ? 6 : 3;// 报修最多6张，表扬投诉最多3张，与 DetailsActivity 一致
    }

    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    @Override
    public int getCount() {
        // With maxSize 6, four photos give five cells, the last being the add tile, while six
        // photos give six cells and no add tile; a null list gives no cells.
        return drr == null ? 0 : (drr.size() < maxSize ? drr.size() + 1
                : drr.size());
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * ListView Item设置
     */
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final int sign = position;
        // The inner ViewHolder is stored as the row's tag so a recycled cell can skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = listContainer.inflate(
                    R.layout.item_published_grida, null);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_grida_image);
            holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == drr.size()) {
            holder.image.setImageResource(R.drawable.add_photos);
            holder.bt.setVisibility(View.GONE);
            if (position == maxSize) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            if (drr.get(position).isUpload) {
                ImageLoader.getInstance().displayImage(drr.get(position).path, holder.image);
                holder.bt.setVisibility(View.GONE);
            } else {
                // Photos not yet uploaded hold a file path, which is turned into a file URI that
                // ImageLoader can read; uploaded ones already hold a path passed to ImageLoader as
                // is.
                ImageLoader.getInstance().displayImage(Uri.fromFile(new File(drr.get(position).path)).toString(), holder.image);
                holder.bt.setVisibility(View.VISIBLE);
                // sign is the final copy of position captured for this bind; the listener is set
                // again on every bind, so a reused cell deletes its current index.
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

    public class ViewHolder {
        public ImageView image;
        public Button bt;
    }

}
