/*
 * Shows one workmates-circle post with its replies and lets the user like it, reply to it or to a
 * reply, delete replies, and delete the whole post. onCreate reads fc_id and the "class" extra,
 * builds the views, sends one batched initInfo request for the post details and the first reply
 * page, and then wires the reply list, whose load-more calls initData for later pages. The page
 * and sum_page fields are shared by both loaders, and fr_id, fr_top_id, isOutSide and itemPosition
 * carry the reply target from a row tap to upData and addDataToAdapter. Each request posts a JSON
 * list of ApiName entries to the same distribute endpoint, with a sign and a param built by
 * RC4Utils.encry_RC4_string over RSAUtils.toURLEncoded. Each response's CallBackBean list is
 * walked and, in most handlers, matched by apiname.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.CircleCommentImageAdapter;
import com.lordefen.tx.adapter.CircleImageAdapter;
import com.lordefen.tx.adapter.CircleReplyAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CircleLikeBean;
import com.lordefen.tx.bean.CircleReplyBean;
import com.lordefen.tx.bean.DeleteCommentBean;
import com.lordefen.tx.bean.FabulousModel;
import com.lordefen.tx.bean.Fc_idBean;
import com.lordefen.tx.bean.WorkmatesDetailsBean;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.VibratorUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同事圈评论页面
 */
public class WorkmatesCircleCommentActivity extends BaseActivity implements View.OnClickListener, CircleReplyAdapter.onHeadClickListener{

