/*
 * Binds each wallet record to a list row, showing its price with "元" appended, its ctime formatted
 * by DateUtils.getDataToHour, and its remark. The record's type string picks the row icon and the
 * price colour. The types recharge, deposit_back, merchant_order_over and merchant_order_back use
 * #fbc300, while transfer, goods_order_pay and deposit_pay use #03b1e9. Any other type is judged
 * by the sign of its price.
 */
package com.lordefen.tx.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.WalletListBean;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.RMBUtils;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<WalletListBean.DataListBean, BaseViewHolder> {


    public WalletAdapter(int layoutResId, @Nullable List<WalletListBean.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WalletListBean.DataListBean item) {
        // The price is turned into text by appending it to a StringBuilder, so 12.0 becomes
        // "12.0". That text goes through RMBUtils.DeleteRMBZero, and "元" is added to whatever it
        // returns.
        helper.setText(R.id.tv_price, RMBUtils.DeleteRMBZero(new StringBuilder().append(item.getPrice()).append("").toString()) + "元")
              .setText(R.id.tv_time, DateUtils.getDataToHour(item.getCtime()));

        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_zt = helper.getView(R.id.tv_zt);
        ImageView iv_picture = helper.getView(R.id.iv_picture);
        // The branches are tested in order with equals on the value, so a null type throws
        // NullPointerException here. Every branch writes the remark, the icon and the colour, so a
        // recycled row never keeps the previous record's icon or colour.
        if(item.getType().equals("recharge")) {
            tv_zt.setText(item.getRemark());
            iv_picture.setBackgroundResource(R.mipmap.recharge);
            tv_price.setTextColor(Color.parseColor("#fbc300"));
        }else if(item.getType().equals("transfer")) {
            tv_zt.setText(item.getRemark());
            iv_picture.setBackgroundResource(R.mipmap.transfer);
            tv_price.setTextColor(Color.parseColor("#03b1e9"));
        }else if(item.getType().equals("goods_order_pay")) {
            tv_zt.setText(item.getRemark());
            iv_picture.setBackgroundResource(R.mipmap.expend_price);
            tv_price.setTextColor(Color.parseColor("#03b1e9"));
        }else if(item.getType().equals("deposit_pay")) {
            tv_zt.setText(item.getRemark());
            iv_picture.setBackgroundResource(R.mipmap.expend_price);
            tv_price.setTextColor(Color.parseColor("#03b1e9"));
        }else if(item.getType().equals("deposit_back")) {
            tv_zt.setText(item.getRemark());
            iv_picture.setBackgroundResource(R.mipmap.repair_price);
            tv_price.setTextColor(Color.parseColor("#fbc300"));
        }else if(item.getType().equals("merchant_order_over")) {
            tv_zt.setText(item.getRemark());
            iv_picture.setBackgroundResource(R.mipmap.repair_price);
            tv_price.setTextColor(Color.parseColor("#fbc300"));
        }else if(item.getType().equals("merchant_order_back")) {
            tv_zt.setText(item.getRemark());
            iv_picture.setBackgroundResource(R.mipmap.repair_price);
            tv_price.setTextColor(Color.parseColor("#fbc300"));
        }else {
            // For an unlisted type, a price of zero or more, such as 0.00 or 5.5, gets the
            // repair_price icon and #fbc300. A negative price such as -3.0 gets expend_price and
            // #03b1e9.
            if (item.getPrice() >= 0.00) {
                tv_zt.setText(item.getRemark());
                iv_picture.setBackgroundResource(R.mipmap.repair_price);
                tv_price.setTextColor(Color.parseColor("#fbc300"));
            } else {
                tv_zt.setText(item.getRemark());
                iv_picture.setBackgroundResource(R.mipmap.expend_price);
                tv_price.setTextColor(Color.parseColor("#03b1e9"));
            }
        }

    }
}
