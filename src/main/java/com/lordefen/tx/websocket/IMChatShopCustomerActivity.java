/*
 * Runs a one-to-one chat screen between the signed-in user and a shop contact, picked by the
 * shop_id, to_id, name and tohead intent extras. It loads history pages from the shared distribute
 * endpoint. After the first page it binds JWebSocketShopCustomerClientService and registers
 * IMChatMessageReceiver, so outgoing messages go out on the service's socket client and incoming
 * ones come back as local broadcasts that update the IMChaShopCustomerAdapter list. Each sent
 * message is shown at once with status 3 and matched back by msg_id when an acknowledgement
 * arrives. Payment requests, transfers and order actions run through dialogs that post to the same
 * endpoint; WeChat and Alipay results return through EventBus and mHandler.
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
import com.effective.android.panel.view.EmptyView;
import com.effective.android.panel.view.PanelContainer;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.PanelView;
import com.effective.android.panel.view.content.ContentLinearContainer;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.CallBack.JsonCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.EvaluateToWorkerActivity;
import com.lordefen.tx.activity.HomePageActivity;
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
import com.lordefen.tx.bean.IMChatPayBean;
import com.lordefen.tx.bean.PayBean;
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
import com.lordefen.tx.utils.AndroidUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.MediaFile;
import com.lordefen.tx.utils.PayResult;
import com.lordefen.tx.utils.RC4Utils;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * State is filled in over time: lf_id, telephone and last_page stay at their defaults until the
 * first history response arrives, and the socket fields stay null until the service binding
 * completes, so messages built before then carry lf_id 0 and cannot be sent.
 */
public class IMChatShopCustomerActivity extends BaseActivity {

    /**
     * Hidden at start; selectData shows it with the server's message text when that text is not
     * empty.
     */
    private TextView tv_offer_Tips;
    /**
     * Collapsed to text size 0 when the keyboard hides while isshow is true, and whenever the
     * panel helper reports no panel open.
     */
    private TextView tv_zw;
    private ImageView iv_mo;
    /**
     * Built by initPopWindow, which must run after iv_mo is found because the popup anchors to it;
     * iv_mo's click shows it.
     */
    private AttachPopupView attachPopupView;
    /**
     * The what value mHandler matches to recognise an Alipay result posted from the payment
     * thread.
     */
    private static final int SDK_PAY_FLAG = 100;
    /**
     * onActivityResult acts on REQUEST_CODE_CHOOSE_ALL; chooseVideo and chooseImage start Matisse
     * with the other two codes.
     */
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 12;
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 13;
    private static final int REQUEST_CODE_CHOOSE_ALL = 14;

    private RadioGroup radioGroup;
    /**
     * The current payment-password dialog; showEditPayPwdDialog replaces it each time, and the
     * keyboard-hide listener in initView dismisses it.
     */
    private Dialog walletDialog;

    /**
     * Copied from the service when the binding connects and null before that;
     * sendMessageOneKilomites checks this reference's open state before every send.
     */
    private JWebSocketClient client;
    /**
     * Set in onServiceConnected; each lifecycle callback pushes mToId, lf_id and shop_id to it
     * when it is not null.
     */
    private JWebSocketShopCustomerClientService jWebSClientService;
    private IMChaShopCustomerAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private SmartRefreshLayout refreshLayout;
    private ChatRecyclerView recyclerView;

    private LimFriendInfo friendInfo;
    private IMFriendInfo imOppositePerson;

    private ContentLinearContainer contentView;
    private EmptyView emptyView;
    private PanelView panelEmotion;
    private PanelSwitchLayout panelSwitchLayout;
    /**
     * Created once in onStart. setScrollTrue and the list's reset-panel hook use it without a null
     * check, so they rely on onStart having run first.
     */
    private PanelSwitchHelper mHelper;
    private PanelContainer mPanelContainer;
    private PanelView mPanelAddition;

    private IMChatPanelAdapter panelAdapter;
    private RecyclerView panelRecyclerView;
    /**
     * Conversation id returned by goods/conversation. It is stamped on every outgoing message, and
     * the receiver drops incoming messages whose lim_lf_id differs from it.
     */
    private int lf_id;
    /**
     * lim_id of the payment request being paid, taken in payTypeDialog and sent back by
     * payCallBackMessage.
     */
    private int lim_id_type6;//交易订单的id
    private IMChatKeyboard chatBox;
    private TextView name;
    private String fromName;
    private String shop_id;
    /**
     * The "phone" value from the history response; phoneDialog opens the dialer only when it is
     * not empty.
     */
    private String telephone;
    private String order_path;
    private ChatView chatView;
    private ImageWatcherHelper iwHelper;
    private RxPermissions rxPermissions;
    /*表情*/
    private ViewPager viewPager;

    private RelativeLayout rlFinish;
    /**
     * Peer user id from the to_id extra; used as lim_to_id on every message and as lf_two_id when
     * loading history.
     */
    private String mToId;
    /**
     * Anchor that offerPopu measures to place the amount popup just above it.
     */
    private View viewB;
    private PopupWindow offerPopWindow;
    /*报价通知*/
    private PopupWindow receiveofferPopWindow;

    /**
     * Closed from onActivityResult when OrderPhotoActivity returns result code 100 for request
     * 1001.
     */
    private PopupWindow UploadRepairPhotosWindow;
    /**
     * Chooses which flow a payment result finishes: true sends a transfer message, false marks a
     * payment request as paid. payTypeDialogTransferRemark sets it true, payTypeDialog sets it
     * false, and the password dialog, mHandler and EventWeChatCall read it.
     */
    private boolean isTransfer;
    /**
     * Side of the bubble held in animView, so a later reset restores the matching left or right
     * idle drawable.
     */
    private boolean isLeft;
    private AudioRecorderButton btVoice;
    /**
     * The voice bubble whose animation is running; null when none is.
     */
    private View animView;
    /**
     * Adapter row of the clip now playing, or -1. Tapping the same row again stops playback
     * instead of restarting it.
     */
    private int audioPosition = -1;
    private boolean isPay = false;//是否已支付
    /**
     * True between onServiceConnected and either onServiceDisconnected or the unbind in onDestroy;
     * onDestroy unbinds only while it is true.
     */
    private boolean mBound = false;
    private IMChatMessageReceiver chatMessageReceiver;

    /**
     * Panel labels for a user who is not the shop owner. setPanelClick maps each label to a
     * clickMenu index by exact string match, so a label missing from that switch does nothing.
     */
    private String[] itemNameService = {"拍摄", "电话", "转账"};
    /**
     * Paired with itemNameService by index; getPanelData loops over the names' length, so this
     * array must be at least as long.
     */
    private final int[] itemIconsService = {
            R.mipmap.chat_patting,
            R.mipmap.chat_phone,
            R.mipmap.chat_offer
    };
    private static String[] itemNameUser = {"拍摄", "打赏", "查看订单", "取消订单", "完成订单", "电话"};
    private static final int[] itemIconsUser = {
            R.mipmap.chat_patting,
            R.mipmap.chat_patting_sahn,
            R.mipmap.see_order,
            R.mipmap.cancel_order,
            R.mipmap.finish_order,
            R.mipmap.chat_phone};
    /**
     * Panel labels used when the current user's id equals the shop's owner id (see initPanel);
     * paired by index with itemIconsWorker.
     */
    private static String[] itemNameWorker = {"拍摄", "收款", "转账"};
    private static final int[] itemIconsWorker = {
            R.mipmap.chat_patting,
            R.mipmap.chat_offer,
            R.mipmap.chat_offer
    };

