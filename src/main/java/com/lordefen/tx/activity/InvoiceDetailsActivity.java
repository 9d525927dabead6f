/*
 * Shows one repair order fetched by its r_id and lets the viewer navigate to its address, open a
 * chat, go to evaluation or cancel the order. onCreate binds the views, reads the intent extras
 * and the stored coordinates, and sets up the image grids. It then sends two requests. getData
 * fetches the order into invoiceBean and posts message 0 to mHandler, which fills every view from
 * that bean and then calls initEvaluateView. isWorkInfo can hide the chat button on its own. All
 * requests share one pattern: a JSON list of ApiName entries is URL-encoded, passed through
 * RC4Utils and posted with a sign, and the reply holds a list of per-API results matched by
 * apiname.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CancelOrderBean;
import com.lordefen.tx.bean.InvoiceBean;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "shenfen" extra, with 0 when the extra is absent. This screen only forwards it
     * to the chat screen.
     */
    private int shenfen;
    private String r_id;
    /**
     * Value of the "com" extra. "im" hides the chat button in mHandler, and "fadan" makes onClick
     * chat with the worker instead of the user.
     */
    private String com_2;
    private TextView tvName, tvAddress, tvTitle, tvOrderTime, tvDetails, tvDistance;
    private TextView tvNameUser, tvUserEvalute, tvNameWorker, tvWorkerEvalute;
    private Button btReceipt, bt_quxiao;
    private RecyclerView recyclerView;
    private ImageNineAdapter adapter;
    private ImageNineAdapter adapterUser;
    private ImageNineAdapter adapterWorker;
    private RelativeLayout rlFinish;
    /**
     * Null until getData succeeds. The map dialog options, mHandler and the click handlers all
     * read it, so they depend on that response having arrived.
     */
    private InvoiceBean invoiceBean;
    /**
     * Both coordinates come from SPUtils as strings and are "" when nothing was stored. An empty
     * longitude hides the distance text, and an empty latitude makes getData send blank
     * coordinates.
     */
    private String longitude;
    private String latitude;
    /**
     * Copied from invoiceBean in mHandler and again on the chat click, where it is passed on as
     * the "lf_id" extra.
     */
    private String lf_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_details_new);
        // initView must run before initAdapter, which uses recyclerView. The extras and
        // coordinates must be read before getData, because the request is built from r_id,
        // latitude and longitude.
        initView();
        r_id = getIntent().getStringExtra("r_id");
        com_2 = getIntent().getStringExtra("com");
        shenfen = getIntent().getIntExtra("shenfen", 0);
        latitude = SPUtils.get("latitude", "").toString();
        longitude = SPUtils.get("longitude", "").toString();
        initAdapter();
        getData();
        isWorkInfo();
    }

    /**
     * Price and worker-type views, filled in mHandler from the order's worker-type list and price
     * status.
     */
    private TextView tv_scale_type, tv_money, tv_persons, tv_worker_type;
    private LinearLayout ll_container_price;
    //多工种
    public TextView tv_worker_type_one, tv_worker_type_two, tv_worker_type_three;
    private LinearLayout ll_work_type_container;

    /**
     * Binds every view field and registers this activity as the click listener for the address,
     * chat, cancel, back and evaluate views. onClick dispatches on those ids.
     */
    private void initView() {
        ll_container_price = (LinearLayout) findViewById(R.id.ll_container_price);
        tv_persons = (TextView) findViewById(R.id.tv_persons);
        tv_scale_type = (TextView) findViewById(R.id.tv_scale_type);
        tv_worker_type = (TextView) findViewById(R.id.tv_worker_type);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_work_type_container = (LinearLayout) findViewById(R.id.ll_work_type_container);
        tv_worker_type_one = (TextView) findViewById(R.id.tv_worker_type_one);
        tv_worker_type_two = (TextView) findViewById(R.id.tv_worker_type_two);
        tv_worker_type_three = (TextView) findViewById(R.id.tv_worker_type_three);


        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setOnClickListener(this);
        tvOrderTime = (TextView) findViewById(R.id.tv_orderTime);
        tvDetails = (TextView) findViewById(R.id.tv_details);
        btReceipt = (Button) findViewById(R.id.bt_Receipt);
        btReceipt.setOnClickListener(this);
        bt_quxiao = (Button) findViewById(R.id.bt_quxiao);
        bt_quxiao.setOnClickListener(this);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        findViewById(R.id.tv_pingjia).setOnClickListener(this);
        llUser = (LinearLayout) findViewById(R.id.ll_user);
        llWorker = (LinearLayout) findViewById(R.id.ll_worker);
        ivUser = (CircleImageView) findViewById(R.id.iv_user);
        ivWorker = (CircleImageView) findViewById(R.id.iv_worker);
        rbUser = (RatingBar) findViewById(R.id.rb_user);
        rbAttitude = (RatingBar) findViewById(R.id.rb_attitude);
        rbQuality = (RatingBar) findViewById(R.id.rb_quality);
        rbLevel = (RatingBar) findViewById(R.id.rb_level);
        tvNameUser = (TextView) findViewById(R.id.tv_name_user);
        tvUserEvalute = (TextView) findViewById(R.id.tv_user_evalute);
        tvNameWorker = (TextView) findViewById(R.id.tv_name_worker);
        tvWorkerEvalute = (TextView) findViewById(R.id.tv_worker_evalute);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    //自定义地图选择弹窗
    private void mapDialog() {
        // Builds a dialog with three navigation-app options. Each option converts the order's
        // r_lat and r_lng strings with Double.valueOf and passes them with r_address to MapUtil.
        // It shows a toast if that app is not installed, and dismisses the dialog in both cases.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tune_up_map, null);
        final Dialog dialog = new Dialog(this, R.style.DialogCentre);

        TextView gaode = view.findViewById(R.id.gaode);
        TextView baidu = view.findViewById(R.id.baidu);
        TextView tenxun = view.findViewById(R.id.tenxun);
        //高德
        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MapUtil.isGdMapInstalled()) {
                    MapUtil.openGaoDeNavi(InvoiceDetailsActivity.this, 0, 0, null, Double.valueOf(invoiceBean.getR_lat()), Double.valueOf(invoiceBean.getR_lng()), invoiceBean.getR_address());
                } else {
                    ToastUtil.show(InvoiceDetailsActivity.this, "尚未安装高德地图");
                }
                dialog.dismiss();
            }
        });
        //百度
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MapUtil.isBaiduMapInstalled()) {
                    MapUtil.openBaiDuNavi(InvoiceDetailsActivity.this, 0, 0, null, Double.valueOf(invoiceBean.getR_lat()), Double.valueOf(invoiceBean.getR_lng()), invoiceBean.getR_address());
                } else {
                    ToastUtil.show(InvoiceDetailsActivity.this, "尚未安装百度地图");
                }
                dialog.dismiss();
            }
        });
        //腾讯
        tenxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MapUtil.isTencentMapInstalled()) {
                    MapUtil.openTencentMap(InvoiceDetailsActivity.this, 0, 0, null, Double.valueOf(invoiceBean.getR_lat()), Double.valueOf(invoiceBean.getR_lng()), invoiceBean.getR_address());
                } else {
                    ToastUtil.show(InvoiceDetailsActivity.this, "尚未安装腾讯地图");
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity, y is the offset from the bottom edge, so the dialog sits 60 pixels
        // above the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        lp.y = 60;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Creates three 3-column grids: the order's own media, the images from the user's review and
     * the images from the worker's review. All three start with empty lists that are appended to
     * later. Only the order grid reacts to taps.
     */
    private void initAdapter() {
        //设置九宫格Recycler
        recyclerView.setLayoutManager(new GridLayoutManager(InvoiceDetailsActivity.this, 3));
        adapter = new ImageNineAdapter(InvoiceDetailsActivity.this, new ArrayList<>(), false);
        recyclerView.setAdapter(adapter);
        // Turns off nested scrolling for this grid, so it does not take part in its parent's
        // nested scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
        adapterUser = new ImageNineAdapter(InvoiceDetailsActivity.this, new ArrayList<>(), false);
        adapterWorker = new ImageNineAdapter(InvoiceDetailsActivity.this, new ArrayList<>(), false);
        ((RecyclerView) findViewById(R.id.rv_user)).setLayoutManager(new GridLayoutManager(InvoiceDetailsActivity.this, 3));
        ((RecyclerView) findViewById(R.id.rv_user)).setAdapter(adapterUser);
        ((RecyclerView) findViewById(R.id.rv_worker)).setLayoutManager(new GridLayoutManager(InvoiceDetailsActivity.this, 3));
        ((RecyclerView) findViewById(R.id.rv_worker)).setAdapter(adapterWorker);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View v, int i) {
                // The text after the last dot picks the viewer. For "x/clip.mp4" the result is
                // "mp4", so the video plays. For "x/a.jpg" the image browser opens on the whole
                // list at index i. A path with no dot compares the whole string.
                String s = adapter.getList().get(i).toString();
                if (s.substring(s.lastIndexOf(".") + 1).equals("mp4")) {
                    VideoUtils.localVideoPlay(InvoiceDetailsActivity.this, s);
                } else {
                    startImageBrowse(adapter.getList(), i);
                }

            }
        });
    }

    /**
     * Created with no looper argument while the activity is built, so it runs on the main thread.
     * getData sends message 0 only after invoiceBean is set, and only what == 0 is handled.
     */
    private android.os.Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv_persons.setText(invoiceBean.getR_number());
                tv_scale_type.setText(invoiceBean.getR_order_type());
                List<String> r_w_receive_order_info = invoiceBean.getR_w_receive_order_info();
                if (r_w_receive_order_info != null) {
                    // The list size selects the layout. One entry shows a single type, or none if
                    // it is empty. Two entries fill two slots and hide the third. Three entries
                    // fill all slots, but an empty third entry hides that slot. For example,
                    // ["a","b",""] shows a and b only. Other sizes, including 0, match no case and
                    // leave the views unchanged.
                    switch (r_w_receive_order_info.size()) {
                        case 1:
                            String status = r_w_receive_order_info.get(0);
                            if (TextUtils.isEmpty(status)) {
                                //显示 真·单人模式
                                tv_worker_type.setVisibility(View.INVISIBLE);
                                ll_work_type_container.setVisibility(View.GONE);
                            } else {
                                tv_worker_type.setText(status);
                                ll_work_type_container.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            //多人模式-2个人
                            tv_worker_type.setVisibility(View.INVISIBLE);
                            ll_work_type_container.setVisibility(View.VISIBLE);
                            tv_worker_type_one.setText(r_w_receive_order_info.get(0));
                            tv_worker_type_two.setText(r_w_receive_order_info.get(1));
                            tv_worker_type_three.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            //多人模式-3个人
                            tv_worker_type.setVisibility(View.INVISIBLE);
                            ll_work_type_container.setVisibility(View.VISIBLE);
                            tv_worker_type_one.setText(r_w_receive_order_info.get(0));
                            tv_worker_type_two.setText(r_w_receive_order_info.get(1));
                            if (TextUtils.isEmpty(r_w_receive_order_info.get(2))) {
                                //第三个为空则显示两个人模式
                                tv_worker_type_three.setVisibility(View.INVISIBLE);
                            } else {
                                tv_worker_type_three.setText(r_w_receive_order_info.get(2));
                            }
                            break;
                    }
                } else {
                    //显示 真·单人模式
                    tv_worker_type.setVisibility(View.INVISIBLE);
                    ll_work_type_container.setVisibility(View.GONE);
                }
                // The price row is shown only for status 1. Otherwise its visibility stays as the
                // layout set it.
                if (invoiceBean.getR_noe_price_status() == 1) {
                    //需要金额才显示
                    ll_container_price.setVisibility(View.VISIBLE);
                    tv_money.setText("" + invoiceBean.getR_noe_price());
                }

                tvName.setText(invoiceBean.getU_name());
                tvAddress.setText(invoiceBean.getR_location_address());
                tvTitle.setText(invoiceBean.getR_title());
                tvDetails.setText(invoiceBean.getR_content());
                tvOrderTime.setText(DateUtils.getDataToHour(invoiceBean.getR_ctime()));
                // Distance comes from the server, which only computes it when coordinates were
                // sent. It is shown only when a longitude was stored.
                if (!longitude.equals("")) {
                    tvDistance.setText(invoiceBean.getDistance() + " km");
                }
                lf_id = invoiceBean.getLf_id();
                //未接单人信息不展示
                if (invoiceBean.getLf_id().equals("0")) {
                    btReceipt.setVisibility(View.GONE);
                } else {
                    btReceipt.setVisibility(View.VISIBLE);
                }

                if (invoiceBean.getR_status() == 2 || invoiceBean.getR_status() == -1 || invoiceBean.getR_status() == -2 || invoiceBean.getR_status() == 0) {
                    btReceipt.setVisibility(View.GONE);
                } else if (!invoiceBean.getLf_id().equals("0")) {
                    btReceipt.setVisibility(View.VISIBLE);
                }
                //展示视频录入到九宫格
                if (!TextUtils.isEmpty(invoiceBean.getR_video())) {
                    adapter.getList().add(invoiceBean.getR_video());
                    adapter.notifyDataSetChanged();
                }
                 //展示图片
                if (!TextUtils.isEmpty(invoiceBean.getR_pic())) {
                    String s = invoiceBean.getR_pic();
                    // r_pic is a comma-separated list. For example, "a.jpg,b.jpg" adds two grid
                    // cells.
                    String[] s1 = s.split(",");
                    for (int i = 0; i < s1.length; i++) {
                        adapter.getList().add(s1[i]);
                    }
                    // This code already runs on the main thread through mHandler, so runOnUiThread
                    // runs the refresh immediately.
                    InvoiceDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                if (com_2.equals("im")) {
                    btReceipt.setVisibility(View.GONE);
                }
                // Called last, once the order views are filled. getEvaluate must return a list,
                // because initEvaluateView calls size() on it.
                initEvaluateView(invoiceBean.getEvaluate());
            }
        }
    };

    //评价
    private void initEvaluateView(List<InvoiceBean.EvaluateBean> ev) {
        for (int i = 0; i < ev.size(); i++) {
            if (ev.get(i).getRe_type().equals("worker")) {
                llUser.setVisibility(View.VISIBLE);
                Glide.with(InvoiceDetailsActivity.this).load(invoiceBean.getU_headimg()).into(ivUser);
                rbUser.setRating(ev.get(i).getRe_star_level());
                tvUserEvalute.setText(ev.get(i).getRe_content());
                tvNameUser.setText(invoiceBean.getU_name());
                //判断是否有图片进行展示
                if (ev.get(i).getRe_pics() == null) continue;
                String s = ev.get(i).getRe_pics();
                String[] s1 = s.split(",");
                for (int j = 0; j < s1.length; j++) {
                    adapterUser.getList().add(s1[j]);
                }
                InvoiceDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterUser.notifyDataSetChanged();
                    }
                });
            } else if (ev.get(i).getRe_type().equals("user")) {
                llWorker.setVisibility(View.VISIBLE);
                Glide.with(InvoiceDetailsActivity.this).load(invoiceBean.getW_headimg()).into(ivWorker);
                rbAttitude.setRating(ev.get(i).getRe_star_level_attitude());
                rbQuality.setRating(ev.get(i).getRe_star_level_quality());
                rbLevel.setRating(ev.get(i).getRe_star_level_technology());
                tvWorkerEvalute.setText(ev.get(i).getRe_content());
                tvNameWorker.setText(invoiceBean.getW_real_name());
                //判断是否有图片进行展示
                if (ev.get(i).getRe_pics() == null) continue;
                String s = ev.get(i).getRe_pics();
                String[] s1 = s.split(",");
                for (int j = 0; j < s1.length; j++) {
                    adapterWorker.getList().add(s1[j]);
                }
                InvoiceDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterWorker.notifyDataSetChanged();
                    }
                });
            }

        }
    }

    private void getData() {
        // Blank coordinates replace the stored ones whenever latitude is "", even if a longitude
        // is stored.
        RidAndLat ridAndLat = new RidAndLat(r_id, latitude, longitude);
        if (latitude.equals("")) {
            ridAndLat = new RidAndLat(r_id, "", "");
        }
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("repair/repairInfo", ridAndLat));
        // Serializes the list to a JSON array with one entry. The request format allows several
        // API calls in one post, and the reply is searched by apiname for that reason.
        String s = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s))).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> callBack = getCallBack(body.getData());
                    for (CallBackBean c : callBack) {
                        if (c.getApiname().equals("repair/repairInfo")) {
                            CallBackBean.ResultBean result = c.getResult();
                            if (callBackCode(result)) {
                                // The data is parsed into the shared bean before the message is
                                // sent. mHandler reads invoiceBean as soon as it handles message
                                // 0.
                                invoiceBean = JSON.parseObject(result.getData(), InvoiceBean.class);
                                LogUtils.e(result.getData());
                                mHandler.sendEmptyMessage(0);
                                // Only status 0 offers cancelling. This is set directly here
                                // rather than in mHandler.
                                if (invoiceBean.getR_status() == 0) {
                                    bt_quxiao.setVisibility(View.VISIBLE);
                                } else {
                                    bt_quxiao.setVisibility(View.GONE);
                                }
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
     * Asks the server about "repair/isWorker" with an empty parameter. Only a failed request code
     * together with body code 201 has an effect, which is to hide the chat button. A successful
     * reply changes nothing.
     */
    private void isWorkInfo() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("repair/isWorker", ""));
        String s = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s))).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (!requestCode(body) && body.getCode() == 201) {
                    btReceipt.setVisibility(View.GONE);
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
     * Views for the two review blocks, bound in initView and filled by initEvaluateView.
     */
    LinearLayout llUser, llWorker;
    RatingBar rbUser, rbAttitude, rbQuality, rbLevel;
    CircleImageView ivUser, ivWorker;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_Receipt:
                Intent intent = new Intent(this, IMChatActivity.class);
                // With "fadan" the chat target is the order's worker (worker_id and w_real_name).
                // Otherwise it is the order's user (u_id and u_name). The id is sent as a string.
                if (com_2.equals("fadan")) {
                    intent.putExtra("to_id", "" + invoiceBean.getWorker_id());
                    intent.putExtra("name", invoiceBean.getW_real_name());
                    LogUtils.e(invoiceBean.getW_real_name());
                } else {
                    intent.putExtra("to_id", "" + invoiceBean.getU_id());
                    intent.putExtra("name", invoiceBean.getU_name());
                    LogUtils.e(invoiceBean.getU_name());
                }
                // lf_id is read from the bean again at click time, then passed along with shenfen.
                lf_id = invoiceBean.getLf_id();
                intent.putExtra("lf_id", lf_id);
                intent.putExtra("shenfen", shenfen);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.bt_quxiao:
                cancelOrderDialog();
                break;
            case R.id.tv_pingjia:
                //评价工人
                Intent intent1 = new Intent(this, EvaluateToWorkerActivity.class);
                intent1.putExtra("r_id", r_id);
                startActivity(intent1);
                finish();
                break;
            //地图选择
            case R.id.tv_address:
                mapDialog();
                break;
        }
    }

    /**
     * Builds the cancel dialog: a close icon, a reason field, an agreement checkbox, a link to the
     * rules screen and a confirm button. Only the confirm button leads to cancelRequest.
     */
    private void cancelOrderDialog() {
        View view = LayoutInflater.from(InvoiceDetailsActivity.this).inflate(R.layout.dialog_cancel_order, null, false);
        ImageView iv_fork = view.findViewById(R.id.iv_fork);
        final EditText et_reason = view.findViewById(R.id.et_reason);
        CheckBox cb = view.findViewById(R.id.cb);
        TextView tv_rule = view.findViewById(R.id.tv_rule);
        Button bt_ok = view.findViewById(R.id.bt_ok);
        final Dialog dialog = new Dialog(InvoiceDetailsActivity.this, R.style.Normal_Dialog);
        dialog.setContentView(view);
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 200 or more characters this only shows a toast. It does not cut the text.
                if (s.toString().length() >= 200) {
                    ToastUtil.showToast("最多输入200字");
                }
            }
        });
        iv_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvoiceDetailsActivity.this, KHKXRuleActivity.class);

                //跳转到取消订单规则

                intent.putExtra("a_id", "91");
                startActivity(intent);
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed reason must not be empty and the checkbox must be ticked. Only then
                // is the dialog dismissed and the trimmed reason sent. Each failed check shows its
                // own toast and keeps the dialog open.
                if (et_reason.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请填写取消原因");
                } else {
                    if (cb.isChecked()) {
                        dialog.dismiss();
                        cancelRequest(et_reason.getText().toString().trim());
                    } else {
                        ToastUtil.showToast("请同意工团取消规则");
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // Both window dimensions are set to WRAP_CONTENT, so the dialog takes the size of its
        // layout.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }

    /**
     * Sends "repair/repairCancle" with r_id and the reason. Unlike getData, it checks body code
     * 200 directly and parses the data with JSON.parseArray. A non-200 body shows the server's
     * message. A matching result that passes callBackCode shows its message and closes this
     * screen.
     */
    private void cancelRequest(String s) {
        List<ApiName> apiList = new ArrayList<>();
        apiList.add(new ApiName("repair/repairCancle", new CancelOrderBean("" + r_id, s)));
        String param = JSON.toJSON(apiList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(InvoiceDetailsActivity.this)).params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param))).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (body.getCode() == 200) {
                    List<CallBackBean> baseArray = JSON.parseArray(body.getData(), CallBackBean.class);
                    for (CallBackBean c : baseArray) {
                        if (c.getApiname().equals("repair/repairCancle")) {
                            CallBackBean.ResultBean result = c.getResult();
                            if (callBackCode(result)) {
                                ToastUtil.showToast(result.getMsg());
                                finish();
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(body.getMsg());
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
