/*
 * Shows one user's profile and a paged grid of that user's posts, and lets the viewer follow,
 * block or message them. onCreate binds views and listeners, then initData reads the target id and
 * loads the profile with getPersonal; a successful profile load calls inData for page 1 of the
 * posts. Every server call wraps one ApiName in a JSON array, URL-encodes and RC4-encrypts it, and
 * posts it with a sign to the same dispatch endpoint. The reply's data is split by getCallBack
 * into per-API results. When a loaded page holds videos whose fc_video_state is 0, MyRunable polls
 * their state every five seconds through transcodeVideoIds until the list it watches has none
 * left.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.WorkerCircleHistoryAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.ByIdDtailsBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.Fc_idBean;
import com.lordefen.tx.bean.WorkerCircleBean;
import com.lordefen.tx.bean.WorkmatesCircleBean;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.volley.library.flowtag.FlowTagLayout;
import com.volley.library.flowtag.adapter.BaseFlowAdapter;
import com.volley.library.flowtag.adapter.BaseTagHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the click listener for the header buttons and counters, and as the owner of the
 * handler that WorkerCircleHistoryAdapter uses to report grid item taps.
 */
public class WorkerCircleInfoActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private TextView fans_num_textview;
    private TextView follow_num_textview;
    private TextView opus_num_textview;
    private TextView tv_id;
    private TextView letter_textview;
    private TextView isfollow_textview;
    private ImageView issee_imageview;
    private TextView remark_textview;
    private ImageView title_left_imageview;
    private ImageView head_imageview;
    private TextView level_textview;
    private TextView worker_textview;
    private TextView name_textview;
    private LinearLayout remark_view;
    private LinearLayout skill_view;
    private FlowTagLayout taglayout;
    private TextView friend_textview;
    private FloatingActionButton fab;
    private MyGridView gridview;

    /**
     * Id of the profile being viewed, taken from the "u_id" extra; it is 0 when the extra is
     * missing, and it is sent with the profile, follow and post-list requests.
     */
    private int u_id;
    private String u_name = "";
    private String city;
    private String latitude;
    private String longitude;
    /**
     * Total page count from the last post-list reply; load-more stops once page reaches it.
     */
    private int sum_page;
    /**
     * One-based page of posts to request next; refresh, profile reload and a returning result
     * reset it to 1 before calling inData.
     */
    private int page = 1;
    private String searchString = "";
    private WorkerCircleHistoryAdapter adapter;
    /**
     * Replaced by each page's list from the server, so after a load-more it holds only the newest
     * page; the adapter keeps the full list.
     */
    private List<WorkmatesCircleBean.DataListBean> data_list = new ArrayList<>();

    /**
     * Receives messages from the adapter; a message with what 0 carries one post serialized as
     * JSON in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Parses the post back from the JSON string; only its fc_id is passed on.
                WorkmatesCircleBean.DataListBean model = gson.fromJson((String) msg.obj, new TypeToken<WorkmatesCircleBean.DataListBean>() {
                }.getType());
                Loger.e("model", gson.toJson(model));
                // Both branches open WorkerVideoActivity with the same extras and request code 2,
                // so the post type does not change the result.
                if (model.getType() == 2) {
                    Intent intent = new Intent(mContext, WorkerVideoActivity.class);
                    intent.putExtra("fc_id", model.getFc_id());
                    intent.putExtra("class", "WorkerCircleInfoActivity");
                    intent.putExtra("pagetype", 2);
                    startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(mContext, WorkerVideoActivity.class);
                    intent.putExtra("fc_id", model.getFc_id());
                    intent.putExtra("class", "WorkerCircleInfoActivity");
                    intent.putExtra("pagetype", 2);
                    startActivityForResult(intent, 2);
                }
            }
        }
    };
    /**
     * Reused by reFreshVideo on every poll to build the comma-separated id list; onDestroy sets it
     * to null.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Latest poll task; MyRunable.run reschedules whatever this field holds, and onDestroy uses it
     * to decide whether to clear the handler queue.
     */
    private MyRunable myRunable;
    /**
     * Profile returned by getPersonal; it stays null until that request succeeds, so the message,
     * follow and block clicks do nothing until then.
     */
    private ByIdDtailsBean byIdDtailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workercircle_info);
        // Views must be bound before setListener uses them, and initData runs last so it can strip
        // listeners that setListener attached.
        findViewById();
        setListener();
        initData();
    }


    /**
     * Binds every view field; the button that starts a new post is wired here rather than in
     * setListener.
     */
    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        refreshLayout = findViewById(R.id.refreshLayout);
        head_imageview = findViewById(R.id.head_imageview);
        level_textview = findViewById(R.id.level_textview);
        worker_textview = findViewById(R.id.worker_textview);
        friend_textview = findViewById(R.id.friend_textview);
        name_textview = findViewById(R.id.name_textview);
        fans_num_textview = findViewById(R.id.fans_num_textview);
        follow_num_textview = findViewById(R.id.follow_num_textview);
        opus_num_textview = findViewById(R.id.opus_num_textview);
        letter_textview = findViewById(R.id.letter_textview);
        isfollow_textview = findViewById(R.id.isfollow_textview);
        issee_imageview = findViewById(R.id.issee_imageview);
        remark_view = findViewById(R.id.remark_view);
        remark_textview = findViewById(R.id.remark_textview);
        skill_view = findViewById(R.id.skill_view);
        taglayout = findViewById(R.id.taglayout);
        gridview = findViewById(R.id.gridview);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkerCircleInfoActivity.this, WorkmatesCircleReleaseActivity.class);
                // Starts the release screen with request code 1 and then finishes this screen.
                startActivityForResult(intent, 1);
                finish();
            }
        });
        tv_id = findViewById(R.id.tv_id);
    }

    /**
     * Reads the target user and the cached city and coordinates, shows the owner or visitor
     * controls, attaches the grid adapter and then starts the profile load.
     */
    private void initData() {
        u_id = getIntent().getIntExtra("u_id", 0);
        u_name = getIntent().getStringExtra("u_name");
        // City, latitude and longitude are read once from SPUtils, with empty strings as defaults,
        // and are sent with every post-list request.
        city = SPUtils.get("city", "").toString();
        latitude = SPUtils.get("latitude", "").toString();
        longitude = SPUtils.get("longitude", "").toString();
        // Compares the logged-in user's id string with u_id turned into text; for example u_id 42
        // matches only the string "42".
        if (APP.getInstance().getUser_2().getU_id().equals(u_id + "")) {
            letter_textview.setVisibility(View.GONE);
            isfollow_textview.setVisibility(View.GONE);
            issee_imageview.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
        } else {
            letter_textview.setVisibility(View.VISIBLE);
            isfollow_textview.setVisibility(View.VISIBLE);
            issee_imageview.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
            // setListener has already run, so clearing these listeners here means a visitor cannot
            // open the fans or follow lists.
            fans_num_textview.setOnClickListener(null);
            follow_num_textview.setOnClickListener(null);
        }
        // Skill tags are display only: the mode is set and deselection is disabled, and the select
        // listener set later is empty.
        taglayout.setTagShowMode(1);
        taglayout.setTagCancelable(false);
        // The adapter gets the handler, so grid taps arrive as messages to handleMessage.
        adapter = new WorkerCircleHistoryAdapter(mContext, this, handler, data_list);
        gridview.setAdapter(adapter);
        getPersonal();
    }

    /**
     * Sets up pull-to-refresh and load-more paging and routes the header views to onClick.
     */
    private void setListener() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1, which makes inData replace the grid
                // instead of appending to it.
                page = 1;
                inData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with sum_page 3 and page 3, the user sees a toast and no request is
                // sent. With page 2, page becomes 3 and that page is fetched.
                if (page >= sum_page) {
                    ToastUtil.showToast("没有更多的信息！");
                    refreshLayout.finishLoadMore(1000);
                } else {
                    page++;
                    inData();
                }
            }
        });
        title_left_imageview.setOnClickListener(this);
        letter_textview.setOnClickListener(this);
        isfollow_textview.setOnClickListener(this);
        issee_imageview.setOnClickListener(this);
        fans_num_textview.setOnClickListener(this);
        follow_num_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_imageview:
                //返回
                setResult(1, new Intent());
                finish();
                break;
            case R.id.letter_textview:
                //私信
                if (byIdDtailsBean == null) {
                    break;
                }
                // Messaging opens only when is_subscribe is nonzero; otherwise a toast tells the
                // user to follow first.
                if (byIdDtailsBean.getIs_subscribe() != 0) {//是否关注
                    AppUtils.GTOneKiloIMChatJump(mContext, byIdDtailsBean.getU_id() + "", byIdDtailsBean.getU_name(), byIdDtailsBean.getShop_id(), byIdDtailsBean.getU_headimg(), "", "", 0);
                } else {
                    ToastUtil.showToast("请先关注对方！");
                }

                break;
            case R.id.isfollow_textview:
                //关注
                if (byIdDtailsBean == null) {
                    break;
                }
                // When is_subscribe is 0 or 2 the request sends type 1 with subscribe_type 1; any
                // other value sends 0 for both. getPersonal then refreshes the label.
                if (byIdDtailsBean.getIs_subscribe() == 0 || byIdDtailsBean.getIs_subscribe() == 2) {
                    followPass(u_id, 1, 0, 1);
                } else {
                    followPass(u_id, 0, 0, 0);
                }
                break;
            case R.id.issee_imageview:
                //拉黑
                if (byIdDtailsBean == null) {
                    break;
                }
                // Sends fs_status 3 when is_black is 0 and 4 otherwise. The icon changes at once,
                // while is_black is flipped only when the request succeeds.
                if (byIdDtailsBean.getIs_black() == 0) {
                    agreeOrrefuse(byIdDtailsBean.getU_id(), 3, 0);
                    issee_imageview.setImageResource(R.drawable.unsee);
                } else {
                    agreeOrrefuse(byIdDtailsBean.getU_id(), 4, 0);
                    issee_imageview.setImageResource(R.drawable.see);
                }
                break;
            case R.id.fans_num_textview:
                startActivity(FansActivity.class);
                break;
            case R.id.follow_num_textview:
                startActivity(FollowActivity.class);
                break;

            default:
                break;
        }
    }

    //重新获取播放地址
    private boolean reFreshVideo(final List<WorkmatesCircleBean.DataListBean> datas) {
        // Collects the fc_id of every post whose fc_video_state is 0, joins them with commas and
        // asks the server for their state. It returns true only when at least one such post was
        // found, and that return value keeps the poll going.
        buffer.setLength(0);
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getFc_video_state() == 0) {
                buffer.append(datas.get(i).getFc_id()).append(",");
            }
        }
        String toString = buffer.toString();
        if (!TextUtils.isEmpty(toString)) {
            // Drops the trailing comma; for example ids 5 and 9 build "5,9," and are sent as
            // "5,9".
            toString = toString.substring(0, toString.length() - 1);


            Log.d("WorkerCircleInfo", "uploadStr:" + toString);
            transcodeVideoIds(toString);

            return true;
        }
        return false;
    }

    /**
     * Counts posts in the adapter's list whose fc_video_state is 0, and only when there is at
     * least one does it create a poll task and post it to run at once.
     */
    private void startThread() {
        int count = 0;
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            if (adapter.getDataList().get(i).getFc_video_state() == 0) {
                count++;
            }
        }
        if (count > 0) {
            // The task holds the list returned by getDataList, and each run re-checks the states
            // in that list.
            myRunable = new MyRunable(adapter.getDataList());
            handler.post(myRunable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        // Clearing the handler queue before buffer is set to null keeps a pending poll from
        // reaching reFreshVideo after the buffer is gone; null is passed so queued messages are
        // dropped too.
        if (myRunable != null) {
            handler.removeCallbacksAndMessages(null);
        }
        myRunable = null;
        buffer = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 for any result of the release screen (request 1), or when any screen
        // returns result code 101. A return from the video screen (request 2) triggers a reload
        // only with code 101.
        if (requestCode == 1 || resultCode == 101) {
            page = 1;
            inData();
        }
    }

    /**
     * Poll task: each run sends one state request, and it reschedules itself while unfinished
     * videos remain.
     */
    class MyRunable implements Runnable {
        private List<WorkmatesCircleBean.DataListBean> datasList;

        public MyRunable(List<WorkmatesCircleBean.DataListBean> datasList) {
            this.datasList = datasList;
        }

        @Override
        public void run() {
            if (datasList != null) {
                if (reFreshVideo(datasList)) {
                    // Posts the task currently held in the myRunable field, not necessarily this
                    // instance, five seconds (5000 ms) later.
                    handler.postDelayed(myRunable, 5 * 1000);
                }
            }
        }
    }

    //获取播放信息
    private void transcodeVideoIds(String uploadStr) {
        // Asks the server for the state of the given comma-separated post ids and passes the
        // returned strings to the adapter, which updates the matching grid items.
        List<Object> list = new ArrayList<>();
        Map<String, Object> map = new HashMap();
        map.put("fc_id", uploadStr);
        list.add(new ApiName("Friend/infostate", map));
        String value = JSON.toJSON(list).toString();

        // Uses a plain StringCallback with no progress dialog, so a background poll shows nothing
        // to the user and ignores failures.
        OkGo.<String>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(value)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        final BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        // Both the outer reply code and the per-API result code must be 200, and
                        // the result data must be non-null, before it is parsed as a list of
                        // strings.
                        if (baseBean.getCode() == 200) {
                            for (CallBackBean bean : getCallBack(baseBean.getData())) {
                                CallBackBean.ResultBean model = bean.getResult();
                                if (callBackCode(model) && model.getCode() == 200) {
                                    if (model.getData() != null) {
                                        final List<String> datas = gson.fromJson(model.getData(), new TypeToken<List<String>>() {
                                        }.getType());
                                        // The adapter update is moved to the UI thread, and an
                                        // empty or null list leaves the grid untouched.
                                        WorkerCircleInfoActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (adapter != null && datas != null && datas.size() > 0) {
                                                    adapter.refreshAllItem(gridview, datas);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //关注取关
    private void followPass(Integer add_u_id, Integer type, Integer n_id, int subscribe_type) {
        // Sends a follow or unfollow request for add_u_id with the given type, n_id and
        // subscribe_type; a progress dialog is shown while it runs.
        List<Object> list = new ArrayList<>();
        Map<String, Object> map = new HashMap();
        map.put("add_u_id", add_u_id);
        map.put("type", type);
        map.put("n_id", n_id);
        map.put("subscribe_type", subscribe_type);
        list.add(new ApiName("user/addsubscribefriend", map));
        String value = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(value)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            for (CallBackBean bean : getCallBack(baseBean.getData())) {
                                CallBackBean.ResultBean model = bean.getResult();
                                if (callBackCode(model)) {
                                    Loger.e("followPass", model.getData());
                                    // Success reloads the whole profile, which also updates the
                                    // follow label and friend marker and reloads page 1 of the
                                    // posts.
                                    getPersonal();//关注取关成功后刷新个人资料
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

    //获取个人信息
    private void getPersonal() {
        // Loads the target user's profile, fills the header, skill tags, follow and block state,
        // and then triggers the first post-list load.
        List<Object> list = new ArrayList<>();
        Map<String, Object> map = new HashMap();
        map.put("by_id", u_id);
        list.add(new ApiName("user/finduserinfo", map));
        String value = JSON.toJSON(list).toString();
        LogUtils.e(value);
        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(value)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            for (CallBackBean bean : getCallBack(baseBean.getData())) {
                                // Only the result tagged with this API name is used; other entries
                                // in the reply are skipped.
                                if (bean.getApiname().equals("user/finduserinfo")) {
                                    CallBackBean.ResultBean model = bean.getResult();
                                    if (callBackCode(model)) {
                                        byIdDtailsBean = new ByIdDtailsBean();
                                        // The parsed profile replaces the object created on the
                                        // line above, and the click handlers read it from then on.
                                        byIdDtailsBean = JSON.parseObject(model.getData(), ByIdDtailsBean.class);
                                        // Without a shop_id the message button is made INVISIBLE;
                                        // it keeps its layout space, unlike the GONE used for the
                                        // owner's own profile.
                                        if (TextUtils.isEmpty(byIdDtailsBean.getShop_id())) {
                                            letter_textview.setVisibility(View.INVISIBLE);
                                        }
                                        // The avatar skips Glide's disk cache, so each profile
                                        // load fetches it from the network again.
                                        Glide.with(mContext).load(byIdDtailsBean.getU_headimg())
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .into(head_imageview);
                                        level_textview.setText("LV." + byIdDtailsBean.getU_level());
                                        name_textview.setText(byIdDtailsBean.getU_name());
                                        tv_id.setText("ID：" + byIdDtailsBean.getU_number());
                                        fans_num_textview.setText(byIdDtailsBean.getFriend() + " 粉丝");
                                        follow_num_textview.setText(byIdDtailsBean.getSubscribe() + " 关注");
                                        if (StringUtils.isEmpty(byIdDtailsBean.getW_expert())) {
                                            remark_textview.setHint("他什么也没有留下");
                                        } else {
                                            remark_textview.setText(byIdDtailsBean.getW_expert());
                                        }
                                        // The worker badge, the remark and the skill sections
                                        // appear only when is_worker is 1.
                                        if (byIdDtailsBean.getIs_worker() == 1) {
                                            worker_textview.setVisibility(View.VISIBLE);
                                            remark_view.setVisibility(View.VISIBLE);
                                            skill_view.setVisibility(View.VISIBLE);
                                        } else {
                                            worker_textview.setVisibility(View.GONE);
                                            remark_view.setVisibility(View.GONE);
                                            skill_view.setVisibility(View.GONE);
                                        }
                                        // The eye icon shows the blocked state when is_black is 1
                                        // and the unblocked state for any other value.
                                        if (byIdDtailsBean.getIs_black() == 1) {
                                            issee_imageview.setImageResource(R.drawable.unsee);
                                        } else {
                                            issee_imageview.setImageResource(R.drawable.see);
                                        }

                                        // is_subscribe 0 and 2 show the follow label; 1 shows the
                                        // unfollow label. Any other value also shows the unfollow
                                        // label and makes the friend marker visible.
                                        if (byIdDtailsBean.getIs_subscribe() == 0) {
                                            friend_textview.setVisibility(View.GONE);
                                            isfollow_textview.setText("关注");
                                        } else if (byIdDtailsBean.getIs_subscribe() == 1) {
                                            friend_textview.setVisibility(View.GONE);
                                            isfollow_textview.setText("不再关注");
                                        } else if (byIdDtailsBean.getIs_subscribe() == 2) {
                                            friend_textview.setVisibility(View.GONE);
                                            isfollow_textview.setText("关注");
                                        }  else {
                                            friend_textview.setVisibility(View.VISIBLE);
                                            isfollow_textview.setText("不再关注");
                                        }
                                        // Each tag shows the rot_name of one entry from
                                        // receive_order_type, using the item_skill layout.
                                        taglayout.setAdapter(new BaseFlowAdapter<ByIdDtailsBean.SkillBean, BaseTagHolder>(R.layout.item_skill, byIdDtailsBean.getReceive_order_type()) {
                                            @Override
                                            protected void convert(BaseTagHolder helper, ByIdDtailsBean.SkillBean item) {
                                                helper.setText(R.id.name_textview, item.getRot_name());
                                            }
                                        });
                                        taglayout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                                            @Override
                                            public void onItemSelect(FlowTagLayout parent, Set<Integer> selectedList) {

                                            }
                                        });
                                        // Posts load only after the profile has succeeded, so a
                                        // failed profile request leaves the grid empty.
                                        page = 1;
                                        inData();
                                    }
                                }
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

    //获取数据
    private void inData() {
        // Requests the current page of the target user's posts and either replaces or appends grid
        // data, updates the post count and paging state, and then starts video polling if needed.
        List<Object> list = new ArrayList<>();
        // The page number is sent as text, together with the cached location, the search string
        // and u_id.
        list.add(new ApiName("Friend/infoList", new WorkerCircleBean(page + "", longitude, latitude, city, searchString, u_id)));
        String value = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(value)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            for (CallBackBean bean : getCallBack(baseBean.getData())) {
                                CallBackBean.ResultBean model = bean.getResult();
                                LogUtils.e(model.getData());
                                if (callBackCode(model)) {
                                    WorkmatesCircleBean circleBean = JSON.parseObject(model.getData(), WorkmatesCircleBean.class);
                                    Loger.e("circleBean", gson.toJson(circleBean));
                                    // sum_page and the post count come from every successful
                                    // reply, even one whose list is null.
                                    sum_page = circleBean.getSum_page();
                                    data_list = circleBean.getData_list();
                                    opus_num_textview.setText(circleBean.getCount() + " 作品");
                                    // A null list ends the request: the search string is reset,
                                    // both refresh indicators stop, and polling is not started.
                                    if (data_list == null) {
                                        searchString = "";
                                        ToastUtil.showToast("暂无相关信息");
                                        // Going back one page lets the next load-more ask for the
                                        // same page again; for example, a failed page 3 sets page
                                        // to 2.
                                        if (page > 1) {
                                            page--;
                                        }
                                        refreshLayout.finishRefresh();
                                        refreshLayout.finishLoadMore();
                                        return;
                                    } else {
                                        // Page 1 replaces the adapter's data and ends the
                                        // pull-to-refresh; any later page is appended and ends the
                                        // load-more.
                                        if (page == 1) {
                                            adapter.setData(data_list);
                                            refreshLayout.finishRefresh();
                                        } else {
                                            adapter.addData(data_list);
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    // Redraws the grid on the UI thread; startThread is then
                                    // called, which may post a new poll task if this page has
                                    // unfinished videos.
                                    WorkerCircleInfoActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    // 轮询未转码完成的视频
                                    startThread();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // Both indicators are stopped because the failed request could have come
                        // from either a refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    //拉黑
    @Override
    public void agreeOrrefuse(Integer by_id, Integer fs_status, Integer n_id) {
        // Sends a block-status change for by_id with the given fs_status and n_id. On success it
        // shows the server's message, sends a broadcast and flips the local is_black flag.
        List<Object> list = new ArrayList<>();
        Map<String, Object> map = new HashMap();
        map.put("by_id", by_id);
        map.put("fs_status", fs_status);
        map.put("n_id", n_id);
        list.add(new ApiName("user/callbackaddfriend", map));
        String value = JSON.toJSON(list).toString();
        LogUtils.e(value);
        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(value)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean info = response.body();
                        if (requestCode(info)) {
                            for (CallBackBean bean : getCallBack(info.getData())) {
                                if (bean.getApiname().equals("user/callbackaddfriend")) {
                                    CallBackBean.ResultBean model = bean.getResult();
                                    if (callBackCode(model)) {
                                        LogUtils.e(model.getData());
                                        // The result data is parsed as a JSON object, and its
                                        // "msg" field is shown as a toast.
                                        JSONObject object = JSON.parseObject(model.getData());
                                        ToastUtil.show(mContext, object.getString("msg"));
                                        Intent intent = new Intent();
                                        intent.setAction("com.lordefen.tx");
                                        sendBroadcast(intent);
                                        // Flipping the flag after success means the next click
                                        // sends the opposite status; for example, after a
                                        // successful 3, is_black becomes 1 and the next click
                                        // sends 4.
                                        if (byIdDtailsBean.getIs_black() == 0) {
                                            byIdDtailsBean.setIs_black(1);
                                        } else {
                                            byIdDtailsBean.setIs_black(0);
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
                        LogUtils.e(response.message());
                    }
                });
    }

    //删除动态
    private void upDelete(int fc_id) {
        // Sends a delete request for one post by fc_id, hides the soft keyboard first, and on
        // success shows the server's message from the matching result.
        List<Object> list = new ArrayList<>();
        list.add(new ApiName("friend/friendInfoDelete", new Fc_idBean(fc_id)));
        String value = JSON.toJSON(list).toString();
        LogUtils.e(value);
        InputMethodUtils.hideInput(this);
        OkGo.<String>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(value)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            for (CallBackBean bean : getCallBack(baseBean.getData())) {
                                // The message is shown for the delete result whatever its code, as
                                // long as the outer reply code is 200.
                                if (bean.getApiname().equals("friend/friendInfoDelete")) {
                                    CallBackBean.ResultBean model = bean.getResult();
                                    ToastUtil.showToast(model.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }
}
