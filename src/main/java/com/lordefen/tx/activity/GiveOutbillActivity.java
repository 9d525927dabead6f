/*
 * Shows a form for publishing a work order and posts it to the backend. onCreate runs in a fixed
 * order: bind views, read the intent extras, work out the camera save folder, set up the image
 * grid, load the last contact info and wire the listeners, then start continuous location updates.
 * Every UI refresh after a result (intent, network reply, picker result) goes through mHandler as
 * a numbered message. The label selection (IDlists) and the "more" skill list (scopeLists) are
 * kept mutually exclusive, and commit() sends whichever one is filled.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.apkfuns.logutils.LogUtils;
import com.donkingliang.labels.LabelsView;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.InvoiceHostBean;
import com.lordefen.tx.bean.InvoiceNowBean;
import com.lordefen.tx.bean.RotTypeBean;
import com.lordefen.tx.bean.WorkSkillBean;
import com.lordefen.tx.utils.FileUtil;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.RegularUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Description: 发布工单
 */
public class GiveOutbillActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    private RelativeLayout rl_finish;
    private EditText etAddress, etName, etPhone, etTitle, etDetails;
    private RecyclerView recyclerView; //图片九宫格
    private EditText et_details; //详细描述
    private ImageNineAdapter adapter;
    private RxPermissions rxPermissions;
    private String saveDir, savePath;
    private GridView gv_bq; //标签
    private TextView tv_type, tv_address;
    private LinearLayout ll_add_address;
    private int r_order_type = 0; //指定工单类型：0不指定1个人2多人3团队
    private LinearLayout ll_more;
    /**
     * address and type come from the intent extras; getAddressJson holds the JSON string returned
     * by the address picker and is read by message 1003.
     */
    private String address, type, intent, getAddressJson;
    private Button bt_commit;
    private TextView tv_num, tv_tone; //字数、更多标签
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mLocationClient; //声明LocationClient类
    /**
     * Written only by onLocationChanged and stored in SPUtils; commit() sends
     * choiceLatitude/choiceLongitude, not these.
     */
    private double latitude, longitude;//经纬度
    /**
     * city, province and district keep the intent values, because onLocationChanged declares
     * locals with the same names; street is the only one of these it writes to the field.
     */
    private String city, province, district, street;
    /**
     * Filled from the Repair/getLastInfo reply in initData and shown by message 1; it stays null
     * if that call fails or returns a non-success result.
     */
    private InvoiceHostBean hostBean;
    private LabelsView labels;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so each
     * case below touches views on that thread. Message codes: 1 fills contact fields, 1000 shows
     * type and address, 1001 applies a chosen skill list, 1002 clears it, 1003 applies a picked
     * address.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    tv_type.setText("“" + type + "”");
                    tv_address.setText(address);
                    // Maps the intent type text to the codes in the r_order_type comment; for
                    // example "团队" gives 3 and hides the ll_more row, while "个人" and "多人" give 1
                    // and 2 and keep it visible. Any other text leaves r_order_type at 0.
                    switch (type) {
                        case "个人":
                            r_order_type = 1;
                            ll_more.setVisibility(View.VISIBLE);
                            break;
                        case "多人":
                            r_order_type = 2;
                            ll_more.setVisibility(View.VISIBLE);
                            break;
                        case "团队":
                            r_order_type = 3;
                            ll_more.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1001:
                    //选择更多
                    LogUtils.e(JSON.toJSONString(scopeLists));
                    // A non-empty skill list wipes the label selection and switches labels to
                    // SelectType.NONE, so IDlists stays empty and commit() sends scopeLists
                    // instead of label ids.
                    if (scopeLists.size() != 0) {
                        tv_tone.setText("已选择更多 " + scopeLists.size() + " 项");
                        lablists.clear();
                        IDlists.clear();
                        labels.clearAllSelect();
                        labels.setSelectType(LabelsView.SelectType.NONE);
                    }
                    break;
                case 1002:
                    tv_tone.setText("");
                    lablists.clear();
                    IDlists.clear();
                    labels.clearAllSelect();
                    // Clearing the skill list turns labels back into multi-select with a cap of
                    // three, the same number the click listener warns about.
                    labels.setMaxSelect(3);
                    labels.setSelectType(LabelsView.SelectType.MULTI);
                    break;
                case 1:
                    if (hostBean != null) {
                        etName.setText(hostBean.getR_name());
                        etPhone.setText(hostBean.getR_phone());
                    }
                    break;
                case 1003:
                    // The address picker returns a JSON object; its ua_location_address,
                    // ua_address, ua_name and ua_phone keys overwrite the located address line,
                    // the detailed address, the name and the phone.
                    JSONObject object = JSON.parseObject(getAddressJson);
                    LogUtils.e(getAddressJson);
                    tv_address.setText(object.getString("ua_location_address"));
                    etAddress.setText(object.getString("ua_address"));
                    etName.setText(object.getString("ua_name"));
                    etPhone.setText(object.getString("ua_phone"));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_outbill);
        rxPermissions = new RxPermissions(this);

        // initView must run first because initIntent writes tv_address, and initIntent must run
        // before initData because the labels are built from rotTypeBeanlists.
        initView();
        initIntent();

        File externalFilesDir = getExternalFilesDir(null);
        // Walks up from the app's external files folder until the path no longer contains
        // "/Android". For example /storage/emulated/0/Android/data/pkg/files climbs to
        // /storage/emulated/0, which gives savePath /storage/emulated/0/DCIM/JiaCustom.
        // requireNonNull throws if there is no external storage or if the walk passes the root.
        do {
            externalFilesDir = Objects.requireNonNull(externalFilesDir).getParentFile();
        } while (Objects.requireNonNull(externalFilesDir).getAbsolutePath().contains("/Android"));
        saveDir = Objects.requireNonNull(externalFilesDir).getAbsolutePath();
        savePath = saveDir + "/" + Environment.DIRECTORY_DCIM + "/JiaCustom";
        // savePath is the folder the picker's camera writes photos to (setOutputCameraPath in
        // showAlbum).
        FileUtil.makeDir(savePath);
        initAdapter();
        initData();

        initLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location is started in continuous mode with a 2000 ms interval, so the client has to be
        // stopped and released here, or callbacks go on after the screen is gone.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    private void initData() {
        // Requests go out in a batch: a list of ApiName entries is serialised to a JSON array,
        // URL-encoded, RC4-encrypted and sent as "param" together with the sign. The reply's data
        // holds one CallBackBean per call, matched by apiname.
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("Repair/getLastInfo", ""));
        String sign = ToolUtil.getSign(this);
        String s = JSON.toJSON(apiNameList).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", sign)
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("response", gson.toJson(response.body()));
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        // Only an overall code of 200 is processed, and then only the
                        // Repair/getLastInfo entry whose result passes callBackCode updates
                        // hostBean.
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                if (callBackBean.getApiname().equals("Repair/getLastInfo")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        hostBean = JSON.parseObject(resultBean.getData(), InvoiceHostBean.class);
                                        LogUtils.e(resultBean.getData());
                                        // The contact fields are not set here; message 1 fills
                                        // etName and etPhone from hostBean.
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }
                            }
                        }
                    }
                });

        et_details.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                // The warning tests the raw length, but the counter shows the trimmed length. For
                // example, 198 letters followed by two spaces shows the toast while the counter
                // reads 198/200. Nothing here stops further typing.
                if (editable.length() >= 200) {
                    ToastUtil.show(GiveOutbillActivity.this,"最多输入200字");
                }
                tv_num.setText(text.length() + "/200");
            }
        });

        tv_address.setOnClickListener(this);
        //多选
        //绑定数据
        labels.setLabels(rotTypeBeanlists, new LabelsView.LabelTextProvider<RotTypeBean.InfoDTO>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, RotTypeBean.InfoDTO data) {
                return data.getRot_name();
            }
        });
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Once a skill list exists the labels are in NONE mode (message 1001), so a click
                // only gives a notice and leaves lablists and IDlists empty.
                if (scopeLists.size() != 0) {
                    ToastUtil.show(GiveOutbillActivity.this,"已选择更多");
                } else {
                    LogUtils.e(JSON.toJSONString(labels.getSelectLabelDatas()));
                    // The selected label data is round-tripped through JSON to get typed InfoDTO
                    // objects. IDlists is rebuilt from scratch on every click, so it always
                    // mirrors the current selection; for example, selecting ids 4 and 7 gives [4,
                    // 7].
                    lablists = JSON.parseArray(JSON.toJSONString(labels.getSelectLabelDatas()),
                            RotTypeBean.InfoDTO.class);
                    IDlists = new ArrayList<>();
                    for (int i = 0; i < lablists.size(); i++) {
                        IDlists.add(lablists.get(i).getRot_id());
                    }
                    LogUtils.e(IDlists);
                    if (lablists.size() == 3) {
                        ToastUtil.show(GiveOutbillActivity.this,"最多选择三个");
                    }
                }
            }
        });
        // Sent after the intent has been read, so message 1000 can show type and address and set
        // r_order_type.
        mHandler.sendEmptyMessage(1000);
    }

    /**
     * lablists holds the currently selected labels; scopeLists holds the skills returned by
     * WorkSkillActivity (request 101) and is sent only when no label is selected.
     */
    private List<RotTypeBean.InfoDTO> lablists = new ArrayList<>();
    private List<WorkSkillBean> scopeLists = new ArrayList<>();

    private void initIntent() {
        // The raw "type" extra is kept in intent and copied to type, which message 1000 maps to
        // r_order_type.
        intent = getIntent().getStringExtra("type");
        type = intent;
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        district = getIntent().getStringExtra("district");
        province = getIntent().getStringExtra("province");
        // These fall back to 0 when the caller passes no coordinates, and commit() sends them as
        // r_lat and r_lng.
        choiceLatitude = getIntent().getDoubleExtra("choiceLatitude", 0);
        choiceLongitude = getIntent().getDoubleExtra("choiceLongitude", 0);
        Loger.e(type + "  " + address + "  " + city + "  " + district + "  " + province + "  " + choiceLatitude + "  " +
                choiceLongitude);
        tv_address.setText(address);
        // The label source is taken from a JSON extra and replaces the empty list created at field
        // declaration.
        rotTypeBeanlists = JSONObject.parseArray(getIntent().getStringExtra("rotTypeBeanlists"), RotTypeBean.InfoDTO.class);
        Loger.e(getIntent().getStringExtra("rotTypeBeanlists"));
    }

    private void initView() {
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        tv_tone = findViewById(R.id.tv_tone);
        tv_tone.setOnClickListener(this);
        etAddress = findViewById(R.id.et_address);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etPhone.setKeyListener(InputMethodUtils.listenerNum);
        etTitle = findViewById(R.id.et_title);
        etDetails = findViewById(R.id.et_details);
        ll_more = findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);
        tv_num = findViewById(R.id.tv_num);
        bt_commit = findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // et_details and etDetails are both bound to R.id.et_details, so they are the same view:
        // the watcher is attached through one, and validation and commit read the other.
        et_details = findViewById(R.id.et_details);
        tv_type = findViewById(R.id.tv_type);
        ll_add_address = findViewById(R.id.ll_add_address);
        ll_add_address.setOnClickListener(this);
        tv_address = findViewById(R.id.tv_address);
        labels = findViewById(R.id.labels);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //地图定位
        mLocationClient = new AMapLocationClient(mContext); //声明LocationClient类
        // Results arrive through this activity's onLocationChanged.
        mLocationClient.setLocationListener(this);   //注册监听函数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取准确地址
        mLocationOption.setNeedAddress(true);  //true  是否返回地址信息（默认返回地址信息）
        //定位模式：单次定位、或连续定位
        mLocationOption.setOnceLocation(false);  //false  是否只定位一次,默认为false
        // 设置是否强制刷新WIFI，默认为true，强制刷新。
        mLocationOption.setWifiScan(true);  //是否强制刷新WIFI，默认为强制刷新   true
        // 设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);  //是否允许调用模拟位置.默认为false，不允许模拟位置   false
        //设置最少定位间隔（用来设置当onLocationChanged 方法执行的最少时间间隔）
        mLocationOption.setInterval(2000);  //位置获取的最小时间间隔
        mLocationClient.setLocationOption(mLocationOption);  //重新配置函数
        // 此方法为每隔固定时间会发起一次定位请求
        mLocationClient.startLocation();
    }

    /**
     * Set only from intent extras in initIntent; these are the coordinates commit() submits.
     */
    private double choiceLatitude, choiceLongitude; //地址选点获取经纬度

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_add_address:
                //添加地址
                Intent intent = new Intent(this, AddressManagerActivity.class);
                // Request code 102 returns an address JSON that onActivityResult stores in
                // getAddressJson before sending message 1003.
                intent.putExtra("flag", 102);
                startActivityForResult(intent, 102);
                break;
            case R.id.bt_commit:
                // Checks stop at the first failure and show its toast, in this order: detailed
                // address, name, empty phone, phone format, title, description, then the located
                // address still being the placeholder text.
                if (etAddress.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getResources().getString(R.string.Please_enter_the_detailed_address));
                } else if (etName.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getResources().getString(R.string.Please_enter_the_name));
                } else if (etPhone.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getResources().getString(R.string.Please_enter_the_phone));
                } else if (!RegularUtils.isMobileExact(etPhone.getText().toString().trim())) {
                    ToastUtil.showPhoneError();
                } else if (etTitle.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getResources().getString(R.string.Please_enter_the_title));
                } else if (etDetails.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getResources().getString(R.string.Please_enter_the_detailed));
                } else if (address.equals("正在获取定位位置")) {
                    ToastUtil.showToast("请选择定位位置");
                } else {
                    // The button is disabled so the same order cannot be submitted twice while the
                    // request runs; commit() re-enables it on the error-user path, on success and
                    // on error.
                    bt_commit.setClickable(false);
                    commit();
                }
                break;
            case R.id.ll_more:
            case R.id.tv_tone:
                Intent intent1 = new Intent(this, WorkSkillActivity.class);
                intent1.putExtra("flag", 101);
                // The current skill selection is passed along so the picker receives it; the
                // result comes back under request code 101.
                if (scopeLists != null && scopeLists.size() != 0) {
                    intent1.putExtra("list", JSON.toJSONString(scopeLists));
                }
                startActivityForResult(intent1, 101);
                break;
        }
    }

    private void initAdapter() {
        // Four columns of thumbnails; the adapter's footer view holds the add button.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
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
                // Removing an image puts back the add footer if it had been removed at the limit,
                // then refreshes the grid.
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

    private void setFooterView(RecyclerView view) {
        View footerView = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer,
                view, false);
        ImageView iv_add = footerView.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permissions are requested together, and the Consumer gets a single boolean
                // that is true only if every one of them is granted.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            int size = adapter.getList().size();
                            // Each pick is capped so the grid holds at most 5; for example, with 2
                            // images already shown the album opens with maxSelectNum 3.
                            if (size >= 5) {
                                ToastUtil.show(GiveOutbillActivity.this,"最多选择5张图片");
                            } else {
                                showAlbum(5 - size);
                            }
                        } else {
                            ToastUtil.show(GiveOutbillActivity.this,"请求权限失败,相机不可用");
                        }
                    }
                });
            }
        });
        adapter.setmFooterView(footerView);
    }

    //展示图片列表 一次  参数是最多可以选择几张
    private void showAlbum(int num) {
        // The chosen media returns to onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())   //加载图片框架
                .maxSelectNum(num)  //最多几张
                .minSelectNum(1)       //最少一张
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)   //方向竖屏
                .imageSpanCount(4)      //显示几列
                .selectionMode(PictureConfig.MULTIPLE)      //多选
                .previewImage(true)              //预览图片
                .isCamera(true)                  //显示拍摄按钮
                .isZoomAnim(true)                //图片列表点击 缩放效果 默认true
                .setOutputCameraPath(savePath)   //拍照的保存路径
                .enableCrop(false)                //剪切
                .compress(true)                  //压缩
                .withAspectRatio(3, 2)              //比例
                .previewEggs(true)               //预览的时候显示剪切、编辑、压缩按钮
                .forResult(PictureConfig.CHOOSE_REQUEST);        //结果回调 requestCode
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled when resultCode is RESULT_OK; the 101 and 102 results are
        // handled in the branch where it is not.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < result.size(); i++) {
                    //去添加图片
                    adapter.getList().add(new File(result.get(i).getCompressPath()));
                }
                // At 9 or more files the add footer is removed; the delete handler puts it back
                // when an image is removed.
                if (adapter.getList().size() >= 9) {//达到九张时隐藏添加按钮
                    adapter.removeFooterView();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            // A non-empty selectItem replaces scopeLists and sends 1001, while an empty one clears
            // the list and sends 1002. Exceptions such as a null data Intent are caught and
            // printed, and the state is left as it was.
            if (requestCode == 101) {
                try {
                    if (!data.getStringExtra("selectItem").equals("")) {
                        String selectItem = data.getStringExtra("selectItem");
                        scopeLists.clear();
                        scopeLists = JSONArray.parseArray(selectItem, WorkSkillBean.class);
                        mHandler.sendEmptyMessage(1001);
                    } else {
                        scopeLists.clear();
                        mHandler.sendEmptyMessage(1002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 102) {
                try {
                    // An empty selectItem keeps the current address fields unchanged.
                    if (!data.getStringExtra("selectItem").equals("")) {
                        getAddressJson = data.getStringExtra("selectItem");
                        mHandler.sendEmptyMessage(1003);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Label source from the intent extra, bound to labels in initData.
     */
    private List<RotTypeBean.InfoDTO> rotTypeBeanlists = new ArrayList<>();

    /**
     * Ids of the selected labels; when non-empty they are sent as w_receive_order_info instead of
     * the skill list.
     */
    private List<Integer> IDlists = new ArrayList<>();

    /**
     * 提交
     */
    private void commit() {
        //提交运维发布
        if (APP.getInstance().isErrUser(0)) {
            // If the app flags the current user, the stored message is shown and the button is
            // re-enabled without sending anything.
            warning(APP.getInstance().getErrUser().getMsg(), APP.getInstance().getErrUser().getErr(),
                    APP.getInstance().getErrUser().getTime());
            bt_commit.setClickable(true);
            return;
        }
        // The form values are trimmed. The location line comes from tv_address, and city, province
        // and district come from the intent extras.
        InvoiceNowBean bean = new InvoiceNowBean();
        bean.setR_title(etTitle.getText().toString().trim());
        bean.setR_city(city);
        bean.setR_address(etAddress.getText().toString().trim());
        bean.setR_content(etDetails.getText().toString().trim());

        bean.setR_lat(choiceLatitude);
        bean.setR_lng(choiceLongitude);
        bean.setR_location_address(tv_address.getText().toString());
        bean.setR_province(province);
        bean.setR_district(district);
        bean.setR_name(etName.getText().toString().trim());
        bean.setR_phone(etPhone.getText().toString().trim());
        bean.setR_order_type(r_order_type);
        // The two options are exclusive: with no label ids the skill list (which may be empty) is
        // sent; otherwise only the label ids are sent.
        if (IDlists.size() == 0) {
            //选择更多
            bean.setWork_skill(scopeLists);
        } else {
            //选择标签
            bean.setW_receive_order_info(IDlists);
        }

        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("repair/repairAdd", bean));
        String sign = ToolUtil.getSign(this);
        String s = JSON.toJSON(apiNameList).toString();
        LogUtils.e(s);
        // Same batched endpoint as initData, but typed as BaseBean. Image files are attached as
        // multipart "r_pic[]" only when the adapter holds some.
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute");
        if (adapter.getFile() != null && adapter.getFile().size() != 0) {
            request.addFileParams("r_pic[]", adapter.getFile());
        }
        // DialogCallback parses the reply into BaseBean. The screen closes only when the repairAdd
        // entry's result passes callBackCode; otherwise it stays open with the button enabled
        // again.
        request.params("sign", sign)
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        bt_commit.setClickable(true);
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                if (callBackBean.getApiname().equals("repair/repairAdd")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    LogUtils.e(resultBean);
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                        finish();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Re-enabling here lets the user retry after a network or parse failure.
                        bt_commit.setClickable(true);
                        ToastUtil.showError();
                    }
                });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only callbacks with error code 0 are used; failures are just logged and keep the
        // previous stored values.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                // The latitude and longitude fields are updated, but city, province, district,
                // address and streetNum are locals here, so tv_address and the intent-derived
                // fields are not touched.
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                String city = aMapLocation.getCity();
                String province = aMapLocation.getProvince();
                String district = aMapLocation.getDistrict();
                street = aMapLocation.getStreet();
                String address = aMapLocation.getAddress();
                String streetNum = aMapLocation.getStreetNum();

                // Values are stored in SPUtils only when a city was resolved. Because updates
                // repeat about every 2000 ms, each good fix overwrites the previous one.
                if (StringUtils.isEmpty(city)) {
                    Loger.e("定位错误=====" + aMapLocation);
                } else {
                    SPUtils.put("city", city);
                    SPUtils.put("latitude", latitude);
                    SPUtils.put("longitude", longitude);
                    SPUtils.put("province", province);
                    SPUtils.put("district", district);
                    SPUtils.put("street", street);
                    SPUtils.put("streetNum", streetNum);
                    aMapLocation.getAccuracy();//获取精度信息
                    aMapLocation.getCountry();//国家信息
                    aMapLocation.getStreetNum();//街道门牌号信息
                    aMapLocation.getCityCode();//城区编码
                    aMapLocation.getAdCode();//地区编码
                    aMapLocation.getAoiName();//获取当前定位点的AOI信息
                }
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Loger.e("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }
}
