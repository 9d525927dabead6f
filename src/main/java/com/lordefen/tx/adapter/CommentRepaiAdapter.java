/*
 * Binds reply rows. Each reply's fr_info is Base64-decoded to text, then two spaces and "删除" are
 * appended. The delete word is styled as a borderless link that reports the reply's fr_id and its
 * current position to OnClickDeleteListener. The first row hides its divider.
 */
package com.lordefen.tx.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.WorkCommentBean;

import java.util.List;

public class CommentRepaiAdapter extends BaseQuickAdapter<WorkCommentBean.DataListBean.FrListBean, BaseViewHolder> {
    public CommentRepaiAdapter(int layoutResId, @Nullable List<WorkCommentBean.DataListBean.FrListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WorkCommentBean.DataListBean.FrListBean item) {

        View view = helper.getView(R.id.line);
        // Only the top row hides the divider above it; every other row shows it.
        if (helper.getLayoutPosition()==0){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }



        // Base64.decode throws IllegalArgumentException on malformed input. The bytes become text
        // using the platform default charset.
        byte[] desString = Base64.decode(item.getFr_info(),Base64.DEFAULT);
        String info = new String(desString);
        String info2 =info+"  "+"删除";
        TextView textView = helper.getView(R.id.tv_content);


        SpannableString spannableString = new SpannableString(info2);
        // Colors from the end of the decoded text to the end of the string. For example, info "ok"
        // (length 2) gives "ok  删除" (length 6), so the span is 2..6 and covers the spaces too.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4170bc")),info.length() ,info2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (OnClickDeleteListener!=null){
                    // The position is read at click time, so it stays correct after rows above
                    // have been inserted or removed.
                    OnClickDeleteListener.OnClickDelete(item.getFr_id(),helper.getLayoutPosition());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {

                super.updateDrawState(ds);
                ds.setColor((Color.parseColor("#4169e1")));
                ds.setUnderlineText(false);         //去除超链接的下划线
            }
        },spannableString.length() - 2 ,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Enlarges the delete word to 1.1 times the base text size.
        spannableString.setSpan(new RelativeSizeSpan(1.1f),spannableString.length() - 2,spannableString.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());                   //不设置 没有点击事件
    }

    public interface OnClickDeleteListener {
        void OnClickDelete(int id,int position);
    }

    /**
     * While this is null, taps on the delete word do nothing.
     */
    private OnClickDeleteListener OnClickDeleteListener;

    public void setOnClickDeleteListener(CommentRepaiAdapter.OnClickDeleteListener onClickDeleteListener) {
        OnClickDeleteListener = onClickDeleteListener;
    }
}
