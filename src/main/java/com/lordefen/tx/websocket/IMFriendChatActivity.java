/*
 * Runs a one-to-one chat screen with one peer, whose id comes from the launching intent. Earlier
 * messages are loaded page by page through an encrypted HTTP request. Outgoing text, voice, image
 * and video messages are serialized to JSON and written to a WebSocket that a bound service owns.
 * Incoming messages and send acknowledgements arrive through a broadcast receiver registered as
 * not exported, and they update the same adapter list that outgoing messages are echoed into
 * straight away. The bound service is told which peer is on screen through setmToId, and that
 * value is cleared with an empty string on pause, stop and destroy. A panel helper, built once in
 * onStart, switches between the keyboard, an emoji pager and an extras grid, while audio playback
 * state is kept in audioPosition, animView and isLeft.
 */
package com.lordefen.tx.websocket;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.HomePageActivity;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.adapter.EmojiAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.Lf_idBean;
import com.lordefen.tx.bean.LocationInfo;
import com.lordefen.tx.bean.OpenChatBean;
import com.lordefen.tx.bean.WorkerCircleBean;
import com.lordefen.tx.bean.WorkmatesCircleBean;
import com.lordefen.tx.custom.JPGCanvasHandler;
import com.lordefen.tx.emoj.DisplayRules;
import com.lordefen.tx.emoj.Emojicon;
import com.lordefen.tx.listener.OnOperationListener;
import com.lordefen.tx.manager.ExoPlayerManager;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.BitmapUtil;
import com.lordefen.tx.utils.FileUtil;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.SoftKeyBoardListener;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.VibratorUtil;
import com.lordefen.tx.view.AudioRecorderButton;
import com.lordefen.tx.view.GlideSimpleLoader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses requestCode, getCallBack, callBackCode, gson, selectById and dispatchTouch without
 * declaring them, so they come from BaseActivity or its ancestors. The class must keep extending
 * BaseActivity for these calls to compile.
 */
public class IMFriendChatActivity extends BaseActivity {

    private ImageWatcherHelper iwHelper; // ImageView预览多张，左右滑动切换

    /**
     * Stays null until onServiceConnected runs, because binding is asynchronous. Every lifecycle
     * method that uses it checks for null first.
     */
    private JWebSocketClientFriendService jWebSClientService;
    /**
     * Copied once from the service's client field when the connection is made. If the service
     * later replaces its client, this reference is not refreshed.
     */
    private JWebSocketClient client;
    private PanelSwitchHelper mHelper;
    private ChatRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private IMFriendChatAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private IMChatKeyboard chatBox;
    private RelativeLayout rlFinish;
    private TextView name, tv_zw;
    private String fromName;
    /**
     * Peer id taken from the "to_id" extra and kept as a String. It is sent as the recipient id
     * and compared with incoming mine_id and to_id values. The avatar icon parses it with
     * Integer.valueOf, which throws for a non-numeric id.
     */
    private String mToId;
    /**
     * Read from the "fs_id" extra, defaulting to 0 when the extra is absent. In this class it is
     * only logged.
     */
    private int fs_id = 0;
    private RxPermissions rxPermissions;
    /**
     * Set to true only in onServiceConnected. It is cleared on disconnect and whenever
     * unbindService is called, so it also guards against unbinding twice.
     */
    private boolean mBound = false;

    private IMChatPanelAdapter panelAdapter;

    private PanelContainer panelContainer;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private AudioRecorderButton btVoice;

    private IMChatMessageReceiver chatMessageReceiver;
    /**
     * Static and shared by all instances of the screen. Every use is null-checked before sending
     * success or failure messages from the image worker.
     */
    private static JPGCanvasHandler handler;
    /**
     * Parallel to itemIconsService: name i is paired with icon i in getPanelData, so both arrays
     * must keep the same length. setPanelClick matches these exact strings, so a renamed label
     * also needs its switch case renamed.
     */
    private String[] itemNameService = {"拍摄", "电话"};
    private final int[] itemIconsService = {R.mipmap.chat_photograph, R.mipmap.chat_phone};

    private static final int REQUEST_CODE_CHOOSE_VIDEO = 12; //视频选择requestCode
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 13; //图片选择requestCode
    /**
     * With the six grid columns set in setEmojiData, a full page is 6 rows of 6 emoji.
     */
    private static final int ITEM_PAGE_COUNT = 36; //每页表情数量
    /**
     * Static, so every instance of this screen shares one worker thread. Image stamping jobs
     * submitted by startScaleAndCanvas1 therefore run one at a time, in the order they were
     * submitted.
     */
    private static ExecutorService singleThreadPool = Executors.newSingleThreadExecutor(); //单线程池

    /**
     * Set in initView to basePath/<own user id>/friends/<peer id>. This gives each peer its own
     * recording folder.
     */
    private String chat_recordpath; //录音的本地路径

    /**
     * Passed to VibratorUtil with repeat off each time a message from the current peer arrives.
     */
    private long[] pattern = {0, 300, 150, 300};

    /**
     * Bridges the asynchronous bind. Sending works only after onServiceConnected has stored the
     * service and client and set mBound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            JWebSocketClientFriendService.JWebSocketClientBinder binder = (JWebSocketClientFriendService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            client = jWebSClientService.client;
            // Registers the peer immediately, because onResume may already have run while
            // jWebSClientService was still null.
            jWebSClientService.setmToId(mToId);
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };

    /**
     * Serializes the envelope with fastjson and writes it to the socket only when bound and the
     * socket is open and not closed. Otherwise it shows a failure toast. Callers append their
     * local echo to the list no matter which path was taken.
     */
    private void sendMessage(IMSendBean bean) {
        LogUtils.e(JSON.toJSONString(bean));
        if (mBound) {
            JWebSocketClient client = this.client;
            if (client != null && client.isOpen() && !this.client.isClosed()) {
                this.client.send(com.alibaba.fastjson.JSON.toJSON(bean).toString());
                return;
            }
        }
        ToastUtil.showToast("发送失败请重新尝试");

    }

    /**
     * Writes the received message object back to the socket unchanged. When the socket is
     * unavailable it is silently skipped, with no toast.
     */
    private void sendReadMessage(IMChatMessage message) {
        if (mBound) {
            JWebSocketClient client = this.client;
            if (client != null && client.isOpen() && !this.client.isClosed()) {
                this.client.send(com.alibaba.fastjson.JSON.toJSONString(message));
            }
        }
    }

    //发送消息更新适配器数据
    private void upAdapter(IMChatMessage bean) {
        // Forces the echo to show as the user's own message. It then appends the echo to the list
        // returned by getDatas, passes that list back to addData with a count of 1, enables
        // outside scrolling once the list is long enough, and scrolls to the newest item.
        bean.setMine(true);
        List<IMChatMessage> messages = adapter.getDatas();
        messages.add(bean);
        adapter.addData(messages, 1);
        setScrollTrue();
        scrollToBottom();
    }

