/*
 * Shows a chat screen holding a single message built from the launching intent: the "name" extra
 * becomes the title and the "content" extra becomes the text, credited to the current user from
 * the APP singleton. IMChatMirrorAdapter draws that one IMGrandsonSendIMMessage, and tapping its
 * avatar opens the video circle page for the current user. Server calls send a signed, encrypted
 * list of ApiName entries to one distribute endpoint, and each reply is matched back by api name.
 * Finishing the screen posts Layim/setOpenStatus, and a new intent replaces the stored one and
 * rebuilds the list.
 */
package com.lordefen.tx.websocket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class IMChatMirrorActivity extends BaseActivity {


    private ChatRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private LinearLayoutManager linearLayoutManager;
    private IMChatMirrorAdapter adapter;


    private RelativeLayout rlFinish;
    private TextView name;
    private ImageView iv_mo;
    private List<String> MyimageBean = new ArrayList<String>();
    private List<String> ToimageBean = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imchat_mirror);
        initView();
    }

    private void initView(){
        // Read from whichever intent is current, so after onNewIntent these reflect the newest
        // launch.
        String content = getIntent().getStringExtra("name");
        getIntent().getStringExtra("head");
        String xcontent = getIntent().getStringExtra("content");
        iv_mo = findViewById(R.id.iv_mo);
        iv_mo.setVisibility(View.GONE);
        iv_mo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        rlFinish = findViewById(R.id.rl_finish);
        // The back arrow goes through finish, so it also sends the open-status request.
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = findViewById(R.id.name);
        name.setText( content);

        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
        // The message id is left empty and the sender id and avatar come from the current user, so
        // the adapter draws the message as that user's.
        IMGrandsonSendIMMessage sendIMMessageBean = new IMGrandsonSendIMMessage();
        sendIMMessageBean.setMsg_id("");
        sendIMMessageBean.setLim_content(xcontent);
        sendIMMessageBean.setLim_type(1);
        sendIMMessageBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
        sendIMMessageBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());

        List<IMGrandsonSendIMMessage> msgList = new ArrayList<>();
        msgList.add(sendIMMessageBean);
        // A fresh adapter over a one-item list is built on every initView call, so onNewIntent
        // replaces the shown message rather than appending.
        adapter = new IMChatMirrorAdapter(this, msgList, getOnChatItemClickListener());
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
    private OnChatItemClickListener getOnChatItemClickListener(){

        return new OnChatItemClickListener(){

            @Override
            public void onHeadimgClick(IMGrandsonSendIMMessage bean) {
                // Skipped when the id is empty; a non-numeric id would make parseInt throw
                // NumberFormatException. The clicked bean is not read, so the id always comes from
                // the current user.
                if (!TextUtils.isEmpty( APP.getInstance().getUser_2().getU_id())){
                    int sendUserID = Integer.parseInt( APP.getInstance().getUser_2().getU_id());
                    AppUtils.GTVideoCircleJump(IMChatMirrorActivity.this,sendUserID);
                }
            }

        };
    }


    /**
     * 个人详情弹窗
     */
    private void userInfoDialog(){
        //inflate一个View
        View view = LayoutInflater.from(IMChatMirrorActivity.this).inflate(R.layout.dialog_user_info, null);
        // The popup is styled with R.style.AudioDialog and, by the setCanceledOnTouchOutside call
        // below, closes on a tap outside it.
        final Dialog dialog = new Dialog(IMChatMirrorActivity.this, R.style.AudioDialog);
        dialog.setContentView(view); //添加进dialog

        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
        TextView tv_autograph = (TextView) dialog.findViewById(R.id.tv_autograph); // 个性签名区域
        ImageView iv_heading = (ImageView) dialog.findViewById(R.id.iv_heading);
        LinearLayout ll_autograph = (LinearLayout) dialog.findViewById(R.id.ll_autograph); // 个性签名区域

        tv_name.setText("姓名:  " + APP.getInstance().getUser_2().getU_name());

        // With no avatar URL, the launcher icon is shown instead; both branches round corners by 8
        // pixels.
        if (StringUtils.isEmpty(APP.getInstance().getUser_2().getU_headimg())) {

            Glide.with(IMChatMirrorActivity.this).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                    .into(iv_heading);
        }else{
            Glide.with(IMChatMirrorActivity.this).load(APP.getInstance().getUser_2().getU_headimg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                    .into(iv_heading);
        }

        // Only null hides the signature row; an empty string still shows the row with blank text.
        if (APP.getInstance().getUser_2().getU_sign() == null){
            ll_autograph.setVisibility(View.GONE);
        }else{
            ll_autograph.setVisibility(View.VISIBLE);
            tv_autograph.setText(APP.getInstance().getUser_2().getU_sign());
        }


        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    private void getInfoRepair(){
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, String> param = new HashMap<>();
        param.put("lf_id", "");
        apiNameList.add(new ApiName("Layim/getLimFriendInfo", param));
        // The whole api list is serialized as a JSON array, URL-encoded and then RC4-encrypted
        // into the "param" field, with "sign" from ToolUtil alongside.
        String apiNameList2String = JSON.toJSON(apiNameList).toString();
        PostRequest postRequest = OkGo.<String>post("https://api.example/Bus/distribute");
        postRequest.params("sign", ToolUtil.getSign(IMChatMirrorActivity.this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apiNameList2String))).execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                BaseBean mData = JSON.parseObject(response.body(), BaseBean.class);
                IMChatMirrorActivity context = IMChatMirrorActivity.this;
                // The envelope is checked first, then each callback entry's own result, because
                // one reply can carry several api results.
                if (context.requestCode(mData)) {
                    for (CallBackBean item : context.getCallBack(mData.getData())) {
                        // Entries are matched by api name, since the reply lists one callback per
                        // requested ApiName.
                        if (item.getApiname().equals("Layim/getLimFriendInfo")) {
                            CallBackBean.ResultBean result = item.getResult();
                            if (IMChatMirrorActivity.this.callBackCode(result)) {
                                LogUtils.e( result.getData());
                            }
                        }
                    }
                }
            }

            public void onError(Response<String> response) {
                super.onError(response);
                // Network or server failures only show a generic error toast.
                ToastUtil.showError();
            }
        });
    }

    /**
     * Uses the same signed, encrypted envelope as getInfoRepair; a successful reply is ignored.
     */
    private void upOpenChat(int status){
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, String> param = new HashMap<>();
        param.put("lf_id", "lf_id");
        apiNameList.add(new ApiName("Layim/setOpenStatus", param));
        String apiNameList2String = JSON.toJSON(apiNameList).toString();
        PostRequest postRequest = OkGo.<String>post("https://api.example/Bus/distribute");
        postRequest.params("sign", ToolUtil.getSign(IMChatMirrorActivity.this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apiNameList2String))).execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
            }
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        //返回按钮事件操作
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //保存最新的intent
        setIntent(intent);
        // Looks up views, re-registers listeners and rebuilds the adapter from the new extras.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so the request still goes out as the screen closes; its
        // callbacks only show a toast on error.
        upOpenChat(0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The window's view tree gets the event first, and onTouchEvent runs only when no view
        // consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Subscribe
    public void EventWeChatCall(AppMessage event) {
    }

    /**
     * Implemented in getOnChatItemClickListener and passed to the adapter, which reports avatar
     * taps with the tapped message.
     */
    public interface OnChatItemClickListener{
        void onHeadimgClick(IMGrandsonSendIMMessage bean);
    }
}
