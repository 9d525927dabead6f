/*
 * Renders user rows from SearchDataBean.DataListBean with name, love score, ID number and a round
 * avatar loaded through ImageUtils. Child clicks are registered on the more icon, the follow
 * container and the avatar. A worker section appears only when is_work is nonzero, and u_card then
 * picks its badge image.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.SearchDataBean;
import com.lordefen.tx.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendsAdapter extends BaseQuickAdapter<SearchDataBean.DataListBean, BaseViewHolder> {
    private Context context;

    public FriendsAdapter(Context context, int layoutResId, @Nullable List<SearchDataBean.DataListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SearchDataBean.DataListBean item) {
        helper.addOnClickListener(R.id.iv_mo)
                .addOnClickListener(R.id.ll_follow)
                .addOnClickListener(R.id.iv_head)
                .setText(R.id.tv_name, item.getU_name())
                .setText(R.id.tv_love_score, item.getLove_score() + "")
                .setText(R.id.tv_number, "ID: " + item.getU_number());
        CircleImageView civHead = helper.getView(R.id.iv_head);
        LinearLayout llWorker = helper.getView(R.id.ll_worker);
        ImageView ivCard = helper.getView(R.id.iv_card);
        ImageUtils.glideRoundOrUserContext(context, item.getU_headimg(), civHead);

        // is_work 0 hides the whole section, and the card switch below is skipped.
        if (item.getIs_work() == 0) {
            llWorker.setVisibility(View.GONE);
        } else {
            llWorker.setVisibility(View.VISIBLE);
            // Cards 1, 2 and 3 each map to a badge image; another value sets no background here.
            switch (item.getU_card()) {
                case 2:
                    ivCard.setBackgroundResource(R.mipmap.wyin);
                    break;
                case 1:
                    ivCard.setBackgroundResource(R.mipmap.wtong);
                    break;
                case 3:
                    ivCard.setBackgroundResource(R.mipmap.wjinpai);
                    break;

            }

        }

    }
}
