/*
 * Binds one applicant record to each row of a BaseQuickAdapter list. The library calls convert
 * once per visible row, with a recycled BaseViewHolder and that row's DataListBean. The method
 * fills five text views from the bean, then sets the status label's text and colour from
 * bm_status. Colours are looked up through the activity passed to the constructor.
 */
package com.lordefen.tx.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.Job_RecruitDataBean;

import java.util.List;

public class Job_EmployListAdapter extends BaseQuickAdapter<Job_RecruitDataBean.DataListBean, BaseViewHolder> {

    public Job_EmployListAdapter(AppCompatActivity context, int layoutResId, @Nullable List<Job_RecruitDataBean.DataListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Kept only so convert can resolve colour resources for the status label.
     */
    private AppCompatActivity context;

    @Override
    protected void convert(@NonNull BaseViewHolder help, Job_RecruitDataBean.DataListBean item) {
        help.setText(R.id.tv_name, item.getBm_name())
                .setText(R.id.tv_sex, item.getBm_sex())
                .setText(R.id.tv_age, item.getBm_age() + "")
                .setText(R.id.tv_xl, item.getBm_xueli())
                .setText(R.id.tv_gw, item.getJ_name());
        TextView tv = help.getView(R.id.tv_status);
        // Only 0, 1 and 2 set tv_status; any other value leaves the text and colour the recycled
        // row already had.
        switch (item.getBm_status()) {
            case 0:                             //待处理
                tv.setText("待处理");
                tv.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 1:                              //邀请面试
                tv.setText("已邀请");
                tv.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 2:
                tv.setText("已拒绝");               //直接拒绝
                tv.setTextColor(context.getResources().getColor(R.color.red));
                break;
        }
    }
}
