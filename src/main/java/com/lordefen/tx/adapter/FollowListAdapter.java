/*
 * Renders user rows from SearchDataBean.DataListBean. convert registers child clicks on the more
 * icon, both follow-state containers and the avatar, then fills the name, signature and subscribe
 * message, and loads the avatar through ImageUtils. After that, two item flags set the visibility
 * of the rest. is_black switches between the iv_lah icon and the llGz container, and is_subscribe
 * picks which of the two follow containers shows.
 */
package com.lordefen.tx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.SearchDataBean;
import com.lordefen.tx.utils.ImageUtils;

import java.util.List;

public class FollowListAdapter extends BaseQuickAdapter<SearchDataBean.DataListBean, BaseViewHolder> {
    private AppCompatActivity context;

    public FollowListAdapter(AppCompatActivity context, int layoutResId, @Nullable List<SearchDataBean.DataListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchDataBean.DataListBean item) {
        // addOnClickListener only registers these ids; the host handles the taps in the adapter's
        // child-click listener and tells them apart by view id.
        helper.addOnClickListener(R.id.iv_mo)
                .addOnClickListener(R.id.ll_follow_qx)
                .addOnClickListener(R.id.ll_follow_hx)
                .addOnClickListener(R.id.iv_head)
                .setText(R.id.tv_name, item.getU_name())
                .setText(R.id.tv_sign, item.getU_sign())
                .setText(R.id.tv_subscribe_type_msg, item.getSubscribe_type_msg());
        ImageView ivHead = helper.getView(R.id.iv_head);
        ImageView ivLah = helper.getView(R.id.iv_lah);
        ImageUtils.glideRoundOrUserContext(context, item.getU_headimg(), ivHead);
        LinearLayout ll_follow_hx = helper.getView(R.id.ll_follow_hx);
        LinearLayout ll_follow_qx = helper.getView(R.id.ll_follow_qx);
        LinearLayout llGz = helper.getView(R.id.llGz);

        // Exactly one of ivLah and llGz is visible after this: is_black 1 shows the icon and hides
        // llGz, and any other value does the opposite.
        if(item.getIs_black()==1){
            ivLah.setVisibility(View.VISIBLE);
            llGz.setVisibility(View.GONE);
        }else{
            ivLah.setVisibility(View.GONE);
            llGz.setVisibility(View.VISIBLE);
        }

        // Values 0 and 2 hide both containers, 1 shows only ll_follow_qx, and 3 shows only
        // ll_follow_hx; other values change neither container.
        switch (item.getIs_subscribe()) {
            case 0:
                ll_follow_qx.setVisibility(View.GONE);
                ll_follow_hx.setVisibility(View.GONE);
                break;
            case 1:
                ll_follow_hx.setVisibility(View.GONE);
                ll_follow_qx.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_follow_qx.setVisibility(View.GONE);
                ll_follow_hx.setVisibility(View.GONE);
                break;
            case 3:
                ll_follow_qx.setVisibility(View.GONE);
                ll_follow_hx.setVisibility(View.VISIBLE);
                break;

        }
    }
}
