/*
 * Renders circle replies as single lines of coloured text: the reply body is Base64-decoded and
 * prefixed with the author's name. When the reply's fr_fr_id differs from the top id passed to the
 * constructor, the line also includes 回复 and the replied-to name. getItemCount caps the list at
 * two replies until setOpen(true) is called.
 */
package com.lordefen.tx.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.CircleReplyBean;

import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<CircleReplyBean.DataListBean.SubBean, BaseViewHolder> {
    /**
     * Collapsed by default; setOpen does not refresh, so the caller must notify the adapter after
     * changing it.
     */
    private boolean isOpen = false;
    private OnClickDeleteListener OnClickDeleteListener;
    /**
     * Id of the top post; a reply whose fr_fr_id equals it is shown without a replied-to name.
     */
    private  int fr_Topid;
    public ReplyAdapter(int layoutResId, @Nullable List<CircleReplyBean.DataListBean.SubBean> data,int fr_topid) {
        super(layoutResId, data);
        this.fr_Topid=fr_topid;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CircleReplyBean.DataListBean.SubBean item) {
        String comment = null;
        helper.setText(R.id.tv_name_left, item.getU_name());
        TextView textView = helper.getView(R.id.tv_name_left);
        String fr_info = item.getFr_info();
        // The body is stored as Base64 and decoded with the platform default charset; input that
        // is not valid Base64 makes decode throw IllegalArgumentException.
        byte[] binaryData= Base64.decode(fr_info,Base64.DEFAULT);
        String hello=new String(binaryData);

        SpannableString spannableString;
        //不是直接回复楼主时，显示被回复人
        if (item.getFr_fr_id()!=fr_Topid) {
            // Layout is name, ":", two spaces, 回复, two spaces, target name, two spaces, ":", body.
            // The target name therefore starts at name length + 7: for "Amy" replying to "Bob",
            // "Amy:" spans 0–4 and "Bob" spans 10–13.
            comment = item.getU_name() + ":" + "  " + "回复" + "  " +item.getFr_u_name() +  "  " + ":"+hello;
            spannableString = new SpannableString(comment);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4170bc")), 0, item.getU_name().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4170bc")), item.getU_name().length() + 7, item.getU_name().length() + 7+item.getFr_u_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        } else {

            comment = item.getU_name() + ":" + "  " +hello;
            spannableString = new SpannableString(comment);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4170bc")), 0, item.getU_name().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色

        }
        textView.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        // When collapsed, the count is the smaller of the data size and 2; for example, five
        // replies show two.
        if (isOpen) {
            return super.getItemCount();
        } else {
            //收起状态时最多显示两条
            return getData().size() <=2?getData().size():2;
        }
    }


    public void setOnClickDeleteListener(ReplyAdapter.OnClickDeleteListener onClickDeleteListener) {
        OnClickDeleteListener = onClickDeleteListener;
    }

    public interface OnClickDeleteListener{
        void OnClickDelete(int positon,int otherPosition);
    }
}
