/*
 * Binds order records to list rows through BaseQuickAdapter's convert, which runs once per visible
 * row. Each row shows the title, a distance with a km suffix, and a time formatted by DateUtils
 * from r_ctime. A tap on the details button is routed to the adapter's child-click listener. The
 * status text, its colour and a finished icon are set from r_status.
 */
package com.lordefen.tx.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.MasterDataBean;
import com.lordefen.tx.utils.DateUtils;

import java.util.List;

public class MasterAdapter extends BaseQuickAdapter<MasterDataBean.DataListBean, BaseViewHolder> {


    public MasterAdapter(int layoutResId, @Nullable List<MasterDataBean.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder help, MasterDataBean.DataListBean item) {

        TextView tv_type = help.getView(R.id.tv_type);
        TextView tv_nature = help.getView(R.id.tv_nature);
        ImageView iv_order_finish = help.getView(R.id.iv_order_finish);

        // addOnClickListener registers bt_details so that taps on it reach the adapter's
        // item-child click listener instead of the row's click.
        help.setText(R.id.tv_title, item.getR_title()).setText(R.id.tv_distance, item.getDistance() + " km").
                setText(R.id.tv_time, DateUtils.getDataToHour(item.getR_ctime())).
                addOnClickListener(R.id.bt_details);

        // Four statuses are handled: 0, 1, 2 and -1. Any other value leaves the label and icon
        // from the recycled row's last binding.
        if (item.getR_status() == 0) {
            iv_order_finish.setVisibility(View.GONE);
            tv_type.setTextColor(Color.parseColor("#00bfff"));
            tv_type.setText("未接单");
        } else if (item.getR_status() == 1) {
            iv_order_finish.setVisibility(View.GONE);
            tv_type.setTextColor(Color.parseColor("#8a2be2"));
            tv_type.setText("已接单");
        } else if (item.getR_status() == 2) {
            // Status 2 is the only case that shows the finished icon; every other handled status
            // hides it.
            iv_order_finish.setVisibility(View.VISIBLE);
            tv_type.setTextColor(Color.parseColor("#06BC06"));
            tv_type.setText("已完成");
        } else if (item.getR_status() == -1) {
            iv_order_finish.setVisibility(View.GONE);
            tv_type.setTextColor(Color.parseColor("#ff4800"));
            tv_type.setText("已取消");
        }
    }
}
