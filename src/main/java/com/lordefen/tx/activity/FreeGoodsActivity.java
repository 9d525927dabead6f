/*
 * Hosts five product-category fragments in a ViewPager with a sliding tab strip and forwards
 * search and filter requests to whichever tab is selected. The search icon and each option in the
 * filter popup post a MyEvent through EventBus. This activity is registered as a subscriber,
 * receives the event in onEvent and calls onEvent on the fragment whose index equals scroolIndex,
 * which the page-change listener keeps current. The pager adapter writes back the fragment
 * instances it actually attaches, so forwarded events reach the live fragments even when the
 * FragmentManager restores earlier ones. The user's nut count is shown again on every resume.
 */
package com.lordefen.tx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.fragment.FG_ElectricFragment;
import com.lordefen.tx.fragment.FG_LifeFragment;
import com.lordefen.tx.fragment.FG_PlatformFragment;
import com.lordefen.tx.fragment.FG_RecommendFragment;
import com.lordefen.tx.fragment.FG_ToolFragment;
import com.lordefen.tx.manager.MyEvent;
import com.lordefen.tx.utils.MobileDeviceUtil;
import com.lordefen.tx.utils.SlidingTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FreeGoodsActivity extends BaseActivity {

    private TextView tv_nut_num;
    private ImageView iv_finish;
    private ImageView iv_jl;
    private ImageView iv_mo;
    private ImageView iv_search;
    private ViewPager viewPager;
    private SlidingTabLayout sliding_tabs;
    private FG_RecommendFragment fg_recommendFragment;//推荐页面
    private FG_ToolFragment fg_toolFragment;//工具页面
    private FG_ElectricFragment fg_electricFragment;//电器页面
    private FG_LifeFragment fg_lifeFragment;//生活页面
    private FG_PlatformFragment fg_platformFragment;//平台页面
    /**
     * Index of the selected tab, 0 to 4, in the same order as fragments and relist. It starts at 0
     * to match setCurrentItem(0).
     */
    private int scroolIndex = 0;//标识请求第几页面
    private EditText et_search;
    /**
     * Holds the most recently built filter popup; each ppW call replaces it, and each option click
     * dismisses it.
     */
    private PopupWindow ppw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribed for the activity's whole life; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_goods);
        initView();
        Initialize();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume rather than once in onCreate, taken from APP's current user with
        // the 个 unit appended.
        tv_nut_num.setText(APP.getInstance().getUser_2().getNut_num() + "个");
    }
    private void initView() {
        tv_nut_num = findViewById(R.id.tv_nut_num);
        iv_finish = findViewById(R.id.iv_finish);
        iv_search = findViewById(R.id.iv_search);
        sliding_tabs = findViewById(R.id.sliding_tabs);
        iv_mo = findViewById(R.id.iv_mo);
        viewPager = findViewById(R.id.viewPager);
        iv_jl = findViewById(R.id.iv_jl);
        et_search = findViewById(R.id.et_search);
        iv_jl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FreeGoodsActivity.this, Record_ExchangeActivity.class);
                // Opens the exchange record screen with type 2.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        iv_mo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppW();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries only the search text; g_need_people_num keeps its default, unlike the
                // popup options below.
                MyEvent myEvent = new MyEvent();
                myEvent.p_name = et_search.getText().toString();
                EventBus.getDefault().post(myEvent);
            }
        });
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Tab titles, index-aligned with fragments; getPageTitle reads them by the same position.
     */
    private ArrayList<String> relist;
    /**
     * Pager pages in tab order; instantiateItem overwrites entries with the attached instances.
     */
    private ArrayList<Fragment> fragments;
    private void Initialize() {
        relist = new ArrayList<>();
        //推荐页面
        fg_recommendFragment = new FG_RecommendFragment();
        //工具页面
        fg_toolFragment = new FG_ToolFragment();
        //电器页面
        fg_electricFragment = new FG_ElectricFragment();
        //生活页面
        fg_lifeFragment = new FG_LifeFragment();
        //平台页面
        fg_platformFragment = new FG_PlatformFragment();
        fragments = new ArrayList<Fragment>();
        fragments.add(fg_recommendFragment);
        fragments.add(fg_toolFragment);
        fragments.add(fg_electricFragment);
        fragments.add(fg_lifeFragment);
        fragments.add(fg_platformFragment);
        // Titles must stay in the same order as the fragments added above, because both lists are
        // read with the same position.
        relist.add("推荐");
        relist.add("工具");
        relist.add("家电");
        relist.add("生活");
        relist.add("限时");
        viewPager.setAdapter(new TabViewPagerAdapter(getSupportFragmentManager(), this));
        sliding_tabs.setTabTitleTextSize(13);
        // Selected tab titles use the first colour and the others use the second.
        sliding_tabs.setTitleTextColor(Color.parseColor("#1983d1"), Color.parseColor("#2f2f2f"));
        sliding_tabs.setTabStripWidth(210);
        sliding_tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                return Color.parseColor("#1983d1");
            }

            @Override
            public int getDividerColor(int position) {
                return Color.parseColor("#FFFFFF");
            }
        });
        sliding_tabs.setDistributeEvenly(true);//均分
        sliding_tabs.setViewPager(viewPager);
        // With the limit equal to the fragment count (5), every page stays loaded once created, so
        // switching tabs does not tear down their views.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the settled page matters here, because onEvent routes by this index.
                scroolIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Serves pages and titles straight from the fragments and relist fields, so their size and
     * order decide the tabs.
     */
    private class TabViewPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public TabViewPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return relist.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // super.instantiateItem returns the fragment the FragmentManager already holds for
            // this position, for example after the activity is recreated, rather than the one from
            // getItem. Writing it back keeps both the list and the typed fields pointing at the
            // attached instance.
            fragments.set(position, fragment);
            switch (position) {
                case 0:
                    fg_recommendFragment = (FG_RecommendFragment) fragment;
                    break;
                case 1:
                    fg_toolFragment = (FG_ToolFragment) fragment;
                    break;
                case 2:
                    fg_electricFragment = (FG_ElectricFragment) fragment;
                    break;
                case 3:
                    fg_lifeFragment = (FG_LifeFragment) fragment;
                    break;
                case 4:
                    fg_platformFragment = (FG_PlatformFragment) fragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }
    @Override
    public void onDestroy() {
        // The isRegistered check makes this unregister only when the subscription is still active.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * 筛选弹窗
     */
    private void ppW() {
        // The popup is sized to 45% of the screen width and 35% of its height, for example 486 by
        // 672 px on a 1080 by 1920 screen. It is focusable, so it takes input while shown.
        View view = LayoutInflater.from(this).inflate(R.layout.popu_screen_freegoods, null);
        ppw = new PopupWindow(view, (int) (MobileDeviceUtil.getInstance(APP.getContext()).getScreenWidth() * 0.45), (int) (MobileDeviceUtil.getInstance(APP.getContext()).getScreenHeight() * 0.35), true);
        ppw.setTouchable(true);
        // A background drawable must be set for outside touches to dismiss the popup on older
        // platform versions; colour 0 keeps it transparent.
        ppw.setBackgroundDrawable(new ColorDrawable(0));
        ppw.setOutsideTouchable(true);
        // Returning false never consumes a touch here, so the popup's own handling still runs.
        ppw.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        LinearLayout ll_10_20;
        LinearLayout ll_20_40;
        LinearLayout ll_40_80;
        LinearLayout ll_80;
        // Each option posts the current search text with a people count of 10, 20, 40 or 80 and
        // then dismisses the popup. The event comes back through onEvent to the selected tab.
        ll_10_20 = view.findViewById(R.id.ll_10_20);
        ll_10_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEvent myEvent = new MyEvent();
                myEvent.p_name = et_search.getText().toString();
                myEvent.g_need_people_num = 10;
                EventBus.getDefault().post(myEvent);
                ppw.dismiss();
            }
        });
        ll_20_40 = view.findViewById(R.id.ll_20_40);
        ll_20_40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEvent myEvent = new MyEvent();
                myEvent.p_name = et_search.getText().toString();
                myEvent.g_need_people_num = 20;
                EventBus.getDefault().post(myEvent);
                ppw.dismiss();
            }
        });
        ll_40_80 = view.findViewById(R.id.ll_40_80);
        ll_40_80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEvent myEvent = new MyEvent();
                myEvent.p_name = et_search.getText().toString();
                myEvent.g_need_people_num = 40;
                EventBus.getDefault().post(myEvent);
                ppw.dismiss();
            }
        });
        ll_80 = view.findViewById(R.id.ll_80);
        ll_80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEvent myEvent = new MyEvent();
                myEvent.p_name = et_search.getText().toString();
                myEvent.g_need_people_num = 80;
                EventBus.getDefault().post(myEvent);
                ppw.dismiss();
            }
        });
        // Anchored below iv_mo, offset 5 px right and 6 px down.
        ppw.showAsDropDown(iv_mo, 5, 6);
    }

    /**
     * Receives every posted MyEvent, including those this activity posts, and hands it to the
     * fragment at scroolIndex. With no thread mode given, EventBus calls it on the posting thread,
     * which is the UI thread for these click handlers.
     */
    @Subscribe
    public void onEvent(MyEvent event) {
        switch (scroolIndex) {
            case 0:
                fg_recommendFragment.onEvent(event);
                break;
            case 1:
                fg_toolFragment.onEvent(event);
                break;
            case 2:
                fg_electricFragment.onEvent(event);
                break;
            case 3:
                fg_lifeFragment.onEvent(event);
                break;
            case 4:
                fg_platformFragment.onEvent(event);
                break;
            default:
                break;
        }
    }
}
