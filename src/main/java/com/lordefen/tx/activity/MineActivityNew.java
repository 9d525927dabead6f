/*
 * Runs the signed-in user's profile screen. It fills the avatar, a blurred backdrop, the invite
 * code, the nickname and the balance from the user object held by APP, and sends each menu row's
 * tap to another screen. onCreate binds the views, fills them, then registers this activity as the
 * one click listener, and onClick switches on the view id. Each server call POSTs a one-element
 * ApiName list, turned into JSON, URL-encoded and RC4-encrypted, together with a sign, then reads
 * its result from the returned CallBackBean list. onResume refreshes the shop status, and the
 * shop_id it sets is passed on to the account and shop screens.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.CallBack.JsonCallback;
import com.lordefen.tx.Dialog.CustomDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.bean.WorkInfoBean;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.GlideLoadUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PayPwdEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MineActivityNew extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview;
    private LinearLayout shop_view;
    private TextView id_textview;
    private TextView copy_textview;
    private LinearLayout vip_view;
    private FrameLayout head_view;
    private ImageView head_imageview;
    private ImageView iv_image_head;
    private TextView nickname_view;
    private LinearLayout wallet_view;
    private LinearLayout realname_view;
    private LinearLayout authentication_view;
    private LinearLayout worker_edit_view;
    private LinearLayout mission_order_view;
    private LinearLayout order_view;
    private LinearLayout address_view;
    private LinearLayout save_view;
    private LinearLayout clean_view;
    private LinearLayout help_view;
    private LinearLayout abort_view;
    private LinearLayout logout_view;
    private TextView tv_mysign;
    /**
     * Real-name verification state, copied from the stored user only in initData and never
     * refreshed on resume. In the realname_view branch, -1 and 0 open the certification screen, 1
     * opens it and says verification passed, 2 only says the submission awaits review, and any
     * other value does nothing.
     */
    private int u_authentication;
    private TextView size_textview;
    /**
     * Default display width and height in pixels, recorded in initData.
     */
    public int width1;
    public int height1;
    private TextView balance_textview;
    /**
     * Kept as a field so that the listeners built inside showEditPayPwdDialog can dismiss the
     * dialog.
     */
    private Dialog walletDialog;
    /**
     * Both are set only by isBusiness. shop_id keeps the int default 0 until a response reports
     * status 3, so screens opened before then receive 0.
     */
    private int shop_status, shop_id;
    private LinearLayout ll_fankui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_new);
        mContext = this;
        // The order matters: initData and setListener dereference the fields bound here, so
        // calling either one first would throw a NullPointerException.
        findViewById();
        initData();
        setListener();
    }

    /**
     * A private no-argument helper, separate from Activity's findViewById(int). Any id missing
     * from activity_mine_new leaves its field null, and setListener would then fail on it.
     */
    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        shop_view = findViewById(R.id.shop_view);
        tv_mysign = findViewById(R.id.tv_mysign);
        id_textview = findViewById(R.id.id_textview);
        copy_textview = findViewById(R.id.copy_textview);
        vip_view = findViewById(R.id.vip_view);
        head_view = findViewById(R.id.head_view);
        head_imageview = findViewById(R.id.head_imageview);

        // The field nickname_view holds the view whose id is nickname_textview, which is why
        // onClick accepts both nickname ids.
        nickname_view = findViewById(R.id.nickname_textview);
        wallet_view = findViewById(R.id.wallet_view);
        balance_textview = findViewById(R.id.balance_textview);
        realname_view = findViewById(R.id.realname_view);
        authentication_view = findViewById(R.id.authentication_view);
        worker_edit_view = findViewById(R.id.worker_edit_view);
        mission_order_view = findViewById(R.id.mission_order_view);
        order_view = findViewById(R.id.order_view);
        address_view = findViewById(R.id.address_view);
        save_view = findViewById(R.id.save_view);
        clean_view = findViewById(R.id.clean_view);
        size_textview = findViewById(R.id.size_textview);
        help_view = findViewById(R.id.help_view);
        abort_view = findViewById(R.id.abort_view);
        logout_view = findViewById(R.id.logout_view);
        iv_image_head = findViewById(R.id.iv_image_head);
        ll_fankui = findViewById(R.id.ll_fankui);
    }

    /**
     * Every value here comes from the cached user in APP, so the screen shows what was last stored
     * locally; only the balance is fetched fresh, through upDateBalance.
     */
    private void initData() {

        // The same avatar URL is loaded twice: plainly into head_imageview through GlideLoadUtils,
        // and blurred into the iv_image_head backdrop. Both fall back to ic_default.
        GlideLoadUtils.getInstance().glideLoad(this, APP.getInstance().getUser_2().getU_headimg(), head_imageview, R.mipmap.ic_default);
        u_authentication = APP.getInstance().getUser_2().getU_authentication();

        Glide.with(this).load(APP.getInstance().getUser_2().getU_headimg())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(14,1)))
                .error(R.mipmap.ic_default)
                .into(iv_image_head);

        WindowManager manage = getWindowManager();
        width1 = manage.getDefaultDisplay().getWidth();
        height1 = manage.getDefaultDisplay().getHeight();
        id_textview.setText(APP.getInstance().getUser_2().getU_invite_code());
        nickname_view.setText(APP.getInstance().getUser_2().getU_name());
        initMySign();
        // Shown every time, with no condition checked.
        worker_edit_view.setVisibility(View.VISIBLE);

        // The cache size is read once at creation and is not updated while the screen stays open.
        size_textview.setText(AppUtils.getAppCache());
        upDateBalance();
    }

    /**
     * Asks the server for "user/balance" with an empty argument. On success it stores the value on
     * the cached user and shows it with a 元 suffix; for example, a data object {"balance":12.5}
     * ends up as "12.5元".
     */
    private void upDateBalance() {
        List<ApiName> ls=new ArrayList<>();
        ls.add(new ApiName("user/balance",""));
        // fastjson turns the list into a JSON array string. That string is URL-encoded first and
        // encrypted second; the same sequence is used for every request in this class.
        String paramsStr= JSON.toJSON(ls).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramsStr)))
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean res=response.body();
                        // This method tests the raw code for 200 rather than calling requestCode.
                        // Any other code is dropped here with no message to the user.
                        if (res.getCode() == 200) {
                            List<CallBackBean> ls = getCallBack(res.getData());
                            for (CallBackBean mb : ls) {
                                // The response holds one result per requested api, so the entry is
                                // matched by name before its data is used.
                                if (mb.getApiname().equals("user/balance")) {
                                    CallBackBean.ResultBean resultBean = mb.getResult();
                                    if (callBackCode(resultBean)) {
                                        //成功
                                        JSONObject jsonObject=JSON.parseObject(resultBean.getData().toString());
                                        // This guard skips the update when fastjson yields no
                                        // object for the data string.
                                        if (jsonObject!=null){
                                            float balance=jsonObject.getFloat("balance");
                                            APP.getInstance().getUser_2().setU_balance(balance);
                                            balance_textview.setText(balance+"元");
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {

                        // The base callback handles the failure first, then a generic error toast
                        // is shown.
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });

    }

    private void initMySign() {
        if (!TextUtils.isEmpty(APP.getInstance().getUser_2().getU_sign())) {
            tv_mysign.setVisibility(View.GONE);
            tv_mysign.setText("个性签名：" + APP.getInstance().getUser_2().getU_sign());
        } else {
            tv_mysign.setVisibility(View.GONE);
        }
    }

    /**
     * Every clickable row is sent to onClick. A new row needs both a registration here and a
     * matching case there, or its taps are ignored.
     */
    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        shop_view.setOnClickListener(this);
        copy_textview.setOnClickListener(this);
        vip_view.setOnClickListener(this);
        head_view.setOnClickListener(this);
        nickname_view.setOnClickListener(this);
        wallet_view.setOnClickListener(this);
        realname_view.setOnClickListener(this);
        authentication_view.setOnClickListener(this);
        worker_edit_view.setOnClickListener(this);
        mission_order_view.setOnClickListener(this);
        order_view.setOnClickListener(this);
        address_view.setOnClickListener(this);
        save_view.setOnClickListener(this);
        clean_view.setOnClickListener(this);
        help_view.setOnClickListener(this);
        abort_view.setOnClickListener(this);
        logout_view.setOnClickListener(this);
        id_textview.setOnClickListener(this);
        ll_fankui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids with no case, such as any view not registered in setListener, fall through the
        // switch with no effect.
        switch (view.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.shop_view:
                //我的店铺
                startActivity(new Intent(mContext, MyEntryActivity.class));
                break;
            case R.id.copy_textview:
            // Both the copy button and the code itself copy whatever id_textview currently shows,
            // which is the invite code set in initData.
            case R.id.id_textview:
                //复制
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(id_textview.getText().toString()); // 复制
                ToastUtil.showToast("已复制");
                break;
            case R.id.vip_view:
                //成为达人
                startActivity(new Intent(mContext, MyExtensionActivity.class));
                break;
            // Storage and camera permissions are requested together, and the emitted value is true
            // only when both are granted. Then imagePhoto(1, true) is called; a refusal shows the
            // permission-failed string instead.
            case R.id.head_view:
                //更换头像

                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    //申请的权限全部允许
                                    imagePhoto(1, true);
                                } else {
                                    //只要有一个权限被拒绝，就会执行
                                    ToastUtil.show(mContext, getResources().getString(R.string.Request_permission_failed));
                                }
                            }
                        });

                break;
            case R.id.nickname_textview:
            // Request code 99 is matched in onActivityResult, which redraws the nickname from the
            // stored user after that screen closes, whatever its result code.
            case R.id.nickname_view:
                //昵称
                startActivityForResult(new Intent(mContext, UserNameActivity.class), 99);
                break;
            case R.id.wallet_view:
                //钱包
                startActivity(WalletActivity.class);
                break;
            case R.id.realname_view:
                //实名认证
                switch (u_authentication) {
                    case -1:
                    case 0:
                        startActivity(CertificationActivity.class);

                        break;
                    case 1:
                        startActivity(CertificationActivity.class);
                        ToastUtil.show(mContext, "实名认证已通过！");
                        break;
                    case 2:
                        ToastUtil.show(mContext, "实名认证已提交,请等待审核！");
                        break;
                }
                break;
            // This row opens the certification screen directly, with none of the status checks
            // made for realname_view.
            case R.id.authentication_view:
                startActivity(CertificationActivity.class);
                break;
            case R.id.worker_edit_view:
                //技师资料
                startActivity(new Intent(mContext, WorkSettingActivity.class));
                break;
            case R.id.mission_order_view:
                //服务订单
                startActivity(ServiceOrderActivity.class);
                break;
            case R.id.order_view:
                //快货订单
                startActivity(new Intent(mContext, GoodsOrdersSearchActivity.class));
                break;
            case R.id.address_view:
                //地址
                startActivity(new Intent(mContext, AddressManagerActivity.class));
                break;
            case R.id.save_view:
                //账号与安全
                Intent intent4 = new Intent(mContext, AccountAndSafeActivity.class);
                intent4.putExtra("shop_id", shop_id);
                startActivity(intent4);
                break;
            case R.id.clean_view:
                startActivity(new Intent(MineActivityNew.this, RelevantRulesActivity.class));
                break;
            case R.id.help_view:
                //帮助中心
                startActivity(AppHelpActivity.class);
                break;
            case R.id.abort_view:
                //关于
                startActivity(new Intent(MineActivityNew.this, KHKXRuleActivityAbout.class));
                break;
            case R.id.logout_view:
                //退出登录
                final CustomDialog dialog = new CustomDialog(mContext);
                // Confirming signs the user out; the negative button's listener has an empty body.
                dialog.builder().setTitle("退出登录").setMsg("是否确认退出当前账号！")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stored user is removed and then set to null, so the APP-held
                                // user is cleared before this screen finishes.
                                APP.getInstance().removeUser();
                                APP.getInstance().putUser(null);

                                // The avatar and the blurred backdrop are reset to the default
                                // image before finish().
                                head_imageview.setImageResource(R.mipmap.ic_default);
                                Glide.with(MineActivityNew.this)
                                        .load(R.mipmap.ic_default)
                                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(14,1)))
                                        .error(R.mipmap.ic_default).into(iv_image_head);

                                finish();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    // Intentionally empty: cancelling only closes the dialog.
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

                break;
            case R.id.ll_fankui:
                startActivity(FeedbackActivity.class);
                break;


        }
    }

    /**
     * Two separate checks follow. A picker result needs RESULT_OK, while request 99 refreshes the
     * name and signature even when that screen was cancelled.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results arrive under PictureConfig.CHOOSE_REQUEST, and only the first selected
        // item is used.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            try {

                // If the list is empty, get(0) below throws. The catch swallows it, so nothing is
                // shown or uploaded.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                // The compressed file is previewed at once, cropped to a circle and blurred for
                // the backdrop, before the upload below has finished.
                Glide.with(this).load(selectList.get(0).getCompressPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(head_imageview);

                Glide.with(this).load(selectList.get(0).getCompressPath()) .apply(RequestOptions.bitmapTransform(new BlurTransformation(14,1)))
                        .error(R.mipmap.ic_default)
                        .into(iv_image_head);

                // The same compressed path is uploaded. The cached user changes only when the
                // server confirms the upload, in upHeadImage.
                upHeadImage(new File(selectList.get(0).getCompressPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Re-reads the name from the stored user, which the nickname screen is expected to have
        // updated.
        if (requestCode == 99) {
            nickname_view.setText(APP.getInstance().getUser_2().getU_name());
            initMySign();
        }
    }

    /**
     * 输入店铺管理密码
     */
    private void showEditPayPwdDialog() {
        // Builds a full-width dialog pinned to the bottom for the shop management password.
        // Completing the entry hides the keyboard, closes the dialog and passes the text to
        // testPwd. The forgot link opens ShopPwdActivity with shop_id, and the close icon only
        // dismisses.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(MineActivityNew.this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = walletDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the bottom gravity, width and height set just above to the dialog window.
        walletDialog.onWindowAttributesChanged(params);
        // Taps outside the dialog do not cancel it, so entry, the close icon and the back key are
        // the ways out.
        walletDialog.setCanceledOnTouchOutside(false);
        TextView dialog_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView forget_textview = (TextView) dialogView.findViewById(R.id.forget_textview);
        ImageView close_imageview = (ImageView) dialogView.findViewById(R.id.close_imageview);
        final PayPwdEditText ppet = (PayPwdEditText) dialogView.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        dialog_title.setText("请输入店铺管理密码");
        // Called by the custom input view once entry is complete, with the full entered string.
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                //密码输入完成
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                //进入商户管理
                testPwd(str);

            }
        });
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//忘记密码

                Intent intent5 = new Intent(mContext, ShopPwdActivity.class);
                intent5.putExtra("shop_id", shop_id);
                startActivity(intent5);

            }
        });
        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
            }
        });
        //自动弹出软键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ppet.setFocus();
            }
        }, 100);
        // show() runs immediately, and the focus call posted above runs 100 ms later, once the
        // dialog is on screen, so the keyboard can appear.
        walletDialog.show();
    }

    /**
     * 检测密码
     *
     * @param str
     */
    private void testPwd(String str) {
        // Sends the entered password under the key "password" to "goods/shoppassword". Any result
        // entry with a success code opens ShopManageActivity with the current shop_id; entries are
        // not filtered by name here.
        List<ApiName> ls = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("password", str);
        ls.add(new ApiName("goods/shoppassword", map));
        String paramsStr = JSON.toJSON(ls).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramsStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean res = response.body();
                        Loger.e("testPwd", gson.toJson(res));
                        // requestCode performs the top-level check here, instead of the direct
                        // comparison with 200 used in upDateBalance and upHeadImage.
                        if (requestCode(res)) {
                            List<CallBackBean> ls = getCallBack(res.getData());
                            for (CallBackBean mb : ls) {
                                CallBackBean.ResultBean resultBean = mb.getResult();
                                if (callBackCode(resultBean)) {
                                    //成功
                                    Intent intent6 = new Intent(mContext, ShopManageActivity.class);
                                    intent6.putExtra("shop_id", shop_id);
                                    startActivity(intent6);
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

    /**
     * 更换头像
     *
     * @param newUri
     */
    private void upHeadImage(File newUri) {
        // Uploads the chosen image with an empty-argument "user/headimgSave" call. On success the
        // returned data becomes the user's new avatar URL and is saved through putUser, so later
        // screens and initData load it.
        List<ApiName> ls = new ArrayList<>();
        ls.add(new ApiName("user/headimgSave", ""));
        String paramsStr = JSON.toJSON(ls).toString();
        // The file is sent as the form field u_headimg, next to the usual sign and encrypted
        // param.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("u_headimg", newUri)
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramsStr)))
                .execute(new DialogCallback<BaseBean>(MineActivityNew.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean res = response.body();
                        if (res.getCode() == 200) {
                            List<CallBackBean> ls = getCallBack(res.getData());
                            for (CallBackBean mb : ls) {
                                // Only the entry for this api is used; its message from the server
                                // is shown as a toast.
                                if (mb.getApiname().equals("user/headimgSave")) {
                                    CallBackBean.ResultBean resultBean = mb.getResult();
                                    if (callBackCode(resultBean)) {
                                        //成功
                                        LogUtils.e(resultBean);
                                        ToastUtil.showToast(resultBean.getMsg());
                                        UserBean userBean = APP.getInstance().getUser_2();
                                        // If the upload fails, the cached user keeps the old URL
                                        // while the views keep showing the new preview until they
                                        // are next loaded.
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
                        ToastUtil.showError();
                    }
                });


    }

    /**
     * 是否服务提供商
     */
    private void initWorkInfo() {
        // Asks "repair/isWorker" with an empty argument. A successful entry's data is parsed into
        // a WorkInfoBean inside the callback.
        List<ApiName> ls = new ArrayList<>();
        ls.add(new ApiName("repair/isWorker", ""));
        String paramsStr = JSON.toJSON(ls).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))

                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramsStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean res = response.body();
                        if (requestCode(res)) {
                            List<CallBackBean> ls = getCallBack(res.getData());
                            for (CallBackBean mb : ls) {
                                CallBackBean.ResultBean resultBean = mb.getResult();
                                if (callBackCode(resultBean)) {
                                    //成功
                                    WorkInfoBean workInfoBean = new WorkInfoBean();
                                    workInfoBean = JSON.parseObject(resultBean.getData(), WorkInfoBean.class);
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

    //商户审核状态
    private void isBusiness() {
        // Requests the shop review status with "goods/statusshop". Every successful entry updates
        // shop_status, and shop_id is then read only for status 3.
        List<ApiName> ls = new ArrayList<>();
        ls.add(new ApiName("goods/statusshop", ""));
        String paramsStr = JSON.toJSON(ls).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(paramsStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean res = response.body();
                        Loger.e("isBusiness", gson.toJson(res.getData()));
                        if (requestCode(res)) {
                            List<CallBackBean> ls = getCallBack(res.getData());
                            for (CallBackBean mb : ls) {
                                CallBackBean.ResultBean resultBean = mb.getResult();
                                if (callBackCode(resultBean)) {
                                    //成功
                                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                    // Statuses 0, 1 and 2 leave shop_id as it was, and other
                                    // values also fall through. For example,
                                    // {"shop_status":3,"shop_id":42} sets shop_id to 42, which the
                                    // account and shop-password screens then receive.
                                    shop_status = jsonObject.getInteger("shop_status");
                                    switch (shop_status) {
                                        case 0:
                                        case 1:
                                        case 2:
                                            break;
                                        case 3:
                                            shop_id = jsonObject.getInteger("shop_id");
                                            break;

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
     * Runs on every resume, including the first one after onCreate, so returning from any screen
     * this activity opened refreshes the shop state. The balance is not refetched here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initWorkInfo();
        isBusiness();
    }

}
