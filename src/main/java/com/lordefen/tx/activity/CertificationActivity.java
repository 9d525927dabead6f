/*
 * Lets a user submit, view or revise real-name identity verification: a name, an ID number and
 * three ID photos (front, back and handheld). onCreate reads the cached user's u_authentication
 * status and chooses between an editable form (0 or -1) and a read-only view with a masked number
 * and the stored photos. initData then asks the server whether editing is open, and for status 1
 * that answer can reopen the form. Taps on the image views either open the photo picker, after the
 * camera permission is granted, or open a viewer over the stored photos; isImage records which
 * slot onActivityResult fills. Commit validates the input, and upLoad posts the fields and the
 * three files in one encrypted batch request.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CertificationBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlFinish;
    private ImageView ivJust, ivBack, ivHold;
    private Button btCommit;
    private EditText etName, etId;
    private LinearLayout llLegatId;
    private TextView tvHandLegat;
    /**
     * Cached user snapshot taken in onCreate; its u_authentication value drives every branch in
     * onCreate, initData and the image cases of onClick.
     */
    private UserBean user;
    /**
     * Server flag set by initData; it stays 0 until that response arrives, and only the value 1
     * lets a status-1 user edit again.
     */
    private int cansave;

    private RxPermissions rxPermissions;
    /**
     * Compressed files chosen for the front, back and handheld slots; each is null until picked,
     * and commit refuses to upload while any is null.
     */
    private File image1, image2, image3;
    /**
     * Stored photo paths in front, back, handheld order, filled only in the read-only branch of
     * onCreate; the indexes 0, 1 and 2 passed to startImageBrowse rely on this order.
     */
    private List<Object> stringimg = new ArrayList<>();
    /**
     * Slot (1 front, 2 back, 3 handheld) that the next picker result goes to; it is set before the
     * permission request because the image only arrives later in onActivityResult.
     */
    private int isImage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        intView();
        rxPermissions = new RxPermissions(this);
        user = APP.getInstance().getUser_2();
        // Status 0 and -1 leave the form editable, and -1 also shows the rejection toast; any
        // other value falls to the read-only branch.
        if (user.getU_authentication() == 0) {
            btCommit.setVisibility(View.VISIBLE);
        } else if (user.getU_authentication() == -1) {
            ToastUtil.showToast("申请未通过,请重新填写");
            btCommit.setVisibility(View.VISIBLE);
        } else {
            btCommit.setVisibility(View.GONE);
            llLegatId.setVisibility(View.GONE);
            tvHandLegat.setVisibility(View.GONE);
            ivHold.setVisibility(View.GONE);
            etName.setText(APP.getInstance().getUser_2().getU_real_name());
            etName.setFocusable(false);
            // Each digit that has four digits before it and four after it becomes '*', so the
            // first four and last four stay visible; for example, 110101199001011234 becomes
            // 1101**********1234, with ten stars.
            String s = APP.getInstance().getUser_2().getU_id_card().replaceAll("(?<=[\\d]{4})\\d(?=[\\d]{4})", "*");
            etId.setText(s);
            etId.setFocusable(false);
            //已认证：显示身份证照片，点击可查看大图
            stringimg.add(user.getU_id_card_positive_path());
            stringimg.add(user.getU_id_card_negative_path());
            stringimg.add(user.getU_id_card_hand_path());
            Glide.with(this).load(user.getU_id_card_positive_path()).into(ivJust);
            Glide.with(this).load(user.getU_id_card_negative_path()).into(ivBack);
            Glide.with(this).load(user.getU_id_card_hand_path()).into(ivHold);
        }
        // Runs for every status and after the views are bound, because its callback may change
        // their visibility and text.
        initData();
    }

    private void intView() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        ivJust = (ImageView) findViewById(R.id.iv_just);
        ivJust.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivHold = (ImageView) findViewById(R.id.iv_hold);
        ivHold.setOnClickListener(this);
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_name);
        etId = (EditText) findViewById(R.id.et_id);
        llLegatId = (LinearLayout) findViewById(R.id.ll_legalid);
        tvHandLegat = (TextView) findViewById(R.id.tvhandlegat);
    }

    /**
     * 服务器获取认证操作状态
     */
    private void initData() {
        // Batch format shared with upLoad: ApiName entries are serialized to JSON, URL-encoded and
        // RC4-encrypted into "param", with a "sign" beside it; the reply holds one result per
        // apiname, and the loop picks the matching one.
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("Index/isOpenAuthentication", ""));
        String s = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)));
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> list = getCallBack(body.getData());
                    for (CallBackBean callBackBean : list) {
                        if (callBackBean.getApiname().equals("Index/isOpenAuthentication")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                LogUtils.e(jsonObject);
                                cansave = jsonObject.getInteger("cansave");
                                // Reopens the form only for a verified user (status 1) when the
                                // server allows saving; the masked number is cleared so the full
                                // number must be typed again, and the handheld section and commit
                                // button reappear, relabelled for modifying.
                                if (user.getU_authentication() == 1 && cansave == 1) {
                                    etId.setText("");
                                    etId.setFocusableInTouchMode(true);
                                    llLegatId.setVisibility(View.VISIBLE);
                                    tvHandLegat.setVisibility(View.VISIBLE);
                                    ivHold.setVisibility(View.VISIBLE);
                                    btCommit.setVisibility(View.VISIBLE);
                                    btCommit.setText("修  改");
                                }
                            }
                        }
                    }
                }
            }

            // On failure cansave stays 0 and the layout keeps the state chosen in onCreate; only a
            // generic error toast is shown.
            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * Sends the trimmed name and ID as a CertificationBean under user/userAuthentication, with the
     * three image files as extra parameters on the same request; bt_commit has already checked
     * that all three are non-null.
     */
    private void upLoad() {
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("user/userAuthentication", new CertificationBean(etName.getText().toString().trim(), etId.getText().toString().trim())));
        String s = JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)))
                .params("id_card_positive_path", image1)
                .params("id_card_negative_path", image2)
                .params("id_card_hand_path", image3);
        request.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Commit disabled the button before sending, so it is re-enabled on every
                // response, and again in onError.
                btCommit.setClickable(true);
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> list = getCallBack(body.getData());
                    for (CallBackBean callBackBean : list) {
                        if (callBackBean.getApiname().equals("user/userAuthentication")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            // The server message is shown and upDateUser(true) is called only when
                            // the matching result reports success.
                            if (callBackCode(result)) {
                                ToastUtil.showToast(result.getMsg());
                                upDateUser(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                btCommit.setClickable(true);
                ToastUtil.showError();
            }
        });
    }

    /**
     * 显示相片选择器
     */
    private void showAlbum() {
        // Opens a gallery limited to exactly one image, with a camera option and compressed
        // output; the pick comes back through onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .withAspectRatio(3, 2)
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the current slot and image
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
            switch (isImage) {
                case 1:
                    // Uses the compressed path because the picker was opened with compress(true),
                    // and takes item 0 because exactly one image is selected.
                    image1 = new File(media.get(0).getCompressPath());
                    Glide.with(this).load(media.get(0).getCompressPath()).into(ivJust);
                    break;
                case 2:
                    image2 = new File(media.get(0).getCompressPath());
                    Glide.with(this).load(media.get(0).getCompressPath()).into(ivBack);
                    break;
                case 3:
                    image3 = new File(media.get(0).getCompressPath());
                    Glide.with(this).load(media.get(0).getCompressPath()).into(ivHold);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the picker's cached image files when the screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.iv_just:
                // The same table applies to all three images: status 0 or -1 picks a new photo;
                // status 1 with cansave 1 also picks; any other case opens the stored photo at
                // this slot's index.
                if (user.getU_authentication() == 0 || user.getU_authentication() == -1) {
                    isImage = 1;
                    // The picker opens only if the camera permission is granted; if it is denied,
                    // a toast is shown and nothing else happens.
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                showAlbum();
                            } else {
                                ToastUtil.showToast("请求权限失败,相机不可用");
                            }
                        }
                    });
                } else if (user.getU_authentication() == 1) {
                    if (cansave == 1) {
                        isImage = 1;
                        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    showAlbum();
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
                    } else {
                        // Index 0 is the front photo in stringimg.
                        startImageBrowse(stringimg, 0);
                    }
                } else {
                    startImageBrowse(stringimg, 0);
                }
                break;
            case R.id.iv_back:
                if (user.getU_authentication() == 0 || user.getU_authentication() == -1) {
                    isImage = 2;
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                showAlbum();
                            } else {
                                ToastUtil.showToast("请求权限失败,相机不可用");
                            }
                        }
                    });
                } else if (user.getU_authentication() == 1) {
                    if (cansave == 1) {
                        isImage = 2;
                        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    showAlbum();
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
                    } else {
                        // Index 1 is the back photo in stringimg.
                        startImageBrowse(stringimg, 1);
                    }
                } else {
                    startImageBrowse(stringimg, 1);
                }
                break;
            case R.id.iv_hold:
                if (user.getU_authentication() == 0 || user.getU_authentication() == -1) {
                    isImage = 3;
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                showAlbum();
                            } else {
                                ToastUtil.showToast("请求权限失败,相机不可用");
                            }
                        }
                    });

                } else if (user.getU_authentication() == 1) {
                    if (cansave == 1) {
                        isImage = 3;
                        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    showAlbum();
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
                    } else {
                        // Index 2 is the handheld photo in stringimg.
                        startImageBrowse(stringimg, 2);
                    }
                } else {
                    startImageBrowse(stringimg, 2);
                }
                break;
            case R.id.bt_commit:
                // Checks run in order: a non-empty name, then an ID that passes IDCardValidate,
                // then the front, back and handheld images; the first failure shows a toast and
                // stops the submit.
                if (etName.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请填写姓名");
                    return;
                }
                try {
                    if (!StringUtils.IDCardValidate(etId.getText().toString().trim())) {
                        ToastUtil.showToast("请填写正确的身份证号");
                        etId.requestFocus();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (image1 == null) {
                    ToastUtil.showToast("请添加身份证照片");
                    return;
                }
                if (image2 == null) {
                    ToastUtil.showToast("请添加身份证照片");
                    return;
                }
                if (image3 == null) {
                    ToastUtil.showToast("请添加身份证照片");
                    return;
                }
                // Blocks repeat taps while the request is in flight; the upLoad callbacks make the
                // button clickable again.
                btCommit.setClickable(false);
                upLoad();
                break;
        }
    }
}
