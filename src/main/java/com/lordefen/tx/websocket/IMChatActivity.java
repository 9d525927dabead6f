/*
 * Runs a one-to-one chat screen tied to a repair order. Text, voice, image and video messages go
 * out over a WebSocket client borrowed from a bound service, and replies and acknowledgements come
 * back through a local broadcast receiver. Order actions (quote, accept or refuse a quote, cancel,
 * finish, pay) are posted as encrypted batched API calls whose per-API results are matched by
 * name. initView loads the panel items, binds the service, registers the receiver, builds the
 * emoji pager, and requests history and the peer's info. Sending only works after
 * onServiceConnected sets client and mBound, and most order actions need friendInfo, which
 * getInfoRepair fills asynchronously. Payment success arrives by three routes (Alipay through
 * mHandler, WeChat through EventBus, wallet directly), and each sets isPay and removes the
 * pending-payment banner chatView.
 */
package com.lordefen.tx.websocket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.darren.matissegt.CaptureMode;
import com.darren.matissegt.Matisse;
import com.darren.matissegt.MimeType;
import com.effective.android.panel.PanelSwitchHelper;
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.PanelContainer;
import com.effective.android.panel.view.PanelView;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.CallBack.JsonCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.EvaluateToWorkerActivity;
import com.lordefen.tx.activity.HomePageActivity;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.activity.InvoiceDetailsActivity;
import com.lordefen.tx.activity.KHKXRuleActivity;
import com.lordefen.tx.activity.OrderPhotoActivity;
import com.lordefen.tx.activity.SettingPaymentPasswordActivity;
import com.lordefen.tx.adapter.EmojiAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CancelOrderBean;
import com.lordefen.tx.bean.ChatPayBean;
import com.lordefen.tx.bean.HistoryMessageBean;
import com.lordefen.tx.bean.OpenChatBean;
import com.lordefen.tx.bean.PayBean;
import com.lordefen.tx.bean.PriceBean;
import com.lordefen.tx.bean.R_ID_Bean;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.bean.rPriceStatusBean;
import com.lordefen.tx.emoj.DisplayRules;
import com.lordefen.tx.emoj.Emojicon;
import com.lordefen.tx.gift.GridViewAdapter;
import com.lordefen.tx.gift.Model;
import com.lordefen.tx.gift.ViewPagerAdapter;
import com.lordefen.tx.listener.OnOperationListener;
import com.lordefen.tx.manager.ExoPlayerManager;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.PayResult;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RMBUtils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.SoftKeyBoardListener;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.VibratorUtil;
import com.lordefen.tx.view.AudioRecorderButton;
import com.lordefen.tx.view.ChatView;
import com.lordefen.tx.view.GlideSimpleLoader;
import com.lordefen.tx.view.PayPwdEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IMChatActivity extends BaseActivity {
    /**
     * Tag for the Log.d calls in sendMessageImage and in the broadcast receiver.
     */
    public static final String TAG = "CrashHandlerUtil";
    private SmartRefreshLayout refreshLayout;
    private IMChatAdapter adapter;
    private ChatRecyclerView recyclerView;
    private IMChatKeyboard chatBox;
    private AudioRecorderButton btVoice;
    private RelativeLayout rlFinish;
    private TextView name;
    private PanelContainer panelContainer;
    private RxPermissions rxPermissions;
    private PanelSwitchHelper mHelper;
    private ImageWatcherHelper iwHelper;
    private IMChatPanelAdapter panelAdapter;
    /**
     * Panel labels for a local user who is not a worker (shenfen other than 2). They pair by index
     * with itemIconsUser, so both arrays must keep the same length and order, and each label must
     * equal a string matched in setPanelClick or its tap does nothing.
     */
    private static String[] itemNameUser = new String[]{"拍摄", "打赏", "查看订单", "取消订单", "完成订单", "电话"};
    private static final int[] itemIconsUser = new int[]{R.mipmap.chat_patting, R.mipmap.chat_patting_sahn, R.mipmap.see_order, R.mipmap.cancel_order, R.mipmap.finish_order, R.mipmap.chat_phone};
    /**
     * Worker panel labels: the same as the user set except slot 1, which offers a quote (报价) in
     * place of a tip (打赏). They pair by index with itemIconsWorker.
     */
    private static String[] itemNameWorker = new String[]{"拍摄", "报价", "查看订单", "取消订单", "完成订单", "电话"};
    private static final int[] itemIconsWorker = new int[]{R.mipmap.chat_patting, R.mipmap.chat_offer, R.mipmap.see_order, R.mipmap.cancel_order, R.mipmap.finish_order, R.mipmap.chat_phone};
    /**
     * The reduced panel (shoot and phone only) that getPanelData picks when the peer id mToId is
     * "1".
     */
    private String[] itemNameService = new String[]{"拍摄", "电话"};
    private final int[] itemIconsService = new int[]{R.mipmap.chat_patting, R.mipmap.chat_phone};
    /**
     * Request codes passed to Matisse in chooseVideo and chooseImage and matched again in
     * onActivityResult to tell a captured video from selected images.
     */
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 12;
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 13;
    /**
     * Passed to VibratorUtil.Vibrate each time a message from the current peer arrives in the
     * receiver.
     */
    private long[] pattern = {0, 300, 150, 300};// 停止 开启 停止 开启
    /**
     * Single dispatch point for the composer: text send, emoji insert, backspace and the numbered
     * function menu. Panel taps (through clickMenu) and emoji grid taps both route through it,
     * which is why they check it for null.
     */
    private OnOperationListener listener;
    private String fromName;
    /**
     * The voice bubble whose playing animation is running. It is cleared or swapped when another
     * bubble is tapped or the record button is touched, so only one bubble animates at a time.
     */
    private View animView;
    /**
     * Adapter position of the clip being played, or -1 when nothing plays. Tapping the same
     * position again stops playback.
     */
    private int audioPosition = -1;
    /**
     * Whether animView belongs to an incoming bubble, so the correct idle frame (left or right)
     * can be restored when another clip starts.
     */
    private boolean isLeft;
    private View viewB;
    /**
     * These popups are held in fields so that repeated server pushes do not stack copies: each
     * show method builds a new window only when the field is null or the window is not showing.
     */
    private PopupWindow UploadRepairPhotosWindow;
    private PopupWindow receiveofferPopWindow;
    /**
     * Copied from the bound service in onServiceConnected; null until the binding completes.
     */
    private JWebSocketClient client;
    private PopupWindow offerPopWindow;
    /**
     * Set after any successful payment. While true, a later "price accepted" push does not open
     * the payment banner again.
     */
    private boolean isPay = false;
    private boolean isOffer = false;
    /**
     * 消息广播接收器
     */
    private IMChatMessageReceiver chatMessageReceiver;
    /**
     * Kept so the keyboard-hide callback can close the password dialog along with the keyboard.
     */
    private Dialog walletDialog;
    private JWebSocketClientFriendService jWebSClientService;
    private ChatView chatView;
    /**
     * True from onServiceConnected until unbind or disconnect. sendMessage and sendReadMessage
     * refuse to use the socket without it, and onNewIntent and onDestroy only unbind when it is
     * set.
     */
    private boolean mBound = false;
    /**
     * Binding callback. On connect it takes the service's socket client and tells the service
     * which peer is now on screen through setmToId.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            JWebSocketClientFriendService.JWebSocketClientBinder binder = (JWebSocketClientFriendService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            client = jWebSClientService.client;
            jWebSClientService.setmToId(mToId);
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("走着");
            mBound = false;
        }
    };
    private TextView tv_offer_Tips;
    private PopupWindow workerIsFinishPopu;
    private String order_path;
    /**
     * When false, the keyboard-hide callback leaves tv_zw's text size alone. A panel opening on a
     * short list (recycler height under 1000 px) sets it false; focusing the editor, showing the
     * keyboard or closing all panels sets it back to true.
     */
    private boolean isshow = true;
    /**
     * Image URLs or paths for the full-screen browser: MyimageBean holds the local user's images
     * and ToimageBean the peer's. They are filled from history pages, from images sent here and
     * from incoming messages, and onPhotoClick looks a tapped image up by string equality.
     */
    private List<String> MyimageBean = new ArrayList<>();
    private List<String> ToimageBean = new ArrayList<>();
    /**
     * Chat relation id from the launching intent. It keys the history query, the friend-info query
     * and the open/close status updates.
     */
    private String lf_id;
    /*****************************************************
     * 解析返回的结果
     *******************************************************/
    private static final int SDK_PAY_FLAG = 100;
    /**
     * Created with no Looper, so it binds to the thread that constructs the activity, the main
     * thread. The Alipay worker thread therefore hands its result here to update the UI.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Success marks the order paid and removes the pending-payment banner, the
                    // same steps EventWeChatCall and the wallet branch of upPayType take.
                    isPay = true;
                    ToastUtil.showToast("支付成功");
                    if (chatView != null) {
                        chatView.destory();
                        chatView = null;
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.show(IMChatActivity.this, "正在处理中....");
                } else if (TextUtils.equals(resultStatus, "5000")) {
                    ToastUtil.show(IMChatActivity.this, "请勿重复提交");
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    // 该笔订单支付失败
                    ToastUtil.show(IMChatActivity.this, "支付失败");
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 该笔订单用户中途取消
                    ToastUtil.show(IMChatActivity.this, "用户取消");
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    ToastUtil.show(IMChatActivity.this, "网络连接错误");
                } else if (TextUtils.equals(resultStatus, "6004")) {
                    ToastUtil.show(IMChatActivity.this, "支付结果未知,请查询订单列表中订单的支付状态");
                } else {
                    ToastUtil.show(IMChatActivity.this, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");

                }
            }
        }
    };
    /**
     * Emoji per page in setEmojiData. With 6 grid columns this gives 6 rows per page.
     */
    private static final int ITEM_PAGE_COUNT = 36;
    private ViewPager viewPager;
    private ViewPager mPager;//页卡内容
    private List<View> mPagerList;//页卡视图集合
    private LinearLayout ll_dot;
    private List<Model> mDatas;
    /**
     * Gift names used by initDatas; each index i also picks the icon resource ic_category_i, so
     * there are 19 gifts in all.
     */
    private String[] titles = new String[]{"锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子"};
    private LayoutInflater inflater;
    private int pageCount;
    /**
     * Gifts per page in RewardDialog. With 19 gifts this gives ceil(19 / 10) = 2 pages.
     */
    private int pageSize = 10;
    private int curIndex = 0;
    private ImageView iv_mo;
    private LimFriendInfo friendInfo;
    private TextView tv_zw;
    /**
     * Role from the intent extra "shenfen". The value 2 means the local user is a worker: outgoing
     * messages then carry "w_" on the sender id, otherwise on the receiver id. getInfoRepair sends
     * is_workers 0 only for the value 1.
     */
    private int shenfen;
    /**
     * Peer id from the intent extra "to_id". Incoming chat messages are shown only when their
     * mine_id equals it, and order events only when their to_id equals it.
     */
    private String mToId;
    private RadioGroup radioGroup;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Serializes the envelope with fastjson and sends it only when bound and the socket is open.
     * Otherwise it just shows a toast, and callers still add the local bubble afterwards, so the
     * bubble stays in status 3 until an acknowledgement arrives.
     */
    private void sendMessage(IMSendBean imSendBean) {
        if (mBound) {
            if (client != null&&client.isOpen()&&!client.isClosed()) {
                client.send(JSON.toJSON(imSendBean).toString());
                return;
            }
        }
        ToastUtil.showToast("发送失败请重新尝试");
    }

    /**
     * Sends a received message back over the socket as JSON once it is shown, quietly doing
     * nothing when not connected. The log line runs either way.
     */
    private void sendReadMessage(IMChatMessage chatMessage) {
        if (mBound) {
            if (client != null&&client.isOpen()&&!client.isClosed()) {
                client.send(JSON.toJSONString(chatMessage));
            }
        }
        LogUtils.e(JSON.toJSON(chatMessage).toString());
    }

    /**
     * Marks the message as the local user's, appends it to the adapter's own list and hands that
     * list to addData with a count of 1. It then lets content scroll outside once the list is long
     * enough, and scrolls to the new last row.
     */
    private void upAdapter(IMChatMessage chatMessage) {
        chatMessage.setMine(true);
        List<IMChatMessage> datas = this.adapter.getDatas();
        datas.add(chatMessage);
        adapter.addData(datas, 1);
        setScrollTrue();
        scrollToBottom();
    }

    /**
     * Builds an empty envelope whose data, mine and to parts already exist, so callers can chain
     * getData().getMine() and getData().getTo() setters without null checks.
     */
    private IMSendBean getSendBean() {
        IMSendBean sendBean = new IMSendBean();
        IMSendBean.DataBean dataBean = new IMSendBean.DataBean();
        IMSendBean.DataBean.MineBean mineBean = new IMSendBean.DataBean.MineBean();
        IMSendBean.DataBean.ToBean toBean = new IMSendBean.DataBean.ToBean();
        dataBean.setMine(mineBean);
        dataBean.setTo(toBean);
        sendBean.setData(dataBean);
        return sendBean;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP.isFriendIM = false;
        setContentView(R.layout.activity_imchat_new);

        initView();
        // Registers for EventWeChatCall, the WeChat payment result; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        dispatchTouch = false;
    }

    /**
     * Queries repair/getrepairlaymsg for the current order and shows the returned msg text in
     * tv_offer_Tips when it is not empty. It reads friendInfo, so getInfoRepair must have
     * succeeded first.
     */
    private void selectData() {
        List<ApiName> dataList = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("r_id", friendInfo.getLf_relation_r_id());
        dataList.add(new ApiName("repair/getrepairlaymsg", params));
        String paramString = JSON.toJSON(dataList).toString();
        LogUtils.e(paramString);
        // Request pattern shared by every server call here: a list of ApiName entries becomes a
        // JSON array, is URL-encoded, is RC4-encrypted into "param", and goes out with a "sign"
        // value. The response data is a list of per-API CallBackBean results.
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callbackBean = getCallBack(baseBean.getData());
                    for (CallBackBean callBack : callbackBean) {
                        CallBackBean.ResultBean resultBean = callBack.getResult();
                        if (callBackCode(resultBean)) {
                            JSONObject json = JSON.parseObject(resultBean.getData());
                            if (!json.getString("msg").equals("")) {
                                tv_offer_Tips.setText(json.getString("msg"));
                                tv_offer_Tips.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The binder arrives later in
     * serviceConnection, so nothing can be sent right after this call.
     */
    private void bindService() {

        Intent bindIntent = new Intent(this, JWebSocketClientFriendService.class);

        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        tv_offer_Tips = (TextView) findViewById(R.id.tv_offer_Tips);
        tv_zw = (TextView) findViewById(R.id.tv_zw);
        iv_mo = (ImageView) findViewById(R.id.iv_mo);
        iv_mo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" button needs friendInfo (the order id), so it does nothing until
                // getInfoRepair has filled it.
                if (friendInfo != null) {
                    selectById(Integer.valueOf(mToId), friendInfo.getLf_relation_r_id() + "");
                }
            }
        });
        viewB = findViewById(R.id.view_b);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        chatBox = findViewById(R.id.chat_box);
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = findViewById(R.id.name);
        panelContainer = findViewById(R.id.panel_container);
        // Launch extras: role (default 0, treated as a user), relation id, peer id and display
        // name. They are read again on every initView.
        shenfen = getIntent().getIntExtra("shenfen", 0);
        lf_id = getIntent().getStringExtra("lf_id");

        mToId = getIntent().getStringExtra("to_id");
        fromName = getIntent().getStringExtra("name");
        name.setText(fromName);
        rxPermissions = new RxPermissions(this);
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
        // The emoji pager and its page dots live inside the panel container; setEmojiData fills
        // both.
        viewPager = panelContainer.findViewById(R.id.frag_pager_face);
        radioGroup = panelContainer.findViewById(R.id.frag_point);
        // This local grid shadows the chat list field and holds the function panel: 4 columns
        // built from getPanelData.
        RecyclerView recyclerView = panelContainer.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // getPanelData reads mToId and shenfen, so this must stay after the extras are read above.
        panelAdapter = new IMChatPanelAdapter(R.layout.imchat_pannel_adapter, getPanelData());
        recyclerView.setAdapter(panelAdapter);
        setPanelClick();

        initAdapter();
        bindService();
        doRegisterReceiver();
        setEmojiData();
        // The first history page scrolls to the bottom; later pull-to-refresh pages pass false so
        // the reading position is kept.
        getData(true);
        getInfoRepair();
        listener = new OnOperationListener() {
            @Override
            public void send(String content) {
                scrollToBottom();
                String contentEncr = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
                String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
                IMSendBean sendBean = getSendBean();
                sendBean.setMsg_id(msg_id);
                sendBean.getData().getMine().setSend(1);
                sendBean.getData().getMine().setUsername(APP.getInstance().getUser_2().getU_name());
                sendBean.getData().getMine().setContent(contentEncr);
                sendBean.getData().getMine().setContent_type(1);

                // Role-dependent ids. A worker sends as "w_" plus its own id to the bare peer id,
                // and anyone else sends as the bare own id to "w_" plus the peer id. Example: user
                // 7 to worker 9 gives mine "7" and to "w_9".
                if (shenfen == 2) {
                    sendBean.getData().getTo().setId(mToId);
                    sendBean.getData().getMine().setId("w_" + APP.getInstance().getUser_2().getU_id());
                } else {
                    sendBean.getData().getTo().setId("w_" + mToId);
                    sendBean.getData().getMine().setId(APP.getInstance().getUser_2().getU_id());
                }
                sendMessage(sendBean);
                IMChatMessage chatMessage = new IMChatMessage();
                chatMessage.setMsg_id(msg_id);
                chatMessage.setContent(contentEncr);
                chatMessage.setContent_type(1);
                // Status 3 marks the local copy as pending. The receiver later sets it to 1 on a
                // code-200 acknowledgement or to 2 on failure, matching by msg_id.
                chatMessage.setStatus(3);
                upAdapter(chatMessage);
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                chatBox.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon backSpace) {
                DisplayRules.backspace(chatBox.getEditTextBox());
            }

            @Override
            public void selectedFunction(int index) {
                // Menu indexes 4 to 8 all read friendInfo, so they are ignored until getInfoRepair
                // has filled it. Indexes 1 to 3 and 9 do not need it.
                if (index >= 4 && index <= 8 && friendInfo == null) {
                    return;
                }
                switch (index) {
                    case 1:

                        // Index 1 takes a photo through the inherited imagePhoto only after the
                        // camera permission is granted; a denial does nothing.
                        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {

                                    imagePhoto(1, false);

                                }
                            }
                        });
                        break;
                    case 2:
                        // Index 2 (the "拍摄" panel item) opens the sheet that chooses between
                        // picking images and recording video.
                        photographDialog();
                        break;
                    case 3://打赏
                        ToastUtil.showWaitfor();
                        break;
                    case 4://电话
                        // A lf_two_id of 1 picks the customer-service wording. Otherwise the
                        // wording depends on whether the local user is the worker.
                        if (friendInfo.getLf_two_id() == 1) {
                            phoneDialog("您确定要拨打电话给客服吗?");
                        } else {
                            if (shenfen == 2) {
                                phoneDialog("您确定要拨打电话给用户吗?");
                            } else {
                                phoneDialog("您确定要拨打电话给师傅吗?");
                            }

                        }
                        break;
                    case 5://报价
                        offerPopu();
                        break;
                    case 6://取消订单
                        cancelOrderDialog();
                        break;
                    case 7://完成订单
                        finishOrderDialog();
                        break;
                    case 8:
                        Intent intent = new Intent(IMChatActivity.this, InvoiceDetailsActivity.class);
                        // The order id is passed as text, the same form every request here builds
                        // with + "".
                        intent.putExtra("r_id", friendInfo.getLf_relation_r_id() + "");
                        intent.putExtra("com", "im");
                        startActivity(intent);
                        break;
                    case 9://补差价
                        ToastUtil.showWaitfor();
                        break;
                    default:
                        break;
                }
            }
        };
        chatBox.setOnOperationListener(listener);
        chatBox.setActivity(this, rxPermissions);
        btVoice = chatBox.getBtVoice();
        setVoiceClick();

        // Reacts to the soft keyboard. Showing it has no effect here; hiding it collapses the
        // placeholder and closes the password dialog.
        SoftKeyBoardListener.setListener(IMChatActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keyHeight) {
                IMChatActivity.this.recyclerView.getHeight();
            }

            @Override
            public void keyBoardHide(int height) {

                if (isshow) {
                    // Collapses the placeholder text view when the keyboard goes away, unless an
                    // open panel on a short list asked to keep it.
                    tv_zw.setTextSize(0f);
                }
                if (walletDialog != null) {
                    walletDialog.dismiss();
                }
            }
        });


    }

    private void setVoiceClick() {
        // Called when a recording ends. The whole file is read into memory and Base64-encoded for
        // the socket, while the local bubble keeps the file path so it can be played back without
        // the network.
        btVoice.set0nAudioFinishRecorderListener(new AudioRecorderButton.onAudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                File file = new File(filePath);
                String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
                byte[] voice = getBytes(file.getAbsolutePath());
                // getBytes returns null when the file cannot be opened or read; sending stops here
                // and no bubble is added.
                if (voice == null) { // the file could not be read
                    ToastUtil.showToast("发送失败请重新尝试");
                    return;
                }
                String contentEncr = Base64.encodeToString(voice, Base64.DEFAULT);
                IMSendBean sendBean = getSendBean();
                sendBean.setMsg_id(msg_id);
                if (shenfen == 2) {
                    sendBean.getData().getTo().setId(mToId);
                    sendBean.getData().getMine().setId("w_" + APP.getInstance().getUser_2().getU_id());
                } else {
                    sendBean.getData().getTo().setId("w_" + mToId);
                    sendBean.getData().getMine().setId(APP.getInstance().getUser_2().getU_id());
                }
                sendBean.getData().getMine().setLim_second(seconds);
                sendBean.getData().getMine().setContent(contentEncr);
                sendBean.getData().getMine().setSend(1);
                // The extension is taken from the file name, for example "amr" for ".../rec.amr".
                sendBean.getData().getMine().setContent_ext(getFileExtensio(file));
                sendBean.getData().getMine().setContent_type(2);

                sendMessage(sendBean);
                IMChatMessage chatMessage = new IMChatMessage();
                chatMessage.setContent(filePath);
                chatMessage.setMsg_id(msg_id);
                chatMessage.setLim_second(seconds);
                chatMessage.setContent_type(2);
                upAdapter(chatMessage);

            }
        });
        // Touching the record button restores the idle frame on whichever bubble was animating and
        // forgets it.
        btVoice.setOnVoiceClickListener(new AudioRecorderButton.onVoiceClickListener() {
            @Override
            public void onVoiceClick() {
                if (animView != null) {
                    if (isLeft) {
                        animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                    } else {
                        animView.setBackgroundResource(R.drawable.recorder_right_anim3);

                    }
                    animView = null;
                }
            }
        });
    }

    /**
     * Maps the tapped label to a menu index for selectedFunction. The case strings must equal the
     * labels in the item arrays exactly, and the numbers must match the switch in selectedFunction
     * (for example 报价 maps to 5, which opens offerPopu).
     */
    private void setPanelClick() {
        panelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IMChatPanelItem bean = panelAdapter.getData().get(position);
                switch (bean.getItem()) {
                    case "相册":
                        clickMenu(1);
                        break;
                    case "拍摄":
                        clickMenu(2);
                        break;
                    case "报价":
                        clickMenu(5);
                        break;
                    case "电话":
                        clickMenu(4);
                        break;
                    case "查看订单":
                        clickMenu(8);
                        break;
                    case "取消订单":
                        clickMenu(6);
                        break;
                    case "完成订单":
                        clickMenu(7);
                        break;
                    case "打赏":
                        clickMenu(3);
                        break;
                    case "补差价":
                        clickMenu(9);
                        break;
                }
            }
        });
    }

    /**
     * The panel set depends on the peer and the local role: the service set when mToId is "1",
     * otherwise the worker set for shenfen 2, otherwise the user set. Names and icons pair by
     * index.
     */
    private List<IMChatPanelItem> getPanelData() {
        List<IMChatPanelItem> data = new ArrayList<>();

        if (mToId.equals("1")) {
            for (int i = 0; i < this.itemNameService.length; ++i) {
                data.add(new IMChatPanelItem(this.itemNameService[i], this.itemIconsService[i]));
            }
        } else if (shenfen == 2) {
            for (int i = 0; i < itemNameWorker.length; ++i) {
                data.add(new IMChatPanelItem(itemNameWorker[i], itemIconsWorker[i]));
            }
        } else {
            for (int i = 0; i < itemNameUser.length; ++i) {
                data.add(new IMChatPanelItem(itemNameUser[i], itemIconsUser[i]));
            }
        }


        return data;
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Pulling down loads an older page through getData(false), which keeps the current scroll
        // position.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                getData(false);
            }
        });
        adapter = new IMChatAdapter(IMChatActivity.this, new ArrayList<>(), getOnChatItemClickListener());
        linearLayoutManager = new LinearLayoutManager(IMChatActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Touching the list hands the back action to the panel switcher, closing any open panel.
        // mHelper is created in onStart, after this runs in onCreate.
        recyclerView.setResetPanel(new ChatRecyclerView.ResetPanel() {
            @Override
            public void resetPanel() {
                mHelper.hookSystemBackByPanelSwitcher();
            }
        });

    }

    /**
     * Posting delays the scroll until the pending adapter update has been laid out, so the new
     * last item exists. The target index is itemCount - 1.
     */
    private void scrollToBottom() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                linearLayoutManager.scrollToPosition(adapter
                        .getItemCount() - 1);
            }
        });
    }

    private OnChatItemClickListener getOnChatItemClickListener() {
        return new OnChatItemClickListener() {
            @Override
            public void onPhotoClick(int position, IMChatMessage bean, ImageView imgPhoto) {

                // Finds the tapped image in the matching list by string equality, so the browser
                // opens at its position. If several entries match, the last one wins; if none
                // matches, no position extra is sent.
                if (bean.isMine()) {
                    Intent intent = new Intent(IMChatActivity.this, ImageBrowseActivity.class);
                    for (int i = 0; i < MyimageBean.size(); i++) {
                        if (MyimageBean.get(i).equals(bean.getContent().toString())) {
                            intent.putExtra("position", i);
                        }
                    }
                    intent.putExtra("isSave", "1");// 保存
                    intent.putExtra("img", (Serializable) MyimageBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IMChatActivity.this, ImageBrowseActivity.class);
                    for (int i = 0; i < ToimageBean.size(); i++) {
                        if (ToimageBean.get(i).equals(bean.getContent().toString())) {
                            intent.putExtra("position", i);
                        }
                    }
                    intent.putExtra("isSave", "1");// 保存
                    intent.putExtra("img", (Serializable) ToimageBean);
                    startActivity(intent);
                }

            }

            @Override
            public void onAudioClick(int position, IMChatMessage bean, View view) {

                // Tapping the clip that is playing stops it and restores the idle frame on its
                // bubble.
                if (audioPosition == position) {
                    ExoPlayerManager.closeMedia();
                    audioPosition = -1;
                    if (animView != null) {
                        if (bean.isMine()) {
                            animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                        } else {
                            animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                        }
                    }
                } else {
                    audioPosition = position;
                    // Another clip is starting, so the bubble that was animating gets its idle
                    // frame back first.
                    if (animView != null) {
                        if (isLeft) {
                            animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                        } else {
                            animView.setBackgroundResource(R.drawable.recorder_right_anim3);

                        }
                        animView = null;
                    }

                    animView = view;
                    // The bubble's side picks the left or right animation, and isLeft records it
                    // for a later restore.
                    if (bean.isMine()) {
                        isLeft = false;
                        animView.setBackgroundResource(R.drawable.recorder_right_anim);
                        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
                        animationDrawable.start();
                    } else {
                        isLeft = true;
                        animView.setBackgroundResource(R.drawable.recorder_lift_anim);
                        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
                        animationDrawable.start();
                    }
                    ExoPlayerManager.playSound((String) bean.getContent(), new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // State 4 is ExoPlayer's ended state. The position is cleared so the
                            // next tap on this bubble plays it again.
                            if (playbackState == 4) {
                                audioPosition = -1;
                                if (bean.isMine()) {
                                    animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                                } else {
                                    animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                                }
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            // On a playback error the player is released and the bubble returns to
                            // its idle frame.
                            ExoPlayerManager.release();
                            if (bean.isMine()) {
                                animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                            } else {
                                animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                            }
                        }
                    });
                }
            }

            @Override
            public void onVideo(int position, IMChatMessage bean, View imgPhoto) {
                // Opens the video in an external viewer. The MIME type comes from the URL's
                // extension and may be null for an unknown extension; with no app able to open it,
                // a toast is shown.
                String url = (String) bean.getContent();
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), type);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("无法播放该视频");
                }
            }

            @Override
            public void onTextClick(int position) {

            }

            @Override
            public void onHeadimgClick(boolean isMine, IMChatMessage bean) {
                // The local user's avatar opens their own profile. The peer's opens the worker
                // profile, but only once friendInfo has loaded.
                if (isMine) {
                    userInfoDialog();
                } else {
                    if (friendInfo != null) {
                        workerInfoDialog();
                    }
                }
            }

            @Override
            public void onFaceClick(int position) {

            }
        };
    }

    /**
     * 完成订单选择
     */
    private void finishOrderDialog() {
        // Asks whether the repair is done; confirming sends repair/repairOver through
        // finishRequest.
        TipsDialog.newInstance()
                .setMessageSize(17)
                .setMessage("师傅是否已经完成维修?")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        finishRequest();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 取消订单规则
     */
    private void cancelOrderDialog() {
        // Collects a cancel reason. Submitting needs a non-blank trimmed reason and the rules
        // checkbox ticked, and only then is the dialog closed and the request sent.
        View view;
        view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null, false);
        ImageView iv_fork = view.findViewById(R.id.iv_fork);
        final EditText et_reason = view.findViewById(R.id.et_reason);
        final CheckBox cb = view.findViewById(R.id.cb);
        TextView tv_rule = view.findViewById(R.id.tv_rule);
        Button bt_ok = view.findViewById(R.id.bt_ok);
        final Dialog dialog = new Dialog(this, R.style.Normal_Dialog);
        dialog.setContentView(view);
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns at 200 characters or more; nothing here trims the text.
                if (s.toString().length() >= 200) {
                    ToastUtil.showToast("最多输入200字");
                }
            }
        });
        iv_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMChatActivity.this, KHKXRuleActivity.class);
                intent.putExtra("a_id", "91");
                startActivity(intent);
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_reason.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请填写取消原因");
                } else {
                    if (cb.isChecked()) {
                        dialog.dismiss();
                        cancelRequest(et_reason.getText().toString().trim());
                    } else {
                        ToastUtil.showToast("请同意工团取消规则");
                    }
                }
            }
        });
        //设置触摸dialog外围是否关闭

        dialog.setCanceledOnTouchOutside(true);
        //设置window属性
        WindowManager.LayoutParams a = dialog.getWindow().getAttributes();
        a.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        a.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(a);
        //将属性设置给窗口
        dialog.show();
    }

    /**
     * Shows the peer's worker profile from friendInfo, which callers check for null first. Level
     * 1, 2 or 3 picks a bronze, silver or gold badge; any other value leaves the badge unset.
     */
    private void workerInfoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_worker_info, null);
        Dialog dialog = new Dialog(this, R.style.AudioDialog);
        dialog.setContentView(view);
        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
        TextView tv_autograph = (TextView) dialog.findViewById(R.id.tv_autograph);
        ImageView iv_heading = (ImageView) dialog.findViewById(R.id.iv_heading);
        LinearLayout ll_autograph = (LinearLayout) dialog.findViewById(R.id.ll_autograph);
        RatingBar rb_quality = (RatingBar) dialog.findViewById(R.id.rb_quality);
        RatingBar rb_attitude = (RatingBar) dialog.findViewById(R.id.rb_attitude);
        RatingBar rb_technology = (RatingBar) dialog.findViewById(R.id.rb_technology);
        ImageView iv_pai = (ImageView) dialog.findViewById(R.id.iv_pai);
        TagFlowLayout tagFlowLayout = dialog.findViewById(R.id.flowlayout);

        if (friendInfo.getFrom_worker_level() == 1) {
            iv_pai.setBackgroundResource(R.mipmap.tongpai);
        }
        if (friendInfo.getFrom_worker_level() == 2) {
            iv_pai.setBackgroundResource(R.mipmap.yinpai);
        }
        if (friendInfo.getFrom_worker_level() == 3) {
            iv_pai.setBackgroundResource(R.mipmap.jinpai);
        }

        tv_name.setText("姓名:  " + (friendInfo.getFrom_username()));

        // A missing signature hides its whole row, while an empty string still shows the row.
        if (friendInfo.getFrom_u_sign() == null) {
            ll_autograph.setVisibility(View.GONE);
        } else {
            ll_autograph.setVisibility(View.VISIBLE);
            tv_autograph.setText(friendInfo.getFrom_u_sign());
        }
        rb_attitude.setRating(friendInfo.getFrom_w_star_level_attitude());
        rb_quality.setRating(friendInfo.getFrom_w_star_level_quality());
        rb_technology.setRating(friendInfo.getFrom_w_star_level_technology());

        if (StringUtils.isEmpty(friendInfo.getFrom_headimg())) {
            Glide.with(this).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(iv_heading);
        } else {
            Glide.with(this).load(friendInfo.getFrom_headimg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(iv_heading);
        }
        // One chip per work type name, using the skill layout with its remove icon hidden.
        final List<String> tags = friendInfo.getFrom_work_type_name();
        tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = View.inflate(IMChatActivity.this, R.layout.flow_work_skill, null);
                ImageView iv_tag = view.findViewById(R.id.iv_fork);
                iv_tag.setVisibility(View.GONE);
                TextView tv_name = view.findViewById(R.id.tv_name);
                tv_name.setText(s);
                return view;
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same profile dialog for the local user, filled from the logged-in user held by APP.
     */
    private void userInfoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_info, null);
        Dialog dialog = new Dialog(this, R.style.AudioDialog);
        dialog.setContentView(view);
        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
        TextView tv_autograph = (TextView) dialog.findViewById(R.id.tv_autograph);
        ImageView iv_heading = (ImageView) dialog.findViewById(R.id.iv_heading);
        LinearLayout ll_autograph = (LinearLayout) dialog.findViewById(R.id.ll_autograph);
        tv_name.setText("姓名:  " + (APP.getInstance().getUser_2().getU_name()));
        if (StringUtils.isEmpty(APP.getInstance().getUser_2().getU_headimg())) {
            Glide.with(this).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(iv_heading);
        } else {
            Glide.with(this).load(APP.getInstance().getUser_2().getU_headimg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(iv_heading);
        }

        if (APP.getInstance().getUser_2().getU_sign() == null) {
            ll_autograph.setVisibility(View.GONE);
        } else {
            ll_autograph.setVisibility(View.VISIBLE);
            tv_autograph.setText(APP.getInstance().getUser_2().getU_sign());
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Bottom sheet for the 6-digit wallet password. Once all digits are entered it hides the
     * keyboard, closes and sends a balance payment with the password.
     */
    private void showEditPayPwdDialog() {
        final PayPwdEditText ppet;
        TextView forget_textview;
        View dialog = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(dialog, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = walletDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(params);
        walletDialog.setCanceledOnTouchOutside(false);
        forget_textview = dialog.findViewById(R.id.forget_textview);
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记密码
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        ppet = dialog.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ppet.getWindowToken(), 0); //强制隐藏键盘
                walletDialog.dismiss();
                upPayType("balance", str);
            }
        });
        // Focus is requested 100 ms later so the dialog, shown just below, is on screen before the
        // keyboard is asked for.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //显示软件盘
                ppet.setFocus();
            }
        }, 100);
        walletDialog.show();
    }

    /**
     * Shown when a balance payment returns code 251. "Re-enter" reopens the password sheet and
     * "Forgot password" opens the password settings screen.
     */
    private void CelDialog() {
        TipsDialog.newInstance()
                .setMessage("密码错误!")
                .setMessageSize(17)
                .setBtCancle("重新输入")
                .setBtOk("忘记密码")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(IMChatActivity.this, SettingPaymentPasswordActivity.class));
                    }
                })
                .setBtCancleClickListener(new TipsDialog.OnBtCancleClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        showEditPayPwdDialog();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 支付方式选择
     */
    private void payTypeDialog(String price) {
        View view;
        view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_type, null, false);

        final Dialog payDialog = new Dialog(this, R.style.DialogCentre);
        payDialog.setContentView(view);
        Window dialogWindow = payDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.y = 20;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Example: a stored width of 1080 px gives a dialog 972 px wide.
        lp.width = (int) (HomePageActivity.width1 * 0.9); // 宽度
        dialogWindow.setAttributes(lp);

        ImageView bt_fork = payDialog.findViewById(R.id.bt_fork);
        RelativeLayout rl_vx = payDialog.findViewById(R.id.rl_vx);
        RelativeLayout rl_Alipay = payDialog.findViewById(R.id.rl_Alipay);
        RelativeLayout rl_wallet = payDialog.findViewById(R.id.rl_wallet);

        final CheckBox cb_vx = payDialog.findViewById(R.id.cb_vx);
        final CheckBox cb_Alipay = payDialog.findViewById(R.id.cb_Alipay);
        final CheckBox cb_wallet = payDialog.findViewById(R.id.cb_wallet);

        TextView tv_title = payDialog.findViewById(R.id.tv_title);
        Button bt_ok = payDialog.findViewById(R.id.bt_ok);
        tv_title.setText("您已同意师傅报价,请支付" + price + "元");
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                if (cb_vx.isChecked()) {
                    upPayType("wechatPay", "");
                } else if (cb_Alipay.isChecked()) {
                    upPayType("aliPay", "");
                } else if (cb_wallet.isChecked()) {
                    if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {
                        showEditPayPwdDialog();
                    } else {
                        startActivity(new Intent(IMChatActivity.this, SettingPaymentPasswordActivity.class));
                    }
                } else {

                    ToastUtil.showToast("请选择支付方式");
                }
            }
        });
        bt_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        cb_Alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_vx.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        cb_vx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_Alipay.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });

        cb_wallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb_vx.setChecked(false);
                    cb_Alipay.setChecked(false);
                }
            }
        });
        rl_vx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_vx.setChecked(true);
            }
        });
        rl_Alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_Alipay.setChecked(true);
            }
        });
        rl_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_wallet.setChecked(true);
            }
        });
        payDialog.show();
    }

    /**
     * Opens the dialer, not a direct call, with the peer's mobile from friendInfo, so no call
     * permission is needed.
     */
    private void phoneDialog(String tiesu) {
        TipsDialog.newInstance()
                .setMessage(tiesu)
                .setMessageSize(17)
                .setMessageColor(Color.parseColor("#222222"))
                .setBtCancle("取消")
                .setBtOk("确定")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + friendInfo.getFrom_mobile());
                        intent.setData(data);
                        startActivity(intent);
                    }
                })
                .show(getSupportFragmentManager());

    }

    /**
     * 师傅已提交订单完成申请,请确认
     */
    private void workerIsFinish() {
        // Asks the user to accept or reject the worker's completion request. Accepting reuses
        // finishRequest and rejecting calls upWorkerIsFinish; both of those close this window
        // themselves.
        if (workerIsFinishPopu == null || !workerIsFinishPopu.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_receive_offer, null);
            workerIsFinishPopu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            Button bt_offer_send = (Button) view.findViewById(R.id.dialog_offer_send);
            Button bt_offer_cancel = (Button) view.findViewById(R.id.dialog_offer_cancel);
            tv_title.setText("师傅已提交订单完成申请,请确认");
            bt_offer_cancel.setText("拒绝");
            bt_offer_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upWorkerIsFinish();
                }
            });
            bt_offer_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishRequest();
                }
            });

            workerIsFinishPopu.setBackgroundDrawable(new ColorDrawable());
            // The window was built focusable and is then made non-focusable and non-dismissable
            // from outside, so only its buttons close it.
            workerIsFinishPopu.setFocusable(false);
            workerIsFinishPopu.setOutsideTouchable(false);
            workerIsFinishPopu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        }

    }

    /**
     * Quote entry for the worker, anchored just above viewB. An empty trimmed price is refused
     * with a toast.
     */
    private void offerPopu() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_offer, null);
        offerPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        final EditText dialog_offer_price = (EditText) view.findViewById(R.id.dialog_offer_price);

        Button bt_offer_send = (Button) view.findViewById(R.id.dialog_offer_send);
        Button bt_offer_cancel = (Button) view.findViewById(R.id.dialog_offer_cancel);
        bt_offer_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerPopWindow.dismiss();
            }
        });
        bt_offer_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_offer_price.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入报价");
                } else {
                    offerPopWindow.dismiss();
                    upOffer(dialog_offer_price.getText().toString().trim());
                }
            }
        });
        dialog_offer_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // measure(0, 0) gives the content a size before the window is shown, so the offsets below
        // can use it.
        offerPopWindow.getContentView().measure(0, 0);
        offerPopWindow.setFocusable(true);
        offerPopWindow.setBackgroundDrawable(new ColorDrawable());
        offerPopWindow.setOutsideTouchable(false);
        // Offsets centre the popup over viewB and lift it above: for a 600 px wide popup over a
        // 1080 px view, marL = |600 - 1080| / 2 = 240. marT = -(popup height + view height) moves
        // it up past both, and 20 px more are subtracted at the call.
        int marL = Math.abs(offerPopWindow.getContentView().getMeasuredWidth() - viewB.getWidth()) / 2;
        int marT = -(offerPopWindow.getContentView().getMeasuredHeight() + viewB.getHeight());
        offerPopWindow.showAsDropDown(viewB, marL, marT - 20, Gravity.START);
    }

    /**
     * Shows the worker's quote to the user. Refusing sends status -1 and accepting sends 3 to
     * repair/repairOfferExamine; the window closes only when that request finishes.
     */
    private void receiveOfferPopu(String price) {
        if (receiveofferPopWindow == null || !receiveofferPopWindow.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_receive_offer, null);
            receiveofferPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            Button bt_offer_send = (Button) view.findViewById(R.id.dialog_offer_send);
            Button bt_offer_cancel = (Button) view.findViewById(R.id.dialog_offer_cancel);
            tv_title.setText("师傅已报价" + price + "元");
            bt_offer_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeOrRefuseOffer(-1);

                }
            });
            bt_offer_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeOrRefuseOffer(3);
                }
            });

            receiveofferPopWindow.setBackgroundDrawable(new ColorDrawable());
            receiveofferPopWindow.setFocusable(false);
            receiveofferPopWindow.setOutsideTouchable(false);
            receiveofferPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

    }

    /**
     * 上传维修照片的弹框
     *
     * @param tipsContent
     */
    private void UploadRepairPhotos(String tipsContent) {
        if (UploadRepairPhotosWindow == null || !UploadRepairPhotosWindow.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_repair_photos, null);
            UploadRepairPhotosWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            TextView tv_title = view.findViewById(R.id.tv_title);
            Button bt_offer_send = (Button) view.findViewById(R.id.dialog_offer_send);
            tv_title.setText(tipsContent);
            bt_offer_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上传照片界面
                    Intent intent = new Intent(IMChatActivity.this, OrderPhotoActivity.class);
                    intent.putExtra("r_id", friendInfo.getLf_relation_r_id() + "");
                    startActivityForResult(intent, 1001);
                }
            });
            UploadRepairPhotosWindow.setBackgroundDrawable(new ColorDrawable());
            UploadRepairPhotosWindow.setFocusable(false);
            UploadRepairPhotosWindow.setOutsideTouchable(false);
            UploadRepairPhotosWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Loads one page of history. The cursor is the lim_id of the first loaded message, or an empty
     * string for the first page, so each pull asks for messages older than those shown.
     */
    private void getData(boolean isScroll) {
        List<ApiName> dataList = new ArrayList<>();
        HistoryMessageBean historyMessageBean = new HistoryMessageBean(adapter.getDatas().size() == 0 ? ""
                : adapter.getDatas()
                .get(0).getLim_id(), lf_id);
        dataList.add(new ApiName("Layim/getLimMessage", historyMessageBean));
        String paramString = JSON.toJSON(dataList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // The refresh spinner is stopped on both success and error.
                refreshLayout.finishRefresh();
                BaseBean baseBean = response.body();
                LogUtils.e(baseBean);
                if (requestCode(baseBean)) {
                    List<CallBackBean> callbackBean = getCallBack(baseBean.getData());
                    for (CallBackBean callBack : callbackBean) {
                        CallBackBean.ResultBean resultBean = callBack.getResult();
                        if (callBackCode(resultBean)) {
                            LogUtils.e(resultBean.getData());
                            List<IMChatMessage> menuList = JSON.parseArray(resultBean.getData(),
                                    IMChatMessage.class);
                            // An empty page changes nothing in the list, so pulling past the
                            // oldest message is harmless.
                            if (menuList.size() != 0) {
                                adapter.refresh(menuList, menuList.size());
                                setScrollTrue();
                                if (isScroll) {
                                    scrollToBottom();
                                }
                            }
                            for (int i = 0; i < menuList.size(); i++) {
                                if (menuList.get(i).getContent() != null) {
                                    if (menuList.get(i).getContent().toString().contains("http:")) {
                                        if (!menuList.get(i).getContent().toString().contains(".amr") && !menuList.get(i).getContent().toString().contains(".mp3")) {
                                            if (menuList.get(i).isMine()) {
                                                MyimageBean.add(menuList.get(i).getContent().toString());
                                            } else {
                                                ToimageBean.add(menuList.get(i).getContent().toString());
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Cancels the order with the given reason. The top-level code is checked for 200 directly, and
     * the API's own message is shown whatever its result code.
     */
    private void cancelRequest(String reason) {
        List<ApiName> dataList = new ArrayList<>();
        dataList.add(new ApiName("repair/repairCancle", new CancelOrderBean(friendInfo.getLf_relation_r_id() + "", reason)));
        String paramString = JSON.toJSON(dataList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (baseBean.getCode() == 200) {
                    List<CallBackBean> callbackBean = JSON.parseArray(baseBean.getData(), CallBackBean.class);
                    for (CallBackBean callBack : callbackBean) {
                        if (callBack.getApiname().equals("repair/repairCancle")) {
                            CallBackBean.ResultBean resultBean = callBack.getResult();
                            ToastUtil.showToast(resultBean.getMsg());

                        }
                    }
                } else {
                    ToastUtil.showToast(baseBean.getMsg());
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
     * Marks the order finished. The completion popup is closed as soon as the repair/repairOver
     * result arrives, whatever its code, and the rating screen opens only on success and when the
     * stored "workerOruser" value is "0".
     */
    private void finishRequest() {
        List<ApiName> dataList = new ArrayList<>();
        dataList.add(new ApiName("repair/repairOver", new R_ID_Bean(friendInfo.getLf_relation_r_id() + "")));
        String paramString = JSON.toJSON(dataList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (baseBean.getCode() == 200) {
                    List<CallBackBean> callbackBean = JSON.parseArray(baseBean.getData(), CallBackBean.class);
                    for (CallBackBean callBack : callbackBean) {
                        if (callBack.getApiname().equals("repair/repairOver")) {
                            CallBackBean.ResultBean resultBean = callBack.getResult();
                            if (workerIsFinishPopu != null) {
                                workerIsFinishPopu.dismiss();
                                workerIsFinishPopu = null;
                            }
                            if (callBackCode(resultBean)) {
                                if (SPUtils.get("workerOruser", "").equals("0")) {
                                    Intent intent = new Intent(IMChatActivity.this, EvaluateToWorkerActivity.class);
                                    intent.putExtra("r_id", friendInfo.getLf_relation_r_id() + "");
                                    startActivity(intent);
                                }
                            }

                        }
                    }
                } else {
                    ToastUtil.showToast(baseBean.getMsg());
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
     * 提交报价
     */
    private void upOffer(String price) {
        List<ApiName> dataList = new ArrayList<>();
        dataList.add(new ApiName("repair/repairOffer", new PriceBean(price, friendInfo.getLf_relation_r_id() + "")));
        String paramString = JSON.toJSON(dataList).toString();
        LogUtils.e(paramString);
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callbackBean = getCallBack(baseBean.getData());
                    for (CallBackBean callBack : callbackBean) {
                        if (callBack.getApiname().equals("repair/repairOffer")) {
                            CallBackBean.ResultBean resultBean = callBack.getResult();
                            if (callBackCode(resultBean)) {
                                ToastUtil.showToast(resultBean.getMsg());
                                LogUtils.e(resultBean);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response);
            }
        });
    }

    /**
     * 拒绝师傅的订单完成申请
     */
    private void upWorkerIsFinish() {
        List<ApiName> dataList = new ArrayList<>();
        dataList.add(new ApiName("repair/repairOverRefuse", new R_ID_Bean(friendInfo.getLf_relation_r_id() + "")));
        String paramString = JSON.toJSON(dataList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callbackBean = getCallBack(baseBean.getData());
                    for (CallBackBean callBack : callbackBean) {
                        if (callBack.getApiname().equals("repair/repairOverRefuse")) {
                            CallBackBean.ResultBean resultBean = callBack.getResult();
                            if (callBackCode(resultBean)) {
                                ToastUtil.showToast(resultBean.getMsg());
                                workerIsFinishPopu.dismiss();
                                workerIsFinishPopu = null;

                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                workerIsFinishPopu.dismiss();
                workerIsFinishPopu = null;
            }
        });
    }


    /**
     * 同意或不同意师傅报价
     *
     * @param type
     */
    private void agreeOrRefuseOffer(final int type) {
        List<ApiName> dataList = new ArrayList<>();
        dataList.add(new ApiName("repair/repairOfferExamine", new rPriceStatusBean(friendInfo.getLf_relation_r_id() + "", type)));
        String paramString = JSON.toJSON(dataList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callbackBean = getCallBack(baseBean.getData());
                    for (CallBackBean callBack : callbackBean) {
                        if (callBack.getApiname().equals("repair/repairOfferExamine")) {
                            CallBackBean.ResultBean resultBean = callBack.getResult();
                            if (callBackCode(resultBean)) {
                                ToastUtil.showToast(resultBean.getMsg());
                                isOffer = true;
                                receiveofferPopWindow.dismiss();
                                receiveofferPopWindow = null;

                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                receiveofferPopWindow.dismiss();
                receiveofferPopWindow = null;
            }
        });
    }

    /**
     * 获取聊天对方信息
     */
    private void getInfoRepair() {
        int i = 1;
        if (shenfen == 1) {
            i = 0;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("lf_id", lf_id);
        params.put("is_user", false);
        params.put("is_workers", i);

        List<ApiName> dataList = new ArrayList<>();
        dataList.add(new ApiName("Layim/getLimFriendInfo", params));
        String paramString = JSON.toJSON(dataList).toString();
        PostRequest<String> request = OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                if (requestCode(baseBean)) {
                    List<CallBackBean> callbackBean = getCallBack(baseBean.getData());
                    for (CallBackBean callBack : callbackBean) {

                        if (callBack.getApiname().equals("Layim/getLimFriendInfo")) {
                            CallBackBean.ResultBean resultBean = callBack.getResult();
                            if (callBackCode(resultBean)) {
                                friendInfo = JSON.parseObject(resultBean.getData(), LimFriendInfo.class);
                                if (friendInfo == null) {
                                    iv_mo.setVisibility(View.GONE);
                                }
                            } else {
                                iv_mo.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                iv_mo.setVisibility(View.GONE);
                ToastUtil.showError();

            }
        });
    }

    /**
     * 进入 离开 打开聊天窗口
     */
    private void upOpenChat(int status) {
        List<ApiName> dataList = new ArrayList<>();

        dataList.add(new ApiName("Layim/setOpenStatus", new OpenChatBean(lf_id, status)));
        String paramString = JSON.toJSON(dataList).toString();

        PostRequest<String> request = OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showError();

            }
        });

    }


    /**
     * 支付方式 回调
     */
    private void upPayType(final String type, String pass) {
        List<ApiName> dataList = new ArrayList<>();
        dataList.add(new ApiName("Repair/repairPayInfo", new ChatPayBean(friendInfo.getLf_relation_r_id() + "", type, pass)));
        String paramString = JSON.toJSON(dataList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramString)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callbackBean = getCallBack(baseBean.getData());
                    for (CallBackBean callBack : callbackBean) {
                        if (callBack.getApiname().equals("Repair/repairPayInfo")) {
                            CallBackBean.ResultBean resultBean = callBack.getResult();
                            if (resultBean.getCode() == 200) {
                                switch (type) {
                                    case "aliPay":
                                        callAlipay(resultBean.getData());
                                        break;
                                    case "wechatPay":
                                        callWeChat(resultBean.getData());
                                        break;
                                    case "balance":
                                        ToastUtil.showToast("支付成功");
                                        isPay = true;
                                        if (chatView != null) {
                                            chatView.destory();
                                            chatView = null;
                                        }
                                        break;
                                }
                            } else {
                                if (resultBean.getCode() == 251) {
                                    if (type.equals("balance")) {
                                        CelDialog();
                                    }
                                } else if (resultBean.getCode() == 250) {
                                    ToastUtil.showToast(resultBean.getMsg());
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
     * wechat pay
     */
    private void callWeChat(String data) {

        WeChatPayBean weChatPayBean = JSON.parseObject(data, WeChatPayBean.class);
        if (APP.wxApi != null) {
            PayReq request = new PayReq();             //调起微信APP的对象
            //设置必要的参数
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = weChatPayBean.getPartnerid();
            request.prepayId = weChatPayBean.getPrepayid();
            // The package value is the fixed string the WeChat app-pay protocol expects.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weChatPayBean.getNoncestr();
            request.timeStamp = weChatPayBean.getTimestamp();
            request.sign = weChatPayBean.getSign();
            APP.wxApi.sendReq(request);//发送调起微信的请求
        } else {
            ToastUtil.showError();
        }

    }

    /**
     * ali pay
     */
    private void callAlipay(String data) {

        final PayBean payBean = JSON.parseObject(data, PayBean.class);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(IMChatActivity.this);
                Map<String, String> result = alipay.payV2(payBean.getOrder_pay_on(), true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Lets panel taps reuse the numbered menu in selectedFunction.
     */
    private void clickMenu(int position) {

        if (listener != null) {

            listener.selectedFunction(position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchTouch = false;
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId);
        }
        if (mHelper == null) {
            mHelper = new PanelSwitchHelper.Builder(this)
                    //可选
                    .addKeyboardStateListener(show -> {
                        Log.d("", "系统键盘是否可见 : " + show);
                    })
                    //可选
                    .addViewClickListener(view -> {

                        // Opening voice, emoji or the more-panel scrolls the list to its last
                        // message.
                        switch (view.getId()) {
                            case R.id.cb_voice:
                            case R.id.toolbox_btn_face:
                            case R.id.toolbox_btn_more:
                                scrollToBottom();
                                break;
                        }

                        Log.d("", "点击了View : " + view);
                    })
                    //可选
                    .addEditTextFocusChangeListener(new OnEditFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            // Focusing the editor resets the composer buttons, lets the
                            // placeholder collapse and shows the latest message.
                            if (hasFocus) {
                                chatBox.resetStatus();
                                LogUtils.e("444444444");
                                isshow = true;
                                scrollToBottom();
                            }
                        }
                    })
                    //可选
                    .addPanelChangeListener(new OnPanelChangeListener() {

                        @Override
                        public void onKeyboard() {
                            chatBox.resetStatus();
                            LogUtils.e("333333333");
                            isshow = true;
                            scrollToBottom();
                        }

                        @Override
                        public void onNone() {
                            // With every panel and the keyboard closed, the face button is reset
                            // and the placeholder collapsed.
                            chatBox.resetFaceStatus();
                            LogUtils.e("0000000000000000");
                            tv_zw.setTextSize(0);
                            isshow = true;
                        }

                        @Override
                        public void onPanel(PanelView view) {
                            switch (view.getId()) {

                                case R.id.panel_emotion:// view的id
                                    chatBox.resetMoreStatus();
                                    chatBox.resetVideoStatus();
                                    chatBox.resetFaceStatus();

                                    // When the list is shorter than 1000 px, isshow is cleared so
                                    // hiding the keyboard keeps the placeholder.
                                    if (recyclerView.getHeight() < 1000) {
                                        isshow = false;
                                    }
                                    break;
                                case R.id.panel_addition:
                                    chatBox.resetFaceStatus();
                                    LogUtils.e(chatBox.getmRlFace());
                                    chatBox.resetVideoStatus();
                                    chatBox.resetMoreStatus();
                                    if (recyclerView.getHeight() < 1000) {
                                        isshow = false;
                                    }

                            }

                            scrollToBottom();

                        }

                        @Override
                        public void onPanelSizeChange(PanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {

                        }
                    })
                    // 可选
                    .contentCanScrollOutside(false)
                    //可选
                    .logTrack(true)
                    .build(false);
            chatBox.setmSoftLayout(mHelper);
        }
    }

    /**
     * Lets content scroll outside the panel only once the list holds more than 5 items; it relies
     * on mHelper having been built in onStart.
     */
    private void setScrollTrue() {
        if (adapter.getItemCount() > 5) {
            mHelper.scrollOutsideEnable(true);
        }
    }

    private void setScrollFalse() {
        if (mHelper != null) {
            mHelper.scrollOutsideEnable(false);
        }

    }

    @Override
    public void onBackPressed() {
        // The panel switcher takes the back press first when it closes an open panel; otherwise
        // the activity handles it normally.
        if (mHelper != null) {
            if (mHelper.hookSystemBackByPanelSwitcher()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (chatMessageReceiver != null) {
            unregisterReceiver(chatMessageReceiver);
            chatMessageReceiver = null;
        }
        if (mBound) {
            unbindService(serviceConnection);
            mBound = false;
        }
        radioGroup.removeAllViews();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service is told which peer is on screen while this screen is in front; onPause,
        // onStop and onDestroy clear it with an empty id.
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId);
        }


        ExoPlayerManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (jWebSClientService != null) {
            jWebSClientService.setmToId("");
        }

        ExoPlayerManager.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (jWebSClientService != null) {
            jWebSClientService.setmToId("");
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jWebSClientService != null) {
            jWebSClientService.setmToId("");
        }

        // Unbinds only when bound, matching the guard in onNewIntent.
        if (mBound) {
            unbindService(serviceConnection);
            mBound = false;
        }

        if ((workerIsFinishPopu != null) && workerIsFinishPopu.isShowing()) {
            workerIsFinishPopu.dismiss();
            workerIsFinishPopu = null;
        }
        // Unregisters the receiver created in doRegisterReceiver.
        if (chatMessageReceiver != null)
            unregisterReceiver(chatMessageReceiver);
        ExoPlayerManager.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        btVoice.removeListener();
        InputMethodUtils.fixInputMethodManagerLeak(this);

    }

    @Override
    public void finish() {
        super.finish();
        upOpenChat(0);
    }

    /**
     * Sends a video message. The content field carries the bytes of the file at imagePath and
     * content_video_fic those of videoPath, each with its own extension. The local bubble keeps
     * both paths plus width and height from decoding videoPath; those are -1 when that file cannot
     * be decoded as an image.
     */
    private void sendMessageVideo(String videoPath, String imagePath) {
        File file = new File(imagePath);
        File file2 = new File(videoPath);
        BitmapFactory.Options options = new BitmapFactory.Options();

        BitmapFactory.decodeFile(videoPath, options);

        byte[] picture = getBytes(imagePath), video = getBytes(videoPath);
        // Either file failing to load stops the send before any message or bubble is made.
        if (picture == null || video == null) { // the file could not be read
            ToastUtil.showToast("发送失败请重新尝试");
            return;
        }
        String contentEncr = Base64.encodeToString(picture, Base64.DEFAULT);

        String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
        IMSendBean sendBean = getSendBean();
        sendBean.setMsg_id(msg_id);
        sendBean.getData().getMine().setSend(1);

        sendBean.getData().getMine().setUsername(APP.getInstance().getUser_2().getU_name());
        if (shenfen == 2) {
            sendBean.getData().getTo().setId(mToId);
            sendBean.getData().getMine().setId("w_" + APP.getInstance().getUser_2().getU_id());
        } else {
            sendBean.getData().getTo().setId("w_" + mToId);
            sendBean.getData().getMine().setId(APP.getInstance().getUser_2().getU_id());
        }
        sendBean.getData().getMine().setContent(contentEncr);
        sendBean.getData().getMine().setContent_ext(getFileExtensio(file));
        sendBean.getData().getMine().setContent_type(4);
        sendBean.getData().getMine().setContent_video_fic(Base64.encodeToString(video, Base64.DEFAULT));
        sendBean.getData().getMine().setContent_video_fic_ext(getFileExtensio(file2));
        sendMessage(sendBean);
        IMChatMessage chatMessage = new IMChatMessage();
        chatMessage.setMsg_id(msg_id);
        chatMessage.setContent(imagePath);
        chatMessage.setContent_type(4);
        chatMessage.setStatus(3);
        chatMessage.setLim_video_fic(videoPath);
        chatMessage.setHeight(options.outHeight);
        chatMessage.setWidth(options.outWidth);
        upAdapter(chatMessage);
    }
    /**
     * Sends one image. Its path is added to MyimageBean so the browser can show it, and
     * inJustDecodeBounds reads only the width and height without loading the pixels. The local
     * bubble holds the File itself as content.
     */
    private void sendMessageImage(String compressPath) {
        Log.d(TAG, "sendMessageImage: compressPath="+compressPath);
        File file = new File(compressPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        MyimageBean.add(compressPath);
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressPath, options);
        String contentEncr = Base64.encodeToString(getBytes(compressPath), Base64.DEFAULT);
        String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
        IMSendBean sendBean = getSendBean();

        sendBean.setMsg_id(msg_id);
        sendBean.getData().getMine().setSend(1);
        sendBean.getData().getMine().setUsername(APP.getInstance().getUser_2().getU_name());
        if (shenfen == 2) {
            sendBean.getData().getTo().setId(mToId);
            sendBean.getData().getMine().setId("w_" + APP.getInstance().getUser_2().getU_id());
        } else {
            sendBean.getData().getTo().setId("w_" + mToId);
            sendBean.getData().getMine().setId(APP.getInstance().getUser_2().getU_id());
        }
        sendBean.getData().getMine().setContent(contentEncr);
        sendBean.getData().getMine().setContent_ext(getFileExtensio(file));
        sendBean.getData().getMine().setContent_type(3);
        sendMessage(sendBean);
        IMChatMessage chatMessage = new IMChatMessage();
        chatMessage.setMsg_id(msg_id);
        chatMessage.setContent(file);
        chatMessage.setContent_type(3);
        chatMessage.setStatus(3);
        chatMessage.setHeight(options.outHeight);
        chatMessage.setWidth(options.outWidth);
        upAdapter(chatMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick or capture is processed here; the 1001 photo-upload result is
        // handled separately below.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_VIDEO) {
                String videoPath = Matisse.obtainCaptureVideoResult(data);
                String imagePath = Matisse.obtainCaptureImageResult(data);
                sendMessageVideo(imagePath, videoPath);

            } else if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
                String file = Matisse.obtainCaptureImageResult(data);
                String cropResult = Matisse.obtainCropResult(data);
                List<String> paths = Matisse.obtainSelectPathResult(data);
                // Priority order: a captured photo, then a crop result, then every selected path
                // (up to 9, the limit set in chooseImage), each sent as its own message.
                if (!TextUtils.isEmpty(file))
                    sendMessageImage(file);
                else if (!TextUtils.isEmpty(cropResult))
                    sendMessageImage(cropResult);
                else {
                    if (paths != null) {
                        for (int i = 0; i < paths.size(); i++) {
                            sendMessageImage(paths.get(i));
                        }
                    }
                }
            }
        }
        // OrderPhotoActivity returning 100 means the photos were handled, so the upload prompt is
        // closed.
        if (requestCode == 1001 && resultCode == 100) {
            UploadRepairPhotosWindow.dismiss();
            UploadRepairPhotosWindow = null;
        }
    }

    /**
     * 微信支付回调
     *
     * @param appMessage
     */
    @Subscribe
    public void EventWeChatCall(AppMessage appMessage) {
        if (appMessage != null) {
            if (appMessage.getMessage().equals("微信支付成功")) {
                isPay = true;
                ToastUtil.showToast("支付成功");
                if (chatView != null) {
                    chatView.destory();
                    chatView = null;
                }
            } else if (appMessage.getMessage().equals("微信支付失败")) {
                ToastUtil.showToast("支付失败");
            }

        }
    }

    /**
     * Handles every message the service broadcasts. System messages with send 1 acknowledge one of
     * our messages by msg_id (status 1 on code 200, else 2 with a toast). System messages with
     * send 0 and deal 1 carry order events for the peer or for us. Other messages with code 200
     * from the current peer are shown and echoed back.
     */
    private class IMChatMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            IMChatMessage chatMessage = JSON.parseObject(intent.getStringExtra("message"), IMChatMessage.class);
            Log.d(TAG, "onReceive: getSend="+chatMessage.getSend());
            Log.d(TAG, "onReceive: getDeal="+chatMessage.getDeal());
            Log.d(TAG, "onReceive: getR_price_status="+chatMessage.getR_price_status());


            if (chatMessage.getSystem() == 1) {
                if (chatMessage.getSend() == 1) {
                    if (chatMessage.getCode() == 200) {
                        List<IMChatMessage> list = adapter.getDatas();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getMsg_id().equals(chatMessage.getMsg_id())) {

                                list.get(i).setStatus(1);

                                adapter.reset(i);
                            }
                        }

                    } else {
                        List<IMChatMessage> list = adapter.getDatas();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getMsg_id().equals(chatMessage.getMsg_id())) {
                                list.get(i).setStatus(2);
                                adapter.reset(i);
                            }
                        }
                        ToastUtil.showToast(chatMessage.getMsg());
                    }
                } else {
                    if (chatMessage.getSend() == 0 && chatMessage.getDeal() == 1) {
                        if (chatMessage.getTo_id().equals(mToId)) {
                            // The event for the open chat picks one branch in this order: a new
                            // quote (price status 2), a worker completion request, then an
                            // accepted quote (price status 3). A new quote also removes any
                            // payment banner.
                            if (chatMessage.getR_price_status() == 2) {//有报价时
                                receiveOfferPopu(RMBUtils.DeleteRMBZero("" + chatMessage.getR_price()));
                                //销毁支付订单
                                if (chatView != null) {
                                    chatView.destory();
                                    chatView = null;
                                }
                            } else if (chatMessage.getR_worker_over() == 1) {
                                workerIsFinish();
                            } else if (chatMessage.getR_price_status() == 3) {
                                // The payment banner is created once, only while unpaid, and opens
                                // the payment sheet right away. Tapping the banner reopens the
                                // sheet.
                                if (chatView == null) {
                                    if (!isPay) {
                                        chatView = new ChatView(IMChatActivity.this);
                                        chatView.show();
                                        chatView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                payTypeDialog(RMBUtils.DeleteRMBZero("" + chatMessage.getR_price()));
                                            }
                                        });
                                        payTypeDialog(RMBUtils.DeleteRMBZero("" + chatMessage.getR_price()));
                                    }
                                }
                            }

                        } else if (chatMessage.getTo_id().equals(APP.getInstance().getUser_2().getU_id())) {
                            // Events for the local user asking for repair photos: 1 asks for
                            // photos before the repair and 2 for photos after it.
                            if (chatMessage.getRepair_upload_img() == 1) {
                                //上传维修前照片
                                UploadRepairPhotos("请上传维修前照片");
                            } else if (chatMessage.getRepair_upload_img() == 2) {
                                UploadRepairPhotos("请上传维修后照片");
                            }
                        }
                    }
                }
            } else {
                LogUtils.e(chatMessage);
                if (chatMessage.getCode() == 200) {
                    // Only messages from the current peer are added, marked delivered, signalled
                    // by vibration and echoed back. Messages from other senders are not shown
                    // here.
                    if (chatMessage.getMine_id().equals(mToId)) {
                        chatMessage.setStatus(1);
                        adapter.addAndNotifyItemInserted(chatMessage);
                        VibratorUtil.Vibrate(IMChatActivity.this, pattern, false);
                        scrollToBottom();

                        sendReadMessage(chatMessage);
                        if (chatMessage.getContent().toString().contains("http:")) {
                            if (!chatMessage.getContent().toString().contains(".amr") && !chatMessage.getContent().toString().contains(".mp3")) {
                                ToimageBean.add(chatMessage.getContent().toString());
                            }

                        }
                    }
                    // Any code-200 message whose text contains the payment-success phrase removes
                    // the payment banner, whoever sent it.
                    if (chatMessage.getContent() != null)
                        if (chatMessage.getContent().toString().contains("您已成功支付订单"))
                            if (chatView != null) {
                                chatView.destory();
                                chatView = null;
                            }
                }
            }
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The action string must
     * match the one the sender uses, or no messages arrive.
     */
    private void doRegisterReceiver() {
        chatMessageReceiver = new IMChatMessageReceiver();
        IntentFilter filter = new IntentFilter("com.lordefen.tx.servicecallback.content");
        ContextCompat.registerReceiver(this, chatMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Takes the text after the last "/" and then after the last ".": "/a/b/voice.amr" gives "amr".
     * A name without a dot comes back whole ("/a/b/rec" gives "rec").
     */
    private String getFileExtensio(File file) {
        if (file == null) {
            return "";
        }
        String fileName = file.getPath();
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());// 获取文件名
        return fileName.substring(fileName.lastIndexOf(".") + 1);// 获取文件扩展名
    }

    // 读取文件为字节数组
    private static byte[] getBytes(String file) {
        byte[] buffer = null;
        try {
            File f1 = new File(file);
            FileInputStream fis = new FileInputStream(f1);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /* 表情 选择布局*/
    private void setEmojiData() {

        final List<Emojicon> allEmoji = DisplayRules.getAllByType();
        int total = allEmoji.size();//获取所有表情对象
        int page = (total % ITEM_PAGE_COUNT) == 0 ? (total / ITEM_PAGE_COUNT) : (total / ITEM_PAGE_COUNT + 1);//根据ITEM_PAGE_COUNT获取页数
        final android.widget.GridView[] gridViewList = new android.widget.GridView[page];
        final RadioButton[] pointViews = new RadioButton[page];
        for (int i = 0; i < page; i++) {//下面的view是用来填充viewPage的布局
            int start = ITEM_PAGE_COUNT * i;
            // The last page stops at total, so subList never runs past the end.
            int end = (start + ITEM_PAGE_COUNT) > total ? total : ITEM_PAGE_COUNT * (i + 1);
            final List<Emojicon> itemDatas = allEmoji.subList(start, end);
            android.widget.GridView gridView = new android.widget.GridView(this);
            EmojiAdapter adapter = new EmojiAdapter(itemDatas, this);
            gridView.setNumColumns(6);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(android.widget.GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(2, 0, 2, 0);
            gridView.setBackgroundResource(android.R.color.transparent);
            gridView.setSelector(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setGravity(Gravity.CENTER);
            gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        Emojicon emojicon = itemDatas.get(position);
                        // The delete emoji acts as a backspace in the editor instead of being
                        // inserted.
                        if (DisplayRules.isDeleteEmojicon(emojicon)) {
                            listener.selectedBackSpace(emojicon);
                        } else {
                            listener.selectedEmoji(emojicon);
                        }
                    }

                }
            });
            gridViewList[i] = gridView;
            RadioButton pointView = new RadioButton(this);
            pointView.setBackgroundResource(R.drawable.selector_bg_tip);
            // Each dot is 15 by 15 px with a 10 px left margin. Since the dots are in one
            // RadioGroup, checking one unchecks the others, which lets onPageSelected move the
            // highlight with a single call.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(15, 15);
            lp.leftMargin = 10;
            radioGroup.addView(pointView, lp);

            if (i == 0) {
                pointView.setChecked(true);
            }
            pointViews[i] = pointView;
        }

        final FacePagerAdapter facePagerAdapter = new FacePagerAdapter(gridViewList);
        viewPager.setAdapter(facePagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pointViews[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Callbacks the chat adapter raises for taps on message parts; getOnChatItemClickListener
     * supplies the implementation.
     */
    public interface OnChatItemClickListener {
        void onFaceClick(int position);

        void onAudioClick(int position, IMChatMessage bean, View view);

        void onVideo(int position, IMChatMessage chatMessage, View imgPhoto);

        void onTextClick(int position);

        void onPhotoClick(int position, IMChatMessage bean, ImageView imgPhoto);

        void onHeadimgClick(boolean isMine, IMChatMessage bean);
    }

    /**
     * Serves a fixed array of prebuilt emoji grids. Pages are added to and removed from the pager
     * by index instead of being recreated, and a page matches its object by identity.
     */
    public class FacePagerAdapter extends PagerAdapter {

        private final android.widget.GridView[] gridViewList;

        public FacePagerAdapter(android.widget.GridView[] gridViewList) {
            this.gridViewList = gridViewList;
        }

        @Override
        public int getCount() {
            return gridViewList.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(gridViewList[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gridViewList[position]);
            return gridViewList[position];
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }


    /**
     * Bottom sheet with gift grids of pageSize items each. A tap maps to the full list as position
     * + curIndex * pageSize, so position 3 on page 1 is gift 13.
     */
    private void RewardDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.reward_dialog, null);
        Dialog mDialog = new Dialog(this, R.style.commonDialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim); //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = HomePageActivity.width1;
        lp.height = (int) (HomePageActivity.height1 * 0.5);
        lp.dimAmount = 0.0f; //去背景遮罩
        window.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        ImageView iv_canl = view.findViewById(R.id.iv_canl);
        iv_canl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mPager = (ViewPager) view.findViewById(R.id.viewPager);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
        initDatas();
        LayoutInflater inflater = LayoutInflater.from(this);
        //总页数=总数/每页数量，并取整
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            //      每个页面都是inflate出一个新实例
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, null);
            gridView.setAdapter(new GridViewAdapter(this, mDatas, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //第几个GridView中的position
                    int pos = position + curIndex * pageSize;
                    ToastUtil.show(IMChatActivity.this, mDatas.get(pos).getName());
                }
            });

        }
        //设置适配器
        mPager.setAdapter(new ViewPagerAdapter(mPagerList));
        mDialog.show();
    }

    /**
     * Adds one dot per gift page and highlights the first. On a page change it moves the highlight
     * and records the page in curIndex, which the gift tap handler uses to offset positions.
     */
    private void setOvalLayout() {
        for (int i = 0; i < pageCount; i++) {
            ll_dot.addView(inflater.inflate(R.layout.dot, null));
        }
        //  默认显示第一页
        ll_dot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //取消圆点选中
                ll_dot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                //圆点选中
                ll_dot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Builds one gift per title. The icon is looked up by the name ic_category_ plus the index,
     * and getIdentifier returns 0 when no such image exists.
     */
    private void initDatas() {
        mDatas = new ArrayList<Model>();
        for (int i = 0; i < titles.length; i++) {
            String name = titles[i];
            int icon = getResources().getIdentifier("ic_category_" + i, "mipmap", getPackageName());
            mDatas.add(new Model(name, icon));
        }
    }

    /**
     * Sheet for choosing media. The image option needs the camera permission and opens the picker;
     * the video option needs both the microphone and camera permissions. A denial does nothing.
     */
    private void photographDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photograph, null);
        Dialog mDialog = new Dialog(this, R.style.commonDialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim); //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = HomePageActivity.width1;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        LinearLayout ll_xc = (LinearLayout) view.findViewById(R.id.ll_xc);
        LinearLayout ll_pzlz = (LinearLayout) view.findViewById(R.id.ll_pzlz);
        LinearLayout ll_qx = (LinearLayout) view.findViewById(R.id.ll_qx);
        ll_xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            chooseImage();
                        }
                    }
                });

            }
        });
        ll_pzlz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            chooseVideo();
                        }
                    }
                });

            }
        });
        ll_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Opens the video capture with cropping on. The result returns under
     * REQUEST_CODE_CHOOSE_VIDEO.
     */
    private void chooseVideo() {
        Matisse.from(this)
                .jumpCapture(CaptureMode.Video)
                .isCrop(true)
                .forResult(REQUEST_CODE_CHOOSE_VIDEO);
    }

    /**
     * Image picker allowing up to 9 images, in-picker capture and the original-size option. The
     * result returns under REQUEST_CODE_CHOOSE_IMAGE.
     */
    private void chooseImage() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .capture(true, CaptureMode.Image)
                .theme(R.style.Matisse_Dracula)
                .originalEnable(true)
                .maxSelectable(9)
                .forResult(REQUEST_CODE_CHOOSE_IMAGE);

    }


}
