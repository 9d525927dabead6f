/*
 * Binds chat conversation summaries into swipeable rows showing the sender name, the last message,
 * a formatted time, the avatar and an unread-count badge. Each row's SwipeLayout reveals
 * bottom_wrapper when dragged from the right edge. Both bottom_wrapper and ll_item are registered
 * as child-click targets, so the host can tell a tap on the revealed action from a tap on the row.
 * The stored Context is used to load the avatar.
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

public class MessageFriendListAdapter extends BaseQuickAdapter<IMMessageList.FriendListBean, BaseViewHolder> {
    private Context context;

    public MessageFriendListAdapter(int layoutResId, Context context,@Nullable List<IMMessageList.FriendListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IMMessageList.FriendListBean item) {
        // The last time is read as seconds and multiplied by 1000L to get the milliseconds Date
        // expects. The long literal keeps the product in long arithmetic, so a value like
        // 1,700,000,000 does not overflow int.
        helper.setText(R.id.tv_name,item.getFrom_username())
                .setText(R.id.tv_time, ChatTimeFormatUtils.getTimeStringAutoShort2(new Date(item.getLf_last_time()*1000L),true))
                .addOnClickListener(R.id.bottom_wrapper)
                .addOnClickListener(R.id.ll_item)
                .setText(R.id.tv_message,item.getLast_message());
        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.SwipeLayout);
        // The right drag edge is bound to bottom_wrapper, and PullOut mode below slides that view
        // in alongside the surface.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, helper.getView(R.id.bottom_wrapper));
        TextView tvNoticeCount = helper.getView(R.id.tv_notice_count);
        RelativeLayout rlNoticeCount = helper.getView(R.id.rl_notice_count);
        CircleImageView iv_head = helper.getView(R.id.iv_head);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // 0 hides the badge, 1 to 99 show the exact count, and anything above 99 is capped. For
        // example, 7 shows "7" and 150 shows "99+".
        if (item.getSum_count()==0){
            rlNoticeCount.setVisibility(View.GONE);
        }else {
            if (item.getSum_count()>99){
                rlNoticeCount.setVisibility(View.VISIBLE);
                tvNoticeCount.setText("99+");
            }else {
                rlNoticeCount.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the int into a String. Passing the raw int to
                // TextView.setText would be read as a string resource id.
                tvNoticeCount.setText(""+item.getSum_count());
            }
        }
        ImageUtils.glideRoundOrUserContext(context,item.getFrom_headimg(),iv_head);
    }
}
