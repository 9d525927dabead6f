/*
 * Binds order records to rows through BaseQuickAdapter's convert callback, choosing the status
 * label, the price text and which action buttons show from the record's order status and payment
 * status. Clicks on the five action buttons are registered with the base adapter, which passes
 * them to whatever child-click listener the screen sets. Status 0 is open, 1 accepted, 2 finished
 * and -1 cancelled. Any other status leaves the buttons and labels as the recycled row last had
 * them.
 */
package com.lordefen.tx.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.InvoiceDataBean;
import com.lordefen.tx.utils.DateUtils;

import java.util.List;

public class InvoiceRecordAdapter extends BaseQuickAdapter<InvoiceDataBean.DataListBean, BaseViewHolder> {

    public InvoiceRecordAdapter(int layoutResId, @Nullable List<InvoiceDataBean.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InvoiceDataBean.DataListBean item) {
        //刷新控件
        TextView tv_type = helper.getView(R.id.tv_type);
        Button bt_modify = helper.getView(R.id.bt_modify);
        Button bt_evaluate = helper.getView(R.id.bt_evaluate);
        Button bt_delete = helper.getView(R.id.bt_delete);
        Button bt_cancel = helper.getView(R.id.bt_cancel);
        Button bt_end= helper.getView(R.id.bt_end);
        ImageView iv_order_finish= helper.getView(R.id.iv_order_finish);
        // tv_time shows r_ctime formatted by DateUtils.getDataToHour, and registering the button
        // ids here lets the click callback tell the buttons apart.
        helper.setText(R.id.tv_title, item.getR_title())
                .setText(R.id.tv_time, DateUtils.getDataToHour(item.getR_ctime()))
                .addOnClickListener(R.id.bt_modify)
                .addOnClickListener(R.id.bt_evaluate)
                .addOnClickListener(R.id.bt_cancel)
                .addOnClickListener(R.id.bt_end)
                .addOnClickListener(R.id.bt_delete);

        // Payment status 1 reads as paid and every other value as unpaid, with the price and the
        // yuan unit appended.
        if (item.getR_pay_status() == 1) {
            helper.setText(R.id.tv_price, "已支付" +item.getR_price()+"元");
        } else {
            helper.setText(R.id.tv_price, "未支付" +item.getR_price()+"元");
        }
        // An open order can still be modified or deleted.
        if (item.getR_status() == 0) {
            iv_order_finish.setVisibility(View.GONE);
            tv_type.setText("未接单");
            bt_modify.setVisibility(View.VISIBLE);
            bt_delete.setVisibility(View.VISIBLE);
            bt_evaluate.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            bt_end.setVisibility(View.GONE);
        } else if (item.getR_status() == 1) {
            iv_order_finish.setVisibility(View.GONE);
            tv_type.setText("已接单");
            bt_modify.setVisibility(View.GONE);
            bt_delete.setVisibility(View.GONE);
            bt_evaluate.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.VISIBLE);
            if (item.getR_pay_status()==1){
                bt_end.setVisibility(View.VISIBLE);
            }else {
                bt_end.setVisibility(View.GONE);
            }
        } else if (item.getR_status() == 2) {
            iv_order_finish.setVisibility(View.VISIBLE);
            tv_type.setText("已完成");
            bt_end.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            bt_modify.setVisibility(View.GONE);
            bt_delete.setVisibility(View.VISIBLE);
            bt_evaluate.setVisibility(View.VISIBLE);
        } else if (item.getR_status() == -1) {
            if (item.getR_pay_status() == 1) {
                helper.setText(R.id.tv_price, "已返回" +item.getR_price()+"元");
            } else {
                helper.setText(R.id.tv_price, "未支付" +item.getR_price()+"元");
            }
            iv_order_finish.setVisibility(View.GONE);
            tv_type.setText("已取消");
            bt_end.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            bt_modify.setVisibility(View.GONE);
            bt_evaluate.setVisibility(View.GONE);
            bt_delete.setVisibility(View.VISIBLE);
        }
        // Runs after the status branches, so an order the user has already evaluated never shows
        // the evaluate button, whatever its status.
        if (item.getR_user_evaluate()==1){
            bt_evaluate.setVisibility(View.GONE);
        }
    }

}
