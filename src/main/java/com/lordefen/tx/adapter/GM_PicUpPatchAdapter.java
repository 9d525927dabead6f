/*
 * Shows fragment-collection progress for goods. Each row displays collected over needed count, the
 * goods name and picture, and colors its label background by whether enough fragments have been
 * collected. A SweepView in the row is reset on every bind to a transparent color with sweep 100,
 * the same for every item.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.SweepView;
import com.lordefen.tx.bean.FreeGoodsBean;

import java.util.List;

/**
 * 商品碎片适配器
 */
public class GM_PicUpPatchAdapter extends BaseQuickAdapter<FreeGoodsBean.DataListDTO, BaseViewHolder> {
    private Context context;

    public GM_PicUpPatchAdapter(int layoutResId, @Nullable List<FreeGoodsBean.DataListDTO> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FreeGoodsBean.DataListDTO item) {
        SweepView sweep_view = helper.getView(R.id.sweepView);
        sweep_view.setColor(Color.parseColor("#00000000"));
        sweep_view.setSweep(100);

        // For example, 3 collected of 10 needed shows 3/10.
        helper.setText(R.id.tv_gm_number, item.getUser_slice_num() + "/" + item.getG_need_num())
                .setText(R.id.tv_gm_name, item.getG_name());
        ImageView ivPic = helper.getView(R.id.iv_gm_pic);
        Glide.with(context).load(item.getG_pic()).into(ivPic);
        LinearLayout ll_tvbackground = helper.getView(R.id.ll_tvbackground);
        // The comparison is greater or equal. Below 10/10 the row stays dimgrey, and 10/10 or
        // more turns orange.
        if (item.getUser_slice_num() >= item.getG_need_num()) {
            ll_tvbackground.setBackgroundColor(context.getResources().getColor(R.color.orange));
        } else {
            ll_tvbackground.setBackgroundColor(context.getResources().getColor(R.color.dimgrey));
        }


    }
}
