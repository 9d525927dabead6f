/*
 * Lets the user file a complaint about another user: pick a complaint category, type up to 200
 * characters and attach up to three gallery images. On creation it fetches the category titles and
 * the image-upload credentials in two independent encrypted requests. Pressing commit uploads each
 * attached image through QiNiuUploadFile, joins the returned URLs with commas and then posts the
 * report. Upload progress is tracked in shared fields (count, fr_img), and a successful report
 * closes the screen.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.LoadingDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ComplanitBean;
import com.lordefen.tx.dialogcomplaint.DialogSelector;
import com.lordefen.tx.qiniu.QiNiuUploadFile;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * desc 投诉
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only shown by dialogShow, which does nothing while this stays null.
     */
    private LoadingDialog dialog;
    private ImageButton top_back;
    //投诉人Id
    private String r_id, u_id;
    /**
     * The counter in tvNum is driven by the text watcher added in onCreate.
     */
    private EditText etContent;
    private DialogSelector mDialogSelector;
    private LinearLayout ll_select;

    /**
     * Shows "length/200" for the current text.
     */
    private TextView tvNum;
    private Button btCommit;
    //七牛key,七牛域名
    private String localToken, accessKey, secrectKey, bucket, domain;
    /**
     * Owns the list of picked image files and the optional "add" footer cell, which is removed
     * once three images are held.
     */
    private ImageNineAdapter adapter;
    private RecyclerView recyclerView;
    private RxPermissions rxPermissions;
    /**
     * Request code passed to the picture selector and matched again in onActivityResult.
     */
    private static final int RC_CHOOSE_PHOTO = 188;
    /**
     * Number of successful uploads in the current batch; reset to 0 by uploadImagesQNClound before
     * each batch.
     */
    private int count;
    private TagFlowLayout flowlayout;

    /**
     * Raw category beans from getData; only their titles are kept, in stringList.
     */
    private List<ComplanitBean> complanitBeans;
    /**
     * Category titles shown by the selector dialog; empty until the getData response arrives.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Comma-joined image URLs from the last fully successful upload batch.
     */
    private String fr_img = "";
    /**
     * Declared but not assigned here; upload names come from createNameVideo instead.
     */
    private String videoFileName;
    /**
     * Reason text sent as fc_reason; set while the flow layout renders its tag.
     */
    private String fc_reason;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_new);
        // Views must be bound before getData and initAdapter, which use flowlayout, recyclerView
        // and adapter.
        initView();
        rxPermissions = new RxPermissions(this);
        // Either extra may be absent; commit prefers r_id and falls back to u_id.
        r_id = getIntent().getStringExtra("r_id");
        u_id = getIntent().getStringExtra("u_id");
        getData();
        initAdapter();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit check uses the trimmed length, but the counter below shows the
                // untrimmed length; with 12 typed characters it reads "12/200". Past 200 only the
                // toast appears and the counter keeps its last value.
                if (s.toString().trim().length() > 200) {
                    ToastUtil.showToast("最多输入200字");
                } else {
                    tvNum.setText(s.toString().length() + "/200");
                }
            }
        });
        //七牛存储参数
        getQNInfo();
    }

    private void initView() {
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        flowlayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        etContent = (EditText) findViewById(R.id.et_content);
        tvNum = (TextView) findViewById(R.id.tv_num);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        ll_select.setOnClickListener(this);
    }

    /**
     * Opens a bottom dialog listing the category titles; a pick replaces the flow layout with a
     * single tag for that title.
     */
    private void showSelectorDialog() {
        // stringList is filled asynchronously by getData, so a tap before that response arrives,
        // or after an empty response, only shows a toast.
        if (stringList.size() > 0) {
            mDialogSelector = new DialogSelector(ComplaintActivity.this, R.style.DialogCentre, stringList, new DialogSelector.OnSelectorListener() {
                @Override
                public void getSelectorData(String content) {
                    if (!TextUtils.isEmpty(content)) {
                        List<String> list = new ArrayList<>();
                        list.add(content);
                        setFlowLayout(list);
                    }
                    // The dialog is dismissed even when the chosen content is empty, in which case
                    // the current tag stays.
                    mDialogSelector.dismiss();
                }

                @Override
                public void cancel() {
                    mDialogSelector.dismiss();
                }
            });
            // Not cancelable, so it closes only through the select or cancel callbacks.
            mDialogSelector.setCancelable(false);
            mDialogSelector.getWindow().setGravity(Gravity.BOTTOM);
            mDialogSelector.show();

            // Sizing is applied after show(); the MATCH_PARENT width is overwritten, so the final
            // width is the display width in pixels.
            Window dialogWindow = mDialogSelector.getWindow();
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.width = this.getWindowManager().getDefaultDisplay().getWidth();
            dialogWindow.setAttributes(attributes);

        } else {
            ToastUtil.showToast("无选择列表");
        }
    }

    /**
     * Builds the friend/report call and posts it; on an accepted result it shows the server
     * message and closes the activity.
     */
    private void commit(int position, String fr_img) {
        Map<String, Object> params = new HashMap<>();
        if (r_id != null) {
            params.put("fc_id", r_id);
        } else {
            params.put("fc_id", u_id);
        }

        params.put("fc_reason", fc_reason);
        params.put("fc_content", etContent.getText().toString().trim());

        // fr_img is added only when the adapter's file list does not print as "[]", that is, when
        // images are attached.
        if (!adapter.getFile().toString().equals("[]")) {
            params.put("fr_img", fr_img);
        }

        List<ApiName> apiNames = new ArrayList<>();
        // Each request is a JSON array of ApiName entries. It is URL-encoded, RC4-encrypted by
        // RC4Utils and posted with a sign value, and the response is split back into per-API
        // results by getCallBack.
        apiNames.add(new ApiName("friend/report", params));
        String relData = JSON.toJSON(apiNames).toString();
        LogUtils.e(relData);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(relData)))
                .execute(new DialogCallback<BaseBean>(ComplaintActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // Re-enabled before the code is checked, so a rejected report can be sent
                        // again.
                        btCommit.setClickable(true);
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> result = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : result) {
                                // Only the result tagged with this API name is handled; others in
                                // the batch are ignored.
                                if (callBack.getApiname().equals("friend/report")) {
                                    CallBackBean.ResultBean resultBean = callBack.getResult();
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                        finish();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        btCommit.setClickable(true);
                    }
                });
    }

    /**
     * Shows the given titles as single-select tags and preselects the first one, so the commit
     * check on the selected list passes.
     */
    private void setFlowLayout(final List<String> stringList) {
        flowlayout.setMaxSelectCount(1);
        flowlayout.setAdapter(new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(ComplaintActivity.this).inflate(R.layout.flow_text_selecter,
                        flowlayout, false);
                // fc_reason ends up as the text of the last tag rendered; with the one-item list
                // from the dialog, that is the chosen title.
                fc_reason = s;
                tv.setText(s);
                return tv;
            }
        });

        // Index 0 is selected in code, so a tag is active without a tap.
        flowlayout.getAdapter().setSelectedList(0);
    }

    /**
     * Sets up a three-column image grid whose footer cell opens the picker and whose delete action
     * removes an image.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageNineAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid does not scroll separately inside its parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View v, int position) {
                startImageBrowse(adapter.getList(), position);
            }
        });
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Removing one image from three drops the count below the limit, so the footer is
                // restored when it was removed.
                adapter.getList().remove(position);
                if (adapter.getmFooterView() == null)
                    setFooterView(recyclerView);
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


    /**
     * Fetches complaint categories and appends their titles to stringList; nothing is shown until
     * the user opens the selector.
     */
    private void getData() {
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("Index/complaintType", ""));
        String relData = JSON.toJSON(apiNames).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(relData)))
                .execute(new DialogCallback<BaseBean>(ComplaintActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> result = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : result) {
                                if (callBack.getApiname().equals("Index/complaintType")) {
                                    CallBackBean.ResultBean resultBean = callBack.getResult();
                                    if (callBackCode(resultBean)) {
                                        complanitBeans = JSON.parseArray(resultBean.getData(), ComplanitBean.class);
                                        // Titles are appended, so a second call would duplicate
                                        // entries.
                                        for (int i = 0; i < complanitBeans.size(); i++) {
                                            stringList.add(complanitBeans.get(i).getCt_title());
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
                    }
                });
    }

    /**
     * Builds the "add" footer: a tap asks for the camera permission, then opens the gallery for
     * the remaining slots out of three.
     */
    private void setFooterView(final RecyclerView recyclerView) {
        View header = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_add = header.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // With one image already picked, showAlbum(2) lets at most two more be
                            // chosen.
                            int beforeSize = adapter.getList().size();
                            if (beforeSize >= 3) {
                                ToastUtil.showToast("最多选择3张图片");
                            } else {
                                // The gallery's camera entry (isCamera(true)) is why the camera
                                // permission is requested first.
                                showAlbum(3 - beforeSize);
                            }
                        } else {
                            ToastUtil.showToast("请求权限失败,相机不可用");
                        }
                    }
                });
            }
        });
        adapter.setmFooterView(header);
    }

    /**
     * Opens the multi-select image picker for between 1 and count images, compressed and
     * uncropped. The result returns to onActivityResult under RC_CHOOSE_PHOTO.
     */
    private void showAlbum(int count) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横竖屏
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(count)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .withAspectRatio(3, 2)
                .previewEggs(true)//预览选中效果
                .forResult(RC_CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave the list untouched.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < result.size(); i++)
                adapter.getList().add(new File(result.get(i).getCompressPath()));
            // At three images the footer is removed, so no further picks are offered until one is
            // deleted.
            if (adapter.getList().size() >= 3)
                adapter.removeFooterView();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Fetches the upload token and storage settings into localToken, the key fields, bucket and
     * domain; uploads before this reply arrives use null values.
     */
    private void getQNInfo() {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        apiNames.add(new ApiName("friend/qiniudata", params));
        String relData = JSON.toJSON(apiNames).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(relData)))
                .execute(new DialogCallback<BaseBean>(ComplaintActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // requestCode comes from BaseActivity, while the other two handlers
                        // compare getCode() with 200 directly.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> result = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : result) {
                                if (callBack.getApiname().equals("friend/qiniudata")) {
                                    CallBackBean.ResultBean resultBean = callBack.getResult();
                                    // Any parse failure, such as a missing "qinie" object or null
                                    // domain, is caught and only printed, leaving the remaining
                                    // fields as they were.
                                    try {
                                        if (callBackCode(resultBean)) {
                                            if (resultBean.getCode() == 200) {

                                                JSONObject jsonObject = JSON.parseObject(resultBean.getData().toString());
                                                if (jsonObject != null) {
                                                    localToken = jsonObject.getString("token");
                                                    JSONObject jsonObject1 = jsonObject.getJSONObject("qinie");
                                                    secrectKey = jsonObject1.getString("secrectKey");
                                                    bucket = jsonObject1.getString("bucket");
                                                    accessKey = jsonObject1.getString("accessKey");
                                                    domain = jsonObject1.getString("domain");
                                                    // Drops the last character of the domain; for
                                                    // example "host/" becomes "host".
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
     * Uploads every attached image and calls commit only after all uploads report success. Without
     * images it commits at once with the current fr_img.
     */
    private void uploadImagesQNClound(final int position) {
        if (adapter.getFile().size() == 0) {
            //无图片时直接提交
            commit(position, fr_img);
            return;
        }
        // Collects URLs in completion order, which may differ from the grid order.
        final StringBuffer stringBuffer = new StringBuffer();
        final int wallSize = adapter.getFile().size();
        count = 0;
        dialogShow();
        for (int i = 0; i < wallSize; i++) {
            //上传
            String pathFile = adapter.getFile().get(i).getAbsolutePath();
            // Each upload gets a fresh name such as "<yyyyMMdd>/fc-<32 hex chars>.jpg".
            final String nameFile = createNameVideo("jpg");
            String token = localToken;
            QiNiuUploadFile qiNiuUploadFile = new QiNiuUploadFile(this);
            qiNiuUploadFile.uploadFile(nameFile, pathFile, token, domain,
                    new QiNiuUploadFile.StringCallBack() {
                        @Override
                        public void onSucess(String key, org.json.JSONObject jsonObject, String url) {
                            count++;
                            stringBuffer.append(url).append(",");
                            // With two images the buffer becomes "a,b," once count reaches 2, and
                            // the trailing comma is cut to give "a,b".
                            if (wallSize == count) {
                                String sb = stringBuffer.toString();
                                if (!TextUtils.isEmpty(sb)) {
                                    sb = sb.substring(0, sb.length() - 1);
                                    fr_img = sb;
                                    //回调
                                    commit(position, sb);
                                }
                            }
                        }

                        @Override
                        public void onFail(String errMsg) {
                            // The toast and button change are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showError();
                                    btCommit.setClickable(true);
                                }
                            });
                        }
                    });
        }
    }

    private void dialogShow() {
        // Shows the loading dialog only if it exists and is not already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private String getDate() {
        // Formats the current local date as eight digits, year then month then day, for the upload
        // folder prefix.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
        return df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
    }

    /**
     * 功能:创建保存视频名称
     */
    private String createNameVideo(String ext) {
        // Puts each upload under a per-day folder with an "fc-" prefix.
        String nameFile = getDate() + "/fc-" + generateFileName(ext);
        return nameFile;
    }

    /**
     * 功能:生成随机文件名,去掉横线的UUID+扩展名
     *
     * @return String
     */
    private String generateFileName(String ext) {
        // A random UUID without its four dashes leaves 32 hex characters.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        String name = uuid + "." + ext;
        return name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.ll_select:
                showSelectorDialog();
                break;
            case R.id.bt_commit:
                // getSelectedList() is read before the null test, so the size check is what
                // rejects an empty selection.
                if (flowlayout.getSelectedList().size() == 0 ||
                        flowlayout.getSelectedList() == null) {
                    ToastUtil.showToast("请选择投诉分类");
                    return;
                }
                // The layout allows at most one selected tag, so this starts at most one
                // upload-and-commit run; the button stays disabled until that run's response or an
                // upload failure.
                for (int select : flowlayout.getSelectedList()) {
                    btCommit.setClickable(false);
                    uploadImagesQNClound(select);
                }
                break;
        }
    }

}