    private ImageView title_left_imageview;
    private ImageView head_imageview;
    private TextView tv_name;
    private TextView tv_delete;
    private EmojiconTextView tv_context;
    /**
     * Fed by a CircleImageAdapter in initInfo over the same fc_imgs_arr list that recyclerViewTop
     * shows.
     */
    private ListView img_listview;
    private ImageView herd_imageview;
    private TextView tv_fabulous_number;
    private TextView num_textview;
    private TextView time_textview;
    private RecyclerView recyclerView;
    private EditText etReply;
    private EditText et_reply;
    private Button bt_send;
    /**
     * Vertical list of the post's images with nested scrolling disabled, so the page scrolls as
     * one unit.
     */
    private RecyclerView recyclerViewTop;
    /**
     * Reply list adapter, created over dataList; later pages are applied through setNewData for
     * page 1 and addData after that.
     */
    private CircleReplyAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Total reply pages reported by the last friend/infoReplyList response; the load-more listener
     * compares page against it.
     */
    private int sum_page;
    /**
     * Reassigned to each response's data_list, which can be null and then triggers the empty_data
     * view.
     */
    private List<CircleReplyBean.DataListBean> dataList = new ArrayList<>();
    /**
     * Null until a friend/infoInfo result parses; the like click returns early while it is null,
     * and the like toggles mutate it in place.
     */
    private WorkmatesDetailsBean detailsBean;
    private CircleCommentImageAdapter imageAdapter;
    /**
     * Image URLs for the post: either one img value taken from a four-part first entry, or
     * replaced outright by the server's list in initInfo.
     */
    private List<String> fc_imgs_arr = new ArrayList<>();
    /**
     * Post id from the "fc_id" extra, -1 when the extra is absent, used by every request.
     */
    private int fc_id;
    /**
     * When it equals "WorkerCircleInfoActivity", tapping the post avatar finishes this screen
     * instead of opening another profile.
     */
    private String classname;
    /**
     * True means the next sent reply is inserted at the first visible row; false means it replaces
     * the row at itemPosition. Row taps set it false; scrolling, a finished send and a successful
     * delete set it back to true.
     */
    private boolean isOutSide = true;
    /**
     * Reply target ids kept as strings and sent with the reply; resetStatus sets both to "".
     */
    private String fr_top_id;
    private String fr_id;
    /**
     * Row tapped before replying; addDataToAdapter overwrites this row when isOutSide is false.
     */
    private int itemPosition;
    /**
     * Next reply page to request, starting at 1 and incremented after each successful list result.
     * Example: after the first load page is 2; with sum_page 3, load-more fetches 2 and 3, then
     * page 4 > 3 ends loading.
     */
    private int page = 1;
    private CircleReplyBean replyBean;
    /**
     * Handler built on the main thread during construction. Message 0 is sent by initInfo after
     * the details apply; message 1 applies replyBean as a reply page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Catches anything thrown while applying details, including
                    // IllegalArgumentException from Base64.decode on bad input, so one bad field
                    // does not crash the screen.
                    try {
                        //发布内容
                        tv_name.setText(detailsBean.getU_name());
                        //全部图片
                        recyclerViewTop.setLayoutManager(new LinearLayoutManager(WorkmatesCircleCommentActivity.this));
                        recyclerViewTop.setNestedScrollingEnabled(false);//禁止滑动
                        // Receives handler so image rows can post message 0 (save an image) or 1
                        // (like) back to this screen.
                        imageAdapter = new CircleCommentImageAdapter(R.layout.adapter_circlecommentimage,
                                handler, fc_imgs_arr, WorkmatesCircleCommentActivity.this);
                        recyclerViewTop.setAdapter(imageAdapter);
                        //全屏浏览
                        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(WorkmatesCircleCommentActivity.this,
                                        ImageBrowseActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("isSave", "1");//是否显示保存按钮
                                intent.putExtra("img", (Serializable) fc_imgs_arr);
                                startActivity(intent);
                                overridePendingTransition(R.anim.browser_enter_anim, 0);
                            }
                        });
                        //内容
                        if (detailsBean.getFc_info() != null) {
                            // fc_info arrives Base64-encoded; the bytes are decoded with the
                            // platform default charset, UTF-8 on Android.
                            byte[] descBytes = Base64.decode(detailsBean.getFc_info(), Base64.DEFAULT);
                            String desc = new String(descBytes);
                            tv_context.setText(desc);
                        }
                        //显示删除
                        if (APP.getInstance().getUser_2().getU_id().equals(detailsBean.getU_id() + "")) {
                            tv_delete.setVisibility(View.VISIBLE);
                        } else {
                            tv_delete.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Same page rule as initData: page 1 replaces the adapter data, later pages
                    // append, then page moves on.
                    sum_page = replyBean.getSum_page();
                    dataList = replyBean.getData_list();
                    // A null list shows the empty_data view but still reaches setNewData or
                    // addData below.
                    if (dataList == null) {
                        View view = View.inflate(WorkmatesCircleCommentActivity.this, R.layout.empty_data, null);
                        adapter.setEmptyView(view);
                    }
                    if (page == 1) {
                        adapter.setNewData(dataList);
                    } else {
                        adapter.addData(dataList);
                    }
                    page++;
                    break;
            }
        }
    };
    /**
     * Handler given to the image adapters. Message 0 carries an image URL string in obj for the
     * save dialog; message 1 is a like request from an image row.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ImageUtils.saveUrl2BitmapDialog((String) msg.obj, WorkmatesCircleCommentActivity.this);
                    break;
                case 1:
                    // Only an unliked post reacts, so this path can like but never unlike; a
                    // second like message on a liked post does nothing.
                    if (detailsBean.getIs_like() != 1) {
                        //主动更新Ui
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (detailsBean.getIs_like() == 1) {
                                    detailsBean.setIs_like(0);
                                    detailsBean.setFc_like(detailsBean.getFc_like() - 1);
                                    herd_imageview.setImageResource(R.drawable.herd);
                                } else {
                                    detailsBean.setIs_like(1);
                                    detailsBean.setFc_like(detailsBean.getFc_like() + 1);
                                    herd_imageview.setImageResource(R.drawable.herd_full);
                                }
                                tv_fabulous_number.setText(detailsBean.getFc_like() + "");
                            }
                        });
                        upLike(detailsBean.getFc_id());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because initAdapter and the response callbacks of initInfo
        // write to these views.
        setContentView(R.layout.activity_workmates_circle_comment);
        mContext = this;

        initView();
        // fc_id has to be read before initInfo, whose request body is built from it.
        fc_id = getIntent().getIntExtra("fc_id", -1);
        classname = getIntent().getStringExtra("class");

        // Only sends the request; its callback runs later, after initAdapter below has created the
        // adapter that the reply-list branch uses.
        initInfo();

        initAdapter();

        dispatchTouch = false;
    }

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null) {
            //点击按钮
            if (v instanceof Button) {
                return false;
            }
            //点击输入框
            if (v instanceof EditText) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                //加上输入框宽度，并将区域向右扩大300
                int right = left + v.getWidth() + 300;
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Binds the views and routes back, avatar, heart, send and post-delete clicks to onClick.
     */
    private void initView() {
        title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        title_left_imageview.setOnClickListener(this);

        head_imageview = (ImageView) findViewById(R.id.head_imageview);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_context = (EmojiconTextView) findViewById(R.id.tv_context);
        img_listview = (ListView) findViewById(R.id.img_listview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerViewTop = (RecyclerView) findViewById(R.id.recyclerView_top);

        herd_imageview = (ImageView) findViewById(R.id.herd_imageview);
        tv_fabulous_number = (TextView) findViewById(R.id.tv_fabulous_number);
        num_textview = (TextView) findViewById(R.id.num_textview);
        time_textview = (TextView) findViewById(R.id.time_textview);

        // etReply is the field bound to R.id.et_reply and read by every reply path; et_reply is
        // never assigned here.
        etReply = (EditText) findViewById(R.id.et_reply);
        bt_send = (Button) findViewById(R.id.bt_send);

        head_imageview.setOnClickListener(this);
        herd_imageview.setOnClickListener(this);
        bt_send.setOnClickListener(this);
    }

    /**
     * Sets up the reply list: paging, row taps that choose a reply target, row deletes, avatar
     * taps, and a scroll listener that resets the target.
     */
    private void initAdapter() {
        //初始化recycler
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CircleReplyAdapter(R.layout.adapter_circlereply, dataList, this);
        recyclerView.setAdapter(adapter);
        // When page has passed sum_page, loading ends; otherwise initData fetches the page stored
        // in page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (page > sum_page) {
                    adapter.loadMoreEnd(true);
                } else {
                    initData();
                }
            }
        }, recyclerView);
        adapter.closeLoadAnimation();
        // Listener parameter adapter shadows the field, so the code names the activity's adapter
        // explicitly.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String u_name = WorkmatesCircleCommentActivity.this.
                        adapter.getData().get(position).getU_name();
                // Both ids are set to the tapped reply's fr_id, so a reply from this path targets
                // that reply as both parent and top reply.
                fr_top_id = WorkmatesCircleCommentActivity.this.
                        adapter.getData().get(position).getFr_id() + "";
                fr_id = WorkmatesCircleCommentActivity.this.
                        adapter.getData().get(position).getFr_id() + "";
                SpannableString ss = new SpannableString("回复" + u_name);
                etReply.setHint(ss);
                InputMethodUtils.EditTextShowInput(WorkmatesCircleCommentActivity.this, etReply);
                // Together with itemPosition, makes addDataToAdapter replace this row with the
                // server's returned item.
                isOutSide = false;
                itemPosition = position;
            }
        });
        adapter.setHeadClickListener(this);
        // Reads fr_id before remove, since remove shifts later rows; the row disappears at once,
        // without waiting for the server result.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete://删除
                        delete(WorkmatesCircleCommentActivity.this.
                                adapter.getData().get(position).getFr_id());
                        WorkmatesCircleCommentActivity.this.adapter.remove(position);
                        break;
                }
            }
        });
        //删除
        adapter.setOnClickDeleteListener(new CircleReplyAdapter.OnClickDeleteListener() {
            @Override
            public void OnClickDelete(int position) {
                delete(position);
            }
        });
        //评论item点击
        adapter.setOnClickItemListener(new CircleReplyAdapter.OnClickItemListener() {
            @Override
            public void OnClickItem(String u_name, int fr_id, int fr_top_id, int fc_id, int itemPosition1) {
                isOutSide = false;
                WorkmatesCircleCommentActivity.this.fr_top_id = fr_top_id + "";
                WorkmatesCircleCommentActivity.this.fr_id = fr_id + "";
                SpannableString ss = new SpannableString("回复" + u_name);
                etReply.setHint(ss);
                if (InputMethodUtils.isSoftShowing(WorkmatesCircleCommentActivity.this)) {
                    InputMethodUtils.hideInput(WorkmatesCircleCommentActivity.this);
                } else {
                    InputMethodUtils.EditTextShowInput(WorkmatesCircleCommentActivity.this, etReply);
                }
                itemPosition = itemPosition1;
            }
        });
        //滑动界面
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isOutSide = true;
                resetStatus();
            }
        });
    }

    /**
     * 删除整个内容
     */
    private void upDelete() {
        List<ApiName> apiNames = new ArrayList<>();
        Fc_idBean fc_idBean = new Fc_idBean(fc_id);
        apiNames.add(new ApiName("friend/friendInfoDelete", fc_idBean));
        String toJson = JSON.toJSON(apiNames).toString();
        LogUtils.e(toJson);
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(toJson)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Loger.e("upDelete", body);
                        BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (int i = 0; i < callBacks.size(); i++) {
                                CallBackBean callBackBean = callBacks.get(i);
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                ToastUtil.showToast(result.getMsg());
                                if (callBackCode(result)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("is", "1");
                                    setResult(RESULT_OK, intent);
                                    finish();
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

    /**
     * 发送评论
     */
    private void upData() {
        if (APP.getInstance().isErrUser(4)) {
            warning(APP.getInstance().getErrUser().getMsg(), APP.getInstance().getErrUser().getErr(), APP.getInstance().getErrUser().getTime());
            return;
        }
        List<ApiName> apiNames = new ArrayList<>();
        String str = etReply.getText().toString().trim();
        // Text is trimmed, then Base64-encoded with DEFAULT flags, which insert line breaks every
        // 76 characters and end with a newline.
        String fr_info = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        CircleLikeBean circleLikeBean = new CircleLikeBean(fc_id, fr_info, fr_id, fr_top_id);
        apiNames.add(new ApiName("friend/infoReply", circleLikeBean));
        final String toJson = JSON.toJSON(apiNames).toString();
        // Runs after toJson is built, so the request keeps the captured fr_id and fr_top_id while
        // the field and input clear at once. isOutSide and itemPosition are not reset, so the
        // response still lands where the user aimed.
        resetStatus();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(toJson)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (int i = 0; i < callBacks.size(); i++) {
                                CallBackBean callBackBean = callBacks.get(i);
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    ToastUtil.showToast(result.getMsg());
                                    // The result data is the reply item to show, placed by
                                    // addDataToAdapter.
                                    CircleReplyBean.DataListBean data_list = JSON.parseObject(result.getData(), CircleReplyBean.DataListBean.class);
                                    addDataToAdapter(data_list);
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

    /**
     * Restores the default hint, clears the input, and sets both target ids to "", the values a
     * top-level reply sends.
     */
    private void resetStatus() {
        SpannableString ss = new SpannableString("神评从你开始...");
        etReply.setHint(ss);
        etReply.setText("");
        fr_top_id = "";
        fr_id = "";
    }

    /**
     * Places a newly sent reply. For top-level sends it inserts at the first visible row;
     * findFirstVisibleItemPosition gives -1 on an empty list, clamped to 0. Example: with row 7 at
     * the top, the reply goes to index 7 and the list scrolls there. Otherwise the tapped row is
     * overwritten.
     */
    private void addDataToAdapter(CircleReplyBean.DataListBean data_list) {
        if (isOutSide) {
            //刷新界面
            int position = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            adapter.addData(position, data_list);
            recyclerView.scrollToPosition(position);
        } else {
            adapter.setData(itemPosition, data_list);
        }
        isOutSide = true;
    }

    /**
     * 删除评论
     */
    private void delete(int fr_id) {
        List<ApiName> apiNames = new ArrayList<>();
        DeleteCommentBean deleteCommentBean = new DeleteCommentBean(fr_id);
        apiNames.add(new ApiName("friend/infoDelete", deleteCommentBean));
        String toJson = JSON.toJSON(apiNames).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(toJson)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (int i = 0; i < callBacks.size(); i++) {
                                CallBackBean callBackBean = callBacks.get(i);
                                String apiname = callBackBean.getApiname();
                                if (apiname.equals("friend/infoDelete")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        isOutSide = true;
                                        resetStatus();
                                    }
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

    /**
     * Batches friend/infoInfo and friend/infoReplyList for page into one request. The callbacks
     * are matched by apiname, so their order in the response does not matter.
     */
    private void initInfo() {
        List<ApiName> apiNames = new ArrayList<>();
        ApiName<CircleLikeBean> infoInfo = new ApiName<>("friend/infoInfo", new CircleLikeBean(fc_id));
        ApiName<CircleLikeBean> infoReplyList = new ApiName<>("friend/infoReplyList", new CircleLikeBean(fc_id, page));
        apiNames.add(infoInfo);
        apiNames.add(infoReplyList);
        String toJson = JSON.toJSON(apiNames).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(toJson)))
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (int i = 0; i < callBacks.size(); i++) {
                                CallBackBean callBackBean = callBacks.get(i);
                                String apiname = callBackBean.getApiname();
                                if (apiname.equals("friend/infoInfo")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        String data = result.getData();
                                        detailsBean = JSON.parseObject(data, WorkmatesDetailsBean.class);
                                        //头像
                                        ImageUtils.glideRoundOrUser(WorkmatesCircleCommentActivity.this, detailsBean.getU_headimg(), head_imageview);
                                        tv_name.setText(detailsBean.getU_name());
                                        tv_fabulous_number.setText(detailsBean.getFc_like() + "");
                                        //内容
                                        try {
                                            // Decode failures are caught here so the rest of the
                                            // header still fills in.
                                            byte[] descBytes = Base64.decode(detailsBean.getFc_info(), Base64.DEFAULT);
                                            String desc = new String(descBytes);
                                            tv_context.setText(desc);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Shows fc_number after "播放 "; fc_ctime is formatted as
                                        // "yyyy-MM-dd HH:mm" below.
                                        num_textview.setText("播放 " + detailsBean.getFc_number());
                                        time_textview.setText(DateUtils.getLongToString(detailsBean.getFc_ctime(), "yyyy-MM-dd HH:mm"));
                                        //是否点赞
                                        if (detailsBean.getIs_like() == 1) {
                                            herd_imageview.setImageResource(R.drawable.herd_full);
                                        } else {
                                            herd_imageview.setImageResource(R.drawable.herd);
                                        }
                                        //第一项按逗号分成4段时，当作JSON取其img
                                        List<String> str = detailsBean.getFc_imgs_arr();
                                        // split drops trailing empty parts, so "a,b,c,d" gives 4
                                        // parts and takes the JSON path, but "a,b,c," gives 3. In
                                        // the JSON path only that entry's img is appended; other
                                        // entries are ignored.
                                        if (!str.isEmpty() && str.get(0).split(",").length == 4) {
                                            JSONObject jsonObject = JSONObject.parseObject(detailsBean.getFc_imgs_arr().get(0));
                                            String img = jsonObject.get("img").toString();
                                            fc_imgs_arr.add(img);
                                        } else {
                                            // The field now refers to the bean's own list, which
                                            // both image adapters below receive.
                                            fc_imgs_arr = detailsBean.getFc_imgs_arr();
                                        }
                                        //全部图片
                                        CircleImageAdapter circleImageAdapter = new CircleImageAdapter(mContext,
                                                handler, fc_imgs_arr);
                                        img_listview.setAdapter(circleImageAdapter);
                                        circleImageAdapter.notifyDataSetChanged();
                                        //全部图片
                                        recyclerViewTop.setLayoutManager(new LinearLayoutManager(WorkmatesCircleCommentActivity.this));
                                        recyclerViewTop.setNestedScrollingEnabled(false);//禁止滑动
                                        imageAdapter = new CircleCommentImageAdapter(R.layout.adapter_circlecommentimage,
                                                handler, fc_imgs_arr, WorkmatesCircleCommentActivity.this);
                                        recyclerViewTop.setAdapter(imageAdapter);
                                        imageAdapter.notifyDataSetChanged();
                                        //显示删除
                                        if (APP.getInstance().getUser_2().getU_id().equals(detailsBean.getU_id() + "")) {
                                            tv_delete.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_delete.setVisibility(View.GONE);
                                        }
                                        // Makes mHandler repeat the name, image list, content and
                                        // delete-button setup on a later main-loop pass.
                                        mHandler.sendEmptyMessage(0);
                                    }
                                } else if (apiname.equals("friend/infoReplyList")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        // Same page rule as initData; page becomes 2 after the
                                        // first successful load.
                                        CircleReplyBean reply = JSON.parseObject(result.getData(), CircleReplyBean.class);
                                        sum_page = reply.getSum_page();
                                        dataList = reply.getData_list();
                                        if (dataList == null) {
                                            View view = View.inflate(WorkmatesCircleCommentActivity.this, R.layout.empty_data, null);
                                            adapter.setEmptyView(view);
                                        }
                                        if (page == 1) {
                                            adapter.setNewData(dataList);
                                        } else {
                                            adapter.addData(dataList);
                                        }
                                        page++;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the reply page held in page for load-more. loadMoreComplete runs before the code check
     * on each success.
     */
    private void initData() {
        List<ApiName> apiNames = new ArrayList<>();
        ApiName<CircleLikeBean> circleLikeBeanApiName = new ApiName<>("friend/infoReplyList", new CircleLikeBean(fc_id, page));
        apiNames.add(circleLikeBeanApiName);
        String toJson = JSON.toJSON(apiNames).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(toJson)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        adapter.loadMoreComplete();
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (int i = 0; i < callBacks.size(); i++) {
                                CallBackBean callBackBean = callBacks.get(i);
                                String apiname = callBackBean.getApiname();
                                if (apiname.equals("friend/infoReplyList")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        CircleReplyBean circleReplyBean = JSON.parseObject(result.getData(), CircleReplyBean.class);
                                        sum_page = circleReplyBean.getSum_page();
                                        dataList = circleReplyBean.getData_list();
                                        if (dataList == null) {
                                            View view = View.inflate(WorkmatesCircleCommentActivity.this, R.layout.empty_data, null);
                                            adapter.setEmptyView(view);
                                        }
                                        if (page == 1) {
                                            adapter.setNewData(dataList);
                                        } else {
                                            adapter.addData(dataList);
                                        }
                                        // page moves only after a successful list; a failed
                                        // request leaves it unchanged, so retrying fetches the
                                        // same page.
                                        page++;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        // Marks load-more as failed so the adapter can offer another attempt.
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.bt_send://发送数据
                // Whitespace-only input is rejected with a toast, so upData never Base64-encodes
                // an empty reply.
                if (etReply.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入回复内容");
                    return;
                }
                upData();
                break;
            case R.id.head_imageview:
                // Coming from WorkerCircleInfoActivity, finishing returns to that profile instead
                // of stacking a second one.
                if ("WorkerCircleInfoActivity".equals(classname)) {
                    finish();
                } else {
                    Intent intent = new Intent(mContext, WorkerCircleInfoActivity.class);
                    intent.putExtra("u_id", detailsBean.getU_id());
                    intent.putExtra("u_name", detailsBean.getU_name());
                    startActivity(intent);
                }
                break;
            case R.id.fabulous:
            case R.id.herd_imageview:
                // Ignores like taps until the details have loaded, since the toggle reads and
                // writes detailsBean.
                if (detailsBean == null) {
                    return;
                }
                //主动更新Ui
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (detailsBean.getIs_like() == 1) {
                            detailsBean.setIs_like(0);
                            detailsBean.setFc_like(detailsBean.getFc_like() - 1);
                            herd_imageview.setImageResource(R.drawable.herd);
                        } else {
                            detailsBean.setIs_like(1);
                            detailsBean.setFc_like(detailsBean.getFc_like() + 1);
                            herd_imageview.setImageResource(R.drawable.herd_full);
                        }
                        tv_fabulous_number.setText(detailsBean.getFc_like() + "");
                    }
                });
                // Sent after the local toggle; its response does not revise the count shown.
                upLike(detailsBean.getFc_id());
                break;
            case R.id.tv_delete:
                deleteCircleDialog();
                break;
        }
    }

    /**
     * 点赞
     */
    private void upLike(int fc_id) {
        List<ApiName> apiNames = new ArrayList<>();
        CircleLikeBean circleLikeBean = new CircleLikeBean(fc_id);
        apiNames.add(new ApiName("friend/infoLike", circleLikeBean));
        String toJson = JSON.toJSON(apiNames).toString();
        LogUtils.e(toJson);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(toJson)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        Loger.e("upLike", gson.toJson(body));
                        if (requestCode(body)) {
                            List<CallBackBean> callBacks = getCallBack(body.getData());
                            for (int i = 0; i < callBacks.size(); i++) {
                                CallBackBean callBackBean = callBacks.get(i);
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (result.getCode() == 200) {
                                    FabulousModel fabulousModel = gson.fromJson(result.getData(), new TypeToken<FabulousModel>() {
                                    }.getType());
                                    //是否是点赞
                                    if (fabulousModel.getType() == 1) {
                                        ToastUtil.customImgToast(mContext, R.layout.layout_custom_toast, R.mipmap.fabulous, "", Toast.LENGTH_SHORT).show();
                                        VibratorUtil.Vibrate(WorkmatesCircleCommentActivity.this,pattern , false);
                                    }
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Asks for confirmation; only the OK button dismisses the dialog and calls upDelete.
     */
    public void deleteCircleDialog() {
        TipsDialog.newInstance()
                .setMessageSize(17)
                .setMessage("您确定要删除该内容吗?")
                .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        upDelete();
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void onHeadClick(CircleReplyBean.DataListBean item) {
        Intent intent = new Intent(mContext, WorkerCircleInfoActivity.class);
        intent.putExtra("u_id", item.getU_id());
        intent.putExtra("u_name", item.getU_name());
        startActivity(intent);
    }
}
