/*
 * Runs the screen where a worker sets up their service profile and submits it: work mode
 * (individual, multi-person or team), order types, service radius, skills, a description, a head
 * photo, certificate images and, for teams, five licence and identity photos. Loading is a chain:
 * initData fetches the order-type catalogue, then mHandler either fills defaults (message 1) or
 * has initWorkInfo fetch the saved profile (message 0), whose reply as message 3 fills the form
 * and posts 3002 to reselect the saved labels. The label view, the skill name and id lists, the
 * image adapter and the team photo files are shared state that commit reads back into one
 * encrypted multipart upload. When the server answers with a margin to pay, a chooser dialog sends
 * the payment to WeChat, to the Alipay SDK on a worker thread, or to the wallet balance behind a
 * PIN dialog. Payment results come back through EventBus, mHandler2 or the server reply.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.labels.LabelsView;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.RotTypeBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.bean.WorkInfoBean;
import com.lordefen.tx.bean.WorkSettingBean;
import com.lordefen.tx.bean.WorkSkillBean;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.PayResult;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RMBUtils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.GTVodControlView;
import com.lordefen.tx.view.PayPwdEditText;
import com.lordefen.tx.view.SuperExpandableListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：职业设置界面
 */

public class WorkSettingActivity extends BaseActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback {
    /**
     * Order-type labels whose items are RotTypeBean.InfoDTO objects set in LablsType; its
     * max-select count is 3 in the individual mode and the whole catalogue otherwise, and the
     * click listener in initView reads the selection back from it.
     */
    private LabelsView labels;
    private EditText et_phone_num, et_name, etContent;
    /**
     * tv_je shows the margin amount and tv_statu the review status, which explains itself when
     * tapped. The five labels tv_qyyyzz to tv_scsfz are bound only in initTDView, so they stay
     * null until the team mode has been applied once.
     */
    private TextView tv_name, tv_statu, tvNum, tv_bx, tv_jdjl, tv_je, tv_jj, tv_gr, tv_dr, tv_td, tv_qyyyzz, tv_scyyzz, tv_sfz, tv_sfzfm, tv_scsfz;
    private RadioGroup radiogroup;
    private RelativeLayout rlFinish;
    /**
     * ll_xgzj, ll_bzj and the five certificate rows are bound only in initTDView as well; the
     * other layouts are bound in initView.
     */
    private LinearLayout ll_more, ll_my_workers, ll_xgzj_gr, ll_zizhi, ll_sczj, ll_bczj, ll_bzj, ll_qyyyzz, ll_scyyzz, ll_sfz, ll_sfzfm, ll_scsfz, ll_bo, ll_xgzj;
    /**
     * rb_sczj and rb_bczj are the upload / no-upload choice for team certificates, and
     * setTeamUploadStatus keeps them opposite each other. rb5, rb10, rb20 and rbcity map to the
     * address values "5", "10", "20" and "0".
     */
    private RadioButton rb5, rb10, rb20, rbcity, rb_sczj, rb_bczj;
    /**
     * Preview markers for the five team photos; onClick treats a GONE marker as no photo yet and
     * opens the picker, otherwise it opens the viewer.
     */
    private ImageView iv_qyyyzz, iv_scyyzz, iv_sfzm, iv_sffm, iv_sczp;
    private TagFlowLayout flowlayout;
    private Button btChoice, btCommit;
    private RecyclerView recyclerView;
    private SuperExpandableListView eplv_listview;
    private ImageView ivHead, iv_choose_head;
    /**
     * Tells onActivityResult whether a PictureConfig.CHOOSE_REQUEST result is the head photo
     * (true) or extra certificate images (false), because both pickers share that request code;
     * each launcher sets it just before opening its picker.
     */
    private boolean ishead = false;
    /**
     * headFile is the picked head photo and file1 to file5 are the team photos from request codes
     * 101 to 105. commit attaches each one only when it is non-null, so a photo not picked in this
     * session is not uploaded.
     */
    private File headFile, file1, file2, file3, file4, file5;
    /**
     * Worker record from the cached user; initData only checks it for null to choose between
     * loading the saved profile and showing defaults.
     */
    private UserBean.WorkerInfoBean worker_info;
    /**
     * stringList holds skill names and stringIDList the matching ids at the same index. Every
     * writer here (message 3, setEventk and the tag click) changes both lists together, so
     * position i names the same skill in each.
     */
    private List<String> stringList = new ArrayList<String>();
    private List<String> stringIDList = new ArrayList<String>();
    /**
     * Saved profile from repair/isWorker; until that reply arrives it is an empty bean, which is
     * what click handlers read if tapped earlier.
     */
    private WorkInfoBean workInfoBean = new WorkInfoBean();
    /**
     * Order-type catalogue as groups, each holding a list of InfoDTO items; getAllRotBeans
     * flattens it for the label view.
     */
    private List<RotTypeBean> rotTypeBeans = new ArrayList<>();
    /**
     * Built during activity construction on the main thread, so messages posted from network
     * callbacks run on the UI thread. The what codes form a chain: 0 calls initWorkInfo, whose
     * reply sends 3, which ends by sending 3002.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //初始化列表
                case 0:
                    initWorkInfo();
                    break;
                //无入驻信息
                case 1:
                    // With no saved profile the real name from the cached user fills both name
                    // views and the individual mode becomes the default.
                    et_name.setText(APP.getInstance().getUser_2().getU_real_name());
                    tv_name.setText(APP.getInstance().getUser_2().getU_real_name());
                    tv_name.setVisibility(View.VISIBLE);
                    LablsType("个人");
                    break;
                //有入驻职业
                case 3:
                    // Maps the review status to a coloured label: -1 not passed, 0 waiting (which
                    // also hides the submit button), 1 passed, 2 awaiting payment, 3 not verified;
                    // any other value leaves the label as it was.
                    if (workInfoBean.getW_examine_status() == -1) {
                        tv_statu.setText("审核未通过");
                        tv_statu.setTextColor(getResources().getColor(R.color.red));
                    } else if (workInfoBean.getW_examine_status() == 0) {
                        tv_statu.setText("请等待审核");
                        tv_statu.setTextColor(getResources().getColor(R.color.orange));
                        btCommit.setVisibility(View.GONE);
                    } else if (workInfoBean.getW_examine_status() == 1) {
                        tv_statu.setText("已通过审核");
                        tv_statu.setTextColor(getResources().getColor(R.color.green));
                    } else if (workInfoBean.getW_examine_status() == 2) {
                        tv_statu.setText("待付款");
                        tv_statu.setTextColor(getResources().getColor(R.color.orange));
                    } else if (workInfoBean.getW_examine_status() == 3) {
                        tv_statu.setText("未认证");
                        tv_statu.setTextColor(getResources().getColor(R.color.red));
                    }

                    Glide.with(WorkSettingActivity.this).load(workInfoBean.getW_headimg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(ivHead);
                    // Checks the radius radio that matches the saved distance and sets address to
                    // the same value; a distance other than 0, 5, 10 or 20 leaves address at its
                    // current value.
                    if (workInfoBean.getW_distance() == 0) {
                        address = "0";
                        rbcity.setChecked(true);
                    } else if (workInfoBean.getW_distance() == 5) {
                        address = "5";
                        rb5.setChecked(true);
                    } else if (workInfoBean.getW_distance() == 10) {
                        address = "10";
                        rb10.setChecked(true);
                    } else if (workInfoBean.getW_distance() == 20) {
                        address = "20";
                        rb20.setChecked(true);
                    }
                    //查询执业设置
                    etContent.setText(workInfoBean.getW_expert());
                    // Saved certificate URLs arrive as one comma-separated string, e.g.
                    // "a.jpg,b.jpg" becomes two adapter entries, and at nine or more the add
                    // footer is removed. These saved entries are strings, while images picked
                    // later are added as File objects to the same list.
                    if (workInfoBean.getW_certificate() != null) {
                        if (!workInfoBean.getW_certificate().equals("")) {
                            String[] strArr = workInfoBean.getW_certificate().split(",");
                            for (int i = 0; i < strArr.length; i++) {
                                adapter.getList().add(strArr[i]);
                            }
                            if (adapter.getList().size() >= 9) {
                                adapter.removeFooterView();
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // Appends the saved skills to the name and id lists at matching positions, and
                    // shows the tag layout only when there is at least one.
                    List<WorkInfoBean.WorkNameBean> disRelaInfo = workInfoBean.getWork_name();
                    for (int i = 0; i < disRelaInfo.size(); i++) {
                        stringIDList.add(disRelaInfo.get(i).getId());
                        stringList.add(disRelaInfo.get(i).getName());
                    }

                    if (stringList != null && stringList.size() != 0) {
                        flowlayout.setVisibility(View.VISIBLE);
                    }
                    setFlowLayout();

                    // tv_je first shows the user's team margin; in the team mode without uploaded
                    // certificates it is replaced below by the profile's own margin.
                    et_name.setText(APP.getInstance().getUser_2().getU_real_name());
                    tv_name.setText(APP.getInstance().getUser_2().getU_real_name());
                    tv_je.setText("" + APP.getInstance().getUser_2().getW_team_margin_money());
                    //入驻职业
                    switch (workInfoBean.getW_receive_order_type()) {
                        //单人
                        case 1:
                            // Each mode case calls LablsType before changing views, because it
                            // rebuilds the labels and, for the team case, binds the team views
                            // through initTDView that the following lines use.
                            LablsType("个人");
                            tv_name.setVisibility(View.VISIBLE);
                            et_name.setVisibility(View.GONE);
                            break;
                        //多人
                        case 2:
                            LablsType("多人");
                            tv_name.setVisibility(View.VISIBLE);
                            et_name.setVisibility(View.GONE);
                            break;
                        //团队
                        case 3:
                            // A saved team profile locks the form: with team_upload_status false,
                            // the mode tabs and the upload / no-upload choice only show a toast
                            // from then on.
                            team_upload_status = false;
                            LablsType("团队");
                            tv_name.setVisibility(View.GONE);
                            et_name.setVisibility(View.VISIBLE);
                            et_phone_num.setText(workInfoBean.getW_team_mobile());
                            if (workInfoBean.getW_team_upload_status() == 1) {
                                // img keeps the five saved photo URLs in the order of request
                                // codes 101 to 105, so onClick opens img.get(0) for the first
                                // certificate row up to img.get(4) for the last.
                                img = new ArrayList<>();
                                img.add(workInfoBean.getW_team_license_photo());
                                img.add(workInfoBean.getW_team_hand_hold_license_photo());
                                img.add(workInfoBean.getW_team_corporate_identity_card_photo_a());
                                img.add(workInfoBean.getW_team_corporate_identity_card_photo_b());
                                img.add(workInfoBean.getW_team_hand_hold_corporate_identity_card_photo());


                                iv_qyyyzz.setVisibility(View.VISIBLE);
                                iv_scyyzz.setVisibility(View.VISIBLE);
                                iv_sfzm.setVisibility(View.VISIBLE);
                                iv_sffm.setVisibility(View.VISIBLE);
                                iv_sczp.setVisibility(View.VISIBLE);

                                tv_qyyyzz.setVisibility(View.VISIBLE);
                                tv_scyyzz.setVisibility(View.VISIBLE);
                                tv_sfz.setVisibility(View.VISIBLE);
                                tv_sfzfm.setVisibility(View.VISIBLE);
                                tv_scsfz.setVisibility(View.VISIBLE);

                                setTeamUploadStatus(true);
                            } else {
                                setTeamUploadStatus(false);
                                tv_je.setText("" + workInfoBean.getW_team_margin_money());
                            }
                            break;
                    }
                    // Posted instead of called directly, so label selection runs after this
                    // message has finished and LablsType has set the new labels.
                    mHandler.sendEmptyMessage(3002);
                    break;
                case 3002:
                    // Reselects saved order types only when the profile has at least one.
                    if (workInfoBean.getReceive_order_info() != null) {
                        if (workInfoBean.getReceive_order_info().size() != 0) {
                            setUISelects();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Switches the team form between uploading certificates (certificate block shown, margin row
     * hidden, status 1) and not uploading (the reverse, with the workers row also hidden, status
     * 0). It touches rb_sczj, rb_bczj, ll_xgzj and ll_bzj, so it needs initTDView to have run
     * first.
     */
    private void setTeamUploadStatus(Boolean isUpload) {
        if (isUpload) {
            rb_sczj.setChecked(true);
            rb_bczj.setChecked(false);
            ll_xgzj.setVisibility(View.VISIBLE);
            ll_bzj.setVisibility(View.GONE);
            w_team_upload_status = 1;
        } else {
            rb_sczj.setChecked(false);
            rb_bczj.setChecked(true);
            ll_xgzj.setVisibility(View.GONE);
            ll_bzj.setVisibility(View.VISIBLE);
            ll_my_workers.setVisibility(View.GONE);
            w_team_upload_status = 0;
        }
    }

