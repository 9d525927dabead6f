/*
 * Binds one chat-history row per conversation record. It works out a preview text from the message
 * type, then shows the other party's name and avatar. The other party is chosen by checking
 * whether the current user is the record's "one" side. Each row is a SwipeLayout that pulls a
 * bottom_wrapper out from the right, and an unread badge is capped at "99+".
 */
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

public class ShopCustomerChatHistoryAdapter extends BaseQuickAdapter<OneKilometChatRecordBean, BaseViewHolder> {
    private AppCompatActivity context;

    public ShopCustomerChatHistoryAdapter(AppCompatActivity context, int layoutResId, @Nullable List<OneKilometChatRecordBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Builds the preview first so both branches below can use it; any lim_type outside 1..7 leaves
     * it empty.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, OneKilometChatRecordBean item) {
        String data = "";
        switch (item.getLim_type()) {
            case 1:
                // Type 1 is plain text, so the message content itself is shown; the other types
                // show a bracketed label.
                data = item.getLim_content();
                break;
            case 2:
                data = "[图片消息]";
                break;
            case 3:
                data = "[视频消息]";
                break;
            case 4:
                data = "[语言消息]";
                break;
            case 5:
                // Payment-type labels depend on direction: the sender (lim_one_id equal to the
                // current user's id, compared as strings) sees one label, the receiver another.
                if (APP.getInstance().getUser_2().getU_id().equals(String.valueOf(item.getLim_one_id()))) {
                    data = "[发送收款]";
                } else {
                    data = "[付款消息]";
                }

                break;
            case 6:
                if (APP.getInstance().getUser_2().getU_id().equals(String.valueOf(item.getLim_one_id()))) {
                    data = "[收款消息]";
                } else
                    data = "[已付消息]";
                break;
            case 7:
                data = "[转账消息]";
                break;
        }
        // When the current user is the "one" side, the row shows the "two" side's name and image;
        // otherwise it shows the "one" side's. The two branches differ only in those fields.
        if (APP.getInstance().getUser_2().getU_id().equals(String.valueOf(item.getLim_one_id()))) {
            // bottom_wrapper and ll_item taps go to the adapter's item-child click listener, so
            // the hosting screen tells a delete-area tap from a row tap by view id.
            helper.setText(R.id.tv_name, item.getTwo_name())
                    .setText(R.id.tv_time, item.getLim_ctime())
                    .addOnClickListener(R.id.bottom_wrapper)
                    .addOnClickListener(R.id.ll_item)
                    .setText(R.id.tv_message, data);
            SwipeLayout swipeLayout = helper.getView(R.id.SwipeLayout);
            // Registers bottom_wrapper as the view revealed when the row is dragged from the right
            // edge; PullOut mode slides it in beside the content.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, helper.getView(R.id.bottom_wrapper));
            TextView tv_notice_count = helper.getView(R.id.tv_notice_count);
            RelativeLayout rl_notice_count = helper.getView(R.id.rl_notice_count);
            CircleImageView iv_head = helper.getView(R.id.iv_head);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // The badge is hidden first, then re-shown below only when there is an unread count.
            rl_notice_count.setVisibility(View.GONE);
            ImageUtils.glideRoundOrUserContext(this.context, item.getTwo_img(), iv_head);
            // Unread badge: 0 hides it, above 99 shows "99+" (for example 150 gives "99+"),
            // otherwise the count itself (for example 7 gives "7").
            if (item.getNumber() == 0) {
                rl_notice_count.setVisibility(View.GONE);
            } else if (item.getNumber() > 99) {
                rl_notice_count.setVisibility(View.VISIBLE);
                tv_notice_count.setText("99+");
            } else {
                rl_notice_count.setVisibility(View.VISIBLE);
                tv_notice_count.setText(item.getNumber() + "");
            }
        } else {
            helper.setText(R.id.tv_name, item.getOne_name())
                    .setText(R.id.tv_time, item.getLim_ctime())
                    .addOnClickListener(R.id.bottom_wrapper)
                    .addOnClickListener(R.id.ll_item)
                    .setText(R.id.tv_message, data);
            SwipeLayout swipeLayout = helper.getView(R.id.SwipeLayout);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, helper.getView(R.id.bottom_wrapper));
            TextView tv_notice_count = helper.getView(R.id.tv_notice_count);
            RelativeLayout rl_notice_count = helper.getView(R.id.rl_notice_count);
            rl_notice_count.setVisibility(View.GONE);
            CircleImageView iv_head = helper.getView(R.id.iv_head);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            ImageUtils.glideRoundOrUserContext(this.context, item.getOne_img(), iv_head);
            if (item.getNumber() == 0) {
                rl_notice_count.setVisibility(View.GONE);
            } else if (item.getNumber() > 99) {
                rl_notice_count.setVisibility(View.VISIBLE);
                tv_notice_count.setText("99+");
            } else {
                rl_notice_count.setVisibility(View.VISIBLE);
                tv_notice_count.setText(item.getNumber() + "");
            }
        }


    }
}
