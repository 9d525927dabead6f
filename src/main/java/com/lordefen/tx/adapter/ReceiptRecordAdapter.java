/*
 * Binds request records into BaseQuickAdapter rows, showing title, creation time, a price label
 * derived from payment and order status, and a status label with colour. The order status (0, 1,
 * 2, -1 or anything else) decides which of the modify, delete, cancel and end buttons and the
 * finished stamp are visible. Button taps are reported through the adapter's child click callback.
 */
package com.lordefen.tx.adapter;

import android.graphics.Color;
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

public class ReceiptRecordAdapter extends BaseQuickAdapter<InvoiceDataBean.DataListBean, BaseViewHolder> {


    public ReceiptRecordAdapter(int layoutResId, @Nullable List<InvoiceDataBean.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, InvoiceDataBean.DataListBean item) {
        TextView typeTextView = holder.getView(R.id.tv_type);
        Button btModify = holder.getView(R.id.bt_modify);
        Button btDelete = holder.getView(R.id.bt_delete);
        Button btCancel = holder.getView(R.id.bt_cancel);
        Button btEnd = holder.getView(R.id.bt_end);
        ImageView ivOrderFinish = holder.getView(R.id.iv_order_finish);

        // Registers the five buttons for BaseQuickAdapter's child click callback. Which ones can
        // be tapped depends on the visibility set below.
        holder.setText(R.id.tv_title, item.getR_title())
                .setText(R.id.tv_time, DateUtils.getDataToHour(item.getR_ctime()))
                .addOnClickListener(R.id.bt_modify)
                .addOnClickListener(R.id.bt_cancel)
                .addOnClickListener(R.id.bt_end)
                .addOnClickListener(R.id.bt_delete)
                .addOnClickListener(R.id.bt_evaluate);
        // Pay status 1 means paid, and a paid record with status -1 reads as returned. For
        // example, price 30 gives "已支付30元" or "已退回30元", and any other pay status gives "未支付30元".
        if (item.getR_pay_status() == 1) {
            if (item.getR_status() == -1) {
                holder.setText(R.id.tv_price, "已退回" + item.getR_price() + "元");
            } else {
                holder.setText(R.id.tv_price, "已支付" + item.getR_price() + "元");
            }
        } else {
            holder.setText(R.id.tv_price, "未支付" + item.getR_price() + "元");
        }
        // Every status branch explicitly sets the stamp and all four buttons, because a recycled
        // row keeps whatever visibility the previous record left. Status 0 allows only modify and
        // delete.
        if (item.getR_status() == 0) {
            ivOrderFinish.setVisibility(View.GONE);
            typeTextView.setText("未接单");
            typeTextView.setTextColor(Color.parseColor("#999999"));
            btModify.setVisibility(View.VISIBLE);
            btDelete.setVisibility(View.VISIBLE);
            btCancel.setVisibility(View.GONE);
            btEnd.setVisibility(View.GONE);
        } else if (item.getR_status() == 1) {
            ivOrderFinish.setVisibility(View.GONE);
            typeTextView.setText("已接单");
            typeTextView.setTextColor(Color.parseColor("#FF51DC51"));
            btModify.setVisibility(View.GONE);
            btDelete.setVisibility(View.GONE);
            btCancel.setVisibility(View.VISIBLE);
            // In status 1, cancel is always shown, while end is shown only once the record is
            // paid.
            if (item.getR_pay_status() == 1) {
                btEnd.setVisibility(View.VISIBLE);
            } else {
                btEnd.setVisibility(View.GONE);
            }
        } else if (item.getR_status() == 2) {
            // Status 2 shows the finished stamp and leaves only delete.
            ivOrderFinish.setVisibility(View.VISIBLE);
            typeTextView.setText("已完成");
            typeTextView.setTextColor(Color.parseColor("#0080FF"));
            btEnd.setVisibility(View.GONE);
            btCancel.setVisibility(View.GONE);
            btModify.setVisibility(View.GONE);
            btDelete.setVisibility(View.VISIBLE);
            item.getR_worker_evaluate();
        } else if (item.getR_status() == -1) {
            // Status -1 leaves only delete visible.
            ivOrderFinish.setVisibility(View.GONE);
            typeTextView.setText("已取消");
            typeTextView.setTextColor(Color.parseColor("#e0ff0000"));
            btEnd.setVisibility(View.GONE);
            btCancel.setVisibility(View.GONE);
            btModify.setVisibility(View.GONE);
            btDelete.setVisibility(View.VISIBLE);
        } else {
            // Any status value other than 0, 1, 2 or -1 is shown exactly like a cancelled record.
            ivOrderFinish.setVisibility(View.GONE);
            typeTextView.setText("已取消");
            typeTextView.setTextColor(Color.parseColor("#e0ff0000"));
            btEnd.setVisibility(View.GONE);
            btCancel.setVisibility(View.GONE);
            btModify.setVisibility(View.GONE);
            btDelete.setVisibility(View.VISIBLE);
        }
    }
}