    /**
     * On connect it caches the service and its client and pushes the current conversation ids.
     * bindService is called only after the first history page has set lf_id, so the ids pushed
     * here are the loaded ones.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the binder class of JWebSocketShopCustomerClientService, the
            // service bindService names.
            JWebSocketShopCustomerClientService.JWebSocketClientBinder binder = (JWebSocketShopCustomerClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            client = jWebSClientService.client;
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
            // Set last, so a send cannot pass the mBound check before client has been filled in.
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing mBound stops further sends; the client field itself is kept.
            mBound = false;
        }
    };

    /**
     * Shared by chatBox, the emoji grids and clickMenu, so keyboard input, emoji taps and panel
     * taps all funnel through these four methods.
     */
    private OnOperationListener listener = new OnOperationListener() {
        @Override
        public void send(String content) {
            Loger.e("content", content);
            // Content travels as Base64 of the text's bytes; Base64.DEFAULT adds line breaks, and
            // the click handlers decode with the same flag.
            String contentBase64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
            // Id is the user id, an underscore and the clock in milliseconds, e.g. user 42 at 1000
            // ms gives "42_1000". Two sends in the same millisecond share an id, and a success
            // acknowledgement then marks only the first matching row.
            String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
            long time = new Date().getTime();
            IMSonIMMessageSendBean imSonIMMessageSendBean = new IMSonIMMessageSendBean();
            // heart 2 is the value the receiver treats as an incoming chat message, and lim_type 1
            // below is the type this path uses for text.
            imSonIMMessageSendBean.setHeart(2);
            imSonIMMessageSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
            imSonIMMessageSendBean.setLim_to_id(mToId);
            imSonIMMessageSendBean.setLim_lf_id(lf_id);
            imSonIMMessageSendBean.setLim_content(contentBase64);
            imSonIMMessageSendBean.setLim_type(1);
            imSonIMMessageSendBean.setMsg_id(msg_id);

            imSonIMMessageSendBean.setLim_shop_id(shop_id);
            imSonIMMessageSendBean.setLim_ctime(time);
            imSonIMMessageSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
            imSonIMMessageSendBean.setTwo_img(toHeadPath);

            // The local row is added whether or not the socket send went out; it stays at status 3
            // until an acknowledgement with this msg_id arrives.
            sendMessageOneKilomites(imSonIMMessageSendBean);

            IMGrandsonSendIMMessage imGrandsonSendIMMessage = new IMGrandsonSendIMMessage();
            imGrandsonSendIMMessage.setMsg_id(msg_id);
            imGrandsonSendIMMessage.setLim_content(contentBase64);
            imGrandsonSendIMMessage.setLim_type(1);
            // Status 3 marks a row waiting for acknowledgement; the receiver changes it to 1 on
            // success or 2 on failure.
            imGrandsonSendIMMessage.setStatus(3);
            imGrandsonSendIMMessage.setLim_one_id(APP.getInstance().getUser_2().getU_id());
            imGrandsonSendIMMessage.setLim_to_id(mToId);
            imGrandsonSendIMMessage.setLim_ctime(time);
            imGrandsonSendIMMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
            imGrandsonSendIMMessage.setTwo_img(toHeadPath);

            imGrandsonSendIMMessage.setLim_lf_id(lf_id);
            upAdapter(imGrandsonSendIMMessage);
        }

        @Override
        public void selectedEmoji(Emojicon emojicon) {
            chatBox.getEditTextBox().append(emojicon.getValue());
        }

        @Override
        public void selectedBackSpace(Emojicon emojicon) {
            // DisplayRules.backspace removes the last character or emoji from the input box.
            DisplayRules.backspace(chatBox.getEditTextBox());
        }

        @Override
        public void selectedFunction(int index) {
            switch (index) {
                case 1: // 相册
                    // Camera permission is asked first; a refusal delivers false and nothing
                    // further happens.
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) { // 在android 6.0之前会默认返回true
                                        // 已经获取权限
                                        imagePhoto(1, false);
                                    }
                                }
                            });
                    break;
                case 2: // 拍摄
                    // RxPermissions emits true only when every listed permission is granted.
                    // chooseAll(9) then allows up to nine images and one video, returned to
                    // onActivityResult under REQUEST_CODE_CHOOSE_ALL.
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) { // 在android 6.0之前会默认返回true
                                        // 已经获取权限
                                        chooseAll(9);
                                    }
                                }
                            });
                    break;
                case 3: // 预留
                    ToastUtil.showWaitfor();
                    break;
                case 4: //电话
                    phoneDialog("您确定要拨打电话给客服吗?");
                    break;
                case 5://收款
                    offerPopu();
                    break;
                case 6: //取消订单
                    cancelOrderDialog();
                    break;
                case 7:  // 完成订单
                    finishOrderDialog();
                    break;
                case 8://    查看订单
                    Intent intent2 = new Intent(IMChatShopCustomerActivity.this, InvoiceDetailsActivity.class);
                    // The order id goes across as a string built from the friend info's relation
                    // id.
                    intent2.putExtra("r_id", "" + friendInfo.getLf_relation_r_id());
                    intent2.putExtra("com", "im");
                    startActivity(intent2);
                    break;
                case 9://    补差价
                    ToastUtil.showWaitfor();
                    break;
                case 10:// 转账
                    payTypeDialogTransferRemark();
                    break;
            }
        }
    };

    /**
     * Receives the JSON the socket service broadcasts under the "message" extra; its heart field
     * selects acknowledgement handling, a new chat message or a payment notice.
     */
    private class IMChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any parse failure, or a missing heart or code field unboxed to int, lands in the
            // catch below, so a malformed broadcast is dropped without touching the list.
            try {
                String messageErJie = intent.getStringExtra("message");
                JSONObject jsonObject = JSONObject.parseObject(messageErJie);
                int heart = jsonObject.getInteger("heart");
                // heart 3 is an acknowledgement for a message this activity sent; it carries code
                // and msg_id.
                if (heart == 3) {
                    if (jsonObject.getInteger("code") == 200) {
                        List<IMGrandsonSendIMMessage> datas = adapter.getDatas();
                        for (int i = 0; i < datas.size(); i++) {
                            // Searches the whole list for the acknowledged msg_id and stops at the
                            // first match, which moves from status 3 to 1.
                            if (!TextUtils.isEmpty(datas.get(i).getMsg_id()) && datas.get(i).getMsg_id().equals(jsonObject.get("msg_id"))) {
                                datas.get(i).setStatus(1);
                                adapter.reset(i);
                                // Types below 5 are those built by the text, image, video and
                                // voice send paths; only they trigger the conversation check,
                                // which itself posts only while isConversation is true.
                                if (datas.get(i).getLim_type() < 5) {
                                    checkNoticeOpsiteConversition();
                                }
                                break;
                            }
                        }
                    } else {
                        // A failed acknowledgement marks every row with that msg_id as status 2
                        // (no break) and then asks the user to retry.
                        List<IMGrandsonSendIMMessage> datas = adapter.getDatas();
                        for (int i = 0; i < datas.size(); i++) {
                            if (!TextUtils.isEmpty(datas.get(i).getMsg_id()) && datas.get(i).getMsg_id().equals(jsonObject.get("msg_id"))) {
                                datas.get(i).setStatus(2);
                                adapter.reset(i);
                            }
                        }
                        ToastUtil.showToast("发送失败请重新尝试");
                    }
                } else if (jsonObject.getInteger("heart") == 2) {
                    IMGrandsonSendIMMessage imGrandsonSendIMMessage = JSON.parseObject(messageErJie, IMGrandsonSendIMMessage.class);
                    // Rows for another conversation are ignored here; a matching message is shown
                    // as delivered and followed by a vibration and a scroll to the end.
                    if (imGrandsonSendIMMessage.getLim_lf_id() == lf_id) {
                        imGrandsonSendIMMessage.setStatus(1);
                        adapter.addAndNotifyItemInserted(imGrandsonSendIMMessage);
                        VibratorUtil.Vibrate(IMChatShopCustomerActivity.this, pattern, false);   //震动方式
                        scrollToBottom();
                    }
                } else if (jsonObject.getInteger("heart") == 4) {
                    IMGrandsonSendIMMessage imGrandsonSendIMMessage = JSON.parseObject(messageErJie, IMGrandsonSendIMMessage.class);
                    if (imGrandsonSendIMMessage.getLim_lf_id() == lf_id) {
                        adapter.refreshPayItem(imGrandsonSendIMMessage.getMsg_id());
                        VibratorUtil.Vibrate(IMChatShopCustomerActivity.this, pattern, false);   //震动方式
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The payment request row the user chose to pay, set in onConfirmClick. upPayType returns
     * early while it is null, and payCallBackMessage reads it directly.
     */
    private IMGrandsonSendIMMessage recordPayMessage;
    /**
     * Built when the transfer dialog passes validation; upPayTypeTransferRemark refuses to run
     * while it is null and transerSucceedMessage reads its amount, note and time.
     */
    private IMGrandsonSendIMPayBean recordTransfer;//记录转账信息
    /**
     * Adapter index of that row at tap time; updatePayItem trusts it still points at the same row.
     */
    private int payPosition;
    /**
     * Passed to VibratorUtil.Vibrate for every incoming chat message and payment notice.
     */
    private long[] pattern = {0, 300, 150, 300};

    /**
     * Sends only when the service is bound and the client reports open and not closed. Otherwise
     * nothing is queued: the state is logged and the user sees a retry toast.
     */
    private void sendMessageOneKilomites(IMSonIMMessageSendBean imSonIMMessageSendBean) {
        if (mBound && client != null && client.isOpen() && !client.isClosed()) {
            client.send(JSON.toJSON(imSonIMMessageSendBean).toString());
            return;
        }
        if (client != null) {
            LogUtils.d("IMChatOne", " flag:" + client.isOpen());
            LogUtils.d("IMChatOne", " flagtwo:" + client.isClosed());
        }
        ToastUtil.showToast("发送失败请重新尝试");
    }

    /**
     * Same connection check as sendMessageOneKilomites, but it fails silently and logs the message
     * either way.
     */
    private void sendReadMessage(IMGrandsonSendIMMessage imGrandsonSendIMMessage) {
        if (mBound && client != null && client.isOpen() && !client.isClosed()) {
            client.send(JSON.toJSONString(imGrandsonSendIMMessage));
        }
        LogUtils.e(JSON.toJSON(imGrandsonSendIMMessage).toString());
    }

    /**
     * Appends to the adapter's own list and hands that list back, then lets the content scroll
     * past the panel and jumps to the new last row.
     */
    private void upAdapter(IMGrandsonSendIMMessage data) {
        List<IMGrandsonSendIMMessage> datas = adapter.getDatas();
        datas.add(data);
        adapter.addData(datas, 1);
        setScrollTrue();
        scrollToBottom();
    }

    /**
     * lim_type 6 is the paid state that onConfirmClick answers with a toast instead of opening
     * payment.
     */
    private void updatePayItem() {
        adapter.getDatas().get(payPosition).setLim_type(6);
        adapter.refreshItem(payPosition);
    }

    /**
     * Returns an empty IMSendBean whose data already holds mine and to beans, so callers can fill
     * fields without null checks.
     */
    private IMSendBean getSendBean() {
        IMSendBean imSendBean = new IMSendBean();
        IMSendBean.DataBean dataBean = new IMSendBean.DataBean();
        IMSendBean.DataBean.MineBean mineBean = new IMSendBean.DataBean.MineBean();
        IMSendBean.DataBean.ToBean toBean = new IMSendBean.DataBean.ToBean();
        dataBean.setMine(mineBean);
        dataBean.setTo(toBean);
        imSendBean.setData(dataBean);
        return imSendBean;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so WeChat payment results posted on EventBus reach
        // EventWeChatCall; onDestroy unregisters.
        EventBus.getDefault().register(this);
        APP.isFriendIM = false;
        // isConversation starts true so the first acknowledged message triggers
        // checkNoticeOpsiteConversition.
        isConversation = true;
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.activity_imchat);
        initView();
        dispatchTouch = false;
    }

    /**
     * 判断报价是否有信息
     */
    private void selectData() {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("r_id", friendInfo.getLf_relation_r_id());
        // The endpoint takes a JSON array of named calls; the response's data holds one
        // CallBackBean per call, each with its own result.
        list.add(new ApiName("repair/getrepairlaymsg", hashMap));
        String json = JSON.toJSON(list).toString();
        LogUtils.e(json);
        // Every request in this class follows this shape: a sign from ToolUtil.getSign, and param
        // built by URL-encoding the JSON and passing it through RC4Utils.encry_RC4_string.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean rootBean = response.body();
                        // requestCode gates the envelope; each entry's own result is then checked
                        // with callBackCode and skipped when it fails.
                        if (requestCode(rootBean)) {
                            List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result)) {
                                    continue;
                                }
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                if (!jsonObject.getString("msg").equals("")) {
                                    tv_offer_Tips.setText(jsonObject.getString("msg"));
                                    tv_offer_Tips.setVisibility(View.VISIBLE);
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
     * BIND_AUTO_CREATE starts the service if it is not running; the connection reports back
     * through serviceConnection, and onDestroy both unbinds and stops it.
     */
    private void bindService() {
        Intent intent = new Intent(IMChatShopCustomerActivity.this, JWebSocketShopCustomerClientService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs from onCreate and again from onNewIntent. Order matters: iv_mo exists before
     * initPopWindow anchors to it, radioGroup and viewPager before setEmojiData, and the adapter
     * before getData's response fills it.
     */
    private void initView() {
        tv_offer_Tips = (TextView) findViewById(R.id.tv_offer_Tips);
        tv_zw = (TextView) findViewById(R.id.tv_zw);
        iv_mo = (ImageView) findViewById(R.id.iv_mo);
        iv_mo.setVisibility(View.VISIBLE);
        iv_mo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachPopupView.show();
            }
        });
        viewB = findViewById(R.id.view_b);
        recyclerView = (ChatRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        chatBox = (IMChatKeyboard) findViewById(R.id.chat_box);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.name);
        panelEmotion = (PanelView) findViewById(R.id.panel_emotion);
        mPanelContainer = (PanelContainer) findViewById(R.id.panel_container);
        panelSwitchLayout = (PanelSwitchLayout) findViewById(R.id.panel_switch_layout);
        mPanelAddition = (PanelView) findViewById(R.id.panel_addition);

        // Missing extras come back null; getData then sends null shop_id or lf_two_id values.
        shop_id = getIntent().getStringExtra("shop_id");
        mToId = getIntent().getStringExtra("to_id");
        fromName = getIntent().getStringExtra("name");
        // Peer avatar path, copied onto each outgoing message as two_img.
        toHeadPath = getIntent().getStringExtra("tohead");
        name.setText(fromName);

        rxPermissions = new RxPermissions(this);
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());

        // These are looked up inside mPanelContainer because the panel grid uses the same
        // R.id.recyclerView id as the chat list; an activity-wide lookup would find the chat list
        // instead.
        viewPager = (ViewPager) mPanelContainer.findViewById(R.id.frag_pager_face);
        radioGroup = (RadioGroup) mPanelContainer.findViewById(R.id.frag_point);
        panelRecyclerView = (RecyclerView) mPanelContainer.findViewById(R.id.recyclerView);
        // Panel actions are laid out four per row.
        panelRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));


        initPopWindow();
        initAdapter();
        // true makes the first successful response bind the service, register the receiver and
        // scroll to the bottom; paging calls pass false.
        getData(true);

        setEmojiData();
        chatBox.setOnOperationListener(listener);
        chatBox.setActivity(this, rxPermissions);

        btVoice = chatBox.getBtVoice();
        setVoiceClick();
        // keyBoardHide collapses tv_zw only while isshow is true and closes any open password
        // dialog, since that dialog depends on the keyboard.
        SoftKeyBoardListener.setListener(IMChatShopCustomerActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                recyclerView.getHeight();
            }

            @Override
            public void keyBoardHide(int height) {
                if (isshow) {
                    tv_zw.setTextSize(0f);
                }
                if (walletDialog != null)
                    walletDialog.dismiss();
            }
        });
        // Cleared so a conversation reopened through onNewIntent fetches the peer's info again.
        imOppositePerson = null;
    }

    /**
     * Called on every history response. The current user's id is compared as a string with the
     * shop owner id, e.g. "7" and "7" give the itemNameWorker panel, any other id the
     * itemNameService panel.
     */
    private void initPanel(String shop_u_id) {
        boolean mine = APP.getInstance().getUser_2().getU_id().equals(shop_u_id);
        panelAdapter = new IMChatPanelAdapter(R.layout.imchat_pannel_adapter, getPanelData(mine));
        panelRecyclerView.setAdapter(panelAdapter);
        setPanelClick();
    }

    /**
     * A one-item attach menu on iv_mo, with no shadow and touches passed through; choosing
     * position 0 clears the conversation history.
     */
    private void initPopWindow() {
        attachPopupView = 
                new XPopup.Builder(mContext)
                        .hasShadowBg(false) // 去掉半透明背景
                        .isClickThrough(true)
                        .atView(iv_mo)
                        .asAttachList(new String[]{"清除记录"},
                                new int[]{R.drawable.message},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        if (position == 0) {
                                            clearHistoryRecords();
                                        }
                                    }
                                }, 0, 0, Gravity.LEFT);

    }

    /**
     * Replaces the adapter's list with an empty one; no request is made here.
     */
    private void clearData() {
        adapter.upData(new ArrayList<>());
    }

    /**
     * Posts goods/delconversation for lf_id; on a 200 result the local list is emptied and outside
     * scrolling turned off, as for a short list.
     */
    private void clearHistoryRecords() {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("lim_lf_id", lf_id);
        list.add(new ApiName("goods/delconversation", hashMap));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean rootBean = response.body();
                        if (requestCode(rootBean)) {
                            List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result))
                                    continue;
                                if (result.getCode() == 200) {
                                    clearData();
                                    setScrollFalse();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 设置语音点击回调和取消
     */
    private void setVoiceClick() {
        // When a recording ends the file is uploaded first, and the message is built only from the
        // upload's result string.
        btVoice.set0nAudioFinishRecorderListener(new AudioRecorderButton.onAudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {

                // msg_id is taken when recording ends, while lim_ctime is taken after the upload
                // finishes, so the two timestamps can differ.
                String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
                uploadFile(filePath, new UploadFileListenner() {
                    // A failed upload adds no row; uploadFile has already shown the error toast.
                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onSuccess(String object) {
                        // The uploaded resource's returned string is Base64-encoded as the
                        // content; lim_type 4 marks a voice message, which onAudioClick decodes
                        // and plays.
                        String contentBase64 = Base64.encodeToString(object.getBytes(), Base64.DEFAULT);
                        long time = new Date().getTime();
                        IMSonIMMessageSendBean imSonIMMessageSendBean = new IMSonIMMessageSendBean();
                        imSonIMMessageSendBean.setHeart(2);
                        imSonIMMessageSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                        imSonIMMessageSendBean.setLim_to_id(mToId);
                        imSonIMMessageSendBean.setLim_lf_id(lf_id);
                        imSonIMMessageSendBean.setLim_content(contentBase64);
                        imSonIMMessageSendBean.setLim_type(4);
                        imSonIMMessageSendBean.setMsg_id(msg_id);

                        imSonIMMessageSendBean.setLim_shop_id(shop_id);
                        imSonIMMessageSendBean.setLim_ctime(time);
                        imSonIMMessageSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                        imSonIMMessageSendBean.setTwo_img(toHeadPath);
                        sendMessageOneKilomites(imSonIMMessageSendBean);

                        IMGrandsonSendIMMessage imGrandsonSendIMMessage = new IMGrandsonSendIMMessage();
                        imGrandsonSendIMMessage.setMsg_id(msg_id);
                        imGrandsonSendIMMessage.setLim_content(contentBase64);
                        imGrandsonSendIMMessage.setLim_type(4);
                        imGrandsonSendIMMessage.setStatus(3);
                        imGrandsonSendIMMessage.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                        imGrandsonSendIMMessage.setLim_to_id(mToId);
                        imGrandsonSendIMMessage.setLim_ctime(time);
                        imGrandsonSendIMMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                        imGrandsonSendIMMessage.setTwo_img(toHeadPath);
                        imGrandsonSendIMMessage.setLim_lf_id(lf_id);
                        upAdapter(imGrandsonSendIMMessage);
                    }
                });

            }
        });
        // Tapping the record button resets the playing bubble's drawable to its idle frame and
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
     * 面板点击
     */
    private void setPanelClick() {
        // Panel labels are matched as strings to clickMenu indexes, e.g. "转账" gives 10, which
        // opens the transfer dialog; a label with no case does nothing.
        panelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IMChatPanelItem imChatPanelItem = panelAdapter.getData().get(position);
                switch (imChatPanelItem.getItem()) {
                    case "拍摄":
                        clickMenu(2);
                        break;
                    case "相册":
                        clickMenu(1);
                        break;
                    case "电话":
                        clickMenu(4);
                        break;
                    case "打赏":
                        clickMenu(3);
                        break;
                    case "取消订单":
                        clickMenu(6);
                        break;
                    case "完成订单":
                        clickMenu(7);
                        break;
                    case "收款":
                        clickMenu(5);
                        break;
                    case "补差价":
                        clickMenu(9);
                        break;
                    case "查看订单":
                        clickMenu(8);
                        break;
                    case "转账":
                        clickMenu(10);
                        break;
                }
            }
        });
    }

    /**
     * true picks the owner's action set, false the other party's; item i pairs name i with icon i.
     */
    private List<IMChatPanelItem> getPanelData(boolean type) {
        List<IMChatPanelItem> result = new ArrayList<>();
        if (type) {
            for (int i = 0; i < itemNameWorker.length; i++) {
                result.add(new IMChatPanelItem(itemNameWorker[i], itemIconsWorker[i]));
            }
        } else {
            for (int i = 0; i < itemNameService.length; i++) {
                result.add(new IMChatPanelItem(itemNameService[i], itemIconsService[i]));
            }
        }

        return result;
    }

    private void initAdapter() {
        // Pull to refresh asks for the next page while page is below last_page, e.g. page 1 of 3
        // becomes page 2 through getData(false). Otherwise, including before the first response
        // when last_page is still 0, it just ends the refresh.
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (page < last_page) {
                    page++;
                    getData(false);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
        adapter = new IMChaShopCustomerAdapter(IMChatShopCustomerActivity.this, new ArrayList<IMGrandsonSendIMMessage>(), getOnChatItemClickListener());
        linearLayoutManager = new LinearLayoutManager(IMChatShopCustomerActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // A touch on the chat list asks the panel helper to close an open panel or keyboard.
        recyclerView.setResetPanel(new ChatRecyclerView.ResetPanel() {
            @Override
            public void resetPanel() {
                mHelper.hookSystemBackByPanelSwitcher();
            }
        });
    }


    /**
     * Scrolls twice: once after the next layout pass, and again 500 ms later, landing on the last
     * row again after any resize that finishes within that time.
     */
    private void scrollToBottom() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                linearLayoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }, 500);
    }


    /**
     * Compares the sender id with the signed-in user's id by String.equals; a null sender id
     * counts as not mine.
     */
    private boolean isMine(IMGrandsonSendIMMessage imGrandsonSendIMMessage) {
        boolean b = APP.getInstance().getUser_2().getU_id().equals(imGrandsonSendIMMessage.getLim_one_id());
        if (b)
            return true;
        else
            return false;
    }

    /**
     * 聊天item点击
     */
    private OnChatItemClickListener getOnChatItemClickListener() {
        // Handlers the adapter calls for taps on message parts; face and text taps do nothing.
        return new OnChatItemClickListener() {
            @Override
            public void onFaceClick(int position) {

            }

            @Override
            public void onTextClick(int position) {

            }

            @Override
            public void onPhotoClick(int position, IMGrandsonSendIMMessage imGrandsonSendIMMessage, ImageView imageView) {
                // Image content is a Base64-encoded URL; it is decoded and opened as a one-image
                // browse starting at index 0.
                byte[] decode = Base64.decode(imGrandsonSendIMMessage.getLim_content(), Base64.DEFAULT);
                List<Object> imageUrlList = new ArrayList<>();
                imageUrlList.add(new String(decode));
                startImageBrowse(imageUrlList, 0);
            }

            @Override
            public void onAudioClick(int position, IMGrandsonSendIMMessage imGrandsonSendIMMessage, View imageView) {
                // Tapping the playing row stops it and restores its idle drawable. Any other row
                // resets the previous bubble, starts the new bubble's animation and plays its
                // decoded URL, e.g. tap row 3 then row 3 again: audioPosition goes 3 then back to
                // -1.
                if (audioPosition == position) {
                    ExoPlayerManager.closeMedia();
                    audioPosition = -1;
                    if (animView != null) {
                        if (isMine(imGrandsonSendIMMessage))
                            animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                        else
                            animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                    }
                } else {
                    audioPosition = position;
                    if (animView != null) {
                        if (isLeft) {
                            animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                        } else {
                            animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                        }
                        animView = null;
                    }
                    animView = imageView;

                    if (isMine(imGrandsonSendIMMessage)) {
                        // isLeft records which side this bubble is on so the next reset picks the
                        // right idle drawable.
                        isLeft = false;
                        imageView.setBackgroundResource(R.drawable.recorder_right_anim);
                        ((AnimationDrawable) imageView.getBackground()).start();
                    } else {
                        isLeft = true;
                        imageView.setBackgroundResource(R.drawable.recorder_lift_anim);
                        ((AnimationDrawable) imageView.getBackground()).start();
                    }
                    byte[] decode = Base64.decode(imGrandsonSendIMMessage.getLim_content(), Base64.DEFAULT);
                    ExoPlayerManager.playSound(new String(decode), new Player.EventListener() {

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // Playback end clears audioPosition and puts the bubble back on its
                            // idle frame.
                            if (playbackState == Player.STATE_ENDED) {
                                audioPosition = -1;
                                if (isMine(imGrandsonSendIMMessage))
                                    animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                                else
                                    animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            // On a player error the player is released and the bubble reset;
                            // audioPosition keeps the row, so the next tap on it runs the stop
                            // branch.
                            ExoPlayerManager.release();
                            if (isMine(imGrandsonSendIMMessage))
                                animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                            else
                                animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                        }
                    });
                }
            }

            @Override
            public void onVideo(int position, IMGrandsonSendIMMessage imGrandsonSendIMMessage, View imageView) {
                // The video URL is decoded, its MIME type guessed from the file extension, and the
                // URL handed to any app that can view it; with no such app a toast is shown.
                byte[] decode = Base64.decode(imGrandsonSendIMMessage.getLim_content(), Base64.DEFAULT);
                String url = new String(decode);
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                mediaIntent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(mediaIntent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("无法播放该视频");
                }
            }

            @Override
            public void onHeadimgClick(boolean mine, IMGrandsonSendIMMessage imGrandsonSendIMMessage) {
                // Own avatar opens a dialog from the locally cached user; the peer's avatar
                // fetches their info first through getInfoRepair.
                if (mine) {
                    userInfoDialog();
                } else {
                    getInfoRepair();
                }

            }

            @Override
            public void onConfirmClick(int position, IMGrandsonSendIMMessage imGrandsonSendIMMessage) {
                // Type 6 rows are already paid and only toast, worded by side. Type 5 rows are
                // payment requests: the sender cannot pay their own, and anyone else gets the
                // payment dialog. Other types are ignored.
                if (imGrandsonSendIMMessage.getLim_type() == 6) {
                    if (isMine(imGrandsonSendIMMessage)) {
                        ToastUtil.showToast("已收款");
                    } else {
                        ToastUtil.showToast("已付款完成");
                    }
                } else {
                    if (imGrandsonSendIMMessage.getLim_type() == 5) {
                        if (isMine(imGrandsonSendIMMessage)) {
                            ToastUtil.showToast("不可以给自己付款");
                        } else {
                            // Row index and message are kept for updatePayItem, upPayType and
                            // payCallBackMessage after payment completes.
                            payPosition = position;
                            recordPayMessage = imGrandsonSendIMMessage;
                            payTypeDialog(imGrandsonSendIMMessage);
                        }
                    }
                }
            }

        };
    }

    /**
     * 完成订单询问对话框
     */
    private void finishOrderDialog() {
        // Confirms with the user before posting repair/repairOver through finishRequest.
        TipsDialog.newInstance()
                .setMessageSize(17)
                .setMessage("师傅是否已经完成维修?")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        finishRequest();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * 取消订单对话框
     */
    private void cancelOrderDialog() {
        // The order is cancelled only with a non-empty trimmed reason and the rules box checked;
        // each missing condition shows its own toast and keeps the dialog open.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null, false);
        ImageView iv_fork = contentView.findViewById(R.id.iv_fork);
        EditText et_reason = contentView.findViewById(R.id.et_reason);
        CheckBox cb = contentView.findViewById(R.id.cb);
        TextView tv_rule = contentView.findViewById(R.id.tv_rule);
        Button bt_ok = contentView.findViewById(R.id.bt_ok);
        final Dialog dialog = new Dialog(this, R.style.Normal_Dialog);
        dialog.setContentView(contentView);


        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // The 200-character check only warns; the text is not cut here.
                if (length >= 200) {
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
                Intent intent = new Intent(IMChatShopCustomerActivity.this, KHKXRuleActivity.class);
                // Opens the rules page with the fixed a_id the rules screen is asked for.
                intent.putExtra("a_id", "91");
                startActivity(intent);

            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = et_reason.getText().toString().trim();
                if (trim.equals("")) {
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
        dialog.setCanceledOnTouchOutside(true);
        // Sizes the dialog window to its content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * 工人信息弹框
     */
    private void workerInfoDialog() {
        // Fills the dialog from friendInfo. Levels 1 to 3 pick a badge and other levels leave it
        // empty. A null signature hides its row, while an empty one shows an empty row.
        View contentView = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.dialog_worker_info, null);
        final Dialog dialog = new Dialog(IMChatShopCustomerActivity.this, R.style.AudioDialog);
        dialog.setContentView(contentView);
        // dialog.findViewById finds views only after setContentView has been called above.
        TextView tvName = dialog.findViewById(R.id.tv_name);
        TextView tvAutograph = dialog.findViewById(R.id.tv_autograph);
        ImageView ivHeading = dialog.findViewById(R.id.iv_heading);
        LinearLayout llAutograph = dialog.findViewById(R.id.ll_autograph);
        RatingBar rbQuality = dialog.findViewById(R.id.rb_quality);//质量星星
        RatingBar rbAttitude = dialog.findViewById(R.id.rb_attitude);//态度星星
        RatingBar rbTechnology = dialog.findViewById(R.id.rb_technology);//技术星星
        ImageView ivPai = dialog.findViewById(R.id.iv_pai);//牌子
        TagFlowLayout flowlayout = dialog.findViewById(R.id.flowlayout);//工作类型
        if (friendInfo.getFrom_worker_level() == 1) {
            ivPai.setBackgroundResource(R.mipmap.tongpai);
        } else if (friendInfo.getFrom_worker_level() == 2) {
            ivPai.setBackgroundResource(R.mipmap.yinpai);
        } else if (friendInfo.getFrom_worker_level() == 3) {
            ivPai.setBackgroundResource(R.mipmap.jinpai);
        }

        tvName.setText("姓名:  " + friendInfo.getFrom_username());
        if (friendInfo.getFrom_u_sign() == null) {
            llAutograph.setVisibility(View.GONE);
        } else {
            llAutograph.setVisibility(View.VISIBLE);
            tvAutograph.setText(friendInfo.getFrom_u_sign());
        }

        rbAttitude.setRating(friendInfo.getFrom_w_star_level_attitude());
        rbQuality.setRating(friendInfo.getFrom_w_star_level_quality());
        rbTechnology.setRating(friendInfo.getFrom_w_star_level_technology());

        if (StringUtils.isEmpty(friendInfo.getFrom_headimg())) {
            Glide.with(this).load(R.mipmap.ic_launcher)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(ivHeading);
        } else {
            Glide.with(this).load(friendInfo.getFrom_headimg())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(ivHeading);
        }

        //标签
        final List<String> mVals = friendInfo.getFrom_work_type_name();
        flowlayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = View.inflate(IMChatShopCustomerActivity.this, R.layout.flow_work_skill, null);
                ImageView imageView = view.findViewById(R.id.iv_fork);
                imageView.setVisibility(View.GONE);
                TextView textView = view.findViewById(R.id.tv_name);
                textView.setText(s);
                return view;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 用户信息弹框
     */
    private void userInfoDialog() {
        // Uses the signed-in user's cached name, avatar and signature; the app icon stands in when
        // no avatar is set.
        View contentView = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.dialog_user_info, null);
        final Dialog dialog = new Dialog(IMChatShopCustomerActivity.this, R.style.AudioDialog);
        dialog.setContentView(contentView);
        TextView tvName = dialog.findViewById(R.id.tv_name);
        TextView tvAutograph = dialog.findViewById(R.id.tv_autograph);
        ImageView ivHeading = dialog.findViewById(R.id.iv_heading);
        LinearLayout llAutograph = dialog.findViewById(R.id.ll_autograph);

        tvName.setText("姓名:  " + APP.getInstance().getUser_2().getU_name());
        if (StringUtils.isEmpty(APP.getInstance().getUser_2().getU_headimg())) {
            Glide.with(this).load(R.mipmap.ic_launcher)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(ivHeading);
        } else {
            Glide.with(this).load(APP.getInstance().getUser_2().getU_headimg())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(ivHeading);
        }

        if (APP.getInstance().getUser_2().getU_sign() == null) {
            llAutograph.setVisibility(View.GONE);
        } else {
            llAutograph.setVisibility(View.VISIBLE);
            tvAutograph.setText(APP.getInstance().getUser_2().getU_sign());
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 对方信息
     *
     * @param content  名称
     * @param content2 头像
     * @param content3 签名
     */
    private void otherPartyInfoDialog(String content, String content2, String content3) {
        // Unlike the other info dialogs, the signature row is hidden for both null and empty text.
        View contentView = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.dialog_user_info, null);
        final Dialog dialog = new Dialog(IMChatShopCustomerActivity.this, R.style.AudioDialog);
        dialog.setContentView(contentView);
        TextView tvName = dialog.findViewById(R.id.tv_name);
        TextView tvAutograph = dialog.findViewById(R.id.tv_autograph);
        ImageView ivHeading = dialog.findViewById(R.id.iv_heading);
        LinearLayout llAutograph = dialog.findViewById(R.id.ll_autograph);

        tvName.setText("姓名:  " + content);
        if (StringUtils.isEmpty(content2)) {
            Glide.with(this).load(R.mipmap.ic_launcher)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(ivHeading);
        } else {
            Glide.with(this).load(content2)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(ivHeading);
        }

        if (TextUtils.isEmpty(content3)) {
            llAutograph.setVisibility(View.GONE);
        } else {
            llAutograph.setVisibility(View.VISIBLE);
            tvAutograph.setText(content3);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 显示输入支付密码对话框
     */
    private void showEditPayPwdDialog() {
        // A bottom sheet that cannot be closed by tapping outside. Once the password entry
        // completes, the keyboard is hidden, the sheet closed and the password sent as a balance
        // payment, to the transfer or the payment-request call depending on isTransfer.
        View contactDialog = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(contactDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams windowParams = walletDialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the bottom, full-width, wrap-height attributes to the dialog window.
        walletDialog.onWindowAttributesChanged(windowParams);
        walletDialog.setCanceledOnTouchOutside(false);
        ImageView iv_close = contactDialog.findViewById(R.id.close_imageview);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
            }
        });
        TextView t_forget = contactDialog.findViewById(R.id.forget_textview);
        t_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });
        PayPwdEditText ppet = contactDialog.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);//强制隐藏键盘
                walletDialog.dismiss();
                if (isTransfer) {
                    upPayTypeTransferRemark("balance", str);
                } else {
                    upPayType("balance", str);
                }
            }
        });
        // Focus is requested 100 ms later so the entry field can raise the keyboard once the
        // dialog window is up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();//获取焦点以弹出软键盘
            }
        }, 100);
        walletDialog.show();
    }

    /**
     * 支付密码错误提示弹框
     */
    private void CelDialog() {
        // Shown when a balance payment returns code 207. Retry reopens the password sheet; the
        // other button opens the payment-password settings screen.
        TipsDialog.newInstance()
                .setMessage("密码错误!")
                .setMessageSize(17)
                .setBtCancle("重新输入")
                .setBtOk("忘记密码")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(IMChatShopCustomerActivity.this, SettingPaymentPasswordActivity.class));

                    }
                }).setBtCancleClickListener(new TipsDialog.OnBtCancleClicklistener() {
            @Override
            public void onClick(Dialog dialog) {
                showEditPayPwdDialog();
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * 选择微信,支付宝,余额弹框
     */
    private void payTypeDialog(IMGrandsonSendIMMessage imGrandsonSendIMMessage) {
        // Remembers which request is being paid and switches payment results to the
        // payment-request flow.
        lim_id_type6 = imGrandsonSendIMMessage.getLim_id();
        isTransfer = false;
        View contentView = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.im_dialog_pay_type, null, false);
        Dialog dialog = new Dialog(IMChatShopCustomerActivity.this, R.style.DialogCentre);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.y = 20;//设置Dialog距离底部的距离
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog is 90% of HomePageActivity.width1 wide, e.g. 1080 gives 972, and sits 20 px
        // above the bottom.
        lp.width = (int) (HomePageActivity.width1 * 0.9);
        dialogWindow.setAttributes(lp);
        ImageView iv_fork = dialog.findViewById(R.id.bt_fork);
        RelativeLayout rl_vx = dialog.findViewById(R.id.rl_vx);
        RelativeLayout rl_Alipay = dialog.findViewById(R.id.rl_Alipay);
        RelativeLayout rl_wallet = dialog.findViewById(R.id.rl_wallet);
        CheckBox cb_vx = dialog.findViewById(R.id.cb_vx);
        CheckBox cb_Alipay = dialog.findViewById(R.id.cb_Alipay);
        CheckBox cb_wallet = dialog.findViewById(R.id.cb_wallet);

        TextView tv_yue_money = dialog.findViewById(R.id.tv_yue_money);
        tv_yue_money.setText(APP.getInstance().getUser_2().getU_balance() + " 元");
        TextView tv_pay_money = dialog.findViewById(R.id.tv_pay_money);
        tv_pay_money.setText(imGrandsonSendIMMessage.getLim_pay_money() + " 元");
        TextView tv_type = dialog.findViewById(R.id.tv_title);
        tv_type.setText("请选择支付方式");
        Button bt_ok = dialog.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // WeChat and Alipay go straight to the server with no password; balance needs a
                // password set (has_pay_passwd 1), and otherwise the user is sent to set one.
                if (cb_vx.isChecked()) {

                    upPayType("wechatPay", "");

                } else if (cb_Alipay.isChecked()) {

                    upPayType("aliPay", "");

                } else if (cb_wallet.isChecked()) {
                    if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {
                        showEditPayPwdDialog();

                    } else {
                        startActivity(new Intent(IMChatShopCustomerActivity.this, SettingPaymentPasswordActivity.class));

                    }
                } else {
                    ToastUtil.showToast("请选择支付方式");
                }
            }
        });
        iv_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The three boxes act as a single choice: checking one unchecks the other two, and the
        // unchecks fire with false, which changes nothing, so there is no loop.
        cb_Alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        cb_vx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_Alipay.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        cb_wallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_Alipay.setChecked(false);
                }
            }
        });
        // Tapping a row checks its box, which clears the others through the listeners above.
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
        dialog.show();
    }


    /**
     * 隐藏键盘
     */
    public void hintKeyBoard() {
        // Hides the keyboard from whichever view holds focus; with no focused view nothing
        // happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * 转账及转账备注
     */
    private void payTypeDialogTransferRemark() {
        // Marks this as a transfer so password and SDK results are routed to the transfer flow.
        isTransfer = true;
        isTransfer = true;
        final View contentView = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.im_dialog_pay_type_transfer_remark, null, false);
        final Dialog dialog = new Dialog(IMChatShopCustomerActivity.this, R.style.DialogCentre);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.y = 20;//设置Dialog距离底部的距离
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (HomePageActivity.width1 * 0.9);
        dialogWindow.setAttributes(lp);
        ImageView iv_fork = dialog.findViewById(R.id.bt_fork);
        RelativeLayout rl_vx = dialog.findViewById(R.id.rl_vx);
        RelativeLayout rl_Alipay = dialog.findViewById(R.id.rl_Alipay);
        RelativeLayout rl_wallet = dialog.findViewById(R.id.rl_wallet);
        CheckBox cb_vx = dialog.findViewById(R.id.cb_vx);
        CheckBox cb_Alipay = dialog.findViewById(R.id.cb_Alipay);
        CheckBox cb_wallet = dialog.findViewById(R.id.cb_wallet);
        final EditText tv_pay_money = dialog.findViewById(R.id.tv_pay_money);
        final EditText et_content_remark = dialog.findViewById(R.id.et_content_remark);

        TextView tv_yue_money = dialog.findViewById(R.id.tv_yue_money);
        tv_yue_money.setText(APP.getInstance().getUser_2().getU_balance() + " 元");

        // The amount field takes focus so the user can type at once.
        tv_pay_money.setFocusable(true);
        tv_pay_money.requestFocus();

        TextView tv_type = dialog.findViewById(R.id.tv_title);
        tv_type.setText("请选择支付方式");
        Button bt_ok = dialog.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tv_pay_money.getText().toString().trim())) {
                    ToastUtil.showToast("请输入转账金额");
                } else {

                    try {
                        // A value that does not parse lands in the catch below with no toast.
                        float aFloat = Float.parseFloat(tv_pay_money.getText().toString().trim());
                        // 0.01f widened to double is just under 0.01, so the >= test alone would
                        // reject it; its string form "0.01" lets it through. "0.001" fails both
                        // tests and gets the minimum-amount toast.
                        if (aFloat >= 0.01 || String.valueOf(aFloat).equals("0.01")) {
                            boolean correctPriceFormat = AndroidUtils.isCorrectPriceFormat(String.valueOf(aFloat));
                            // If the format check fails, the button does nothing further.
                            if (correctPriceFormat) {
                                if (String.valueOf(aFloat).contains(".")) {
                                    // More than two decimals is refused, e.g. "12.345" has three
                                    // and shows the two-decimal toast, while "12.5" passes.
                                    int numberOfDecimalPlace = AndroidUtils.getNumberOfDecimalPlace(aFloat);
                                    if (numberOfDecimalPlace > 2) {
                                        ToastUtil.showToast("小数点后限两位");
                                        return;
                                    }
                                }
                                hintKeyBoard();
                                dialog.dismiss();
                                // The transfer record is built before the payment type is read;
                                // lim_type 7 marks a transfer, and its lim_ctime is in seconds
                                // from getCurrentTime.
                                recordTransfer = new IMGrandsonSendIMPayBean();
                                recordTransfer.setLim_type(7);
                                float aFloat1 = Float.parseFloat(tv_pay_money.getText().toString().trim());
                                recordTransfer.setLim_pay_money(aFloat1);
                                recordTransfer.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                                recordTransfer.setLim_to_id(mToId);
                                recordTransfer.setLim_lf_id(lf_id);
                                recordTransfer.setLim_shop_id(shop_id);
                                recordTransfer.setLim_note(et_content_remark.getText().toString().trim());
                                recordTransfer.setLim_content("");
                                recordTransfer.setLim_ctime(getCurrentTime());
                                if (cb_vx.isChecked()) {
                                    upPayTypeTransferRemark("wechatPay", "");
                                } else if (cb_Alipay.isChecked()) {
                                    upPayTypeTransferRemark("aliPay", "");

                                } else if (cb_wallet.isChecked()) {
                                    if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {
                                        // keyBoardHide dismisses walletDialog, so the password
                                        // sheet appears 250 ms after hintKeyBoard to give the
                                        // closing keyboard time to fire that callback first.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showEditPayPwdDialog();
                                            }
                                        }, 250);
                                    } else {
                                        startActivity(new Intent(IMChatShopCustomerActivity.this, SettingPaymentPasswordActivity.class));

                                    }
                                } else {
                                    ToastUtil.showToast("请选择支付方式");
                                }

                            }
                        } else {
                            ToastUtil.showToast("转账金额不少于0.01元");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }
        });
        iv_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cb_Alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        cb_vx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_Alipay.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        cb_wallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
        dialog.show();
    }

    /**
     * Sends the stored transfer with the chosen type and password to goods/conversationpays. On
     * 200, WeChat and Alipay receive the returned order data; a balance transfer is finished here
     * with the server's lim_id. 207 is the wrong-password case for balance, 205 and 206 show the
     * server's message, and other codes are silent.
     */
    private void upPayTypeTransferRemark(final String type, String password) {
        if (recordTransfer == null) {
            ToastUtil.showToast("传到信息有误");
            return;
        }
        recordTransfer.setLim_pay_type(type);
        recordTransfer.setU_pay_passwd(password);
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("goods/conversationpays", recordTransfer));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean result_obj = response.body();
                        if (requestCode(result_obj)) {
                            List<CallBackBean> callBackList = getCallBack(result_obj.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (!callBackBean.getApiname().equals("goods/conversationpays")) {
                                    continue;
                                }
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (result.getCode() == 200) {
                                    try {
                                        // The switch sits in a try so bad order data handed to the
                                        // payment SDKs is caught and printed instead of crashing.
                                        switch (type) {
                                            case "wechatPay":
                                                callWeChat(result.getData());
                                                break;
                                            case "aliPay":
                                                callAlipay(result.getData());
                                                break;
                                            case "balance":
                                                JSONObject payobj = JSON.parseObject(result.getData());
                                                // The server's lim_id goes into the transfer message
                                                // before the balance is refreshed.
                                                transerSucceedMessage(payobj.getInteger("lim_id"));
                                                ToastUtil.showToast("转账成功");
                                                isPay = true;
                                                upDateBalance();
                                                if (chatView != null) {
                                                    chatView.destory();
                                                    chatView = null;
                                                }
                                                break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (result.getCode() == 207) {
                                    if (type.equals("balance")) {
                                        CelDialog();
                                    } else {
                                        ToastUtil.showToast(result.getMsg());
                                    }
                                } else if (result.getCode() == 206) {
                                    ToastUtil.showToast(result.getMsg());
                                } else if (result.getCode() == 205) {
                                    ToastUtil.showToast(result.getMsg());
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
     * Does nothing without a stored transfer. The socket bean takes recordTransfer's lim_ctime in
     * seconds, while the local row uses the current time in milliseconds; lim_pay_state 1 is set
     * on both.
     */
    private void transerSucceedMessage(int lim_id) {
        if (recordTransfer != null) {
            String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
            long time = new Date().getTime();
            IMSonIMMessageSendBean imSonIMMessageSendBean = new IMSonIMMessageSendBean();
            imSonIMMessageSendBean.setHeart(2);
            imSonIMMessageSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
            imSonIMMessageSendBean.setLim_to_id(mToId);
            imSonIMMessageSendBean.setLim_lf_id(lf_id);
            imSonIMMessageSendBean.setLim_content("");
            imSonIMMessageSendBean.setLim_type(7);
            imSonIMMessageSendBean.setMsg_id(msg_id);

            imSonIMMessageSendBean.setLim_shop_id(shop_id);
            imSonIMMessageSendBean.setLim_id(lim_id);
            imSonIMMessageSendBean.setLim_ctime(recordTransfer.getLim_ctime());
            imSonIMMessageSendBean.setLim_note(recordTransfer.getLim_note());
            imSonIMMessageSendBean.setLim_pay_state(1);
            imSonIMMessageSendBean.setLim_pay_money(recordTransfer.getLim_pay_money());

            sendMessageOneKilomites(imSonIMMessageSendBean);

            IMGrandsonSendIMMessage imGrandsonSendIMMessage = new IMGrandsonSendIMMessage();
            imGrandsonSendIMMessage.setMsg_id(msg_id);
            imGrandsonSendIMMessage.setLim_content("");
            imGrandsonSendIMMessage.setLim_type(7);
            imGrandsonSendIMMessage.setStatus(3);
            imGrandsonSendIMMessage.setLim_one_id(APP.getInstance().getUser_2().getU_id());
            imGrandsonSendIMMessage.setLim_to_id(mToId);
            imGrandsonSendIMMessage.setLim_pay_money(recordTransfer.getLim_pay_money());
            imGrandsonSendIMMessage.setLim_ctime(time);
            imGrandsonSendIMMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
            imGrandsonSendIMMessage.setTwo_img(toHeadPath);

            imGrandsonSendIMMessage.setLim_pay_state(1);
            imGrandsonSendIMMessage.setLim_lf_id(lf_id);
            imGrandsonSendIMMessage.setLim_note(recordTransfer.getLim_note());
            upAdapter(imGrandsonSendIMMessage);
        }
    }


    /**
     * Cleared once goods/ifconversation returns 200, after which acknowledgements stop calling
     * that endpoint.
     */
    private boolean isConversation;

    /**
     * 检查是否停止对话
     */
    private void checkNoticeOpsiteConversition() {
        // While the reply is pending the flag is still true, so acknowledgements arriving in that
        // window each send another request.
        if (isConversation) {
            List<ApiName> list = new ArrayList<>();
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("lim_lf_id", lf_id);
            list.add(new ApiName("goods/ifconversation", hashMap));
            String json = JSON.toJSON(list).toString();
            OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                    .execute(new JsonCallback<BaseBean>() {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean rootBean = response.body();
                            if (requestCode(rootBean)) {
                                List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                                for (CallBackBean callBackBean : callBackList) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (!callBackCode(result))
                                        continue;
                                    if (result.getCode() == 200) {
                                        isConversation = false;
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
    }

    /**
     * 打电话
     *
     * @param content
     */
    private void phoneDialog(final String content) {
        // Confirms before dialing; with no telephone from the history response it only shows a
        // toast.
        TipsDialog.newInstance()
                .setMessage(content)
                .setMessageSize(17)
                .setMessageColor(Color.parseColor("#222222"))
                .setBtCancle("取消")
                .setBtOk("确定")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(telephone)) {
                            // ACTION_DIAL opens the dialer with the number filled in and needs no
                            // call permission.
                            Intent intent = new Intent("android.intent.action.DIAL");
                            intent.setData(Uri.parse("tel:" + telephone));
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast("暂时没有提供电话");
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private PopupWindow workerIsFinishPopu;

    /**
     * 师傅请求完成弹框
     */
    private void workerIsFinish() {
        // A new popup is built only when none is showing, so repeated requests do not stack.
        // Declining posts a refusal; accepting runs finishRequest.
        if (workerIsFinishPopu == null || !workerIsFinishPopu.isShowing()) {
            final View view = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.dialog_receive_offer, null);
            workerIsFinishPopu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            Button btOffer = view.findViewById(R.id.dialog_offer_send);
            Button cancelOffer = view.findViewById(R.id.dialog_offer_cancel);

            tvTitle.setText("师傅已提交订单完成申请,请确认");
            cancelOffer.setText("拒绝");

            cancelOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upWorkerIsFinish();
                }
            });

            btOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishRequest();
                }
            });

            workerIsFinishPopu.setBackgroundDrawable(new ColorDrawable(0));
            // The constructor made it focusable; this call before showAtLocation leaves the shown
            // popup not focusable and not closed by outside taps.
            workerIsFinishPopu.setFocusable(false);
            workerIsFinishPopu.setOutsideTouchable(false);
            workerIsFinishPopu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                    0, 0);
        }
    }

    /**
     * 收款金额弹框
     */
    private void offerPopu() {
        // Amount popup for a payment request: it validates like the transfer dialog and, on
        // success, sends a type 5 message through sendTransform.
        View view = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.dialog_transfer, null);

        offerPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        EditText edNum = view.findViewById(R.id.dialog_offer_price);
        Button btOffer = view.findViewById(R.id.dialog_offer_send);
        Button cancelOffer = view.findViewById(R.id.dialog_offer_cancel);
        cancelOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerPopWindow.dismiss();
            }
        });

        btOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edNum.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入金额");
                } else {
                    float max_price;
                    try {
                        max_price = Float.parseFloat(edNum.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast("请输入金额");
                        return;
                    }
                    // Same 0.01 rule as the transfer dialog: 0.01f passes by its string form, and
                    // anything smaller gets the minimum-amount toast.
                    if (max_price >= 0.01 || String.valueOf(max_price).equals("0.01")) {
                        boolean correctPriceFormat = AndroidUtils.isCorrectPriceFormat(String.valueOf(max_price));
                        if (correctPriceFormat) {
                            if (String.valueOf(max_price).contains(".")) {
                                int numberOfDecimalPlace = AndroidUtils.getNumberOfDecimalPlace(max_price);

                                if (numberOfDecimalPlace > 2) {
                                    ToastUtil.showToast("小数点后限两位");
                                    return;
                                }
                            }
                            offerPopWindow.dismiss();
                            float aFloat1 = Float.parseFloat(edNum.getText().toString().trim());
                            sendTransform(aFloat1);
                        }
                    } else {
                        ToastUtil.showToast("输入金额不小于0.01元");
                    }
                }
            }
        });

        edNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // measure(0, 0) measures unconstrained so the content's width and height are known before
        // the popup is shown.
        view.measure(0, 0);
        offerPopWindow.setFocusable(true);

        offerPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        offerPopWindow.setOutsideTouchable(false);

        int popupWidth = offerPopWindow.getContentView().getMeasuredWidth();
        int width = viewB.getWidth();
        // Centers over viewB: a 600 px popup over a 1080 px viewB gives |600 - 1080| / 2 = 240.
        int xOffset = Math.abs(popupWidth - width);
        int xPos = xOffset / 2;
        // showAsDropDown starts at viewB's bottom; subtracting popup height, viewB height and 20
        // puts the popup's bottom 20 px above viewB's top, e.g. 400 + 120 + 20 gives -540.
        int height = offerPopWindow.getContentView().getMeasuredHeight()
                + viewB.getHeight();
        // 显示在viewB上方
        offerPopWindow.showAsDropDown(viewB, xPos, -height - 20, Gravity.START);
    }

    /**
     * 报价通知弹框
     */
    private void receiveOfferPopu(String priceMaximum) {
        // Shows the price in the title; refuse sends status -1 and accept sends status 3 through
        // agreeOrRefuseOffer. Only one can be showing at a time.
        if (receiveofferPopWindow == null || !receiveofferPopWindow.isShowing()) {
            final View view = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.dialog_receive_offer, null);

            receiveofferPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            Button btOffer = view.findViewById(R.id.dialog_offer_send);
            Button cancelOffer = view.findViewById(R.id.dialog_offer_cancel);

            tvTitle.setText("师傅已报价" + priceMaximum + "元");

            cancelOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeOrRefuseOffer(-1);
                }
            });

            btOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeOrRefuseOffer(3);
                }
            });
            receiveofferPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            receiveofferPopWindow.setFocusable(false);
            receiveofferPopWindow.setOutsideTouchable(false);

            receiveofferPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                    0, 0);
        }
    }

    /**
     * 上传故障照片弹框
     */
    private void UploadRepairPhotos(String priceMaximum) {
        // Its button opens OrderPhotoActivity for request 1001, and onActivityResult closes this
        // popup when that screen returns result code 100.
        if (UploadRepairPhotosWindow == null || !UploadRepairPhotosWindow.isShowing()) {
            final View view = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.dialog_upload_repair_photos, null);

            UploadRepairPhotosWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            Button btOffer = view.findViewById(R.id.dialog_offer_send);

            tvTitle.setText(priceMaximum);
            btOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IMChatShopCustomerActivity.this, OrderPhotoActivity.class);
                    intent.putExtra("r_id", "" + friendInfo.getLf_relation_r_id());
                    startActivityForResult(intent, 1001);
                }
            });

            UploadRepairPhotosWindow.setBackgroundDrawable(new ColorDrawable(0));
            UploadRepairPhotosWindow.setFocusable(false);
            UploadRepairPhotosWindow.setOutsideTouchable(false);

            UploadRepairPhotosWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                    0, 0);
        }
    }

    /**
     * 1-based page requested by getData; the pull-to-refresh handler raises it up to last_page.
     */
    private int page = 1;
    private int last_page;

    /**
     * Posts goods/conversation for the shop, peer and page. Each successful entry rebuilds the
     * panel, stores last_page, lf_id and phone, and replaces the adapter's rows with the parsed
     * list.
     */
    private void getData(boolean isScroll) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("shop_id", shop_id);
        hashMap.put("lf_two_id", mToId);
        hashMap.put("page", page);
        list.add(new ApiName("goods/conversation", hashMap));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // The refresh indicator is closed before parsing, so it closes even when
                        // the entries fail their checks.
                        refreshLayout.finishRefresh();
                        BaseBean rootBean = response.body();
                        LogUtils.e(rootBean);
                        if (requestCode(rootBean)) {
                            List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result))
                                    continue;
                                LogUtils.e(result.getData());
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                // The owner id is turned into a string so initPanel can compare it
                                // with the string user id, e.g. 7 becomes "7".
                                initPanel(jsonObject.getInteger("shop_u_id") + "");
                                last_page = jsonObject.getInteger("last_page");
                                lf_id = jsonObject.getInteger("lf_id");
                                telephone = jsonObject.getString("phone");
                                List<IMGrandsonSendIMMessage> imGrandsonSendIMMessages = gson.fromJson(jsonObject.getString("list"), new TypeToken<List<IMGrandsonSendIMMessage>>() {
                                }.getType());
                                adapter.refresh(imGrandsonSendIMMessages, imGrandsonSendIMMessages.size());
                                setScrollTrue();
                                // Only the first load binds the service and registers the
                                // receiver, both after lf_id is set so the receiver's filter and
                                // the service's ids are right. onNewIntent repeats this through
                                // initView, and doRegisterReceiver unregisters the old receiver
                                // first.
                                if (isScroll) {

                                    bindService();
                                    doRegisterReceiver();

                                    scrollToBottom();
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
     * 请求更多信息
     */
    private void requestMoreData() {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("shop_id", shop_id);
        hashMap.put("lf_two_id", mToId);
        list.add(new ApiName("nearby/conversation", hashMap));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        refreshLayout.finishRefresh();
                        BaseBean rootBean = response.body();
                        LogUtils.e(rootBean);
                        if (requestCode(rootBean)) {
                            List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result))
                                    continue;
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                last_page = jsonObject.getInteger("last_page");
                                page = jsonObject.getInteger("page");
                                IMShellReceiveMessage imShellReceiveMessage = JSON.parseObject(result.getData(), IMShellReceiveMessage.class);
                                lf_id = imShellReceiveMessage.getLf_id();
                                // The list is serialized and parsed again to turn it into
                                // IMGrandsonSendIMMessage objects.
                                List<IMGrandsonSendIMMessage> datas = JSONObject.parseArray(JSONObject.toJSONString(imShellReceiveMessage.getList()), IMGrandsonSendIMMessage.class);
                                if (datas == null || datas.size() == 0) {
                                    ToastUtil.showToast("无历史记录");
                                    break;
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
     * 用户取消订单
     *
     * @param reason
     */
    private void cancelRequest(String reason) {
        // Checks the envelope's code directly instead of requestCode, and toasts the cancel
        // entry's message whatever its own code.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/repairCancle", new CancelOrderBean(friendInfo.getLf_relation_r_id() + "", reason)));
        String content = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content)))
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean rootBean = response.body();
                        if (rootBean.getCode() == 200) {
                            List<CallBackBean> callBackList = JSON.parseArray(rootBean.getData(), CallBackBean.class);
                            for (CallBackBean callBackBean : callBackList) {
                                if (!callBackBean.getApiname().equals("repair/repairCancle")) {
                                    continue;
                                }
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                ToastUtil.showToast(result.getMsg());
                            }
                        } else {
                            ToastUtil.showToast(rootBean.getMsg());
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
     * 完成订单
     */
    private void finishRequest() {
        // Posts repair/repairOver for the order and closes any worker-finish popup. The rating
        // screen opens only when the result passes and the stored workerOruser value is "0"; with
        // no stored value the default "" never matches.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/repairOver", new R_ID_Bean(friendInfo.getLf_relation_r_id() + "")));
        String content = JSON.toJSON(list).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content)))
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean rootBean = response.body();
                        if (rootBean.getCode() == 200) {
                            List<CallBackBean> callBackList = JSON.parseArray(rootBean.getData(), CallBackBean.class);
                            for (CallBackBean callBackBean : callBackList) {
                                if (!callBackBean.getApiname().equals("repair/repairOver")) {
                                    continue;
                                }
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (workerIsFinishPopu != null) {
                                    workerIsFinishPopu.dismiss();
                                    workerIsFinishPopu = null;
                                }
                                if (callBackCode(result) && SPUtils.get("workerOruser", "").equals("0")) {
                                    Intent intent = new Intent(IMChatShopCustomerActivity.this, EvaluateToWorkerActivity.class);
                                    intent.putExtra("r_id", "" + friendInfo.getLf_relation_r_id());
                                    startActivity(intent);
                                }
                            }
                        } else {
                            ToastUtil.showToast(rootBean.getMsg());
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
     * 发送收款消息
     *
     * @param price
     */
    private void sendTransform(float price) {
        // Sends a type 5 payment request for price with empty content. The other side's tap on it
        // opens payTypeDialog, and its type changes to 6 once paid.
        String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
        long time = new Date().getTime();
        IMSonIMMessageSendBean imSonIMMessageSendBean = new IMSonIMMessageSendBean();
        imSonIMMessageSendBean.setHeart(2);
        imSonIMMessageSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
        imSonIMMessageSendBean.setLim_to_id(mToId);
        imSonIMMessageSendBean.setLim_lf_id(lf_id);
        imSonIMMessageSendBean.setLim_content("");
        imSonIMMessageSendBean.setLim_type(5);
        imSonIMMessageSendBean.setMsg_id(msg_id);

        imSonIMMessageSendBean.setLim_shop_id(shop_id);
        imSonIMMessageSendBean.setLim_pay_money(price);
        imSonIMMessageSendBean.setLim_ctime(time);
        imSonIMMessageSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
        imSonIMMessageSendBean.setTwo_img(toHeadPath);
        sendMessageOneKilomites(imSonIMMessageSendBean);

        IMGrandsonSendIMMessage imGrandsonSendIMMessage = new IMGrandsonSendIMMessage();
        imGrandsonSendIMMessage.setMsg_id(msg_id);
        imGrandsonSendIMMessage.setLim_content("");
        imGrandsonSendIMMessage.setLim_type(5);
        imGrandsonSendIMMessage.setStatus(3);
        imGrandsonSendIMMessage.setLim_one_id(APP.getInstance().getUser_2().getU_id());
        imGrandsonSendIMMessage.setLim_to_id(mToId);
        imGrandsonSendIMMessage.setLim_pay_money(price);
        imGrandsonSendIMMessage.setLim_ctime(time);
        imGrandsonSendIMMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
        imGrandsonSendIMMessage.setTwo_img(toHeadPath);

        imGrandsonSendIMMessage.setLim_lf_id(lf_id);
        upAdapter(imGrandsonSendIMMessage);
    }

    /**
     * 拒绝完成申请
     */
    private void upWorkerIsFinish() {
        // Posts repair/repairOverRefuse; the popup is closed on success and on error. It assumes
        // the popup exists, which holds because its decline button is the only caller.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/repairOverRefuse", new R_ID_Bean(friendInfo.getLf_relation_r_id() + "")));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean rootBean = response.body();

                        if (requestCode(rootBean)) {
                            List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (!callBackBean.getApiname().equals("repair/repairOverRefuse")) {
                                    continue;
                                }
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.showToast(result.getMsg());
                                    workerIsFinishPopu.dismiss();
                                    workerIsFinishPopu = null;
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
     * Set once an offer answer succeeds.
     */
    private boolean isOffer = false;

    /**
     * 拒绝或同意报价
     *
     * @param status
     */
    private void agreeOrRefuseOffer(int status) {
        // Posts the answer with the given status; the offer popup is closed on success and on
        // error, and its button is the only caller.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/repairOfferExamine", new rPriceStatusBean(friendInfo.getLf_relation_r_id() + "", status)));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean rootBean = response.body();

                        if (requestCode(rootBean)) {
                            List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (!callBackBean.getApiname().equals("repair/repairOfferExamine")) {
                                    continue;
                                }
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.showToast(result.getMsg());

                                    isOffer = true;
                                    receiveofferPopWindow.dismiss();
                                    receiveofferPopWindow = null;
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
     * 获取对方信息
     */
    private void getInfoRepair() {
        // Uses a plain string callback and parses the BaseBean itself, then opens the peer dialog
        // with the returned name, logo and content.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("shop_id", shop_id);
        hashMap.put("lim_to_id", mToId);

        list.add(new ApiName("goods/conversationinfo", hashMap));
        String json = JSON.toJSON(list).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean rootBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (requestCode(rootBean)) {
                            List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (!callBackBean.getApiname().equals("goods/conversationinfo")) {
                                    continue;
                                }
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    imOppositePerson = JSON.parseObject(result.getData(), IMFriendInfo.class);
                                    if (imOppositePerson != null)
                                        otherPartyInfoDialog(imOppositePerson.getName(), imOppositePerson.getLogo(), imOppositePerson.getContent());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    /**
     * Posts Layim/setOpenStatus for the current lf_id; called from finish, and its reply body is
     * ignored.
     */
    private void upOpenChat(int lf_id_what) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("lf_id", lf_id);
        list.add(new ApiName("Layim/setOpenStatus", hashMap));
        String json = JSON.toJSON(list).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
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
     * 更新余额
     */
    private void upDateBalance() {
        // Posts user/balance with empty parameters and stores the returned balance in the cached
        // user, which the payment dialogs display.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("user/balance", ""));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean rootBean = response.body();
                        if (rootBean.getCode() == 200) {
                            List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (!callBackBean.getApiname().equals("user/balance")) {
                                    continue;
                                }
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    JSONObject jsonObject = JSON.parseObject(result.getData().toString());
                                    if (jsonObject != null) {
                                        float balance = jsonObject.getFloat("balance");
                                        APP.getInstance().getUser_2().setU_balance(balance);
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
     * 选择支付类型
     *
     * @param type
     */
    private void upPayType(final String type, String password) {
        // Without a chosen payment request there is nothing to pay, so it returns quietly.
        if (recordPayMessage == null)
            return;
        IMChatPayBean imChatPayBean = new IMChatPayBean();
        // Ids and the amount go as strings, e.g. a lim_pay_money of 12.5f is sent as "12.5"; lf_id
        // comes from this activity and the rest from the request row.
        imChatPayBean.setLim_id(recordPayMessage.getLim_id() + "");
        imChatPayBean.setLim_pay_type(type);
        imChatPayBean.setLim_to_id(recordPayMessage.getLim_to_id());
        imChatPayBean.setLim_shop_id(recordPayMessage.getLim_shop_id());
        imChatPayBean.setLim_lf_id(lf_id + "");
        imChatPayBean.setLim_pay_money(recordPayMessage.getLim_pay_money() + "");
        imChatPayBean.setLim_one_id(recordPayMessage.getLim_one_id());
        imChatPayBean.setU_pay_passwd(password);
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("goods/conversationpay", imChatPayBean));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(IMChatShopCustomerActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean result_obj = response.body();
                        if (requestCode(result_obj)) {
                            List<CallBackBean> callBackList = getCallBack(result_obj.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (!callBackBean.getApiname().equals("goods/conversationpay")) {
                                    continue;
                                }
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (result.getCode() == 200) {
                                    // WeChat and Alipay finish later through EventWeChatCall or
                                    // mHandler; balance completes here: notify the peer with heart
                                    // 4, mark the row paid, then refresh the balance.
                                    switch (type) {
                                        case "wechatPay":
                                            callWeChat(result.getData());
                                            break;
                                        case "aliPay":
                                            callAlipay(result.getData());
                                            break;
                                        case "balance":
                                            payCallBackMessage();
                                            updatePayItem();
                                            ToastUtil.showToast("支付成功");
                                            isPay = true;
                                            upDateBalance();
                                            if (chatView != null) {
                                                chatView.destory();
                                                chatView = null;
                                            }
                                            break;
                                    }
                                } else if (result.getCode() == 207) {
                                    if (type.equals("balance")) {
                                        CelDialog();
                                    } else {
                                        ToastUtil.showToast(result.getMsg());
                                    }
                                } else if (result.getCode() == 206) {
                                    ToastUtil.showToast(result.getMsg());
                                } else if (result.getCode() == 205) {
                                    ToastUtil.showToast(result.getMsg());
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
     * Builds the WeChat PayReq from the server's prepay fields. "Sign=WXPay" is the fixed package
     * value the WeChat SDK expects, and lim_id is kept for the transfer message sent after
     * success.
     */
    private void callWeChat(String trans) {
        WeChatPayBean opJson = JSON.parseObject(trans, WeChatPayBean.class);
        if (APP.wxApi != null) {
            lim_id = opJson.getLim_id();
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = opJson.getPartnerid();
            req.prepayId = opJson.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = opJson.getNoncestr();
            req.timeStamp = opJson.getTimestamp();
            req.sign = opJson.getSign();
            APP.wxApi.sendReq(req);
        } else {
            ToastUtil.showError();
        }
    }

    /**
     * lim_id returned by the server for the last WeChat or Alipay order; transerSucceedMessage
     * uses it once payment succeeds.
     */
    private int lim_id;

    /**
     * PayTask.payV2 blocks until the user finishes, so it runs on its own thread and posts the
     * result map to mHandler; true asks the SDK to show its loading view.
     */
    private void callAlipay(String trans) {
        final PayBean data = JSON.parseObject(trans, PayBean.class);
        lim_id = data.getLim_id();
        Runnable alipayRun = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(IMChatShopCustomerActivity.this);
                Map<String, String> result = alipay.payV2(data.getOrder_pay_on(), true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread alipayThread = new Thread(alipayRun);
        alipayThread.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getMemo();
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success finishes the same way as a balance payment: a transfer sends its
                        // type 7 message, and a payment request notifies the peer and marks its
                        // row paid.
                        if (isTransfer) {
                            transerSucceedMessage(lim_id);
                            ToastUtil.showToast("转账成功");

                        } else {
                            payCallBackMessage();
                            updatePayItem();
                            ToastUtil.showToast("支付成功");
                        }
                        isPay = true;
                        if (chatView != null) {
                            chatView.destory();
                            chatView = null;
                        }
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(IMChatShopCustomerActivity.this, "正在处理中....");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            ToastUtil.show(IMChatShopCustomerActivity.this, "请勿重复提交");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtil.show(IMChatShopCustomerActivity.this, "支付失败");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.show(IMChatShopCustomerActivity.this, "用户取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.show(IMChatShopCustomerActivity.this, "网络连接错误");
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            ToastUtil.show(IMChatShopCustomerActivity.this, "支付结果未知,请查询订单列表中订单的支付状态");
                        } else {
                            ToastUtil.show(IMChatShopCustomerActivity.this, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                        }

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * 点击菜单
     *
     * @param index
     */
    private void clickMenu(int index) {
        if (listener != null) {
            listener.selectedFunction(index);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchTouch = false;
        // Pushes the conversation ids to the service again each time the screen starts.
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
        }
        // The panel helper is built once, here instead of in onCreate. Focus and keyboard events
        // reset the input box and scroll to the end; no panel collapses tv_zw; opening a panel
        // resets the other input states.
        if (mHelper == null) {
            mHelper = new PanelSwitchHelper.Builder(this)
                    .addEditTextFocusChangeListener(new OnEditFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                chatBox.resetStatus();
                                isshow = true;
                                scrollToBottom();
                            }
                        }
                    })
                    .addPanelChangeListener(new OnPanelChangeListener() {
                        @Override
                        public void onKeyboard() {
                            chatBox.resetStatus();
                            isshow = true;
                            scrollToBottom();
                        }

                        @Override
                        public void onNone() {
                            chatBox.resetFaceStatus();
                            tv_zw.setTextSize(0f);
                            isshow = true;
                        }

                        @Override
                        public void onPanel(PanelView view) {
                            switch (view.getId()) {
                                case R.id.panel_emotion:
                                    chatBox.resetMoreStatus();
                                    chatBox.resetVideoStatus();
                                    // With the list shorter than 1000 px, isshow becomes false, so
                                    // the next keyboard hide leaves tv_zw as it is; e.g. an 800 px
                                    // list.
                                    if (recyclerView.getHeight() < 1000) {
                                        isshow = false;
                                    }
                                    break;
                                case R.id.panel_addition:
                                    chatBox.resetFaceStatus();
                                    LogUtils.e(chatBox.getmRlFace());
                                    chatBox.resetVideoStatus();
                                    if (recyclerView.getHeight() < 1000) {
                                        isshow = false;
                                    }

                                    break;
                            }
                            scrollToBottom();
                        }

                        @Override
                        public void onPanelSizeChange(PanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {

                        }
                    })
                    .contentCanScrollOutside(false)
                    .logTrack(true)
                    .build(false);
            // The input box needs the helper to switch between keyboard and panels.
            chatBox.setmSoftLayout(mHelper);
        }
    }

    /***
     * 设置recyclerView能否滑动
     */

    private void setScrollTrue() {
        // Turns outside scrolling on once the list has more than five rows; with five or fewer the
        // setting is left as it was, not turned off.
        if (adapter.getItemCount() > 5) {
            mHelper.scrollOutsideEnable(true);
        }
    }

    /**
     * Unlike setScrollTrue, this one checks for a missing helper.
     */
    private void setScrollFalse() {
        if (mHelper != null)
            mHelper.scrollOutsideEnable(false);
    }

    /**
     * Whether a keyboard hide should collapse tv_zw; reset to true by focus, keyboard and no-panel
     * events, false when a panel opens over a short list.
     */
    private boolean isshow = true;

    @Override
    public void onBackPressed() {
        // An open panel or keyboard consumes the back press; only with both closed does the
        // activity go back.
        if (mHelper != null && mHelper.hookSystemBackByPanelSwitcher()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The radio dots are removed before initView so setEmojiData's new dots do not add to the
        // old ones.
        setIntent(intent);
        radioGroup.removeAllViews();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
        }
        // Pushes ids again and resumes any clip paused in onPause.
        ExoPlayerManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
        }
        ExoPlayerManager.pause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: unbind the service, close the worker popup, unregister the
        // broadcast receiver and EventBus, release the player, detach the voice button, clear the
        // input-method reference, and finally stop the service.
        super.onDestroy();
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
        }
        if (mBound) {
            unbindService(serviceConnection);
            mBound = false;
        }
        if (workerIsFinishPopu != null) {
            if (workerIsFinishPopu.isShowing()) {
                workerIsFinishPopu.dismiss();
                workerIsFinishPopu = null;
            }
        }
        if (chatMessageReceiver != null) {
            unregisterReceiver(chatMessageReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ExoPlayerManager.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        btVoice.removeListener();
        InputMethodUtils.fixInputMethodManagerLeak(this);
        stopService(new Intent(this, JWebSocketShopCustomerClientService.class));
    }

    @Override
    public void finish() {
        // The open-status request is posted after super.finish and completes on its own.
        super.finish();
        upOpenChat(0);
    }

    private void createImageMessage(String mCurrentPhotoPath) {
        // Uploads first; msg_id and time are taken after the upload finishes, and lim_type 2 is
        // the image type that onPhotoClick opens.
        uploadFile(mCurrentPhotoPath, new UploadFileListenner() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(String object) {
                String contentBase64 = Base64.encodeToString(object.getBytes(), Base64.DEFAULT);
                String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
                long time = new Date().getTime();
                IMSonIMMessageSendBean imSonIMMessageSendBean = new IMSonIMMessageSendBean();
                imSonIMMessageSendBean.setHeart(2);
                imSonIMMessageSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                imSonIMMessageSendBean.setLim_to_id(mToId);
                imSonIMMessageSendBean.setLim_lf_id(lf_id);
                imSonIMMessageSendBean.setLim_content(contentBase64);
                imSonIMMessageSendBean.setLim_type(2);
                imSonIMMessageSendBean.setMsg_id(msg_id);

                imSonIMMessageSendBean.setLim_shop_id(shop_id);
                imSonIMMessageSendBean.setLim_ctime(time);
                imSonIMMessageSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                imSonIMMessageSendBean.setTwo_img(toHeadPath);
                sendMessageOneKilomites(imSonIMMessageSendBean);

                IMGrandsonSendIMMessage imGrandsonSendIMMessage = new IMGrandsonSendIMMessage();
                imGrandsonSendIMMessage.setMsg_id(msg_id);
                imGrandsonSendIMMessage.setLim_content(contentBase64);
                imGrandsonSendIMMessage.setLim_type(2);
                imGrandsonSendIMMessage.setStatus(3);
                imGrandsonSendIMMessage.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                imGrandsonSendIMMessage.setLim_to_id(mToId);
                imGrandsonSendIMMessage.setLim_ctime(time);
                imGrandsonSendIMMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                imGrandsonSendIMMessage.setTwo_img(toHeadPath);
                imGrandsonSendIMMessage.setLim_lf_id(lf_id);
                upAdapter(imGrandsonSendIMMessage);
            }
        });
    }

    private void createVideoMessage(String mCurrentPhotoPath) {

        // msg_id is fixed before the upload starts, and lim_type 3 is the video type that onVideo
        // opens.
        final String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
        uploadFile(mCurrentPhotoPath, new UploadFileListenner() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(String object) {
                String contentBase64 = Base64.encodeToString(object.getBytes(), Base64.DEFAULT);
                long time = new Date().getTime();
                IMSonIMMessageSendBean imSonIMMessageSendBean = new IMSonIMMessageSendBean();
                imSonIMMessageSendBean.setHeart(2);
                imSonIMMessageSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                imSonIMMessageSendBean.setLim_to_id(mToId);
                imSonIMMessageSendBean.setLim_lf_id(lf_id);
                imSonIMMessageSendBean.setLim_content(contentBase64);
                imSonIMMessageSendBean.setLim_type(3);
                imSonIMMessageSendBean.setMsg_id(msg_id);

                imSonIMMessageSendBean.setLim_shop_id(shop_id);
                imSonIMMessageSendBean.setLim_ctime(time);
                imSonIMMessageSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                imSonIMMessageSendBean.setTwo_img(toHeadPath);
                sendMessageOneKilomites(imSonIMMessageSendBean);

                IMGrandsonSendIMMessage imGrandsonSendIMMessage = new IMGrandsonSendIMMessage();
                imGrandsonSendIMMessage.setMsg_id(msg_id);
                imGrandsonSendIMMessage.setLim_content(contentBase64);
                imGrandsonSendIMMessage.setLim_type(3);
                imGrandsonSendIMMessage.setStatus(3);
                imGrandsonSendIMMessage.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                imGrandsonSendIMMessage.setLim_to_id(mToId);
                imGrandsonSendIMMessage.setLim_ctime(time);
                imGrandsonSendIMMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                imGrandsonSendIMMessage.setTwo_img(toHeadPath);

                imGrandsonSendIMMessage.setLim_lf_id(lf_id);
                upAdapter(imGrandsonSendIMMessage);

            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful Matisse return is handled. The order is: captured video, then the
        // selected list, then a captured image, then a crop result, and the first one present is
        // used.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_ALL:
                    try {
                        String filePath = Matisse.obtainCaptureVideoResult(data);
                        if (null != filePath) {
                            createVideoMessage(filePath);
                            break;
                        }
                        filePath = Matisse.obtainCaptureImageResult(data);
                        String cropPath = Matisse.obtainCropResult(data);
                        List<String> stringList = Matisse.obtainSelectPathResult(data);

                        if (null != stringList) {
                            // A single selection is checked for a video extension; several
                            // selections are all sent as images, one upload each.
                            if (stringList.size() == 1) {
                                if (MediaFile.isVideoFileType(stringList.get(0))) {
                                    createVideoMessage(stringList.get(0));
                                } else {
                                    createImageMessage(stringList.get(0));
                                }
                            } else {
                                for (int i = 0; i < stringList.size(); i++) {
                                    createImageMessage(stringList.get(i));
                                }
                            }
                            break;
                        } else if (!TextUtils.isEmpty(filePath)) {
                            createImageMessage(filePath);
                            break;
                        }
                        if (!TextUtils.isEmpty(cropPath)) {
                            createImageMessage(cropPath);
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // Result code 100 is not RESULT_OK, so this check sits outside the block above.
        if (requestCode == 1001) {
            if (resultCode == 100) {
                UploadRepairPhotosWindow.dismiss();
                UploadRepairPhotosWindow = null;
            }
        }
    }

    /**
     * Seconds since the epoch, e.g. 1500 ms gives 1; used for a transfer's lim_ctime.
     */
    private long getCurrentTime() {
        return new Date().getTime() / 1000;
    }

    /**
     * Uploads the file as the multipart "resources" part of a goods/up call. Each passing entry
     * hands its data string to onSuccess, and a failed request toasts and passes the error message
     * to onError.
     */
    private void uploadFile(String url, final UploadFileListenner listenner) {
        File file = new File(url);
        List<ApiName> list = new ArrayList<>();
        HashMap<String, Object> hashMap = new HashMap<>();
        list.add(new ApiName("goods/up", hashMap));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .params("resources", file)
                .execute(new DialogCallback<BaseBean>(IMChatShopCustomerActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean rootBean = response.body();

                        if (requestCode(rootBean)) {
                            List<CallBackBean> callBackList = getCallBack(rootBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result))
                                    continue;
                                listenner.onSuccess(result.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        listenner.onError(response.message().toString());
                    }
                });
    }

    /**
     * Tells the peer the request is paid: heart 4 with the original msg_id, so their receiver
     * refreshes the same row, lim_type 6 and the lim_id saved when payment began. It needs
     * recordPayMessage, which is set before any payment-request payment starts.
     */
    private void payCallBackMessage() {
        IMSonIMMessageSendBean imSonIMMessageSendBean = new IMSonIMMessageSendBean();
        imSonIMMessageSendBean.setHeart(4);
        imSonIMMessageSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
        imSonIMMessageSendBean.setLim_to_id(mToId);
        imSonIMMessageSendBean.setLim_lf_id(lf_id);
        imSonIMMessageSendBean.setLim_content(recordPayMessage.getLim_content());
        imSonIMMessageSendBean.setLim_type(6);
        imSonIMMessageSendBean.setMsg_id(recordPayMessage.getMsg_id());

        imSonIMMessageSendBean.setLim_shop_id(shop_id);
        imSonIMMessageSendBean.setLim_id(lim_id_type6);
        imSonIMMessageSendBean.setLim_ctime(recordPayMessage.getLim_ctime());
        sendMessageOneKilomites(imSonIMMessageSendBean);
    }

    private void doRegisterReceiver() {
        // An earlier receiver is unregistered first so a repeated first load does not deliver each
        // broadcast twice.
        if (chatMessageReceiver != null) {
            unregisterReceiver(chatMessageReceiver);
        }
        chatMessageReceiver = new IMChatMessageReceiver();
        IntentFilter filter = new IntentFilter("com.lordefen.tx.servicecallback.shopcustomer.content");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        ContextCompat.registerReceiver(this, chatMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Peer avatar path from the tohead extra, set in initView.
     */
    private String toHeadPath;

    @Subscribe
    public void EventWeChatCall(AppMessage appMessage) {
        if (appMessage != null) {
            if (appMessage.getMessage().equals("微信支付成功")) {
                if (isTransfer) {
                    transerSucceedMessage(lim_id);
                    ToastUtil.showToast("转账成功");

                } else {
                    payCallBackMessage();
                    updatePayItem();
                    ToastUtil.showToast("支付成功");
                }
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
     * Returns the text after the last dot in the file name, e.g. "/a/clip.mp4" gives "mp4"; a name
     * with no dot comes back whole, and a null file gives "".
     */
    private String getFileExtensio(File file) {
        if (file == null) {
            return "";
        }
        String url = file.getPath();
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String extensio = fileName.substring(fileName.lastIndexOf(".") + 1);
        return extensio;
    }

    /**
     * Reads the file in 1000-byte chunks into memory; a missing or unreadable file returns null.
     */
    private static byte[] getBytes(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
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


    /**
     * 设置表情
     */
    private static final int ITEM_PAGE_COUNT = 36;

    /**
     * Splits the emoji list into pages and builds one grid and one radio dot per page, the first
     * dot checked. Page count rounds up: 100 emojis give 100 / 36 = 2 plus 1 for the remainder, so
     * 3 pages, the last holding 72 to 99.
     */
    private void setEmojiData() {
        final List<Emojicon> emojiconList = DisplayRules.getAllByType();
        int mTotalPageCount = emojiconList.size();
        final int pageCount = mTotalPageCount / ITEM_PAGE_COUNT + (mTotalPageCount % ITEM_PAGE_COUNT == 0 ? 0 : 1);
        final GridView[] views = new GridView[pageCount];
        final RadioButton[] radios = new RadioButton[pageCount];
        for (int i = 0; i < pageCount; i++) {
            int startIndex = i * ITEM_PAGE_COUNT;
            int endIndex = startIndex + ITEM_PAGE_COUNT;
            if (endIndex > mTotalPageCount) {
                endIndex = mTotalPageCount;
            }
            // subList is a view backed by the full list, so each grid reads its slice directly.
            final List<Emojicon> itemDatas = emojiconList.subList(startIndex, endIndex);
            final GridView gridView = new GridView(IMChatShopCustomerActivity.this);
            EmojiAdapter adapter = new EmojiAdapter(itemDatas, IMChatShopCustomerActivity.this);
            gridView.setNumColumns(6);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(2, 0, 2, 0);
            gridView.setBackgroundResource(android.R.color.transparent);
            gridView.setSelector(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setGravity(Gravity.CENTER);
            gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The delete emoji triggers a backspace; any other emoji is appended to the
                    // input.
                    if (listener != null) {
                        Emojicon emojicon = itemDatas.get(position);
                        if (DisplayRules.isDeleteEmojicon(emojicon)) {
                            listener.selectedBackSpace(emojicon);
                        } else {

                            listener.selectedEmoji(emojicon);
                        }
                    }
                }
            });
            views[i] = gridView;
            radios[i] = new RadioButton(IMChatShopCustomerActivity.this);
            radios[i].setBackgroundResource(R.drawable.selector_bg_tip);
            // Each dot is 15 by 15 px with a 10 px left margin.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(15, 15);
            params.leftMargin = 10;
            radioGroup.addView(radios[i], params);
            if (i == 0) {
                radios[i].setChecked(true);
            }
        }
        FacePagerAdapter adapter = new FacePagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the checked dot in step with the visible page.
                radios[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 表情Adapter
     */
    public class FacePagerAdapter extends PagerAdapter {
        /**
         * Holds the prebuilt page grids: instantiateItem adds page position to the pager,
         * destroyItem removes it, and a page matches its key by identity.
         */
        private final GridView[] gridViewList;

        public FacePagerAdapter(GridView[] gridViewList) {
            this.gridViewList = gridViewList;
        }

        //获取要滑动的控件数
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
            //删除
            ((ViewPager) container).removeView(gridViewList[position]);
        }

        // 初始化ViewPager的某个item（Page）
        @Override
        public Object instantiateItem(View container, final int position) {
            //添加
            ((ViewPager) container).addView(gridViewList[position]);
            return gridViewList[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }


    /**
     * Gift grid labels; initDatas pairs label i with the mipmap named ic_category_i.
     */
    private String[] titles = {"锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子", "锤子",};
    private ViewPager mPager;//存放GridView的布局
    private LinearLayout ll_dot;//点点的布局
    private List<View> mPagerList;//每页Grid的数据源
    private LayoutInflater inflater;
    /**
     * Items per gift page; together with curIndex it turns a grid position into a list index.
     */
    private int pageSize = 10;//每页条数
    private List<Model> mDatas;//GridView的数据源
    private int pageCount;//总共有几页
    /**
     * Changed only by setOvalLayout's page listener.
     */
    private int curIndex = 0; //当前处于哪一页

    /**
     * Bottom dialog half the screen height with no dim. The gift list is split into pages of
     * pageSize, and a tap maps back to the list as position + curIndex * pageSize, e.g. position 3
     * on page 1 is item 13.
     */
    private void RewardDialog() {
        View contentView = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.reward_dialog, null);
        final Dialog mDialog = new Dialog(IMChatShopCustomerActivity.this, R.style.commonDialog);
        mDialog.setContentView(contentView);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = HomePageActivity.width1;
        lp.height = (int) (HomePageActivity.height1 * 0.5);
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        ImageView iv_canl = contentView.findViewById(R.id.iv_canl);
        iv_canl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        ll_dot = (LinearLayout) contentView.findViewById(R.id.ll_dot);
        initDatas();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Rounds up: 25 items at 10 per page give 2.5 and so 3 pages.
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize); //算出gridView的页数
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, null);//每个页面都是个GridView
            gridView.setAdapter(new GridViewAdapter(this, mDatas, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int posInall = position + curIndex * pageSize;
                    ToastUtil.show(IMChatShopCustomerActivity.this, mDatas.get(posInall).getName());
                }
            });
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(mPagerList);
        mPager.setAdapter(pagerAdapter);
        mDialog.show();
    }

    /**
     * 设置底部小点
     */
    private void setOvalLayout() {
        // One dot per page with the first one selected; on a page change the old dot is reset, the
        // new one selected, and curIndex updated.
        for (int i = 0; i < pageCount; i++) {
            ll_dot.addView(inflater.inflate(R.layout.dot, null));
        }
        ll_dot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ll_dot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                ll_dot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 模拟数据源
     */
    private void initDatas() {
        mDatas = new ArrayList<Model>();
        for (int i = 0; i < titles.length; i++) {
            // getIdentifier returns 0 when no mipmap has that name, and that 0 is stored as the
            // image.
            int img = getResources().getIdentifier("ic_category_" + (i), "mipmap", getPackageName());
            mDatas.add(new Model(titles[i], img));
        }
    }

    /**
     * 拍照弹窗
     */
    private void photographDialog() {
        // Album asks for camera permission and then chooseImage; record asks for audio and camera
        // and then chooseVideo; a refused permission does nothing.
        View contentView = LayoutInflater.from(IMChatShopCustomerActivity.this).inflate(R.layout.dialog_photograph, null);
        final Dialog mDialog = new Dialog(IMChatShopCustomerActivity.this, R.style.commonDialog);
        mDialog.setContentView(contentView);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = HomePageActivity.width1;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        LinearLayout ll_xc = contentView.findViewById(R.id.ll_xc);
        LinearLayout ll_pzlz = contentView.findViewById(R.id.ll_pzlz);
        LinearLayout ll_qx = contentView.findViewById(R.id.ll_qx);

        ll_xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) { // 在android 6.0之前会默认返回true
                                    // 已经获取权限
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
                rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) { // 在android 6.0之前会默认返回true
                                    // 已经获取权限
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

    // 触摸事件分发
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Skips Activity's default dispatch, which also calls onUserInteraction on a touch-down;
        // touches go to the window first and then to onTouchEvent if nothing took them.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    private void chooseVideo() {
        // Opens video capture directly with crop enabled; the result comes back under
        // REQUEST_CODE_CHOOSE_VIDEO.
        Matisse.from(IMChatShopCustomerActivity.this)
                // 跳转录制视频
                .jumpCapture(CaptureMode.Video)
                .isCrop(true)
                .forResult(REQUEST_CODE_CHOOSE_VIDEO);
    }

    private void chooseImage() {
        // Up to nine images, camera capture allowed and originals kept; the result comes back
        // under REQUEST_CODE_CHOOSE_IMAGE.
        Matisse.from(IMChatShopCustomerActivity.this)
                .choose(MimeType.ofImage())
                .capture(true, CaptureMode.Image)
                .theme(R.style.Matisse_Dracula)
                .originalEnable(true)
                .maxSelectable(9)
                .forResult(REQUEST_CODE_CHOOSE_IMAGE);
    }

    private void chooseAll(int total) {
        // Any media type, with up to total images and one video; the result comes back under
        // REQUEST_CODE_CHOOSE_ALL.
        Matisse.from(IMChatShopCustomerActivity.this)
                .choose(MimeType.ofAll())
                .capture(true, CaptureMode.All)
                .maxSelectablePerMediaType(total, 1)
                .originalEnable(true)                      //开启原图
                .forResult(REQUEST_CODE_CHOOSE_ALL);
    }

    /**
     * Callbacks the chat adapter calls with the tapped row's position, message and view;
     * getOnChatItemClickListener supplies the implementation.
     */
    public interface OnChatItemClickListener {
        void onAudioClick(int position, IMGrandsonSendIMMessage imGrandsonSendIMMessage, View imageView);

        void onConfirmClick(int position, IMGrandsonSendIMMessage imGrandsonSendIMMessage);

        void onFaceClick(int position);

        void onHeadimgClick(boolean mine, IMGrandsonSendIMMessage imGrandsonSendIMMessage);

        void onPhotoClick(int position, IMGrandsonSendIMMessage imGrandsonSendIMMessage, ImageView imageView);

        void onTextClick(int position);

        void onVideo(int position, IMGrandsonSendIMMessage imGrandsonSendIMMessage, View imageView);
    }
}
