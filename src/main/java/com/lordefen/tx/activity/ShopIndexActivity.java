/*
 * Shows a paged, filterable goods catalogue grouped by category tabs, plus an arc menu of merchant
 * actions whose entries depend on the user's shop status. On start, getGoodCategory loads the tabs
 * and then calls getGoods for the first category. Every goods request is built from the shared map
 * field, which holds category, page, sort and price-range keys. Tab taps, the filter dialog,
 * pull-to-refresh and load-more change map and page, then call getGoods again. On each resume with
 * a user present, isBusiness fills shop_status, u_authentication and shop_id, which the menu click
 * handler later reads; the shop-password dialog then gates entry to shop management through
 * testPwd.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ClassifyTabAdapter;
import com.lordefen.tx.adapter.GoodsAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ClassifyModel;
import com.lordefen.tx.bean.GoodModel;
import com.lordefen.tx.custom.ScrollIndicatorInterfaceView;
import com.lordefen.tx.custom.YArcMenuView;
import com.lordefen.tx.inter.OnTransitionTextListener;
import com.lordefen.tx.utils.ColorBar;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PayPwdEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the title bar and search views. The paging state and filter
 * map below are shared by every request path, so a change made in one path carries into the next.
 */
public class ShopIndexActivity extends BaseActivity implements View.OnClickListener {
    private  LinearLayout search_view;
    private ImageView right_imageview, title_right_imageview,title_left_imageview;
    private NestedScrollView scrollview;
    private GridView gridview;
    private YArcMenuView yarcmenuview;
    private ScrollIndicatorInterfaceView singleTab_scrollIndicatorView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Query parameters reused by every getGoods call. A tab switch or refresh overwrites only
     * category and page, so sort and price-range keys chosen in the filter dialog stay in force
     * across categories until replaced or removed.
     */
    private Map<String, Object> map;
    private List<GoodModel> goodModels;
    private GoodsAdapter goodsAdapter;
    private List<ClassifyModel> classifyModels;
    private ClassifyModel classifyModel;
    /**
     * position is the selected tab index, and page and last_page drive paging. shop_status,
     * u_authentication and shop_id stay 0 until the first isBusiness response assigns them.
     */
    private int position = 0, page = 1, last_page = 1, shop_status,u_authentication,shop_id;
    private Dialog walletDialog;
    private boolean isMenuOpen = false;

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so messages
     * are handled on the main thread. A what of 0 carries a goods JSON string in obj, and a what
     * of 1 carries a boxed int tab index.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any incoming message first collapses an open arc menu, as every other interaction in
            // this screen does.
            if (yarcmenuview.isShow()) {
                yarcmenuview.startCloseAnim();
            }
            switch (msg.what) {
                case 0:
                    if(APP.getInstance().getUser_2()==null){//游客模式
                        startActivity(CodeLoginActivity.class);
                    }else{
                        // Only goods_id is taken from the parsed model. The obj must be a JSON
                        // string that maps onto GoodModel.
                        GoodModel goodModel = gson.fromJson((String) msg.obj, new TypeToken<GoodModel>() {
                        }.getType());
                        Intent intent = new Intent(mContext, GoodDetailsActivity.class);
                        intent.putExtra("class", "ShopIndexActivity");
                        intent.putExtra("goods_id", goodModel.getGoods_id());
                        startActivity(intent);
                    }

                    break;
                case 1:
                    // The obj must be an Integer, or the cast throws. Resetting page to 1 makes
                    // getGoods replace the grid contents rather than append to them.
                    position = (int) msg.obj;
                    page = 1;
                    singleTab_scrollIndicatorView.setCurrentItem(position, true);
                    classifyModel = new ClassifyModel();
                    // The index has to be within classifyModels. That list is null until
                    // getGoodCategory succeeds, so tab messages are only valid after the tabs have
                    // been built from it.
                    classifyModel = classifyModels.get(position);
                    map.put("category", classifyModel.getCategory_id());
                    map.put("page", page);
                    // Posted instead of called directly, so the scroll-to-top runs on a later turn
                    // of the main loop, after this message and the tab change have been processed.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            scrollview.fullScroll(View.FOCUS_UP);
                        }
                    });
                    getGoods(map);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_index);
        // mContext must be set before the helpers run, because initData and the listeners build
        // intents and adapters from it. findViewById must come first, since both later steps
        // dereference the views it assigns.
        mContext = this;
        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        title_left_imageview=findViewById(R.id.title_left_imageview);
        search_view=findViewById(R.id.search_view);
        right_imageview = findViewById(R.id.right_imageview);
        title_right_imageview = findViewById(R.id.title_right_imageview);
        scrollview = findViewById(R.id.scrollview);
        singleTab_scrollIndicatorView = findViewById(R.id.singleTab_scrollIndicatorView);
        refreshLayout = findViewById(R.id.refreshLayout);
        gridview = findViewById(R.id.gridview);
        yarcmenuview = findViewById(R.id.yarcmenuview);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        search_view.setOnClickListener(this);
        right_imageview.setOnClickListener(this);
        title_right_imageview.setOnClickListener(this);
        // Tapping the refresh container only collapses the arc menu; it starts no load.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yarcmenuview.isShow()) {
                    yarcmenuview.startCloseAnim();
                }
            }
        });
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (yarcmenuview.isShow()) {
                    yarcmenuview.startCloseAnim();
                }
                // Example: with page 2 and last_page 3, page becomes 3 and that page is requested.
                // With page 3, only the toast appears. If the request fails, getGoods's onError
                // steps page back, so the next pull retries the same page.
                if (page < last_page) {
                    page++;
                    map.put("page", page);
                    getGoods(map);
                } else {
                    ToastUtil.showToast("暂无更多商品！");
                }
                // The load-more spinner is stopped at once, regardless of whether the network
                // request has finished.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (yarcmenuview.isShow()) {
                    yarcmenuview.startCloseAnim();
                }
                // A refresh restarts from page 1 but keeps the current category, sort and price
                // filters in map.
                page = 1;
                map.put("page", page);
                getGoods(map);
                refreshLayout.finishRefresh();
            }
        });
        // The menu item ids are the drawable resource ids that isBusiness put into the menu, so
        // the switch dispatches on those resource ids.
        yarcmenuview.setClickItemListener(new YArcMenuView.ClickMenuListener() {
            @Override
            public void clickMenuItem(int index) {
                switch (index) {
                    //商家入驻
                    case R.mipmap.sjrz_gray:
                        // Every branch here first checks u_authentication. A value of -1 or 0
                        // sends the user to CertificationActivity, 2 shows a pending-verification
                        // toast, and only any other value reaches the shop_status-specific action.
                        switch (shop_status){
                            case 0:
                                if(u_authentication==-1||u_authentication==0){
                                    startActivity(CertificationActivity.class);
                                }
                                else if(u_authentication==2){
                                    ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                }else{
                                    // shop_status 0 opens the settlement form and passes the
                                    // status along to it.
                                    Intent intent = new Intent(mContext, BusinessSettledActivity.class);
                                    intent.putExtra("shop_status", shop_status);
                                    startActivity(intent);

                                }
                                break;
                            case 1:
                                if(u_authentication==-1||u_authentication==0){
                                    startActivity(CertificationActivity.class);
                                }
                                else if(u_authentication==2){
                                    ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                }else{
                                    // shop_status 1 only reports that the settlement application
                                    // is still pending.
                                    ToastUtil.showToast("入驻申请中，请耐心等待！");

                                }
                                break;
                            case 2:
                                if(u_authentication==-1||u_authentication==0){
                                    startActivity(CertificationActivity.class);
                                }
                                else if(u_authentication==2){
                                    ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                }else{
                                    // shop_status 2 reports a rejection and reopens the settlement
                                    // form, again passing the status.
                                    ToastUtil.showToast("入驻被拒绝，请修改后重新提交申请！");
                                    Intent intent1 = new Intent(mContext, BusinessSettledActivity.class);
                                    intent1.putExtra("shop_status", shop_status);
                                    startActivity(intent1);
                                }
                                break;
                        }

                        break;
                    //商家入口
                    case R.mipmap.sjrz:
                        // The coloured entry icon is added only for shop_status 3 or 4, so only
                        // those two cases are handled here.
                        switch (shop_status){
                            case 3:
                                if(u_authentication==-1||u_authentication==0){
                                    startActivity(CertificationActivity.class);
                                }
                                else if(u_authentication==2){
                                    ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                }else{
                                    // shop_status 3 requires the shop password first. Success in
                                    // testPwd is what opens the management screen.
                                    showEditPayPwdDialog();
                                }
                                break;
                            case 4:

                                if(u_authentication==-1||u_authentication==0){
                                    startActivity(CertificationActivity.class);
                                }
                                else if(u_authentication==2){
                                    ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                }else{
                                    // shop_status 4 only shows a toast that the merchant is
                                    // disabled.
                                    ToastUtil.showToast("商户已被禁用，请联系客服咨询！");

                                }
                                break;
                        }
                        break;
                    case R.mipmap.ddcx:
                        // Order search opens directly from the menu, with no user check made here.
                        startActivity(new Intent(mContext, GoodsOrdersSearchActivity.class));
                        break;
                }
            }
        });
    }

    private void initData() {
        title_right_imageview.setImageResource(R.drawable.screen);
        right_imageview.setImageResource(R.drawable.query_order);
        right_imageview.setVisibility(View.VISIBLE);
        // This list is handed to GoodsAdapter below, and later page loads go through the adapter's
        // setData and addData.
        goodModels = new ArrayList<>();
        map = new HashMap<>();
        singleTab_scrollIndicatorView.setScrollBar(new ColorBar(mContext, ContextCompat.getColor(mContext, R.color.orange), 3));
        int normalColour = ContextCompat.getColor(mContext, R.color.defaul_color);
        int selectColour = ContextCompat.getColor(mContext, R.color.pagetitle);
        singleTab_scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(normalColour, selectColour).setSize(15.400001f, 14.0f));
        singleTab_scrollIndicatorView.setCurrentItem(position, true);
        goodsAdapter = new GoodsAdapter(mContext, ShopIndexActivity.this, handler, goodModels);
        gridview.setAdapter(goodsAdapter);
        // Goods are not requested here. The first getGoods call happens inside the category
        // callback, once a category id exists to put in map.
        getGoodCategory();
    }

    /**
     * Builds a new filter dialog on each call. bottomDialog is not declared in this class, so it
     * is an inherited field.
     */
    private void initBottomDialog() {
        /**
         *  show dialog
         */

        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_screen, null);
        TextView close_textview = contentView.findViewById(R.id.close_textview);
        EditText min_edittext=contentView.findViewById(R.id.min_edittext);
        EditText max_edittext=contentView.findViewById(R.id.max_edittext);
        TextView price_down_textview = contentView.findViewById(R.id.price_down_textview);
        TextView price_up_textview = contentView.findViewById(R.id.price_up_textview);
        TextView volume_down_textview = contentView.findViewById(R.id.volume_down_textview);
        TextView volume_up_textview = contentView.findViewById(R.id.volume_up_textview);
        TextView determine_textview=contentView.findViewById(R.id.determine_textview);

        bottomDialog.setContentView(contentView);
        // Read after setContentView, because the inflated view only has layout params once it is
        // attached to a parent. Setting the width to the screen width makes the bottom sheet span
        // the full display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Price sort and sales sort exclude each other, so each sort button writes its own key and
        // removes the other. A price value of 0 or 1 is sent as chosen, the category is re-applied
        // when one is selected, and paging restarts at 1.
        price_down_textview.setOnClickListener(new View.OnClickListener() {//价格降序
            @Override
            public void onClick(View view) {
                bottomDialog.cancel();
                page = 1;
                if (classifyModel != null) {
                    map.put("category", classifyModel.getCategory_id());
                }
                map.put("price", 0);
                map.put("page", page);
                map.remove("goods_sum");//由于与goods_sum二选一
                getGoods(map);
            }
        });
        price_up_textview.setOnClickListener(new View.OnClickListener() {//价格升序
            @Override
            public void onClick(View view) {
                bottomDialog.cancel();
                page = 1;
                if (classifyModel != null) {
                    map.put("category", classifyModel.getCategory_id());
                }
                map.put("price", 1);
                map.put("page", page);
                map.remove("goods_sum");
                getGoods(map);
            }
        });
        // Mirrors the price buttons: it sets goods_sum to 0, drops price, and reloads from page 1.
        volume_down_textview.setOnClickListener(new View.OnClickListener() {//销量降序
            @Override
            public void onClick(View view) {
                bottomDialog.cancel();
                page = 1;
                if (classifyModel != null) {
                    map.put("category", classifyModel.getCategory_id());
                }
                map.put("goods_sum", 0);
                map.put("page", page);
                map.remove("price");
                getGoods(map);
            }
        });
        volume_up_textview.setOnClickListener(new View.OnClickListener() {//销量升序
            @Override
            public void onClick(View view) {
                bottomDialog.cancel();
                page = 1;
                if (classifyModel != null) {
                    map.put("category", classifyModel.getCategory_id());
                }
                map.put("goods_sum", 1);
                map.put("page", page);
                map.remove("price");
                getGoods(map);
            }
        });

        determine_textview.setOnClickListener(new View.OnClickListener() {//筛选确定按钮
            @Override
            public void onClick(View view) {
                bottomDialog.cancel();
                // Nothing is sent when both fields are blank. An empty field removes its bound, so
                // min 100 with an empty max sends start=100 with no end. Input that is not an
                // integer, such as 12.5, shows a toast and returns without a request.
                if(!StringUtils.isEmpty(min_edittext.getText().toString().trim())||!StringUtils.isEmpty(max_edittext.getText().toString().trim())){
                    try {
                        if(!StringUtils.isEmpty(min_edittext.getText().toString().trim())){
                            map.put("start", Integer.parseInt(min_edittext.getText().toString().trim()));
                        } else {
                            map.remove("start");
                        }
                        if(!StringUtils.isEmpty(max_edittext.getText().toString().trim())){
                            map.put("end", Integer.parseInt(max_edittext.getText().toString().trim()));
                        } else {
                            map.remove("end");
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast("请输入正确的价格！");
                        return;
                    }
                    page = 1;
                    map.put("page", page);
                    getGoods(map);
                }

            }
        });

        close_textview.setOnClickListener(new View.OnClickListener() {//关闭对话框
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
        bottomDialog.show();
    }
    /**
     * Builds the shop-password dialog. Completing the entry hides the keyboard, closes the dialog
     * and passes the text to testPwd.
     */
    private void showEditPayPwdDialog() {
        final View view = this.getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        // 显示dialog
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = walletDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(params);
        // Touching outside the dialog does not dismiss it; only the close icon or completing the
        // entry does.
        walletDialog.setCanceledOnTouchOutside(false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView forget_textview = view.findViewById(R.id.forget_textview);
        ImageView close_imageview = view.findViewById(R.id.close_imageview);
        final PayPwdEditText ppet = view.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        tv_title.setText("请输入店铺管理密码");

        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {

            @Override
            public void onFinish(String str) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();


                //密码校验
                testPwd(str);


            }
        });

        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShopPwdActivity.class);
                // shop_id is assigned in isBusiness only for shop_status 3, which is also the only
                // status that opens this dialog.
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);

            }
        });

        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walletDialog.dismiss();
            }
        });


        // This runnable is queued before show() is called but runs 100 ms later, so focus is
        // requested only after the dialog is already showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);
        walletDialog.show();
    }
    @Override
    public void onClick(View view) {
        // Any click collapses the open arc menu before its own action runs.
        if (yarcmenuview.isShow()) {
            yarcmenuview.startCloseAnim();
        }
        switch (view.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.right_imageview:
                // When getUser_2() returns null, each of these title-bar actions redirects to
                // CodeLoginActivity instead.
                if(APP.getInstance().getUser_2()==null){//游客模式
                    startActivity(CodeLoginActivity.class);
                }else{
                    startActivity(new Intent(mContext, GoodsOrdersSearchActivity.class));

                }

                break;
            case R.id.search_view:
                if(APP.getInstance().getUser_2()==null){//游客模式
                    startActivity(CodeLoginActivity.class);
                }else{
                    startActivity(new Intent(mContext, SearchGoodsActivity.class));

                }
                break;
            case R.id.title_right_imageview:
                if(APP.getInstance().getUser_2()==null){//游客模式
                    startActivity(CodeLoginActivity.class);
                }else{
                    initBottomDialog();

                }

                break;

        }
    }

    /**
     * 按下时若焦点不在菜单上则收起弧形菜单
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and a null current focus skips the check. The event is
        // always passed on to super afterwards, so normal touch handling is unaffected.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                if (v != yarcmenuview && yarcmenuview.isShow()) {
                    yarcmenuview.startCloseAnim();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
    /**
     * Fetches the merchant status and rebuilds the arc menu from it.
     */
    private void isBusiness() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("goods/statusshop", ""));
        // The API name list is serialized to JSON, URL-encoded and passed to the RC4 helper, and a
        // sign value goes alongside it. Every request in this class uses the same envelope.
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://shopapi.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {


                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseModel = response.body();
                        Loger.e("isBusiness", gson.toJson(baseModel.getData()));
                        if (requestCode(baseModel)) {
                            // The response data holds a list of per-call results, and only those
                            // that pass callBackCode are applied.
                            List<CallBackBean> callBackBeans = getCallBack(baseModel.getData());
                            for (CallBackBean callBack : callBackBeans) {
                                CallBackBean.ResultBean result = callBack.getResult();
                                if (callBackCode(result)) {
                                    JSONObject object = JSONObject.parseObject(result.getData());
                                    shop_status=object.getInteger("shop_status");
                                    u_authentication=object.getInteger("u_authentication");
                                    List<Integer> menuItems = new ArrayList<Integer>();
                                    // Statuses 0 to 2 get the grey settlement icon. Status 3 also
                                    // records shop_id and gets the coloured icon, and status 4
                                    // gets the coloured icon without a shop_id. Any other status
                                    // leaves only the order-search entry, which is always appended
                                    // last.
                                    switch (shop_status){
                                        case 0:
                                        case 1:
                                        case 2:
                                            menuItems.add(R.mipmap.sjrz_gray);
                                            break;
                                        case 3:
                                            shop_id=object.getInteger("shop_id");
                                            menuItems.add(R.mipmap.sjrz);
                                            break;
                                        case 4:
                                            menuItems.add(R.mipmap.sjrz);
                                            break;
                                    }
                                    menuItems.add(R.mipmap.ddcx);
                                    yarcmenuview.setMenuItems(menuItems);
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
     * Uses a plain StringCallback and parses the body with fastjson by hand, checking code 200 on
     * both the envelope and each result.
     */
    private void getGoodCategory() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("goods/getcategory", ""));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<String>post("https://shopapi.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Loger.e("getGoodCategory", body);
                        BaseBean baseModel = JSON.parseObject(body, BaseBean.class);
                        if (baseModel.getCode() == 200) {
                            List<CallBackBean> callBackBeans = JSON.parseArray(baseModel.getData(), CallBackBean.class);
                            if (callBackBeans != null) {
                                for (CallBackBean callBack : callBackBeans) {
                                    CallBackBean.ResultBean result = callBack.getResult();
                                    if (result.getCode() == 200) {
                                        // Replaces the whole category list and builds a new tab
                                        // adapter that shares this handler, so tab clicks come
                                        // back as what 1 messages.
                                        classifyModels = gson.fromJson(result.getData(), new TypeToken<List<ClassifyModel>>() {
                                        }.getType());
                                        ClassifyTabAdapter classifyTabAdapter = new ClassifyTabAdapter(mContext, handler, classifyModels);
                                        singleTab_scrollIndicatorView.setAdapter(classifyTabAdapter);// 初始化
                                        // An empty category list builds the tabs but sends no
                                        // goods request. Otherwise the first category is selected
                                        // and the current page, 1 at startup, is requested.
                                        if (classifyModels.size() > 0) {
                                            classifyModel = classifyModels.get(0);
                                            map.put("category", classifyModel.getCategory_id());
                                            map.put("page", page);
                                            getGoods(map);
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

    /**
     * The map is serialized when the call is made, so later edits to map do not change a request
     * already sent.
     */
    private void getGoods(Map<String, Object> map) {
        List<ApiName> apiNames = new ArrayList<>();
        Loger.e("getGoodsMap", gson.toJson(map));

        apiNames.add(new ApiName("goods/lists", map));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://shopapi.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {


                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseModel = response.body();
                        Loger.e("getGoods", gson.toJson(baseModel));
                        if (requestCode(baseModel)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseModel.getData());
                            for (CallBackBean callBack : callBackBeans) {
                                CallBackBean.ResultBean result = callBack.getResult();
                                if (callBackCode(result)) {
                                    JSONObject object = JSONObject.parseObject(result.getData());
                                    // The result object carries the goods under list and the page
                                    // count under last_page. last_page is stored because
                                    // onLoadMore compares page against it.
                                    List<GoodModel> goodModelList = gson.fromJson(object.getString("list"), new TypeToken<List<GoodModel>>() {
                                    }.getType());
                                    last_page = object.getInteger("last_page");
                                    // Whether to replace or append depends on page at the time the
                                    // response arrives: page 1 replaces the grid, and any higher
                                    // page appends.
                                    if (page == 1) {
                                        goodsAdapter.setData(goodModelList);

                                    } else {
                                        goodsAdapter.addData(goodModelList);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Rolls back the increment from onLoadMore so the page is not skipped.
                        // Example: a failed load of page 3 leaves page at 2.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showError();
                        Loger.e("onError", response.message());
                    }
                });
    }


    /**
     * 校验密码
     */
    private void testPwd(String str) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("password", str);

        apiNames.add(new ApiName("goods/shoppassword", map));
        String param = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://shopapi.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {


                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseModel = response.body();
                        Loger.e("testPwd", gson.toJson(baseModel));
                        if (requestCode(baseModel)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseModel.getData());
                            for (CallBackBean callBack : callBackBeans) {
                                CallBackBean.ResultBean result = callBack.getResult();
                                if (callBackCode(result)) {
                                    //密码验证成功，进入店铺管理界面
                                    Intent intent = new Intent(mContext, ShopManageActivity.class);
                                    // The same shop_id recorded by isBusiness for shop_status 3 is
                                    // passed to ShopManageActivity.
                                    intent.putExtra("shop_id", shop_id);
                                    startActivity(intent);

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
    protected void onResume() {
        super.onResume();
        // The menu is hidden on every resume. With a user present, isBusiness refreshes the status
        // asynchronously, so the menu items reflect any change made in the screens it opens, such
        // as certification or settlement.
        yarcmenuview.setVisibility(View.GONE);
        if(APP.getInstance().getUser_2()==null){//游客模式
            yarcmenuview.setVisibility(View.GONE);
        }else{
            isBusiness();
        }
        if (yarcmenuview.isShow()) {
            yarcmenuview.startCloseAnim();
        }
    }
}
