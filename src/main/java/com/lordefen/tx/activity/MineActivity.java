/*
 * Builds the personal account screen. onCreate binds the views and fills them from the cached user
 * held by APP and from the workerOruser preference, and every row registered in setListener is
 * handled by the single onClick switch. Each onResume sends two signed, RC4-encrypted POSTs. Their
 * callbacks set the worker label and store shop_status and shop_id, which the shop row's click
 * logic reads together with u_authentication. Opening shop management goes through a bottom
 * password dialog whose completed entry testPwd checks with the server. Picking a new avatar shows
 * it at once, uploads it, and writes the returned value back into the cached user.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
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
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PayPwdEditText;
import com.liys.view.LineProView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for every row registered in setListener, so a new row needs
 * both a setOnClickListener call there and a matching case in onClick, or its taps are ignored.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left_imageview;
    /**
     * 商家模块
     */
    private LinearLayout shop_view;
    private ImageView isopened_imageview;
    private TextView business_textview, isopened_textview;
    /**
     * 邀请码
     */
    private LineProView progressbar;
    private TextView id_textview, copy_textview;
    /**
     * VIP模块
     */
    private LinearLayout vip_view;
    private TextView vip_textview, vip_name_textview;
    /**
     * 头像模块
     */
    private LinearLayout head_view;
    private ImageView head_imageview;
    /**
     * 昵称模块
     */
    private LinearLayout nickname_view;
    private TextView nickname_textview;
    /**
     * 钱包模块
     */
    private LinearLayout wallet_view;
    private TextView balance_textview;
    /**
     * 实名认证
     */
    private LinearLayout realname_view;
    private TextView realname_textview;
    private LinearLayout authentication_view;
    private TextView authentication_textview;
    /**
     * 接单员模块
     */
    private LinearLayout worker_edit_view;
    private TextView isworker_textview;
    /**
     * 下部模块
     */
    private LinearLayout mission_order_view, order_view, refund_order_view, address_view, save_view, clean_view, help_view, abort_view, logout_view;

    /**
     * u_authentication is read once from the cached user in initData and is not reread in
     * onResume. shop_status and shop_id stay 0 until isBusiness gets a successful reply, so a shop
     * tap before then takes the status-0 branch. shop_id is filled only when the status is 3, so
     * the screens that receive it get 0 otherwise.
     */
    private int u_authentication, shop_status, shop_id;
    /**
     * 缓存大小
     */
    private TextView size_textview;
    /**
     * 输入支付密码dialog
     */
    private Dialog walletDialog;

    // 屏幕宽度（像素）
    public int width1;
    // 屏幕高度（像素）
    public int height1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        mContext = this;
        // Views must be bound before initData writes to them and before setListener attaches
        // handlers; calling either one first would hit null fields.
        findViewById();
        initData();
        setListener();
    }

    private void findViewById() {
        /**
         * 基本控件
         */
        title_left_imageview = findViewById(R.id.title_left_imageview);
        /**
         * 商家模块
         */
        shop_view = findViewById(R.id.shop_view);
        isopened_imageview = findViewById(R.id.isopened_imageview);
        business_textview = findViewById(R.id.business_textview);
        isopened_textview = findViewById(R.id.isopened_textview);
        /**
         * 邀请码
         */
        progressbar = findViewById(R.id.progressbar);
        id_textview = findViewById(R.id.id_textview);
        copy_textview = findViewById(R.id.copy_textview);
        /**
         * VIP模块
         */
        vip_view = findViewById(R.id.vip_view);
        vip_textview = findViewById(R.id.vip_textview);
        vip_name_textview = findViewById(R.id.vip_name_textview);
        /**
         * 头像模块
         */
        head_view = findViewById(R.id.head_view);
        head_imageview = findViewById(R.id.head_imageview);
        /**
         * 昵称模块
         */
        nickname_view = findViewById(R.id.nickname_view);
        nickname_textview = findViewById(R.id.nickname_textview);
        /**
         * 钱包模块
         */
        wallet_view = findViewById(R.id.wallet_view);
        balance_textview = findViewById(R.id.balance_textview);
        /**
         * 实名认证
         */
        realname_view = findViewById(R.id.realname_view);
        realname_textview = findViewById(R.id.realname_textview);
        authentication_view = findViewById(R.id.authentication_view);
        authentication_textview = findViewById(R.id.authentication_textview);
        /**
         * 接单员模块
         */
        worker_edit_view = findViewById(R.id.worker_edit_view);
        isworker_textview = findViewById(R.id.isworker_textview);

        /**
         * 下部模块
         */
        mission_order_view = findViewById(R.id.mission_order_view);
        order_view = findViewById(R.id.order_view);
        refund_order_view = findViewById(R.id.refund_order_view);
        address_view = findViewById(R.id.address_view);
        save_view = findViewById(R.id.save_view);
        clean_view = findViewById(R.id.clean_view);
        size_textview = findViewById(R.id.size_textview);
        help_view = findViewById(R.id.help_view);
        abort_view = findViewById(R.id.abort_view);
        logout_view = findViewById(R.id.logout_view);
    }

    private void initData() {
        // The avatar URL comes from the cached user, with R.mipmap.ic_default passed as the
        // fallback resource; the logout path resets the view to the same resource.
        GlideLoadUtils.getInstance().glideLoad(MineActivity.this, APP.getInstance().getUser_2().getU_headimg(), head_imageview, R.mipmap.ic_default);
        u_authentication = APP.getInstance().getUser_2().getU_authentication();
        // -1 and 0 both show the unverified label, 1 verified and 2 under review. Any other value
        // leaves the layout's default text. The same four values choose the inner branches for the
        // shop and real-name rows in onClick.
        switch (u_authentication) {
            case -1:
                realname_textview.setText("未认证");
                break;
            case 0:
                realname_textview.setText("未认证");
                break;
            case 1:
                realname_textview.setText("已认证");
                break;
            case 2:
                realname_textview.setText("审核中");
                break;
        }
        WindowManager wm1 = MineActivity.this.getWindowManager();
        // width1 is kept so the VIP dialog in onClick can be sized as a fraction of the screen
        // width.
        width1 = wm1.getDefaultDisplay().getWidth();
        height1 = wm1.getDefaultDisplay().getHeight();

        id_textview.setText(APP.getInstance().getUser_2().getU_invite_code());
        nickname_textview.setText(APP.getInstance().getUser_2().getU_name());
        // The balance is joined to the unit suffix as is, with no number formatting; for example,
        // a balance of 12.5 shows as "12.5元".
        balance_textview.setText(APP.getInstance().getUser_2().getU_balance() + "元");
        // Because the default is an empty string, an unset preference acts like any value other
        // than "1" and hides the worker settings row.
        if (SPUtils.get("workerOruser", "").equals("1")) {
            worker_edit_view.setVisibility(View.VISIBLE);
        } else {
            worker_edit_view.setVisibility(View.GONE);
        }
        // Shows whatever cache-size text AppUtils returns; the clean_view case later replaces it
        // with the text returned by clearAppCache.
        size_textview.setText(AppUtils.getAppCache());
    }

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
        refund_order_view.setOnClickListener(this);
        address_view.setOnClickListener(this);
        save_view.setOnClickListener(this);
        clean_view.setOnClickListener(this);
        help_view.setOnClickListener(this);
        abort_view.setOnClickListener(this);
        logout_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.worker_edit_view:
                startActivity(new Intent(mContext, WorkSettingActivity.class));
                break;
            case R.id.shop_view:
                // The outer switch is the shop state that isBusiness stores (0 none, 1 pending, 2
                // rejected, 3 opened, 4 disabled, matching the labels set there); the inner switch
                // is verification. A status outside 0–4 does nothing. In each inner switch,
                // default comes before case 2, but Java still matches case 2 exactly, so default
                // handles only 1 and any unlisted value.
                switch (shop_status) {
                    case 0:
                        switch (u_authentication) {
                            case -1:
                                // 未认证
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            case 0:
                                // 未认证
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            default:
                                // 已认证
                                startActivity(new Intent(mContext, BusinessSettledActivity.class)
                                        .putExtra("shop_status", shop_status));
                                break;
                            case 2:
                                // 审核中
                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                break;
                        }
                        break;
                    case 1:
                        switch (u_authentication) {
                            case -1:
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            case 0:
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            default:
                                ToastUtil.showToast("入驻申请中，请耐心等待！");
                                break;
                            case 2:
                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                break;
                        }
                        break;
                    case 2:
                        switch (u_authentication) {
                            case -1:
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            case 0:
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            default:
                                // 重新提交申请
                                ToastUtil.showToast("入驻被拒绝，请修改后重新提交申请！");
                                Intent BSintent = new Intent(mContext, BusinessSettledActivity.class)
                                        .putExtra("shop_status", shop_status);
                                startActivity(BSintent);
                                break;
                            case 2:
                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                break;
                        }
                        break;
                    case 3:
                        switch (u_authentication) {
                            case -1:
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            case 0:
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            default:
                                // 已开通,进入商户管理
                                showEditPayPwdDialog();
                                break;
                            case 2:
                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                break;
                        }
                        break;
                    case 4:
                        switch (u_authentication) {
                            case -1:
                                // 未认证
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            case 0:
                                // 未认证
                                ToastUtil.showToast("请先进行实名认证！");
                                startActivity(CertificationActivity.class);
                                break;
                            default:
                                // 已认证
                                ToastUtil.showToast("商户已被禁用，请联系客服咨询！");
                                break;
                            case 2:
                                // 审核中
                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                break;
                        }
                        break;
                }
                break;
            /**
             * 邀请码
             */
            case R.id.copy_textview:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown, which initData filled with the invite code from
                // the cached user.
                cm.setText(id_textview.getText().toString());
                ToastUtil.showToast("已复制");
                break;
            /**
             * VIP模块
             */
            case R.id.vip_view:
                LayoutInflater factory = getLayoutInflater();

                final View mView = factory.inflate(R.layout.choice_gg_dialog, null);

                final Dialog dialog = new Dialog(mContext, R.style.commonDialog);
                dialog.setContentView(mView);
                dialog.setCanceledOnTouchOutside(true);

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Worked example: on a 1080-pixel-wide screen, 1080 × 0.82 = 885.6, and the cast
                // truncates it to a dialog width of 885 pixels.
                lp.width = (int) (width1 * 0.82);
                lp.dimAmount = 0.3f;
                window.setAttributes(lp);

                dialog.show();

                LinearLayout sygg_layout = mView.findViewById(R.id.dl_ll_sygg);
                LinearLayout gyqgg_layout = mView.findViewById(R.id.dl_ll_gyqgg);
                LinearLayout sfdgg_layout = mView.findViewById(R.id.dl_ll_sfdgg);

                //设置事件
                sygg_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, GM_AwardBonusActivity.class);
                        intent.putExtra("com", "home");
                        MineActivity.this.startActivity(intent);
                    }
                });
                gyqgg_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The other two options only show the placeholder toast and leave the
                        // dialog open.
                        ToastUtil.showWaitfor();
                    }
                });
                sfdgg_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showWaitfor();
                    }
                });
                break;
            /**
             * 头像模块
             */
            case R.id.head_view:
                // rxPermissions asks for storage and camera together. The single Boolean passed to
                // accept is true only when every requested permission is granted, and only then is
                // the picker opened; its result comes back through onActivityResult.
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) { // 在android 6.0之前会默认返回true
                                    // 已经获取权限
                                    imagePhoto(1, true);
                                } else {
                                    // 未获取权限
                                    ToastUtil.show(mContext, getResources().getString(R.string.Request_permission_failed));
                                }
                            }
                        });
                break;
            /**
             * 钱包模块
             */
            case R.id.wallet_view:
                startActivity(WalletActivity.class);
                break;
            /**
             * 实名认证
             */
            case R.id.realname_view:
                // Verified users (1) are still sent to CertificationActivity, along with a toast.
                // Users under review (2) only get a toast, and any other value does nothing.
                switch (u_authentication) {
                    case -1:
                        startActivity(CertificationActivity.class);
                        break;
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
            case R.id.authentication_view:
                startActivity(CertificationActivity.class);
                break;
            /**
             * 下部模块
             */
            case R.id.mission_order_view:
                // Only "0" opens the invoice record. Any other value, including the empty default
                // when the preference is unset, opens the receipt record. The worker row's
                // visibility test in initData checks for "1" instead.
                if (SPUtils.get("workerOruser", "").equals("0")) {
                    startActivity(Record_InvoiceActivity.class);
                } else {
                    startActivity(Record_ReceiptActivity.class);
                }
                break;
            case R.id.order_view:
                startActivity(new Intent(mContext, GoodsOrdersSearchActivity.class));
                break;
            case R.id.refund_order_view:
                startActivity(new Intent(mContext, RefundOrderActivity.class));
                break;
            case R.id.address_view:
                startActivity(new Intent(mContext, AddressManagerActivity.class));
                break;
            case R.id.nickname_view:
                startActivity(new Intent(mContext, UserNameActivity.class));
                break;
            case R.id.save_view:
                // shop_id is 0 here unless isBusiness has already reported status 3.
                startActivity(new Intent(mContext, AccountAndSafeActivity.class)
                        .putExtra("shop_id", shop_id));
                break;
            case R.id.clean_view:
                // The cache-size text is replaced with the value returned by the clearing call, so
                // the row reflects the state after clearing.
                size_textview.setText(AppUtils.clearAppCache(mContext));
                break;
            case R.id.help_view:
                startActivity(AppHelpActivity.class);
                break;
            case R.id.abort_view:
                break;
            case R.id.logout_view:
                // The positive button clears the user; the negative button's handler is empty.
                CustomDialog customDialog = new CustomDialog(mContext);
                CustomDialog dialog1 = customDialog.builder()
                        .setTitle("退出登录").setMsg("是否确认退出当前账号！").setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stored user is removed, the cached user is set to null, the
                                // avatar is reset to the default, and the activity then finishes,
                                // so no later code here reads getUser_2 after this.
                                APP.getInstance().removeUser();
                                APP.getInstance().putUser(null);
                                head_imageview.setImageResource(R.mipmap.ic_default);
                                finish();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog1.show();
                break;
        }
    }

    /**
     * 头像回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with the picker's CHOOSE_REQUEST code is handled; cancelled
        // picks and other request codes fall through.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item's compressed path is used. It is shown
                    // circle-cropped before the upload result is known, so the view changes even
                    // if the upload then fails.
                    Glide.with(this).load(localMediaList.get(0).getCompressPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(head_imageview);
                    upHeadImage(new File(localMediaList.get(0).getCompressPath()));
                    break;
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    /**
     * 商户交易密码输入框
     */
    private void showEditPayPwdDialog() {

        // Each call inflates a new dialog and replaces walletDialog, so a retry after a wrong
        // password works on a fresh dialog.
        View mView = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = walletDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the bottom gravity and full-width attributes set on lp just above, so the dialog
        // sits as a full-width panel at the bottom. Touches outside it do not close it, which
        // leaves the close icon and the finished entry as the ways out.
        walletDialog.onWindowAttributesChanged(lp);
        walletDialog.setCanceledOnTouchOutside(false);

        TextView dialog_tv_title = mView.findViewById(R.id.tv_title);
        TextView forget_textview = mView.findViewById(R.id.forget_textview);
        ImageView close_imageview = mView.findViewById(R.id.close_imageview);

        final PayPwdEditText ppet = mView.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        dialog_tv_title.setText("请输入店铺管理密码");

        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {

            @Override
            public void onFinish(String str) {
                // The keyboard is hidden with ppet's window token before the dialog is dismissed,
                // while that window still exists.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
                walletDialog.dismiss();
                // The check runs after the dialog is gone. If it fails, the user has to tap the
                // shop row again to get a new dialog.
                testPwd(str);
            }
        });
        forget_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still showing when the user returns
                // from the password screen.
                Intent intent = new Intent(mContext, ShopPwdActivity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
            }
        });
        close_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
            }
        });
        // The posted runnable runs only after this method returns, so the focus request comes
        // after walletDialog.show() has attached the dialog window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);

        walletDialog.show();
    }


    /**
     * 交易密码是否正确
     */
    private void testPwd(String password) {

        // Every request in this class follows the same shape: a list of ApiName entries is
        // serialized to JSON, URL-encoded, RC4-encrypted into the "param" field, and sent together
        // with a sign computed from the context.
        List<ApiName> apiNameList = new ArrayList<>();
        //发送参数
        Map<String, String> params = new HashMap<>();
        params.put("password", password);

        ApiName apiName = new ApiName("goods/shoppassword", params);
        apiNameList.add(apiName);
        String param = JSON.toJSON(apiNameList).toString();
        final PostRequest<BaseBean> request = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)));
        request.execute(new DialogCallback<BaseBean>(MineActivity.this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                Loger.e("testPwd", gson.toJson(baseBean));
                // requestCode gates the response as a whole, and callBackCode gates each per-call
                // result that getCallBack extracts. Only a passing result starts
                // ShopManageActivity with the stored shop_id; no branch here handles a failed
                // password.
                if (requestCode(baseBean)) {
                    List<CallBackBean> mCallBacks = getCallBack(baseBean.getData());
                    for (CallBackBean mCallBack : mCallBacks) {
                        CallBackBean.ResultBean result = mCallBack.getResult();
                        if (callBackCode(result)) {
                            // 商户管理界面
                            Intent intent = new Intent(mContext, ShopManageActivity.class);
                            intent.putExtra("shop_id", shop_id);
                            startActivity(intent);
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
     * Sends the image as the u_headimg file field alongside the encrypted param, whose ApiName has
     * an empty parameter string.
     */
    private void upHeadImage(File file) {
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("user/headimgSave", ""));
        String param = JSON.toJSON(apiNameList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("u_headimg", file)
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // This method checks for code 200 directly instead of using requestCode,
                        // and only accepts results whose apiname is user/headimgSave.
                        if (baseBean.getCode() == 200) {
                            List<CallBackBean> mCallBacks = getCallBack(baseBean.getData());
                            for (CallBackBean callBack : mCallBacks) {
                                if (callBack.getApiname().equals("user/headimgSave")) {
                                    CallBackBean.ResultBean result = callBack.getResult();
                                    if (callBackCode(result)) {
                                        LogUtils.e(result);
                                        ToastUtil.showToast(result.getMsg());
                                        UserBean userBean = APP.getInstance().getUser_2();
                                        // The returned data replaces the cached user's head image
                                        // value, and putUser stores it, so later reads of
                                        // getUser_2 see the new avatar.
                                        userBean.setU_headimg(result.getData());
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


    /***
     * 请求员接单信息
     */
    private void initWorkInfo() {
        // Asks the server for the worker review state. Statuses -1 and 0 get red labels and 1 a
        // green one; other statuses leave the label unchanged. A response code of 201 means no
        // application and shows that label; any other failing code leaves the text as it was.
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("repair/isWorker", ""));
        String reparam = JSON.toJSON(apiNameList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(reparam)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> baseBeans = getCallBack(baseBean.getData());
                            for (CallBackBean base : baseBeans) {
                                CallBackBean.ResultBean result = base.getResult();
                                if (callBackCode(result)) {
                                    WorkInfoBean mBean = new WorkInfoBean();
                                    mBean = JSON.parseObject(result.getData(), WorkInfoBean.class);
                                    switch (mBean.getW_examine_status()) {
                                        case -1:
                                            isworker_textview.setText("已拒绝");
                                            isworker_textview.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                                            break;
                                        case 0:
                                            isworker_textview.setText("未通过");
                                            isworker_textview.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                                            break;
                                        case 1:
                                            isworker_textview.setText("已通过");
                                            isworker_textview.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                                            break;
                                    }
                                }
                            }
                        } else {
                            if (baseBean.getCode() == 201) {
                                isworker_textview.setText("未申请");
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
     * 是否已入驻 商户
     */
    private void isBusiness() {
        // Asks for the shop state and stores it in shop_status, which the shop row's click logic
        // reads. Status 0 leaves the label alone, and a response code of 201 shows the not-applied
        // label.
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("goods/statusshop", ""));
        String reparam = JSON.toJSON(apiNameList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(reparam)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("isBusiness", gson.toJson(baseBean.getData()));
                        if (requestCode(baseBean)) {
                            List<CallBackBean> baseBeans = getCallBack(baseBean.getData());
                            for (CallBackBean base : baseBeans) {
                                CallBackBean.ResultBean result = base.getResult();
                                if (callBackCode(result)) {
                                    JSONObject jsonObject = JSON.parseObject(result.getData());
                                    shop_status = jsonObject.getInteger("shop_status");
                                    switch (shop_status) {
                                        case 0:
                                            break;
                                        case 1:
                                            isopened_textview.setText("申请中");
                                            break;
                                        case 2:
                                            isopened_textview.setText("被拒绝");
                                            break;
                                        case 3:
                                            // Only status 3 reads shop_id and switches the icon
                                            // and colours; the other statuses change only the
                                            // label text.
                                            shop_id = jsonObject.getInteger("shop_id");
                                            isopened_imageview.setImageResource(R.drawable.business_orange);
                                            business_textview.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
                                            isopened_textview.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                                            isopened_textview.setText("已开通");
                                            break;
                                        case 4:
                                            isopened_textview.setText("已禁用");
                                            break;
                                    }
                                }
                            }
                        } else {
                            if (baseBean.getCode() == 201) {
                                isopened_textview.setText("未申请");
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
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, including the first one right after onCreate. This
        // refreshes the worker label and the shop state when returning from screens such as
        // BusinessSettledActivity. The fields change only when the replies arrive, so a tap before
        // then uses the previous values.
        initWorkInfo();
        isBusiness();
    }
}
