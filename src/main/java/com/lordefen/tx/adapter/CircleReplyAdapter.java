/*
 * Binds the top-level comments on a circle post, each with its own nested ReplyAdapter list of
 * sub-replies. For every row it decodes the Base64 text, formats the time, loads the avatar, and
 * shows a delete button only on the signed-in user's own comments. Nested callbacks are passed
 * outward. A reply tap reports the reply and both positions through OnClickItemListener. A reply
 * deletion removes the reply locally, updates the "查看N条回复" label, then reports the reply id
 * through OnClickDeleteListener. All three listeners are optional and set after construction.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.CircleReplyBean;
import com.lordefen.tx.utils.ChatTimeFormatUtils;
import com.lordefen.tx.utils.ImageUtils;

import java.util.Date;
import java.util.List;

public class CircleReplyAdapter extends BaseQuickAdapter<CircleReplyBean.DataListBean, BaseViewHolder> {

    private Context context;
    private OnClickDeleteListener OnClickDeleteListener;
    private OnClickItemListener OnClickItemListener;
    private onHeadClickListener headClickListener;

    public CircleReplyAdapter(int layoutResId, @Nullable List<CircleReplyBean.DataListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CircleReplyBean.DataListBean item) {
        // the comment text is stored Base64-encoded
        byte[] bytes = Base64.decode(item.getFr_info(), Base64.DEFAULT);
        // addOnClickListener sends delete taps to BaseQuickAdapter's child-click listener. The
        // decoded bytes become text in the platform default charset. fr_ctime is in seconds, and
        // multiplying by 1000L gives milliseconds in long arithmetic, so large values cannot
        // overflow int.
        helper.setText(R.id.name, item.getU_name())
                .addOnClickListener(R.id.tv_delete)
                .setText(R.id.info, new String(bytes))
                .setText(R.id.open, "查看" + (item.getSub() == null ? 0 : item.getSub().size()) + "条回复")
                .setText(R.id.time, ChatTimeFormatUtils.getTimeStringAutoShort2(new Date(item.getFr_ctime() * 1000L), true));
        final ImageView imageView = helper.getView(R.id.iv_head);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        TextView tvDelete = helper.getView(R.id.tv_delete);
        final TextView open = helper.getView(R.id.open);
        ImageUtils.glideRoundOrUserContext(context, item.getU_headimg(), imageView);

        // u_id is compared as text, so a numeric 42 matches a stored user id of "42"; only a match
        // shows delete.
        if(APP.getInstance().getUser_2().getU_id().equals(item.getU_id() + "")) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (headClickListener != null){
                    headClickListener.onHeadClick(item);
                }
            }
        });

        // With no sub list, both the nested list and the label are hidden, though the label text
        // was already set to a count of 0.
        if (item.getSub() != null) {
            // The label appears only above two replies; with exactly 2 it stays hidden.
            if (item.getSub().size() > 2) {
                open.setVisibility(View.VISIBLE);
            } else {
                open.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // A new nested adapter is built on every bind, so its state, including any expansion
            // from the label, is lost when this row is rebound.
            final ReplyAdapter adapter = new ReplyAdapter(R.layout.adapter_reply, item.getSub(), item.getFr_id());
            recyclerView.setNestedScrollingEnabled(false);
            adapter.openLoadAnimation(1);
            recyclerView.setAdapter(adapter);
            // Captured at bind time and passed as the last argument of OnClickItem, after the
            // reply's index within this comment.
            int layoutPosition = helper.getLayoutPosition();
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    if (OnClickItemListener != null) {
                        CircleReplyBean.DataListBean.SubBean subBean = adapter.getData().get(position);
                        OnClickItemListener.OnClickItem(subBean.getU_name(),subBean.getFr_id(), subBean.getFr_top_id(), position,layoutPosition);
                    }
                }
            });

            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open.setVisibility(View.GONE);
                    adapter.setOpen(true);
                    adapter.notifyDataSetChanged();
                }
            });

            adapter.setOnClickDeleteListener(new ReplyAdapter.OnClickDeleteListener() {
                @Override
                public void OnClickDelete(int subfr_id, int position) {
                    // The reply is removed before recounting. Deleting one of 4 replies leaves 3
                    // and shows "查看3条回复"; going from 3 to 2 hides the label.
                    adapter.remove(position);
                    if (adapter.getData().size() > 2) {

                        open.setVisibility(View.VISIBLE);
                        open.setText("查看" + adapter.getData().size() + "条回复");
                    } else {
                        open.setVisibility(View.GONE);
                    }
                    if (OnClickDeleteListener != null) {
                        OnClickDeleteListener.OnClickDelete(subfr_id);
                    }
                }
            });
        } else {
            open.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setOnClickDeleteListener(OnClickDeleteListener listener) {
        this.OnClickDeleteListener = listener;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.OnClickItemListener = listener;
    }

    public void setHeadClickListener(onHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public interface OnClickDeleteListener {
        void OnClickDelete(int subfr_id);
    }

    public interface OnClickItemListener {
        void OnClickItem(String u_name,int rid, int Pid, int rName, int Pname);
    }

    public interface onHeadClickListener{
        void onHeadClick(CircleReplyBean.DataListBean item);
    }
}
