/*
 * Shows images full screen in a swipeable pager, taking its list from the launching Intent.
 * Sources are checked in a fixed order: a "list" JSON array, an "img" serialized list, a single
 * "local" path, then a "bannerList" JSON array; the first one present wins, and if none is present
 * no adapter is set. Tapping an image closes the screen with an exit animation, and a long press
 * offers to save the image only when a save flag was passed.
 */
package com.lordefen.tx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.view.ImageViewPager;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseActivity {

    ImageViewPager viewPager;
    private List<String> imgs = new ArrayList<>();
    private List<String> img = new ArrayList<>();
    private String listjson;
    private int position;
    private String local;
    private String bannerList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        viewPager = findViewById(R.id.viewPager);
        String isSave = getIntent().getStringExtra("isSave");
        // The cast is unchecked; the "img" extra is expected to be a list of image strings.
        img = (List<String>) getIntent().getSerializableExtra("img");
        listjson = getIntent().getStringExtra("list");
        local = getIntent().getStringExtra("local");
        bannerList =getIntent().getStringExtra("bannerList");
        // Defaults to page 0; only the "list" and "img" sources apply it.
        position = getIntent().getIntExtra("position", 0);
        // If both "list" and "img" are supplied, "list" wins and "img" is ignored.
        if (listjson != null) {
            imgs = JSON.parseArray(listjson,String.class);
            viewPager.setAdapter(new ImageBrowseAdapter(imgs,this,isSave));
            viewPager.setCurrentItem(position);
        }else if (img!=null){
            viewPager.setAdapter(new ImageBrowseAdapter(img,this,isSave));
            viewPager.setCurrentItem(position);
        }else if (local!=null){
            // The single local path is wrapped in a new one-element list, so the pager shows one
            // page labelled "1/1".
            img = new ArrayList<>();
            img.add(local);
            // A null save flag here means long-press saving is always off for a local image.
            viewPager.setAdapter(new ImageBrowseAdapter(img,this,null));
        }else if (bannerList!=null){
            // The requested position is not applied for banner lists, so browsing always starts at
            // the first image.
            imgs = JSON.parseArray(bannerList,String.class);
            viewPager.setAdapter(new ImageBrowseAdapter(imgs,this,isSave));
        }
    }

    /**
     * Builds each page from the image_browse layout, loads one string per page with Glide and
     * attaches the tap-to-close and long-press-save handlers.
     */
    private static class ImageBrowseAdapter extends PagerAdapter {
        private List<String> imageList;
        private Activity context;
        /**
         * Overwritten on every instantiateItem, so it holds only the most recently created page's
         * view; each page's listeners are attached before the next page replaces it.
         */
        private PhotoView photoView;
        /**
         * Any non-null value enables long-press saving; its content is never examined.
         */
        private String isSave = null;

        public ImageBrowseAdapter(List<String> imageList, Activity context,String isSave) {
            this.imageList = imageList;
            this.context = context;
            this.isSave = isSave;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the inflated root view returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View ll = View.inflate(context, R.layout.imagebrowseviewpager, null);
            photoView = ll.findViewById(R.id.photoView);
            TextView tv_text = ll.findViewById(R.id.tv_text);
            // The counter is 1-based: position 0 of a three-image list shows "1/3".
            tv_text.setText((position+1)+"/"+imageList.size());
            final RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher);
            Glide.with(context)
                    .load(imageList.get(position))
                    .apply(options)
                    .into(photoView);

            photoView.setOnViewTapListener(new OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    ((ImageBrowseActivity)context).finish();
                    ((ImageBrowseActivity) context).overridePendingTransition(0, R.anim.browser_exit_anim);
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The save dialog is offered for the image at this page's position, captured
                    // when the page was created.
                    if (isSave!=null) {
                        ImageUtils.saveUrl2BitmapDialog(imageList.get(position), context);
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

            // The page must be added to the container before it is returned; destroyItem later
            // removes this same view.
            container.addView(ll);

            return ll;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Applies the exit animation to any close that goes through finish(), not only to closes by
     * tap.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.browser_exit_anim);
    }
}
