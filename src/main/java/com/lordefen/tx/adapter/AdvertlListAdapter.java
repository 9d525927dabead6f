/*
 * Binds advert entries into list rows through BaseQuickAdapter, showing the title, the amount with
 * "元", the count with "个" and a status label whose text and colour depend on ad_show_status.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.GM_AdvertBean;

import java.util.List;

public class AdvertlListAdapter extends BaseQuickAdapter<GM_AdvertBean.DataListDTO, BaseViewHolder> {

    private Context context;

    public AdvertlListAdapter(int layoutResId, @Nullable List<GM_AdvertBean.DataListDTO> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GM_AdvertBean.DataListDTO item) {
        TextView textView = holder.getView(R.id.tv_ad_show_status);
        holder.setText(R.id.tv_ad_title, item.getAd_title() )
                .setText(R.id.tv_ad_money, item.getAd_money() + "元")
                .setText(R.id.tv_ad_num, item.getAd_num()+"个");
        // Status 0 shows pending review and 2 shows not approved, each with its own colour
        // resource. Status 1 shows the read count, so 12 gives "已被12人阅览". Any other value matches
        // no case and leaves the label as the layout or an earlier bind set it.
        switch (item.getAd_show_status()){

            case 0:
                textView.setText("待审核");
                textView.setTextColor(context.getResources().getColor(R.color.chengse));
                break;
            case 1:
                textView.setText("已被" + item.getRead_num() + "人阅览");
                textView.setTextColor(context.getResources().getColor(R.color.darkviolet));

                break;
            case 2:
                textView.setText("未通过");
                textView.setTextColor(context.getResources().getColor(R.color.red));
                break;
        }

    }
}
