/*
 * Shows a paged friend list in a pull-to-refresh RecyclerView and opens the chat, profile or
 * head-image screen from its rows. onCreateView binds the views, wires the refresh, load-more and
 * click listeners, then fetches the first page. Every fetch goes through initData, which posts one
 * "user/getfriendshiplist" call to the shared dispatch endpoint and feeds the parsed page into the
 * adapter. The page and sum_page fields act as a shared cursor: refresh resets page to 1, each
 * non-empty response advances it, and load-more compares it with sum_page to decide whether to
 * stop.
 */
package com.lordefen.tx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.activity.PVHeadActivity;
import com.lordefen.tx.adapter.FriendsAdapter;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.SearchDataBean;
import com.lordefen.tx.manager.MyEvent;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.websocket.IMFriendChatActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFriendFragment extends BaseFragment {
    private View view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FriendsAdapter adapter;

    /**
     * 1-based number of the next page to request; it moves forward only after a non-empty page has
     * been shown.
     */
    private int page = 1;
    /**
     * Total page count from the last successful response; it is 0 until one arrives.
     */
    private int sum_page;
    /**
     * Backing list handed to the adapter at construction; each response later reassigns this field
     * to the page just parsed.
     */
    private List<SearchDataBean.DataListBean> data_list = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_friend, container, false);
        // Order matters: initAdapter uses the views found by initView, and the callbacks of
        // initData touch both the adapter and the refresh layout, so these must exist before the
        // first request.
        initView();
        initAdapter();
        initData();
        return view;
    }

    private void initView() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }


    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from the first page, so the response replaces the rows through
                // setNewData rather than appending them.
                page = 1;
                initData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FriendsAdapter(getActivity(), R.layout.adapter_myfriends, data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Because page is incremented after each loaded page, it passes sum_page once the
                // last page is shown. For example, with sum_page 3, pages 1 to 3 load and page
                // becomes 4, so the next request ends loading instead of fetching.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);


        // Dispatches on the id of the clicked child view; every case reads the row from this
        // fragment's adapter, because the listener parameter shadows it.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_follow:
                        ((BaseActivity) getActivity()).followPass(UserFriendFragment.this.adapter.getData().get(position).getU_id(), 1, 0);
                        break;
                    case R.id.iv_mo:
                        LogUtils.e(UserFriendFragment.this.adapter.getData().get(position));
                        ((BaseActivity) getActivity()).selectById(UserFriendFragment.this.adapter.getData().get(position).getU_id(), null);
                        break;
                    case R.id.iv_head:
                        // Opens the head-image viewer with the row's image, name and user number;
                        // concatenating "" sends the number as a String extra.
                        Intent intent = new Intent(getActivity(), PVHeadActivity.class);
                        intent.putExtra("head", UserFriendFragment.this.adapter.getData().get(position).getU_headimg());
                        intent.putExtra("name", UserFriendFragment.this.adapter.getData().get(position).getU_name());
                        intent.putExtra("id", "" + UserFriendFragment.this.adapter.getData().get(position).getU_number());
                        startActivity(intent);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens the friend chat, keyed by the friendship id and by the other
                // user's id as a String.
                Intent intent = new Intent(getActivity(), IMFriendChatActivity.class);
                intent.putExtra("fs_id", UserFriendFragment.this.adapter.getData().get(position).getFs_id());
                intent.putExtra("to_id", "" + UserFriendFragment.this.adapter.getData().get(position).getU_id());
                intent.putExtra("name", UserFriendFragment.this.adapter.getData().get(position).getU_name());
                startActivity(intent);
            }
        });

    }


    /**
     * Builds a one-element list of API calls, each an API name with its parameter map; the page
     * number is sent as a string.
     */
    private void initData() {
        List<ApiName> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        list.add(new ApiName("user/getfriendshiplist", map));
        // This serialized list is what gets URL-encoded and encrypted into the "param" field
        // below.
        String json = JSON.toJSON(list).toString();
        LogUtils.e(json);
        // The request payload is URL-encoded, then RC4-encrypted
        OkGo.<BaseBean>post("https://app.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    // Both the refresh spinner and the load-more footer are stopped first, so they
                    // end even when the response carries no usable data.
                    @Override
                    public void onSuccess(final Response<BaseBean> response) {
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean baseBean = response.body();
                        // A response can bundle the results of several API calls, and only the one
                        // named for this request is handled here.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (final CallBackBean callBackBean : callBackBeans) {
                                if (callBackBean.getApiname().equals("user/getfriendshiplist")) {
                                    CallBackBean.ResultBean bean = callBackBean.getResult();
                                    if (callBackCode(bean)) {
                                        LogUtils.e(bean.getData());
                                        SearchDataBean dataBean = JSON.parseObject(bean.getData(), SearchDataBean.class);
                                        // Storing sum_page here is what lets the load-more
                                        // listener know when to stop.
                                        sum_page = dataBean.getSum_page();
                                        data_list = dataBean.getData_list();
                                        try {
                                            // An empty or missing list ends handling without
                                            // advancing page. On page 1 the adapter is cleared so
                                            // rows from an earlier load disappear, and then the
                                            // empty view is set.
                                            if (data_list != null && data_list.size() != 0) {
                                            } else {
                                                ToastUtil.showToast("暂无相关信息");
                                                if (page == 1) {
                                                    adapter.setNewData(new ArrayList<SearchDataBean.DataListBean>());
                                                }
                                                adapter.setEmptyView(View.inflate(getActivity(), R.layout.empty_data, null));
                                                return;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Page 1 (first load or refresh) replaces all rows, while
                                        // later pages are appended to the ones already shown.
                                        if (page == 1) {
                                            adapter.setNewData(data_list);
                                        } else {
                                            adapter.addData(data_list);
                                        }
                                        try {
                                            // Posts a full redraw to the UI thread after the data
                                            // change.
                                            HttpUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Runs only after a non-empty page, so an empty or failed
                                        // response leaves the same page number for the next
                                        // request.
                                        page++;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // Marks load-more as failed so it can be retried, and sets a network
                        // placeholder as the view shown while the list has no rows.
                        super.onError(response);
                        ToastUtil.showError();
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.network, null);
                        adapter.setEmptyView(inflate);
                    }
                });
    }


    /**
     * Event hook required by BaseFragment; this fragment ignores all events.
     */
    @Override
    public void onEvent(MyEvent event) {
    }
}
