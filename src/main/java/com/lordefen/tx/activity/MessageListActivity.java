/*
 * Shows a pull-to-refresh list of chat conversations for one of two roles, and lets the user
 * switch role, open a conversation or delete one. The label in tv_message_switching is what
 * decides the active role: the toggle flips it together with shenfen and the "workerOruser"
 * preference, and both network methods read the label to pick the go value for the request
 * signature. initData fetches the whole list and replaces the adapter data. It runs on resume, on
 * pull-down, on each role switch, and every five seconds from a background thread that lives
 * between onResume and onPause. Deleting posts one request, then removes the row by its lf_id once
 * the server confirms.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.MessageListAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.Lf_idBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.websocket.IMChatActivity;
import com.lordefen.tx.websocket.IMMessageList;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout rlFinish;
    private MessageListAdapter adapter;
    /**
     * Written on the main thread and read by the polling thread, hence volatile; onResume sets it
     * and onPause clears it.
     */
    private volatile boolean isRunning = true;//启动轮询
    /**
     * Holds the one thread allowed to keep polling; a loop whose own thread no longer matches this
     * field stops, so starting a new thread in onResume retires any older one.
     */
    private volatile Thread pollThread;
    /**
     * 1 while the label shows messageName[0], 2 while it shows messageName[1]; decides which id is
     * sent as to_id when a conversation opens.
     */
    private int shenfen = 1;
    private ImageView ig_qiehuan;
    private TextView tv_message_switching;
    /**
     * The two labels the toggle switches between; role detection compares the label text with
     * these exact strings, so editing one changes both the display and the detection.
     */
    private String messageName[] = new String[]{"\u53d1\u5355\u6d88\u606f", "\u63a5\u5355\u6d88\u606f"};
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Both conditions are checked only at the top of each pass, so a thread already
            // sleeping when onPause runs still makes its fetch before the loop ends.
            while (isRunning && Thread.currentThread() == pollThread) {
                try {
                    // Polls every 5000 ms; an interrupt lands in the catch below and the loop
                    // carries on, so interrupting the thread alone does not stop polling.
                    Thread.sleep(5000);
                    // Fetches only while APP returns a getUser_2 value; otherwise the pass just
                    // sleeps again.
                    if (APP.getInstance().getUser_2() != null) {
                        initData();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
        initAdapter();
    }

    private void initView() {
        // Each creation starts in the first role, so the stored "workerOruser" value is reset to
        // "0" to match the label set below.
        SPUtils.put("workerOruser", "0");
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_message_switching = (TextView) findViewById(R.id.tv_message_switching);
        tv_message_switching.setText("\u53d1\u5355\u6d88\u606f");
        ig_qiehuan = (ImageView) findViewById(R.id.ig_qiehuan);
        ig_qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle example: label messageName[0] becomes messageName[1], with shenfen 2 and
                // preference "1"; pressing again restores messageName[0], 1 and "0". The list is
                // then refetched so its rows match the new role.
                if (tv_message_switching.getText().toString().equals(messageName[0])) {
                    tv_message_switching.setText(messageName[1]);
                    shenfen = 2;
                    SPUtils.put("workerOruser", "1");
                } else {
                    tv_message_switching.setText(messageName[0]);
                    shenfen = 1;
                    SPUtils.put("workerOruser", "0");
                }
                initData();
            }
        });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageListAdapter(R.layout.adapter_message_list, this, new ArrayList<IMMessageList.FriendListBean>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // bottom_wrapper is a row's delete control and ll_item its body; clicks on any
                // other child view are ignored.
                if (view.getId() == R.id.bottom_wrapper) {
                    deleteItem(position);
                } else if (view.getId() == R.id.ll_item) {
                    IMMessageList.FriendListBean taBean = MessageListActivity.this.adapter.getData().get(position);
                    Intent intent = new Intent(MessageListActivity.this, IMChatActivity.class);
                    // In role 2 the other party is lf_one_id, otherwise lf_two_id; the chosen id
                    // is sent as a string, along with shenfen so the chat screen receives the
                    // role.
                    if (shenfen == 2) {
                        intent.putExtra("to_id", ""+(taBean.getLf_one_id()));
                    }else {
                        intent.putExtra("to_id", ""+(taBean.getLf_two_id()));
                    }
                    intent.putExtra("shenfen", shenfen);
                    intent.putExtra("name", taBean.getFrom_username());
                    intent.putExtra("lf_id", ""+(taBean.getLf_id()));
                    startActivity(intent);
                    // Clears the row's unread count locally right after launching the chat; the
                    // next fetch replaces the row with server data.
                    MessageListActivity.this.adapter.getData().get(position).setSum_count(0);
                    MessageListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageListActivity.this.adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

    private void deleteItem(final int position) {
        // go mirrors the label, "0" for messageName[0] and "1" otherwise, and is passed to
        // ToolUtil.getSign for this request.
        String go = "0";
        if (tv_message_switching.getText().equals(messageName[0])) {
            go = "0";
        } else {
            go = "1";
        }
        List<ApiName> list = new ArrayList<>();
        // Captured before the request because a poll may replace the list before the reply
        // arrives, and the position could then point at another row.
        final String lfId = "" + adapter.getData().get(position).getLf_id();
        list.add(new ApiName("Layim/deleteLimFriend", new Lf_idBean(lfId, false)));
        // The body is a JSON array of ApiName entries; it is URL-encoded, passed through
        // RC4Utils.encry_RC4_string and sent as "param", next to the "sign" value.
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this, go))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBackBeen = getCallBack(body.getData());
                            for (CallBackBean bean : callBackBeen) {
                                // The reply holds one result per requested api name; only the
                                // entry for this delete call is handled.
                                if (bean.getApiname().equals("Layim/deleteLimFriend")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        // Finds the row again by lf_id instead of reusing the
                                        // original position; if a refresh already dropped it,
                                        // nothing is removed.
                                        for (int i = 0; i < adapter.getData().size(); i++) {
                                            if (lfId.equals("" + adapter.getData().get(i).getLf_id())) {
                                                adapter.remove(i);
                                                break;
                                            }
                                        }
                                        MessageListActivity.this.runOnUiThread(new Runnable() {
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
                        // On failure the row stays in place and only ToastUtil.showError is
                        // called.
                        ToastUtil.showError();
                    }

                });
    }


    public void initData() {
        String go = "0";
        // Same label-to-go rule as deleteItem, so the signature follows the role currently
        // displayed.
        if (tv_message_switching.getText().equals(messageName[0])) {
            go = "0";
        } else {
            go = "1";
        }
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("layim/getLimFriend", ""));
        String json = JSON.toJSON(list).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this, go))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Ends the pull-down spinner as soon as any reply arrives, before the body
                        // is checked, so a rejected reply still stops the animation.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean body = JSON.parseObject(response.body(), BaseBean.class);
                        if (requestCodeFinish(body)) {
                            List<CallBackBean> callBackBeen = getCallBack(body.getData());
                            for (CallBackBean bean : callBackBeen) {
                                if (bean.getApiname().equals("layim/getLimFriend")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)) {
                                        // The list sits in the friend_list field of an
                                        // IMMessageList object parsed from the result data.
                                        List<IMMessageList.FriendListBean> friendListBeanList = JSON.parseObject(result.getData(), IMMessageList.class).getFriend_list();
                                        // An empty list clears the adapter and installs the
                                        // empty-data layout; a non-empty list replaces the data
                                        // wholesale, so rows the server no longer returns
                                        // disappear.
                                        if (friendListBeanList.size() == 0) {
                                            adapter.setNewData(null);
                                            View view = LayoutInflater.from(MessageListActivity.this).inflate(R.layout.empty_data, null);
                                            adapter.setEmptyView(view);
                                        } else {
                                            adapter.setNewData(friendListBeanList);
                                        }
                                        MessageListActivity.this.runOnUiThread(new Runnable() {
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
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        // Errors also stop the spinner and mark load-more as failed, so the user
                        // can pull again.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches at once instead of waiting for the first five-second tick.
        initData();
        //消息提醒而续
        isRunning = true;
        // A fresh thread on every resume; the identity check in runnable makes a thread from an
        // earlier resume exit at its next check.
        pollThread = new Thread(runnable);
        pollThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Clearing the flag ends polling after the pass in progress, which may still include one
     * fetch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //取消提醒
        isRunning = false;
    }
}
