/*
 * Lists help entries fetched from the server and opens one on tap. onCreate looks up the views,
 * builds the adapter over an empty list and then sends the Index/getHelpList request, whose reply
 * replaces the adapter data. Entries of type 6 open their content in KHKXWebActivity; every other
 * type opens HelpDetailsActivity with the entry id as a string.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.HelpAdapterNew;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.HelpBeanNew;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class AppHelpActivity extends BaseActivity {
    private RelativeLayout rlFinish;
    private RecyclerView recyclerView;

    private HelpAdapterNew adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_help);
        initView();
        initAdapter();
        getHelp();
    }

    private void initView() {
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before the request returns;
        // the reply swaps its data in with setNewData.
        adapter = new HelpAdapterNew(R.layout.adapter_help, new ArrayList<HelpBeanNew>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read from the adapter field, not from the listener parameter of the
                // same name, hence the AppHelpActivity.this qualifier.
                if (AppHelpActivity.this.adapter.getData().get(position).getType() == 6) {
                    Intent intent = new Intent(AppHelpActivity.this, KHKXWebActivity.class);
                    // For type 6 the entry's content string goes to the web screen as the "data"
                    // extra.
                    intent.putExtra("data", AppHelpActivity.this.adapter.getData().get(position).getContent());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AppHelpActivity.this, HelpDetailsActivity.class);
                    // The id is joined onto an empty string so it travels as a String extra,
                    // whatever its numeric type.
                    intent.putExtra("id", "" + AppHelpActivity.this.adapter.getData().get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    //查询帮助中心列表
    private void getHelp() {

        // The request has the same shape as the address list: a one-element JSON array naming the
        // api, sent in the sign and param fields.
        List<ApiName> apiList = new ArrayList<>();
        ApiName api = new ApiName("Index/getHelpList", "");
        apiList.add(api);
        String str = JSON.toJSON(apiList).toString();

        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(str)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // requestCodeFinish, not requestCode, decides here whether the reply is
                        // read at all; both come from the base class.
                        if (requestCodeFinish(baseBean)) {
                            List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                if (callBackBean.getApiname().equals("Index/getHelpList")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        // The parsed list goes straight to setNewData, with no
                                        // separate empty view set for a null or empty reply.
                                        List<HelpBeanNew> list = JSON.parseArray(resultBean.getData(), HelpBeanNew.class);
                                        adapter.setNewData(list);
                                        runOnUiThread(new Runnable() {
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

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On a failed request the base error handling runs first, then a generic
                        // error toast is shown.
                        ToastUtil.showError();
                    }
                });
    }
}
