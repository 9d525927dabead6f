/*
 * Binds each post in the coworker feed: decoded text, author name and avatar, formatted post time,
 * like and reply counts, like button state, an image grid and a location label. Child views
 * registered in convert report taps through BaseQuickAdapter's item-child click listener. A touch
 * released on the image grid opens the comment screen for that post with request code 2, so the
 * hosting activity gets the result. Each bind replaces the grid's layout manager and adapter to
 * fit the post's image count.
 */
package com.lordefen.tx.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.WorkmatesCircleCommentActivity;
import com.lordefen.tx.bean.WorkmatesCircleBean;
import com.lordefen.tx.utils.ChatTimeFormatUtils;
import com.lordefen.tx.utils.ImageUtils;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.Date;
import java.util.List;

public class WorkmatesCircleAdapter extends BaseQuickAdapter<WorkmatesCircleBean.DataListBean, BaseViewHolder> {
    private AppCompatActivity context;
    public WorkmatesCircleAdapter(AppCompatActivity context, int layoutResId, @Nullable List<WorkmatesCircleBean.DataListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WorkmatesCircleBean.DataListBean item) {
        byte[] data = android.util.Base64.decode(item.getFc_info(), android.util.Base64.DEFAULT);
        helper.setText(R.id.tv_content, new String(data))
                .addOnClickListener(R.id.fabulous)
                .addOnClickListener(R.id.ll_fabulous)
                .addOnClickListener(R.id.ll_comment)
                .addOnClickListener(R.id.recyclerView)
                .addOnClickListener(R.id.recyclerView)
                .addOnClickListener(R.id.iv_head)
                .setText(R.id.name, item.getU_name())
                .setText(R.id.time, ChatTimeFormatUtils.getTimeStringAutoShort2(new Date(item.getFc_ctime()*1000L), true))
                .setText(R.id.tv_fabulous_number, "" + item.getFc_like())
                .setText(R.id.tv_news_number, "" + item.getFc_reply());

        ShineButton fabulous=helper.getView(R.id.fabulous);
        ImageView iv_head=helper.getView(R.id.iv_head);
        RecyclerView recyclerView=helper.getView(R.id.recyclerView);


        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    Intent intent=new Intent(context,WorkmatesCircleCommentActivity.class);
                    intent.putExtra("fc_id",item.getFc_id());
                    context.startActivityForResult(intent,2);
                }
                // Returning false leaves the event unconsumed, so the inner grid still receives
                // it.
                return false;
            }
        });

        ImageUtils.glideRoundOrUserContext(context,item.getU_headimg(),iv_head);

        if (item.getFc_imgs_arr()!=null){
            recyclerView.setVisibility(View.VISIBLE);
            // One image uses a single column and two use a two-column grid. Any other count,
            // including an empty non-null list, uses three columns.
            if (item.getFc_imgs_arr().size()==1){
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }else if (item.getFc_imgs_arr().size()==2){
                recyclerView.setLayoutManager(new GridLayoutManager(context,2));
            }else {
                recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            }
            recyclerView.setAdapter(new DifferentImageAdapter(context,item.getFc_imgs_arr()));
        }else {
            recyclerView.setVisibility(View.GONE);
        }


        // Only 1 and 0 are handled, and any other value leaves the select flag and the recycled
        // button as they were.
        if (item.getIs_like()==1){
            item.setSelect(true);
            fabulous.setChecked(true);
        }else if (item.getIs_like()==0){
            item.setSelect(false);
            fabulous.setChecked(false);
        }

        TextView tv_city=helper.getView(R.id.city);
        // Cleared first so a recycled row does not keep the previous post's location, since type 3
        // with no cities and unknown types set nothing.
        tv_city.setText("");

        switch (item.getType()) {
            case 0:
                tv_city.setText(item.getFc_city());
                break;
            case 1:
                tv_city.setText(item.getFc_city());
                break;
            case 2:
                tv_city.setText("全国");
                break;
            case 3:
                // An empty city list, or a type outside 0 to 3, leaves the text empty. Several
                // cities show the first plus the count.
                if (item.getSelect_city_name().size() != 0) {
                    for (int i = 0; i < item.getSelect_city_name().size(); i++) {
                    }
                    if (item.getSelect_city_name().size() != 1) {
                        // For example, the cities ["A","B","C"] show "A 等3个城市", while a single
                        // city shows just its name.
                        tv_city.setText(item.getSelect_city_name().get(0) + " 等" + item.getSelect_city_name().size() + "个城市");
                    } else {
                        tv_city.setText(item.getSelect_city_name().get(0));
                    }
                }
                break;
        }
    }
}
