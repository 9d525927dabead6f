/*
 * Renders one exchange record per row through BaseQuickAdapter's convert. Each bind fills the
 * goods name, the time formatted by DateUtils and the receiver's contact, address and phone. It
 * then decides the review button's visibility and the logistics lines from the evaluated flag and
 * the shipping code, and builds the cost line from the record type. Clicks on the review and
 * delete buttons are registered so the host's child-click listener receives them by view id.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.ExchangeBean;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.ImageUtils;

import java.util.List;

public class ExchangeAdapert extends BaseQuickAdapter<ExchangeBean.DataListBean, BaseViewHolder> {

    private Context context;

    public ExchangeAdapert(Context context, int layoutResId, @Nullable List<ExchangeBean.DataListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExchangeBean.DataListBean item) {
        ImageView picture = helper.getView(R.id.picture);
        helper.setText(R.id.tv_name, "商品: " + item.getG_name())
                .addOnClickListener(R.id.bt_evaluate)
                .addOnClickListener(R.id.delete)
                .setText(R.id.tv_time, "兑换时间: " + DateUtils.getDataToHour(item.getGo_ctime()));
        TextView tvLogistics = helper.getView(R.id.tv_logistics);
        TextView tvLs = helper.getView(R.id.tv_ls);
        TextView tvConsume = helper.getView(R.id.tv_consume);
        Button btcOmment = helper.getView(R.id.bt_evaluate);

        TextView tvContacts = helper.getView(R.id.tv_contacts);
        TextView tvAddress = helper.getView(R.id.tv_address);
        TextView tvPhone = helper.getView(R.id.tv_phone);
        tvContacts.setText("联系人: " + item.getGo_receive_name());
        tvAddress.setText("收货地址:" + item.getGo_receive_address());
        tvPhone.setText("联系电话:" + item.getGo_receive_phone());

        // This check runs first so that the shipping check below can still hide the button: an
        // unshipped record never shows it, even when is_evaluate is not 1.
        if (item.getIs_evaluate() == 1) {
            btcOmment.setVisibility(View.GONE);
        } else {
            btcOmment.setVisibility(View.VISIBLE);
        }

        // Null is tested before equals, so a missing code and an empty one both count as not yet
        // shipped and hide the tracking-number line.
        if (item.getGo_shipping_code() == null || item.getGo_shipping_code().equals("")) {
            tvLogistics.setText("暂未发货");
            btcOmment.setVisibility(View.GONE);
            tvLs.setVisibility(View.GONE);
        } else {
            tvLs.setVisibility(View.VISIBLE);
            tvLogistics.setText("物流名称: " + item.getGo_shipping_name());
            tvLs.setText("物流编号: " + item.getGo_shipping_code());
        }

        // Type 1 shows points, and appends a price only when it is nonzero, e.g. points 50 and
        // price 0 give the points-only text, while price 5 adds +5 and the currency unit. Types 2
        // and 3 show only the point count, and any other type sets no text here.
        switch (item.getType()) {
            case 1:
                if (item.getGo_price() == 0) {
                    tvConsume.setText("消耗: " + item.getGo_point() + " 工分");
                } else {
                    tvConsume.setText("消耗: " + item.getGo_point() + " 工分" + "+" + item.getGo_price() + "元");
                }
                break;
            case 2:
                tvConsume.setText("消耗工票：" + item.getGo_point() + "个");
                break;
            case 3:
                tvConsume.setText(item.getG_name()+"碎片：" + item.getGo_point() + "个");
                break;

        }
        ImageUtils.setImage(context, item.getG_pic(), picture);
    }
}
