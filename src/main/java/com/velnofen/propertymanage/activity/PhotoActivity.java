/*
 * Full-screen pager over the Photo objects passed as the serializable "Photos" array. It opens at
 * index "ID" and keeps an "n/total" counter in step with the selected page. Pages are blank
 * PhotoViews made in instantiateItem, and setPrimaryItem loads an image only when a page becomes
 * the primary one. curPosition lets repeated calls for the same page skip the load. Tapping any
 * photo closes the screen.
 */
package com.velnofen.propertymanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnofen.propertymanage.bean.Photo;
import com.velnofen.propertymanage.utils.ImageLoadOptions;
import com.velnofen.propertymanage.view.ImageLoadingProgressListener;
import com.velnofen.propertymanage.view.photoview.PhotoView;

public class PhotoActivity extends BaseActivity {

    private MyPageAdapter adapter;
    private ViewPager pager;
    private int allCount;
    /**
     * Starts at -1, so the first setPrimaryItem call for any position, including 0, loads its
     * image.
     */
    public int curPosition = -1;
    private TextView count;
    /**
     * Must be present: its length is read straight away. Each element is cast to Photo when shown.
     */
    private Object[] Photos;
    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        count = (TextView) findViewById(R.id.count);
        Intent intent = getIntent();
        id = intent.getIntExtra("ID", 0);
        // The array comes through the intent as a Serializable and is cast back to Object[].
        Photos = (Object[]) intent.getSerializableExtra("Photos");

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        allCount = Photos.length;
        adapter = new MyPageAdapter(Photos);
        pager.setAdapter(adapter);
        pager.setCurrentItem(id);
        // Shows the position as 1-based: ID 2 with 5 photos gives "3/5".
        count.setText(new StringBuilder().append(id + 1).append("/").append(allCount).toString());

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {

            // Positions are 0-based, so page 0 of 4 reads "1/4".
            count.setText(new StringBuilder().append(position + 1).append("/").append(allCount).toString());
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {

        }
    };

    class MyPageAdapter extends PagerAdapter {

        private Object[] Photos;

        public MyPageAdapter(Object[] photos) {
            Photos = photos;
        }

        public void setListViews(Object[] listViews) {
            Photos = listViews;
        }

        public int getCount() {
            return Photos == null ? 0 : Photos.length;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {

            // The object is the PhotoView returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        public void finishUpdate(View container) {
        }

        public void setPrimaryItem(ViewGroup container, int position, Object obj) {
            // ViewPager calls this many times for the same page while laying out and scrolling;
            // the check loads once per change of page.
            if (curPosition != position) {
                PhotoView view = (PhotoView) obj;
                curPosition = position;
                Photo photo = (Photo) Photos[position];
                // With a full Path the large image loads with a progress listener, but only if the
                // view has no drawable yet. Without a Path the small image is shown instead.
                if (photo.Path != null) {
                    if (view.getDrawable() == null) {
                        ImageLoader.getInstance().displayImage(photo.Path, view,
                                ImageLoadOptions.getPhotoOptions(), null,
                                new ImageLoadingProgressListener(progressDialog));
                    }
                } else {
                    ImageLoader.getInstance().displayImage(photo.SmallPath, view,
                            ImageLoadOptions.getPhotoOptions());
                }
            }
        }

        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(container.getContext());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.finish();
                }
            });
            // Each page is a PhotoView that fills the pager.
            container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            return view;
        }

        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so an identity check is enough.
            return view == object;
        }
    }
}
