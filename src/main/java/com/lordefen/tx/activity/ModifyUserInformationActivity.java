/*
 * Shows the signed-in user's profile and settings screen and keeps it in step with the server.
 * Each onResume calls upDateUser, which posts an encoded request through OkGo, decodes the
 * matching user/userInfo result into userBean and hands it to APP.putUser. It then sends message 3
 * to mHandler, which fills the balance, certification label, name, avatar, invitation codes and
 * version text. mHandler reads the balance from userBean and every other field from
 * APP.getInstance().getUser_2(). Clicks open other activities, copy the user's own invitation
 * code, clear the cache after a delay, confirm logout, or open a dialog that submits an invitation
 * code and then runs upDateUser again.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.ProgressDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.AlibabaPushUtils;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RMBUtils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.websocket.JWebSocketClientFriendService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyUserInformationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_certification, ll_userhead;
    private TextView tv_name, tv_fz, tv_price, tv_certification, tv_Invitation_code, tv_my_invitation_code, tv_ban_num;
    private CircleImageView iv_head;
    private RelativeLayout rl_finish;
    private LinearLayout ll_details, ll_wallet, ll_Account_and_safe, ll_qchc;
    private LinearLayout ll_setting, ll_worker_setting, ll_help, ll_address_manager;
    private LinearLayout ll_Invitation_code;
    /**
     * userBean holds the last user object parsed in upDateUser, and mHandler reads the balance
     * from it, so message 3 must only be sent after it is assigned.
     */
    private UserBean user, userBean;
    /**
     * v_worker_setting is shown or hidden together with ll_worker_setting in mHandler, depending
     * on HomePageActivity.SWworkerUser.
     */
    private View v_worker_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_layout);
        // initView only finds views and attaches this activity as the click listener; no user data
        // is shown until onResume triggers upDateUser.
        initView();
    }

    private void initView() {
        tv_ban_num = (TextView) findViewById(R.id.tv_ban_num);
        ll_Invitation_code = (LinearLayout) findViewById(R.id.ll_Invitation_code);
        ll_Invitation_code.setOnClickListener(this);
        tv_my_invitation_code = (TextView) findViewById(R.id.tv_my_invitation_code);
        tv_fz = (TextView) findViewById(R.id.tv_fz);
        tv_fz.setOnClickListener(this);
        tv_Invitation_code = (TextView) findViewById(R.id.tv_Invitation_code);
        ll_wallet = (LinearLayout) findViewById(R.id.ll_wallet);
        ll_wallet.setOnClickListener(this);
        v_worker_setting = findViewById(R.id.v_worker_setting);

        // ll_userhead gets no click listener; mHandler only toggles its visibility.
        ll_userhead = (LinearLayout) findViewById(R.id.ll_userhead);

        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);

        ll_address_manager = (LinearLayout) findViewById(R.id.ll_address_manager);
        ll_address_manager.setOnClickListener(this);

        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);

        ll_certification = (LinearLayout) findViewById(R.id.ll_certification);
        ll_certification.setOnClickListener(this);

        ll_worker_setting = (LinearLayout) findViewById(R.id.ll_worker_setting);
        ll_worker_setting.setOnClickListener(this);

        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        ll_help.setOnClickListener(this);

        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);

        // tv_price and tv_certification are display-only and are written by mHandler when message
        // 3 arrives.
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_certification = (TextView) findViewById(R.id.tv_certification);

        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        ll_details.setOnClickListener(this);

        ll_Account_and_safe = (LinearLayout) findViewById(R.id.ll_Account_and_safe);
        ll_Account_and_safe.setOnClickListener(this);

        ll_qchc = (LinearLayout) findViewById(R.id.ll_qchc);
        ll_qchc.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume rather than onCreate makes the screen fetch user data again
        // whenever it returns to the foreground, for example after certification, wallet or
        // worker-setting screens close.
        upDateUser();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback and message drops both the delayed cache-clearing
        // runnable and any queued message 3, so neither touches views or shows a toast after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qchc:
                // The progress dialog is shown right away, but the cache is only cleared inside
                // the runnable that runs 2000 ms later; that runnable also dismisses the dialog
                // and shows the toast.
                ProgressDialog progressDialog = ProgressDialog.createDialogAnimation(this);
                progressDialog.setMessage("正在清理缓存");
                progressDialog.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.clearAppCache(ModifyUserInformationActivity.this);
                        progressDialog.dismiss();
                        ToastUtil.show(ModifyUserInformationActivity.this, "清除成功");
                    }
                }, 2000);
                break;
            case R.id.ll_Account_and_safe:
                startActivity(AccountAndSafeActivity.class);
                break;
            case R.id.tv_fz:
                // The copied text comes from tv_my_invitation_code, which mHandler fills with
                // getU_invite_code(); before the first refresh it holds whatever the layout
                // defines.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_my_invitation_code.getText().toString()); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                ToastUtil.show(this, "已复制");
                break;
            case R.id.ll_wallet:
                startActivity(WalletActivity.class);
                break;
            case R.id.ll_details:
                Intent intent1 = new Intent(this, KHKXRuleActivity.class);
                // Opens KHKXRuleActivity with the string extra a_id set to "93", and
                // AddressManagerActivity below gets the int extra flag set to 105; how those
                // screens use the values is up to them.
                intent1.putExtra("a_id", "93");
                startActivity(intent1);
                break;
            case R.id.ll_address_manager:
                Intent intent4 = new Intent(this, AddressManagerActivity.class);
                intent4.putExtra("flag", 105);
                startActivity(intent4);
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.iv_head:
                startActivity(UserInformationActivity.class);
                break;
            case R.id.ll_setting:
                showDialog();
                break;
            case R.id.ll_worker_setting:
                // Only an authentication value of 1 opens WorkSettingActivity; -1, 0 and 2 each
                // show their own toast, and any other value does nothing. The value is read from
                // APP.getInstance().getUser_2() when the click happens, not from the displayed
                // label.
                int workerSW = APP.getInstance().getUser_2().getU_authentication();
                switch (workerSW) {
                    case -1:
                        ToastUtil.show(this, "实名认证未通过,请重新申请");
                        break;
                    case 0:
                        ToastUtil.show(this, "请实名认证");
                        break;
                    case 1:
                        startActivity(WorkSettingActivity.class);
                        break;
                    case 2:
                        ToastUtil.show(this, "实名认证已提交,请等待审核");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ll_certification:
                // Here values -1, 0 and 1 all open CertificationActivity, 2 only shows a toast,
                // and any other value is ignored.
                int SW = APP.getInstance().getUser_2().getU_authentication();
                switch (SW) {
                    case -1:
                        startActivity(CertificationActivity.class);
                        break;
                    case 0:
                        startActivity(CertificationActivity.class);
                        break;
                    case 1:
                        startActivity(CertificationActivity.class);
                        break;
                    case 2:
                        ToastUtil.show(this, "实名认证已提交,请等待审核");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ll_help:
                startActivity(AppHelpActivity.class);
                break;
            case R.id.ll_Invitation_code:
                InvitationCode();
                break;
            default:
                break;
        }
    }

    /**
     * The builder is created on the first showDialog call and reused after that, while each call
     * builds and shows a new AlertDialog from it.
     */
    private AlertDialog.Builder builder;

    private void showDialog() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            builder.setMessage("退出后不会删除任何历史数据,下次登录依然可以使用本账号");
            builder.setTitle("退出登录");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Logout steps run in this order: unbind the push account, remove and null the
                    // stored user, stop JWebSocketClientFriendService, start CodeLoginActivity,
                    // call APP.getInstance().finishActivity(), then finish this activity.
                    AlibabaPushUtils.upBindAccount();
                    APP.getInstance().removeUser();
                    APP.getInstance().putUser(null);
                    Intent intent = new Intent(ModifyUserInformationActivity.this, JWebSocketClientFriendService.class);
                    //关闭Service
                    stopService(intent);
                    // The success toast appears only if getUser_2() returns null after the user
                    // was removed.
                    if (APP.getInstance().getUser_2() == null) {
                        ToastUtil.showToast("退出成功");
                    }
                    startActivity(new Intent(ModifyUserInformationActivity.this, CodeLoginActivity.class));
                    APP.getInstance().finishActivity();
                    finish();
                }
            });
            // The negative button's listener is empty; the dialog still closes, because
            // AlertDialog dismisses itself when one of its buttons is pressed.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        builder.create().show();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so handleMessage can update views. Only what == 3 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // If any call in this block throws, for example because getUser_2() returns
                    // null, the exception is printed and the remaining views keep their old text.
                    try {
                        // The balance is passed as a string to RMBUtils.DeleteRMBZero, and "元" is
                        // appended to the result.
                        tv_price.setText(RMBUtils.DeleteRMBZero("" + userBean.getU_balance()) + "元");
                        int U_AUTHENTICATION = APP.getInstance().getUser_2().getU_authentication();
                        // This maps authentication values -1, 0, 1 and 2 to four labels; any other
                        // value leaves tv_certification unchanged.
                        switch (U_AUTHENTICATION) {
                            case -1:
                                tv_certification.setText("未通过");
                                break;
                            case 0:
                                tv_certification.setText("未认证");
                                break;
                            case 1:
                                tv_certification.setText("已实名");
                                break;
                            case 2:
                                tv_certification.setText("已提交");
                                break;
                            default:
                                break;
                        }
                        // The invitation-code row stays visible only while getU_from_invite_code()
                        // is null or empty, so once a code has been saved the user can no longer
                        // open the entry dialog.
                        if (APP.getInstance().getUser_2().getU_from_invite_code() == null || APP.getInstance().getUser_2().getU_from_invite_code().equals("")) {
                            ll_Invitation_code.setVisibility(View.VISIBLE);
                            tv_Invitation_code.setText("未填写");
                        } else {
                            ll_Invitation_code.setVisibility(View.GONE);
                        }
                        // The version text is "V " followed by AppUtils.getVersionName(), so a
                        // version name of "1.2.0" displays as "V 1.2.0".
                        tv_ban_num.setText("V " + AppUtils.getVersionName());
                        // When HomePageActivity.SWworkerUser is 1, the worker rows are shown and
                        // the avatar and name come from getWorker_info(). If getWorker_info() is
                        // null, the avatar and name are left as they were.
                        if (HomePageActivity.SWworkerUser == 1) {
                            ll_userhead.setVisibility(View.GONE);
                            ll_worker_setting.setVisibility(View.VISIBLE);
                            v_worker_setting.setVisibility(View.VISIBLE);
                            if (APP.getInstance().getUser_2().getWorker_info() != null) {
                                if (APP.getInstance().getUser_2().getWorker_info().getW_headimg() != null && !APP.getInstance().getUser_2().getWorker_info().getW_headimg().equals("")) {
                                    Glide.with(ModifyUserInformationActivity.this).
                                            load(APP.getInstance().getUser_2().getWorker_info().getW_headimg()).
                                            into(iv_head);
                                } else {
                                    // An empty or null worker head image falls back to the
                                    // launcher icon, and no circle-crop transform is applied in
                                    // this branch.
                                    Glide.with(ModifyUserInformationActivity.this).
                                            load(R.mipmap.ic_launcher).into(iv_head);
                                }
                                tv_name.setText(APP.getInstance().getUser_2().getU_real_name());
                            }
                        } else {
                            ll_userhead.setVisibility(View.VISIBLE);
                            ll_worker_setting.setVisibility(View.GONE);
                            v_worker_setting.setVisibility(View.GONE);
                            // In the non-worker branch a null or empty head image loads nothing,
                            // so iv_head keeps its previous image. Loaded images are
                            // circle-cropped through Glide.
                            if (APP.getInstance().getUser_2().getU_headimg() != null && !APP.getInstance().getUser_2().getU_headimg().equals("")) {
                                Glide.with(ModifyUserInformationActivity.this).
                                        load(APP.getInstance().getUser_2().getU_headimg()).
                                        apply(RequestOptions.bitmapTransform(new CircleCrop())).
                                        into(iv_head);
                            }
                            tv_name.setText(APP.getInstance().getUser_2().getU_name());
                        }
                        // This sets the final text of tv_Invitation_code: either "未填写" or the
                        // saved code. The row itself may already be hidden by the visibility check
                        // above.
                        if (APP.getInstance().getUser_2().getU_from_invite_code() == null || APP.getInstance().getUser_2().getU_from_invite_code().equals("")) {
                            tv_Invitation_code.setText("未填写");
                        } else {
                            tv_Invitation_code.setText(APP.getInstance().getUser_2().getU_from_invite_code());
                        }
                        tv_my_invitation_code.setText(APP.getInstance().getUser_2().getU_invite_code());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The request body is a JSON array holding one ApiName for user/userInfo with an empty
     * parameter. It is URL-encoded, then passed through RC4Utils.encry_RC4_string, and sent as
     * "param" next to the "sign" value from ToolUtil.getSign.
     */
    public void upDateUser() {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("user/userInfo", ""));
        String data = JSON.toJSON(list).toString();
        PostRequest post = OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this));
        post.params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)));
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // The outer body is parsed as a BaseBean and accepted only when its code is 200.
                // Its data is a JSON array of CallBackBean entries, one for each requested
                // apiname.
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                if (baseBean.getCode() == 200) {
                    List<CallBackBean> list2 = JSON.parseArray(baseBean.getData(), CallBackBean.class);
                    for (CallBackBean callBackBean : list2) {
                        // Only the entry whose apiname is user/userInfo and whose result code is
                        // 200 is used. Its data is decoded in the reverse order of the request:
                        // first RC4Utils.decry_RC4, then RSAUtils.toURLDecoded.
                        if (callBackBean.getApiname().equals("user/userInfo")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (resultBean.getCode() == 200) {
                                String uData = RSAUtils.toURLDecoded(RC4Utils.decry_RC4(resultBean.getData()));
                                userBean = new UserBean();
                                userBean = JSON.parseObject(uData, UserBean.class);
                                LogUtils.e("刷新USER " + uData);
                                APP.getInstance().putUser(userBean);
                                // The handler message is sent only after userBean has been
                                // assigned and stored, so the view update never sees a userBean
                                // from an earlier state of this request.
                                mHandler.sendEmptyMessage(3);
                            }
                        }
                    }
                }
            }

            // On a network error nothing is shown and no message is sent, so the screen keeps
            // whatever it displayed before.
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void InvitationCode() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_invitation_code, null);
        Dialog prompt = new Dialog(this, R.style.commonDialog);
        prompt.setContentView(inflate);
        prompt.setCanceledOnTouchOutside(true);
        Window window = prompt.getWindow();
        window.setGravity(Gravity.CENTER);//居中显示
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is sized from HomePageActivity.width1 and height1 and cast to int. For
        // example, with a width of 1080 and a height of 1920 the window is 864 by 576, centred,
        // with a dim amount of 0.
        lp.width = (int) (HomePageActivity.width1 * 0.8);
        lp.height = (int) (HomePageActivity.height1 * 0.3);//设置窗口大小
        lp.dimAmount = 0.0f; //去背景遮盖，设置背景灰化程度
        window.setAttributes(lp);
        prompt.show();
        TextView tv_submit = inflate.findViewById(R.id.tv_submit);
        EditText et_invitation_code = inflate.findViewById(R.id.et_invitation_code);
        // Typing is limited by InputMethodUtils.listenerNum, while text placed there with setText
        // below is not checked by that listener.
        et_invitation_code.setKeyListener(InputMethodUtils.listenerNum);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        CharSequence content = clipboard.getText();
        LogUtils.e(content);
        // The field is prefilled from the clipboard only when the clipboard holds exactly 6
        // characters. "123456" is filled in, "12a456" sets the field to empty, and "1234567" or an
        // empty clipboard leaves the field untouched.
        if (content != null) {
            if (content.toString().length() == 6) {
                if (content.toString().matches("[0-9]+")) {
                    et_invitation_code.setText(content.toString());
                } else {
                    et_invitation_code.setText("");
                }
            }
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same EditText and dialog are passed to submitData, so the dialog is closed
                // only after the server accepts the code.
                submitData(et_invitation_code, prompt);
            }
        });
    }

    /**
     * The request carries the entered text under from_invite_code for the user/userinvitecodesave
     * api and uses the same encoding and sign as upDateUser. The text is sent as typed, with no
     * length or format check here.
     */
    private void submitData(EditText et_invitation_code, Dialog prompt) {
        List<ApiName> list = new ArrayList<>();
        Map map = new HashMap<>();
        map.put("from_invite_code", et_invitation_code.getText().toString());
        list.add(new ApiName("user/userinvitecodesave", map));
        String data = JSON.toJSON(list).toString();
        LogUtils.e(data);
        PostRequest post = OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this));
        post.params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)));
        // DialogCallback delivers the body as a BaseBean. requestCode checks the outer result and
        // callBackCode checks each entry's result before anything is shown.
        post.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeans) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        // For each accepted result, the server's message is shown as a toast,
                        // upDateUser refreshes the screen so the invitation row can hide, and the
                        // dialog is dismissed. Rejected results leave the dialog open for another
                        // try.
                        if (callBackCode(resultBean)) {
                            LogUtils.e(resultBean.getMsg());
                            ToastUtil.show(ModifyUserInformationActivity.this, resultBean.getMsg());
                            upDateUser();
                            prompt.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });
    }
}
