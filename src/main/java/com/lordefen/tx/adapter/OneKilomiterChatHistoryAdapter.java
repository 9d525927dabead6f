package com.lordefen.tx.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.OneKilometChatRecordBean;
import com.lordefen.tx.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Chat history row. Name, avatar and payment labels depend on whether the logged-in user is
 * lim_one_id, the sender side.
 */
public class OneKilomiterChatHistoryAdapter extends BaseQuickAdapter<OneKilometChatRecordBean, BaseViewHolder> {
    private AppCompatActivity context;

    public OneKilomiterChatHistoryAdapter(AppCompatActivity context, int layoutResId, @Nullable List<OneKilometChatRecordBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OneKilometChatRecordBean item) {
        // Stays empty for any lim_type outside 1 to 7.
        String content = "";
        switch (item.getLim_type()){
            case 1: content = item.getLim_content(); break;
            case 2: content = "[图片]"; break;
            case 3: content = "[视频]"; break;
            case 4: content = "[语言消息]"; break;
            // Types 5 and 6 word the label from the current user's side. Each break sits in its
            // own branch, so neither case falls into the next.
            case 5:
                if (APP.getInstance().getUser_2().getU_id().equals(String.valueOf(item.getLim_one_id()))){
                    content = "[发送收款]";break;
                }else {
                    content = "[付款消息]";break;
                }
            case 6:
                if (APP.getInstance().getUser_2().getU_id().equals(String.valueOf(item.getLim_one_id()))){
                    content = "[收款消息]";break;
                }else {
                    content = "[已付消息]";break;
                }
            case 7: content = "[转账消息]"; break;
        }
        String showName="";
        // Current user is lim_one. Name and avatar come from the other party, two_name and
        // two_img.
        if (APP.getInstance().getUser_2().getU_id().equals(String.valueOf(item.getLim_one_id()))){
            String to_id=String.valueOf(item.getLim_to_id());
            String shop_to = item.getShop_one().getShop_u_id();
            //店铺名为空时显示昵称
            if (to_id.equals(shop_to)){
                showName=item.getShop_one().getShop_name();
                if (showName.equals("")){
                    showName=item.getTwo_name();
                }
            }else {
                showName=item.getShop_to().getShop_name();
                if (showName.equals("")){
                    showName=item.getTwo_name();
                }
            }
            helper.setText(R.id.tv_name,showName)
                    .addOnClickListener(R.id.bottom_wrapper)
                    .addOnClickListener(R.id.ll_item)
                    .setText(R.id.tv_time, item.getLim_ctime())
                    .setText(R.id.tv_message,content);
            SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.SwipeLayout);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, helper.getView(R.id.bottom_wrapper));
            TextView tvNoticeCount = helper.getView(R.id.tv_notice_count);
            RelativeLayout rlNoticeCount = helper.getView(R.id.rl_notice_count);
            CircleImageView iv_head = helper.getView(R.id.iv_head);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            //对方头像      显示对方头像
            rlNoticeCount.setVisibility(View.GONE);
            ImageUtils.glideRoundOrUserContext(context,item.getTwo_img(),iv_head);

            if (item.getNumber()==0){
                rlNoticeCount.setVisibility(View.GONE);
            }else {
                if (item.getNumber()>99){
                    rlNoticeCount.setVisibility(View.VISIBLE);
                    tvNoticeCount.setText("99+");
                }else {
                    rlNoticeCount.setVisibility(View.VISIBLE);
                    tvNoticeCount.setText(""+item.getNumber());
                }
            }
        }else {
            // Other party is lim_one, so the choice is mirrored. A recipient matching shop_one's
            // owner shows shop_to's name, otherwise shop_one's. Avatar is one_img.
            String to_id=String.valueOf(item.getLim_to_id());
            //获取商家id
            String shop_to = item.getShop_one().getShop_u_id();
            TextView tvNoticeCount = helper.getView(R.id.tv_notice_count);
            //店铺名为空时显示昵称
            if (to_id.equals(shop_to)){
                showName=item.getShop_to().getShop_name();
                if (showName.equals("")){
                    showName=item.getTwo_name();
                }
            }else {
                showName=item.getShop_one().getShop_name();
                if (showName.equals("")){
                    showName=item.getTwo_name();
                }
            }
            helper.setText(R.id.tv_name,showName)
                    .setText(R.id.tv_time, item.getLim_ctime())
                    .addOnClickListener(R.id.bottom_wrapper)
                    .addOnClickListener(R.id.ll_item)
                    .setText(R.id.tv_message,content);
            SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.SwipeLayout);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, helper.getView(R.id.bottom_wrapper));

            RelativeLayout rlNoticeCount = helper.getView(R.id.rl_notice_count);
            rlNoticeCount.setVisibility(View.GONE);

            CircleImageView iv_head = helper.getView(R.id.iv_head);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            //对方头像       显示对方头像
            ImageUtils.glideRoundOrUserContext(context,item.getOne_img(),iv_head);

            // Unread count: 0 hides the badge and values above 99 show "99+".
            if (item.getNumber()==0){
                rlNoticeCount.setVisibility(View.GONE);
            }else {
                if (item.getNumber()>99){
                    rlNoticeCount.setVisibility(View.VISIBLE);
                    tvNoticeCount.setText("99+");
                }else {
                    rlNoticeCount.setVisibility(View.VISIBLE);
                    tvNoticeCount.setText(""+item.getNumber());
                }
            }
        }



    }
}
