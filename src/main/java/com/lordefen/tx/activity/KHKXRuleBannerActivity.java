/*
 * Shows a banner page whose content is fetched without any id. onCreate binds the WebView and the
 * close bar, then initData sends one "index/banerdemo" call with an empty parameter map. The call
 * list is serialised to JSON, passed through RSAUtils.toURLEncoded and RC4Utils.encry_RC4_string,
 * and posted with a sign from ToolUtil. The result whose name matches is parsed into KHKXRuleBean,
 * and its content, wrapped by HtmlUtils, is loaded into the WebView.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.KHKXRuleBean;
import com.lordefen.tx.utils.HtmlUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KHKXRuleBannerActivity extends BaseActivity {


    private WebView webView;
    private RelativeLayout rl_finish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khkx_rule);
        webView = (WebView) findViewById(R.id.webView);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Started after the views are bound, so webView is set before the success callback uses
        // it.
        initData();
    }

    private void initData() {
        // Empty map: the call still carries an ApiName, just with no parameters.
        Map<String, String> map = new HashMap<>();
        List<ApiName> apiNameList = new ArrayList<>();
        ApiName role = new ApiName("index/banerdemo", map);
        apiNameList.add(role);
        // A one-entry list, since the reply is keyed by api name.
        String path = JSON.toJSON(apiNameList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(path)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        // Content is loaded only when both requestCodeFinish and callBackCode
                        // return true.
                        if (requestCodeFinish(body)) {
                            List<CallBackBean> callBackBeans = getCallBack(body.getData());
                            for (CallBackBean bean : callBackBeans) {
                                // Must equal the name given to ApiName above for the result to be
                                // used.
                                if (bean.getApiname().equals("index/banerdemo")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)) {
                                        // The result's data string is parsed with fastjson into
                                        // the same bean the rules pages use.
                                        KHKXRuleBean khkxRuleBean = JSON.parseObject(result.getData(), KHKXRuleBean.class);
                                        String setHtml = HtmlUtils.setHtml(khkxRuleBean.getContent());
                                        webView.loadDataWithBaseURL(null, setHtml, "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // Base error handling runs first, then a generic error toast.
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }
}
