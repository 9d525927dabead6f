/*
 * Loads an existing order by the r_id passed in the intent, lets the user edit its text, location
 * and media, and then saves the edit or cancels the order. Each server call follows the same path:
 * a one-element list of ApiName is turned into JSON, URL-encoded, passed through RC4Utils and
 * posted with a sign. The reply's CallBackBean entries are then scanned for the matching apiname.
 * getData parses the reply into invoiceBean and posts message 0 to mHandler, which fills the views
 * and seeds the shared province/city/district, coordinates and adapter list. commit later reads
 * those same fields back, together with the edited texts and the adapter's old strings and new
 * files.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AddressBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CancelOrderBean;
import com.lordefen.tx.bean.InvoiceBean;
import com.lordefen.tx.bean.InvoiceModifyBean;
import com.lordefen.tx.bean.RidAndLat;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.VideoUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 开票修改订单
 */

public class InvoiceModifyActivity extends BaseActivity implements View.OnClickListener {

    public TextView tv_worker_type;
    public TextView tv_worker_type_one;
    public TextView tv_worker_type_two;
    public TextView tv_worker_type_three;
    public TextView tv_persons;
    public LinearLayout ll_one_money;
    public TextView tv_money;
    private LinearLayout ll_work_type_container;
    public TextView tv_scale_type;
    public TextView tv_title;
    public TextView tv_creat_time;

    /**
     * Null until the repairInfo reply is parsed in getData; the handler reads it only after that,
     * because message 0 is sent right after assignment.
     */
    private InvoiceBean invoiceBean;
    private Button bt_cancle;

    private RelativeLayout rlFinish;
    private TextView tvLocation;
    private RelativeLayout rlLocation;
    private EditText etAddress;
    private EditText etName;
    private EditText etPhone;
    private EditText etTitle;
    private EditText etDetails;
    private TextView tvNum;
    private RecyclerView recyclerView;
    private ImageNineAdapter adapter;

    /**
     * Order id read from the "r_id" intent extra; every request in this activity (info, edit,
     * cancel) is keyed by it.
     */
    private String r_id;
    /**
     * province, city and district start from the loaded order and are replaced when the location
     * picker returns; commit sends whatever they hold at that moment.
     */
    private String province;
    private String city;
    private String district;

