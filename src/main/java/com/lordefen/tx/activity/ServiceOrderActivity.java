/*
 * Builds a two-page screen in code: a vertical layout with a tab bar above a pager. The pager
 * shows RecordInvoiceFragment and RecordReceiptFragment under two titles, and the tabs are built
 * from the pager.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordefen.tx.adapter.MyViewpaerAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.fragment.RecordInvoiceFragment;
import com.lordefen.tx.fragment.RecordReceiptFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 服务订单：发单记录 / 接单记录两页（两个 Fragment 通过本类调用请求结果校验）
public class ServiceOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Pads the root for the system bars so the tabs are not drawn under the status bar.
        root.setFitsSystemWindows(true);
        TabLayout tabLayout = new TabLayout(this);
        ViewPager viewPager = new ViewPager(this);
        // A view created in code has no id, and fragments can only be placed into a container that
        // has one.
        viewPager.setId(View.generateViewId());
        root.addView(tabLayout);
        // The pager fills the rest of the height under the tab bar.
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new RecordInvoiceFragment());
        fragments.add(new RecordReceiptFragment());
        // Titles and fragments pair by index: the first title goes with RecordInvoiceFragment, the
        // second with RecordReceiptFragment.
        viewPager.setAdapter(new MyViewpaerAdapter(getSupportFragmentManager(), Arrays.asList("发单记录", "接单记录"), fragments));
        // Called after setAdapter, so the tab bar can take the adapter's page titles and keep tabs
        // and pages in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
