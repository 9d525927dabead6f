/*
 * Binds one redeemable gift per row: name, image, original price, how many users redeemed it, and
 * a cost line in points, plus money only when the gift has a nonzero price.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.GiftList;

import java.util.List;

public class SignedGiftAdaper extends BaseQuickAdapter<GiftList.DataListBean, BaseViewHolder> {
    private Context context;
    public SignedGiftAdaper(Context context, int layoutResId, @Nullable List<GiftList.DataListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftList.DataListBean item) {
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        TextView tv_integral = helper.getView(R.id.tv_integral);
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_number = helper.getView(R.id.tv_number);
        TextView tv_g_name = helper.getView(R.id.tv_g_name);
        // A price of 0 shows points only, for example "100 工分"; otherwise money is appended, for
        // example point 100 and price 5 give "100 工分+5元".
        if (item.getG_price() == 0) {
            tv_integral.setText(item.getG_point() + " 工分");
        } else {
            tv_integral.setText(item.getG_point() + " 工分+" + item.getG_price() + "元");
        }
        tv_g_name.setText(item.getG_name());
        tv_number.setText("已有" + item.getG_send_count() + "人兑换");
        tv_price.setText(item.getG_original_price() + "元");
        // Loads the gift picture with Glide, tied to the context given to the constructor.
        Glide.with(context).load(item.getG_pic()).into(iv_photo);


    }
}
