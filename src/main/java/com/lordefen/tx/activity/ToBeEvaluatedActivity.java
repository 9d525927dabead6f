/*
 * Shows two tabs in a pager linked to a tab strip, and each tab is backed by its own fragment.
 * onCreate binds the views, fills the title list and the fragment list, and then passes both lists
 * to the adapter. When a result arrives with request code 0 and RESULT_OK, both lists are rebuilt
 * in place and the adapter is told to redraw.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.MyViewpaerAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.fragment.DPJFragment;
import com.lordefen.tx.fragment.EvaluatedFragment;

import java.util.ArrayList;
import java.util.List;

public class ToBeEvaluatedActivity extends BaseActivity {


    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private final String[] titleNameArray = {"待评价","已评价"};
    /**
     * This list is static, so every instance of this activity shares it. initDatas clears it
     * before refilling, so it always ends with exactly two entries.
     */
    public static List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private MyViewpaerAdapter myViewpaerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_be_evaluated);
        initView();
        initDatas();
        initEvent();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void initDatas() {

        // Both lists are cleared before they are refilled. Without this, each refresh would append
        // another two titles and two fragments.
        titles.clear();
        fragments.clear();
        for (int i=0; i< titleNameArray.length; i++){
            titles.add(titleNameArray[i]);
        }
        // Fragments are added in the same order as titleNameArray, so index 0 and index 1 line up
        // with the two titles.
        fragments.add(new DPJFragment());
        fragments.add(new EvaluatedFragment());

    }

    private void initEvent() {
        // initDatas must run before this line so that the adapter receives lists that are already
        // filled.
        myViewpaerAdapter = new MyViewpaerAdapter(getSupportFragmentManager(),titles,fragments);
        mViewPager.setAdapter(myViewpaerAdapter);
        // This call is made after setAdapter, so the tab strip is linked to a pager that already
        // has its adapter.
        tabLayout.setupWithViewPager(mViewPager);
    }

    public void exitOnclick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh happens only when request code 0 and RESULT_OK arrive together. Every other
        // result is ignored.
        if (requestCode == 0)
            if (resultCode == RESULT_OK) {
                refrushData();
                Log.d("tag","-----------刷新");
            }
    }
    private void refrushData() {
        // The same list objects that were given to the adapter in initEvent are refilled here, and
        // then the adapter is notified.
        initDatas();
        myViewpaerAdapter.notifyDataSetChanged();
    }
}
