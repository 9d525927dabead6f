/*
 * Shows one applicant's details from a JSON string passed in the launching Intent, and lets the
 * viewer pick an interview time and then invite or decline the applicant. onCreate reads a mode
 * flag, and initView parses the JSON, binds the views and posts a message. The Handler fills the
 * views from the shared jsonObject when that message arrives. The Submit and Cancel buttons both
 * call subData, which posts one encrypted request and closes the screen after a successful reply.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.AndroidUtils;
import com.lordefen.tx.utils.GlideLoadUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Job_CandidateInfoActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_head;
    private TextView tv_title_name, tv_name, tv_sex, tv_age, tv_xueli, tv_hunyin, tv_cardid, tv_phone_num, tv_address, tv_jl, tv_time;
    private Button bt_submit, bt_cancel;
    private RelativeLayout rl_finish;
    private LinearLayout ll_setting_time, ll_controlbtn;
    /**
     * Mode taken from the Intent's "flag" extra, defaulting to 0 when absent; only 0 shows the
     * invite and decline buttons.
     */
    private int flag;
    /**
     * Parsed applicant record, set in initView before the fill message is posted; the Handler,
     * onClick and subData all read it.
     */
    private JSONObject jsonObject;
    /**
     * Message 0 copies the applicant fields into the views. It runs after initView returns, so all
     * the views have already been bound.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv_title_name.setText(jsonObject.getString("bm_name"));
                tv_name.setText(jsonObject.getString("bm_name"));
                tv_sex.setText(jsonObject.getString("bm_sex"));
                tv_age.setText("" + jsonObject.getString("bm_age"));
                tv_xueli.setText(jsonObject.getString("bm_xueli"));
                tv_hunyin.setText(jsonObject.getString("bm_hunpei"));
                // The ID number is shown only when it has at least 10 characters, keeping those 10
                // plus a fixed suffix; shorter or null values leave the view unchanged, and the
                // length check keeps substring(0, 10) from throwing.
                if (jsonObject.getString("bm_sfz_num") != null && jsonObject.getString("bm_sfz_num").length() >= 10) {
                    String str = jsonObject.getString("bm_sfz_num").substring(0, 10) + "证件号码已屏蔽";
                    tv_cardid.setText(str);
                }
                tv_phone_num.setText(jsonObject.getString("bm_tel"));
                tv_address.setText(jsonObject.getString("bm_address"));
                tv_jl.setText(jsonObject.getString("bm_jianjie"));
                LogUtils.e(jsonObject.getString("bm_head_pic"));
                LogUtils.e(jsonObject.getString("invite_time"));
                // A stored invite time pre-fills tv_time, so an invite can be submitted without
                // opening the picker.
                if (jsonObject.getString("invite_time") != null) {
                    tv_time.setText(jsonObject.getString("invite_time"));
                }
                if (jsonObject.getString("bm_head_pic") != null) {
                    GlideLoadUtils.getInstance().glideLoad(Job_CandidateInfoActivity.this, jsonObject.getString("bm_head_pic"), iv_head, R.mipmap.ic_default);
                }
            }
        }
    };

    /**
     * Built at the end of initView; the ll_setting_time click opens it and passes tv_time as the
     * view that receives the chosen time.
     */
    TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__candidate_info);

        flag = getIntent().getIntExtra("flag", 0);

        initView();
    }

    private void initView() {
        // Must run before the fill message below, because the Handler dereferences jsonObject.
        jsonObject = JSON.parseObject(getIntent().getStringExtra("json"));

        //初始化控件
        LogUtils.e(getIntent().getStringExtra("json"));
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_xueli = (TextView) findViewById(R.id.tv_xueli);
        tv_hunyin = (TextView) findViewById(R.id.tv_hunyin);
        tv_cardid = (TextView) findViewById(R.id.tv_cardid);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_phone_num.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_jl = (TextView) findViewById(R.id.tv_jl);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        ll_setting_time = (LinearLayout) findViewById(R.id.ll_setting_time);
        ll_setting_time.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_controlbtn = (LinearLayout) findViewById(R.id.ll_controlbtn);

        // Any flag other than 0 hides the button row, which leaves the screen read-only.
        if (flag == 0) {
            ll_controlbtn.setVisibility(View.VISIBLE);
        } else {
            ll_controlbtn.setVisibility(View.GONE);
        }

        mHandler.sendEmptyMessage(0);

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Only the date fields are set, so the start bound keeps the current clock time, and
        // earlier times today cannot be picked.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December and the upper bound is the 28th of
        // December 2029.
        endDate.set(2029, 11, 28);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The view passed to show() comes back here, and in this class that is always
                // tv_time.
                TextView tv = (TextView) v;
                LogUtils.e(date);
                tv.setText(getTimes(date));
            }
        }).setType(new boolean[]{false, true, true, true, true, false})// 显示月、日、时、分
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone_num:
                // The call dialog is offered only when the trimmed phone text is non-empty.
                if (!TextUtils.isEmpty(tv_phone_num.getText().toString().trim())) {
                    AndroidUtils.phoneDialog(this, getSupportFragmentManager(), "您是要拨打电话吗？", tv_phone_num.getText().toString().trim());
                }
                break;
            case R.id.ll_setting_time:
                if (pvTime != null) {
                    pvTime.show(tv_time);
                }
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.iv_head:
                // The full-size viewer opens only when a head image URL exists.
                if (jsonObject.getString("bm_head_pic") != null) {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    intent.putExtra("urlImage", jsonObject.getString("bm_head_pic"));
                    startActivity(intent);
                }
                break;
            case R.id.bt_submit:
                subData(true);
                break;
            case R.id.bt_cancel:
                subData(false);
                break;
        }
    }

    /**
     * 格式化时间选择器选中的时间
     */
    private String getTimes(Date date) {
        // Formats to minute precision with no seconds, such as "yyyy-MM-dd HH:mm" becoming
        // 2029-12-28 09:05. This is the same text subData later sends as invite_time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Sends either an invite (true) or a decline (false) for the application id. Both cases use
     * the same endpoint, and the request differs only by whether invite_time is included.
     */
    private void subData(boolean isInvite) {
        List<ApiName> apiNames = new ArrayList<>();
        Map map = new HashMap();
        map.put("qiye_job_bm_id", jsonObject.getString("qiye_job_bm_id"));//报名id
        if (isInvite) {
            // An invite without a time stops here with a prompt, before any request is built or
            // sent.
            if (tv_time.getText().toString().equals("")) {
                ToastUtil.show(this, "请设置面试时间");
                return;
            } else {
                map.put("invite_time", tv_time.getText().toString());//邀约时间
            }
        }
        ApiName apiName = new ApiName("job/qiyeinvitebm", map);
        apiNames.add(apiName);
        // The single-call list is serialized to JSON, which is then URL-encoded and RC4-encrypted
        // as the "param" value, with a separate "sign" value.
        String jsonData = JSON.toJSON(apiNames).toString();
        LogUtils.e(jsonData);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonData)))
                .execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // requestCode checks the outer response. Each callback result is then checked with
                // callBackCode, and a passing one shows the server message and closes the screen.
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeans = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeans) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {
                            ToastUtil.show(Job_CandidateInfoActivity.this, resultBean.getMsg());
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // The base callback runs first, then a generic error toast is shown, and the
                // screen stays open so the user can retry.
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });
    }

}
