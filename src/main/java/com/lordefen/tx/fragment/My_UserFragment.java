package com.lordefen.tx.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordefen.tx.APP;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.ConstructionReformActivity;
import com.lordefen.tx.activity.FreeSendActivity;
import com.lordefen.tx.activity.GiveOutbillActivityNew;
import com.lordefen.tx.activity.MineActivityNew;
import com.lordefen.tx.activity.OrdersListActivity;
import com.lordefen.tx.activity.ShopIndexActivity;

/**
 * 首页主区（HomePageActivity 的 main_content）：各功能入口，未登录先去登录
 */
public class My_UserFragment extends BaseFragment {
    private static final String[] NAMES = {"发布需求", "接单大厅", "附近商家", "商城", "施工联盟", "我的"};
    private static final Class[] TARGETS = {GiveOutbillActivityNew.class, OrdersListActivity.class, FreeSendActivity.class,
            ShopIndexActivity.class, ConstructionReformActivity.class, MineActivityNew.class};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        for (int i = 0; i < NAMES.length; i++) {
            final Class target = TARGETS[i];
            TextView item = new TextView(getContext());
            item.setText(NAMES[i]);
            item.setTextSize(18);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 30, 0, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(APP.getInstance().getUser_2() == null ? CodeLoginActivity.class : target);
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }
}
