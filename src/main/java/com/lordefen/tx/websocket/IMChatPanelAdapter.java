/*
 * Binds each IMChatPanelItem into the given item layout by putting its label into R.id.text and
 * using its icon resource as the background of R.id.picture; BaseQuickAdapter handles holder
 * creation and stores the list.
 */
package com.lordefen.tx.websocket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;

import java.util.List;

public class IMChatPanelAdapter extends BaseQuickAdapter<IMChatPanelItem, BaseViewHolder> {

    public IMChatPanelAdapter(int layoutResId, @Nullable List<IMChatPanelItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IMChatPanelItem item) {
        helper.setText(R.id.text, item.getItem())
                .setBackgroundRes(R.id.picture, item.getIcon());
    }
}
