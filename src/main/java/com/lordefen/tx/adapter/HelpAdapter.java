/*
 * Shows help entries, binding only each HelpBean's title into tv_title of the row layout given to
 * the constructor.
 */
package com.lordefen.tx.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.HelpBean;

import java.util.List;

public class HelpAdapter extends BaseQuickAdapter<HelpBean, BaseViewHolder> {

    /**
     * BaseQuickAdapter inflates layoutResId for every row, so that layout must contain tv_title.
     */
    public HelpAdapter(int layoutResId, @Nullable List<HelpBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HelpBean bean) {
        baseViewHolder.setText(R.id.tv_title, bean.getTitle());
    }
}
