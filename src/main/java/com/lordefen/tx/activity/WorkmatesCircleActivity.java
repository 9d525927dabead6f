/*
 * Shows a paged feed of workmates-circle posts with an advertisement banner, a search box and
 * like/comment actions. onCreate reads the saved city and coordinates plus a by_id extra, builds
 * the views and adapter, then requests the banner and the first feed page. Each request puts an
 * ApiName list into JSON, URL-encodes it, RC4-encrypts it, posts it with a sign to one distribute
 * endpoint, and reads the callback entry whose apiname matches. The page field is shared by
 * search, pull-to-refresh, load-more and returns from other screens, and it decides whether a
 * response replaces or extends the list. Likes change the row at once and are undone by revertLike
 * if the server call fails.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.WorkmatesCircleAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AdvertisementBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CircleLikeBean;
import com.lordefen.tx.bean.WorkerCircleBean;
import com.lordefen.tx.bean.WorkmatesCircleBean;
import com.lordefen.tx.utils.GlideLoadUtils;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同事圈
 */
public class WorkmatesCircleActivity extends BaseActivity {

    private FloatingActionButton fab;
    private RelativeLayout rl_finish;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private WorkmatesCircleAdapter adapter;
    private View headView;
    /**
     * Total page count from the latest feed response, compared with page on load-more; it stays 0
     * until a response arrives, so an early load-more ends at once (1 > 0).
     */
    private int sum_page;
    /**
     * One-based number of the next feed page to request; it grows only after a response that
     * carries a non-null list.
     */
    private int page = 1;
    /**
     * Handed to the adapter at creation, then reassigned to each response's page, so after a
     * load-more it holds only the latest page and not everything shown.
     */
    private List<WorkmatesCircleBean.DataListBean> data_list = new ArrayList<>();
    /**
     * Search term sent with every feed request; it is cleared when a response returns no list, so
     * the next refresh or load-more is unfiltered.
     */
    private String searchString = "";
    private CircleImageView iv_heading;
    private CardView tv_search;
    private EditText et_search;
    /**
     * Parsed advertisements; banlists holds their image URLs in the same order, and both go to the
     * banner together.
     */
    private List<AdvertisementBean> bannerList= new ArrayList<>();
    private Banner banner;
    private List<String> banlists;
    private LinearLayout ll_banner;
    private String city;
    private String latitude;
    private String longitude;
    private float mDensity;
    private int mHiddenViewMeasuredHeight;
    /**
     * Filter value from the launching intent, 0 when absent, sent unchanged with every feed
     * request.
     */
    private int by_id = 0;

    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that built the
     * activity; advertisement posts message 3 to it once the banner lists are filled.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 3:
                    // With no image URLs the banner is hidden rather than started empty; the
                    // avatar is loaded in either case when the user has one.
                    if (banlists==null||banlists.size()==0){
                        banner.setVisibility(View.GONE);
                    }else {
                        ImageUtils.startBannerAdvert(WorkmatesCircleActivity.this,banner,banlists,bannerList);
                    }
                    if (APP.getInstance().getUser_2().getU_headimg()!=null) {
                        GlideLoadUtils.getInstance().glideLoad(WorkmatesCircleActivity.this, APP.getInstance().getUser_2().getU_headimg(), iv_heading, R.mipmap.ic_default);
                    }
                    break;
                case 0:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workmates_circle);
        city = SPUtils.get("city","").toString();
        latitude = SPUtils.get("latitude","").toString();
        longitude = SPUtils.get("longitude","").toString();
        // Read before inData runs, because the first feed request already includes it.
        by_id = getIntent().getIntExtra("by_id", 0);

        initView();
        initAdapter();
        // The banner and feed requests are sent independently, and their responses can arrive in
        // either order.
        advertisement(3);
        inData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mDensity = getResources().getDisplayMetrics().density;
        // Converts 90 dp to pixels, with +0.5 rounding to the nearest pixel; at density 2.0 it
        // gives 90*2+0.5 = 180.5, cast to 180.
        mHiddenViewMeasuredHeight = (int) (90 * mDensity + 0.5);

        ll_banner = findViewById(R.id.ll_banner);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkmatesCircleActivity.this,WorkmatesCircleReleaseActivity.class);
                startActivity(intent);
            }
        });
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        iv_heading = findViewById(R.id.iv_heading);
        iv_heading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkmatesCircleActivity.this,MyWorkCircleActivity.class);
                // Request code 1 makes onActivityResult reload page 1 and the banner, whatever
                // result code comes back.
                startActivityForResult(intent,1);

            }
        });
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e(et_search.getText());
                // Trims the typed text, hides the keyboard and restores the RecyclerView focus
                // mode set while typing; page goes back to 1 so the response replaces the list
                // instead of being appended.
                searchString = et_search.getText().toString().trim();
                InputMethodUtils.EditTextHideInput(WorkmatesCircleActivity.this,et_search);
                recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                page =1;
                inData();
            }
        });
        et_search = findViewById(R.id.et_search);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Only gaining focus changes the mode; losing focus leaves it as is, and the
                // search click resets it.
                if (b){
                    recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
            }
        });
        banner = findViewById(R.id.banner);
    }

    private void inData() {

        List<ApiName> apiNames = new ArrayList<>();
        // The page number goes out as a string together with the location, the current search term
        // and by_id.
        apiNames.add(new ApiName("Friend/infoList",new WorkerCircleBean(page+"",longitude,latitude,city,searchString,by_id)));
        String json= JSON.toJSON(apiNames).toString();
        // The sign and the encrypted payload are the only form fields; the server answers with a
        // list of per-apiname results inside BaseBean.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign",ToolUtil.getSign(WorkmatesCircleActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both loading indicators are stopped before parsing, so they end even
                        // when the body fails requestCode or holds no matching entry.
                        refreshLayout.finishRefresh();
                        adapter.loadMoreComplete();
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)){
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean :callBackBeans){
                                if (callBackBean.getApiname().equals("Friend/infoList")){
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    LogUtils.e(result.getData());
                                    if (callBackCode(result)) {
                                        WorkmatesCircleBean circleBean = JSON.parseObject(result.getData(), WorkmatesCircleBean.class);
                                        Loger.e("circleBean", gson.toJson(circleBean));
                                        // sum_page is refreshed on every page, so load-more
                                        // compares against the server's latest count.
                                        sum_page = circleBean.getSum_page();
                                        data_list = circleBean.getData_list();
                                        if (data_list != null){
                                            // Page 1 replaces the adapter contents (search,
                                            // refresh, return from other screens); later pages are
                                            // appended. For example, with sum_page 3 the loads ask
                                            // for 1, 2 and 3, after which page is 4 and load-more
                                            // ends.
                                            if (page == 1) {

                                                adapter.setNewData(data_list);
                                            } else {
                                                adapter.addData(data_list);
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });



                                            // Incremented only here, after data is shown, so a
                                            // failed or empty response retries the same page.
                                            page++;
                                        }else {
                                            // A null list on page 1 clears old rows; on later
                                            // pages the rows already loaded stay, and page is not
                                            // advanced.
                                            if (page == 1) {
                                                adapter.setNewData(new ArrayList<WorkmatesCircleBean.DataListBean>());
                                            }
                                            searchString = "";
                                            ToastUtil.showToast("暂无相关信息");
                                            View emptyView = View.inflate(WorkmatesCircleActivity.this, R.layout.empty_data, null);
                                            // The empty view is installed only on this branch and
                                            // stays set on the adapter afterwards.
                                            adapter.setEmptyView(emptyView);
                                            return;
                                        }
                                    }
                                }

                            }

                        }

                    }
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        refreshLayout.finishRefresh();
                        // Marks the load-more as failed, which lets the adapter offer a retry of
                        // the same page.
                        adapter.loadMoreFail();
                    }
                });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and also reloads the banner.
                page =1;
                inData();
                advertisement(3);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkmatesCircleAdapter(WorkmatesCircleActivity.this,R.layout.adapter_workmatescircle,data_list);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After the last page page is sum_page + 1, so the test ends loading instead of
                // requesting a page past the end.
                if (page > sum_page) {
                    adapter.loadMoreEnd();

                }else {
                    inData();
                }
            }
        },recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fabulous:
                    case R.id.ll_fabulous:
                        // The row's count and button are looked up by position so they can change
                        // at once, before the server replies.
                        final TextView tv_fabulous_number = (TextView) WorkmatesCircleActivity.this.adapter.getViewByPosition(position,R.id.tv_fabulous_number);
                        final ShineButton fabulous = (ShineButton) WorkmatesCircleActivity.this.adapter.getViewByPosition(position, R.id.fabulous);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Optimistic toggle: a liked post with 5 likes becomes unliked
                                // with 4, an unliked one with 5 becomes liked with 6.
                                if (WorkmatesCircleActivity.this.adapter.getData().get(position).getIs_like()==1) {
                                    WorkmatesCircleActivity.this.adapter.getData().get(position).setIs_like(0);
                                    fabulous.setChecked(false);
                                    WorkmatesCircleActivity.this.adapter.getData().get(position).setFc_like(WorkmatesCircleActivity.this.adapter.getData().get(position).getFc_like()-1);
                                }else {
                                    WorkmatesCircleActivity.this.adapter.getData().get(position).setIs_like(1);
                                    fabulous.setChecked(true);
                                    WorkmatesCircleActivity.this.adapter.getData().get(position).setFc_like(WorkmatesCircleActivity.this.adapter.getData().get(position).getFc_like()+1);
                                }

                                tv_fabulous_number.setText(WorkmatesCircleActivity.this.adapter.getData().get(position).getFc_like()+"");
                            }
                        });

                        // Sent after the local change; upLike undoes it through revertLike if the
                        // request or its result fails.
                        upLike(tv_fabulous_number,WorkmatesCircleActivity.this.adapter.getData().get(position).getFc_id(),position);
                        break;
                    case R.id.iv_head:
                        selectById(WorkmatesCircleActivity.this.adapter.getData().get(position).getU_id(),"");
                        break;
                    case R.id.ll_comment:
                        Intent intent = new Intent(WorkmatesCircleActivity.this,WorkmatesCircleCommentActivity.class);
                        intent.putExtra("fc_id",WorkmatesCircleActivity.this.adapter.getData().get(position).getFc_id());
                        // Request code 2 does not reload by itself; onActivityResult reloads only
                        // when the comment screen returns result code 1.
                        startActivityForResult(intent,2);
                        break;
                    default:
                        break;
                }
            }
        });
        
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(WorkmatesCircleActivity.this,WorkmatesCircleCommentActivity.class);
                intent.putExtra("fc_id",WorkmatesCircleActivity.this.adapter.getData().get(position).getFc_id());
                startActivityForResult(intent,2);

            }
        });
        
    }

    /**
     * 取消/点赞
     */
    private void upLike(final TextView fc_like, int fc_id, final int position) {
        List<ApiName> apiNames = new ArrayList<>();
        // The same apiname and fc_id are sent whether the tap liked or unliked the post.
        apiNames.add(new ApiName("friend/infoLike",new CircleLikeBean(fc_id)));
        String json= JSON.toJSON(apiNames).toString();
        LogUtils.e(json);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign",ToolUtil.getSign(WorkmatesCircleActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)){
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean :callBackBeans){
                                // If no callback entry has this apiname, nothing is reverted and
                                // the local change stays.
                                if (callBackBean.getApiname().equals("friend/infoLike")){
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    LogUtils.e(result);

                                    result.getCode();
                                    // A failed per-api result code undoes the optimistic change.
                                    if (!callBackCode(result)) {
                                        revertLike(fc_like, position);
                                    }
                                }
                            }

                        } else {
                            // A failure at the BaseBean level also undoes it, as does a transport
                            // error in onError.
                            revertLike(fc_like, position);
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        revertLike(fc_like, position);
                    }
                });
    }

    /**
     * Flips the stored state relative to its current value, which undoes the earlier optimistic
     * flip; 5 unliked, tapped to 6 liked, then failing, returns to 5 unliked.
     */
    private void revertLike(TextView fc_like, int position) {
        WorkmatesCircleBean.DataListBean bean = adapter.getData().get(position);
        boolean liked = bean.getIs_like() == 1;
        bean.setIs_like(liked ? 0 : 1);
        bean.setFc_like(bean.getFc_like() + (liked ? -1 : 1));
        ShineButton fabulous = (ShineButton) adapter.getViewByPosition(position, R.id.fabulous);
        // The row views are checked for null before use, so only the data model is changed when a
        // view cannot be obtained.
        if (fabulous != null) {
            fabulous.setChecked(!liked);
        }
        if (fc_like != null) {
            fc_like.setText(bean.getFc_like() + "");
        }
    }

    /**
     * 广告
     */
    private void advertisement(Integer type) {
        List<ApiName> apiNames = new ArrayList<>();
        // The type key selects the ad group; every call in this activity passes 3.
        Map map = new HashMap();
        map.put("type",type);
        apiNames.add(new ApiName("index/indexfootpic",map));
        String json= JSON.toJSON(apiNames).toString();
        LogUtils.e(json);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign",ToolUtil.getSign(WorkmatesCircleActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)){
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean :callBackBeans){
                                if (callBackBean.getApiname().equals("index/indexfootpic")){
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        LogUtils.e(result.getData());
                                        // Both lists are replaced rather than cleared, so a
                                        // refresh does not add new images to old ones.
                                        bannerList = new ArrayList<AdvertisementBean>();
                                        banlists = new ArrayList<String>();
                                        bannerList = JSON.parseArray(result.getData(), AdvertisementBean.class);
                                        // Copies each image URL in list order, keeping banlists
                                        // index-aligned with bannerList.
                                        for (int i = 0; i < bannerList.size(); i++) {
                                            banlists.add(bannerList.get(i).getImg());
                                        }
                                        // The banner and avatar updates are passed to mHandler
                                        // message 3 instead of being done in this callback.
                                        mHandler.sendEmptyMessage(3);
                                    }
                                }

                            }

                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Banner errors show a generic toast and are logged; the banner keeps
                        // whatever it showed before.
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screen 1 (the user's own circle) reloads on any return; a result code of 1 from it also
        // meets the next check, so both reloads are then sent.
        if (requestCode == 1){
            page =1;
            inData();
            advertisement(3);
        }
        // Any screen that returns result code 1, such as the comment screen, reloads page 1 and
        // the banner.
        if (resultCode == 1){

            page =1;
            inData();
            advertisement(3);
        }


    }
}
