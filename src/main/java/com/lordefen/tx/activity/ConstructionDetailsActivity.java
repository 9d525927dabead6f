/*
 * Shows a detail page whose HTML body is fetched by reqId and rendered in a WebView, and collects
 * a sign-up form (name, phone, address, company, description) that is posted once the agreement
 * box is ticked. onCreate reads the intent extras, binds views, wires the agreement and privacy
 * links, then starts getDetailInfo. Both network calls wrap one ApiName in a list, serialize it to
 * JSON, URL-encode and RC4-encrypt it into "param", add a "sign" from ToolUtil, and POST to the
 * same distribute endpoint. Replies are matched by api name, and a successful submit finishes the
 * activity.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ConstructionDetailsParmBean;
import com.lordefen.tx.bean.KHKXRuleBean;
import com.lordefen.tx.utils.AppUtils;
import com.lordefen.tx.utils.HtmlUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstructionDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.top_text_center)
    TextView top_text_center;
    @BindView(R.id.edittext_name)
    EditText edittext_name;
    @BindView(R.id.edittext_phone)
    EditText edittext_phone;
    @BindView(R.id.edittext_address)
    EditText edittext_address;
    @BindView(R.id.edittext_company)
    EditText edittext_company;
    @BindView(R.id.edt_descontent)
    EditText edt_descontent;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.agreement_textview)
    TextView agreement_textview;
    @BindView(R.id.privacy_textview)
    TextView privacy_textview;

    /**
     * Content id taken from the "id" extra; it is -1 when the extra is absent and is sent as-is in
     * the detail request.
     */
    private int reqId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_details);
        // Binding must happen before any bound field is used; the next lines already read
        // top_text_center.
        ButterKnife.bind(this);

        reqId = getIntent().getIntExtra("id", -1);
        title = getIntent().getStringExtra("title");
        top_text_center.setText(title);

        // Listeners are attached first; getDetailInfo is asynchronous, so onCreate returns before
        // the content arrives.
        init();
        getDetailInfo();
    }

    private void init() {
        agreement_textview.setOnClickListener(this);
        privacy_textview.setOnClickListener(this);
    }

    /**
     * Submits only when the checkbox is ticked; otherwise a toast asks the user to accept the
     * service agreement and nothing is sent.
     */
    public void commitClick(View view) {
        if (checkbox.isChecked()) {
            httpCommit();
        }else {
            ToastUtil.showToast("请同意《工团用户服务协议》！");
        }
    }

    public void exitOnclick(View view) {
        finish();
    }

    /**
     * 成功后关闭
     */
    private void close() {
        finish();
    }


    /**
     * 查看详情
     */
    private void getDetailInfo() {
        // Even a single call goes out as a list, and ApiName pairs the route "index/construction"
        // with its parameters (reqId, 1); the reply is searched by that same route name.
        List<ApiName> apiNames = new ArrayList<>();
        ApiName apiName = new ApiName("index/construction", new ConstructionDetailsParmBean(reqId, 1));
        apiNames.add(apiName);
        String json = JSON.toJSON(apiNames).toString();
        // The BaseBean type parameter means the callback receives an already parsed body, unlike
        // httpCommit, which parses a raw String itself.
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://server.example/Bus/distribute");
        postRequest.params("sign", ToolUtil.getSign(this));
        // The JSON is URL-encoded first, and the encoded text is then RC4-encrypted.
        postRequest.params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    try {
                        String data = baseBean.getData();
                        // A payload of the literal string "false" means there is nothing to show,
                        // and the method returns silently.
                        if (data.equals("false")) {
                            return;
                        } else {
                            // getCallBack splits the data into per-call results, and only the one
                            // whose apiname is "index/construction" is rendered.
                            List<CallBackBean> callBackBean = getCallBack(baseBean.getData());
                            for (CallBackBean bean : callBackBean) {
                                if (bean.getApiname().equals("index/construction")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    if (callBackCode(resultBean)) {
                                        // The result data is parsed as KHKXRuleBean and its
                                        // content goes through HtmlUtils.setHtml; loading with a
                                        // null base URL leaves relative links with no base to
                                        // resolve against.
                                        KHKXRuleBean ruleBean = JSON.parseObject(resultBean.getData(), KHKXRuleBean.class);
                                        String str = HtmlUtils.setHtml(ruleBean.getContent());
                                        webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or null error while handling the reply lands here, so a
                        // malformed response shows the generic error toast instead of crashing.
                        e.printStackTrace();
                        ToastUtil.showError();
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // DialogCallback's own error handling runs before the toast.
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * 提交报名信息
     */
    private void httpCommit() {
        try {
            // Fields are checked top to bottom, and only the first empty one is reported and
            // focused; because of trim, whitespace-only input counts as empty.
            if (TextUtils.isEmpty(edittext_name.getText().toString().trim())) {
                ToastUtil.showToast("姓名不能为空！");
                edittext_name.requestFocus();
                return;
            } else if (TextUtils.isEmpty(edittext_phone.getText().toString().trim())) {
                ToastUtil.showToast("联系方式不能为空！");
                edittext_phone.requestFocus();
                return;
            } else if (TextUtils.isEmpty(edittext_address.getText().toString().trim())) {
                ToastUtil.showToast("地址不能为空！");
                edittext_address.requestFocus();
                return;
            }else if (TextUtils.isEmpty(edittext_company.getText().toString().trim())) {
                ToastUtil.showToast("单位不能为空");
                edittext_company.requestFocus();
                return;
            }else if (TextUtils.isEmpty(edt_descontent.getText().toString().trim())) {
                ToastUtil.showToast("描述不能为空！");
                edt_descontent.requestFocus();
                return;
            }

            // Values are trimmed the same way as in the checks, so what is sent matches what was
            // validated; the keys are the parameter names for "index/enroll".
            Map<String, String> map = new HashMap<>();
            map.put("name", edittext_name.getText().toString().trim());
            map.put("phone", edittext_phone.getText().toString().trim());
            map.put("address", edittext_address.getText().toString().trim());
            map.put("describe", edt_descontent.getText().toString().trim());
            map.put("company", edittext_company.getText().toString().trim());
            List<ApiName> apiNames = new ArrayList<>();
            ApiName apiName = new ApiName("index/enroll", map);
            apiNames.add(apiName);
            String json = JSON.toJSON(apiNames).toString();
            // The plain JSON is logged before it is encrypted.
            LogUtils.e(json);
            PostRequest<String> postRequest = OkGo.<String>post("https://server.example/Bus/distribute");
            postRequest.params("sign", ToolUtil.getSign(this));
            postRequest.params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)));
            // A plain StringCallback is used here, so onSuccess parses the body into BaseBean
            // itself and cancels loadingsDialog by hand.
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                    if (requestCode(baseBean)) {
                        if (loadingsDialog.isShowing()) {
                            loadingsDialog.cancel();
                        }
                        String data = baseBean.getData();
                        // Empty data is reported as an upload failure. Otherwise only the first
                        // callback result is checked; on success a toast is shown and the activity
                        // closes, and if callBackCode rejects it nothing is shown.
                        if (TextUtils.isEmpty(data)) {
                            ToastUtil.showToast("上传失败!");
                        } else if (callBackCode(getCallBack(data).get(0).getResult())) {
                            ToastUtil.showToast("信息提交成功!");
                            close();
                        }
                    }
                }

                @Override
                public void uploadProgress(Progress progress) {
                    super.uploadProgress(progress);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Shows the generic error toast and logs the failed response.
                    ToastUtil.showError();
                    LogUtils.e(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed, and the
            // user gets no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each link opens its page through AppUtils; any other id does nothing.
        switch (v.getId()) {
            case R.id.agreement_textview://服务协议
                AppUtils.GTJumpService(this);
                break;
            case R.id.privacy_textview://隐私
                AppUtils.GTJumpPrivacyRule(this);
                break;
        }
    }
}
