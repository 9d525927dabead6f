/*
 * Lets a user fill in and publish a service order, attach up to six images and one video, pick
 * skills, and pay for the order when it carries a price. onCreate binds the views, reads the
 * launching intent, prepares a photo folder, wires the radio groups and the media grid, asks the
 * server for the last contact and the skill list, and starts repeated location updates. Network
 * callbacks and picker results update the screen through mHandler message codes 1 and 1000–1003.
 * Payment outcomes come back through payHandler (SDK_PAY_FLAG) for the Alipay path or through an
 * EventBus AppMessage for the WeChat path. Every server call posts a JSON list of ApiName entries
 * to one dispatch endpoint, with a sign value and the list URL-encoded and passed through RC4Utils
 * in the param field.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.apkfuns.logutils.LogUtils;
import com.darren.matissegt.CaptureMode;
import com.darren.matissegt.Matisse;
import com.darren.matissegt.MimeType;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.CollocationListAdapter;
import com.lordefen.tx.adapter.ImageVideoNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CollocationPackageBean;
import com.lordefen.tx.bean.InvoiceHostBean;
import com.lordefen.tx.bean.InvoiceNowBean;
import com.lordefen.tx.bean.RotTypeBean;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.bean.WorkSkillBean;
import com.lordefen.tx.utils.FileUtil;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.GlideLoadUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.MediaFile;
import com.lordefen.tx.utils.PayResult;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.RegularUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PayPwdEditText;
import com.lordefen.tx.view.SuperExpandableListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to its own clicks through onClick and receives AMap fixes through onLocationChanged;
 * shared fields tie the form, the skill selection, the media list and the payment dialogs
 * together.
 */
