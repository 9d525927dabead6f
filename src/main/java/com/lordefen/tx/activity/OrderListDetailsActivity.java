/*
 * Shows one repair order and lets the worker accept it. On create it reads the order id from the
 * intent and the stored coordinates, then posts an encrypted "repair/repairInfo" request. It
 * parses the reply into invoiceBean and sends message 0 to a main-thread Handler, which fills the
 * text views and the image/video grid. Tapping the address opens a bottom dialog to pick one of
 * three map apps for navigation. Tapping the accept button shows a confirmation whose text depends
 * on tag overlap and distance, then posts "Repair/repairOrder"; on success it opens the chat
 * screen and closes. invoiceBean is the shared state that the handler, both dialogs and request()
 * read after getData has filled it.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.InvoiceBean;
import com.lordefen.tx.bean.R_ID_Bean;
import com.lordefen.tx.bean.RidAndLat;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.MapUtil;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.VideoUtils;
import com.lordefen.tx.websocket.IMChatActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：订单详情
 */
public class OrderListDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from SPUtils in onCreate; an empty string means no stored location, and then getData
     * sends empty coordinates.
     */
    private String latitude;
    private String longitude;
    private TextView tvName, tvTitle, tvAddress, tvOrderTime, tvDetails, tvDistance;
    private RecyclerView recyclerView;
    private Button btReceipt;
    private RelativeLayout rlFinish;
    /**
     * Order id from the "r_id" intent extra; it is sent by both the info request and the accept
     * request.
     */
    private String r_id;
    private ImageNineAdapter adapter;
    /**
     * Null until getData's success callback parses the reply; the handler, showDialog, mapDialog
     * and request all read it.
     */
    private InvoiceBean invoiceBean;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity (the main thread), and handleMessage may touch views. getData sends message 0
     * only once invoiceBean is non-null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // An empty or null headcount hides the view rather than showing blank text.
                    if (TextUtils.isEmpty(invoiceBean.getR_number())) {
                        tv_persons.setVisibility(View.GONE);
                    } else {
                        tv_persons.setText(invoiceBean.getR_number());
                        tv_persons.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(invoiceBean.getR_order_type())) {
                        tv_scale_type.setVisibility(View.GONE);
                    } else {
                        tv_scale_type.setText(invoiceBean.getR_order_type());
                        tv_scale_type.setVisibility(View.VISIBLE);
                    }
                    List<String> r_w_receive_order_info = invoiceBean.getR_w_receive_order_info();
                    if (r_w_receive_order_info != null) {
                        // Layout depends on the tag count. One tag goes in the single view. Two or
                        // three tags go in the three-slot container, and the third slot is hidden
                        // for two. Any other count, including zero, leaves these views as the
                        // layout set them. Case 3 ends at default, which only breaks.
                        switch (r_w_receive_order_info.size()) {
                            case 1:
                                if (!TextUtils.isEmpty(r_w_receive_order_info.get(0))) {
                                    tv_worker_type.setText(r_w_receive_order_info.get(0));
                                    tv_worker_type.setVisibility(View.VISIBLE);
                                } else {
                                    // INVISIBLE keeps the view's space in the layout, while GONE
                                    // on the container removes it.
                                    tv_worker_type.setVisibility(View.INVISIBLE);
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
                            default:
                                break;
                        }
                    } else {
                        tv_worker_type.setVisibility(View.INVISIBLE);
                        ll_work_type_container.setVisibility(View.GONE);
                    }
                    // The price row is shown only when the status is 1; otherwise it keeps its
                    // layout visibility.
                    if (invoiceBean.getR_noe_price_status() == 1) {
                        ll_container_price.setVisibility(View.VISIBLE);
                        // Concatenating with "" turns the numeric price into text.
                        tv_money.setText("" + invoiceBean.getR_noe_price());
                    }
                    tvName.setText(invoiceBean.getU_name());
                    tvAddress.setText(invoiceBean.getR_location_address() + " " + invoiceBean.getR_address());
                    tvTitle.setText(invoiceBean.getR_title());
                    tvDetails.setText(invoiceBean.getR_content());
                    tvOrderTime.setText(DateUtils.getDataToHour(invoiceBean.getR_ctime()));
                    // Distance is shown only when a stored longitude exists, because getData sends
                    // no coordinates without a stored location.
                    if (!longitude.equals("")) {
                        tvDistance.setText("距离: " + invoiceBean.getDistance() + " km");
                    }
                    // The accept button is visible only for status 0; any other status hides it
                    // but keeps its space.
                    if (invoiceBean.getR_status() == 0) {
                        btReceipt.setVisibility(View.VISIBLE);
                    } else {
                        btReceipt.setVisibility(View.INVISIBLE);
                    }
                    // The video is added before the pictures, so it takes the first grid cell.
                    if (!TextUtils.isEmpty(invoiceBean.getR_video())) {
                        adapter.getList().add(invoiceBean.getR_video());
                        adapter.notifyDataSetChanged();
                    }
                    // r_pic is comma-separated, e.g. "a.jpg,b.jpg" adds two cells. With a video,
                    // that makes three entries in the list.
                    if (!invoiceBean.getR_pic().equals("")) {
                        String[] pic = invoiceBean.getR_pic().split(",");
                        for (int i = 0; i < pic.length; i++) {
                            adapter.getList().add(pic[i]);
                        }
                        // Once the list holds nine or more entries, the adapter's footer is
                        // removed.
                        if (adapter.getList().size() >= 9) adapter.removeFooterView();
                        // This already runs on the main thread, so runOnUiThread runs the refresh
                        // at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    break;
            }
        }
    };
    /**
     * Filled in initView and written only by the handler.
     */
    public TextView tv_scale_type;
    public TextView tv_persons;
    public TextView tv_worker_type;
    public TextView tv_worker_type_one;
    public TextView tv_worker_type_two;
    public TextView tv_worker_type_three;
    private LinearLayout ll_work_type_container;
    private LinearLayout ll_container_price;
    public TextView tv_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initAdapter, which uses recyclerView. The coordinates must be
        // read before getData, which sends them.
        setContentView(R.layout.activity_order_list_details_new);
        initView();
        r_id = getIntent().getStringExtra("r_id");
        initAdapter();
        latitude = SPUtils.get("latitude", "").toString();
        longitude = SPUtils.get("longitude", "").toString();
        getData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        rlFinish = findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(this);
        tvOrderTime = findViewById(R.id.tv_orderTime);
        tvDetails = findViewById(R.id.tv_details);
        recyclerView = findViewById(R.id.recyclerView);
        btReceipt = findViewById(R.id.bt_Receipt);
        btReceipt.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvDistance = findViewById(R.id.tv_distance);
        ll_container_price = findViewById(R.id.ll_container_price);
        tv_worker_type = (TextView) findViewById(R.id.tv_worker_type);
        tv_worker_type_one = (TextView) findViewById(R.id.tv_worker_type_one);
        tv_worker_type_two = (TextView) findViewById(R.id.tv_worker_type_two);
        tv_worker_type_three = (TextView) findViewById(R.id.tv_worker_type_three);
        tv_persons = (TextView) findViewById(R.id.tv_persons);
        tv_scale_type = (TextView) findViewById(R.id.tv_scale_type);
        ll_work_type_container = (LinearLayout) findViewById(R.id.ll_work_type_container);
        tv_money = (TextView) findViewById(R.id.tv_money);
    }

    /**
     * Cached after the first showDialog, so the message is worked out once from the values at that
     * time, and later taps reuse the same text.
     */
    private AlertDialog.Builder builder;

    private void showDialog() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            LogUtils.e(invoiceBean.getDistance() + "比较" + APP.getInstance().getUser_2().getWorker_info().getW_distance());
            try {
                if (!Collections.disjoint(APP.getInstance().getUser_2().getWorker_info().getW_receive_order_info(), invoiceBean.getR_w_receive_order_info()))
                if(Double.valueOf(invoiceBean.getDistance())< Double.valueOf(APP.getInstance().getUser_2().getWorker_info().getW_distance())){
                    builder.setMessage("您确认需要接收此单");
                } else {
                    builder.setMessage("当前订单距离您" + invoiceBean.getDistance() + "km，您确认需要接收此单");
                } else builder.setMessage("当前订单与您接单标签不符，您确认要接收此单吗？");
            } catch (NumberFormatException e) {
                builder.setMessage("您确认需要接收此单");
                e.printStackTrace();
            }
            builder.setTitle("接单");
            // Only the positive button sends the accept request, after dismissing the dialog.
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    request();
                }
            });
            // An AlertDialog button dismisses its dialog by default, so an empty listener just
            // closes it.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
        }
        // Each call creates a fresh dialog from the cached builder.
        builder.create().show();
    }

    //底部弹出地图选择
    private void mapDialog() {
        // Inflated with no parent, because the Dialog becomes the view's container through
        // setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tune_up_map, null);
        final Dialog dialog = new Dialog(this, R.style.DialogCentre);
        TextView gaode = (TextView) view.findViewById(R.id.gaode);
        TextView baidu = (TextView) view.findViewById(R.id.baidu);
        TextView tenxun = (TextView) view.findViewById(R.id.tenxun);

        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each map option checks that its app is installed before launching. Otherwise it
                // shows a toast. The start point is passed as 0, 0 and null, and the destination
                // is the order's lat/lng, parsed with Double.valueOf, and its address. r_lat and
                // r_lng must therefore hold numeric text.
                if (MapUtil.isGdMapInstalled()) {
                    MapUtil.openGaoDeNavi(OrderListDetailsActivity.this, 0, 0, null, Double.valueOf(invoiceBean.getR_lat()), Double.valueOf(invoiceBean.getR_lng()), invoiceBean.getR_address());
                } else {
                    ToastUtil.show(OrderListDetailsActivity.this, "尚未安装高德地图");
                }
                // The dialog closes whether navigation started or not.
                dialog.dismiss();
            }
        });

        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isBaiduMapInstalled()) {
                    MapUtil.openBaiDuNavi(OrderListDetailsActivity.this, 0, 0, null, Double.valueOf(invoiceBean.getR_lat()), Double.valueOf(invoiceBean.getR_lng()), invoiceBean.getR_address());
                } else {
                    ToastUtil.show(OrderListDetailsActivity.this, "尚未安装百度地图");
                }
                dialog.dismiss();
            }
        });

        tenxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isTencentMapInstalled()) {
                    MapUtil.openTencentMap(OrderListDetailsActivity.this, 0, 0, null, Double.valueOf(invoiceBean.getR_lat()), Double.valueOf(invoiceBean.getR_lng()), invoiceBean.getR_address());
                } else {
                    ToastUtil.show(OrderListDetailsActivity.this, "尚未安装腾讯地图");
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // A tap outside the content cancels the dialog without picking an app.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // With BOTTOM gravity, y is the offset in pixels up from the bottom edge, so the sheet
        // floats 60 pixels above it.
        wl.gravity = Gravity.BOTTOM;
        wl.y = 60;
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * 接单
     */
    private void request() {
        // When the app's error-user check with argument 1 is true, the warning is shown with its
        // message, code and time, and no request is sent.
        if (APP.getInstance().isErrUser(1)) {
            warning(APP.getInstance().getErrUser().getMsg(), APP.getInstance().getErrUser().getErr(), APP.getInstance().getErrUser().getTime());
            return;
        }
        // Request format shared with getData: a one-element list naming the API and its argument.
        // It is serialized to JSON, URL-encoded, RC4-encrypted and posted as "param" together with
        // a "sign".
        List<ApiName> apiNames = new ArrayList<>();
        R_ID_Bean bean = new R_ID_Bean(r_id);
        ApiName apiName = new ApiName("Repair/repairOrder", bean);
        apiNames.add(apiName);
        String apiNames1 = JSON.toJSON(apiNames).toString();
        LogUtils.e(apiNames1);

        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apiNames1)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // requestCode rejects the whole reply. getCallBack splits the data into
                        // per-API results, and only the one whose apiname matches is handled.
                        if(!requestCode(body)) return;
                        List<CallBackBean> callBackBean = getCallBack(body.getData());
                        for (CallBackBean c : callBackBean) {
                            if (c.getApiname().equals("Repair/repairOrder")) {
                                CallBackBean.ResultBean result = c.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.showToast(result.getMsg());

                                    // The result data must be a JSON object holding "lf_id". The
                                    // chat screen also gets the customer's id and name, and
                                    // "shenfen" set to 2.
                                    JSONObject jsonObject = JSON.parseObject(result.getData());
                                    Intent intent = new Intent(OrderListDetailsActivity.this, IMChatActivity.class);
                                    intent.putExtra("lf_id", jsonObject.getString("lf_id"));
                                    intent.putExtra("to_id", "" + invoiceBean.getU_id());
                                    intent.putExtra("name", invoiceBean.getU_name());
                                    intent.putExtra("shenfen", 2);
                                    startActivity(intent);
                                    // Finishing means back from the chat does not return to an
                                    // order already accepted.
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

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Three-column grid. The adapter starts with an empty list that the handler fills later;
        // its third argument is false.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageNineAdapter(this, new ArrayList<String>(), false);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid scrolls with its parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The text after the last dot picks the action: ".../clip.mp4" gives "mp4" and
                // plays the video. A path with no dot gives lastIndexOf -1, substring(0) returns
                // the whole path, and the image browser opens at that position.
                String path = adapter.getList().get(position).toString();
                String substring = path.substring(path.lastIndexOf(".") + 1);
                if (substring.equals("mp4")) {
                    VideoUtils.localVideoPlay(OrderListDetailsActivity.this, path);
                } else {
                    startImageBrowse(adapter.getList(), position);
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        List<ApiName> apiNames = new ArrayList<>();
        RidAndLat bean;
        //未获取到定位则不传坐标
        if (latitude.equals("")) {
            // Only latitude is checked; a stored longitude without a latitude is still dropped.
            bean = new RidAndLat(r_id, "", "");
        } else {
            bean = new RidAndLat(r_id, latitude, longitude);
        }
        ApiName apiName = new ApiName("repair/repairInfo", bean);
        apiNames.add(apiName);
        String apiNames1 = com.alibaba.fastjson.JSON.toJSON(apiNames).toString();
        // Same endpoint, sign and encryption as request(), differing only in the API name and
        // argument.
        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apiNames1)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if(!requestCode(body)) return;
                        List<CallBackBean> callBackBean = getCallBack(body.getData());
                        for (CallBackBean c : callBackBean) {
                            // Only the "repair/repairInfo" result is read; entries for other API
                            // names are skipped.
                            if (c.getApiname().equals("repair/repairInfo")) {
                                CallBackBean.ResultBean result = c.getResult();
                                if (callBackCode(result)) {
                                    LogUtils.e(result.getData());
                                    invoiceBean = com.alibaba.fastjson.JSON.parseObject(result.getData(), InvoiceBean.class);
                                    // A null parse sends no message, so the views keep their
                                    // layout defaults and invoiceBean stays null.
                                    if (invoiceBean == null) return;
                                    // The handler does the UI work, and this callback only
                                    // delivers the parsed data.
                                    mHandler.sendEmptyMessage(0);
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
    public void onClick(View v) {
        // Dispatch by view id; the three cases match the listeners registered in initView, and any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_address:
                //点击地址跳转地图
                mapDialog();
                break;
            case R.id.bt_Receipt:
                //点击接单
                showDialog();
                break;
            default:
                break;
        }
    }
}
