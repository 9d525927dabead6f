/*
 * Binds saved delivery addresses into list rows showing name, phone and one address line. The
 * address line joins province, city, district and street with single spaces. The edit icon
 * iv_bianji is registered for child clicks so the host can open that address.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.AddressManagerBean;

import java.util.List;

public class MyAddressAdapter extends BaseQuickAdapter<AddressManagerBean, BaseViewHolder> {
    private Context context;
    public MyAddressAdapter(int layoutResId, @Nullable List<AddressManagerBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddressManagerBean item) {
        helper.addOnClickListener(R.id.iv_bianji)
                .setText(R.id.name,item.getUa_name())
                .setText(R.id.phone,item.getUa_phone())
                .setText(R.id.address,item.getUa_province()+" "+item.getUa_city()+" "+item.getUa_district()+" "+item.getUa_address());
        TextView textView=helper.getView(R.id.select);
        // The select marker shows only when ua_auto equals 1. Both branches set visibility so a
        // recycled row never keeps the marker from another address.
        if (item.getUa_auto()==1){
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }
    }
}
