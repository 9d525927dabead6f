/*
 * Loads a list of rule entries from the backend and shows their titles in a RecyclerView; tapping
 * an entry opens KHKXRuleActivitySon for that entry. onCreate starts the request before building
 * the adapter, and the success callback later replaces the adapter's data with the parsed list.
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
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.HelpDetailsBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelevantRulesActivity extends BaseActivity {
 


    private RelativeLayout rlFinish;
    private RecyclerView recyclerView;

    private HelpDetailsAdapter adapter;
  

    /**
     * initData only starts the asynchronous request. Its success callback writes into adapter,
     * which initAdapter assigns in the next step, so the callback must run after onCreate has
     * finished building the list.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);
        initVeiw();
        //获取后台数据
        initData();
        //初始化列表
        initAdapter();
    }

    private void initVeiw() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpDetailsAdapter(R.layout.adapter_help, new ArrayList<HelpDetailsBean>());
        recyclerView.setAdapter(adapter);

        // The entry's id is read from the adapter's current data at the tapped position and turned
        // into a string by concatenation. It is then passed as the r_id extra.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(RelevantRulesActivity.this, KHKXRuleActivitySon.class);
                intent.putExtra("r_id", ""+RelevantRulesActivity.this.adapter.getData().get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Requests index/relevant_rules with a fixed r_id. The call is wrapped, encoded, encrypted and
     * signed the same way as the other backend calls.
     */
    private void initData() {

        Map<String, Object> map = new HashMap<>();
        map.put("r_id", "68");


        List<Object> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("index/relevant_rules", (HashMap<String, Object>) map));
        String b = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> request = OkGo
                .<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(b)));
        request.execute(new DialogCallback<BaseBean>(this) {
            // The response carries one callback per requested call name, so only the
            // index/relevant_rules entry is read. Its "list" field is parsed as HelpDetailsBean
            // objects, which replace the adapter's data.
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (requestCodeFinish(bean)) {
                    List<CallBackBean> beans = getCallBack(bean.getData());

                    for (CallBackBean callBackBean : beans) {
                        if (callBackBean.getApiname().equals( "index/relevant_rules")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();

                            if (callBackCode(resultBean)) {
                                //解析数据 resultBean.getData()
                                JSONObject dataObject = JSON.parseObject(resultBean.getData());

                                List<HelpDetailsBean> data = JSON.parseArray(dataObject.get("list").toString(), HelpDetailsBean.class);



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

            // On failure only the shared error toast is shown, and the list keeps whatever rows it
            // already held.
            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }


   

    /**
     * Binds each HelpDetailsBean to the adapter_help layout, filling only the title view.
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
