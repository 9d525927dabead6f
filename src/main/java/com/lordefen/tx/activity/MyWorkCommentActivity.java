/*
 * Pages through the comments the current user has written on work-circle posts and lets the user
 * delete them. initData posts a one-entry request list naming friend/infoReplyListMine with the
 * current page, and its callback either replaces or appends adapter rows and then advances page.
 * Pull-to-refresh resets page to 1 first, and load-more only fetches while page has not passed
 * sum_page. Row taps open the commented post, and the adapter's delete callback hands a comment id
 * and its outer and inner positions to delete, which removes the inner row and, when that empties
 * the nested list, the outer row too.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.CommentRepaiAdapter;
import com.lordefen.tx.adapter.WorkCommentAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.DeleteCommentBean;
import com.lordefen.tx.bean.PageBean;
import com.lordefen.tx.bean.WorkCommentBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyWorkCommentActivity extends BaseActivity {
    /**
     * Next page to request, starting at 1; incremented only after a non-empty page is applied, so
     * after a successful load it points one past the last page shown.
     */
    private int page = 1;
    RelativeLayout rlFinish;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private WorkCommentAdapter adapter;
    /**
     * Total page count from the last successful list response; load-more compares page against it
     * to decide when to stop.
     */
    private int sum_page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myworkcomment);
        // Order matters: initAdapter uses the views bound by initView, and initData's callback
        // touches adapter and refreshLayout, so the request is sent only after both exist.
        initView();
        initAdapter();
        initData();
    }


    private void initView() {
        rlFinish = findViewById(R.id.rl_finish);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page makes the next response replace the adapter's rows instead of
                // appending to them.
                page = 1;
                initData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkCommentAdapter(R.layout.adapter_work_comment, new ArrayList<WorkCommentBean.DataListBean>(), this);
        recyclerView.setAdapter(adapter);


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with sum_page 3, pages 1 to 3 have been loaded once page reaches 4, and
                // 4 > 3 ends load-more instead of sending another request.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerView);

        // The adapter shows this view whenever its data list is empty, which the page-1 empty
        // response relies on.
        adapter.setEmptyView(View.inflate(this, R.layout.empty_data, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only posts with fc_status 1 are opened; any other value is treated as a deleted
                // post, and a toast is shown instead of navigating.
                int fc_status = MyWorkCommentActivity.this.adapter.getData().get(position).getFc_status();
                if (fc_status == 1) {
                    Intent intent = new Intent(MyWorkCommentActivity.this, WorkmatesCircleCommentActivity.class);
                    intent.putExtra("fc_id", MyWorkCommentActivity.this.adapter.getData().get(position).getFc_id());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("该工友圈已删除");
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child-view taps open the same post detail by fc_id without checking fc_status.
                Intent intent = new Intent(MyWorkCommentActivity.this, WorkmatesCircleCommentActivity.class);
                intent.putExtra("fc_id", MyWorkCommentActivity.this.adapter.getData().get(position).getFc_id());
                startActivity(intent);
            }
        });

        // The adapter reports the comment id, the outer row position and the position inside that
        // row's nested CommentRepaiAdapter; all three are passed to delete unchanged.
        adapter.setOnClickDeleteListener(new WorkCommentAdapter.OnClickDeleteListener() {
            @Override
            public void OnClickDelete(int fccId, int groupPosition, int ChildPosition, CommentRepaiAdapter adapter) {
                delete(fccId, groupPosition, ChildPosition, adapter);
            }
        });
    }

    /**
     * Sends a friend/infoDelete request for one comment. On success it removes the comment from
     * the nested list at ChildPosition and, if that leaves the nested list empty, removes the
     * outer row at position as well; both positions are those captured at click time.
     */
    private void delete(int fccId, final int position, final int ChildPosition, final CommentRepaiAdapter repaiAdapter) {
        List list = new ArrayList<>();
        list.add(new ApiName("friend/infoDelete", new DeleteCommentBean(fccId)));
        // The single-entry list is serialized to JSON, then passed through RSAUtils.toURLEncoded
        // and RC4Utils.encry_RC4_string to form the param field, with a sign from ToolUtil sent
        // alongside.
        String jsonString = JSON.toJSON(list).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(MyWorkCommentActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonString)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The string body is parsed into BaseBean here because this request uses a
                        // plain StringCallback, not the typed DialogCallback used by initData.
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                            for (CallBackBean b :
                                    callBackList) {
                                // Entries are matched by API name, so only the friend/infoDelete
                                // result is acted on.
                                if (b.getApiname().equals("friend/infoDelete")) {
                                    CallBackBean.ResultBean result = b.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        repaiAdapter.remove(ChildPosition);

                                        if (repaiAdapter.getData().size() == 0) {
                                            // Here adapter is the activity's WorkCommentAdapter
                                            // field, not the nested adapter, which arrives as
                                            // repaiAdapter; removing the group row keeps an outer
                                            // entry with no comments from staying on screen.
                                            adapter.remove(position);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request leaves both lists unchanged.
                        ToastUtil.showError();
                    }
                });

    }

    /**
     * Requests one page of the user's comments, with the page number sent as a string inside
     * PageBean.
     */
    private void initData() {
        List list = new ArrayList<>();
        PageBean pageBean = new PageBean(page + "");
        list.add(new ApiName("friend/infoReplyListMine", pageBean));
        String jsonString = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(MyWorkCommentActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonString)))
                .execute(new DialogCallback<BaseBean>(MyWorkCommentActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // The load-more and refresh indicators stop before the body is checked, so
                        // they end even when the response carries an error code or an empty page.
                        adapter.loadMoreComplete();
                        refreshLayout.finishRefresh();

                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBacks = getCallBack(body.getData());
                            for (CallBackBean c :
                                    callBacks) {
                                if (c.getApiname().equals("friend/infoReplyListMine")) {
                                    CallBackBean.ResultBean result = c.getResult();
                                    if (callBackCode(result)) {
                                        LogUtils.e(result.getData());
                                        WorkCommentBean workCommentBean = JSON.parseObject(result.getData(), WorkCommentBean.class);
                                        // sum_page is updated on every successful page, so the
                                        // load-more check uses the latest total.
                                        sum_page = workCommentBean.getSum_page();
                                        // An empty page 1 clears the rows so the empty view
                                        // appears; on later pages nothing is added and page is not
                                        // advanced.
                                        if (workCommentBean.getData_list().size() == 0) {
                                            if (page == 1) {
                                                adapter.setNewData(workCommentBean.getData_list());
                                            }
                                            return;
                                        }
                                        List<WorkCommentBean.DataListBean> data_list = workCommentBean.getData_list();
                                        // Example: after a refresh page is 1, so the rows are
                                        // replaced and page becomes 2; the next load-more asks for
                                        // page 2, appends it, and page becomes 3.
                                        if (page == 1) {
                                            adapter.setNewData(data_list);
                                        } else {
                                            adapter.addData(data_list);
                                        }
                                        page++;
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On error page is left as it was, so the next load-more asks for the same
                        // page again.
                        adapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                    }
                });
    }
}