    /**
     * Coordinates follow the same lifecycle as province/city/district: seeded from r_lat/r_lng,
     * overwritten by the picker, sent unchanged by commit.
     */
    private double choiceLatitude;
    private double choiceLongitude;
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // Views must be bound before initAdapter touches recyclerView and before the text watcher
        // is attached to etDetails.
        initView();
        rxPermissions = new RxPermissions(this);
        // Read before getData, since the info request is built from r_id.
        r_id = getIntent().getStringExtra("r_id");
        initAdapter();
        getData();
        etDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, but the toast tests the raw length, so
                // surrounding spaces count toward the toast but not the counter; "  abc  " shows
                // 3/200.
                String trim = s.toString().trim();
                if (s.length() >= 200) {
                    ToastUtil.showToast("最多输入200字");
                }
                tvNum.setText(trim.length() + "/200");
            }
        });
    }

    /**
     * Drives the UI fill on the looper of the thread that builds the activity. Only what == 0 is
     * handled, and getData sends it only after invoiceBean is set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Cancelling is offered only for r_status 0; INVISIBLE keeps the button's space in
                // the layout instead of collapsing it.
                if (invoiceBean.getR_status() == 0) {
                    bt_cancle.setVisibility(View.VISIBLE);
                } else {
                    bt_cancle.setVisibility(View.INVISIBLE);
                }
                tv_persons.setText(invoiceBean.getR_number());
                tv_scale_type.setText(invoiceBean.getR_order_type());

                List<String> r_w_receive_order_info = invoiceBean.getR_w_receive_order_info();
                if (r_w_receive_order_info != null) {
                    // The size picks the layout: one entry uses the single label (hidden if that
                    // entry is empty), two or three entries use the three-label container, and two
                    // leaves the third label hidden. Any other size, including 0, changes nothing
                    // here.
                    switch (r_w_receive_order_info.size()) {
                        case 1:
                            if (TextUtils.isEmpty(r_w_receive_order_info.get(0))) {
                                tv_worker_type.setVisibility(View.INVISIBLE);
                            } else {
                                tv_worker_type.setVisibility(View.VISIBLE);
                                tv_worker_type.setText(r_w_receive_order_info.get(0));
                            }

                            ll_work_type_container.setVisibility(View.GONE);
                            break;
                        case 2:
                            tv_worker_type.setVisibility(View.INVISIBLE);
                            ll_work_type_container.setVisibility(View.VISIBLE);
                            tv_worker_type_one.setText(r_w_receive_order_info.get(0));
                            tv_worker_type_two.setText(r_w_receive_order_info.get(1));
                            tv_worker_type_three.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            tv_worker_type.setVisibility(View.INVISIBLE);
                            ll_work_type_container.setVisibility(View.VISIBLE);
                            tv_worker_type_one.setText(r_w_receive_order_info.get(0));
                            tv_worker_type_two.setText(r_w_receive_order_info.get(1));
                            tv_worker_type_three.setText(r_w_receive_order_info.get(2));
                            break;
                        default:
                    }
                } else {
                    tv_worker_type.setVisibility(View.INVISIBLE);
                    ll_work_type_container.setVisibility(View.GONE);
                }

                // The one-price row is shown only for status 1; otherwise its visibility is left
                // as the layout sets it.
                if (invoiceBean.getR_noe_price_status() == 1) {
                    ll_one_money.setVisibility(View.VISIBLE);
                    tv_money.setText("" + invoiceBean.getR_noe_price());
                }

                tv_creat_time.setText(DateUtils.getDataToHour(invoiceBean.getR_ctime()));
                tv_title.setText(invoiceBean.getR_title());

                tvLocation.setText(invoiceBean.getR_location_address());
                etName.setText(invoiceBean.getU_name());
                etAddress.setText(invoiceBean.getR_address());
                etPhone.setText(invoiceBean.getU_mobile());
                etTitle.setText(invoiceBean.getR_title());
                etDetails.setText(invoiceBean.getR_content());

                // These fields are copied out of the bean so a later location pick can replace
                // them independently of invoiceBean before commit reads them.
                province = invoiceBean.getR_province();
                district = invoiceBean.getR_district();
                city = invoiceBean.getR_city();

                choiceLatitude = invoiceBean.getR_lat();
                choiceLongitude = invoiceBean.getR_lng();
                //视频地址
                if (!TextUtils.isEmpty(invoiceBean.getR_video())) {
                    // The video string is added first, so it sits at position 0 ahead of any
                    // pictures.
                    adapter.getList().add(invoiceBean.getR_video());
                }
                //图片地址
                if (!invoiceBean.getR_pic().equals("")) {
                    // r_pic is a comma-separated list; for example "a.jpg,b.jpg" adds two string
                    // entries after any video.
                    String[] split = invoiceBean.getR_pic().split(",");
                    for (int i = 0; i < split.length; i++) {
                        adapter.getList().add(split[i]);
                    }
                    // At 9 or more items the add-footer is removed so no further media can be
                    // added; the delete listener restores it.
                    if (adapter.getList().size() >= 9) {
                        adapter.removeFooterView();
                    }
                    // The grid refresh sits inside the picture branch, after all strings for this
                    // order are in the list.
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

    private void initView() {
        tv_worker_type = (TextView) findViewById(R.id.tv_worker_type);
        tv_worker_type_one = (TextView) findViewById(R.id.tv_worker_type_one);
        tv_worker_type_two = (TextView) findViewById(R.id.tv_worker_type_two);
        tv_worker_type_three = (TextView) findViewById(R.id.tv_worker_type_three);
        tv_persons = (TextView) findViewById(R.id.tv_persons);
        ll_one_money = (LinearLayout) findViewById(R.id.ll_one_money);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_work_type_container = (LinearLayout) findViewById(R.id.ll_work_type_container);
        tv_scale_type = (TextView) findViewById(R.id.tv_scale_type);
        tv_title = (TextView) findViewById(R.id.tv_title);


        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        tvLocation = (TextView) findViewById(R.id.tv_location_txt);
        rlLocation = (RelativeLayout) findViewById(R.id.rl_location);
        rlLocation.setOnClickListener(this);
        etAddress = (EditText) findViewById(R.id.et_address);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etTitle = (EditText) findViewById(R.id.et_title);
        etDetails = (EditText) findViewById(R.id.et_details);
        tvNum = (TextView) findViewById(R.id.tv_num);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        tv_creat_time = (TextView) findViewById(R.id.tv_creat_time);
        bt_cancle = (Button) findViewById(R.id.bt_cancle);
        bt_cancle.setOnClickListener(this);
        findViewById(R.id.bt_commit).setOnClickListener(this);
    }


    private void getData() {
        List<ApiName> list = new ArrayList<>();
        // Only r_id is filled in RidAndLat; the other two arguments are empty strings.
        list.add(new ApiName("repair/repairInfo", new RidAndLat(r_id, "", "")));
        String json = JSON.toJSON(list).toString();
        LogUtils.e(json);

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // requestCodeFinish gates on the outer status; callBackCode then checks
                        // the inner result of the repairInfo entry, and both must pass before the
                        // bean is parsed.
                        boolean isCode = requestCodeFinish(body);
                        if (isCode) {
                            String data = body.getData();
                            List<CallBackBean> callBackResult = getCallBack(data);
                            for (CallBackBean item : callBackResult) {
                                if (item.getApiname().equals("repair/repairInfo")) {
                                    CallBackBean.ResultBean result = item.getResult();
                                    boolean finallyResult = callBackCode(result);
                                    if (finallyResult) {
                                        String data1 = result.getData();
                                        invoiceBean = JSON.parseObject(data1, InvoiceBean.class);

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
     * 初始化RecyclerView
     */
    private void initAdapter() {
        // Three columns; nested scrolling is off so the grid scrolls with its parent instead of on
        // its own.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The list holds mixed Objects: Strings for media already on the server and File objects
        // for new picks. commit relies on the adapter separating the two through getString and
        // getFile.
        adapter = new ImageNineAdapter(this, new ArrayList<Object>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                String s = adapter.getList().get(position).toString();
                // The text after the last '.' picks the viewer: ".../clip.mp4" gives "mp4" and
                // plays as video; anything else opens the image browser at that position. With no
                // dot, lastIndexOf gives -1 and the whole string is compared.
                String type = s.substring(s.lastIndexOf(".") + 1);
                if (type.equals("mp4")) {
                    VideoUtils.localVideoPlay(InvoiceModifyActivity.this, s);
                } else {
                    startImageBrowse(adapter.getList(), position);
                }

            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int position) {
                // After a removal the count drops below the cap, so a footer removed at 9 items is
                // inflated again here; an existing footer is left alone.
                adapter.getList().remove(position);
                if (adapter.getmFooterView() == null) {
                    setFooterView(recyclerView);
                }
                //全部刷新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });

    }

    /**
     * 添加FooterView
     */
    private void setFooterView(RecyclerView recyclerView) {
        // Inflated against recyclerView with attachToRoot false, so the grid's layout params apply
        // but the adapter, not this call, places the view.
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView ivAdd = (ImageView) footer.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // The picker opens only when the camera permission is granted. The
                                // remaining slots are 5 minus the current list size; with 2 items,
                                // 3 more may be picked, and with 5 or more a toast is shown
                                // instead.
                                if (aBoolean) {
                                    int a = adapter.getList().size();
                                    if (a >= 5) {
                                        ToastUtil.showToast("最多选择5张图片");
                                    } else {
                                        int can_select_num = 5 - a;
                                        imagePhoto(can_select_num, false);
                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        adapter.setmFooterView(footer);
    }

    /**
     * Gathers the edited form plus the shared location fields into one repairEdit payload. The
     * location text is sent untrimmed, while the typed fields are trimmed.
     */
    private void commit() {
        InvoiceModifyBean invoiceModifyBean = new InvoiceModifyBean();
        invoiceModifyBean.setR_title(etTitle.getText().toString().trim());
        invoiceModifyBean.setR_city(city);
        invoiceModifyBean.setR_address(etAddress.getText().toString().trim());
        invoiceModifyBean.setR_content(etDetails.getText().toString().trim());
        invoiceModifyBean.setR_lat(choiceLatitude);
        invoiceModifyBean.setR_lng(choiceLongitude);
        invoiceModifyBean.setR_location_address(tvLocation.getText().toString());

        invoiceModifyBean.setR_province(province);
        invoiceModifyBean.setR_district(district);
        invoiceModifyBean.setR_name(etName.getText().toString().trim());
        invoiceModifyBean.setR_phone(etPhone.getText().toString().trim());

        // Strings still in the adapter list go as r_pic_old; newly picked File objects go
        // separately as multipart "r_pic[]".
        invoiceModifyBean.setR_pic_old(adapter.getString());
        invoiceModifyBean.setR_id(r_id);

        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/repairEdit", invoiceModifyBean));
        String json = JSON.toJSON(list).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute");

        // File parts are attached only when at least one new file exists, so a text-only edit
        // posts no file fields.
        if (!(null == adapter.getFile() || adapter.getFile().size() == 0)) {
            request.addFileParams("r_pic[]", adapter.getFile());
        }

        request.params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // Unlike getData, the outer check here compares code to 200 directly
                        // instead of calling requestCodeFinish; the activity closes only after the
                        // repairEdit inner result passes callBackCode.
                        if (body.getCode() == 200) {
                            String data = body.getData();
                            List<CallBackBean> callBackBeans = getCallBack(data);
                            for (CallBackBean bean : callBackBeans) {
                                if (bean.getApiname().equals("repair/repairEdit")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    boolean b = callBackCode(result);
                                    if (b) {
                                        ToastUtil.showToast(result.getMsg());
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode" + requestCode + "  resultCode" + resultCode);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Each picked item is added as a File from its compressed path, so the adapter
                // treats it as a new upload rather than an existing server string.
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    for (int i = 0; i < list.size(); i++) {
                        File file = new File(list.get(i).getCompressPath());
                        adapter.getList().add(file);
                    }
                    // Same 9-item cap as the initial load: reaching it removes the add-footer.
                    if (adapter.getList().size() >= 9) {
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
            }
        } else {
            // The location screen is started with request 101 and answers with result code 101. A
            // null intent or a missing "addressBean" extra throws here, and the catch below only
            // logs it.
            try {
                if (resultCode == 101 && !data.getStringExtra("addressBean").equals("")) {
                    String stringExtra = data.getStringExtra("addressBean");
                    LogUtils.e(stringExtra);
                    AddressBean addressBean = JSON.parseObject(stringExtra, AddressBean.class);
                    if (null != addressBean) {
                        province = addressBean.getProvinceName();
                        city = addressBean.getCityName();
                        district = addressBean.getAdName();
                        choiceLongitude = addressBean.getLongitude();
                        choiceLatitude = addressBean.getLatitude();
                        // The label joins city, area name and snippet with no separator; province
                        // is stored but not shown.
                        tvLocation.setText(addressBean.getCityName() + addressBean.getAdName() + addressBean.getSnippet());
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void close() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                close();
                break;
            case R.id.rl_location:
                // The request code 101 matches the result code that onActivityResult tests for the
                // location reply.
                startActivityForResult(new Intent(this, SearchLocationActivity.class), 101);
                break;
            // Both button ids lead to the same confirmation dialog.
            case R.id.bt_cancle:
            case R.id.bt_cancel:
                cancelDialog();
                break;
            case R.id.bt_commit:
                commit();
                break;
        }
    }


    private void cancelDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null, false);
        ImageView ivFork = (ImageView) view.findViewById(R.id.iv_fork);
        final EditText et_reason = (EditText) view.findViewById(R.id.et_reason);
        final CheckBox cb = (CheckBox) view.findViewById(R.id.cb);
        TextView tvRule = (TextView) view.findViewById(R.id.tv_rule);
        Button button = (Button) view.findViewById(R.id.bt_ok);
        final Dialog dialog = new Dialog(this, R.style.Normal_Dialog);
        dialog.setContentView(view);
        ivFork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(InvoiceModifyActivity.this, KHKXRuleActivity.class);
                // The rule screen is opened with a fixed "a_id" extra of "91".
                intent1.putExtra("a_id", "91");
                startActivity(intent1);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = et_reason.getText().toString().trim();
                // Two checks in order: an empty trimmed reason shows a toast first, and only then
                // is the agreement checkbox required. The dialog closes before the request is
                // sent.
                if (reason.equals("")) {
                    ToastUtil.show(InvoiceModifyActivity.this, "请填写取消原因");
                } else {
                    boolean checked = cb.isChecked();
                    if (checked) {
                        dialog.dismiss();
                        cancelRequest(reason);
                    } else {
                        ToastUtil.showToast("请同意工团取消规则");
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // The window attributes are set after setContentView and before show, so the dialog sizes
        // to its content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    private void cancelRequest(String reason){
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("repair/repairCancle", new CancelOrderBean(r_id,reason)));
        String data = JSON.toJSON(list).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // Same two-level check as getData; only a passing repairCancle entry shows
                        // its message and closes the screen.
                        boolean isCode = requestCodeFinish(body);
                        if (isCode) {
                            String data = body.getData();
                            List<CallBackBean> callBackResult = getCallBack(data);
                            for (CallBackBean item : callBackResult) {
                                if (item.getApiname().equals("repair/repairCancle")) {
                                    CallBackBean.ResultBean result = item.getResult();
                                    boolean finallyResult = callBackCode(result);
                                    if (finallyResult) {
                                        ToastUtil.showToast(result.getMsg());
                                        close();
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
