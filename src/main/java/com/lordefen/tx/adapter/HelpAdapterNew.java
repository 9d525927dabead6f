/*
 * Shows HelpBeanNew entries: each row's tv_title gets the bean's title, and nothing else is bound.
 */
package com.lordefen.tx.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.HelpBeanNew;

import java.util.List;

public class HelpAdapterNew extends BaseQuickAdapter<HelpBeanNew, BaseViewHolder> {


    /**
     * layoutResId is inflated for every row and must contain a tv_title view.
     */
    public HelpAdapterNew(int layoutResId, @Nullable List<HelpBeanNew> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HelpBeanNew bean) {
        baseViewHolder.setText(R.id.tv_title, bean.getTitle());
    }
}
