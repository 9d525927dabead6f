/*
 * Builds the conversation list the same way: each row shows the sender, last message, time, round
 * avatar and unread badge. Its SwipeLayout pulls out bottom_wrapper from the right. The host
 * receives clicks on bottom_wrapper and on ll_item separately through the item-child click
 * listener. The Context kept from the constructor is what ImageUtils loads the avatar with.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.lordefen.tx.R;
import com.lordefen.tx.utils.ChatTimeFormatUtils;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.websocket.IMMessageList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<IMMessageList.FriendListBean, BaseViewHolder> {
    private Context context;

    public MessageListAdapter(int layoutResId,Context context, @Nullable List<IMMessageList.FriendListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IMMessageList.FriendListBean item) {

        // Seconds are scaled to milliseconds with a long multiplier so large timestamps stay
        // exact, and the formatted string fills tv_time.
        helper.setText(R.id.tv_name,item.getFrom_username())
                .setText(R.id.tv_time, ChatTimeFormatUtils.getTimeStringAutoShort2(new Date(item.getLf_last_time()*1000L),true))
                .addOnClickListener(R.id.bottom_wrapper)
                .addOnClickListener(R.id.ll_item)
                .setText(R.id.tv_message,item.getLast_message());
        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.SwipeLayout);
        // Dragging from the right exposes bottom_wrapper, and setShowMode(PullOut) makes it move
        // in with the row instead of lying underneath.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, helper.getView(R.id.bottom_wrapper));
        TextView tvNoticeCount = helper.getView(R.id.tv_notice_count);
        RelativeLayout rlNoticeCount = helper.getView(R.id.rl_notice_count);
        CircleImageView iv_head = helper.getView(R.id.iv_head);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // The badge hides at 0, shows the number up to 99 and shows "99+" above that. For example,
        // 100 becomes "99+" and 42 stays "42".
        if (item.getSum_count()==0){
            rlNoticeCount.setVisibility(View.GONE);
        }else {
            if (item.getSum_count()>99){
                rlNoticeCount.setVisibility(View.VISIBLE);
                tvNoticeCount.setText("99+");
            }else {
                rlNoticeCount.setVisibility(View.VISIBLE);
                // String concatenation avoids the setText(int) overload, which would look up a
                // resource id instead of showing the number.
                tvNoticeCount.setText(""+item.getSum_count());
            }
        }
        ImageUtils.glideRoundOrUserContext(context,item.getFrom_headimg(),iv_head);
    }
}
