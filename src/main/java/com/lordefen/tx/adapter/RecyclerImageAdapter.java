/*
 * Feeds picture URLs to a RecyclerView, one full-width image per row whose height follows the
 * loaded picture. The URL list is held by reference, with null replaced by an empty list, and each
 * bound row loads through Glide. Taps go to an optional listener set by setOnPhotoClickListener,
 * and the same URLs can be read through getObjectList.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordefen.tx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods detail pictures, one under another at full width with their own aspect ratio.
 */
public class RecyclerImageAdapter extends RecyclerView.Adapter<RecyclerImageAdapter.ViewHolder> {

    private Context context;
    private List<String> list;
    private onPhotoClickListener onPhotoClickListener;

    public RecyclerImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<String>() : list;
    }

    /**
     * The picture URLs as Objects, for the image browser.
     */
    public List<Object> getObjectList() {
        // Returns a new list, so changes made by its receiver leave the adapter's own list
        // untouched.
        return new ArrayList<Object>(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_one_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Width fills the row and height wraps; with adjustViewBounds the ImageView keeps the
        // picture's aspect ratio, so a 1000 by 500 picture in a 360 wide row ends up about 180
        // tall.
        ViewGroup.LayoutParams lp = holder.ivPicture.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.ivPicture.setLayoutParams(lp);
        holder.ivPicture.setAdjustViewBounds(true);
        Glide.with(context).load(list.get(position)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.loading_img).into(holder.ivPicture);
        holder.ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored; the listener receives the position
                // this row was bound with.
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onClick(v, position);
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
        void onClick(View view, int position);
    }

    public void setOnPhotoClickListener(onPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }
}
