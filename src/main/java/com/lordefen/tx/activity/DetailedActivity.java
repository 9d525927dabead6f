/*
 * Lists wallet transactions page by page and refreshes the stored user profile each time the
 * screen resumes. onResume resets the page to 1 and calls upDateUser and initData; pull-to-refresh
 * reloads from page 1, and the adapter's load-more hook requests the next page until the counter
 * passes sum_count. page holds the next page to fetch and is raised after each successful list
 * response, so refresh, load-more and the callback all share it. Requests use the same scheme as
 * the other screens: a JSON list of ApiName entries, URL-encoded and RC4-encrypted into "param"
 * beside a "sign", with the matching apiname picked from the reply.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.WalletAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.PageBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.bean.WalletListBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//钱包明细
public class DetailedActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WalletAdapter adapter;
    /**
     * Next page to request, starting at 1; it is raised only after a successful list response.
     */
    private int page = 1;
    /**
     * Compared with page to stop load-more; it is 0 until the first list response arrives.
     */
    private int sum_count; // 总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);
        // initView must run first because the two setup methods use the refreshLayout and
        // recyclerView it looks up.
        initView();
        setpupo();
        initAdaper();
    }

    private void initView() {
        rl_finish = findViewById(R.id.rl_finish);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * onResume runs after onCreate and on every return to this screen, so the profile and the list
     * from page 1 are fetched each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        upDateUser();
        page = 1;
        initData();
    }

    /**
     * Fetches the current user's info and stores the parsed UserBean through
     * APP.getInstance().putUser.
     */
    private void upDateUser() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("user/userInfo", ""));
        String json = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // The envelope is accepted here on a code of exactly 200, not through a
                        // base-class check.
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> listBean = getCallBack(baseBean.getData());
                            for (CallBackBean bean : listBean) {
                                if (bean.getApiname().equals("user/userInfo")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    if (callBackCode(resultBean)) {
                                        // Unlike the list replies, this result data is
                                        // RC4-decrypted and then URL-decoded before it is parsed
                                        // as JSON.
                                        String json = RSAUtils.toURLDecoded(RC4Utils.decry_RC4(resultBean.getData()));
                                        UserBean userBean = JSON.parseObject(json, UserBean.class);
                                        APP.getInstance().putUser(userBean);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }


    /**
     * Sets only the refresh listener; the header is set in initAdaper, and finishRefresh is called
     * from the list callbacks.
     */
    private void setpupo() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
    }

    /**
     * Sets up the list with an empty WalletAdapter and the load-more hook that drives paging.
     */
    private void initAdaper() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new WalletAdapter(R.layout.adapter_wallet, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setPreLoadNumber(0);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with sum_count 2, page 1 and page 2 load, after which page is 3; since
                // 3 > 2, load-more ends instead of requesting again.
                if (page > sum_count) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);

    }

    /**
     * Requests one page of transactions for the current page value, and on success shows it and
     * moves page forward by one.
     */
    private void initData() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("User/userTradeList", new PageBean(page + "")));
        String json = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                        // Both indicators stop before the reply is checked, so they close whatever
                        // the outcome.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean bean = response.body();
                        // requestCodeFinish from BaseActivity decides whether the envelope can be
                        // used before the per-API entries are read.
                        if (requestCodeFinish(bean)) {
                            List<CallBackBean> beanList = getCallBack(bean.getData());
                            for (CallBackBean backBean : beanList) {
                                if (backBean.getApiname().equals("User/userTradeList")) {
                                    CallBackBean.ResultBean resultBean = backBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        // The result data parses into WalletListBean, which gives
                                        // the page count and this page's rows.
                                        WalletListBean walletListBean = JSON.parseObject(resultBean.getData(), WalletListBean.class);
                                        sum_count = walletListBean.getSum_count();
                                        List<WalletListBean.DataListBean> data_list = walletListBean.getData_list();
                                        // Page 1 replaces the rows, so a refresh or resume drops
                                        // older pages; later pages are appended.
                                        if (page == 1) {
                                            adapter.setNewData(data_list);
                                        } else {
                                            adapter.addData(data_list);
                                        }
                                        //判断适配器是否有数据
                                        if (adapter.getItemCount() == 0) {
                                            //显示空界面
                                            View view = LayoutInflater.from(DetailedActivity.this).inflate(R.layout.empty_data, null);
                                            adapter.setEmptyView(view);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // The counter moves forward only here; after page 1 loads
                                        // it is 2, so the next load-more fetches page 2.
                                        page++;
                                    }
                                }
                            }
                        }
                    }

                    // page is left unchanged on failure, so the next load-more or refresh asks for
                    // the same page again.
                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        refreshLayout.finishRefresh();
                        //适配器显示加载失败
                        adapter.loadMoreFail();
                    }
                });


    }


}
