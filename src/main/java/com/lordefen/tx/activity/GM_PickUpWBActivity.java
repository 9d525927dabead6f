/*
 * Shows a WebView red-envelope page for the current user and bridges it to native advert dialogs
 * and a fragment "package" sheet. The page calls WebHost.comeon with an advert JSON object;
 * mHandler then reports a view through selectData, and a reply carrying ad_title opens the advert
 * dialog (messages 1 and 3). There a countdown gates the 拆 button, whose tap reports again; a
 * reply without ad_title shows the amount and calls the page's minHowMany (message 4). All network
 * calls share one pattern: a JSON array of ApiName entries is URL-encoded, RC4-encrypted, signed
 * and posted, and each reply entry is checked before use. The package sheet pages through
 * slice/getgoodslist with page and sum_page and leads to ExchangeActivity when enough fragments
 * are held.
 */
package com.lordefen.tx.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.GM_PicUpPatchAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.FreeGoodsBean;
import com.lordefen.tx.bean.GM_AdvertDetailBean;
import com.lordefen.tx.utils.CommonUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.UnSafeWebViewClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GM_PickUpWBActivity  extends BaseActivity {
    private ImageView title_left_imageview,iv_bao,iv_Red_envelopes;
    private WebView webView;
    private ProgressBar progressBar;//进度条控件
    private LinearLayout present_view,envelopes_view,ll_bac,ll_follow_gz,ll_follow_qx;
    /**
     * Advert object most recently passed in by the page through WebHost.comeon; both the view
     * report (read 0) and the 拆 report (read 1) send its id and type.
     */
    JSONObject jsonObject;
    /**
     * Parsed data of the latest ads/adsclick reply; message 4 reads ad_money from it, so it must
     * be set by selectData before that message runs.
     */
    private JSONObject jsonObject1;
    /**
     * Countdown length in milliseconds for the 拆 button; 10000 gives about ten one-second ticks
     * before the button unlocks.
     */
    private int date = 10000;
    private  TextView tv_take_apart,tv_back,tv_name,tv_content,tv_address,tv_phone,tv_memony;
    private Dialog mDialog,prompt;
    private RecyclerView recyclerView;
    private RelativeLayout rlayout;
    private GM_PicUpPatchAdapter gm_picUpPatchAdapter;
    private List<FreeGoodsBean.DataListDTO> gm_pickUpPatchBeans;
    private GM_AdvertDetailBean gm_advertDetailBean ;
    private View promptView;
    private ImageView iv_image1,iv_image2,iv_image3;
    private ScrollView scrollView;
    /**
     * Total page count reported by the last slice/getgoodslist reply; load-more stops once page
     * exceeds it.
     */
    private int sum_page;
    /**
     * Countdown of the current advert dialog; kept so that dialog() and onDestroy can cancel it.
     */
    private CountDownTimer timer;
    private SmartRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(Color.BLACK);
        // initView must follow setContentView, because it looks up views in this layout.
        setContentView(R.layout.activity_w_b__pick_up_game);
        initView();
        // Appends the logged-in user's u_id as the uid query parameter, so the page knows whose
        // envelopes to show.
        webView.loadUrl("https://hb.example/?uid="+ APP.getInstance().getUser_2().getU_id());
        LogUtils.e(webView.getUrl());
    }
    @Override
    protected void onDestroy() {
        // Clearing isScroll makes any ScrollRunnable that still runs stop instead of posting
        // itself again.
        isScroll = false;
        if (timer != null) {
            timer.cancel();
        }
        // A null token removes every pending runnable and message, so no scroll step or queued
        // mHandler message touches views after the WebView is destroyed.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (prompt != null) {
            prompt.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }
    private void initView() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        webView = (WebView)findViewById(R.id.webView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        present_view=(LinearLayout)findViewById(R.id.present_view);//背景和礼物相框
        envelopes_view=(LinearLayout)findViewById(R.id.envelopes_view);
        iv_bao=(ImageView)findViewById(R.id.iv_bao);
        iv_Red_envelopes=(ImageView)findViewById(R.id.iv_Red_envelopes);
        // WebView settings, the js bridge and the clients are applied when mHandler handles
        // message 2 on the main looper, not inline here.
        mHandler.sendEmptyMessage(2);
        title_left_imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        envelopes_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "com" extra tells GM_AwardBonusActivity which page opened it; this screen
                // passes "pickup".
                Intent intent = new Intent(GM_PickUpWBActivity.this,GM_AwardBonusActivity.class);
                intent.putExtra("com","pickup");//通过com跳转页面
                startActivity(intent);
            }
        });
        present_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a tap that follows the previous one too closely, so one burst of taps
                // cannot stack several package sheets.
                if(!CommonUtils.isFastDoubleClick()){
                    GM_PackageDialog();
                }
            }

        });
        webView.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // (selection or context menu) never starts.
                return true;
            }
        });
        webView.setLongClickable(false);

    }
    /*
     * 背包Dialog(View)
     * */
    private void GM_PackageDialog() {
        // A fresh list is built for each opening, so the adapter starts empty and the first
        // request fills it as page 1.
        gm_pickUpPatchBeans=new ArrayList<>();
        View view = LayoutInflater.from(GM_PickUpWBActivity.this).inflate(R.layout.my_gm_package_dialog, null);
        mDialog = new Dialog(GM_PickUpWBActivity.this, R.style.commonDialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes come from static screen dimensions held by HomePageActivity; the sheet spans the
        // full width and 85% of the height, e.g. 2000 px tall gives 1700 px.
        params.width = HomePageActivity.width1;
        params.height = (int) (HomePageActivity.height1 * 0.85);
        params.dimAmount = 0.4f;
        window.setAttributes(params);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayout ll_reback = (LinearLayout) view.findViewById(R.id.ll_reback);
        RelativeLayout rl_finish = (RelativeLayout) view.findViewById(R.id.rl_finish);
        //兑换记录
        ImageView iv_memo=(ImageView) view.findViewById(R.id.iv_memo);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        iv_memo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GM_PickUpWBActivity.this,Record_ExchangeActivity.class);
                // Type 3 selects the fragment-pickup exchange records in Record_ExchangeActivity.
                intent.putExtra("type",3);//拾取碎片
                startActivity(intent);
            }
        });
        //关闭
        rl_finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        ll_reback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // initAdapter must run before initData, because the reply handler writes into
        // gm_picUpPatchAdapter and refreshLayout.
        initAdapter();
        // Resets paging, since page keeps its value from the previous time the sheet was open.
        page=1;
        initData();
    }
    /**
     * 初始化适配器
     */
    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1, so the reply replaces the list through
                // setNewData instead of appending.
                page=1;
                initData();
            }
        });
        // Three fragment cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        gm_picUpPatchAdapter = new GM_PicUpPatchAdapter(R.layout.adapter_gm_pickup_patch, gm_pickUpPatchBeans,this);
        recyclerView.setAdapter(gm_picUpPatchAdapter);
        gm_picUpPatchAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//All,ALPHAIN,SCALEIN,SLIDEIN_BOTTOM,SLIDEIN_LEFT,SLIDEIN_RIGHT
        gm_picUpPatchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points at the next page to fetch; with sum_page 3, pages 1 to 3
                // load and page then becomes 4, which ends loading.
                if(page  > sum_page){
                    gm_picUpPatchAdapter.loadMoreEnd();
                }else{
                    initData();
                }
            }
        },recyclerView);
        gm_picUpPatchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rereads the adapter's own data, because refreshes and load-more replace or
                // extend that list after this listener was set.
                gm_pickUpPatchBeans = gm_picUpPatchAdapter.getData();
