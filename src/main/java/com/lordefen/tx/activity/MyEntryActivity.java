/*
 * Sends the user from a tapped entry row to a registration, status, certification or management
 * screen, based on what the server reports. Every request puts one ApiName into a list and
 * serializes it to JSON. The JSON goes through RSAUtils.toURLEncoded and then
 * RC4Utils.encry_RC4_string, and is posted as "param" with a "sign" to the same distribute
 * endpoint. Replies are unpacked with the inherited requestCode, getCallBack and callBackCode
 * helpers. isBusiness runs at creation, getShopStatusEnter runs on each shop tap, and both write
 * shop_status and shop_id. An approved shop leads to a password dialog, whose input checkPwd
 * verifies before management opens.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.BusinessOneKilomiterBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PayPwdEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的入驻
 */
public class MyEntryActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_left_imageview)
    public ImageView title_left_imageview;
    @BindView(R.id.rl_enter_shop)
    public RelativeLayout rl_enter_shop;
    @BindView(R.id.rl_enter_freee_send)
    public RelativeLayout rl_enter_freee_send;
    @BindView(R.id.rl_enter_company_job)
    public RelativeLayout rl_enter_company_job;
    @BindView(R.id.rl_enter_high_price)
    public RelativeLayout rl_enter_high_price;
    @BindView(R.id.rl_enter_shigongweibao)
    public RelativeLayout rl_enter_shigongweibao;

    /**
     * Rebuilt on every showEditPayPwdDialog call. The dialog's listeners dismiss through this
     * field, so they act on the most recently created dialog.
     */
    private Dialog walletDialog;
    /**
     * Holds the last status read from a goods/statusshop reply by isBusiness or
     * getShopStatusEnter. It is 0 until a reply arrives.
     */
    private int shop_status;
    /**
     * Copied from the app-wide user once in init. The values -1 and 0 send the user to
     * certification, 2 is treated as pending, and any other value lets the shop flow continue.
     */
    private int u_authentication;
    /**
     * Assigned only when a goods/statusshop reply reports status 3, so otherwise it keeps its
     * default 0 or its last value. It is passed on to ShopPwdActivity and ShopManageActivity.
     */
    private int shop_id;//店铺id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_entry);
        // Binding must come before init, because init registers listeners on the bound rows, which
        // would still be null otherwise.
        ButterKnife.bind(this);
        // showEditPayPwdDialog, getShopStatusEnter and checkPwd use mContext for intents and
        // signing, so it is set before any request can run.
        mContext = this;
        init();
        // Pre-fetches the shop status so shop_id can be known before any tap. The shop row still
        // queries again on click rather than relying on this result.
        isBusiness();

    }

    private void init() {
        rl_enter_shop.setOnClickListener(this);
        rl_enter_freee_send.setOnClickListener(this);
        rl_enter_company_job.setOnClickListener(this);
        rl_enter_high_price.setOnClickListener(this);
        rl_enter_shigongweibao.setOnClickListener(this);

        // Read once at creation, so every branch in getShopStatusEnter uses this copy.
        u_authentication = APP.getInstance().getUser_2().getU_authentication();
    }

    @Override
    public void onClick(View v) {
        // The shop and rl_enter_freee_send rows ask the server before choosing a screen. The job
        // row opens its screen directly, and the last two rows only call ToastUtil.showWaitfor and
        // open nothing.
        switch (v.getId()){
            case R.id.rl_enter_shop://商铺入驻
                getShopStatusEnter();//获取入驻状态
                break;
            case R.id.rl_enter_freee_send://顺风车
                getEnterStatus();
                break;
            case R.id.rl_enter_company_job://公司招聘
                // Uses the inherited startActivity(Class) overload, with no extras and no status
                // check.
                startActivity(Job_BusinessSettleinActivity.class);//商家入驻
                break;
            case R.id.rl_enter_high_price:
                ToastUtil.showWaitfor();//待定
                break;
            case R.id.rl_enter_shigongweibao:
                ToastUtil.showWaitfor();//待定
                break;
        }
    }

    /**
     * Queries nearby/nearbyshopinfo for the user's rl_enter_freee_send registration and picks a
     * screen for each returned result.
     */
    private void getEnterStatus() {//获取入驻顺风车的状态
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("nearby/nearbyshopinfo", ""));
        final String jsonStr = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        // Nothing happens unless the outer envelope passes requestCode. Each inner
                        // result is then judged on its own.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                // A failing inner result is read as "not yet registered", so the
                                // register screen opens with shop_status 0 instead of showing an
                                // error.
                                if (callBackCode(resultBean)) {
                                    // Parsed with the inherited gson. A null bean skips all
                                    // navigation for this result.
                                    BusinessOneKilomiterBean businessOneKilomiterBean = gson.fromJson(resultBean.getData(), new TypeToken<BusinessOneKilomiterBean>(){}.getType());
                                    if (businessOneKilomiterBean != null) {
                                        // Status 3 opens the edit screen and status 1 only shows a
                                        // wait toast. Every other value, for example 2, opens the
                                        // register screen with that value in the shop_status
                                        // extra.
                                        if (businessOneKilomiterBean.getShop_status() == 3) {
                                            Intent intent = new Intent(MyEntryActivity.this, OneKilometreRegisterEditActivity.class);
                                            startActivity(intent);
                                        } else if (businessOneKilomiterBean.getShop_status() == 1) {
                                            ToastUtil.showToast("审核中,请耐心等待");
                                        } else {
                                            Intent intent1 = new Intent(MyEntryActivity.this, OneKilometreRegisterActivity.class);
                                            intent1.putExtra("shop_status", businessOneKilomiterBean.getShop_status());
                                            startActivity(intent1);
                                        }
                                    }
                                } else {//未入驻
                                    Intent intent1 = new Intent(MyEntryActivity.this, OneKilometreRegisterActivity.class);
                                    intent1.putExtra("shop_status", 0);
                                    startActivity(intent1);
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
     * Closes the screen. The public (View) signature is the form a layout android:onClick
     * attribute calls.
     */
    public void exitOnclick(View view) {
        MyEntryActivity.this.finish();
    }

    /**
     * Runs once at creation only to fill shop_status and, for status 3, shop_id. It shows nothing
     * on success, and cases 0 to 2 change nothing else.
     */
    private void isBusiness() {//获取入驻状态
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("goods/statusshop", ""));
        final String jsonStr = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();

                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();

                                if (callBackCode(resultBean)) {
                                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                    shop_status = jsonObject.getInteger("shop_status");

                                    switch (shop_status) {
                                        case 0://入驻
                                            break;
                                        case 1://审核中
                                            break;
                                        case 2://被拒绝
                                            break;
                                        case 3://通过
                                            // Only an approved shop has its id read. The other
                                            // cases leave shop_id as it was.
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
     * Queries goods/statusshop again on every shop-row tap, then chooses the next step from the
     * shop status combined with u_authentication.
     */
    private void getShopStatusEnter() {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("goods/statusshop", ""));
        final String jsonStr = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();

                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();

                                if (callBackCode(resultBean)) {
                                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                                    shop_status = jsonObject.getInteger("shop_status");

                                    // Every case checks verification first: -1 or 0 opens
                                    // CertificationActivity, 2 shows a pending toast, and only
                                    // other values reach the status-specific action. For example,
                                    // status 2 with u_authentication 1 shows the rejection toast
                                    // and opens BusinessSettledActivity with shop_status 2. A
                                    // status outside 0 to 4 matches no case and does nothing.
                                    switch (shop_status){
                                        case 0://未入驻
                                            if (u_authentication == -1||u_authentication == 0){
                                                ToastUtil.showToast("请先进行实名认证！");
                                                startActivity(CertificationActivity.class);
                                            }else if (u_authentication == 2){
                                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                            }else {//通过
                                                Intent intent = new Intent(MyEntryActivity.this, BusinessSettledActivity.class);
                                                // The extra carries 0 here, while case 2 passes 2 to
                                                // the same screen.
                                                intent.putExtra("shop_status", shop_status);
                                                startActivity(intent);//商家入驻
                                            }
                                            break;
                                        case 1://审核中
                                            if (u_authentication == -1||u_authentication == 0){
                                                ToastUtil.showToast("请先进行实名认证！");
                                                startActivity(CertificationActivity.class);
                                            }else if (u_authentication == 2){
                                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                            }else {//通过
                                                ToastUtil.showToast("入驻申请中，请耐心等待！");
                                            }
                                            break;
                                        case 2://被拒绝
                                            if (u_authentication == -1||u_authentication == 0){
                                                ToastUtil.showToast("请先进行实名认证！");
                                                startActivity(CertificationActivity.class);
                                            }else if (u_authentication == 2){
                                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                            }else {//通过
                                                ToastUtil.showToast("入驻被拒绝，请修改后重新提交申请！");
                                                Intent intent = new Intent(mContext, BusinessSettledActivity.class);
                                                intent.putExtra("shop_status", shop_status);
                                                startActivity(intent);//商家入驻
                                            }
                                            break;
                                        case 3://通过
                                            // Stored before the verification check, so the
                                            // dialog's forget-password link and checkPwd both have
                                            // the id.
                                            shop_id = jsonObject.getInteger("shop_id");
                                            if (u_authentication == -1||u_authentication == 0){
                                                ToastUtil.showToast("请先进行实名认证！");
                                                startActivity(CertificationActivity.class);
                                            }else if (u_authentication == 2){
                                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                            }else {//通过
                                                // An approved shop must pass the management password
                                                // before ShopManageActivity opens.
                                                showEditPayPwdDialog();
                                            }

                                            break;
                                        // Status 4 only ever produces toasts and never opens a
                                        // screen.
                                        case 4:
                                            if (u_authentication == -1||u_authentication == 0){
                                                ToastUtil.showToast("请先进行实名认证！");
                                                startActivity(CertificationActivity.class);
                                            }else if (u_authentication == 2){
                                                ToastUtil.showToast("实名认证申请中，请耐心等待！");
                                            }else {
                                                ToastUtil.showToast("商户已被禁用，请联系客服咨询！");
                                            }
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

    //商家入驻->管理，需要输入管理密码
    private void showEditPayPwdDialog(){
        // Builds a new full-width dialog anchored to the bottom and stores it in walletDialog.
        // Tapping outside does not close it; the close icon and finishing the input dismiss it.
        View view = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // getAttributes hands back the window's own params object, which is edited in place and
        // then reapplied.
        WindowManager.LayoutParams lp = walletDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM; //设置对话框位置
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        walletDialog.onWindowAttributesChanged(lp);
        walletDialog.setCanceledOnTouchOutside(false); //设置点击屏幕Dialog不消失

        TextView tv_title = view.findViewById(R.id.tv_title);
        final TextView forgetView = view.findViewById(R.id.forget_textview);
        ImageView closeView = view.findViewById(R.id.close_imageview);
        PayPwdEditText ppet = view.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);
        tv_title.setText("请输入店铺管理密码");

        // On completion the keyboard is hidden and the dialog dismissed before the password is
        // sent, so the dialog is closed whatever the server answers.
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);//强制隐藏键盘
                walletDialog.dismiss();
                checkPwd(str);//验证密码
            }
        });

        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the shop_id that getShopStatusEnter stored just before opening this
                // dialog.
                Intent intent = new Intent(mContext, ShopPwdActivity.class);
                intent.putExtra("shop_id",shop_id);
                startActivity(intent);//忘记密码
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                walletDialog.dismiss();
            }
        });
        //延迟获取焦点以弹出软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler posts to the current (main) thread, so this runs after
                // walletDialog.show below has returned, and focus is requested once the dialog is
                // showing.
                ppet.setFocus();
            }
        }, 100);
        walletDialog.show();
    }

    /**
     * Sends the entered password in a goods/shoppassword request, with a map holding it under
     * "password" as the ApiName payload. For each passing result it opens ShopManageActivity with
     * shop_id.
     */
    private void checkPwd(String pwd) {//验证管理密码
        List<ApiName> list = new ArrayList<>();

        Map<String,String> map = new HashMap<>();
        map.put("password", pwd);

        list.add(new ApiName("goods/shoppassword", map));
        final String jsonStr = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(mContext))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        Loger.e("testPwd",gson.toJson(baseBean));
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());

                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();

                                if (callBackCode(resultBean)) {
                                    //跳入商铺管理界面
                                    Intent intent = new Intent(mContext, ShopManageActivity.class);
                                    intent.putExtra("shop_id",shop_id);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        Loger.e("onError",response.message());
                    }
                });
    }
}