    /**
     * Rebuilds IDlists from the saved order types, then finds the label index of each saved name
     * and selects them all in one call. The search begins with the last saved item and restarts
     * the scan with i = -1 after each match. Example: saved [A, C], labels [A, B, C]: C matches at
     * 2, the scan restarts, A matches at 0, two of two found, so setSelects([2, 0]). If a name
     * matches no label the loop ends without selecting anything; exceptions are logged and
     * ignored.
     */
    private void setUISelects() {
        IDlists = new ArrayList<>();
        for (int i = 0; i < workInfoBean.getReceive_order_info().size(); i++) {
            IDlists.add(workInfoBean.getReceive_order_info().get(i).getId());
        }

        LogUtils.e(JSON.toJSONString(workInfoBean.getReceive_order_info()));
        List<Integer> selectLabels = new ArrayList<>();
        try {
            int l = workInfoBean.getReceive_order_info().size() - 1;
            for (int i = 0; i < rotTypeBeanlists.size(); i++) {
                if (rotTypeBeanlists.get(i).getRot_name()
                        .equals(workInfoBean.getReceive_order_info().get(l).getName())) {
                    selectLabels.add(i);
                    l = l - 1;

                    if (workInfoBean.getReceive_order_info().size() == selectLabels.size()) {
                        labels.setSelects(selectLabels);
                        break;
                    } else {
                        i = -1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
        }

    }

    /**
     * Selected label items, parsed back from the label view on each label tap.
     */
    private List<RotTypeBean.InfoDTO> lablists = new ArrayList<>();
    /**
     * Ids of the chosen order types sent by commit; an empty list makes commit stop with a prompt.
     * Filled by label taps and by setUISelects.
     */
    private List<Integer> IDlists = new ArrayList<>();
    /**
     * In the team mode each label tap sets this to 1000 per chosen order type, e.g. three types
     * give 3000, and shows it in tv_je.
     */
    int marginAmount = 0;
    /**
     * Work mode sent with the profile: 1 individual, 2 multi-person, 3 team, as set by LablsType.
     */
    private int w_order_type;
    /**
     * Sent with the profile: 1 when team certificates are uploaded, 0 when not;
     * setTeamUploadStatus keeps it matched to the radio buttons.
     */
    private int w_team_upload_status = 1;
    /**
     * Flat list of every order-type item across all groups, rebuilt on each LablsType call; it is
     * the label data and the name lookup table for setUISelects.
     */
    private List<RotTypeBean.InfoDTO> rotTypeBeanlists;
    /**
     * Becomes false once a saved team profile has loaded; after that the mode and upload choice
     * cannot be changed on this screen.
     */
    private boolean team_upload_status = true;

    private RxPermissions rxPermissions;
    private ImageNineAdapter adapter;
    /**
     * Last picker result for each team photo code; onClick prefers this local selection over the
     * saved URL in img when opening the viewer.
     */
    private List<LocalMedia> selectList105;
    private List<LocalMedia> selectList104;
    private List<LocalMedia> selectList103;
    private List<LocalMedia> selectList102;
    private List<LocalMedia> selectList101;
    /**
     * Service radius sent as a string: "5", "10", "20", or "0" for the same-city option; the radio
     * group listener keeps it current.
     */
    private String address = "5";
    private List<String> img;
    private MediaPlayer mediaPlayer;

    /**
     * initView runs first because it binds the views that the adapter and listeners below use, and
     * it also starts the catalogue request. The EventBus registration here is paired with the
     * guarded unregister in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_setting_new);
        initView();
        EventBus.getDefault().register(this);
        rxPermissions = new RxPermissions(this);
        initAdapter();
        //地址
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb5.getId()) {
                    address = "5";
                } else if (checkedId == rb10.getId()) {
                    address = "10";
                } else if (checkedId == rb20.getId()) {
                    address = "20";
                } else if (checkedId == rbcity.getId()) {
                    address = "0";
                }
            }
        });
        // Shows the length of the trimmed text out of 200 and warns once the untrimmed length
        // reaches 200; the listener itself does not shorten the text.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                if (s.length() >= 200)
                    ToastUtil.show(WorkSettingActivity.this, "最多输入200字");
                tvNum.setText(str.length() + "/" + "200");
            }
        });
        // Starts the streaming guide player on videoview, which initView has already bound.
        playVideo();
    }

    /**
     * Binds the views present in every mode and routes their clicks to onClick; the team-only
     * views wait for initTDView. It also starts initData and prepares the UniversalVideoView.
     */
    private void initView() {
        eplv_listview = findViewById(R.id.eplv_listview);
        tv_statu = findViewById(R.id.tv_statu);
        tv_statu.setOnClickListener(this);
        ll_bo = findViewById(R.id.ll_bo);
        ll_bo.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        et_phone_num = findViewById(R.id.et_phone_num);
        // Limits the phone field to the numeric key listener from InputMethodUtils.
        et_phone_num.setKeyListener(InputMethodUtils.listenerNum);
        tv_je = findViewById(R.id.tv_je);
        tv_bx = findViewById(R.id.tv_bx);
        ll_xgzj_gr = findViewById(R.id.ll_xgzj_gr);
        ll_zizhi = findViewById(R.id.ll_zizhi);
        tv_jj = findViewById(R.id.tv_jj);
        tv_jdjl = findViewById(R.id.tv_jdjl);
        ll_my_workers = findViewById(R.id.ll_my_workers);
        ll_my_workers.setOnClickListener(this);
        ll_more = findViewById(R.id.ll_more);//执业技能 入驻信息
        ll_more.setOnClickListener(this);
        tv_gr = findViewById(R.id.tv_gr);//执业个人
        tv_gr.setOnClickListener(this);
        tv_dr = findViewById(R.id.tv_dr);//执业多人
        tv_dr.setOnClickListener(this);
        tv_td = findViewById(R.id.tv_td);//执业团队
        tv_td.setOnClickListener(this);
        labels = findViewById(R.id.labels);
        et_name = findViewById(R.id.et_name);
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);

        rb5 = findViewById(R.id.rb5);//5公里
        rb10 = findViewById(R.id.rb10);//10公里
        rb20 = findViewById(R.id.rb20);//20公里
        rbcity = findViewById(R.id.rbcity);//同城

        btChoice = findViewById(R.id.bt_Choice);
        btChoice.setOnClickListener(this);
        flowlayout = findViewById(R.id.flowlayout);
        recyclerView = findViewById(R.id.recyclerView);
        btCommit = findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
        radiogroup = findViewById(R.id.radiogroup);
        ivHead = findViewById(R.id.iv_head);
        ivHead.setOnClickListener(this);
        iv_choose_head = findViewById(R.id.iv_choose_head);
        iv_choose_head.setOnClickListener(this);
        etContent = findViewById(R.id.et_content);
        tvNum = findViewById(R.id.tv_num);
        videoview = findViewById(R.id.videoview);
        // After each tap the selection is read from the label view, passed through JSON back into
        // InfoDTO objects and turned into IDlists, so IDlists matches what is currently selected.
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                lablists = JSON.parseArray(JSON.toJSONString(labels.getSelectLabelDatas()), RotTypeBean.InfoDTO.class);
                IDlists = new ArrayList<>();
                for (int i = 0; i < lablists.size(); i++) {
                    IDlists.add(lablists.get(i).getRot_id());
                }
                if (w_order_type == 3) {
                    marginAmount = lablists.size() * 1000;
                    tv_je.setText("" + marginAmount);
                }
                // maxSelect is 3 only in the individual mode, so this warning appears there when
                // the third label is chosen.
                if (labels.getMaxSelect() == 3) {
                    if (lablists.size() == 3) {
                        ToastUtil.show(WorkSettingActivity.this, "个人最多选择三个");
                    }
                }
            }
        });

