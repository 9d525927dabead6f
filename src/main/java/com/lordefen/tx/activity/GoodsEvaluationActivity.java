/*
 * Lets a user review a purchased item: it shows the item from intent extras, collects two star
 * ratings, text, an anonymity choice and photo or video attachments, then posts everything in one
 * multipart request. Attachments live in localMediaList as LocalMedia entries tagged "image/jpeg"
 * or "video/mp4", and every change to that list is pushed to the tag adapter with onlyAddAll. The
 * video field holds the path of the current video. Tapping the tile past the last item calls
 * addPicture, whose Matisse result comes back through onActivityResult and is appended to the
 * list. onCommitGoodsEvaluation splits the adapter list into a video file and image files and
 * hands them to uploadEvaluationImgs, which finishes the screen when the server returns non-empty
 * data.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.darren.matissegt.CaptureMode;
import com.darren.matissegt.Matisse;
import com.darren.matissegt.MimeType;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.TagAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.flowtaglayout.FlowTagLayout;
import com.lordefen.tx.flowtaglayout.OnTagSelectListener;
import com.lordefen.tx.utils.MediaFile;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.StarBarView;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 商品评价
 **/
public class GoodsEvaluationActivity extends BaseActivity {

    /**
     * Request code shared by every Matisse launch in addPicture; onActivityResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_CODE_CHOOSE = 12;
    @BindView(R.id.fl_comment)
    FlowTagLayout flComment;
    @BindView(R.id.iv_shop_image)
    ImageView iv_shop_image;
    @BindView(R.id.cb_nickname_choose)
    CheckBox cbNickNameCheck;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_goods_standard)
    TextView tv_goods_standard;
    @BindView(R.id.sbv_starbar_one)
    StarBarView sbv_starbar_one;
    @BindView(R.id.sbv_starbar_two)
    StarBarView sbv_starbar_two;
    @BindView(R.id.edt_content)
    EditText edt_content;
    @BindView(R.id.tv_wenzi_one)
    TextView tv_wenzi_one;
    @BindView(R.id.tv_wenzi_two)
    TextView tv_wenzi_two;

    /**
     * Attachments in display order; entries are told apart only by their mime type string, so the
     * exact values "video/mp4" and "image/jpeg" set in onActivityResult drive counting, typing and
     * upload.
     */
    private List<LocalMedia> localMediaList = new ArrayList<>();
    private TagAdapter<LocalMedia> mSizeTagAdapter;

