/*
 * Runs the launch screen and hands the user on to MainActivity. onStart shows an agreement dialog
 * while APP.getInstance().getUser_2() is null. After that dialog, or at once when that value is
 * set, it requests storage, phone and location permissions through the generated
 * SplashActivityPermissionsDispatcher. Once they are granted, getMulti fetches the icon choice and
 * calls changeIcon to switch launcher aliases, and it starts the splash image download service. If
 * GPS is on, it then loads either a server ad (an image or a video with a countdown) or a locally
 * cached splash image. The shared countDownTimer field drives the skip button and is replaced by a
 * video-length timer on the video path. Timer finish, the skip button and video completion each
 * lead to gotoMainActivity.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.NoDialogCallback;
import com.lordefen.tx.Dialog.AgreementDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.AdModel;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.SplashData;
import com.lordefen.tx.manager.AppStatusManager;
import com.lordefen.tx.service.SplashDownLoadService;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.SerializableUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 启动页
 */
@RuntimePermissions
public class SplashActivity extends AndroidPopupActivity implements View.OnClickListener {
    private String TAG = "CrashHandlerUtil";
    /**
     * Local splash record deserialized by initSplashImage; it stays null when no readable cached
     * file exists.
     */
    private SplashData mSplash;
    private Context mContext;
    private AlertDialog dialog;
    private ImageView sp_bg;
    private Button spJumpBtn;
    private VideoView videoview;
    /**
     * Starts as an empty AdModel so onClick has an object to read before getAd replaces it with
     * the server response.
     */
    private AdModel adModel;
    /**
     * Ad display length in seconds from the server; the video path multiplies it by 1000 for its
     * timer, so 5.5 gives 5500 ms.
     */
    private float time;
    /**
     * Created once in onStart and kept, so a later onStart only re-runs the permission check
     * instead of stacking a second dialog.
     */
    private AgreementDialog agreementDialog;
    /**
     * Built in onStart and attached to the permission dialogs; it consumes the first back-key
     * press so back cannot close them.
     */
    private DialogInterface.OnKeyListener keylistener;
    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Keeps the screen awake while the splash image or ad video is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        addActionBar();
        mContext = this;
        sp_bg = (ImageView) findViewById(R.id.sp_bg);
        videoview = (VideoView) findViewById(R.id.videoview);
        sp_bg.setOnClickListener(this);
        spJumpBtn = (Button) findViewById(R.id.sp_jump_btn);
        spJumpBtn.setOnClickListener(this);
        adModel = new AdModel();
        // A non-root instance started again from the launcher with ACTION_MAIN means the app
        // already has a task. Finishing here returns the user to that task instead of showing a
        // second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // An empty "isfist" marks the first launch, and only then is "isRedPack" set to "2".
        // "isfist" becomes "1" on that launch and "2" on every later one, so "1" means the current
        // run is the first.
        if (SPUtils.get("isfist","").toString().equals("")){
            SPUtils.put("isRedPack","2");
            SPUtils.put("isfist","1");
        }else {
            SPUtils.put("isfist","2");
        }
        // The skip button stays hidden until startClock or the video branch of getAd starts a
        // countdown.
        spJumpBtn.setVisibility(View.GONE);
        sp_bg.setOnClickListener(this);
        // Taps on the video open the same ad target as taps on the image; see the videoview case
        // in onClick.
        videoview.setOnClickListener(this);
    }

    private void addActionBar() {
        // On 5.0 and later, the translucent flags are cleared and the layout extends under the
        // status and navigation bars, with the bar backgrounds drawn by the app. On 4.4 the
        // translucent flags are used instead. Older versions get no change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21表示5.0
            /**
             * 以下是为了在5.0的手机上 达到沉浸状态栏的效果
             */
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancels whichever timer the field holds (the default 4.2 s one or the video one), so
            // its onFinish cannot open MainActivity a second time. Then it releases the player and
            // leaves.
            case R.id.sp_jump_btn:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                videoview.release();
                gotoMainActivity();
                break;
            // Image tap, chosen by ad type. Type 1 opens BrowserActivityNext with the whole
            // AdModel, type 2 opens BrowserActivity with the ad URL, and type 3 does an in-app
            // jump using the "type" and "id" entries of the link map. Other types do nothing. The
            // timer is cancelled first, so the splash does not move on to MainActivity while the
            // ad page is open.
            case R.id.sp_bg:
                switch (adModel.getType()) {
                    case 1:
                        countDownTimer.cancel();
                        Intent intent = new Intent(SplashActivity.this, BrowserActivityNext.class);
                        intent.putExtra("come", "SplashActivity");
                        intent.putExtra("adModel", adModel);
                        startActivity(intent);
                        break;
                    case 2:
                        countDownTimer.cancel();
                        Intent intent1 = new Intent(SplashActivity.this, BrowserActivity.class);
                        intent1.putExtra("url", adModel.getUrl());
                        startActivity(intent1);
                        break;
                    case 3:
                        countDownTimer.cancel();
                        AppUtils.APPInsideJump(SplashActivity.this, adModel.getLink().get("type"), adModel.getLink().get("id"), "SplashActivity");
                        break;
                    default:
                        break;
                }
                break;
            // Video tap uses the same type dispatch, but it only pauses playback and does not
            // cancel the countdown. The countdown's onFinish can therefore still open MainActivity
            // while the ad page is shown.
            case R.id.videoview:
                videoview.pause();
                switch (adModel.getType()) {
                    case 1:
                        Intent intent = new Intent(SplashActivity.this, BrowserActivityNext.class);
                        intent.putExtra("come", "SplashActivity");
                        intent.putExtra("adModel", adModel);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(SplashActivity.this, BrowserActivity.class);
                        intent1.putExtra("url", adModel.getUrl());
                        startActivity(intent1);
                        break;
                    case 3:
                        AppUtils.APPInsideJump(SplashActivity.this, adModel.getLink().get("type"), adModel.getLink().get("id"), "SplashActivity");
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Sends a batched request holding one ApiName, "Index/getLogoDate". The JSON array is
     * URL-encoded and RC4-encrypted into "param", and ToolUtil supplies "sign". Only the response
     * entry whose apiname matches is used, and its data string goes to changeIcon.
     */
    private void getLogoData() {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("Index/getLogoDate", ""));
        // The body is a JSON array of ApiName entries, so the distribute endpoint can serve
        // several calls in one request; here it holds one.
        String param = JSON.toJSON(list).toString();

        final String url = "https://api.example/Bus/distribute";
        PostRequest<BaseBean> request = OkGo.<BaseBean>post(url)
                .params("sign", ToolUtil.getSign(SplashActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)));
        request.execute(new NoDialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean bean = response.body();
                // Two checks must pass: the outer envelope code (requestCode) and then each
                // entry's own result code (callBackCode).
                if (requestCode(bean)) {
                    List<CallBackBean> list = getCallBack(bean.getData());
                    for (CallBackBean b : list) {
                        if (b.getApiname().equals("Index/getLogoDate")) {
                            CallBackBean.ResultBean resultBean = b.getResult();
                            if (callBackCode(resultBean)) {
                                String data = resultBean.getData();
                                changeIcon(data);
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
     * Same envelope format as getLogoData, this time with "Index/index" and an empty parameter
     * map. Unlike getLogoData, response entries are not filtered by apiname: every entry with code
     * 200 is parsed into adModel.
     */
    private void getAd() {
        final List<ApiName> list = new ArrayList<>();
        Map<String, Object> parmmap = new HashMap<>();
        ApiName apiName = new ApiName("Index/index", parmmap);
        list.add(apiName);
        String param = JSON.toJSON(list).toString();

        String url = "https://api.example/Bus/distribute";
        PostRequest<BaseBean> request = OkGo.<BaseBean>post(url)
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)));
        request.execute(new NoDialogCallback<BaseBean>(SplashActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> callBackBeans = getCallBack(body.getData());
                    for (CallBackBean bean : callBackBeans) {
                        CallBackBean.ResultBean resultBean = bean.getResult();
                        if (callBackCode(resultBean)) {
                            adModel = new Gson().fromJson(resultBean.getData(), new TypeToken<AdModel>() {
                            }.getType());
                            time = adModel.getTime();
                            // A types value of 1 means an image ad, which uses the default 4.2 s
                            // timer and hides the video view. Any other value takes the video
                            // branch.
                            if (adModel.getTypes() == 1) {
                                startClock();
                                videoview.setVisibility(View.GONE);
                                String img = adModel.getImg();
                                // Takes the text after the last dot as the extension: "a/b.gif"
                                // gives "gif" and loads as an animated GIF. With no dot,
                                // lastIndexOf returns -1, so the whole string is compared and the
                                // static load path is used.
                                String substring = img.substring(img.lastIndexOf(".") + 1);
                                if (substring.equals("gif")) {
                                    Glide.with(SplashActivity.this).asGif().load(adModel.getImg())
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(sp_bg);
                                } else {
                                    Glide.with(mContext).load(adModel.getImg())
                                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(sp_bg);
                                }
                            } else {
                                // The cast truncates fractional milliseconds, so 2.5 s becomes
                                // 2500 ms. The label divides by 1000 with integer division, so
                                // 4999 ms left shows "4s".
                                int t = (int) (time * 1000);
                                CountDownTimer countDownTimer1 = new CountDownTimer(t, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        spJumpBtn.setText("跳过" + "(" + (millisUntilFinished / 1000) + "s)");
                                    }

                                    @Override
                                    public void onFinish() {
                                        spJumpBtn.setText("跳过(0s)");
                                        gotoMainActivity();
                                    }
                                };

                                spJumpBtn.setVisibility(View.VISIBLE);
                                countDownTimer1.start();
                                // Puts the video timer into the shared field in place of the
                                // default one, so the skip button and onDestroy cancel this timer.
                                // The default 4.2 s timer is never started on this path.
                                countDownTimer = countDownTimer1;
                                videoview.setVisibility(View.VISIBLE);
                                // Reads the remote video's metadata only to log its size. The
                                // retriever is released right away, and any exception from release
                                // is ignored.
                                MediaMetadataRetriever retriever = getPlayData(adModel.getImg());
                                try {
                                    retriever.release();
                                } catch (Exception e) {
                                }
                                // Controller settings: no automatic orientation change, gestures
                                // off in both modes, an empty title and no bottom progress bar.
                                StandardVideoController controller = new StandardVideoController(mContext);
                                //根据屏幕方向自动进入/退出全屏
                                controller.setEnableOrientation(false);
                                PrepareView prepareView = new PrepareView(mContext);//准备播放界面
                                controller.addControlComponent(prepareView);
                                CompleteView completeView = new CompleteView(mContext); //自动完成播放界面
                                controller.addControlComponent(completeView);
                                ErrorView errorView = new ErrorView(mContext); //错误界面
                                controller.addControlComponent(errorView);
                                TitleView titleView = new TitleView(mContext);   //标题栏
                                controller.addControlComponent(titleView);
                                VodControlView vodControlView = new VodControlView(mContext); //点播控制条
                                vodControlView.showBottomProgress(false);
                                controller.addControlComponent(vodControlView);
                                GestureView gestureControlView = new GestureView(mContext);  //滑动控制视图
                                controller.addControlComponent(gestureControlView);
                                controller.setCanChangePosition(true); //是否可以拖动进度条
                                titleView.setTitle("");
                                controller.setEnableInNormal(false);    //是都在小屏模式下启用手势控制
                                controller.setGestureEnabled(false);  //是否开启手势控制
                                controller.setAdaptCutout(false);
                                // On this path the ad's img field holds the video URL. The player
                                // factory and state listener are set before start, so completion
                                // is observed from the beginning.
                                videoview.setUrl(adModel.getImg());
                                // Video completion also calls gotoMainActivity, so whichever comes
                                // first, the end of playback or the end of the timer, leaves the
                                // splash.
                                videoview.addOnStateChangeListener(mOnStateChangeListener);
                                videoview.setPlayerFactory(IjkPlayerFactory.create());
                                videoview.start(); //开始播放，不调用则不自动播放
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                Loger.e("onError",response.message());
            }
        });

    }

    /**
     * Returns a retriever that the caller must release. For a non-empty URL it sets the remote
     * source with a fixed User-Agent header and reads the duration (discarded) and the width and
     * height (logged). An empty URL returns a retriever with no data source.
     */
    private MediaMetadataRetriever getPlayData(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (!StringUtils.isEmpty(url)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
            retriever.setDataSource(url, headers);
            //获得媒体播放总长
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // 视频的宽度
            String width= retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // 视频的高度
            String height= retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Loger.e("width",width);
            Loger.e("height",height);
        }
        return retriever;
    }

    /**
     * Only STATE_PLAYBACK_COMPLETED has an effect; every other player or playback state is
     * ignored.
     */
    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
            //监听VideoView播放器状态
        }

        @Override
        public void onPlayStateChanged(int playState) {
            //监听VideoViewController播放状态
            switch (playState) {
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    gotoMainActivity();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 启动倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4200, 1000) {
        // Default countdown, created with the activity: 4200 ms with one-second ticks. Floor
        // division turns about 4199 ms into "4s", so the label starts at 4. startClock starts it,
        // and getAd's video branch may replace it in the field.
        @Override
        public void onTick(long millisUntilFinished) {
            spJumpBtn.setText("跳过" + "(" + (millisUntilFinished / 1000) + "s)");
        }

        @Override
        public void onFinish() {
            // Sets the final "0s" label before navigating, because the last partial second
            // produces no tick.
            spJumpBtn.setText("跳过(0s)");
            gotoMainActivity();
        }
    };

    /**
     * True only when the outer response envelope carries code 200.
     */
    public boolean requestCode(BaseBean baseBean) {
        int code = baseBean.getCode();
        if (code == 200) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Same 200 test, applied to one entry's result inside the batched response.
     */
    public boolean callBackCode(CallBackBean.ResultBean resultBean) {
        int code = resultBean.getCode();
        if (code == 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The envelope's data field is a JSON array string; fastjson turns it into one CallBackBean
     * per requested API.
     */
    public List<CallBackBean> getCallBack(String jsonStr) {
        List<CallBackBean> list = JSON.parseArray(jsonStr, CallBackBean.class);
        return list;
    }

    @Override
    protected void onStart() {
        // Runs on every start, including the return from system settings or the location screen,
        // so the agreement and permission flow is re-entered each time.
        super.onStart();
        // Must exist before any permission dialog is built, because multiDenied and
        // showDialogTipUserGoToAppSettting attach it.
        keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                    return true;
                else
                    return false;
            }
        };
        // With no getUser_2 value, the agreement dialog comes first: accepting starts the
        // permission check and declining ends the process. Later starts with the dialog dismissed
        // go straight to the check.
        if (APP.getInstance().getUser_2() == null) {
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(mContext);
                agreementDialog.builder()
                        .setPositiveButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SplashActivityPermissionsDispatcher.getMultiWithPermissionCheck(SplashActivity.this);
                            }
                        })
                        .setNegativeButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining the agreement ends the whole process, not just this
                                // activity.
                                System.exit(0);
                            }
                        })
                        .show();
            } else if (!agreementDialog.isShowing()) {//已同意，从系统设置等返回时重新检查
                SplashActivityPermissionsDispatcher.getMultiWithPermissionCheck(SplashActivity.this);
            }
        } else {
            SplashActivityPermissionsDispatcher.getMultiWithPermissionCheck(SplashActivity.this);
        }

    }

    /**
     * 下载图片
     */
    private void startImageDownLoad() {
        // Starts the service that downloads splash images for the "index/getScreenImgs" API.
        SplashDownLoadService.startDownLoadSplashImage(this,"index/getScreenImgs");
    }

    /**
     * 初始化启动页图片
     */
    private void initSplashImage() {
        // With a cached SplashData, shows <external cache>/splash/<name> as the background. The
        // default timer starts in both branches, so the splash always advances after about 4.2 s.
        mSplash = getLocalSplash();
        if (mSplash != null) {
            LogUtils.d("SplashActivity 获取本地序列化成功" + mSplash);
            File splashDir = new File(getExternalCacheDir() + "/splash");
            File imageFile = new File(splashDir, mSplash.getName());
            Glide.with(this).load(imageFile).into(sp_bg);
            startClock();
        } else {
            startClock();
        }
    }

    /**
     * Shows the skip button and starts whichever timer the shared field holds at that moment.
     */
    private void startClock() {
        spJumpBtn.setVisibility(View.VISIBLE);
        countDownTimer.start();
    }

    /**
     * 反序列化，获取本地数据
     */
    private SplashData getLocalSplash() {
        // An IOException is swallowed and null returned, which initSplashImage treats as having no
        // cached splash.
        SplashData splash = null;
        try {
            //反序列化，通过IO获取本地序列化的对象
            splash = (SplashData) SerializableUtils.readObject(SerializableUtils.getSerializableFile(getExternalCacheDir() + "/splash", "splashimg"));
        } catch (IOException e) {

        }
        return splash;
    }

    /**
     * activity权限申请
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void getMulti() {
        // Runs only after all five permissions are granted. Order: icon request, image download,
        // then the GPS check. With GPS off, no timer starts and the location settings screen
        // opens. On return, onStart re-runs the check and comes back here.
        getLogoData();
        startImageDownLoad();
        //检查定位服务是否开启
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {//开了定位服务
            // A non-null getUser_2 value gets the server ad; otherwise the locally cached splash
            // image is shown.
            if (APP.getInstance().getUser_2() != null) {
                getAd();
            } else {
                initSplashImage();
            }
        } else {
            ToastUtil.showToast("系统检测到未开启GPS定位服务,请开启");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * activity拒绝权限回调
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    public void multiDenied() {
        // Non-cancelable, and back is swallowed by keylistener. Both buttons re-run the permission
        // check, so the flow only continues once permissions are granted.
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setOnKeyListener(keylistener)
                .setMessage("请给予存储,电话,定位权限,否则无法正常使用工团，请点击继续请求权限")
                .setPositiveButton("请求权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SplashActivityPermissionsDispatcher.getMultiWithPermissionCheck(SplashActivity.this);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SplashActivityPermissionsDispatcher.getMultiWithPermissionCheck(SplashActivity.this);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * activity权限拒绝并不提示回调
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void multiNeverAsk() {
        // After a never-ask-again denial the system request can no longer appear, so the user is
        // sent to the app's settings page instead.
        showDialogTipUserGoToAppSettting();
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls getMulti, multiDenied or
        // multiNeverAsk. Removing this line would stop all three callbacks.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 设置icon
     */
    public void changeIcon(String iocnName) {
        /**
         * 默认的component
         */
        ComponentName defaultComponent = new ComponentName(getBaseContext(), getPackageName() + ".logo_default");

        /**
         * 本地图标名字1
         */
        ComponentName yearComponent = new ComponentName(getBaseContext(), getPackageName() + ".logo_year");
        /**
         * 本地图标名字2
         */
        ComponentName festivalComponent = new ComponentName(getBaseContext(), getPackageName() + ".logo_festival");
        /**
         * 本地图标名字3
         */
        ComponentName labourComponent = new ComponentName(getBaseContext(), getPackageName() + ".logo_labour");
        /**
         * 本地图标名字4
         */
        ComponentName lantarnComponent = new ComponentName(getBaseContext(), getPackageName() + ".logo_lantarn");
        /**
         * 本地图标名字5
         */
        ComponentName midAutumnComponent = new ComponentName(getBaseContext(), getPackageName() + ".logo_mid_autumn");

        /**
         * 本地图标名字6
         */
        ComponentName nationalDayComponent = new ComponentName(getBaseContext(), getPackageName() + ".logo_national_day");

        // Maps the server string to an index, and unknown strings fall to -1 and the default
        // alias. For example, "wuyi" gives 2, which enables logo_labour. Note that "duanwu"
        // enables logo_festival.
        int selct = -1;
        switch (iocnName) {
            case "chunjie":
                selct = 0;
                break;
            case "yuanxiao":
                selct = 1;
                break;
            case "wuyi":
                selct = 2;
                break;
            case "zhongqiu":
                selct = 3;
                break;
            case "duanwu":
                selct = 4;
                break;
            case "guoqing":
                selct = 5;
                break;
            default:
                selct = -1;
                break;
        }
        /**
         * 更改
         */
        switch (selct) {
            // Each branch disables six of the seven aliases and enables the remaining one, so
            // exactly one launcher icon stays active.
            case 0:
                disableComponent(festivalComponent);
                disableComponent(labourComponent);
                disableComponent(lantarnComponent);
                disableComponent(midAutumnComponent);
                disableComponent(nationalDayComponent);
                disableComponent(defaultComponent);
                enableComponent(yearComponent);
                break;
            case 1:
                disableComponent(festivalComponent);
                disableComponent(labourComponent);
                disableComponent(yearComponent);
                disableComponent(midAutumnComponent);
                disableComponent(nationalDayComponent);
                disableComponent(defaultComponent);
                enableComponent(lantarnComponent);
                break;
            case 2:
                disableComponent(festivalComponent);
                disableComponent(yearComponent);
                disableComponent(lantarnComponent);
                disableComponent(midAutumnComponent);
                disableComponent(nationalDayComponent);
                disableComponent(defaultComponent);
                enableComponent(labourComponent);
                break;
            case 3:
                disableComponent(festivalComponent);
                disableComponent(labourComponent);
                disableComponent(lantarnComponent);
                disableComponent(yearComponent);
                disableComponent(nationalDayComponent);
                disableComponent(defaultComponent);
                enableComponent(midAutumnComponent);
                break;
            case 4:
                disableComponent(yearComponent);
                disableComponent(labourComponent);
                disableComponent(lantarnComponent);
                disableComponent(midAutumnComponent);
                disableComponent(nationalDayComponent);
                disableComponent(defaultComponent);
                enableComponent(festivalComponent);
                break;
            case 5:
                disableComponent(festivalComponent);
                disableComponent(labourComponent);
                disableComponent(lantarnComponent);
                disableComponent(midAutumnComponent);
                disableComponent(yearComponent);
                disableComponent(defaultComponent);
                enableComponent(nationalDayComponent);
                break;
            default:
                disableComponent(festivalComponent);
                disableComponent(labourComponent);
                disableComponent(lantarnComponent);
                disableComponent(midAutumnComponent);
                disableComponent(nationalDayComponent);
                disableComponent(yearComponent);
                enableComponent(defaultComponent);
                break;
        }
    }

    /**
     * Writes only when the current state is not already ENABLED; the default state counts as
     * different, so it is set explicitly. DONT_KILL_APP keeps the running process alive through
     * the change.
     */
    private void enableComponent(ComponentName componentName) {
        PackageManager pm = getPackageManager();
        int state = pm.getComponentEnabledSetting(componentName);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return;
        }
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }


    /**
     * Mirror of enableComponent: it skips the write when the component is already DISABLED and
     * also keeps the process alive.
     */
    private void disableComponent(ComponentName componentName) {
        PackageManager pm = getPackageManager();
        int state = pm.getComponentEnabledSetting(componentName);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            return;
        }

        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }


    /**
     * Non-cancelable, with back swallowed. "立即开启" opens this package's app details settings, and
     * onStart re-checks on return. "取消" finishes the activity.
     */
    private void showDialogTipUserGoToAppSettting() {
        dialog = new AlertDialog.Builder(this)
                .setTitle("存储/定位/电话权限不可用")
                .setOnKeyListener(keylistener)
                .setMessage("请在-应用设置-权限中，打开存储/定位/电话权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }


    @Override
    protected void onSysNoticeOpened(String title, String content, Map<String, String> extMap) {
        // Called when a system notification is opened through this activity; it only logs the
        // title, content and extras.
        LogUtils.e("OnMiPushSysNoticeOpened, title: " + title + ", content: " + content + ", extMap: " + extMap);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video while the activity is not in the foreground; onResume resumes it.
        videoview.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever timer the field holds, so its onFinish cannot start MainActivity after
        // this activity is destroyed. Then the player is released.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        videoview.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoview.resume();
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back key first; when it does not consume it, the normal back
        // handling runs.
        if (!videoview.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 跳转到MainActivity
     */
    private void gotoMainActivity() {
        // Records app status 1 before opening MainActivity. Finishing removes the splash from the
        // back stack, so back from MainActivity does not return here.
        AppStatusManager.getInstance().setAppStatus(1);
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
