/*
 * Shows a pull-to-refresh list of friend conversations, opens a chat for a tapped row and deletes
 * a row on request. initData fetches the whole list under one api name and replaces the adapter
 * data. It runs on resume, on pull-down, and every five seconds from a background thread kept
 * between onResume and onPause. Deleting sends a request keyed by the row's lf_id and removes the
 * matching row only after the server confirms. There is no role toggle: every request is signed
 * with ToolUtil.getSign(this) alone, and chats open IMFriendChatActivity.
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
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.websocket.IMFriendChatActivity;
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

public class Message_FriendsListActivity extends BaseActivity implements View.OnClickListener {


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
     * Only the thread stored here keeps polling; replacing it in onResume makes an older thread
     * leave its loop at its next check.
     */
    private volatile Thread pollThread;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Both conditions are read once per pass, before sleeping, so a thread already asleep
            // when onPause runs still makes one more fetch before it ends.
            while (isRunning && Thread.currentThread() == pollThread) {
                try {
                    // Five-second interval; an InterruptedException is printed and the loop
                    // carries on, so interrupting the thread does not end it.
                    Thread.sleep(5000);
                    // Skips the fetch while APP has no getUser_2 value, without ending the loop.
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
        setContentView(R.layout.activity_message_frends_list);
        initView();
        initAdapter();
    }

    private void initView() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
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
                // bottom_wrapper triggers deletion and ll_item opens the chat; any other child
                // view does nothing.
                if (view.getId() == R.id.bottom_wrapper) {
                    deleteItem(position);
                } else if (view.getId() == R.id.ll_item) {
                    IMMessageList.FriendListBean taBean = Message_FriendsListActivity.this.adapter.getData().get(position);
                    Intent intent = new Intent(Message_FriendsListActivity.this, IMFriendChatActivity.class);
                    // The chat receives the row's u_id as to_id in string form, plus the sender
                    // name and fs_id as they stand.
                    intent.putExtra("to_id", ""+(taBean.getU_id()));
                    intent.putExtra("name", taBean.getFrom_username());
                    intent.putExtra("fs_id", taBean.getFs_id());
                    startActivity(intent);
                    // Zeroes the unread count locally after launching the chat; the next fetch
                    // replaces the row with server data.
                    Message_FriendsListActivity.this.adapter.getData().get(position).setSum_count(0);
                    Message_FriendsListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Message_FriendsListActivity.this.adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

    private void deleteItem(final int position) {
        List<ApiName> list = new ArrayList<>();
        // Taken as a string before the request, since a poll may replace the list while the
        // request is in flight and the position could then name another row.
        final String lfId = "" + adapter.getData().get(position).getLf_id();
        list.add(new ApiName("layimfriendship/deleteLimFriend", new Lf_idBean(lfId, false)));
        // The JSON array of ApiName entries is URL-encoded, passed through
        // RC4Utils.encry_RC4_string and posted as "param", next to the "sign" value.
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBackBeen = getCallBack(body.getData());
                            for (CallBackBean bean : callBackBeen) {
                                // Only the result for this delete call is acted on; other entries
                                // in the reply are ignored.
                                if (bean.getApiname().equals("layimfriendship/deleteLimFriend")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        // Removes the first row whose lf_id still matches; if a
                                        // refresh already removed it, the loop finds nothing.
                                        for (int i = 0; i < adapter.getData().size(); i++) {
                                            if (lfId.equals("" + adapter.getData().get(i).getLf_id())) {
                                                adapter.remove(i);
                                                break;
                                            }
                                        }
                                        Message_FriendsListActivity.this.runOnUiThread(new Runnable() {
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
                        // A failed delete leaves the list unchanged and only calls
                        // ToastUtil.showError.
                        ToastUtil.showError();
                    }

                });
    }


    public void initData() {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("layim/getlayimfriendshipmessagelist", ""));
        String json = JSON.toJSON(list).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Stops the refresh animation as soon as a reply arrives, even when the
                        // body is later rejected.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean body = JSON.parseObject(response.body(), BaseBean.class);
                        if (requestCodeFinish(body)) {
                            List<CallBackBean> callBackBeen = getCallBack(body.getData());
                            for (CallBackBean bean : callBackBeen) {
                                if (bean.getApiname().equals("layim/getlayimfriendshipmessagelist")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)) {
                                        // Here the result data is parsed directly as an array of
                                        // FriendListBean, not read from an IMMessageList wrapper.
                                        List<IMMessageList.FriendListBean> friendListBeanList = JSON.parseArray(result.getData(), IMMessageList.FriendListBean.class);
                                        // Replaces all rows at once, so any conversation the
                                        // server no longer returns disappears; no empty view is
                                        // set here.
                                        adapter.setNewData(friendListBeanList);
                                        Message_FriendsListActivity.this.runOnUiThread(new Runnable() {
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
                        // Failure also stops the spinner and marks load-more as failed, so the
                        // user can retry by pulling.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads immediately on resume rather than after the first poll interval.
        initData();
        //消息提醒而续
        isRunning = true;
        pollThread = new Thread(runnable);
        // Each resume starts a new thread; an older one still sleeping exits once it sees that
        // pollThread has changed.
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
