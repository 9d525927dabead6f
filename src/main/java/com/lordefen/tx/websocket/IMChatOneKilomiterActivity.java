package com.lordefen.tx.websocket;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.InputFilter;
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
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.lordefen.tx.activity.SearchLocationActivity;
import com.lordefen.tx.activity.SettingPaymentPasswordActivity;
import com.lordefen.tx.adapter.EmojiAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AddressBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CancelOrderBean;
import com.lordefen.tx.bean.IMChatPayBean;
import com.lordefen.tx.bean.MerchantsBean;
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
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.MapUtil;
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
import com.lordefen.tx.utils.WeChatShareUtils;
import com.lordefen.tx.view.AudioRecorderButton;
import com.lordefen.tx.view.ChatView;
import com.lordefen.tx.view.GlideSimpleLoader;
import com.lordefen.tx.view.PayPwdEditText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements AMapLocationListener so that initLocation can register the activity itself as the
 * listener; each fix arrives in onLocationChanged, which stores it in SPUtils.
 */
public class IMChatOneKilomiterActivity extends BaseActivity implements AMapLocationListener {
    /**
     * Tag used by the Log.d traces in getData, the transfer dialog, upPayTypeTransferRemark and
     * callAlipay.
     */
    public static final String TAG = "CrashHandlerUtil";
    /**
     * Shop id from the "shop_id" extra; it is sent in the history and info queries, stamped as
     * lim_shop_id on every outgoing message, and passed to the socket service on each lifecycle
     * step.
     */
    private String shop_id;
    /**
     * The other party's user id from the "to_id" extra. It is sent as lf_two_id and lim_to_id,
     * compared with the merchant's shop_u_id in getData, and parsed with Integer.parseInt when the
     * title is tapped, so a null or non-numeric extra throws there.
     */
    private String mToId;
    private double latitude;
    private double longitude;
    private String city;
    private String District;
    /**
     * Number dialled by phoneDialog; set from the chosen merchant bean in getData, so it stays
     * null until the first page has loaded.
     */
    private String telephone;
    /**
     * Avatar of the other party from the "tohead" extra, sent as two_img on every outgoing chat
     * message.
     */
    private String toHeadPath;
    private String fromName;
    /**
     * Read for its relation id (r_id) by the order actions: invoice view, cancel, finish,
     * refuse-finish, offer review, repair photos and the worker info dialog.
     */
    private LimFriendInfo friendInfo;
    /**
     * Filled by getInfoRepair from nearby/conversationinfo and shown through otherPartyInfoDialog;
     * onCreate resets it to null.
     */
    private IMFriendInfo imOppositePerson;
    //以下为一公里私信（老板和老板）
    private boolean isConversation;
    /**
     * Page count of the gift grid, computed in RewardDialog and read by setOvalLayout to create
     * one dot per page.
     */
    private int pageCount;
    private RelativeLayout rlFinish;
    private ContentLinearContainer contentView;
    private View viewB;
    private TextView name;
    private ViewPager viewPager;
    private ChatRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private IMChatOneKilomiterAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private JWebSocketClient client;
    private PanelSwitchHelper mHelper;
    private View animView;
    private boolean isLeft;
    private IMChatKeyboard chatBox;
    private AudioRecorderButton btVoice;
    private EmptyView emptyView;
    private RadioGroup radioGroup;
    /**
     * Total number of history pages reported by nearby/conversation; pull-to-refresh stops loading
     * once page reaches it.
     */
    private int last_page;
    /**
     * Conversation id returned by the first history page. It stays 0 until then. It is stamped as
     * lim_lf_id on outgoing messages, used by the clear, check and pay calls, and incoming frames
     * carrying a different lim_lf_id are dropped by the receiver.
     */
    private int lf_id;
    private IMChatPanelAdapter panelAdapter;
    RecyclerView panelRecyclerView;
    private PanelSwitchLayout panelSwitchLayout;
    private PanelView panelEmotion;
    private PanelView panelAddition;
    private PanelContainer panelContainer;
    /**
     * Panel labels for a user who is not the shop owner; setPanelClick dispatches by these exact
     * strings, so a renamed label needs the same change there.
     */
    private String[] itemNameService = {"拍摄", "转账", "电话", "位置"};
    /**
     * Icons paired by index with itemNameService; getPanelData reads both with the same index, so
     * the two arrays must keep equal length.
     */
    private final int[] itemIconsService = {R.mipmap.chat_patting, R.mipmap.chat_offer, R.mipmap.chat_phone, R.mipmap.iv_weizhi};
    /**
     * Panel labels for the shop owner, chosen by initPanel when the current user id equals
     * shop_u_id; paired by index with itemIconsWorker.
     */
    private static String[] itemNameWorker = {"拍摄", "收款", "转账", "位置"};
    private static final int[] itemIconsWorker = {R.mipmap.chat_patting, R.mipmap.chat_offer, R.mipmap.chat_offer, R.mipmap.iv_weizhi};
    /**
     * Vibration pattern handed to VibratorUtil when a chat message or a payment receipt for this
     * conversation arrives.
     */
    private long[] pattern = {0, 300, 150, 300};
    /**
     * Request code used by chooseVideo; onActivityResult's switch has a case only for
     * REQUEST_CODE_CHOOSE_ALL.
     */
    private final static int REQUEST_CODE_CHOOSE_VIDEO = 12;
    private final static int REQUEST_CODE_CHOOSE_IMAGE = 13;
    /**
     * Request code of the combined picker started by chooseAll; its results are turned into image
     * or video messages in onActivityResult.
     */
    private final static int REQUEST_CODE_CHOOSE_ALL = 14;
    /**
     * Adapter position of the voice message now playing, or -1 when none is; onAudioClick compares
     * it to decide between stopping and starting.
     */
    private int audioPosition = -1;
    /**
     * Adapter index of the payment-request row being paid, set in onConfirmClick; updatePayItem
     * rewrites that row to type 6 after success.
     */
    private int payPosition;//记录支付条目
    /**
     * The payment-request message being paid. upPayType returns early while it is null, and
     * payCallBackMessage copies its content, msg_id and ctime into the receipt sent to the other
     * side.
     */
    private IMGrandsonSendIMMessage recordPayMessage;
    /**
     * Set to true after every successful payment or transfer path (Alipay handler, balance, WeChat
     * event).
     */
    private boolean isPay = false;
    /**
     * Released and nulled after a successful payment on every success path.
     */
    private ChatView chatView;
    private PopupWindow offerPopWindow;
    private PopupWindow receiveofferPopWindow;
    private PopupWindow workerIsFinishPopu;
    private PopupWindow UploadRepairPhotosWindow;
    /**
     * Balance-password dialog; kept as a field so the keyboard-hide listener and the close button
     * can dismiss it.
     */
    private Dialog walletDialog;
    /**
     * Set to true when the offer review call succeeds.
     */
    private boolean isOffer = false;//标记判断老板是否已经报价
    private ImageWatcherHelper iwHelper;
    private JWebSocketOneKilomiterClientService jWebSClientService;
    private AttachPopupView attachPopupView;
    private TextView tt1, tt2;
    private ImageView iv1;
    private TextView tv_zw;
    private ImageView iv_mo;
    private String banner1, banner2;
    private LinearLayout ll;
    private int info;
    /**
     * Place picked in SearchLocationActivity, replaced in onActivityResult for request 101 and
     * used to build the location message.
     */
    private AddressBean addressBean = new AddressBean();//选中地址位置信息bean
    private MerchantsBean merchantsBean;
    /**
     * True between onServiceConnected and either onServiceDisconnected or unbinding in onDestroy;
     * sendMessageOneKilomites and sendReadMessage write to the socket only while it holds.
     */
    private boolean mBound = false;
    private RxPermissions rxPermissions;
    /**
     * Pending transfer built by the transfer dialog; upPayTypeTransferRemark refuses to run
     * without it, and transerSucceedMessage copies its amount, note and time.
     */
    private IMGrandsonSendIMPayBean recordTransfer;
    /**
     * Chooses the follow-up after an SDK payment result: true sends a transfer-success message,
     * false sends a payment receipt. payTypeDialog sets it false and payTypeDialogTransferRemark
     * sets it true, so the last dialog opened decides.
     */
    private boolean isTransfer;
    /**
     * Message.what used by the Alipay thread when posting its result to mHandler.
     */
    private final static int SDK_PAY_FLAG = 100;
    /**
     * lim_id comes from the WeChat or Alipay prepay response and is used for the transfer-success
     * message; lim_id_type6 is the lim_id of the payment-request row, set in payTypeDialog and
     * sent with the receipt.
     */
    private int lim_id,lim_id_type6;
    TextView tv_offer_Tips;
    /**
     * Created in a field initializer on the thread that builds the activity, so handleMessage runs
     * there and may touch views even though the Alipay result is produced on a worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in callAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status string drives the branches below.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (isTransfer) {
                            transerSucceedMessage(lim_id);
                            ToastUtil.showToast("转账成功");
                        } else {
                            payCallBackMessage();
                            updatePayItem();
                            ToastUtil.showToast("支付成功");
                        }
                        // Shared with the balance and WeChat success paths.
                        isPay = true;
                        if (chatView != null) {
                            chatView.destory();
                            chatView = null;
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(IMChatOneKilomiterActivity.this, "正在处理中....");
                        } else {
                            // 其他状态值则为支付失败
                            if (TextUtils.equals(resultStatus, "5000")) {
                                ToastUtil.show(IMChatOneKilomiterActivity.this, "请勿重复提交");
                            } else if (TextUtils.equals(resultStatus, "4000")) {
                                ToastUtil.show(IMChatOneKilomiterActivity.this, "支付失败");
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                ToastUtil.show(IMChatOneKilomiterActivity.this, "用户取消");
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                ToastUtil.show(IMChatOneKilomiterActivity.this, "网络连接错误");
                            } else if (TextUtils.equals(resultStatus, "6004")) {
                                ToastUtil.show(IMChatOneKilomiterActivity.this, "支付结果未知,请查询订单列表中订单的支付状态");

                            } else {
                                ToastUtil.show(IMChatOneKilomiterActivity.this, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                            }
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
     * Pager of the gift dialog built by RewardDialog; setOvalLayout attaches its page listener.
     */
    private ViewPager mPager;
    private List<View> mPagerList;
    /**
     * Read by setOvalLayout to inflate the dots; RewardDialog uses a local inflater of the same
     * name.
     */
    private LayoutInflater inflater;
    private LinearLayout ll_dot;

    /**
     * Gift labels; initDatas pairs index i with the mipmap named "ic_category_" + i, so 19 entries
     * need resources ic_category_0 to ic_category_18.
     */
    private String[] titles = new String[]{
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子",
            "锤子"
    };
    /**
     * Gift entries rebuilt by initDatas each time RewardDialog opens.
     */
    private List<Model> mDatas;
    /**
     * Gifts per pager page; with 19 titles RewardDialog makes ceil(19 / 10) = 2 pages holding 10
     * and 9 items.
     */
    private int pageSize = 10;
    /**
     * Index of the visible gift page, used to turn a grid position into an index in mDatas; for
     * example, item 3 on page 1 gives 3 + 1 * 10 = 13.
     */
    private int curIndex = 0;//当前显示的是第几页
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private static final int ITEM_PAGE_COUNT = 36;

    /**
     * Writes a message to the socket as fastjson JSON only when the service is bound and the
     * client reports open and not closed. Otherwise it logs the client flags and shows a failure
     * toast; callers still add their local row, which then stays at status 3 because no
     * acknowledgement comes.
     */
    private void sendMessageOneKilomites(IMSonIMMessageSendBean bean) {
        if (mBound && client != null && client.isOpen() && !client.isClosed()) {
            Log.d("webservice", " send msg:" + JSON.toJSON(bean).toString());
            client.send(JSON.toJSON(bean).toString());
            return;
        }
        if (client != null) {
            LogUtils.d("IMChatOne", " flag:" + client.isOpen());
            LogUtils.d("IMChatOne", " flagtwo:" + client.isClosed());
        }
        ToastUtil.showToast("发送失败请重新尝试");
    }

