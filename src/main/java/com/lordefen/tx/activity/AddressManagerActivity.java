/*
 * Shows the user's saved addresses in a list and lets them add, edit or pick one. onCreate wires
 * the title bar and builds the adapter over the shared list field. Each onResume clears that list
 * and requests the addresses again, so coming back from the add or edit screen shows fresh data.
 * The request sends a one-element array of ApiName as JSON, and the reply is searched for the
 * entry with the same api name before it is parsed into AddressManagerBean rows. A row tap either
 * opens the edit screen or, depending on the flag extra, returns the row as JSON to the caller.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.MyAddressAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AddressManagerBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity {

    private ImageView title_left_imageview;
    private TextView title_middle_textview;
    private ImageView title_right_imageview;
    private RecyclerView recyclerView;


    /**
     * Read from the intent extra "flag", 0 when absent; the value 105 makes a row tap open the
     * editor instead of returning the row to the caller.
     */
    private int flag;

    private MyAddressAdapter adapter;

    /**
     * Backing list shared with the adapter; onResume clears it and the request callback refills
     * it, so it holds only rows from the latest reply.
     */
    private List<AddressManagerBean> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressmanager);
        mContext = this;
        // initView has to run first, because the listener, title and adapter steps all use the
        // views it looks up.
        initView();
        setListener();
        initActivity();
        initAdapter();
    }

    private void initView() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_middle_textview = findViewById(R.id.title_middle_textview);
        title_right_imageview = findViewById(R.id.title_right_imageview);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_right_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新增收货地址
                startActivity(AddAddressActivity.class);
            }
        });
    }

    private void initActivity() {
        flag = getIntent().getIntExtra("flag", 0);
        title_middle_textview.setText("地址管理");
        title_middle_textview.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        title_right_imageview.setImageResource(R.drawable.addnew);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading so the reply is not appended to rows from an earlier visit;
        // onResume also runs right after onCreate, so this is where the first load happens too.
        list.clear();
        initData();
    }

    private void initAdapter() {
        adapter = new MyAddressAdapter(R.layout.adapter_addressmanager, list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With flag 105 the tapped address is handed to the editor as a Serializable extra
                // under "data".
                if (flag == 105) {
                    Intent intent = new Intent(AddressManagerActivity.this, AddAddressActivity.class);
                    intent.putExtra("data", (Serializable) list.get(position));
                    startActivity(intent);
                } else {
                    // Otherwise the screen works as a picker: the tapped address goes back as a
                    // JSON string under "selectItem" with result code 102, and the activity
                    // closes.
                    Intent intent = new Intent();
                    intent.putExtra("selectItem", JSON.toJSONString(list.get(position)));
                    setResult(102, intent);
                    finish();
                }
            }
        });
        //修改操作
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the iv_bianji child open the editor; other child ids fall through
                // with no action.
                if (view.getId() == R.id.iv_bianji) {
                    Intent intent = new Intent(AddressManagerActivity.this, AddAddressActivity.class);
                    intent.putExtra("data", (Serializable) list.get(position));
                    startActivity(intent);
                }
            }
        });

    }

    //地址列表
    private void initData() {

        // The request body is a JSON array of ApiName entries; here it has one entry, for
        // user/userAddressList, with an empty second argument.
        List<ApiName> apiList = new ArrayList<>();
        ApiName api = new ApiName("user/userAddressList", "");
        apiList.add(api);
        String str = JSON.toJSON(apiList).toString();

        // sign comes from ToolUtil.getSign, and param is the JSON text passed through
        // RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string.
        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(str)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // requestCode and callBackCode are checks from the callback base; when
                        // either fails, the reply is dropped and no rows are added.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                // The reply can carry results for several api names, so only the
                                // entry matching the requested name is read.
                                if (callBackBean.getApiname().equals("user/userAddressList")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        List<AddressManagerBean> list1 = JSON.parseArray(resultBean.getData(), AddressManagerBean.class);
                                        LogUtils.e(resultBean.getData());
                                        // A null or empty parse shows the empty_data layout in
                                        // place of rows.
                                        if (list1 == null || list1.size() == 0) {
                                            adapter.setNewData(null);
                                            adapter.setEmptyView(View.inflate(AddressManagerActivity.this, R.layout.empty_data, null));
                                        } else {
                                            LogUtils.e(list1);
                                            // The new rows are appended to the shared list, and
                                            // that same list is handed back to the adapter.
                                            list.addAll(list1);
                                            adapter.setNewData(list);
                                        }

                                        // The refresh is posted through runOnUiThread so the
                                        // redraw happens on the main thread.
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
                });
    }
}
