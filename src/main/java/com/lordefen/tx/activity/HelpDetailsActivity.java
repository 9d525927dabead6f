/*
 * Shows a help category, given by the "id" extra, as a list of article titles. initData posts an
 * encrypted "Index/getArcList" query for that id. If the reply holds exactly one article of type
 * 6, its content opens in KHKXWebActivity instead of the list; otherwise every returned article
 * fills the list. Tapping a title opens KHKXRuleActivity with that article's id.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.HelpDetailsBean;
import com.lordefen.tx.bean.IdBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class HelpDetailsActivity extends BaseActivity{

    private RelativeLayout rlFinish;
    private RecyclerView recyclerView;

    private HelpDetailsAdapter adapter;
    /**
     * Category id from the launching Intent; it may be null and is sent to the server as-is inside
     * IdBean.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);
        initVeiw();
        id = getIntent().getStringExtra("id");
        // The request is started before initAdapter creates the adapter, so the success callback
        // relies on initAdapter having run by the time it touches adapter.
        initData();
        initAdapter();
    }

    private void initVeiw(){
        rlFinish = findViewById(R.id.rl_finish);
        recyclerView = findViewById(R.id.recyclerView);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows appear only after initData's reply replaces the data.
        adapter = new HelpDetailsAdapter(R.layout.adapter_help, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HelpDetailsActivity.this, KHKXRuleActivity.class);
                // The field is reached through HelpDetailsActivity.this because the callback
                // parameter named adapter hides it, and concatenating with "" turns the id into a
                // String extra.
                intent.putExtra("a_id", "" + HelpDetailsActivity.this.adapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }


    private void initData() {
        List<ApiName> apiNames = new ArrayList<>();
        // IdBean wraps the category id as this call's parameters.
        apiNames.add(new ApiName("Index/getArcList", new IdBean(id)));
        String param = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> request=OkGo.<BaseBean>post("https://api.app-host.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                ;
        request.execute(new DialogCallback<BaseBean>(this){
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // The base-class envelope check is applied before any callback entries are read.
                if (requestCodeFinish(baseBean)) {
                    List<CallBackBean> callBack = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBack) {
                        // Only entries answering "Index/getArcList" are handled; any other
                        // callback entries are skipped.
                        if (callBackBean.getApiname().equals("Index/getArcList")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                List<HelpDetailsBean> data = JSON.parseArray(result.getData(), HelpDetailsBean.class);
                                // One article of type 6 opens the web screen and the list stays
                                // empty; one article of another type, zero articles or two or more
                                // all fill the list. For example, two articles of type 6 are both
                                // listed.
                                if (data.size() == 1) {
                                    if (data.get(0).getType() == 6) {
                                        Intent intent = new Intent(HelpDetailsActivity.this, KHKXWebActivity.class);
                                        // Only the article content is passed on, under the key
                                        // "data".
                                        intent.putExtra("data", data.get(0).getContent());
                                        startActivity(intent);
                                    } else {
                                        adapter.setNewData(data);
                                        // The redraw is posted to the UI thread after the new data
                                        // is set.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                } else {
                                    // An empty reply reaches this branch too and sets an empty
                                    // list.
                                    adapter.setNewData(data);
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
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * Binds each article's title into tv_title of the adapter_help row layout; no other field is
     * shown.
     */
    public class HelpDetailsAdapter extends BaseQuickAdapter<HelpDetailsBean, BaseViewHolder> {

        public HelpDetailsAdapter(int layoutResId, @Nullable List<HelpDetailsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, HelpDetailsBean item) {
            helper.setText(R.id.tv_title, item.getTitle());
        }
    }

}