    //发送消息对象
    private IMSendBean getSendBean() {
        // Pre-attaches empty mine and to beans so callers can chain getData().getMine() and
        // getData().getTo() without null checks.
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
        // Sets the global flag before any view or network work starts.
        APP.isFriendIM = true;
        setContentView(R.layout.activity_imchat);
        initView();
        setListener();
        // Resets the inherited touch flag after initView. onStart resets it again whenever the
        // screen comes back to the foreground.
        dispatchTouch = false;
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not already running. The connection arrives
     * later on the main thread, so code right after this call cannot yet use jWebSClientService.
     */
    private void bindService() {
        Intent bindIntent = new Intent(IMFriendChatActivity.this, JWebSocketClientFriendService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 绘制文字和清理图片引用时共用的循环下标
     */
    private int loopIndex = -1;

    /**
     * Builds every view and piece of state for the peer named in the current intent. onNewIntent
     * calls it again after unregistering the receiver, unbinding and clearing the emoji dots, so
     * each run starts from a clean state.
     */
    private void initView() {
        iv_mo = findViewById(R.id.iv_mo);
        iv_mo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.valueOf throws NumberFormatException if mToId is not numeric.
                selectById(Integer.valueOf(mToId), "");
            }
        });
        tv_zw = findViewById(R.id.tv_zw);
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
        // Extras are read here rather than cached in onCreate, so a repeat run from onNewIntent
        // picks up the new peer through setIntent.
        mToId = getIntent().getStringExtra("to_id");
        fromName = getIntent().getStringExtra("name");
        fs_id = getIntent().getIntExtra("fs_id", 0);

        LogUtils.e("fs_id=" + fs_id + "  to_id=" + mToId + "  name=" + fromName);
        name.setText(fromName);
        //录音路径生成和文件目录创建
        chat_recordpath = FileUtil.basePath + "/" + APP.getInstance().getUser_2().getU_id() +
                "/friends/" + mToId;
        // Example: user 42 chatting with peer 7 gets basePath/42/friends/7, and the folder is
        // created before any recording starts.
        FileUtil.makeDir(chat_recordpath);
        rxPermissions = new RxPermissions(this);
        //大图浏览实例化
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
        // The emoji pager, its dot group and the extras grid all live inside panelContainer, so
        // they are looked up from it.
        viewPager = (ViewPager) panelContainer.findViewById(R.id.frag_pager_face);
        radioGroup = (RadioGroup) panelContainer.findViewById(R.id.frag_point);
        RecyclerView mRecyclerView = panelContainer.findViewById(R.id.recyclerView);
        // Four columns; the two extras items fill half of the first row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        panelAdapter = new IMChatPanelAdapter(R.layout.imchat_pannel_adapter, getPanelData());
        mRecyclerView.setAdapter(panelAdapter);

        // Order matters here. setPanelClick needs panelAdapter, setEmojiData adds dots to
        // radioGroup, and initAdapter must run before getData(true), because getData reads
        // adapter.getDatas() to choose its paging cursor.
        setPanelClick();
        initAdapter();
        bindService();
        doRegisterReceiver();
        setEmojiData();

        getInfoRepair();
        getData(true);

        chatBox.setOnOperationListener(listener);
        chatBox.setActivity(this, rxPermissions);
        // Fetched only after chatBox.setActivity has run, then wired in setVoiceClick.
        btVoice = chatBox.getBtVoice();
        setVoiceClick();
        //键盘监听器
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                int Rv_height = recyclerView.getHeight();
            }

