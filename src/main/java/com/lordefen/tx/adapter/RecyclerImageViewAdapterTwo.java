/*
 * Binds evaluation pictures to grid cells, each a centre-cropped image with rounded corners loaded
 * through Glide. The list of RecycleViewBean items is held by reference, with null becoming an
 * empty list. getListObj pulls out their URLs for the image browser, and taps go to an optional
 * listener along with the tapped bean and its position.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.RecycleViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells for the pictures of one evaluation.
 */
public class RecyclerImageViewAdapterTwo extends RecyclerView.Adapter<RecyclerImageViewAdapterTwo.ViewHolder> {

    private Context context;
    private List<RecycleViewBean> list;
    private onPhotoClickListener onPhotoClickListener;

    public RecyclerImageViewAdapterTwo(Context context, List<RecycleViewBean> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<RecycleViewBean>() : list;
    }

    /**
     * The picture URLs as Objects, for the image browser.
     */
    public List<Object> getListObj() {
        // Builds a fresh list in adapter order, one URL per bean; a bean with a null URL still
        // adds a null entry, so indexes keep matching the grid.
        List<Object> objects = new ArrayList<>();
        for (RecycleViewBean bean : list) {
            objects.add(bean.getUrl());
        }
        return objects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_two_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final RecycleViewBean bean = list.get(position);
        // Cropping comes before rounding, so the 8 pixel corners are cut from the cell-shaped
        // image rather than from the full picture.
        Glide.with(context).load(bean.getUrl())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8)))
                .into(holder.ivPicture);
        holder.ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing; the bean is captured at bind time and passed
                // along with its position.
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onClick(v, bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;

        ViewHolder(View view) {
            super(view);
            ivPicture = view.findViewById(R.id.iv_picture);
        }
    }

    public interface onPhotoClickListener {
        void onClick(View view, RecycleViewBean model, int position);
    }

    public void setOnPhotoClickListener(onPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }
}
