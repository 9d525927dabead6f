/*
 * Collects a red-packet ad (title, description, total amount, packet count, phone, address, up to
 * three cropped photos, an optional logo and a position) and posts it as an "ads/add" call. The
 * server reply supplies an order id and the amounts due, which open a payment-method dialog. The
 * chosen method goes back as "ads/adspayinfo": the answer either launches the WeChat or Alipay SDK
 * or, for wallet balance, completes directly after a password. Each successful path sets isPay and
 * finishes the activity; WeChat success arrives through EventBus, Alipay success through mHandler
 * after a background PayTask thread. taskId links the submit reply to every later payment call, so
 * payment only works after a successful submit.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.ChenJingET;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.base.GM_AwardBonusBean;
import com.lordefen.tx.bean.AddressBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.AppMessage;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.WeChatPayBean;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.PayResult;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RMBUtils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.XEditText;
import com.lordefen.tx.view.PayPwdEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布红包广告
 */
public class GM_AwardBonusActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    /**
     * Message code that mHandler uses to recognise the result map posted from the Alipay pay
     * thread.
     */
    private static final int SDK_PAY_FLAG = 100;
    private RelativeLayout rl_finish;
    private TextView tv_num, tv_location;
    private ImageView iv_memo, iv_add_logo;
    private LinearLayout ll_comment, ll_location,ll_logo;
    private EditText et_ggbt, et_content_ms, et_telephonenum, et_address;
    private XEditText et_number, et_meony_number;
    private RecyclerView recyclerView;
    private ImageNineAdapter adapter;
    private RxPermissions rxPermissions;
    /**
     * Value of the "com" intent extra; "home" or "pickup" choose the visible sections and the ad
     * type sent. initView calls equals on it, so the extra must be present.
     */
    private String com_2;
    /**
     * Order id taken from the "ads/add" reply and sent with every upPayType call; it stays null
     * until a submit succeeds.
     */
    private String taskId;
    /**
     * Amount strings from the "ads/add" reply, kept alongside logo_money for the payment dialog
     * title.
     */
    private String money;
    private String logo_money;
    /**
     * Result of the logo picker (request 101); when non-null, its first entry's cropped file is
     * uploaded as ad_logo at submit.
     */
    private List<LocalMedia> selectList1;
    private String city;
    /**
     * Coordinates sent with the ad. They start at 0 and are overwritten by the location callback
     * and again by a place picked on the map, whichever arrives last.
     */
    private double latitude, longitude;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Ad type put in the request: 1 for "home", 4 for "pickup", and 0 if the extra is anything
     * else.
     */
    private int type = 0;
    /**
     * Set to true on every successful payment path just before finish().
     */
    private boolean isPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_m__award_bonus_new);
        // Must be read before initView, which branches on it.
        com_2 = getIntent().getStringExtra("com");
        // Registration lets EventWeChatCall receive the WeChat payment outcome; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        ChenJingET.assistActivity(this);
        // RxPermissions must exist before initAdapter installs the footer, whose click handler
        // uses it. initAdapter needs the RecyclerView found in initView, and initLocation comes
        // last because its callback writes to tv_location.
        rxPermissions = new RxPermissions(this);
        initView();
        initAdapter();
        initLocation();
    }

    private void initView() {
        tv_location = findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);
        ll_location = findViewById(R.id.ll_location);
        ll_logo = findViewById(R.id.ll_logo);
        iv_add_logo = findViewById(R.id.iv_add_logo);
        iv_add_logo.setOnClickListener(this);
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        tv_num = findViewById(R.id.tv_num);
        iv_memo = findViewById(R.id.iv_memo);
        iv_memo.setOnClickListener(this);
        ll_comment = findViewById(R.id.ll_comment);
        ll_comment.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);

        et_ggbt = findViewById(R.id.et_ggbt);
        et_content_ms = findViewById(R.id.et_content_ms);
        // "home" shows the location row and hides the logo row; "pickup" does the reverse. Any
        // other value leaves both layouts as inflated and type at 0.
        if (com_2.equals("home")) {
            ll_logo.setVisibility(View.GONE);
            ll_location.setVisibility(View.VISIBLE);
            type = 1;
        } else if (com_2.equals("pickup")) {
            ll_logo.setVisibility(View.VISIBLE);
            ll_location.setVisibility(View.GONE);
            type = 4;
        }

        et_content_ms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after every edit. For example, typing the 200th character
                // shows the limit toast and the label reads "200/200".
                String s1 = s.toString();
                if (s.length() >= 200) {
                    ToastUtil.show(GM_AwardBonusActivity.this, "最多输入200字");
                }
                tv_num.setText(s1.length() + "/200");
            }
        });

        et_telephonenum = findViewById(R.id.et_telephonenum);
        et_telephonenum.setKeyListener(InputMethodUtils.listenerNum);

        et_address = findViewById(R.id.et_address);

        et_number = findViewById(R.id.et_number);
        et_meony_number = findViewById(R.id.et_meony_number);
        // Both numeric fields get the digit-only key listener. The amount field is also given an
        // upper bound of 1000 with the 10 to 1000 message, and the count field an integer filter.
        et_meony_number.setKeyListener(InputMethodUtils.listenerNum);
        et_number.setKeyListener(InputMethodUtils.listenerNum);
        et_number.setIntergerFilter(1);
        et_meony_number.setMaxmumFilter(1000.0, 10, "红包金额10-1000元");

        et_meony_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the amount clears the packet count, so a count that was checked
                // against an earlier amount cannot stay in the field.
                et_number.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                XEditText.NotZero(s);
            }
        });

        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The count's upper bound is recomputed from the current amount before each count
                // edit. For example, an amount of 15 gives a cap of 150 packets, so each packet is
                // at least 0.1 yuan. The amount text is parsed as a whole number.
                if (!et_meony_number.getText().toString().equals("")) {

                    //单个红包不少于0.1元，个数上限为金额乘10
                    int a = new Integer(et_meony_number.getText().toString());
                    int b = a * 10;
                    et_number.setMaxmumFilter(b, 1, "单个红包不能少于0.1元");

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                XEditText.NotZero(s);
            }
        });



    }


    private void initAdapter() {
        // Photos are shown in a three-column grid that starts empty; nested scrolling is turned
        // off so the grid scrolls with its parent.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageNineAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Opens the full-screen browser at the tapped photo.
                startImageBrowse(adapter.getList(), position);
            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int position) {
                // After a removal the list is below three again, so the add footer is restored if
                // onActivityResult had taken it away at three images.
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
        // Installs the footer at start so an empty grid still shows the add button.
        setFooterView(recyclerView);
    }

    private void setFooterView(RecyclerView recyclerView) {
        // Inflated with attachToRoot false so it takes the RecyclerView's layout params but is
        // handed to the adapter rather than added directly.
        View view = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        view.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // Camera permission is requested before the picker, which offers a camera button.
                // If it is denied, only a toast appears. If it is granted and three photos are
                // already held, the picker is not opened.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (adapter.getList().size() >= 3) {
                                ToastUtil.showToast("最多选择3张图片");
                            } else {
                                //九宫格
                                showAlbum(3, 102, 3, 2);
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
     * max limits the selection, requestCode selects the onActivityResult branch, and x:y fixes the
     * crop aspect. Cropping is on and compression off, which is why callers read getCutPath.
     */
    private void showAlbum(int max, int requestCode, int x, int y) {
        PictureSelector.create(GM_AwardBonusActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(max)
                .minSelectNum(1)
                .imageSpanCount(4)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.SINGLE) //多选 or 单选
                .previewImage(true) //是否可预览图片
                .isCamera(true) //是否显示拍照按钮
                .isZoomAnim(true) //图片列表点击 缩放效果 默认true
                .enableCrop(true)
                .compress(false)
                .withAspectRatio(x, y)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(requestCode);
    }

    @Override
    public void startImageBrowse(List<Object> list, int position) {
        // The photo list is serialized into a JSON string extra together with the start position.
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("list", JSON.toJSONString(list));
        startActivity(intent);
        overridePendingTransition(R.anim.browser_enter_anim, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.iv_memo:
                // Passes the same "com" extra on so the list screen matches this one's mode.
                Intent intent = new Intent(this, GM_AdvertlListActivity.class);
                intent.putExtra("com", getIntent().getStringExtra("com"));
                startActivity(intent);
                break;
            case R.id.tv_location:
                // The location search is started with request code 103.
                startActivityForResult(new Intent(GM_AwardBonusActivity.this, SearchLocationActivity.class), 103);
                break;
            case R.id.iv_add_logo:
                //单选
                showAlbum(1, 101, 1, 1);
                break;
            case R.id.ll_comment:
                commit();
                break;

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns reach the picker branches. For 102, each cropped file is
        // appended; the footer is removed once the list holds three or more. For example, two held
        // plus one picked gives three and hides the add button.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < selectList.size(); i++) {
                        adapter.getList().add(new File(selectList.get(i).getCutPath()));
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
                case 101:
                    selectList1 = new ArrayList<>();
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected image's cropped file is previewed in the logo slot;
                    // the same file is uploaded at submit.
                    Glide.with(this).load(new File(selectList1.get(0).getCutPath())).into(iv_add_logo);

                    break;
            }
        } else {
            // Non-OK returns are checked for result code 101 carrying a non-empty "addressBean"
            // JSON extra. That JSON becomes addressBean, and mHandler1 applies it to the label and
            // coordinates. A null intent or missing extra throws inside the try and is only
            // logged.
            try {
                if (resultCode == 101) {
                    if (!data.getStringExtra("addressBean").equals("")) {
                        String city = data.getStringExtra("addressBean");
                        LogUtils.e(city);
                        addressBean = JSON.parseObject(city, AddressBean.class);
                        mHandler1.sendEmptyMessage(0);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }
        }


    }

    private void commit() {
        // Checks run in order: title, amount, count. Only an empty title also moves focus and
        // returns early; the other two show a toast and fall through to the end of the method
        // without sending.
        if (TextUtils.isEmpty(et_ggbt.getText().toString())) {
            ToastUtil.showToast("标题不能为空");
            et_ggbt.requestFocus();
            return;
        } else if (et_meony_number.getText().toString().equals("")) {
            ToastUtil.show(GM_AwardBonusActivity.this, "请输入红包金额");
        } else if (et_number.getText().toString().equals("")) {
            ToastUtil.show(GM_AwardBonusActivity.this, "请输入红包个数");
        } else {
            // The request body is a one-element list of ApiName entries. It is serialized to JSON,
            // URL-encoded, RC4-encrypted and sent as "param" next to a sign value; upPayType wraps
            // its call the same way.
            List<ApiName> list = new ArrayList<>();
            // The amount is parsed as a whole number and the count as an int; type and the
            // coordinates are taken as they stand at this moment.
            list.add(new ApiName("ads/add", new GM_AwardBonusBean(et_ggbt.getText().toString()
                    , et_content_ms.getText().toString()
                    , new Integer(et_meony_number.getText().toString())
                    , et_telephonenum.getText().toString()
                    , et_address.getText().toString()
                    , Integer.parseInt(et_number.getText().toString())
                    , type,
                    longitude, latitude)));
            String param = JSON.toJSON(list).toString();
            LogUtils.e(param);
            LogUtils.e(adapter.getFile());

            PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute");
            // The logo file is attached only if one was picked; the grid photos always go under
            // "ad_pic[]".
            if (selectList1 != null) {
                request.params("ad_logo", new File(selectList1.get(0).getCutPath()));
            }

            request.params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                    .addFileParams("ad_pic[]", adapter.getFile())
                    .execute(new DialogCallback<BaseBean>(this) {

                        @Override
                        public void onSuccess(Response<BaseBean> basebean) {
                            BaseBean bean = basebean.body();
                            // The reply can hold several callback entries, and only the one named
                            // "ads/add" is handled. When its result code passes, the id and both
                            // amounts are stored before the payment dialog opens, so taskId is set
                            // before any payment choice can be made.
                            if (requestCode(bean)) {
                                //解析社区发布回调
                                for (CallBackBean callBackBean : getCallBack(bean.getData())) {
                                    //判断是否是自己的结果
                                    if (callBackBean.getApiname().equals("ads/add")) {
                                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                        LogUtils.e(resultBean.getData());
                                        if (callBackCode(resultBean)) {
                                            upDateUser(false);
                                            LogUtils.e(resultBean.getData());
                                            JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                            taskId = jsonObject.getString("id");
                                            money = jsonObject.getString("money");
                                            logo_money = jsonObject.getString("logo_money");

                                            // Both amounts pass through RMBUtils.DeleteRMBZero
                                            // before display, so the "0" check in payTypeDialog
                                            // compares the converted text.
                                            payTypeDialog(RMBUtils.DeleteRMBZero(money),RMBUtils.DeleteRMBZero(logo_money));

                                        }

                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(Response<BaseBean> response) {
                            // Network or parse failures show the generic error toast; nothing is
                            // stored, so taskId keeps its previous value.
                            super.onError(response);
                            ToastUtil.showError();
                            LogUtils.e(response);

                        }
                    });
        }
    }

    /**
     * 支付选择
     */
    public void payTypeDialog(String money,String logo_money) {
        //先获取需要的View布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_type, null, false);
        Dialog dialog = new Dialog(this, R.style.DialogCentre); //初始化Dialog(上下文，Style样式)
        dialog.setContentView(view);
        ImageView cancle = dialog.findViewById(R.id.bt_fork);  //关闭
        RelativeLayout rl_vx = dialog.findViewById(R.id.rl_vx);  //微信
        RelativeLayout rl_Alipay = dialog.findViewById(R.id.rl_Alipay);  //支付宝
        RelativeLayout rl_wallet = dialog.findViewById(R.id.rl_wallet);  //钱包
        CheckBox cb_vx = dialog.findViewById(R.id.cb_vx);  //微信
        CheckBox cb_Alipay = dialog.findViewById(R.id.cb_Alipay);  //支付宝
        CheckBox cb_wallet = dialog.findViewById(R.id.cb_wallet);  //钱包
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        // A logo fee of "0" shows only the ad amount. Otherwise both are joined with a plus: for
        // example, money "20" and logo_money "5" read "请支付20+5元".
        if (logo_money.equals("0")){
            tv_title.setText("您确定发布红包广告,请支付"+money+"元");
        }else {
            tv_title.setText("您确定发布红包广告,请支付"+money+"+"+logo_money+"元");
        }


        Button btn = dialog.findViewById(R.id.bt_ok);
        // The confirm button acts on whichever box is checked. WeChat and Alipay call upPayType
        // with an empty password and leave this dialog open. Wallet needs has_pay_passwd equal to
        // 1 to dismiss and ask for the password; otherwise it opens password setup. With no box
        // checked, a toast asks for a choice.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //支付
                if (cb_vx.isChecked()) {
                    //微信支付
                    upPayType(taskId, "wechatPay", "");
                } else if (cb_Alipay.isChecked()) {
                    //支付宝支付
                    upPayType(taskId, "aliPay", "");
                } else if (cb_wallet.isChecked()) {
                    //钱包支出
                    //判断有没有设置支付密码
                    if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {
                        dialog.dismiss();
                        showEditPayPwdDialog();
                    } else {
                        startActivity(new Intent(GM_AwardBonusActivity.this, SettingPaymentPasswordActivity.class));
                    }
                } else {
                    ToastUtil.showToast("请选择支付方式");
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        //支付宝支付 -----------------------------------------------------------------------------------------
        cb_Alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        //微信支付
        cb_vx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_Alipay.setChecked(false);
                    cb_wallet.setChecked(false);
                }
            }
        });
        //钱包支付
        cb_wallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_vx.setChecked(false);
                    cb_Alipay.setChecked(false);
                }
            }
        });
        //-----------------------------------------------------------------------------------------

        //监听，直接选中相应checkBox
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


        // The dialog sits at the bottom, 20 px up, and is 90% as wide as HomePageActivity.width1.
        // For example, a width1 of 1080 gives 972.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; //位置
        lp.y = 20; //距离低部20
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (HomePageActivity.width1 * 0.9);
        window.setAttributes(lp);
        dialog.show();  //显示
    }

    private void upPayType(String id, final String payType, String passwd) {
        // The password is empty for the SDK methods and holds the entered digits for "balance".
        // The map is wrapped and encrypted exactly as in commit.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("pay_type", payType);
        map.put("pay_passwd", passwd);
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("ads/adspayinfo", map));
        final String param = JSON.toJSON(list).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // Unlike commit, every callback entry is handled without checking its
                        // apiname. Code 200 dispatches on payType: the SDK launchers receive the
                        // result data, and "balance" completes at once. The payType strings sent
                        // here must match the case labels.
                        if (requestCode(bean)) {
                            List<CallBackBean> callBackBeans = getCallBack(bean.getData());
                            for (CallBackBean callBackBean1 : callBackBeans) {
                                CallBackBean.ResultBean resultBean = callBackBean1.getResult();
                                LogUtils.e(resultBean);
                                if (resultBean.getCode() == 200) {
                                    switch (payType) {
                                        case "wechatPay":
                                            //微信
                                            callWeChat(resultBean.getData());
                                            break;
                                        case "aliPay":
                                            //支付宝
                                            callAlipay(resultBean.getData());
                                            break;
                                        case "balance":
                                            //钱包余额
                                            ToastUtil.showToast("支付成功");
                                            isPay=true;
                                            finish();
                                            break;
                                    }
                                } else if (resultBean.getCode() == 251) {
                                    //密码错误
                                    if (payType.equals("balance")) {
                                        CelDialog();
                                    }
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

    //微信支付接口调用
    private void callWeChat(String data) {
        // The server data is parsed into a WeChatPayBean whose fields fill the PayReq;
        // packageValue is a fixed constant. The outcome comes back later as an AppMessage in
        // EventWeChatCall, not here.
        WeChatPayBean bean = JSON.parseObject(data, WeChatPayBean.class);

        if (APP.wxApi != null) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = bean.getPartnerid();
            request.prepayId = bean.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = bean.getNoncestr();
            request.timeStamp = bean.getTimestamp();
            request.sign = bean.getSign();
            APP.wxApi.sendReq(request);
        } else {
            ToastUtil.showError();
        }

    }

    //微信支付回调
    @Subscribe
    public void EventWeChatCall(AppMessage message) {
        // Matches the message text exactly; any other text is ignored, so only the two known
        // strings change state or show a toast.
        LogUtils.e(message);
        if (message != null) {
            if (message.getMessage().equals("微信支付成功")) {
                isPay=true;
                finish();

            } else if (message.getMessage().equals("微信支付失败")) {
                ToastUtil.showToast("支付失败");
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded so a second destroy or a failed registration does not throw;
        // the location client is stopped and released with the activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    private void callAlipay(String data) {

        // The server data is converted by getAlipayData. PayTask.payV2 runs on a new thread, and
        // its result map is handed to mHandler so the toasts and finish() happen on the main
        // thread.
        final String finalReqData = getAlipayData(data);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(GM_AwardBonusActivity.this);
                Map<String, String> result = alipay.payV2(finalReqData, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String memo = payResult.getMemo();
                    // Only status "9000" marks the order paid and closes the screen. The other
                    // listed statuses each show their own toast, and any unlisted status is shown
                    // with its code.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        isPay=true;
                        ToastUtil.showToast("支付成功");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(GM_AwardBonusActivity.this, "正在处理中....");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.show(GM_AwardBonusActivity.this, "请勿重复提交");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        // 该笔订单支付失败
                        ToastUtil.show(GM_AwardBonusActivity.this, "支付失败");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.show(GM_AwardBonusActivity.this, "用户取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastUtil.show(GM_AwardBonusActivity.this, "网络连接错误");
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        ToastUtil.show(GM_AwardBonusActivity.this, "支付结果未知,请查询订单列表中订单的支付状态");
                    } else {
                        // 其他支付状态，标识支付结果未知
                        ToastUtil.show(GM_AwardBonusActivity.this, "code:" + resultStatus + ",其他支付错误,请联系客服或填写意见反馈");
                    }
                    break;
                }
                default:
            }
            super.handleMessage(msg);
        }
    };

    private void CelDialog() {
        // "忘记密码" dismisses and opens password setup; "重新输入" shows the password dialog again so the
        // balance payment can be retried.
        TipsDialog.newInstance()
                .setMessage("密码错误!")
                .setMessageSize(17)
                .setBtCancle("重新输入")
                .setBtOk("忘记密码")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(GM_AwardBonusActivity.this, SettingPaymentPasswordActivity.class));
                    }
                })
                .setBtCancleClickListener(new TipsDialog.OnBtCancleClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        showEditPayPwdDialog();
                    }
                })
                .show(getSupportFragmentManager());
    }


    //钱包密码
    private Dialog walletDialog; // 钱包密码

    private void showEditPayPwdDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        // A bottom-anchored, full-width sheet; touches outside it do not cancel it, so it closes
        // only through its own controls or a completed entry.
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = walletDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM; // 设置重力
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        walletDialog.onWindowAttributesChanged(lp);
        walletDialog.setCanceledOnTouchOutside(false);

        TextView tv_forget = view.findViewById(R.id.forget_textview);
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens password setup without closing the sheet.
                startActivity(SettingPaymentPasswordActivity.class);
            }
        });

        final PayPwdEditText ppet = view.findViewById(R.id.dialog_ppet);
        // The second argument sets six digit boxes; onFinish fires once they are filled.
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            // Hides the keyboard and dismisses the sheet before sending the balance payment with
            // the entered digits; a wrong password comes back as code 251 and leads to CelDialog.
            @Override
            public void onFinish(final String str) {

                //隐藏键盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                //关闭pop
                walletDialog.dismiss();
                //上传订单

                upPayType(taskId, "balance", str);

            }
        });
        // Focus is requested 100 ms later, after the show() call below has run, so it lands on a
        // field in a displayed window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);

        //显示并初始化数据
        walletDialog.show();

    }

    //--------------定位----------------------

    private void initLocation() {
        // Sets up a single battery-saving location request with address data; the result arrives
        // in onLocationChanged.
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        // 设置是否强制刷新WIFI，默认为true，强制刷新。
        mLocationOption.setWifiScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms，最低1000ms。
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // On success the coordinates go into the fields read at submit time, and city,
            // coordinates and address parts are saved to SPUtils as strings. Concatenating with ""
            // turns a null part into the text "null". The local type shadows the int field, which
            // stays unchanged.
            if (location.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                String type = "" + location.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                double latitude = location.getLatitude();//获取纬度
                this.latitude = latitude;
                double longitude = location.getLongitude();//获取经度
                this.longitude = longitude;
                String city = location.getCity();

                String province = location.getProvince();
                String district = location.getDistrict();
                String street = location.getStreet();
                String address = location.getAddress();
                String streetNum = location.getStreetNum();
                this.city = city;
                SPUtils.put("city", city);
                SPUtils.put("latitude", latitude + "");
                SPUtils.put("longitude", longitude + "");
                SPUtils.put("province", province + "");
                SPUtils.put("district", district + "");
                SPUtils.put("street", street + "");
                SPUtils.put("streetNum", streetNum);
                // The label shows city, district and address only when a city came back; otherwise
                // it reads "定位失败", but the coordinates stored above are kept.
                if (city != null && !city.equals("")) {
                    tv_location.setText(city + district + address);
                } else {
                    tv_location.setText("定位失败");
                    LogUtils.e(location);
                }


            } else {
                //定位失败
                LogUtils.e("location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }

        }
    }

    /**
     * Starts as an empty bean and is replaced by the place parsed in onActivityResult before
     * mHandler1 reads it.
     */
    private AddressBean addressBean = new AddressBean();
    //-------------地图选择位置--------------
    private Handler mHandler1 = new Handler() {
        // Message 0 shows the picked place (city, area and title) and overwrites the coordinates,
        // so a picked place replaces the automatic location for the submit. Any exception is only
        // printed.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    tv_location.setText(addressBean.getCityName() + addressBean.getAdName()+ addressBean.getTitle());
                    latitude = addressBean.getLatitude();
                    longitude = addressBean.getLongitude();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };


}
