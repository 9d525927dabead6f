/*
 * Binds ConstructionModel rows: title, content text and an image. Glide loads the image
 * center-cropped with 10-pixel rounded corners. A tap on the item container passes the row's model
 * to ItemOnclickListnner.
 */
package com.lordefen.tx.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.ConstructionModel;

import java.util.List;

public class ConstructionAdapter extends BaseQuickAdapter<ConstructionModel, BaseViewHolder> {

    private AppCompatActivity context;
    public ConstructionAdapter(AppCompatActivity context, int layoutResId, @Nullable List<ConstructionModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ConstructionModel item) {

        helper.setText(R.id.tv_title_name,item.getTitle());
        helper.setText(R.id.tv_describe,item.getContent());

        ImageView imageView = helper.getView(R.id.iv_picture);
        // Loads through mContext, the context held by BaseQuickAdapter, rather than the activity
        // field kept by this class.
        Glide.with(mContext)
                .load(item.getImg())
                .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(10)) )
                .into(imageView);

        // The listener field is read at click time, so it can be set after binding. It has no null
        // check, though, so it must be set before any tap.
        helper.getView(R.id.ll_construction_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemOnclickListnner.itemOnclickListnner(item);
            }
        });

    }

    public interface ItemOnclickListnner{
        void itemOnclickListnner(ConstructionModel item);
    }
    /**
     * Set through setItemOnclickListnner.
     */
    private ItemOnclickListnner itemOnclickListnner;

    public void setItemOnclickListnner(ItemOnclickListnner itemOnclickListnner) {
        this.itemOnclickListnner = itemOnclickListnner;
    }
}
