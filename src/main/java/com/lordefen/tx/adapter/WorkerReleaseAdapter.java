/*
 * Lists a user's own posts, each with its decoded text, a formatted publish time and a delete
 * button.
 */
package com.lordefen.tx.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.WorkerReleaseBean;
import com.lordefen.tx.utils.DateUtils;

import java.util.List;

public class WorkerReleaseAdapter extends BaseQuickAdapter<WorkerReleaseBean.DataListBean, BaseViewHolder> {
    private Context context;

    public WorkerReleaseAdapter(int layoutResId, @Nullable List<WorkerReleaseBean.DataListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WorkerReleaseBean.DataListBean item) {
        // The text is stored as Base64, and its bytes become a String in the platform default
        // charset. Registering the delete id routes its taps to the adapter's item-child click
        // listener.
        byte[] data = android.util.Base64.decode(item.getFc_info(), android.util.Base64.DEFAULT);
        helper.setText(R.id.tv_content, new String(data))
                .addOnClickListener(R.id.delete)
                .setText(R.id.tv_time,"发布时间: "+ DateUtils.getDataToHour(item.getFc_ctime()));
    }
}
