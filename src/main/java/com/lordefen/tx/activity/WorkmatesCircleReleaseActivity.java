/*
 * Lets the user write a workmates-circle post with up to six images or a single video, choose who
 * sees it, and publish it. onCreate reads the cached city and coordinates, builds the media grid
 * with an add-footer, and requests the Qiniu upload token and domain. Matisse results come back in
 * onActivityResult, which appends LocalMedia items to the adapter list and hides the footer once
 * the post is full. On submit, images are uploaded to Qiniu one by one, their URLs are joined, and
 * the post is saved with Friend/infoSave. A video post first uploads a cover image and saves the
 * post, then uploads the video in the background and sends friend/video with the returned fc_id.
 * The shared fields model, type, selectItem, fc_state_video, firstPath, localToken and domain are
 * read at upload time, and a showing LoadingDialog doubles as the busy flag.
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
import android.widget.ImageView;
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
import com.lzy.okgo.request.PostRequest;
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
 * Registered as the click listener for every clickable view wired in initView, so all of those
 * clicks are dispatched by id in onClick.
 */
public class WorkmatesCircleReleaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The radio group holding rb5 and rb10; its listener in onCreate maps the checked button to
     * fc_state_video.
     */
    private RadioGroup radiogroup;
    private RadioButton rb5, rb10;
    private LinearLayout ll_bj_gyqfb;
    private TextView tv_last_address;
    private LinearLayout last_address_view;
    private TextView tv_choice_position;
    private RelativeLayout rl_finish;
    private LinearLayout ll_bxz;
    private LinearLayout ll_qg;
    private RecyclerView recyclerView;
    private Button bt_commit;
    private EditText et_content;
    private String city;
    private String latitude;
    private String longitude;
    /**
     * Holds the picked media; its list is the single source for what gets uploaded, and its footer
     * view is the add button.
     */
    private ImageVideoNineAdapter adapter;
    /**
     * Created once in initDialog; whether it is showing is also read by isClick to block a second
     * submit while an upload runs.
     */
    private LoadingDialog dialog;
    private LinearLayout ll_xz;
    private RadioButton rb_xz;
    private RadioButton rb_bxz;
    private TextView tv_zjf;
    private TextView tv_xhjf;
    private RadioButton rb_qg;
    private TextView tv_release;
    /**
     * Set by getChooseModel at submit time: 1 for an image post, 2 for a video post; it picks the
     * upload path and is sent as the model parameter.
     */
    private int model;
    /**
     * Counts finished image uploads in the current batch; uploadImagesQNClound resets it to 0 and
     * posts the post once it equals the number of files.
     */
    private int count;
    /**
     * Request codes given to Matisse and matched in onActivityResult to decide how the returned
     * paths are turned into grid items.
     */
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 12;
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 13;
    private static final int REQUEST_CODE_CHOOSE_ALL = 14;
    /**
     * The image cap per post; the footer is hidden once the list holds this many items, and the
     * picker is limited to the remaining slots.
     */
    private final int chooseImageMaxSize = 6;
    /**
     * Defaults to 1 to match rb5; the radio listener changes it to 2 for rb10, and it is sent as
     * fc_state_video with Friend/infoSave.
     */
    private int fc_state_video = 1;
    /**
     * Cities returned by LocationListActivity; sent back to that screen as JSON so it can show the
     * previous choice, and sent to the server as select_city.
     */
    private List<WorkSkillBean> selectItem = new ArrayList<>();
    private int type = 0;//发表类型  1本地表出  2全国  3 选择城市
    /**
     * Qiniu upload token filled in by getQNInfo; it stays null until that request succeeds, so
     * uploads before then use a null token.
     */
    private String localToken;
    private String secrectKey;
    private String bucket;
    private String accessKey;
    /**
     * Upload domain with its last character removed by getQNInfo; uploaded file URLs are built as
     * domain + "/" + key.
     */
    private String domain;
    /**
     * Path of a photo captured in Matisse; reset to "" on every OK result, and when non-empty it
     * is uploaded as the video cover instead of an extracted frame.
     */
    private String firstPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workmates_circle_release);
        mContext = this;
        // Views must be bound before initAdapter, which uses recyclerView, and before the radio
        // listener below, which uses rb5 and rb10.
        initView();
        // Location comes from preferences saved elsewhere; an unset key gives "", which is what
        // gets sent as city, lng and lat.
        city = SPUtils.get("city", "").toString();
        latitude = SPUtils.get("latitude", "").toString();
        longitude = SPUtils.get("longitude", "").toString();
        initAdapter();
        // Default visibility is local (1), matching the existing comment on type; onClick changes
        // it when another scope row is tapped.
        type = 1;
        initDialog();
        // Starts the token request as soon as the screen opens so localToken and domain are likely
        // set by the time the user submits.
        getQNInfo();
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids are compared at runtime instead of by constants; any other checked id leaves
                // fc_state_video unchanged.
                if (checkedId == rb5.getId()) {
                    fc_state_video = 1;
                } else if (checkedId == rb10.getId()) {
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
        // Tapping the background container hides the keyboard (see onClick).
        ll_bj_gyqfb.setOnClickListener(this);
        last_address_view = findViewById(R.id.last_address_view);
        tv_last_address = findViewById(R.id.tv_last_address);
        tv_last_address.setOnClickListener(this);

        tv_choice_position = findViewById(R.id.tv_choice_position);
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        ll_bxz = findViewById(R.id.ll_bxz);
        ll_bxz.setOnClickListener(this);
        ll_qg = findViewById(R.id.ll_qg);
        ll_qg.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        bt_commit = findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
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
        // Shows the current user's point balance; the empty-string concatenation turns the value
        // into text whatever its numeric type.
        tv_zjf.setText(APP.getInstance().getUser_2().getU_point() + "");


        // The last-used address row is shown only when a non-empty Last_time preference exists;
        // otherwise it is removed from layout with GONE.
        if (!SPUtils.get("Last_time", "").equals("")) {
            LogUtils.e(SPUtils.get("Last_time", ""));
            last_address_view.setVisibility(View.VISIBLE);
            tv_last_address.setText(SPUtils.get("Last_time", "") + "");
        } else {
            last_address_view.setVisibility(View.GONE);
        }

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initAdapter() {
        // Three-column grid, so six images fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageVideoNineAdapter(this, new ArrayList<LocalMedia>(), true);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid scrolls together with its parent instead of
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageVideoNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Only items marked exactly "video/mp4" are treated as video; every video item
                // created in onActivityResult gets that type.
                if (adapter.getList().get(position).getMimeType().equals("video/mp4")) {
                    String url = adapter.getList().get(position).getPath();
                    // The player's MIME type is derived from the path's extension, e.g. a path
                    // ending ".mp4" gives extension "mp4" and type "video/mp4".
                    String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
                    String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), mimeTypeFromExtension);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast("无法播放该视频");
                    }
                } else {
                    // Any non-video item opens the image browser at the tapped position.
                    startImageBrowse(adapter.getObjectList(), position);
                }
            }
        });
        adapter.setonDeleteClickListener(new ImageVideoNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The item is removed before the footer check: the footer was removed when the
                // list filled up or held a video, so deleting brings the add button back.
                adapter.getList().remove(position);
                if (adapter.getmFooterView() == null) {
                    setFooterView(recyclerView);
                }
                // The refresh is posted to the UI thread so the grid redraws after both the
                // removal and the footer change.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // An empty post always starts with the add button visible.
        setFooterView(recyclerView);
    }

    private void setFooterView(RecyclerView view1) {
        // The footer is inflated against the RecyclerView with attachToRoot false so it gets the
        // right layout params but is attached by the adapter.
        View view = LayoutInflater.from(WorkmatesCircleReleaseActivity.this).inflate(R.layout.adapter_addimage_footer, view1, false);
        ImageView imageView = view.findViewById(R.id.iv_add);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and storage permissions are requested on every tap; the picker opens only
                // when all of them are granted.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // An empty post may take either kind of media, so the mixed picker is
                            // opened with room for six images or one video.
                            if (adapter.getList() == null || adapter.getList().size() == 0) {
                                chooseAll(chooseImageMaxSize);
                            } else {
                                // With a video present nothing opens, since a post holds only one
                                // video; the footer is normally hidden in that state anyway.
                                if (!isHaveVideo()) {
                                    int size = adapter.getList().size();
                                    // Only the free slots are offered, e.g. with 4 images already
                                    // picked chooseImage(2) is called.
                                    if (size >= chooseImageMaxSize) {
                                        ToastUtil.showToast("最多选择" + chooseImageMaxSize + "张图片");
                                    } else {
                                        chooseImage(chooseImageMaxSize - size);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
            }
        });
        adapter.setmFooterView(view);
    }

    private void showAlbum(int maxSize) {
        if (model == 1) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(maxSize)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .withAspectRatio(3, 2)
                    .previewEggs(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .previewVideo(true)
                    .isCamera(true)
                    .compress(false)
                    .videoMaxSecond(15)
                    .recordVideoSecond(30)
                    .forResult(909);
        }
    }

    private void chooseVideo() {
        Matisse.from(this)
                .choose(MimeType.ofVideo())//媒体选择器[图片，视频,音频]
                .capture(true, CaptureMode.Video)// 是否显示拍摄图片按钮//使用 7.0 需要设置
                .maxSelectable(1)//相册中照片最大可选择数量，如果已设置maxSelectablePerMediaType，则不需要设置。
                .originalEnable(true)// 照片预览中是否显示原始图按钮
                .isCrop(true)////是否支持裁剪
                .forResult(REQUEST_CODE_CHOOSE_VIDEO);
    }

    /**
     * Opens the Matisse image-only picker limited to maxSize items; results arrive under
     * REQUEST_CODE_CHOOSE_IMAGE.
     */
    private void chooseImage(int maxSize) {
        Matisse.from(this)
                .choose(MimeType.ofImage())//媒体选择器[图片，视频,音频]
                .capture(true, CaptureMode.Image)// 是否显示拍摄图片按钮//使用 7.0 需要设置
                .theme(R.style.Matisse_Dracula)
                .originalEnable(true)// 照片预览中是否显示原始图按钮
                .maxSelectable(maxSize)//相册中照片最大可选择数量，如果已设置maxSelectablePerMediaType，则不需要设置。
                .forResult(REQUEST_CODE_CHOOSE_IMAGE);
    }

    /**
     * Opens the Matisse picker for both kinds, allowing maxSize images or one video; results
     * arrive under REQUEST_CODE_CHOOSE_ALL.
     */
    private void chooseAll(int maxSize) {
        Matisse.from(this)
                .choose(MimeType.ofAll())//媒体选择器[图片，视频,音频]
                .capture(true, CaptureMode.All)// 是否显示拍摄图片按钮//使用 7.0 需要设置
                .originalEnable(true)// 照片预览中是否显示原始图按钮
                .maxSelectablePerMediaType(maxSize, 1) //视频,图片独立最大可选数量[僅支持瀑布流模式和选择进来的模式]
                .forResult(REQUEST_CODE_CHOOSE_ALL);
    }

    /**
     * Scans the list for an exact "video/mp4" type and stops at the first match; an empty list
     * gives false.
     */
    private boolean isHaveVideo() {
        for (int i = 0; i < adapter.getList().size(); i++) {
            String mineType = adapter.getList().get(i).getMimeType();
            if (mineType.equals("video/mp4")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bj_gyqfb:
                // Tapping outside the text field dismisses the keyboard for et_content.
                InputMethodUtils.EditTextHideInput(this, et_content);
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_bxz:
            // The row and its radio button both select local visibility; the three buttons are
            // toggled by hand here, since they are not kept exclusive by a group, and any chosen
            // city text is cleared.
            case R.id.rb_bxz:
                tv_choice_position.setText("");
                type = 1;
                rb_qg.setChecked(false);
                rb_xz.setChecked(false);
                rb_bxz.setChecked(true);
                break;
            case R.id.ll_qg:
            // Nationwide visibility: type 2, with the other two buttons unchecked and the city
            // text cleared.
            case R.id.rb_qg:
                tv_choice_position.setText("");
                type = 2;
                rb_qg.setChecked(true);
                rb_bxz.setChecked(false);
                rb_xz.setChecked(false);
                break;
            case R.id.ll_xz:
            // City visibility: type 3 is set before the city list opens, and the previous
            // selection is passed as JSON so it can be shown again. The chosen cities come back in
            // onActivityResult with result code 101.
            case R.id.rb_xz:
                rb_qg.setChecked(false);
                rb_bxz.setChecked(false);
                rb_xz.setChecked(true);
                type = 3;
                Intent intent = new Intent(WorkmatesCircleReleaseActivity.this, LocationListActivity.class);
                if (selectItem != null && selectItem.size() != 0) {
                    intent.putExtra("list", JSON.toJSONString(selectItem));
                }
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_release:
                // This entry only shows a coming-soon message.
                ToastUtil.show(WorkmatesCircleReleaseActivity.this, getResources().getString(R.string.Coming_soon));
                break;
            case R.id.bt_commit:
                // A post needs at least one image or video; text alone is rejected.
                boolean isEmpty = adapter.getList().size() == 0;
                if (isEmpty) {
                    ToastUtil.showToast("请添加图片或视频内容！");
                } else {
                    // isClick is false while the loading dialog shows, so repeated taps during an
                    // upload only show a message.
                    if (isClick()) {
                        uploadImagesVideo();
                    } else {
                        ToastUtil.showToast("正在上传");
                    }
                }
                break;
        }
    }

    /**
     * Returns a cover frame for a local video: the keyframe nearest to 1 microsecond, effectively
     * the first frame. Any exception while reading gives null.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            //取1微秒处最近的关键帧
            Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally so native resources are freed on both the
                // success and the error path.
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as a full-quality JPEG under a fixed matisse folder on external storage,
     * named by the current time in milliseconds.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File("/storage/emulated/0/matisse/" + System.currentTimeMillis() + ".jpg");
        // The folder is created if missing; mkdirs just returns false when it already exists.
        file.getParentFile().mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException returns null, which uploadVideoFirstToQNClound reports as a failed
            // upload.
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results carry picked media; cancelled pickers leave the list untouched. The city
        // picker reports with its own result code in the else branch.
        if (resultCode == RESULT_OK) {
            // Cleared first so a cover captured in an earlier pick is not reused for a later pick.
            firstPath = "";
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_VIDEO:
                    //  视频拍摄路径
                    String videoPath = Matisse.obtainCaptureVideoResult(data);
                    //照片或视频拍摄路径
                    String capturePath = Matisse.obtainCaptureImageResult(data);
                    List<String> result = Matisse.obtainSelectPathResult(data);//多图片
                    // A photo taken in this flow becomes the cover later used by
                    // uploadVideoFirstToQNClound.
                    firstPath = capturePath;
                    // A freshly recorded video wins; otherwise the first selected path is used,
                    // since at most one video is picked here.
                    if (!TextUtils.isEmpty(videoPath)) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(videoPath);
                        localMedia.setMimeType("video/mp4");
                        localMedia.setRealPath(videoPath);
                        adapter.getList().add(localMedia);
                        adapter.notifyDataSetChanged();
                    } else if (result != null) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(result.get(0));
                        localMedia.setMimeType("video/mp4");
                        localMedia.setRealPath(result.get(0));
                        adapter.getList().add(localMedia);
                        adapter.notifyDataSetChanged();
                    }
                    // One video fills the post, so the add button is removed as soon as the list
                    // is non-empty.
                    if (adapter.getList().size() > 0) {
                        adapter.removeFooterView();
                    }
                    if (adapter.getList().size() > 0) {
                        bt_commit.setEnabled(true);
                    }
                    break;
                case REQUEST_CODE_CHOOSE_IMAGE:
                    String capturePath1 = Matisse.obtainCaptureImageResult(data);//照片路径
                    String cropPath1 = Matisse.obtainCropResult(data);//裁剪路径
                    List<String> result1 = Matisse.obtainSelectPathResult(data);
                    // Selected gallery paths take priority, then a captured photo, then a cropped
                    // image; only one of these sources is added per result.
                    if (result1 != null) {
                        for (int i = 0; i < result1.size(); i++) {
                            String url = result1.get(i);
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(url);
                            localMedia.setMimeType("image/jpeg");
                            adapter.getList().add(localMedia);
                        }
                    } else if (!TextUtils.isEmpty(capturePath1)) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(capturePath1);
                        localMedia.setMimeType("image/jpeg");
                        adapter.getList().add(localMedia);
                    } else if (!TextUtils.isEmpty(cropPath1)) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(cropPath1);
                        localMedia.setMimeType("image/jpeg");
                        adapter.getList().add(localMedia);
                    }
                    // The footer goes once the list reaches the cap: with the cap at 6, size 6
                    // passes the check size > 5.
                    if (adapter.getList().size() > chooseImageMaxSize - 1) {
                        adapter.removeFooterView();
                    }
                    // The adapter is refreshed once after all items are added, instead of once per
                    // item.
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
                case REQUEST_CODE_CHOOSE_ALL:
                    //  视频拍摄路径
                    String videoPath1 = Matisse.obtainCaptureVideoResult(data);
                    //照片或视频拍摄路径
                    String capturePath2 = Matisse.obtainCaptureImageResult(data);
                    // A photo captured in the mixed picker is kept as a possible video cover.
                    firstPath = capturePath2;
                    // A recorded video is added alone, and the footer goes because a video post
                    // allows nothing else.
                    if (!TextUtils.isEmpty(videoPath1)) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(videoPath1);
                        localMedia.setMimeType("video/mp4");
                        localMedia.setRealPath(videoPath1);
                        adapter.getList().add(localMedia);
                        adapter.notifyDataSetChanged();
                        if (adapter.getList().size() > 0) {
                            adapter.removeFooterView();
                        }
                        if (adapter.getList().size() > 0) {
                            bt_commit.setEnabled(true);
                        }
                    } else {
                        String capturePath3 = Matisse.obtainCaptureImageResult(data);//照片路径
                        String cropPath3 = Matisse.obtainCropResult(data);//裁剪路径
                        List<String> result2 = Matisse.obtainSelectPathResult(data);
                        boolean is_video = true;
                        if (result2 != null) {
                            // A single selection may be either kind, so MediaFile checks the path;
                            // a video keeps its path as real path and hides the footer at once.
                            if (result2.size() == 1) {
                                String url = result2.get(0);
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(url);
                                if (MediaFile.isVideoFileType(url)) {
                                    localMedia.setMimeType("video/mp4");
                                    localMedia.setRealPath(url);
                                    is_video = true;
                                } else {
                                    is_video = false;
                                    localMedia.setMimeType("image/jpeg");
                                }
                                adapter.getList().add(localMedia);
                                if (is_video) {
                                    if (adapter.getList().size() > 0) {
                                        adapter.removeFooterView();
                                    }
                                }
                            } else {
                                // Two or more selected paths are all added as images.
                                for (int i = 0; i < result2.size(); i++) {
                                    String url1 = result2.get(i);
                                    LocalMedia localMedia1 = new LocalMedia();
                                    localMedia1.setPath(url1);
                                    localMedia1.setMimeType("image/jpeg");
                                    adapter.getList().add(localMedia1);
                                }
                                is_video = false;
                            }
                        } else {
                            // Without a selection list, a captured photo is used first, then a
                            // cropped image; either way the result counts as an image.
                            if (!TextUtils.isEmpty(capturePath3)) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(capturePath3);
                                localMedia.setMimeType("image/jpeg");
                                adapter.getList().add(localMedia);
                            } else if (!TextUtils.isEmpty(cropPath3)) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(cropPath3);
                                localMedia.setMimeType("image/jpeg");
                                adapter.getList().add(localMedia);
                            }
                            is_video = false;
                        }
                        // For images the footer stays until the cap is reached, as in the
                        // image-only branch.
                        if (!is_video) {
                            if (adapter.getList().size() > chooseImageMaxSize - 1) {
                                adapter.removeFooterView();
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        // Submit is enabled once anything is in the list.
                        if (adapter.getList().size() > 0) {
                            bt_commit.setEnabled(true);
                        }
                    }
                    break;
            }
        } else if (resultCode == 101) {
            // The old selection is dropped before parsing, so an empty extra leaves no cities
            // selected.
            selectItem = new ArrayList<>();
            if (!data.getStringExtra("selectItem").equals("")) {
                String list = data.getStringExtra("selectItem");
                selectItem = JSONArray.parseArray(list, WorkSkillBean.class);
                String name = "";
                for (int i = 0; i < selectItem.size(); i++) {
                    // Names are joined with a leading space each, e.g. cities A and B give " A B".
                    name += " " + selectItem.get(i).getName();
                }
                tv_choice_position.setText(name);
                LogUtils.e(list);
            } else {
                tv_choice_position.setText("");
            }
        }
    }


    /**
     * Decides the post kind from the list: more than one item means images, since only one video
     * is ever allowed. A single item is an image only when its type is "image/jpeg"; any other
     * type counts as video. The list must not be empty, which the submit check in onClick makes
     * sure of.
     */
    private int getChooseModel() {// 1图片  2视频
        if (adapter.getList().size() > 1) {
            return 1;
        } else {
            String mineType = adapter.getList().get(0).getMimeType();
            if (mineType.equals("image/jpeg")) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Fetches the Qiniu upload credentials through the distribute endpoint. Every request in this
     * class uses the same envelope: a list of ApiName entries is turned into JSON, URL-encoded,
     * RC4-encrypted, and sent as param together with a sign value.
     */
    private void getQNInfo() {
        List<ApiName> map = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        map.add(new ApiName("friend/qiniudata", params));
        String base64Data = JSON.toJSON(map).toString();
        PostRequest<BaseBean> req = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(base64Data)));
        req.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean resultDesc = response.body();
                // The response holds one result per ApiName; the loop picks the entry whose
                // apiname matches the request.
                if (requestCode(resultDesc)) {
                    List<CallBackBean> resultList = getCallBack(resultDesc.getData());
                    for (CallBackBean resultBean : resultList) {
                        if (resultBean.getApiname().equals("friend/qiniudata")) {
                            CallBackBean.ResultBean resultBeans = resultBean.getResult();
                            try {
                                if (callBackCode(resultBeans)) {
                                    if (resultBeans.getCode() == 200) {
                                        JSONObject data = JSON.parseObject(resultBeans.getData().toString());
                                        if (data != null) {
                                            // token becomes localToken, which uploadFile and
                                            // QiNiuUploadFile need; the qinie object supplies the
                                            // domain and the other keys.
                                            localToken = data.getString("token");
                                            JSONObject qinie = data.getJSONObject("qinie");
                                            secrectKey = qinie.getString("secrectKey");
                                            bucket = qinie.getString("bucket");
                                            accessKey = qinie.getString("accessKey");
                                            domain = qinie.getString("domain");
                                            // Drops the last character of the domain, e.g. "cdn/"
                                            // becomes "cdn", so that joining with "/" + key gives
                                            // a single slash. An empty domain throws here and is
                                            // caught below, leaving domain unset.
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

    //非视频，多图片模式
    private void uploadImagesQNClound() {
        if (adapter.getFile().size() == 0) {
            return;
        }
        // A StringBuffer is used because upload callbacks may arrive from other threads; URLs are
        // appended in completion order, not list order.
        final StringBuffer stringBuffer = new StringBuffer();
        final int size = adapter.getFile().size();
        count = 0;
        dialogShow();
        for (int i = 0; i < size; i++) {
            String filePtth = adapter.getFile().get(i).getAbsolutePath();
            // Each image gets its own unique key, so uploads never overwrite one another.
            String fileName = createNameVideo("jpg");
            QiNiuUploadFile uploadFile = new QiNiuUploadFile(this);
            uploadFile.uploadFile(fileName, filePtth, localToken, domain, new QiNiuUploadFile.StringCallBack() {
                @Override
                public void onSucess(String url, org.json.JSONObject response, String qnUrl) {
                    count++;
                    stringBuffer.append(qnUrl).append(",");
                    // The post is sent only when every upload has succeeded, e.g. for 3 files
                    // "a,b,c," becomes "a,b,c" after the trailing comma is cut.
                    if (size == count) {
                        String urlS = stringBuffer.toString();
                        if (!TextUtils.isEmpty(urlS)) {
                            String url1 = urlS.substring(0, urlS.length() - 1);
                            // task 0 marks a finished image post, so the success handler in
                            // uploadBusinessServe leaves the screen through exitSend.
                            uploadBusinessServe(model, url1, 0);
                        }
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    // A failed file only hides the dialog; it is never counted.
                    dialogDismiss();
                }
            });
        }
    }

    /**
     * Today's date as yyyyMMdd, used as the folder part of upload keys.
     */
    private String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String date = format.format(new Date(System.currentTimeMillis()));
        return date;
    }


    /**
     * Builds an upload key of the form <yyyyMMdd>/fc-<uuid>.<suffix>, grouping uploads by day.
     */
    private String createNameVideo(String sf) {
        return getDate() + "/" + "fc-" + generateFileName(sf);
    }

    /**
     * A random UUID without dashes (32 hex characters) plus the given suffix, so names do not
     * collide.
     */
    private String generateFileName(String houzhui) {    //  jpg  mp4
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        return uuid + "." + houzhui;
    }

    private String videoFileName;

    private File renameVideoFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        String fileName = createNameVideo("mp4");
        String newFilePath = filePath.substring(0, filePath.lastIndexOf("/") + 1) + fileName;
        videoFileName = newFilePath;
        File newFile = new File(newFilePath);
        File oldFile = new File(filePath);
        oldFile.renameTo(newFile);
        return new File(newFilePath);
    }

    private File renameFile(String filePath, String newFilePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        File oldFile = new File(filePath);
        File newFile = new File(newFilePath);
        oldFile.renameTo(newFile);
        return new File(newFilePath);
    }

    private File createFile(File file) {
        String name = String.valueOf(System.currentTimeMillis());

        String fileName = file.getName();
        if (fileName.toLowerCase().contains(".jpeg")) {
            String path = file.getAbsolutePath();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName)) {
                path = path + ".png";
                String filePath = file.getAbsolutePath();
                return renameFile(filePath, filePath.replace(fileName, name + ".jpg"));
            } else {
                return null;
            }
        } else {
            return file;
        }

    }

    /**
     * Uploads the video's cover image to Qiniu, then saves the post with that cover URL. The cover
     * is the captured photo in firstPath when present; otherwise a frame is taken from the first
     * list item.
     */
    private void uploadVideoFirstToQNClound() {
        File file = null;
        try {
            List<File> list = new ArrayList<>();
            if (!TextUtils.isEmpty(firstPath)) {
                file = new File(firstPath);
                list.add(file);
            } else {
                Bitmap videoThumb = getVideoThumb(adapter.getList().get(0).getPath());
                File file2 = saveBitmapFile(videoThumb);
                // Writing the frame failed, so the upload stops before the dialog is shown.
                if (file2 == null) {
                    ToastUtil.showToast("上传失败");
                    return;
                }
                list.add(file2);
            }
            String fileName = createNameVideo("jpg");
            // The dialog shows from here until the video step dismisses it in
            // upLoadVideoFromThread.
            dialogShow();
            QiNiuUploadFile uploadFile = new QiNiuUploadFile(this);
            uploadFile.uploadFile(fileName, list.get(0), localToken, domain, new QiNiuUploadFile.StringCallBack() {
                @Override
                public void onSucess(String url, org.json.JSONObject response, String qnUrl) {
                    if (!TextUtils.isEmpty(qnUrl)) {
                        // Model 2 marks a video post; the response's fc_id links the later video
                        // upload to this post.
                        uploadBusinessServeFirstImage(2, qnUrl);
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    dialogDismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uploads the video file at list position 0 through uploadFile, then records its URL against
     * the saved post fc_id via friend/video.
     */
    private void uploadVideoQNClound(final String fc_id) {
        try {
            File file = new File(adapter.getList().get(0).getPath());
            String fileName = createNameVideo("mp4");
            uploadFile(fileName, file, localToken, domain, new QiNiuUploadVideoFile.StringCallBack() {
                @Override
                public void onSucess(final String url) {
                    uploadBusinessServeVideo(2, url, fc_id);
                }

                @Override
                public void onFail(String errMsg) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point of submission: model is fixed here from the current list and then chooses the
     * image or the video path.
     */
    private void uploadImagesVideo() {
        model = getChooseModel();
        if (model == 2) {//视频
            uploadVideoFirstToQNClound();
        } else {//多图
            uploadImagesQNClound();
        }
    }

    /**
     * Saves a video post with only its cover image, as the first of the two video steps. The text
     * is Base64-encoded before being sent as fc_info, e.g. "hi" becomes "aGk=" followed by a line
     * break under Base64.DEFAULT.
     */
    private void uploadBusinessServeFirstImage(int model, String url) {
        List<ApiName> map = new ArrayList<>();
        String eContent = et_content.getText().toString().trim();
        final String base64Str = Base64.encodeToString(eContent.getBytes(), Base64.DEFAULT);
        Map<String, Object> params = new HashMap<>();
        params.put("fc_info", base64Str);
        params.put("city", city);
        params.put("lng", longitude);
        params.put("lat", latitude);
        // The selectItem list is put in as objects and serialized by JSON.toJSON together with the
        // envelope.
        params.put("select_city", selectItem);
        params.put("type", type);
        params.put("model", model);
        params.put("fc_imgs", url);
        params.put("fc_state_video", fc_state_video);
        map.add(new ApiName("Friend/infoSave", params));
        String base64Data = JSON.toJSON(map).toString();
        LogUtils.e(base64Data);
        PostRequest<BaseBean> req = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(base64Data)));
        req.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean resultDesc = response.body();
                if (requestCode(resultDesc)) {
                    List<CallBackBean> resultList = getCallBack(resultDesc.getData());
                    for (CallBackBean resultBean : resultList) {
                        if (resultBean.getApiname().equals("Friend/infoSave")) {
                            CallBackBean.ResultBean resultBeans = resultBean.getResult();
                            if (callBackCode(resultBeans)) {
                                JSONObject jsObj = JSON.parseObject(resultBeans.getData());
                                if (jsObj != null) {
                                    // The server's fc_id starts the background video upload and
                                    // the timed exit.
                                    upLoadVideoFromThread(jsObj.getString("fc_id"));
                                } else {
                                    // Only a response whose data does not parse to an object shows
                                    // the failure message; the dialog stays up.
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
     * Second step of a video post: sends the video URL and the post fc_id as friend/video, packed
     * in a WorkmatesCircleUploadBean together with the same text and location fields.
     */
    private void uploadBusinessServeVideo(int model, String url, String fc_id) {
        List<ApiName> map = new ArrayList<>();
        String eContent = et_content.getText().toString().trim();
        final String base64Str = Base64.encodeToString(eContent.getBytes(), Base64.DEFAULT);
        WorkmatesCircleUploadBean bean = new WorkmatesCircleUploadBean(base64Str, city, longitude, latitude, selectItem, type, model, url, fc_id);
        map.add(new ApiName("friend/video", bean));
        String base64Data = JSON.toJSON(map).toString();
        LogUtils.e(base64Data);
        PostRequest<BaseBean> req = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(base64Data)));
        // NoDialogCallback is used here because the loading dialog is already handled by
        // upLoadVideoFromThread.
        req.execute(new NoDialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean resultDesc = response.body();
                if (requestCode(resultDesc)) {
                    List<CallBackBean> resultList = getCallBack(resultDesc.getData());
                    for (CallBackBean resultBean : resultList) {
                        if (resultBean.getApiname().equals("friend/video")) {
                            CallBackBean.ResultBean resultBeans = resultBean.getResult();
                            if (callBackCode(resultBeans)) {
                                JSONObject jsObj = JSON.parseObject(resultBeans.getData());
                                // Only an empty or unparseable data field is reported; the toast
                                // is posted to the UI thread.
                                if (jsObj == null) {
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
     * Saves an image post with the joined image URLs; task chooses what happens on success, and 0
     * leaves the screen.
     */
    private void uploadBusinessServe(int model, String url, final int task) {
        List<ApiName> map = new ArrayList<>();
        String eContent = et_content.getText().toString().trim();
        final String base64Str = Base64.encodeToString(eContent.getBytes(), Base64.DEFAULT);

        Map<String, Object> params = new HashMap<>();
        params.put("fc_info", base64Str);
        params.put("city", city);
        params.put("lng", longitude);
        params.put("lat", latitude);
        params.put("select_city", selectItem);
        params.put("type", type);
        params.put("model", model);
        params.put("fc_imgs", url);
        params.put("fc_state_video", fc_state_video);

        map.add(new ApiName("Friend/infoSave", params));
        String base64Data = JSON.toJSON(map).toString();
        LogUtils.e(base64Data);
        PostRequest<BaseBean> req = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(base64Data)));
        req.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean resultDesc = response.body();
                // The dialog shown at the start of the image upload is dismissed as soon as any
                // response arrives.
                dialogDismiss();
                if (requestCode(resultDesc)) {
                    List<CallBackBean> resultList = getCallBack(resultDesc.getData());
                    for (CallBackBean resultBean : resultList) {
                        if (resultBean.getApiname().equals("Friend/infoSave")) {
                            CallBackBean.ResultBean resultBeans = resultBean.getResult();
                            if (callBackCode(resultBeans)) {
                                JSONObject jsObj = JSON.parseObject(resultBeans.getData());
                                // The parsed object is not used; success is decided only by
                                // callBackCode and the task value.
                                if (task == 0) {//上传多图
                                    exitSend();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // On a network error the dialog is dismissed as well, so the user can submit
                // again.
                dialogDismiss();
            }
        });
    }

    private void upData() {
        if (APP.getInstance().isErrUser(2)) {//等级判断
            warning(APP.getInstance().getErrUser().getMsg(), APP.getInstance().getErrUser().getErr(), APP.getInstance().getErrUser().getTime());
        } else {
            try {
                model = getChooseModel();// 1为多图（非多视频）   2视频
                if (model == 2) {//视频
                    final List<File> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(firstPath)) {
                        File file = new File(firstPath);
                        list.add(file);
                    } else {
                        Bitmap videoThumb = getVideoThumb(adapter.getList().get(0).getPath());
                        File file2 = saveBitmapFile(videoThumb);
                        list.add(file2);
                    }
                    List<ApiName> map = new ArrayList<>();
                    String eContent = et_content.getText().toString().trim();
                    final String base64Str = Base64.encodeToString(eContent.getBytes(), Base64.DEFAULT);
                    WorkmatesCircleReleaseBean bean = new WorkmatesCircleReleaseBean(base64Str, city, longitude, latitude, selectItem, type, model);
                    map.add(new ApiName("Friend/infoSave", bean));
                    final String base64Data = JSON.toJSON(map).toString();
                    LogUtils.e(base64Data);
                    PostRequest<BaseBean> req = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                            .params("sign", ToolUtil.getSign(this))
                            .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(base64Data)));
                    req.addFileParams("fc_imgs[]", list);
                    req.execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            dialogShow();
                            BaseBean resultDesc = response.body();
                            if (requestCode(resultDesc)) {
                                List<CallBackBean> resultList = getCallBack(resultDesc.getData());
                                for (CallBackBean resultBean : resultList) {
                                    if (resultBean.getApiname().equals("Friend/infoSave")) {
                                        CallBackBean.ResultBean resultBeans = resultBean.getResult();
                                        if (callBackCode(resultBeans)) {
                                            try {
                                                JSONObject jsObj = JSON.parseObject(resultBeans.getData());
                                                if (jsObj != null) {
                                                    upDataNew(jsObj.getString("fc_id") + "");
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
                } else {//多图
                    List<ApiName> map = new ArrayList<>();
                    String eContent = et_content.getText().toString().trim();
                    final String base64Str = Base64.encodeToString(eContent.getBytes(), Base64.DEFAULT);
                    final WorkmatesCircleReleaseBean bean = new WorkmatesCircleReleaseBean(base64Str, city, longitude, latitude, selectItem, type, model);
                    map.add(new ApiName("Friend/infoSave", bean));
                    final String base64Data = JSON.toJSON(map).toString();
                    LogUtils.e(base64Data);
                    PostRequest<BaseBean> req = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                            .params("sign", ToolUtil.getSign(this))
                            .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(base64Data)));
                    req.addFileParams("fc_imgs[]", adapter.getFile());
                    req.execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean resultDesc = response.body();
                            if (requestCode(resultDesc)) {
                                List<CallBackBean> resultList = getCallBack(resultDesc.getData());
                                for (CallBackBean resultBean : resultList) {
                                    if (resultBean.getApiname().equals("Friend/infoSave")) {
                                        CallBackBean.ResultBean resultBeans = resultBean.getResult();
                                        if (callBackCode(resultBeans)) {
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
    }

    /**
     * Opens the current user's circle page and closes this screen. A u_id that does not parse as
     * an int throws, is caught, and leaves this screen open.
     */
    private void exitSend() {
        try {
            Intent intent = new Intent(mContext, WorkerCircleInfoActivity.class);
            intent.putExtra("u_id", Integer.parseInt(APP.getInstance().getUser_2().getU_id()));
            intent.putExtra("u_name", APP.getInstance().getUser_2().getU_name());
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The executor runs uploadVideoQNClound, which starts its own upload thread. The one-second
     * timer does not wait for either: it dismisses the dialog and leaves the screen, and the
     * upload goes on in the background.
     */
    private void upLoadVideoFromThread(final String id) {//开启线程 延迟1秒关闭弹窗，提交数据
        APP.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uploadVideoQNClound(id);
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
     * Created during field initialization on the main thread, so delayed runnables posted to it
     * run on the UI thread.
     */
    private Handler mHandler = new Handler();

    private void upDataNew(final String id) {//直接上传视频
        APP.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> res = new HashMap<>();
                    res.put("fc_id", id);
                    List<ApiName> map = new ArrayList<>();
                    map.add(new ApiName("friend/video", res));
                    String base64Data = JSON.toJSON(map).toString();

                    PostRequest<BaseBean> req = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                            .params("sign", ToolUtil.getSign(mContext))
                            .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(base64Data)));
                    req.addFileParams("fc_imgs[]", adapter.getFile());
                    req.execute();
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
        dialog = new LoadingDialog(mContext);
    }

    /**
     * Shows only when not already showing, so repeated calls leave a single dialog.
     */
    private void dialogShow() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dismissal is guarded the same way, so calling it on an already hidden dialog does nothing.
     */
    private void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }
    }

    /**
     * True when no dialog exists or it is hidden, i.e. no upload is in progress.
     */
    private boolean isClick() {
        if (dialog == null || !dialog.isShowing()) {
            return true;
        }
        return false;
    }


    /**
     * Created lazily on the first upload thread and reused for later uploads.
     */
    private UploadManager uploadManager;

    /**
     * Uploads one file to Qiniu on a new thread under the given key and token. On success the
     * callback gets domain + "/" + returned key, e.g. domain "cdn" and key "d/fc-x.mp4" give
     * "cdn/d/fc-x.mp4". A null file returns at once without calling the callback.
     */
    public void uploadFile(final String fileName, final File filePath, final String uploadToken, final String domain, final QiNiuUploadVideoFile.StringCallBack callBack) {
        if (filePath == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }

                    // Options with no extra parameters, no MIME type and no CRC check; the
                    // progress handler ignores updates.
                    UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {

                        }
                    }, null);
                    uploadManager.put(filePath, fileName, uploadToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                            // The URL is built from the key in the response body, not from the
                            // requested file name.
                            if (info.isOK()) {
                                try {
                                    String key1 = response.getString("key");
                                    String finalUrl = domain + "/" + key1;
                                    callBack.onSucess(finalUrl);
                                } catch (JSONException e) {
                                    Toast.makeText(mContext, "上传回复解析失败", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A non-OK response shows a toast and calls onFail.
                                Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                                callBack.onFail("上传失败");
                            }
                        }
                    }, options);
                } catch (Exception e) {
                    // Exceptions thrown while starting the upload are reported on the main thread
                    // through AsyncRun, since the callback and the toast touch the UI.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail("上传失败");
                            Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        }).start();
    }
}
