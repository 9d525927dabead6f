/*
 * Runs the merchant-application form. It collects company, owner and account details plus up to
 * seven photos, checks the required fields and posts everything as one multipart request. When the
 * screen is started with a nonzero "shop_status" extra, it first fetches the stored application
 * and parses it into businessSettledModel; a main-thread Handler message 0 then fills the form and
 * shows the review state in the title bar. Four single photos (license, ID-holding, ID front, ID
 * back) keep their picked paths in string fields, and a three-column grid adapter holds up to
 * three extra images behind an add footer. Picker results return through onActivityResult, keyed
 * by request codes 1 to 5, and commitBusinessInfo reads the fields and paths at submit time.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.BusinessSettledModel;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the back button, the photo slots, the two policy links and
 * the submit button; onClick dispatches on the view id.
 */
public class BusinessSettledActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview;
    private TextView title_middle_textview, title_right_textview;
    private EditText company_edittext;
    private EditText credit_edittext;
    private ImageView license_imageview;
    private EditText id_edittext;
    private LinearLayout holdid_view, id_front_view, id_back_view;
    private ImageView holdid_imageview;
    private ImageView id_front_imageview;
    private ImageView id_back_imageview;
    private RecyclerView recyclerView;
    private EditText account_edittext;
    private EditText bank_edittext;
    private EditText alipay_account_edittext;
    private EditText wechat_account_edittext;
    private EditText charge_edittext;
    private EditText tel_edittext;
    private Button button_commit;
    /**
     * Local path of the compressed license photo; it stays empty until the picker returns an image
     * for request code 1.
     */
    private String license = "";
    /**
     * Paths for the three ID photo slots, set only by onActivityResult; on submit only non-empty
     * paths are attached, so images that were merely shown from the server are not sent again.
     */
    private String holdid = "", id_front = "", id_back = "";
    private ImageNineAdapter adapter;
    private CheckBox checkbox;
    private EditText shop_name_edittext;
    private NestedScrollView scrollview;//内容滑动界面
    private TextView privacy_textview;//隐私政策
    private TextView agreement_textview;//服务协议
    private EditText email_edittext, address_edittext;
    /**
     * Read from the launching intent; 0 means a fresh application with nothing to load, and any
     * other value triggers getBusinessInfo.
     */
    private int shop_status;
    private File file1, file2, file3, file4;
    /**
     * Filled only by getBusinessInfo and stays null for a fresh application; whether it is null
     * decides if submit sends shop_id.
     */
    private BusinessSettledModel businessSettledModel;
    /**
     * Created without an explicit Looper, so it binds to the looper of the thread building the
     * activity, the main thread; getBusinessInfo posts message 0 here after parsing, so all view
     * updates below run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The shop name is written only when non-empty, while the other text fields
                    // are set straight from the model.
                    if (!TextUtils.isEmpty(businessSettledModel.getShop_name())) {
                        shop_name_edittext.setText(businessSettledModel.getShop_name());
                    }
                    company_edittext.setText(businessSettledModel.getShop_company());
                    credit_edittext.setText(businessSettledModel.getShop_business_code());
                    id_edittext.setText(businessSettledModel.getShop_number());
                    account_edittext.setText(businessSettledModel.getShop_account());
                    bank_edittext.setText(businessSettledModel.getShop_bank());
                    charge_edittext.setText(businessSettledModel.getShop_charge_name());
                    phone_edittext.setText(businessSettledModel.getShop_phone());
                    wechat_account_edittext.setText(businessSettledModel.getShop_wx_account());
                    alipay_account_edittext.setText(businessSettledModel.getShop_ali_account());
                    tel_edittext.setText(businessSettledModel.getShop_telephone());
                    email_edittext.setText(businessSettledModel.getShop_email());
                    address_edittext.setText(businessSettledModel.getShop_address());
                    // Maps the stored review status to the title-bar label: 2 and 4 show in red, 3
                    // shows in green, and any other value, including a pending one, clears the
                    // label.
                    switch (businessSettledModel.getShop_status()) {
                        case 2:
                            title_right_textview.setTextColor(getResources().getColor(R.color.red));
                            title_right_textview.setText("审核未通过");
                            break;
                        case 3:
                            title_right_textview.setTextColor(getResources().getColor(R.color.green));
                            title_right_textview.setText("已通过");
                            break;
                        case 4:
                            title_right_textview.setTextColor(getResources().getColor(R.color.red));
                            title_right_textview.setText("后台禁止");
                            break;
                        default:
                            title_right_textview.setText("");
                            break;
                    }
                    // Each stored image value is handed to Glide for display only; the matching
                    // path field stays empty, so that slot uploads nothing unless the user picks a
                    // new photo.
                    if (!TextUtils.isEmpty(businessSettledModel.getShop_business())) {
                        Glide.with(mContext).load(businessSettledModel.getShop_business())
                                .into(license_imageview);
                    }
                    if (!TextUtils.isEmpty(businessSettledModel.getShop_identity1())) {
                        Glide.with(mContext).load(businessSettledModel.getShop_identity1())
                                .into(holdid_imageview);
                    }
                    if (!TextUtils.isEmpty(businessSettledModel.getShop_identity2())) {
                        Glide.with(mContext).load(businessSettledModel.getShop_identity2())
                                .into(id_front_imageview);
                    }
                    if (!TextUtils.isEmpty(businessSettledModel.getShop_identity3())) {
                        Glide.with(mContext).load(businessSettledModel.getShop_identity3())
                                .into(id_back_imageview);
                    }
                    // Extra images arrive as one comma-separated string; for example "a,b" adds
                    // two entries. These entries are Strings, while onActivityResult adds File
                    // objects, so the adapter list can hold both kinds.
                    if (!TextUtils.isEmpty(businessSettledModel.getShop_businesss())) {
                        String[] businessss = businessSettledModel.getShop_businesss().split(",");
                        for (int i = 0; i < businessss.length; i++) {
                            adapter.getList().add(businessss[i]);
                        }
                        // Hides the add footer once three images are present, the same grid limit
                        // that setFooterView and the add button enforce.
                        if (adapter.getList().size() >= 3) {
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
                default:
                    break;
            }
        }
    };
    /**
     * Assigned in findViewById together with the other views, before getBusinessInfo can post the
     * message that reads it.
     */
    private EditText phone_edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window rather than resizing it when the keyboard opens, which keeps
        // the long form's layout fixed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_business_settled_new);
        // mContext is a base-class field that the Glide calls load through; it is set before any
        // image can be loaded.
        mContext = this;
        // Views must be bound before initData, which sizes the ID slots and builds the adapter
        // that fetched data is appended to; listeners are attached last, once every view exists.
        findViewById();
        initData();
        setListener();
    }

    /**
     * Binds every view the activity uses and wires the two policy links. The scroll view is handed
     * to the base class's initKeyBoardListener.
     */
    private void findViewById() {
        privacy_textview = findViewById(R.id.privacy_textview);
        privacy_textview.setOnClickListener(this);
        agreement_textview = findViewById(R.id.agreement_textview);
        agreement_textview.setOnClickListener(this);
        checkbox = findViewById(R.id.checkbox);
        shop_name_edittext = findViewById(R.id.shop_name_edittext);
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_middle_textview = findViewById(R.id.title_middle_textview);
        title_right_textview = findViewById(R.id.title_right_textview);
        initKeyBoardListener(findViewById(R.id.scrollview));
        company_edittext = findViewById(R.id.company_edittext);
        credit_edittext = findViewById(R.id.credit_edittext);
        license_imageview = findViewById(R.id.license_imageview);
        id_edittext = findViewById(R.id.id_edittext);
        holdid_view = findViewById(R.id.holdid_view);
        id_front_view = findViewById(R.id.id_front_view);
        id_back_view = findViewById(R.id.id_back_view);
        holdid_imageview = findViewById(R.id.holdid_imageview);
        id_front_imageview = findViewById(R.id.id_front_imageview);
        id_back_imageview = findViewById(R.id.id_back_imageview);
        recyclerView = findViewById(R.id.recyclerView);
        account_edittext = findViewById(R.id.account_edittext);
        bank_edittext = findViewById(R.id.bank_edittext);
        alipay_account_edittext = findViewById(R.id.alipay_account_edittext);
        wechat_account_edittext = findViewById(R.id.wechat_account_edittext);
        charge_edittext = findViewById(R.id.charge_edittext);
        tel_edittext = findViewById(R.id.tel_edittext);
        phone_edittext = findViewById(R.id.phone_edittext);
        email_edittext = findViewById(R.id.email_edittext);
        address_edittext = findViewById(R.id.address_edittext);
        button_commit = findViewById(R.id.button_commit);
        shop_name_edittext = findViewById(R.id.shop_name_edittext);
    }

    private void initData() {
        // Defaults to 0 when the extra is absent, so a launch without it is treated as a new
        // application.
        shop_status = getIntent().getIntExtra("shop_status", 0);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // One third of the screen width; for example, a 1080 px wide display gives 360, which
        // becomes the minimum width of each of the three ID-photo slots.
        int width = metric.widthPixels / 3;
        holdid_view.setMinimumWidth(width);
        id_front_view.setMinimumWidth(width);
        id_back_view.setMinimumWidth(width);
        // The adapter must exist before getBusinessInfo runs, because the handler appends stored
        // images to its list and may remove its footer.
        initAdapter();
        if (shop_status != 0) {
            getBusinessInfo();
        }
    }

    /**
     * Each ID slot registers both its outer view and its image view; onClick maps both to the same
     * request code, so a tap on either opens the same picker.
     */
    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        license_imageview.setOnClickListener(this);
        holdid_imageview.setOnClickListener(this);
        id_front_imageview.setOnClickListener(this);
        id_back_imageview.setOnClickListener(this);
        button_commit.setOnClickListener(this);
        id_front_view.setOnClickListener(this);
        id_back_view.setOnClickListener(this);
        holdid_view.setOnClickListener(this);
    }

    private void initAdapter() {
        // A three-column grid matches the limit of three extra images, so a full grid is one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageNineAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Tapping a grid image opens the base class's image browser over the whole list at
                // the tapped position.
                startImageBrowse(adapter.getList(), position);
            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Deleting an image brings the count below three, so the add footer is restored if
                // it had been removed. For example, with three images a delete leaves two,
                // getmFooterView returns null, and setFooterView re-attaches the add button.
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
        // Attaches the add footer for the first time; the list is still empty here, so the size
        // check in setFooterView passes.
        setFooterView(recyclerView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.button_commit:
            // The submit button and the title label share this one validation-and-submit path.
            case R.id.title_right_textview:
                // Required fields are checked in form order and checking stops at the first empty
                // one, which gets focus so the user sees what is missing. Bank account, bank, the
                // two payment-account fields, landline and email are optional and are never
                // checked.
                if (StringUtils.isEmpty(company_edittext.getText().toString().trim())) {
                    ToastUtil.showToast("请填写公司名称！");
                    company_edittext.requestFocus();
                } else if (StringUtils.isEmpty(shop_name_edittext.getText().toString().trim())) {
                    ToastUtil.showToast("请填店铺名称！");
                    shop_name_edittext.requestFocus();
                } else if (StringUtils.isEmpty(credit_edittext.getText().toString().trim())) {
                    ToastUtil.showToast("请填写统一社会信用代码！");
                    credit_edittext.requestFocus();
                } else if (StringUtils.isEmpty(id_edittext.getText().toString().trim())) {
                    ToastUtil.showToast("请填写负责人身份证号码！");
                    id_edittext.requestFocus();
                } else {
                    try {
                        // The format check runs only once the number is non-empty. IDCardValidate
                        // declares ParseException, which is caught below, so a parse failure sends
                        // nothing.
                        if (!StringUtils.IDCardValidate(id_edittext.getText().toString().trim())) {
                            ToastUtil.showToast("身份证号码格式错误，请重新填写！");
                            id_edittext.requestFocus();
                        } else if (StringUtils.isEmpty(charge_edittext.getText().toString().trim())) {
                            ToastUtil.showToast("请填写负责人姓名！");
                            charge_edittext.requestFocus();
                        } else if (StringUtils.isEmpty(phone_edittext.getText().toString().trim())) {
                            ToastUtil.showToast("请填写负责人手机号码！");
                            phone_edittext.requestFocus();
                        } else if (StringUtils.isEmpty(address_edittext.getText().toString().trim())) {
                            ToastUtil.showToast("请填写公司地址！");
                            address_edittext.requestFocus();
                        } else {
                            // Even with every required field filled, the request is sent only when
                            // the agreement checkbox is ticked.
                            if (!checkbox.isChecked()) {
                                ToastUtil.showToast("请同意《工团用户服务协议》！");
                            } else {
                                commitBusinessInfo();
                            }
                        }
                    } catch (ParseException e) {
                        // Only the stack trace is printed; the user gets no toast in this case.
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.license_imageview:
                // The arguments are selection type, maximum count and request code. Each single
                // slot uses its own code, 1 to 4, so onActivityResult knows which path field and
                // image view to update.
                getPicture(1, 1, 1);
                break;
            case R.id.holdid_imageview:
            case R.id.holdid_view:
                getPicture(1, 1, 2);
                break;
            case R.id.id_front_imageview:
            case R.id.id_front_view:
                getPicture(1, 1, 3);
                break;
            case R.id.id_back_imageview:
            case R.id.id_back_view:
                getPicture(1, 1, 4);
                break;
            case R.id.privacy_textview:
                AppUtils.GTJumpPrivacyRule(BusinessSettledActivity.this);
                break;
            case R.id.agreement_textview:
                AppUtils.GTJumpService(BusinessSettledActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, which leaves every slot and the grid
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Only the first selection is used, because the slot pickers were opened with
                    // a maximum of one. The compressed path is both stored for upload and
                    // displayed.
                    List<LocalMedia> license = PictureSelector.obtainMultipleResult(data);
                    if (license.size() > 0) {
                        this.license = license.get(0).getCompressPath();
                        Glide.with(mContext).load(license.get(0).getCompressPath())
                                .into(license_imageview);
                    }
                    break;
                case 2:
                    List<LocalMedia> holdid = PictureSelector.obtainMultipleResult(data);
                    if (holdid.size() > 0) {
                        this.holdid = holdid.get(0).getCompressPath();
                        Glide.with(mContext).load(holdid.get(0).getCompressPath())
                                .into(holdid_imageview);
                    }
                    break;
                case 3:
                    List<LocalMedia> id_front = PictureSelector.obtainMultipleResult(data);
                    if (id_front.size() > 0) {
                        this.id_front = id_front.get(0).getCompressPath();
                        Glide.with(mContext).load(id_front.get(0).getCompressPath())
                                .into(id_front_imageview);
                    }
                    break;
                case 4:
                    List<LocalMedia> id_back = PictureSelector.obtainMultipleResult(data);
                    if (id_back.size() > 0) {
                        this.id_back = id_back.get(0).getCompressPath();
                        Glide.with(mContext).load(id_back.get(0).getCompressPath())
                                .into(id_back_imageview);
                    }
                    break;
                case 5:
                    List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);
                    // Each picked image is wrapped as a File and appended. The picker was opened
                    // with a limit of three minus the current count, so a selection normally fills
                    // the grid to at most three.
                    for (int i = 0; i < photos.size(); i++) {
                        adapter.getList().add(new File(photos.get(i).getCompressPath()));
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
     * Asks for camera and storage permissions through the base class's rxPermissions before
     * opening the picker; if they are denied, only a toast is shown. type goes to selectionMode
     * and num to maxSelectNum. Compression is on and cropping is off, which is why results are
     * read with getCompressPath, and the result arrives in onActivityResult under requestCode.
     */
    private void getPicture(int type, int num, int requestCode) {
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            PictureSelector.create(BusinessSettledActivity.this)
                                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(num)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .selectionMode(type)// 多选 or 单选
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横屏 or 竖屏
                                    .previewImage(true)// 是否可预览图片
                                    .isCamera(true)// 是否显示拍照按钮
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .enableCrop(false)// 是否裁剪
                                    .compress(true)// 是否压缩
                                    .withAspectRatio(3, 2)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                    .forResult(requestCode);
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
    }

    /***
     * 设置添加栏数据
     */
    private void setFooterView(RecyclerView recyclerView) {
        // Inflated against the RecyclerView without attaching it, so the adapter decides where the
        // footer is placed.
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_add = footer.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is requested on the add button as well, and getPicture requests it
                // again before opening the picker.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The remaining room sets the picker limit. For example, with
                                    // one image already in the grid the picker opens in type 2
                                    // with up to 2 more; with three it refuses and shows a toast.
                                    int listSize = adapter.getList().size();
                                    if (listSize >= 3) {
                                        ToastUtil.showToast("最多选择3张图片");
                                    } else {
                                        getPicture(2, 3 - listSize, 5);
                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        // The footer is attached only while the grid has room; with three images the view is built
        // but not handed to the adapter.
        if (adapter.getList().size() < 3) {
            adapter.setmFooterView(footer);
        }
    }

    /***
     * 提交商家信息
     */
    private void commitBusinessInfo() {
        // Every text field is sent trimmed, including optional fields that are empty.
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // shop_id is added only when an existing record was loaded, so a fresh application is sent
        // without one.
        if (businessSettledModel != null) {
            map.put("shop_id", businessSettledModel.getShop_id());
        }
        map.put("shop_company", company_edittext.getText().toString().trim());//公司名称
        map.put("shop_business_code", credit_edittext.getText().toString().trim());//营业执照编码
        map.put("shop_number", id_edittext.getText().toString().trim());//负责人身份证
        map.put("shop_account", account_edittext.getText().toString().trim());//开户账户
        map.put("shop_bank", bank_edittext.getText().toString().trim());//开户银行
        map.put("shop_charge_name", charge_edittext.getText().toString().trim());//负责人姓名
        map.put("shop_phone", phone_edittext.getText().toString().trim());//负责人联系方式
        map.put("shop_wx_account", wechat_account_edittext.getText().toString().trim());//微信账号
        map.put("shop_ali_account", alipay_account_edittext.getText().toString().trim());//支付宝账号
        map.put("shop_telephone", tel_edittext.getText().toString().trim());//固定电话
        map.put("shop_email", email_edittext.getText().toString().trim());//邮箱
        map.put("shop_address", address_edittext.getText().toString().trim());//公司地址
        map.put("shop_name", shop_name_edittext.getText().toString().trim());//店铺名
        // The request names one server action with its field map. The list is serialized to JSON
        // with fastjson, URL-encoded, then passed through RC4Utils and sent as "param", the same
        // wrapping getBusinessInfo uses.
        apiNames.add(new ApiName("goods/addshop", map));
        String param = JSON.toJSON(apiNames).toString();

        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute");
        // Each single photo becomes a file part only when a new image was picked; an empty path
        // leaves that part out of the request.
        if (!TextUtils.isEmpty(license)) {
            request.params("shop_business", new File(license));
        }

        if (!TextUtils.isEmpty(holdid)) {
            request.params("shop_identity1", new File(holdid));
        }

        if (!TextUtils.isEmpty(id_front)) {
            request.params("shop_identity2", new File(id_front));
        }

        if (!TextUtils.isEmpty(id_back)) {
            request.params("shop_identity3", new File(id_back));
        }

        // The sign value comes from ToolUtil, and the grid images go as the repeated
        // "shop_businesss[]" part, using whatever adapter.getFile returns from the current list.
        request.params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .addFileParams("shop_businesss[]", adapter.getFile())
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // Logs the raw response body before any status is checked.
                        Loger.e("commitBusinessInfo", gson.toJson(baseBean));
                        // requestCode checks the outer response and callBackCode checks each inner
                        // result. A successful result shows a confirmation toast and closes the
                        // screen.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.showToast("入驻申请提交成功，请耐心等待！");
                                    finish();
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

    /***
     * 获取商家信息
     */
    private void getBusinessInfo() {
        List<ApiName> apiNames = new ArrayList<>();
        // Uses the same envelope as submit, but with a different action and an empty parameter
        // value.
        apiNames.add(new ApiName("goods/shoperr", ""));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("getBusinessInfo", gson.toJson(baseBean));
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                // Only a result that passes callBackCode is parsed; a Gson failure
                                // is caught and printed, so the form stays blank instead of
                                // crashing.
                                if (callBackCode(result)) {
                                    try {
                                        businessSettledModel = gson.fromJson(result.getData(), new TypeToken<BusinessSettledModel>() {
                                        }.getType());
                                        // The network callback only posts message 0; the handler
                                        // then copies the freshly parsed model into the views.
                                        mHandler.sendEmptyMessage(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
