/*
 * Shows a flash-sale product page. One network call fills a banner of images and videos, the
 * prices, the shop block, a parameter sheet and a bottom SKU sheet, and a second call then loads
 * reviews. onCreate must run findViewById (which also builds both bottom dialogs and their list
 * views), then setListener, then initData, which sets the adapters and starts getGoodDetails. The
 * response picks a countdown: either a pre-start timer that hands off to the sale timer, or the
 * sale timer alone. These keep killSecondState at 1 before the sale, 2 during it and 3 after it,
 * and that value gates the buy buttons. SKU choice and typed quantity reach the activity as
 * Handler messages, and the chosen SkuModel with its quantity goes as JSON to the order page.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.reflect.TypeToken;
import com.hedgehog.ratingbar.RatingBar;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.AddNumberDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.EvaluationAdapter;
import com.lordefen.tx.adapter.ImagesAdapter;
import com.lordefen.tx.adapter.ParameterAdapter;
import com.lordefen.tx.adapter.RecyclerImageAdapter;
import com.lordefen.tx.adapter.SkuAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.EvaluationModel;
import com.lordefen.tx.bean.GoodBannerModel;
import com.lordefen.tx.bean.GoodDetailsKillSecondModel;
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.bean.PlaceOrderModel;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.DensityUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.WeChatShareUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 商品详情
 */

