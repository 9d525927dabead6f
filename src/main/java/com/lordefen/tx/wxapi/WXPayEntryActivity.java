/*
 * Passes the incoming Intent to the WeChat SDK, which calls onResp with the payment result; that
 * posts a text message on the default EventBus and closes the activity.
 */
package com.lordefen.tx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordefen.tx.Constants;
import com.lordefen.tx.bean.AppMessage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：微信支付后由微信启动，把结果（errCode 0 成功）作为 AppMessage 发给支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The final true asks the SDK to check the signature of the app that sent the result.
        api = WXAPIFactory.createWXAPI(this, Constants.WE_APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers a result that arrives while the activity is already running; setIntent keeps
        // getIntent current.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 counts as success; a cancel and every error code post the same failure
        // text.
        EventBus.getDefault().post(new AppMessage(resp.errCode == 0 ? "微信支付成功" : "微信支付失败"));
        finish();
    }
}
