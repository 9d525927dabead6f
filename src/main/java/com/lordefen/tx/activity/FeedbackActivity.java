/*
 * Collects a feedback text and up to three pictures and submits them together in one multipart
 * request. The text field drives a live character counter. The picture grid is backed by
 * ImageNineAdapter, whose footer holds an add button; the footer is removed once three files are
 * chosen and put back when one is deleted. Adding pictures first asks for camera permission, then
 * requests only the remaining slots, and the chosen files come back through onActivityResult.
 * Submitting disables the button until the request finishes, and a successful result shows the
 * server message and closes the screen.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;
    private Button btCommit;
    private RecyclerView recyclerView;
    private ImageNineAdapter adapter;
    private TextView tvNum;
    private RxPermissions rxPermissions;
    private RelativeLayout rlFinish;
    private boolean is = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        rxPermissions = new RxPermissions(this);
        initView();
        initAdapter();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                    // The limit is checked on the trimmed text, but the counter shows the raw
                    // length; for example, typing "hello" shows 5/200. Past 200 trimmed characters
                    // only the toast appears and the counter keeps its last value.
                    if (s.toString().trim().length()>200){
                        ToastUtil.showToast("最多输入200字");
                    }else {
                        tvNum.setText(s.toString().length()+"/"+"200");
                    }
            }
        });
    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.et_content);
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvNum = (TextView) findViewById(R.id.tv_num);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(this);
    }

    /**
     * Sends the trimmed text behind a fixed prefix as f_info under the Feedback/feedbackAdd call,
     * encrypted and signed like other calls, with every chosen file attached under f_imgs[].
     */
    private void commit() {
        Map<String, String> params = new HashMap<>();
        params.put("f_info","平台意见："+etContent.getText().toString().trim());
        List<ApiName> mApiNames = new ArrayList<>();
        mApiNames.add(new ApiName("Feedback/feedbackAdd",params));
        String callJson = JSON.toJSON(mApiNames).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(callJson)))
                .addFileParams("f_imgs[]", adapter.getFile())//多个文件一起上传
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Re-enabled on both success and error, pairing with the disable in
                        // onClick so only one submission is in flight at a time.
                        btCommit.setClickable(true);
                        BaseBean responseBody = response.body();
                        if (requestCodeFinish(responseBody)){
                            List<CallBackBean> data = getCallBack(responseBody.getData());
                            for (CallBackBean bean : data) {
                                if (bean.getApiname().equals("Feedback/feedbackAdd")) {
                                    CallBackBean.ResultBean result = bean.getResult();
                                    if (callBackCode(result)){
                                        ToastUtil.showToast(result.getMsg());
                                        // The screen closes only when the matching result passes
                                        // callBackCode; any other outcome leaves the form as
                                        // typed.
                                        finish();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        btCommit.setClickable(true);
                    }
                });

    }

    private void initAdapter() {
        // Three columns, matching the three-picture limit.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageNineAdapter(this, new ArrayList<File>(), true);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid scrolls along with its parent instead of on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View v, int position) {
                startImageBrowse(adapter.getList(), position);
            }
        });

        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Dropping below three files brings back the add footer if it had been removed.
                adapter.getList().remove(position);
                if (adapter.getmFooterView() == null) {
                    setFooterView(recyclerView);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The footer is attached once at start so that an empty grid still shows the add button.
        setFooterView(recyclerView);
    }

    /**
     * Inflates a new footer each time it is called; its add button checks camera permission and
     * then how many slots remain.
     */
    private void setFooterView(RecyclerView view) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, view, false);

        ((ImageView) inflate.findViewById(R.id.iv_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    int size = adapter.getList().size();
                                    if (size >= 3) {
                                        ToastUtil.showToast("最多选择3张图片");
                                    } else {
                                        // Requests only the free slots; for example, with one file
                                        // already chosen it asks for up to 2.
                                        imagePhoto(3 - size, false);
                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });

        adapter.setmFooterView(inflate);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the picture chooser are handled. Each selection is added by
        // its compressed path, so the file that gets uploaded is the compressed copy.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < result.size(); i++) {
                    adapter.getList().add(new File(result.get(i).getCompressPath()));
                }
                // At three or more files the add footer is removed, which stops further picks
                // until a file is deleted.
                if (adapter.getList().size() >= 3)
                    adapter.removeFooterView();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                {
                    // Blank or whitespace-only text is rejected before the button is disabled, so
                    // the button stays clickable.
                    if (etContent.getText().toString().trim().equals("")) {
                        ToastUtil.showToast("请输入详情");
                        return;
                    }
                    btCommit.setClickable(false);
                    commit();
                }
                break;
            case R.id.rl_finish:
                {
                    finish();
                }
                break;
        }
    }

}
