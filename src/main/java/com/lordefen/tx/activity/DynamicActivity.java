/*
 * Shows a paged feed of posts fetched from a batch endpoint, with pull-to-refresh, load-more
 * paging, a like toggle and navigation to a post's comment screen. Every request is a JSON array
 * of ApiName entries. It is URL-encoded, RC4-encrypted into "param" and signed, and the reply is
 * split back into per-api callbacks. The field page is shared by all fetch paths. Refresh sets it
 * to 1, and each successful non-empty load advances it. Load-more stops once page passes sum_page.
 * Likes are sent one at a time, and the matching item is updated locally when the server answers
 * 200.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.WorkmatesCircleAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CircleLikeBean;
import com.lordefen.tx.bean.WorkerCircleBean;
import com.lordefen.tx.bean.WorkmatesCircleBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private WorkmatesCircleAdapter adapter;
    /**
     * page is the next page to request, starting at 1; sum_page comes from the last list response;
     * the hidden-view height is 90dp converted to pixels.
     */
    private int page=1,sum_page,mHiddenViewMeasuredHeight;
    /**
     * Starts as an empty list handed to the adapter; each list response then replaces this
     * reference with that page's rows.
     */
    private List<WorkmatesCircleBean.DataListBean> data_list = new ArrayList<>();
    private float mDensity;
    private FloatingActionButton fab;
    /**
     * city, latitude, longitude and searchString are sent with every list request; searchString is
     * reset to empty when a response has no rows.
     */
    private String city,latitude,longitude,searchString="";
    private EditText et_search;
    private TextView tv_search;
    private RelativeLayout rl_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);

        initView();
        // Location values come from SPUtils with an empty-string default, so a missing key still
        // yields a non-null string for the request.
        city = SPUtils.get("city","").toString();
        latitude = SPUtils.get("latitude","").toString();
        longitude = SPUtils.get("longitude","").toString();
        initView();
        // inData only queues an asynchronous request, so initAdapter runs before the callback
        // touches adapter and refreshLayout.
        inData();
        initAdapter();
    }

    private void initView() {

        mDensity = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 3.0 gives
        // 270.5, stored as 270.
        mHiddenViewMeasuredHeight = (int) (90 * mDensity + 0.5);
        /**
         * 发布按钮
         */
        fab= (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view)
            {
                Intent intent = new Intent(DynamicActivity.this, WorkmatesCircleReleaseActivity.class);
                // Request code 1 separates the release screen from the comment screen, which uses
                // 2.
                startActivityForResult(intent,1);
            }
        });

        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        et_search = (EditText) findViewById(R.id.et_search);

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e(et_search.getText());
            }
        });
    }

    private void inData() {

        List<ApiName> list = new ArrayList<>();
        // Only one api entry is batched here; the current page number is sent as a string.
        list.add(new ApiName("Friend/infoList",
                new WorkerCircleBean(page + "",longitude,latitude,city,searchString,0)));
        // The list is serialized to JSON, URL-encoded, then RC4-encrypted before it goes into the
        // "param" field, alongside a device-derived "sign".
        String s = JSON.toJSON(list).toString();
        PostRequest<BaseBean> baseBeanPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        baseBeanPostRequest.execute(new DialogCallback<BaseBean>(DynamicActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Both indicators are stopped before the body is checked, so they end even when
                // the envelope or the result code is rejected.
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    // getCallBack splits the envelope into one result per api name; only the
                    // Friend/infoList result is handled here.
                    List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeans) {
                        String apiname = callBackBean.getApiname();

                        if (apiname.equals("Friend/infoList")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                WorkmatesCircleBean circleBean = JSON.parseObject(result.getData(), WorkmatesCircleBean.class);
                                sum_page = circleBean.getSum_page();
                                data_list = circleBean.getData_list();

                                // A null list ends the load without advancing page. On page 1 the
                                // list is cleared, while on later pages the existing rows stay and
                                // the next load-more asks for the same page again.
                                if(data_list == null){
                                    if(page == 1) adapter.setNewData(new ArrayList<WorkmatesCircleBean.DataListBean>());
                                    searchString = "";
                                    ToastUtil.showToast("暂无相关信息");
                                    // 缺省页 空数据
                                    View view_empty_data = View.inflate(DynamicActivity.this, R.layout.empty_data, null);
                                    adapter.setEmptyView(view_empty_data);
                                    return;
                                }
                                // Page 1 replaces all rows, which covers both first load and
                                // refresh; later pages are appended.
                                if(page == 1){
                                    adapter.setNewData(data_list);
                                }else{
                                    adapter.addData(data_list);
                                }

                                runOnUiThread(new Runnable() {
                                    @Override public void run()
                                    {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // Advanced only after rows arrive. For example, with sum_page 3,
                                // loading pages 1, 2 and 3 leaves page at 4, and the next
                                // load-more ends paging.
                                page ++;
                            }

                        }

                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                refreshLayout.finishRefresh();
                // loadMoreFail keeps page unchanged, so a retry requests the same page.
                adapter.loadMoreFail();
            }
        });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response replace the list instead of appending to it.
                page =1;
                inData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new WorkmatesCircleAdapter(this,R.layout.adapter_workmatescircle,data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points past the last loaded page, so a value above sum_page means
                // every page has been fetched.
                if (page > sum_page) {
                    adapter.loadMoreEnd();
                } else {
                    inData();

                }
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId())
                {
                    case R.id.ll_fabulous:
                        // The count view is looked up now and handed to upLike, so the reply
                        // writes the new total straight into this row.
                        TextView textView = (TextView) DynamicActivity.this.adapter.getViewByPosition(position,R.id.tv_fabulous_number);
                        // 点赞
                        upLike(textView, DynamicActivity.this.adapter.getData().get(position).getFc_id(),position);
                        break;
                    case R.id.ll_comment:
                        // 跳转到详情页评论
                        Intent intent = new Intent(DynamicActivity.this, WorkmatesCircleCommentActivity.class);
                        // The post id travels as the "fc_id" extra. Request code 2 marks returns
                        // from the comment screen, and the plain item click below opens the same
                        // screen the same way.
                        intent.putExtra("fc_id",DynamicActivity.this.adapter.getData().get(position).getFc_id());
                        startActivityForResult(intent,2);
                        break;

                }

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // 跳转到详情页评论
                    Intent intent = new Intent(DynamicActivity.this, WorkmatesCircleCommentActivity.class);
                    intent.putExtra("fc_id",DynamicActivity.this.adapter.getData().get(position).getFc_id());
                    startActivityForResult(intent,2);
            }
        });
    }



    /**
     * Sends a like request for one post, then flips the item's is_like flag and adjusts fc_like
     * locally when the server returns 200. For example, is_like 1 with fc_like 5 becomes is_like 0
     * with fc_like 4. Only the passed text view is refreshed, not the whole adapter.
     */
    private void upLike(TextView textView,int fc_id,int position){
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("friend/infoLike",
                new CircleLikeBean(fc_id)));
        String s = JSON.toJSON(list).toString();
        PostRequest<BaseBean> baseBeanPostRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        baseBeanPostRequest.execute(new DialogCallback<BaseBean>(DynamicActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeans) {
                        String apiname = callBackBean.getApiname();

                        if (apiname.equals("friend/infoLike")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            // The reply carries no new count that is read here; the new state is
                            // derived entirely from the local item, and any other code leaves the
                            // item unchanged.
                            if(resultBean.getCode() == 200){
                                    if(adapter.getData().get(position).getIs_like() == 1){
                                        adapter.getData().get(position).setIs_like(0);  // 已经点赞
                                        adapter.getData().get(position).setFc_like(adapter.getData().get(position).getFc_like() - 1);
                                    }else{
                                        adapter.getData().get(position).setIs_like(1);  // 未点赞
                                        adapter.getData().get(position).setFc_like(adapter.getData().get(position).getFc_like() + 1);
                                    }
                                    textView.setText(adapter.getData().get(position).getFc_like() + "");

                            }
                        }

                    }
                }
            }
        });
    }

}
