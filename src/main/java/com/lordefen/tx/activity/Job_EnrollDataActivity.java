/*
 * Shows a job enrollment form, pre-fills it from the user's stored profile, and submits it with an
 * optional head photo. onCreate binds views and listeners in initView, then initData posts a
 * request whose parsed response is stored in jsonObject and handed to mHandler, which writes it
 * into the fields. Radio-group listeners keep bm_sex, bm_hunpei and bm_xueli in step with the
 * checked buttons, and onActivityResult keeps the picked head image in headFile. Submission runs
 * from onClick, which requires the agreement checkbox, into subData, which gathers the fields,
 * those three strings, headFile and two intent extras.
 */
package com.lordefen.tx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.custom.EmptyUtils;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.GlideLoadUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名资料填写页
 */
public class Job_EnrollDataActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_finish;
    private TextView agreement_textview;//工团用户协议
    private TextView privacy_textview;//进入隐私规则界面
    private CheckBox checkbox;//同意复选框
    private LinearLayout ll_sfz;//身份证正面 布局

    private LinearLayout ll_photos;//头像框
    /**
     * Filled by onActivityResult from the picker result: iv_sfzm for request code 1003, iv_sffm
     * for 1004, iv_head otherwise; iv_head is also loaded from the profile picture URL.
     */
    private ImageView iv_head, iv_sfzm, iv_sffm;//头像  身份证正面  身份证反面
    private LinearLayout ll_sfzfm;//身份证反面 布局
    private TextView tvNum;//最大字数
    /**
     * Shows the raw sexs text from the profile; the sex actually submitted is bm_sex, not this
     * field's text.
     */
    private EditText tv_sex;//性别
    private EditText et_enroll_name;//报名姓名
    private EditText et_enroll_age;//年龄
    private RadioGroup rg_enroll_sex;//性别选中
    private RadioButton rb_nan;//男性
    private RadioButton rb_nv;//女性
    private RadioGroup rg_enroll_marital;//婚姻 是否已婚单选
    private RadioButton rb_yh;//已婚
    private RadioButton rb_wh;//未婚
    private RadioButton rb_secrite;//保密
    private RadioGroup rg_enroll_education;//学历  （单选实现）
    private RadioButton rb_cz;//初中
    private RadioButton rb_gz;//高中
    private RadioButton rb_dz;//大专
    private RadioButton rb_bk;//本科
    private RadioButton rb_qt;//其他
    private EditText et_enroll_idcard;//身份证
    private EditText et_enroll_profile;//个人简介（200字）
    private EditText et_enroll_phonenum;//个人电话
    private EditText et_enroll_address;//住址
    private Button bt_commit;//提交
    /**
     * Stays null until a head photo is picked under PictureConfig.CHOOSE_REQUEST; subData attaches
     * it only when non-null.
     */
    private File headFile;//上传头像的文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__enroll_data);
        // initView must run first so every view field is bound before the profile response reaches
        // mHandler, which writes into those views.
        initView();
        initData();
    }

    /**
     * 填充信息数据
     */
    private JSONObject jsonObject;//个人信息 首次请求获取到的数据
    /**
     * Built in a field initializer, so it is tied to the looper of the thread that constructs the
     * activity, the main thread, and the form is written there; only message 0 is handled, and
     * jsonObject must be set before it is sent, as initData does.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Age and other fields come straight from the profile keys; missing string keys
                // give null text.
                tv_sex.setText(jsonObject.getString("sexs"));
                et_enroll_name.setText(jsonObject.getString("names"));
                // Appending "" makes this a String; passing the bare int to setText would be taken
                // as a string resource id. fastjson's getIntValue gives 0 for a missing key, so
                // the field would show "0".
                et_enroll_age.setText(jsonObject.getIntValue("ages") + "");
                // Checking a button fires rg_enroll_sex's listener, so this also updates bm_sex;
                // any value other than 男, including an empty one, selects 女.
                if (EmptyUtils.strEmpty(jsonObject.getString("sexs")).equals("男")) {
                    rb_nan.setChecked(true);
                    rb_nv.setChecked(false);
                } else {
                    rb_nan.setChecked(false);
                    rb_nv.setChecked(true);
                }
                // Same pattern: 已婚 and 未婚 select their buttons, anything else selects 保密, and the
                // group listener sets bm_hunpei to match.
                if (EmptyUtils.strEmpty(jsonObject.getString("bm_hunpei")).equals("已婚")) {
                    rb_yh.setChecked(true);
                    rb_wh.setChecked(false);
                    rb_secrite.setChecked(false);
                } else if (EmptyUtils.strEmpty(jsonObject.getString("bm_hunpei")).equals("未婚")) {
                    rb_yh.setChecked(false);
                    rb_wh.setChecked(true);
                    rb_secrite.setChecked(false);
                } else {
                    rb_yh.setChecked(false);
                    rb_wh.setChecked(false);
                    rb_secrite.setChecked(true);
                }
                // There is no default branch, so an unlisted education value leaves the group
                // unchanged and bm_xueli keeps its current value, initially 其他.
                switch (EmptyUtils.strEmpty(jsonObject.getString("bm_xueli"))) {
                    case "初中":
                        rb_cz.setChecked(true);
                        break;
                    case "高中":
                        rb_gz.setChecked(true);
                        break;
                    case "大专":
                        rb_dz.setChecked(true);
                        break;
                    case "本科":
                        rb_bk.setChecked(true);
                        break;
                    case "其他":
                        rb_qt.setChecked(true);
                        break;
                }
                et_enroll_idcard.setText(jsonObject.getString("card"));
                // An empty or missing profile text clears the field instead of setting null text.
                if (TextUtils.isEmpty(jsonObject.getString("bm_jianjie"))) {//个人简介
                    et_enroll_profile.setText("");
                } else {
                    et_enroll_profile.setText(jsonObject.getString("bm_jianjie"));
                }
                et_enroll_phonenum.setText(jsonObject.getString("mobiles"));
                et_enroll_address.setText(jsonObject.getString("bm_address"));
                // Shows the stored picture with R.mipmap.ic_default passed as the default image;
                // this only displays it, and subData uploads a picture only when a new one was
                // picked into headFile.
                GlideLoadUtils.getInstance().glideLoad(Job_EnrollDataActivity.this, jsonObject.getString("bm_head_pic"), iv_head, R.mipmap.ic_default);
            }
        }

        ;
    };

    /**
     * Fetches the user's profile by requesting a single API, job/bmpeopleinfo, with no parameters.
     */
    private void initData() {
        //获取用户信息接口
        List<ApiName> apiLists = new ArrayList<>();
        apiLists.add(new ApiName("job/bmpeopleinfo", null));
        // The API list is serialized to JSON, URL-encoded, then RC4-encrypted into the param field
        // beside a sign; subData builds its request with the same chain, so the two must change
        // together.
        String apiListJson = JSON.toJSON(apiLists).toString();
        PostRequest request = OkGo.post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apiListJson)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // requestCode checks the response envelope, getCallBack splits its data into
                // per-API entries, and callBackCode checks each entry before its data is used.
                if (requestCode(baseBean)) {
                    List<CallBackBean> list = getCallBack(baseBean.getData());
                    for (CallBackBean callBack : list) {
                        CallBackBean.ResultBean resultBeans = callBack.getResult();
                        if (callBackCode(resultBeans)) {
                            jsonObject = JSON.parseObject(resultBeans.getData());
                            LogUtils.e(resultBeans.getData());
                            // Only a non-null parsed object is passed on; otherwise the form keeps
                            // its blank state and the bm_ defaults.
                            if (jsonObject != null) {
                                // Posting message 0 defers the view updates to the handler's
                                // looper instead of writing them inside the callback.
                                mHandler.sendEmptyMessage(0);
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
     * Binds every view, installs input restrictions on the text fields and attaches the listeners
     * that keep counts and selected values up to date.
     */
    private void initView() {
        agreement_textview = (TextView) findViewById(R.id.agreement_textview);
        agreement_textview.setOnClickListener(this);
        privacy_textview = (TextView) findViewById(R.id.privacy_textview);
        privacy_textview.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tv_sex = (EditText) findViewById(R.id.tv_sex);//性别
        ll_sfz = (LinearLayout) findViewById(R.id.ll_sfz);//身份证 正面
        ll_sfz.setOnClickListener(this);
        ll_sfzfm = (LinearLayout) findViewById(R.id.ll_sfzfm);//身份证 反面
        ll_sfzfm.setOnClickListener(this);
        iv_sfzm = (ImageView) findViewById(R.id.iv_sfzm);
        iv_sffm = (ImageView) findViewById(R.id.iv_sffm);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
        ll_photos.setOnClickListener(this);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        et_enroll_name = (EditText) findViewById(R.id.et_enroll_name);//姓名 中文
        // Name input passes through inChineseputFilter; age and phone both use listenerNum, and
        // the ID number uses listenerID.
        et_enroll_name.setFilters(new InputFilter[]{InputMethodUtils.inChineseputFilter});
        et_enroll_age = (EditText) findViewById(R.id.et_enroll_age);//年龄
        et_enroll_age.setKeyListener(InputMethodUtils.listenerNum);
        et_enroll_idcard = (EditText) findViewById(R.id.et_enroll_idcard);//身份证号
        et_enroll_idcard.setKeyListener(InputMethodUtils.listenerID);
        et_enroll_profile = (EditText) findViewById(R.id.et_enroll_profile);//个人简介
        tvNum = (TextView) findViewById(R.id.tv_num);
        et_enroll_profile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Both branches trim; the only difference is that at 200 or more raw characters a
                // toast is shown again on every further edit.
                if (s.length() < 200) {
                    editable = s.toString().trim();
                } else if (s.length() >= 200) {
                    editable = s.toString().trim();
                    ToastUtil.show(Job_EnrollDataActivity.this, "最多输入200字");
                }
                tvNum.setText(editable.length() + "/200");
            }
        });
        et_enroll_phonenum = (EditText) findViewById(R.id.et_enroll_phonenum);//电话号码
        et_enroll_phonenum.setKeyListener(InputMethodUtils.listenerNum);
        et_enroll_address = (EditText) findViewById(R.id.et_enroll_address);//住址

        //已婚单选
        rg_enroll_marital = (RadioGroup) findViewById(R.id.rg_enroll_marital);
        // Maps the checked button id to the marital string sent by subData; it also fires when
        // mHandler checks a button, and unknown ids leave bm_hunpei unchanged.
        rg_enroll_marital.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.e(checkedId);
                switch (checkedId) {
                    case R.id.rb_yh:
                        bm_hunpei = "已婚";
                        break;
                    case R.id.rb_wh:
                        bm_hunpei = "未婚";
                        break;
                    case R.id.rb_secrite:
                        bm_hunpei = "保密";
                        break;
                }
            }
        });
        //学历单选  (监听)
        rg_enroll_education = (RadioGroup) findViewById(R.id.rg_enroll_education);
        rg_enroll_education.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked education button to bm_xueli; ids outside these five are
                // ignored.
                switch (checkedId) {
                    case R.id.rb_cz:
                        bm_xueli = "初中";
                        break;
                    case R.id.rb_gz:
                        bm_xueli = "高中";
                        break;
                    case R.id.rb_dz:
                        bm_xueli = "大专";
                        break;
                    case R.id.rb_bk:
                        bm_xueli = "本科";
                        break;
                    case R.id.rb_qt:
                        bm_xueli = "其他";
                        break;
                }
            }
        });
        //性别单选
        rg_enroll_sex = (RadioGroup) findViewById(R.id.rg_enroll_sex);
        // Sets bm_sex from the checked sex button, including checks made by mHandler.
        rg_enroll_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.e(checkedId);
                switch (checkedId) {
                    case R.id.rb_nan:
                        bm_sex = "男";
                        break;
                    case R.id.rb_nv:
                        bm_sex = "女";
                        break;
                }
            }
        });
        //提交按钮
        bt_commit = (Button) findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);

        // These buttons are bound after the listeners, which is fine because the listeners compare
        // ids only; mHandler is what needs these fields.
        rb_nan = (RadioButton) findViewById(R.id.rb_nan);//男性
        rb_nv = (RadioButton) findViewById(R.id.rb_nv);//女性
        rb_yh = (RadioButton) findViewById(R.id.rb_yh);//已婚
        rb_wh = (RadioButton) findViewById(R.id.rb_wh);//未婚
        rb_cz = (RadioButton) findViewById(R.id.rb_cz);//初中
        rb_gz = (RadioButton) findViewById(R.id.rb_gz);//高中
        rb_dz = (RadioButton) findViewById(R.id.rb_dz);//大专
        rb_bk = (RadioButton) findViewById(R.id.rb_bk);//本科
        rb_qt = (RadioButton) findViewById(R.id.rb_qt);//其他
        rb_secrite = (RadioButton) findViewById(R.id.rb_secrite);//保密

    }

    /**
     * Defaults sent by subData when neither the user nor the profile fill changed the selection;
     * as field initializers they are set at construction, before onCreate, despite their position.
     */
    private String bm_sex = "男";//性别
    private String bm_xueli = "其他";//学历
    private String bm_hunpei = "已婚";//婚配

    @Override
    public void onClick(View v) {
        // Dispatches all clicks registered in initView by view id.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.agreement_textview:
                //工团用户协议
                AppUtils.GTJumpService(this);
                break;
            case R.id.privacy_textview:
                //工团隐私规则
                AppUtils.GTJumpPrivacyRule(this);
                break;
            case R.id.ll_sfz://身份证正面
                // The request codes 1003 and 1004 are what onActivityResult uses to pick the image
                // view for the front and back ID photos.
                showAlbum(1, 1003);
                break;
            case R.id.ll_sfzfm://身份证反面
                showAlbum(1, 1004);
                break;
            case R.id.bt_commit://提交
                // Submission happens only with the agreement box checked; otherwise a toast asks
                // the user to agree.
                if (checkbox.isChecked())
                    subData();
                else
                    ToastUtil.showToast("请同意《工团用户服务协议》！");
                break;
            case R.id.ll_photos://头像
                // Head photo: single image, cropped at 1:2, compressed, returned under
                // PictureConfig.CHOOSE_REQUEST, the only request code onActivityResult turns into
                // headFile.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .withAspectRatio(1, 2)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .rotateEnabled(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    /**
     * 进入图册选择照片
     *
     * @param maxSelectNum 最大选择张数
     * @param type         传递标记
     */
    private void showAlbum(int maxSelectNum, int type) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪   裁剪后只去到一张图
                .compress(true)// 是否压缩
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .rotateEnabled(true)// 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(type);
    }

    //选图返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave the current images and headFile as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Uses the compressed path, which both pickers produce because each sets
                // compress(true).
                headFile = new File(selectList.get(0).getCompressPath());
            }
            // Shows the first picked image: code 1003 goes to iv_sfzm, 1004 to iv_sffm, and any
            // other code, the head request here, to iv_head; only the head result is also kept as
            // a file.
            Glide.with(this)
                    .load(selectList.get(0).getCompressPath())//图片地址
                    .into(requestCode == 1003 ? iv_sfzm : requestCode == 1004 ? iv_sffm : iv_head);//在这里显示
        }
    }

    //提交数据
    private void subData() {
        // Builds the enrollment request from the current form state and sends it as the
        // job/qiyejobsave API.
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("bm_name", et_enroll_name.getText().toString().trim());//姓名
        params.put("bm_sex", bm_sex);//性别
        params.put("bm_hunpei", bm_hunpei);//是否已婚
        params.put("bm_age", et_enroll_age.getText().toString().trim());//年龄
        params.put("bm_xueli", bm_xueli);//学历
        params.put("bm_sfz_num", et_enroll_idcard.getText().toString().trim());//身份证号
        params.put("bm_jianjie", et_enroll_profile.getText().toString().trim());//个人简介

        params.put("bm_tel", et_enroll_phonenum.getText().toString().trim());//电话号码
        params.put("bm_address", et_enroll_address.getText().toString().trim());//住址
        // Both ids come from String extras set by the launching screen; an absent extra puts null
        // into the map.
        params.put("qiye_id", getIntent().getStringExtra("qiye_id"));//企业id
        params.put("qiye_job_id", getIntent().getStringExtra("qiye_job_id"));//岗位id
        PostRequest request = OkGo.post("https://api.example/Bus/distribute");
        //头像
        if (headFile != null) {
            // The head image is added as a file parameter only when one was picked in this
            // session.
            request.params("bm_head_pic", headFile);
        }
        // The whole map becomes the parameters of one ApiName, then goes through the same JSON,
        // URL-encode and RC4 chain as initData.
        apiNames.add(new ApiName("job/qiyejobsave", params));
        String apiListJson = JSON.toJSON(apiNames).toString();
        LogUtils.e(apiListJson);
        request.params("sign", ToolUtil.getSign(this))//
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apiListJson)))//
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> list = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : list) {
                                CallBackBean.ResultBean resultBeans = callBack.getResult();
                                // Each entry that passes callBackCode closes the screen and shows
                                // a success toast with the activity as context.
                                if (callBackCode(resultBeans)) {
                                    //报名成功
                                    finish();
                                    ToastUtil.show(Job_EnrollDataActivity.this, "报名成功！");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // On failure the screen stays open with its input intact, so the user can
                        // submit again.
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }
}
