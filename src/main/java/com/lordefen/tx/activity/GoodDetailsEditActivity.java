/*
 * Lets a merchant create a product listing (goods_id 0) or edit an existing one (any other
 * goods_id). The form covers banner images and video, title, SKU packages, parameters, condition,
 * warranty, category, shipping origin, logistics template and detail images. onCreate binds views
 * and builds the SKU and parameter sheets; initData then fetches the product, category list and
 * logistics templates, each as a POST to BUS_API carrying a one-element ApiName list. Sub-screens
 * return banners, SKUs and parameters through onActivityResult, and adapters report SKU picks,
 * detail-image removals and category choices to the shared handler; all of it collects in
 * goodDetailsModel plus the bannerimg, skuimgs, positions and video fields. On submit,
 * uploadControl validates, then a new product goes out in one multipart commitGoodDetails call,
 * while an edit first runs uploadGoodImgs for local files and then editGoodDetails with the
 * returned URLs.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.CustomDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ClassifyAdapter;
import com.lordefen.tx.adapter.ImageAdapter;
import com.lordefen.tx.adapter.LogisticsAdapter;
import com.lordefen.tx.adapter.ParameterAdapter;
import com.lordefen.tx.adapter.SkuAdapter;
import com.lordefen.tx.adapter.StringAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.base.BaseDialog;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ClassifyModel;
import com.lordefen.tx.bean.GoodBannerModel;
import com.lordefen.tx.bean.GoodDetailsModel;
import com.lordefen.tx.bean.LogisticsModel;
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.bean.PlaceOrderModel;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.bean.UploadImgModel;
import com.lordefen.tx.bean.WorkSkillBean;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.utils.DensityUtils;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 商家自己商品详情
 */

