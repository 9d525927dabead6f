/*
 * Lets the user edit a profile: the avatar, the display name and the signature. onCreate fills the
 * fields from the cached user held by APP, and two watchers show a warning when the name or the
 * signature reaches its length limit. Tapping the head row asks for storage and camera permissions
 * and then opens a single-image picker with a square crop. The picked image is shown at once and
 * then uploaded. Save sends the name, and the signature when it is not empty, in one batched
 * request. Each part that the server confirms is written back into the cached user.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.U_Name_Bean;
import com.lordefen.tx.bean.U_Sign_Bean;
import com.lordefen.tx.bean.UserBean;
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

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserInformationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlFinish;
    private RelativeLayout rlHead;
    private RelativeLayout rlAutograph;
    private Button tv_save;
    private ImageView ivHead;
    private EditText autograph;
    private EditText name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, and the picker is opened with the same orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_userinformation);
        initView();

        // There are three cases for the avatar. A null value leaves ivHead as the layout defines
        // it. An empty string shows the launcher icon. Any other value is loaded as an image and
        // cropped to a circle.
        if (APP.getInstance().getUser_2().getU_headimg()!=null){
            //有网络头像使用网络
            if (!APP.getInstance().getUser_2().getU_headimg().equals("")){
                Glide.with(this)
                        .load(APP.getInstance().getUser_2().getU_headimg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivHead);
            }else {

                Glide.with(this).load(R.mipmap.ic_launcher).into(ivHead);

            }
        }

        // The name is copied into the field only when it is not empty.
        if (!APP.getInstance().getUser_2().getU_name().equals("")){
            name.setText(APP.getInstance().getUser_2().getU_name());
        }
        // Only a null signature is skipped. An empty string simply sets empty text.
        if (APP.getInstance().getUser_2().getU_sign()!=null){
            autograph.setText(APP.getInstance().getUser_2().getU_sign());
        }
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only shows a toast and never shortens the text. It fires on every
                // change while the length is 6 or more, so typing a sixth and then a seventh
                // character shows the toast twice.
                if(s.toString().length()>=6){

                    ToastUtil.showToast("最多输入6个字");

                }
            }
        });
        autograph.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This works the same way as the name watcher, with a limit of 25. Deleting
                // characters while the length is still at or above 25 also shows the toast.
                if(s.toString().length()>=25){

                    ToastUtil.showToast("最多输入25字");

                }
            }
        });

    }
    /**
     * Only the buttons and rows are routed to onClick. The two EditText fields get no click
     * listener.
     */
    private void initView() {
        tv_save=(Button)this.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        rlHead=findViewById(R.id.rl_head);
        rlHead.setOnClickListener(this);
        autograph = (EditText)findViewById(R.id.autograph) ;
        rlAutograph = (RelativeLayout)findViewById(R.id.rl_autograph);
        rlAutograph.setOnClickListener(this);
        name = (EditText) findViewById(R.id.et_name);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled picker leaves the current avatar
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This request code matches the one passed to forResult in imagePhoto.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The new avatar is shown before the upload finishes, so it stays on screen
                    // even if the upload later fails.
                    Glide.with(this).load(selectList.get(0).getCompressPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
                    upHeadImage(new File(selectList.get(0).getCompressPath()));
                    break;
            }
        }
    }

    /**
     * Builds a one-entry list with the api name user/headimgSave and an empty payload. The list is
     * turned into JSON, passed through toURLEncoded and then encry_RC4_string, and sent as param.
     * The image file goes as the u_headimg field next to the sign.
     */
    private void upHeadImage(File file) {
        List<ApiName> list = new ArrayList<>();

        list.add(new ApiName("user/headimgSave",""));
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("u_headimg", file)
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // The top-level code must be 200. After that, each returned entry is
                        // matched by its api name, and only the avatar entry is acted on.
                        if (body.getCode() == 200) {
                            List<CallBackBean> beanList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : beanList) {
                                if (callBackBean.getApiname().equals("user/headimgSave")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        LogUtils.e(resultBean);
                                        ToastUtil.showToast(resultBean.getMsg());
                                        UserBean userBean = APP.getInstance().getUser_2();
                                        // The data returned by the server becomes the new
                                        // u_headimg. putUser stores it, so the next onCreate loads
                                        // that value.
                                        userBean.setU_headimg(resultBean.getData());
                                        APP.getInstance().putUser(userBean);
                                    }
                                }
                            }
                        }
                    }

                    @Override

                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // After the base error handling, a generic error toast is shown. The
                        // cached user is not changed.
                        ToastUtil.showError();
                    }
                });
    }

    /**
     * The name entry is always sent, even when it is empty after trimming. The signature entry is
     * added only when its trimmed text is not empty. For example, a name of " Ann " with an empty
     * signature gives a single userNameSave entry holding "Ann".
     */
    private void upData(){
        List<ApiName> list = new ArrayList<>();
        U_Name_Bean u_name_bean = new U_Name_Bean(name.getText().toString().trim());
        list.add(new ApiName("user/userNameSave",u_name_bean));
        if (autograph.getText().toString().trim()!=null&&!autograph.getText().toString().trim().equals("")){
            U_Sign_Bean u_sign_bean=new U_Sign_Bean(autograph.getText().toString().trim());
            list.add(new ApiName("user/userSignSave",u_sign_bean));
        }
        String json = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this){
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean=response.body();
                        // The top-level result is checked with the base class's requestCode. Each
                        // entry is then checked separately with callBackCode.
                        if (requestCode(baseBean)){
     // The cached user is updated from the current text in the fields, not from values sent back
     // by the server.
     List<CallBackBean> beanList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : beanList) {
                                if (callBackBean.getApiname().equals("user/userSignSave")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        UserBean userBean = APP.getInstance().getUser_2();
                                        userBean.setU_sign(autograph.getText().toString().trim());
                                        APP.getInstance().putUser(userBean);
                                    }
                                }else if (callBackBean.getApiname().equals("user/userNameSave")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        UserBean userBean = APP.getInstance().getUser_2();
                                        userBean.setU_name(name.getText().toString().trim());
                                        APP.getInstance().putUser(userBean);

                                    }
                                }
                                // finish is called inside the loop, once for each returned entry.
                                // It only asks the activity to close, so the remaining entries are
                                // still processed in the same pass.
                                UserInformationActivity.this.finish();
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
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head: //头像上传
                // rxPermissions comes from the base class. Both permissions are requested
                // together, and granted is true only when all of them are allowed.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    imagePhoto(1,true);
                                } else {
                                    // When a permission is denied, a toast is shown and the picker
                                    // is never opened.
                                    ToastUtil.show(UserInformationActivity.this,getResources().getString(R.string.Request_permission_failed));
                                }

                            }
                        });

                break;

            case R.id.rl_finish:
                this.finish();
                break;
            case R.id.tv_save:
                upData();
                break;
        }
    }

    @Override
    public void imagePhoto(int maxSelectNum, boolean enableCrop) {
        PictureSelector.create(UserInformationActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine()) //加载图片引擎
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .maxSelectNum(2) //最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(enableCrop)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1,1)//裁剪比例
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }
}
