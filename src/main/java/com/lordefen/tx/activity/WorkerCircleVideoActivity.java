/*
 * Shows one video post from a workmates' circle feed. It loads the post and its first page of
 * replies, then plays the video full screen in a looping player. From there the user can like,
 * reply, delete, follow the author, share, report or download the video. Every request builds a
 * list of ApiName entries, serializes it to JSON, URL-encodes and RC4-encrypts it into "param",
 * and posts it with a "sign" to one distribute endpoint; each response is a BaseBean whose data
 * holds CallBackBean entries matched by apiname. initInfo runs first and fills detailsBean, which
 * the like, share, follow and download actions read afterwards, while taps on replies set the
 * reply state that a later send consumes.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.CircleReplyAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.ByIdDtailsBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CircleLikeBean;
import com.lordefen.tx.bean.CircleReplyBean;
import com.lordefen.tx.bean.DeleteCommentBean;
import com.lordefen.tx.bean.FabulousModel;
import com.lordefen.tx.bean.Fc_idBean;
import com.lordefen.tx.bean.WorkmatesDetailsBean;
import com.lordefen.tx.custom.CustomClickListener;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.VibratorUtil;
import com.lordefen.tx.utils.WeChatShareUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves all header, footer and share views by switching on view id, and
 * onHeadClickListener lets the reply adapter report taps on a reply author's avatar.
 */
public class WorkerCircleVideoActivity extends BaseActivity implements View.OnClickListener, CircleReplyAdapter.onHeadClickListener {
    private LinearLayoutManager layoutManager;
    /**
     * Id of the top-level reply that the next reply is nested under. It is null until a reply row
     * is tapped or resetStatus runs, and resetStatus sets it to an empty string.
     */
    private String fr_top_id;
    /**
     * Id of the reply being answered; it is sent together with fr_top_id in the friend/infoReply
     * bean.
     */
    private String fr_id;
    protected static final float FLIP_DISTANCE = 50f;

    /**
     * Post id read from the "fc_id" intent extra, or -1 when the extra is absent; it keys every
     * post-level request and the report screen.
     */
    private int fc_id;


    private ImageView title_left_imageview;

    private ImageView head_imageview;
    //右上角
    private ImageView herd_imageview;
    private RelativeLayout msg_view;
    //文本
    private TextView tv_name;
    private TextView tv_name1;
    private TextView time_textview;
    private TextView num_textview;
    private LinearLayout tv_delete;
    private LinearLayout info_view;
    private TextView tv_fabulous_number;
    /**
     * Post details parsed from the friend/infoInfo result; null until that response arrives.
     * setIv_dianzan and the author click check for null before using it.
     */
    private WorkmatesDetailsBean detailsBean;
    private EmojiconTextView tv_context;
    private RecyclerView recyclerView;
    private VideoView videoview;

    private EditText et_reply;

    private EditText etReply;
    //底部
    private LinearLayout ll_herd;
    private LinearLayout ll_pinglun;
    private LinearLayout ll_2;
    private ImageView iv_weixin;
    private ImageView iv_pengyouquan;
    private ImageView iv_dianzan;
    private ImageView iv_xiazai;
    private ImageView iv_jubao;
    /**
     * The "class" intent extra naming the screen that opened this one; onClick compares it to
     * choose between finishing and opening the author's profile.
     */
    private String classname;
    private ImageView iv_guanzhu;
    private ByIdDtailsBean byIdDtailsBean;
    private ImageView iv1;
    private TextView tv_liuyan;
    private Button bt_send;
    /**
     * Reply page applied by what 1 of mHandler.
     */
    private CircleReplyBean replyBean;
    private int x = 0;

