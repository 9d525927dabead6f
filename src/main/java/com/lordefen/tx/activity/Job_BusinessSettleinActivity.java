/*
 * Shows and submits an enterprise registration form. On start, initData sends a "qiye/info"
 * request, parses the result into businessSettleinBean and posts message 0 to mHandler, which
 * fills the text fields, document previews, description pictures and review status. Images come
 * from PictureSelector: a logo, four single-image document slots and up to three description
 * pictures. Each returns through onActivityResult, keyed by the request code passed to showAlbum.
 * submit validates the fields in a fixed order, attaches the picked files and sends "qiye/save".
 * The status text in tv_statu doubles as a lock: while it reads "待审核", setEnableFalse freezes the
 * inputs and onClick only allows leaving.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.ChenJingET;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.J_BusinessSettleinBean;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.GlideLoadUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.RegularUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself as the click listener for every tappable view bound in initView, so all taps
 * except the grid's footer and item callbacks are routed through the single onClick switch below.
 */
public class Job_BusinessSettleinActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView civ_q_logo;//logo
    private RelativeLayout Rl_head;//logo选择
    private RelativeLayout rl_finish;//返回
    private Button bt_commit;//提交
    private TextView tv_statu,tv_pass,tv_content_num;//状态
    private EditText et_q_name,et_q_faren,et_q_tel,et_q_desc,et_fzr_tel,et_fzr_name,et_fzr_identity;
    /**
     * Starts as an empty list so submit can call size() when no logo was picked; it is replaced by
     * the picker result for request code 101.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /**
     * selectList101 to selectList104 stay null until their slot's picker returns. onClick uses
     * that null to choose between previewing the local compressed file and the server URL held in
     * img.
     */
    private List<LocalMedia> selectList101,selectList102,selectList103,selectList104,selectList105;
    /**
     * Each is set from the first compressed result of request codes 1001 to 1004. submit attaches
     * only the non-null ones, so a slot the user did not re-pick in this session sends no file.
     */
    private File file1,file2,file3,file4;        //上传的营业执照、双证合一和身份证正反面
    private EditText et_content_ms;
    private ImageView id_front_imageview;//身份证正面
    private ImageView id_back_imageview;//身份证反面
    private ImageView license_imageview;//营业执照展示
    private ImageView license_imageview_sc;//双证合一
    private CheckBox checkbox;
    private TextView agreement_textview,privacy_textview;
    private LinearLayout id_front_view,id_back_view,ll_yyzz_and_person,ll_yyzz,ll_qyyyzz,ll_scyyzz,ll_sfzfm,ll_sfz,ll_xy,ll_fzr_card;
    private ImageView iv_qyyyzz,iv_scyyzz,iv_sfzm,iv_sffm;
    private TextView tv_qyyyzz,tv_scyyzz,tv_sfz,tv_sfzfm;
    private RxPermissions rxPermissions;
    /**
     * Server URLs in the fixed order q_zhizhao, q_zhizhao_sc, q_idcard_zm, q_idcard_fm, built in
     * mHandler. onClick reads indexes 0 to 3 for the ll_qyyyzz, ll_scyyzz, ll_sfz and ll_sfzfm
     * previews.
     */
    private List<String> img;
    private RecyclerView recyclerView;
    /**
     * Its list mixes entries from getQ_desc_pic with File objects from request code 102. The
     * footer view with the add button is removed once the list reaches 3 and re-created after a
     * delete.
     */
    private ImageNineAdapter adapter;
    /**
     * Null until the "qiye/info" callback parses a successful result; onClick's tv_statu case
     * checks for null before reading the rejection reason.
     */
    private J_BusinessSettleinBean businessSettleinBean;
    /**
     * Created with the no-argument Handler constructor during activity construction, so it binds
     * to the main looper. That lets the network callback hand the parsed bean over with
     * sendEmptyMessage(0) and have all view updates run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (businessSettleinBean != null) {
                    // Copies the enterprise status into the object returned by
                    // APP.getInstance().getUser_2(), so code reading it elsewhere sees the status
                    // just loaded.
                    APP.getInstance().getUser_2().setIs_qiye(businessSettleinBean.getQ_status());
                    // An empty or null identity number clears the field instead of passing the raw
                    // value to setText.
                    if (TextUtils.isEmpty(businessSettleinBean.getQ_identity_fzr())) {

                        et_fzr_identity.setText("");
                    } else {
                        et_fzr_identity.setText(businessSettleinBean.getQ_identity_fzr());
                    }
                    // The description goes into both et_content_ms and et_q_desc, but submit reads
                    // q_desc only from et_content_ms.
                    et_content_ms.setText(businessSettleinBean.getQ_desc());
                    et_q_name.setText(businessSettleinBean.getQ_name());
                    et_q_faren.setText(businessSettleinBean.getQ_faren());
                    et_q_tel.setText(businessSettleinBean.getQ_tel());
                    et_q_desc.setText(businessSettleinBean.getQ_desc());
                    et_fzr_tel.setText(businessSettleinBean.getQ_tel_fzr());
                    et_fzr_name.setText(businessSettleinBean.getQ_name_fzr());
                    GlideLoadUtils.getInstance().glideLoad(Job_BusinessSettleinActivity.this,businessSettleinBean.getQ_logo(),civ_q_logo,R.mipmap.ic_default);
                    // Rebuilt on each load in the order the onClick preview indexes expect;
                    // changing this order would open the wrong image for a slot.
                    img = new ArrayList<String>();
                    img.add(businessSettleinBean.getQ_zhizhao());
                    img.add(businessSettleinBean.getQ_zhizhao_sc());
                    img.add(businessSettleinBean.getQ_idcard_zm());
                    img.add(businessSettleinBean.getQ_idcard_fm());
                    Glide.with(mContext).load(businessSettleinBean.getQ_zhizhao()).into(license_imageview);
                    Glide.with(mContext).load(businessSettleinBean.getQ_zhizhao_sc()).into(license_imageview_sc);
                    Glide.with(mContext).load(businessSettleinBean.getQ_idcard_zm()).into(id_front_imageview);
                    Glide.with(mContext).load(businessSettleinBean.getQ_idcard_fm()).into(id_back_imageview);

                    // Showing the iv_ and tv_ views marks all four slots as filled. onClick treats
                    // a GONE iv_ view as an empty slot and opens the picker, so from here on a
                    // slot tap opens a preview instead.
                    iv_qyyyzz.setVisibility(View.VISIBLE);
                    iv_scyyzz.setVisibility(View.VISIBLE);
                    iv_sfzm.setVisibility(View.VISIBLE);
                    iv_sffm.setVisibility(View.VISIBLE);
                    tv_qyyyzz.setVisibility(View.VISIBLE);
                    tv_scyyzz.setVisibility(View.VISIBLE);
                    tv_sfz.setVisibility(View.VISIBLE);
                    tv_sfzfm.setVisibility(View.VISIBLE);


                    //企业状态【0待审核，1审核成功，2审核失败】
                    int status = businessSettleinBean.getQ_status();
                    // Status 0 hides the submit button and makes the agreement row INVISIBLE,
                    // which keeps its space. It must set tv_statu to "待审核" before calling
                    // setEnableFalse, because that method and onClick both test this exact text.
                    switch (status) {
                        case 0:
                            bt_commit.setVisibility(View.GONE);
                            ll_xy.setVisibility(View.INVISIBLE);
                            tv_statu.setText("待审核");
                            tv_statu.setTextColor(getResources().getColor(R.color.orange));
                            ll_fzr_card.setVisibility(View.VISIBLE);
                            setEnableFalse();
                            break;
                        // An approved record stays editable: only the pass label appears and the
                        // button is relabelled, so a new submit goes through the same "qiye/save"
                        // path.
                        case 1:
                            tv_pass.setVisibility(View.VISIBLE);
                            bt_commit.setText("修改");
                            break;
                        // A rejected record is shown in red and stays editable. Tapping tv_statu
                        // then shows getQ_status_reason through onClick.
                        case 2:
                            tv_statu.setText("已驳回");
                            tv_statu.setTextColor(getResources().getColor(R.color.red));
                            break;

                        default:
                            break;
                    }
                    // Calls size() on getQ_desc_pic directly, so that list must be non-null here.
                    // Its entries are appended after any items already in the adapter. For
                    // example, 2 server pictures keep the footer, while 3 reach the limit and
                    // remove it.
                    if(businessSettleinBean.getQ_desc_pic().size() != 0){
                        for (int i = 0; i < businessSettleinBean.getQ_desc_pic().size(); i++) {
                            adapter.getList().add(businessSettleinBean.getQ_desc_pic().get(i));
                        }
                        if (adapter.getList().size() >= 3) {
                            adapter.removeFooterView();
                        }
                        // handleMessage already runs on the main thread, so runOnUiThread executes
                        // this refresh immediately rather than queueing it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * The order matters: the layout must be set before initView's findViewById calls, initView
     * must assign recyclerView before initAdapter uses it, and initAdapter must create adapter
     * before initData's result reaches mHandler, which adds to the adapter's list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__business_settlein_new);
        ChenJingET.assistActivity(this);
        rxPermissions = new RxPermissions(this);
        initView();
        initAdapter();
        initData();
    }


    /**
     * Acts only when tv_statu already reads "待审核". It makes seven of the eight text fields
     * unfocusable, leaving et_q_desc as it is; onClick separately blocks every tap except the back
     * view.
     */
    private void setEnableFalse() {
        if(tv_statu.getText().toString().equals("待审核")){
            et_q_name.setFocusable(false);
            et_q_faren.setFocusable(false);
            et_q_tel.setFocusable(false);
            et_fzr_name.setFocusable(false);
            et_fzr_tel.setFocusable(false);
            et_fzr_identity.setFocusable(false);
            et_content_ms.setFocusable(false);
        }

    }

    /**
     * Loads the saved enterprise record. One ApiName "qiye/info" with null parameters is
     * serialized to a JSON list, URL-encoded by RSAUtils.toURLEncoded, then encrypted by RC4Utils
     * and sent as "param" next to the "sign" from ToolUtil.
     */
    private void initData() {
        List<ApiName> mApiList = new ArrayList<>();
        mApiList.add(new ApiName("qiye/info",null));
        String param = JSON.toJSON(mApiList).toString();
        PostRequest<BaseBean> request = OkGo.post("https://api.service.example/Bus/distribute");
        request.params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // requestCode checks the outer BaseBean; getCallBack splits its data into
                        // per-call results, each checked by callBackCode. If several results pass,
                        // each overwrites businessSettleinBean and posts another message 0.
                        if (requestCode(body)) {
                            List<CallBackBean> callBacks = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBacks) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    businessSettleinBean = JSON.parseObject(resultBean.getData(), J_BusinessSettleinBean.class);
                                    mHandler.sendEmptyMessage(0);
                                }
                            }
                        }
                    }

                    // On a failed request, the form stays empty, businessSettleinBean stays null,
                    // and only an error toast and a log entry are produced.
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });

    }

    /**
     * Binds every view and registers this activity as the click listener. The two phone fields get
     * InputMethodUtils.listenerNum as their key listener, and et_fzr_name gets
     * InputMethodUtils.inChineseputFilter as its only input filter.
     */
    private void initView() {
        tv_content_num = (TextView) findViewById(R.id.tv_content_num1);
        et_content_ms = (EditText) findViewById(R.id.et_content_ms);
        ll_xy = (LinearLayout) findViewById(R.id.ll_xy);
        ll_fzr_card = (LinearLayout) findViewById(R.id.ll_fzr_card);
        agreement_textview = (TextView) findViewById(R.id.agreement_textview);
        privacy_textview = (TextView) findViewById(R.id.privacy_textview);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        id_front_imageview = (ImageView) findViewById(R.id.id_front_imageview);
        id_back_imageview = (ImageView) findViewById(R.id.id_back_imageview);
        license_imageview = (ImageView) findViewById(R.id.license_imageview);
        license_imageview_sc = (ImageView) findViewById(R.id.license_imageview_sc);
        id_front_view = (LinearLayout) findViewById(R.id.id_front_view);
        id_front_view.setOnClickListener(this);
        id_back_view = (LinearLayout) findViewById(R.id.id_back_view);
        id_back_view.setOnClickListener(this);
        ll_yyzz = (LinearLayout) findViewById(R.id.ll_yyzz);
        ll_yyzz.setOnClickListener(this);
        ll_yyzz_and_person = (LinearLayout) findViewById(R.id.ll_yyzz_and_person);
        ll_yyzz_and_person.setOnClickListener(this);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        civ_q_logo = (CircleImageView) findViewById(R.id.civ_q_logo);
        civ_q_logo.setOnClickListener(this);
        Rl_head = (RelativeLayout) findViewById(R.id.Rl_head);
        Rl_head.setOnClickListener(this);
        tv_statu = (TextView) findViewById(R.id.tv_statu);
        // Made clickable so that, for a rejected record, tapping the status shows the rejection
        // reason.
        tv_statu.setOnClickListener(this);
        tv_pass= (TextView) findViewById(R.id.tv_pass);
        et_q_name = (EditText) findViewById(R.id.et_q_name);
        et_q_faren = (EditText) findViewById(R.id.et_q_faren);
        et_q_tel = (EditText) findViewById(R.id.et_q_tel);
        et_q_tel.setKeyListener(InputMethodUtils.listenerNum);
        et_q_desc = (EditText) findViewById(R.id.et_q_desc);
        et_fzr_identity = (EditText) findViewById(R.id.et_fzr_identity);
        et_fzr_tel = (EditText) findViewById(R.id.et_fzr_tel);
        et_fzr_tel.setKeyListener(InputMethodUtils.listenerNum);
        et_fzr_name = (EditText) findViewById(R.id.et_fzr_name);
        et_fzr_name.setFilters(new InputFilter[]{InputMethodUtils.inChineseputFilter});
        bt_commit = (Button) findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);

        ll_qyyyzz = (LinearLayout) findViewById(R.id.ll_qyyyzz);
        ll_qyyyzz.setOnClickListener(this);
        ll_scyyzz = (LinearLayout) findViewById(R.id.ll_scyyzz);
        ll_scyyzz.setOnClickListener(this);
        ll_sfz = (LinearLayout) findViewById(R.id.ll_sfz);
        ll_sfz.setOnClickListener(this);
        ll_sfzfm = (LinearLayout) findViewById(R.id.ll_sfzfm);
        ll_sfzfm.setOnClickListener(this);

        iv_qyyyzz = (ImageView) findViewById(R.id.iv_qyyyzz);
        iv_scyyzz = (ImageView) findViewById(R.id.iv_scyyzz);
        iv_sfzm = (ImageView) findViewById(R.id.iv_sfzm);
        iv_sffm = (ImageView) findViewById(R.id.iv_sffm);
        tv_qyyyzz = (TextView) findViewById(R.id.tv_qyyyzz);
        tv_qyyyzz.setOnClickListener(this);
        tv_scyyzz = (TextView) findViewById(R.id.tv_scyyzz);
        tv_scyyzz.setOnClickListener(this);
        tv_sfz = (TextView) findViewById(R.id.tv_sfz);
        tv_sfz.setOnClickListener(this);
        tv_sfzfm = (TextView) findViewById(R.id.tv_sfzfm);
        tv_sfzfm.setOnClickListener(this);

        agreement_textview.setOnClickListener(this);
        privacy_textview.setOnClickListener(this);



        // Only afterTextChanged does work: it rewrites the counter as length plus "/200" and
        // toasts on every change while the length is 200 or more. For example, 150 characters show
        // "150/200", and typing the 200th character shows "200/200" plus the toast.
        et_content_ms.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                if (s.length() >= 200) {
                    ToastUtil.show(Job_BusinessSettleinActivity.this,"最多输入200字");
                }
                tv_content_num.setText(inputStr.length() + "/200");
            }
        });
    }

    /**
     * Sets up the description-picture grid with 3 columns. Nested scrolling is turned off so the
     * grid scrolls with the surrounding page. Photo taps open the browser at the tapped position,
     * and deletes remove the item and restore the add footer if it had been removed.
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
            public void onClick(View view, int position) {
                adapter.getList().remove(position);
                // The footer is null only after removeFooterView ran at 3 items. For example,
                // deleting one of 3 leaves 2 and re-creates the footer so more pictures can be
                // added.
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
        // Installs the footer once at start so an empty grid still shows the add button.
        setFooterView(recyclerView);
    }

    /**
     * Inflates a new footer each call and hands it to the adapter. Its add button first asks for
     * the camera permission through RxPermissions, then opens the picker for only the remaining
     * room: with 1 picture already present, showAlbum receives maxNum 2 and request code 102.
     */
    private void setFooterView(RecyclerView recyclerView) {
        View footerView = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_add = footerView.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean)throws Exception {
                                if (aBoolean) {
                                    // 权限被授予，执行相关操作
                                    if (adapter.getList().size() >= 3) {
                                        ToastUtil.showToast("最多选择3张图片");
                                    } else {
                                        showAlbum(3 - adapter.getList().size(),102);
                                    }
                                } else {
                                    // 权限被拒绝
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        adapter.setmFooterView(footerView);
    }

    /**
     * Opens the PictureSelector gallery in multiple-selection mode with a minimum of 1.
     * compress(true) makes the picker fill getCompressPath, which every onActivityResult branch
     * reads. The chosen items come back to onActivityResult under the given requestCode; the
     * single-image slots pass maxNum 1.
     */
    private void showAlbum(int maxNum,int requestCode) {
        PictureSelector.create(Job_BusinessSettleinActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(requestCode);
    }
    /**
     * Passes the grid list to ImageBrowseActivity as a JSON string together with the start
     * position, because the list mixes File objects and server entries in one extra.
     */
    @Override
    public void startImageBrowse(List<Object> list, int position) {
        Intent intent = new Intent(Job_BusinessSettleinActivity.this, ImageBrowseActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("list", JSON.toJSONString(list));
        startActivity(intent);
        overridePendingTransition(R.anim.browser_enter_anim, 0);
    }

    /**
     * Ignores any result other than RESULT_OK, so a cancelled picker changes nothing. Code 101 is
     * the logo, 1001 to 1004 are the four document slots, and 102 appends to the description grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // The empty list is replaced at once by the picker result; submit later reads
                    // the logo from selectList1.get(0).
                    selectList1 = new ArrayList<>();
                    // 图片、视频、音频选择结果回调
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    Glide.with(this).load(new File(selectList1.get(0).getCompressPath())).into(civ_q_logo);
                    break;
                case 1001:
                    selectList101 = new ArrayList<>();
                    // 图片、视频、音频选择结果回调
                    selectList101 = PictureSelector.obtainMultipleResult(data);
                    // Reads the first result without checking its size, relying on minSelectNum(1)
                    // in showAlbum. The visibility changes below then switch the slot's taps from
                    // picking to previewing.
                    file1 = new File(selectList101.get(0).getCompressPath());
                    iv_qyyyzz.setVisibility(View.VISIBLE);
                    tv_qyyyzz.setVisibility(View.VISIBLE);
                    if (selectList101.size() > 0) {
                        Glide.with(mContext).load(selectList101.get(0).getCompressPath()).into(license_imageview);
                    }
                    break;
                case 1002:
                    selectList102 = new ArrayList<>();
                    // 图片、视频、音频选择结果回调
                    selectList102 = PictureSelector.obtainMultipleResult(data);
                    file2 = new File(selectList102.get(0).getCompressPath());
                    iv_scyyzz.setVisibility(View.VISIBLE);
                    tv_scyyzz.setVisibility(View.VISIBLE);
                    if (selectList102.size() > 0) {
                        Glide.with(mContext).load(selectList102.get(0).getCompressPath()).into(license_imageview_sc);
                    }
                    break;
                case 1003:
                    selectList103 = new ArrayList<>();
                    // 图片、视频、音频选择结果回调
                    selectList103 = PictureSelector.obtainMultipleResult(data);
                    file3 = new File(selectList103.get(0).getCompressPath());
                    iv_sfzm.setVisibility(View.VISIBLE);
                    tv_sfz.setVisibility(View.VISIBLE);
                    if (selectList103.size() > 0) {
                        Glide.with(mContext).load(selectList103.get(0).getCompressPath()).into(id_front_imageview);
                    }
                    break;
                case 1004:
                    selectList104 = new ArrayList<>();
                    // 图片、视频、音频选择结果回调
                    selectList104 = PictureSelector.obtainMultipleResult(data);
                    file4 = new File(selectList104.get(0).getCompressPath());

                    iv_sffm.setVisibility(View.VISIBLE);
                    tv_sfzfm.setVisibility(View.VISIBLE);
                    if (selectList104.size() > 0) {
                        Glide.with(mContext).load(selectList104.get(0).getCompressPath()).into(id_back_imageview);
                    }
                    break;
                // Appends each compressed pick to the grid as a File. The footer is removed once
                // the total reaches 3; for example, 1 existing picture plus 2 picked makes 3,
                // which removes it.
                case 102:
                    List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < obtainMultipleResult.size(); i++) {
                        adapter.getList().add(new File(obtainMultipleResult.get(i).getCompressPath()));
                    }
                    if (adapter.getList().size() >= 3) {
                        adapter.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;

                default:
                    break;
            }

        }

    }


    /**
     * Compares the status text exactly. While it reads "待审核", every view except rl_finish only
     * shows a toast, so no picker or submit can start.
     */
    @Override
    public void onClick(View v) {
        if(tv_statu.getText().toString().equals("待审核")){
            if (v.getId() == R.id.rl_finish) {
                finish();
            }else{
                ToastUtil.showToast("待审中不可编辑");
            }
        }else{
            switch (v.getId()) {
                case R.id.ll_qyyyzz:
                    // A GONE iv_qyyyzz means no image yet, so the picker opens. Otherwise the
                    // preview prefers this session's local pick, since selectList101 is non-null
                    // only after one, and falls back to the server URL at img index 0.
                    if (iv_qyyyzz.getVisibility() == View.GONE) {
                        showAlbum(1,1001);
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
                // The tv_ views always reopen the picker, so they are the way to replace an image
                // already in a slot.
                case R.id.tv_qyyyzz:
                    showAlbum(1,1001);
                    break;
                case R.id.ll_scyyzz:
                    if (iv_scyyzz.getVisibility() == View.GONE) {
                        showAlbum(1,1002);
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
                case R.id.tv_scyyzz:
                    showAlbum(1,1002);
                    break;
                case R.id.ll_sfz:
                    if (iv_sfzm.getVisibility() == View.GONE) {
                        showAlbum(1,1003);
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
                case R.id.tv_sfz:
                    showAlbum(1,1003);
                    break;
                case R.id.ll_sfzfm:
                    if (iv_sffm.getVisibility() == View.GONE) {
                        showAlbum(1,1004);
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
                case R.id.tv_sfzfm:
                    showAlbum(1,1004);
                    break;
                // These four views use the same request codes as the slot rows above, so either
                // view writes into the same file1 to file4 field and preview.
                case R.id.id_front_view:
                    showAlbum(1,1003);
                    break;
                case R.id.id_back_view:
                    showAlbum(1,1004);
                    break;
                case R.id.ll_yyzz:
                    showAlbum(1,1001);
                    break;
                case R.id.ll_yyzz_and_person:
                    showAlbum(1,1002);
                    break;
                case R.id.rl_finish:
                    finish();
                    break;
                case R.id.agreement_textview:
                    AppUtils.GTJumpService(this);
                    break;
                case R.id.privacy_textview:
                    AppUtils.GTJumpPrivacyRule(this);
                    break;
                // Both the head row and the logo image pick a single logo under request code 101.
                case R.id.Rl_head:
                case R.id.civ_q_logo:
                    showAlbum(1,101);
                    break;
                case R.id.tv_statu:


                    // Only a rejected record (status 2) shows a reason; other statuses ignore the
                    // tap.
                    if(businessSettleinBean != null && businessSettleinBean.getQ_status() == 2){
                        ToastUtil.show(Job_BusinessSettleinActivity.this,businessSettleinBean.getQ_status_reason());
                    }



                    break;
                case R.id.bt_commit:
                    // Submission requires the agreement checkbox; otherwise only the toast is
                    // shown.
                    if(checkbox.isChecked()){
                        submit();
                    }else{
                        ToastUtil.showToast("请同意《工团用户服务协议》！");
                    }        break;
            }
        }
    }

    /**
     * 获取图片
     */
    private void getPicture(int type, int num, int requestCode) {
        // Requests the camera and write-storage permissions together and opens the gallery only if
        // both are granted. The selection mode, maximum count and request code come from the
        // arguments, and the picker also sets a 3:2 aspect ratio.
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            PictureSelector.create(Job_BusinessSettleinActivity.this)
                                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(num)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(type)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .previewImage(true)
                                    .isCamera(true)
                                    .isZoomAnim(true)
                                    .enableCrop(false)
                                    .compress(true)
                                    .withAspectRatio(3, 2)
                                    .previewEggs(true)
                                    .forResult(requestCode);
                        } else {
                            // 权限被拒绝
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }


                    }
                });

    }
    /**
     * 提交
     */
    private void submit() {
        // Validates in a fixed order: name, legal representative name and its RegularUtils.isChz
        // check, both phone numbers, responsible person's name and ID, then the description. The
        // first failure toasts, focuses its field where it can, and returns, so only one message
        // shows at a time.
        if (TextUtils.isEmpty(et_q_name.getText().toString().trim())) {
            ToastUtil.showToast("请填写企业名称");
            et_q_name.requestFocus();
            return;
        } else if (TextUtils.isEmpty(et_q_faren.getText().toString().trim())) {
            ToastUtil.showToast("请填写法人姓名");
            et_q_faren.requestFocus();
            return;
        } else if (!RegularUtils.isChz(et_q_faren.getText().toString().trim())) {
            ToastUtil.showToast("法人姓名请填写汉字");
            et_q_faren.requestFocus();
            return;
        } else if (!RegularUtils.isMobileAndTelNum(et_q_tel.getText().toString().trim())) {
            ToastUtil.showToast("填写的法人电话格式有误");
            et_q_tel.requestFocus();
            return;
        } else if (TextUtils.isEmpty(et_fzr_name.getText().toString().trim())) {
            ToastUtil.showToast("请填写负责人姓名");
            et_fzr_name.requestFocus();
            return;
        } else if (!RegularUtils.isMobileAndTelNum(et_fzr_tel.getText().toString().trim())) {
            ToastUtil.showToast("填写的负责人电话格式有误");
            et_fzr_tel.requestFocus();
            return;
        } else if (TextUtils.isEmpty(et_fzr_identity.getText().toString().trim())) {
            ToastUtil.showToast("请填写负责人身份证");
            et_fzr_identity.requestFocus();
            return;
        } else if (TextUtils.isEmpty(et_content_ms.getText().toString().trim())) {
            ToastUtil.showToast("请填写企业介绍");
            et_content_ms.setFocusable(true);
            return;
        } else {
            // The ID number's format is checked only after every earlier check passes. If
            // IDCardValidate throws ParseException, the trace is printed and submission carries
            // on.
            try {
                if (!StringUtils.IDCardValidate(et_fzr_identity.getText().toString().trim())) {
                    ToastUtil.showToast("负责人身份证格式有误");
                    et_fzr_identity.requestFocus();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The logo check runs only when a logo was picked; with no pick it passes and no q_logo
        // part is sent.
        if (selectList1.size() > 0) {
            if (TextUtils.isEmpty(selectList1.get(0).getCompressPath())) {
                ToastUtil.showToast("请添加企业logo");
                return;
            }
        }

        // The request is created before the checks below so files can be attached to it directly.
        // The text fields travel inside the encrypted "param" JSON, while each image goes as its
        // own OkGo file parameter.
        PostRequest<BaseBean> request = OkGo.post("https://api.service.example/Bus/distribute");
        List<ApiName> mApiList = new ArrayList<>();
        Map<String, String> mParams = new HashMap<>();
        mParams.put("q_name", et_q_name.getText().toString().trim());
        mParams.put("q_faren", et_q_faren.getText().toString().trim());
        mParams.put("q_tel", et_q_tel.getText().toString().trim());
        // The description is taken from et_content_ms, not from et_q_desc.
        mParams.put("q_desc", et_content_ms.getText().toString().trim());


        mParams.put("q_tel_fzr", et_fzr_tel.getText().toString().trim());
        mParams.put("q_name_fzr", et_fzr_name.getText().toString().trim());
        mParams.put("q_identity_fzr", et_fzr_identity.getText().toString().trim());
        if (selectList1.size() != 0) {
            request.params("q_logo",  new File(selectList1.get(0).getCompressPath()));
        }
        // Only slots picked in this session have a non-null file, so unchanged documents are not
        // sent again.
        if (file1 != null) {
            request.params("q_zhizhao", file1);
        }
        if (file2 != null) {
            request.params("q_zhizhao_sc", file2);
        }
        if (file3 != null) {
            request.params("q_idcard_zm", file3);
        }
        if (file4 != null) {
            request.params("q_idcard_fm", file4);
        }



        // Wraps the form map in a single "qiye/save" call and encodes it the same way as initData:
        // JSON list, then URL-encoding, then RC4 encryption.
        mApiList.add(new ApiName("qiye/save", mParams));
        String param = JSON.toJSON(mApiList).toString();
        // Logs the JSON before encryption, so the log shows every submitted form value in readable
        // form.
        LogUtils.e(param);
        request.params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBacks = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBacks) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                // Each passing result shows the server's message and closes the
                                // activity; after a failure the form stays open with its input
                                // intact.
                                if (callBackCode(resultBean)) {
                                    ToastUtil.show(Job_BusinessSettleinActivity.this,resultBean.getMsg());
                                    finish();
                                }
                            }
                        }
                    }

                    // On a network or server error, the activity shows the generic error toast and
                    // logs the message, and the user can retry submit.
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });


    }




}