        initData();
        controlButton();
        // Second player: a UniversalVideoView with its media controller; setVideoAreaSize gives it
        // its path after layout, and it reports full-screen changes through the VideoViewCallback
        // methods below.
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        mVideoView.start();
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

    /**
     * 审核状态可以点击
     */
    private void controlButton() {
        if (workInfoBean.getW_examine_status() != 0) {
        }
    }

    /**
     * Height of the video area at the 720:405 ratio, stored by setVideoAreaSize so onScaleChange
     * can restore it when leaving full screen.
     */
    private View mVideoLayout;
    private int cachedHeight;
    private boolean isFullscreen;
    /**
     * Same value as the what code 100 that callAlipay posts to mHandler2.
     */
    private static final int SDK_PAY_FLAG = 100;
    private static final String VIDEO_URL = "http://media.example/师傅必看.mp4";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    /**
     * UniversalVideoView position captured in onPause and carried across recreation through the
     * instance-state bundle.
     */
    private int mSeekPosition;

    /**
     * Pauses both players; the UniversalVideoView position is stored only when it was playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoview.pause();

        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    /**
     * In full screen, Back only leaves full screen; otherwise the screen closes as usual.
     */
    @Override
    public void onBackPressed() {
        videoview.resume();
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    private MediaMetadataRetriever getPlayData(String _src) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (!StringUtils.isEmpty(_src)) {
            retriever.setDataSource(_src, new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        }
        return retriever;
    }

    /**
     * Builds the VideoView controller from prepare, complete, error and a custom bottom control,
     * with orientation switching and gestures off. Setup errors are only printed, so the rest of
     * the screen keeps working without the player.
     */
    private void playVideo() {
        try {
            StandardVideoController controller = new StandardVideoController(mContext);
            controller.setEnableOrientation(false);
            PrepareView prepareView = new PrepareView(mContext);
            ImageView thumb = prepareView.findViewById(R.id.thumb);//缩略图
            controller.addControlComponent(prepareView);
            controller.addControlComponent(new CompleteView(mContext));
            controller.addControlComponent(new ErrorView(mContext));
            TitleView titleView = new TitleView(mContext);
            GTVodControlView gtVodControlView = new GTVodControlView(mContext);
            gtVodControlView.showBottomProgress(true);
            controller.addControlComponent(gtVodControlView);
            controller.setCanChangePosition(true);
            titleView.setTitle("");
            controller.setEnableInNormal(false);
            controller.setGestureEnabled(false);
            controller.setAdaptCutout(true);
            videoview.setVideoController(controller); //设置控制器
            videoview.setUrl("http://media.example/师傅必看.m3u8"); //设置视频地址
            videoview.addOnStateChangeListener(mOnStateChangeListener);
            // The ijk engine is set as the player factory before start, so start uses it.
            IjkPlayerFactory factory = IjkPlayerFactory.create();
            videoview.setPlayerFactory(factory);
            videoview.stopFullScreen();
            videoview.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
            Loger.e("playerState", playerState);
        }

        @Override
        public void onPlayStateChanged(int playState) {
            //监听当前播放的VideoView的状态
            switch (playState) {
                case VideoView.STATE_ERROR:
                    break;
                case VideoView.STATE_IDLE:
                    break;
                case VideoView.STATE_PLAYING:
                    break;
                case VideoView.STATE_PAUSED:
                    break;
                case VideoView.STATE_PREPARED:
                    break;
                case VideoView.STATE_BUFFERING:
                    break;
                case VideoView.STATE_BUFFERED:
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    break;
            }
        }
    };


    /**
     * Refreshes the cached user through the inherited upDateUser on every return to the screen,
     * then resumes the guide video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        upDateUser(false);
        videoview.resume();
    }

    private VideoView videoview;

    /**
     * Fetches the catalogue from repair/getreceiveordertypeList. Every request in this class wraps
     * an ApiName list as JSON, URL-encodes and RC4-encrypts it into "param", adds a "sign", and
     * sends it to the distribute endpoint; the reply carries a list of per-API results. On success
     * the catalogue is stored and the next step is chosen by whether the cached user has worker
     * info.
     */
    private void initData() {
        List<ApiName> list = new ArrayList<ApiName>();
        list.add(new ApiName("repair/getreceiveordertypeList", ""));
        String data = JSON.toJSON(list).toString();
        GetRequest getRequest = OkGo.get("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)));
        getRequest.execute(new DialogCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The body arrives as a String and is parsed here and gated on code 200, while the
                // later requests receive a BaseBean and use the inherited requestCode check.
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                if (baseBean.getCode() == 200) {
                    List<CallBackBean> callbackBeans = getCallBack(baseBean.getData());
                    for (CallBackBean callbackbean : callbackBeans) {
                        CallBackBean.ResultBean resultBean = callbackbean.getResult();
                        if (callBackCode(resultBean)) {
                            LogUtils.e(resultBean.getData());
                            rotTypeBeans = JSON.parseArray(resultBean.getData(), RotTypeBean.class);
                            worker_info = APP.getInstance().getUser_2().getWorker_info();
                            if (worker_info != null) {
                                mHandler.sendEmptyMessage(0);
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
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
     * Concatenates the items of every group in catalogue order, e.g. groups [A, B] and [C] give
     * [A, B, C]; an empty catalogue gives an empty list.
     */
    private List<RotTypeBean.InfoDTO> getAllRotBeans() {
        List<RotTypeBean.InfoDTO> infoDTOS = new ArrayList<>();
        for (int i = 0; i < rotTypeBeans.size(); i++) {
            infoDTOS.addAll(rotTypeBeans.get(i).getInfo());
        }
        return infoDTOS;
    }

    /**
     * Loads the worker's saved profile from repair/isWorker and hands it to message 3; a failed
     * request only shows an error toast.
     */
    private void initWorkInfo() {
        List<ApiName> list = new ArrayList<ApiName>();
        list.add(new ApiName("repair/isWorker", ""));
        String data = JSON.toJSON(list).toString();
        PostRequest postRequest = OkGo.post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callbackBeans = getCallBack(baseBean.getData());
                    for (CallBackBean callbackbean : callbackBeans) {
                        CallBackBean.ResultBean resultBean = callbackbean.getResult();
                        if (callBackCode(resultBean)) {
                            workInfoBean = JSON.parseObject(resultBean.getData(), WorkInfoBean.class);
                            mHandler.sendEmptyMessage(3);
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
     * Sets up the certificate grid with three columns, preview and delete callbacks and an
     * add-button footer. The adapter holds at most nine entries through the footer: it is removed
     * at nine and put back after a delete.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageNineAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                startImageBrowse(adapter.getList(), position);
            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // One removal always frees a slot, so the add footer is restored if it had been
                // removed.
                adapter.getList().remove(position);
                if (adapter.getmFooterView() == null) {
                    setFooterView(recyclerView);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        setFooterView(recyclerView);
    }

    /**
     * Creates the add-image footer. A tap marks the pick as non-head, asks for the camera
     * permission and opens the gallery for the free slots, e.g. six images already present allow
     * three more; a full grid only shows a toast.
     */
    private void setFooterView(RecyclerView recyclerView) {
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView ivadd = view.findViewById(R.id.iv_add);
        ivadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ishead = false;
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    int size = adapter.getList().size();
                                    if (size >= 9) {
                                        ToastUtil.showToast("最多选择9张图片");
                                    } else {
                                        showAlbum(9 - size);
                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        adapter.setmFooterView(view);
    }

    /**
     * Multi-select gallery with a camera entry, compression and no crop, between one and num
     * images; the result returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void showAlbum(int num) {/*本地选取*/
        PictureSelector.create(WorkSettingActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//突出Activity方向固定竖屏
                .maxSelectNum(num)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(3, 2)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .previewEggs(true)//预览图片 是否增强右下角的按钮 勾选数字式样  默认勾选对号式样
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
    }

    /**
     * Checks, assembles and uploads the profile. At least one order type is required. Certificate
     * strings from the adapter are joined with commas, e.g. ["a", "b"] gives "a,b"; coordinates,
     * city and province come from SPUtils with empty strings as defaults. The picked photos go as
     * multipart files beside the encrypted JSON, and the certificate files from the adapter as
     * w_certificates[].
     */
    private void commit() {
        if (IDlists == null || IDlists.size() == 0) {
            ToastUtil.showToast("请进行专业选择");
            return;
        }
        List<String> string = adapter.getString();
        String str = "";
        if (string != null) {
            if (string.size() != 0) {
                for (int i = 0; i < string.size(); i++) {
                    if (i == 0) {
                        str = str + string.get(i);
                    } else {
                        str = str + "," + string.get(i);
                    }
                }
            }
        }
        String longitude = SPUtils.get("longitude", "").toString();
        String latitude = SPUtils.get("latitude", "").toString();
        String city = SPUtils.get("city", "").toString();
        String province = SPUtils.get("province", "").toString();
        List<ApiName> apiNames = new ArrayList<ApiName>();
        apiNames.add(new ApiName("repair/workerSave", new WorkSettingBean(address, etContent.getText().toString().trim(),
                str, stringIDList, longitude, latitude, province,
                city, w_order_type, IDlists, w_team_upload_status, et_phone_num.getText().toString())));
        String data = JSON.toJSON(apiNames).toString();
        LogUtils.e(data);

        // Each photo field is added only when a new photo was picked in this session; otherwise
        // that field is absent from the upload.
        PostRequest postRequest = OkGo.post("https://api.example/Bus/distribute");
        if (headFile != null) {
            postRequest.params("w_headimg", headFile);
        }
        if (file1 != null) {
            postRequest.params("w_team_license_photo", file1);
        }
        if (file2 != null) {
            postRequest.params("w_team_hand_hold_license_photo", file2);
        }
        if (file3 != null) {
            postRequest.params("w_team_corporate_identity_card_photo_a", file3);
        }
        if (file4 != null) {
            postRequest.params("w_team_corporate_identity_card_photo_b", file4);
        }
        if (file5 != null) {
            postRequest.params("w_team_hand_hold_corporate_identity_card_photo", file5);
        }
        ((PostRequest) ((PostRequest) postRequest
                .params("sign", ToolUtil.getSign(this)))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data))))
                .addFileParams("w_certificates[]", adapter.getFile())
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // The submit button is made clickable again both here and in onError.
                        btCommit.setClickable(true);
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callbackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callbackbean : callbackBeans) {
                                // Only the repair/workerSave entry of the reply is handled. A JSON
                                // object in its data means a margin is due: its id becomes taskId
                                // for upPayType and its amount, passed through
                                // RMBUtils.DeleteRMBZero, is shown in the payment dialog. Without
                                // data the server message is shown and the cached user is
                                // refreshed.
                                if (callbackbean.getApiname().equals("repair/workerSave")) {
                                    CallBackBean.ResultBean resultBean = callbackbean.getResult();
                                    if (callBackCode(resultBean)) {
                                        LogUtils.e(resultBean);
                                        JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                        if (jsonObject != null) {
                                            LogUtils.e(jsonObject.getInteger("w_team_margin_money"));
                                            taskId = jsonObject.getString("id");
                                            payTypeDialog(RMBUtils.DeleteRMBZero(jsonObject.getInteger("w_team_margin_money") + ""));
                                        } else {
                                            ToastUtil.showToast(resultBean.getMsg());
                                            upDateUser(true);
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
                        btCommit.setClickable(true);
                    }
                });
    }

    /**
     * Receives a skill list posted on EventBus and replaces both skill lists with it; a null or
     * empty list is ignored, so the old skills stay. The instanceof test checks the element type
     * because generic type arguments are erased, so the subscription alone matches any List.
     */
    @Subscribe
    public void setEventk(List<WorkSkillBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (list.get(0) instanceof WorkSkillBean) {
            stringList.clear();
            stringIDList.clear();
            for (int i = 0; i < list.size(); i++) {
                stringList.add(list.get(i).getName());
                stringIDList.add(list.get(i).getId());
            }
            flowlayout.setVisibility(View.VISIBLE);
            setFlowLayout();
        }
    }

    /**
     * Rebuilds the tag adapter from stringList. Tapping a tag removes that skill from both lists
     * at the same position and rebuilds the tags, keeping the lists aligned; returning false
     * leaves the click unconsumed.
     */
    private void setFlowLayout() {
        flowlayout.setAdapter(new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, final String s) {
                View view = View.inflate(WorkSettingActivity.this, R.layout.flow_work_skill, null);
                LinearLayout item = view.findViewById(R.id.item);
                TextView tv_name = view.findViewById(R.id.tv_name);
                tv_name.setText(s);
                return view;
            }
        });
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                stringList.remove(position);
                stringIDList.remove(position);
                setFlowLayout();
                return false;
            }
        });
    }

    /**
     * Cancelled or failed results are ignored. The shared choose code goes to the head photo or
     * the certificate grid depending on ishead; codes 101 to 105 store the single picked team
     * photo in file1 to file5 and reveal that photo's marker and label, so its row opens the
     * viewer on the next tap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (ishead) {
                    ivHead.setBackground(null);
                    // Only the first result is used, and its compressed path is what gets
                    // uploaded.
                    headFile = new File(selectList.get(0).getCompressPath());
                    Glide.with(this).load(selectList.get(0).getCompressPath())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(ivHead);
                } else {
                    for (int i = 0; i < selectList.size(); i++) {
                        File file = new File(selectList.get(i).getCompressPath());
                        adapter.getList().add(file);
                    }
                    // Stops further adding once nine images are present.
                    if (adapter.getList().size() >= 9) {
                        adapter.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case 101:
                selectList101 = new ArrayList<>();
                selectList101 = PictureSelector.obtainMultipleResult(data);
                file1 = new File(selectList101.get(0).getCompressPath());

                iv_qyyyzz.setVisibility(View.VISIBLE);
                tv_qyyyzz.setVisibility(View.VISIBLE);
                break;
            case 102:
                selectList102 = new ArrayList<>();
                selectList102 = PictureSelector.obtainMultipleResult(data);
                file2 = new File(selectList102.get(0).getCompressPath());
                iv_scyyzz.setVisibility(View.VISIBLE);
                tv_scyyzz.setVisibility(View.VISIBLE);
                break;
            case 103:
                selectList103 = new ArrayList<>();
                selectList103 = PictureSelector.obtainMultipleResult(data);
                file3 = new File(selectList103.get(0).getCompressPath());
                iv_sfzm.setVisibility(View.VISIBLE);
                tv_sfz.setVisibility(View.VISIBLE);
                break;
            case 104:
                selectList104 = new ArrayList<>();
                selectList104 = PictureSelector.obtainMultipleResult(data);
                file4 = new File(selectList104.get(0).getCompressPath());
                iv_sffm.setVisibility(View.VISIBLE);
                tv_sfzfm.setVisibility(View.VISIBLE);
                break;
            case 105:
                selectList105 = new ArrayList<>();
                selectList105 = PictureSelector.obtainMultipleResult(data);
                file5 = new File(selectList105.get(0).getCompressPath());
                iv_sczp.setVisibility(View.VISIBLE);
                tv_scsfz.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Single dispatcher for every click on the screen, including the team views that initTDView
     * registers later.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bczj:
            case R.id.rb_bczj:
                // While the form is unlocked the choice switches the team layout; when locked it
                // shows a toast and resets both radios to the saved upload status, undoing the
                // visual change of the tap.
                if (team_upload_status) {
                    setTeamUploadStatus(false);
                } else {
                    ToastUtil.showUpload();
                    if (workInfoBean.getW_team_upload_status() == 1) {
                        rb_sczj.setChecked(true);
                        rb_bczj.setChecked(false);
                    } else {
                        rb_sczj.setChecked(false);
                        rb_bczj.setChecked(true);

                    }
                }
                break;
            case R.id.ll_bo: {
                // Opens the guide video in an external player, with the MIME type looked up from
                // the URL's extension; when no app can handle it a toast is shown instead.
                String extension = MimeTypeMap.getFileExtensionFromUrl(VIDEO_URL);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(VIDEO_URL), type);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("无法播放该视频");
                }
                break;
            }
            case R.id.ll_sczj:
            case R.id.rb_sczj:
                if (team_upload_status) {
                    setTeamUploadStatus(true);
                } else {
                    ToastUtil.showUpload();
                    if (workInfoBean.getW_team_upload_status() == 1) {
                        rb_sczj.setChecked(true);
                        rb_bczj.setChecked(false);
                    } else {
                        rb_sczj.setChecked(false);
                        rb_bczj.setChecked(true);

                    }
                }
                break;
            case R.id.bt_commit://提交设置
                commit();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_statu://状态提示
                // Shows the rejection reason for -1 and fixed messages for 0 and 1; other statuses
                // do nothing.
                if (workInfoBean.getW_examine_status() == -1) {
                    ToastUtil.showToast(workInfoBean.getW_examine_reason());
                } else if (workInfoBean.getW_examine_status() == 0) {
                    ToastUtil.showToast("入驻设置已提交，请等待审核");
                } else if (workInfoBean.getW_examine_status() == 1) {
                    ToastUtil.showToast("审核通过");
                }
                break;
            case R.id.iv_head://头像
            case R.id.iv_choose_head://照相图标
                // Head photo picker: a single image cropped to 1:1 and compressed; ishead routes
                // the result to the head view in onActivityResult.
                ishead = true;
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    //选择头像调用照相
                                    PictureSelector.create(WorkSettingActivity.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .loadImageEngine(GlideEngine.createGlideEngine())
                                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//突出Activity方向固定竖屏
                                            .imageSpanCount(4)// 每行显示个数
                                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                                            .previewImage(true)// 是否可预览图片
                                            .isCamera(true)// 是否显示拍照按钮
                                            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                            .enableCrop(true)// 是否裁剪
                                            .compress(true)// 是否压缩
                                            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                            .previewEggs(true)//预览图片 是否增强右下角的按钮 勾选数字式样  默认勾选对号式样
                                            .rotateEnabled(false)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
                break;
            case R.id.bt_Choice://执业技能选择
                // Passes the current skill ids so WorkSkillActivity can mark them as chosen; with
                // none it is started without extras.
                if (stringIDList != null && stringIDList.size() != 0) {
                    //把已选择的技能ID传过去
                    Intent intent = new Intent(this, WorkSkillActivity.class);
                    intent.putExtra("list", chosenSkills());
                    startActivity(intent);
                } else {
                    startActivity(WorkSkillActivity.class);
                }
                break;
            case R.id.ll_more://执业技能→更多点击
                if (stringIDList != null && stringIDList.size() != 0) {
                    Intent intent = new Intent(this, WorkSkillActivity.class);
                    intent.putExtra("list", chosenSkills());
                    startActivity(intent);
                } else {
                    startActivity(WorkSkillActivity.class);
                }
                break;
            case R.id.tv_gr://个人点击
                // Blocked once a saved team profile is loaded. Otherwise the labels are rebuilt
                // for this mode and message 3002 reapplies the saved order types to the new
                // labels.
                if (!team_upload_status) {
                    ToastUtil.showUpload();
                    return;
                }
                LablsType("个人");
                mHandler.sendEmptyMessage(3002);
                tv_name.setVisibility(View.VISIBLE);
                et_name.setVisibility(View.GONE);
                break;
            case R.id.tv_dr://多人点击
                if (!team_upload_status) {
                    ToastUtil.showUpload();
                    return;
                }
                LablsType("多人");
                mHandler.sendEmptyMessage(3002);
                tv_name.setVisibility(View.VISIBLE);
                et_name.setVisibility(View.GONE);
                break;
            case R.id.tv_td://团队点击
                if (!team_upload_status) {
                    ToastUtil.showUpload();
                    return;
                }
                LablsType("团队");
                mHandler.sendEmptyMessage(3002);
                // Switching to the team mode from another saved mode starts the margin at 0; a
                // saved team profile shows the user's team margin again.
                if (workInfoBean.getW_receive_order_type() != 3) {
                    marginAmount = 0;
                    tv_je.setText("" + marginAmount);
                } else {
                    marginAmount = workInfoBean.getReceive_order_info().size();
                    tv_je.setText("" + APP.getInstance().getUser_2().getW_team_margin_money());
                }
                tv_name.setVisibility(View.GONE);
                et_name.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_qyyyzz:
                zjCamera(101);
                break;
            case R.id.tv_scyyzz:
                zjCamera(102);
                break;
            case R.id.tv_sfz:
                zjCamera(103);
                break;
            case R.id.tv_sfzfm:
                zjCamera(104);
                break;
            case R.id.tv_scsfz:
                zjCamera(105);
                break;
            case R.id.ll_qyyyzz:
                // Each certificate row opens the picker when no photo is shown yet, otherwise
                // PhotoViewActivity with the local pick if there is one, else the saved URL at
                // that row's index in img.
                if (iv_qyyyzz.getVisibility() == View.GONE) {
                    zjCamera(101);
                } else {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    if (selectList101 != null) {
                        intent.putExtra("localImage", selectList101.get(0).getCompressPath());
                    } else {
                        intent.putExtra("urlImage", img.get(0));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_scyyzz:
                if (iv_scyyzz.getVisibility() == View.GONE) {
                    zjCamera(102);
                } else {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    if (selectList102 != null) {
                        intent.putExtra("localImage", selectList102.get(0).getCompressPath());
                    } else {
                        intent.putExtra("urlImage", img.get(1));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_sfz:
                if (iv_sfzm.getVisibility() == View.GONE) {
                    zjCamera(103);
                } else {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    if (selectList103 != null) {
                        intent.putExtra("localImage", selectList103.get(0).getCompressPath());
                    } else {
                        intent.putExtra("urlImage", img.get(2));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_sfzfm:
                if (iv_sffm.getVisibility() == View.GONE) {
                    zjCamera(104);
                } else {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    if (selectList104 != null) {
                        intent.putExtra("localImage", selectList104.get(0).getCompressPath());
                    } else {
                        intent.putExtra("urlImage", img.get(3));
                    }
                    startActivity(intent);
                }

                break;
            case R.id.ll_scsfz:
                if (iv_sczp.getVisibility() == View.GONE) {
                    zjCamera(105);
                } else {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    if (selectList105 != null) {
                        intent.putExtra("localImage", selectList105.get(0).getCompressPath());
                    } else {
                        intent.putExtra("urlImage", img.get(4));
                    }
                    startActivity(intent);
                }
                break;
            // The margin row leads to the wallet screen.
            case R.id.ll_bzj:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.ll_my_workers: {
                Intent intent = new Intent(this, FriendsActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Unregisters from EventBus only if registered, releases the media player when one exists, and
     * releases the VideoView player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        videoview.release();
    }

    // WorkSkillActivity reads "list" as the JSON of the chosen skills, each with its id (as GiveOutbill passes it)
    private String chosenSkills() {
        // Ids "7" and "9" give [{"id":"7"},{"id":"9"}]; an empty id list gives [].
        List<JSONObject> skills = new ArrayList<>();
        for (String id : stringIDList) {
            skills.add(new JSONObject().fluentPut("id", id));
        }
        return JSON.toJSONString(skills);
    }

    /**
     * Style of the selected mode tab (white text on the bl background); setTextDrawBlue below is
     * the unselected style.
     */
    private void setTextDrawWhite(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.ll_customer_normal_bl);
    }

    private void setTextDrawBlue(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.blue_zt));
        textView.setBackgroundResource(R.drawable.ll_customer_normal_bk);

    }

    /**
     * Applies a work mode: rebuilds the label list from the full catalogue, restyles the three
     * tabs, shows or hides the sections for that mode, sets the selection cap and w_order_type,
     * and reloads the label view with each item's rot name. Callers then post message 3002 so
     * saved selections are applied to the new labels.
     */
    private void LablsType(String lab) {
        rotTypeBeanlists = new ArrayList<>();
        rotTypeBeanlists.addAll(getAllRotBeans());
        switch (lab) {
            case "个人":
                setTextDrawWhite(tv_gr);
                setTextDrawBlue(tv_dr);
                setTextDrawBlue(tv_td);
                ll_my_workers.setVisibility(View.GONE);
                tv_jdjl.setVisibility(View.VISIBLE);
                radiogroup.setVisibility(View.VISIBLE);
                ll_zizhi.setVisibility(View.GONE);
                ll_my_workers.setVisibility(View.GONE);
                ll_xgzj_gr.setVisibility(View.VISIBLE);
                ll_more.setVisibility(View.VISIBLE);
                // The individual mode caps the selection at three; the other two modes allow every
                // item.
                labels.setMaxSelect(3);
                tv_jj.setText("个人简介:");
                w_order_type = 1;
                break;
            case "多人":
                setTextDrawWhite(tv_dr);
                setTextDrawBlue(tv_gr);
                setTextDrawBlue(tv_td);
                tv_jdjl.setVisibility(View.VISIBLE);
                radiogroup.setVisibility(View.VISIBLE);
                ll_zizhi.setVisibility(View.GONE);
                ll_xgzj_gr.setVisibility(View.VISIBLE);
                ll_more.setVisibility(View.VISIBLE);
                labels.setMaxSelect(rotTypeBeanlists.size());
                tv_jj.setText("多人简介:");
                w_order_type = 2;
                break;
            case "团队":
                // Binds the team views first; initTDView is called only from here.
                initTDView();
                setTextDrawWhite(tv_td);
                setTextDrawBlue(tv_gr);
                setTextDrawBlue(tv_dr);
                ll_xgzj_gr.setVisibility(View.GONE);
                tv_jdjl.setVisibility(View.GONE);
                radiogroup.setVisibility(View.GONE);
                ll_zizhi.setVisibility(View.VISIBLE);
                ll_more.setVisibility(View.GONE);
                flowlayout.setVisibility(View.GONE);
                tv_bx.setVisibility(View.GONE);
                tv_jj.setText("团队简介:");
                labels.setMaxSelect(rotTypeBeanlists.size());
                w_order_type = 3;
                break;
        }
        labels.setLabels(rotTypeBeanlists, new LabelsView.LabelTextProvider<RotTypeBean.InfoDTO>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, RotTypeBean.InfoDTO data) {
                return data.getRot_name();
            }
        });
    }

    /**
     * Returns the items of the second list that also appear in the first, in the second list's
     * order and keeping repeats: ([a, b], [b, c, b]) gives [b, b]. contains compares with equals
     * and scans the first list for each item.
     */
    public static List<Object> getrepetition(List<Object> arrayList, List<Object> arrayList2) {
        List<Object> array3 = new ArrayList<>();
        //收集第二个list中同时存在于第一个list的元素
        for (Object str : arrayList2) {
            if (arrayList.contains(str)) {
                array3.add(str);
            }
        }
        return array3;
    }

    /**
     * Looks up the team-only views and routes their clicks to onClick; it runs again each time the
     * team mode is applied.
     */
    private void initTDView() {
        iv_qyyyzz = findViewById(R.id.iv_qyyyzz);
        iv_scyyzz = findViewById(R.id.iv_scyyzz);
        iv_sfzm = findViewById(R.id.iv_sfzm);
        iv_sffm = findViewById(R.id.iv_sffm);
        iv_sczp = findViewById(R.id.iv_sczp);

        ll_sczj = findViewById(R.id.ll_sczj);//上传资质
        ll_sczj.setOnClickListener(this);
        ll_bczj = findViewById(R.id.ll_bczj);//不上传资质
        ll_bczj.setOnClickListener(this);
        rb_sczj = findViewById(R.id.rb_sczj);
        rb_sczj.setOnClickListener(this);
        rb_bczj = findViewById(R.id.rb_bczj);
        rb_bczj.setOnClickListener(this);
        ll_xgzj = findViewById(R.id.ll_xgzj);//相关证件
        ll_bzj = findViewById(R.id.ll_bzj);//保证金
        ll_bzj.setOnClickListener(this);

        tv_qyyyzz = findViewById(R.id.tv_qyyyzz);
        tv_qyyyzz.setOnClickListener(this);
        tv_scyyzz = findViewById(R.id.tv_scyyzz);
        tv_scyyzz.setOnClickListener(this);
        tv_sfz = findViewById(R.id.tv_sfz);
        tv_sfz.setOnClickListener(this);
        tv_sfzfm = findViewById(R.id.tv_sfzfm);
        tv_sfzfm.setOnClickListener(this);
        tv_scsfz = findViewById(R.id.tv_scsfz);
        tv_scsfz.setOnClickListener(this);

        ll_qyyyzz = findViewById(R.id.ll_qyyyzz);
        ll_qyyyzz.setOnClickListener(this);
        ll_scyyzz = findViewById(R.id.ll_scyyzz);
        ll_scyyzz.setOnClickListener(this);
        ll_sfz = findViewById(R.id.ll_sfz);
        ll_sfz.setOnClickListener(this);
        ll_sfzfm = findViewById(R.id.ll_sfzfm);
        ll_sfzfm.setOnClickListener(this);
        ll_scsfz = findViewById(R.id.ll_scsfz);
        ll_scsfz.setOnClickListener(this);
    }

    /**
     * Opens a single-image picker for one team photo after the camera permission is granted; zj is
     * the request code 101 to 105 that onActivityResult maps back to file1 to file5.
     */
    private void zjCamera(int zj) {
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            PictureSelector.create(WorkSettingActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//突出Activity方向固定竖屏
                                    .maxSelectNum(1)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                                    .previewImage(true)// 是否可预览图片
                                    .isCamera(true)// 是否显示拍照按钮
                                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                    .enableCrop(false)// 是否裁剪
                                    .compress(true)// 是否压缩
                                    .withAspectRatio(3, 2)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                    .previewEggs(true)//预览图片 是否增强右下角的按钮 勾选数字式样  默认勾选对号式样
                                    .forResult(zj);//结果回调onActivityResult code
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
    }

    /**
     * 选择支付方式弹窗
     */
    public void payTypeDialog(String je) {
        // Builds the payment chooser for the margin je. The three checkboxes are kept exclusive by
        // their listeners, and tapping a row checks its box. Confirm sends WeChat and Alipay
        // choices straight to upPayType; the wallet choice closes this dialog and asks for the PIN
        // when has_pay_passwd is 1, or opens the payment password setup otherwise.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_type, null, false);
        final Dialog exitDialog = new Dialog(this, R.style.DialogCentre);
        exitDialog.setContentView(view);
        ImageView bt_fork = exitDialog.findViewById(R.id.bt_fork);
        RelativeLayout rl_vx = exitDialog.findViewById(R.id.rl_vx);
        RelativeLayout rl_Alipay = exitDialog.findViewById(R.id.rl_Alipay);
        RelativeLayout rl_wallet = exitDialog.findViewById(R.id.rl_wallet);
        CheckBox cb_vx = exitDialog.findViewById(R.id.cb_vx);
        CheckBox cb_Alipay = exitDialog.findViewById(R.id.cb_Alipay);
        CheckBox cb_wallet = exitDialog.findViewById(R.id.cb_wallet);
        TextView tvTitle = exitDialog.findViewById(R.id.tv_title);
        tvTitle.setText("您确定支付平台锁定保证金,请支付" + je + "元");
        Button bt_ok = exitDialog.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_vx.isChecked()) {
                    upPayType(taskId, "wechatPay", "");
                } else if (cb_Alipay.isChecked()) {
                    upPayType(taskId, "aliPay", "");
                } else if (cb_wallet.isChecked()) {
                    if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {
                        exitDialog.dismiss();
                        showEditPayPwdDialog();
                    } else {
                        startActivity(new Intent(WorkSettingActivity.this, SettingPaymentPasswordActivity.class));
                    }
                } else {
                    ToastUtil.showToast("请选择支付方式");
                }
            }
        });
        bt_fork.setOnClickListener(new View.OnClickListener() {//取消按钮
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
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
        Window window = exitDialog.getWindow();
        //设置对话框位置和大小
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchored to the bottom 20 px up, with a width of 90% of HomePageActivity.width1, e.g.
        // 1080 gives 972.
        params.gravity = Gravity.BOTTOM;
        params.y = 20;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (HomePageActivity.width1 * 0.9);
        window.setAttributes(params);
        exitDialog.show();
    }

    /**
     * Order id from the workerSave reply; every payment call sends it as "id".
     */
    private String taskId;

    /**
     * 选择支付方式支付
     *
     * @param tacid
     */
    private void upPayType(String tacid, final String payType, String password) {
        // Asks the server to pay order tacid with payType; the password is empty for WeChat and
        // Alipay and the entered PIN for a balance payment.
        Map<String, String> map = new HashMap<>();
        map.put("id", tacid);
        map.put("pay_type", payType);
        map.put("pay_passwd", password);
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("repair/teamOrderPayInfo", map));
        String data = JSON.toJSON(apiNames).toString();
        PostRequest postRequest = OkGo.post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {

            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callbackBeans = getCallBack(baseBean.getData());
                    for (CallBackBean callbackbean : callbackBeans) {
                        CallBackBean.ResultBean resultBean = callbackbean.getResult();
                        LogUtils.e(resultBean);
                        // A 200 result hands its data to the matching SDK, or for a balance
                        // payment closes the screen as paid. A 251 result on a balance payment
                        // opens the retry or reset dialog; any other code shows the server message
                        // when there is one.
                        if (resultBean.getCode() == 200) {
                            switch (payType) {
                                case "wechatPay":
                                    callWeChat(resultBean.getData());
                                    break;
                                case "aliPay":
                                    callAlipay(resultBean.getData());
                                    break;
                                case "balance":
                                    ToastUtil.showToast("支付成功");
                                    isPay = true;
                                    finish();
                                    break;
                            }
                        } else if (resultBean.getCode() == 251) {
                            if (payType.equals("balance"))
                                CelDialog();
                        } else {
                            if (resultBean.getMsg() != null) {
                                ToastUtil.showToast(resultBean.getMsg());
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
     * 拉起微信付款
     *
     * @param data
     */
    private void callWeChat(String data) {
        // Fills a WeChat PayReq from the server's prepay fields and sends it through the shared
        // APP.wxApi; the outcome arrives later as an AppMessage on EventBus. Without an API
        // instance only an error toast is shown.
        WeChatPayBean weChatPayBean = JSON.parseObject(data, WeChatPayBean.class);
        if (APP.wxApi != null) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = weChatPayBean.getPartnerid();
            request.prepayId = weChatPayBean.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weChatPayBean.getNoncestr();
            request.timeStamp = weChatPayBean.getTimestamp();
            request.sign = weChatPayBean.getSign();
            APP.wxApi.sendReq(request);
        } else {
            ToastUtil.showError();
        }
    }

    /**
     * Set on every successful payment path just before finish.
     */
    private boolean isPay = false;
    /**
     * 微信支付结果回调
     *
     * @param appMessage
     */
    @Subscribe
    public void EventWeChatCall(AppMessage appMessage) {
        // Compares the message text exactly; any other message only gets logged.
        LogUtils.e(appMessage);
        if (appMessage != null) {
            if (appMessage.getMessage().equals("微信支付成功")) {
                isPay = true;
                finish();
            } else if (appMessage.getMessage().equals("微信支付失败")) {
                ToastUtil.showToast("支付失败");
            }
        }
    }

    /**
     * Receives the Alipay result on the main thread, because payV2 runs on a worker thread. Status
     * strings not listed fall through to a generic error toast that includes the code.
     */
    private Handler mHandler2 = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getMemo();
                    String resultstatus = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isPay = true;
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付成功");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为"8000"则代表支付结果未知,有可能已经支付成功
                        ToastUtil.show(WorkSettingActivity.this, "正在处理中....");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        ToastUtil.show(WorkSettingActivity.this, "请勿重复提交");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.show(WorkSettingActivity.this, "支付失败");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.show(WorkSettingActivity.this, "用户取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtil.show(WorkSettingActivity.this, "网络连接错误");
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.show(WorkSettingActivity.this, "支付结果未知,请查询订单列表中订单的支付状态");
                    } else {
                        //其它值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtil.show(WorkSettingActivity.this, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result map
     * to mHandler2 with what 100 (SDK_PAY_FLAG); the order string comes from the inherited
     * getAlipayData.
     */
    private void callAlipay(String data) {
        final String finalReqData = getAlipayData(data);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WorkSettingActivity.this);
                Map<String, String> result = alipay.payV2(finalReqData, true);
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                mHandler2.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /*自定义密码键盘*/
    private Dialog walletDialog;

    @Override
    public void onPause(MediaPlayer mp) {

    }

    @Override
    public void onStart(MediaPlayer mp) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {

    }

    /**
     * Full screen stretches the video area to fill its parent and hides the action bar; leaving it
     * restores cachedHeight and shows the bar again.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
        }
        switchTitleBar(!isFullscreen);
    }

    /**
     * Keeps the playback position across recreation; onRestoreInstanceState reads it back into
     * mSeekPosition.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    /**
     * Waits for layout through post so getWidth returns the real width, then sets the height to
     * width × 405 / 720, e.g. 1080 px wide gives 607 (607.5 truncated), and only then gives the
     * view its path.
     */
    private void setVideoAreaSize() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();
            }
        });
    }

    /**
     * getSupportActionBar returns null when the theme has no action bar, and then nothing changes.
     */
    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    /**
     * Shown when a balance payment returns 251: the cancel button reopens the PIN dialog and the
     * confirm button goes to payment password setup.
     */
    private void CelDialog() {
        TipsDialog.newInstance().setMessage("密码错误!").setMessageSize(17)
                .setBtCancle("重新输入").setBtOk("忘记密码").setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(WorkSettingActivity.this, SettingPaymentPasswordActivity.class));
                    }
                }).setBtCancleClickListener(new TipsDialog.OnBtCancleClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        showEditPayPwdDialog();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Bottom sheet for the wallet PIN that touching outside does not close. When the PIN box
     * reports entry finished, the keyboard is hidden, the dialog closed and a balance payment sent
     * for taskId with that PIN.
     */
    private void showEditPayPwdDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);

        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = walletDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        walletDialog.onWindowAttributesChanged(lp);
        walletDialog.setCanceledOnTouchOutside(false);

        TextView forgetPwdTv = (TextView) view.findViewById(R.id.forget_textview);
        forgetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });

        final PayPwdEditText ppet = (PayPwdEditText) view.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String payPwd) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                upPayType(taskId, "balance", payPwd);
            }
        });
        // Focus is requested 100 ms later, after the show() call below has run.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ppet.setFocus();
            }
        }, 100);
        walletDialog.show();
    }
}
