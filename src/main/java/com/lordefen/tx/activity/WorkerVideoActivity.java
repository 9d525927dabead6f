/*
 * Shows a vertical, page-by-page feed of posts (video or image) around one opened post, with a
 * comment panel, likes, sharing, reporting, deletion and a landscape toggle. onCreate reads the
 * extras, binds views, then initInfo fetches the post details; on success list1 is built as lower
 * items, the post, then upper items, and initAdapter scrolls to index lowerCount so the opened
 * post shows first. Sliding pages pauses the leaving item, reloads the shared fields fc_id,
 * fc_video, fc_imgs and fc_info, resets page and starts the new item. Every request posts a JSON
 * list of ApiName entries, URL-encoded and RC4-encrypted with a sign, and scans the reply's
 * CallBackBean list by api name.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import xyz.doikki.videoplayer.player.VideoView;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.CircleReplyAdapter;
import com.lordefen.tx.adapter.TiktokAdapter;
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
import com.lordefen.tx.listener.OnPageSlideListener;
import com.lordefen.tx.manager.CustomLayoutManager;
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

/*
  视频播放页提供播放方向切换，分享，点赞，评论，举报等功能
 */
public class WorkerVideoActivity extends BaseActivity implements View.OnClickListener, CircleReplyAdapter.onHeadClickListener {
    /**
     * Paging adapter over list1, created only in initAdapter after the first details reply; it is
     * null before that, so onPageSelected and upLike need initInfo to have succeeded.
     */
    private TiktokAdapter mAdapter;
    private RecyclerView mRecycler;
    /**
     * Created in onCreate but attached to mRecycler only in initAdapter; its page-slide listener
     * is registered in initListener.
     */
    private CustomLayoutManager mLayoutManager;

    private ByIdDtailsBean byIdDtailsBean;//    数据

    private String TAG = "CrashHandlerUtil";
    private int clickNum = 0;
    private Handler handler = new Handler();
    /**
     * Details of the opened post from friend/infoInfo; setIv_dianzan returns while it is null, so
     * likes do nothing until initInfo succeeds.
     */
    private WorkmatesDetailsBean detailsBean;//    数据
    /**
     * Feed order is all lower items, then the opened post, then all upper items, so the opened
     * post sits at index lowerCount.
     */
    private List<WorkmatesDetailsBean> list1 = new ArrayList<>();//    数据
    private LinearLayout ll_2, ll_liuyan;
    private ImageView title_left_imageview;
    private ImageView iv_weixin, iv_pengyouquan, iv_dianzan, iv_xiazai, iv_jubao;
    private RelativeLayout msg_view;
    private ImageView iv1, ig_xuanzhuan;
    private TextView tv_name1, tv_liuyan, tv_name;
    /**
     * Layout manager of the comment list; addDataToAdapter reads its first visible position to
     * place a new top-level comment.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Button bt_send;
    private EditText etReply;
    private CircleReplyAdapter adapter;
    /**
     * True means the next send is a new top-level comment; false means a reply that replaces the
     * row at itemPosition. Comment taps set it false; scrolling, a finished send and a successful
     * delete set it back to true.
     */
    private boolean isOutSide = true;
    private int itemPosition;
    /**
     * Comment ids sent with friend/infoReply; resetStatus sets both to an empty string, so a plain
     * comment goes out with empty ids.
     */
    private String fr_top_id, fr_id;//回复后的信息
    /**
     * Next comment page to fetch, starting at 1; initData increments it after each good page and
     * onPageSelected sets it back to 1 for the new post.
     */
    private int page = 1;
    /**
     * Total comment pages from the last friend/infoReplyList reply, compared with page by the
     * load-more listener.
     */
    private int sum_page;
    private List<CircleReplyBean.DataListBean> dataList = new ArrayList<>();//    数据
    /**
     * Count of lower items, which is also the index of the opened post in list1 and the scroll
     * target in initAdapter.
     */
    private int lowerCount;
    /**
     * Post id used by like, reply, report, share and delete; onPageSelected and the TiktokAdapter
     * item callbacks overwrite it, so each action uses whatever value was set last.
     */
    private int fc_id;//视频id
    /**
     * An empty fc_video marks an image post; in that case fc_imgs1 holds the first image and
     * onClick uses it as the share cover.
     */
    private String fc_video;
    private String fc_imgs, fc_imgs1, fc_info;
    /**
     * Value of the "class" extra; when it equals "WorkerCircleInfoActivity", tapping an author
     * finishes this page instead of opening another profile page.
     */
    private String classname;

    /**
     * Both default to -1 when the extra is missing, and that -1 is still sent in the infoInfo
     * request.
     */
    private int pagetype;
    private int fc_state_video = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//调整布局防止软件盘将EditText遮盖
        setContentView(R.layout.activity_worker_video);
        mContext = this;