    private String evaluation_sku_id;
    private String evaluation_goods_id;
    private String evaluation_order_no;
    private String imgurl;
    private String titleName;
    private String type;
    /**
     * Path of the video attachment, or empty when there is none; it is set whenever a video result
     * arrives and cleared when the video tile is deleted, and its emptiness alone decides whether
     * a video file is uploaded.
     */
    private String video = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_evaluation);
        // Extras are read before binding; the three ids go into the request map as they are, so a
        // missing extra stores null there.
        evaluation_sku_id = getIntent().getStringExtra("evaluation_sku_id");
        evaluation_goods_id = getIntent().getStringExtra("evaluation_goods_id");
        evaluation_order_no = getIntent().getStringExtra("evaluation_order_no");
        imgurl = getIntent().getStringExtra("imgurl");
        titleName = getIntent().getStringExtra("titleName");
        type = getIntent().getStringExtra("type");

        // Binding must happen before the init calls below, which all touch the bound views.
        ButterKnife.bind(this);

        initListenner();
        init();
        initData();
    }

    /**
     * 展示商品数据
     */
    private void initData() {
        try {
            // Glide shows the loading placeholder until the image at imgurl arrives; any exception
            // here is only printed, so the screen still opens.
            Glide.with(this).load(imgurl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.loading_img).into(iv_shop_image);
            tv_shop_name.setText(titleName);
            tv_goods_standard.setText(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListenner() {
        sbv_starbar_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click recomputes the caption next to this bar from the bar's current
                // rating.
                setStarName(tv_wenzi_one, sbv_starbar_one.getStarRating());
            }
        });

        sbv_starbar_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStarName(tv_wenzi_two, sbv_starbar_two.getStarRating());
            }
        });
    }

    private void init() {

        flComment.setTagCheckedMode(1);

        mSizeTagAdapter = new TagAdapter<LocalMedia>(this);
        // The limit of six agrees with addPicture, whose branches never let the list grow past six
        // items with at most one video.
        mSizeTagAdapter.setMaxNum(6);
        flComment.setAdapter(mSizeTagAdapter);

        flComment.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, View view, List<Integer> selectedList) {
                // Events are told apart by the id of the tapped child view, and
                // selectedList.get(0) is taken as the tile position.
                switch (view.getId()) {
                    case R.id.iv_comment_image:

                        // With an empty list any image tap opens the picker.
                        if (localMediaList.size() > 0) {
                            //最后一个是添加按钮
                            if (localMediaList.size() == selectedList.get(0)) {
                                //打开选择图片页面
                                addPicture();
                            } else {
                                // Paths of all attachments, in list order, feed the image browser,
                                // which opens at the tapped position; with 3 items and a tap at
                                // index 1 it opens on the second path.
                                List<Object> cs = new ArrayList<Object>();
                                for (int i = 0; i < localMediaList.size(); i++) {
                                    cs.add(localMediaList.get(i).getPath());
                                }
                                startImageBrowse(cs, selectedList.get(0));
                            }
                        } else {
                            addPicture();
                        }
                        break;

                    case R.id.ll_del:
                        //删除
                        int position = selectedList.get(0);
                        // Removing the video tile clears video, so the upload and
                        // getEvaluationType stop treating the review as having a video.
                        if ("video/mp4".equals(localMediaList.get(position).getMimeType())) {
                            video = "";
                        }
                        localMediaList.remove(position);
                        // The adapter is refilled from the list after each removal so the tiles
                        // stay in step with the list.
                        mSizeTagAdapter.onlyAddAll(localMediaList);
                        break;

                }
            }

        });

        // Initial fill with the still-empty list, so the adapter starts in step with
        // localMediaList.
        mSizeTagAdapter.onlyAddAll(localMediaList);
    }

    /**
     * 根据评分设置描述文字
     *
     * @param starRating 评分
     */
    private void setStarName(TextView textView, float starRating) {
        // Exact float comparisons: only whole ratings 1 to 5 change the caption, while a rating
        // such as 3.5 or 0 leaves the previous text in place.
        if (starRating == 5f) {
            textView.setText("非常好");
        } else if (starRating == 4f) {
            textView.setText("很好");
        } else if (starRating == 3f) {
            textView.setText("一般");
        } else if (starRating == 2f) {
            textView.setText("很差");
        } else if (starRating == 1f) {
            textView.setText("非常差");
        }
    }

    /**
     * 退出
     *
     * @param view
     */
    public void exitOnclick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are tried in a fixed order (captured video, captured photo, crop, then picked
        // files) and only the first non-null kind is used, so one result adds either one item or
        // the picked batch.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == RESULT_OK) {
                //获取拍照回来的视频
                try {
                    // A captured video is tagged "video/mp4" whatever its container, because the
                    // rest of the class matches on that exact string.
                    String captureVideo = Matisse.obtainCaptureVideoResult(data);
                    if (captureVideo != null) {
                        video = captureVideo;
                        Matisse.obtainCaptureImageResult(data);
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(video);
                        localMedia.setMimeType("video/mp4");
                        localMediaList.add(localMedia);
                    } else {
                        //获取拍照回来的图片
                        String path = Matisse.obtainCaptureImageResult(data);
                        if (path != null) {
                            LocalMedia localMedia = new LocalMedia();
                            // A capture path is checked by file type since it can be a video; a
                            // video path then replaces the value in video.
                            if (MediaFile.isVideoFileType(path)) {
                                localMedia.setPath(path);
                                localMedia.setMimeType("video/mp4");
                                video = path;
                            } else {
                                localMedia.setPath(path);
                                localMedia.setMimeType("image/jpeg");
                            }
                            localMediaList.add(localMedia);
                        } else {
                            //裁剪回来的图片
                            String cutPath = Matisse.obtainCropResult(data);
                            if (cutPath != null) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(cutPath);
                                // A cropped image uses the same path as its original, cut and
                                // compressed path.
                                localMedia.setCutPath(cutPath);
                                localMedia.setCompressPath(cutPath);
                                localMedia.setMimeType("image/jpeg");
                                localMediaList.add(localMedia);
                            } else {

                                //选择返回的图片路径
                                List<String> localList = Matisse.obtainSelectPathResult(data);
                                if (localList != null) {
                                    // Each picked path becomes one entry; if several videos came
                                    // back, video ends up holding the last one while all of them
                                    // stay in the list.
                                    for (int i = 0; i < localList.size(); i++) {
                                        LocalMedia localMedia = new LocalMedia();

                                        if (MediaFile.isVideoFileType(localList.get(i))) {
                                            localMedia.setPath(localList.get(i));
                                            localMedia.setMimeType("video/mp4");
                                            video = localList.get(i);
                                        } else {
                                            localMedia.setPath(localList.get(i));
                                            localMedia.setMimeType("image/jpeg");
                                        }

                                        localMediaList.add(localMedia);
                                    }
                                }
                            }
                        }
                    }

                    // Pushes the updated list to the adapter once, after whichever branch ran; a
                    // thrown exception skips this and is only printed.
                    mSizeTagAdapter.onlyAddAll(localMediaList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断是否有视频的存在
     *
     * @return
     */
    private boolean isHaveVideo() {
        // Linear scan that returns true as soon as any entry carries the "video/mp4" tag.
        for (int i = 0; i < localMediaList.size(); i++) {
            if (localMediaList.get(i).getMimeType().equals("video/mp4")) {
                return true;
            }
        }

        return false;
    }

    private void addPicture() {
        try {
            // Limits keep the total at six with at most one video: with a video present only
            // images are offered, up to 6 minus the count, so a video plus 2 images allows 3 more
            // images.
            if (isHaveVideo()) {
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .capture(true, CaptureMode.Image)
                        .maxSelectable(6 - localMediaList.size())
                        .originalEnable(true) //原图开关
                        .isCrop(true) //裁剪开关
                        .forResult(REQUEST_CODE_CHOOSE);
            } else {

                // Five items without a video leave room only for the single video slot.
                if (localMediaList.size() == 5) {
                    Matisse.from(this)
                            .choose(MimeType.ofVideo())
                            .capture(true, CaptureMode.Video)
                            .maxSelectable(1)
                            .originalEnable(true) //原图开关
                            .isCrop(true) //裁剪开关
                            .forResult(REQUEST_CODE_CHOOSE);
                } else {
                    // Otherwise images and one video are offered together; with 2 images already
                    // added it allows up to 3 more images and 1 video.
                    Matisse.from(this)
                            .choose(MimeType.ofAll())
                            .capture(true, CaptureMode.All)
                            .maxSelectablePerMediaType(5 - localMediaList.size(), 1)
                            .originalEnable(true) //原图开关
                            .isCrop(true) //裁剪开关
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取评价类型
     *
     * @return
     */
    private String getEvaluationType() {
        // Later checks overwrite earlier ones, so the result is the richest kind present: text
        // only "0", any attachment "1", a video "2", a video plus any "image/jpeg" item "3", and
        // empty text with no media gives "". Text plus two photos gives "1".
        String type = "";
        if (!TextUtils.isEmpty(edt_content.getText().toString().trim())) {
            //文字
            type = "0";
        }

        if (mSizeTagAdapter.getList().size() > 0) {
            //图片
            type = "1";
        }

        if (!TextUtils.isEmpty(video)) {
            //视频
            type = "2";

            for (int i = 0; i < mSizeTagAdapter.getList().size(); i++) {
                LocalMedia localMedia = mSizeTagAdapter.getList().get(i);
                if (localMedia.getMimeType().equals("image/jpeg")) {
                    //视频和图片
                    type = "3";
                    break;
                }
            }
        }

        return type;
    }

    /**
     * 提交商品评价
     *
     * @param view
     */
    public void onCommitGoodsEvaluation(View view) {

        // The video goes in its own file part, taken from video rather than from the list.
        File videoFile = null;
        if (!TextUtils.isEmpty(video)) {
            videoFile = new File(video);
        }

        List<File> imgFlies = new ArrayList<File>();
        // Only entries tagged "image/jpeg" are sent as images, so the video entry in the list is
        // not sent a second time.
        for (int i = 0; i < mSizeTagAdapter.getList().size(); i++) {
            LocalMedia localMedia = mSizeTagAdapter.getList().get(i);
            if (localMedia.getMimeType().equals("image/jpeg")) {
                imgFlies.add(new File(localMedia.getPath()));
            }
        }

        uploadEvaluationImgs(videoFile, imgFlies);

    }

    private void uploadEvaluationImgs(File videoFile, List<File> imgFlies) {
        try {
            // Location values come from shared preferences, each defaulting to an empty string
            // when absent.
            String longitude = SPUtils.get("longitude", "").toString();
            String latitude = SPUtils.get("latitude", "").toString();
            String city = SPUtils.get("city", "").toString();
            String province = SPUtils.get("province", "").toString();
            Map<String, String> map = new HashMap<>();
            map.put("longitude", longitude);
            map.put("latitude", latitude);
            map.put("city", city);
            map.put("province", province);
            map.put("evaluation_text", edt_content.getText().toString().trim() != null ? edt_content.getText().toString().trim() : "");//评价内容
            map.put("evaluation_sku_id", evaluation_sku_id);//评价商品规格id
            map.put("evaluation_goods_id", evaluation_goods_id);//评价商品id
            map.put("evaluation_order_no", evaluation_order_no);//商品订单号
            map.put("evaluation_tpye", getEvaluationType());//评价类型
            map.put("evaluation_anonymous", cbNickNameCheck.isChecked() ? "1" : "0");//是否匿名
            // Ratings are truncated to whole numbers, so 4.5 is sent as "4".
            map.put("evaluation_shop_fraction", String.valueOf((int) sbv_starbar_one.getStarRating()));//店铺评分
            map.put("evaluation_goods_fraction", String.valueOf((int) sbv_starbar_two.getStarRating()));//商品评分

            List<ApiName> apiNameList = new ArrayList<>();
            // The fields are wrapped as one call named "goods/insertevaluation" inside a list and
            // serialized to JSON before encoding.
            ApiName apiName = new ApiName("goods/insertevaluation",map);
            apiNameList.add(apiName);
            String data = JSON.toJSON(apiNameList).toString();
            LogUtils.e(data);
            String uploadUrl = "https://api.example/Bus/distribute";
            PostRequest request = OkGo.post(uploadUrl);

            if (videoFile != null) {
                // Files are added as multipart parameters only when present, so a text-only review
                // posts no file parts.
                request.params("evaluation_viode", videoFile);
            }

            if (imgFlies != null && imgFlies.size() > 0) {
                request.addFileParams("evaluation_img", imgFlies);
            }

            loadingsDialog.show();
            // The JSON is URL-encoded, then encrypted with RC4Utils, and sent as "param" next to a
            // signature from ToolUtil.getSign.
            request
                    .params("sign", ToolUtil.getSign(mContext))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The dialog is closed here only when requestCode accepts the
                            // response; onFinish closes it in every case as well.
                            BaseBean bean = JSON.parseObject(response.body(),
                                    BaseBean.class);

                            if (requestCode(bean)) {
                                if (loadingsDialog.isShowing()) {
                                    loadingsDialog.cancel();
                                }

                                // Empty data in an accepted response counts as a failed upload and
                                // keeps the screen open; any other data finishes the activity.
                                if (TextUtils.isEmpty(bean.getData())) {
                                    ToastUtil.showToast("上传失败!");
                                } else {
                                    close();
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

    private void close() {
        finish();
    }
}