public class GiveOutbillActivityNew extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    private RelativeLayout rl_finish;
    private TextView etAddress;
    private LinearLayout ll_address_container;
    private EditText etName;
    private EditText etPhone;
    private EditText etTitle;
    private EditText etDetails;
    private Button bt_commit;
    @BindView(R.id.radiogroup_select_type)
    RadioGroup radiogroup_select_type;
    @BindView(R.id.radiobutton_home)
    RadioButton radiobutton_home;
    @BindView(R.id.radiobutton_office)
    RadioButton radiobutton_office;
    @BindView(R.id.radiobutton_engineering)
    RadioButton radiobutton_engineering;
    @BindView(R.id.radiogroup_select_person)
    RadioGroup radiogroup_select_person;
    @BindView(R.id.radiobutton_one_person)
    RadioButton radiobutton_one_person;
    @BindView(R.id.radiobutton_two_person)
    RadioButton radiobutton_two_person;
    @BindView(R.id.radiobutton_four_person)
    RadioButton radiobutton_four_person;
    @BindView(R.id.radiobutton_other_person)
    RadioButton radiobutton_other_person;
    private TextView tv_type;
    /**
     * Last contact returned by Repair/getLastInfo; read by mHandler case 1 to prefill name and
     * phone, and may stay null if the server sends nothing usable.
     */
    private InvoiceHostBean hostBean;
    @BindView(R.id.radiogroup_select_pay)
    RadioGroup radiogroup_select_pay;
    @BindView(R.id.radiobutton_yes)
    RadioButton radiobutton_yes;
    @BindView(R.id.radiobutton_no)
    RadioButton radiobutton_no;
    private LinearLayout ll_more;
    private GridView gv_bq;
    private EditText et_details;
    private TextView tv_num;
    /**
     * Label of the chosen order type: first taken from the "type" extra, later overwritten by
     * radiogroup_select_type, and switched on by mHandler case 1000.
     */
    private String type;
    /**
     * Copy of the "type" extra as it arrived; onClick declares a local of the same name, so this
     * field is not the Intent used there.
     */
    private String intent;
    private TextView ll_add_address;
    private TextView tv_address;
    /**
     * Location text from the launching screen; the submit check compares it with the placeholder
     * shown while a location is still being fetched.
     */
    private String address;
    /**
     * Raw JSON of the address picked in AddressManagerActivity (request 102), parsed by mHandler
     * case 1003.
     */
    private String getAddressJson;
    /**
     * Shows how many skills came back from WorkSkillActivity; tapping it reopens that screen with
     * the current choice.
     */
    private TextView tv_tone;
    private RecyclerView recyclerView;
    private Dialog payDialog;
    private Dialog walletDialog;
    /**
     * Storage root found in onCreate by walking up from the app's external files directory.
     */
    private String saveDir;
    /**
     * Folder under the storage root's DCIM directory where showAlbum stores camera shots; created
     * in onCreate.
     */
    private String savePath;
    /**
     * Skill groups exactly as the server returned them; updateLabelsData flattens their info lists
     * into rotTypeBeanlistsNew.
     */
    private List<RotTypeBean> rotTypeBeans;
    private List<RotTypeBean.InfoDTO> rotTypeBeanlistsNew;
    /**
     * Skill entries passed in as JSON by the launching screen through the "rotTypeBeanlists"
     * extra.
     */
    private List<RotTypeBean.InfoDTO> rotTypeBeanlists = new ArrayList<>();
    private ImageVideoNineAdapter adapter;
    /**
     * Request code used for every Matisse picker launch and matched first in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 12;
    /**
     * Coordinates handed in by the launching screen; commit sends these, not the live
     * latitude/longitude from location updates.
     */
    private double choiceLatitude;
    private double choiceLongitude;
    private String province;
    private String city;
    private String district;
    private String street;
    /**
     * Created in onCreate with this activity so the footer's add button can request storage and
     * camera permission.
     */
    private RxPermissions rxPermissions;


    /**
     * Applies screen updates that callbacks and onActivityResult post by code: 1 fills name/phone
     * from hostBean, 1000 shows type and address, 1001/1002 apply or clear the WorkSkillActivity
     * result, 1003 fills the form from a picked address. It is created with the activity, so it
     * uses the main thread's looper.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // hostBean is null when getLastInfo has not answered or its data did not
                    // parse, and then the fields are left as typed.
                    if (hostBean != null){
                        etName.setText(hostBean.getR_name());
                        etPhone.setText(hostBean.getR_phone());                    }
                    break;
                case 1000:
                    // Queued by initData, so it runs after onCreate has returned; the type is
                    // shown wrapped in quotation marks.
                    tv_type.setText( "“" + type + "”");
                    tv_address.setText(address);
                    //获取选择界面传递过来的数据并显示

                    //  "个人", "多人", "团队"
                    switch (type) {
                        // Each of the three labels sets r_order_type to 1, 2 or 3; the first two
                        // show the extra-options row and the third hides it, while any other label
                        // leaves both unchanged.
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
                    }
                    break;
                case 1001:
                    // Sent after WorkSkillActivity returned a non-empty list: the text shows the
                    // count (3 picked skills gives a count of 3), and the label picks are dropped
                    // so that only one skill source reaches commit.
                    LogUtils.e(JSON.toJSONString(scopeLists));
                    if (scopeLists.size() != 0){
                        tv_tone.setText("已选择更多 " + scopeLists.size() + " 项");
                        tv_tone.setVisibility(View.VISIBLE);
                        lablists.clear();
                        IDlists.clear();
                        // Tells the adapter to show its labels as cleared, matching the emptied
                        // lablists and IDlists.
                        collocationListAdapter.setLabelsClear(true);
                        collocationListAdapter.notifyDataSetChanged();
                    }
                    break;
                // Sent when WorkSkillActivity returned an empty selection; the count text is
                // hidden and the adapter is allowed to show label selections again.
                case 1002:
                    tv_tone.setText("");
                    tv_tone.setVisibility(View.GONE);
                    // Label lists are cleared only while scopeLists still holds entries;
                    // onActivityResult empties scopeLists before it sends this message.
                    if (scopeLists.size() != 0){
                        lablists.clear();
                        IDlists.clear();
                    }
                    collocationListAdapter.setLabelsClear(false);
                    collocationListAdapter.notifyDataSetChanged();
                    break;
                case 1003:
                    // Expects the keys ua_location_address, ua_address, ua_name and ua_phone; a
                    // missing key gives null text in that field.
                    JSONObject getJson = JSON.parseObject(getAddressJson);
                    LogUtils.e(getAddressJson);
                    tv_address.setText(getJson.getString("ua_location_address"));
                    etAddress.setText(getJson.getString("ua_address"));
                    etName.setText(getJson.getString("ua_name"));
                    etPhone.setText(getJson.getString("ua_phone"));
                    break;
            }
        }
    };
    /**
     * Order type sent as r_order_type: 1, 2 or 3 from the type radio group or from the type label,
     * and 1 after initIntent.
     */
    private int r_order_type = 0;
    private SuperExpandableListView eplv_listview;
    /**
     * Labels picked in the skill list; the label callback replaces it with the adapter's own list.
     */
    private List<RotTypeBean.InfoDTO> lablists = new ArrayList<>();
    /**
     * Skills chosen in WorkSkillActivity; when IDlists is empty, commit sends these as work_skill.
     */
    private List<WorkSkillBean> scopeLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_outbill_new);
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        initView();
        // Registration makes EventWeChatCall receive AppMessage events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initIntent();
        File externalFilesDir = getExternalFilesDir(null);
        //获取根路径
        do {
            // Walks up one parent per pass until the path no longer contains "/Android"; for
            // /storage/emulated/0/Android/data/pkg/files the passes reach .../pkg, .../data,
            // .../Android and stop at /storage/emulated/0.
            externalFilesDir = Objects.requireNonNull(externalFilesDir).getParentFile();
        } while (Objects.requireNonNull(Objects.requireNonNull(externalFilesDir).getAbsolutePath()).contains("/Android"));

        assert externalFilesDir != null;
        saveDir = externalFilesDir.getAbsolutePath();
        // For the walk above this gives /storage/emulated/0/DCIM/JiaCustom, which the album picker
        // uses as its camera output folder.
        savePath = saveDir + "/" + Environment.DIRECTORY_DCIM + "/JiaCustom";
        FileUtil.makeDir(savePath);
        initRadioGroup();
        initAdapter();
        initData();
        initLocation();
        // Asks for the skill list; its response builds the expandable skill adapter through
        // initColloctionData.
        updateLabelsData();

    }

    // 单选组初始化
    private void initRadioGroup() {
        //订单类型(1个人 2多人 3团队)
        //选择订单类型
        radiogroup_select_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the type label and r_order_type; unlike mHandler case
                // 1000, it does not change the visibility of the extra-options row.
                switch (checkedId) {
                    case R.id.radiobutton_home:
                        type = "个人";
                        //个人
                        r_order_type = 1;
                        break;
                    case R.id.radiobutton_office:
                        type = "多人";
                        //多人
                        r_order_type = 2;
                        break;
                    case R.id.radiobutton_engineering:
                        type = "团队";
                        //团队
                        r_order_type = 3;
                        break;
                }
            }
        });
        //人数选择
        radiogroup_select_person.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // selectPerson is sent as r_number and stays null until one of these buttons is
                // checked.
                switch (checkedId) {
                    case R.id.radiobutton_one_person:
                        selectPerson = "1人";
                        break;
                    case R.id.radiobutton_two_person:
                        selectPerson = "2-3人";
                        break;
                    case R.id.radiobutton_four_person:
                        selectPerson = "4-5人";
                        break;
                    case R.id.radiobutton_other_person:
                        selectPerson = "其他";
                        break;
                }
            }
        });

        //价格状态(0:无 1有)选择价格支付类型
        radiogroup_select_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // selectPay is sent as the price status; it is 0 until "yes" is checked, and only
                // 1 makes a successful submit open the payment dialog.
                switch (checkedId) {
                    case R.id.radiobutton_yes:
                        selectPay = 1;
                        break;
                    case R.id.radiobutton_no:
                        selectPay = 0;
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The location client was started with repeated 2000 ms updates, so it is stopped and
        // destroyed here along with the EventBus registration.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Payment type string that commitOrder sends as order_pay_type and switches on when the server
     * answers.
     */
    String pay;
    private String selectPerson;
    private int selectPay;

    /**
     * 更新到最新的专业技能
     */
    private void updateLabelsData() {
        // A single-entry ApiName list for the skill-list call; the server answers with one result
        // per entry.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/getreceiveordertypeList", ""));
        String s = JSON.toJSON(list).toString();
        // GET to the dispatch endpoint; param carries the JSON list URL-encoded and then passed
        // through RC4Utils.encry_RC4_string, alongside the sign from ToolUtil.
        OkGo.<String>get("https://api.service.example/Bus/distribute").params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)))
                .execute(new DialogCallback<String>(GiveOutbillActivityNew.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        // getCallBack splits the data into per-API results and callBackCode checks
                        // each one; any other top-level code does nothing here.
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> list = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : list) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    rotTypeBeans = new ArrayList<>();
                                    rotTypeBeans = JSON.parseArray(resultBean.getData(), RotTypeBean.class);
                                    rotTypeBeanlistsNew = new ArrayList<>();
                                    // Flattens the info lists of all groups into one list; for
                                    // example, groups of 3 and 4 entries give 7 skills in a single
                                    // group.
                                    for (int i = 0; i < rotTypeBeans.size(); i++) {
                                        rotTypeBeanlistsNew.addAll(rotTypeBeans.get(i).getInfo());
                                    }
                                    if (rotTypeBeanlistsNew != null) {
                                        // Wraps the flat list in one RotTypeBean under one titled
                                        // package, so the list view has exactly one group;
                                        // clearing first keeps a repeated response from adding a
                                        // second group.
                                        RotTypeBean collocationListBean1 = new RotTypeBean();
                                        collocationListBean1.setInfo(rotTypeBeanlistsNew);
                                        collocationPackageBeanList.clear();
                                        CollocationPackageBean collocationPackageBean1 = new CollocationPackageBean();
                                        collocationPackageBean1.setTitle("请选择专业技能:");
                                        List<RotTypeBean> collocationPackageBeanList1 = new ArrayList<>();
                                        collocationPackageBeanList1.add(collocationListBean1);
                                        collocationPackageBean1.setCollocationChildList(collocationPackageBeanList1);
                                        collocationPackageBeanList.add(collocationPackageBean1);
                                        // Builds a new adapter each time the data arrives, which
                                        // also replaces any earlier listener.
                                        initColloctionData();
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

    private void initData() {
        //Repair/getLastInfo 获取上一次填写的联系人和电话
        List<ApiName> list = new ArrayList<>();
        // Asks for the contact name and phone used last time, so the form can be prefilled.
        list.add(new ApiName("Repair/getLastInfo", ""));
        String s = JSON.toJSON(list).toString();
        // Uses a plain StringCallback, unlike the other calls here, which pass a DialogCallback
        // bound to this activity.
        OkGo.<String>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(GiveOutbillActivityNew.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.e("response", gson.toJson(response.body()));
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> list = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : list) {
                                // Only the Repair/getLastInfo result is used; hostBean is set
                                // before message 1 is posted so that the handler sees it.
                                if (callBackBean.getApiname().equals("Repair/getLastInfo")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        hostBean = JSON.parseObject(resultBean.getData(), InvoiceHostBean.class);
                                        LogUtils.e(resultBean.getData());
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }
                            }
                        }
                    }
                });
        et_details.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length while the toast checks the raw length; "
                // abc " shows 3/200. Nothing here cuts the text at 200.
                String value = s.toString().trim();
                if (s.length() >= 200) {
                    ToastUtil.show(GiveOutbillActivityNew.this, "最多输入200字");
                }
                tv_num.setText(value.length() + "/200");
            }

        });
        tv_address.setOnClickListener(this);
        // Queued rather than run directly, so the type and address are shown only after onCreate
        // has finished.
        mHandler.sendEmptyMessage(1000);//接收type
    }

    //专业技能列表 适配器
    private CollocationListAdapter collocationListAdapter;

    private void initColloctionData() {
        // Works on collocationPackageBeanList, which updateLabelsData has just filled with one
        // group.
        collocationListAdapter = new CollocationListAdapter(this, collocationPackageBeanList);
        collocationListAdapter.setLabelsClear(false);
        //回调 监听
        collocationListAdapter.setCollocationListListnner(new CollocationListAdapter.CollocationListListnner() {
            @Override
            public void collocationOnLabelClick(TextView ciTvCollcationText, Object labelsBean, int
                    LabelsPosition, List<RotTypeBean.InfoDTO> labelsBeans) {
                // While skills picked in WorkSkillActivity are active, label taps are refused, so
                // commit never gets both sources.
                if (scopeLists.size() != 0) {
                    ToastUtil.show(GiveOutbillActivityNew.this, "已选择更多");
                    return;
                }
                // Takes the adapter's current selection and rebuilds IDlists from its rot_id
                // values; labels with ids 5 and 9 give IDlists [5, 9].
                lablists = labelsBeans;
                // 清空当前集合
                IDlists = new ArrayList<>();
                for (int i = 0; i < lablists.size(); i++) {
                    IDlists.add(lablists.get(i).getRot_id());
                }
                // Only warns when the third label is reached; no check in this callback refuses a
                // fourth.
                if (lablists.size() == 3) {
                    ToastUtil.show(GiveOutbillActivityNew.this, "最多选择三个");
                }
            }

            @Override
            public void OnClickExpanded(boolean IsExpanded) {
                //是否是展开
                if (IsExpanded) {
                    ll_more.setVisibility(View.VISIBLE);
                } else {
                    ll_more.setVisibility(View.GONE);
                }
            }
        });
        //设置适配器(仿ListView适配器加载方式)
        eplv_listview.setAdapter(collocationListAdapter);
        //展开标签布局 0是你需要展开的父标签position
        eplv_listview.expandGroup(0);
    }


    /**
     * rot_id values of the picked labels; commit sends them as w_receive_order_info when the list
     * is not empty.
     */
    private List<Integer> IDlists = new ArrayList<>();//标签选择回调
    /**
     * Holds the single titled skill group that the expandable list adapter shows.
     */
    private List<CollocationPackageBean> collocationPackageBeanList = new ArrayList<>();

    /**
     * 读取上个页面传入的参数
     */
    private void initIntent() {
        // type and the intent field both start from the same extra; later radio changes update
        // only type.
        type = intent = getIntent().getStringExtra("type");
        //定位信息
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        district = getIntent().getStringExtra("district");
        province = getIntent().getStringExtra("province");
        // Missing coordinate extras default to 0.
        choiceLatitude = getIntent().getDoubleExtra("choiceLatitude", 0);
        choiceLongitude = getIntent().getDoubleExtra("choiceLongitude", 0);
        tv_address.setText(address);
        String rotTypeJson = getIntent().getStringExtra("rotTypeBeanlists");
        // Parses the "rotTypeBeanlists" extra into a list of skill entries.
        rotTypeBeanlists = JSONObject.parseArray(rotTypeJson, RotTypeBean.InfoDTO.class);
        // Starts as type 1 whatever the extra says; mHandler case 1000 then sets it from the type
        // label.
        r_order_type = 1;
    }

    private void initView() {
        eplv_listview = findViewById(R.id.eplv_listview);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        tv_tone = findViewById(R.id.tv_tone);
        tv_tone.setOnClickListener(this);
        etAddress = (TextView) findViewById(R.id.et_address);
        ll_address_container = (LinearLayout) findViewById(R.id.ll_address_container);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        // Restricts the phone field to the number-only key listener from InputMethodUtils.
        etPhone.setKeyListener(InputMethodUtils.listenerNum);
        etTitle = (EditText) findViewById(R.id.et_title);
        etDetails = (EditText) findViewById(R.id.et_details);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);
        tv_num = (TextView) findViewById(R.id.tv_num);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        // Same view id as etDetails: this reference drives the character counter, and etDetails is
        // read by validation and commit.
        et_details = findViewById(R.id.et_details);
        tv_type = findViewById(R.id.tv_type);
        ll_add_address = findViewById(R.id.ll_add_address);
        ll_add_address.setOnClickListener(this);
        tv_address = findViewById(R.id.tv_address);
    }

    //初始化定位
    private AMapLocationClient mLocationClient;     //声明AMapLocationClient对象
    private AMapLocationClientOption mLocationOption;     //声明AMapLocationClientOption对象

    private void initLocation() {
        //添加 编辑地址点击事件
        ll_address_container.setOnClickListener(this);
        //初始化client
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        // This local Intent hides the field of the same name within onClick.
        Intent intent;
        switch (v.getId()) {
            // Both address views open AddressManagerActivity with flag and request code 102; the
            // picked address comes back in onActivityResult and is applied by mHandler case 1003.
            case R.id.ll_add_address:
            case R.id.ll_address_container:   //编辑地址
                //地址管理
                intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("flag", 102);
                startActivityForResult(intent, 102);
                break;
            case R.id.rl_finish://返回上个页面
                finish();
                break;
            // Checks run in order: address, name, phone present, phone format, title, details, the
            // location placeholder, then skills; the first failure shows a message and nothing is
            // sent.
            case R.id.bt_commit:
                if (etAddress.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请选择地址！");
                    return;
                } else if (etName.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getResources().getString(R.string.Please_enter_the_name));
                    return;
                } else if (etPhone.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getResources().getString(R.string.Please_enter_the_phone));
                    return;
                } else if (!RegularUtils.isMobileExact(etPhone.getText().toString().trim())) {
                    ToastUtil.showPhoneError();
                } else if (etTitle.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getResources().getString(R.string.Please_enter_the_title));
                    return;
                } else if (etDetails.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getResources().getString(R.string.Please_enter_the_detailed));
                    return;
                } else if (address.equals("正在获取定位位置")) {
                    ToastUtil.showToast("请选择定位位置");
                    return;
                } else {
                    // Needs at least one skill from either source: labels picked in the list or
                    // entries returned by WorkSkillActivity.
                    if (IDlists.size() <= 0 && scopeLists.size() <= 0) {
                        ToastUtil.showToast("请选择专业技能");
                    } else {
                        // Disabled before sending so the order cannot be posted twice; commit
                        // turns it back on when the call ends or when it returns early.
                        bt_commit.setClickable(false);
                        commit();
                    }
                }
                break;
            case R.id.ll_more:
            case R.id.tv_tone:
                // Opens WorkSkillActivity with flag 101 and, when skills are already chosen,
                // passes them as JSON so that screen can show them; the answer comes back as
                // request code 101.
                intent = new Intent(this, WorkSkillActivity.class);
                intent.putExtra("flag", 101);
                if (scopeLists != null && scopeLists.size() != 0) {
                    intent.putExtra("list", JSON.toJSONString(scopeLists));
                }
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * 初始化图片/视频列表
     *
     */
    private void initAdapter() {
        // Shows the media as a four-column grid inside the scrolling form, with nested scrolling
        // turned off.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImageVideoNineAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageVideoNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions are looked up in localMediaList on the assumption that it matches the
                // adapter's list index for index; onActivityResult and the delete listener keep
                // both in the same order.
                if (localMediaList.get(position).getMimeType().equals("video/mp4")) {
                    String videoPath = localMediaList.get(position).getPath();
                    // The extension from the path picks the MIME type, for example a path ending
                    // in clip.mp4 gives mp4 and then video/mp4, and an external viewer is asked to
                    // open it.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(videoPath);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(videoPath);
                    intent.setDataAndType(uri, mimeType);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app can handle the video intent, so the user only gets a
                        // message.
                        ToastUtil.showToast("无法播放该视频");
                    }
                } else {
                    startImageBrowse(adapter.getObjectList(), position);
                }
            }
        });

        adapter.setonDeleteClickListener(new ImageVideoNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Removes the same index from the adapter list and from localMediaList; the video
                // check reads localMediaList before its entry is removed, and clearing video keeps
                // commit from uploading the deleted clip.
                adapter.getList().remove(position);
                if ("video/mp4".equals(localMediaList.get(position).getMimeType())) {
                    video = "";
                }
                localMediaList.remove(position);
                // The footer is removed once six items are shown, so a delete puts the add button
                // back.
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
     * 添加底部添加按钮
     *
     * @param gridView
     */
    private void setFooterView(RecyclerView gridView) {

        View footerView = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, gridView, false);
        ImageView iv_add = (ImageView) footerView.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The count includes the video; with 4 items the picker may add up to
                            // 2 more, and with 6 it only shows the limit message.
                            int selectImages = adapter.getList().size();
                            if (selectImages >= select_max_pics) {
                                ToastUtil.show(GiveOutbillActivityNew.this, "最多选择" + select_max_pics + "张图片");
                            } else {
                                addPicture(selectImages);
                            }
                        } else {
                            ToastUtil.show(GiveOutbillActivityNew.this, "请求权限失败,相机不可用");
                        }
                    }
                });
            }
        });
        adapter.setmFooterView(footerView);

    }

    /**
     * Opens the PictureSelector gallery for any media type, 1 to maxSelectNum items, four per row,
     * with camera shots saved to savePath and compressed but not cropped; results arrive under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void showAlbum(int maxSelectNum) {
        PictureSelector.create(GiveOutbillActivityNew.this)
                .openGallery(PictureMimeType.ofAll())//图片or视频or音频
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横竖屏控制
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath(savePath)// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(3, 2)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .previewEggs(true)// 预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Returns true as soon as any item in localMediaList has the video/mp4 type; an empty list
     * gives false.
     */
    private boolean isHaveVideo() {
        for (int i = 0; i < localMediaList.size(); i++) {

            if (localMediaList.get(i).getMimeType().equals("video/mp4")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Picks the Matisse mode from the current media: images only if a video is already there, only
     * one video when exactly five items are present, and otherwise images plus at most one video.
     */
    private void addPicture(int picSize) {
        try {
            if (isHaveVideo()) { //已经选择了视频

                // Images only, up to the remaining room; with 2 items already chosen, up to 4
                // more.
                Matisse.from(GiveOutbillActivityNew.this)
                        .choose(MimeType.ofImage())
                        .capture(true, CaptureMode.Image)
                        .maxSelectable(select_max_pics - picSize)
                        .originalEnable(true)
                        .isCrop(true)
                        .forResult(REQUEST_CODE_CHOOSE);
            } else {

                if (adapter.getList().size() == 5) {
                    Matisse.from(GiveOutbillActivityNew.this)
                            .choose(MimeType.ofVideo())
                            .capture(true, CaptureMode.Video)
                            .maxSelectable(1)
                            .originalEnable(true)
                            .isCrop(true)
                            .forResult(REQUEST_CODE_CHOOSE);
                } else {
                    Matisse.from(GiveOutbillActivityNew.this)
                            .choose(MimeType.ofAll())
                            .capture(true, CaptureMode.All)
                            .maxSelectablePerMediaType(select_max_pics - picSize, 1)
                            .originalEnable(true)
                            .isCrop(true)
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Limit shared by images and the video: the add button goes away and the picker refuses more
     * at six items.
     */
    private final int select_max_pics = 6;
    private List<LocalMedia> localMediaList = new ArrayList<>();
    /**
     * Path of the video to upload as r_video; empty means no video, and each newly picked video
     * overwrites it.
     */
    private String video = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's results are tried in order: captured video, captured image, crop result,
        // then the list of picked paths; the first non-null one is used.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<LocalMedia> lists = new ArrayList<>();

            String capturedVideo = Matisse.obtainCaptureVideoResult(data);
            if (capturedVideo != null) {
                video = capturedVideo;
                String s = Matisse.obtainCaptureImageResult(data);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(video);
                localMedia.setMimeType("video/mp4");
                lists.add(localMedia);
            } else {

                String s = Matisse.obtainCaptureImageResult(data);
                if (s != null) {
                    LocalMedia localMedia = new LocalMedia();
                    // MediaFile.isVideoFileType decides the kind; every video is tagged video/mp4
                    // and every image image/jpeg, whatever its real format.
                    if (MediaFile.isVideoFileType(s)) {
                        localMedia.setPath(s);
                        localMedia.setMimeType("video/mp4");
                        video = s;
                    } else {
                        localMedia.setPath(s);
                        localMedia.setMimeType("image/jpeg");
                    }
                    lists.add(localMedia);
                } else {

                String crop = Matisse.obtainCropResult(data);
                if (crop != null) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(crop);
                    // A cropped image uses the crop path as its path, cut path and compress path.
                    localMedia.setCutPath(crop);
                    localMedia.setCompressPath(crop);
                    localMedia.setMimeType("image/jpeg");
                    lists.add(localMedia);
                }else {
                List<String> images = Matisse.obtainSelectPathResult(data);

                    if (images != null) {  //选择了图片或视频
                    for (int i = 0; i < images.size(); i++) {
                        LocalMedia localMedia = new LocalMedia();
                        if (MediaFile.isVideoFileType(images.get(i))) {
                            localMedia.setPath(images.get(i));
                            localMedia.setMimeType("video/mp4");
                            video = images.get(i);
                        } else {
                            localMedia.setPath(images.get(i));
                            localMedia.setMimeType("image/jpeg");
                        }
                        lists.add(localMedia);
                    }
                }
                }
                }
            }
            // New items are appended to localMediaList and to the adapter list in the same order,
            // so a grid position points to the same item in both.
            localMediaList.addAll(lists);

            for (int i = 0; i < lists.size(); i++) {
                adapter.getList().add(lists.get(i));
            }

            // Reaching six items drops the add footer; the delete listener adds it back.
            if (adapter.getList().size() >= select_max_pics) {
                adapter.removeFooterView();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        // A null data Intent or a missing selectItem throws inside this try and is only printed,
        // which leaves scopeLists as it was.
        if (requestCode == 101) {
            try {
                // A non-empty string replaces scopeLists with the parsed skills (case 1001); an
                // empty string clears them (case 1002).
                if (!data.getStringExtra("selectItem").equals("")) {
                    String selectItem = data.getStringExtra("selectItem");   // 获取返回的值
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
        } else {
            try {
                // Every code other than 101 reaches this branch, but only 102 with a non-empty
                // selectItem stores the address JSON and posts case 1003.
                if (requestCode == 102 && !data.getStringExtra("selectItem").equals("")) {
                    getAddressJson = data.getStringExtra("selectItem");   // 获取返回的值

                    mHandler.sendEmptyMessage(1003);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void commit() {
        //任务过期休息中提交发布 提示
        if (APP.getInstance().isErrUser(0)) {
            warning(APP.getInstance().getErrUser().getMsg(), APP.getInstance().getErrUser().getErr(), APP.getInstance().getErrUser().getTime());
            bt_commit.setClickable(true);
            return;
        }
        // The order is built from the form text, the coordinates and region from the intent, and
        // the radio choices; each value is also logged.
        InvoiceNowBean bean = new InvoiceNowBean();
        bean.setR_title(etTitle.getText().toString().trim());
        Log.d("CrashHandlerUtil", "commit: setR_title=" + etTitle.getText().toString().trim());
        bean.setR_city(city);
        Log.d("CrashHandlerUtil", "commit: setR_city=" + city);
        bean.setR_address(etAddress.getText().toString().trim());
        Log.d("CrashHandlerUtil", "commit: setR_address=" + etAddress.getText().toString().trim());
        bean.setR_content(etDetails.getText().toString().trim());
        Log.d("CrashHandlerUtil", "commit: setR_content=" + etDetails.getText().toString().trim());

        // These are the coordinates passed in by the launching screen; fixes from
        // onLocationChanged go only to SPUtils.
        bean.setR_lat(choiceLatitude);
        Log.d("CrashHandlerUtil", "commit: setR_lat=" + choiceLatitude);
        bean.setR_lng(choiceLongitude);
        Log.d("CrashHandlerUtil", "commit: setR_lng=" + choiceLongitude);
        // Taken from tv_address, which mHandler case 1003 may have replaced with the picked
        // address.
        bean.setR_location_address(tv_address.getText().toString());
        Log.d("CrashHandlerUtil", "commit: setR_location_address=" + tv_address.getText().toString());
        bean.setR_province(province);
        Log.d("CrashHandlerUtil", "commit: setR_province=" + province);
        bean.setR_district(district);
        Log.d("CrashHandlerUtil", "commit: setR_district=" + district);

        bean.setR_name(etName.getText().toString().trim());
        Log.d("CrashHandlerUtil", "commit: setR_name=" + etName.getText().toString().trim());
        bean.setR_phone(etPhone.getText().toString().trim());
        Log.d("CrashHandlerUtil", "commit: setR_phone=" + etPhone.getText().toString().trim());
        //订单类型（1个人 2多人 3团队）
        bean.setR_order_type(r_order_type);
        Log.d("CrashHandlerUtil", "commit: setR_order_type=" + r_order_type);
        bean.setR_number(selectPerson);
        Log.d("CrashHandlerUtil", "commit: setR_number=" + selectPerson);
        //价格状态(0:无 1有)
        bean.setR_noe_price_status(selectPay);
        // Label ids take priority: work_skill is sent only when no label is picked and
        // WorkSkillActivity returned at least one skill.
        if (IDlists.size() == 0) {
            if (scopeLists.size() > 0) {
                bean.setWork_skill(scopeLists);
            } else {
                ToastUtil.showToast("请选择专业技能");
            }
        } else {
            bean.setW_receive_order_info(IDlists);
        }

        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/repairAdd", bean));
        String s = JSON.toJSON(list).toString();
        LogUtils.e(s);
        // A multipart POST: image files go under r_pic[] and the video under r_video, next to the
        // usual sign and param fields.
        PostRequest<BaseBean> params = OkGo.post("https://api.service.example/Bus/distribute");
        {
            // adapter.getFile() is the adapter's list of upload files; nothing is attached when it
            // is null or empty.
            if (adapter.getFile() != null && adapter.getFile().size() != 0) {
                params.addFileParams("r_pic[]", adapter.getFile());
            }

            if (!TextUtils.isEmpty(video)) {
                try {
                    // A failure while adding the video is printed and the order is still sent
                    // without it.
                    params.params("r_video", new File(video));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        params.params("sign", ToolUtil.getSign(GiveOutbillActivityNew.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)))
                .execute(new DialogCallback<BaseBean>(GiveOutbillActivityNew.this) {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Turned back on as soon as any response arrives, whatever its outcome.
                        bt_commit.setClickable(true);
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> list = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : list) {
                                if (callBackBean.getApiname().equals("repair/repairAdd")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    LogUtils.e(resultBean);
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                        // For a priced order the new order id from the response
                                        // data becomes taskId, which the payment dialog and the
                                        // balance path use; otherwise the screen closes.
                                        if (selectPay == 1) {
                                            taskId = JSON.parseObject(resultBean.getData()).getString("id");
                                            payTypeDialog();
                                        } else {
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // A failed request also turns the button back on, so the user can try
                        // again.
                        bt_commit.setClickable(true);
                        ToastUtil.showError();

                    }
                });

    }

    /**
     * Latest fix from the location client; stored in SPUtils and not sent with the order.
     */
    private double latitude;
    private double longitude;

    //定位成功后回调函数
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (null != amapLocation) {
            // Error code 0 means a valid fix; any other code is only logged with its code and
            // text.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度
                // These locals hide the fields of the same names, so only street is written back
                // to a field; the rest go to SPUtils.
                String city = amapLocation.getCity();
                String province = amapLocation.getProvince();
                String district = amapLocation.getDistrict();
                street = amapLocation.getStreet();
                String address = amapLocation.getAddress();
                String Street = amapLocation.getStreetNum();//街道门牌号信息
                // A fix without a city is logged and not stored, so SPUtils keeps the last
                // complete fix.
                if (StringUtils.isEmpty(city)) {
                    Loger.e("定位错误=====" + amapLocation);
                } else {
                    SPUtils.put("city", city);
                    SPUtils.put("latitude", latitude);
                    SPUtils.put("longitude", longitude);
                    SPUtils.put("province", province);
                    SPUtils.put("district", district);
                    SPUtils.put("street", street);
                    SPUtils.put("streetNum", Street);
                    amapLocation.getAccuracy();//获取精度信息
                    amapLocation.getCountry();//国家信息
                    amapLocation.getStreetNum();//街道信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息

                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Loger.e("location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 支付方式的弹窗选项
     */

    public void payTypeDialog() {
        // Builds the payment-method dialog with the contact's name and the user's avatar; choosing
        // a method calls upPayType for taskId or opens the password dialog for a balance payment.
        View parent = LayoutInflater.from(this).inflate(R.layout.dialog_payment, null, false);
        payDialog = new Dialog(this, R.style.DialogCentre);
        payDialog.setContentView(parent);
        TextView tvName = payDialog.findViewById(R.id.tv_user_name);
        tvName.setText(etName.getText().toString());
        CircleImageView ivHead = (CircleImageView) payDialog.findViewById(R.id.iv_head);
        GlideLoadUtils.getInstance().glideLoad(this, APP.getInstance().getUser_2().getU_headimg(), ivHead, R.mipmap.ic_default);
        ImageView btFork = payDialog.findViewById(R.id.bt_fork);
        RelativeLayout rlVx = (RelativeLayout) payDialog.findViewById(R.id.rl_vx);
        RelativeLayout rlAlipay = (RelativeLayout) payDialog.findViewById(R.id.rl_Alipay);
        RelativeLayout rlWallet = (RelativeLayout) payDialog.findViewById(R.id.rl_wallet);
        CheckBox cbVx = (CheckBox) payDialog.findViewById(R.id.cb_vx);
        CheckBox cbAlipay = (CheckBox) payDialog.findViewById(R.id.cb_Alipay);
        CheckBox cbWallet = (CheckBox) payDialog.findViewById(R.id.cb_wallet);
        EditText etMoney = payDialog.findViewById(R.id.et_money);
        etMoney.requestFocus();
        etMoney.requestFocus();
        // Showing the keyboard is posted so that it runs after the amount field is attached to the
        // dialog window.
        etMoney.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) parent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etMoney, 0);
            }
        });
        Button btOK = (Button) payDialog.findViewById(R.id.bt_ok);
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat and Alipay send an empty password; a balance payment needs a pay
                // password, so without one the user is sent to SettingPaymentPasswordActivity.
                if (cbVx.isChecked()) {
                    //微信支付
                    upPayType(taskId, "wechatPay","");
                } else if (cbAlipay.isChecked()) {
                    //支付宝支付
                    upPayType(taskId, "aliPay","");
                } else if (cbWallet.isChecked()) {
                    if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {
                        payDialog.dismiss();
                        // An empty bean tells showEditPayPwdDialog to pay taskId from the balance
                        // through the three-argument upPayType.
                        showEditPayPwdDialog("");
                    } else {
                        startActivity(new Intent(GiveOutbillActivityNew.this, SettingPaymentPasswordActivity.class));
                    }
                } else {
                    ToastUtil.showToast("请选择支付方式");
                }
            }
        });
        btFork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });

        // The three checkboxes act as a single choice: checking one unchecks the other two, and
        // tapping a row checks its box.
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbVx.setChecked(false);
                    cbWallet.setChecked(false);
                }

            }
        });
        cbVx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbAlipay.setChecked(false);
                    cbWallet.setChecked(false);
                }

            }
        });
        cbWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbVx.setChecked(false);
                    cbAlipay.setChecked(false);
                }

            }
        });
        rlVx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbVx.setChecked(true);
            }
        });
        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAlipay.setChecked(true);
            }
        });
        rlWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbWallet.setChecked(true);
            }
        });


        Window dialogWindow = payDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Placed 20 px below the top, with a width of 90% of the static width in HomePageActivity;
        // 1080 px gives 972 px.
        lp.gravity = Gravity.TOP;
        lp.y = 20;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (HomePageActivity.width1 * 0.9);
        dialogWindow.setAttributes(lp);
        payDialog.show();
    }


    /**
     * Id of the order just published, read from the repairAdd response and used by every payment
     * call for that order.
     */
    private String taskId;

    /**
     * Asks the server to pay the published order with the chosen method; pay_passwd is empty for
     * WeChat and Alipay and holds the entered password for "balance".
     */
    private void upPayType(String order_id, String payType, String u_pay_passwd) {
        Map<String, Object> params = new HashMap();
        params.put("id", order_id);
        params.put("pay_type", payType);
        params.put("pay_passwd", u_pay_passwd);
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/teamOrderPayInfo", params));
        String s = JSON.toJSON(list).toString();
        LogUtils.e(s);
        OkGo.<BaseBean>post("https://api.service.example/Bus/distribute").params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callbackData = getCallBack(baseBean.getData());
                            for (CallBackBean bean : callbackData) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                LogUtils.e(resultBean);
                                // On code 200 the data is handed to the SDK for the chosen method;
                                // for the balance method the payment is already done, so the
                                // dialog closes and the user data is refreshed. Code 251 is left
                                // unhandled, and any other code shows the server's message when
                                // one exists.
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
                                            if (payDialog != null) {
                                                payDialog.dismiss();
                                            }
                                           upDateUser(false);
                                            break;
                                    }
                                } else if (resultBean.getCode() == 251) {
                                    // 不做处理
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
     * Pays a goods order from the balance through goods/paybalance; note the argument order,
     * password then order number, which is the reverse of the three-argument overload.
     */
    private void upPayType(String u_pay_passwd, String order_no) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_on", order_no);
        params.put("u_pay_passwd", u_pay_passwd);
        Loger.e("upPayType", order_no);
        list.add(new ApiName("goods/paybalance", params));
        String s = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.service.example/Bus/distribute").params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("upPayType", baseBean);
                        if (requestCode(baseBean)) {
                            List<CallBackBean> list = getCallBack(baseBean.getData());
                            for (CallBackBean bean : list) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                // Success opens the order success screen and closes this one; 205
                                // means no pay password is set, 206 not enough balance and 207 a
                                // wrong password.
                                if (callBackCode(resultBean)) {
                                    ToastUtil.imgToast(mContext, R.mipmap.ic_prompt_success, "支付成功");
                                    Intent intent = new Intent(mContext, GoodsOrderSusseceActivity.class);
                                    intent.putExtra("orderid", order_no);
                                    startActivity(intent);
                                    finish();
                                } else if (resultBean.getCode() == 205) {
                                    ToastUtil.showToast("未设置支付密码，请先设置，然后到订单管理页面进行支付！");
                                    startActivity(SettingPaymentPasswordActivity.class);
                                } else if (resultBean.getCode() == 206) {
                                    ToastUtil.showToast("余额不足！");
                                } else if (resultBean.getCode() == 207) {
                                    ToastUtil.showToast("支付密码错误！");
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
     * 调起 微信支付
     */
    private void callWeChat(String data) {
        // The response data is the signed prepay payload; its fields are copied into a PayReq and
        // sent through the shared APP.wxApi.
        WeChatPayBean weChatPayBean = JSON.parseObject(data, WeChatPayBean.class);
        if (APP.wxApi != null) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = weChatPayBean.getPartnerid();
            request.prepayId = weChatPayBean.getPrepayid();
            // The fixed package value that the WeChat pay SDK expects for app payments.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weChatPayBean.getNoncestr();
            request.timeStamp = weChatPayBean.getTimestamp();
            request.sign = weChatPayBean.getSign();
            APP.wxApi.sendReq(request);

        } else {
            // Without an initialised API object no request is sent and only the generic error
            // appears.
            ToastUtil.showError();
        }

    }

    /**
     * 微信支付结果回调
     */
    @Subscribe
    public void EventWeChatCall(AppMessage appMessage) {
        // Delivered by EventBus while the activity is registered; only the two exact success and
        // failure messages are acted on.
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
     * Message code that marks an Alipay result for payHandler.
     */
    private static final int SDK_PAY_FLAG = 100;

    /**
     * 调起支付宝支付
     */
    private void callAlipay(String data) {
        // The order string returned by the server is passed unchanged to PayTask.
        final String encodedInfo = data;
        final String finalReqData = encodedInfo;
        //支付宝支付在子线程中调用
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread and sends
                // the result map to payHandler, which handles it on the main thread.
                PayTask alipay = new PayTask(GiveOutbillActivityNew.this);
                Map<String, String> result = alipay.payV2(finalReqData, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    payResult.getMemo();
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isPay = true;
                        ToastUtil.showToast("支付成功");
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(GiveOutbillActivityNew.this, "正在处理中....");
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            ToastUtil.show(GiveOutbillActivityNew.this, "请勿重复提交");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtil.show(GiveOutbillActivityNew.this, "支付失败");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtil.show(GiveOutbillActivityNew.this, "用户取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtil.show(GiveOutbillActivityNew.this, "网络连接错误");
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            ToastUtil.show(GiveOutbillActivityNew.this, "支付结果未知,请查询订单列表中订单的支付状态");
                        } else {
                            ToastUtil.show(GiveOutbillActivityNew.this, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set to true when either the WeChat or the Alipay path reports success, just before the
     * screen closes.
     */
    private boolean isPay = false;

    /**
     * 支付密码输入 圆点框
     *
     * @param bean 订单数据，为空时以余额支付发布的订单（taskId）
     */
    private void showEditPayPwdDialog(String bean) {
        // Bottom-anchored, full-width password dialog that does not close on a touch outside; the
        // six-cell PayPwdEditText reports the finished password through onFinish.
        View parent = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(GiveOutbillActivityNew.this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = walletDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(lp);
        walletDialog.setCanceledOnTouchOutside(false);
        TextView forgetTextview = (TextView) parent.findViewById(R.id.forget_textview);
        forgetTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });


        ImageView closeImageview = (ImageView) parent.findViewById(R.id.close_imageview);
        final PayPwdEditText ppet = (PayPwdEditText) parent.findViewById(R.id.dialog_ppet);
        //设置边框
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        //设置密码监听
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                // An empty bean pays the published order (taskId) from the balance; otherwise the
                // bean is the goods/order response and its order_on value is paid through
                // goods/paybalance.
                if (TextUtils.isEmpty(bean)){
                    upPayType(taskId, "balance", str);
                }else {
                    JSONObject jsonObject = JSON.parseObject(bean);
                    upPayType(str, jsonObject.getString("order_on"));
                }
            }
        });
        closeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walletDialog.dismiss();
            }
        });

        // Focus is requested 100 ms later, after show() below has put the dialog on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);

        walletDialog.show();
    }


    /**
     * Creates a goods order with the payment type in pay; on success the data goes to the WeChat
     * SDK, to Alipay, or for "balance" to the password dialog, and code 205 sends the user to set
     * a pay password first.
     */
    private void commitOrder() {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("order_pay_type", pay);
        list.add(new ApiName("goods/order", params));
        String s = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.service.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s))).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                Loger.e("commitOrder", gson.toJson(baseBean));
                if (requestCode(baseBean)) {
                    List<CallBackBean> list = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : list) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {
                            if (resultBean.getCode() == 200) {
                                switch (pay) {
                                    case "wechatPay":
                                        callWeChat(resultBean.getData());
                                        break;
                                    case "aliPay":
                                        callAlipay(resultBean.getData());
                                        break;
                                    case "balance":
                                        showEditPayPwdDialog(resultBean.getData());
                                        break;
                                }
                            } else if (resultBean.getCode() == 205) {
                                ToastUtil.showToast("未设置支付密码，请先设置，然后再进行支付！");
                                startActivity(SettingPaymentPasswordActivity.class);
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
}
