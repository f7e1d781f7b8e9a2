/*
 * Builds feed rows that show a poster's avatar, nickname, text, publish date and up to three
 * picture thumbnails, loaded through the shared ImageLoader instance. bindView inflates a new
 * image_item view for every position and setData fills it. Tapping a thumbnail starts
 * ClientPhotoActivity, passing the whole picture array as "Photos" and the tapped index as "ID".
 */
package com.velnofen.propertymanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.activity.ClientPhotoActivity;
import com.velnofen.propertymanage.activity.R;
import com.velnofen.propertymanage.adapter.base.BaseListAdapter;
import com.velnofen.propertymanage.adapter.base.ViewHolder;
import com.velnofen.propertymanage.bean.ImageList;
import com.velnofen.propertymanage.utils.ImageLoadOptions;

import java.util.List;

public class ImageListAdapter extends BaseListAdapter<ImageList> {
    public ImageListAdapter(Context context, List<ImageList> msgList) {
        super(context, msgList);
    }
    private View createViewByType() {

        return mInflater.inflate(R.layout.image_item, null);
    }
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ImageList item = list.get(position);
        // always inflate a fresh row so image visibility from a recycled row doesn't carry over
        convertView = createViewByType();
        setData(item, convertView);
        return convertView;
    }

    private void setData(final ImageList item, View convertView) {
        ImageView image_head= ViewHolder.get(convertView, R.id.image_head);
        ImageView image1= ViewHolder.get(convertView, R.id.image1);
        ImageView image2= ViewHolder.get(convertView, R.id.image2);
        ImageView image3= ViewHolder.get(convertView, R.id.image3);
        TextView image_name= ViewHolder.get(convertView, R.id.image_name);
        TextView image_text= ViewHolder.get(convertView, R.id.image_text);
        TextView image_date= ViewHolder.get(convertView, R.id.image_date);
        // Text fields are set straight from the item with no formatting, so publishDate appears
        // exactly as received.
        image_date.setText(item.publishDate);
        image_name.setText(item.nickName);
        image_text.setText(item.content);
        //分别加载图片
        ImageLoader.getInstance().displayImage(item.userAvatar, image_head, ImageLoadOptions.getHeaderOptions(R.drawable.default_user));
        // Only lengths 1, 2 and 3 reveal thumbnails, filling image1 to image3 in order from
        // picList. An empty array, or one longer than three, sets no visibility and loads nothing,
        // so the three views stay as the layout declares them. For two pictures, image1 and image2
        // become visible and image3 is untouched.
        if(item.picList.length==1){
            image1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.picList[0].thumbnailPath, image1, ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
        }else if(item.picList.length==2){
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.picList[0].thumbnailPath, image1, ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
            ImageLoader.getInstance().displayImage(item.picList[1].thumbnailPath, image2, ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));

        }else if(item.picList.length==3){
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.picList[0].thumbnailPath, image1,ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
            ImageLoader.getInstance().displayImage(item.picList[1].thumbnailPath, image2, ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
            ImageLoader.getInstance().displayImage(item.picList[2].thumbnailPath, image3,ImageLoadOptions.getDefaultOptions(R.drawable.default_shijing));
        }

        // All three listeners share one Intent. Each tap sets the same class and keys again, so
        // the "ID" and "Photos" values from an earlier tap are overwritten rather than added.
        final Intent intent=new Intent();
        // Listeners go on all three views whatever picList's length. image1 passes index 0, image2
        // index 1 and image3 index 2, matching the picList slot each view was filled from.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, ClientPhotoActivity.class);
                intent.putExtra("ID", 0);
                // The whole array travels as an Intent extra, so the receiver gets every picture
                // along with the index in "ID".
                intent.putExtra("Photos", item.picList);
                mContext.startActivity(intent);
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, ClientPhotoActivity.class);
                intent.putExtra("ID", 1);
                intent.putExtra("Photos", item.picList);
                mContext.startActivity(intent);
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, ClientPhotoActivity.class);
                intent.putExtra("ID", 2);
                intent.putExtra("Photos", item.picList);
                mContext.startActivity(intent);
            }
        });
    }
}