//                兑换码
                if(gm_pickUpPatchBeans.get(position).getUser_slice_num() >=gm_pickUpPatchBeans.get(position).getG_need_num()){
                    TipsDialog.newInstance()
                            .setMessage("您确定要兑换"+gm_pickUpPatchBeans.get(position).getG_name()+"吗?" )
                            .setMessageSize(17)
                            .setMessageColor(Color.parseColor("#000000"))
                            .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                                @Override
                                public void onClick(Dialog tipsDialog) {
                                    tipsDialog.dismiss();
                                    // Closes the package sheet as well, so returning from
                                    // ExchangeActivity does not show stale counts; the next
                                    // opening reloads from page 1.
                                    mDialog.dismiss();
                                    page=1;
                                    Intent intent = new Intent(GM_PickUpWBActivity.this,ExchangeActivity.class);
                                    // The chosen item goes to ExchangeActivity as a fastjson
                                    // string under "patchJSON".
                                    intent.putExtra("patchJSON", JSON.toJSONString(gm_pickUpPatchBeans.get(position)));
                                    startActivity(intent);
                                }
                            })
                            .show(getSupportFragmentManager());
                }else {
                    ToastUtil.show(GM_PickUpWBActivity.this,"碎片数量不足，无法兑换，请继续收集碎片。");
                }

            }
        });
    }

    /**
     * 初始化数据
     */
    private int page = 1;
    /**
     * Requests the page held in page (sent as a string) and, on a non-empty reply, fills or
     * extends the adapter and advances page by one; an empty reply leaves page as it was.
     */
    private void initData() {
        Map<String, Object> bodys = new HashMap<>();
        // Shared request format: a list of ApiName entries serialized to a JSON array,
        // URL-encoded, RC4-encrypted into "param", with a "sign" from ToolUtil.
        bodys.put("page",""+page);
        List<ApiName> multiplePostMap = new ArrayList<>();
        multiplePostMap.add(new ApiName("slice/getgoodslist",bodys));
        String post = JSON.toJSON(multiplePostMap).toString();
        LogUtils.e(post);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(post)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // Stops when requestCode rejects the whole reply envelope; each entry
                        // inside is then checked separately with callBackCode.
                        if (!requestCode(baseBean)) {
                            return;
                        }
                        List<CallBackBean> beans = getCallBack(baseBean.getData());
                        for (CallBackBean bean1 : beans) {
                            String apiname = bean1.getApiname();
                            if (apiname.equals("slice/getgoodslist")) {
                                // Both spinners are stopped before the entry's result is checked,
                                // so a rejected entry still ends the refresh and load-more states.
                                refreshLayout.finishRefresh();
                                gm_picUpPatchAdapter.loadMoreComplete();
                                CallBackBean.ResultBean resultBean1 = bean1.getResult();
                                if (!callBackCode(resultBean1)) {
                                    continue;
                                }
                                LogUtils.e(resultBean1.getData());
                                FreeGoodsBean freeGoodsBean = JSON.parseObject(resultBean1.getData(), FreeGoodsBean.class);
                                sum_page = freeGoodsBean.getSum_page();
                                gm_pickUpPatchBeans = freeGoodsBean.getData_list();
                                LogUtils.e(JSON.toJSONString(gm_pickUpPatchBeans));
                                // An empty or missing list shows the empty view and returns before
                                // page++, so a later load-more asks for the same page again.
                                if (gm_pickUpPatchBeans  == null || gm_pickUpPatchBeans.size() == 0) {
                                    ToastUtil.showToast("暂无相关信息");
                                    gm_picUpPatchAdapter.setEmptyView(View.inflate(GM_PickUpWBActivity.this, R.layout.empty_data, null));
                                    return;
                                }
                                // Page 1 replaces the list, so a refresh does not duplicate
                                // earlier cards; later pages append.
                                if(page == 1 ){
                                    gm_picUpPatchAdapter.setNewData(gm_pickUpPatchBeans);
                                }else {
                                    gm_picUpPatchAdapter.addData(gm_pickUpPatchBeans);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        gm_picUpPatchAdapter.notifyDataSetChanged();
                                    }
                                });
                                // Only a successful non-empty page advances the counter, so a
                                // failed page is retried on the next load-more.
                                page++;
                            }
                        }
                    }
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                        refreshLayout.finishRefresh();
                        // Marks load-more as failed, so the adapter can offer to retry the same
                        // page.
                        gm_picUpPatchAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * 广告红包弹框
     */
    private void dialog(){
        // Reopening tears down the previous dialog: it stops auto-scroll, dismisses it, restores
        // the full countdown and cancels its timer.
        if (prompt!=null){
            isScroll =false;
            prompt.dismiss();
            date = 10000;
            if (timer!=null){
                timer.cancel();
                // Calling onFinish by hand leaves the previous dialog's button reading 拆 at once,
                // because cancel alone does not trigger onFinish.
                timer.onFinish();
            }
        }
        promptView = getLayoutInflater().inflate(R.layout.dialog_gm_hb, null);
        prompt = new Dialog(GM_PickUpWBActivity.this, R.style.commonDialog);
        prompt.setContentView(promptView);
        prompt.setCanceledOnTouchOutside(true);
        Window window = prompt.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (HomePageActivity.width1 * 0.85);
        params.height = (int) (HomePageActivity.height1 * 0.8);
        // No dimming behind the advert dialog, so the page underneath stays fully visible.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        scrollView = (ScrollView)promptView.findViewById(R.id.scrollView);
        rlayout=(RelativeLayout)promptView.findViewById(R.id.rlayout);
        // Any drag cancels the pending auto-scroll step, so the user's own scrolling is not
        // overridden; returning false still lets the ScrollView scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            //  #存在的问题：但是如果滑动开始之后立即停止触摸, 如果触摸size太小, 还会进行toRun
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handler.removeCallbacks(ScrollRunnable);
                }
                return false;
            }
        });
        tv_take_apart=(TextView)promptView.findViewById(R.id.tv_take_apart);
        tv_back=(TextView)promptView.findViewById(R.id.tv_back);
        tv_name=(TextView)promptView.findViewById(R.id.tv_name);
        tv_content=(TextView)promptView.findViewById(R.id.tv_content);
        tv_address=(TextView)promptView.findViewById(R.id.tv_address);
        tv_phone=(TextView)promptView.findViewById(R.id.tv_phone);
        // Starts in the grey locked style; the countdown's onFinish switches it to the active
        // style.
        tv_take_apart.setBackgroundResource(R.drawable.ll_customer_selected_gary);//拆的背景
        iv_image1=(ImageView)promptView.findViewById(R.id.iv_image1);
        iv_image2=(ImageView)promptView.findViewById(R.id.iv_image2);
        iv_image3=(ImageView)promptView.findViewById(R.id.iv_image3);/*
        红包Layout
         */
        ll_bac=(LinearLayout)promptView.findViewById(R.id.ll_bac);
        tv_memony=(TextView)promptView.findViewById(R.id.tv_memony);
        ll_follow_gz=(LinearLayout)promptView.findViewById(R.id.ll_follow_gz);
        ll_follow_qx=(LinearLayout)promptView.findViewById(R.id.ll_follow_qx);
        // Filling, the countdown and show() are left to message 3, which binds to the views just
        // looked up here.
        mHandler.sendEmptyMessage(3);
    }

    /**
     * 点击次数接口
     */
    private void selectData(JSONObject jsonObject,int read) {
        List<ApiName> multiplePostMap = new ArrayList<>();
        Map<String, Object> paramMap2 = new HashMap<>();
        paramMap2.put("id",jsonObject.getIntValue("id"));
        paramMap2.put("type",jsonObject.getIntValue("type"));
        paramMap2.put("read",read);/*0浏览 1点击拆*/
        multiplePostMap.add(new ApiName("ads/adsclick",paramMap2));

        String post = JSON.toJSON(multiplePostMap).toString();
        LogUtils.e(post);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(post)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (!requestCode(baseBean)) return;
                        List<CallBackBean> beans = getCallBack(baseBean.getData());
                        for (CallBackBean bean : beans) {
                            CallBackBean.ResultBean resultBean2 = bean.getResult();
                            if (!callBackCode(resultBean2)) continue;
                            LogUtils.e(resultBean2.getData());
                            // Kept in a field so that message 4 can later read ad_money from it.
                            jsonObject1=JSONObject.parseObject(resultBean2.getData());
                            if (jsonObject1.getString("ad_title")!=null){
                                gm_advertDetailBean=new GM_AdvertDetailBean();
                                gm_advertDetailBean=JSON.parseObject(resultBean2.getData(), GM_AdvertDetailBean.class);
                                mHandler.sendEmptyMessage(1);
                            }else {
                               /*点击
                               有未读物品，点击直接后台给予积分,显示一次特效
                               * */
                                mHandler.sendEmptyMessage(4);
                            }
                        }
                    }
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());

                    }

                });
    }
    /**
     * 关注--取消关注接口
     */
    private void followPass(Integer add_u_id, Integer type,Integer n_id,int subscribe_type) {
        List<ApiName> multiplePostMap = new ArrayList<>();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("add_u_id",add_u_id);
        paramMap.put("type",type);/*1 手动关注 2 手动取消关注*/
        paramMap.put("n_id",n_id);
        paramMap.put("subscribe_type",subscribe_type);
        multiplePostMap.add(new ApiName("user/addsubscribefriend",paramMap));

        String post = JSON.toJSON(multiplePostMap).toString();
        LogUtils.e(post);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(post)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (!requestCode(baseBean)) return;
                        List<CallBackBean> beans = getCallBack(baseBean.getData());
                        for (CallBackBean bean : beans) {
                            CallBackBean.ResultBean resultBean2 = bean.getResult();
                            if (!callBackCode(resultBean2)) continue;
                            LogUtils.e(resultBean2.getData());
                            LogUtils.e(baseBean);
                            JSONObject jsonObject=JSON.parseObject(resultBean2.getData());
                            ToastUtil.show(GM_PickUpWBActivity.this,jsonObject.getString("msg"));
                            // 0 shows the follow button and hides unfollow; any other value shows
                            // unfollow, the same rule as message 3 uses.
                            if (jsonObject.getInteger("is_subscribe")==0){
                                ll_follow_gz.setVisibility(View.VISIBLE);
                                ll_follow_qx.setVisibility(View.GONE);

                            } else {
                                ll_follow_gz.setVisibility(View.GONE);
                                ll_follow_qx.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());

                    }

                });
    }

    //JavaScript调用安卓方法
    public class WebHost {
        @JavascriptInterface//sdk17版本以上加上注解
        public void comeon(String adv_id){
            LogUtils.e(adv_id);
            // WebView invokes bridge methods off the main thread, so the JSON is only stored here
            // and the network and UI work is handed to mHandler.
            jsonObject=JSON.parseObject(adv_id);
            mHandler.sendEmptyMessage(0);
        }
    }
    /**
     * Runs all view work on the main thread: 0 reports a view, 1 builds the advert dialog, 2
     * configures the WebView, 3 fills and shows the dialog, 4 shows the opened envelope.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
//                上报浏览
                case 0:
                    selectData(jsonObject,0);
                    break;
//                调用Dialog弹框
                case 1:
                    dialog();

                    break;
                case 2:
                    // Caching is cleared and turned off, so each visit fetches the page again.
                    webView.clearCache(true);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    //获得网页java本地接口
                    webView.addJavascriptInterface(new WebHost(), "js");
                    WebSettings webSettings =webView.getSettings();
                    webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setSupportZoom(false);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    //设置WebView是否使用预览模式加载界面
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setBuiltInZoomControls(true);
                    //  设置在 web 页面中使用 HTML5 的 Local Storage
                    webSettings.setDomStorageEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On API 21 and above, plain-HTTP subresources are blocked on this HTTPS
                        // page.
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    }
                    webView.setWebViewClient(new UnSafeWebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                            // Cancelling on any certificate error aborts that load instead of
                            // continuing.
                            sslErrorHandler.cancel();
                        }
                    });
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            progressBar.setProgress(newProgress);
                            // The WebView and the two entry buttons are shown only once loading
                            // reaches 100.
                            if(newProgress == 100){
                                webView.setVisibility(View.VISIBLE);
                                present_view.setVisibility(View.VISIBLE);
                                envelopes_view.setVisibility(View.VISIBLE);
                            }
                            super.onProgressChanged(view, newProgress);
                        }
                    });
                    break;
                case 3:
                    // Any exception while filling the dialog, such as a missing picture list, is
                    // logged, and prompt.show() at the end is skipped, so no half-filled dialog
                    // appears.
                    try {
                        isScroll =true;
                        // Starts stepwise auto-scroll; ScrollRunnable keeps posting itself while
                        // isScroll is true.
                        handler.post(ScrollRunnable);
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        // At most three pictures are shown; index 0 to 2 map to iv_image1 to
                        // iv_image3, and any further URLs are ignored.
                        for (int i = 0; i < gm_advertDetailBean.getAd_pic().size(); i++) {
                            switch (i){
                                case 0:
                                    iv_image1.setVisibility(View.VISIBLE);
                                    Glide.with(GM_PickUpWBActivity.this)
                                            .load(gm_advertDetailBean.getAd_pic().get(i))
                                            .placeholder(R.mipmap.big_loading)  //加载成功之前占位图
                                            .into(iv_image1);
                                    break;
                                case 1:
                                    iv_image2.setVisibility(View.VISIBLE);
                                    Glide.with(GM_PickUpWBActivity.this)
                                            .load(gm_advertDetailBean.getAd_pic().get(i))
                                            .placeholder(R.mipmap.big_loading)  //加载成功之前占位图
                                            .into(iv_image2);
                                    break;
                                case 2:
                                    iv_image3.setVisibility(View.VISIBLE);
                                    Glide.with(GM_PickUpWBActivity.this)
                                            .load(gm_advertDetailBean.getAd_pic().get(i))
                                            .placeholder(R.mipmap.big_loading)  //加载成功之前占位图
                                            .into(iv_image3);
                                    break;
                                default:
                                    break;
                            }
                        }

                    /*
                    1已关注 0 未关注
                     */
                        if (gm_advertDetailBean.getIs_subscribe()==0){
                            ll_follow_gz.setVisibility(View.VISIBLE);
                            ll_follow_qx.setVisibility(View.GONE);

                        } else {
                            ll_follow_gz.setVisibility(View.GONE);
                            ll_follow_qx.setVisibility(View.VISIBLE);
                        }
                        tv_name.setText(gm_advertDetailBean.getAd_title());
                        tv_content.setText(gm_advertDetailBean.getAd_desc());
                        tv_address.setText(gm_advertDetailBean.getAd_address());
                        tv_phone.setText(gm_advertDetailBean.getAd_tel());
                        tv_phone.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + gm_advertDetailBean.getAd_tel()));
                                startActivity(intent);
                            }
                        });
                        /*
                倒计时
                 */
                        timer = new CountDownTimer(date, 1000) {
                            public void onTick(long millisUntilFinished) {
                                tv_take_apart.setText((millisUntilFinished / 1000) + "秒钟后  拆");

                            }
                            public void onFinish() {
                                tv_take_apart.setText("拆");
                                tv_take_apart.setBackgroundResource(R.drawable.ll_customer_selector_bl);//拆的背景
                            }
                        }.start();

                        // Taps during the countdown do nothing, because only onFinish sets the
                        // exact text 拆 this check requires.
                        tv_take_apart.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tv_take_apart.getText().toString().equals("拆")){
                                    /*
                            拆接口参数
                             */
                                    selectData(jsonObject,1);
                                    isScroll =false;
                                }
                            }
                        });
