/*
 * Binds user entries from SearchDataBean into rows showing name, number prefixed with "ID: " and a
 * circular avatar loaded with the activity as context. Three child views are registered for clicks
 * and reported to the host's item-child listener by view id.
 */
package com.lordefen.tx.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.SearchDataBean;
import com.lordefen.tx.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyFriendsAdapter extends BaseQuickAdapter<SearchDataBean.DataListBean, BaseViewHolder> {
    private AppCompatActivity context;

    public MyFriendsAdapter(AppCompatActivity context, int layoutResId, @Nullable List<SearchDataBean.DataListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchDataBean.DataListBean item) {
        // iv_head is both a click target here and the image target below, so a tap on the avatar
        // arrives as a child click on that id.
        helper.addOnClickListener(R.id.iv_mo)
                .addOnClickListener(R.id.ll_follow)
                .addOnClickListener(R.id.iv_head)
                .setText(R.id.tv_name,item.getU_name())
                .setText(R.id.tv_number,"ID: "+item.getU_number());
        CircleImageView iv_head=helper.getView(R.id.iv_head);
        ImageUtils.glideRoundOrUserContext(context,item.getU_headimg(),iv_head);
    }
}
