/*
 * Runs the screen for composing and submitting a job-recruitment post, and can also prefill it
 * from an existing job when a "qiye_job_id" extra is passed. onCreate binds the views, sets up a
 * five-image grid, starts a one-shot location fix and, if there is an id, fetches the job so that
 * mHandler can fill the fields on the main thread. The location callback and the address-search
 * result both write the shared latitude, longitude and address text. submit checks the inputs in a
 * fixed order, builds a parameter map, wraps it in an ApiName list and serialises it to JSON. It
 * then URL-encodes and RC4-encrypts that JSON and posts it with a signature, the optional head
 * image and the grid's files.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.ChenJingET;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.RegularUtils;
import com.lordefen.tx.utils.SPUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布招工
 */
public class Job_RecruitReleaseActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    private RelativeLayout rl_finish;
    private CircleImageView civ_business_head;
    private EditText et_job_ms, et_enterprise_name, et_job_station;
    private TextView tv_address;
    private LinearLayout ll_address;
    private EditText et_welfare, et_phone, et_liaison;
    private RadioGroup rg_sex;
    private RecyclerView recyclerView;
    private TextView tv_rule;
    private CheckBox cb_discuss, cb_rule;
    private Button bt_commit;
    private LinearLayout ll_age_min, ll_age_max, ll_salary_min, ll_salary_max, ll_zgjl;
    /**
     * Option arrays loaded from resources in initView and handed to popuWindow, which shows them
     * as choices for the age and salary text views.
     */
    private String[] age_group_min, age_group_max, salary;
    private TextView tv_age_min, tv_age_max, tv_salary_min, tv_salary_max;
    private List<String> listlabels = new ArrayList<>();
    private LabelsView labels;
    private RxPermissions rxPermissions;
    private ImageNineAdapter adapter;
    /**
     * Coordinates sent as j_lat and j_lng; they stay 0.0 until a location fix or an address pick
     * assigns them, and the later of the two wins.
     */
    private double latitude;
    private double longitude;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private TextView tv_content_num, tv_jobms_num, tv_welfare_num;
    /**
     * Gender value sent as j_sex; initView sets it to "不限" and the radio group listener replaces
     * it on each change.
     */
    private String j_sex;
    /**
     * Result of the head-image pick; it stays null until one is made, and submit attaches a head
     * image only when it is non-null.
     */
    private List<LocalMedia> selectList1;
    private String qiye_job_id;
    /**
     * Job data parsed in initData's success callback and read by mHandler; it is assigned before
     * the message is sent, so the handler never sees it unset.
     */
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run before initAdapter, which needs recyclerView, and
        // initAdapter must run before initData, whose prefill appends to the adapter's list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__recruit_release_new);
        ChenJingET.assistActivity(this);
        rxPermissions = new RxPermissions(this);
        qiye_job_id = getIntent().getStringExtra("qiye_job_id");
        initView();
        initAdapter();
        initLocation();
        initData();
    }

    private void initView() {
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        civ_business_head = findViewById(R.id.civ_business_head);
        civ_business_head.setOnClickListener(this);

        et_enterprise_name = findViewById(R.id.et_enterprise_name);
        et_job_station = findViewById(R.id.et_job_station);

        et_job_ms = findViewById(R.id.et_job_ms);
        et_welfare = findViewById(R.id.et_welfare);
        tv_address = findViewById(R.id.tv_address);
        ll_address = findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_phone.setKeyListener(InputMethodUtils.listenerNum);
        et_liaison = findViewById(R.id.et_liaison);
        et_liaison.setFilters(new InputFilter[]{InputMethodUtils.inChineseputFilter});

        tv_content_num = findViewById(R.id.tv_content_num);
        tv_jobms_num = findViewById(R.id.tv_jobms_num);
        tv_welfare_num = findViewById(R.id.tv_welfare_num);

        tv_rule = findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(this);
        rg_sex = findViewById(R.id.rg_sex);

        recyclerView = findViewById(R.id.recyclerView);

        // These three arrays are the choices popuWindow shows for the age-min, age-max and both
        // salary pickers.
        age_group_min = getResources().getStringArray(R.array.age_group_min);
        age_group_max = getResources().getStringArray(R.array.age_group_max);
        salary = getResources().getStringArray(R.array.salary);

        ll_salary_min = findViewById(R.id.ll_salary_min);
        ll_salary_min.setOnClickListener(this);
        ll_salary_max = findViewById(R.id.ll_salary_max);
        ll_salary_max.setOnClickListener(this);
        cb_discuss = findViewById(R.id.cb_discuss);
        cb_rule = findViewById(R.id.cb_rule);
        bt_commit = findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);
        ll_zgjl = findViewById(R.id.ll_zgjl);
        ll_zgjl.setOnClickListener(this);

        ll_age_min = findViewById(R.id.ll_age_min);
        ll_age_min.setOnClickListener(this);
        ll_age_max = findViewById(R.id.ll_age_max);
        ll_age_max.setOnClickListener(this);

        tv_age_min = findViewById(R.id.tv_age_min);
        tv_age_max = findViewById(R.id.tv_age_max);
        tv_salary_min = findViewById(R.id.tv_salary_min);
        tv_salary_max = findViewById(R.id.tv_salary_max);

        //福利待遇标签
        labels = findViewById(R.id.labels);
        listlabels.add("五险一金");
        listlabels.add("加班补助");
        listlabels.add("员工旅游");
        listlabels.add("通讯补贴");
        listlabels.add("医疗保险");
        listlabels.add("交通补助");
        listlabels.add("定期体检");
        listlabels.add("免费班车");
        listlabels.add("股票期权");
        listlabels.add("年终福利");
        listlabels.add("节日福利");
        listlabels.add("生日福利");
        listlabels.add("带薪年假");
        listlabels.add("住房补贴");
        listlabels.add("餐饮补贴");
        labels.setLabels(listlabels);
        // The label view itself caps multi-selection at six, so this listener only warns the user.
        labels.setMaxSelect(6);
        labels.setSelectType(LabelsView.SelectType.MULTI);
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The toast shows whenever a click leaves exactly six labels selected, including
                // the click that picks the sixth one.
                if (labels.getSelectLabels().size() == 6) {
                    ToastUtil.show(Job_RecruitReleaseActivity.this, "最多选择6个");
                }
            }
        });
        // Set before the listener is attached, so "不限" is sent if the user never changes the radio
        // group.
        j_sex = "不限";
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_nan:
                        j_sex = "男";
                        break;
                    case R.id.rb_nv:
                        j_sex = "女";
                        break;
                    case R.id.rb_bx:
                        j_sex = "不限";
                        break;
                }
            }
        });


        et_job_ms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // Only warns once the text reaches 200 characters; this watcher does not trim the
                // text, and the counter shows the real length, for example "200/200".
                if (s.length() >= 200) {
                    ToastUtil.show(Job_RecruitReleaseActivity.this, "最多输入200字");
                }
                tv_jobms_num.setText(temp.length() + "/200");
            }
        });

        et_welfare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // Same pattern as the description watcher, with a 100-character counter for the
                // welfare text.
                if (s.length() >= 100) {
                    ToastUtil.show(Job_RecruitReleaseActivity.this, "最多输入100字");
                }
                tv_welfare_num.setText(temp.length() + "/100");
            }
        });

    }

    private void initAdapter() {
        // Three columns, so five images plus the add footer fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter's list holds File objects from new picks and String entries from a prefilled
        // job; both go through the same list.
        adapter = new ImageNineAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View v, int position) {
                startImageBrowse(adapter.getList(), position);
            }
        });

        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View v, int position) {
                // After a removal the list may drop below five, so the add footer is put back if
                // an earlier step removed it at the cap.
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
        // Installs the add footer at the start, while the list is still empty.
        setFooterView(recyclerView);
    }

    private void setFooterView(final RecyclerView recyclerView) {
        View footerView = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_add = footerView.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // Tapping the add footer first asks for the camera permission, because the picker
                // opened by showAlbum offers a camera option.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Caps the grid at five images in total.
                            if (adapter.getList().size() >= 5) {
                                ToastUtil.showToast("最多选择5张图片");
                            } else {
                                // The picker's limit is the number of slots left; for example,
                                // with 3 images already in the grid, 5 - 3 = 2 more can be chosen.
                                showAlbum(5 - adapter.getList().size(), 102, 3, 2);
                            }
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
            }
        });
        adapter.setmFooterView(footerView);
    }

    /**
     * rqCode tells onActivityResult how to handle the result: 102 adds to the image grid and 101
     * sets the head image; maxSelectNum limits how many images one pick can return.
     */
    private void showAlbum(int maxSelectNum, int rqCode, int x, int y) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)//单选或多选
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(x, y)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .rotateEnabled(true)// 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(rqCode);
    }

    @Override
    public void startImageBrowse(List<Object> urlList, int position) {
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("list", JSON.toJSONString(urlList));
        startActivity(intent);
        overridePendingTransition(R.anim.browser_enter_anim, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_address:
                // The search screen is expected to return an "addressBean" JSON extra, which
                // onActivityResult reads under request code 101.
                startActivityForResult(new Intent(this, SearchLocationActivity.class), 101);
                break;
            case R.id.ll_age_max:
                popuWindow(this, ll_age_max, tv_age_max, age_group_max);
                break;
            case R.id.ll_age_min:
                popuWindow(this, ll_age_min, tv_age_min, age_group_min);
                break;
            case R.id.ll_salary_min:
                popuWindow(this, ll_salary_min, tv_salary_min, salary);
                break;
            case R.id.ll_salary_max:
                popuWindow(this, ll_salary_max, tv_salary_max, salary);
                break;
            case R.id.tv_rule:
                startActivity(new Intent(this, KHKXRuleActivity.class).putExtra("a_id", "96"));
                break;
            case R.id.bt_commit:
                submit();
                break;
            case R.id.ll_zgjl:
                startActivity(Job_RecordRecruitmentActivity.class);
                break;
            case R.id.civ_business_head:
                // Opens the picker for a single image with request code 101; the result is shown
                // in the round head view and later sent as j_business_head.
                showAlbum(1, 101, 1, 1);
                break;
        }
    }

    private void submit() {
        // Checks run in this order, and the first failure shows a toast and returns, so at most
        // one message appears per tap.
        if (adapter.getFile().size() == 0) {
            ToastUtil.showToast("请上传企业形象图片");
            return;
        }

        if (TextUtils.isEmpty(et_job_ms.getText().toString().trim())) {
            ToastUtil.showToast("请填招工描述");
            et_job_ms.setFocusable(true);
            return;
        }

        if (TextUtils.isEmpty(et_job_station.getText().toString().trim())) {
            ToastUtil.showToast("请填写招工标题");
            et_job_station.setFocusable(true);
            return;
        }


        if (labels.getSelectLabels().size() == 0) {
            ToastUtil.showToast("请选择福利待遇标签");
            return;
        }

        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            ToastUtil.showToast("请填写联系电话");
            et_phone.setFocusable(true);
            return;
        }

        // The number must pass RegularUtils.isMobileExact after trimming, in addition to the empty
        // check above.
        if (!RegularUtils.isMobileExact(et_phone.getText().toString().trim())) {
            ToastUtil.showToast("电话号码不正确");
            et_phone.setFocusable(true);
            return;
        }

        if (TextUtils.isEmpty(et_liaison.getText().toString().trim())) {
            et_liaison.setFocusable(true);
            ToastUtil.showToast("请填写联系人");
            return;
        }

        String s_min = tv_salary_min.getText().toString();
        String s_max = tv_salary_max.getText().toString();
        // Drops the last character of each salary label, which expects labels of the form mHandler
        // writes; for example, "8k" becomes "8" and "15k" becomes "15", and then 8 > 15 is false,
        // so the check passes.
        String a1 = s_min.substring(0, s_min.length() - 1);
        String a2 = s_max.substring(0, s_max.length() - 1);
        // The salary order is checked even when "negotiable" is ticked, although the salary values
        // are left out of the request in that case.
        if (Integer.parseInt(a1) > Integer.parseInt(a2)) {
            ToastUtil.showToast("薪资选择有误");
            return;
        }

        String s_age_min = tv_age_min.getText().toString().trim();
        String s_age_max = tv_age_max.getText().toString().trim();

        // The age labels are parsed as they are, for example "18" and "45", so a minimum greater
        // than the maximum stops the submit.
        if (Integer.parseInt(s_age_min) > Integer.parseInt(s_age_max)) {
            ToastUtil.showToast("年龄选择有误");
            return;
        }

        if (!cb_rule.isChecked()) {
            ToastUtil.show(this, "请阅读并同意平台约定");
            return;
        }

        // The request is created before the map so that the optional head image can be attached to
        // it ahead of the shared parameters.
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://app-server.example/Bus/distribute");
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();

        map.put("j_enterprise_name", et_enterprise_name.getText().toString().trim());
        map.put("j_job_station", et_job_station.getText().toString().trim());//岗位
        map.put("j_job_ms", et_job_ms.getText().toString().trim());//描述
        map.put("j_welfare", et_welfare.getText().toString().trim());//福利
        // j_duties and j_job_station both take the text of the same station field.
        map.put("j_duties", et_job_station.getText().toString().trim());//职责
        String ly = labels.getSelectLabelDatas().toString();
        // The List toString output "[五险一金, 餐饮补贴]" loses its first and last characters, so the
        // server receives "五险一金, 餐饮补贴".
        String s = ly.substring(1, ly.length() - 1);
        map.put("j_welfare_labels", s);
        map.put("j_address", tv_address.getText().toString().trim());
        map.put("j_phone", et_phone.getText().toString().trim());
        map.put("j_liaison", et_liaison.getText().toString().trim());
        map.put("j_sex", j_sex);
        map.put("j_age_min", tv_age_min.getText().toString());
        map.put("j_age_max", tv_age_max.getText().toString());
        map.put("j_lat", latitude);
        map.put("j_lng", longitude);

        // Present only when editing an existing job; without the id the request carries no job
        // key.
        if (getIntent().getStringExtra("qiye_job_id") != null) {
            map.put("qiye_job_id", getIntent().getStringExtra("qiye_job_id"));
        }


        // When negotiable is ticked, only j_discuss=1 is sent; otherwise both salary labels are
        // sent with their suffix, for example "8k".
        if (cb_discuss.isChecked()) {
            map.put("j_discuss", 1);
        } else {
            map.put("j_salary_min", tv_salary_min.getText().toString());
            map.put("j_salary_max", tv_salary_max.getText().toString());
        }

        if (selectList1 != null) {
            // Only the first picked entry's compressed file is uploaded as the head image.
            postRequest.params("j_business_head", new File(selectList1.get(0).getCompressPath()));
        }

        List<File> fileList = new ArrayList<>();
        // Null entries from the adapter's file list are skipped, so only real files go into the
        // j_pic[] multipart field.
        for (int i = 0; i < adapter.getFile().size(); i++) {
            if (adapter.getFile().get(i) != null) {
                fileList.add((File) adapter.getFile().get(i));
            }
        }
        // The ApiName pairs an action name with its parameters, and the list becomes a JSON array
        // before encoding.
        apiNames.add(new ApiName("job/recruitrelease", map));
        String json_bt = JSON.toJSON(apiNames).toString();
        LogUtils.e(json_bt);
        // The JSON is URL-encoded first and then RC4-encrypted into "param", with "sign" from
        // ToolUtil sent next to it; the same scheme is used in initData.
        postRequest.params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json_bt)))
                .addFileParams("j_pic[]", fileList)
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // requestCode, getCallBack and callBackCode come from the base class; each
                        // callback result that passes callBackCode shows its message and finishes
                        // the screen.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> list = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : list) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {//成功逻辑
                                    LogUtils.e(result.getData());
                                    ToastUtil.show(Job_RecruitReleaseActivity.this, result.getMsg());
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // Calls the base callback first, then shows a generic error toast and logs
                        // the response message.
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change the image grid or the head image; cancelled picks leave
        // both as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // Each returned item goes into the grid as its compressed file, and the footer
                    // is removed at five; for example, 3 existing plus 2 new gives 5, so the add
                    // tile disappears.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        adapter.getList().add(new File(selectList.get(i).getCompressPath()));
                    }
                    if (adapter.getList().size() >= 5) {
                        adapter.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 101:
                    selectList1 = new ArrayList<>();
                    // The picker's result list replaces the empty list made on the line above, and
                    // its first item is drawn into the head view with Glide.
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    Glide.with(this).load(new File(selectList1.get(0).getCompressPath())).into(civ_business_head);
                    break;
            }
        }

        // This block runs for request code 101 whatever the result code is; if data or its
        // "addressBean" extra is null, the NullPointerException is caught and logged here.
        try {
            if (requestCode == 101) {
                String locationjson = data.getStringExtra("addressBean");
                // The address JSON supplies latitude, longitude and title, and the title replaces
                // the address text shown on screen.
                if (!locationjson.equals("")) {
                    JSONObject jsonObject = JSON.parseObject(data.getStringExtra("addressBean"));
                    latitude = jsonObject.getDouble("latitude");
                    longitude = jsonObject.getDouble("longitude");
                    LogUtils.e(latitude + "     " + longitude);
                    tv_address.setText(jsonObject.getString("title"));
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 定位
     */
    private void initLocation() {
        // Battery-saving mode with setOnceLocation(true) asks for a single fix that includes
        // address details, delivered to onLocationChanged.
        mLocationClient = new AMapLocationClient(this);// 初始化定位
        mLocationClient.setLocationListener(this);// 设置定位回调监听
        mLocationOption = new AMapLocationClientOption();// 初始化定位参数
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);// 设置定位模式为Battery_Saving，低功耗模式
        mLocationOption.setNeedAddress(true);// 设置是否返回地址信息
        mLocationOption.setOnceLocation(true);// 设置是否只定位一次
        mLocationOption.setWifiScan(true); // 设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false);// 设置是否允许模拟位置
        mLocationOption.setInterval(2000);// 设置定位间隔,单位毫秒
        mLocationClient.setLocationOption(mLocationOption);// 给定位客户端对象设置定位参数
        mLocationClient.startLocation();// 启动定位
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (amapLocation != null) {
            // An error code of 0 marks a usable fix; any other code is only logged, and the
            // coordinates and address text are left unchanged.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度
                String cityjingwei = amapLocation.getCity();//城市信息
                String allcity = amapLocation.getProvince();//省信息
                String district = amapLocation.getDistrict();//区县信息
                String street = amapLocation.getStreet();//街道信息
                String address = amapLocation.getAddress();//地址信息
                String streetNum = amapLocation.getStreetNum();
                LogUtils.e(amapLocation.getStreetNum() + "        " + amapLocation.getAddress());

                // Stores the fix in SPUtils; appending "" turns a null province, district or
                // street into the text "null", while city and streetNum are passed unchanged.
                SPUtils.put("city", cityjingwei);
                SPUtils.put("latitude", latitude + "");//纬度
                SPUtils.put("longitude", longitude + "");//经度
                SPUtils.put("province", allcity + "");
                SPUtils.put("district", district + "");
                SPUtils.put("street", street + "");
                SPUtils.put("streetNum", streetNum);

                // With no city name, the address view shows the "请选择" prompt instead of the
                // address.
                if (cityjingwei == null || cityjingwei.equals("")) {
                    tv_address.setText("请选择");
                    LogUtils.e(amapLocation);
                } else {
                    tv_address.setText(address);
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                LogUtils.e("location Error, ErrCode:" +
                        amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client so that no callback reaches this activity after
        // it is destroyed.
        super.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can update views that the network callback fills through message 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The server's j_duties value goes into the station field and j_miaoshu into the
                // description, which reverses how submit names these fields.
                et_job_station.setText(jsonObject.getString("j_duties"));
                et_job_ms.setText(jsonObject.getString("j_miaoshu"));

                tv_age_min.setText(jsonObject.getString("j_age_min"));
                tv_age_max.setText(jsonObject.getString("j_age_max"));

                // Appends "k" so that the label looks like a picked salary and submit's
                // last-character strip gives back the number, for example "8" becomes "8k" and
                // then "8" again.
                tv_salary_min.setText(jsonObject.getString("j_salary_min") + "k");
                tv_salary_max.setText(jsonObject.getString("j_salary_max") + "k");

                et_welfare.setText(jsonObject.getString("j_treatment"));

                tv_address.setText(jsonObject.getString("j_address"));
                et_liaison.setText(jsonObject.getString("j_liaison"));
                et_phone.setText(jsonObject.getString("j_tel"));

                // qiye_pic must be a JSON array of strings; its entries are added to the grid as
                // String items next to any File items.
                List<String> pics = gson.fromJson(jsonObject.getString("qiye_pic").toString(), new TypeToken<List<String>>() {
                }.getType());
                if (pics.size() > 0) {
                    for (int i = 0; i < pics.size(); i++) {
                        adapter.getList().add(pics.get(i));
                    }
                    // Prefilled images count toward the five-image cap, so the add footer is
                    // hidden if the job already has five or more.
                    if (adapter.getList().size() >= 5) {
                        adapter.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }
    };


    private void initData() {
        // Runs only when an id was passed; a new post skips the fetch and keeps the empty form.
        if (!TextUtils.isEmpty(qiye_job_id)) {
            Map<String, Object> map = new HashMap<>();
            map.put("qiye_job_id", getIntent().getStringExtra("qiye_job_id"));
            List<ApiName> apiNames = new ArrayList<>();
            apiNames.add(new ApiName("job/getjobinfo", map));
            String json = JSON.toJSON(apiNames).toString();

            OkGo.<BaseBean>post("https://app-server.example/Bus/distribute").params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                    .execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean baseBean = response.body();
                            if (requestCode(baseBean)) {
                                List<CallBackBean> list = getCallBack(baseBean.getData());
                                for (CallBackBean callBackBean : list) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {//成功逻辑
                                        // jsonObject is assigned before the message is sent, which
                                        // mHandler needs because it reads the field without a null
                                        // check.
                                        jsonObject = JSON.parseObject(result.getData());
                                        LogUtils.e(result.getData());
                                        mHandler.sendEmptyMessage(0);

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
    }
}