    /**
     * Main-thread handler with two message kinds: 0 refreshes the name, post text and
     * delete-button visibility from detailsBean, and 1 applies replyBean as a page of replies in
     * the same way initInfo and initData do.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        tv_name.setText(detailsBean.getU_name());
                        tv_name1.setText(detailsBean.getU_name());
                        if (detailsBean.getFc_info() != null) {
                            // fc_info is Base64 text. It is decoded and turned into a String with
                            // the platform default charset, and the result fills both the main
                            // text view and the comment panel header.
                            byte[] hash = Base64.decode(detailsBean.getFc_info(), Base64.DEFAULT);
                            String string = new String(hash);
                            tv_context.setText(string);
                            tv_liuyan.setText(string);
                        }
                        // The delete button shows only when the logged-in user's u_id string
                        // equals the author id; the author id is turned into text by appending an
                        // empty string.
                        if (APP.getInstance().getUser_2().getU_id().equals(detailsBean.getU_id() + "")) {
                            tv_delete.setVisibility(View.VISIBLE);
                        } else {
                            tv_delete.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    sum_page = replyBean.getSum_page();
                    dataList = replyBean.getData_list();
                    // A null page list sets the empty_data layout as the adapter's empty view, and
                    // the null is still passed to setNewData or addData below.
                    if (dataList == null) {
                        View inflate = View.inflate(WorkerCircleVideoActivity.this, R.layout.empty_data, null);
                        adapter.setEmptyView(inflate);
                    }
                    // Page 1 replaces the adapter content, and later pages append to it.
                    if (page == 1) {
                        adapter.setNewData(dataList);
                    } else {
                        adapter.addData(dataList);
                    }
                    // After each applied page, page names the next page to request.
                    page++;
                    break;
            }
        }
    };


    /**
     * Views are bound before the extras are read, because initInfo and the adapter both use view
     * fields. initInfo only starts an asynchronous request, so the adapter built on the next line
     * exists by the time its response handler touches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_circle_video);
        mContext = this;
        initView();
        Intent intent = getIntent();
        // With no extra, fc_id stays -1 and every post request is sent with that id.
        fc_id = intent.getIntExtra("fc_id", -1);
        classname = intent.getStringExtra("class");
        Loger.e("classname", classname);
        initInfo();
        initAdapter();
        dispatchTouch = false;
    }

    /**
     * Decides whether a touch should close the soft keyboard. A touch on a Button never closes it,
     * so tapping send keeps the input open, and any view that is neither a Button nor an EditText
     * also returns false. For an EditText, the touch counts as inside when it falls within the
     * field's window bounds widened 300 px to the right. Example: a field at left 20, top 1800,
     * 800 wide and 100 high accepts x strictly between 20 and 1120 and y strictly between 1800 and
     * 1900, so a tap at x 1150 returns true.
     */
    @Override
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof Button)) {
            return false;
        }
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth() + 300;
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //初始化Id
    private void initView() {
        // Each id looked up here must exist in activity_worker_circle_video. findViewById returns
        // null for a missing id, and the listener calls further down would then throw.
        title_left_imageview = findViewById(R.id.title_left_imageview);
        herd_imageview = findViewById(R.id.herd_imageview);
        head_imageview = findViewById(R.id.head_imageview);
        info_view = findViewById(R.id.info_view);
        tv_name = findViewById(R.id.tv_name);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_delete = findViewById(R.id.tv_delete);
        ll_herd = findViewById(R.id.ll_herd);
        ll_pinglun = findViewById(R.id.ll_pinglun);
        tv_context = findViewById(R.id.tv_context);
        recyclerView = findViewById(R.id.recyclerView);
        videoview = findViewById(R.id.videoview);
        tv_fabulous_number = findViewById(R.id.tv_fabulous_number);
        num_textview = findViewById(R.id.num_textview);
        time_textview = findViewById(R.id.time_textview);
        etReply = findViewById(R.id.et_reply);
        bt_send = findViewById(R.id.bt_send);
        iv_guanzhu = findViewById(R.id.iv_guanzhu);
        ll_2 = findViewById(R.id.ll_2);
        iv_weixin = findViewById(R.id.iv_weixin);
        iv_pengyouquan = findViewById(R.id.iv_pengyouquan);
        iv_dianzan = findViewById(R.id.iv_dianzan);
        iv_xiazai = findViewById(R.id.iv_xiazai);
        iv_jubao = findViewById(R.id.iv_jubao);
        msg_view = findViewById(R.id.msg_view);
        iv1 = findViewById(R.id.iv1);
        tv_liuyan = findViewById(R.id.tv_liuyan);

        //监听
        title_left_imageview.setOnClickListener(this);
        ll_herd.setOnClickListener(this);
        ll_pinglun.setOnClickListener(this);
        head_imageview.setOnClickListener(this);
        info_view.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        iv_guanzhu.setOnClickListener(this);
        title_left_imageview.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_pengyouquan.setOnClickListener(this);
        iv_dianzan.setOnClickListener(this);
        iv_xiazai.setOnClickListener(this);
        iv_jubao.setOnClickListener(this);
        iv1.setOnClickListener(this);
        tv_context.setOnClickListener(this);
    }


    /**
     * Starting list handed to the adapter. The page handlers later reassign this field to each
     * response's list and pass it on through setNewData or addData.
     */
    private List<CircleReplyBean.DataListBean> dataList = new ArrayList<>();
    private CircleReplyAdapter adapter;

    /**
     * Builds the reply list and wires its callbacks. Load-more fetches the next page until page
     * passes sum_page. Taps on a reply or a nested reply arm reply mode, a child delete view
     * removes the row and sends friend/infoDelete, and any scroll disarms reply mode.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CircleReplyAdapter(R.layout.adapter_circlereply, dataList, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a successful load, page is one past the last fetched page. Example: with
                // sum_page 3, the first load leaves page at 2, and loading pages 2 and 3 leaves it
                // at 4. The next request then sees 4 > 3 and calls loadMoreEnd(true), whose
                // argument hides the end footer.
                if (page > sum_page) {
                    adapter.loadMoreEnd(true);
                } else {
                    initData();
                }
            }
        }, recyclerView);
        adapter.setHeadClickListener(this);
        // closeLoadAnimation turns off the adapter's item entry animation for this list.
        adapter.closeLoadAnimation();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row uses that reply's fr_id as both fr_id and fr_top_id, so the next
                // send answers that reply directly.
                String u_name = WorkerCircleVideoActivity.this.adapter.getData().get(position).getU_name();
                fr_top_id = "" + WorkerCircleVideoActivity.this.adapter.getData().get(position).getFr_id();
                fr_id = "" + WorkerCircleVideoActivity.this.adapter.getData().get(position).getFr_id();
                SpannableString ss = new SpannableString("回复" + u_name);
                //用相同的方法，动态设置HINT
                etReply.setHint(ss);
                // Tapping a row while the keyboard is already up hides the keyboard instead of
                // reopening it; reply mode is armed either way.
                if (InputMethodUtils.isSoftShowing(WorkerCircleVideoActivity.this)) {
                    InputMethodUtils.hideInput(WorkerCircleVideoActivity.this);
                } else {
                    InputMethodUtils.EditTextShowInput(WorkerCircleVideoActivity.this, etReply);
                }
                // Setting isOutSide to false and recording itemPosition tells addDataToAdapter to
                // overwrite this row with the reply the server returns instead of inserting a new
                // row.
                isOutSide = false;
                itemPosition = position;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is removed from the adapter right after the request is sent, without
                // waiting for the response.
                if (view.getId() == R.id.tv_delete) {
                    delete(WorkerCircleVideoActivity.this.adapter.getData().get(position).getFr_id());
                    WorkerCircleVideoActivity.this.adapter.remove(position);
                }
            }
        });
        // Deletes reported this way by the adapter only send friend/infoDelete; this listener
        // removes no row itself.
        adapter.setOnClickDeleteListener(new CircleReplyAdapter.OnClickDeleteListener() {

            @Override
            public void OnClickDelete(int fr_id) {
                delete(fr_id);
            }

        });
        // Nested replies pass their own top-level id, so fr_top_id and fr_id can differ here,
        // unlike a direct tap on a row.
        adapter.setOnClickItemListener(new CircleReplyAdapter.OnClickItemListener() {
            @Override
            public void OnClickItem(String uName, int frId, int frTopId, int uId, int position) {
                isOutSide = false;
                fr_top_id = "" + frTopId;
                fr_id = "" + frId;
                SpannableString ss = new SpannableString("回复" + uName);
                //用相同的方法，动态设置HINT
                etReply.setHint(ss);
                InputMethodUtils.EditTextShowInput(WorkerCircleVideoActivity.this, etReply);
                itemPosition = position;
            }
        });
        //滚动时重置回复状态
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including settling to idle, clears the reply target
                // and hint and sets isOutSide. A reply typed after scrolling is therefore inserted
                // as a new row instead of overwriting the row tapped earlier.
                isOutSide = true;
                resetStatus();
            }
        });
    }

    /**
     * Deletes the whole post with friend/friendInfoDelete. The server message is shown as a toast
     * whatever the result code. When callBackCode accepts the result, it returns result code 101
     * with extra "is" set to "1" to the caller and closes this screen.
     */
    private void upDelete() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("friend/friendInfoDelete", new Fc_idBean(fc_id)));
        String jsonapiname = JSON.toJSON(apiNames).toString();
        LogUtils.e(jsonapiname);
        // Same envelope as every request in this class: a JSON array of ApiName, URL-encoded and
        // RC4-encrypted into "param", plus a "sign" built from this context.
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(WorkerCircleVideoActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonapiname)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonString = response.body();
                        BaseBean baseBean = JSON.parseObject(jsonString, BaseBean.class);
                        // Only a top-level code of 200 is unpacked; any other code ends the
                        // handler without a message.
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean call : callBackBeans) {
                                if (call.getApiname().equals("friend/friendInfoDelete")) {
                                    CallBackBean.ResultBean result = call.getResult();
                                    ToastUtil.showToast(result.getMsg());
                                    if (callBackCode(result)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("is", "1");
                                        setResult(101, intent);
                                        finish();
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

    //发布评论
    private void upData() {
        // Sends a reply. A user flagged by isErrUser(4) gets the BaseActivity warning with the
        // stored message, error and time, and nothing is sent.
        if (APP.getInstance().isErrUser(4)) {
            warning(APP.getInstance().getErrUser().getMsg(), APP.getInstance().getErrUser().getErr(), APP.getInstance().getErrUser().getTime());
        } else {
            List<ApiName> apiNames = new ArrayList<>();
            String s = etReply.getText().toString().trim();
            // The trimmed text is sent Base64-encoded from its default-charset bytes.
            // Base64.DEFAULT also inserts a line break after every 76 output characters, and those
            // breaks are part of the sent value.
            String base64 = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
            // The bean receives the current fr_id and fr_top_id strings before resetStatus
            // replaces the fields. Clearing them a few lines later therefore does not change this
            // request.
            ApiName apiName = new ApiName("friend/infoReply", new CircleLikeBean(fc_id, base64, fr_id, fr_top_id));
            apiNames.add(apiName);
            String jsonapiname = JSON.toJSON(apiNames).toString();
            // The input is cleared as soon as the request is built. isOutSide and itemPosition are
            // left as they are, so the response still knows whether to insert a row or overwrite
            // one.
            resetStatus();
            OkGo.<String>post("https://api.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(WorkerCircleVideoActivity.this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonapiname)))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String jsonString = response.body();
                            BaseBean baseBean = JSON.parseObject(jsonString, BaseBean.class);
                            if (baseBean.getCode() == 200) {
                                List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                                for (CallBackBean call : callBackBeans) {
                                    if (call.getApiname().equals("friend/infoReply")) {
                                        CallBackBean.ResultBean result = call.getResult();
                                        if (callBackCode(result)) {
                                            ToastUtil.showToast(result.getMsg());
                                            String data = result.getData();
                                            // The server returns the saved reply, which is parsed
                                            // and placed in the list without reloading the page.
                                            CircleReplyBean.DataListBean dataListBean = JSON.parseObject(data, CircleReplyBean.DataListBean.class);
                                            addDataToAdapter(dataListBean);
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
    }

    /**
     * Returns the input to its default state: default hint, empty text, and both reply ids set to
     * empty strings. It does not touch isOutSide, so callers set that themselves.
     */
    private void resetStatus() {
        //重置EditText为默认文字
        SpannableString ss = new SpannableString("神评从你开始...");
        //用相同的方法，动态设置HINT
        etReply.setHint(ss);
        etReply.setText("");
        fr_top_id = "";
        fr_id = "";
    }

    /**
     * Places a reply returned by the server. Outside reply mode it is inserted at the first
     * visible row, clamped to 0 because findFirstVisibleItemPosition gives -1 when nothing is
     * visible, and the list scrolls there. In reply mode it replaces the row at itemPosition.
     * Example: while rows 5 to 9 are on screen, a new comment lands at index 5. Either way, reply
     * mode ends.
     */
    private void addDataToAdapter(CircleReplyBean.DataListBean item) {

        if (isOutSide) {
            int position = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            adapter.addData(position, item);

            recyclerView.scrollToPosition(position);

        } else {
            adapter.setData(itemPosition, item);
        }
        isOutSide = true;
    }

    //删除评论
    private void delete(int fr_id) {
        // Deletes one reply by id with friend/infoDelete. The parameter hides the fr_id field
        // inside this method. On success it only shows a toast and leaves reply mode; no list row
        // is changed here.
        List<ApiName> apiNames = new ArrayList<>();
        DeleteCommentBean deleteCommentBean = new DeleteCommentBean(fr_id);
        apiNames.add(new ApiName("friend/infoDelete", deleteCommentBean));
        String jsonapiname = JSON.toJSON(apiNames).toString();

        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(WorkerCircleVideoActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonapiname)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonString = response.body();
                        BaseBean baseBean = JSON.parseObject(jsonString, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean call : callBackBeans) {
                                if (call.getApiname().equals("friend/infoDelete")) {
                                    CallBackBean.ResultBean result = call.getResult();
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

    //计算视频宽高
    public int[] changeVideoSize(int videoWidth, int videoHeight) {
        // Computes a width and height for a video surface from the screen size and orientation,
        // starting from the full screen size and shrinking one side depending on the video's
        // shape.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 根据视频的属性调整画面的显示比例
        float screenProportion;
        int textureViewWidth = screenWidth;
        int textureViewHeight = screenHeight;
        // The proportion is always short side over long side, e.g. 1080 / 1920 = 0.5625 for a 1080
        // by 1920 screen in either orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenProportion = (float) screenWidth / screenHeight;
        } else {
            screenProportion = (float) screenHeight / screenWidth;
        }
        // A video wider than it is tall keeps the full screen width and gets a scaled height: on a
        // 1080 by 1920 portrait screen, 1080 * 0.5625 gives a height of 607.
        if (videoWidth > videoHeight) {   //横屏录制的
            textureViewHeight = (int) (textureViewWidth * screenProportion);
        } else {                         //竖屏录制的
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // On a portrait screen, a portrait video's width divided by the screen height is
                // compared with the proportion. A 720-wide video gives 0.375, off by 0.1875, which
                // is under 0.30, so the full 1080 width stays. A 300-wide video gives 0.156, off
                // by 0.406, so the width becomes 300 / 0.5625 = 533. The height stays the screen
                // height.
                if (!(Math.abs((float) videoWidth / screenHeight - screenProportion) < 0.30)) {
                    textureViewWidth = (int) (videoWidth / screenProportion);
                }
            } else { //横屏浏览
                // On a landscape 1920 by 1080 screen, a portrait video gets width 1080 * 0.5625 =
                // 607 and keeps the full height of 1080.
                textureViewWidth = (int) (screenHeight * screenProportion);
            }
        }
        return new int[]{textureViewWidth, textureViewHeight};
    }

    private int sum_page;

    /**
     * Loads the post and a reply page in one batched request. The infoInfo result fills the
     * header, builds and starts the player, sets the like icons and delete visibility, and finally
     * calls getPersonal. The infoReplyList result is applied the same way initData applies it.
     */
    private void initInfo() {
        List<ApiName> apiNames = new ArrayList<>();
        ApiName apiName = new ApiName("friend/infoInfo", new CircleLikeBean(fc_id));
        // page is still 1 when onCreate calls this, so the list result replaces the adapter
        // content.
        ApiName apiName2 = new ApiName("friend/infoReplyList", new CircleLikeBean(fc_id, page));
        apiNames.add(apiName);
        apiNames.add(apiName2);
        String jsonapiname = JSON.toJSON(apiNames).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(WorkerCircleVideoActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonapiname)))
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonString = response.body();
                        LogUtils.e("detailsBean", jsonString);
                        BaseBean baseBean = JSON.parseObject(jsonString, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean call : callBackBeans) {
                                // Results are matched by apiname, so their order in the response
                                // does not matter.
                                if (call.getApiname().equals("friend/infoInfo")) {
                                    CallBackBean.ResultBean result = call.getResult();
                                    if (callBackCode(result)) {
                                        String data = result.getData();
                                        detailsBean = JSON.parseObject(data, WorkmatesDetailsBean.class);
                                        ImageUtils.glideRoundOrUser(WorkerCircleVideoActivity.this, detailsBean.getU_headimg(), head_imageview);
                                        tv_name.setText(detailsBean.getU_name());
                                        tv_name1.setText(detailsBean.getU_name());
                                        tv_fabulous_number.setText(detailsBean.getFc_like() + "");
                                        try {
                                            // Decoding has its own try, so malformed Base64 leaves
                                            // the text views unchanged and the player setup below
                                            // still runs.
                                            byte[] hash = Base64.decode(detailsBean.getFc_info(), Base64.DEFAULT);
                                            String string = new String(hash);
                                            tv_context.setText(string);
                                            tv_liuyan.setText(string);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        final String fcImgs = detailsBean.getFc_imgs();
                                        // MediaMetadataRetriever.setDataSource with a URL reads
                                        // over the network, so it runs on a separate thread. The
                                        // retriever is released in finally even when reading
                                        // throws.
                                        new Thread() {
                                            public void run() {
                                                MediaMetadataRetriever retriever = null;
                                                try {
                                                    retriever = getPlayData(fcImgs);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    if (retriever != null) {
                                                        try {
                                                            retriever.release();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }.start();
                                        // The player is sized to the full display width and height
                                        // through new LinearLayout params, replacing its layout
                                        // size from XML.
                                        DisplayMetrics dm = new DisplayMetrics();
                                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                                        int screenWidth = dm.widthPixels;
                                        int screenHeight = dm.heightPixels;
                                        videoview.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
                                        //创建控制面板
                                        StandardVideoController controller = new StandardVideoController(mContext);
                                        // Orientation switching is off and gestures are disabled
                                        // further down, so the click and long-click listeners on
                                        // the control bar are the player interactions set up here.
                                        controller.setEnableOrientation(false);
                                        PrepareView prepareView = new PrepareView(mContext);//准备播放界面
                                        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
                                        controller.addControlComponent(prepareView);
                                        controller.addControlComponent(new CompleteView(mContext));//自动完成播放界面
                                        controller.addControlComponent(new ErrorView(mContext));//错误界面
                                        TitleView titleView = new TitleView(mContext);//标题栏
                                        VodControlView vodControlView = new VodControlView(mContext);//点播控制条
                                        vodControlView.showBottomProgress(true);
                                        // Returning false lets touches reach the click and
                                        // long-click listeners set below.
                                        vodControlView.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                                return false;
                                            }
                                        });
                                        // A long press shows the ll_2 share panel; returning false
                                        // leaves the long press unconsumed.
                                        vodControlView.setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                ll_2.setVisibility(View.VISIBLE);
                                                return false;
                                            }
                                        });
                                        // CustomClickListener separates single from double taps. A
                                        // single tap toggles play and pause and closes the comment
                                        // panel, while a double tap can only add a like.
                                        vodControlView.setOnClickListener(new CustomClickListener() {
                                            @Override
                                            protected void onSingleClick(View view) {
                                                if (videoview.isPlaying()) {
                                                    videoview.pause();
                                                } else {
                                                    videoview.start();
                                                }
                                                msg_view.setVisibility(View.GONE);
                                            }

                                            @Override
                                            protected void onDoubleClick(View v) {
                                                // A double tap on an already-liked post does
                                                // nothing, so it never removes a like. Otherwise the
                                                // flag and count flip locally at once and
                                                // friend/infoLike is sent, and that response sets
                                                // the heart icons.
                                                if (detailsBean.getIs_like() == 1) {
                                                } else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (detailsBean.getIs_like() == 1) {
                                                                detailsBean.setIs_like(0);
                                                                detailsBean.setFc_like(detailsBean.getFc_like() - 1);
                                                            } else {
                                                                detailsBean.setIs_like(1);
                                                                detailsBean.setFc_like(detailsBean.getFc_like() + 1);
                                                            }
                                                            tv_fabulous_number.setText(detailsBean.getFc_like() + "");
                                                        }
                                                    });
                                                    upLike(detailsBean.getFc_id());
                                                }

                                            }
                                        });
                                        controller.addControlComponent(vodControlView);//将控制条加入到ControlComponent中
                                        controller.addControlComponent(new GestureView(mContext));//滑动控制视图
                                        controller.setCanChangePosition(true);//设置播放进度可以改变
                                        titleView.setTitle("");
                                        controller.setGestureEnabled(false);
                                        controller.setAdaptCutout(true);
                                        //将控制器设置给播放器
                                        videoview.setVideoController(controller);
                                        //设置视频的路径
                                        videoview.setUrl(detailsBean.getFc_video());

                                        videoview.addOnStateChangeListener(mOnStateChangeListener);
                                        //创建IjkPlayerFactory对象
                                        IjkPlayerFactory playerFactory = IjkPlayerFactory.create();
                                        //设置播放器工厂
                                        videoview.setPlayerFactory(playerFactory);
                                        //播放视频
                                        videoview.start();
                                        // When fc_number is zero or negative, the counter keeps
                                        // the text it has in the layout.
                                        if (detailsBean.getFc_number() > 0) {
                                            num_textview.setText(detailsBean.getFc_number() + "");
                                        }
                                        time_textview.setText(DateUtils.getLongToString(detailsBean.getFc_ctime(),"yyyy-MM-dd HH:mm"));
                                        // Icons follow is_like as loaded here; later like taps
                                        // update them from the like response.
                                        if (detailsBean.getIs_like() == 1) {
                                            herd_imageview.setImageResource(R.drawable.herd_full);
                                            iv_dianzan.setImageResource(R.drawable.hongxin);
                                        } else {
                                            herd_imageview.setImageResource(R.drawable.herd);
                                            iv_dianzan.setImageResource(R.drawable.dianzan);
                                        }
                                        //是否显示删除按钮
                                        if (APP.getInstance().getUser_2().getU_id().equals(detailsBean.getU_id() + "")) {
                                            tv_delete.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_delete.setVisibility(View.INVISIBLE);
                                        }
                                        // The follow status is fetched only once detailsBean
                                        // exists, because getPersonal reads the author id from it.
                                        getPersonal();
                                    }
                                } else if (call.getApiname().equals("friend/infoReplyList")) {
                                    CallBackBean.ResultBean result = call.getResult();
                                    if (callBackCode(result)) {
                                        String data = result.getData();
                                        CircleReplyBean circleReplyBean = JSON.parseObject(data, CircleReplyBean.class);
                                        sum_page = circleReplyBean.getSum_page();
                                        dataList = circleReplyBean.getData_list();
                                        if (dataList == null) {
                                            View inflate = View.inflate(WorkerCircleVideoActivity.this, R.layout.empty_data, null);
                                            adapter.setEmptyView(inflate);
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
                        } else {
                            // A non-200 top-level code is only logged.
                            Log.d("ReaderUtils", "onSuccess: 错误");
                        }
                    }
                });
    }

    /**
     * One-based index of the next reply page. It starts at 1 and rises by one after each applied
     * page, so initInfo fetches page 1 and initData continues from page 2.
     */
    private int page = 1;

    /**
     * Fetches the page named by page for load-more. loadMoreComplete runs first on any delivered
     * response, even one whose code is not 200, so the footer leaves its loading state. A
     * transport error calls loadMoreFail instead.
     */
    private void initData() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("friend/infoReplyList", new CircleLikeBean(fc_id, page)));
        String jsonapiname = JSON.toJSON(apiNames).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(WorkerCircleVideoActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonapiname)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        adapter.loadMoreComplete();
                        String jsonString = response.body();
                        BaseBean baseBean = JSON.parseObject(jsonString, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean call : callBackBeans) {
                                if (call.getApiname().equals("friend/infoReplyList")) {
                                    CallBackBean.ResultBean result = call.getResult();
                                    if (callBackCode(result)) {
                                        String data = result.getData();
                                        CircleReplyBean circleReplyBean = JSON.parseObject(data, CircleReplyBean.class);
                                        sum_page = circleReplyBean.getSum_page();
                                        dataList = circleReplyBean.getData_list();
                                        if (dataList == null) {
                                            View inflate = View.inflate(WorkerCircleVideoActivity.this, R.layout.empty_data, null);
                                            adapter.setEmptyView(inflate);
                                        }
                                        if (page == 1) {
                                            adapter.setNewData(dataList);
                                        } else {
                                            adapter.addData(dataList);
                                        }
                                        // page advances only after a page is applied, so a failed
                                        // request asks for the same page next time.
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
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * True when the next sent reply is a new comment to insert at the top visible row. False after
     * a reply row was tapped, in which case itemPosition names the row to overwrite. Scrolling,
     * addDataToAdapter and the success handler in delete all set it back to true.
     */
    private boolean isOutSide = true;
    /**
     * Adapter position of the tapped reply; read only while isOutSide is false.
     */
    private int itemPosition;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.bt_send:
                // Empty or whitespace-only input shows a toast and sends nothing.
                if (etReply.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入回复内容");
                    break;
                }
                upData();
                break;
            case R.id.tv_delete:
                deleteCircleDialog();
                break;
            case R.id.head_imageview:
            case R.id.info_view:
                // When this screen was opened from WorkerCircleInfoActivity, finishing returns to
                // that profile instead of stacking another copy. Otherwise the author profile
                // opens only after detailsBean has loaded.
                if ("WorkerCircleInfoActivity".equals(classname)) {
                    finish();
                } else if (detailsBean != null) {
                    Intent intent2 = new Intent(mContext, WorkerCircleInfoActivity.class);
                    intent2.putExtra("u_id", detailsBean.getU_id());
                    intent2.putExtra("u_name", detailsBean.getU_name());
                    startActivity(intent2);
                }

                break;
            case R.id.ll_herd:
            case R.id.iv_dianzan:
                setIv_dianzan();
                break;
            case R.id.ll_pinglun:
            case R.id.tv_context:
                msg_view.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_guanzhu:
                // Follows the author with type 1, n_id 0 and subscribe_type 1.
                followPass(detailsBean.getU_id(), 1, 0, 1);
                break;
            case R.id.ll_2:
                // Tapping the share panel itself hides it; onResume hides it as well.
                ll_2.setVisibility(View.GONE);
                break;
            case R.id.iv_weixin:
                if (isWeixinAvilible(APP.context)) {
                    // Shares a link built from fc_id, with the decoded post text as the
                    // description and fc_imgs plus a fixed query suffix as the thumbnail. The two
                    // share buttons differ only in the last argument, 0 here and 1 in the next
                    // case.
                    byte[] hash = Base64.decode(detailsBean.getFc_info(), Base64.DEFAULT);
                    String string = new String(hash);
                    WeChatShareUtils.shareUrlToWx("http://share.example/index/video/id/" + detailsBean.getFc_id(), "使用工团，生活不难！民生类快捷服务平台！", string, detailsBean.getFc_imgs() + "?vframe/jpg/offset/1", 0);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
                break;
            case R.id.iv_pengyouquan:
                if (isWeixinAvilible(APP.context)) {
                    byte[] hash = Base64.decode(detailsBean.getFc_info(), Base64.DEFAULT);
                    String string = new String(hash);
                    WeChatShareUtils.shareUrlToWx("http://share.example/index/video/id/" + detailsBean.getFc_id(), "使用工团，生活不难！民生类快捷服务平台！", string, detailsBean.getFc_imgs() + "?vframe/jpg/offset/1", 1);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
                break;
            case R.id.iv_xiazai:
                downMp4();
                break;
            case R.id.iv_jubao:
                Intent intent = new Intent(mContext, ComplaintActivity.class);
                // The post id is passed to the report screen as the string extra "r_id".
                intent.putExtra("r_id", fc_id + "");
                startActivity(intent);
                break;
            case R.id.iv1:
                msg_view.setVisibility(View.GONE);
                break;
        }
    }

    //获取元数据
    private MediaMetadataRetriever getPlayData(String dataSource) {
        // Opens the URL with empty request headers and reads duration, width and height. An empty
        // source leaves the retriever without a data source. The caller must release the returned
        // retriever.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        if (!StringUtils.isEmpty(dataSource)) {
            HashMap<String, String> headers = new HashMap<>();
            mediaMetadataRetriever.setDataSource(dataSource, headers);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        }
        return mediaMetadataRetriever;
    }

    //做点赞发送给后台
    private void upLike(int fc_id) {
        // Sends friend/infoLike for the given post. A FabulousModel type of 1 shows filled hearts,
        // a like toast and a vibration using BaseActivity's pattern; any other value shows empty
        // hearts. The count label is not changed here, because callers update it before calling.
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("friend/infoLike", new CircleLikeBean(fc_id)));
        String jsonapiname = JSON.toJSON(apiNames).toString();
        LogUtils.e(jsonapiname);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(WorkerCircleVideoActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonapiname)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("upLike", gson.toJson(baseBean));
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean call : callBackBeans) {
                                if (call.getApiname().equals("friend/infoLike")) {
                                    CallBackBean.ResultBean result = call.getResult();
                                    // The inner result is checked by its raw code of 200, not
                                    // through callBackCode.
                                    if (result.getCode() == 200) {
                                        FabulousModel fabulousModel = gson.fromJson(result.getData(), new TypeToken<FabulousModel>() {
                                        }.getType());
                                        if (fabulousModel.getType() == 1) {
                                            ToastUtil.customImgToast(mContext, R.layout.layout_custom_toast, R.mipmap.fabulous, "", 0).show();
                                            VibratorUtil.Vibrate(WorkerCircleVideoActivity.this, pattern, false);
                                            herd_imageview.setImageResource(R.drawable.herd_full);
                                            iv_dianzan.setImageResource(R.drawable.hongxin);
                                        } else {
                                            herd_imageview.setImageResource(R.drawable.herd);
                                            iv_dianzan.setImageResource(R.drawable.dianzan);
                                        }

                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Subscribes the current user to aUId through user/addsubscribefriend, with four parameters in
     * a map. Callback entries are not filtered by apiname, so any entry that callBackCode accepts
     * hides the follow button and shows the toast.
     */
    private void followPass(Integer aUId, Integer type, Integer nId, int subscribeType) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();
        param.put("add_u_id", aUId);
        param.put("type", type);
        param.put("n_id", nId);
        param.put("subscribe_type", subscribeType);

        ApiName postBean = new ApiName("user/addsubscribefriend", param);
        apiNames.add(postBean);
        String jsonapiname = JSON.toJSON(apiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonapiname)))
                .execute(new DialogCallback<BaseBean>(this) {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean t = response.body();
                        if (requestCode(t)) {
                            List<CallBackBean> callBackBeans = getCallBack(t.getData());
                            for (CallBackBean call : callBackBeans) {
                                CallBackBean.ResultBean result = call.getResult();
                                if (callBackCode(result)) {
                                    Loger.e("followPass", result.getData());
                                    iv_guanzhu.setVisibility(View.GONE);
                                    ToastUtil.showToast("已关注");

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

    //打开其他人时  判断是否关注
    private void getPersonal() {
        // Looks up the author with user/finduserinfo keyed by by_id, so detailsBean must already
        // be set. An is_subscribe of 0 or 2 shows the follow button, except on the user's own
        // post. Any other value leaves the button's visibility as it was.
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();
        param.put("by_id", detailsBean.getU_id());
        ApiName apiName = new ApiName("user/finduserinfo", param);
        apiNames.add(apiName);
        String jsonapiname = JSON.toJSON(apiNames).toString();
        LogUtils.e(jsonapiname);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").
                params("sign", ToolUtil.getSign(WorkerCircleVideoActivity.this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonapiname)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean t = response.body();
                        if (requestCode(t)) {
                            List<CallBackBean> callBackBeans = getCallBack(t.getData());
                            for (CallBackBean call : callBackBeans) {
                                if (call.getApiname().equals("user/finduserinfo")) {
                                    CallBackBean.ResultBean result = call.getResult();
                                    if (callBackCode(result)) {
                                        byIdDtailsBean = new ByIdDtailsBean();
                                        byIdDtailsBean = JSON.parseObject(result.getData(), ByIdDtailsBean.class);
                                        if (byIdDtailsBean.getIs_subscribe() == 0 || byIdDtailsBean.getIs_subscribe() == 2) {
                                            if (APP.getInstance().getUser_2().getU_id().equals(detailsBean.getU_id() + "")) {
                                                iv_guanzhu.setVisibility(View.GONE);
                                            } else {
                                                iv_guanzhu.setVisibility(View.VISIBLE);
                                            }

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

    /**
     * Asks for confirmation first; only the OK button dismisses the dialog and calls upDelete, so
     * the post is deleted only after the user confirms.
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
                }).show(getSupportFragmentManager());
    }

    /**
     * Playback pauses whenever the activity does; onResume resumes it and hides the share panel.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoview.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released when the activity is destroyed.
        videoview.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ll_2.setVisibility(View.GONE);
        videoview.resume();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        videoview.resume();
    }

    //监听播放状态
    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        // When playback completes, replay(true) starts it again from the beginning, so the video
        // loops until the activity pauses or is destroyed.
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    videoview.replay(true);
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
            // Player state changes are only logged.
            Loger.e("playerState", playerState);
        }
    };

    /**
     * Opens the profile of a reply's author with the same u_id and u_name extras that the
     * post-author click uses.
     */
    @Override
    public void onHeadClick(CircleReplyBean.DataListBean item) {
        Intent intent2 = new Intent(mContext, WorkerCircleInfoActivity.class);
        intent2.putExtra("u_id", item.getU_id());
        intent2.putExtra("u_name", item.getU_name());
        startActivity(intent2);
    }

    //视频下载到本地
    private void downMp4() {
        /**
         * 使用ProgressDialog加载滚动条
         */
        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中．.");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        //开启线程下载
        new Thread() {
            public void run() {
                try {
                    String path = detailsBean.getFc_imgs();
                    // getFileFromServer sets the dialog's max and progress as bytes arrive.
                    File file = getFileFromServer(path, pd);
                    //保存好路径之后，通知媒体库更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file)));
                    sleep(1000);

                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showError();
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * Streams the URL to external storage under a fixed folder and file name, so each download
     * replaces the previous file. Returns null when external storage is not mounted. Both streams
     * are closed and the connection is disconnected in finally, also when an exception is thrown.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The connect timeout is 5000 ms.
                conn.setConnectTimeout(5000);
                //获取到文件的大小
                pd.setMax(conn.getContentLength());
                is = conn.getInputStream();
                // The progress max comes from getContentLength, which is -1 when the response has
                // no Content-Length header.
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + "1fmf";
                File fileDir = new File(filePath);
                if (!fileDir.exists()) {
                    // mkdir creates only this one directory level under the storage root.
                    fileDir.mkdir();
                }

                File file = new File(fileDir, "1fmf" + ".mp4");
                fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                // Copies 1024 bytes at a time. total counts the bytes written so far and is passed
                // to the progress bar after each chunk.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total);

                }
                return file;
            } finally {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                conn.disconnect();
            }
        } else {
            return null;
        }
    }
    /**
     * Toggles the like locally first: a liked post becomes unliked with its count lowered by one,
     * otherwise it becomes liked with its count raised by one, e.g. 7 and unliked becomes 8 and
     * liked. friend/infoLike is then sent, and the icons change only from its response. Nothing
     * happens while detailsBean is null.
     */
    public void setIv_dianzan() {
        if (detailsBean == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (detailsBean.getIs_like() == 1) {
                    detailsBean.setIs_like(0);
                    detailsBean.setFc_like(detailsBean.getFc_like() - 1);
                } else {
                    detailsBean.setIs_like(1);
                    detailsBean.setFc_like(detailsBean.getFc_like() + 1);
                }
                tv_fabulous_number.setText(detailsBean.getFc_like() + "");
            }
        });
        upLike(detailsBean.getFc_id());
    }

}