    /**
     * Asks the server whether the other side already has this conversation, using lf_id as
     * lim_lf_id. Only a result code of exactly 200 clears isConversation; any other code in the
     * accepted range leaves it true, so the next acknowledged message asks again.
     */
    private void checkNoticeOpsiteConversition() {
        if (isConversation) {//在第一次发消息的时候，去判断一公里私信对话是否存在，存在就提醒对方
            List<ApiName> list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            int lim_lf_id = lf_id;
            map.put("lim_lf_id", lim_lf_id);
            ApiName<Map<String, Object>> buf = new ApiName<>("nearby/ifconversation", map);
            list.add(buf);
            // The batch endpoint takes a JSON array of ApiName entries, each naming an API and its
            // parameters.
            String string = JSON.toJSON(list).toString();

            // Every server call in this class uses this shape: the array is URL-encoded, then
            // RC4-encrypted into "param", with "sign" from ToolUtil.
            PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
            request.execute(new JsonCallback<BaseBean>() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                    BaseBean bean = response.body();
                    if (requestCode(bean)) {//200
                        List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                        for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (callBackCode(resultBean)) {//200-300
                                if (resultBean.getCode() == 200) {
                                    isConversation = false;//如果有对方值 改为false
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                    super.onError(response);
                    ToastUtil.showError();
                }
            });

        }

    }

    /*
     * @Description TODO：发送已读信息回执，告诉对方我已经打开
     */
    private void sendReadMessage(IMGrandsonSendIMMessage fromMessage) {
        if (mBound && client != null && client.isOpen() && !client.isClosed()) {
            client.send(JSON.toJSONString(fromMessage));
        }
        LogUtils.e(JSON.toJSON(fromMessage).toString());
    }

    //笔记
    /*
     * 局部刷新的三个方法的选择(各有好处) 1：单一的notifyItemChanged(position)
     * 提升的增删动画，但是不会走对应ViewHolder中bindViewHolder()导致点击事件也不刷新
     * 2：带payload的单一notifyItemChanged(position,Object)依然走onBindViewHolder()
     * 但是在onBindViewHolder()中无头绪 3：带payload的范围局部刷新onBindViewHolder(holder,position,List<Object>)
     * 可以得到传过来的列表 选择3
     */

    private void upAdapter(IMGrandsonSendIMMessage IMSendBean) {
        List<IMGrandsonSendIMMessage> datas = adapter.getDatas();
        datas.add(IMSendBean);
        adapter.addData(datas, 1);
        setScrollTrue();
        scrollToBottom();
    }

    /*
     * @Description TODO：标志为当前用户支付了我的工钱
     */
    private void updatePayItem() {
        adapter.getDatas().get(payPosition).setLim_type(6);
        adapter.refreshItem(payPosition);
    }

    /**
     * Returns an IMSendBean whose data, mine and to children are already linked, so a caller can
     * set fields on all three levels without null checks.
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

    /**
     * Registers with EventBus first so the WeChat payment result can reach EventWeChatCall, then
     * builds the views; initView also starts the first history request.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The soft keyboard does not resize this window; the layout between keyboard and panels is
        // handled by the PanelSwitchHelper built in onStart.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Global flag that marks the open chat screen as not being the friend chat.
        APP.isFriendIM = false;//标记是否是好友界面 false
        // Starts the conversation-exists check that checkNoticeOpsiteConversition performs on
        // acknowledged messages.
        isConversation = true;
        setContentView(R.layout.activity_imchat);
        initView();
        // Clears a flag inherited from BaseActivity; onStart clears it again.
        dispatchTouch = false;
        imOppositePerson = null;
        recordTransfer = null;
    }

    /**
     * BIND_AUTO_CREATE starts the socket service if it is not running. getData calls this only
     * after the first page, so lf_id is already known when onServiceConnected passes it to the
     * service.
     */
    private void bindService() {
        Intent intent = new Intent(IMChatOneKilomiterActivity.this, JWebSocketOneKilomiterClientService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * On connection it keeps the service and the service's current client, tells the service which
     * conversation is open (mToId, lf_id, shop_id), and sets mBound so sending is allowed.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            JWebSocketOneKilomiterClientService.JWebSocketClientBinder binder = (JWebSocketOneKilomiterClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            client = jWebSClientService.client;
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only mBound is cleared; the client reference stays, but every send checks mBound
            // first.
            mBound = false;
        }
    };


    /**
     * Finds the views, reads the intent extras, and then sets up the panel grid, popup, adapter,
     * first history load and emoji pages, in that order. initAdapter must run before getData
     * because the response callback fills the adapter. onNewIntent calls this again with the new
     * intent.
     */
    private void initView() {
        tv_offer_Tips = findViewById(R.id.tv_offer_Tips);
        ll = findViewById(R.id.ll);
        // Alpha 220 out of 255 makes the banner background slightly see-through.
        ll.getBackground().setAlpha(220);
        tt1 = (TextView) findViewById(R.id.ttv1);
        tt2 = (TextView) findViewById(R.id.ttv2);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.setVisibility(View.GONE);
            }
        });
        tv_zw = (TextView) findViewById(R.id.tv_zw);
        iv_mo = (ImageView) findViewById(R.id.iv_mo);
        // Opens the popup built by initPopWindow further down in this method; it is ready before
        // any tap can reach this view.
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
        panelContainer = (PanelContainer) findViewById(R.id.panel_container);
        panelSwitchLayout = (PanelSwitchLayout) findViewById(R.id.panel_switch_layout);
        panelAddition = (PanelView) findViewById(R.id.panel_addition);

