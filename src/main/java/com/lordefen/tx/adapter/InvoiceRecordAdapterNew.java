/*
 * Binds order records to the newer row layout: title, time, order type and headcount texts, icons
 * showing whether the order has images, video or both, and a colored status label. The five action
 * button ids are registered for the base adapter's child-click callback, but this binding never
 * changes their visibility. The price text always ends up as the bare price, because the last
 * statement overwrites whatever a status branch wrote.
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

public class InvoiceRecordAdapterNew extends BaseQuickAdapter<InvoiceDataBean.DataListBean, BaseViewHolder> {

    public InvoiceRecordAdapterNew(int layoutResId, @Nullable List<InvoiceDataBean.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InvoiceDataBean.DataListBean item) {
        //刷新控件
        TextView tv_type = helper.getView(R.id.tv_type);
        TextView tv_scale_type=helper.getView(R.id.tv_scale_type);
        TextView tv_person_num=helper.getView(R.id.tv_person_num);
        LinearLayout ll_one_money=helper.getView(R.id.ll_one_money);
        ImageView iv_video=helper.getView(R.id.iv_video);
        ImageView iv_image=helper.getView(R.id.iv_image);
        ImageView iv_order_finish= helper.getView(R.id.iv_order_finish);
        // Reset on every bind, so a recycled row shows the finished stamp only when its status is
        // 2.
        iv_order_finish.setVisibility(View.GONE);
        helper.setText(R.id.tv_title, item.getR_title())
                .setText(R.id.tv_time, DateUtils.getDataToHour(item.getR_ctime()))
                .addOnClickListener(R.id.bt_cancel).addOnClickListener(R.id.bt_delete).addOnClickListener(R.id.bt_end)
                .addOnClickListener(R.id.bt_evaluate).addOnClickListener(R.id.bt_modify);
        tv_scale_type.setText(item.getR_order_type());
        tv_person_num.setText(item.getR_number());
        // INVISIBLE keeps the block's space in the layout, so rows line up whether or not it
        // shows; any value other than 0 shows it.
        if (item.getR_noe_price_status()==0){
            ll_one_money.setVisibility(View.INVISIBLE);
        }else {
            ll_one_money.setVisibility(View.VISIBLE);
        }
        // Type 1 shows only the image icon, 2 only the video icon, 3 both, and any other value
        // neither.
        switch (item.getType()){
            case 1:
                iv_video.setVisibility(View.GONE);
                iv_image.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_video.setVisibility(View.VISIBLE);
                iv_image.setVisibility(View.GONE);
                break;
            case 3:
                iv_video.setVisibility(View.VISIBLE);
                iv_image.setVisibility(View.VISIBLE);
                break;
            default:
                iv_video.setVisibility(View.GONE);
                iv_image.setVisibility(View.GONE);
                break;

        }
        //待接单、已接单、已取消、已完成。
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
            // The texts set here are replaced below by the bare price.
            if (item.getR_pay_status() == 1) {
                helper.setText(R.id.tv_price, "已返回" + item.getR_price() + "元");
            } else {
                helper.setText(R.id.tv_price, "未支付" + item.getR_price() + "元");
            }
            tv_type.setText("已取消");
            tv_type.setTextColor(Color.parseColor("#999999"));
        }
        // Runs for every status, so tv_price shows only the number; a price of 50 appears as just
        // 50, with no paid text and no unit.
        helper.setText(R.id.tv_price, "" + item.getR_price());
    }

}
