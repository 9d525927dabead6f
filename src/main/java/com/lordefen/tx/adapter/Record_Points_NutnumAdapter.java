/*
 * Binds point-record rows into a BaseQuickAdapter, showing content and time, and a point value
 * whose sign decides both its colour and its prefix.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.Record_Points_NutnumBean;

import java.util.List;

public class Record_Points_NutnumAdapter extends BaseQuickAdapter<Record_Points_NutnumBean.DataListDTO, BaseViewHolder> {

    private Context context;
    public Record_Points_NutnumAdapter(AppCompatActivity context, int layoutResId, @Nullable List<Record_Points_NutnumBean.DataListDTO> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Record_Points_NutnumBean.DataListDTO item) {
        helper.setText(R.id.tv_p_content, item.getP_content())
        .setText(R.id.tv_p_ctime, item.getP_ctime());

        TextView tv_p_point = helper.getView(R.id.tv_p_point);
        // Positive values get "+" and #fbc300, e.g. 5 shows "+5"; zero and negatives keep their
        // own sign in #03b1e9, e.g. -3 shows "-3" and 0 shows "0".
        if (item.getP_point() > 0){
            tv_p_point.setTextColor(Color.parseColor("#fbc300"));
            tv_p_point.setText("+"+item.getP_point());
        }else {
            tv_p_point.setTextColor(Color.parseColor("#03b1e9"));
            tv_p_point.setText(""+item.getP_point());
        }
    }
}