            @Override
            public void keyBoardHide(int height) {
                // When isshow is true, hiding the keyboard sets tv_zw's text size to 0. onPanel
                // clears isshow when the list is shorter than 1000 px.
                if (isshow) {
                    tv_zw.setTextSize(0);
                }
            }
        });
    }

    private void setVoiceClick() {
        //AudioRecorderButton 结束录音监听
        btVoice.set0nAudioFinishRecorderListener(new AudioRecorderButton.onAudioFinishRecorderListener() {
            // Called when a recording ends. It reads the whole file, Base64-encodes it and sends
            // it as content_type 2, together with the duration in seconds and the file extension.
            // An unreadable file shows a toast and sends nothing.
            @Override
            public void onFinish(float seconds, String filePath) {
                File file = new File(filePath);
                // Ids have the form <own id>_<epoch millis>; user 42 at millis 5000 gives
                // "42_5000". Acknowledgements are matched back to local echoes through this id.
                String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
                byte[] voice = IMFriendChatActivity.getBytes(file.getAbsolutePath());
                if (voice == null) { // the file could not be read
                    ToastUtil.showToast("发送失败请重新尝试");
                    return;
                }
                // Base64.DEFAULT wraps output lines at 76 characters, and the receiving side gets
                // the content in that form.
                String fileVoice = Base64.encodeToString(voice, Base64.DEFAULT);
                IMSendBean bean = getSendBean();
                bean.setMsg_id(msg_id);
                bean.getData().getTo().setId(mToId);
                bean.getData().getMine().setId(APP.getInstance().getUser_2().getU_id());
                bean.getData().getMine().setLim_second(seconds);
                bean.getData().getMine().setContent(fileVoice);
                bean.getData().getMine().setSend(1);
                bean.getData().getMine().setContent_ext(getFileExtensio(file));
                bean.getData().getMine().setContent_type(2);
                bean.getData().getMine().setFs_type(1);
                sendMessage(bean);
                IMChatMessage message = new IMChatMessage();
                // The echo keeps the local file path rather than the Base64 text, so playing it
                // back later reads the file from disk. Unlike image and video echoes, no status is
                // set here.
                message.setContent(filePath);
                message.setMsg_id(msg_id);
                message.setLim_second(seconds);
                message.setContent_type(2);
                upAdapter(message);
            }
        });
        //AudioRecorderButton 播放录音监听
        btVoice.setOnVoiceClickListener(new AudioRecorderButton.onVoiceClickListener() {
            // Resets whichever voice bubble is animating to its anim3 drawable, choosing the left
            // or right variant from isLeft, and then forgets that view.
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

    private void setPanelClick() {
        // Dispatches on the item's label text, not its position. "拍摄" maps to function 10 and "电话"
        // to function 4, which are the ids selectedFunction handles.
        panelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String iv_name = panelAdapter.getData().get(position).getItem();
                switch (iv_name) {
                    case "拍摄":
                        clickMenu(10);
                        break;
                    case "电话":
                        clickMenu(4);
                        break;

                }

            }
        });
    }

    /**
     * Zips itemNameService and itemIconsService by index, so the grid shows the items in array
     * order.
     */
    private List<IMChatPanelItem> getPanelData() {
        List<IMChatPanelItem> list = new ArrayList<>();
        for (int i = 0; i < itemNameService.length; i++) {
            IMChatPanelItem item = new IMChatPanelItem(itemNameService[i], itemIconsService[i]);
            list.add(item);
        }
        return list;

    }


    private void initAdapter() {
        // Pull-to-refresh calls getData(false), which loads the next older page without jumping to
        // the bottom.
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        // The adapter starts empty; getData fills it once the history response arrives.
        adapter = new IMFriendChatAdapter(this, new ArrayList<>(), getOnChatItemClickListener());
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // mHelper is built in onStart, after this runs. The callback reads it only when the list
        // asks for the panel to be reset.
        recyclerView.setResetPanel(new ChatRecyclerView.ResetPanel() {
            @Override
            public void resetPanel() {
                mHelper.hookSystemBackByPanelSwitcher();
            }
        });
    }

    /**
     * Posted so the scroll runs after the recycler has processed the item just added. Scrolling
     * immediately would use the old item count.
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
     * Image or video URLs and paths from the user's own messages, in the order they were added.
     * They are passed whole to the image browser. The list grows from history pages, from
     * sendMessageImage and from stamped images, and it is never cleared.
     */
    private List<String> MyimageBean = new ArrayList<>();
    /**
     * Same as MyimageBean, but for the peer's messages, filled from history pages and from
     * incoming broadcasts.
     */
    private List<String> ToimageBean = new ArrayList<>();

    private OnChatItemClickListener getOnChatItemClickListener() {
        return new OnChatItemClickListener() {
            @Override
            public void onFaceClick(int position) {
            }

            @Override
            public void onPhotoClick(int position, IMChatMessage bean, ImageView imageView) {
                LogUtils.e(JSON.toJSONString(bean));
                if (bean.isMine()) {
                    Intent intent = new Intent(IMFriendChatActivity.this, ImageBrowseActivity.class);
                    for (int i = 0; i < MyimageBean.size(); i++) {
                        if (MyimageBean.get(i).equals(bean.getContent().toString())) {
                            intent.putExtra("position", i);
                        }
                    }
                    intent.putExtra("isSave", "1");
                    intent.putExtra("img", (Serializable) MyimageBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IMFriendChatActivity.this, ImageBrowseActivity.class);
                    for (int i = 0; i < ToimageBean.size(); i++) {
                        if (ToimageBean.get(i).equals(bean.getContent().toString())) {
                            intent.putExtra("position", i);
                        }
                    }
                    intent.putExtra("isSave", "1");
                    intent.putExtra("img", (Serializable) ToimageBean);
                    startActivity(intent);

                }

            }

            @Override
            public void onAudioClick(int position, IMChatMessage bean, View animView) {
                try {
                    // audioPosition is -1 when nothing is playing, so the first tap always takes
                    // the play branch.
                    if (audioPosition == position) {
                        ExoPlayerManager.closeMedia();
                        audioPosition = -1;
                        if (bean.isMine()) {
                            IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                        } else {
                            IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                        }
                        return;
                    } else {
                        audioPosition = position;
                        if (IMFriendChatActivity.this.animView != null) {
                            if (IMFriendChatActivity.this.isLeft) {
                                IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                            } else {
                                IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                            }
                            IMFriendChatActivity.this.animView = null;
                        }
                        //最新的位置
                        IMFriendChatActivity.this.animView = animView;
                        // isLeft records which side the active bubble is on, so later resets can
                        // pick the matching static drawable without the message.
                        if (bean.isMine()) {
                            //自己
                            isLeft = false;
                            IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_right_anim);
                            // The cast only works if recorder_right_anim and recorder_lift_anim
                            // are animation-list drawables; anything else throws
                            // ClassCastException, which the outer catch logs.
                            AnimationDrawable animationDrawable = (AnimationDrawable)
                                    IMFriendChatActivity.this.animView.getBackground();
                            animationDrawable.start();
                        } else {
                            //接收方
                            isLeft = true;
                            IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_lift_anim);
                            AnimationDrawable animationDrawable = (AnimationDrawable)
                                    IMFriendChatActivity.this.animView.getBackground();
                            animationDrawable.start();
                        }
                        // The content is cast to String, which is a local file path for voice
                        // echoes and whatever the server sent for history items.
                        ExoPlayerManager.playSound(((String) bean.getContent()), new Player.EventListener() {
                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                // The animation stops and audioPosition is cleared only when
                                // playback reaches its end. Other state changes are ignored.
                                if (playbackState == Player.STATE_ENDED) {
                                    audioPosition = -1;
                                    if (bean.isMine()) {
                                        IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                                    } else {
                                        IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                                    }
                                }

                            }

                            @Override
                            public void onPlayerError(ExoPlaybackException error) {
                                // On a player error the player is released and the bubble is
                                // reset.
                                ExoPlayerManager.release();
                                if (bean.isMine()) {
                                    IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_right_anim3);
                                } else {
                                    IMFriendChatActivity.this.animView.setBackgroundResource(R.drawable.recorder_lift_anim3);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onTextClick(int position) {
            }

            @Override
            public void onVideo(int position, IMChatMessage bean, View imageView) {
                String url = (String) bean.getContent();
                // 获取文件的后缀名
                String fileEnd = MimeTypeMap.getFileExtensionFromUrl(url);
                // The MIME type is guessed from the URL's extension and may be null. When no
                // installed app can handle the intent, a toast is shown instead of crashing.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileEnd);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), type);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("无法播放该视频");
                }
            }

            @Override
            public void onHeadimgClick(boolean IsUserIdntity, IMChatMessage message) {
                // A tap on the user's own avatar opens the user dialog. A tap on the peer's avatar
                // opens the worker dialog only after getInfoRepair has filled friendInfo, and is
                // ignored before that.
                if (IsUserIdntity) {
                    userInfoDialog();
                } else if (friendInfo != null) {
                    workerInfoDialog();
                }
            }
        };
    }

    /**
     * 工人信息
     */
    private void workerInfoDialog() {
        // Fills a dialog from friendInfo, which must be non-null; the only caller checks this. The
        // group video link closes the dialog before jumping with the peer's Lf_one_id.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_worker_info, null);
        final Dialog callDialog = new Dialog(this, R.style.AudioDialog);
        callDialog.setContentView(contentView);
        TextView tv_name = callDialog.findViewById(R.id.tv_name); //名字
        TextView tv_autograph = callDialog.findViewById(R.id.tv_autograph); //个性签名
        ImageView iv_heading = callDialog.findViewById(R.id.iv_heading); //头像
        LinearLayout ll_autograph = callDialog.findViewById(R.id.ll_autograph); //签名
        RatingBar rb_quality = callDialog.findViewById(R.id.rb_quality);//品质
        RatingBar rb_attitude = callDialog.findViewById(R.id.rb_attitude); //态度
        RatingBar rb_technology = callDialog.findViewById(R.id.rb_technology); //技术
        ImageView iv_pai = callDialog.findViewById(R.id.iv_pai); //牌子
        TagFlowLayout mFlowLayout = callDialog.findViewById(R.id.flowlayout);
        TextView tv_groupvideo = callDialog.findViewById(R.id.tv_groupvideo);
        tv_groupvideo.setVisibility(View.VISIBLE);
        tv_groupvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
                AppUtils.GTVideoCircleJump(IMFriendChatActivity.this, friendInfo.getLf_one_id());
            }
        });
        // Levels 1, 2 and 3 choose a badge image. Any other level leaves the badge without a
        // background.
        if (friendInfo.getFrom_worker_level() == 1) {
            iv_pai.setBackgroundResource(R.mipmap.tongpai);
        } else if (friendInfo.getFrom_worker_level() == 2) {
            iv_pai.setBackgroundResource(R.mipmap.yinpai);
        } else if (friendInfo.getFrom_worker_level() == 3) {
            iv_pai.setBackgroundResource(R.mipmap.jinpai);
        }

        tv_name.setText("姓名:  " + friendInfo.getFrom_username());
        // Only null hides the signature row; an empty string still shows an empty row.
        if (friendInfo.getFrom_u_sign() == null) {
            ll_autograph.setVisibility(View.GONE);
        } else {
            ll_autograph.setVisibility(View.VISIBLE);
            tv_autograph.setText(friendInfo.getFrom_u_sign());
        }
        // RatingBar takes floats, so each star value is cast before it is set.
        rb_attitude.setRating((float) friendInfo.getFrom_w_star_level_attitude());
        rb_quality.setRating((float) friendInfo.getFrom_w_star_level_quality());
        rb_technology.setRating((float) friendInfo.getFrom_w_star_level_technology());
        if (StringUtils.isEmpty(friendInfo.getFrom_headimg())) {
            Glide.with(this).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(iv_heading);
        } else {
            Glide.with(this).load(friendInfo.getFrom_headimg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(iv_heading);
        }
        List<String> from_work_type_name = friendInfo.getFrom_work_type_name();
        // One tag view per work type name, with the remove icon hidden, so the tags are read-only.
        mFlowLayout.setAdapter(new TagAdapter<String>(from_work_type_name) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View inflate = View.inflate(IMFriendChatActivity.this, R.layout.flow_work_skill, null);
                ImageView iv_fork = inflate.findViewById(R.id.iv_fork);
                iv_fork.setVisibility(View.GONE);
                TextView tv_name = inflate.findViewById(R.id.tv_name);
                tv_name.setText(s);
                return inflate;
            }

        });
        callDialog.setCanceledOnTouchOutside(true);
        callDialog.show();
    }

    /**
     * Requests one page of Friend/infoList, using the city and coordinates stored in SPUtils. It
     * only reacts by toasting when the parsed data_list is null. Errors end both the refresh and
     * the load-more animations.
     */
    private void inData(int Pages) {
        List<ApiName> apiNames = new ArrayList<>();
        // Every request in this class uses the same envelope: a list of ApiName entries serialized
        // to JSON, URL-encoded, RC4-encrypted and posted as "param" alongside a "sign" value.
        apiNames.add(new ApiName("Friend/infoList", new WorkerCircleBean("1", SPUtils.get("longitude", "").toString(), SPUtils.get("latitude", "").toString(), SPUtils.get("city", "").toString(), "", Pages)));
        String result = com.alibaba.fastjson.JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://chat-api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(result))).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> callBackBeans = getCallBack(body.getData());
                    for (CallBackBean bean : callBackBeans) {
                        CallBackBean.ResultBean result = bean.getResult();
                        LogUtils.e(result.getData());
                        if (callBackCode(result)) {
                            WorkmatesCircleBean workerCircleBean = JSON.parseObject(result.getData(), WorkmatesCircleBean.class);
                            if (workerCircleBean.getData_list() == null) {
                                ToastUtil.showToast("暂无相关信息");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

        });
    }

    private ImageView iv_mo;

    /**
     * 用户信息
     */
    private void userInfoDialog() {
        // Same layout pattern as the worker dialog, but filled from the logged-in user in APP.
        // Only a null signature hides the signature row.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_user_info, null);
        final Dialog callDialog1 = new Dialog(this, R.style.AudioDialog);
        callDialog1.setContentView(contentView);
        TextView tv_name = callDialog1.findViewById(R.id.tv_name); //名字
        TextView tv_autograph = callDialog1.findViewById(R.id.tv_autograph); //个性签名
        ImageView iv_heading = callDialog1.findViewById(R.id.iv_heading); //头像
        LinearLayout ll_autograph = callDialog1.findViewById(R.id.ll_autograph); //签名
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
        callDialog1.setCanceledOnTouchOutside(true);
        callDialog1.show();
    }

    private void phoneDialog(String message) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. friendInfo is non-null here because selectedFunction returns early for function
        // 4 until it has loaded.
        TipsDialog.newInstance()
                .setMessage(message)
                .setMessageSize(17)
                .setMessageColor(Color.parseColor("#222222"))
                .setBtCancle("取消")
                .setBtOk("确定")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        Intent mIntent = new Intent(Intent.ACTION_DIAL);
                        mIntent.setData(Uri.parse("tel:" + friendInfo.getFrom_mobile()));
                        startActivity(mIntent);
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Loads one history page. The cursor is the lim_id of the first, and so oldest, loaded
     * message; an empty string is sent when the list is empty, which asks for the newest page.
     * isScroll is true only for the first load from initView.
     */
    private void getData(boolean isScroll) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("u_id", mToId);
        map.put("lim_id", adapter.getDatas().size() == 0 ? "" : adapter.getDatas().get(0).getLim_id());
        list.add(new ApiName("layimfriendship/getlimmessage", map));
        String result = com.alibaba.fastjson.JSON.toJSON(list).toString();
        LogUtils.e(result);
        OkGo.<BaseBean>post("https://chat-api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(result))).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // The refresh spinner is stopped before any checks, so it ends even when the
                // server reports an error code.
                refreshLayout.finishRefresh();
                BaseBean body = response.body();
                Loger.e("getData", gson.toJson(body));
                if (requestCode(body)) {
                    List<CallBackBean> callBackBeans = getCallBack(body.getData());
                    for (CallBackBean bean : callBackBeans) {
                        CallBackBean.ResultBean result = bean.getResult();
                        if (callBackCode(result)) {
                            List<IMChatMessage> datas = JSON.parseArray(result.getData(), IMChatMessage.class);
                            if (datas != null) {
                                // When the result list is null the adapter is left untouched, but
                                // the spinner has already stopped.
                                adapter.refresh(datas, datas.size());
                                setScrollTrue();
                                if (isScroll) {
                                    scrollToBottom();
                                }
                            }
                            //筛选出图片或视频
                            for (int i = 0; datas != null && i < datas.size(); i++) {
                                // A message counts as an image or video when its content contains
                                // "http:" and neither ".amr" nor ".mp3". The match is literal, so
                                // content holding "https:" is not collected. Each refresh appends
                                // its page, so a URL can appear more than once.
                                if (datas.get(i).getContent() != null && datas.get(i).getContent().toString().contains("http:") &&
                                        !datas.get(i).getContent().toString().contains(".amr") && !datas.get(i).getContent().toString().contains(".mp3")) {
                                    if (datas.get(i).isMine()) {
                                        MyimageBean.add(datas.get(i).getContent().toString());
                                    } else {
                                        ToimageBean.add(datas.get(i).getContent().toString());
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
                LogUtils.e(response);
                refreshLayout.finishRefresh();
            }

        });
    }

    /**
     * Peer profile. It stays null until getInfoRepair succeeds, and the worker dialog and phone
     * function check for that before using it.
     */
    private LimFriendInfo friendInfo;

    /**
     * Fetches the peer profile as a raw String response and parses the BaseBean itself. Only the
     * callback whose apiname matches the request is used. A failure shows a generic error toast
     * and leaves friendInfo as it was.
     */
    private void getInfoRepair() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("Layim/getLimFriendInfo", new Lf_idBean(mToId, true)));
        String result = JSON.toJSON(apiNames).toString();
        OkGo.<String>post("https://chat-api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(result))).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Loger.e("getInfoRepair", body);
                BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                    for (CallBackBean bean : callBacks) {
                        if (bean.getApiname().equals("Layim/getLimFriendInfo")) {
                            CallBackBean.ResultBean result = bean.getResult();
                            if (callBackCode(result)) {
                                friendInfo = JSON.parseObject(result.getData(), LimFriendInfo.class);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Loger.e("getInfoRepair", response.body());
                ToastUtil.showError();
            }

        });
    }

    /**
     * Reports the chat's open status to the server. Success is ignored and failure only shows a
     * toast. finish passes 0.
     */
    private void upOpenChat(int isopen) {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("Layim/setOpenStatus", new OpenChatBean(mToId, isopen)));
        String result = com.alibaba.fastjson.JSON.toJSON(apiNames).toString();
        OkGo.<String>post("https://chat-api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(result))).execute(new StringCallback() {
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
     * Sends extras-panel taps through the same listener that chatBox uses, so functions 10 and 4
     * behave the same from either source.
     */
    private void clickMenu(int id) {
        if (listener != null) {
            listener.selectedFunction(id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchTouch = false;
        if (null != jWebSClientService) {
            jWebSClientService.setmToId(mToId);
        }
        if (mHelper == null) {
            // Built only once per instance. contentCanScrollOutside starts disabled, and
            // setScrollTrue turns it on later.
            mHelper = new PanelSwitchHelper.Builder(this)
                    .addEditTextFocusChangeListener(new OnEditFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                chatBox.resetStatus();
                                LogUtils.e("444444444");
                                isshow = true;
                                scrollToBottom();
                            }
                        }
                    })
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
                            chatBox.resetFaceStatus();
                            LogUtils.e("0000000000000000");
                            tv_zw.setTextSize(0);
                            isshow = true;
                        }

                        @Override
                        public void onPanel(PanelView panel) {
                            switch (panel.getId()) {
                                case R.id.panel_addition:
                                    chatBox.resetFaceStatus();
                                    LogUtils.e(chatBox.getmRlFace());
                                    chatBox.resetVideoStatus();
                                    // On short screens, where the list is under 1000 px tall,
                                    // opening either panel clears isshow. keyBoardHide then leaves
                                    // tv_zw's text size alone.
                                    if (recyclerView.getHeight() < 1000) {
                                        isshow = false;
                                    }
                                    break;
                                case R.id.panel_emotion:
                                    chatBox.resetMoreStatus();
                                    chatBox.resetVideoStatus();
                                    if (recyclerView.getHeight() < 1000) {
                                        isshow = false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            scrollToBottom();
                        }

                        @Override
                        public void onPanelSizeChange(PanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {

                        }
                    })
                    .contentCanScrollOutside(false)
                    .logTrack(true)         //output log
                    .build(false);
            // chatBox needs the helper to switch panels from its own buttons.
            chatBox.setmSoftLayout(mHelper);
        }

    }

    /**
     * Starts true and is set back to true whenever the keyboard opens or all panels close.
     */
    private boolean isshow = true;

    /**
     * Outside scrolling is enabled once the adapter holds more than 5 items. With exactly 5 it
     * stays off, and nothing here turns it off again. It depends on mHelper already having been
     * built in onStart.
     */
    private void setScrollTrue() {
        if (adapter.getItemCount() > 5) {
            mHelper.scrollOutsideEnable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // An open panel or keyboard consumes the first back press; only a back press with nothing
        // open leaves the screen.
        if (mHelper != null && mHelper.hookSystemBackByPanelSwitcher()) {
            return;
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
        if (mBound) {
            unbindService(serviceConnection);
            mBound = false;
        }

        if (chatMessageReceiver != null) {
            unregisterReceiver(chatMessageReceiver);
        }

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
     * path is the cover image and videoPath is the clip. Both files must be readable, or a toast
     * is shown and nothing is sent or echoed. The cover is decoded only so its width and height
     * can be stored on the echo.
     */
    private void sendMessageVideo(String path, String videoPath) {
        File file = new File(videoPath);
        File file1 = new File(path);
        BitmapFactory.Options option = new BitmapFactory.Options();
        // These options leave inJustDecodeBounds off, so the full cover bitmap is decoded.
        // outWidth and outHeight are filled either way.
        BitmapFactory.decodeFile(path, option);
        byte[] video = getBytes(videoPath), picture = getBytes(path);
        if (video == null || picture == null) { // the file could not be read
            ToastUtil.showToast("发送失败请重新尝试");
            return;
        }
        String fileVideo = Base64.encodeToString(video, Base64.DEFAULT);
        String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
        IMSendBean bean = getSendBean();
        bean.setMsg_id(msg_id);
        bean.getData().getMine().setSend(1);
        bean.getData().getMine().setUsername(APP.getInstance().getUser_2().getU_name());
        bean.getData().getTo().setId(mToId);
        bean.getData().getMine().setId(APP.getInstance().getUser_2().getU_id());
        bean.getData().getMine().setContent(fileVideo);
        bean.getData().getMine().setContent_ext(getFileExtensio(file));
        bean.getData().getMine().setContent_type(4);
        bean.getData().getMine().setContent_video_fic(Base64.encodeToString(picture, Base64.DEFAULT));
        bean.getData().getMine().setContent_video_fic_ext(getFileExtensio(file1));
        bean.getData().getMine().setFs_type(1);
        sendMessage(bean);
        IMChatMessage message = new IMChatMessage();
        message.setMsg_id(msg_id);
        // The echo shows the local clip and cover paths with status 3 until the acknowledgement
        // changes the status.
        message.setContent(videoPath);
        message.setContent_type(4);
        message.setStatus(3);
        message.setLim_video_fic(path);
        message.setHeight(option.outHeight);
        message.setWidth(option.outWidth);
        upAdapter(message);
    }

    /**
     * Sends one image file as Base64 with content_type 3 and echoes it with status 3. The path is
     * added to MyimageBean before the file is read, so it stays in the browse list even when
     * reading fails and nothing is sent.
     */
    private void sendMessageImage(String path) {
        File file = new File(path);
        BitmapFactory.Options option = new BitmapFactory.Options();
        MyimageBean.add(path);
        option.inJustDecodeBounds = true;//只读取图片尺寸
        BitmapFactory.decodeFile(path, option);
        byte[] image = getBytes(path);
        if (image == null) { // the file could not be read
            ToastUtil.showToast("发送失败请重新尝试");
            return;
        }
        String fileImg = Base64.encodeToString(image, Base64.DEFAULT);
        String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
        IMSendBean bean = getSendBean();
        bean.setMsg_id(msg_id);
        bean.getData().getMine().setSend(1);
        bean.getData().getMine().setUsername(APP.getInstance().getUser_2().getU_name());
        bean.getData().getTo().setId(mToId);
        bean.getData().getMine().setId(APP.getInstance().getUser_2().getU_id());
        bean.getData().getMine().setContent(fileImg);
        bean.getData().getMine().setContent_ext(getFileExtensio(file));
        bean.getData().getMine().setContent_type(3);
        bean.getData().getMine().setFs_type(1);
        sendMessage(bean);
        IMChatMessage message = new IMChatMessage();
        message.setMsg_id(msg_id);
        // The echo holds the File itself. onPhotoClick compares its toString, which is the path,
        // against MyimageBean.
        message.setContent(file);
        message.setContent_type(3);
        message.setStatus(3);
        message.setHeight(option.outHeight);
        message.setWidth(option.outWidth);
        upAdapter(message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode =" + requestCode + "   resultCode =" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_VIDEO: //拍摄视频
                    String videoPath = Matisse.obtainCaptureVideoResult(data);
                    String vdepath = Matisse.obtainCaptureImageResult(data);
                    sendMessageVideo(vdepath, videoPath);
                    break;
                case REQUEST_CODE_CHOOSE_IMAGE:
                    //获取选择的图片
                    String Capimagepath = Matisse.obtainCaptureImageResult(data);
                    // Priority order: a captured photo first, then a cropped image, then the
                    // gallery selection. Up to 9 selected images are sent one by one, each with
                    // its own id and echo.
                    String CropImagePath = Matisse.obtainCropResult(data);
                    List<String> selecPath = Matisse.obtainSelectPathResult(data);
                    if (!TextUtils.isEmpty(Capimagepath)) {
                        sendMessageImage(Capimagepath);
                    } else if (!TextUtils.isEmpty(CropImagePath)) {
                        sendMessageImage(CropImagePath);
                    } else if (selecPath != null) {
                        for (int i = 0; i < selecPath.size(); i++) {
                            sendMessageImage(selecPath.get(i));
                        }
                    }
                    break;
            }
        }
    }


    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app, such as those from
     * the WebSocket service.
     */
    private void doRegisterReceiver() {
        chatMessageReceiver = new IMChatMessageReceiver();
        IntentFilter filter = new IntentFilter("com.lordefen.tx.servicecallback.content");
        ContextCompat.registerReceiver(this, chatMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private class IMChatMessageReceiver extends BroadcastReceiver {
        /**
         * Parses the "message" extra as JSON. A system value of 1 means a notice about something
         * the user sent; any other value is treated as a chat message.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            LogUtils.e(message);
            IMChatMessage bean = JSON.parseObject(message, IMChatMessage.class);
            // With send 1, code 200 marks each echo with the same msg_id as sent (status 1); any
            // other code marks it failed (status 2) and shows the server's message. With send 0, a
            // deal 1 notice for this peer is only logged.
            if (bean.getSystem() == 1) {
                if (bean.getSend() == 1) {
                    if (bean.getCode() == 200) {
                        List<IMChatMessage> messages = adapter.getDatas();
                        for (int i = 0; i < messages.size(); i++) {
                            // All items are scanned without breaking, so every echo that shares
                            // the msg_id is updated and redrawn.
                            if (messages.get(i).getMsg_id().equals(bean.getMsg_id())) {
                                messages.get(i).setStatus(1);
                                adapter.reset(i);
                            }
                        }
                    } else {
                        List<IMChatMessage> messages = adapter.getDatas();
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getMsg_id().equals(bean.getMsg_id())) {
                                messages.get(i).setStatus(2);
                                adapter.reset(i);
                            }
                        }
                        ToastUtil.showToast(bean.getMsg());
                    }
                } else if (bean.getSend() == 0) {
                    if (bean.getDeal() == 1) {
                        if (bean.getTo_id().equals(mToId)) {
                            LogUtils.e(bean);
                        }
                    }
                }
            } else {
                LogUtils.e(bean);
                if (bean.getCode() == 200) {
                    // mine_id is the sender's id. Messages from anyone other than the open peer
                    // are ignored by this screen.
                    if (bean.getMine_id().equals(mToId)) {
                        bean.setStatus(1);
                        adapter.addAndNotifyItemInserted(bean);
                        // The new message is shown, the phone vibrates, the list scrolls, and the
                        // message is written back to the socket through sendReadMessage.
                        VibratorUtil.Vibrate(IMFriendChatActivity.this, pattern, false);
                        scrollToBottom();
                        sendReadMessage(bean);
                        // Uses the same literal URL test as getData, so only peer messages that
                        // look like image or video links are added to ToimageBean.
                        if (bean.getContent().toString().contains("http:") &&
                                !bean.getContent().toString().contains(".amr") && !bean.getContent().toString().contains(".mp3")) {
                            ToimageBean.add(bean.getContent().toString());
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取文件扩展名称
     */
    private String getFileExtensio(File file) {
        // Takes the last path segment after "/" and then the text after its last ".". For
        // /a/b/voice.amr this gives "amr". A name with no dot returns the whole name, because
        // lastIndexOf gives -1 and -1 + 1 is 0; /a/b/clip gives "clip".
        if (file == null) {
            return "";
        }
        String filename = file.getPath();
        String substrings = filename.substring(filename.lastIndexOf("/") + 1, filename.length());
        String sub = substrings.substring(substrings.lastIndexOf(".") + 1);
        return sub;
    }

    //读取文件的全部字节，失败时返回null
    private static byte[] getBytes(String filePath) {
        // Reads the whole file in 1000-byte chunks into memory. It returns null for a missing or
        // unreadable file, and every caller checks for that before encoding.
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
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits the full emoji list into pages of ITEM_PAGE_COUNT, builds one six-column GridView per
     * page and one indicator dot per page, and keeps the checked dot in step with the visible
     * page.
     */
    private void setEmojiData() {
        int NUM_PAGE = 0;
        List<Emojicon> emojicons = DisplayRules.getAllByType();//表情对象数据集合
        List<Emojicon> item;
        GridView gridView;
        int size = emojicons.size();
        //计算一共有多少页
        NUM_PAGE = size / ITEM_PAGE_COUNT + (size % ITEM_PAGE_COUNT == 0 ? 0 : 1);
        // Page count is the ceiling of size / 36. With 80 emoji: 80 / 36 = 2, the remainder 8 adds
        // a page, so there are 3 pages holding 0–36, 36–72 and 72–80.
        GridView[] mGridView = new GridView[NUM_PAGE];
        RadioButton[] mRadioBtns = new RadioButton[NUM_PAGE];

        //循环遍历页面数填充数据
        for (int i = 0; i < NUM_PAGE; ++i) {
            // end is clipped to size so the last page takes only the remaining emoji.
            int start = i * ITEM_PAGE_COUNT;
            int end = start + ITEM_PAGE_COUNT;
            if (end > size) {
                end = size;
            }
            item = emojicons.subList(start, end);
            gridView = new GridView(this);
            EmojiAdapter adapter = new EmojiAdapter(item, this);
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
            gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            gridView.setAdapter(adapter);
            // Each page captures its own sublist, so a grid position indexes within that page, not
            // the full list.
            List<Emojicon> finalItem = item;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        Emojicon itemData = finalItem.get(position);
                        // The delete entry in the grid removes text through DisplayRules.backspace
                        // instead of inserting an emoji.
                        if (DisplayRules.isDeleteEmojicon(itemData)) {
                            listener.selectedBackSpace(itemData);
                        } else {
                            listener.selectedEmoji(itemData);
                        }
                    }
                }
            });
            mGridView[i] = gridView;

            //添加底部radiobtn
            RadioButton rb = new RadioButton(this);
            // Each dot is 15 × 15 px with a 10 px left margin. Only the first dot starts checked,
            // matching page 0.
            rb.setBackgroundResource(R.drawable.selector_bg_tip);
            RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(15, 15);

            rp.leftMargin = 10;
            radioGroup.addView(rb, rp);
            if (i == 0) {
                rb.setChecked(true);
            }
            mRadioBtns[i] = rb;
        }

        // The adapter holds the prebuilt grids, so paging never rebuilds a page.
        FacePagerAdapter pageAdapter = new FacePagerAdapter(mGridView);
        viewPager.setAdapter(pageAdapter);

        //设置ViewPager的滑动监听，主要是设置点点的背景
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a dot unchecks the others, because they all sit in one RadioGroup.
                mRadioBtns[position].setChecked(true);
            }

        });
    }


    /**
     * Shared by chatBox, the extras grid and the emoji grids. It sends text, edits the input box
     * and runs panel functions.
     */
    private OnOperationListener listener = new OnOperationListener() {
        @Override
        public void send(String content) {
            scrollToBottom();
            // Text goes out Base64-encoded, using the platform's default charset, with
            // content_type 1. The echo keeps the same encoded string as its content.
            String contentString = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
            String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
            IMSendBean bean = getSendBean();
            bean.setMsg_id(msg_id);
            bean.getData().getMine().setSend(1);
            bean.getData().getMine().setUsername(APP.getInstance().getUser_2().getU_name());
            bean.getData().getMine().setContent(contentString);
            bean.getData().getMine().setContent_type(1);
            bean.getData().getTo().setId(mToId);
            bean.getData().getMine().setId(APP.getInstance().getUser_2().getU_id());
            bean.getData().getMine().setFs_type(1);
            sendMessage(bean);
            IMChatMessage message = new IMChatMessage();
            message.setMsg_id(msg_id);
            message.setContent(contentString);
            message.setContent_type(1);
            message.setStatus(3);
            upAdapter(message);
        }

        @Override
        public void selectedEmoji(Emojicon emojicon) {
            // Appends the emoji's value at the end of the text box, not at the cursor.
            chatBox.getEditTextBox().append(emojicon.getValue());
        }

        @Override
        public void selectedBackSpace(Emojicon backspace) {
            DisplayRules.backspace(chatBox.getEditTextBox());
        }

        @Override
        public void selectedFunction(int index) {
            // The phone function needs friendInfo for both the prompt choice and the number, so it
            // does nothing until the profile has loaded.
            if (index == 4 && friendInfo == null) {
                return;
            }
            switch (index) {
                case 10: //拍摄
                    photographDialog();
                    break;
                case 4: //电话
                    // Lf_two_id == 1 selects one of the two confirmation prompts; any other value
                    // selects the other. Both prompts dial the same number.
                    if (friendInfo.getLf_two_id() == 1) {
                        phoneDialog("您确定要拨打电话给客服吗?");
                    } else {
                        phoneDialog("您确定要拨打电话给师傅吗?");
                    }
                    break;
            }
        }
    };

    /**
     * Pager over a fixed array of page views. Each page's object is the GridView itself, which is
     * why isViewFromObject compares by identity.
     */
    public class FacePagerAdapter extends PagerAdapter {


        private final GridView[] mGridViewList;

        public FacePagerAdapter(GridView[] gridViewList) {
            mGridViewList = gridViewList;
        }

        @Override
        public int getCount() {
            return mGridViewList.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the page's grid from the pager when it leaves the pager's retained window.
         * instantiateItem adds the same instance back later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mGridViewList[position]);
        }

        /**
         * Adds the prebuilt grid rather than creating one, so a grid is never attached twice as
         * long as destroyItem has removed it first.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mGridViewList[position]);
            return mGridViewList[position];
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * 拍照拍视频选调dialog
     */
    private void photographDialog() {
        // Bottom sheet whose width comes from HomePageActivity.width1, with the background dimmed
        // to 0.3. Tapping outside it cancels.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_photograph, null);
        final Dialog mDialog = new Dialog(this, R.style.commonDialog);
        mDialog.setContentView(contentView);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams mlp = window.getAttributes();
        mlp.width = HomePageActivity.width1;
        mlp.dimAmount = 0.3f;
        window.setAttributes(mlp);
        mDialog.setCanceledOnTouchOutside(true);
        LinearLayout ll_xc = contentView.findViewById(R.id.ll_xc);
        LinearLayout ll_pzlz = contentView.findViewById(R.id.ll_pzlz);
        LinearLayout ll_qx = contentView.findViewById(R.id.ll_qx);
        ll_xc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // RxPermissions emits true only when all requested permissions are granted. On
                // denial the picker is not opened and nothing is shown.
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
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
                // Video capture needs both the microphone and the camera.
                rxPermissions.request(Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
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
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    //开启视频选择
    private void chooseVideo() {
        // Opens video capture directly with cropping turned on. The result arrives in
        // onActivityResult under REQUEST_CODE_CHOOSE_VIDEO.
        Matisse.from(this).jumpCapture(CaptureMode.Video)
                .isCrop(true)
                .forResult(REQUEST_CODE_CHOOSE_VIDEO);
    }

    //开启图片选择
    private void chooseImage() {
        // Opens an image picker that also offers the camera, allows original-size images and up to
        // 9 selections. The result arrives under REQUEST_CODE_CHOOSE_IMAGE.
        Matisse.from(this).choose(MimeType.ofImage())
                .capture(true, CaptureMode.Image)
                .theme(R.style.Matisse_Dracula)
                .originalEnable(true)
                .maxSelectable(9)
                .forResult(REQUEST_CODE_CHOOSE_IMAGE);
    }


    /**
     * -1 means no voice message is playing. Otherwise it holds the adapter position of the one
     * that is.
     */
    private int audioPosition = -1;
    /**
     * The bubble view currently animating, or null. It is reset to a static drawable before any
     * other bubble starts.
     */
    private View animView;
    private boolean isLeft;

    /**
     * 缩放和添加文字到图片
     */
    public void startScaleAndCanvas1(final String path, final String outPath, final int targetWidth, final int targetHeigth) {
        // Runs on the shared single thread. It decodes the image downsampled toward the target
        // size, copies it into a mutable bitmap, stamps the text and time, writes a quality-80
        // JPEG to outPath and deletes the source when the paths differ. It then posts the send and
        // the echo to the main thread.
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<SoftReference> softRefList = new ArrayList<>();
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    // The first decode only reads the bounds. The sample size computed from them
                    // is then applied to the real decode.
                    opts.inSampleSize = BitmapUtil.calculateInSampleSize(opts, targetWidth, targetHeigth);
                    opts.inJustDecodeBounds = false;
                    SoftReference<Bitmap> src = new SoftReference<>(BitmapFactory.decodeFile(path, opts));
                    softRefList.add(src);
                    // A mutable copy is needed because Canvas throws on an immutable bitmap, and
                    // decodeFile returns an immutable one by default.
                    SoftReference<Bitmap> sf = new SoftReference<Bitmap>(src.get().copy(src.get().getConfig(), true));
                    drawText("工团", null, sf);
                    sf.get().compress(Bitmap.CompressFormat.JPEG, 80,
                            new FileOutputStream(new File(outPath)));
                    System.gc();
                    if (!outPath.equals(path)) {
                        new File(path).delete();
                    }
                    if (handler != null) {
                        if (path != null)
                            handler.sendSuccessMsg(path);
                        else
                            handler.sendSuccessMsg("路径丢失");
                    }
                    opts.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(outPath);
                    MyimageBean.add(outPath);
                    String contentString = Base64.encodeToString(IMFriendChatActivity.getBytes(outPath), Base64.DEFAULT);
                    String msg_id = APP.getInstance().getUser_2().getU_id() + "_" + System.currentTimeMillis();
                    IMSendBean bean = getSendBean();
                    bean.setMsg_id(msg_id);
                    bean.getData().getMine().setSend(1);
                    bean.getData().getMine().setUsername(APP.getInstance().getUser_2().getU_name());
                    // When the stored workerOruser flag is "1", the user's own id gets the "w_"
                    // prefix; otherwise the peer id gets it.
                    if (SPUtils.get("workerOruser", "").equals("1")) {
                        bean.getData().getTo().setId(mToId);
                        bean.getData().getMine().setId("w_" + APP.getInstance().getUser_2().getU_id());
                    } else {
                        bean.getData().getTo().setId("w_" + mToId);
                        bean.getData().getMine().setId(APP.getInstance().getUser_2().getU_id());
                    }
                    bean.getData().getMine().setContent(contentString);
                    bean.getData().getMine().setContent_ext(getFileExtensio(new File(outPath)));
                    bean.getData().getMine().setContent_type(3);
                    IMChatMessage message = new IMChatMessage();
                    message.setMsg_id(msg_id);
                    message.setContent(new File(outPath));
                    message.setContent_type(3);
                    message.setStatus(3);
                    // The dimensions come from opts as filled by the downsampled decode, because
                    // the later decodeFile(outPath) call passes no options.
                    message.setHeight(opts.outHeight);
                    message.setWidth(opts.outWidth);
                    // the list and the failure toast belong to the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendMessage(bean);
                            upAdapter(message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null)
                        handler.sendFailure(e);
                } finally {
                    try {
                        // Clears every soft reference, whether the job succeeded or threw, so the
                        // bitmaps can be reclaimed.
                        for (loopIndex = 0; loopIndex < softRefList.size(); loopIndex++) {
                            softRefList.get(loopIndex).clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Draws red bold text near the bottom of the bitmap in place, with the text size set to width
     * / 22; a width of 1080 gives 49 px. The time is always drawn. Then either the city line, the
     * wrapped address plus label, or the coordinates are drawn. The label is drawn only when bean
     * has an address.
     */
    protected void drawText(String label, LocationInfo bean, SoftReference<Bitmap> sf) {
        /**
         * 前面先生产一个可以编辑的副本位图
         */
        int height = sf.get().getHeight();
        int width = sf.get().getWidth();
        Canvas canvas = new Canvas(sf.get());
        Paint p = new Paint();
        // When no installed font family has this name, Typeface.create falls back to the default
        // family with bold style.
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        p.setColor(Color.RED);
        p.setTypeface(font);
        p.setTextSize(width / 22);
        p.setAntiAlias(true);
        // 画 时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        String time = sdf.format(d);
        // Local date and time at 25 px from the left; on a 1920 px tall image the baseline is at
        // 1920 * 29 / 30 = 1856.
        canvas.drawText(time, 25, height * 29 / 30, p);
        // With no location bean, the stored city is drawn one band higher, at height * 55 / 60 −
        // 20; for a height of 1920 that is 1740.
        if (bean == null) {
            String postionaddress = SPUtils.get("city", "").toString() + " 123";
            canvas.drawText(postionaddress, 25, height * 55 / 60 - 20, p);
        } else {
            if (bean.getAddress() != null) {
                // The address is wrapped into 21-character lines from its end. A 50-character
                // address gives (50 − 1) / 21 = 2. Characters 42–50 sit on the base line, 21–42
                // one line up and 0–21 two lines up, each line width / 22 px higher.
                int AddressTimes = (bean.getAddress().length() - 1) / 21;
                String addressStr = bean.getAddress().substring(AddressTimes * 21, bean.getAddress().length());
                float drawHeight = height * 55 / 60 - 20;
                canvas.drawText(addressStr,
                        25, drawHeight, p);// addressStr
                for (loopIndex = 0; loopIndex < AddressTimes; loopIndex++) {
                    canvas.drawText(bean.getAddress().substring((AddressTimes - loopIndex - 1) * 21,
                            (AddressTimes - loopIndex) * 21),
                            25, drawHeight - (loopIndex + 1) * width / 22, p);// 后面几组都是21个字符换行
                    if (loopIndex == AddressTimes - 1) {
                        break;
                    }
                }
                if (label != null && !label.equals("")) {
                    // The label wraps the same way, starting from height * 13 / 15 − 40 and moving
                    // up by AddressTimes extra lines so it sits clear of the address block.
                    int LabelTimes = (label.length() - 1) / 21;
                    String labelStr = label.substring(LabelTimes * 21, label.length());
                    float drawLabelHeight = height * 13 / 15 - 40;
                    canvas.drawText(labelStr,
                            25, drawLabelHeight - width * AddressTimes / 22, p);// 标签标识
                    for (loopIndex = 0; loopIndex < LabelTimes; loopIndex++) {
                        canvas.drawText(label.substring((LabelTimes - loopIndex - 1) * 21,
                                (LabelTimes - loopIndex) * 21),
                                25, drawLabelHeight - (loopIndex + 1 + AddressTimes) * width / 22, p);// 后面几组都是21个字符换行
                        if (loopIndex == LabelTimes - 1) {
                            break;
                        }
                    }
                }

            } else {
                // An address of null falls back to one line showing longitude and latitude at the
                // same height as the city line.
                canvas.drawText("经度:" + bean.getLongitude() + " " + "纬度:" + bean.getLatitude(), 25, height * 55 / 60 - 20,
                        p);
            }
        }
    }

    private void setListener() {

    }

    /**
     * Callbacks that IMFriendChatActivity's adapter calls for taps on message parts. In this
     * activity, onFaceClick and onTextClick do nothing.
     */
    public interface OnChatItemClickListener {
        void onFaceClick(int position);

        void onPhotoClick(int position, IMChatMessage bean, ImageView imageView);

        void onAudioClick(int position, IMChatMessage bean, View animView);

        void onTextClick(int position);

        void onVideo(int position, IMChatMessage bean, View imageView);

        void onHeadimgClick(boolean IsUserIdntity, IMChatMessage message);
    }
}
