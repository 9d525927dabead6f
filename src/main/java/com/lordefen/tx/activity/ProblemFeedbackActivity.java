/*
 * Collects a complaint category, free text and up to three photos, and posts them as one feedback
 * request. The category comes from a bottom dialog: the chosen item becomes the only tag in the
 * flow layout, and building that tag's view stores it in fc_reason, which commit later puts into
 * the f_info text. Photos live in the ImageNineAdapter's file list. The footer's add button asks
 * for the camera permission and calls imagePhoto with the free slots, onActivityResult appends the
 * files and drops the footer at three, and a delete restores it. The submit button stays disabled
 * while the request runs, and both the success and error callbacks turn it back on.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lordefen.tx.dialogcomplaint.DialogSelector;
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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题反馈
 */
public class ProblemFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText etContent;
    private Button btCommit;
    private boolean is = true;
    private RecyclerView recyclerView;
    private TextView tvNum;
    private RelativeLayout rlFinish;
    private ImageNineAdapter adapter;
    private RxPermissions rxPermissions;

    private LinearLayout ll_select;
    private TagFlowLayout flowlayout;
    private DialogSelector mDialogSelector;
    /**
     * Category options shown by the selector dialog, filled in onCreate; if the list is empty,
     * showSelectorDialog only shows a toast.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Written by setFlowLayout's tag view builder and read by commit; it stays null until a
     * category has been chosen.
     */
    private String fc_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback);
        rxPermissions = new RxPermissions(this);
        // initView must run before initAdapter, because initAdapter uses recyclerView and the
        // adapter callbacks rely on views it looks up.
        initView();
        initAdapter();
        // The options are only read when the selector dialog opens, so adding them after the views
        // are set up is enough.
        stringList.add("质量");
        stringList.add("假货");
        stringList.add("售后");
        stringList.add("其它");
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit is checked on trimmed text, but the counter shows the untrimmed
                // length, so "ab  " reads 4/200. Above 200 trimmed characters only a toast appears
                // and the counter keeps its last value.
                if (s.toString().trim().length() > 200) {
                    ToastUtil.showToast("最多输入200字");
                } else {
                    tvNum.setText(s.toString().length() + "/200");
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

        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        ll_select.setOnClickListener(this);
        flowlayout = (TagFlowLayout) findViewById(R.id.flowlayout);
    }

    /**
     * Wraps one Feedback/feedbackAdd call in the JSON list the distribute endpoint takes,
     * URL-encodes it, RC4-encrypts it into "param", signs it with ToolUtil.getSign, and attaches
     * the adapter's files as multipart f_imgs[] parts.
     */
    private void commit() {
        Log.d("CrashHandlerUtil", "commit: "+fc_reason);
        Map<String, String> map = new HashMap<>();
        // The category and the trimmed text are joined into one string, e.g. reason "假货" and input
        // " bad " give "商品意见：假货，bad".
        map.put("f_info", "商品意见："+fc_reason+"，"+etContent.getText().toString().trim());
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("Feedback/feedbackAdd", map));
        String url = JSON.toJSON(apiNameList).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(this)).params("param",
                RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(url))).addFileParams("f_imgs[]", adapter.getFile()).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // The button is turned back on before the body is checked, so a rejected response
                // still lets the user retry.
                btCommit.setClickable(true);
                BaseBean bean = response.body();
                if (requestCodeFinish(bean)) {
                    // The response data holds one callback per API name, so only the feedbackAdd
                    // entry is examined; on success its message is shown and the screen closes.
                    for (CallBackBean callBackBean : getCallBack(bean.getData())) {
                        if (callBackBean.getApiname().equals("Feedback/feedbackAdd")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (callBackCode(resultBean)) {
                                ToastUtil.showToast(resultBean.getMsg());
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
                // Turned back on after a failure, because onClick disabled it before calling
                // commit.
                btCommit.setClickable(true);
            }
        });
    }

    private void initAdapter() {
        // A three-column grid, matching the three-photo limit that the footer click and
        // onActivityResult enforce.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageNineAdapter(this, new ArrayList<File>(), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Tapping a photo opens the browser on the adapter's current list at the tapped index.
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View view, int position) {
                startImageBrowse(adapter.getList(), position);
            }
        });

        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Removing from the shared list changes what commit later uploads through
                // adapter.getFile().
                adapter.getList().remove(pos);
                // A missing footer means the list was full and onActivityResult removed it;
                // re-adding it lets the user pick again now that a slot is free.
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

        // The footer is attached at start so an empty grid still shows the add button.
        setFooterView(recyclerView);

    }

    /**
     * 添加照片
     */
    private void setFooterView(RecyclerView recyclerView) {
        // Inflated against the RecyclerView so it gets its layout params, but not attached; the
        // adapter places it.
        View footerView = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView ivAdd = (ImageView) footerView.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera permission is requested on every tap, and the picker opens only if it
                // is granted.
                rxPermissions.request(android.Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean b) throws Exception {
                                if (b) {
                                    // The picker is asked for only the free slots, e.g. 1 photo
                                    // already chosen gives imagePhoto(2, false); at 3 a toast is
                                    // shown instead.
                                    int size = adapter.getList().size();
                                    if (size >= 3) {
                                        ToastUtil.showToast("最多选择3张图片");
                                    } else {
                                        imagePhoto(3 - size, false);
                                    }
                                } else {
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        adapter.setmFooterView(footerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the picker request is handled; a cancelled pick changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < selectList.size(); i++) {
                    // Each chosen item's compressed file path is appended to the adapter list that
                    // commit uploads.
                    adapter.getList().add(new File(selectList.get(i).getCompressPath()));
                }
                // Once three photos are held the add footer is removed; the delete listener puts
                // it back.
                if (adapter.getList().size() >= 3) {
                    adapter.removeFooterView();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }
    }


    //弹出投诉分类选择框
    private void showSelectorDialog() {
        // A new dialog is built on each call. A non-empty choice replaces the flow layout with
        // that single tag, and both callbacks dismiss the dialog.
        if (stringList.size() > 0) {
            mDialogSelector = new DialogSelector(this, R.style.DialogCentre, stringList, new DialogSelector.OnSelectorListener() {
                @Override
                public void getSelectorData(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        List<String> reasonList = new ArrayList<>();
                        reasonList.add(result);
                        setFlowLayout(reasonList);
                    }
                    mDialogSelector.dismiss();
                }

                @Override
                public void cancel() {
                    mDialogSelector.dismiss();
                }
            });
            //点击外部不消失
            mDialogSelector.setCancelable(false);
            Window window = mDialogSelector.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Size attributes are applied after show(). The width is first set to MATCH_PARENT and
            // then replaced by the display width in pixels.
            mDialogSelector.show();
            //设置窗口宽度为充满全屏
            Window dialogWindow1 = mDialogSelector.getWindow();
            WindowManager.LayoutParams lp1 = dialogWindow1.getAttributes();
            lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
            int w = getWindowManager().getDefaultDisplay().getWidth();
            lp1.width = w;
            dialogWindow1.setAttributes(lp1);
        } else {
            ToastUtil.showToast("无选择列表");
        }
    }
    //流式布局
    private void setFlowLayout(List<String> reasonlist){
        // Each call replaces every tag with the given list; with the one-item list from the
        // dialog, fc_reason ends up equal to that tag.
        flowlayout.setMaxSelectCount(1);//只能单选
        flowlayout.setAdapter(new TagAdapter<String>(reasonlist) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) LayoutInflater.from(ProblemFeedbackActivity.this).inflate(R.layout.flow_text_selecter, flowlayout, false);
                fc_reason=t;
                tv.setText(t);
                return tv;
            }
        });
        //首次加载默认选中第一条
        flowlayout.getAdapter().setSelectedList(0);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // Submission needs a selected tag; until the dialog has set one, only the toast is
                // shown.
                if(flowlayout.getSelectedList().size()==0 || flowlayout.getSelectedList()==null){
                    ToastUtil.showToast("请选择投诉分类");
                    return;
                }

                // Further taps are blocked while the request is in flight; commit's callbacks turn
                // the button back on.
                btCommit.setClickable(false);
                commit();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_select:
                showSelectorDialog();
                break;
        }
    }
}
