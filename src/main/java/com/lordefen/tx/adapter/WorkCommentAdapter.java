/*
 * Shows each comment group as a row whose text is the Base64-decoded fc_info prefixed with "原贴: ".
 * Below it, a nested RecyclerView lists the item's fr_list through a new CommentRepaiAdapter.
 * Delete clicks from the nested list are passed outward through this adapter's own listener, with
 * the outer row's position and the inner adapter added, so the receiver can change that nested
 * list directly. Touches on the nested list are handed to the outer row view.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.WorkCommentBean;

import java.util.List;

public class WorkCommentAdapter extends BaseQuickAdapter<WorkCommentBean.DataListBean, BaseViewHolder> {

    private Context context;

    public WorkCommentAdapter(int layoutResId, @Nullable List<WorkCommentBean.DataListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, WorkCommentBean.DataListBean item) {

        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input. The bytes
        // become a String in the platform default charset.
        byte[] bytes = Base64.decode(item.getFc_info(), Base64.DEFAULT);
        helper.setText(R.id.tv_content, "原贴: " + new String(bytes))
              .addOnClickListener(R.id.nests);
        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);

        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        final CommentRepaiAdapter commentRepaiAdapter = new CommentRepaiAdapter(R.layout.adapter_commentrepai, item.getFr_list());
        recyclerView.setAdapter(commentRepaiAdapter);

        // helper.getLayoutPosition() is read when the click happens, not at bind time, so the
        // outer position stays right after rows above it move.
        commentRepaiAdapter.setOnClickDeleteListener(new CommentRepaiAdapter.OnClickDeleteListener() {
            @Override
            public void OnClickDelete(int pPosition, int childPosition) {
                // If no outer listener has been set, delete clicks are dropped.
                if (OnClickDeleteListener != null) {
                    OnClickDeleteListener.OnClickDelete(pPosition, helper.getLayoutPosition(),childPosition,commentRepaiAdapter);
                }
            }
        });

        //将触摸事件交给外层item处理
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns whatever the row's onTouchEvent returns. When that is true, the event
                // counts as consumed and the nested RecyclerView's own touch handling is skipped.
                return helper.itemView.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * pPosition and childPosition come unchanged from CommentRepaiAdapter. Position is the outer
     * row's layout position.
     */
    public interface OnClickDeleteListener {
        void OnClickDelete(int pPosition, int Position, int childPosition, CommentRepaiAdapter commentRepaiAdapter);
    }

    /**
     * Holds at most one listener, and each setter call replaces it.
     */
    private OnClickDeleteListener OnClickDeleteListener;

    public void setOnClickDeleteListener(OnClickDeleteListener OnClickDeleteListener) {
        this.OnClickDeleteListener = OnClickDeleteListener;
    }
}
