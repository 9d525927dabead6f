/*
 * Binds system notification entries to rows for BaseQuickAdapter, showing title, description and a
 * formatted creation time, plus a marker view only for unread items. Taps on the item body and on
 * the bottom wrapper are registered as child clicks, so the owning screen handles both through the
 * adapter's item-child click listener and tells them apart by view id.
 */
package com.lordefen.tx.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.SystemMessageBean;
import com.lordefen.tx.utils.DateUtils;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageBean.DataListBean, BaseViewHolder> {
    /**
     * The layout id and initial data go straight to BaseQuickAdapter, which inflates that layout
     * for each row; the layout must hold every view id that convert looks up.
     */
    public SystemMessageAdapter(int layoutResId, @Nullable List<SystemMessageBean.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SystemMessageBean.DataListBean item) {
        // setText and addOnClickListener return the holder, so the calls chain; the time is shown
        // after DateUtils.getDataToHour turns n_ctime into text.
        View message = helper.getView(R.id.message);
        helper.setText(R.id.tv_title,item.getN_title())
                .addOnClickListener(R.id.ll_item)
                .addOnClickListener(R.id.bottom_wrapper)
                .setText(R.id.tv_content, item.getN_describe())
                .setText(R.id.tv_time, DateUtils.getDataToHour(item.getN_ctime()));
        // Only n_readed == 0 shows the marker, and any other value hides it with GONE, which frees
        // its space. Both branches set visibility because holders are recycled.
        if (item.getN_readed() == 0){
            message.setVisibility(View.VISIBLE);
        }else{
            message.setVisibility(View.GONE);
        }
    }

}
