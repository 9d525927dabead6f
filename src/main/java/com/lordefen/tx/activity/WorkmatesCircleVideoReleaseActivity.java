/*
 * Lets the user compose a post of up to six images or one video, choose who sees it, and publish
 * it through the batch API. Picked media land in the adapter's list, which is the single record of
 * what will be sent; onActivityResult fills it and toggles the add-button footer. On commit,
 * getChooseModel sets model, then images go to Qiniu one by one and their joined URLs go to
 * Friend/infoSave. A video instead uploads a cover frame, posts Friend/infoSave, and then uploads
 * the video and reports it with friend/video under the returned fc_id. The uploads rely on
 * localToken and domain, which getQNInfo fills asynchronously from onCreate, and on firstPath,
 * which onActivityResult sets before commit.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.darren.matissegt.CaptureMode;
import com.darren.matissegt.Matisse;
import com.darren.matissegt.MimeType;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.CallBack.NoDialogCallback;
import com.lordefen.tx.Dialog.LoadingDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageVideoNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.WorkSkillBean;
import com.lordefen.tx.bean.WorkmatesCircleReleaseBean;
import com.lordefen.tx.bean.WorkmatesCircleUploadBean;
import com.lordefen.tx.qiniu.QiNiuUploadFile;
import com.lordefen.tx.qiniu.QiNiuUploadVideoFile;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.MediaFile;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * 工友圈视频文件发布
 */

public class WorkmatesCircleVideoReleaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_bj_gyqfb;
    /**
     * Video state sent as fc_state_video with both video-post requests: 1 when rb5 is checked, 2
     * when rb10 is; the default 1 matches rb5.
     */
    private int fc_state_video = 1;
    private RadioGroup radiogroup;
    private RadioButton rb5, rb10;
    /**
     * 上一条故障描述记录
     */
    private LinearLayout last_address_view;
    /**
     * Shows the "Last_time" preference value; initView hides its row when that value is empty.
     */
    private TextView tv_last_address;
    /**
     * 发布按钮
     */
    private Button bt_commit;

    /**
     * 最多可以选几张图片
     */
    private final int chooseImageMaxSize = 6;

    /**
     * Holds the selected media as LocalMedia entries plus an optional footer add button; every
     * upload path reads the selection from here, so the list is the only record of what will be
     * posted.
     */
    private ImageVideoNineAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Matisse request codes, dispatched by requestCode inside the RESULT_OK branch of
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_ALL = 14;
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 12;
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 13;

    /**
     * Shows the names of the chosen regions; cleared whenever type switches to 1 or 2.
     */
    private TextView tv_choice_position;

    /**
     * 互动内容
     */
    private EditText et_content;
    private RelativeLayout rl_finish;
    // 当前的经纬度
    private String city;
    /**
     * Read as strings from SPUtils in onCreate, defaulting to "" when absent, and sent unchanged
     * as lng and lat.
     */
    private String longitude;
    private String latitude;
    /**
     * Regions returned by LocationListActivity; serialized into select_city on every post and sent
     * back as the "list" extra so the picker can start from the current choice.
     */
    private List<WorkSkillBean> selectItem = new ArrayList<>();
    /**
     * Publish scope sent as "type": onCreate sets 1, and the radio clicks set 1, 2 or 3.
     */
    private int type = 0;
    private LinearLayout ll_bxz, ll_qg, ll_xz;
    private RadioButton rb_bxz, rb_qg, rb_xz;

    /**
     * 七牛相关实例
     */
    private String localToken;
    /**
     * Filled by getQNInfo; of these, only localToken and domain are read by the upload methods
     * here.
     */
    private String secrectKey;
    private String bucket;
    private String accessKey;
    private String domain;
    /**
     * Created lazily on the worker thread in uploadFile and reused by later uploads.
     */
    private UploadManager uploadManager;

    /**
     * The loading dialog; besides showing progress, its visibility is the busy flag that isClick
     * checks before a new commit.
     */
    private LoadingDialog dialog;

    /**
     * Number of successful image uploads in the current batch; uploadImagesQNClound resets it, and
     * the post fires when it equals the batch size.
     */
    private int count;
    /**
     * 重命名后的视频文件路径
     */
    private String videoFileName;

    /**
     * Created while the activity is constructed on the main thread, so its delayed runnables run
     * on the main thread and may touch views and call finish.
     */
    private Handler mHandler = new Handler();
    private TextView tv_xhjf;
    /**
     * Shows the user's point total, set once in initView.
     */
    private TextView tv_zjf;
    private TextView tv_release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workmates_circle_release);
        mContext = this;

        // Must run before initAdapter, which uses the recyclerView that initView looks up.
        initView();

        // Missing preferences come back as the "" default, so a post can carry empty city and
        // coordinate strings.
        city = SPUtils.get("city", "").toString();
        latitude = SPUtils.get("latitude", "").toString();
        longitude = SPUtils.get("longitude", "").toString();

        initAdapter();

        // Starts in scope 1, the same state the rb_bxz click produces.
        type = 1;

        initDialog();

        // Fires the request that fills localToken and domain; a commit made before the response
        // arrives would upload with both still null.
        getQNInfo();

        // Maps the checked radio id to fc_state_video; any other id leaves the value unchanged.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == rb5.getId()) {
                    fc_state_video = 1;
                } else if (i == rb10.getId()) {
                    fc_state_video = 2;
                }
            }
        });
    }

    private void initView() {
        radiogroup = findViewById(R.id.radiogroup);
        rb5 = findViewById(R.id.rb5);
        rb10 = findViewById(R.id.rb10);

        ll_bj_gyqfb = findViewById(R.id.ll_bj_gyqfb);
        // Tapping the background hides the keyboard (handled in onClick).
        ll_bj_gyqfb.setOnClickListener(this);

        last_address_view = findViewById(R.id.last_address_view);
        tv_last_address = findViewById(R.id.tv_last_address);
        tv_last_address.setOnClickListener(this);

        tv_choice_position = findViewById(R.id.tv_choice_position);

        // 关闭界面
        rl_finish = findViewById(R.id.rl_finish);
        // Closing jumps to the video circle page before finishing (see onClick).
        rl_finish.setOnClickListener(this);

        // 主动发布
        ll_bxz = findViewById(R.id.ll_bxz);
        ll_bxz.setOnClickListener(this);

        ll_qg = findViewById(R.id.ll_qg);
        ll_qg.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);

        bt_commit = findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);

        // 描述
        et_content = findViewById(R.id.et_content);

        // 地址选择
        ll_xz = findViewById(R.id.ll_xz);
        ll_xz.setOnClickListener(this);

        rb_xz = findViewById(R.id.rb_xz);
        rb_xz.setOnClickListener(this);

        rb_bxz = findViewById(R.id.rb_bxz);
        rb_bxz.setOnClickListener(this);

        tv_zjf = findViewById(R.id.tv_zjf);
        tv_xhjf = findViewById(R.id.tv_xhjf);
        rb_qg = findViewById(R.id.rb_qg);
        rb_qg.setOnClickListener(this);
        tv_release = findViewById(R.id.tv_release);
        tv_release.setOnClickListener(this);

        // Appending "" turns the point value into a String, so setText gets text rather than an
        // argument it could read as a resource id.
        tv_zjf.setText(APP.getInstance().getUser_2().getU_point() + "");
        // The row appears only when the "Last_time" preference is non-empty, and shows that value
        // as text.
        if (!SPUtils.get("Last_time", "").equals("")) {
            LogUtils.e(SPUtils.get("Last_time", ""));
            last_address_view.setVisibility(View.VISIBLE);
            tv_last_address.setText(SPUtils.get("Last_time", "") + "");
        } else {
            last_address_view.setVisibility(View.GONE);
        }

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initAdapter() {
        // Three-column grid, so six items fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 是否点击添加
        adapter = new ImageVideoNineAdapter(this, new ArrayList<LocalMedia>(), true);
        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnPhotoClickListener(new ImageVideoNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Entries tagged video/mp4 open in an external player; the MIME type comes from
                // the path's extension, e.g. ".../a.mp4" gives "mp4" and then "video/mp4". Any
                // other entry opens the image browser at the tapped position.
                if (adapter.getList().get(position).getMimeType().equals("video/mp4")) {
                    String url = adapter.getList().get(position).getPath();

                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), type);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast("无法播放该视频");
                    }
                } else {
                    startImageBrowse(adapter.getObjectList(), position);
                }
            }
        });

        adapter.setonDeleteClickListener(new ImageVideoNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View v, int position) {
                // After removing the entry, the add button is restored if it had been removed;
                // onActivityResult removes it when the list reaches six images or holds a video,
                // so a delete makes room to pick again.
                adapter.getList().remove(position);
                if (adapter.getmFooterView() == null) {
                    setFooterView(recyclerView);
                }
                // runOnUiThread runs the refresh at once when called on the main thread and
                // otherwise posts it there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        setFooterView(recyclerView);
    }

    private void setFooterView(RecyclerView view) {
        // Builds the footer add button; it must be installed through setmFooterView and is removed
        // by adapter.removeFooterView when no more media may be added.
        View footerView = LayoutInflater.from(this).inflate(R.layout.adapter_addimage_footer, view, false);
        footerView.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for CAMERA and WRITE_EXTERNAL_STORAGE each time the button is tapped, and
                // picks only after both are granted.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // An empty list offers images or one video through chooseAll; a list
                            // of images only offers the remaining slots, e.g. 4 images gives
                            // chooseImage(2) and 6 gives the limit toast; a list that already
                            // holds a video does nothing.
                            if (adapter.getList() == null || adapter.getList().size() == 0) {
                                chooseAll(chooseImageMaxSize);
                            } else if (!isHaveVideo()) {
                                int imageCount = adapter.getList().size();
                                if (imageCount >= chooseImageMaxSize) {
                                    ToastUtil.showToast("最多选择" + chooseImageMaxSize + "张图片");
                                } else {
                                    chooseImage(chooseImageMaxSize - imageCount);
                                }
                            }
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
            }
        });
        adapter.setmFooterView(footerView);
    }

    /**
     * Post kind: 1 for images, 2 for a video; set by getChooseModel and read later when the image
     * upload callback calls uploadBusinessServe.
     */
    private int model;

    private void showAlbum(int size) {
        // Model 1 opens a multi-select image gallery with at most size picks; any other value
        // opens a single-select video gallery that lists videos up to 15 seconds and records up to
        // 30.
        if (model == 1) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .maxSelectNum(size)
                    .minSelectNum(1)
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .withAspectRatio(3, 2)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .previewVideo(true)
                    .isCamera(true)// 是否显示拍照按钮
                    .compress(false)// 是否压缩
                    .videoMaxSecond(15)//显示多少秒以内的视频or音频也可适用
                    .recordVideoSecond(30)// 录制视频秒数 默认60s
                    .forResult(909);// 结果回调onActivityResult code

        }
    }

    /**
     * 选择视频
     */
    private void chooseVideo() {
        // Single video pick or capture; the result arrives as REQUEST_CODE_CHOOSE_VIDEO.
        Matisse.from(this)
                .choose(MimeType.ofVideo())// 只显示视频
                .capture(true, CaptureMode.Video)
                .maxSelectable(1)// 最多可选数量
                .originalEnable(true)  //true:显示原图选项文字  false:不显示
                .isCrop(true)
                .forResult(REQUEST_CODE_CHOOSE_VIDEO);
    }

    /**
     * 选择图片
     */
    private void chooseImage(int maxSize) {

        // maxSize is the number of free slots, so the picker cannot push the list past
        // chooseImageMaxSize.
        Matisse.from(WorkmatesCircleVideoReleaseActivity.this)
                .choose(MimeType.ofImage())
                .capture(true, CaptureMode.Image)
                .theme(R.style.Matisse_Dracula)
                .originalEnable(true)
                .maxSelectable(maxSize)
                .forResult(REQUEST_CODE_CHOOSE_IMAGE);
    }

    private void chooseAll(int maxSize) {
        // maxSelectablePerMediaType(maxSize, 1) allows up to maxSize images or a single video in
        // one pick.
        Matisse.from(WorkmatesCircleVideoReleaseActivity.this)
                .choose(MimeType.ofAll())
                .capture(true, CaptureMode.All)
                .maxSelectablePerMediaType(maxSize, 1)
                .originalEnable(true)
                .forResult(REQUEST_CODE_CHOOSE_ALL);
    }

    private boolean isHaveVideo() {

        // Detects a video by the video/mp4 tag; onActivityResult gives every video entry that tag
        // whatever the file's real format, so the scan finds each one.
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getList().get(i).getMimeType().equals("video/mp4")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                // Parses the user id as an int before jumping; a non-numeric id throws
                // NumberFormatException here.
                AppUtils.GTVideoCircleJump(mContext, Integer.parseInt(APP.getInstance().getUser_2().getU_id()));
                finish();
                break;

            case R.id.bt_commit:
                // An empty list cannot be posted; while the loading dialog is visible isClick
                // returns false, so a second tap shows a toast instead of starting a duplicate
                // upload.
                if (adapter.getList().size() == 0) {
                    ToastUtil.showToast("请添加图片或视频内容！");
                } else {
                    if (isClick()) {
                        uploadImagesVideo();
                    } else {
                        ToastUtil.showToast("正在上传");
                    }
                }
                break;

            case R.id.ll_bj_gyqfb:
                // Tapping the background only hides the keyboard for et_content.
                InputMethodUtils.EditTextHideInput(WorkmatesCircleVideoReleaseActivity.this, et_content);
                break;

            case R.id.ll_bxz:
            // The three scope buttons are kept exclusive by hand, since each click sets all three;
            // scope 1 also clears the region text.
            case R.id.rb_bxz:
                // 输入地址清空
                tv_choice_position.setText("");
                // 编辑不需要勾选地址
                type = 1;
                rb_qg.setChecked(false);
                rb_xz.setChecked(false);
                rb_bxz.setChecked(true);
                break;

            case R.id.ll_qg:
            case R.id.rb_qg:
                tv_choice_position.setText("");
                // 全国自动勾选全国
                type = 2;
                rb_qg.setChecked(true);
                rb_bxz.setChecked(false);
                rb_xz.setChecked(false);
                break;

            case R.id.ll_xz:
            case R.id.rb_xz:
                rb_qg.setChecked(false);
                rb_bxz.setChecked(false);
                rb_xz.setChecked(true);
                type = 3;
                // Scope 3 opens the region picker with request code 101; its answer is handled by
                // the resultCode == 101 branch of onActivityResult, which checks the result code
                // rather than the request code.
                Intent intent = new Intent(WorkmatesCircleVideoReleaseActivity.this, LocationListActivity.class);
                if (selectItem != null && selectItem.size() != 0) {
                    intent.putExtra("list", JSON.toJSONString(selectItem));
                }
                startActivityForResult(intent, 101);
                break;

            case R.id.tv_release:// Coming soon
                ToastUtil.show(this,getResources().getString(R.string.Coming_soon));
                break;
        }
    }

    /**
     * 获取视频的缩略图
     */

    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = null;
        try {
            media = new MediaMetadataRetriever();
            media.setDataSource(path);
            return media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (media != null) {
                try {
                    media.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 保存图片文件
     */
    public File saveBitmapFile(Bitmap bitmap) {
        // Writes into a fixed matisse folder under a millisecond-stamped name at JPEG quality 100;
        // an IOException, including a missing folder, returns null, while a null bitmap throws
        // NullPointerException out of this method instead.
        File file = new File("/storage/emulated/0/matisse/" + System.currentTimeMillis() + ".jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    // 视频截图路径
    private String firstPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled only on RESULT_OK; LocationListActivity answers with result
        // code 101 instead.
        if (resultCode == RESULT_OK) {
            // Cleared on every OK result so that a cover from an earlier capture cannot attach to
            // a newly picked video.
            firstPath = "";
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_ALL:
                    // A non-empty captured video path means a camera video: it is added as the
                    // single video entry, the footer goes away because a video post holds one
                    // item, and break skips the image handling below.
                    String capturedVideoPath = Matisse.obtainCaptureVideoResult(data);

                    firstPath = Matisse.obtainCaptureImageResult(data);

                    if (!TextUtils.isEmpty(capturedVideoPath)) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(capturedVideoPath);
                        localMedia.setMimeType("video/mp4");
                        localMedia.setRealPath(capturedVideoPath);
                        adapter.getList().add(localMedia);
                        adapter.notifyDataSetChanged();

                        // 判断适配器有没有添加的view
                        if (adapter.getList().size() > 0) {
                            adapter.removeFooterView();
                        }
                        if (adapter.getList().size() > 0) {
                            bt_commit.setEnabled(true);
                        }
                        break;
                    }

                    // 拍照回来数据
                    String allCaptureImagePath = Matisse.obtainCaptureImageResult(data);
                    // 裁剪回来的数据
                    String allPathResultCrop = Matisse.obtainCropResult(data);
                    // 系统相册回来数据
                    List<String> pathResult = Matisse.obtainSelectPathResult(data);
                    // 选中的是否为图片
                    boolean isImage = false;
                    // A single gallery path is classified by MediaFile.isVideoFileType: a video
                    // gets the video/mp4 tag and drops the footer, an image sets isImage. Two or
                    // more paths are all tagged as images.
                    if (pathResult != null) {
                        if (pathResult.size() == 1) {
                            String path = pathResult.get(0);
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            if (MediaFile.isVideoFileType(path)) {
                                localMedia.setMimeType("video/mp4");
                                localMedia.setRealPath(path);
                            } else {
                                localMedia.setMimeType("image/jpeg");
                                isImage = true;
                            }
                            adapter.getList().add(localMedia);
                            if (!isImage && adapter.getList().size() > 0) {
                                adapter.removeFooterView();
                            }
                        } else {
                            for (int i = 0; i < pathResult.size(); i++) {
                                String path = pathResult.get(i);
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(path);
                                localMedia.setMimeType("image/jpeg");
                                adapter.getList().add(localMedia);
                            }
                            isImage = true;
                        }
                    } else {
                        // With no gallery list, a camera photo takes precedence over a cropped
                        // result; isImage is set even when both are empty.
                        if (!TextUtils.isEmpty(allCaptureImagePath)) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(allCaptureImagePath);
                            localMedia.setMimeType("image/jpeg");
                            adapter.getList().add(localMedia);
                        } else if (!TextUtils.isEmpty(allPathResultCrop)) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(allPathResultCrop);
                            localMedia.setMimeType("image/jpeg");
                            adapter.getList().add(localMedia);
                        }
                        isImage = true;
                    }
                    // The footer is dropped once images reach the limit, i.e. size > 5: four
                    // images keep the add button, six remove it.
                    if (isImage && adapter.getList().size() > chooseImageMaxSize - 1) {
                        adapter.removeFooterView();
                    }
                    // Refreshes the grid after the list and footer changes above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                    if (adapter.getList().size() > 0) {
                        bt_commit.setEnabled(true);
                    }
                    break;
                case REQUEST_CODE_CHOOSE_IMAGE:
                    // 拍照回来数据
                    String captureImagePath = Matisse.obtainCaptureImageResult(data);
                    // 裁剪回来的数据
                    String pathResultCrop = Matisse.obtainCropResult(data);
                    // 系统相册回来数据
                    List<String> imagePathResult = Matisse.obtainSelectPathResult(data);
                    // Gallery images are appended to the existing ones; chooseImage limited the
                    // pick to the free slots, so the total stays at six or fewer.
                    if (imagePathResult != null) {
                        for (int i = 0; i < imagePathResult.size(); i++) {
                            String path = imagePathResult.get(i);
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            localMedia.setMimeType("image/jpeg");
                            adapter.getList().add(localMedia);
                        }
                    } else {
                        if (!TextUtils.isEmpty(captureImagePath)) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(captureImagePath);
                            localMedia.setMimeType("image/jpeg");
                            adapter.getList().add(localMedia);
                        } else if (!TextUtils.isEmpty(pathResultCrop)) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(pathResultCrop);
                            localMedia.setMimeType("image/jpeg");
                            adapter.getList().add(localMedia);
                        }
                    }
                    // 判断适配器有没有添加的view
                    if (adapter.getList().size() > chooseImageMaxSize - 1) {
                        adapter.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                    if (adapter.getList().size() > 0) {
                        bt_commit.setEnabled(true);
                    }
                    break;

                case REQUEST_CODE_CHOOSE_VIDEO:
                    String videoPath = Matisse.obtainCaptureVideoResult(data);
                    // Keeps the cover that came with a captured video so the upload can use it
                    // instead of extracting a frame.
                    firstPath = Matisse.obtainCaptureImageResult(data);
                    List<String> videoPathResult = Matisse.obtainSelectPathResult(data);
                    // A captured video takes precedence over a gallery pick; only the first
                    // gallery path is used.
                    if (!TextUtils.isEmpty(videoPath)) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(videoPath);
                        localMedia.setMimeType("video/mp4");
                        localMedia.setRealPath(videoPath);
                        adapter.getList().add(localMedia);
                        adapter.notifyDataSetChanged();
                    } else if (videoPathResult != null) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(videoPathResult.get(0));
                        localMedia.setMimeType("video/mp4");
                        localMedia.setRealPath(videoPathResult.get(0));
                        adapter.getList().add(localMedia);
                        adapter.notifyDataSetChanged();
                    }
                    // Any video in the list ends adding, so the footer is removed whenever the
                    // list is non-empty.
                    if (adapter.getList().size() > 0) {
                        adapter.removeFooterView();
                    }

                    if (adapter.getList().size() > 0) {
                        bt_commit.setEnabled(true);
                    }
                    break;
            }
        } else if (resultCode == 101) {
            selectItem = new ArrayList<>();
            if (!data.getStringExtra("selectItem").equals("")) {
                String selectItemJson = data.getStringExtra("selectItem");
                selectItem = JSONArray.parseArray(selectItemJson, WorkSkillBean.class);
                // Names are joined with a leading space each, e.g. regions A and B display as " A
                // B".
                String city1 = "";
                for (int i = 0; i < selectItem.size(); i++) {
                    city1 = city1 + " " + selectItem.get(i).getName();
                }
                tv_choice_position.setText(city1);
                LogUtils.e(selectItemJson);
            } else {
                tv_choice_position.setText("");
            }
        }
    }

    /**
     * More than one item means images (model 1); a single image/jpeg entry is also 1; a single
     * entry with any other tag, i.e. a video, is 2. The commit check keeps the list non-empty, so
     * get(0) has an element.
     */
    private int getChooseModel() {
        int size = 1;
        if (adapter.getList().size() > size) {
            // 上传多张图片
            return 1;
        } else if (adapter.getList().get(0).getMimeType().equals("image/jpeg")) {
            return 1;
        } else {
            // 上传视频
            return 2;
        }
    }

    private void getQNInfo() {
        // Requests go out as a JSON list of ApiName entries, URL-encoded, RC4-encrypted and posted
        // as "param" beside a "sign"; every server call in this class uses this envelope.
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        list.add(new ApiName("friend/qiniudata", params));
        final String content = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            // The response carries one callback per requested API, so the result
                            // is matched by apiname.
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (int i = 0; i < callBackBeans.size(); i++) {
                                CallBackBean callBackBean = callBackBeans.get(i);
                                if (callBackBean.getApiname().equals("friend/qiniudata")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    try {
                                        if (callBackCode(result)) {
                                            // Credentials are stored only when callBackCode
                                            // accepts the result and its code is 200; otherwise
                                            // the fields stay null.
                                            if (result.getCode() == 200) {
                                                JSONObject jsonObject = JSON.parseObject(result.getData().toString());
                                                if (jsonObject != null) {
                                                    localToken = jsonObject.getString("token");
                                                    JSONObject qinie = jsonObject.getJSONObject("qinie");
                                                    secrectKey = qinie.getString("secrectKey");
                                                    bucket = qinie.getString("bucket");
                                                    accessKey = qinie.getString("accessKey");
                                                    // 去掉 domain 末尾的“/”，拼接地址时再补上
                                                    domain = qinie.getString("domain");
                                                    // Drops the last character of domain whatever it is,
                                                    // e.g. "abc/" becomes "abc"; uploadFile adds "/"
                                                    // back when building URLs. A missing or empty domain
                                                    // throws, and the catch below swallows it, leaving
                                                    // the later fields unset.
                                                    domain = domain.substring(0, domain.length() - 1);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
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
     * 上传图片内容到七牛云
     */
    private void uploadImagesQNClound() {
        // An empty file list returns before the dialog is shown, so nothing is posted.
        if (adapter.getFile().size() == 0) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        final int size = adapter.getFile().size();
        count = 0;
        dialogShow();
        // Starts one upload per file; each success increments count and appends its URL plus a
        // comma, so the post is sent once, by whichever callback brings count up to size.
        for (int i = 0; i < size; i++) {
            File file = adapter.getFile().get(i);
            String absolutePath = file.getAbsolutePath();

            // Each image gets its own key of the form date/fc-<32 hex chars>.jpg.
            String name = createNameVideo("jpg");

            QiNiuUploadFile manager = new QiNiuUploadFile(WorkmatesCircleVideoReleaseActivity.this);
            manager.uploadFile(name, absolutePath, localToken, domain, new QiNiuUploadFile.StringCallBack() {
                @Override
                public void onSucess(String key, org.json.JSONObject obj, String httpPath) {
                    count++;
                    buffer.append(httpPath).append(",");
                    if (size == count) {
                        // 图片第一步上传成功
                        String url = buffer.toString();
                        if (!TextUtils.isEmpty(url)) {
                            // Cuts the trailing comma, e.g. "u1,u2,u3," becomes "u1,u2,u3", and
                            // posts the URLs as one image post with task 0.
                            String url1 = url.substring(0, url.length() - 1);
                            uploadBusinessServe(model, url1, 0);
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    // A failed upload only closes the dialog; count then never reaches size, so no
                    // post is made for this batch.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogDismiss();
                        }
                    });
                }
            });
        }
    }

    private String getDate() {
        // Eight-digit year-month-day string in the device's time zone, used as the key's folder
        // part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date currrentTime = new Date(System.currentTimeMillis());
        String dateString = formatter.format(currrentTime);
        return dateString;
    }

    private String createNameVideo(String substring) {
        String date = getDate();
        String generateFileName = generateFileName(substring);
        // Key of the form <yyyyMMdd>/fc-<uuid>.<ext>; the slash makes the date act as a folder
        // prefix.
        return date + "/fc-" + generateFileName;
    }

    private String generateFileName(String substring) {
        // A random UUID with its hyphens removed is 32 hex characters, so keys from the same day
        // do not collide in practice.
        return UUID.randomUUID().toString().replaceAll("-", "") + "." + substring;
    }

    /**
     * M圈视频上传七牛云,视频重命名
     */
    private File renameVideoFile(String videoPath) {
        // Returns null for an empty path; otherwise builds the new path from the old directory
        // plus a generated key, stores it in videoFileName, and returns a File for that path
        // whatever renameTo reports.
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        String name1 = createNameVideo("mp4");
        // The key contains a slash, so the new path points into a date-named subfolder of the
        // original directory.
        String newVideoName = videoPath.substring(0, videoPath.lastIndexOf("/") + 1) + name1;
        videoFileName = newVideoName;
        File file = new File(videoPath);
        file.renameTo(new File(newVideoName));
        return new File(newVideoName);
    }

    /**
     * M圈视频上传七牛云,文件重命名
     */
    private File renameFile(String oldPath, String newPath) {
        // Returns null for an empty old path, and otherwise a File for newPath whatever the
        // boolean from renameTo says.
        if (TextUtils.isEmpty(oldPath)) {
            return null;
        }
        File file = new File(oldPath);
        file.renameTo(new File(newPath));
        return new File(newPath);
    }

    private File createFile(File file) {
        String time = String.valueOf(System.currentTimeMillis());
        String name = file.getName();
        // Names containing ".jpeg", in any case, are renamed in place to <millis>.jpg; other files
        // are returned unchanged, e.g. "IMG.JPEG" becomes "<millis>.jpg" in the same folder.
        if (name.toLowerCase().contains(".jpeg")) {
            String absolutePath = file.getAbsolutePath();
            if (!TextUtils.isEmpty(absolutePath) && !TextUtils.isEmpty(name)) {
                String name1 = file.getAbsolutePath() + ".png";
                // String.replace substitutes every occurrence of the file name in the absolute
                // path, including one that also appears in a folder name.
                return renameFile(absolutePath, absolutePath.replace(name, time + ".jpg"));
            }
            return null;
        }
        return file;
    }

    /**
     * 第一步上传视频到七牛云,图片第一帧
     */
    private void uploadVideoFirstToQNClound() {
        try {
            List<File> imgFile = new ArrayList<>();
            // 获取图片截图
            if (!TextUtils.isEmpty(firstPath)) {
                File file = new File(firstPath);
                imgFile.add(file);
            } else {
                File file = saveBitmapFile(getVideoThumb(adapter.getList().get(0).getPath()));
                if (file == null) {
                    // If the frame could not be saved, the method toasts and returns before the
                    // dialog appears; a null frame instead throws inside saveBitmapFile and ends
                    // in the outer catch without a toast.
                    ToastUtil.showToast("上传失败");
                    return;
                }
                imgFile.add(file);
            }
            String name = createNameVideo("jpg");
            dialogShow();
            QiNiuUploadFile manager = new QiNiuUploadFile(WorkmatesCircleVideoReleaseActivity.this);
            // After the cover upload succeeds, uploadBusinessServeFirstImage creates the video
            // post (model 2) with the cover URL; a failed upload just closes the dialog.
            manager.uploadFile(name, imgFile.get(0), localToken, domain, new QiNiuUploadFile.StringCallBack() {
                @Override
                public void onSucess(String key, org.json.JSONObject obj, String httpPath) {
                    if (!TextUtils.isEmpty(httpPath)) {
                        uploadBusinessServeFirstImage(2, httpPath);
                    }
                }

                @Override
                public void onFail(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogDismiss();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadVideoQNClound(String id) {
        try {
            // Uploads the first list entry, which for model 2 is the video, under a new mp4 key;
            // on success friend/video links the URL to the post id returned earlier.
            File file = new File(adapter.getList().get(0).getPath());
            String name = createNameVideo("mp4");
            uploadFile(name, file, localToken, domain, new QiNiuUploadVideoFile.StringCallBack() {
                @Override
                public void onSucess(String httpPath) {
                    uploadBusinessServeVideo(2, httpPath, id);
                }

                @Override
                public void onFail(String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads on a new thread; a null file returns before any callback, so the caller hears
     * nothing back.
     */
    public void uploadFile(final String name, final File file, String localToken, final String domain, final QiNiuUploadVideoFile.StringCallBack callBack) {
        if (file == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built only on first use, then shared by later calls through the field.
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    // No custom params or MIME type, no CRC check, a no-op progress handler and no
                    // cancellation signal.
                    UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                        public void progress(String key, double percent) {

                        }
                    }, null);
                    uploadManager.put(file, name, localToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            if (info.isOK()) {

                                try {
                                    String url = res.getString("key");
                                    // The public URL is domain + "/" + key, which restores the
                                    // separator getQNInfo removed, e.g. "abc" and "d/fc-x.mp4"
                                    // give "abc/d/fc-x.mp4".
                                    url = domain + "/" + url;
                                    callBack.onSucess(url);

                                } catch (JSONException e) {
                                    // When the key cannot be read from the response, only the
                                    // toast is shown and neither callback method is called.
                                    Toast.makeText(mContext, "上传回复解析失败", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                                callBack.onFail("上传失败");
                            }
                        }

                    }, uploadOptions);
                } catch (Exception e) {
                    // Exceptions thrown while starting the upload are reported on the main thread,
                    // where the toast and the callback can touch the UI.
                    AsyncRun.runInMain(new Runnable() {
                        public void run() {
                            callBack.onFail("上传失败");
                            Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    // 上传图片或视频
    private void uploadImagesVideo() {
        try {
            // Stores model in the field because the asynchronous image callback reads it later;
            // any exception is swallowed, leaving the activity as it was.
            model = getChooseModel();
            if (model == 2) {
                uploadVideoFirstToQNClound();
            } else {
                uploadImagesQNClound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第二步上传M圈视频,图片上传
     */
    private void uploadBusinessServeFirstImage(int model, String videoImgUrl) {
        List<ApiName> list = new ArrayList<>();
        // 描述
        String content = et_content.getText().toString().trim();
        // Description text is trimmed and sent as Base64; the DEFAULT flag wraps long output in
        // lines and ends it with a newline, which the server receives as is.
        String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);

        Map<String, Object> params = new HashMap<>();
        params.put("fc_info", base64);
        params.put("city", city);
        params.put("lng", longitude);
        params.put("lat", latitude);

        // The region beans are serialized as part of the params map by JSON.toJSON.
        params.put("select_city", selectItem);
        // 发布方式
        params.put("type", type);
        // 1=图文 2=视频
        params.put("model", model);
        // For a video post, fc_imgs carries the cover URL, not the video.
        params.put("fc_imgs", videoImgUrl);
        params.put("fc_state_video", fc_state_video);
        list.add(new ApiName("Friend/infoSave", params));

        String content1 = JSON.toJSON(list).toString();
        LogUtils.e(content1);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content1)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (int i = 0; i < callBackBeans.size(); i++) {
                                CallBackBean callBackBean = callBackBeans.get(i);
                                if (callBackBean.getApiname().equals("Friend/infoSave")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        JSONObject data = JSON.parseObject(result.getData());
                                        if (data != null) {
                                            // The server's fc_id ties the later video upload to
                                            // this post; upLoadVideoFromThread starts that upload
                                            // and leaves the page shortly after.
                                            String fc_id = data.getString("fc_id");
                                            upLoadVideoFromThread(fc_id);
                                        } else {
                                            ToastUtil.showToast("上传失败");
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 第二步上传M圈视频,视频上传
     */
    private void uploadBusinessServeVideo(int model, String videoUrl, String id) {
        List<ApiName> list = new ArrayList<>();
        // 描述
        String content = et_content.getText().toString().trim();
        String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);

        Map<String, Object> params = new HashMap<>();
        params.put("fc_info", base64);
        params.put("city", city);
        params.put("lng", longitude);
        params.put("lat", latitude);

        params.put("select_city", selectItem);
        // 发布方式
        params.put("type", type);
        // 1=图文 2=视频
        params.put("model", model);
        params.put("fc_imgs", videoUrl);
        params.put("fc_state_video", fc_state_video);
        // Identifies the post created by Friend/infoSave, so this request updates it.
        params.put("fc_id", id);
        list.add(new ApiName("friend/video", params));

        String content1 = JSON.toJSON(list).toString();
        LogUtils.e(content1);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content1)))
                .execute(new NoDialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (int i = 0; i < callBackBeans.size(); i++) {
                                CallBackBean callBackBean = callBackBeans.get(i);
                                if (callBackBean.getApiname().equals("friend/video")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        JSONObject data = JSON.parseObject(result.getData());
                                        if (data == null) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.showToast("上传失败");
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Publishes an image post with the comma-joined Qiniu URLs; task 0 makes an accepted result
     * leave the page through exitSend.
     */
    private void uploadBusinessServe(int model, String videoUrl, int task) {
        List<ApiName> list = new ArrayList<>();
        // 描述
        String content = et_content.getText().toString().trim();
        String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);

        WorkmatesCircleUploadBean apiName = new WorkmatesCircleUploadBean(base64, city, longitude, latitude, selectItem, type, model, videoUrl);
        list.add(new ApiName("Friend/infoSave", apiName));

        String content1 = JSON.toJSON(list).toString();
        LogUtils.e(content1);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content1)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // Closes the loading dialog as soon as the response arrives, whatever its
                        // content.
                        dialogDismiss();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (int i = 0; i < callBackBeans.size(); i++) {
                                CallBackBean callBackBean = callBackBeans.get(i);
                                if (callBackBean.getApiname().equals("Friend/infoSave")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        JSONObject jsonObject = JSON.parseObject(result.getData());
                                        if (task == 0) {
                                            exitSend();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 上传操作
     */
    private void upData() {
        // Users flagged by isErrUser(2) get a warning and nothing is sent.
        if (APP.getInstance().isErrUser(2)) {
            warning(APP.getInstance().getErrUser().getMsg(), APP.getInstance().getErrUser().getErr(), APP.getInstance().getErrUser().getTime());
            return;
        }
        List<File> imgFile = new ArrayList<>();
        List<ApiName> list = new ArrayList<>();
        try {
            model = getChooseModel();
            // 是视频在上传第一张图片
            if (model == 2) {
                // 获取图片截图
                if (!TextUtils.isEmpty(firstPath)) {
                    File file = new File(firstPath);
                    imgFile.add(file);
                } else {
                    File file = saveBitmapFile(getVideoThumb(adapter.getList().get(0).getPath()));
                    imgFile.add(file);
                }
            }
            if (model == 2) {
                // 描述
                String content = et_content.getText().toString().trim();
                String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);

                WorkmatesCircleReleaseBean apiName = new WorkmatesCircleReleaseBean(base64, city, longitude, latitude, selectItem, type, model);
                list.add(new ApiName("Friend/infoSave", apiName));

                String content1 = JSON.toJSON(list).toString();
                LogUtils.e(content1);
                OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                        .params("sign", ToolUtil.getSign(this))
                        .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content1)))
                        .addFileParams("fc_imgs[]", imgFile)
                        .execute(new DialogCallback<BaseBean>(this) {
                            @Override
                            public void onSuccess(Response<BaseBean> response) {
                                // Shows the loading dialog again so it stays up until upDataNew's
                                // delayed exit closes it.
                                dialogShow();
                                BaseBean baseBean = response.body();
                                if (requestCode(baseBean)) {
                                    List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                                    for (int i = 0; i < callBackBeans.size(); i++) {
                                        CallBackBean callBackBean = callBackBeans.get(i);
                                        if (callBackBean.getApiname().equals("Friend/infoSave")) {
                                            CallBackBean.ResultBean result = callBackBean.getResult();
                                            if (callBackCode(result)) {
                                                try {
                                                    JSONObject data = JSON.parseObject(result.getData());
                                                    if (data != null) {
                                                        String fc_id = data.getString("fc_id");
                                                        // The returned fc_id is passed on so the files sent
                                                        // next are attached to this post.
                                                        upDataNew(fc_id + "");
                                                    } else {
                                                        ToastUtil.showToast("上传失败");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
            } else {
                // 描述
                String content = et_content.getText().toString().trim();
                String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);

                WorkmatesCircleReleaseBean apiName = new WorkmatesCircleReleaseBean(base64, city, longitude, latitude, selectItem, type, model);
                list.add(new ApiName("Friend/infoSave", apiName));

                String content1 = JSON.toJSON(list).toString();
                LogUtils.e(content1);
                OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                        .params("sign", ToolUtil.getSign(this))
                        .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content1)))
                        .addFileParams("fc_imgs[]", adapter.getFile())
                        .execute(new DialogCallback<BaseBean>(this) {
                            @Override
                            public void onSuccess(Response<BaseBean> response) {
                                BaseBean baseBean = response.body();
                                if (requestCode(baseBean)) {
                                    List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                                    for (int i = 0; i < callBackBeans.size(); i++) {
                                        CallBackBean callBackBean = callBackBeans.get(i);
                                        if (callBackBean.getApiname().equals("Friend/infoSave")) {
                                            CallBackBean.ResultBean result = callBackBean.getResult();
                                            if (callBackCode(result)) {
                                                exitSend();
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the current user's circle page with u_id as an int and u_name, then finishes; any
     * exception, such as a non-numeric id, is caught and the activity stays open.
     */
    private void exitSend() {
        try {
            Intent intent = new Intent(mContext, WorkerCircleInfoActivity.class);
            intent.putExtra("u_id", Integer.parseInt(APP.getInstance().getUser_2().getU_id()));
            intent.putExtra("u_name", APP.getInstance().getUser_2().getU_name());
            //启动
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the video upload on an executor thread and, separately, closes the dialog and leaves
     * the page after 1000 ms; the exit does not wait for the upload, which goes on after the
     * activity finishes.
     */
    private void upLoadVideoFromThread(final String fc_id) {
        APP.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uploadVideoQNClound(fc_id);
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                exitSend();
            }
        }, 1000);
    }

    /**
     * Sends friend/video with the fc_id and the adapter files from an executor thread, with no
     * response callback; 1500 ms later the main thread closes the dialog and leaves the page
     * whatever the request's outcome.
     */
    private void upDataNew(final String id) {
        APP.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("fc_id", id);
                    List<ApiName> list = new ArrayList<>();
                    list.add(new ApiName("friend/video", map));
                    String content = JSON.toJSON(list).toString();
                    OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                            .params("sign", ToolUtil.getSign(mContext))
                            .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content)))
                            .addFileParams("fc_imgs[]", adapter.getFile())
                            .execute();

                } catch (Exception e) {
                    ToastUtil.showToast("上传失败");
                    e.printStackTrace();
                }

            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                exitSend();
            }
        }, 1500);
    }

    private void initDialog() {
        // Built once in onCreate; dialogShow and dialogDismiss check for null, so calls made
        // before this point do nothing.
        dialog = new LoadingDialog(mContext);
    }

    private void dialogShow() {
        // Checks isShowing first, so repeated calls from several upload steps show the dialog only
        // once.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dialogDismiss() {
        // Safe to call from several failure and success paths: it dismisses only a dialog that is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean isClick() {
        // True when no loading dialog is visible, which this class treats as no upload in
        // progress.
        if (dialog == null || !dialog.isShowing()) {
            return true;
        }
        return false;
    }
}