public class GoodDetailsSecondKillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Caption above the countdown; the two sale timer methods switch it between the pre-start text
     * and the in-sale text.
     */
    private TextView tv_killtitle;

    private TextView tv_countdown_time;

    private TextView tv_current_price, tv_old_price;
    private ImageView title_left_imageview, title_right_imageview;
    private BGABanner bgabanner;
    private TextView price_textview, volume_textview, title_textview;
    private LinearLayout package_view;
    private TextView shipment_textview, isfree_textview;
    private LinearLayout parameter_view;
    private TextView on_textview, liability_textview;
    private TextView evaluate_num_textview;
    private TextView toevaluate_textview;
    private ListView evaluates_listview;
    private ImageView logo_imageview;
    private TextView shop_name_textview;
    private RatingBar ratingbar;
    private TextView score_textview;
    private TextView content_textview;
    private ListView img_listview;
    private TextView toshop_textview;
    private LinearLayout shop_view;
    private GridView gridview;
    private LinearLayout customer_view;
    private LinearLayout collection_view;
    private TextView add_car_textview;
    private TextView purchase_textview;
    private RecyclerView recyclerView;
    private AttachPopupView attachPopupView;
    private Dialog skuDialog, parameterDialog;
    private ImageView imageview;
    private TextView price_dialog_textview, original_price_dialog_textview, stock_textview;
    private TextView num_textview;
    private ListView listview, parameterListview;
    /**
     * goods_id starts from the "goods_id" extra (0 when missing) and is replaced by the id in the
     * details response before reviews are requested. killSecondState stays 0 until the details
     * arrive, is 1 before the sale, 2 while it runs and 3 after the sale timer finishes; onClick
     * reads it to decide whether the SKU sheet may open.
     */
    private int goods_id, killSecondState;
    /**
     * SKU chosen in the sheet, set only by handler message 1 when its data is non-empty, and null
     * until then. Its num holds the quantity that the stepper buttons, the typed entry and the
     * order page share, so every quantity or buy action first checks it for null.
     */
    private SkuModel skuModel;
    /**
     * Player of a banner slot. fillBannerItem reassigns it for each video slot it fills, and the
     * click and lifecycle methods reassign it to the player found in slot 0.
     */
    private VideoView videoview;
    /**
     * Keeps only the latest timer started by the two sale countdown methods, so onDestroy can
     * cancel whichever of them is still running.
     */
    private CountDownTimer countDownTimer;

    private EvaluationAdapter evaluationAdapter;
    private ImagesAdapter imgAdapter;
    private SkuAdapter skuAdapter;
    private ParameterAdapter parameterAdapter;
    private GoodDetailsKillSecondModel goodDetailsModel;
    /**
     * Banner entries from the details response; type 0 is shown as an image and any other type as
     * a video. Several methods test entry 0 for type 1 before pausing, resuming or releasing the
     * player in slot 0.
     */
    private List<GoodBannerModel> goodBannerModels;
    private List<SkuModel> skuModels;
    /**
     * Value of the "class" extra; "ShopActivity" makes the shop buttons close this page instead of
     * opening a new shop page.
     */
    private String classname = "";

    /**
     * Created on the main thread while the activity is constructed, so it runs on the main looper.
     * It is handed to the SKU, parameter and review adapters; what 1 means a SKU was chosen, what
     * 2 opens the typed-quantity dialog, and what 0 is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    // Each new choice resets the shown quantity to 1; the SkuModel num is not set
                    // here.
                    num_textview.setText("1");
                    String data = (String) msg.obj;
                    // obj is JSON text carrying "position", the row to highlight, and "data", the
                    // chosen SkuModel as JSON, which may be empty.
                    Map<String, Object> map = gson.fromJson(data, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    Loger.e("map", map);
                    int position = Integer.parseInt(map.get("position") + "");
                    skuAdapter.select(position);
                    // transformation is an inherited field, rebuilt here with a 10 dp radius and
                    // shared with the sheet picture loaded by getGoodDetails.
                    transformation = new CornerTransform(mContext, DensityUtils.dip2px(10));
                    transformation.setExceptCorner(false, false, false, false);

                    // With data, the sheet shows the chosen SKU's image, discount price, original
                    // price and stock. Without it, the sheet falls back to the first SKU of the
                    // details, and skuModel keeps whatever value it had before.
                    if (!StringUtils.isEmpty((String) map.get("data"))) {
                        skuModel = gson.fromJson((String) map.get("data"), new TypeToken<SkuModel>() {
                        }.getType());
                        Loger.e("skuModel", gson.toJson(skuModel));
                        Glide.with(mContext).load(skuModel.getSku_img()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).into(imageview);

                        price_dialog_textview.setText(skuModel.getSku_discount() + "");
                        original_price_dialog_textview.setText(skuModel.getSku_price() + "");
                        stock_textview.setText("库存：" + skuModel.getSku_stock());
                    } else {
                        Glide.with(mContext).load(goodDetailsModel.getSku_list().get(0).getSku_img()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).into(imageview);
                        price_dialog_textview.setText(goodDetailsModel.getSku_list().get(0).getSku_discount() + "");
                        original_price_dialog_textview.setText(goodDetailsModel.getSku_list().get(0).getSku_price() + "");
                        stock_textview.setText("库存：" + goodDetailsModel.getSku_list().get(0).getSku_stock());
                    }
                    break;
                case 2:

                    // Reached when the quantity text in the sheet is tapped, which posts what 2
                    // only when a SKU is already chosen.
                    AddNumberDialog addNumberDialog = new AddNumberDialog(mContext);
                    addNumberDialog.builder().setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Empty input is ignored. Otherwise the number is checked for
                                    // at least 1, then for a chosen SKU, then against that SKU's
                                    // stock. With stock 5, typing 3 sets num to 3 and shows "3",
                                    // while typing 0 or 7 only shows a toast and leaves the
                                    // quantity unchanged.
                                    ParameterModel parameterModel = addNumberDialog.getData();
                                    if (!TextUtils.isEmpty(parameterModel.getKey())) {
                                        int num = Integer.parseInt(parameterModel.getKey());
                                        if (num >= 1) {
                                            if (skuModel != null) {
                                                if (num <= skuModel.getSku_stock()) {
                                                    skuModel.setNum(num);
                                                    num_textview.setText(String.valueOf(num));
                                                } else {
                                                    ToastUtil.showToast("选购数量不可大于库存数量！");
                                                }
                                            } else {
                                                ToastUtil.showToast("请选择商品！");
                                            }
                                        } else {
                                            ToastUtil.showToast("数量不可少于1！");
                                        }
                                    }
                                }
                            });
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_second_kill_details);
        // mContext is an inherited field that later calls use for dialogs, Glide and adapters, so
        // it is set before any of them run.
        mContext = this;
        // Order matters: findViewById builds the SKU and parameter dialogs, which assign listview
        // and parameterListview. initData then sets adapters on those lists and would hit null if
        // it ran first.
        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        tv_killtitle = (TextView) findViewById(R.id.tv_killtitle);
        tv_current_price = (TextView) findViewById(R.id.tv_current_price);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        tv_countdown_time = (TextView) findViewById(R.id.tv_countdown_time);
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_right_imageview = (ImageView) findViewById(R.id.title_right_imageview);
        bgabanner = (BGABanner) findViewById(R.id.bgabanner);
        price_textview = (TextView) findViewById(R.id.price_textview);
        volume_textview = (TextView) findViewById(R.id.volume_textview);
        title_textview = (TextView) findViewById(R.id.title_textview);
        package_view = (LinearLayout) findViewById(R.id.package_view);
        shipment_textview = (TextView) findViewById(R.id.shipment_textview);
        isfree_textview = (TextView) findViewById(R.id.isfree_textview);
        parameter_view = (LinearLayout) findViewById(R.id.parameter_view);
        on_textview = (TextView) findViewById(R.id.on_textview);
        liability_textview = (TextView) findViewById(R.id.liability_textview);
        evaluate_num_textview = (TextView) findViewById(R.id.evaluate_num_textview);
        toevaluate_textview = (TextView) findViewById(R.id.toevaluate_textview);
        evaluates_listview = (ListView) findViewById(R.id.evaluates_listview);
        logo_imageview = (ImageView) findViewById(R.id.logo_imageview);
        shop_name_textview = (TextView) findViewById(R.id.shop_name_textview);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        score_textview = (TextView) findViewById(R.id.score_textview);
        content_textview = (TextView) findViewById(R.id.content_textview);
        img_listview = (ListView) findViewById(R.id.img_listview);
        toshop_textview = (TextView) findViewById(R.id.toshop_textview);
        shop_view = (LinearLayout) findViewById(R.id.shop_view);
        gridview = (GridView) findViewById(R.id.gridview);
        customer_view = (LinearLayout) findViewById(R.id.customer_view);
        collection_view = (LinearLayout) findViewById(R.id.collection_view);
        add_car_textview = (TextView) findViewById(R.id.add_car_textview);
        purchase_textview = (TextView) findViewById(R.id.purchase_textview);
        recyclerView = findViewById(R.id.recyclerView);
        // Both bottom sheets are built once here and only shown or cancelled later; their inner
        // views become fields that the handler and getGoodDetails fill.
        showSkuDialog();
        showParameterDialog();
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        title_right_imageview.setOnClickListener(this);
        package_view.setOnClickListener(this);
        parameter_view.setOnClickListener(this);
        toevaluate_textview.setOnClickListener(this);
        toshop_textview.setOnClickListener(this);
        shop_view.setOnClickListener(this);
        customer_view.setOnClickListener(this);
        collection_view.setOnClickListener(this);
        add_car_textview.setOnClickListener(this);
        purchase_textview.setOnClickListener(this);
    }


    private void initData() {
        // The right title icon becomes the share button; onClick opens shareDialog for it.
        title_right_imageview.setImageResource(R.drawable.share_round);
        Intent intent = getIntent();
        // Starting id only; getGoodDetails overwrites it with the id returned by the server.
        goods_id = intent.getIntExtra("goods_id", 0);
        // May be null when the extra is missing; onClick calls "ShopActivity".equals on it, which
        // accepts null.
        classname = intent.getStringExtra("class");
        goodDetailsModel = new GoodDetailsKillSecondModel();
        goodBannerModels = new ArrayList<>();
        skuModels = new ArrayList<>();
        // This adapter replaces the one set on the same list in showSkuDialog; getGoodDetails
        // later fills it with the SKU list through setData.
        skuAdapter = new SkuAdapter(mContext, handler, new ArrayList<>());
        listview.setAdapter(skuAdapter);
        // Starts empty; getGoodDetails swaps in a new adapter built from the returned parameters.
        parameterAdapter = new ParameterAdapter(mContext, handler, new ArrayList<>());
        parameterListview.setAdapter(parameterAdapter);

        // Starts empty; getGoodEvaluations fills it once the review call returns.
        evaluationAdapter = new EvaluationAdapter(mContext, handler, new ArrayList<>());
        evaluates_listview.setAdapter(evaluationAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
//设置布局管理器
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
//设置为一个固定的大小
        recyclerView.setHasFixedSize(true);

        // Popup with a single "share" item anchored to the right title icon. Banner image and
        // video taps check isShow and only dismiss it when it is open, so the first tap closes the
        // popup instead of acting.
        attachPopupView = new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .isClickThrough(true)
                .atView(title_right_imageview)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .asAttachList(new String[]{"分享"},
                        new int[]{},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                if (position == 0) {
                                    ToastUtil.showToast("分享");
                                }
                            }
                        }, 0, 0);

        // The request is sent last so that every adapter, list and dialog view it fills already
        // exists when the response arrives.
        getGoodDetails();

    }

    /**
     * 开始秒杀倒计时
     */
    private void startSecondKillTime(long endTime) {
        // Sale-running countdown; entered directly when the start time has passed, or from the
        // pre-start timer's onFinish.
        tv_killtitle.setText("秒杀剩余");
        // An end time of 0 means there is nothing to count: only the caption changes, no timer
        // starts and killSecondState keeps its value.
        if (endTime != 0) {
            killSecondState = 2;
            tv_countdown_time.setVisibility(View.VISIBLE);
            // The end time and DateUtils.getCurrentTime are in seconds, and the difference times
            // 1000 is the timer length in milliseconds. If the end is 90 seconds away, the timer
            // runs 90000 ms and ticks every 1000 ms. If the end is not after now, the length is
            // zero or negative and CountDownTimer calls onFinish right after start, which sets
            // state 3. The reference replaces any earlier one in countDownTimer.
            CountDownTimer c = countDownTimer = new CountDownTimer((endTime - DateUtils.getCurrentTime()) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    killSecondState = 2;
                    // The remaining seconds are recomputed from the clock on each tick rather than
                    // taken from millisUntilFinished, so the label follows the device clock; a
                    // tick 30 seconds before the end formats 30.
                    String second_kill_countdown = DateUtils.formatLongToTimeStr(endTime - DateUtils.getCurrentTime());
                    tv_countdown_time.setText(second_kill_countdown);
                }

                @Override
                public void onFinish() {
                    tv_countdown_time.setText("限时结束，已被抢空！");
                    // State 3 makes the buy button and package row show the "ended" toast instead
                    // of opening the SKU sheet.
                    killSecondState = 3;
                }

            };
            c.start();

        }
    }

    /**
     * 距离秒杀开始有多久
     */
    private void startSecondKillTipTime(long startTime) {
        // Pre-start countdown; the caller sets killSecondState to 1 before calling, and this
        // method does not change it.
        tv_killtitle.setText("距离秒杀开始还有");
        if (startTime != 0) {
            tv_countdown_time.setVisibility(View.VISIBLE);
            // Same seconds-to-milliseconds rule as the sale timer: a start 30 seconds away gives a
            // 30000 ms timer whose ticks format 30, 29 and so on.
            CountDownTimer c = countDownTimer = new CountDownTimer((startTime - DateUtils.getCurrentTime()) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String second_kill_countdown = DateUtils.formatLongToTimeStr(startTime - DateUtils.getCurrentTime());
                    tv_countdown_time.setText(second_kill_countdown);
                }

                @Override
                public void onFinish() {
                    // Hands off to the sale timer with the end time from the details; that call
                    // stores the new timer in countDownTimer and sets state 2, or 3 if the end has
                    // already passed.
                    startSecondKillTime(goodDetailsModel.getGoods_end());
                }

            };
            c.start();

        }
    }


    /**
     * 按开始与结束时间的间隔进行倒计时
     */
    private void startSecondKillTimeTow(long start_time, long end_time) {
        // Counts for end_time minus start_time seconds: 100 and 160 give a 60000 ms timer. Each
        // tick formats that same difference, so the label reads formatLongToTimeStr(60)
        // throughout. The timer is held only locally, so onDestroy's cancel does not reach it, and
        // killSecondState is not touched.
        if (end_time != 0) {
            tv_countdown_time.setVisibility(View.VISIBLE);
            CountDownTimer c = new CountDownTimer((end_time - start_time) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String second_kill_countdown = DateUtils.formatLongToTimeStr(end_time - start_time);
                    tv_countdown_time.setText(second_kill_countdown);
                }

                @Override
                public void onFinish() {
                    tv_countdown_time.setText("限时结束，已被抢空！");
                }

            };
            c.start();

        }
    }

    @Override
    public void onClick(View v) {
        // Views registered in setListener that have no case here, such as add_car_textview,
        // collection_view and toevaluate_textview, do nothing on click.
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.title_right_imageview:
                shareDialog();
                break;
            case R.id.toshop_textview:
            case R.id.shop_view:
                // When this page was opened from ShopActivity, finishing returns to that shop
                // instead of stacking a second shop page.
                if ("ShopActivity".equals(classname)) {
                    finish();
                } else {
                    // Pauses the video in banner slot 0, if that slot is a video, before the shop
                    // page covers this one.
                    if (goodBannerModels != null && goodBannerModels.size() > 0 && goodBannerModels.get(0).getType() == 1) {
                        videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                        if (videoview != null) {
                            videoview.pause();
                        }
                    }
                    Intent intent = new Intent(mContext, ShopActivity.class);
                    // Uses the shop id from the loaded details; before the response arrives the
                    // model is the empty one made in initData.
                    intent.putExtra("shop_id", goodDetailsModel.getShop_id());
                    startActivity(intent);
                }
                break;
            case R.id.customer_view: //联系客服
                getCustomerGroup();
                break;
            case R.id.package_view:
            case R.id.purchase_textview: //购买
                // The package row and the buy button share this gate. State 0 (details not yet
                // loaded) and state 3 both fall to the "ended" toast.
                if (killSecondState == 2) {
                    skuDialog.show();
                } else if (killSecondState == 1) {
                    ToastUtil.showToast("秒杀尚未开始,耐心等待");
                } else {
                    ToastUtil.showToast("秒杀已经结束");
                }

                break;
            case R.id.parameter_view:
                // The sheet shows the parameters that getGoodDetails placed in its adapter; before
                // that the list is empty.
                parameterDialog.show();
                break;
        }

    }

    /**
     * Bottom SKU sheet, built once, holding a picture, prices, stock, a quantity stepper, the SKU
     * list, a close icon and two buttons. Its views are kept in fields so that handler message 1
     * and getGoodDetails can update them.
     */
    private void showSkuDialog() {
        skuDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_package, null);
        imageview = (ImageView) contentView.findViewById(R.id.imageview);
        price_dialog_textview = (TextView) contentView.findViewById(R.id.price_dialog_textview);
        original_price_dialog_textview = (TextView) contentView.findViewById(R.id.original_price_dialog_textview);
        stock_textview = (TextView) contentView.findViewById(R.id.stock_textview);
        ImageView close_imageview = (ImageView) contentView.findViewById(R.id.close_imageview);
        ImageView subtract_imageview = (ImageView) contentView.findViewById(R.id.subtract_imageview);
        num_textview = (TextView) contentView.findViewById(R.id.num_textview);
        ImageView plus_imageview = (ImageView) contentView.findViewById(R.id.plus_imageview);
        listview = (ListView) contentView.findViewById(R.id.listview);
        TextView addcar_textview = (TextView) contentView.findViewById(R.id.addcar_textview);
        TextView purchase_textview = (TextView) contentView.findViewById(R.id.purchase_textview);
        // Strikes through the original price so the discount price reads as the current one.
        original_price_dialog_textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // This adapter is bound to the empty skuModels field; initData later sets skuAdapter on
        // the same list, replacing it.
        SkuAdapter adapter = new SkuAdapter(mContext, handler, skuModels);
        listview.setAdapter(adapter);

        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px(5));
        transformation.setExceptCorner(false, false, false, false);
        // Shows a loading image until getGoodDetails or a SKU choice loads a real picture into it.
        Glide.with(mContext).load(R.mipmap.big_loading).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).placeholder(R.mipmap.loading_img_angle).into(imageview);
        skuDialog.setContentView(contentView);
        // Read only after setContentView: the root was inflated with a null parent and has no
        // layout params until the dialog window attaches it. The width is then set to the full
        // screen width for a bottom-sheet look.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        skuDialog.getWindow().setGravity(Gravity.BOTTOM);
        skuDialog.setCanceledOnTouchOutside(true);
        skuDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);


        // Tapping the quantity posts what 2 to the handler, which opens the typed-entry dialog;
        // without a chosen SKU only a toast appears.
        num_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuModel != null) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);

                } else {
                    ToastUtil.showToast("请选择商品！");
                }
            }
        });

        subtract_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuModel != null) {
                    // The quantity never drops below 1: at num 2 a tap sets 1, and at num 1 a tap
                    // only shows a toast.
                    if (skuModel.getNum() > 1) {
                        skuModel.setNum(skuModel.getNum() - 1);
                        num_textview.setText(skuModel.getNum() + "");
                    } else {
                        ToastUtil.showToast("数量不可少于1！");
                    }
                } else {
                    ToastUtil.showToast("请选择商品！");
                }

            }
        });

        plus_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuModel != null) {
                    // The quantity never exceeds stock: with stock 3, taps from 1 give 2 and then
                    // 3, and the next tap only shows a toast.
                    if (skuModel.getNum() < skuModel.getSku_stock()) {
                        skuModel.setNum(skuModel.getNum() + 1);
                        num_textview.setText(skuModel.getNum() + "");
                    } else {
                        ToastUtil.showToast("选购数量不可大于库存数量！");
                    }
                } else {
                    ToastUtil.showToast("请选择商品！");
                }

            }
        });

        addcar_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-to-cart button in the sheet only closes the sheet.
                skuDialog.cancel();
            }
        });
        purchase_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying needs a chosen SKU. The sheet closes and the slot 0 video pauses before
                // the order page opens.
                if (skuModel != null) {
                    skuDialog.cancel();
                    if (goodBannerModels.size() > 0 && goodBannerModels.get(0).getType() == 1) {
                        videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                        if (videoview != null) {
                            videoview.pause();
                        }
                    }

                    // Builds one order group for this shop and goods with the single chosen SKU,
                    // including its num, and an empty remark.
                    PlaceOrderModel placeOrderModel = new PlaceOrderModel();
                    placeOrderModel.setShop_id(goodDetailsModel.getShop_id());
                    placeOrderModel.setShop_name(goodDetailsModel.getShop_name());
                    placeOrderModel.setShop_logo(goodDetailsModel.getShop_logo());
                    placeOrderModel.setGoods_id(goodDetailsModel.getGoods_id());
                    placeOrderModel.setGoods_title(goodDetailsModel.getGoods_title());

                    // This local list shadows the skuModels field and holds only the chosen SKU.
                    List<SkuModel> skuModels = new ArrayList<>();
                    skuModels.add(skuModel);

                    placeOrderModel.setSkus(skuModels);
                    placeOrderModel.setRemark("");

                    List<PlaceOrderModel> placeOrderModels = new ArrayList<>();

                    placeOrderModels.add(placeOrderModel);

                    Intent intent = new Intent(mContext, PlaceOrdersKillSecondActivity.class);
                    // The order page receives the list of PlaceOrderModel as JSON text under the
                    // "data" key.
                    intent.putExtra("data", gson.toJson(placeOrderModels));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("请选择商品！");
                }
            }
        });

        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skuDialog.cancel();
            }
        });
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the chosen SKU's image when it has one, otherwise the first SKU's image;
                // if neither has one, an empty string is passed. goodDetailsModel.getSku_list() is
                // read here, so the list needs to be present when the picture is tapped.
                String selectImg = "";
                if (goodDetailsModel != null && !TextUtils.isEmpty(goodDetailsModel.getSku_list().get(0).getSku_img())) {
                    selectImg = goodDetailsModel.getSku_list().get(0).getSku_img();
                }

                if (skuModel != null && !TextUtils.isEmpty(skuModel.getSku_img())) {
                    selectImg = skuModel.getSku_img();
                }
                List<Object> imgs = new ArrayList<>();
                imgs.add(selectImg);

                // Opens the inherited image browser at index 0 with this single picture.
                startImageBrowse(imgs, 0);
            }
        });

    }

    /**
     * Bottom parameter sheet, built once in the same way as the SKU sheet: full screen width,
     * bottom gravity, closed on an outside tap or by its close icon.
     */
    private void showParameterDialog() {
        parameterDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_parameter, null);
        ImageView close_imageview = (ImageView) contentView.findViewById(R.id.close_imageview);
        // Assigned here so that initData and getGoodDetails can set adapters on this list.
        parameterListview = (ListView) contentView.findViewById(R.id.listview);
        parameterDialog.setContentView(contentView);
        // Same rule as the SKU sheet: the root's layout params exist only after setContentView
        // attaches it.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        parameterDialog.getWindow().setGravity(Gravity.BOTTOM);
        parameterDialog.setCanceledOnTouchOutside(true);
        parameterDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parameterDialog.cancel();
            }
        });


    }


    /**
     * 获取视频播放数据
     *
     * @param url
     */
    private MediaMetadataRetriever getPlayData(String url) {
        // Returns a retriever; when the URL is empty, no data source is set on it.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        if (!StringUtils.isEmpty(url)) {
            Map<String, String> headers = new HashMap<>();
            // Remote sources are opened with this fixed User-Agent header.
            headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
            // setDataSource with a URL reads from the network on the calling thread before
            // returning.
            retr.setDataSource(url, headers);
            // The duration, width and height values are read and not kept; the caller gets only
            // the retriever.
            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长
            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
        }

        return retr;
    }


    /**
     * 分享弹窗
     */
    @Override
    public void shareDialog() {
        // Overrides the base activity's share dialog with a centred-style dialog that holds two
        // share icons, both using the loaded details.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
        Dialog dialog = new Dialog(mContext, R.style.DialogCentre);
        dialog.setContentView(contentView);


        // Looked up on the dialog after setContentView, so both icons come from the inflated share
        // layout.
        ImageView iv_friend = (ImageView) dialog.findViewById(R.id.iv_friend);
        ImageView conversation_imageview = (ImageView) dialog.findViewById(R.id.iv_conversation);

        // Both icons share the same link built from the goods id and the current user's invite
        // code, the goods title, a "￥discount起" line and the goods images; only the last argument
        // differs, 0 for this icon and 1 for the conversation icon.
        iv_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // WeChat presence is checked at each tap; without it only a toast appears and
                // nothing is shared.
                if (isWeixinAvilible(APP.context)) {
                    WeChatShareUtils.shareUrlToWx("http://share.shop.example/share/index?goods_id=" + goodDetailsModel.getGoods_id() + "&code=" + APP.getInstance().getUser_2().getU_invite_code(), goodDetailsModel.getGoods_title(), "￥" + goodDetailsModel.getDiscount() + "起", goodDetailsModel.getGoods_imgs(), 0);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
            }
        });
        conversation_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isWeixinAvilible(APP.context)) {
                    WeChatShareUtils.shareUrlToWx("http://share.shop.example/share/index?goods_id=" + goodDetailsModel.getGoods_id() + "&code=" + APP.getInstance().getUser_2().getU_invite_code(), goodDetailsModel.getGoods_title(), "￥" + goodDetailsModel.getDiscount() + "起", goodDetailsModel.getGoods_imgs(), 1);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The width comes from the static HomePageActivity.width1, so that value must already be
        // set when this dialog opens.
        lp.width = HomePageActivity.width1;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);

        dialog.show();
    }


    /**
     * 店铺客服信息
     */
    private void getCustomerGroup() {
        // Request envelope shared by the three network calls: a list of ApiName entries (route
        // plus parameter map) is turned into JSON, URL-encoded, RC4-encrypted and sent as "param"
        // together with a "sign" from ToolUtil.getSign to the distribute endpoint. Each response
        // is checked with requestCode, split into per-route results with getCallBack, and each
        // result is checked with callBackCode.
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // The service id comes from the loaded details, so this call depends on getGoodDetails
        // having succeeded.
        map.put("service_id", goodDetailsModel.getService_id());
        apiNameList.add(new ApiName("goods/goodsconversation", map));
        String api = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(api)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                Loger.e("getCustomerGroup", gson.toJson(baseBean));
                if (requestCode(baseBean)) {
                    List<CallBackBean> list = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : list) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            // The parsed result is not stored or shown; a successful reply changes
                            // nothing on screen besides the log line.
                            JSON.parseObject(result.getData());
                        }
                    }
                }

            }

            @Override
            public void onError(Response<BaseBean> response) {
                // Any failure shows the generic error toast and logs the response message; no
                // retry is made.
                super.onError(response);
                ToastUtil.showError();
                Loger.e("onError", response.message());
            }
        });
    }


    /**
     * 获取商品详情
     */
    private void getGoodDetails() {
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // The goods/marketing route is sent with an empty parameter map, and the shown goods comes
        // from the server's reply.
        apiNameList.add(new ApiName("goods/marketing", map));
        String api = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(api)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> list = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : list) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {

                            // Replaces the empty model made in initData; every later read of
                            // goodDetailsModel, including share, customer service and order
                            // building, uses this object.
                            goodDetailsModel = gson.fromJson(result.getData(), new TypeToken<GoodDetailsKillSecondModel>() {
                            }.getType());
                            // goods_id is updated before getGoodEvaluations runs further down, so
                            // reviews are requested for the returned goods.
                            goods_id = goodDetailsModel.getGoods_id();

                            goodBannerModels = goodDetailsModel.getGoods_imgArr();
                            // setData supplies the entries and item layout, and the adapter set
                            // next fills each slot's views as the banner creates them.
                            bgabanner.setData(R.layout.item_banner, goodBannerModels, null);

                            bgabanner.setClipToOutline(true);
                            bgabanner.setAdapter(new BGABanner.Adapter<View, GoodBannerModel>() {
                                @Override
                                public void fillBannerItem(BGABanner banner, View itemView, GoodBannerModel model, int position) {
                                    ImageView imageview = (ImageView) itemView.findViewById(R.id.imageview);
                                    RelativeLayout video_view = (RelativeLayout) itemView.findViewById(R.id.video_view);
                                    // Each filled slot reassigns the shared videoview field, so
                                    // after filling it refers to the last video slot filled.
                                    videoview = (VideoView) itemView.findViewById(R.id.videoview);
                                    ImageView sound_imageview = (ImageView) itemView.findViewById(R.id.sound_imageview);

                                    VideoView.SimpleOnStateChangeListener onStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
                                        @Override
                                        public void onPlayerStateChanged(int playerState) {
                                            //播放器状态发生变化
                                            Loger.e("playerState", playerState);
                                        }

                                        @Override
                                        public void onPlayStateChanged(int playState) {
                                            // 播放状态发生变化，不做处理
                                        }
                                    };

                                    // Every entry's URL is collected, including video entries, so
                                    // a tapped image's banner position is also its index in the
                                    // browser list.
                                    List<Object> imgs = new ArrayList<>();

                                    for (int i = 0; i < goodBannerModels.size(); i++) {
                                        imgs.add(goodBannerModels.get(i).getUrl());
                                    }

                                    // Type 0 shows an image; any other type is set up as a video
                                    // player.
                                    if (model.getType() == 0) {
                                        imageview.setVisibility(View.VISIBLE);
                                        video_view.setVisibility(View.GONE);
                                        Glide.with(mContext).load(model.getUrl()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.loading_img_angle).into(imageview);
                                        imageview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // When the share popup is open, the first tap only
                                                // closes it.
                                                if (attachPopupView.isShow()) {
                                                    attachPopupView.dismiss();
                                                } else {
                                                    // Pauses the video in slot 0, if that slot is a
                                                    // video, before the image browser covers the page.
                                                    if (goodBannerModels.get(0).getType() == 1) {
                                                        videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                                                        if (videoview != null) {
                                                            videoview.pause();
                                                        }
                                                    }
                                                    Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                                                    // The browser opens at this slot's position inside
                                                    // the full URL list.
                                                    intent.putExtra("position", position);
                                                    intent.putExtra("isSave", "");
                                                    intent.putExtra("img", (Serializable) imgs);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.browser_enter_anim, 0);
                                                }
                                            }
                                        });
                                    } else {
                                        // The mute toggle reads the shared videoview field at tap
                                        // time, which later fills and the lifecycle methods
                                        // reassign; the icon is swapped to match the new state.
                                        sound_imageview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Loger.e("isMute", videoview.isMute());
                                                if (videoview.isMute()) {
                                                    videoview.setMute(false);
                                                    sound_imageview.setImageResource(R.drawable.sound);
                                                } else {
                                                    videoview.setMute(true);
                                                    sound_imageview.setImageResource(R.drawable.mute);
                                                }
                                            }
                                        });
                                        imageview.setVisibility(View.GONE);
                                        // The sound icon is hidden right after its listener is
                                        // set, so the toggle cannot be tapped while it stays
                                        // hidden.
                                        sound_imageview.setVisibility(View.GONE);
                                        video_view.setVisibility(View.VISIBLE);
                                        StandardVideoController controller = new StandardVideoController(mContext);
                                        // Orientation following is off, so the player does not
                                        // rotate with the device.
                                        controller.setEnableOrientation(false);
                                        PrepareView prepareView = new PrepareView(mContext);//准备播放界面

                                        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
                                        // The cover thumbnail is loaded by Glide from the same URL
                                        // as the video.
                                        Glide.with(mContext).load(model.getUrl()).into(thumb);
                                        controller.addControlComponent(prepareView);
                                        controller.addControlComponent(new CompleteView(mContext));//自动完成播放界面
                                        controller.addControlComponent(new ErrorView(mContext));//错误界面
                                        VodControlView vodControlView = new VodControlView(mContext);
                                        vodControlView.showBottomProgress(true);
                                        vodControlView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // With the share popup open, a tap on the control
                                                // bar only closes the popup; otherwise it toggles
                                                // between pause and resume.
                                                if (attachPopupView.isShow()) {
                                                    attachPopupView.dismiss();
                                                } else {
                                                    if (videoview.isPlaying()) {
                                                        videoview.pause();
                                                    } else {
                                                        videoview.resume();
                                                    }

                                                }
                                            }
                                        });
                                        controller.addControlComponent(vodControlView);//点播控制视图
                                        controller.addControlComponent(new GestureView(mContext));

                                        // Progress seeking by swipe is allowed, including outside
                                        // full screen.
                                        controller.setCanChangePosition(true);//允许滑动调节播放进度
                                        controller.setEnableInNormal(true);//在普通屏幕中启用滑动功能
                                        controller.setGestureEnabled(true);//启用移动手势操作
                                        controller.setAdaptCutout(true);
                                        videoview.setVideoController(controller);
                                        videoview.setUrl(model.getUrl());

                                        videoview.addOnStateChangeListener(onStateChangeListener);
                                        // The IJK player factory is set before start, so the IJK
                                        // backend is used, and playback starts as soon as the slot
                                        // is filled.
                                        IjkPlayerFactory factory = IjkPlayerFactory.create();
                                        videoview.setPlayerFactory(factory);
                                        videoview.start();

                                    }


                                }
                            });

                            // The list price is shown struck through next to the current discount
                            // price.
                            tv_old_price.setText(goodDetailsModel.getPrice() + "");
                            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            tv_current_price.setText(goodDetailsModel.getDiscount() + "");
                            volume_textview.setText(goodDetailsModel.getGoods_sum() + "");
                            title_textview.setText(goodDetailsModel.getGoods_title());
                            shipment_textview.setText(goodDetailsModel.getGoods_address());
                            // goods_new equal to 1 shows "全新"; any other value shows "二手".
                            if (goodDetailsModel.getGoods_new() == 1) {
                                on_textview.setText("全新");
                            } else {
                                on_textview.setText("二手");
                            }
                            liability_textview.setText(goodDetailsModel.getGoods_liability());

                            Glide.with(mContext).load(goodDetailsModel.getShop_logo()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(logo_imageview);
                            shop_name_textview.setText(goodDetailsModel.getShop_name());
                            // The same shop score drives both the star bar and the number next to
                            // it.
                            ratingbar.setStar(goodDetailsModel.getShop_score());
                            score_textview.setText(goodDetailsModel.getShop_score() + "");
                            content_textview.setText(goodDetailsModel.getGoods_content());

                            transformation = new CornerTransform(mContext, DensityUtils.dip2px(10));
                            transformation.setExceptCorner(false, false, false, false);
                            // The SKU sheet starts out showing the first SKU, so getSku_list must
                            // hold at least one entry; skuModel stays null until the user picks a
                            // row.
                            Glide.with(mContext).load(goodDetailsModel.getSku_list().get(0).getSku_img()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).into(imageview); //默认第一个skuid
                            price_dialog_textview.setText(goodDetailsModel.getSku_list().get(0).getSku_discount() + "");
                            original_price_dialog_textview.setText(goodDetailsModel.getSku_list().get(0).getSku_price() + "");
                            stock_textview.setText("库存：" + goodDetailsModel.getSku_list().get(0).getSku_stock());
                            // The SKU rows shown in the sheet come from this call; picking one
                            // sends handler message 1.
                            skuAdapter.setData(goodDetailsModel.getSku_list());
                            // A new adapter replaces the empty one from initData rather than
                            // updating it.
                            parameterAdapter = new ParameterAdapter(mContext, handler, goodDetailsModel.getParameter());
                            parameterListview.setAdapter(parameterAdapter);


                            // The image list under the description is built from the goods'
                            // content images.
                            RecyclerImageAdapter bodyDetailAdapter = new RecyclerImageAdapter(mContext, goodDetailsModel.getGoods_img_content());
                            recyclerView.setAdapter(bodyDetailAdapter);

                            // Resizes gridview to the height of all its items; the helper returns
                            // at once when the grid has no adapter.
                            setListViewHeightBasedOnChildren(gridview);
                            // Reviews are requested only after the details succeed, using the
                            // goods_id updated above.
                            getGoodEvaluations();
                            //开始倒计时
                            if ((goodDetailsModel.getGoods_utime()) > DateUtils.getCurrentTime()) {
                                killSecondState = 1;
                                startSecondKillTipTime(goodDetailsModel.getGoods_utime());
                            } else {
                                startSecondKillTime(goodDetailsModel.getGoods_end());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                Loger.e("onError", response.message());
            }
        });
    }


    /**
     * Sizes a ListView to show every row at once by measuring each row at an unspecified size and
     * adding the dividers between rows.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh through getView with no recycled view and measured without
            // constraints.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px. With no rows the
        // result is minus one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params); // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
    }

    /**
     * Sizes a GridView the same way, measuring every item and adding vertical spacing.
     */
    public void setListViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Every item's height is added, not one per row: four 100 px items with 10 px spacing give
        // 400 + 3 × 10 = 430 px, even in two columns.
        params.height = totalHeight + (gridView.getVerticalSpacing() * (listAdapter.getCount() - 1));
        gridView.setLayoutParams(params); // gridView.getVerticalSpacing()获取子项间的垂直间距
        // params.height最后得到整个GridView完整显示需要的高度
    }


    /**
     * 获取商品评论
     */
    private void getGoodEvaluations() {
        // Requests the first page (page 0) of reviews for goods_id; no later pages are requested
        // anywhere else in this class.
        List<ApiName> apiNameList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("page", 0);
        apiNameList.add(new ApiName("goods/evaluation", map));
        String api = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.shop.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(api)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> list = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : list) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            // The result data is an object whose "data_list" holds the reviews and
                            // whose "count" holds the total.
                            JSONObject evaluationJson = JSON.parseObject(result.getData());
                            List<EvaluationModel> evaluationModels = gson.fromJson(evaluationJson.getString("data_list"), new TypeToken<List<EvaluationModel>>() {
                            }.getType());

                            // The total is shown in parentheses, so a count of 12 reads "(12)".
                            evaluate_num_textview.setText("(" + evaluationJson.getInteger("count") + ")");
                            evaluationAdapter.setData(evaluationModels);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                Loger.e("onError", response.message());
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player in banner slot 0 when entry 0 is a video; the player is looked up
        // again rather than read from the field.
        if (goodBannerModels != null && goodBannerModels.size() > 0) {
            if (goodBannerModels.get(0).getType() == 1) {
                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                if (videoview != null) {
                    videoview.pause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the timer kept in countDownTimer is cancelled, which stops it from updating views
        // after the page is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (goodBannerModels != null && goodBannerModels.size() > 0) {
            if (goodBannerModels.get(0).getType() == 1) {
                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                if (videoview != null) {
                    // Releases the player in slot 0 so its decoder and network resources are freed
                    // with the page.
                    videoview.release();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the slot 0 video when returning to the page, for example from the shop, image or
        // order page.
        if (goodBannerModels != null && goodBannerModels.size() > 0) {
            if (goodBannerModels.get(0).getType() == 1) {
                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                if (videoview != null) {
                    videoview.resume();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, and the slot 0 video is then paused.
        super.onBackPressed();
        if (goodBannerModels != null && goodBannerModels.size() > 0) {
            if (goodBannerModels.get(0).getType() == 1) {
                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                if (videoview != null) {
                    videoview.pause();
                }
            }
        }

    }
}
