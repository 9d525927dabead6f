/*
 * Shows a paged list of chat conversations that can be refreshed, extended, deleted from or
 * opened. onResume() resets page to 1 and calls initData(), which posts a signed batch request. On
 * success it replaces the adapter's list for page 1 or appends to it for later pages, and stores
 * the server's last_page. Load-more compares page with last_page before asking for the next page,
 * and a failed request steps page back. Tapping an item's delete area removes the row once the
 * server confirms; tapping elsewhere opens the chat with the other party.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjtgt.cameralibrary.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.OneKilomiterChatHistoryAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.MerchantsBean;
import com.lordefen.tx.bean.OneKilometChatRecordBean;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//聊天记录界面
public class OneKilomiterHistoryActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "CrashHandlerUtil";
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;//控件树
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;//刷新
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * The next page to request, counted from 1. It is reset to 1 on resume and on refresh,
     * incremented before a load-more request, and decremented again if that request fails.
     */
    private int page = 1;//页码
    private List<OneKilometChatRecordBean> data_list = new ArrayList<>();//数据源

    /**
     * The page count from the last successful response. It stays 0 until a response arrives, so a
     * load-more before then only shows the no-more-data toast, because 1 < 0 is false.
     */
    private int last_page;//总页数

    private OneKilomiterChatHistoryAdapter adapter;//适配器
    private MerchantsBean merchantsBean;


    //控件布局加载
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_kilomiter_history);
        // Binding must follow setContentView so the generated binding can find the views. It must
        // also come before setListenner() and initAdapter(), which use the bound fields.
        ButterKnife.bind(this);
        init();
        setListenner();
        initAdapter();

    }

    //生命周期:页面可见
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // The first page is loaded here rather than in onCreate, so the list is fetched again from
        // page 1 each time the screen resumes.
        initData();
    }

    //初始化
    private void init() {
        page = 1;
    }

    private void setListenner() {

        rl_finish.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    //初始化聊天记录列表，下拉刷新、上拉加载、删除和跳转
    private void initAdapter() {
        //刷新拖拽.下拉刷新，上拉加载
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                initData();
                // Stops the refresh indicator at once without waiting for the reply; the reply's
                // onSuccess or onError also stops it.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // For example, with page 2 and last_page 3, page becomes 3 and is requested. With
                // page 3, nothing is sent and only the toast appears.
                if (page < last_page) {
                    page++;
                    initData();
                } else {
                    ToastUtil.showToast("暂无更多数据！");
                }
                refreshlayout.finishLoadMore();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OneKilomiterChatHistoryAdapter(this, R.layout.adapter_onek_chathistory_list, data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        //删除事件
        //条目点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                LogUtil.d("position:" + position);
                try {

                    // bottom_wrapper is the delete target within the item; every other clicked
                    // child view opens the chat.
                    if (view.getId() == R.id.bottom_wrapper) {
                        deleteItem(position);

                    } else {
                        // Picks the other party's id. It is normally the conversation's to-id, but
                        // if that equals the current user's id (compared as strings, e.g. to-id 42
                        // and user "42"), the one-id is used instead.
                        int one_commerce = adapter.getData().get(position).getLim_to_id();
                        if (APP.getInstance().getUser_2().getU_id().equals(one_commerce + "")) {
                            one_commerce = adapter.getData().get(position).getLim_one_id();
                        }
                        //跳转到聊天页面
                        AppUtils.GTOneKiloIMChatJump(OneKilomiterHistoryActivity.this.mContext, one_commerce+"", adapter.getData().get(position).getTwo_name(),adapter.getData().get(position).getLim_shop_id()+"", adapter.getData().get(position).getTwo_img(),"0","0", 1);
                    }
                } catch (Exception e) {
                    // Any exception while reading the row or the current user is only printed, so
                    // the tap then does nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除item
     * @param position
     */
    private void deleteItem(int position){
        Map<String,String> map = new HashMap<>();
        // The server deletes by the row's lim_lf_id. position is kept from the tap and reused when
        // the reply arrives, to remove the row locally.
        map.put("lim_lf_id",adapter.getData().get(position).getLim_lf_id());
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("nearby/delconversationlist",map));
        // The request is a list of api-name/params entries serialized to JSON, passed through
        // RSAUtils.toURLEncoded and RC4Utils.encry_RC4_string into the param field, and sent with
        // a sign from ToolUtil. initData() builds the same envelope.
        String json = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign",  ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // requestCode checks the overall reply. getCallBack then splits it into per-api
                // results, and only the result whose apiname matches this request is handled.
                if (requestCode(baseBean)) {
                    List<CallBackBean> listCallback = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : listCallback) {
                        if (callBackBean.getApiname().equals("nearby/delconversationlist")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                ToastUtil.showToast(result.getMsg());
                                // The row leaves the list only when the server reports success for
                                // this api; otherwise the screen is unchanged.
                                adapter.remove(position);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }


    private void initData() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, String> params_item = new HashMap<>();
        params_item.put("page", page + "");
        apiNames.add(new ApiName("nearby/conversationlist", params_item));
        String sign = ToolUtil.getSign(this);
        String json = JSON.toJSON(apiNames).toString();
        LogUtils.e(json);
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", sign)
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Both indicators are stopped before the body is checked, so they end even when
                // the reply carries an error code.
                refreshLayout.finishRefresh();
                adapter.loadMoreComplete();
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> listCallback = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : listCallback) {
                        if (callBackBean.getApiname().equals("nearby/conversationlist")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                JSONObject object = JSON.parseObject(result.getData());
                                // last_page is stored for the load-more check. The list field is a
                                // JSON array decoded with Gson into chat record beans.
                                last_page = object.getInteger("last_page");
                                Log.d(TAG, "onSuccess: list="+object.getString("list"));
                                List<OneKilometChatRecordBean> list = gson.fromJson(object.getString("list"),
                                        new TypeToken<List<OneKilometChatRecordBean>>() {}.getType());
                                data_list = list;

                                String shop_to = object.getString("shop_to");
                                merchantsBean = JSON.parseObject(shop_to, MerchantsBean.class);

                                // An empty or missing list clears the adapter only on page 1. On a
                                // later page the rows already shown stay, the empty view is set,
                                // and the method returns without appending anything.
                                if (data_list == null||data_list.size()==0) {
                                    ToastUtil.showToast("暂无相关信息");
                                    if (page == 1) adapter.setNewData(new ArrayList<OneKilometChatRecordBean>());
                                    adapter.setEmptyView(View.inflate(OneKilomiterHistoryActivity.this, R.layout.empty_data, null));
                                    return;
                                }else {

//                        获取数据并更新
                                if (page == 1) adapter.setNewData(data_list);
                                else adapter.addData(data_list);
                                OneKilomiterHistoryActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                // Steps page back so the next load-more asks again for the page that failed; page
                // 1 is never lowered.
                if (page > 1) page--;
                adapter.loadMoreFail();
                refreshLayout.finishRefresh();
                View inflate = LayoutInflater.from(OneKilomiterHistoryActivity.this).
                        inflate(R.layout.network, null);
                // The network layout becomes the adapter's empty view in place of the no-data
                // layout.
                adapter.setEmptyView(inflate);
            }
        });
    }
}