        Intent intent = getIntent();

        // Read before initInfo runs, because the first request is built from these fields.
        fc_id = intent.getIntExtra("fc_id", -1);
        pagetype = intent.getIntExtra("pagetype", -1);
        fc_state_video = intent.getIntExtra("fc_state_video", -1);

        //初始化视图
        initView();
        // Checked later in the TiktokAdapter author callback to choose between finish and opening
        // a profile.
        classname = intent.getStringExtra("class");
        Loger.e("classname", classname);
        //初始化布局管理器
        mLayoutManager = new CustomLayoutManager(this, 1, false);
        //初始化列表数据
        initInfo();
        // Needs initView first, because it uses recyclerView and etReply.
        initPingLunAdapter();

        //初始化监听
        initListener();
    }

    /**
     * Sets up the comment list on the shared dataList, its load-more paging, and the taps that
     * decide whether the next send is a new comment or a reply to a given row.
     */
    private void initPingLunAdapter() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //初始化评论
        adapter = new CircleReplyAdapter(R.layout.adapter_circlereply, dataList,this);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops paging once every page is loaded: with sum_page 3, pages 1 to 3 load, page
                // becomes 4, and the next request ends the list with loadMoreEnd.
                if (page > sum_page) {
                    adapter.loadMoreEnd(true);
                } else {
                    initData();
                }
            }
        }, recyclerView);
        // Avatar taps open the commenter's profile with that comment's u_id and u_name.
        adapter.setHeadClickListener(new CircleReplyAdapter.onHeadClickListener() {

            @Override
            public void onHeadClick(CircleReplyBean.DataListBean dataBean) {
                Intent intent = new Intent(mContext, WorkerCircleInfoActivity.class);
                intent.putExtra("u_id", dataBean.getU_id());
                intent.putExtra("u_name", dataBean.getU_name());
                startActivity(intent);
            }
        });
        adapter.closeLoadAnimation();
        // Tapping a comment starts a reply to it: both ids are set to that comment's fr_id, the
        // hint shows the name, and itemPosition marks the row that the server's answer will
        // replace.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //接收的回复人
                String u_name = WorkerVideoActivity.this.adapter.getData().get(position).getU_name();

                //回复的评论的id
                fr_top_id = "" + WorkerVideoActivity.this.adapter.getData().get(position).getFr_id();
                fr_id = "" + WorkerVideoActivity.this.adapter.getData().get(position).getFr_id();
                SpannableString ss = new SpannableString("回复" + u_name);
                etReply.setHint(ss);
                // This tap toggles the keyboard, so tapping while it is open hides it, but the
                // reply target stays set until a scroll or send clears it.
                if (InputMethodUtils.isSoftShowing(WorkerVideoActivity.this)) {
                    InputMethodUtils.hideInput(WorkerVideoActivity.this);
                } else {
                    InputMethodUtils.EditTextShowInput(WorkerVideoActivity.this, etReply);
                }
                isOutSide = false;
                itemPosition = position;
            }
        });
        // The row is removed locally right after the delete request is sent, without waiting for
        // the server's answer.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_delete) {
                    //回复的评论的id
                    delete(WorkerVideoActivity.this.adapter.getData().get(position).getFr_id());
                    WorkerVideoActivity.this.adapter.remove(position);
                }
            }
        });
        adapter.setOnClickDeleteListener(new CircleReplyAdapter.OnClickDeleteListener() {
            @Override
            public void OnClickDelete(int position) {
                delete(position);
            }
        });
        // Nested-reply taps pass the thread root and the target separately, so fr_top_id and fr_id
        // can differ here, unlike a top-level tap where both are equal; the keyboard is always
        // shown.
        adapter.setOnClickItemListener(new CircleReplyAdapter.OnClickItemListener() {
            @Override
            public void OnClickItem(String u_name, int fr_ids, int fr_tops_ids, int index, int positon) {
                isOutSide = false;
                //回复的评论的id
                fr_top_id = "" + fr_tops_ids;
                fr_id = "" + fr_ids;
                SpannableString ss = new SpannableString("回复" + u_name);
                etReply.setHint(ss);
                InputMethodUtils.EditTextShowInput(WorkerVideoActivity.this, etReply);
                itemPosition = positon;
            }
        });
        // Any scroll state change, including the start of a drag, clears the reply target and the
        // typed text, so a reply started before scrolling is sent as a top-level comment.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isOutSide = true;
                resetStatus();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pausing through mVideo is harmless before load, because mVideo returns when mRecycler has no
     * child.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mVideo(4);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current page's video whenever the activity leaves the foreground, so audio
        // stops with it.
        mVideo(4);
    }

    /**
     * Back first closes an open comment panel and consumes the key; requiring repeat count 0 keeps
     * a held key from closing the panel and then finishing in one press.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Log.d(TAG, "onKeyDown()");
            if (msg_view.getVisibility() == View.VISIBLE) {
                msg_view.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
      监听视频滑动，切换时释放视频流，
     */
    private void initListener() {

        // Page changes reported by CustomLayoutManager drive playback: release the leaving page,
        // then load fields for and play the new one.
        mLayoutManager.setOnPageSlideListener(new OnPageSlideListener() {
            @Override
            public void onPageRelease(boolean next, int position) {
                // Uses child index 0 for a forward slide and child 1 for a backward slide.
                releaseVideo(next ? 0 : 1);
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                // The post at this index supplies the share fields that onClick reads later, so
                // sharing follows the visible page.
                fc_video = mAdapter.getList().get(position % mAdapter.getA()).getFc_video();
                fc_imgs = mAdapter.getList().get(position % mAdapter.getA()).getFc_imgs();
                fc_info = mAdapter.getList().get(position % mAdapter.getA()).getFc_info();

                // Hides the panel so the previous post's comments are not left over the new page.
                msg_view.setVisibility(View.GONE);
                if (mAdapter.getList().get(position % mAdapter.getA()).getIs_like() == 1) {
                    iv_dianzan.setImageResource(R.drawable.hongxin);
                } else {
                    iv_dianzan.setImageResource(R.drawable.dianzan);
                }
                // An image post gets no rotate button and saves its first image as the share
                // cover; getFc_imgs_arr must then be non-empty or get(0) throws.
                if (!mAdapter.getList().get(position % mAdapter.getA()).getFc_video().equals("")) {
                    ig_xuanzhuan.setVisibility(View.VISIBLE);
                } else {
                    ig_xuanzhuan.setVisibility(View.GONE);
                    fc_imgs1 = mAdapter.getList().get(position % mAdapter.getA()).getFc_imgs_arr().get(0);
                }
                // In landscape the new page stays fullscreen: the rotate button and the overlays
                // are hidden and the system bars hidden again.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ig_xuanzhuan.setVisibility(View.GONE);
                    hideBottomUIMenu(1);
                    mVideo(1);
                }

                // fc_id and page are updated before playVideo, so the next comment open loads page
                // 1 of this post.
                fc_id = mAdapter.getList().get(position % mAdapter.getA()).getFc_id();
                page = 1;
                playVideo();
            }
        });
    }

    //初始化数据
    private void initInfo1() {
        // Fetches the post details again and refreshes the existing adapter through upData rather
        // than building a new one; unlike initInfo it sends no number or fc_state_video.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("fc_id", fc_id);
        map.put("pagetype", pagetype);
        list.add(new ApiName("friend/infoInfo", map));
        String json = JSON.toJSON(list).toString();

        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<String>(WorkerVideoActivity.this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        LogUtils.e("detailsBean", body);
                        BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : callBacks) {
                                if (callBack.getApiname().equals("friend/infoInfo")) {
                                    CallBackBean.ResultBean result = callBack.getResult();
                                    if (callBackCode(result)) {
                                        String data = result.getData();
                                        detailsBean = JSON.parseObject(data, WorkmatesDetailsBean.class);
                                        // Cleared first so that repeated calls rebuild the feed
                                        // instead of appending a second copy.
                                        list1.clear();
                                        for (int i = 0; i < detailsBean.getLower().size(); i++) {
                                            list1.add(detailsBean.getLower().get(i));
                                        }
                                        lowerCount = list1.size();
                                        tv_name1.setText(detailsBean.getU_name());

                                        // fc_info is Base64 text decoded with the platform default
                                        // charset; empty text hides the message row but still sets
                                        // the text.
                                        byte[] decode = Base64.decode(detailsBean.getFc_info(), Base64.DEFAULT);
                                        String Info = new String(decode);
                                        if (Info.equals("")) {
                                            ll_liuyan.setVisibility(View.GONE);
                                        }
                                        tv_liuyan.setText(Info);
                                        list1.add(detailsBean);


                                        ((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(lowerCount, 0);
                                        for (int i = 0; i < detailsBean.getUpper().size(); i++) {
                                            list1.add(detailsBean.getUpper().get(i));
                                        }
                                        mAdapter.upData(list1);
                                        if (detailsBean.getIs_like() == 1) {
                                            iv_dianzan.setImageResource(R.drawable.hongxin);
                                        } else {
                                            iv_dianzan.setImageResource(R.drawable.dianzan);
                                        }
                                    }
                                }

                            }
                        } else {
                            Log.d(TAG, "onSuccess: 错误");
                        }
                    }
                });
    }

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null) {
            if (v instanceof Button) {
                return false;
            }
            if (v instanceof EditText) {
                //创建一个以两个为长度的数组
                int[] leftTop = {0, 0};
                //获取editText在当前窗口内的位置
                v.getLocationInWindow(leftTop);
                //将左，上，右，下，的坐标付给变量
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                // The hit box runs 300 px past the right edge: an EditText at left 20 and width
                // 500 counts touches up to x 820, and because the comparisons are strict, a touch
                // exactly on an edge counts as outside.
                int right = left + v.getWidth() + 300;
                if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                    // 点击的是输入框区域，不隐藏输入法
                    return false;
                } else {
                    // 点击的是输入框外区域，隐藏输入法
                    return true;
                }
            }
        }
        // Views that are neither Button nor EditText, and null, leave the keyboard open.
        return false;
    }

    //初始化视图
    private void initView() {
        // All buttons below route to onClick; this must run before initPingLunAdapter, which uses
        // recyclerView and etReply.
        mRecycler = findViewById(R.id.mRecycler);
        ll_2 = findViewById(R.id.ll_2);
        iv_weixin = findViewById(R.id.iv_weixin);
        iv_pengyouquan = findViewById(R.id.iv_pengyouquan);
        iv_dianzan = findViewById(R.id.iv_dianzan);
        iv_xiazai = findViewById(R.id.iv_xiazai);
        iv_jubao = findViewById(R.id.iv_jubao);
        msg_view = findViewById(R.id.msg_view);
        iv1 = findViewById(R.id.iv1);
        tv_liuyan = findViewById(R.id.tv_liuyan);
        tv_name1 = findViewById(R.id.tv_name1);
        recyclerView = findViewById(R.id.recyclerView);
        etReply = findViewById(R.id.et_reply);
        bt_send = findViewById(R.id.bt_send);
        ll_liuyan = findViewById(R.id.ll_liuyan);
        ig_xuanzhuan = findViewById(R.id.ig_xuanzhuan);
        title_left_imageview = findViewById(R.id.title_left_imageview);


        ll_2.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_pengyouquan.setOnClickListener(this);
        iv_dianzan.setOnClickListener(this);
        iv_xiazai.setOnClickListener(this);
        iv_jubao.setOnClickListener(this);
        iv1.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        ig_xuanzhuan.setOnClickListener(this);
        title_left_imageview.setOnClickListener(this);
    }

    //视频页面处理
    private void mVideo(int flag) {
        // Acts on child 0 of mRecycler as the current page; it returns when there is no child, for
        // example before the adapter is attached.
        View itemView = mRecycler.getChildAt(0);
        if (itemView == null) {
            return;
        }
        RelativeLayout rl_wenzi = itemView.findViewById(R.id.rl_wenzi);//文字布局
        LinearLayout ll_tubiao = itemView.findViewById(R.id.ll_tubiao);//右边图标布局
        ImageView herd_imageview = itemView.findViewById(R.id.herd_imageview);//❤️
        VideoView mVideoView = itemView.findViewById(R.id.mVideoView);
        TextView tv_fabulous_number = itemView.findViewById(R.id.tv_fabulous_number);
        // Flag 0 shows the overlays, 1 hides them for fullscreen, 2 and 3 set the filled or empty
        // heart, 4 pauses the video; any other value changes nothing.
        switch (flag) {
            case 0:
                ll_tubiao.setVisibility(View.VISIBLE);
                rl_wenzi.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_tubiao.setVisibility(View.GONE);
                rl_wenzi.setVisibility(View.GONE);
                break;
            case 2:
                herd_imageview.setImageResource(R.drawable.herd_full);
                break;
            case 3:
                herd_imageview.setImageResource(R.drawable.herd);
                break;
            case 4:
                mVideoView.pause();
                break;
        }
    }

    //播放时候处理
    private void playVideo() {
        // Unlike mVideo there is no empty check, so this must run only after a page has been laid
        // out in mRecycler.
        View itemView = mRecycler.getChildAt(0);
        VideoView mVideoView = itemView.findViewById(R.id.mVideoView);
        ImageView mPlay = itemView.findViewById(R.id.mPlay);
        ImageView mThumb = itemView.findViewById(R.id.mThumb);
        // Seeks near the start, then plays in a loop, and fades out the thumbnail over 100 ms so
        // the video shows through.
        mVideoView.seekTo(1);
        mVideoView.start();
        mVideoView.setLooping(true);
        mThumb.animate().alpha(0).setDuration(100).start();
    }

    //释放时候处理
    private void releaseVideo(int index) {
        // Reverses playVideo for the leaving page: pauses it, fades its thumbnail back in and
        // hides its play icon.
        View itemView = mRecycler.getChildAt(index);
        VideoView mVideoView = itemView.findViewById(R.id.mVideoView);
        mVideoView.pause();
        ImageView mThumb = itemView.findViewById(R.id.mThumb);
        ImageView mPlay = itemView.findViewById(R.id.mPlay);
        mThumb.animate().alpha(1).start();
        mPlay.animate().alpha(0).start();
    }

    //按钮绑定事件
    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: fc_video="+fc_video);
        Log.d(TAG, "onClick: fc_imgs="+fc_imgs);
        Log.d(TAG, "onClick: fc_imgs1="+fc_imgs1);

        // Runs before every click. For a video post the cover gets the frame suffix unless its
        // last four characters are "et/1", which the appended "?vframe/jpg/offset/1" ends with, so
        // repeated clicks never append it twice; fc_imgs needs at least four characters or
        // substring throws.
        if (fc_video != null && !fc_video.equals("")) {
            if (!fc_imgs.substring(fc_imgs.length() - 4).equals("et/1")) {
                fc_imgs = fc_imgs + "?vframe/jpg/offset/1";
            }
        } else {
            // For an image post the cover becomes the first image saved in initInfo or
            // onPageSelected.
            fc_imgs = fc_imgs1;
        }
        Log.d(TAG, "onClick: fc_imgs2="+fc_imgs);
        switch (v.getId()) {
            case R.id.bt_send:
                // A reply that is empty or only whitespace is refused before any request.
                if (etReply.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入回复内容");
                    break;
                }

                upData();
                break;

            case R.id.iv_weixin:
                if (isWeixinAvilible(APP.context)) {
                    // The description is the decoded post text and the link is keyed by fc_id, so
                    // both follow the page last set by onPageSelected or initInfo.
                    byte[] decode = Base64.decode(fc_info, Base64.DEFAULT);
                    String Info = new String(decode);
                    //0：分享到微信会话
                    WeChatShareUtils.shareUrlToWx("http://share.example/index/video/id/" + fc_id, "工团 — 解决生活小困难", Info, fc_imgs, 0);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
                break;
            case R.id.iv_pengyouquan:
                if (isWeixinAvilible(APP.context)) {
                    byte[] decode = Base64.decode(fc_info, Base64.DEFAULT);
                    String Info = new String(decode);
                    //1：分享到朋友圈
                    WeChatShareUtils.shareUrlToWx("http://share.example/index/video/id/" + fc_id, "工团 — 解决生活小困难", Info, fc_imgs, 1);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
                break;
            case R.id.iv_dianzan:
                setIv_dianzan();
                break;
            case R.id.iv_xiazai:
                ToastUtil.showToast("平台暂不支持下载！");
                break;
            // Reports the current post, passing fc_id as a string under "r_id".
            case R.id.iv_jubao:
                Intent intent = new Intent(mContext, ComplaintActivity.class);
                intent.putExtra("r_id", "" + fc_id);
                startActivity(intent);
                break;
            case R.id.ll_2:
                ll_2.setVisibility(View.GONE);
                break;
            case R.id.title_left_imageview://退出
                // In landscape the back arrow returns to portrait and shows the overlays instead
                // of leaving; in portrait it pauses the video and finishes.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ig_xuanzhuan.setVisibility(View.VISIBLE);
                    mVideo(0);
                } else {
                    mVideo(4);
                    this.finish();
                }
                break;
            case R.id.iv1://关闭评论页面
                msg_view.setVisibility(View.GONE);
                break;
            case R.id.ig_xuanzhuan://旋转
                // Rotation only goes from portrait to landscape; in landscape the button is hidden
                // and a tap does nothing.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ig_xuanzhuan.setVisibility(View.GONE);
                    hideBottomUIMenu(1);
                    mVideo(1);
                }
                break;
        }
    }

    private void initInfo() {
        // Batches post details and the first comment page in one request, though the reply handler
        // reads only friend/infoInfo; comments are loaded later by initData when the panel opens.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("fc_id", fc_id);
        map.put("pagetype", pagetype);
        map.put("number", 50);
        map.put("fc_state_video", fc_state_video);
        ApiName apiName = new ApiName<>("friend/infoInfo", map);
        ApiName apiName1 = new ApiName<>("friend/infoReplyList", new CircleLikeBean(fc_id, page));
        list.add(apiName);
        list.add(apiName1);
        String json = JSON.toJSON(list).toString();

        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<String>(WorkerVideoActivity.this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        LogUtils.e("detailsBean", body);
                        BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : callBacks) {
                                if (callBack.getApiname().equals("friend/infoInfo")) {
                                    CallBackBean.ResultBean result = callBack.getResult();
                                    if (callBackCode(result)) {
                                        String data = result.getData();
                                        detailsBean = JSON.parseObject(data, WorkmatesDetailsBean.class);
                                        fc_video = detailsBean.getFc_video();
                                        fc_imgs = detailsBean.getFc_imgs();
                                        fc_info = detailsBean.getFc_info();
                                        // fc_video must be non-null here, since equals is called
                                        // on it; an empty value marks an image post and takes the
                                        // first image as the cover.
                                        if (fc_video.equals("")) {
                                            fc_imgs1 = detailsBean.getFc_imgs_arr().get(0);
                                        }
                                        for (int i = 0; i < detailsBean.getLower().size(); i++) {
                                            list1.add(detailsBean.getLower().get(i));
                                        }
                                        // Set before the post is added, so it equals the post's
                                        // index: with 3 lower and 2 upper items, list1 holds 6
                                        // entries and the post is at index 3.
                                        lowerCount = list1.size();
                                        tv_name1.setText(detailsBean.getU_name());

                                        byte[] decode = Base64.decode(detailsBean.getFc_info(), Base64.DEFAULT);
                                        String Info = new String(decode);
                                        if (Info.equals("")) {
                                            ll_liuyan.setVisibility(View.GONE);
                                        }
                                        tv_liuyan.setText(Info);
                                        list1.add(detailsBean);


                                        for (int i = 0; i < detailsBean.getUpper().size(); i++) {
                                            list1.add(detailsBean.getUpper().get(i));
                                        }
                                        // Builds the adapter only after list1 is complete, so the
                                        // scroll to lowerCount lands on the opened post.
                                        initAdapter();
                                        if (detailsBean.getIs_like() == 1) {
                                            iv_dianzan.setImageResource(R.drawable.hongxin);
                                        } else {
                                            iv_dianzan.setImageResource(R.drawable.dianzan);
                                        }
                                        // Image posts hide the rotate button from the start,
                                        // matching onPageSelected.
                                        if (detailsBean.getFc_video().equals("")) {
                                            ig_xuanzhuan.setVisibility(View.GONE);
                                        }
                                    }
                                }

                            }
                        } else {
                            Log.d(TAG, "onSuccess: 错误");
                        }
                    }
                });
    }

    //点赞
    private void upLike(int FaId) {
        // Sends one friend/infoLike request for the given post; the server decides whether this
        // likes or unlikes, and the reply's type sets the UI.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("friend/infoLike", new CircleLikeBean(FaId)));
        String json = JSON.toJSON(list).toString();
        LogUtils.e(json);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(WorkerVideoActivity.this) {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        Loger.e("upLike", gson.toJson(body));
                        if (requestCode(body)) {
                            List<CallBackBean> callBacks = getCallBack(body.getData());
                            for (CallBackBean callBack : callBacks) {
                                if (callBack.getApiname().equals("friend/infoLike")) {
                                    CallBackBean.ResultBean result = callBack.getResult();
                                    if (result.getCode() == 200) {
                                        //type为1表示点赞，否则为取消点赞
                                        FabulousModel fabulousModel = gson.fromJson(result.getData(), new TypeToken<FabulousModel>() {
                                        }.getType());

                                        // A like updates three places to keep them in step: the
                                        // side icon, the heart on the current page through
                                        // mVideo(2), and the count in the adapter; an unlike
                                        // reverses all three.
                                        if (fabulousModel.getType() == 1) {
                                            ToastUtil.customImgToast(mContext, R.layout.layout_custom_toast, R.mipmap.aixin, "", Toast.LENGTH_SHORT).show();
                                            VibratorUtil.Vibrate(WorkerVideoActivity.this, pattern, false);
                                            iv_dianzan.setImageResource(R.drawable.hongxin);
                                            mVideo(2);
                                            mAdapter.upFcLike(1);
                                        } else {
                                            ToastUtil.customImgToast(mContext, R.layout.layout_custom_toast, R.mipmap.xinlie, "", Toast.LENGTH_SHORT).show();
                                            iv_dianzan.setImageResource(R.drawable.dianzan);
                                            mVideo(3);
                                            mAdapter.downFcLike(0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //适配器
    private void initAdapter() {
        // Wraps list1 in a new adapter on each call, attaches mLayoutManager, then scrolls so the
        // opened post is the first page shown.
        mAdapter = new TiktokAdapter(this, list1);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setAdapter(mAdapter);
        ((LinearLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(lowerCount, 0);
        mAdapter.setOnItemClickLitener(new TiktokAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // Each item callback stores its position argument in fc_id before acting,
                        // so the following delete, comment or like request uses that value.
                        fc_id = position;
                        deleteCircleDialog();
                        break;
                    case R.id.tv_context:
                    case R.id.ll_pinglun://接收评论
                        fc_id = position;
                        // Comments load only while page is 1, which is the first opening for the
                        // current post; later openings reuse the loaded list until a page change
                        // resets page.
                        if (page == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initData();
                                }
                            });
                        }
                        msg_view.setVisibility(View.VISIBLE);
                        break;
                    case R.id.ll_herd://点赞
                        msg_view.setVisibility(View.GONE);
                        // Closes the comment panel, then toggles the like through setIv_dianzan.
                        fc_id = position;
                        setIv_dianzan();
                        break;

                    case R.id.bgabanne://关闭评论
                        msg_view.setVisibility(View.GONE);
                        break;

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.mVideoView:
                    // A long press on the video or the banner opens the options panel ll_2 and
                    // closes the comment panel.
                    case R.id.bgabanne://打开选项
                        fc_id = position;
                        ll_2.setVisibility(View.VISIBLE);
                        msg_view.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onItemClick(View view, int u_id, String u_name) {
                // If this page was opened from the profile page, finishing returns to that profile
                // instead of stacking another one.
                if ("WorkerCircleInfoActivity".equals(classname)) {
                    finish();
                } else {
                    Intent intent = new Intent(mContext, WorkerCircleInfoActivity.class);
                    intent.putExtra("u_id", u_id);
                    intent.putExtra("u_name", u_name);
                    startActivity(intent);
                }
            }

        });


    }

    //重置评论框
    private void resetStatus() {
        // Puts the comment box back to the default hint, empty text and no reply target; called
        // right after a send, on scroll and after a comment delete.
        SpannableString ss = new SpannableString("神评从你开始...");
        etReply.setHint(ss);
        etReply.setText("");
        fr_top_id = "";
        fr_id = "";
    }

    private MediaMetadataRetriever getPlayData(String path) {
        // Sets a data source only when path is non-empty, so an empty path returns a retriever
        // with no source.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        if (!StringUtils.isEmpty(path)) {
            media.setDataSource(path, new HashMap<String, String>());
            media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长
            media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
            media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
        }
        return media;
    }

    public void deleteCircleDialog() {
        // Asks for confirmation first; the dialog is dismissed before upDelete sends the request.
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

    private void upDelete() {
        List<ApiName> list = new ArrayList<>();
        // Deletes the current post fc_id; on success it returns result code 101 with "is" set to
        // "1" and finishes, so the opener can refresh.
        list.add(new ApiName("friend/friendInfoDelete", new Fc_idBean(fc_id)));
        String json = JSON.toJSON(list).toString();
        LogUtils.e(json);
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : callBacks) {
                                if (callBack.getApiname().equals("friend/friendInfoDelete")) {
                                    // The server's message is shown whether or not the delete
                                    // succeeded; only the success code sets the result and
                                    // finishes.
                                    ToastUtil.showToast(callBack.getResult().getMsg());
                                    if (callBackCode(callBack.getResult())) {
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

    /**
     * 点赞方法/取消点赞方法
     */
    public void setIv_dianzan() {
        // Likes are ignored until initInfo has filled detailsBean.
        if (detailsBean == null) {
            return;
        }
        upLike(fc_id);
    }


    //添加评论
    private void upData() {

        // An account check on APP runs first; when it reports an error, a warning is shown with
        // its message, code and time, and nothing is sent.
        if (APP.getInstance().isErrUser(4)){
            warning(APP.getInstance().getErrUser().getMsg(),APP.getInstance().getErrUser().getErr(), APP.getInstance().getErrUser().getTime());
            return;
        }
        List<ApiName> list = new ArrayList<>();
        // The trimmed text is sent as Base64 with DEFAULT flags, which add line breaks to long
        // output.
        String str = Base64.encodeToString(etReply.getText().toString().trim().getBytes(), Base64.DEFAULT);
        list.add(new ApiName("friend/infoReply", new CircleLikeBean(fc_id, str, fr_id, fr_top_id)));
        String json = JSON.toJSON(list).toString();
        // Reset after the JSON is built, so the request already holds the reply ids; the box is
        // cleared even if the request later fails.
        resetStatus();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : callBacks) {
                                if (callBack.getApiname().equals("friend/infoReply")) {
                                    CallBackBean.ResultBean result = callBack.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        CircleReplyBean.DataListBean data_list = JSON.parseObject(result.getData(), CircleReplyBean.DataListBean.class);
                                        // isOutSide and itemPosition are read only now, when the
                                        // reply arrives, so they decide whether this row is
                                        // inserted or replaces an existing one.
                                        addDataToAdapter(data_list);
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

    //回复信息刷新
    private void addDataToAdapter(CircleReplyBean.DataListBean data_list) {
        //评论不是回复
        if (isOutSide) {
            //插入到当前第一个可见位置
            int lastVisiblePosition = Math.max(0, layoutManager.findFirstVisibleItemPosition());
            adapter.addData(lastVisiblePosition, data_list);
            recyclerView.scrollToPosition(lastVisiblePosition);
        } else {
            // A reply replaces the row that was tapped instead of adding a new one.
            adapter.setData(itemPosition, data_list);
        }
        // Back to the default so the next send is a top-level comment unless another row is
        // tapped.
        isOutSide = true;
    }

    private void downMp4() {

        //实现下载对话框
        final ProgressDialog pd;
        //进度条对话框
        pd = new ProgressDialog(this);
        //设置风格为长形
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("下载中．.");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The download runs on a background thread; after it finishes, a media scan broadcast is
        // sent for the file and the dialog closes after a one-second pause.
        new Thread() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = getFileFromServer(detailsBean.getFc_imgs(), pd);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                    sleep(1000);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    // Any failure is only printed, and the dismiss call after it is skipped.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The progress maximum is the reported content length, which is -1 when the server
            // gives none.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());

            //创建一个文件，存储下载过来的mp4
            InputStream is = conn.getInputStream();

            String dirName = Environment.getExternalStorageDirectory().getPath() + "/1fmf";
            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdir();
            }
            // Always the same file name in the same folder, so each download overwrites the
            // previous one.
            File mp4File = new File(file, "1fmf.mp4");
            FileOutputStream fos = new FileOutputStream(mp4File);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Copies in 1 KB chunks and reports the running byte total as progress.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //更新已下载的字节数
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return mp4File;
        } else {

            return null;
        }
    }


    private void initData() {
        // Fetches comment page page for fc_id; page 1 replaces the list, later pages append, then
        // page moves to the next page.
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("friend/infoReplyList", new CircleLikeBean(fc_id, page)));
        String json = JSON.toJSON(list).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Clears the loading indicator first, so it resets even when the reply is
                        // refused or fails to parse.
                        adapter.loadMoreComplete();
                        String body = response.body();
                        BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : callBacks) {
                                if (callBack.getApiname().equals("friend/infoReplyList")) {
                                    CallBackBean.ResultBean result = callBack.getResult();
                                    if (callBackCode(result)) {
                                        CircleReplyBean circleReplyBean = JSON.parseObject(result.getData(), CircleReplyBean.class);
                                        sum_page = circleReplyBean.getSum_page();
                                        dataList = circleReplyBean.getData_list();
                                        // A missing list installs the empty view, and on page 1
                                        // setNewData still runs with null.
                                        if (dataList == null) {
                                            View view = View.inflate(mContext, R.layout.empty_data, null);
                                            adapter.setEmptyView(view);
                                        }
                                        if (page == 1) {
                                            adapter.setNewData(dataList);
                                        } else {
                                            adapter.addData(dataList);
                                        }
                                        // Advanced only after a good page, so a failed page is
                                        // requested again on the next load-more.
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
                        // Marks load-more as failed so the list shows the retry state.
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * The parameter shadows the fc_id field, so the post id stored in the field stays unchanged.
     */
    private void delete(int fc_id) {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("friend/infoDelete", new DeleteCommentBean(fc_id)));
        String json = JSON.toJSON(list).toString();
        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> callBacks = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : callBacks) {
                                if (callBack.getApiname().equals("friend/infoDelete")) {
                                    CallBackBean.ResultBean result = callBack.getResult();
                                    if (callBackCode(result)) {
                                        ToastUtil.showToast(result.getMsg());
                                        isOutSide = true;
                                        // After a successful delete any pending reply target is
                                        // dropped, since the row it pointed to may be gone.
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


    private void getPersonal() {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // detailsBean must be set first, as its u_id is the user looked up.
        map.put("by_id", detailsBean.getU_id());
        list.add(new ApiName("user/finduserinfo", map));
        String json = JSON.toJSON(list).toString();
        LogUtils.e(json);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(WorkerVideoActivity.this) {

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBacks = getCallBack(body.getData());
                            for (CallBackBean callBack : callBacks) {
                                if (callBack.getApiname().equals("user/finduserinfo")) {
                                    CallBackBean.ResultBean result = callBack.getResult();
                                    if (callBackCode(result)) {
                                        byIdDtailsBean = new ByIdDtailsBean();
                                        // Replaces the empty object created just above with the
                                        // parsed reply.
                                        byIdDtailsBean = JSON.parseObject(result.getData(), ByIdDtailsBean.class);

                                        if (byIdDtailsBean.getIs_subscribe() == 0 || byIdDtailsBean.getIs_subscribe() == 2) {
                                            if (APP.getInstance().getUser_2().getU_id().equals("" + detailsBean.getU_id())) {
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


    //隐藏虚拟按键并全屏
    protected void hideBottomUIMenu(int flag) {
        //隐藏虚拟按键，并且全屏
        if (flag == 1) {
            // Only flag 1 acts: between HONEYCOMB and KITKAT navigation and status bars are
            // hidden; from KITKAT on, immersive sticky also lets a swipe show the bars briefly
            // before they hide again.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //切换回竖屏显示虚拟按键（如果没有错误）
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Passed to the CircleReplyAdapter constructor as this; avatar navigation is handled by the
     * separate listener set through setHeadClickListener.
     */
    @Override
    public void onHeadClick(CircleReplyBean.DataListBean objectBean) {

    }

}