public class GoodDetailsEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every request in this activity posts to this one endpoint. The server action is chosen by
     * the name inside the ApiName list sent as the encoded param, for example goods/info,
     * goods/getcategory, goods/transportlist, goods/goodsstate, goods/addgoods, goods/upload or
     * goods/editgoods.
     */
    private static final String BUS_API = "https://api.example/Bus/distribute";

    /**
     * Views of activity_good_details_edit, bound once in the no-argument findViewById. The
     * clickable ones are routed to this activity's onClick in setListener, and getGoodDetails
     * writes a loaded product's values back into the text, radio and label views.
     */
    private ImageView title_left_imageview;
    private ImageView title_right_imageview;
    private BGABanner bgabanner;
    private TextView editbanner_textview;
    private TextView price_textview;
    private TextView status_textview;
    private TextView updown_textview;
    private EditText title_edittext;
    private LinearLayout package_view;
    private TextView sku_textview;
    private TextView isfree_textview;
    private LinearLayout parameter_view;
    private TextView parameter_textview;
    private RadioGroup radiogroup;
    private RadioButton new_radiobutton;
    private RadioButton old_radiobutton;
    private LinearLayout liability_view;
    private TextView liability_textview;
    private LinearLayout category_view;
    private TextView category_textview;
    private EditText shipment_edittext;
    private LinearLayout logistics_view;
    private TextView logistics_textview;
    private EditText content_edittext;
    private RecyclerView recyclerView;
    private LinearLayout customer_view;
    private TextView purchase_textview;

    /**
     * skuDialog and parameterDialog are built once from findViewById and reused for the life of
     * the screen. liabilityDialog and logisticsDialog are rebuilt on every call of their show
     * methods, so each opening reflects the current lists.
     */
    private Dialog skuDialog;
    private Dialog liabilityDialog;
    private Dialog parameterDialog;
    private Dialog logisticsDialog;
    /**
     * Both list views live inside bottom sheets: listview in skuDialog and parameterListview in
     * parameterDialog. They stay null until showSkuDialog and showParameterDialog run, which is
     * why findViewById builds those sheets before initData attaches adapters to them.
     */
    private ListView listview;
    private ListView parameterListview;
    /**
     * Header views of the SKU sheet: the image, the current price, the struck-through original
     * price, the stock line and the hidden quantity counter. getGoodDetails, initShowSkuDefault
     * and handler message 1 refresh them.
     */
    private ImageView imageview;
    private TextView price_dialog_textview;
    private TextView original_price_dialog_textview;
    private TextView stock_textview;
    private TextView num_textview;

    /**
     * Local files waiting to be uploaded. bannerimg comes from EditBannerActivity's "bannerimg"
     * extra and skuimgs from SkuManageNewActivity's "skuimgs" extra, both used by
     * commitGoodDetails; in the edit path uploadControl rebuilds both from the model just before
     * uploading.
     */
    private List<File> bannerimg;
    private List<File> skuimgs;
    /**
     * Working copy of the product. It starts empty with an empty parameter list, getGoodDetails
     * replaces the whole object, and the result handlers set its banner, SKU and parameter lists.
     * Both submit paths read their SKU and parameter JSON from it.
     */
    private GoodDetailsModel goodDetailsModel;
    private SkuAdapter skuAdapter;
    private ParameterAdapter parameterAdapter;
    /**
     * Zero selects the create path everywhere: no detail fetch, the banner button labelled for
     * adding, default SKU preselection when the sheet opens, and commitGoodDetails on submit. Any
     * other value selects the fetch, the status toggle and the upload-then-edit path.
     */
    private int goods_id;
    /**
     * Sent as goods_shop_id on submit, as the filter for the logistics list and as the shop passed
     * to ShopActivity and template management; 0 when the extra is missing.
     */
    private int shop_id;
    /**
     * Caller marker from the "class" extra. When it equals "ShopActivity" the shop buttons finish
     * back instead of opening another ShopActivity. It may be null, which the literal-first equals
     * call in onClick tolerates.
     */
    private String classname = "";
    /**
     * Templates from getGoodLogistics feed the logistics sheet. logistics holds the chosen one, or
     * in edit mode one rebuilt from the loaded product, and must be non-null before submit because
     * its transport id is sent as goods_transport_id.
     */
    private List<LogisticsModel> logisticsModels;
    private LogisticsModel logistics;
    /**
     * Categories from getGoodCategory feed the right-side drawer. classifyModel is set by handler
     * message 5 or rebuilt from the loaded product, and uploadControl refuses to submit while it
     * is null.
     */
    private List<ClassifyModel> classifyModels;
    private ClassifyModel classifyModel;
    private List<LocalMedia> selectList;
    /**
     * Adapter of the detail-image grid. Its list mixes picked File objects and, for an edited
     * product, server URL strings; getFile() supplies the files sent as goods_img_content[] and
     * getString() the text stored back into the model after a deletion.
     */
    private ImageAdapter adapter;
    /**
     * List the banner currently shows. When its first element has type 1 the banner item at index
     * 0 holds a video view, which onPause, onResume, onDestroy, onBackPressed and several click
     * handlers look up to pause, resume or release.
     */
    private List<GoodBannerModel> goodBannerModels;
    /**
     * Popups anchored to the title menu button and to the warranty label. Every click handler
     * dismisses whichever one is showing before doing its own work, so they never stay open behind
     * another screen.
     */
    private AttachPopupView attachPopupView;
    private AttachPopupView liabilityPopupView;
    /**
     * skuModels is the empty list handed to the SKU sheet's first adapter. skuModel is the SKU
     * currently picked in that sheet and stays null until handler message 1 or initShowSkuDefault
     * sets it; the sheet's buttons check it before acting.
     */
    private List<SkuModel> skuModels;
    private SkuModel skuModel;
    private List<WorkSkillBean> selectItem = new ArrayList<>();
    /**
     * Banner video path or URL, empty when there is none. It is set from EditBannerActivity's
     * result, overwritten in the edit path by a local video found in the banner list, and uploaded
     * by commitGoodDetails when non-empty.
     */
    private String video = "";
    /**
     * Reassigned by every banner item fill and by each lookup of banner item 0, so at any moment
     * it refers to whichever video view was touched last; the play-state listeners and
     * control-view clicks act on that view.
     */
    private VideoView videoview;
    /**
     * 1 means new and 0 means used, both written by the radio group listener. The starting value 2
     * marks "not chosen", and uploadControl refuses any value of 2 or more.
     */
    private int condition = 2;
    /**
     * Indices into sku_list whose images are new local files, as returned by SkuManageNewActivity.
     * uploadGoodImgs writes the i-th uploaded SKU URL into sku_list at positions[i].
     */
    private List<Integer> positions;

    /**
     * The order of calls matters: findViewById creates the SKU and parameter sheets whose list
     * views initData fills, and initData creates the two popups that onClick queries and dismisses
     * before it handles any tap.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // Pan mode is set before super.onCreate and setContentView so the window is created with
        // it; a focused edit text is scrolled into view rather than the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_good_details_edit);
        mContext = this;
        findViewById();
        setListener();

        initData();
        initAdapter();
    }

    /**
     * Private overload with no arguments, separate from Activity.findViewById(int), which every
     * line inside still calls to bind the views.
     */
    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_right_imageview = findViewById(R.id.title_right_imageview);
        bgabanner = findViewById(R.id.bgabanner);
        editbanner_textview = findViewById(R.id.editbanner_textview);
        price_textview = findViewById(R.id.price_textview);
        status_textview = findViewById(R.id.status_textview);
        updown_textview = findViewById(R.id.updown_textview);
        title_edittext = findViewById(R.id.title_edittext);
        package_view = findViewById(R.id.package_view);
        sku_textview = findViewById(R.id.sku_textview);
        isfree_textview = findViewById(R.id.isfree_textview);
        parameter_view = findViewById(R.id.parameter_view);
        parameter_textview = findViewById(R.id.parameter_textview);

        radiogroup = findViewById(R.id.radiogroup);
        new_radiobutton = findViewById(R.id.new_radiobutton);
        old_radiobutton = findViewById(R.id.old_radiobutton);

        liability_view = findViewById(R.id.liability_view);
        liability_textview = findViewById(R.id.liability_textview);
        category_view = findViewById(R.id.category_view);
        category_textview = findViewById(R.id.category_textview);

        shipment_edittext = findViewById(R.id.shipment_edittext);
        logistics_view = findViewById(R.id.logistics_view);
        logistics_textview = findViewById(R.id.logistics_textview);
        content_edittext = findViewById(R.id.content_edittext);
        recyclerView = findViewById(R.id.recyclerView);
        customer_view = findViewById(R.id.customer_view);
        purchase_textview = findViewById(R.id.purchase_textview);

        // Building both sheets here, before initData, is what makes listview and parameterListview
        // non-null when initData gives them adapters.
        showSkuDialog();
        showParameterDialog();
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        title_right_imageview.setOnClickListener(this);
        editbanner_textview.setOnClickListener(this);
        updown_textview.setOnClickListener(this);
        package_view.setOnClickListener(this);
        sku_textview.setOnClickListener(this);
        parameter_view.setOnClickListener(this);
        parameter_textview.setOnClickListener(this);
        liability_view.setOnClickListener(this);
        logistics_view.setOnClickListener(this);
        category_view.setOnClickListener(this);
        customer_view.setOnClickListener(this);
        purchase_textview.setOnClickListener(this);
        // The shop button is registered without a field; onClick handles its id together with
        // shop_view.
        findViewById(R.id.toshop_textview).setOnClickListener(this);

        // This listener also fires when getGoodDetails checks one of the buttons programmatically,
        // so a loaded product's goods_new value reaches condition without a user tap. Any other
        // checked id leaves condition unchanged.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.new_radiobutton:
                        condition = 1;
                        break;
                    case R.id.old_radiobutton:
                        condition = 0;
                        break;
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras give 0: goods_id 0 means a new product, and shop_id 0 is sent as-is in
        // the later requests.
        goods_id = intent.getIntExtra("goods_id", 0);
        shop_id = intent.getIntExtra("shop_id", 0);
        classname = intent.getStringExtra("class");
        // The parameter list starts empty rather than null so the ParameterAdapter created below
        // and the size checks in onClick see a list.
        goodDetailsModel = new GoodDetailsModel();
        goodDetailsModel.setParameter(new ArrayList<>());
        goodBannerModels = new ArrayList<>();
        selectList = new ArrayList<>();
        skuModels = new ArrayList<>();
        positions = new ArrayList<>();

        // Title-bar menu with two entries. Only position 1 is handled, opening
        // GoodsOrdersSearchActivity; position 0 falls through the switch.
        attachPopupView = new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .isClickThrough(true)
                .atView(title_right_imageview)
                .asAttachList(new String[]{"分享", "查看订单"}, new int[]{},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                switch (position) {
                                    case 1:
                                        startActivity(new Intent(mContext, GoodsOrdersSearchActivity.class));
                                        break;
                                }
                            }
                        }, 0, 0);

        // Warranty choices offered as a popup under the label. Picking one writes the entry text
        // into liability_textview, the same field showLiabilityDialog fills, and uploadControl
        // later requires that text to be non-empty.
        liabilityPopupView = new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .isClickThrough(true)
                .popupPosition(PopupPosition.Bottom)
                .atView(liability_textview)
                .asAttachList(new String[]{"1个月", "3个月", "半年", "1年", "3年"}, new int[]{},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                liability_textview.setText(text);
                            }
                        }, 0, 0);

        // An existing product is fetched and fills the form when its response arrives; a new one
        // only relabels the banner button for adding.
        if (goods_id != 0) {
            getGoodDetails();
        } else {
            editbanner_textview.setText("添加");
        }

        // Both lookups run in either mode so the category drawer and logistics sheet have data;
        // false keeps the logistics sheet closed when its list arrives.
        getGoodCategory();
        getGoodLogistics(false);

        // The banner starts with the empty goodBannerModels list; getGoodDetails and the
        // EditBannerActivity result later call setData again and install a new adapter of their
        // own.
        bgabanner.setData(R.layout.item_banner, goodBannerModels, null);
        bgabanner.setClipToOutline(true);
        // fillBannerItem runs for each banner page: type 0 shows a Glide image that opens the
        // full-screen browser on tap, and any other type builds a muted, auto-starting video
        // player with its own controller.
        bgabanner.setAdapter(new BGABanner.Adapter<View, GoodBannerModel>() {

            @Override
            public void fillBannerItem(BGABanner banner, View view, GoodBannerModel model, int position) {
                ImageView imageview = view.findViewById(R.id.imageview);
                videoview = view.findViewById(R.id.videoview);
                // The add placeholder is drawn first; for image items the model URL load below
                // replaces it.
                Glide.with(mContext).load(R.mipmap.add_img).into(imageview);
                VideoView.SimpleOnStateChangeListener listener = new VideoView.SimpleOnStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        Loger.e("playerState", playerState);
                    }

                    @Override
                    public void onPlayStateChanged(int playState) {
                        switch (playState) {
                            case 1://准备播放时静音
                                videoview.setMute(true);
                                break;
                        }
                    }
                };

                // Every banner URL, video entries included, is collected so the browser opened on
                // tap receives the full list and starts at this item's position.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < goodBannerModels.size(); i++) {
                    list.add(goodBannerModels.get(i).getUrl());
                }

                if (model.getType() == 0) {
                    imageview.setVisibility(View.VISIBLE);
                    videoview.setVisibility(View.GONE);

                    Glide.with(mContext).load(model.getUrl()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.loading_img_angle).into(imageview);
                    imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Popups close first so they do not remain over the browser screen.
                            if (attachPopupView.isShow()) {
                                attachPopupView.dismiss();
                            }
                            if (liabilityPopupView.isShow()) {
                                liabilityPopupView.dismiss();
                            }
                            // The list cannot be empty here because one of its items was tapped; a
                            // video at the front is paused before the browser opens.
                            if (goodBannerModels.get(0).getType() == 1) {
                                videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                                if (videoview != null) {
                                    videoview.pause();
                                }
                            }
                            Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("isSave", "");
                            intent.putExtra("img", (Serializable) list);
                            startActivity(intent);
                            overridePendingTransition(R.anim.browser_enter_anim, 0);
                        }
                    });
                } else {
                    // Video branch: the controller gets prepare, complete, error, on-demand and
                    // gesture components, with rotation disabled and seeking, gestures and cutout
                    // adaptation enabled in normal, non-fullscreen mode.
                    imageview.setVisibility(View.GONE);
                    videoview.setVisibility(View.VISIBLE);
                    videoview.setMute(true);

                    StandardVideoController controller = new StandardVideoController(mContext);
                    controller.setEnableOrientation(false);

                    PrepareView prepareView = new PrepareView(mContext);
                    ImageView thumb = prepareView.findViewById(R.id.thumb);
                    // The prepare view's thumbnail is loaded from the video URL itself.
                    Glide.with(mContext).load(model.getUrl()).into(thumb);
                    controller.addControlComponent(prepareView);
                    controller.addControlComponent(new CompleteView(mContext));
                    controller.addControlComponent(new ErrorView(mContext));

                    VodControlView vodControlView = new VodControlView(mContext);
                    vodControlView.showBottomProgress(true);
                    // Tapping the control view closes any popup and toggles between pause and
                    // resume on the field videoview, which is the view most recently assigned.
                    vodControlView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (attachPopupView.isShow()) {
                                attachPopupView.dismiss();
                            }
                            if (liabilityPopupView.isShow()) {
                                liabilityPopupView.dismiss();
                            }
                            if (videoview.isPlaying()) {
                                videoview.pause();
                            } else {
                                videoview.resume();
                            }
                        }
                    });
                    controller.addControlComponent(vodControlView);
                    controller.addControlComponent(new GestureView(mContext));
                    controller.setCanChangePosition(true);
                    controller.setEnableInNormal(true);
                    controller.setGestureEnabled(true);
                    controller.setAdaptCutout(true);
                    //设置控制器
                    videoview.setVideoController(controller);

                    videoview.setUrl(model.getUrl());
                    videoview.addOnStateChangeListener(listener);
                    // Playback uses the Ijk player factory; start() begins playing at once, muted
                    // by the earlier setMute and by the state listener.
                    IjkPlayerFactory factory = IjkPlayerFactory.create();
                    videoview.setPlayerFactory(factory);
                    videoview.start();
                }
            }
        });

        // These field adapters replace the ones showSkuDialog and showParameterDialog created, so
        // later select, getData and setData calls act on the adapters the sheets actually show.
        skuAdapter = new SkuAdapter(mContext, handler, goodDetailsModel.getSku_list());
        listview.setAdapter(skuAdapter);

        parameterAdapter = new ParameterAdapter(mContext, handler, goodDetailsModel.getParameter());
        parameterListview.setAdapter(parameterAdapter);
    }

    /**
     * Detail images are shown in a one-column grid whose footer is the add button; nested
     * scrolling is turned off so the enclosing layout does the scrolling. The adapter receives the
     * handler, through which deletions arrive as message 2.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new ImageAdapter(this, new ArrayList<>(), handler, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnPhotoClickListener(new ImageAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A tap opens the shared image browser over the whole detail list at the tapped
                // index.
                startImageBrowse(adapter.getList(), position);
            }
        });

        adapter.setonDeleteClickListener(new ImageAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int position) {
                // After removal the model's goods_img_content is refreshed from
                // adapter.getString(), so an edit submit keeps only the remaining server images;
                // the add footer returns if it had been removed at the 15-image limit.
                adapter.getList().remove(position);
                goodDetailsModel.setGoods_img_content(adapter.getString());
                if (adapter.getmFooterView() == null) {
                    setFooterView(recyclerView);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //此处是UI线程
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Initial footer, attached because the list is still empty at this point.
        setFooterView(recyclerView);
    }

    /**
     * 设置添加图片按钮
     */
    private void setFooterView(RecyclerView view) {
        // Inflates the add-image footer. Its button asks for camera and storage permission, then
        // opens the picker for at most 15 minus the current count; for example 12 images already
        // listed allow 3 more, and 15 shows the limit toast instead.
        View footer = LayoutInflater.from(this).inflate(R.layout.item_addimage, view, false);
        ImageView iv_add = footer.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean success) throws Exception {
                                if (success) {
                                    // The count includes server URLs as well as picked files, so
                                    // the 15 limit covers the whole detail list.
                                    int total = adapter.getList().size();
                                    if (total >= 15) {
                                        ToastUtil.showToast("最多选择15张图片");
                                    } else {
                                        // Multiple image selection, at least one, camera allowed,
                                        // no crop or compression; the chosen images return through
                                        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                                        PictureSelector.create(GoodDetailsEditActivity.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .loadImageEngine(GlideEngine.createGlideEngine())
                                                .maxSelectNum(15 - total)
                                                .minSelectNum(1)
                                                .imageSpanCount(4)
                                                .selectionMode(PictureConfig.MULTIPLE)
                                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                .previewImage(true)
                                                .isCamera(true)
                                                .isZoomAnim(true)
                                                .enableCrop(false)
                                                .compress(false)
                                                .withAspectRatio(1, 1)
                                                .previewEggs(true)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        // The footer is attached only while fewer than 15 images are listed, so a full list shows
        // no add button.
        if (adapter.getList().size() < 15) {
            adapter.setmFooterView(footer);
        }
    }


    /**
     * 选择分类
     * Right Dialog to Show
     */
    private void initDialogRight() {
        // Builds a fresh right-side drawer on each call, full height, closed by a touch outside or
        // the back icon. The ClassifyAdapter receives the handler and whatever classifyModels
        // getGoodCategory has stored; a chosen category comes back as handler message 5, which
        // cancels this dialog_right.
        dialog_right = new BaseDialog(mContext);
        dialog_right.contentView(R.layout.dialog_listview)
                .layoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .gravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                .animType(BaseDialog.AnimInType.RIGHT)
                .offset(0, 0)
                .canceledOnTouchOutside(true);
        ImageView back_imageview = (ImageView) dialog_right.findViewById(R.id.back_imageview);
        TextView title_textview = (TextView) dialog_right.findViewById(R.id.title_textview);
        ListView anchors_listview = (ListView) dialog_right.findViewById(R.id.anchors_listview);

        //显示Dialog
        dialog_right.show();

        ClassifyAdapter classifyAdapter = new ClassifyAdapter(mContext, handler, classifyModels);
        anchors_listview.setAdapter(classifyAdapter);

        title_textview.setText("请选择分类");
        back_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_right.cancel();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Any tap first closes an open popup, so only one piece of transient UI is visible at a
        // time.
        if (liabilityPopupView.isShow()) {
            liabilityPopupView.dismiss();
        }
        if (attachPopupView.isShow()) {
            attachPopupView.dismiss();
        }
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            // When this screen was opened from ShopActivity, finishing returns there; otherwise a
            // video at banner index 0 is paused before ShopActivity opens for shop_id.
            case R.id.shop_view:
            case R.id.toshop_textview:
                if ("ShopActivity".equals(classname)) {
                    finish();
                } else {
                    if (goodBannerModels.size() > 0 && goodBannerModels.get(0).getType() == 1) {
                        videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                        if (videoview != null) {
                            videoview.pause();
                        }
                    }
                    Intent intent = new Intent(mContext, ShopActivity.class);
                    intent.putExtra("shop_id", shop_id);
                    startActivity(intent);
                }
                break;
            case R.id.updown_textview:
                // Status 1 (listed) offers delisting through setGoodsState(3); status 3 (delisted)
                // offers relisting through setGoodsState(0), which the success toast reports as
                // resubmitted for review. For other statuses getGoodDetails hides this button.
                if (goodDetailsModel.getGoods_status() == 1) {
                    new CustomDialog(mContext).builder()
                            .setTitle("商品下架")
                            .setMsg("是否确认下架该商品！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setGoodsState(3);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                } else if (goodDetailsModel.getGoods_status() == 3) {
                    new CustomDialog(mContext).builder()
                            .setTitle("商品上架")
                            .setMsg("商品重新上架，是否确认！")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setGoodsState(0);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                }
                break;
            case R.id.sku_textview:
                // With SKUs present the preview sheet opens, preselecting the first SKU for a new
                // product; with none, SkuManageNewActivity opens empty under request code 1.
                if (goodDetailsModel.getSku_list() != null && goodDetailsModel.getSku_list().size() > 0) {
                    if (goods_id == 0) {
                        initShowSkuDefault();
                    }
                    skuDialog.show();
                } else {
                    startActivityForResult(new Intent(mContext, SkuManageNewActivity.class), 1);
                }
                break;
            case R.id.package_view:
                // Always opens the SKU manager, passing the current SKUs as JSON when the list is
                // non-null; the result arrives under request code 1.
                Intent skuintent = new Intent(mContext, SkuManageNewActivity.class);
                if (goodDetailsModel.getSku_list() != null) {
                    skuintent.putExtra("skus", gson.toJson(goodDetailsModel.getSku_list()));
                }
                startActivityForResult(skuintent, 1);
                break;
            case R.id.parameter_textview:
                // Opens the parameter editor with the current list as JSON under request code 2,
                // while parameter_view below shows the read-only sheet when parameters exist.
                Intent intent = new Intent(mContext, ParameterActivity.class);
                if (goodDetailsModel.getParameter() != null) {
                    intent.putExtra("parameters", gson.toJson(goodDetailsModel.getParameter()));
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.parameter_view:
                if (goodDetailsModel.getParameter() != null && goodDetailsModel.getParameter().size() > 0) {
                    parameterDialog.show();
                } else {
                    startActivityForResult(new Intent(mContext, ParameterActivity.class), 2);
                }
                break;
            case R.id.title_right_imageview:
                attachPopupView.show();
                break;
            case R.id.category_view:
                initDialogRight();
                break;
            case R.id.liability_view:
                showLiabilityDialog();
                break;
            case R.id.logistics_view:
                showLogisticsDialog();
                break;
            case R.id.editbanner_textview:
                // For an existing product the server banner array is passed. For a new one the
                // list is rebuilt with the video (type 1) first, followed by the images, and the
                // extra is omitted when both are empty. The result returns under request code 0.
                Intent bannerintent = new Intent(mContext, EditBannerActivity.class);
                if (goods_id != 0) {
                    bannerintent.putExtra("banner", gson.toJson(goodDetailsModel.getGoods_imgArr()));
                } else {
                    List<GoodBannerModel> goodBannerModelList = new ArrayList<>();
                    if (!TextUtils.isEmpty(video)) {
                        GoodBannerModel goodBannerModel = new GoodBannerModel();
                        goodBannerModel.setType(1);
                        goodBannerModel.setUrl(video);
                        goodBannerModelList.add(goodBannerModel);
                    }
                    if (goodDetailsModel.getGoods_imgArr() != null && goodDetailsModel.getGoods_imgArr().size() > 0) {
                        goodBannerModelList.addAll(goodDetailsModel.getGoods_imgArr());
                    }
                    if (goodBannerModelList.size() > 0) {
                        bannerintent.putExtra("banner", gson.toJson(goodBannerModelList));
                    }
                }
                startActivityForResult(bannerintent, 0);
                break;
            case R.id.purchase_textview:
                uploadControl();
                break;
        }
    }

    /**
     * Checks run in this order and the first failure shows a toast and stops: banner images,
     * title, at least one SKU, shipping origin, detail images, category, logistics template,
     * warranty and condition. Passing all of them shows the loading dialog and chooses the create
     * or edit submit path.
     */
    private void uploadControl() {
        try {
            if (goodDetailsModel.getGoods_imgArr() == null || goodDetailsModel.getGoods_imgArr().size() <= 0) {
                ToastUtil.showToast("请添加商品轮播图片！");
                return;
            }
            if (StringUtils.isEmpty(title_edittext.getText().toString().trim())) {
                ToastUtil.showToast("请输入商品标题！");
                title_edittext.requestFocus();
                return;
            }
            if (goodDetailsModel.getSku_list() == null || goodDetailsModel.getSku_list().size() <= 0) {
                ToastUtil.showToast("请至少添加一条套餐！");
                return;
            }
            if (StringUtils.isEmpty(shipment_edittext.getText().toString().trim())) {
                ToastUtil.showToast("请输入商品发货地！");
                shipment_edittext.requestFocus();
                return;
            }
            // With no newly picked detail files, a new product is rejected, while an edited
            // product passes if its list still holds server images; editing with 3 kept URLs and
            // nothing new passes.
            if (adapter.getFile().size() <= 0) {
                if (goods_id == 0 || adapter.getList().size() <= 0) {
                    ToastUtil.showToast("请添加商品详情图片！");
                    return;
                }
            }
            if (classifyModel == null) {
                ToastUtil.showToast("请选择商品分类！");
                return;
            }
            if (logistics == null) {
                ToastUtil.showToast("请选择商品物流模板！");
                return;
            }
            if (StringUtils.isEmpty(liability_textview.getText().toString().trim())) {
                ToastUtil.showToast("请设置商品保修期！");
                return;
            }
            if (condition >= 2) {
                ToastUtil.showToast("请选择商品成色！");
                return;
            }
            // The loading dialog opened here is closed by the request callbacks or by the catch
            // below.
            loadingsDialog.showLoadingDialog("上传中……");
            // Edit path: only entries without "http" in them are treated as local files to upload,
            // so a server URL is skipped and a path such as /storage/a.jpg becomes a File.
            if (goods_id != 0) {
                bannerimg = new ArrayList<>();
                skuimgs = new ArrayList<>();
                List<File> viodeList = new ArrayList<>();
                for (int i = 0; i < goodDetailsModel.getGoods_imgArr().size(); i++) {
                    GoodBannerModel goodBannerModel = goodDetailsModel.getGoods_imgArr().get(i);
                    if (!goodBannerModel.getUrl().contains("http")) {
                        if (goodBannerModel.getType() == 1) {
                            // A local video in the banner list also becomes the video field.
                            video = goodBannerModel.getUrl();
                            viodeList.add(new File(video));
                        } else {
                            bannerimg.add(new File(goodBannerModel.getUrl()));
                        }
                    }
                }
                // SKU images are collected in sku_list order; uploadGoodImgs maps the returned
                // URLs back to SKUs through positions, not through this list.
                skuimgs = new ArrayList<>();
                for (int i = 0; i < goodDetailsModel.getSku_list().size(); i++) {
                    SkuModel skuModel = goodDetailsModel.getSku_list().get(i);
                    if (!skuModel.getSku_img().contains("http")) {
                        skuimgs.add(new File(skuModel.getSku_img()));
                    }
                }
                List<File> contentimgs = new ArrayList<>();
                // Detail entries are compared by their string form, so File objects and URL
                // strings are handled alike; empty strings are skipped.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (!adapter.getList().get(i).toString().contains("http")) {
                        if (!StringUtils.isEmpty(adapter.getList().get(i).toString())) {
                            contentimgs.add(new File(adapter.getList().get(i).toString()));
                        }
                    }
                }
                // The four lists go out as file arrays in one upload; uploadGoodImgs then
                // continues to editGoodDetails with the returned URLs.
                uploadGoodImgs(viodeList, bannerimg, skuimgs, contentimgs);
            } else {
                // Create path: bannerimg and skuimgs as set by the sub-screen results are sent
                // together with the form in a single request.
                commitGoodDetails();
            }
        } catch (Exception e) {
            // Any exception thrown while validating or preparing files closes the loading dialog
            // and shows the generic error toast.
            e.printStackTrace();
            if (loadingsDialog.isShowing()) {
                loadingsDialog.cancel();
            }
            ToastUtil.showError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the switch below; request 66 is checked separately in the
        // else branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    LogUtils.e(selectList);
                    List<Object> files = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        String filePath = selectList.get(i).getPath();
                        if (filePath.contains("content")) {
                            filePath = selectList.get(i).getAndroidQToPath();
                        }
                        files.add(new File(filePath));
                    }
                    Loger.e("files", gson.toJson(files));
                    adapter.addList(files);
                    if (adapter.getList().size() >= 15) {
                        adapter.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //此处是UI线程
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 0:
                    if (data != null) {
                        // Banner editor result: the new list replaces both the model's
                        // goods_imgArr and goodBannerModels, and the banner is rebuilt with a
                        // fresh adapter; video and bannerimg are kept for commitGoodDetails.
                        List<GoodBannerModel> list = gson.fromJson(data.getStringExtra("banners"), new TypeToken<List<GoodBannerModel>>() {
                        }.getType());
                        video = data.getStringExtra("video");
                        bannerimg = gson.fromJson(data.getStringExtra("bannerimg"), new TypeToken<List<File>>() {
                        }.getType());
                        Loger.e("images" + data.getStringExtra("bannerimg"));
                        Loger.e("banners", list);
                        Loger.e("bannerimg", bannerimg);
                        goodDetailsModel.setGoods_imgArr(list);
                        goodBannerModels = list;
                        bgabanner.setData(R.layout.item_banner, list, null);
                        bgabanner.setClipToOutline(true);
                        // Unlike the initData adapter, this one toggles the whole video_view
                        // container, hides the sound icon and checks the list size before opening
                        // the browser.
                        bgabanner.setAdapter(new BGABanner.Adapter<View, GoodBannerModel>() {

                            @Override
                            public void fillBannerItem(BGABanner banner, View view, GoodBannerModel model, int position) {
                                ImageView imageview = view.findViewById(R.id.imageview);
                                RelativeLayout video_view = view.findViewById(R.id.video_view);
                                videoview = view.findViewById(R.id.videoview);
                                ImageView sound_imageview = view.findViewById(R.id.sound_imageview);
                                VideoView.SimpleOnStateChangeListener listener = new VideoView.SimpleOnStateChangeListener() {
                                    @Override
                                    public void onPlayerStateChanged(int playerState) {
                                        Loger.e("playerState", playerState);
                                    }

                                    @Override
                                    public void onPlayStateChanged(int playState) {
                                        switch (playState) {
                                            case 1://准备播放时静音
                                                videoview.setMute(true);
                                                break;
                                        }
                                    }
                                };

                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < goodBannerModels.size(); i++) {
                                    list.add(goodBannerModels.get(i).getUrl());
                                }

                                if (model.getType() == 0) {
                                    imageview.setVisibility(View.VISIBLE);
                                    video_view.setVisibility(View.GONE);

                                    Glide.with(mContext).load(model.getUrl()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.loading_img_angle).into(imageview);
                                    imageview.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (attachPopupView.isShow()) {
                                                attachPopupView.dismiss();
                                            }
                                            if (liabilityPopupView.isShow()) {
                                                liabilityPopupView.dismiss();
                                            }
                                            if (goodBannerModels.size() > 0) {
                                                if (goodBannerModels.get(0).getType() == 1) {
                                                    videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                                                    if (videoview != null) {
                                                        videoview.pause();
                                                    }
                                                }

                                                Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                                                intent.putExtra("position", position);
                                                intent.putExtra("isSave", "");
                                                intent.putExtra("img", (Serializable) list);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.browser_enter_anim, 0);
                                            }
                                        }
                                    });
                                } else {
                                    imageview.setVisibility(View.GONE);
                                    video_view.setVisibility(View.VISIBLE);
                                    sound_imageview.setVisibility(View.GONE);
                                    videoview.setMute(true);

                                    StandardVideoController controller = new StandardVideoController(mContext);
                                    controller.setEnableOrientation(false);

                                    PrepareView prepareView = new PrepareView(mContext);
                                    ImageView thumb = prepareView.findViewById(R.id.thumb);
                                    Glide.with(mContext).load(model.getUrl()).into(thumb);
                                    controller.addControlComponent(prepareView);
                                    controller.addControlComponent(new CompleteView(mContext));
                                    controller.addControlComponent(new ErrorView(mContext));

                                    VodControlView vodControlView = new VodControlView(mContext);
                                    vodControlView.showBottomProgress(true);
                                    vodControlView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (attachPopupView.isShow()) {
                                                attachPopupView.dismiss();
                                            }
                                            if (liabilityPopupView.isShow()) {
                                                liabilityPopupView.dismiss();
                                            }
                                            if (videoview.isPlaying()) {
                                                videoview.pause();
                                            } else {
                                                videoview.resume();
                                            }
                                        }
                                    });
                                    controller.addControlComponent(vodControlView);
                                    controller.addControlComponent(new GestureView(mContext));
                                    controller.setCanChangePosition(true);
                                    controller.setEnableInNormal(true);
                                    controller.setGestureEnabled(true);
                                    controller.setAdaptCutout(true);
                                    //设置控制器
                                    videoview.setVideoController(controller);

                                    videoview.setUrl(model.getUrl());
                                    videoview.addOnStateChangeListener(listener);
                                    IjkPlayerFactory factory = IjkPlayerFactory.create();
                                    videoview.setPlayerFactory(factory);
                                    videoview.start();
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    // SKU manager result: the list replaces sku_list and the field adapter's data,
                    // positions and skuimgs are kept for upload, and the price label shows the
                    // lowest sku_discount.
                    List<SkuModel> list = gson.fromJson(data.getStringExtra("skuModels"), new TypeToken<List<SkuModel>>() {
                    }.getType());
                    positions = gson.fromJson(data.getStringExtra("positions"), new TypeToken<List<Integer>>() {
                    }.getType());
                    goodDetailsModel.setSku_list(list);
                    skuAdapter.setData(list);
                    skuimgs = new ArrayList<>();
                    skuimgs = gson.fromJson(data.getStringExtra("skuimgs"), new TypeToken<List<File>>() {
                    }.getType());
                    if (goodDetailsModel.getSku_list().size() > 0) {
                        // Minimum search comparing each next element: discounts 30, 25, 40 start
                        // at 30, drop to 25 at i=0, keep 25 at i=1, and i=2 is skipped as the
                        // last, so "25.0" is shown because a float is concatenated.
                        float price = goodDetailsModel.getSku_list().get(0).getSku_discount();
                        for (int i = 0; i < goodDetailsModel.getSku_list().size(); i++) {
                            if (i != goodDetailsModel.getSku_list().size() - 1) {
                                if (price > goodDetailsModel.getSku_list().get(i + 1).getSku_discount()) {
                                    price = goodDetailsModel.getSku_list().get(i + 1).getSku_discount();
                                }
                            }
                        }
                        price_textview.setText(price + "");
                    }
                    break;
                case 2:
                    // Parameter editor result replaces the model's list and the sheet adapter's
                    // data.
                    List<ParameterModel> parameterModels = gson.fromJson(data.getStringExtra("parameters"), new TypeToken<List<ParameterModel>>() {
                    }.getType());
                    goodDetailsModel.setParameter(parameterModels);
                    parameterAdapter.setData(parameterModels);
                    break;
            }
        } else if (requestCode == 66) {
            // Reached when template management (request 66) returns with a result other than
            // RESULT_OK; true reopens the logistics sheet once the refreshed list arrives.
            getGoodLogistics(true);
        }
    }

    /**
     * 显示套餐列表
     */
    private void showSkuDialog() {
        // Builds the SKU preview sheet once. Quantity controls and the purchase button are hidden,
        // so the sheet shows the SKU list with its image, prices and stock, and the add-to-cart
        // button only closes it.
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
        TextView purchase_textview = contentView.findViewById(R.id.purchase_textview);

        subtract_imageview.setVisibility(View.GONE);
        num_textview.setVisibility(View.GONE);
        plus_imageview.setVisibility(View.GONE);
        purchase_textview.setVisibility(View.GONE);
        // The strike-through flag marks the original price.
        original_price_dialog_textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // This local adapter over the empty skuModels is replaced by the field adapter that
        // initData and getGoodDetails attach to the same listview.
        SkuAdapter skuAdapter = new SkuAdapter(mContext, handler, skuModels);
        listview.setAdapter(skuAdapter);

        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px(5.0F));
        transformation.setExceptCorner(false, false, false, false);
        // Loading placeholder shown until a SKU image is loaded into the header.
        Glide.with(mContext).load(R.mipmap.big_loading).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).into(imageview);

        skuDialog.setContentView(contentView);
        // The content view only has layout params after setContentView has added it, so the full
        // screen width can be set only after that call.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        skuDialog.getWindow().setGravity(Gravity.BOTTOM);
        skuDialog.setCanceledOnTouchOutside(true);
        skuDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        subtract_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements while the count is at least 1 and needs a picked SKU; these controls
                // are hidden on this screen.
                if (skuModel != null) {
                    if (skuModel.getNum() >= 1) {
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
                    // Increments up to sku_stock; with stock 2 and count 2 the toast reports
                    // insufficient stock instead.
                    if (skuModel.getNum() < skuModel.getSku_stock()) {
                        skuModel.setNum(skuModel.getNum() + 1);
                        num_textview.setText(skuModel.getNum() + "");
                    } else {
                        ToastUtil.showToast("库存不足！");
                    }
                } else {
                    ToastUtil.showToast("请选择商品！");
                }
            }
        });

        addcar_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skuDialog.cancel();
            }
        });

        purchase_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-shop, one-SKU order with an empty remark and passes it to
                // PlaceOrdersActivity as a JSON list, pausing a banner video at index 0 first.
                if (skuModel != null) {
                    skuDialog.cancel();
                    if (goodBannerModels.get(0).getType() == 1) {
                        videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                        if (videoview != null) {
                            videoview.pause();
                        }
                    }
                    PlaceOrderModel placeOrderModel = new PlaceOrderModel();
                    placeOrderModel.setShop_id(goodDetailsModel.getShop_id());
                    placeOrderModel.setShop_name(goodDetailsModel.getShop_name());
                    placeOrderModel.setShop_logo(goodDetailsModel.getShop_logo());
                    placeOrderModel.setGoods_id(goodDetailsModel.getGoods_id());
                    placeOrderModel.setGoods_title(goodDetailsModel.getGoods_title());
                    List<SkuModel> skuarray = new ArrayList<>();
                    skuarray.add(skuModel);
                    placeOrderModel.setSkus(skuarray);
                    placeOrderModel.setRemark("");

                    List<PlaceOrderModel> data = new ArrayList<>();
                    data.add(placeOrderModel);
                    Intent intent = new Intent(mContext, PlaceOrdersActivity.class);
                    intent.putExtra("data", gson.toJson(data));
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
                // Takes the first SKU's image, then the picked SKU's image when it has one, and
                // opens the browser on that single entry; an empty string is passed when neither
                // has an image.
                String url = "";
                if (goodDetailsModel != null) {
                    if (!TextUtils.isEmpty(goodDetailsModel.getSku_list().get(0).getSku_img())) {
                        url = goodDetailsModel.getSku_list().get(0).getSku_img();
                    }
                }
                if (skuModel != null) {
                    if (!TextUtils.isEmpty(skuModel.getSku_img())) {
                        url = skuModel.getSku_img();
                    }
                }
                List<Object> list = new ArrayList<>();
                list.add(url);
                startImageBrowse(list, 0);
            }
        });
    }


    /**
     * 显示保修期列表
     */
    private void showLiabilityDialog() {
        // Rebuilt on every call with five fixed warranty periods, the same entries as
        // liabilityPopupView; tapping one writes it into liability_textview and closes the sheet.
        liabilityDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_liability, null);
        ImageView close_imageview = contentView.findViewById(R.id.close_imageview);
        ListView listview = contentView.findViewById(R.id.listview);

        liabilityDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        liabilityDialog.getWindow().setGravity(Gravity.BOTTOM);
        liabilityDialog.setCanceledOnTouchOutside(true);
        liabilityDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        List<String> list = new ArrayList<>();
        list.add("1个月");
        list.add("3个月");
        list.add("半年");
        list.add("1年");
        list.add("3年");

        StringAdapter stringAdapter = new StringAdapter(mContext, list, R.color.gray);
        listview.setAdapter(stringAdapter);
        liabilityDialog.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                liability_textview.setText(list.get(i));
                liabilityDialog.cancel();
            }
        });

        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liabilityDialog.cancel();
            }
        });
    }

    /**
     * 显示参数页面
     */
    private void showParameterDialog() {
        // Built once; its list view receives ParameterAdapter in initData and again in
        // getGoodDetails, and only the close icon is wired here.
        parameterDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_parameter, null);
        ImageView close_imageview = contentView.findViewById(R.id.close_imageview);
        parameterListview = contentView.findViewById(R.id.listview);

        parameterDialog.setContentView(contentView);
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
     * 显示物流列表
     */
    private void showLogisticsDialog() {
        // Rebuilt on every call with the current logisticsModels, reusing the parameter sheet
        // layout with the add-template button made visible and a two-line title.
        logisticsDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_parameter, null);
        TextView title_textview = contentView.findViewById(R.id.title_textview);
        ImageView close_imageview = contentView.findViewById(R.id.close_imageview);
        ListView listview = contentView.findViewById(R.id.listview);
        TextView tv_add = contentView.findViewById(R.id.tv_add_logistics);
        tv_add.setVisibility(View.VISIBLE);

        logisticsDialog.setContentView(contentView);
        title_textview.setText("请选择物流模板\n（可通过管理平台添加）");

        LogisticsAdapter logisticsAdapter = new LogisticsAdapter(mContext, logisticsModels);
        listview.setAdapter(logisticsAdapter);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        logisticsDialog.getWindow().setGravity(Gravity.BOTTOM);
        logisticsDialog.setCanceledOnTouchOutside(true);
        logisticsDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        logisticsDialog.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                logistics = new LogisticsModel();
                // The chosen template's transport id is later sent as goods_transport_id, and its
                // name is shown on the form.
                logistics = logisticsAdapter.getData(i);
                logistics_textview.setText(logistics.getTransport_name());
                logisticsDialog.dismiss();
            }
        });

        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logisticsDialog.dismiss();
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens template management with shop_id as a string under request 66; the sheet
                // closes now and is reopened by getGoodLogistics(true) from onActivityResult.
                Intent intent = new Intent(mContext, LogisticsAllocationActivityNew.class);
                intent.putExtra("shop_id", "" + shop_id);
                startActivityForResult(intent, 66);
                logisticsDialog.dismiss();
            }
        });
    }

    /**
     * Returns a MediaMetadataRetriever. For a non-empty url it sets the data source with a fixed
     * User-Agent header and reads duration, width and height, whose returned values are not kept;
     * for an empty url the retriever comes back without a data source.
     */
    private MediaMetadataRetriever getPlayData(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (!StringUtils.isEmpty(url)) {
            Map<String, String> headers = new HashMap<>();
            String userAgentString = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1";
            headers.put("User-Agent", userAgentString);
            retriever.setDataSource(url, headers);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        }
        return retriever;
    }

    //获取商品详情信息
    private void getGoodDetails() {
        // Sends goods/info for goods_id. On success each callback entry with a success code
        // replaces goodDetailsModel and goodBannerModels, rebuilds the banner, and fills the
        // status, form fields, SKU sheet, parameter sheet, category, detail grid and logistics
        // from the loaded product. setGoodsState calls this again to refresh after a status
        // change.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goods_id);
        list.add(new ApiName("goods/info", map));

        // Shared request encoding: the ApiName list becomes JSON, is URL-encoded by
        // RSAUtils.toURLEncoded, passed through RC4Utils.encry_RC4_string and sent as "param" next
        // to the "sign" value from ToolUtil.getSign.
        String encoder = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post(BUS_API)
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(encoder)))
                .execute(new DialogCallback<BaseBean>(GoodDetailsEditActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean model = response.body();
                        LogUtils.e(model);
                        Loger.e("goodDetailsModel", gson.toJson(model));
                        if (requestCode(model)) {
                            //请求成功处理
                            List<CallBackBean> callBackBeans = getCallBack(model.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    goodDetailsModel = gson.fromJson(resultBean.getData(), new TypeToken<GoodDetailsModel>() {
                                    }.getType());
                                    goodBannerModels = goodDetailsModel.getGoods_imgArr();
                                    // A missing parameter list becomes empty so the sheet adapter
                                    // and onClick's size check work.
                                    if (goodDetailsModel.getParameter() == null) {
                                        goodDetailsModel.setParameter(new ArrayList<>());
                                    }
                                    Loger.e("goodBannerModels", goodBannerModels);
                                    bgabanner.setData(R.layout.item_banner, goodBannerModels, null);
                                    bgabanner.setClipToOutline(true);
                                    bgabanner.setAdapter(new BGABanner.Adapter<View, GoodBannerModel>() {

                                        @Override
                                        public void fillBannerItem(BGABanner banner, View view, GoodBannerModel model, int position) {
                                            ImageView imageview = view.findViewById(R.id.imageview);
                                            RelativeLayout video_view = view.findViewById(R.id.video_view);
                                            videoview = view.findViewById(R.id.videoview);
                                            ImageView sound_imageview = view.findViewById(R.id.sound_imageview);
                                            VideoView.SimpleOnStateChangeListener listener = new VideoView.SimpleOnStateChangeListener() {
                                                @Override
                                                public void onPlayerStateChanged(int playerState) {
                                                    Loger.e("playerState", playerState);
                                                }

                                                @Override
                                                public void onPlayStateChanged(int playState) {
                                                    switch (playState) {
                                                        case 1://准备播放时静音
                                                            videoview.setMute(true);
                                                            break;
                                                    }
                                                }
                                            };

                                            List<String> list = new ArrayList<>();
                                            for (int i = 0; i < goodBannerModels.size(); i++) {
                                                list.add(goodBannerModels.get(i).getUrl());
                                            }

                                            if (model.getType() == 0) {
                                                imageview.setVisibility(View.VISIBLE);
                                                video_view.setVisibility(View.GONE);

                                                Glide.with(mContext).load(model.getUrl()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.loading_img_angle).into(imageview);
                                                imageview.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (attachPopupView.isShow()) {
                                                            attachPopupView.dismiss();
                                                        }
                                                        if (liabilityPopupView.isShow()) {
                                                            liabilityPopupView.dismiss();
                                                        }
                                                        if (goodBannerModels.get(0).getType() == 1) {
                                                            videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                                                            if (videoview != null) {
                                                                videoview.pause();
                                                            }
                                                        }
                                                        Intent intent = new Intent(mContext, ImageBrowseActivity.class);
                                                        intent.putExtra("position", position);
                                                        intent.putExtra("isSave", "");
                                                        intent.putExtra("img", (Serializable) list);
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.browser_enter_anim, 0);
                                                    }
                                                });
                                            } else {
                                                imageview.setVisibility(View.GONE);
                                                sound_imageview.setVisibility(View.GONE);
                                                video_view.setVisibility(View.VISIBLE);
                                                videoview.setMute(true);

                                                StandardVideoController controller = new StandardVideoController(mContext);
                                                controller.setEnableOrientation(false);

                                                PrepareView prepareView = new PrepareView(mContext);
                                                ImageView thumb = prepareView.findViewById(R.id.thumb);
                                                // The thumbnail is drawn from the video URL with
                                                // slight rounding, sized to at most 300 by 300 and
                                                // not disk cached.
                                                Glide.with(mContext).load(model.getUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1)).override(300, 300).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.loading_img_angle)).into(thumb);
                                                controller.addControlComponent(prepareView);
                                                controller.addControlComponent(new CompleteView(mContext));
                                                controller.addControlComponent(new ErrorView(mContext));

                                                VodControlView vodControlView = new VodControlView(mContext);
                                                vodControlView.showBottomProgress(true);
                                                vodControlView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (attachPopupView.isShow()) {
                                                            attachPopupView.dismiss();
                                                        }
                                                        if (liabilityPopupView.isShow()) {
                                                            liabilityPopupView.dismiss();
                                                        }
                                                        if (videoview.isPlaying()) {
                                                            videoview.pause();
                                                        } else {
                                                            videoview.resume();
                                                        }
                                                    }
                                                });
                                                controller.addControlComponent(vodControlView);
                                                controller.addControlComponent(new GestureView(mContext));
                                                controller.setCanChangePosition(true);
                                                controller.setEnableInNormal(true);
                                                controller.setGestureEnabled(true);
                                                controller.setAdaptCutout(true);
                                                //设置控制器
                                                videoview.setVideoController(controller);

                                                videoview.setUrl(model.getUrl());
                                                videoview.addOnStateChangeListener(listener);
                                                IjkPlayerFactory factory = IjkPlayerFactory.create();
                                                videoview.setPlayerFactory(factory);
                                                videoview.start();
                                            }
                                        }
                                    });

                                    price_textview.setText(goodDetailsModel.getDiscount() + "");
                                    // Status codes: 0 and 2 hide the list toggle, 1 labels it for
                                    // delisting and 3 for relisting; onClick reads the same codes
                                    // to choose the confirmation dialog.
                                    switch (goodDetailsModel.getGoods_status()) {
                                        case 0:
                                            status_textview.setText("审核中");
                                            updown_textview.setVisibility(View.GONE);
                                            break;
                                        case 1:
                                            status_textview.setText("已上架");
                                            updown_textview.setVisibility(View.VISIBLE);
                                            updown_textview.setText("下架");
                                            break;
                                        case 2:
                                            status_textview.setText("未通过");
                                            updown_textview.setVisibility(View.GONE);
                                            break;
                                        case 3:
                                            status_textview.setText("已下架");
                                            updown_textview.setVisibility(View.VISIBLE);
                                            updown_textview.setText("上架");
                                            break;
                                    }

                                    // Server detail URLs are copied into an Object list so the
                                    // grid can hold them alongside files picked later.
                                    List<Object> fileList = new ArrayList<>();
                                    for (int i = 0; i < goodDetailsModel.getGoods_img_content().size(); i++) {
                                        fileList.add(goodDetailsModel.getGoods_img_content().get(i));
                                    }
                                    title_edittext.setText(goodDetailsModel.getGoods_title());
                                    shipment_edittext.setText(goodDetailsModel.getGoods_address());
                                    // Checking a button here triggers the radio group listener,
                                    // which sets condition to 1 or 0.
                                    if (goodDetailsModel.getGoods_new() == 1) {
                                        new_radiobutton.setChecked(true);
                                        old_radiobutton.setChecked(false);
                                    } else {
                                        new_radiobutton.setChecked(false);
                                        old_radiobutton.setChecked(true);
                                    }
                                    liability_textview.setText(goodDetailsModel.getGoods_liability());
                                    content_edittext.setText(goodDetailsModel.getGoods_content());

                                    transformation = new CornerTransform(mContext, DensityUtils.dip2px(10.0F));
                                    transformation.setExceptCorner(false, false, false, false);
                                    // The SKU sheet header shows the first SKU until another is
                                    // picked.
                                    Glide.with(mContext).load(goodDetailsModel.getSku_list().get(0).getSku_img()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).into(imageview);
                                    price_dialog_textview.setText(goodDetailsModel.getSku_list().get(0).getSku_discount() + "");
                                    original_price_dialog_textview.setText(goodDetailsModel.getSku_list().get(0).getSku_price() + "");
                                    stock_textview.setText("库存：" + goodDetailsModel.getSku_list().get(0).getSku_stock());

                                    // New adapters are needed because goodDetailsModel was
                                    // replaced and the earlier adapters hold the previous lists.
                                    skuAdapter = new SkuAdapter(mContext, handler, goodDetailsModel.getSku_list());
                                    listview.setAdapter(skuAdapter);

                                    parameterAdapter = new ParameterAdapter(mContext, handler, goodDetailsModel.getParameter());
                                    parameterListview.setAdapter(parameterAdapter);
                                    parameterAdapter.notifyDataSetChanged();

                                    // Category and logistics are rebuilt from the product's ids
                                    // and names so uploadControl accepts an unchanged edit without
                                    // reselecting them.
                                    classifyModel = new ClassifyModel();
                                    classifyModel.setCategory_id(goodDetailsModel.getGoods_category_id());
                                    classifyModel.setCategory_name(goodDetailsModel.getGoods_category_name());
                                    category_textview.setText(classifyModel.getCategory_name());

                                    adapter.setList(fileList);
                                    // More than 14 entries means the 15-image limit is reached, so
                                    // the add footer is removed.
                                    if (fileList.size() > 14) {
                                        adapter.removeFooterView();
                                    }

                                    logistics = new LogisticsModel();
                                    logistics.setTransport_id(goodDetailsModel.getGoods_transport_id());
                                    logistics.setTransport_name(goodDetailsModel.getTransport_name());
                                    logistics_textview.setText(goodDetailsModel.getTransport_name());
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


    //获取商品分类信息
    private void getGoodCategory() {
        // Sends goods/getcategory with type 1, parsing the raw string with fastjson and requiring
        // code 200 on the envelope and on each entry. The list is only stored; initDialogRight
        // reads it when the drawer opens.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        list.add(new ApiName("goods/getcategory", map));

        String encoder = JSON.toJSON(list).toString();
        OkGo.<String>post(BUS_API)
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(encoder)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        Loger.e("getGoodCategory", result);
                        BaseBean model = JSON.parseObject(result, BaseBean.class);
                        if (model.getCode() == 200) {
                            //请求成功处理
                            List<CallBackBean> callBackBeans = JSON.parseArray(model.getData(), CallBackBean.class);
                            if (callBackBeans != null) {
                                for (CallBackBean callBackBean : callBackBeans) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (resultBean.getCode() == 200) {
                                        //请求成功后的内容
                                        classifyModels = gson.fromJson(resultBean.getData(), new TypeToken<List<ClassifyModel>>() {
                                        }.getType());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());

                    }
                });
    }


    //获取商家物流列表
    private void getGoodLogistics(boolean show) {
        // Sends goods/transportlist for shop_id with the same code 200 checks as getGoodCategory.
        // show is true only after returning from template management, so the sheet then reopens
        // with the refreshed list.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        list.add(new ApiName("goods/transportlist", map));

        String encoder = JSON.toJSON(list).toString();
        OkGo.<String>post(BUS_API)
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(encoder)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        Loger.e("getGoodLogistics", result);
                        BaseBean model = JSON.parseObject(result, BaseBean.class);
                        if (model.getCode() == 200) {
                            //请求成功处理
                            List<CallBackBean> callBackBeans = JSON.parseArray(model.getData(), CallBackBean.class);
                            if (callBackBeans != null) {
                                for (CallBackBean callBackBean : callBackBeans) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (resultBean.getCode() == 200) {
                                        //请求成功后的内容
                                        logisticsModels = gson.fromJson(resultBean.getData(), new TypeToken<List<LogisticsModel>>() {
                                        }.getType());
                                        if (show) {
                                            showLogisticsDialog();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }


    //上下架
    private void setGoodsState(int type) {
        // Sends goods/goodsstate with type 3 to delist or 0 to relist, then reloads the details so
        // the status label and toggle reflect the new state.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("type", type);
        list.add(new ApiName("goods/goodsstate", map));

        String encoder = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post(BUS_API)
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(encoder)))
                .execute(new DialogCallback<BaseBean>(GoodDetailsEditActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean model = response.body();
                        Loger.e("setGoodsState()", gson.toJson(model));
                        if (requestCode(model)) {
                            //请求成功处理
                            List<CallBackBean> callBackBeans = getCallBack(model.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    //请求成功后的内容
                                    getGoodDetails();
                                    if (type == 3) {
                                        ToastUtil.showToast("商品已下架！");
                                    } else if (type == 0) {
                                        ToastUtil.showToast("商品已重新提交审核！");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    //添加商品详情
    private void commitGoodDetails() {
        try {
            // Creates the product in one multipart request: the form goes into the encoded param
            // and the detail files, video, banner files and SKU files go as file arrays. goods_id
            // is added only when non-zero. Success sets RESULT_OK and finishes, onFinish closes
            // the loading dialog after success or error, and exceptions while building the request
            // are only printed.
            List<ApiName> list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            if (goods_id != 0) {
                map.put("goods_id", goods_id);
            }
            map.put("goods_category_id", classifyModel.getCategory_id());
            map.put("goods_title", title_edittext.getText().toString().trim());
            map.put("goods_shop_id", shop_id);
            map.put("goods_new", condition);
            map.put("goods_liability", liability_textview.getText().toString().trim());
            map.put("goods_content", content_edittext.getText().toString().trim());
            map.put("goods_address", shipment_edittext.getText().toString().trim());
            // These two values are JSON text nested inside the outer JSON param.
            map.put("goods_sku_list", gson.toJson(goodDetailsModel.getSku_list()));
            map.put("parameter_data", gson.toJson(goodDetailsModel.getParameter()));
            map.put("goods_transport_id", logistics.getTransport_id());
            list.add(new ApiName("goods/addgoods", map));

            String encoder = JSON.toJSON(list).toString();
            /**
             * 获取商品视频文件
             */
            List<File> videoList = new ArrayList<>();
            // An empty video field sends an empty file list for goods_viode[].
            if (!StringUtils.isEmpty(video)) {
                videoList.add(new File(video));
            }
            OkGo.<String>post(BUS_API)
                    .params("sign", ToolUtil.getSign(mContext))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(encoder)))
                    .addFileParams("goods_img_content[]", adapter.getFile())
                    .addFileParams("goods_viode[]", videoList)
                    .addFileParams("goods_img[]", bannerimg)
                    .addFileParams("goods_sku_img[]", skuimgs)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Loger.e("onSuccess");
                            BaseBean model = JSON.parseObject(response.body(), BaseBean.class);
                            Loger.e("commitGoodDetails()", gson.toJson(model));
                            if (requestCode(model)) {
                                //请求成功处理
                                List<CallBackBean> callBackBeans = getCallBack(model.getData());
                                for (CallBackBean callBackBean : callBackBeans) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        //请求成功后的内容
                                        if (goods_id == 0) {
                                            ToastUtil.showToast("商品添加成功，已提交审核，请等待！");
                                        } else {
                                            ToastUtil.showToast("商品修改成功，已提交审核，请等待！");
                                        }
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            }
                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            super.uploadProgress(progress);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastUtil.showError();
                            LogUtils.e(response);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (loadingsDialog.isShowing()) {
                                loadingsDialog.cancel();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传商品的轮播图,视频,详情图,sku图片
    private void uploadGoodImgs(List<File> videoimgs, List<File> bannerimgs, List<File> skuimgs, List<File> contentimgs) {
        // Uploads only new local files through goods/upload with an empty param, expecting
        // UploadImgModel lists of URLs per kind. It writes SKU URLs into sku_list, merges banner
        // and detail URLs with the kept server ones and hands them to editGoodDetails. The loading
        // dialog stays open on that path for editGoodDetails to close; each failure branch here
        // closes it directly.
        try {
            List<ApiName> list = new ArrayList<>();
            list.add(new ApiName("goods/upload", ""));
            String encoder = JSON.toJSON(list).toString();

            OkGo.<String>post(BUS_API)
                    .params("sign", ToolUtil.getSign(mContext))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(encoder)))
                    .addFileParams("goods_viode[]", videoimgs)
                    .addFileParams("goods_img[]", bannerimgs)
                    .addFileParams("goods_sku_img[]", skuimgs)
                    .addFileParams("goods_img_content[]", contentimgs)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            BaseBean model = JSON.parseObject(response.body(), BaseBean.class);
                            Loger.e("uploadGoodImgs", gson.toJson(model));
                            if (requestCode(model)) {
                                // An empty data payload counts as a failed upload even when the
                                // envelope passed requestCode.
                                if (TextUtils.isEmpty(model.getData())) {
                                    ToastUtil.showToast("上传失败!");
                                    if (loadingsDialog.isShowing()) {
                                        loadingsDialog.cancel();
                                    }
                                    return;
                                }
                                //请求成功处理
                                List<CallBackBean> callBackBeans = getCallBack(model.getData());
                                for (CallBackBean callBackBean : callBackBeans) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        //请求成功后的内容
                                        UploadImgModel uploadImgModel = gson.fromJson(resultBean.getData(), new TypeToken<UploadImgModel>() {
                                        }.getType());
                                        List<SkuModel> skus = goodDetailsModel.getSku_list();
                                        // positions [0, 2] with uploaded SKU URLs [u0, u1] set SKU
                                        // 0 to u0 and SKU 2 to u1; SKUs not listed in positions
                                        // keep their server URLs.
                                        for (int i = 0; i < positions.size(); i++) {
                                            SkuModel skuModel = skus.get(positions.get(i));
                                            skuModel.setSku_img(uploadImgModel.getSku_img().get(i));
                                            skus.set(positions.get(i), skuModel);
                                            goodDetailsModel.setSku_list(skus);
                                        }
                                        Loger.e("skus", gson.toJson(skus));
                                        List<String> stringList = new ArrayList<>();
                                        // Kept banner images (type 0 with an http URL) come first
                                        // and newly uploaded ones after them, so a new image that
                                        // sat before a kept one ends up behind it; video entries
                                        // are left out because the video is sent on its own.
                                        for (int i = 0; i < goodDetailsModel.getGoods_imgArr().size(); i++) {
                                            GoodBannerModel goodBannerModel = goodDetailsModel.getGoods_imgArr().get(i);
                                            if (goodBannerModel.getType() == 0) {
                                                if (goodBannerModel.getUrl().contains("http")) {
                                                    stringList.add(goodBannerModel.getUrl());
                                                }
                                            }
                                        }
                                        stringList.addAll(uploadImgModel.getGoods_img());
                                        Loger.e("bannerlist", gson.toJson(stringList));

                                        // The model's list, already trimmed by the delete
                                        // listener, is extended in place with the new detail URLs.
                                        List<String> contentimgs = goodDetailsModel.getGoods_img_content();
                                        contentimgs.addAll(uploadImgModel.getGoods_img_content());
                                        Loger.e("contentimgs", gson.toJson(contentimgs));

                                        // The video URL from the upload response is passed on as
                                        // goods_viode.
                                        editGoodDetails(uploadImgModel.getGoods_viode(), stringList, contentimgs);
                                    } else if (loadingsDialog.isShowing()) {
                                        loadingsDialog.cancel();
                                    }
                                }
                            } else if (loadingsDialog.isShowing()) {
                                loadingsDialog.cancel();
                            }
                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            super.uploadProgress(progress);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastUtil.showError();
                            LogUtils.e(response);
                            if (loadingsDialog.isShowing()) {
                                loadingsDialog.cancel();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改商品详情信息
    private void editGoodDetails(String video, List<String> bannerImg, List<String> contentImg) {
        // Sends goods/editgoods with the same form fields as commitGoodDetails plus goods_id, the
        // video URL and the banner and detail URL lists as JSON text, with no file parts. Success
        // sets RESULT_OK and finishes; onFinish closes the loading dialog that uploadGoodImgs left
        // open.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("goods_category_id", classifyModel.getCategory_id());
        map.put("goods_title", title_edittext.getText().toString().trim());
        map.put("goods_shop_id", shop_id);
        map.put("goods_new", condition);
        map.put("goods_liability", liability_textview.getText().toString().trim());
        map.put("goods_content", content_edittext.getText().toString().trim());
        map.put("goods_address", shipment_edittext.getText().toString().trim());
        map.put("goods_sku_list", gson.toJson(goodDetailsModel.getSku_list()));
        map.put("parameter_data", gson.toJson(goodDetailsModel.getParameter()));
        map.put("goods_transport_id", logistics.getTransport_id());
        map.put("goods_viode", video);
        map.put("goods_img", gson.toJson(bannerImg));
        map.put("goods_img_content", gson.toJson(contentImg));
        list.add(new ApiName("goods/editgoods", map));

        String encoder = JSON.toJSON(list).toString();
        OkGo.<String>post(BUS_API)
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(encoder)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean model = JSON.parseObject(response.body(), BaseBean.class);
                        Loger.e("editGoodDetails()", gson.toJson(model));
                        if (requestCode(model)) {
                            //请求成功处理
                            List<CallBackBean> callBackBeans = getCallBack(model.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    //请求成功后的内容
                                    ToastUtil.showToast("商品修改成功！");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (loadingsDialog.isShowing()) {
                            loadingsDialog.cancel();
                        }
                    }
                });
    }

    /**
     * 初始化选择套餐
     */
    private void initShowSkuDefault() {
        // Runs only while nothing is picked: it selects index 0 in the sheet adapter and fills the
        // header from that SKU. A null from getData(0) leaves the header unchanged.
        if (skuModel == null) {
            skuAdapter.select(0);
            skuModel = skuAdapter.getData(0);
            if (skuModel != null) {
                transformation = new CornerTransform(mContext, DensityUtils.dip2px(10.0F));
                transformation.setExceptCorner(false, false, false, false);
                Glide.with(mContext).load(skuModel.getSku_img()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation).into(imageview);
                price_dialog_textview.setText(skuModel.getSku_discount() + "");
                original_price_dialog_textview.setText(skuModel.getSku_price() + "");
                stock_textview.setText("库存：" + skuModel.getSku_stock());
            }
        }
    }

    /**
     * Receives messages from the adapters created with it: 1 is a SKU pick, 2 a detail-image
     * deletion by index and 5 a category choice; 0 and any other code are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
                case 1:
                    // A SKU pick resets the count to 1 and reads a JSON object with "position" and
                    // "data". A non-empty data becomes skuModel and fills the header; otherwise
                    // the header shows the first SKU and skuModel is left as it was.
                    num_textview.setText("1");
                    String data = (String) msg.obj;
                    Map<String, Object> map = gson.fromJson(data, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    Loger.e("map", map);
                    int position = Integer.parseInt(map.get("position") + "");
                    skuAdapter.select(position);
                    transformation = new CornerTransform(mContext, DensityUtils.dip2px(10.0F));
                    transformation.setExceptCorner(false, false, false, false);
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
                    // Rebuilds the grid from getFile() minus the given index, so afterwards the
                    // grid holds only the remaining picked files.
                    int deletepositon = (int) msg.obj;
                    List<Object> files = new ArrayList<>();
                    for (int i = 0; i < adapter.getFile().size(); i++) {
                        files.add(adapter.getFile().get(i));
                    }
                    files.remove(deletepositon);
                    Loger.e("position", deletepositon);
                    Loger.e("files", files);
                    adapter.setList(files);
                    break;
                case 5:
                    // Closes the category drawer, then parses the chosen category from the
                    // message's string form and shows its name.
                    dialog_right.cancel();
                    classifyModel = new ClassifyModel();
                    classifyModel = gson.fromJson(msg.obj.toString(), new TypeToken<ClassifyModel>() {
                    }.getType());
                    category_textview.setText(classifyModel.getCategory_name());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        // A video at banner index 0 pauses while the activity is paused.
        super.onPause();
        if (goodBannerModels != null) {
            if (goodBannerModels.size() > 0) {
                if (goodBannerModels.get(0).getType() == 1) {
                    videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                    if (videoview != null) {
                        videoview.pause();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player of a video at banner index 0 when the activity is destroyed.
        super.onDestroy();
        if (goodBannerModels != null) {
            if (goodBannerModels.size() > 0) {
                if (goodBannerModels.get(0).getType() == 1) {
                    videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                    if (videoview != null) {
                        videoview.release();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Resumes a video at banner index 0 when the activity returns to the foreground.
        super.onResume();
        if (goodBannerModels != null) {
            if (goodBannerModels.size() > 0) {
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
    public void onBackPressed() {
        // After the default back handling, a video at banner index 0 is resumed.
        super.onBackPressed();
        if (goodBannerModels != null) {
            if (goodBannerModels.size() > 0) {
                if (goodBannerModels.get(0).getType() == 1) {
                    videoview = bgabanner.getItemView(0).findViewById(R.id.videoview);
                    if (videoview != null) {
                        videoview.resume();
                    }
                }
            }
        }
    }
}