        // Each extra may be absent; absent strings are null and the "info" flag defaults to 0,
        // which keeps the banner hidden.
        shop_id = getIntent().getStringExtra("shop_id");
        mToId = getIntent().getStringExtra("to_id");
        fromName = getIntent().getStringExtra("name");
        toHeadPath = getIntent().getStringExtra("tohead");
        banner1 = getIntent().getStringExtra("banner1");
        banner2 = getIntent().getStringExtra("banner2");
        info = getIntent().getIntExtra("info", 0);
        if (info == 1) {
            ll.setVisibility(View.VISIBLE);
        }
        // banner1 goes to tt2 and banner2 to tt1; getData repeats the same crossing with the
        // merchant's banners.
        tt2.setText(banner1);
        tt1.setText(banner2);
        name.setText(fromName);
        name.setOnClickListener((v) -> {
            // Parses the intent's "to_id"; a missing or non-numeric value throws
            // NumberFormatException on tap.
            AppUtils.GTVideoCircleJump(mContext, Integer.parseInt(mToId));
        });
        rxPermissions = new RxPermissions(this);
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader()); // 一行代码，关键代码

        // These views live inside the panel container: the emoji pager, its page dots and the
        // function grid.
        viewPager = (ViewPager) panelContainer.findViewById(R.id.frag_pager_face);
        radioGroup = (RadioGroup) panelContainer.findViewById(R.id.frag_point);
        panelRecyclerView = (RecyclerView) panelContainer.findViewById(R.id.recyclerView);
        // The function panel shows four items per row.
        panelRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        initPopWindow();
        initAdapter();
        getData(true);
        setEmojiData();

        // listener is a field initialized at declaration, so it is already set here; the keyboard
        // and the emoji grid both dispatch through it.
        chatBox.setOnOperationListener(listener);
        chatBox.setActivity(this, rxPermissions);
        btVoice = chatBox.getBtVoice();
        setVoiceClick();
        // When the keyboard hides and no panel is open (isshow), the placeholder text is shrunk to
        // size 0. Any password dialog is also dismissed, which is why the transfer flow delays
        // showing that dialog after hiding the keyboard.
        SoftKeyBoardListener.setListener(this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        //软件盘展示时候
                        recyclerView.getHeight();
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        //软件盘隐藏时候
                        if (isshow) {
                            tv_zw.setTextSize(0);
                        }
                        if (walletDialog != null) {
                            walletDialog.dismiss();
                        }
                    }

                });
    }


    /**
     * Picks the function set from the server's shop_u_id: the shop owner gets itemNameWorker (with
     * 收款) and anyone else gets itemNameService. getData calls this on every page it loads, so the
     * panel adapter is rebuilt each time.
     */
    private void initPanel(String u_id) {
        boolean isWoker = APP.getInstance().getUser_2().getU_id().equals(u_id);
        panelAdapter = new IMChatPanelAdapter(R.layout.imchat_pannel_adapter, getPanelData(isWoker));
        panelRecyclerView.setAdapter(panelAdapter);
        setPanelClick();
    }

    /**
     * Attaches a one-item list to the more button; choosing item 0 asks the server to delete the
     * conversation history through clearHistoryRecords.
     */
    private void initPopWindow() {
        attachPopupView = new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .isClickThrough(true)
                .atView(iv_mo)
                .asAttachList(new String[]{"清除记录"}, new int[]{R.drawable.message},
                        new OnSelectListener() {
                            public void onSelect(int position, String text) {
                                if (position == 0) {
                                    // 清除数据
                                    clearHistoryRecords();
                                }
                            }
                        } ,0, 0, Gravity.LEFT);

    }

    /**
     * Handles a finished recording: the msgId is fixed before upload, the file is uploaded, and
     * only on upload success is a type 4 message sent whose content is the Base64 of the returned
     * URL. On upload error nothing is sent and no row is added.
     */
    private void setVoiceClick() {
        btVoice.set0nAudioFinishRecorderListener(new AudioRecorderButton.onAudioFinishRecorderListener() {
            /*
             * @Description TODO：语音发送成功
             */
            @Override
            public void onFinish(float seconds, String audiopath) {
                String msgId = APP.getInstance().getUser_2()
                        .getU_id()
                        + "_" + System.currentTimeMillis();
                uploadFile(audiopath, new UploadFileListenner() {
                    @Override
                    public void onSuccess(String networkImg) {
                        // Base64.DEFAULT is also the flag used when decoding in onAudioClick and
                        // onPhotoClick, so encoder and decoder agree.
                        String encode_str = Base64.encodeToString(networkImg.getBytes(),
                                Base64.DEFAULT);
                        long currentTimeStamp = new Date().getTime();
                        // The wire bean carries heart 2 and both avatars; the display bean built
                        // below is added with status 3 until the heart 3 acknowledgement for msgId
                        // arrives.
                        IMSonIMMessageSendBean fromMessage = new IMSonIMMessageSendBean();
                        fromMessage.setHeart(2);
                        fromMessage.setLim_one_id(APP.getInstance()
                                .getUser_2().getU_id());
                        fromMessage.setLim_to_id(mToId);
                        fromMessage.setLim_lf_id(lf_id);
                        fromMessage.setLim_content(encode_str);
                        fromMessage.setLim_type(4);
                        fromMessage.setMsg_id(msgId);
                        fromMessage.setLim_shop_id(shop_id);
                        fromMessage.setLim_ctime(currentTimeStamp);
                        fromMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                        fromMessage.setTwo_img(toHeadPath);
                        sendMessageOneKilomites(fromMessage);
                        IMGrandsonSendIMMessage IMSendBean = new IMGrandsonSendIMMessage();
                        IMSendBean.setMsg_id(msgId);
                        IMSendBean.setLim_content(encode_str);
                        IMSendBean.setLim_type(4);
                        IMSendBean.setStatus(3);
                        IMSendBean.setLim_one_id(APP.getInstance()
                                .getUser_2().getU_id());
                        IMSendBean.setLim_to_id(mToId);
                        IMSendBean.setLim_ctime(currentTimeStamp);
                        IMSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                        IMSendBean.setTwo_img(toHeadPath);
                        IMSendBean.setLim_lf_id(lf_id);
                        upAdapter(IMSendBean);
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });

            }
        });
        // A tap on the record button stops the bubble animation that is running: it shows the
        // static frame for the side recorded in isLeft and forgets the view.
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
     * Maps panel labels to the codes handled by selectedFunction, so a tap on the grid behaves
     * like the same action from the keyboard; labels without a case do nothing.
     */
    private void setPanelClick() {
        panelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IMChatPanelItem panelItem = panelAdapter.getData().get(position);
                String item = panelItem.getItem();
                switch (item) {
                    case "打赏":
                        clickMenu(3);
                        break;
                    case "电话":
                        clickMenu(4);
                        break;
                    case "补差价":
                        clickMenu(9);
                        break;
                    case "拍摄":
                        clickMenu(2);
                        break;
                    case "相册":
                        clickMenu(1);
                        break;
                    case "转账":
                        clickMenu(10);
                        break;
                    case "收款":
                        clickMenu(5);
                        break;
                    case "位置":
                        clickMenu(11);
                        break;
                    case "取消订单":
                        clickMenu(6);
                        break;
                    case "完成订单":
                        clickMenu(7);
                        break;
                    case "查看订单":
                        clickMenu(8);
                        break;
                }
            }
        });
    }

    /*
     * @Description TODO：初始化面板
     */
    private List<IMChatPanelItem> getPanelData(boolean isWorker) {
        List<IMChatPanelItem> itemList = new ArrayList<IMChatPanelItem>();
        if (isWorker) {
            for (int i = 0; i < itemNameWorker.length; i++) {
                IMChatPanelItem IMChatPanelItem = new IMChatPanelItem(itemNameWorker[i], itemIconsWorker[i]);
                itemList.add(IMChatPanelItem);
            }
        } else {
            for (int i = 0; i < itemNameService.length; i++) {
                IMChatPanelItem IMChatPanelItem = new IMChatPanelItem(itemNameService[i], itemIconsService[i]);
                itemList.add(IMChatPanelItem);
            }
        }
        return itemList;
    }

    /**
     * Pulling down loads the next older page while page < last_page, and otherwise just ends the
     * refresh. For example, with last_page 3 and page 1, two pulls load pages 2 and 3, and a third
     * only closes the header.
     */
    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (page < last_page) {
                    page++;
                    getData(false);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
        // Starts with an empty list; getData and upAdapter fill it.
        adapter = new IMChatOneKilomiterAdapter(this, new ArrayList<IMGrandsonSendIMMessage>(),
                getOnChatItemClickListener());
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Tapping the list asks the panel helper to close any open panel or keyboard. mHelper is
        // built in onStart, which also installs this callback again once the helper exists.
        recyclerView.setResetPanel(new ChatRecyclerView.ResetPanel() {
            @Override
            public void resetPanel() {
                mHelper.hookSystemBackByPanelSwitcher();
            }
        });

    }

    /*
     * @Description TODO：将RecyclerView滑动到底部
     */
    private void scrollToBottom() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                linearLayoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    /**
     * A message is the current user's when its sender id lim_one_id equals the logged-in user id.
     */
    private boolean isMine(IMGrandsonSendIMMessage message) {
        if (APP.getInstance().getUser_2().getU_id().equals(message.getLim_one_id())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives taps from the message rows; the position passed in is the adapter index of the row.
     */
    private OnChatItemClickListener getOnChatItemClickListener() {
        return new OnChatItemClickListener() {


            @Override
            public void onFaceClick(int position) {

            }

            @Override
            public void onTextClick(int position) {

            }

            @Override
            public void onPhotoClick(int position, IMGrandsonSendIMMessage message, ImageView imageView) {
                // Image content is the Base64 of the uploaded URL; it is decoded back to the URL
                // and opened as a one-image list starting at index 0.
                byte[] bytes = android.util.Base64.decode(message.getLim_content(), Base64.DEFAULT);
                List<Object> sourceList = new ArrayList<>();
                sourceList.add(new String(bytes));
                startImageBrowse(sourceList, 0);
            }

            // Tapping the row that is playing stops playback and shows its static frame. Tapping
            // another row resets the previous bubble, starts the animation for the new one (right
            // side for own messages, left otherwise), records the side in isLeft, decodes the URL
            // and plays it.
            @Override
            public void onAudioClick(int position, IMGrandsonSendIMMessage bean, View view) {
                if (audioPosition == position) {//当前位置已播放 停止
                    ExoPlayerManager.closeMedia();
                    audioPosition = -1;
                    if (animView == null) {
                        return;
                    }
                    if (isMine(bean)) {
                        animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                    } else {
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
                    animView = view;

                    if (isMine(bean)) {
                        isLeft = false;
                        view.setBackgroundResource(R.drawable.recorder_right_anim);
                        // Relies on recorder_right_anim and recorder_lift_anim being animation
                        // drawables; any other drawable type would make this cast fail.
                        AnimationDrawable anim = (AnimationDrawable) view.getBackground();
                        anim.start();
                    } else {
                        isLeft = true;
                        view.setBackgroundResource(R.drawable.recorder_lift_anim);
                        AnimationDrawable anim = (AnimationDrawable) view.getBackground();
                        anim.start();
                    }
                    byte[] bytes = android.util.Base64.decode(bean.getLim_content(), Base64.DEFAULT);
                    ExoPlayerManager.playSound(new String(bytes), new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // At the end of playback the position is cleared so the next tap on
                            // this row starts it again, and the bubble goes back to its static
                            // frame.
                            if (playbackState == Player.STATE_ENDED) {//监听播放完毕
                                audioPosition = -1;
                                if (isMine(bean)) {
                                    animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                                } else {
                                    animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                                }
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            ExoPlayerManager.release();
                            if (isMine(bean)) {
                                animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                            } else {
                                animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                            }
                        }
                    });
                }
            }

            @Override
            public void onVideo(int position, IMGrandsonSendIMMessage message, View view) {
                byte[] bytes = android.util.Base64.decode(message.getLim_content(), Base64.DEFAULT);
                String url = new String(bytes);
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
            public void onHeadimgClick(boolean isService, IMGrandsonSendIMMessage fromMessage) {
                if (isService) {//工匠 服务商
                    userInfoDialog();
                } else {//用户 维修人
                    /**
                     * 去查看个人用户信息
                     */
                    if (APP.getInstance().getUser_2().getU_id().equals(fromMessage.getLim_one_id())) {
                        if (!TextUtils.isEmpty(fromMessage.getLim_to_id())) {
                            int mToId = Integer.parseInt(fromMessage.getLim_one_id());
                            AppUtils.GTVideoCircleJump(IMChatOneKilomiterActivity.this, mToId);
                        }
                    } else {
                        if (!TextUtils.isEmpty(fromMessage.getLim_one_id())) {
                            int mToId = Integer.parseInt(fromMessage.getLim_one_id());
                            AppUtils.GTVideoCircleJump(IMChatOneKilomiterActivity.this, mToId);
                        }
                    }
                }
            }

            @Override
            public void onConfirmClick(int position, IMGrandsonSendIMMessage message) {
                if (message.getLim_type() == 6) {
                    if (isMine(message)) {
                        ToastUtil.showToast("已收款");
                    } else {
                        ToastUtil.showToast("已付款完成");
                    }
                    return;
                } else if (message.getLim_type() == 5) {
                    if (isMine(message)) {
                        ToastUtil.showToast("不可以给自己付款");
                    } else {
                        payPosition = position;
                        recordPayMessage = message;
                        payTypeDialog(message);
                    }
                }
            }

            @Override
            public void onLocation(int position, IMGrandsonSendIMMessage message, View view) {
                List<String> arrayList = Arrays.asList(message.getLim_content().split(","));//目的地坐标  address
                String address = "";
                try {
                    address = arrayList.get(3) + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalStr = address;
                //自定义AlertDialog
                LayoutInflater inflater = LayoutInflater.from(IMChatOneKilomiterActivity.this);
                View v1 = inflater.inflate(R.layout.dialog_tune_up_map, null);
                final Dialog dialog = new Dialog(IMChatOneKilomiterActivity.this, R.style.DialogCentre);
                TextView tv_gaode = (TextView) v1.findViewById(R.id.gaode);
                TextView tv_baidu = (TextView) v1.findViewById(R.id.baidu);
                TextView tv_tenxun = (TextView) v1.findViewById(R.id.tenxun);

                // Each map button passes latitude (part 0), longitude (part 1) and place plus note
                // as the label, or shows a toast when that app is missing; the dialog closes
                // either way.
                tv_gaode.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (MapUtil.isGdMapInstalled()) {
                            MapUtil.openGaoDeNavi(IMChatOneKilomiterActivity.this, 0, 0, null,
                                    Double.parseDouble(arrayList.get(0)),
                                    Double.parseDouble(arrayList.get(1)),
                                    arrayList.get(2) + finalStr);
                        } else {
                            ToastUtil.show(IMChatOneKilomiterActivity.this, "尚未安装高德地图");
                        }
                        dialog.dismiss();
                    }
                });
                tv_baidu.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (MapUtil.isBaiduMapInstalled()) {
                            MapUtil.openBaiDuNavi(IMChatOneKilomiterActivity.this,
                                    0,
                                    0,
                                    null,
                                    Double.parseDouble(arrayList.get(0)),
                                    Double.parseDouble(arrayList.get(1)),
                                    arrayList.get(2) + finalStr);
                        } else {
                            ToastUtil.show(IMChatOneKilomiterActivity.this, "尚未安装百度地图");
                        }
                        dialog.dismiss();
                    }
                });
                tv_tenxun.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (MapUtil.isTencentMapInstalled()) {
                            MapUtil.openTencentMap(IMChatOneKilomiterActivity.this,
                                    0,
                                    0,
                                    null,
                                    Double.parseDouble(arrayList.get(0)),
                                    Double.parseDouble(arrayList.get(1)),
                                    arrayList.get(2) + finalStr);
                        } else {
                            ToastUtil.show(IMChatOneKilomiterActivity.this, "尚未安装腾讯地图");
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(v1);
                dialog.setCanceledOnTouchOutside(true);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Bottom gravity with y = 60 lifts the dialog 60 pixels above the bottom edge.
                lp.gravity = Gravity.BOTTOM;
                lp.y = 60;
                dialogWindow.setAttributes(lp);
                dialog.show();
            }

            @Override
            public void onLongLocation(int position, IMGrandsonSendIMMessage message, View view) {
                List<String> arrayList = Arrays.asList(message.getLim_content().split(","));//目的地坐标  address
                String address = "";
                try {
                    address = arrayList.get(3) + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalStr = address;
                if (BaseActivity.isWeixinAvilible(APP.context)) {
                    String url = "https://uri.amap.com/marker?position=" + arrayList.get(0) + "," + arrayList.get(1) + "&name=" + arrayList.get(2) + finalStr;
                    WeChatShareUtils.shareUrlToWx(url, arrayList.get(2), finalStr, "http://image.example/map.jpg",0);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
            }
        };
    }

    /**
     * Single entry point for keyboard actions: text sending, emoji input and the function codes
     * shared by the panel grid (through clickMenu).
     */
    private OnOperationListener listener = new OnOperationListener() {

        @Override
        public void send(String content) {
            Loger.e("content", content);
            // Text is Base64-encoded before sending, and the same encoded string is stored in the
            // local row; str_count keeps the last encoded text.
            str_count = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);//发送
            String msgId = APP.getInstance().getUser_2()
                    .getU_id()
                    + "_" + System.currentTimeMillis();
            long currentTimeStamp = new Date().getTime();
            IMSonIMMessageSendBean fromMessage = new IMSonIMMessageSendBean();
            fromMessage.setHeart(2);
            fromMessage.setLim_one_id(APP.getInstance().getUser_2().getU_id());
            fromMessage.setLim_to_id(mToId);
            fromMessage.setLim_lf_id(lf_id);
            fromMessage.setLim_content(str_count);//发送需要进行Base64加密
            fromMessage.setLim_type(1);
            fromMessage.setMsg_id(msgId);
            fromMessage.setLim_shop_id(shop_id);
            fromMessage.setLim_ctime(currentTimeStamp);
            fromMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
            fromMessage.setTwo_img(toHeadPath);
            sendMessageOneKilomites(fromMessage);
            IMGrandsonSendIMMessage IMSendBean = new IMGrandsonSendIMMessage();
            IMSendBean.setMsg_id(msgId);
            IMSendBean.setLim_content(str_count);
            IMSendBean.setLim_type(1);
            IMSendBean.setStatus(3);
            IMSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
            IMSendBean.setLim_to_id(mToId);
            IMSendBean.setLim_ctime(currentTimeStamp);
            IMSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
            IMSendBean.setTwo_img(toHeadPath);
            IMSendBean.setLim_lf_id(lf_id);
            upAdapter(IMSendBean);
        }

        @Override
        public void selectedEmoji(Emojicon emojicon) {
            chatBox.getEditTextBox().append(emojicon.getValue());
        }

        @Override
        public void selectedBackSpace(Emojicon back) {
            DisplayRules.backspace(chatBox.getEditTextBox());
        }

        // Dispatches numeric function codes. The codes come from setPanelClick through clickMenu,
        // or directly from the keyboard.
        @Override
        public void selectedFunction(int index) {
            switch (index) {
                case 1:
                    // RxPermissions emits a single true only when every requested permission is
                    // granted; a refusal does nothing.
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
                    // Asks for audio and camera (the camera is listed twice), then opens the
                    // picker allowing up to 9 items.
                    rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        chooseAll(9);
                                    }
                                }
                            });
                    break;
                case 3://打赏
                    ToastUtil.showWaitfor();
                    break;
                case 4://电话
                    phoneDialog("您确定要拨打电话给客服吗?");
                    break;
                // Opens the amount popup that sends a type 5 payment request.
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
                    // Opens the order view with the relation id from friendInfo and "im" as the
                    // source marker.
                    Intent intent1 = new Intent(IMChatOneKilomiterActivity.this, InvoiceDetailsActivity.class);
                    intent1.putExtra("r_id",friendInfo.getLf_relation_r_id()+"");
                    intent1.putExtra("com", "im");
                    startActivity(intent1);
                    break;
                case 9://补差价
                    ToastUtil.showWaitfor();
                    break;
                case 10:
                    payTypeDialogTransferRemark();
                    break;
                // Starts a one-shot location fix in the background, then opens place search; the
                // chosen place returns through request code 101.
                case 11:
                    ToastUtil.showToast("位置");
                    initLocation();
                    Intent intent = new Intent(IMChatOneKilomiterActivity.this, SearchLocationActivity.class);
                    startActivityForResult(intent, 101);//返回数据 选择的位置信息
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bottom sheet for the balance password. When the code field reports a finished entry, the
     * keyboard is hidden, the sheet closes, and the code goes to the transfer or the payment
     * endpoint as the password, depending on isTransfer.
     */
    private void showEditPayPwdDialog() {
        View promptView = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(IMChatOneKilomiterActivity.this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(promptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = walletDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(lp);
        walletDialog.setCanceledOnTouchOutside(false);

        ImageView close_imageview = (ImageView) promptView.findViewById(R.id.close_imageview);
        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
            }
        });

        TextView forget_textview = (TextView) promptView.findViewById(R.id.forget_textview);
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });


        PayPwdEditText ppet = (PayPwdEditText) promptView.findViewById(R.id.dialog_ppet);
        // The argument values are PayPwdEditText's own styling parameters.
        ppet.initStyle(R.drawable.edit_num_bg, 6, (float) 0.33, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                if (isTransfer) {//转账
                    upPayTypeTransferRemark("balance", str);//余额支付
                } else {//付款
                    upPayType("balance", str);//余额支付
                }
            }
        });
        // Focus is requested 100 ms later, which is after walletDialog.show() below has run, so
        // the field can take focus once the sheet is showing.
        new Handler().postDelayed(new Runnable() {//显示软键盘
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);

        walletDialog.show();
    }

    /**
     * Shown when a balance payment or transfer returns code 207. "Retry" reopens the password
     * sheet and keeps the pending payment; the other button opens the password settings screen.
     */
    private void CelDialog() {
        TipsDialog dialog = TipsDialog.newInstance()
                .setMessage("密码错误!")
                .setMessageSize(17)
                .setBtCancle("重新输入")
                .setBtOk("忘记密码")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(IMChatOneKilomiterActivity.this, SettingPaymentPasswordActivity.class));
                    }
                })
                .setBtCancleClickListener(new TipsDialog.OnBtCancleClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        showEditPayPwdDialog();
                    }
                });
        dialog.show(getSupportFragmentManager());
    }

    /*
     * @Description 收款消息的支付方式选择弹窗
     */
    private void payTypeDialog(IMGrandsonSendIMMessage message) {
        lim_id_type6 = message.getLim_id();
        isTransfer = false;
        View v = LayoutInflater.from(this).inflate(R.layout.im_dialog_pay_type, null, false);
        final Dialog payDialog = new Dialog(this, R.style.DialogCentre);
        payDialog.setContentView(v);
        Window dialogWindow = payDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.y = 20;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dialog is 90% of HomePageActivity.width1 wide.
        lp.width = (int) (HomePageActivity.width1 * 0.9);
        dialogWindow.setAttributes(lp);

        ImageView bt_fork = (ImageView) payDialog.findViewById(R.id.bt_fork);
        RelativeLayout rl_vx = (RelativeLayout) payDialog.findViewById(R.id.rl_vx);
        RelativeLayout rl_Alipay = (RelativeLayout) payDialog.findViewById(R.id.rl_Alipay);
        RelativeLayout rl_wallet = (RelativeLayout) payDialog.findViewById(R.id.rl_wallet);
        CheckBox cb_vx = (CheckBox) payDialog.findViewById(R.id.cb_vx);
        CheckBox cb_Alipay = (CheckBox) payDialog.findViewById(R.id.cb_Alipay);
        CheckBox cb_wallet = (CheckBox) payDialog.findViewById(R.id.cb_wallet);
        TextView tv_yue_money = (TextView) payDialog.findViewById(R.id.tv_yue_money);
        TextView tv_pay_money = (TextView) payDialog.findViewById(R.id.tv_pay_money);
        TextView tv_title = (TextView) payDialog.findViewById(R.id.tv_title);
        // Shows the cached account balance, which upDateBalance refreshes only after a balance
        // payment.
        tv_yue_money.setText(APP.getInstance().getUser_2().getU_balance() + " 元");
        tv_pay_money.setText(message.getLim_pay_money() + " 元");
        tv_title.setText("请选择支付方式");

        Button bt_ok = (Button) payDialog.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
                // If no box is checked the dialog is already closed and only a toast appears.
                if (cb_vx.isChecked()) {//微信支付
                    upPayType("wechatPay", "");
                } else if (cb_Alipay.isChecked()) {//支付宝支付
                    upPayType("aliPay", "");
                } else if (cb_wallet.isChecked()) {//余额支付
                    if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {//已经设置了密码
                        showEditPayPwdDialog();
                    } else {//未设置 跳转设置密码界面
                        startActivity(new Intent(IMChatOneKilomiterActivity.this, SettingPaymentPasswordActivity.class));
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

        // Each check listener unticks the other two boxes when its own box is ticked, so at most
        // one method stays selected; the row click listeners only tick their own box.
        cb_Alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        cb_vx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_Alipay.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });

        cb_wallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_Alipay.setChecked(false);
                }
            }
        });

        rl_vx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_vx.setChecked(true);
            }
        });

        rl_Alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_Alipay.setChecked(true);
            }
        });

        rl_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_wallet.setChecked(true);
            }
        });

        payDialog.show();
    }

    /**
     * Hides the keyboard for whichever view holds focus, and only when the window token is
     * available.
     */
    public void hintKeyBoard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            // 拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    /**
     * Transfer dialog. It sets isTransfer, checks the typed amount, builds recordTransfer, then
     * routes to WeChat, Alipay or the balance password. The pay methods work like payTypeDialog,
     * but the amount and a note are typed here instead of coming from a message.
     */
    private void payTypeDialogTransferRemark() {
        Log.d(TAG, "payTypeDialogTransferRemark: 1");
        isTransfer = true;
        View v = LayoutInflater.from(this).inflate(R.layout.im_dialog_pay_type_transfer_remark, null, false);
        final Dialog payDialog = new Dialog(this, R.style.DialogCentre);
        payDialog.setContentView(v);
        Window dialogWindow = payDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.y = 20;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (HomePageActivity.width1 * 0.9);
        dialogWindow.setAttributes(lp);

        ImageView bt_fork = (ImageView) payDialog.findViewById(R.id.bt_fork);
        RelativeLayout rl_vx = (RelativeLayout) payDialog.findViewById(R.id.rl_vx);
        RelativeLayout rl_Alipay = (RelativeLayout) payDialog.findViewById(R.id.rl_Alipay);
        RelativeLayout rl_wallet = (RelativeLayout) payDialog.findViewById(R.id.rl_wallet);
        CheckBox cb_vx = (CheckBox) payDialog.findViewById(R.id.cb_vx);
        CheckBox cb_Alipay = (CheckBox) payDialog.findViewById(R.id.cb_Alipay);
        CheckBox cb_wallet = (CheckBox) payDialog.findViewById(R.id.cb_wallet);

        EditText tv_pay_money = (EditText) payDialog.findViewById(R.id.tv_pay_money);
        EditText et_content_remark = (EditText) payDialog.findViewById(R.id.et_content_remark);
        TextView tv_yue_money = (TextView) payDialog.findViewById(R.id.tv_yue_money);

        tv_yue_money.setText(APP.getInstance().getUser_2().getU_balance() + " 元");
        tv_pay_money.setFocusable(true);
        tv_pay_money.requestFocus();
        TextView tv_title = (TextView) payDialog.findViewById(R.id.tv_title);

        tv_title.setText("请选择支付方式");

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tv_pay_money.getText().toString().trim())) {
                    ToastUtil.showToast("请输入转账金额");
                } else {
                    try {
                        // A non-numeric amount throws NumberFormatException, which the catch below
                        // turns into a toast.
                        float pay_money = Float.parseFloat(tv_pay_money.getText().toString().trim());
                        // 0.01f widened to double is slightly below 0.01, so ">= 0.01" alone would
                        // reject an input of "0.01"; the string check accepts it because
                        // String.valueOf(0.01f) is "0.01".
                        if (pay_money >= 0.01 || String.valueOf(pay_money).equals("0.01")) {

                            // 格式，小数点后只能两位
                            if (AndroidUtils.isCorrectPriceFormat(String.valueOf(pay_money))) {
                                if (String.valueOf(pay_money).contains(".")) {
                                    // Rejects more than two decimals; for example "12.345" parses
                                    // to a float printed as "12.345", which has three decimal
                                    // places.
                                    if (AndroidUtils.getNumberOfDecimalPlace(pay_money) > 2) {
                                        ToastUtil.showToast("小数点后限两位");
                                        return;
                                    }
                                }
                                hintKeyBoard();
                                payDialog.dismiss();
                                // The transfer is type 7 and its time comes from getCurrentTime,
                                // which is in seconds, unlike the millisecond stamps on chat
                                // messages.
                                recordTransfer = new IMGrandsonSendIMPayBean();
                                recordTransfer.setLim_type(7);
                                float pay_moneytt = Float.parseFloat(tv_pay_money.getText().toString().trim());
                                recordTransfer.setLim_pay_money(pay_moneytt);
                                recordTransfer.setLim_one_id(APP.getInstance().getUser_2().getU_id() + "");
                                recordTransfer.setLim_to_id(mToId + "");
                                recordTransfer.setLim_lf_id(lf_id);
                                recordTransfer.setLim_shop_id(shop_id);
                                recordTransfer.setLim_note(et_content_remark.getText().toString().trim());
                                recordTransfer.setLim_content("");
                                recordTransfer.setLim_ctime(getCurrentTime());
                                //支付方式 wechatPay：微信支付 aliPay：支付宝支付 balance：余额支付
                                if (cb_vx.isChecked()) {//微信支付
                                    upPayTypeTransferRemark("wechatPay", "");
                                } else if (cb_Alipay.isChecked()) {//支付宝支付
                                    upPayTypeTransferRemark("aliPay", "");
                                } else if (cb_wallet.isChecked()) {//余额支付
                                    if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {//已经设置了密码
                                        // The 250 ms delay puts the password sheet after the
                                        // keyboard hidden above; the keyboard-hide listener in
                                        // initView dismisses any walletDialog that already exists.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showEditPayPwdDialog();
                                            }
                                        }, 250);
                                    } else {//未设置 跳转设置密码界面
                                        startActivity(new Intent(IMChatOneKilomiterActivity.this, SettingPaymentPasswordActivity.class));
                                    }
                                } else {
                                    ToastUtil.showToast("请选择支付方式");
                                }
                            }
                        } else {
                            ToastUtil.showToast("转账金额不少于0.01元");
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast("操作失败请重新操作");
                        e.printStackTrace();
                    }
                }
            }
        };
        Button bt_ok = (Button) payDialog.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(listener);

        bt_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        cb_Alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        cb_vx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_Alipay.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });

        cb_wallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_Alipay.setChecked(false);
                }
            }
        });

        rl_vx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_vx.setChecked(true);
            }
        });

        rl_Alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_Alipay.setChecked(true);
            }
        });

        rl_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_wallet.setChecked(true);
            }
        });

        payDialog.show();
    }

    /*
     * @Description TODO：电话提醒 客服 和工匠 都可以调用
     */
    private void phoneDialog(String msg) {
        TipsDialog dialog = TipsDialog.newInstance()
                .setMessage(msg)
                .setMessageSize(17)
                .setMessageColor(Color.parseColor("#222222"))
                .setBtCancle("取消")
                .setBtOk("确定")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(telephone)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + telephone);
                            intent.setData(data);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast("暂时没有提供电话");
                        }
                    }
                });
        dialog.show(getSupportFragmentManager());
    }

    /*
     * @Description TODO：工匠完成订单弹出框
     */
    private void workerIsFinish() {
        if (null == workerIsFinishPopu || !workerIsFinishPopu.isShowing()) {
            View root = LayoutInflater.from(this).inflate(
                    R.layout.dialog_receive_offer, null);
            workerIsFinishPopu = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            final TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
            final Button dialog_offer_send = (Button) root.findViewById(R.id.dialog_offer_send);
            final Button dialog_offer_cancel = (Button) root
                    .findViewById(R.id.dialog_offer_cancel);

            tv_title.setText("师傅已提交订单完成申请,请确认");

            dialog_offer_cancel.setText("拒绝");
            dialog_offer_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //师傅提交完成订单的时候==维修人拒绝
                    upWorkerIsFinish();
                }
            });

            dialog_offer_send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //师傅提交完成订单的时候==维修人选择接受
                    finishRequest();
                }
            });
            // A transparent background, with focus and outside touch off, keeps the popup up until
            // one of its buttons closes it.
            workerIsFinishPopu.setBackgroundDrawable(new ColorDrawable(0));
            //设置false 就可以点击编辑框弹出软键盘
            workerIsFinishPopu.setFocusable(false);
            workerIsFinishPopu.setOutsideTouchable(false);

            workerIsFinishPopu.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    /*
     * @Description TODO：报价转账
     */
    private void offerPopu() {
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_transfer, null);
        offerPopWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final EditText dialog_offer_price = (EditText) root
                .findViewById(R.id.dialog_offer_price);
        final Button dialog_offer_send = (Button) root.findViewById(R.id.dialog_offer_send);
        final Button dialog_offer_cancel = (Button) root.findViewById(R.id.dialog_offer_cancel);

        dialog_offer_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                offerPopWindow.dismiss();
            }
        });

        dialog_offer_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog_offer_price.getText().toString().trim()
                        .equals("")) {
                    ToastUtil.showToast("请输入金额");
                } else {
                    try {
                        float pay_money = Float.parseFloat(dialog_offer_price.getText().toString().trim());
                        if (pay_money >= 0.01 || String.valueOf(pay_money).equals("0.01")) {
                            // 格式，小数点后只能两位
                            if (AndroidUtils.isCorrectPriceFormat(String.valueOf(pay_money))) {
                                if (String.valueOf(pay_money).contains(".")) {
                                    if (AndroidUtils.getNumberOfDecimalPlace(pay_money) > 2) {
                                        ToastUtil.showToast("小数点后限两位");
                                        return;
                                    }
                                }
                                offerPopWindow.dismiss();
                                float pay_moneytt = Float.parseFloat(dialog_offer_price.getText().toString().trim());
                                sendTransform(pay_moneytt);
                            }
                        } else {
                            ToastUtil.showToast("输入金额不小于0.01元");
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast("请检查输入金额是否正确");
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog_offer_price.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        // Measuring with unspecified specs gives the popup's size before it is shown, which the
        // offset maths below needs.
        offerPopWindow.getContentView().measure(0, 0);
        offerPopWindow.setFocusable(true);
        offerPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        offerPopWindow.setOutsideTouchable(false);

        // Centres the popup over viewB and lifts it above it. For example, a 600x400 popup over a
        // 1080x100 view gives x = |600 - 1080| / 2 = 240 and y = -(400 + 100) - 20 = -520.
        int xPos = Math.abs(offerPopWindow.getContentView()
                .getMeasuredWidth() - viewB
                .getWidth()) / 2;
        int yPos = -(offerPopWindow.getContentView()
                .getMeasuredHeight() + viewB
                .getHeight());
        offerPopWindow.showAsDropDown(viewB, xPos, yPos - 20, Gravity.START);
    }

    /*
     * @Description TODO：收到师傅报价的弹框
     */
    private void receiveOfferPopu(String price) {
        if (null == receiveofferPopWindow || !receiveofferPopWindow.isShowing()) {
            View root = LayoutInflater.from(this).inflate(
                    R.layout.dialog_receive_offer, null);
            receiveofferPopWindow = new PopupWindow(root,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            final TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
            final Button dialog_offer_send = (Button) root.findViewById(R.id.dialog_offer_send);
            final Button dialog_offer_cancel = (Button) root
                    .findViewById(R.id.dialog_offer_cancel);


            tv_title.setText("师傅已报价" + price + "元");
            dialog_offer_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    agreeOrRefuseOffer(-1);
                }
            });
            dialog_offer_send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    agreeOrRefuseOffer(3);
                }
            });
            receiveofferPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            //设置false 就可以点击编辑框弹出软键盘
            receiveofferPopWindow.setFocusable(false);
            receiveofferPopWindow.setOutsideTouchable(false);

            receiveofferPopWindow.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    /*
     * @Description TODO：未接单时，上传维修照片
     */
    private void UploadRepairPhotos(String price) {
        if (null == UploadRepairPhotosWindow || !UploadRepairPhotosWindow.isShowing()) {
            View root = LayoutInflater.from(this).inflate(
                    R.layout.dialog_upload_repair_photos, null);
            UploadRepairPhotosWindow = new PopupWindow(root,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            final TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
            final Button dialog_offer_send = (Button) root.findViewById(R.id.dialog_offer_send);

            tv_title.setText(price);
            dialog_offer_send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(IMChatOneKilomiterActivity.this, OrderPhotoActivity.class);
                    intent.putExtra("r_id", friendInfo.getLf_relation_r_id() + "");
                    startActivityForResult(intent, 1001);
                }
            });
            UploadRepairPhotosWindow.setBackgroundDrawable(new ColorDrawable(0));
            //设置false 就可以点击编辑框弹出软键盘
            UploadRepairPhotosWindow.setFocusable(false);
            UploadRepairPhotosWindow.setOutsideTouchable(false);

            UploadRepairPhotosWindow.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
    }

    /**
     * True while the keyboard or nothing is shown, false while the emoji or function panel is
     * open; the keyboard-hide listener reads it.
     */
    private boolean isshow = true;
    /**
     * History page to request; pull-to-refresh increases it up to last_page.
     */
    private int page = 1;

    /*
     * @Description TODO：检测是否能够唤起滑动
     */
    private void setScrollTrue() {
        if (adapter.getItemCount() > 5) {
            mHelper.scrollOutsideEnable(true);
        }
    }

    /**
     * Used after clearing the history; it skips the call while mHelper is still null.
     */
    private void setScrollFalse() {
        if (mHelper != null) {
            mHelper.scrollOutsideEnable(false);
        }
    }

    /**
     * Loads one history page by shop_id, the other party's id and page. The response supplies the
     * two merchants, shop_u_id, last_page, lf_id and the message list. Only the first call
     * (isScroll true) binds the socket service, registers the receiver and scrolls to the bottom;
     * older pages only add rows.
     */
    private void getData(boolean isScroll) {
        Log.d(TAG, "getData: mToId="+mToId);
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("lf_two_id", mToId);
        map.put("page", page);
        ApiName<Map<String, Object>> buf = new ApiName<>("nearby/conversation", map);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                refreshLayout.finishRefresh();
                BaseBean bean = response.body();
                LogUtils.e(bean);
                if (requestCode(bean)) {//200
                    List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {//200-300
                            LogUtils.e(resultBean.getData());
                            Log.d(TAG, "onSuccess: result.getData()="+resultBean.getData());
                            JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                            String shop_to = jsonObject.getString("shop_to");

                            merchantsBean = JSON.parseObject(shop_to, MerchantsBean.class);
                            // Decides which function panel appears through initPanel.
                            Integer shop_u_id = jsonObject.getInteger("shop_u_id");
                            initPanel(shop_u_id+"");
                            // getInteger returns an Integer, so a missing key makes the unboxing
                            // throw.
                            last_page = jsonObject.getInteger("last_page");//总页数
                            lf_id = jsonObject.getInteger("lf_id");
                            // The header shows the other party's shop: shop_to when its owner is
                            // mToId, otherwise shop_one. An empty shop name falls back to the
                            // intent's name and hides the banner.
                            if (merchantsBean.getShop_u_id().equals(mToId)){
                                telephone = merchantsBean.getPhone();
                                tt2.setText(merchantsBean.getBanner1());
                                tt1.setText(merchantsBean.getBanner2());
                                name.setText(merchantsBean.getShop_name());
                                if (name.getText().toString().equals("")) {
                                    name.setText(fromName);
                                    ll.setVisibility(View.GONE);
                                }
                            }else {
                                String shop_one = jsonObject.getString("shop_one");
                                merchantsBean = JSON.parseObject(shop_one, MerchantsBean.class);
                                telephone = merchantsBean.getPhone();
                                tt2.setText(merchantsBean.getBanner1());
                                tt1.setText(merchantsBean.getBanner2());
                                name.setText(merchantsBean.getShop_name());
                                if (name.getText().toString().equals("")) {
                                    name.setText(fromName);
                                    ll.setVisibility(View.GONE);
                                }
                            }
                            // Parsed with the gson instance inherited from BaseActivity, then
                            // handed to refresh with its size.
                            List<IMGrandsonSendIMMessage> list = gson.fromJson(jsonObject.getString("list"), new TypeToken<List<IMGrandsonSendIMMessage>>() {
                            }.getType());
                            adapter.refresh(list, list.size());//刷新数据增加数据
                            setScrollTrue();
                            if (isScroll) {
                                bindService();
                                doRegisterReceiver();
                                scrollToBottom();
                            }
                        }
                    }
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Empties the adapter locally.
     */
    private void clearData() {
        adapter.upData(new ArrayList<IMGrandsonSendIMMessage>());
    }

    /**
     * 清除记录
     */
    private void clearHistoryRecords() {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        int lim_lf_id = lf_id;
        map.put("lim_lf_id", lim_lf_id);
        ApiName<Map<String, Object>> buf = new ApiName<>("nearby/delconversation", map);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (requestCode(bean)) {//200
                    List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {//200-300
                            if (resultBean.getCode() == 200) {
                                // 清除数据
                                clearData();
                                setScrollFalse();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelRequest(String reason) {//取消原因
        List<ApiName> list = new ArrayList<>();
        CancelOrderBean cancelOrderBean = new CancelOrderBean(friendInfo.getLf_relation_r_id() + "", reason);
        ApiName<CancelOrderBean> buf = new ApiName<>("repair/repairCancle", cancelOrderBean);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new DialogCallback<BaseBean>(this) {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (bean.getCode() == 200) {
                    List<CallBackBean> callBackBeanList = JSON.parseArray(bean.getData(), CallBackBean.class);
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        if (callBackBean.getApiname().equals("repair/repairCancle")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            ToastUtil.showToast(resultBean.getMsg());
                        }
                    }
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * 完成订单
     */
    private void finishRequest() {
        List<ApiName> list = new ArrayList<>();
        R_ID_Bean r_id_bean = new R_ID_Bean(friendInfo.getLf_relation_r_id() + "");
        ApiName<R_ID_Bean> buf = new ApiName<>("repair/repairOver", r_id_bean);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (bean.getCode() == 200) {
                    List<CallBackBean> callBackBeanList = JSON.parseArray(bean.getData(), CallBackBean.class);
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        if (callBackBean.getApiname().equals("repair/repairOver")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();

                            if (workerIsFinishPopu != null) {
                                workerIsFinishPopu.dismiss();
                                workerIsFinishPopu = null;
                            }
                            if (callBackCode(resultBean) && SPUtils.get("workerOruser", "").equals("0")) {
                                Intent intent = new Intent(IMChatOneKilomiterActivity.this, EvaluateToWorkerActivity.class);
                                intent.putExtra("r_id", friendInfo.getLf_relation_r_id() + "");
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * Sends a payment request (type 5) carrying the amount and empty content, and adds it locally
     * with status 3.
     */
    private void sendTransform(float pay_moneytt) {//发送转账
        String msgId = APP.getInstance().getUser_2()
                .getU_id()
                + "_" + System.currentTimeMillis();
        long currentTime = new Date().getTime();
        IMSonIMMessageSendBean fromMessage = new IMSonIMMessageSendBean();
        fromMessage.setHeart(2);
        fromMessage.setLim_one_id(APP.getInstance().getUser_2()
                .getU_id());
        fromMessage.setLim_to_id(mToId);
        fromMessage.setLim_lf_id(lf_id);
        fromMessage.setLim_content("");
        fromMessage.setLim_type(5);
        fromMessage.setMsg_id(msgId);
        fromMessage.setLim_shop_id(shop_id);
        fromMessage.setLim_pay_money(pay_moneytt);
        fromMessage.setLim_ctime(currentTime);
        fromMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
        fromMessage.setTwo_img(toHeadPath);
        sendMessageOneKilomites(fromMessage);

        IMGrandsonSendIMMessage IMSendBean = new IMGrandsonSendIMMessage();
        IMSendBean.setMsg_id(msgId);
        IMSendBean.setLim_content("");
        IMSendBean.setLim_type(5);
        IMSendBean.setStatus(3);
        IMSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
        IMSendBean.setLim_to_id(mToId);
        IMSendBean.setLim_pay_money(pay_moneytt);
        IMSendBean.setLim_ctime(currentTime);
        IMSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
        IMSendBean.setTwo_img(toHeadPath);
        IMSendBean.setLim_lf_id(lf_id);
        upAdapter(IMSendBean);
    }

    /**
     * 工匠完成订单的时候==维修人拒绝
     */
    private void upWorkerIsFinish() {
        List<ApiName> list = new ArrayList<>();
        R_ID_Bean r_id_bean = new R_ID_Bean(friendInfo.getLf_relation_r_id() + "");
        ApiName<R_ID_Bean> buf = new ApiName<>("repair/repairOverRefuse", r_id_bean);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (requestCode(bean)) {
                    List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        if (callBackBean.getApiname().equals("repair/repairOverRefuse")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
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
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                workerIsFinishPopu.dismiss();
                workerIsFinishPopu = null;
            }
        });
    }

    /**
     * 维修方同意或者拒绝报价
     *
     * @param status 3-同意 -1拒绝
     */
    private void agreeOrRefuseOffer(int status) {
        List<ApiName> list = new ArrayList<>();
        rPriceStatusBean priceStatusBean = new rPriceStatusBean(friendInfo.getLf_relation_r_id() + "", status);
        ApiName<rPriceStatusBean> buf = new ApiName<>("repair/repairOfferExamine", priceStatusBean);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (requestCode(bean)) {//200
                    List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        if (callBackBean.getApiname().equals("repair/repairOfferExamine")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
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
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                receiveofferPopWindow.dismiss();
                receiveofferPopWindow = null;
            }
        });
    }

    /**
     * 查询对方的信息
     */
    private void getInfoRepair() {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("lim_to_id", mToId);
        ApiName<Map<String, Object>> buf = new ApiName<>("nearby/conversationinfo", map);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<String> request = OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                BaseBean bean = JSON.parseObject(response.body(), BaseBean.class);
                if (requestCode(bean)) {//200
                    List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        if (callBackBean.getApiname().equals("nearby/conversationinfo")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (callBackCode(resultBean)) {
                                imOppositePerson = JSON.parseObject(resultBean.getData(), IMFriendInfo.class);
                                if (imOppositePerson != null) {
                                    otherPartyInfoDialog(imOppositePerson.getName(), imOppositePerson.getLogo(), imOppositePerson.getContent());
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * 修改打开会话的状态
     */
    private void upOpenChat(int lf_id) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("lf_id", this.lf_id);
        ApiName<Map<String, Object>> buf = new ApiName<>("Layim/setOpenStatus", map);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<String> request = OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * 更新一下账号当前余额
     */
    private void upDateBalance() {
        List<ApiName> list = new ArrayList<>();
        ApiName<String> buf = new ApiName<>("user/balance", "");
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (bean.getCode() == 200) {
                    List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        if (callBackBean.getApiname().equals("user/balance")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (callBackCode(resultBean)) {
                                JSONObject jsonObject = JSON.parseObject(resultBean.getData().toString());
                                if (jsonObject != null) {
                                    float balance = jsonObject.getFloat("balance");
                                    APP.getInstance().getUser_2().setU_balance(balance);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * 确认支付
     *
     * @param pay_type 支付方式 wechatPay：微信支付 aliPay：支付宝支付 balance：余额支付
     * @param u_id 余额支付时的支付密码
     */
    private void upPayType(String pay_type, String u_id) {
        if (recordPayMessage == null) {
            return;
        }
        // Every value is sent as a string; lim_lf_id comes from the activity, and the rest comes
        // from the stored message.
        IMChatPayBean bean = new  IMChatPayBean();
        bean.setLim_id(recordPayMessage.getLim_id() + "");
        bean.setLim_pay_type(pay_type);
        bean.setLim_to_id(recordPayMessage.getLim_to_id());
        bean.setLim_shop_id(recordPayMessage.getLim_shop_id());
        bean.setLim_lf_id(lf_id + "");
        bean.setLim_pay_money(recordPayMessage.getLim_pay_money() + "");
        bean.setLim_one_id(recordPayMessage.getLim_one_id());
        bean.setU_pay_passwd(u_id);

        List<ApiName> list = new ArrayList<>();
        ApiName<IMChatPayBean> buf = new ApiName<>("nearby/conversationpay", bean);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (requestCode(bean)) {//200
                    List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        if (callBackBean.getApiname().equals("nearby/conversationpay")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (resultBean.getCode() == 200) {
                                switch (pay_type) {
                                    case "wechatPay"://微信支付
                                        callWeChat(resultBean.getData());
                                        break;
                                    case "aliPay"://支付宝支付
                                        callAlipay(resultBean.getData());
                                        break;
                                    case "balance"://余额支付
                                        // A balance payment has no SDK step, so the receipt, row
                                        // update and balance refresh happen here.
                                        payCallBackMessage();//客户付款成功展示
                                        updatePayItem();
                                        ToastUtil.showToast("支付成功");
                                        isPay = true;
                                        upDateBalance();
                                        if (chatView != null) {
                                            chatView.destory();
                                            chatView = null;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else if (resultBean.getCode() == 207) {
                                if (pay_type.equals("balance")) {//支付密码错误
                                    CelDialog();
                                } else {
                                    ToastUtil.showToast(resultBean.getMsg());
                                }
                            } else if (resultBean.getCode() == 206) {
                                ToastUtil.showToast(resultBean.getMsg());
                            } else if (resultBean.getCode() == 205) {
                                ToastUtil.showToast(resultBean.getMsg());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * 确认转账
     *
     * @param pay_type 支付方式 wechatPay：微信支付 aliPay：支付宝支付 balance：余额支付
     * @param u_id 余额支付时的支付密码
     */
    private void upPayTypeTransferRemark(String pay_type, String u_id) {
        Log.d(TAG, "upPayTypeTransferRemark: 2");
        if (recordTransfer == null) {
            ToastUtil.showToast("信息有误");
            return;
        }
        // The chosen method and password are written onto recordTransfer itself, which is then
        // sent as the request body.
        recordTransfer.setLim_pay_type(pay_type);
        recordTransfer.setU_pay_passwd(u_id);


        List<ApiName> list = new ArrayList<>();
        ApiName<IMGrandsonSendIMPayBean> buf = new ApiName<>("nearby/conversationpays", recordTransfer);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (requestCode(bean)) {//200
                    List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        if (callBackBean.getApiname().equals("nearby/conversationpays")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (resultBean.getCode() == 200) {
                                switch (pay_type) {
                                    case "wechatPay"://微信支付
                                        callWeChat(resultBean.getData());
                                        break;
                                    case "aliPay"://支付宝支付
                                        callAlipay(resultBean.getData());
                                        break;
                                    case "balance"://余额支付
                                        JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                        transerSucceedMessage(jsonObject.getInteger("lim_id"));
                                        ToastUtil.showToast("转账成功");
                                        isPay = true;
                                        upDateBalance();
                                        if (chatView != null) {
                                            chatView.destory();
                                            chatView = null;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else if (resultBean.getCode() == 207) {
                                if (pay_type.equals("balance")) {//支付密码错误
                                    CelDialog();
                                } else {
                                    ToastUtil.showToast(resultBean.getMsg());
                                }
                            } else if (resultBean.getCode() == 206) {
                                ToastUtil.showToast(resultBean.getMsg());
                            } else if (resultBean.getCode() == 205) {
                                ToastUtil.showToast(resultBean.getMsg());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /*
     * @Description TODO：微信支付支付
     */
    private void callWeChat(String data) {
        WeChatPayBean weChatPayBean = JSON.parseObject(data, WeChatPayBean.class);
        if (APP.wxApi != null) {
            lim_id=weChatPayBean.getLim_id();
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = weChatPayBean.getPartnerid();
            req.prepayId = weChatPayBean.getPrepayid();
            // Fixed package value for the WeChat SDK's app payment request.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = weChatPayBean.getNoncestr();
            req.timeStamp = weChatPayBean.getTimestamp();
            req.sign = weChatPayBean.getSign();
            APP.wxApi.sendReq(req);
        } else {
            ToastUtil.showError();
        }
    }

    /**
     * Runs PayTask.payV2 on a new thread, since the SDK call blocks, and posts the result map to
     * mHandler with SDK_PAY_FLAG; the lim_id is saved before the thread starts.
     */
    private void callAlipay(String data) {
        Log.d(TAG, "callAlipay: 3");
        PayBean payBean = JSON.parseObject(data, PayBean.class);
        lim_id=payBean.getLim_id();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: 4");
                // 构造PayTask 对象
                PayTask alipay = new PayTask(IMChatOneKilomiterActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payBean.getOrder_pay_on(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Log.d(TAG, "callAlipay: 5");
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        Log.d(TAG, "callAlipay: 6");
    }

    /**
     * Lets the panel grid reuse the keyboard listener's function codes.
     */
    private void clickMenu(int position) {
        if (listener != null) {
            listener.selectedFunction(position);
        }
    }

    /**
     * Re-sends the open conversation to the service and builds the panel helper once. Its
     * listeners keep the chat box state, isshow and the placeholder size in step with what is
     * showing: keyboard and focus set isshow true and scroll down, a panel sets it false, and none
     * shrinks the placeholder.
     */
    @Override
    protected void onStart() {
        super.onStart();
        dispatchTouch = false;
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
        }
        if (mHelper == null) {
            mHelper = new PanelSwitchHelper.Builder(this)
                    //可选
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
                    //可选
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
                            tv_zw.setTextSize(0);
                            isshow = true;
                        }

                        @Override
                        public void onPanel(PanelView view) {
                            // Opening one panel resets the buttons of the other panel and the
                            // voice state, so only one input mode looks active.
                            switch (view.getId()) {
                                case R.id.panel_addition:
                                    chatBox.resetFaceStatus();
                                    LogUtils.e(chatBox.getmRlFace());
                                    chatBox.resetVideoStatus();
                                    isshow = false;
                                    break;
                                case R.id.panel_emotion:
                                    chatBox.resetMoreStatus();
                                    chatBox.resetVideoStatus();
                                    isshow = false;
                                    break;
                            }
                            scrollToBottom();
                        }

                        @Override
                        public void onPanelSizeChange(PanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {

                        }
                    })
                    //可选，是否可拖动
                    .contentCanScrollOutside(false)
                    //可选，log信息
                    .logTrack(false)
                    .build();
            chatBox.setmSoftLayout(mHelper);

            if (recyclerView != null) {
                recyclerView.setResetPanel(new ChatRecyclerView.ResetPanel() {
                    @Override
                    public void resetPanel() {
                        mHelper.hookSystemBackByPanelSwitcher();
                    }
                });
            }
        }
    }

    /**
     * Back first closes an open panel or keyboard; only when nothing is open does the activity
     * handle it.
     */
    @Override
    public void onBackPressed() {
        if (mHelper != null && mHelper.hookSystemBackByPanelSwitcher()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * setIntent makes initView read the new extras. The emoji dots are cleared first because
     * setEmojiData adds one radio button per page each time it runs. initView also starts
     * getData(true) again, which rebinds and re-registers the receiver.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //在使用 SingleTask 启动模式的 Activity 在系统中只会存在一个实例。如果这个实例已经存在，
        // intent 就会通过 onNewIntent 传递到这个 Activity。
        setIntent(intent);
        radioGroup.removeAllViews();
        initView();
    }

    /**
     * Each lifecycle step tells the service which conversation is on screen; playback is resumed
     * here and paused in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
        }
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

    /**
     * Tears down in this order: service update, unbind, popup, receiver, EventBus, player,
     * location client, voice listener, input-method leak fix, then stopService. The service ends
     * only once no other client is bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jWebSClientService != null) {
            jWebSClientService.setmToId(mToId, lf_id, shop_id);
        }
        if (mBound) {
            unbindService(serviceConnection);
            mBound = false;
        }

        if (null != workerIsFinishPopu && workerIsFinishPopu.isShowing()) {
            workerIsFinishPopu.dismiss();
            workerIsFinishPopu = null;
        }
        // The receiver exists only after the first history page succeeded, so it is unregistered
        // only when it was registered.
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
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        btVoice.removeListener();
        InputMethodUtils.fixInputMethodManagerLeak(this);
        stopService(new Intent(this, JWebSocketOneKilomiterClientService.class));
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Uploads one picture and sends it as type 2 with the Base64 of the returned URL; the msgId is
     * made only after the upload succeeds, and an upload error sends nothing.
     */
    private void createImageMessage(String imagePath) {
        uploadFile(imagePath, new UploadFileListenner() {
            @Override
            public void onSuccess(String networkImg) {
                String encode_str = Base64.encodeToString(networkImg.getBytes(),
                        Base64.DEFAULT);
                String msgId = APP.getInstance().getUser_2()
                        .getU_id()
                        + "_" + System.currentTimeMillis();
                long currentTimeStamp = new Date().getTime();
                IMSonIMMessageSendBean fromMessage = new IMSonIMMessageSendBean();
                fromMessage.setHeart(2);
                fromMessage.setLim_one_id(APP.getInstance()
                        .getUser_2().getU_id());
                fromMessage.setLim_to_id(mToId);
                fromMessage.setLim_lf_id(lf_id);
                fromMessage.setLim_content(encode_str);
                fromMessage.setLim_type(2);
                fromMessage.setMsg_id(msgId);
                fromMessage.setLim_shop_id(shop_id);
                fromMessage.setLim_ctime(currentTimeStamp);
                fromMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                fromMessage.setTwo_img(toHeadPath);
                sendMessageOneKilomites(fromMessage);

                IMGrandsonSendIMMessage IMSendBean = new IMGrandsonSendIMMessage();
                IMSendBean.setMsg_id(msgId);
                IMSendBean.setLim_content(encode_str);
                IMSendBean.setLim_type(2);
                IMSendBean.setStatus(3);
                IMSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                IMSendBean.setLim_to_id(mToId);
                IMSendBean.setLim_ctime(currentTimeStamp);
                IMSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                IMSendBean.setTwo_img(toHeadPath);
                IMSendBean.setLim_lf_id(lf_id);
                upAdapter(IMSendBean);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 上传并发送视频消息
     */
    private void createVideoMessage(String videoPath) {
        final String msgId = APP.getInstance().getUser_2()
                .getU_id()
                + "_" + System.currentTimeMillis();
        uploadFile(videoPath, new UploadFileListenner() {
            @Override
            public void onSuccess(String networkImg) {
                String encode_str = Base64.encodeToString(networkImg.getBytes(),
                        Base64.DEFAULT);
                long currentTimeStamp = new Date().getTime();
                IMSonIMMessageSendBean fromMessage = new IMSonIMMessageSendBean();
                fromMessage.setHeart(2);
                fromMessage.setLim_one_id(APP.getInstance()
                        .getUser_2().getU_id());
                fromMessage.setLim_to_id(mToId);
                fromMessage.setLim_lf_id(lf_id);
                fromMessage.setLim_content(encode_str);
                fromMessage.setLim_type(3);
                fromMessage.setMsg_id(msgId);
                fromMessage.setLim_shop_id(shop_id);
                fromMessage.setLim_ctime(currentTimeStamp);
                fromMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                fromMessage.setTwo_img(toHeadPath);
                sendMessageOneKilomites(fromMessage);

                IMGrandsonSendIMMessage IMSendBean = new IMGrandsonSendIMMessage();
                IMSendBean.setMsg_id(msgId);
                IMSendBean.setLim_content(encode_str);
                IMSendBean.setLim_type(3);
                IMSendBean.setStatus(3);
                IMSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                IMSendBean.setLim_to_id(mToId);
                IMSendBean.setLim_ctime(currentTimeStamp);
                IMSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                IMSendBean.setTwo_img(toHeadPath);
                IMSendBean.setLim_lf_id(lf_id);
                upAdapter(IMSendBean);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * For a picker result it tries, in order: a captured video, then the selected paths, then a
     * captured image, then a cropped image, sending the first one found. A single selected path is
     * sent as video or image by its file type, and several paths are all sent as images.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_ALL:
                    // 相册选择或拍摄的结果
                    try {
                        String videoPath = Matisse.obtainCaptureVideoResult(data);
                        if (videoPath != null) {
                            createVideoMessage(videoPath);
                            return;
                        } else {
                            String imagePath = Matisse.obtainCaptureImageResult(data);
                            String path = Matisse.obtainCropResult(data);
                            List<String> selectPathList = Matisse.obtainSelectPathResult(data);
                            if (selectPathList != null) {
                                if (selectPathList.size() == 1) {
                                    String filePath = selectPathList.get(0);
                                    if (MediaFile.isVideoFileType(filePath)) {
                                        createVideoMessage(selectPathList.get(0));
                                    } else {
                                        createImageMessage(selectPathList.get(0));
                                    }
                                } else {
                                    for (int i = 0; i < selectPathList.size(); i++) {
                                        createImageMessage(selectPathList.get(i));
                                    }
                                }
                                return;
                            }
                            if (!TextUtils.isEmpty(imagePath)) {
                                createImageMessage(imagePath);
                                return;
                            }
                            if (!TextUtils.isEmpty(path)) {
                                createImageMessage(path);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // Place search returns under code 101 whatever the result code; when it returns without
        // data, the null dereference is caught and logged. After a place is chosen, a dialog asks
        // for a note of at most 50 characters and then sends a type 10 message.
        if (requestCode == 101) { //选择地址
            try {
                String addressStr = data.getStringExtra("addressBean");
                if (!addressStr.equals("")) {
                    LogUtils.e(addressStr);
                    addressBean = JSON.parseObject(addressStr, AddressBean.class);
                    mHandler.sendEmptyMessage(0);

                    final EditText inputServer = new EditText(this);
                    InputFilter[] filters = {new InputFilter.LengthFilter(50)};
                    inputServer.setFilters(filters);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(addressBean.getTitle() + addressBean.getSnippet())
                            .setView(inputServer)
                            .setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String userString = inputServer.getText().toString();

                            String msgId = APP.getInstance().getUser_2()
                                    .getU_id()
                                    + "_" + System.currentTimeMillis();
                            long currentTimeStamp = new Date().getTime();
                            IMSonIMMessageSendBean fromMessage = new IMSonIMMessageSendBean();
                            fromMessage.setHeart(2);
                            fromMessage.setLim_one_id(APP.getInstance()
                                    .getUser_2().getU_id());
                            fromMessage.setLim_to_id(mToId);
                            fromMessage.setLim_lf_id(lf_id);
                            // Content is "latitude,longitude,title+snippet,note", the layout that
                            // onLocation and onLongLocation split by comma.
                            fromMessage.setLim_content(addressBean.getLatitude() + ","
                                    + addressBean.getLongitude() + "," + addressBean.getTitle() + addressBean.getSnippet()
                                    + "," + userString);
                            fromMessage.setLim_type(10);
                            fromMessage.setMsg_id(msgId);
                            fromMessage.setLim_shop_id(shop_id);
                            fromMessage.setLim_ctime(currentTimeStamp);
                            fromMessage.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                            fromMessage.setTwo_img(toHeadPath);
                            sendMessageOneKilomites(fromMessage);

                            IMGrandsonSendIMMessage IMSendBean = new IMGrandsonSendIMMessage();
                            IMSendBean.setMsg_id(msgId);
                            IMSendBean.setLim_content(addressBean.getLatitude() + ","
                                    + addressBean.getLongitude() + "," + addressBean.getTitle()
                                    + addressBean.getSnippet() + "," + userString);
                            IMSendBean.setLim_type(10);
                            IMSendBean.setStatus(3);
                            IMSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
                            IMSendBean.setLim_to_id(mToId);
                            IMSendBean.setLim_ctime(currentTimeStamp);
                            IMSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
                            IMSendBean.setTwo_img(toHeadPath);
                            IMSendBean.setLim_lf_id(lf_id);
                            upAdapter(IMSendBean);
                        }
                    });
                    builder.show();
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }
        }
        // The photo screen returns 100 when done, which closes the upload prompt.
        if (requestCode == 1001 && resultCode == 100) {
            UploadRepairPhotosWindow.dismiss();
            UploadRepairPhotosWindow = null;
        }

    }

    /**
     * Unix time in seconds; for example, 12,345 ms gives 12. It is used only for the transfer's
     * lim_ctime.
     */
    private long getCurrentTime() {
        Date date = new Date();
        long thisTime = date.getTime() / 1000;
        return thisTime;
    }

    /**
     * Uploads the file as the "resources" part next to the encrypted nearby/up request. Each
     * result in the accepted range passes its data, the uploaded URL, to onSuccess. A network
     * error shows a toast and calls onError; a rejected response calls neither callback.
     */
    private void uploadFile(String filepath, UploadFileListenner uploadFileListenner) {
        File file = new File(filepath);
        List<ApiName> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        ApiName<HashMap<String, Object>> buf = new ApiName<>("nearby/up", map);
        list.add(buf);
        String string = JSON.toJSON(list).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(string)))
                .params("resources", file);
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean bean = response.body();
                if (requestCode(bean)) {//200
                    List<CallBackBean> callBackBeanList = getCallBack(bean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {//处理结果
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {//200-300
                            uploadFileListenner.onSuccess(resultBean.getData());
                        }
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                uploadFileListenner.onError(response.message().toString());
            }
        });
    }


    /**
     * 确认收款后发送一条消息
     */
    private void payCallBackMessage() {
        try {
            IMSonIMMessageSendBean fromMessage = new IMSonIMMessageSendBean();
            fromMessage.setHeart(4);
            fromMessage.setLim_one_id(APP.getInstance().getUser_2().getU_id());
            fromMessage.setLim_to_id(mToId);
            fromMessage.setLim_lf_id(lf_id);
            fromMessage.setLim_content(recordPayMessage.getLim_content());
            fromMessage.setLim_type(6);
            fromMessage.setMsg_id(recordPayMessage.getMsg_id());
            fromMessage.setLim_shop_id(shop_id);
            fromMessage.setLim_id(lim_id_type6);
            fromMessage.setLim_ctime(recordPayMessage.getLim_ctime());
            sendMessageOneKilomites(fromMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends and shows a paid transfer (type 7, pay_state 1) with a new msgId; it does nothing
     * while recordTransfer is null. The wire copy carries the transfer's time in seconds, while
     * the local row uses the current time in milliseconds.
     */
    private void transerSucceedMessage(int lim_ids) {//转账成功消息
        if (recordTransfer != null) {
            String msgId = APP.getInstance().getUser_2()
                    .getU_id()
                    + "_" + System.currentTimeMillis();
            long currentTime = new Date().getTime();
            IMSonIMMessageSendBean fromMessage = new IMSonIMMessageSendBean();
            fromMessage.setHeart(2);
            fromMessage.setLim_one_id(APP.getInstance().getUser_2()
                    .getU_id());
            fromMessage.setLim_to_id(mToId);
            fromMessage.setLim_lf_id(lf_id);
            fromMessage.setLim_content("");
            fromMessage.setLim_type(7);//转账成功
            fromMessage.setMsg_id(msgId);
            fromMessage.setLim_shop_id(shop_id);
            fromMessage.setLim_id(lim_ids);
            fromMessage.setLim_ctime(recordTransfer.getLim_ctime());
            fromMessage.setLim_note(recordTransfer.getLim_note());
            fromMessage.setLim_pay_state(1);
            fromMessage.setLim_pay_money(recordTransfer.getLim_pay_money());
            sendMessageOneKilomites(fromMessage);

            IMGrandsonSendIMMessage IMSendBean = new IMGrandsonSendIMMessage();
            IMSendBean.setMsg_id(msgId);
            IMSendBean.setLim_content("");
            IMSendBean.setLim_type(7);
            IMSendBean.setStatus(3);
            IMSendBean.setLim_one_id(APP.getInstance().getUser_2().getU_id());
            IMSendBean.setLim_to_id(mToId);
            IMSendBean.setLim_pay_money(recordTransfer.getLim_pay_money());
            IMSendBean.setLim_ctime(currentTime);
            IMSendBean.setOne_img(APP.getInstance().getUser_2().getU_headimg());
            IMSendBean.setTwo_img(toHeadPath);
            IMSendBean.setLim_pay_state(1);
            IMSendBean.setLim_lf_id(lf_id);
            IMSendBean.setLim_note(recordTransfer.getLim_note());
            upAdapter(IMSendBean);
        }
    }
    /*
     * @Description TODO：返回微信支付状态
     */
    @Subscribe
    public void EventWeChatCall(AppMessage appMessage) {
        if (appMessage == null) {
            return;
        }
        if (appMessage.getMessage().equals("微信支付成功")) {
            if (isTransfer) {
                transerSucceedMessage(lim_id);
                ToastUtil.showToast("转账成功");
            } else {
                payCallBackMessage();//客户付款成功展示
                updatePayItem();
                ToastUtil.showToast("支付成功");
            }
            isPay = true;
            if (chatView != null) {
                chatView.destory();
                chatView = null;
            }
        } else if (appMessage.getMessage().equals("微信支付失败")) {
            ToastUtil.showToast("支付失败");
        }
    }

    /**
     * Receiver for frames that arrive on this screen; it is created in doRegisterReceiver and
     * removed in onDestroy.
     */
    private IMChatMessageReceiver chatMessageReceiver;

    /**
     * Unregisters any earlier receiver before registering a new one, so a repeated first load from
     * onNewIntent does not register twice. RECEIVER_NOT_EXPORTED limits it to broadcasts from this
     * app.
     */
    private void doRegisterReceiver() {
        // 动态注册广播
        if (chatMessageReceiver != null) {
            unregisterReceiver(chatMessageReceiver);
        }
        chatMessageReceiver = new IMChatMessageReceiver();
        IntentFilter filter = new IntentFilter("com.lordefen.tx.servicecallback.onekilomiter.content");
        ContextCompat.registerReceiver(this, chatMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /*
     * @Description TODO：一公里私信的接收广播
     */
    private class IMChatMessageReceiver extends BroadcastReceiver {
        /**
         * Parses each frame's "heart". For heart 3 (acknowledgement), code 200 marks the first row
         * with the same msg_id as sent (status 1), and a failure marks every matching row failed
         * (status 2). For heart 2, a message for this lf_id is added as received. For heart 4, the
         * matching payment row is refreshed. A malformed frame or a missing key throws and is
         * caught by the outer try.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String msg = intent.getStringExtra("message");
                JSONObject jsonObject = JSON.parseObject(msg);
                Integer heart = jsonObject.getInteger("heart");
                if (heart == 3) {//回调信息
                    try {
                        if (jsonObject.getInteger("code") == 200) {
                            List<IMGrandsonSendIMMessage> dataList = adapter.getDatas();
                            for (int i = 0; i < dataList.size(); i++) {
                                if (!TextUtils.isEmpty(dataList.get(i).getMsg_id()) && dataList.get(i).getMsg_id().equals(jsonObject.get("msg_id"))) {
                                    dataList.get(i).setStatus(1);
                                    adapter.reset(i);
                                    // Types below 5 (text, image, video, voice) and type 10
                                    // (location) run the conversation check after acknowledgement;
                                    // payment and transfer messages do not.
                                    if (dataList.get(i).getLim_type() < 5) {
                                        checkNoticeOpsiteConversition();//首次消息 通知一下对方
                                    }
                                    if (dataList.get(i).getLim_type() == 10) {//地址消息 通知一下对方
                                        checkNoticeOpsiteConversition();
                                    }
                                    break;
                                }
                            }
                        } else {
                            List<IMGrandsonSendIMMessage> dataList = adapter.getDatas();
                            for (int i = 0; i < dataList.size(); i++) {
                                if (!TextUtils.isEmpty(dataList.get(i).getMsg_id()) && dataList.get(i).getMsg_id().equals(jsonObject.get("msg_id"))) {
                                    dataList.get(i).setStatus(2);
                                    adapter.reset(i);
                                }
                            }
                            ToastUtil.showToast("发送失败请重新尝试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (jsonObject.getInteger("heart") == 2) {
                    IMGrandsonSendIMMessage fromMessage = JSON.parseObject(msg, IMGrandsonSendIMMessage.class);
                    // Frames for another conversation are ignored; lf_id is still 0 before the
                    // first history page.
                    if (fromMessage.getLim_lf_id() == lf_id) {
                        fromMessage.setStatus(1);
                        adapter.addAndNotifyItemInserted(fromMessage);
                        VibratorUtil.Vibrate(IMChatOneKilomiterActivity.this, pattern, false);
                        scrollToBottom();
                    }
                } else if (jsonObject.getInteger("heart") == 4) {//客户支付成功 老板收到消息 或者转账 消息回执
                    IMGrandsonSendIMMessage IMSendBean = JSON.parseObject(msg, IMGrandsonSendIMMessage.class);
                    if (IMSendBean.getLim_lf_id() == lf_id) {
                        adapter.refreshPayItem(IMSendBean.getMsg_id());
                        VibratorUtil.Vibrate(IMChatOneKilomiterActivity.this, pattern, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last text sent, Base64-encoded, written by the send action.
     */
    private String str_count;


    /*得到文件的后缀名*/
    private String getFileExtensio(File file) {
        if (null == file)
            return "";
        String path = file.getPath();
        String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());

        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    //图片转换成二进制流
    private static byte[] getBytes(String filePath) {
        byte[] bufferB = null;
        try {
            File file = new File(filePath);
            FileInputStream ips = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = ips.read(b)) != -1) {
                baos.write(b, 0, n);
            }
            ips.close();
            baos.close();
            bufferB = baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bufferB;
    }

    /**
     * Splits every emoji into pages of 36 with 6 columns, plus one radio dot per page, the first
     * checked. For example, 100 emoji give 100 / 36 = 2 full pages plus a page of 28, so three
     * pages covering indexes 0-35, 36-71 and 72-99.
     */
    private void setEmojiData() {
        List<Emojicon> data = DisplayRules.getAllByType();
        int count = data.size();
        int pageSize = 36;
        int pageCount = count / pageSize;
        pageCount = pageCount + (count % pageSize == 0 ? 0 : 1);
        final GridView[] emojiGrid = new GridView[pageCount];
        final RadioButton[] radioButton = new RadioButton[pageCount];
        for (int i = 0; i < pageCount; i++) {
            int fromIndex = i * pageSize;
            int toIndex = fromIndex + pageSize;
            if (toIndex > count) {
                toIndex = count;
            }
            // subList keeps the whole list's indexes apart from the page, so each page's click
            // handler reads its own portion by the grid position.
            List<Emojicon> portion = data.subList(fromIndex, toIndex);
            GridView emojiPage = new GridView(this);
            final EmojiAdapter emojiAdapter = new EmojiAdapter(portion, this);
            emojiPage.setNumColumns(6);
            emojiPage.setHorizontalSpacing(1);
            emojiPage.setVerticalSpacing(1);
            emojiPage.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            emojiPage.setCacheColorHint(0);
            emojiPage.setPadding(2, 0, 2, 0);
            emojiPage.setBackgroundResource(android.R.color.transparent);
            emojiPage.setSelector(android.R.color.transparent);
            emojiPage.setVerticalScrollBarEnabled(false);
            emojiPage.setGravity(Gravity.CENTER);

            emojiPage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            emojiPage.setAdapter(emojiAdapter);
            emojiPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        Emojicon emojicon = portion.get(position);
                        // The delete key on each page removes the last emoji or character instead
                        // of inserting one.
                        if (DisplayRules.isDeleteEmojicon(emojicon)) {
                            listener.selectedBackSpace(emojicon);
                        } else {
                            listener.selectedEmoji(emojicon);
                        }
                    }
                }
            });
            emojiGrid[i] = emojiPage;

            RadioButton rb = new RadioButton(this);
            rb.setBackgroundResource(R.drawable.selector_bg_tip);
            RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(15, 15);
            params2.leftMargin = 10;
            radioGroup.addView(rb, params2);
            if (i == 0) {
                rb.setChecked(true);
            }
            radioButton[i] = rb;
        }

        FacePagerAdapter adapter = new FacePagerAdapter(emojiGrid);
        viewPager.setAdapter(adapter);
        // Keeps the radio dot in step with the visible emoji page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                radioButton[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Pages over prebuilt grids: instantiateItem adds the grid for a position and returns it as
     * the key, destroyItem removes it, and isViewFromObject compares by identity because the view
     * is the key.
     */
    public class FacePagerAdapter extends PagerAdapter {
        private final GridView[] gridViewList;

        public FacePagerAdapter(GridView[] gridViewList) {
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
     * Callbacks from message rows to this screen; isWorker in onHeadimgClick is received as
     * isService in the listener above.
     */
    public interface OnChatItemClickListener {
        void onFaceClick(int position);

        void onTextClick(int position);

        void onPhotoClick(int position, IMGrandsonSendIMMessage fromMessage, ImageView imageView);

        void onAudioClick(int position, IMGrandsonSendIMMessage fromMessage, View view);

        void onVideo(int position, IMGrandsonSendIMMessage fromMessage, View view);

        void onHeadimgClick(boolean isWorker, IMGrandsonSendIMMessage fromMessage);

        void onConfirmClick(int position, IMGrandsonSendIMMessage fromMessage);

        /**
         * @Description TODO：单击位置
         */
        void onLocation(int position, IMGrandsonSendIMMessage fromMessage, View view);

        /*
         * @Description TODO：长按位置
         */
        void onLongLocation(int position, IMGrandsonSendIMMessage fromMessage, View view);

    }

    /**
     * 点击宫格
     */
    private void RewardDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.reward_dialog, null);
        final Dialog mDialog = new Dialog(this, R.style.commonDialog);
        mDialog.setContentView(v);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = HomePageActivity.width1;
        lp.height = (int) (HomePageActivity.height1 * 0.5);
        lp.dimAmount = 0f; //设置阴影透明度
        window.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);

        ImageView iv_canl = (ImageView) v.findViewById(R.id.iv_canl);

        iv_canl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mPager = (ViewPager) v.findViewById(R.id.viewPager);
        ll_dot = (LinearLayout) v.findViewById(R.id.ll_dot);

        initDatas();

        LayoutInflater inflater = LayoutInflater.from(this);
        //得到总页数
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            //每个页面都是inflate出一个新实例
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, null);
            gridView.setAdapter(new GridViewAdapter(this, mDatas, i, pageSize));
            mPagerList.add(gridView);
            //设置点击
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int pos = position + curIndex * pageSize;
                    ToastUtil.show(IMChatOneKilomiterActivity.this, mDatas.get(pos).getName());
                }
            });
        }
        mPager.setAdapter(new ViewPagerAdapter(mPagerList));
        mDialog.show();
    }

    /**
     * Adds one dot per page, selects the first, and on each page change moves the selection and
     * stores the new index in curIndex, which the gift click uses.
     */
    private void setOvalLayout() {
        for (int i = 0; i < pageCount; i++) {
            ll_dot.addView(inflater.inflate(R.layout.dot, null));
        }
        ll_dot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            //把当前的索引赋值给curIndex
            public void onPageSelected(int i) {
                ll_dot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                ll_dot.getChildAt(i).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                curIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        mDatas = new ArrayList<Model>();
        for (int i = 0; i < titles.length; i++) {
            int imageId = getResources().getIdentifier("ic_category_" + i, "mipmap", getPackageName());
            mDatas.add(new Model(titles[i], imageId));
        }
    }

    /**
     * 拍照弹框
     */
    private void photographDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_photograph, null);
        final Dialog mDialog = new Dialog(this, R.style.commonDialog);
        mDialog.setContentView(v);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = HomePageActivity.width1;
        lp.dimAmount = 0.3f; //设置阴影透明度
        window.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);

        LinearLayout ll_xc = (LinearLayout) v.findViewById(R.id.ll_xc);
        LinearLayout ll_pzlz = (LinearLayout) v.findViewById(R.id.ll_pzlz);
        LinearLayout ll_qx = (LinearLayout) v.findViewById(R.id.ll_qx);

        //相册选取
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

        //拍照录像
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

        //取消
        ll_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Same as the platform default, except that it does not call onUserInteraction on ACTION_DOWN:
     * the window handles the touch first, and otherwise onTouchEvent does.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 视频拍摄
     */
    private void chooseVideo() {
        Matisse.from(this)
                .jumpCapture(CaptureMode.Video)
                .isCrop(true)
                .forResult(REQUEST_CODE_CHOOSE_VIDEO);
    }

    /**
     * 图片拍摄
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

    /**
     * 文件拍照
     *
     * @param count 最多可选的图片数
     */
    private void chooseAll(int count) {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .capture(true, CaptureMode.All)
                .maxSelectablePerMediaType(count, 1)
                .originalEnable(true)
                .forResult(REQUEST_CODE_CHOOSE_ALL);
    }

    /**
     * Replaces any earlier client, then requests a single battery-saving fix with address details,
     * with Wi-Fi scanning on and mock locations refused; the result arrives in onLocationChanged.
     */
    private void initLocation() {
        //初始化client
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(true);//返回详细信息
        mLocationOption.setOnceLocation(true);//是否为一次定位 true
        // 设置是否开启wifi扫描，如果设置为false时同时会停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mLocationOption.setWifiScan(true);
        // 设置是否使用模拟位置
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /*
     * @Description TODO：获取位置信息然后保存
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                location.getLocationType();
                latitude = location.getLatitude();//纬度
                longitude = location.getLongitude();//经度
                city = location.getCity();//城市名
                String Province = location.getProvince();
                String District = location.getDistrict();
                String Street = location.getStreet();
                location.getAddress();
                String StreetNum = location.getStreetNum();
                SPUtils.put("city", city);//定位的城市名
                SPUtils.put("latitude", latitude + "");//纬度
                SPUtils.put("longitude", longitude + "");//经度
                SPUtils.put("province", Province + "");
                SPUtils.put("district", District + "");
                SPUtils.put("street", Street + "");
                SPUtils.put("streetNum", StreetNum);
                if (city == null || city.equals("")) {
                    LogUtils.e(location);
                }
            } else {
                LogUtils.e("location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    }

    /*
     * @Description TODO：完成订单弹窗
     */
    private void finishOrderDialog() {
        TipsDialog dialog = TipsDialog.newInstance()
                .setMessageSize(17)
                .setMessage("师傅是否已经完成维修?")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        finishRequest();
                    }
                });
        dialog.show(getSupportFragmentManager());
    }

    /*
     * @Description TODO：取消订单弹窗
     */
    private void cancelOrderDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null, false);
        ImageView iv_fork = view.findViewById(R.id.iv_fork);
        EditText et_reason = view.findViewById(R.id.et_reason);
        CheckBox cb = view.findViewById(R.id.cb);
        TextView tv_rule = view.findViewById(R.id.tv_rule);
        Button bt_ok = view.findViewById(R.id.bt_ok);

        final Dialog dialog = new Dialog(this, R.style.Normal_Dialog);
        dialog.setContentView(view);

        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 200) {
                    ToastUtil.showToast("最多输入200字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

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
                Intent intent = new Intent(IMChatOneKilomiterActivity.this, KHKXRuleActivity.class);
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
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();

    }

    /*
     * @Description TODO：维修工人信息弹窗
     */
    private void workerInfoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_worker_info, null);
        final Dialog dialog = new Dialog(this, R.style.AudioDialog);
        dialog.setContentView(view);

        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
        TextView tv_autograph = (TextView) dialog.findViewById(R.id.tv_autograph);
        ImageView iv_heading = (ImageView) dialog.findViewById(R.id.iv_heading);
        LinearLayout ll_autograph = (LinearLayout) dialog.findViewById(R.id.ll_autograph);
        RatingBar rb_quality = (RatingBar) dialog.findViewById(R.id.rb_quality);//质量
        RatingBar rb_attitude = (RatingBar) dialog.findViewById(R.id.rb_attitude);//态度
        RatingBar rb_technology = (RatingBar) dialog.findViewById(R.id.rb_technology);//技术
        ImageView iv_pai = (ImageView) dialog.findViewById(R.id.iv_pai);
        TagFlowLayout flowlayout = (TagFlowLayout) dialog.findViewById(R.id.flowlayout);

        if (friendInfo.getFrom_worker_level() == 1) {
            iv_pai.setBackgroundResource(R.mipmap.tongpai);
        } else if (friendInfo.getFrom_worker_level() == 2) {
            iv_pai.setBackgroundResource(R.mipmap.yinpai);
        } else if (friendInfo.getFrom_worker_level() == 3) {
            iv_pai.setBackgroundResource(R.mipmap.jinpai);
        }
        tv_name.setText("姓名:  " + friendInfo.getFrom_username());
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

        //技能列表
        List<String> mVals = friendInfo.getFrom_work_type_name();
        flowlayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View flow_work_skill = View.inflate(IMChatOneKilomiterActivity.this, R.layout.flow_work_skill, null);
                ImageView iv_fork = (ImageView) flow_work_skill.findViewById(R.id.iv_fork);
                TextView tv_name = (TextView) flow_work_skill.findViewById(R.id.tv_name);
                iv_fork.setVisibility(View.GONE);
                tv_name.setText(s);
                return flow_work_skill;
            }
        });

        //当点击屏幕外部时，让dialog消失
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /*
     * @Description TODO：自己的个人信息弹窗
     */
    private void userInfoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_info, null);
        final Dialog dialog = new Dialog(this, R.style.AudioDialog);
        dialog.setContentView(view);

        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
        TextView tv_autograph = (TextView) dialog.findViewById(R.id.tv_autograph);
        ImageView iv_heading = (ImageView) dialog.findViewById(R.id.iv_heading);
        LinearLayout ll_autograph = (LinearLayout) dialog.findViewById(R.id.ll_autograph);

        tv_name.setText("姓名:  " + APP.getInstance().getUser_2().getU_name());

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

        //当点击屏幕外部时，让dialog消失
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /*
     * @Description TODO：对方信息弹窗
     */
    private void otherPartyInfoDialog(String name, String logo, String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_info, null);
        final Dialog dialog = new Dialog(this, R.style.AudioDialog);
        dialog.setContentView(view);

        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
        TextView tv_autograph = (TextView) dialog.findViewById(R.id.tv_autograph);
        ImageView iv_heading = (ImageView) dialog.findViewById(R.id.iv_heading);
        LinearLayout ll_autograph = (LinearLayout) dialog.findViewById(R.id.ll_autograph);

        tv_name.setText("姓名:  " + name);

        if (StringUtils.isEmpty(logo)) {
            Glide.with(this).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(iv_heading);
        } else {
            Glide.with(this).load(logo).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(iv_heading);
        }

        if (TextUtils.isEmpty(content)) {
            ll_autograph.setVisibility(View.GONE);
        } else {
            ll_autograph.setVisibility(View.VISIBLE);
            tv_autograph.setText(content);
        }

        //当点击屏幕外部时，让dialog消失
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }
}
