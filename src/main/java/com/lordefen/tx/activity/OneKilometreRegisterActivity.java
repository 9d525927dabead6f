/*
 * Runs a merchant sign-up form: shop name, contact name, phone, ID number, an address picked in
 * SearchLocationActivity, a description, four single document photos and one storefront photo held
 * in a grid adapter. On create it reads a status code for the title and asks the server for
 * existing shop data. When data comes back, mHandler fills the form and sets shopId, so the same
 * commit path then sends an edit that uploads only newly picked local images. Every request is a
 * POST of a signed, RC4-encrypted JSON list of ApiName calls to one distribute endpoint. A
 * separate edit button sends only the shop id and description, and it needs businessSettledModel
 * to have been loaded first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AddressBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.BusinessOneKilomiterBean;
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一公里商家入驻和编辑界面
 */
public class OneKilometreRegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_left_imageview)
    ImageView title_left_imageview;
    @BindView(R.id.title_right_textview)
    TextView title_right_textview;
    @BindView(R.id.shop_name_edittext)
    EditText shop_name_edittext;
    @BindView(R.id.charge_edittext)
    EditText charge_edittext;
    @BindView(R.id.phone_edittext)
    EditText phone_edittext;
    @BindView(R.id.id_edittext)
    EditText id_edittext;
    @BindView(R.id.address_edittext)
    EditText address_edittext;
    @BindView(R.id.describ_edittext)
    EditText describ_edittext;
    @BindView(R.id.license_imageview)
    ImageView license_imageview;
    @BindView(R.id.holdid_imageview)
    ImageView holdid_imageview;
    @BindView(R.id.id_front_imageview)
    ImageView id_front_imageview;
    @BindView(R.id.id_back_imageview)
    ImageView id_back_imageview;
    @BindView(R.id.button_commit)
    Button button_commit;
    @BindView(R.id.button_commit_edit)
    Button button_commit_edit;
    @BindView(R.id.agreement_textview)
    TextView agreement_textview;
    @BindView(R.id.privacy_textview)
    TextView privacy_textview;
    @BindView(R.id.id_front_view)
    LinearLayout id_front_view;
    @BindView(R.id.id_back_view)
    LinearLayout id_back_view;

    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_yyzz)
    LinearLayout ll_yyzz;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;

    @BindView(R.id.ll_container_shenfenzheng)
    LinearLayout ll_container_shenfenzheng;
    @BindView(R.id.ll_container_zhizhao)
    LinearLayout ll_container_zhizhao;
    @BindView(R.id.ll_container_xieyi)
    LinearLayout ll_container_xieyi;
    @BindView(R.id.Rl_container_sfz)
    RelativeLayout Rl_container_sfz;
    @BindView(R.id.ll_container_mentouzhao)
    LinearLayout ll_container_mentouzhao;
    @BindView(R.id.location_view)
    LinearLayout location_view;

    /**
     * Read from the "shop_status" intent extra, which defaults to 0; only values 1 to 4 change the
     * title text.
     */
    private int shop_status;//商家状态


    /**
     * Grid adapter whose list holds the storefront photo files, capped at one by the footer logic
     * below.
     */
    private ImageNineAdapter adapter;
    /**
     * This and the next three paths stay empty until a picture is chosen; each then holds a
     * compressed local path, and commit rejects the form while any of them is empty.
     */
    private String license = "";//营业执照
    private String holdid = "";//手持身份证
    private String id_front = "";//身份证正面
    private String id_back = "";//身份证反面
    /**
     * Stays null until getBusinessInfo parses a server record; editOneKilometreShop refuses to run
     * while it is null.
     */
    private BusinessOneKilomiterBean businessSettledModel;
    /**
     * An empty value means commit registers a new shop; once mHandler sets it from the loaded
     * record, commit sends shop_id and switches to edit-style uploads.
     */
    private String shopId;//商家id
    /**
     * Starts as a default instance and is replaced when a location comes back from
     * SearchLocationActivity; commit reads its latitude and longitude whether or not a location
     * was picked.
     */
    private AddressBean addressBean = new AddressBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the long form keeps
        // its layout.
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_one_kilometre_register);
        mContext = this;
        //添加的时候id  为空
        shopId = "";

        // Must run before initData and setListener, because both touch the bound views.
        ButterKnife.bind(this);

        initData();
        setListener();
    }


    /**
     * Makes the agreement, ID-card, licence and storefront sections visible along with the commit
     * button.
     */
    private void show() {
        ll_container_xieyi.setVisibility(View.VISIBLE);
        Rl_container_sfz.setVisibility(View.VISIBLE);
        ll_container_shenfenzheng.setVisibility(View.VISIBLE);
        ll_container_zhizhao.setVisibility(View.VISIBLE);
        button_commit.setVisibility(View.VISIBLE);
        ll_container_mentouzhao.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the document, agreement and storefront sections but leaves the commit button visible,
     * and makes the name, contact, phone and address fields non-focusable so they can't be typed
     * into.
     */
    private void hiden() {
        ll_container_xieyi.setVisibility(View.GONE);
        Rl_container_sfz.setVisibility(View.GONE);
        ll_container_shenfenzheng.setVisibility(View.GONE);
        ll_container_zhizhao.setVisibility(View.GONE);
        button_commit.setVisibility(View.VISIBLE);
        ll_container_mentouzhao.setVisibility(View.GONE);
        shop_name_edittext.setFocusable(false);
        shop_name_edittext.setFocusableInTouchMode(false);
        charge_edittext.setFocusable(false);
        charge_edittext.setFocusableInTouchMode(false);
        phone_edittext.setFocusable(false);
        phone_edittext.setFocusableInTouchMode(false);
        address_edittext.setFocusable(false);
        address_edittext.setFocusableInTouchMode(false);

    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        license_imageview.setOnClickListener(this);
        id_front_imageview.setOnClickListener(this);
        id_back_imageview.setOnClickListener(this);
        button_commit.setOnClickListener(this);
        id_front_view.setOnClickListener(this);
        id_back_view.setOnClickListener(this);
        ll_yyzz.setOnClickListener(this);
        agreement_textview.setOnClickListener(this);
        privacy_textview.setOnClickListener(this);
        button_commit_edit.setOnClickListener(this);
        holdid_imageview.setOnClickListener(this);
        describ_edittext.setOnClickListener(this);
        location_view.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        //从跳转intent里面接收商家状态
        shop_status = getIntent().getIntExtra("shop_status", 0);
        // Maps status 1 to 4 to a title label, with 3 clearing it; any other value, including the
        // default 0, leaves the title as the layout set it.
        switch (shop_status) {
            case 1:
                title_right_textview.setText("尚未审核");
                break;
            case 2:

                title_right_textview.setText("审核未通过");
                break;
            case 3:
                title_right_textview.setText("");
                break;
            case 4:
                title_right_textview.setText("平台禁止");
                break;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Each ID-card panel is at least a third of the screen wide; on a 1080-pixel screen that
        // is 360 pixels.
        int view_width = screenWidth / 3;
        id_front_view.setMinimumWidth(view_width);
        id_back_view.setMinimumWidth(view_width);

        //初始化recycerview 显示图片
        initAdapter();

        //获取商家信息，在界面上显示出来
        getBusinessInfo();

    }

    /**
     * 初始化recycerview
     */
    private void initAdapter() {
        // Three columns per row for the storefront photo grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts with an empty file list, which is filled only through request code 5
        // in onActivityResult.
        adapter = new ImageNineAdapter(this, new ArrayList<File>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Passes the adapter's whole list and the tapped index, so the viewer opens at
                // that photo.
                startImageBrowse(adapter.getList(), position);//浏览大图
            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View v, int position) {
                // After a removal the list is empty again under the one-photo cap, so the add
                // footer is restored if it had been removed.
                adapter.getList().remove(position);//删除选择的照片
                if (adapter.getmFooterView() == null) {
                    setFooterView(recyclerView);//设置添加照片的按钮
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();

                    }
                });
            }
        });
        // Adds the first add-photo footer; setFooterView attaches it only while the list is empty.
        setFooterView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Picture taps use request codes 1 licence, 2 hand-held ID, 3 ID front, 4 ID back; the
        // grid footer uses 5 and location search uses 101, all matched again in onActivityResult.
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.button_commit:
                //提交商家入驻信息

                if (checkbox.isChecked()) {
                    commit();
                } else {
                    ToastUtil.showToast("请同意《工团用户服务协议》！");
                }
                break;
            case R.id.holdid_imageview:
                getPicture(PictureConfig.SINGLE,1, 2);
                break;
            case R.id.id_back_imageview:
            case R.id.id_back_view:
                getPicture(PictureConfig.SINGLE,1, 4);

                break;
            case R.id.id_front_imageview:
            case R.id.id_front_view:
                getPicture(PictureConfig.SINGLE,1, 3);
                break;
            case R.id.license_imageview:
            case R.id.ll_yyzz:
                getPicture(PictureConfig.SINGLE,1, 1);
                break;

            case R.id.agreement_textview:
                AppUtils.GTJumpService(this);
                break;
            case R.id.privacy_textview:
                AppUtils.GTJumpPrivacyRule(this);
                break;
            case R.id.button_commit_edit:
                //只能修改店铺信息
                editOneKilometreShop();
                break;

            case R.id.location_view:
                // Request code 101 brings back a JSON AddressBean string under the "addressBean"
                // extra.
                startActivityForResult(new Intent(OneKilometreRegisterActivity.this, SearchLocationActivity.class), 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 is handled before the RESULT_OK check, so it runs for any result code; any
        // exception from a missing extra or bad JSON is caught and only logged.
        if (requestCode == 101) {
            try {
                if (!data.getStringExtra("addressBean").equals("")) {
                    String addressString = data.getStringExtra("addressBean");
                    LogUtils.e(addressString);
                    addressBean = JSON.parseObject(addressString, AddressBean.class);
                    // The displayed address joins city, ad name, title and snippet with no
                    // separators; the coordinates stay in addressBean for commit.
                    String fullAddress = addressBean.getCityName() + addressBean.getAdName() + addressBean.getTitle() + addressBean.getSnippet();
                    address_edittext.setText(fullAddress);

                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }

        }
        // Picture request codes 1 to 5 are processed only when the picker returned RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://营业执照
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                    if (selectList1.size() > 0) {
                        // Keeps the compressed path, which commit later wraps in a File, and shows
                        // a preview with Glide. Cases 2 to 4 follow the same pattern for their own
                        // field and view.
                        license = selectList1.get(0).getCompressPath();
                        Glide.with(mContext).load(selectList1.get(0).getCompressPath())
                                .into(license_imageview);
                    }
                    break;
                case 2://手持身份证
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    if (selectList2.size() > 0) {
                        holdid = selectList2.get(0).getCompressPath();
                        Glide.with(mContext).load(selectList2.get(0).getCompressPath())
                                .into(holdid_imageview);
                    }
                    break;
                case 3://身份证正面
                    List<LocalMedia> selectList3 = PictureSelector.obtainMultipleResult(data);
                    if (selectList3.size() > 0) {
                        id_front = selectList3.get(0).getCompressPath();
                        Glide.with(mContext).load(selectList3.get(0).getCompressPath())
                                .into(id_front_imageview);
                    }
                    break;
                case 4://身份证反面
                    List<LocalMedia> selectList4 = PictureSelector.obtainMultipleResult(data);
                    if (selectList4.size() > 0) {
                        id_back = selectList4.get(0).getCompressPath();
                        Glide.with(mContext).load(selectList4.get(0).getCompressPath())
                                .into(id_back_imageview);
                    }
                    break;
                case 5://门头照
                    List<LocalMedia> selectList5 = PictureSelector.obtainMultipleResult(data);
                    // Adds each returned compressed file to the grid list; the picker was limited
                    // to 1 minus the current count.
                    for (int i = 0; i < selectList5.size(); i++) {
                        File file = new File(selectList5.get(i).getCompressPath());
                        adapter.getList().add(file);
                    }

                    // With one photo present the add footer is removed, which enforces the
                    // one-photo limit.
                    if (adapter.getList().size() >= 1) {
                        adapter.removeFooterView();//选满1张图时将footView隐藏
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
        }
    }


    /**
     * 选择图片
     *
     * @param type        选择模式，单选或多选
     * @param num         最大图片选择数量
     * @param requestCode 返回结果时的请求码
     */
    private void getPicture(int type,int  num, int requestCode) {
        // Asks for camera and storage permission on each call. If granted, it opens the image
        // picker with num as the maximum, compression on so getCompressPath is filled, and
        // forResult routing the choice back to onActivityResult under requestCode.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            PictureSelector.create(OneKilometreRegisterActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(num)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .selectionMode(type)// 多选 or 单选
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .previewImage(true)// 是否可预览图片
                                    .isCamera(true)// 是否显示拍照按钮
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .enableCrop(false)// 是否裁剪
                                    .compress(true)// 是否压缩
                                    .withAspectRatio(3, 2)// 裁剪比例
                                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                                    .forResult(requestCode);
                        } else {

                            // If permission is refused, only a toast is shown and no picker opens.
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
    }

    /**
     * 添加页脚
     *
     * @param recyclerView
     */
    private void setFooterView(RecyclerView recyclerView) {
        // Inflated against the RecyclerView without attaching, so the adapter decides where the
        // footer goes.
        View footView = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        footView.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The remaining quota is 1 minus the current count: 0 photos
                                    // lets the picker take 1, and 1 photo shows the limit toast
                                    // instead.
                                    int currents = adapter.getList().size();//已经添加的图片张数
                                    if (currents >= 1) {
                                        ToastUtil.showToast("最多选择1张图片");
                                    } else {
                                        getPicture(PictureConfig.MULTIPLE,1 - currents,5);//监听进入选择图片
                                    }
                                } else {

                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });


            }
        });
        // The footer is attached only while the list is empty, so calling this with a photo
        // present changes nothing.
        if (adapter.getList().size() < 1) {
            adapter.setmFooterView(footView);
        }
    }

    /**
     * 注册一公里商家
     */
    private void commit() {

        // Validation runs top to bottom and stops at the first failure with a toast, and where it
        // applies focuses the field. Text fields come first, then the four photos, then the
        // storefront photo, and the ID-number format is checked last.
        try {
            final String shop_name = shop_name_edittext.getText().toString().trim();
            final String shop_charge_name = charge_edittext.getText().toString().trim();
            String phone = phone_edittext.getText().toString().trim();
            String id = id_edittext.getText().toString().trim();
            String address = address_edittext.getText().toString().trim();


            if (TextUtils.isEmpty(shop_name)) {
                ToastUtil.showToast("请填店铺名称！");
                shop_name_edittext.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(shop_charge_name)) {
                ToastUtil.showToast("请填写负责人姓名！");
                charge_edittext.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast("请填写负责人手机号！");
                phone_edittext.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showToast("请填写店铺地址！");
                address_edittext.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(describ_edittext.getText().toString().trim())) {
                ToastUtil.showToast("请填写店铺描述！");
                describ_edittext.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(id)) {
                id_edittext.requestFocus();
                ToastUtil.showToast("请填写负责人身份证号！");
                return;
            }
            if (TextUtils.isEmpty(id_back)) {
                ToastUtil.showToast("请上传身份证反面照片！");
                return;
            }
            if (TextUtils.isEmpty(id_front)) {
                ToastUtil.showToast("请上传身份证正面照片！");
                return;
            }
            if (TextUtils.isEmpty(license)) {
                ToastUtil.showToast("请上传营业执照照片！");
                return;
            }
            if (TextUtils.isEmpty(holdid)) {
                ToastUtil.showToast("请上手持身份证照片！");
                return;
            }
            if (adapter.getList().size() == 0) {
                ToastUtil.showToast("请添加门头照图片！");
                return;
            }
            // The format check runs only after every presence check has passed.
            if (StringUtils.IDCardValidate(id) == false) {
                ToastUtil.showToast("身份证号码格式错误，请重新填写！");
                id_edittext.requestFocus();
                return;
            }

            // One request collects the multipart image files first and then the common sign and
            // param fields, before execute sends it.
            final PostRequest post = OkGo.<BaseBean>post("https://api.example/Bus/distribute");//上传多个文件，使用post
            //要上传的api
            List<ApiName> listApi = new ArrayList<>();
            //json参数

            Map<String, Object> hashMap = new HashMap<>();
            // These keys form the JSON arguments of the single API call; the description is read
            // from its field again here rather than held in a local.
            hashMap.put("shop_name", shop_name);
            hashMap.put("shop_charge_name", shop_charge_name);
            hashMap.put("shop_number", id);
            hashMap.put("shop_phone", phone);
            hashMap.put("shop_address", address);
            hashMap.put("shop_content", describ_edittext.getText().toString().trim());
            // Coordinates come from the last picked location, or from the default AddressBean if
            // none was picked.
            hashMap.put("shop_latitude",addressBean.getLatitude());
            hashMap.put("shop_longitude",addressBean.getLongitude());
            // shop_id is added only in edit mode, which is what lets the server call tell an
            // update from a new registration.
            if (!TextUtils.isEmpty(shopId)) {
                hashMap.put("shop_id", shopId);
            }
            // The call is wrapped in a one-item list, because the envelope always carries a JSON
            // array of ApiName entries.
            ApiName apiName = new ApiName("nearby/addnearbyshop", hashMap);
            listApi.add(apiName);
            // The JSON text is URL-encoded and then RC4-encrypted below, becoming the "param"
            // field.
            String toJson = JSON.toJSON(listApi).toString();

            //上传图片参数
            if (TextUtils.isEmpty(shopId)) {

                // 添加
                post.params("shop_business", new File(license))// 营业执照
                        .params("shop_identity1", new File(holdid))// 手持身份证
                        .params("shop_identity2", new File(id_front))// 身份证正面
                        .params("shop_identity3", new File(id_back))// 身份证反面
                        .params("shop_logo", (File) adapter.getFile().get(0))// 门头照

                ;

            } else {
                // 编辑
                if (isHttp(license) == false) {
                    // 营业执照
                    post.params("shop_business", new File(license));
                }
                // In edit mode an image is attached only when its path doesn't start with "http",
                // that is, when it is a newly picked local file. Remote URLs are left out of the
                // request. The checks below repeat this for each picture.
                if (isHttp(holdid) == false) {
                    // 手持身份证
                    post.params("shop_identity1", new File(holdid));
                }
                if (isHttp(id_front) == false) {
                    // 身份证正面
                    post.params("shop_identity2", new File(id_front));
                }
                if (isHttp(id_back) == false) {
                    // 身份证反面
                    post.params("shop_identity3", new File(id_back));
                }
                // The storefront entry is read from adapter.getFile() at index 0 and cast to File;
                // its path decides whether it is attached.
                if (isHttp(((File) adapter.getFile().get(0)).getPath()) == false) {
                    // 门头照
                    post.params("shop_logo", (File) adapter.getFile().get(0));
                }
            }
            //固定参数
            post.params("sign", ToolUtil.getSign(this))//签名
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(toJson)))//数组
                    //提交参数请求
                    .execute(new DialogCallback<BaseBean>(this) {
                        // Success needs both the outer response check and a passing result for
                        // each returned call entry; a passing entry shows the toast and closes the
                        // screen.
                        @Override
                        public void onSuccess(Response<BaseBean> response) {

                            BaseBean baseBean = response.body();
                            //requestCode:是否请求成功
                            if (requestCode(baseBean)) {
                                //一层数据
                                List<CallBackBean> callBackBeen = getCallBack(baseBean.getData());
                                for (CallBackBean item : callBackBeen) {
                                    //解析有多层result
                                    CallBackBean.ResultBean resultBean = item.getResult();
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast("入驻申请提交成功，请耐心等待！");

                                        //提交成功关闭
                                        finish();

                                    }
                                }
                            }
                        }

                        // After the parent callback's own error handling, a generic error toast is
                        // shown.
                        @Override
                        public void onError(Response<BaseBean> response) {
                            super.onError(response);
                            ToastUtil.showError();
                        }
                    });

        } catch (Exception e) {
            // Any exception while building the request is only printed, and nothing is sent.
            e.printStackTrace();
        }

    }

    /**
     * True for any path beginning with "http", so both http and https URLs count as remote; an
     * empty string returns false.
     */
    private boolean isHttp(String p) {
        if (p.startsWith("http")) {
            return true;
        }
        return false;
    }

    /**
     * 获取商家信息并显示
     */
    private void getBusinessInfo() {
        // Asks for the current user's shop record with an empty parameter payload, using the same
        // sign and encrypted param envelope as commit.
        List<ApiName> listApi = new ArrayList<>();
        //json参数
        ApiName apiName = new ApiName("nearby/nearbyshopinfo", "");
        listApi.add(apiName);
        String toJson = JSON.toJSON(listApi).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(toJson)))
                //请求参数
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        BaseBean baseBean = response.body();
                        // Logs the whole response as JSON before it is checked.
                        Loger.e("getBusinessInfo", gson.toJson(baseBean));
                        //requestCode:是否请求成功
                        if (requestCode(baseBean)) {

                            List<CallBackBean> callBackBeen = getCallBack(baseBean.getData());
                            for (CallBackBean item : callBackBeen) {
                                //解析有多层result
                                CallBackBean.ResultBean resultBean = item.getResult();
                                // The result's data string is parsed with Gson into the shop
                                // model; a non-null result makes mHandler fill the form, which
                                // switches commit into edit mode.
                                if (callBackCode(resultBean)) {
                                    //将数据解析成 本地的一公里商家实体类

                                    businessSettledModel = gson.fromJson(resultBean.getData(),
                                            new TypeToken<BusinessOneKilomiterBean>() {}.getType());
                                    if (businessSettledModel != null) {
                                        // Message 0 is the only one mHandler acts on.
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
                    }
                });
    }

    /**
     * 编辑一公里店铺信息，目前只能编辑店铺描述
     * <p>
     * nearby/nearbyeedit
     */
    private void editOneKilometreShop() {
        // The description is checked first, so an empty field shows that toast even when no shop
        // record was loaded.
        if (TextUtils.isEmpty(describ_edittext.getText().toString().trim())) {
            ToastUtil.showToast("请填写店铺描述！");
            describ_edittext.requestFocus();
            return;
        }


        if (businessSettledModel == null) {
            ToastUtil.showToast("不可编辑");
            return;
        }

        // Only shop_id and shop_content are sent, taken from the loaded record and the description
        // field.
        Map<String, Object> hashMap = new HashMap<>();
        //店铺id
        hashMap.put("shop_id", businessSettledModel.getShop_id());
        //店铺描述
        hashMap.put("shop_content", describ_edittext.getText().toString().trim());
        List<ApiName> listApi = new ArrayList<>();
        //json参数
        ApiName apiName = new ApiName("nearby/nearbyeedit", hashMap);
        listApi.add(apiName);
        String toJson = JSON.toJSON(listApi).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(toJson)))
                //请求参数
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        BaseBean baseBean = response.body();
                        // Logs the full edit response under the same tag as the info request.
                        Loger.e("getBusinessInfo", gson.toJson(baseBean));
                        //requestCode:是否请求成功
                        if (requestCode(baseBean)) {

                            List<CallBackBean> callBackBeen = getCallBack(baseBean.getData());
                            for (CallBackBean item : callBackBeen) {
                                //解析有多层result
                                CallBackBean.ResultBean resultBean = item.getResult();
                                if (callBackCode(resultBean)) {

                                    // On top of callBackCode, the screen closes only when the
                                    // result code is exactly 200, after showing the server's
                                    // message.
                                    if (resultBean.getCode() == 200) {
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
                        ToastUtil.showError();
                    }
                });
    }
    /**
     * Built during activity construction, so it handles messages on that thread's looper. Message
     * 0 copies the loaded record into the form, greys the fields that hold existing data and sets
     * shopId.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0
            ) {
                // Appending "" turns the shop id into a String, e.g. 57 becomes "57", and that
                // non-empty value makes commit run as an edit.
                shopId = businessSettledModel.getShop_id() + "";
                id_edittext.setText(businessSettledModel.getShop_number());
                id_edittext.setTextColor(getResources().getColor(R.color.gray));

                charge_edittext.setText(businessSettledModel.getShop_charge_name());
                charge_edittext.setTextColor(getResources().getColor(R.color.gray));

                phone_edittext.setText(businessSettledModel.getShop_phone());
                phone_edittext.setTextColor(getResources().getColor(R.color.gray));

                shop_name_edittext.setText(businessSettledModel.getShop_name());
                shop_name_edittext.setTextColor(getResources().getColor(R.color.gray));

                // The description is filled but not greyed, because it is the field the edit
                // button sends.
                describ_edittext.setText(businessSettledModel.getShop_content());


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Redraws the photo grid after the form has been filled.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }
    };

}