//返回
                        tv_back.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                prompt.dismiss();
                                isScroll =false;
                            }
                        });

                        ll_follow_gz.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                /*
                            关注
                             */
                                followPass(gm_advertDetailBean.getU_id(),1,0,2);

                            }

                        });
                        ll_follow_qx.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                /*
                            取消关注
                             */
                                followPass(gm_advertDetailBean.getU_id(),2,0,0);

                            }

                        });
                        iv_image1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each picture opens full screen with saving allowed; the URL
                                // index matches the ImageView, so iv_image3 reads index 2.
                                Intent intent = new Intent(GM_PickUpWBActivity.this,PhotoViewActivity.class);
                                intent.putExtra("isSave",true);
                                intent.putExtra("urlImage",gm_advertDetailBean.getAd_pic().get(0));
                                startActivity(intent);
                            }
                        });
                        iv_image2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(GM_PickUpWBActivity.this,PhotoViewActivity.class);
                                intent.putExtra("isSave",true);
                                intent.putExtra("urlImage",gm_advertDetailBean.getAd_pic().get(1));
                                startActivity(intent);
                            }
                        });
                        iv_image3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(GM_PickUpWBActivity.this,PhotoViewActivity.class);
                                intent.putExtra("isSave",true);
                                intent.putExtra("urlImage",gm_advertDetailBean.getAd_pic().get(2));
                                startActivity(intent);
                            }
                        });
                        // Shown last, after every view is filled and each listener is set.
                        prompt.show();
                    } catch (Exception e) {
                        LogUtils.e(e);
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // Reveals the envelope layer with the amount from the latest adsclick reply,
                    // e.g. ad_money 1.5 gives 红包1.5元.
                    ll_bac.setVisibility(View.VISIBLE);
                    tv_memony.setText("红包"+jsonObject1.getFloat("ad_money")+"元");
//                    调用js页面方法，拆红包
                    webView.evaluateJavascript("javascript:minHowMany('abc')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s  ) {
                            LogUtils.e(s);
                        }
                    });
                    // Removing the listener and hiding the button stop a second 拆 report for the
                    // same advert; only the back button remains.
                    tv_take_apart.setOnClickListener(null);
                    tv_take_apart.setVisibility(View.GONE);
                    tv_back.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /*
    ScrollView自动滑往底端
     */
    private boolean isScroll;
    /**
     * Main-thread handler for ScrollRunnable; onDestroy clears it along with mHandler.
     */
    private final Handler handler = new Handler();
    /**
     * Scrolls 10 px every 200 ms until the bottom; with content 1600 px and a 1000 px viewport,
     * off is 600, so it takes 60 steps, about 12 seconds.
     */
    private Runnable ScrollRunnable = new Runnable() {

        @SuppressLint("NewApi")
        @Override
        public void run() {
            // off is the largest scroll offset, content height minus viewport height; once scrollY
            // reaches it, the runnable stops posting itself.
            int off = rlayout.getMeasuredHeight()- scrollView.getHeight(); //控件在Y轴上的偏移量。
            if (isScroll){
                scrollView.scrollBy(0, 10);
                if(scrollView.getScrollY() >= off){
                    handler.removeCallbacks(this);
                }else{
                    handler.postDelayed(this,200);// 每隔200毫秒滚动一次
                }
            }else{
                // With isScroll false, the runnable removes itself and does not post again, ending
                // the loop.
                handler.removeCallbacks(this);
            }
        }
    };
}
