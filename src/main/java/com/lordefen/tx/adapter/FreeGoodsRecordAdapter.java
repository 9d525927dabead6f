/*
 * Binds FreeGoodsBean records to rows but writes no item field into them; it only registers a
 * child click on ll_yq. Every row therefore keeps the content its layout defines, and the host
 * tells rows apart by the position passed to its child-click handler.
 */
package com.lordefen.tx.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.FreeGoodsBean;

import java.util.List;

/**
 * 免费商品记录适配器
 */
public class FreeGoodsRecordAdapter extends BaseQuickAdapter<FreeGoodsBean, BaseViewHolder> {
    private Context context;

    public FreeGoodsRecordAdapter(int layoutResId, @Nullable List<FreeGoodsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FreeGoodsBean item) {
        helper.addOnClickListener(R.id.ll_yq);

    }
}
