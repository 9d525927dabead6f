/*
 * Shows one product's detail screen. initData reads the product id and the caller's name from the
 * Intent, then posts an encrypted "goods/info" request. A successful response fills the banner,
 * prices, shop block, parameter sheet and description images, and then starts the
 * "goods/evaluation" request. Two bottom dialogs are built once while views are looked up: a SKU
 * picker and a parameter sheet. The SKU list adapter gets the Handler, and a message 1 stores the
 * chosen SKU in skuModel. The quantity buttons and the buy button all depend on skuModel. When the
 * first banner entry is not an image, the lifecycle callbacks pause, resume or release the video
 * in banner item 0.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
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
import androidx.viewpager.widget.ViewPager;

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
import com.lordefen.tx.bean.GoodDetailsModel;
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.bean.PlaceOrderModel;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.utils.DensityUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.WeChatShareUtils;
import com.lordefen.tx.websocket.IMChatShopCustomerActivity;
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

public class GoodDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * What code for the quantity-input dialog. The tap on num_textview sends the literal 2, which
     * only works because that equals this constant.
     */
    private static final int ADD_NUM = 2;
    private ImageView title_left_imageview;
    private ImageView title_right_imageview;
    private BGABanner bgabanner;
    private TextView price_textview;
    private TextView volume_textview;
    private TextView title_textview;
    private LinearLayout package_view;
    private TextView shipment_textview;
    private TextView isfree_textview;
    private LinearLayout parameter_view;
    private TextView on_textview;
    private TextView liability_textview;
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
    /**
     * Product id taken from the "goods_id" Intent extra, or 0 if the extra is absent. The same id
     * is sent in both the detail request and the evaluation request.
     */
    private int goods_id;
    /**
     * Starts as an empty list in initData and is replaced by the server's banner list. The
     * lifecycle methods check size and entry 0's type before touching the video, so they also work
     * before the response arrives.
     */
    private List<GoodBannerModel> goodBannerModels;
    /**
     * An empty instance from initData until the detail response replaces it. Every dialog, share
     * and chat action reads shop and product fields from whichever instance is current.
     */
    private GoodDetailsModel goodDetailsModel;
    private Dialog skuDialog;
    private ListView listview;
    private SkuAdapter skuAdapter;
    /**
     * Backs the SKU adapter that showSkuDialog attaches first. initData then puts skuAdapter on
     * the same ListView, and skuAdapter is the one filled from the response.
     */
    private List<SkuModel> skuModels;
    private ImageView imageview;
    private TextView num_textview;
    private TextView price_dialog_textview;
    private TextView original_price_dialog_textview;
    private TextView stock_textview;
    /**
     * The SKU currently selected in the picker. It stays null until a message 1 arrives with
     * non-empty data. Its num field holds the chosen quantity, which the plus, minus and input
     * paths keep between 1 and sku_stock. The order payload carries this object as it is.
     */
    private SkuModel skuModel;
    private ListView parameterListview;
    private Dialog parameterDialog;
    private EvaluationAdapter evaluationAdapter;
    /**
     * Review count from the evaluation response. It stays 0 until that response arrives, and while
     * it is 0 tapping the view-all-reviews link only shows a toast.
     */
    private int evaluate_num;
    private ImagesAdapter imgAdapter;
    /**
     * Name of the launching screen, from the "class" extra, which may be null. "SplashActivity"
     * makes back and finish open MainActivity. "ShopActivity" makes the shop links simply finish
     * instead of opening the shop again.
     */
    private String classname = "";
    private AttachPopupView attachPopupView;
    /**
     * One shared reference that each banner bind overwrites. For that reason, pause and resume
     * first look the view up again from banner item 0 rather than trusting this field.
     */
    private VideoView videoview;
    private ParameterAdapter parameterAdapter;
    /**
     * A Handler built with no explicit Looper, so it binds to the thread that constructs the
     * activity. Message 1 carries a JSON string with "position" and "data" keys from the SKU list.
     * ADD_NUM opens the quantity input dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The quantity label goes back to 1 whenever a selection message arrives.
                    num_textview.setText("1");
                    Map<String, Object> map = gson.fromJson((String) msg.obj, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    Loger.e("map", map);
                    // map.get returns an Object. Appending "" turns it into text before parsing,
                    // so the stored value must print as a plain integer such as 3.
                    int position = Integer.parseInt(map.get("position") + "");
                    skuAdapter.select(position);
                    // Rebuilds the shared transformation with a 10dp radius so the dialog's header
                    // image uses the same corner setting as in the detail response.
                    transformation = new CornerTransform(mContext, DensityUtils.dip2px(10));
                    transformation.setExceptCorner(false, false, false, false);
                    // When the message has empty data, the header shows the product's first SKU
                    // and skuModel is left as it was, either the earlier selection or null. This
                    // fallback needs a non-empty sku_list.
                    if (!StringUtils.isEmpty((String) map.get("data"))) {
                        // The parsed SKU becomes the target of the quantity controls and of the
                        // buy button.
                        skuModel = gson.fromJson((String) map.get("data"), new TypeToken<SkuModel>() {
                        }.getType());
                        Loger.e("skuModel", gson.toJson(skuModel));
                        Glide.with(mContext).load(skuModel.getSku_img()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).into(imageview);
                        price_dialog_textview.setText(skuModel.getSku_discount() + "");
                        original_price_dialog_textview.setText("" + skuModel.getSku_price());
                        stock_textview.setText("库存：" + skuModel.getSku_stock());
                    } else {
                        Glide.with(mContext).load(goodDetailsModel.getSku_list().get(0).getSku_img()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).into(imageview);
                        price_dialog_textview.setText(goodDetailsModel.getSku_list().get(0).getSku_discount() + "");
                        original_price_dialog_textview.setText("" + goodDetailsModel.getSku_list().get(0).getSku_price());
                        stock_textview.setText("库存：" + goodDetailsModel.getSku_list().get(0).getSku_stock());
                    }
                    break;
                case ADD_NUM:
                    // A new input dialog is built for every request, so no state carries over from
                    // a previous entry.
                    AddNumberDialog addNumberDialog = new AddNumberDialog(mContext);
                    addNumberDialog.builder().setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Click listeners already run on the main thread, so runOnUiThread
                            // executes this block at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ParameterModel data = addNumberDialog.getData();
                                    // Empty input is ignored with no toast.
                                    if (TextUtils.isEmpty(data.getKey())) {
                                        return;
                                    }
                                    // The input must be digits, because parseInt throws
                                    // NumberFormatException on any other text.
                                    int num = Integer.parseInt(data.getKey());
                                    // Accepted range is 1 to sku_stock. With a stock of 5,
                                    // entering 7 is rejected and entering 3 sets num to 3 and
                                    // updates the label.
                                    if (num < 1) {
                                        ToastUtil.showToast("数量不可少于1！");
                                        return;
                                    }
                                    if (skuModel != null) {
                                        if (num > skuModel.getSku_stock()) {
                                            ToastUtil.showToast("选购数量不可大于库存数量！");
                                            return;
                                        }
                                        skuModel.setNum(num);
                                        num_textview.setText(String.valueOf(num));
                                    } else {
                                        ToastUtil.showToast("请选择商品！");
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
        setContentView(R.layout.activity_good_details);
        mContext = this;
        findViewById();
        setListener();
        initData();
    }

    /**
     * Besides binding the page views, this builds both bottom dialogs. That assigns listview,
     * parameterListview and the dialog's price, stock and image views, which the handler and the
     * response code write to.
     */
    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_right_imageview = findViewById(R.id.title_right_imageview);
        bgabanner = findViewById(R.id.bgabanner);
        price_textview = findViewById(R.id.price_textview);
        volume_textview = findViewById(R.id.volume_textview);
        title_textview = findViewById(R.id.title_textview);
        package_view = findViewById(R.id.package_view);
        shipment_textview = findViewById(R.id.shipment_textview);
        isfree_textview = findViewById(R.id.isfree_textview);
        parameter_view = findViewById(R.id.parameter_view);
        on_textview = findViewById(R.id.on_textview);
        liability_textview = findViewById(R.id.liability_textview);
        evaluate_num_textview = findViewById(R.id.evaluate_num_textview);
        toevaluate_textview = findViewById(R.id.toevaluate_textview);
        evaluates_listview = findViewById(R.id.evaluates_listview);
        logo_imageview = findViewById(R.id.logo_imageview);
        shop_name_textview = findViewById(R.id.shop_name_textview);
        ratingbar = findViewById(R.id.ratingbar);
        score_textview = findViewById(R.id.score_textview);
        content_textview = findViewById(R.id.content_textview);
        img_listview = findViewById(R.id.img_listview);
        toshop_textview = findViewById(R.id.toshop_textview);
        shop_view = findViewById(R.id.shop_view);
        gridview = findViewById(R.id.gridview);
        customer_view = findViewById(R.id.customer_view);
        collection_view = findViewById(R.id.collection_view);
        add_car_textview = findViewById(R.id.add_car_textview);
        purchase_textview = findViewById(R.id.purchase_textview);
        recyclerView = findViewById(R.id.recyclerView);
        // Must run before initData, because otherwise listview and parameterListview would still
        // be null when adapters are attached.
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

    /**
     * Prepares empty models and adapters first, so that the asynchronous detail response only has
     * to fill existing views. The network request comes last.
     */
    private void initData() {
        title_right_imageview.setImageResource(R.drawable.share_round);
        Intent intent = getIntent();
        // The missing-extra default 0 is still sent to the server as the product id.
        goods_id = intent.getIntExtra("goods_id", 0);
        classname = intent.getStringExtra("class");
        goodDetailsModel = new GoodDetailsModel();
        goodBannerModels = new ArrayList<>();
        skuModels = new ArrayList<>();
        //商品规格
        skuAdapter = new SkuAdapter(mContext, handler, new ArrayList<>());
        listview.setAdapter(skuAdapter);
        //规格说明书
        parameterAdapter = new ParameterAdapter(mContext, handler, new ArrayList<>());
        parameterListview.setAdapter(parameterAdapter);
        //评价
        evaluationAdapter = new EvaluationAdapter(mContext, handler, new ArrayList<>());
        evaluates_listview.setAdapter(evaluationAdapter);
        // The description images scroll vertically. setHasFixedSize tells RecyclerView that
        // adapter changes do not alter its own size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A one-item popup attached to the share icon. Choosing it only shows a toast. Banner and
        // video taps close it first if it is showing.
        attachPopupView = new XPopup.Builder(mContext).hasShadowBg(false).isClickThrough(true)
                .atView(title_right_imageview)
                .asAttachList(new String[]{"分享"}, new int[]{},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                if (position == 0) {
                                    ToastUtil.showToast("分享");
                                }
                            }
                        }, 0, 0);
        // Issued last, because its success path writes to the adapters and dialog views created
        // above.
        getGoodDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                // When opened from the splash screen, back goes to MainActivity and does not close
                // this screen here.
                if ("SplashActivity".equals(classname)) {
                    startActivity(MainActivity.class);
                } else {
                    finish();
                }
                break;
            case R.id.title_right_imageview:
                shareDialog();
                break;
            // Both the package row and the bottom buy button only open the SKU dialog. The order
            // is placed from the dialog's own buy button.
            case R.id.package_view:
            case R.id.purchase_textview:
                skuDialog.show();
                break;
            case R.id.parameter_view:
                parameterDialog.show();
                break;
            case R.id.toevaluate_textview:
                // Blocks the all-reviews screen while no count has arrived or the count is 0.
                if (evaluate_num == 0) {
                    ToastUtil.showToast("暂无评价!");
                    return;
                }
                Intent intent3 = new Intent(this, GoodsAllEvaluationActivity.class);
                intent3.putExtra("goods_id", goods_id);
                startActivity(intent3);
                break;
            case R.id.shop_view:
            case R.id.toshop_textview:
                // When launched from the shop screen, finishing returns to it instead of stacking
                // a second copy.
                if ("ShopActivity".equals(classname)) {
                    finish();
                    return;
                }
                // Pauses the banner's first-item video before leaving. A non-zero type marks a
                // video entry in fillBannerItem.
                if (goodBannerModels.size() > 0 && goodBannerModels.get(0).getType() != 0) {
                    videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                    if (videoview != null) {
                        videoview.pause();
                    }
                }
                Intent intent1 = new Intent(mContext, ShopActivity.class);
                intent1.putExtra("shop_id", goodDetailsModel.getShop_id());
                startActivity(intent1);
                break;
            case R.id.customer_view:
                jumpIM();
                break;
        }
    }

    /**
     * Builds the SKU bottom sheet once and does not show it. The header views it assigns are later
     * updated by the handler and by the detail response.
     */
    private void showSkuDialog() {
        skuDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_package, null);
        imageview = contentView.findViewById(R.id.imageview);
        price_dialog_textview = contentView.findViewById(R.id.price_dialog_textview);
        original_price_dialog_textview = contentView.findViewById(R.id.original_price_dialog_textview);
        stock_textview = contentView.findViewById(R.id.stock_textview);
        ImageView close_imageview = contentView.findViewById(R.id.close_imageview);
        ImageView subtract_imageview = contentView.findViewById(R.id.subtract_imageview);
        num_textview = contentView.findViewById(R.id.num_textview);
        ImageView plus_imageview = contentView.findViewById(R.id.plus_imageview);
        listview = contentView.findViewById(R.id.listview);
        TextView addcar_textview = contentView.findViewById(R.id.addcar_textview);
        // A local that shadows the field of the same name. This is the dialog's own buy button.
        TextView purchase_textview = contentView.findViewById(R.id.purchase_textview);
        //给原价设置中划线
        original_price_dialog_textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // This adapter is replaced on the same ListView by skuAdapter in initData.
        SkuAdapter adapter = new SkuAdapter(mContext, handler, skuModels);
        listview.setAdapter(adapter);
        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px(5));
        transformation.setExceptCorner(false, false, false, false);
        // Shows a loading image with a 5dp corner transformation until the detail response loads
        // the first SKU's image.
        Glide.with(mContext).load(R.mipmap.big_loading).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).placeholder(R.mipmap.loading_img_angle).into(imageview);
        skuDialog.setContentView(contentView);
        // The content view is inflated with a null parent, so it has layout params only after
        // setContentView attaches it. Reading them earlier would give null.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the sheet to the full screen width in pixels, and the gravity below pins it to
        // the bottom edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        skuDialog.getWindow().setGravity(Gravity.BOTTOM);
        skuDialog.setCanceledOnTouchOutside(true);
        skuDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //弹出数量输入框
        num_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity can only be typed after a SKU has been chosen.
                if (skuModel != null) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    ToastUtil.showToast("请选择商品！");
                }
            }
        });
        //减一
        subtract_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuModel != null) {
                    // The lower bound is 1. At num 2 a tap gives 1, and at num 1 a tap only shows
                    // a toast.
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
        //加一
        plus_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skuModel != null) {
                    // The upper bound is sku_stock. With a stock of 5, a tap at num 4 gives 5, and
                    // a tap at 5 only shows a toast.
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
        //加入购物车
        addcar_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add-to-cart only closes the sheet. No request is sent from here.
                skuDialog.cancel();
            }
        });
        //立即购买
        purchase_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying needs a selected SKU. It closes the sheet, pauses the banner video and
                // then opens the order screen.
                if (skuModel != null) {
                    skuDialog.cancel();
                    if (goodBannerModels.size() > 0 && goodBannerModels.get(0).getType() != 0) {
                        videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                        if (videoview != null) {
                            videoview.pause();
                        }
                    }
                    // The order payload is a list holding one PlaceOrderModel with shop and
                    // product fields, one SKU and an empty remark. It is sent as JSON in the
                    // "data" extra.
                    PlaceOrderModel placeOrderModel = new PlaceOrderModel();
                    placeOrderModel.setShop_id(goodDetailsModel.getShop_id());
                    placeOrderModel.setShop_name(goodDetailsModel.getShop_name());
                    placeOrderModel.setShop_logo(goodDetailsModel.getShop_logo());
                    placeOrderModel.setGoods_id(goodDetailsModel.getGoods_id());
                    placeOrderModel.setGoods_title(goodDetailsModel.getGoods_title());
                    // A local list that shadows the skuModels field and holds only the selected
                    // SKU, which carries its num as the quantity.
                    List<SkuModel> skuModels = new ArrayList<>();
                    skuModels.add(skuModel);
                    placeOrderModel.setSkus(skuModels);
                    placeOrderModel.setRemark("");
                    List<PlaceOrderModel> models = new ArrayList<>();
                    models.add(placeOrderModel);
                    Intent intent = new Intent(mContext, PlaceOrdersActivity.class);
                    intent.putExtra("data", gson.toJson(models));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("请选择商品！");
                }
            }
        });
        //关闭
        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skuDialog.cancel();
            }
        });
        // Opens the image browser on one image. The selected SKU's image wins over the first SKU's
        // image, and the path is an empty string if neither is set.
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img = "";
                // goodDetailsModel is never null after initData, but get(0) needs the SKU list to
                // be present and non-empty.
                if (goodDetailsModel != null && !TextUtils.isEmpty(goodDetailsModel.getSku_list().get(0).getSku_img())) {
                    img = goodDetailsModel.getSku_list().get(0).getSku_img();
                }
                if (skuModel != null && !TextUtils.isEmpty(skuModel.getSku_img())) {
                    img = skuModel.getSku_img();
                }
                List<Object> objectList = new ArrayList<>();
                objectList.add(img);
                startImageBrowse(objectList, 0);
            }
        });
    }

    /**
     * 商品参数展示
     */
    private void showParameterDialog() {
        // Builds the parameter bottom sheet the same way as the SKU sheet: full width, bottom
        // gravity, closes on an outside tap.
        parameterDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_parameter, null);
        ImageView close_imageview = contentView.findViewById(R.id.close_imageview);
        // Assigns the field that initData and the detail response attach ParameterAdapter
        // instances to.
        parameterListview = contentView.findViewById(R.id.listview);
        TextView purchase_textview = contentView.findViewById(R.id.tv_add_logistics);
        parameterDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        parameterDialog.getWindow().setGravity(Gravity.BOTTOM);
        parameterDialog.setCanceledOnTouchOutside(true);
        parameterDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //关闭
        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parameterDialog.cancel();
            }
        });
        // Opens the logistics screen for this product's shop and passes shop_id as a String.
        purchase_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //物流
                Intent intent = new Intent(mContext, LogisticsAllocationActivityNew.class);
                intent.putExtra("shop_id", goodDetailsModel.getShop_id() + "");
                startActivity(intent);
            }
        });
    }

    /**
     * Returns a MediaMetadataRetriever pointed at url with a custom User-Agent header. The three
     * extractMetadata results are not stored, so the caller must query again. For an empty url it
     * returns a retriever with no data source. Releasing the retriever is left to the caller.
     */
    private MediaMetadataRetriever getPlayData(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        if (!StringUtils.isEmpty(url)) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
            // With a remote URL, setDataSource can block while it connects and throws
            // IllegalArgumentException if the source cannot be opened.
            media.setDataSource(url, headers);
            media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
            media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
            media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
        }
        return media;
    }

    /**
     * 分享
     */
    @Override
    public void shareDialog() {
        // Builds a new share dialog on every call. The two targets differ only in the last
        // argument to shareUrlToWx, 0 or 1. Both links combine the product id with the current
        // user's invite code, and the caption is the discount price.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
        Dialog mModifyDialog = new Dialog(mContext, R.style.DialogCentre);
        mModifyDialog.setContentView(contentView);
        ImageView iv_friend = mModifyDialog.findViewById(R.id.iv_friend);
        ImageView iv_conversation = mModifyDialog.findViewById(R.id.iv_conversation);
        iv_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyDialog.dismiss();
                // Checks whether the target app is installed before sharing, and shows a toast if
                // it is not.
                if (isWeixinAvilible(APP.context)) {
                    WeChatShareUtils.shareUrlToWx("http://shop.example/share/index?goods_id=" + goodDetailsModel.getGoods_id() + "&code=" + APP.getInstance().getUser_2().getU_invite_code(), goodDetailsModel.getGoods_title(), "￥" + goodDetailsModel.getDiscount() + "起", goodDetailsModel.getGoods_imgs(), 0);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
            }
        });

        iv_conversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyDialog.dismiss();
                if (isWeixinAvilible(APP.context)) {
                    WeChatShareUtils.shareUrlToWx("http://shop.example/share/index?goods_id=" + goodDetailsModel.getGoods_id() + "&code=" + APP.getInstance().getUser_2().getU_invite_code(), goodDetailsModel.getGoods_title(), "￥" + goodDetailsModel.getDiscount() + "起", goodDetailsModel.getGoods_imgs(), 1);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
            }
        });

        mModifyDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mModifyDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width comes from a static field on HomePageActivity rather than from this screen's
        // display metrics.
        lp.width = HomePageActivity.width1;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        mModifyDialog.show();

    }

    /**
     * 跳转im
     */
    private void jumpIM() {
        // Opens the shop's customer chat. shop_id and the logo are turned into Strings by
        // appending "", so a null logo is sent as the text "null".
        Intent intent = new Intent(mContext, IMChatShopCustomerActivity.class);
        intent.putExtra("to_id", goodDetailsModel.getShop_u_id());
        intent.putExtra("name", goodDetailsModel.getShop_name());
        intent.putExtra("shop_id", goodDetailsModel.getShop_id() + "");
        intent.putExtra("tohead", goodDetailsModel.getShop_logo() + "");
        startActivity(intent);
    }

    /**
     * 获取客服群
     */
    private void getCustomerGroup() {
        // Uses the same request envelope as the other calls. A list of ApiName entries becomes a
        // JSON array, is URL-encoded and encrypted as "param", and is sent with a "sign". Each
        // result here is only passed to callBackCode.
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> inner = new HashMap<>();
        inner.put("service_id", goodDetailsModel.getService_id());
        apiNames.add(new ApiName("goods/goodsconversation", inner));
        String apiName = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> post = OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext)).
                params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apiName)));

        // DialogCallback is given the activity. onError calls super before showing the error toast
        // and logging.
        post.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean model = response.body();
                Loger.e("getCustomerGroup", gson.toJson(model));
                if (requestCode(model)) {
                    List<CallBackBean> callBackBeans = getCallBack(model.getData());
                    for (CallBackBean callBackBean : callBackBeans) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        callBackCode(result);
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
     * 获取商品详情数据
     */
    private void getGoodDetails() {
        // Fetches the product by goods_id. Each successful result rebuilds the whole page, then
        // chains the evaluation request. With one ApiName entry, one result is expected.
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> inner = new HashMap<>();
        inner.put("goods_id", goods_id);
        apiNames.add(new ApiName("goods/info", inner));
        String apiName = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> post = OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext)).
                params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apiName)));

        post.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean model = response.body();
                if (requestCode(model)) {
                    List<CallBackBean> callBackBeans = getCallBack(model.getData());
                    for (CallBackBean callBackBean : callBackBeans) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        // Only results that callBackCode accepts are parsed. Other results are
                        // skipped without refreshing the UI.
                        if (callBackCode(result)) {
                            goodDetailsModel = gson.fromJson(result.getData(), new TypeToken<GoodDetailsModel>() {
                            }.getType());
                            Loger.e("goodDetailsModel", gson.toJson(goodDetailsModel));
                            // Replaces the banner list that the lifecycle methods and the page
                            // listener inspect.
                            goodBannerModels = goodDetailsModel.getGoods_imgArr();
                            bgabanner.setData(R.layout.item_banner, goodBannerModels, null);
                            bgabanner.setClipToOutline(true);
                            bgabanner.setAdapter(new BGABanner.Adapter<View, GoodBannerModel>() {
                                @Override
                                public void fillBannerItem(BGABanner banner, View itemView, GoodBannerModel model, int position) {
                                    ImageView imageview = itemView.findViewById(R.id.imageview);
                                    RelativeLayout video_view = itemView.findViewById(R.id.video_view);
                                    videoview = itemView.findViewById(R.id.videoview);
                                    ImageView sound_imageview = itemView.findViewById(R.id.sound_imageview);
                                    VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
                                        @Override
                                        public void onPlayStateChanged(int playState) {
                                        }

                                        @Override
                                        public void onPlayerStateChanged(int playerState) {
                                            Loger.e("playerState", playerState);
                                        }
                                    };
                                    // Collects every banner URL, video entries included, so that
                                    // browser positions match banner positions.
                                    List<String> stringList = new ArrayList<>();
                                    for (int i = 0; i < goodBannerModels.size(); i++) {
                                        stringList.add(goodBannerModels.get(i).getUrl());
                                    }
                                    if (model.getType() == 0) {
                                        imageview.setVisibility(View.VISIBLE);
                                        video_view.setVisibility(View.GONE);
                                        Glide.with(mContext).load(model.getUrl()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.loading_img_angle).into(imageview);
                                        imageview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // While the share popup is showing, the first tap
                                                // only closes it.
                                                if (attachPopupView.isShow()) {
                                                    attachPopupView.dismiss();
                                                    return;
                                                }
                                                // The video in item 0 is paused before the
                                                // full-screen browser opens.
                                                if (goodBannerModels.get(0).getType() != 0) {
                                                    videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                                                    if (videoview != null) {
                                                        videoview.pause();
                                                    }
                                                }
                                                Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                                                // The tapped item's index in the full URL list, so
                                                // the browser opens on the same image.
                                                intent.putExtra("position", position);
                                                intent.putExtra("isSave", "");
                                                intent.putExtra("img", (Serializable) stringList);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.browser_enter_anim, 0);
                                            }
                                        });
                                    } else {
                                        sound_imageview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Loger.e("isMute", videoview.isMute());
                                                if (videoview.isMute()) {
                                                    videoview.setMute(true);
                                                    sound_imageview.setImageResource(R.drawable.mute);
                                                } else {
                                                    videoview.setMute(false);
                                                    sound_imageview.setImageResource(R.drawable.sound);
                                                }
                                            }
                                        });
                                        // Video items hide the image and the sound icon and show
                                        // the video container.
                                        imageview.setVisibility(View.GONE);
                                        sound_imageview.setVisibility(View.GONE);
                                        video_view.setVisibility(View.VISIBLE);
                                        //创建控制器
                                        StandardVideoController controller = new StandardVideoController(mContext);
                                        //根据屏幕方向自动进入/退出全屏
                                        controller.setEnableOrientation(false);

                                        // The prepare view's cover thumbnail is loaded through
                                        // Glide from the video URL itself.
                                        PrepareView prepareView = new PrepareView(mContext);//准备播放界面
                                        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
                                        Glide.with(mContext).load(model.getUrl()).into(thumb);
                                        controller.addControlComponent(prepareView);
                                        CompleteView completeView = new CompleteView(mContext);//自动完成播放界面
                                        controller.addControlComponent(completeView);
                                        ErrorView errorView = new ErrorView(mContext);//错误界面
                                        controller.addControlComponent(errorView);

                                        // Tapping the cover re-applies the URL, listener and
                                        // IjkPlayer factory to item 0's VideoView and starts it.
                                        thumb.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                                                if (videoview != null) {
                                                    videoview.setUrl(model.getUrl());
                                                    videoview.addOnStateChangeListener(mOnStateChangeListener);
                                                    IjkPlayerFactory factory = IjkPlayerFactory.create();//使用IjkPlayer解码
                                                    videoview.setPlayerFactory(factory);
                                                    videoview.start();
                                                }
                                            }
                                        });

                                        VodControlView vodControlView = new VodControlView(mContext);//点播控制条
                                        //显示底部进度条
                                        vodControlView.showBottomProgress(true);
                                        // A tap on the control bar first closes the popup if it is
                                        // open, otherwise it toggles between pause and resume.
                                        vodControlView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (attachPopupView.isShow()) {
                                                    attachPopupView.dismiss();
                                                    return;
                                                }
                                                if (videoview.isPlaying()) {
                                                    videoview.pause();
                                                } else {
                                                    videoview.resume();
                                                }
                                            }
                                        });
                                        controller.addControlComponent(vodControlView);
                                        controller.addControlComponent(new GestureView(mContext));//滑动控制视图
                                        //进度，Seekbar
                                        controller.setCanChangePosition(true);
                                        //竖屏时是否可以滑动调节
                                        controller.setEnableInNormal(true);
                                        //手势操作开关
                                        controller.setGestureEnabled(true);
                                        //自适应刘海
                                        controller.setAdaptCutout(true);
                                        //设置控制器
                                        videoview.setVideoController(controller);


                                        // Each bind sets the URL and starts playback, so the video
                                        // plays as soon as its item is filled.
                                        videoview.setUrl(model.getUrl());
                                        videoview.addOnStateChangeListener(mOnStateChangeListener);
                                        IjkPlayerFactory factory = IjkPlayerFactory.create();//使用IjkPlayer解码
                                        videoview.setPlayerFactory(factory);
                                        videoview.start();
                                    }
                                }
                            });
                            // Keeps the video in step with paging. Moving off page 0 pauses item
                            // 0's video, and returning resumes it, but only when entry 0 has type
                            // 1.
                            bgabanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {
                                    if (i != 0) {
                                        if (goodBannerModels.get(0).getType() == 1) {
                                            videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                                            if (videoview != null) {
                                                videoview.pause();
                                            }
                                        }
                                    } else {
                                        // Resumes only if the banner still reports item 0 as
                                        // current.
                                        if (bgabanner.getCurrentItem() == 0) {
                                            if (goodBannerModels.get(0).getType() == 1) {
                                                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                                                if (videoview != null) {
                                                    videoview.resume();
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });
                            price_textview.setText(goodDetailsModel.getDiscount() + "");
                            volume_textview.setText(goodDetailsModel.getGoods_sum() + "");
                            title_textview.setText(goodDetailsModel.getGoods_title());
                            shipment_textview.setText(goodDetailsModel.getGoods_address());
                            // goods_new equal to 1 shows "new" (全新). Any other value shows
                            // "second-hand" (二手).
                            if (goodDetailsModel.getGoods_new() == 1) {
                                on_textview.setText("全新");
                            } else {
                                on_textview.setText("二手");
                            }
                            liability_textview.setText(goodDetailsModel.getGoods_liability());
                            Glide.with(mContext).load(goodDetailsModel.getShop_logo()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(logo_imageview);
                            shop_name_textview.setText(goodDetailsModel.getShop_name());
                            ratingbar.setStar(goodDetailsModel.getShop_score());
                            score_textview.setText(goodDetailsModel.getShop_score() + "");
                            content_textview.setText(goodDetailsModel.getGoods_content());
                            // The SKU dialog header shows the first SKU's image, prices and stock
                            // until the user selects one. This requires a non-empty sku_list.
                            transformation = new CornerTransform(mContext, DensityUtils.dip2px(10));
                            transformation.setExceptCorner(false, false, false, false);
                            Glide.with(mContext).load(goodDetailsModel.getSku_list().get(0).getSku_img()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).into(imageview);
                            price_dialog_textview.setText(goodDetailsModel.getSku_list().get(0).getSku_discount() + "");
                            original_price_dialog_textview.setText(goodDetailsModel.getSku_list().get(0).getSku_price() + "");
                            stock_textview.setText("库存：" + goodDetailsModel.getSku_list().get(0).getSku_stock());
                            // Fills the adapter that initData attached to the dialog's ListView.
                            // Selections from it come back as message 1.
                            skuAdapter.setData(goodDetailsModel.getSku_list());
                            // Replaces the placeholder adapter with one holding the server's
                            // parameter list.
                            parameterAdapter = new ParameterAdapter(mContext, handler, goodDetailsModel.getParameter());
                            parameterListview.setAdapter(parameterAdapter);
                            // Description images. A tap opens the browser on the adapter's full
                            // list at the tapped position.
                            RecyclerImageAdapter recyclerImageAdapter = new RecyclerImageAdapter(mContext, goodDetailsModel.getGoods_img_content());
                            recyclerView.setAdapter(recyclerImageAdapter);
                            recyclerImageAdapter.setOnPhotoClickListener(new RecyclerImageAdapter.onPhotoClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    startImageBrowse(recyclerImageAdapter.getObjectList(), position);
                                }
                            });
                            setListViewHeightBasedOnChildren(gridview);
                            // Reviews are requested only after the details have succeeded, so both
                            // DialogCallbacks never run at the same time.
                            getGoodEvaluations();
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

    //listview动态计算高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The dividers are counted once per gap, giving count − 1 dividers.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Uses the same arithmetic as the ListView version but with vertical spacing, adding each
     * item's measured height. For 3 items of 100px with 10px spacing the height is 300 + 20 = 320.
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getVerticalSpacing() * (listAdapter.getCount() - 1));
        // listView.getVerticalSpacing()获取子项间的垂直间距
        // params.height最后得到整个GridView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 获取商品评价数据
     */
    private void getGoodEvaluations() {
        // Requests page 0 of the reviews. The result holds "data_list", which fills the adapter,
        // and "count", which is shown in brackets and stored in evaluate_num.
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> inner = new HashMap<>();
        inner.put("goods_id", goods_id);
        inner.put("page", 0);
        apiNames.add(new ApiName("goods/evaluation", inner));
        String apiName = JSON.toJSON(apiNames).toString();
        PostRequest<BaseBean> post = OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext)).
                params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(apiName)));

        post.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean model = response.body();
                if (requestCode(model)) {
                    List<CallBackBean> callBackBeans = getCallBack(model.getData());
                    for (CallBackBean callBackBean : callBackBeans) {
                        CallBackBean.ResultBean result = callBackBean.getResult();
                        if (callBackCode(result)) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            List<EvaluationModel> evaluationModels = gson.fromJson(jsonObject.getString("data_list"), new TypeToken<List<EvaluationModel>>() {
                            }.getType());
                            evaluate_num_textview.setText("(" + jsonObject.getInteger("count") + ")");
                            // getInteger returns an Integer, so a missing "count" unboxes to a
                            // NullPointerException here.
                            evaluate_num = jsonObject.getInteger("count");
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

    /**
     * Pauses item 0's video when the screen loses the foreground. The null and size checks cover
     * the time before the response.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (goodBannerModels != null && goodBannerModels.size() > 0) {
            if (goodBannerModels.get(0).getType() != 0) {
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
        if (goodBannerModels != null && goodBannerModels.size() > 0) {
            if (goodBannerModels.get(0).getType() != 0) {
                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                if (videoview != null) {
                    videoview.release();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (goodBannerModels != null && goodBannerModels.size() > 0) {
            if (goodBannerModels.get(0).getType() != 0) {
                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                if (videoview != null) {
                    videoview.resume();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (goodBannerModels != null && goodBannerModels.size() > 0) {
            if (goodBannerModels.get(0).getType() != 0) {
                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                if (videoview != null) {
                    videoview.pause();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (this.classname != null) {
            if ("SplashActivity".equals(this.classname)) {
                startActivity(MainActivity.class);
            }
        }
    }
}
