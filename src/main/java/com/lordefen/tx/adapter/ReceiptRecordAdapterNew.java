/*
 * Binds request records into BaseQuickAdapter rows showing title, creation time, order type,
 * person count, a one-price marker, media icons by record type, and a status label. Cancel, delete
 * and end taps are reported through the adapter's child click callback. Visibility is reset or set
 * on every bind because BaseQuickAdapter recycles rows.
 */
package com.lordefen.tx.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.InvoiceDataBean;
import com.lordefen.tx.utils.DateUtils;

import java.util.List;

public class ReceiptRecordAdapterNew extends BaseQuickAdapter<InvoiceDataBean.DataListBean, BaseViewHolder> {


    public ReceiptRecordAdapterNew(int layoutResId, @Nullable List<InvoiceDataBean.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, InvoiceDataBean.DataListBean item) {
        TextView tv_scale_type  = holder.getView(R.id.tv_scale_type);
        TextView tv_person_num = holder.getView(R.id.tv_person_num);
        ImageView iv_video = holder.getView(R.id.iv_video);
        ImageView iv_image = holder.getView(R.id.iv_image);
        LinearLayout ll_one_money = holder.getView(R.id.ll_one_money);
        TextView tv_price = holder.getView(R.id.tv_price);
        ImageView iv_order_finish = holder.getView(R.id.iv_order_finish);
        // The stamp is hidden by default and turned back on only for status 2, so a recycled row
        // never keeps it.
        iv_order_finish.setVisibility(View.GONE);
        TextView tv_type = holder.getView(R.id.tv_type);

        holder.setText(R.id.tv_title, item.getR_title())
                .setText(R.id.tv_time, DateUtils.getDataToHour(item.getR_ctime()))
                .addOnClickListener(R.id.bt_cancel).addOnClickListener(R.id.bt_delete).addOnClickListener(R.id.bt_end);
        tv_scale_type.setText(item.getR_order_type());
        tv_person_num.setText(item.getR_number());

        // INVISIBLE rather than GONE keeps the one-price block's space, so row layout does not
        // shift between records.
        if (item.getR_noe_price_status() == 0) {
            ll_one_money.setVisibility(View.INVISIBLE);
        }else {
            ll_one_money.setVisibility(View.VISIBLE);
        }

        // Type 1 shows only the image icon, 2 only the video icon, 3 both, and any other value
        // neither.
        switch (item.getType()){
            case  1:
                iv_video.setVisibility(View.GONE);
                iv_image.setVisibility(View.VISIBLE);
                break;
            case  2:
                iv_video.setVisibility(View.VISIBLE);
                iv_image.setVisibility(View.GONE);
                break;
            case  3:
                iv_video.setVisibility(View.VISIBLE);
                iv_image.setVisibility(View.VISIBLE);
                break;
            default:
                iv_video.setVisibility(View.GONE);
                iv_image.setVisibility(View.GONE);
                break;
        }

        if (item.getR_pay_status() == 1) {
            if (item.getR_status() == -1) {
                holder.setText(R.id.tv_price, "已退回");
            } else {
                holder.setText(R.id.tv_price, "已支付");
            }
        } else {
            holder.setText(R.id.tv_price, "未支付");
        }
        // Status 0 is the only label with a distinct colour; other statuses use grey, and unknown
        // values read as cancelled.
        if (item.getR_status() == 0) {
            tv_type.setText("待接单");
            tv_type.setTextColor(Color.parseColor("#2785EF"));
        } else if (item.getR_status() == 1) {
            tv_type.setText("已接单");
            tv_type.setTextColor(Color.parseColor("#999999"));
        } else if (item.getR_status() == 2) {
            tv_type.setText("已完成");
            tv_type.setTextColor(Color.parseColor("#999999"));
            iv_order_finish.setVisibility(View.VISIBLE);
        } else if (item.getR_status() == -1) {
            tv_type.setText("已取消");
            tv_type.setTextColor(Color.parseColor("#999999"));
        } else {
            tv_type.setText("已取消");
            tv_type.setTextColor(Color.parseColor("#999999"));
        }
        // The price view ends up holding the bare price, e.g. 30 shows "30".
        holder.setText(R.id.tv_price, item.getR_price() +"");
    }
}
