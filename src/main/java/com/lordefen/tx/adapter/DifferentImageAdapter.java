/*
 * Shows image URLs in a RecyclerView and picks the item layout by the total count:
 * adapter_one_image for one image, adapter_three_image for exactly two, and adapter_two_image for
 * any other count. A single image is first fetched as a bitmap to learn its size, and the
 * ImageView is sized to match before a second load draws it. With several images, each is
 * center-cropped with rounded corners. Tapping any image opens ImageBrowseActivity with the whole
 * list and the tapped index.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.utils.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DifferentImageAdapter extends RecyclerView.Adapter<DifferentImageAdapter.ViewHolder> {

    private Context context;
    private List<String> imageBean = new ArrayList<>();
    private RequestOptions options;

    public DifferentImageAdapter(Context context, List<String> imageBean) {
        this.context = context;
        this.imageBean = imageBean;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // viewType is ignored: the layout depends only on the list size when the holder is
        // created.
        if (imageBean.size() == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_one_image, parent, false);
        } else if (imageBean.size() == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_three_image, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_two_image, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.ivPicture.getLayoutParams();
        // The available width is the screen width minus 30dp.
        int width = DensityUtils.getScreenSize(context).x - DensityUtils.dip2px(30);
        if (imageBean.size() == 1) {
            Glide.with(context).asBitmap().load(imageBean.get(position)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The size is checked again because this callback runs after the bitmap has
                    // loaded.
                    if (imageBean.size() == 1) {
                        if (resource.getHeight() > DensityUtils.dip2px(250) && resource.getWidth() > width) {

                        } else {
                            layoutParams.width = resource.getWidth();
                        }
                        layoutParams.height = resource.getHeight();
                        // Wide or square bitmaps fill the available width and keep their aspect
                        // ratio. For example, a width of 1050px and a 1000x500 bitmap give a
                        // height of 1050*500/1000 = 525.
                        if (resource.getWidth() >= resource.getHeight()) {
                            layoutParams.width = width;
                            layoutParams.height = layoutParams.width * resource.getHeight() / resource.getWidth();
                        } else if (resource.getHeight() >= resource.getWidth()) {
                            layoutParams.height = DensityUtils.dip2px(250);
                            layoutParams.width = (resource.getWidth() * DensityUtils.dip2px(250)) / resource.getHeight();
                        }
                        // The options field is rebuilt on every bind. override makes Glide decode
                        // at exactly the size computed above.
                        options = RequestOptions.bitmapTransform(new RoundedCorners(8));
                        options.override(layoutParams.width, layoutParams.height);
                        options.diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(context).load(imageBean.get(position)).transition(DrawableTransitionOptions.withCrossFade())
                                .apply(options).into(holder.ivPicture);
                    }
                }
            });
        } else {
            // Grid cells are center-cropped to their layout size with 8-pixel rounded corners;
            // nothing is measured first.
            options = new RequestOptions();
            options.transforms(new CenterCrop(), new RoundedCorners(8));
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(imageBean.get(position)).transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options).into(holder.ivPicture);
        }


    }

    @Override
    public int getItemCount() {
        // Handles a null list here, but creating and binding views read the list without a null
        // check.
        return imageBean == null ? 0 : imageBean.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPicture;

        ViewHolder(View view) {
            super(view);

            ivPicture = view.findViewById(R.id.iv_picture);
            ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logs the whole URL list as JSON at error level on every tap.
                    LogUtils.e(JSON.toJSONString(imageBean));
                    Intent intent = new Intent(context, ImageBrowseActivity.class);
                    // The "position" extra is the index of the tapped image.
                    intent.putExtra("position", getAdapterPosition());
                    // The flag is passed as the string "1", not a boolean.
                    intent.putExtra("isSave", "1");  //true
                    // The cast works only if the concrete list is Serializable, such as ArrayList;
                    // otherwise it throws ClassCastException.
                    intent.putExtra("img", (Serializable) imageBean);
                    context.startActivity(intent);
                }
            });
        }
    }


}
