/*
 * Shows image source strings in a BaseQuickAdapter grid, loading each one through Glide as a
 * bitmap with placeholder and error images. Gestures on an image are not handled here but posted
 * to the Handler given at construction: a double tap sends what 1 and a long press sends what 0,
 * each with the image string as obj. The screen that owns the Handler decides what to do with
 * them.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.custom.CustomClickListener;
import com.lordefen.tx.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleCommentImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Points at the constructor's list until setData replaces it with a copy.
     */
    private List<String> list;
    private Context context;
    private Handler handler;
    private com.bumptech.glide.request.RequestOptions mOptions;

    public CircleCommentImageAdapter(int layoutResId, Handler handler, @Nullable List<String> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.handler = handler;
        this.list = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        final ImageView ivCover = helper.getView(R.id.image);
        ivCover.getLayoutParams();
        int mScreenWidth = DensityUtils.getScreenSize(context).x;
        DensityUtils.dip2px(15*2f);

        RequestOptions options = new RequestOptions()
                .error(R.mipmap.loading_img)
                .placeholder(R.mipmap.big_loading);

        Glide.with(context)
                .asBitmap()
                .apply(options)
                .load(item)
                .into(ivCover);

        // The single-tap hook is left empty, so only double taps reach the handler.
        ivCover.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
            }

            @Override
            protected void onDoubleClick(View view) {
                // The handler is used without a null check, so it must be non-null before any
                // image is tapped.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = item;
                handler.sendMessage(msg);
            }
        });
        ivCover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = item;
                handler.sendMessage(msg);
                // Returning false leaves the long press unconsumed, so lifting the finger may
                // still deliver a click to the listener set above.
                return false;
            }
        });
    }



    /**
     * Copies the items, so later edits to the caller's list do not reach this field, and shows
     * the copy. A null argument throws.
     */
    public void setData(List<String> items) {
        this.list = new ArrayList<>();
        this.list.addAll(items);
        setNewData(this.list);
    }
}
