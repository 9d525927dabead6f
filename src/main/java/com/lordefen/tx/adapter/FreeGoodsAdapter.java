/*
 * Shows free goods with name, original price, number of people needed, picture and a live
 * countdown to the item's end time. Each row's countdown is a CountDownTimer stored as a tag on
 * the time view. When a recycled row is bound again, the old timer is found through that tag and
 * cancelled before a new one starts or the view is hidden.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.FreeGoodsBean;
import com.lordefen.tx.utils.DateUtils;

import java.util.List;

/**
 * 免费商品适配器
 */
public class FreeGoodsAdapter extends BaseQuickAdapter<FreeGoodsBean.DataListDTO, BaseViewHolder> {
    private Context context;

    public FreeGoodsAdapter(int layoutResId, @Nullable List<FreeGoodsBean.DataListDTO> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FreeGoodsBean.DataListDTO item) {
        helper.setText(R.id.tv_g_name, item.getG_name()).setText(R.id.tv_g_original_price, item.getG_original_price() + "元").setText(R.id.tv_g_need_people_num, item.getG_need_people_num() + "个");
        ImageView ivPic = helper.getView(R.id.iv_g_pic);
        Glide.with(context).load(item.getG_pic()).into(ivPic);
        TextView tv_time_limit = helper.getView(R.id.tv_time_limit);
        // Keying the tag by the view's own id keeps the timer with the view across rebinds, and
        // cancelling it first stops an earlier item's timer from writing into a row that now shows
        // another item.
        Object oldTimer = tv_time_limit.getTag(R.id.tv_time_limit);
        if (oldTimer instanceof CountDownTimer) {
            ((CountDownTimer) oldTimer).cancel();
        }
        tv_time_limit.setTag(R.id.tv_time_limit, null);
        // An end time of 0 hides the countdown and creates no timer, leaving the tag null for the
        // next bind.
        if(item.getG_end_time()==0){
            tv_time_limit.setVisibility(View.GONE);
        }else{
            tv_time_limit.setVisibility(View.VISIBLE);
            //限时倒计时，时长为结束时间减当前时间(秒)
            CountDownTimer mt = new CountDownTimer(1000L * (item.getG_end_time() - DateUtils.getCurrentTime()), 1000L) {
                //重写两个方法：2个  onTick, onFinish
                // 每隔1000毫秒回调用一次onTick方法
                @Override
                public void onTick(long numSeconds) {
                    // The callback's millis argument is ignored, and the remaining time is
                    // recomputed from the clock as end minus now, e.g. end 1000 and now 940 gives
                    // 60. An end time already past gives a duration of zero or less, and start
                    // then calls onFinish at once.
                    String convert = DateUtils.formatLongToTimeStr(item.getG_end_time() - DateUtils.getCurrentTime());
                    tv_time_limit.setText(convert);// 显示时间
                }

                // 当时间==0的时候调用onFinish方法
                @Override
                public void onFinish() {
                    tv_time_limit.setText("限时结束，已被抢空！");
                }
            };
            mt.start();
            // Stored after start so the next bind of this view can find and cancel it.
            tv_time_limit.setTag(R.id.tv_time_limit, mt);
        }

    }
}
