/*
 * Runs the home screen: a sliding pane with a left menu and a scaled main card hosting
 * My_UserFragment, a stored user/worker mode toggle, and click routing that sends logged-out users
 * to login. onCreate starts a version check. showBannerAndNotice loads banners, a popup ad or
 * warning, and a notification-permission prompt; it runs only when no update is needed, when the
 * check fails, or when an optional update dialog is dismissed. Each request posts a signed,
 * encrypted list of ApiName calls through OkGo. Async results set fields such as user, city and
 * banlists, then post mHandler codes 0 to 3, which redraw the UI.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.ProgressDialog;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AdvertisementBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.Ed_code;
import com.lordefen.tx.bean.HomeGGBean;
import com.lordefen.tx.bean.NotificationBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.bean.VersionBean;
import com.lordefen.tx.fragment.My_UserFragment;
import com.lordefen.tx.listener.GPS_Interface;
import com.lordefen.tx.service.AppKeepServer;
import com.lordefen.tx.service.MyMessageReceiver;
import com.lordefen.tx.utils.AlibabaPushUtils;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.GlideLoadUtils;
import com.lordefen.tx.utils.HtmlUtils;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.utils.NotificationsUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PageEnabledSlidingPaneLayout;
import com.lordefen.tx.websocket.JWebSocketClientFriendService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xdandroid.hellodaemon.DaemonEnv;
import com.xdandroid.hellodaemon.IntentWrapper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, GPS_Interface {

    /**
     * Mode flag: 0 is the user side and 1 is the worker side. initViews restores it from the
     * stored "workerOruser" value and SWworkerOruser flips it. Being static, it is shared by every
     * instance. It decides the header content, which orders screen ll_wddd opens, and whether
     * onKeyDown applies double-back-to-exit.
     */
    public static int SWworkerUser;
    private CircleImageView im_head;
    private RxPermissions rxPermissions;
    /**
     * Its child 0 is the left menu (leftView). It is only assigned inside initViews, so
     * initSlidingPaneLayout must not run before initViews.
     */
    public PageEnabledSlidingPaneLayout mSlidingPaneLayout;
    public FragmentManager mFrgManager;
    public FragmentTransaction mFrgTransaction;
    public View leftView;
    public LinearLayout ll_title, ll_gfdh, ll_gfyl, ll_qyzg;
    public CardView cd_main, cd_alljl, cd_smrz;
    public TextView tv_tc;

    private LinearLayout ll_fhb, ll_gyq, ll_qdao, ll_qb, ll_sz, ll_bz, ll_gz, ll_gy, ll_qd, ll_bjgj, ll_blsp;

    private UserBean user;
    private Banner banner;
    /**
     * bannerList holds the parsed banner beans and banlists their image URLs in the same order, so
     * a banner click position indexes straight into bannerList. banlists is the list object handed
     * to ImageUtils.startBannerNoClick, both at init and on handler message 3.
     */
    private List<AdvertisementBean> bannerList = new ArrayList<>();
    private List<String> banlists = new ArrayList<>();
    private HomeGGBean homeGGBean;

    private TextView tv_name, tv_address, tv_u_number;
    private ImageView tv_change_mworker;
    /**
     * Screen size read once in onCreate and used to size dialogs as fractions. For example, a 1080
     * px wide screen gives the ll_fhb chooser (int)(1080 × 0.82) = 885 px.
     */
    public static int width1;
    public static int height1;

    String city;
    /**
     * Starts as an empty AMapLocation so it is never null before the first fix arrives.
     * onLocationChanged replaces it only when the fix succeeds.
     */
    public AMapLocation location = new AMapLocation("");//首页定位，发布需求时带上
    private LinearLayout ll_u_number, ll_wddd;

    private AlertDialog.Builder builder;
    private AMapLocationClient locationClient;
    /**
     * Holds the latest warning countdown so onDestroy can cancel it if the dialog is still
     * counting when the activity goes away.
     */
    private CountDownTimer warningTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registering with APP's activity list is what lets APP.getInstance().clearActivity() in
        // onKeyDown close this screen along with the others.
        APP.getInstance().addActivity(this);
        AlibabaPushUtils.bindAccount();
        rxPermissions = new RxPermissions(this);
        mFrgManager = getSupportFragmentManager();
        WindowManager windowManager = this.getWindowManager();
        width1 = windowManager.getDefaultDisplay().getWidth();
        height1 = windowManager.getDefaultDisplay().getHeight();

        // First-launch marker. A missing or empty "isfist" means the first run: the red-pack popup
        // flag is set to "2" and "isfist" becomes "1". Every later launch overwrites it with "2",
        // so "1" is only seen during the first launch.
        if (SPUtils.get("isfist", "").toString().equals("")) {//首次进入
            SPUtils.put("isRedPack", "2");//是否显示红包弹窗
            SPUtils.put("isfist", "1");
        } else {
            SPUtils.put("isfist", "2");
        }

        // initViews assigns mSlidingPaneLayout and cd_main, which initSlidingPaneLayout and its
        // slide listener use, so this order is required.
        initViews();
        initSlidingPaneLayout();
        // Because onNotification is a sticky subscriber, registering here delivers any
        // NotificationBean posted before this activity existed, for example from a tapped push.
        EventBus.getDefault().register(this);
        // Starts the version check. Banner, popup and notification prompt are loaded later from
        // its callbacks, not from here.
        getVersion();
        startKeepServer();
        // The friend-message websocket service is only started for a logged-in user. showDialog
        // and onDestroy stop it.
        if (APP.getInstance().getUser_2() != null) {//登录后开启好友消息连接（退出登录、账号过期、onDestroy 时停止）
            startService(new Intent(this, JWebSocketClientFriendService.class));
        }
        //定位一次（onLocationChanged）
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // With once-location set, the client reports a single fix to onLocationChanged and then
        // stops on its own; onDestroy still releases it.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
        // A crash text stored under "crash" from an earlier run is mailed through the server.
        // CrashSendEmail clears the key only on success, so a failed send is retried on the next
        // onCreate.
        if (SPUtils.get("crash", "") != null) {
            if (!SPUtils.get("crash", "").equals("")) {
                LogUtils.e("发邮件，发邮件，发邮件，发邮件，发邮件，发邮件");
                CrashSendEmail();
            }
        }
    }

    public void initSlidingPaneLayout() {
        // Child 0 of the sliding pane is the left menu that is scaled during sliding. The main
        // card is cd_main.
        leftView = mSlidingPaneLayout.getChildAt(0);
        mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelClosed(@NonNull View view) {
            }

            @Override
            public void onPanelOpened(@NonNull View view) {
            }

            @Override
            public void onPanelSlide(@NonNull View view, float slideOffset) {
                // slideOffset runs from 0 (pane closed) to 1 (pane open). The menu is pivoted a
                // fifth of its width to the left of its own edge and halfway down. It grows from
                // 0.8 to 1.0 while the main card shrinks from 1.0 to 0.8. At offset 0.5 both are
                // at scale 0.9.
                leftView.setPivotX(-leftView.getWidth() / 5.0f);
                leftView.setPivotY(leftView.getHeight() / 2.0f);
                leftView.setScaleX(0.8f + (0.2f * slideOffset));
                leftView.setScaleY(0.8f + (0.2f * slideOffset));
                cd_main.setScaleX(1 - (0.2f * slideOffset));
                cd_main.setScaleY(1 - (0.2f * slideOffset));
                // The corner radius is set on every slide frame, so the main card keeps rounded
                // corners whatever the offset.
                cd_main.setRadius(60);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is re-read on every resume so that a login, logout or profile edit made in
        // another screen shows up. Message 0 then redraws the header from this value.
        user = APP.getInstance().getUser_2();
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 轮播图
     */
    private void advertisement(Integer type) {

        List<ApiName> mParamList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // Requests go out as a list of ApiName entries, and the reply carries one result per
        // entry, matched by api name in onSuccess.
        mParamList.add(new ApiName("index/indexfootpic", map));
        String json = JSON.toJSON(mParamList).toString();
        LogUtils.e(json);
        // The serialised JSON is URL-encoded, then run through RC4Utils, and sent as "param" with
        // a sign from ToolUtil. getVersion, CrashSendEmail and getBanner build their requests the
        // same way.
        OkGo.<BaseBean>post("https://server.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean base = response.body();
                        // There are two checks: requestCode looks at the whole reply, then
                        // callBackCode at the result of each api entry. Only entries passing both
                        // are parsed.
                        if (requestCode(base)) {
                            for (CallBackBean bean : getCallBack(base.getData())) {
                                //此时data就是我们需要的数据，继续进行相应的操作

                                if (bean.getApiname().equals("index/indexfootpic")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    if (callBackCode(resultBean)) {
                                        LogUtils.e(resultBean.getData());
                                        bannerList = new ArrayList<>();
                                        bannerList = JSON.parseArray(resultBean.getData(), AdvertisementBean.class);
                                        if (bannerList.size() != 0) {
                                            for (int i = 0; i < bannerList.size(); i++) {
                                                banlists.add(bannerList.get(i).getImg());
                                            }
                                            // The banner is refreshed through the handler rather
                                            // than directly, like the other UI updates in this
                                            // class.
                                            mHandler.sendEmptyMessage(3);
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
                        LogUtils.e(response.message());
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //校验权限
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                    }
                });
    }

    /**
     * Flips between the user and worker sides. The switch button shows the icon of the side you
     * would go to next, the background changes to match, and the new value is stored as "0" or "1"
     * so initViews restores it on the next launch. It is called only from handler message 2, which
     * then redraws the header.
     */
    private void SWworkerOruser() {
        LogUtils.e(SWworkerUser);
        if (SWworkerUser == 0) {
            SWworkerUser = 1;
            tv_change_mworker.setImageResource(R.mipmap.but_go_user);
            mSlidingPaneLayout.setBackgroundResource(R.mipmap.bj_worker);
            SPUtils.put("workerOruser", "1");
        } else {
            SWworkerUser = 0;
            tv_change_mworker.setImageResource(R.mipmap.but_go_worker);
            mSlidingPaneLayout.setBackgroundResource(R.mipmap.bj_user);
            SPUtils.put("workerOruser", "0");
        }
    }

    private void initViews() {
        cd_main = findViewById(R.id.cd_main);
        ll_u_number = findViewById(R.id.ll_u_number);
        ll_u_number.setOnClickListener(this);
        tv_u_number = findViewById(R.id.tv_u_number);
        ll_wddd = findViewById(R.id.ll_wddd);
        ll_wddd.setOnClickListener(this);

        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        tv_change_mworker = findViewById(R.id.tv_change_mworker);
        tv_change_mworker.setOnClickListener(this);

        ll_fhb = findViewById(R.id.ll_fhb);
        ll_fhb.setOnClickListener(this);
        ll_gyq = findViewById(R.id.ll_gyq);
        ll_gyq.setOnClickListener(this);
        ll_qdao = findViewById(R.id.ll_qdao);
        ll_qdao.setOnClickListener(this);

        banner = findViewById(R.id.banner);
        banner.setClickable(false);
        // Must be created before the banner is given a click listener: Banner 2.x keeps that
        // listener on the adapter, so without one it would be lost.
        ImageUtils.startBannerNoClick(HomePageActivity.this, banner, banlists, "nun");//先建好适配器：Banner 2.x 的点击监听设在适配器上，没有适配器时被丢掉
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                LogUtils.e(position);
                // position indexes bannerList, which relies on banlists having been filled in the
                // same order. A banner_type of 0 means there is nothing to open, so only a toast
                // is shown; any other type opens KHKXRuleActivity with the banner's id.
                if (bannerList.get(position).getBanner_type() != 0) {
                    Intent intent = new Intent(HomePageActivity.this, KHKXRuleActivity.class);
                    intent.putExtra("b_id", bannerList.get(position).getBanner_id());
                    startActivity(intent);
                } else {
                    ToastUtil.show(HomePageActivity.this, "无内容");
                }
            }
        });

        im_head = findViewById(R.id.im_head);
        im_head.setOnClickListener(this);

        ll_title = findViewById(R.id.ll_title);
        ll_title.setOnClickListener(this);

        ll_qd = findViewById(R.id.ll_qd);
        ll_qd.setOnClickListener(this);
        ll_qb = findViewById(R.id.ll_qb);
        ll_qb.setOnClickListener(this);

        ll_sz = findViewById(R.id.ll_sz);
        ll_sz.setOnClickListener(this);
        ll_bz = findViewById(R.id.ll_bz);
        ll_bz.setOnClickListener(this);
        ll_gz = findViewById(R.id.ll_gz);
        ll_gz.setOnClickListener(this);
        ll_gy = findViewById(R.id.ll_gy);
        ll_gy.setOnClickListener(this);

        ll_blsp = findViewById(R.id.ll_blsp);
        ll_blsp.setOnClickListener(this);
        ll_bjgj = findViewById(R.id.ll_bjgj);
        ll_bjgj.setOnClickListener(this);

        mSlidingPaneLayout = findViewById(R.id.pspl);

        // My_UserFragment is added into main_content each time initViews runs, which happens once
        // per onCreate.
        mFrgTransaction = mFrgManager.beginTransaction();
        mFrgTransaction.add(R.id.main_content, new My_UserFragment());
        mFrgTransaction.commit();

        //设置SliderPanelLayout的半透明背景色。
        mSlidingPaneLayout.setSliderFadeColor(0);


        // Opens in the open-pane state, with the main card pre-scaled to 0.8. This matches what
        // the slide listener produces at slideOffset 1, so the first drag does not jump.
        cd_main.setScaleX(0.8f);
        cd_main.setScaleY(0.8f);
        mSlidingPaneLayout.openPane();

        tv_tc = findViewById(R.id.tv_tc);
        tv_tc.setOnClickListener(this);

        cd_smrz = findViewById(R.id.cd_smrz);
        cd_smrz.setOnClickListener(this);

        cd_alljl = findViewById(R.id.cd_alljl);
        cd_alljl.setOnClickListener(this);

        ll_gfdh = findViewById(R.id.ll_gfdh);
        ll_gfdh.setOnClickListener(this);

        ll_qyzg = findViewById(R.id.ll_qyzg);
        ll_qyzg.setOnClickListener(this);

        ll_gfyl = findViewById(R.id.ll_gfyl);

        // Restores the mode. "0" selects the user side and any other stored value the worker side,
        // and the value is written back as a clean "0" or "1". For example, a stored "1" gives the
        // user-side icon on the button, the worker background and SWworkerUser = 1. The else
        // branch runs only if SPUtils returns null despite the "0" default.
        if (SPUtils.get("workerOruser", "0") != null) {

            if (SPUtils.get("workerOruser", "0").equals("0")) {
                tv_change_mworker.setImageResource(R.mipmap.but_go_worker);
                mSlidingPaneLayout.setBackgroundResource(R.mipmap.bj_user);
                SPUtils.put("workerOruser", "0");
                SWworkerUser = 0;
            } else {
                tv_change_mworker.setImageResource(R.mipmap.but_go_user);
                mSlidingPaneLayout.setBackgroundResource(R.mipmap.bj_worker);
                SPUtils.put("workerOruser", "1");
                SWworkerUser = 1;
            }
        } else {
            //赋初值是用户端
            tv_change_mworker.setImageResource(R.mipmap.but_go_worker);
            mSlidingPaneLayout.setBackgroundResource(R.mipmap.bj_user);
            SPUtils.put("workerOruser", "0");
            SWworkerUser = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Logged-out users are sent to login whatever view was tapped, including the copy, switch
        // and logout items.
        if (APP.getInstance().getUser_2() == null) {
            startActivity(CodeLoginActivity.class);
        } else {
            switch (v.getId()) {
                case R.id.im_head:
                    startActivity(ModifyUserInformationActivity.class);
                    break;
                case R.id.ll_u_number:
                    // Copies whatever text tv_u_number currently shows. That is the user number
                    // set by message 0, or the layout's default text if the number was 0.
                    ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    //设置剪贴板的内容
                    manager.setText(tv_u_number.getText());
                    ToastUtil.showTop(HomePageActivity.this, "已复制");
                    break;
                case R.id.ll_wddd:
                    // The orders list depends on the current mode: Record_InvoiceActivity for the
                    // user side and Record_ReceiptActivity for the worker side.
                    if (SWworkerUser == 0) {
                        startActivity(Record_InvoiceActivity.class);
                    } else {
                        startActivity(Record_ReceiptActivity.class);
                    }
                    break;
                case R.id.tv_change_mworker:
                    // The dialog only announces the target side. The actual flip happens 2000 ms
                    // later, when message 2 calls SWworkerOruser and redraws the header, so
                    // SWworkerUser keeps its old value during the delay.
                    final ProgressDialog dialog = ProgressDialog.createDialogAnimation(this);
                    if (SWworkerUser == 0) {
                        //切换师傅端。
                        dialog.setMessage("正在切换为师父端...");
                    } else {
                        dialog.setMessage("正在切换为用户端...");
                    }
                    dialog.show();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            mHandler.sendEmptyMessage(2);
                        }
                    }, 2000);
                    break;
                // Two menu items share the sign-in screen.
                case R.id.ll_qd:
                case R.id.ll_qdao:
                    startActivity(SignedActivity.class);
                    break;
                case R.id.ll_qb:
                    startActivity(WalletActivity.class);
                    break;
                case R.id.ll_fhb:

                    // Chooser dialog sized to 82% by 55% of the screen. Only the first option
                    // navigates, to GM_AwardBonusActivity with "com" set to "home"; the other two
                    // only show a wait toast.
                    View qView = getLayoutInflater().inflate(R.layout.choice_gg_dialog, null);
                    final Dialog prompt = new Dialog(this, R.style.commonDialog);
                    prompt.setContentView(qView);
                    prompt.setCanceledOnTouchOutside(true);

                    Window windowG = prompt.getWindow();
                    windowG.setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams lp = windowG.getAttributes();
                    lp.width = (int) (width1 * 0.82); //宽高可设置具体大小
                    lp.height = (int) (height1 * 0.55);
                    lp.dimAmount = 0.30f;
                    windowG.setAttributes(lp);
                    prompt.show();

                    LinearLayout dl_ll_sygg = qView.findViewById(R.id.dl_ll_sygg);
                    LinearLayout dl_ll_gyqgg = qView.findViewById(R.id.dl_ll_gyqgg);
                    LinearLayout dl_ll_sfdgg = qView.findViewById(R.id.dl_ll_sfdgg);

                    dl_ll_sygg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prompt.dismiss();
                            Intent intent2 = new Intent(HomePageActivity.this, GM_AwardBonusActivity.class);
                            intent2.putExtra("com", "home");
                            startActivity(intent2);
                        }
                    });
                    dl_ll_gyqgg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showWaitfor();
                        }
                    });
                    dl_ll_sfdgg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.showWaitfor();
                        }
                    });
                    break;
                case R.id.ll_bjgj://报价工具
                    startActivity(new Intent(this, GM_PickUpWBActivity.class));
                    break;
                case R.id.cd_smrz:

                    startActivity(CertificationActivity.class);
                    break;
                case R.id.ll_gyq:
                    startActivity(new Intent(this, WorkmatesCircleActivity.class));
                    break;

                case R.id.ll_blsp:
                    startActivity(new Intent(this, FreeGoodsActivity.class));
                    break;
                case R.id.ll_qyzg:
                    startActivity(Job_RecruitListActivity.class);
                    break;
                case R.id.ll_gfdh:
                    startActivity(WorkPointsExchangeActivity.class);
                    break;
                case R.id.tv_tc:
                    showDialog();
                    break;
                case R.id.ll_sz://设置
                    startActivity(ModifyUserInformationActivity.class);
                    break;
                case R.id.ll_bz://帮助中心
                    startActivity(AppHelpActivity.class);
                    break;
                case R.id.ll_gz://规则
                    startActivity(RelevantRulesActivity.class);
                    break;
                case R.id.ll_gy://关于
                    startActivity(KHKXRuleActivityAbout.class);
                    break;
                case R.id.cd_alljl://全部记录
                    startActivity(WholeOrderActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    private void showDialog() {
        //创建一个AlertDialog.Builder的对象
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            builder.setMessage("退出后不会删除任何历史数据,下次登录依然可以使用本账号");
            builder.setTitle("退出登录");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Logout order: unbind the push account, clear the stored user, stop the
                    // friend websocket, then open login and finish this screen. The success toast
                    // shows only if the user really reads back as null.
                    AlibabaPushUtils.upBindAccount();
                    APP.getInstance().removeUser();
                    APP.getInstance().putUser(null);
                    Intent services = new Intent(HomePageActivity.this, JWebSocketClientFriendService.class);
                    stopService(services);
                    if (APP.getInstance().getUser_2() == null) {
                        ToastUtil.showToast("退出成功");
                    }
                    startActivity(new Intent(HomePageActivity.this, CodeLoginActivity.class));
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        builder.create().show();
    }

    /**
     * Every UI refresh from async results goes through here. 0 redraws the header from the user
     * field, 1 shows the city, 2 flips the mode and then sends 0, and 3 rebuilds the banner from
     * banlists. The no-argument constructor binds to the looper of the creating thread, which is
     * the main thread for an activity field.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://初始化主页信息
                    LogUtils.e("登陆：" + JSON.toJSONString(user));
                    // The worker head image and real name are shown only on the worker side for an
                    // account that has worker_info. Every other logged-in case shows the user's
                    // head image and name. Missing names leave tv_name unchanged.
                    if (user != null) {
                        if (user.getWorker_info() != null) {
                            if (SWworkerUser == 1) {
                                // 师傅端
                                GlideLoadUtils.getInstance().glideLoad(HomePageActivity.this, user.getWorker_info().getW_headimg(), im_head, R.mipmap.ic_default);
                                if (user.getU_real_name() != null) {
                                    tv_name.setText(user.getU_real_name());
                                }
                            } else {
                                //用户端打开加载用户简要信息
                                GlideLoadUtils.getInstance().glideLoad(HomePageActivity.this, APP.getInstance().getUser_2().getU_headimg(), im_head, R.mipmap.ic_default);
                                if (user.getU_name() != null) {
                                    tv_name.setText(user.getU_name());
                                }
                            }
                        } else {
                            //用户端打开加载用户简要信息
                            GlideLoadUtils.getInstance().glideLoad(HomePageActivity.this, APP.getInstance().getUser_2().getU_headimg(), im_head, R.mipmap.ic_default);
                            if (user.getU_name() != null) {
                                tv_name.setText(user.getU_name());
                            }
                        }

                        // A user number of 0 is treated as absent, so tv_u_number keeps its
                        // previous text.
                        if (user.getU_number() != 0) {
                            tv_u_number.setText(user.getU_number() + "");
                        }
                    } else {
                        //未登录时显示默认头像
                        GlideLoadUtils.getInstance().glideLoad(HomePageActivity.this, R.mipmap.ic_default, im_head, R.mipmap.ic_default);
                    }
                    break;
                case 1://定位
                    // city is set in onLocationChanged just before this message is sent. A null
                    // city leaves the address text as it was.
                    if (city != null) {
                        tv_address.setText(city);
                    }
                    break;
                case 2:
                    SWworkerOruser();
                    mHandler.sendEmptyMessage(0);
                    break;
                case 3:
                    //用户端轮播图
                    if (banlists == null && banlists.size() == 0) {
                        banner.setVisibility(View.GONE);
                    } else {
                        ImageUtils.startBannerNoClick(HomePageActivity.this, banner, banlists, "nun");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Time of the last back press that showed the exit hint, used by onKeyDown's two-second
     * window.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Double-back-to-exit applies only on the user side. A press more than 2000 ms after the
        // last one only shows the hint. For example, presses at 10,000 ms and then 11,500 ms are
        // 1,500 ms apart, so the second one clears all activities. Worker-side presses fall
        // through to the default handling.
        if (SWworkerUser != 1 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                APP.getInstance().clearActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Description: Start Keep Server
     * 启动后台保活服务
     */
    private void startKeepServer() {
        // The stop flag is cleared before the keep-alive service is started through DaemonEnv.
        AppKeepServer.sShouldStopService = false;

        DaemonEnv.startServiceMayBind(AppKeepServer.class);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the activity closes depends only on
        // IntentWrapper.onBackPressed.
        IntentWrapper.onBackPressed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("activity 结束 ");
        // Cleanup mirrors onCreate: EventBus unregister, stopping the friend websocket, releasing
        // the location client and cancelling a running warning countdown.
        EventBus.getDefault().unregister(this);
        // Pauses the requests of the application-level Glide request manager, not just those tied
        // to this activity.
        Glide.with(getApplicationContext()).pauseRequests();
        Intent services = new Intent(HomePageActivity.this, JWebSocketClientFriendService.class);
        stopService(services);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        if (warningTimer != null) {
            warningTimer.cancel();
        }
    }

    /**
     * 推送点击（MyMessageIntentService）：打开通知指向的界面
     */
    @Subscribe(sticky = true)
    public void onNotification(NotificationBean bean) {
        // The sticky event is removed before routing, so it is not delivered again when another
        // subscriber, or a new instance of this activity, registers.
        EventBus.getDefault().removeStickyEvent(bean);
        MyMessageReceiver.route(getApplicationContext(), bean.getAction(), JSON.toJSONString(bean));
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is a successful fix. Failed or null results leave location and city
        // unchanged, and no message is posted.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                location = aMapLocation;
                city = aMapLocation.getCity();
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Sends the installed version code as "Index/getAppVersion" and parses the raw string reply
     * itself. A newer server ed_code opens the update dialog, which is forced when highestversion
     * is 1. For example, a server ed_code of "25" with 24 installed means an update. Otherwise, or
     * on a network error, showBannerAndNotice runs. A non-200 outer or result code shows nothing
     * further.
     */
    private void getVersion() {
        List<ApiName> mParamList = new ArrayList<>();
        mParamList.add(new ApiName("Index/getAppVersion", new Ed_code(AppUtils.getVersionCode() + "")));
        String json = JSON.toJSON(mParamList).toString();

        OkGo.<String>post("https://server.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        BaseBean baseBean = JSON.parseObject(data, BaseBean.class);

                        if (baseBean.getCode() == 200) {

                            List<CallBackBean> maps = JSON.parseArray(baseBean.getData(), CallBackBean.class);
                            //判断返回信息结果
                            if (maps != null) {
                                for (CallBackBean callBackBean : maps) {
                                    //此时data就是我们需要的数据，继续进行相应的操作
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (resultBean.getCode() == 200) {
                                        VersionBean versionBean = JSON.parseObject(resultBean.getData(), VersionBean.class);
                                        if (versionBean != null) {
                                            // ed_code arrives as a string and is parsed to an
                                            // integer for the comparison.
                                            if (Integer.valueOf(versionBean.getNew_ed().getEd_code()) > AppUtils.getVersionCode()) {
                                                //更新
                                                if (versionBean.getNew_ed().getHighestversion() == 1) {
                                                    UpdatedVersionDialog(true, versionBean);
                                                } else {
                                                    UpdatedVersionDialog(false, versionBean);
                                                }
                                            } else {
                                                showBannerAndNotice();
                                            }
                                        }
                                    }
                                }
                            }


                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showBannerAndNotice();
                    }
                });
    }

    //弹出通知权限
    private void UNotificationDialog() {
        // Any exception while building or showing the tips dialog is printed and swallowed, so the
        // home screen carries on without the prompt.
        try {
            TipsDialog.newInstance()
                    .setMessageSize(17)
                    .setMessage("通知权限未开启,是否开起")
                    .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            // The OK button dismisses the prompt and calls
                            // NotificationsUtils.openPush; no cancel action is set here.
                            NotificationsUtils.openPush(HomePageActivity.this);
                        }
                    }).show(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //无更新或关闭可选更新后
    private void showBannerAndNotice() {
        //轮播图
        advertisement(2);

        getBanner();
        //通知打开提示
        if (!NotificationsUtils.areNotificationsEnabled(HomePageActivity.this)) {
            UNotificationDialog();
        }
    }

    //更新
    private void UpdatedVersionDialog(boolean isVersionUp, VersionBean versionBean) {
        // The text shows the new version's name and its description. The OK button opens the store
        // page for this package and leaves the dialog open.
        View view = View.inflate(this, R.layout.dialog_version, null);
        Dialog dialog = new Dialog(this, R.style.Normal_Dialog);
        dialog.setContentView(view);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok);
        tv_content.setText(versionBean.getNew_ed().getEd_name() + "\n" + versionBean.getNew_ed().getEd_codeinfo());
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });

        // For a forced update, Back dismisses the dialog and finishes the activity, and outside
        // taps do nothing. No dismiss listener is set, so banners and the popup are never loaded.
        if (isVersionUp) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // For an optional update, any dismissal, whether by an outside tap or Back, continues
            // to showBannerAndNotice.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showBannerAndNotice();
                }
            });
        }

        dialog.setCanceledOnTouchOutside(!isVersionUp);
        dialog.show();
    }

    @Override
    public void gpsSwitchState(boolean gpsOpen) {
        if (!gpsOpen) {
            ToastUtil.show(this, "系统检测到未开启GPS定位服务,请开启");
            Intent intent1 = new Intent();
            intent1.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent1);
        }
    }

    /**
     * 发送异常日志到邮箱
     */
    private void CrashSendEmail() {
        List<ApiName> mParamList = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();

        // The stored crash text becomes "errorMsg". "flag" joins a fixed label, the user id when
        // logged in, and the current time in MM-dd HH:mm:ss form.
        param.put("errorMsg", (String) SPUtils.get("crash", ""));
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        String dateStr = sdf.format(new Date(System.currentTimeMillis()));
        if (APP.getInstance().getUser_2() != null) {
            param.put("flag", "工团" + "  " + APP.getInstance().getUser_2().getU_id() + "  " + dateStr);
        } else {
            param.put("flag", "工团" + "  " + dateStr);
        }
        param.put("emailaccount", "crash-report@mail.example");
        mParamList.add(new ApiName("message/dosendemail", param));
        String json = JSON.toJSON(mParamList).toString();
        LogUtils.e(json);
        OkGo.<BaseBean>post("https://server.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(null) {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // The crash text is cleared only after a successful send. On error it
                        // stays stored, and the next onCreate sends it again.
                        SPUtils.put("crash", "");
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
     * Requests "Index/indexPic" with an empty param. Each successful result is parsed into
     * homeGGBean: type 5 shows the violation warning, and any other type shows the ad popup.
     */
    private void getBanner() {
        List<ApiName> mParamList = new ArrayList<>();
        mParamList.add(new ApiName("Index/indexPic", ""));
        String json = JSON.toJSON(mParamList).toString();
        OkGo.<BaseBean>post("https://server.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        BaseBean base = response.body();
                        // Unlike advertisement, the outer code is compared with 200 directly here
                        // instead of going through requestCode.
                        if (base.getCode() == 200) {
                            for (CallBackBean bean : getCallBack(base.getData())) {
                                //此时data就是我们需要的数据，继续进行相应的操作
                                CallBackBean.ResultBean resultBean = bean.getResult();

                                if (callBackCode(resultBean)) {
                                    LogUtils.e(resultBean.getData());

                                    homeGGBean = JSON.parseObject(resultBean.getData(), HomeGGBean.class);
                                    if (homeGGBean != null) {
                                        if (homeGGBean.getType() != 5) {
                                            dialoggg(homeGGBean);
                                        } else {
                                            warning(homeGGBean);
                                        }
                                    }
                                }

                            }

                        }


                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // Failures are ignored apart from the superclass handling, so no popup
                        // appears.
                        super.onError(response);

                    }
                });
    }

    /**
     * 广告弹窗
     */
    private void dialoggg(HomeGGBean bean) {
        View view = getLayoutInflater().inflate(R.layout.dialog_gg, null);
        final Dialog prompt = new Dialog(this, R.style.commonDialog);

        ImageView im_gg = view.findViewById(R.id.im_gg);
        GlideLoadUtils.getInstance().glideLoad(HomePageActivity.this, bean.getImg(), im_gg, R.mipmap.ic_default);

        ImageView iv_finish = view.findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prompt.dismiss();
            }
        });
        im_gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (bean.getType()) {
                    case 1://文章
                        dialogWeb(bean.getUrl());
                        break;
                    case 2://网页
                        Intent intent1 = new Intent();
                        intent1.setAction("android.intent.action.VIEW");
                        Uri content_url1 = Uri.parse(bean.getUrl());
                        intent1.setData(content_url1);
                        // The chooser is started only if some activity can handle the VIEW intent;
                        // otherwise a toast says no browser matched.
                        if (intent1.resolveActivity(getPackageManager()) != null) {
                            startActivity(Intent.createChooser(intent1, "请选择浏览器"));
                        } else {
                            ToastUtil.showToast("没有匹配的浏览器");
                        }
                        break;
                    case 3://跳转App
                        switch (bean.getUrl()) {
                            case "gongyou"://工友圈
                                if (APP.getInstance().getUser_2() == null) {
                                    startActivity(CodeLoginActivity.class);
                                } else {
                                    Intent intentGT = new Intent(HomePageActivity.this, WorkmatesCircleActivity.class);
                                    startActivity(intentGT);
                                }
                                break;
                        }
                        break;
                }
            }
        });
        prompt.setContentView(view);
        prompt.setCanceledOnTouchOutside(true);

        Window windowG = prompt.getWindow();
        windowG.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = windowG.getAttributes();
        lp.width = (int) (width1 * 0.76); //宽高可设置具体大小
        lp.height = (int) (height1 * 0.7);
        lp.dimAmount = 0.30f;
        windowG.setAttributes(lp);
        // The reply is asynchronous, so the activity may already be destroyed by the time it
        // arrives. The dialog is shown only if it is not.
        if (!isDestroyed()) {
            prompt.show();
        }
    }

    /**
     * 显示文章
     */
    private void dialogWeb(String content) {
        Dialog dialog3 = null;
        View view3 = LayoutInflater.from(this).inflate(R.layout.dialog_home_web, null, false);
        dialog3 = new Dialog(this, R.style.DialogCentre);
        dialog3.setContentView(view3);

        WebView webkdv = dialog3.findViewById(R.id.webView);
        webkdv.loadDataWithBaseURL(null, HtmlUtils.setHtml(content), "text/html", "UTF-8", null);


        dialog3.setCanceledOnTouchOutside(true);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        Window window1 = dialog3.getWindow();
        WindowManager.LayoutParams lp = window1.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = (int) (height * 0.9);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window1.setAttributes(lp);
        dialog3.show();
    }

    /**
     * 违规弹窗
     */
    private void warning(HomeGGBean bean) {
        View view = getLayoutInflater().inflate(R.layout.dialog_warning, null);
        final Dialog prompt = new Dialog(this, R.style.commonDialog);

        prompt.setContentView(view);
        prompt.setCanceledOnTouchOutside(true);
        ColorDrawable drawable = new ColorDrawable(0x00000000);

        Window windowG = prompt.getWindow();
        windowG.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = windowG.getAttributes();

        lp.width = (int) (width1 * 0.75); //宽高可设置具体大小
        lp.height = (int) (height1 * 0.55);
        lp.dimAmount = 0.0f;

        windowG.setAttributes(lp);
        windowG.setBackgroundDrawable(drawable);

        TextView tv_type = view.findViewById(R.id.tv_type);
        TextView tv_day = view.findViewById(R.id.tv_day);
        TextView tv_memo = view.findViewById(R.id.tv_memo);
        TextView tv_count_down = view.findViewById(R.id.tv_count_down);

        tv_type.setText("您在‘" + bean.getTitle() + "’操作违规");

        tv_day.setText("部分功能将被限制" + bean.getDays() + "天");

        tv_memo.setText(bean.getDesc());

        LinearLayout ll_bac = view.findViewById(R.id.ll_bac);
        // 250 out of 255, so the panel behind the text is almost opaque.
        ll_bac.getBackground().setAlpha(250);

        // days_end_time minus the current time is multiplied by 1000 to give the timer length in
        // milliseconds, so both values are treated as seconds. For example, an end time 600 s
        // ahead gives a 600,000 ms timer ticking each second. Each tick recomputes the remaining
        // time from the clock instead of using l.
        final CountDownTimer timer = new CountDownTimer((bean.getDays_end_time() - DateUtils.getCurrentTime()) * 1000L, 1000) {
            @Override
            public void onTick(long l) {
                String msa = DateUtils.formatLongToTimeStr(bean.getDays_end_time() - DateUtils.getCurrentTime());
                tv_count_down.setText("剩余：" + msa);
            }

            @Override
            public void onFinish() {
                // The dialog closes itself when the countdown ends.
                prompt.dismiss();
            }
        }.start();
        // Only the latest timer is kept, for onDestroy to cancel.
        warningTimer = timer;
        // Closing the dialog early by an outside tap or Back also cancels the timer, so it stops
        // updating the hidden text.
        prompt.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                timer.cancel();
            }
        });
        prompt.show();
    }
}
