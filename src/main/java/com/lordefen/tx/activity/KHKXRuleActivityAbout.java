/*
 * Loads the "index/abouts" content into the same WebView layout that the rule screen uses. The
 * request goes out once from onCreate with an empty parameter map. It is sent in the same
 * encrypted form, and on success the matching result's content is wrapped with HtmlUtils.setHtml
 * and displayed. The back button closes the screen.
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

public class KHKXRuleActivityAbout extends BaseActivity {
    private RelativeLayout rl_finish;
    private WebView webView;
    private Map<String, String> map;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khkx_rule);

        webView = findViewById(R.id.webView);
        // The map stays empty, so the call is sent with no parameters.
        map = new HashMap<>();
        initData(map);

        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(Map map) {
        List<ApiName> list = new ArrayList<>();
        // The API name here must match the string checked in onSuccess, or nothing is displayed.
        list.add(new ApiName("index/abouts", map));
        //加密对象
        String strEncry = JSON.toJSON(list).toString();
        // The JSON array is URL-encoded and then RC4-encrypted before being posted with the sign.
        OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(strEncry)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCodeFinish(baseBean)) {
                            List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                // Entries for other API names in the response are skipped.
                                if (callBackBean.getApiname().equals("index/abouts")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        KHKXRuleBean bean = JSON.parseObject(result.getData(), KHKXRuleBean.class);
                                        // The raw content is wrapped by HtmlUtils.setHtml before
                                        // loading; with a null base URL, relative links resolve
                                        // against about:blank.
                                        String html = HtmlUtils.setHtml(bean.getContent());
                                        //显示Html代码
                                        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // On failure only an error toast appears, and the page stays blank.
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }
}
