/*
 * Shows the user's friends in a paged, pull-to-refresh list under a three-tab pager, and lets the
 * user search by number, open a chat, view a head image, follow, or go to the search and blacklist
 * screens. onCreate finds the views and builds the tabs, then wires the adapter's refresh,
 * load-more and click listeners, then makes the first request. Every load goes through initData,
 * which posts one encrypted, signed batch request and either replaces or appends rows depending on
 * the shared page counter. Search and pull-to-refresh reset page to 1, and each load that returns
 * rows advances it. Load-more compares page with sum_page from the last response.
 */
package com.lordefen.tx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.MyFriendsAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.SearchDataBean;
import com.lordefen.tx.fragment.AllFriendFragment;
import com.lordefen.tx.fragment.UserFriendFragment;
import com.lordefen.tx.fragment.WorkFriendFragment;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SlidingTabLayout;
import com.lordefen.tx.utils.SoftKeyBoardListener;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.websocket.IMFriendChatActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsActivity extends BaseActivity {

    private ViewPager viewPager;
    private SlidingTabLayout sliding_tabs;
    /**
     * Tab titles, kept in the same order as fragments, so index i names page i of the ViewPager.
     */
    private ArrayList<String> relist;
    private ArrayList<Fragment> fragments;


    private EditText et_search;
    private TextView tv_search;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyFriendsAdapter adapter;
    /**
     * Total page count from the last successful response; load-more stops once page is past it.
     */
    private int sum_page;
    /**
     * Next page to request, counted from 1. Search and refresh set it back to 1, and it goes up
     * only after a load that returned rows; after pages 1 and 2 have loaded it is 3.
     */
    private int page = 1;
    /**
     * Rows from the most recent response, and also the initial list given to the adapter.
     */
    private List<SearchDataBean.DataListBean> data_list=new ArrayList<>();
    private RelativeLayout rl_finish;
    private ImageView iv_add_friend;
    /**
     * Tab to show first, taken from the "type" extra; it defaults to 0, the first tab.
     */
    private int type;
    /**
     * Index of the tab currently selected, updated whenever a page is selected.
     */
    private int scroolIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // The order matters: initAdapter uses refreshLayout and recyclerView found in initView,
        // and initData reads et_search and fills the adapter that initAdapter creates.
        initView();
        initAdapter();
        initData();
    }

    private void initView() {
        // Read before Initialize, which uses type to choose the starting tab.
        type = getIntent().getIntExtra("type", 0);
        sliding_tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Runs here because it needs sliding_tabs and viewPager, found just above.
        Initialize();
        et_search = (EditText) findViewById(R.id.et_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        iv_add_friend = (ImageView) findViewById(R.id.iv_add_friend);

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank search box only shows a prompt toast. Otherwise the keyboard is closed
                // and the list reloads from page 1, filtered by the typed number that initData
                // sends as u_number.
                if (!et_search.getText().toString().equals("")) {
                    SoftKeyBoardListener.closeKeybord(FriendsActivity.this);
                    InputMethodUtils.hideInput(FriendsActivity.this);
                    page=1;
                    initData();
                } else {
                    ToastUtil.show(FriendsActivity.this, "请输入搜索内容");
                }
            }
        });

        iv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        findViewById(R.id.tv_blacklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BlacklistActivity.class);
            }
        });

        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Pull-to-refresh reloads from page 1 with the current search text, so an active search
        // stays applied.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyFriendsAdapter(FriendsActivity.this, R.layout.adapter_myfriends, data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once page is past the last page it stops asking; with sum_page 3, page is 4
                // after three loads, so the footer is ended instead of making a fourth request.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_head:
                        Intent intent = new Intent(FriendsActivity.this, PVHeadActivity.class);
                        // position indexes adapter.getData(), the list the adapter is currently
                        // showing.
                        intent.putExtra("head", FriendsActivity.this.adapter.getData().get(position).getU_headimg());
                        intent.putExtra("name", FriendsActivity.this.adapter.getData().get(position).getU_name());
                        // The number is turned into a String by concatenation before it is put in
                        // the extra.
                        intent.putExtra("id", "" + FriendsActivity.this.adapter.getData().get(position).getU_number());
                        startActivity(intent);
                        break;
                    case R.id.ll_follow:
                        followPass(FriendsActivity.this.adapter.getData().get(position).getU_id(), 1, 0);
                        break;
                    case R.id.iv_mo:
                        LogUtils.e(FriendsActivity.this.adapter.getData().get(position));
                        selectById(FriendsActivity.this.adapter.getData().get(position).getU_id(), null);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens the chat screen with the friendship id, the friend's user id
                // as a String, and the friend's name.
                Intent intent = new Intent(FriendsActivity.this, IMFriendChatActivity.class);
                intent.putExtra("fs_id", FriendsActivity.this.adapter.getData().get(position).getFs_id());
                intent.putExtra("to_id", "" + FriendsActivity.this.adapter.getData().get(position).getU_id());
                intent.putExtra("name", FriendsActivity.this.adapter.getData().get(position).getU_name());
                startActivity(intent);
            }
        });

    }

    /**
     * Loads one page of friends. page and the search text go into a single user/getfriendshiplist
     * ApiName, the list is serialized to JSON, URL-encoded, RC4-encrypted into param and sent with
     * a sign from ToolUtil. The reply is a batch, and only the entry whose api name matches is
     * read.
     */
    private void initData() {
        List<ApiName> list = new ArrayList<>();
        Map<String, String> str = new HashMap<>();
        // The page number is sent as a String.
        str.put("page", "" + page);
        str.put("u_number", et_search.getText().toString());
        list.add(new ApiName("user/getfriendshiplist",str));
        String json = JSON.toJSON(list).toString();
        LogUtils.e(json);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both the refresh spinner and the load-more footer are stopped before the
                        // body is checked, so neither keeps running whatever the reply holds.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                            for (CallBackBean bean : callBackList) {
                                if (bean.getApiname().equals("user/getfriendshiplist")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)) {
                                        String str = result.getData();
                                        LogUtils.e(str);
                                        SearchDataBean model = JSON.parseObject(str, SearchDataBean.class);
                                        // Refreshed on every successful reply, so the load-more
                                        // limit follows the latest count, which can change with
                                        // the search text.
                                        sum_page = model.getSum_page();
                                        data_list = model.getData_list();
                                        if (data_list!=null&&data_list.size() != 0) {
                                            // Page 1 is a fresh load (first load, refresh or
                                            // search), so the rows replace the list; later pages
                                            // are appended.
                                            if (page == 1) {
                                                adapter.setNewData(data_list);
                                            } else {
                                                adapter.addData(data_list);
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                            // Advances only after rows arrive, so an empty or
                                            // failed page is requested again on the next
                                            // load-more.
                                            page++;
                                        } else {
                                            ToastUtil.showToast("暂无相关信息");
                                            // An empty first page clears the old rows so the
                                            // previous results don't stay on screen; an empty
                                            // later page keeps the loaded rows. The empty layout
                                            // is set in both cases.
                                            if (page == 1) {
                                                adapter.setNewData(new ArrayList<SearchDataBean.DataListBean>());
                                            }
                                            adapter.setEmptyView(View.inflate(FriendsActivity.this, R.layout.empty_data, null));
                                            // Leaves onSuccess at once, so no later batch entries
                                            // are read.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // On failure the load-more is marked failed, the refresh is stopped and
                        // the network layout becomes the empty view. page is left unchanged.
                        super.onError(response);
                        ToastUtil.showError();
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        View view = LayoutInflater.from(FriendsActivity.this).inflate(R.layout.network, null);
                        adapter.setEmptyView(view);
                    }
                });
    }

    /**
     * Builds three fragments and their three titles in matching order, attaches them through
     * TabViewPagerAdapter, styles the tab strip, links it to the pager and opens the tab chosen by
     * type.
     */
    private void Initialize() {
        relist = new ArrayList<String>();
        AllFriendFragment useFriendFragment = new AllFriendFragment();
        UserFriendFragment userFriendFragment = new UserFriendFragment();
        WorkFriendFragment workFriendFragment = new WorkFriendFragment();
        fragments = new ArrayList<>();
        fragments.add(useFriendFragment);
        fragments.add(userFriendFragment);
        fragments.add(workFriendFragment);
        relist.add("全部");
        relist.add("好友");
        relist.add("工友");
        // The adapter reads fragments and relist, so both must be filled before this point.
        viewPager.setAdapter(new TabViewPagerAdapter(getSupportFragmentManager(), this));
        sliding_tabs.setTabTitleTextSize(13);
        sliding_tabs.setTitleTextColor(Color.parseColor("#1983d1"), Color.parseColor("#2f2f2f"));
        sliding_tabs.setTabStripWidth(210);
        sliding_tabs.setSelectedIndicatorColors(Color.parseColor("#1983d1"));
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
        sliding_tabs.setDistributeEvenly(true);
        // Links the strip to the pager after the pager has its adapter, since the tab titles come
        // from that adapter.
        sliding_tabs.setViewPager(viewPager);
        // The limit equals the page count of 3, so all three pages are kept alive when off screen
        // and switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(type);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                scroolIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Serves pages from fragments and titles from relist by the same index, so each tab label
     * matches its page.
     */
    private class TabViewPagerAdapter extends FragmentPagerAdapter {
        private Context mContext;

        public TabViewPagerAdapter(FragmentManager fm, Context mContext) {
            super(fm);
            this.mContext = mContext;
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


    }

}
