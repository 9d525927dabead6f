/*
 * Shows one job posting fetched from the server and lets the viewer act on it according to who
 * they are. onCreate reads the launch extras, binds the views, then posts an encrypted
 * "job/getjobinfo" request. Its success callback stores the parsed job in jsonObject and messages
 * mHandler, which fills the views and caches the coordinates and the favorite flag. Later clicks
 * read that shared jsonObject: the poster gets a popup to pin, edit, toggle status or delete
 * (upData), other users get favorite (selectData) and share options, and enrolling goes through
 * baoMingCheck. Each request follows one pattern: a single ApiName is wrapped in a list,
 * serialized to JSON, URL-encoded, RC4-encrypted and posted with a sign parameter to the same
 * distribute endpoint.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.utils.MapUtil;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.WeChatShareUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job detail screen; it handles clicks on the back area, logo, phone number, address and enroll
 * button itself.
 */
public class Job_CompanyInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_finish;
    /**
     * Label slots: four in the first row and four "more" slots inside
     * ll_two_welfare_container_two, so at most eight individual labels can be shown.
     */
    private TextView tv_describe,tv_welfare_one,tv_welfare_two,tv_welfare_three,tv_welfare_four,tv_more_welfare_one,tv_more_welfare_two,tv_more_welfare_three,tv_more_welfare_four;
    private LinearLayout ll_two_welfare_container_two,ll_two_welfare_container;
    private TextView tv_post_name;
    private Button bt_enroll;
    private ImageView civ_company_logo;
    private Banner banner;
    private TextView tv_company_ms, tv_recruit_ms, tv_recruit_sex, tv_recruit_age, tv_recruit_salary, tv_recruit_welfare, tv_recruit_welfare_labels, tv_recruit_address, tv_recruit_liaison, tv_recruit_phonenum, tv_name, tv_q_name;
    /**
     * Parsed job record; null until the info request succeeds. The logo click and baoMingCheck
     * check it for null before using it.
     */
    private JSONObject jsonObject;
    /**
     * Copied from the job in handleMessage and passed to the map launchers; both stay 0.0 until
     * the job has loaded.
     */
    private double j_lng;
    private double j_lat;
    /**
     * 0 means not favorited. It is set from the job data, updated by selectData after a successful
     * toggle, and read each time the visitor popup is built to decide which option is active.
     */
    private int is_collect = 0;
    /**
     * Value of the "class" extra, checked by finish() for "SplashActivity"; it may be null when
     * the extra is absent.
     */
    private String className = "";
    /**
     * Launch flag; when true, the enroll button is hidden and enroll clicks are refused with a
     * toast.
     */
    private boolean isQiye;
    /**
     * Launch extra; the value 1 hides the enroll button, the same as isQiye does.
     */
    private int searchType = 0;

    /**
     * The extras must be read before initView, because initView hides the enroll button based on
     * isQiye and searchType; initData then starts loading the job.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__company_info_gt);
        isQiye=getIntent().getBooleanExtra("isQiye",false);
        searchType=getIntent().getIntExtra("searchType", 0);
        initView();
        initData();
    }

    /**
     * Requests the job named by the "qiye_job_id" extra. The list holding one ApiName is
     * serialized with fastjson, URL-encoded, then RC4-encrypted into the "param" field, with a
     * sign from ToolUtil sent alongside.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("qiye_job_id", getIntent().getStringExtra("qiye_job_id"));
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("job/getjobinfo", map));
        String param = JSON.toJSON(list).toString();
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                // requestCode checks the envelope, and getCallBack splits its data into per-call
                // results. Each result that passes callBackCode replaces jsonObject and sends
                // message 0, so with one queued call the views are filled once.
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {
                            jsonObject = JSON.parseObject(resultBean.getData());
                            LogUtils.e(resultBean.getData());
                            // View updates are handed to mHandler instead of being done in the
                            // callback.
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }

            // On failure it shows the generic error toast and logs the message; the views keep
            // their layout defaults and jsonObject stays null.
            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity (the main thread), and handleMessage runs there. Only what == 0 is handled, and it
     * expects jsonObject to be set already.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // qiye_pic is read as a JSON array of image URL strings and handed to the banner
                // loader.
                List<String> bannerUrls = jsonObject.getJSONArray("qiye_pic").toJavaList(String.class);
                ImageUtils.startBannerAdvertImage(Job_CompanyInfoActivity.this, banner, bannerUrls);
                tv_post_name.setText(jsonObject.getString("j_duties"));
                tv_name.setText(jsonObject.getString("q_name"));
                //设置企业描述
                tv_company_ms.setText(jsonObject.getString("j_jieshao"));
                //设置职位描述
                tv_recruit_ms.setText(jsonObject.getString("j_miaoshu"));
                //设置性别
                tv_recruit_sex.setText(jsonObject.getString("j_yaoqiu"));
                //设置年龄
                tv_recruit_age.setText(jsonObject.getString("j_age"));
                //设置薪资
                if(jsonObject.getString("j_salary") != null && !jsonObject.getString("j_salary").contains("null")){
                    // A salary string that contains the text "null" anywhere, such as "null"
                    // itself, is blanked by the else branch, just like a missing value.
                    tv_recruit_salary.setText(jsonObject.getString("j_salary"));
                }else{
                    tv_recruit_salary.setText("");
                }
                //设置企业名称
                tv_q_name.setText(jsonObject.getString("q_name"));
                //设置职位福利
                if (jsonObject.getString("j_treatment") != null && !jsonObject.getString("j_treatment").equals("")) {
                    // Treatment text is set and revealed only when it is present and non-empty;
                    // otherwise the view keeps whatever visibility the layout gives it.
                    tv_recruit_welfare.setText(jsonObject.getString("j_treatment"));
                    tv_recruit_welfare.setVisibility(View.VISIBLE);
                }
                // The labels arrive as one comma-separated string. The whole string goes into
                // tv_recruit_welfare_labels, and the split pieces fill the individual slots.
                if (jsonObject.getString("j_welfare_labels") != null) {
                    String j_welfare_labels[] = jsonObject.getString("j_welfare_labels").split(",");
                    tv_recruit_welfare_labels.setText(jsonObject.getString("j_welfare_labels"));
                    //设置职位标签
                    if(j_welfare_labels.length>0){
                        // This reset runs before the switch: the second row is gone, slots two to
                        // four are INVISIBLE (they keep their width in the row), and slot one is
                        // visible. Each case then reveals only the slots it fills.
                        ll_two_welfare_container_two.setVisibility(View.GONE);
                        tv_welfare_two.setVisibility(View.INVISIBLE);
                        tv_welfare_three.setVisibility(View.INVISIBLE);
                        tv_welfare_four.setVisibility(View.INVISIBLE);
                        tv_welfare_one.setVisibility(View.VISIBLE);
                        // The case is chosen by label count. For example, "a,b,c" splits into 3
                        // pieces, so slots one to three show a, b and c and slot four stays
                        // invisible. Counts from five to eight also show the second row.
                        switch (j_welfare_labels.length){
                            case 1:
                                tv_welfare_one.setText(j_welfare_labels[0]);
                                break;
                            case 2:
                                tv_welfare_one.setText(j_welfare_labels[0]);
                                tv_welfare_two.setVisibility(View.VISIBLE);
                                tv_welfare_two.setText(j_welfare_labels[1]);
                                break;
                            case 3:
                                tv_welfare_one.setText(j_welfare_labels[0]);
                                tv_welfare_two.setVisibility(View.VISIBLE);
                                tv_welfare_three.setVisibility(View.VISIBLE);
                                tv_welfare_two.setText(j_welfare_labels[1]);
                                tv_welfare_three.setText(j_welfare_labels[2]);
                                break;
                            case 4:
                                tv_welfare_one.setText(j_welfare_labels[0]);
                                tv_welfare_two.setText(j_welfare_labels[1]);
                                tv_welfare_two.setVisibility(View.VISIBLE);
                                tv_welfare_three.setVisibility(View.VISIBLE);
                                tv_welfare_four.setVisibility(View.VISIBLE);
                                tv_welfare_three.setText(j_welfare_labels[2]);
                                tv_welfare_four.setText(j_welfare_labels[3]);
                                break;
                            case 5:
                                tv_welfare_one.setVisibility(View.VISIBLE);
                                tv_welfare_two.setVisibility(View.VISIBLE);
                                tv_welfare_three.setVisibility(View.VISIBLE);
                                tv_welfare_four.setVisibility(View.VISIBLE);
                                ll_two_welfare_container_two.setVisibility(View.VISIBLE);
                                tv_welfare_one.setText(j_welfare_labels[0]);
                                tv_welfare_two.setText(j_welfare_labels[1]);
                                tv_welfare_three.setText(j_welfare_labels[2]);
                                tv_welfare_four.setText(j_welfare_labels[3]);
                                tv_more_welfare_one.setText(j_welfare_labels[4]);
                                break;
                            case 6:
                                tv_welfare_two.setVisibility(View.VISIBLE);
                                tv_welfare_three.setVisibility(View.VISIBLE);
                                tv_welfare_four.setVisibility(View.VISIBLE);
                                ll_two_welfare_container_two.setVisibility(View.VISIBLE);
                                tv_more_welfare_two.setVisibility(View.VISIBLE);
                                tv_more_welfare_one.setVisibility(View.VISIBLE);
                                tv_welfare_one.setText(j_welfare_labels[0]);
                                tv_welfare_two.setText(j_welfare_labels[1]);
                                tv_welfare_three.setText(j_welfare_labels[2]);
                                tv_welfare_four.setText(j_welfare_labels[3]);
                                tv_more_welfare_one.setText(j_welfare_labels[4]);
                                tv_more_welfare_two.setText(j_welfare_labels[5]);
                                break;
                            case 7:
                                tv_welfare_two.setVisibility(View.VISIBLE);
                                tv_welfare_three.setVisibility(View.VISIBLE);
                                tv_welfare_four.setVisibility(View.VISIBLE);
                                ll_two_welfare_container_two.setVisibility(View.VISIBLE);
                                tv_more_welfare_two.setVisibility(View.VISIBLE);
                                tv_more_welfare_three.setVisibility(View.VISIBLE);
                                tv_more_welfare_one.setVisibility(View.VISIBLE);
                                tv_welfare_one.setText(j_welfare_labels[0]);
                                tv_welfare_two.setText(j_welfare_labels[1]);
                                tv_welfare_three.setText(j_welfare_labels[2]);
                                tv_welfare_four.setText(j_welfare_labels[3]);
                                tv_more_welfare_one.setText(j_welfare_labels[4]);
                                tv_more_welfare_two.setText(j_welfare_labels[5]);
                                tv_more_welfare_three.setText(j_welfare_labels[6]);
                                break;
                            // default sits directly above case 8 with no break, so any count above
                            // eight runs the case 8 body. Ten labels, for example, show the first
                            // eight and drop the last two.
                            default:
                            case 8:
                                tv_welfare_two.setVisibility(View.VISIBLE);
                                tv_welfare_three.setVisibility(View.VISIBLE);
                                tv_welfare_four.setVisibility(View.VISIBLE);
                                ll_two_welfare_container_two.setVisibility(View.VISIBLE);
                                tv_more_welfare_two.setVisibility(View.VISIBLE);
                                tv_more_welfare_three.setVisibility(View.VISIBLE);
                                tv_more_welfare_four.setVisibility(View.VISIBLE);
                                tv_more_welfare_one.setVisibility(View.VISIBLE);
                                tv_welfare_one.setText(j_welfare_labels[0]);
                                tv_welfare_two.setText(j_welfare_labels[1]);
                                tv_welfare_three.setText(j_welfare_labels[2]);
                                tv_welfare_four.setText(j_welfare_labels[3]);
                                tv_more_welfare_one.setText(j_welfare_labels[4]);
                                tv_more_welfare_two.setText(j_welfare_labels[5]);
                                tv_more_welfare_three.setText(j_welfare_labels[6]);
                                tv_more_welfare_four.setText(j_welfare_labels[7]);
                                break;
                        }
                    }else{
                        tv_recruit_welfare_labels.setText(jsonObject.getString("j_welfare_labels"));
                        tv_recruit_welfare_labels.setVisibility(View.VISIBLE);
                    }
                }
                //设置职位地址
                tv_recruit_address.setText(jsonObject.getString("j_address"));
                //设置年龄
                tv_recruit_age.setText(jsonObject.getString("j_age"));
                //设置联系人
                tv_recruit_liaison.setText(jsonObject.getString("j_liaison"));
                //设置联系方式
                tv_recruit_phonenum.setText(jsonObject.getString("j_tel"));
                // Cached for mapDialog, which uses these values as the navigation destination when
                // the address is tapped.
                j_lat = jsonObject.getDouble("j_lat");
                j_lng = jsonObject.getDouble("j_lng");
                // getIntValue returns 0 when the key is absent, and 0 is treated as not favorited.
                is_collect = jsonObject.getIntValue("is_collect");

            }
        }
    };

    /**
     * Binds every view. Only back, logo, address, phone and enroll get this activity as their
     * click listener.
     */
    private void initView() {
        tv_describe=findViewById(R.id.tv_describe);
        tv_welfare_one=findViewById(R.id.tv_welfare_one);
        tv_welfare_two=findViewById(R.id.tv_welfare_two);
        tv_welfare_three=findViewById(R.id.tv_welfare_three);
        tv_welfare_four=findViewById(R.id.tv_welfare_four);
        tv_more_welfare_one=findViewById(R.id.tv_more_welfare_one);
        tv_more_welfare_two=findViewById(R.id.tv_more_welfare_two);
        tv_more_welfare_three=findViewById(R.id.tv_more_welfare_three);
        tv_more_welfare_four=findViewById(R.id.tv_more_welfare_four);
        ll_two_welfare_container_two=findViewById(R.id.ll_two_welfare_container_two);
        ll_two_welfare_container=findViewById(R.id.ll_two_welfare_container);
        tv_post_name=findViewById(R.id.tv_post_name);
        bt_enroll = (Button) findViewById(R.id.bt_enroll);
        bt_enroll.setOnClickListener(this);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        civ_company_logo = (ImageView) findViewById(R.id.civ_company_logo);
        civ_company_logo.setOnClickListener(this);
        banner = (Banner) findViewById(R.id.banner);
        tv_company_ms = (TextView) findViewById(R.id.tv_company_ms);
        tv_recruit_ms = (TextView) findViewById(R.id.tv_recruit_ms);//职位描述
        tv_recruit_sex = (TextView) findViewById(R.id.tv_recruit_sex);
        tv_recruit_age = (TextView) findViewById(R.id.tv_recruit_age);
        tv_recruit_salary = (TextView) findViewById(R.id.tv_recruit_salary);
        tv_recruit_welfare = (TextView) findViewById(R.id.tv_recruit_welfare);
        tv_recruit_welfare_labels = (TextView) findViewById(R.id.tv_recruit_welfare_labels);
        tv_recruit_address = (TextView) findViewById(R.id.tv_recruit_address);
        tv_recruit_address.setOnClickListener(this);
        tv_recruit_liaison = (TextView) findViewById(R.id.tv_recruit_liaison);
        tv_recruit_phonenum = (TextView) findViewById(R.id.tv_recruit_phonenum);
        tv_recruit_phonenum.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_q_name = (TextView) findViewById(R.id.tv_q_name);

        // Read here rather than in finish() so that finish() only compares a stored value.
        className = getIntent().getStringExtra("class");

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (isQiye||searchType==1) {
            bt_enroll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the server whether the current user may enroll in this job before opening the
     * enrollment form. Unlike the other requests, it uses a plain StringCallback and parses the
     * body into BaseBean itself.
     */
    private void baoMingCheck(){
        Map<String,String> map=new HashMap<>();
        map.put("qiye_job_id",getIntent().getStringExtra("qiye_job_id"));
        List<ApiName> list=new ArrayList<>();
        list.add(new ApiName("job/isqiyejob",map));
        final String s= JSON.toJSON(list).toString();
        PostRequest<String> postRequest = OkGo.<String>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded( s)));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {
                            // Code 250 shows the server's message. Code 200 opens
                            // Job_EnrollDataActivity, but only once the job has loaded, because
                            // qiye_id is taken from it. Any other code does nothing.
                            if(resultBean.getCode()==250){
                                ToastUtil.showToast(resultBean.getMsg());
                            }else if(resultBean.getCode()==200 && jsonObject != null){
                                Intent intent=new Intent(Job_CompanyInfoActivity.this, Job_EnrollDataActivity.class);
                                // qiye_id is sent as a string; getIntValue gives 0 when the job
                                // lacks it, which makes the extra "0".
                                intent.putExtra("qiye_id",jsonObject.getIntValue("qiye_id")+"");
                                intent.putExtra("qiye_job_id",getIntent().getStringExtra("qiye_job_id"));
                                startActivity(intent);
                            }
                        }
                    }
                }
            }

            // A failed check only shows the generic error toast, and the form is not opened.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showError();
            }
        });
    }

    /**
     * Dispatches on view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish://返回
                finish();
                break;
            case R.id.civ_company_logo:
                // Before the job loads, ownership cannot be decided, so the tap is ignored.
                if (jsonObject == null) {
                    break;
                }
                // The ownership test compares strings: the logged-in user id against the job's
                // u_id converted with + "". For example, user id "15" matches u_id 15.
                if (APP.getInstance().getUser_2().getU_id().equals(jsonObject.getInteger("u_id")+"")) {
                    // The owner popup is a fixed 500 by 600 pixels and drops below the logo. It is
                    // focusable and touchable outside and has a background drawable, so a tap
                    // outside closes it. The interceptor returns false, which passes every touch
                    // on to normal handling.
                    View view = LayoutInflater.from(this).inflate(R.layout.popu_qy_zhaogong, null);
                    final PopupWindow popupWindow = new PopupWindow(view, 500, 600);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    popupWindow.showAsDropDown(civ_company_logo);
                    TextView tv_zd = (TextView) view.findViewById(R.id.tv_zd);
                    tv_zd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Pin sends upData(0). The popup is not dismissed here, but a
                            // successful update finishes the activity.
                            upData(0);
                        }
                    });
                    TextView tv_xg = (TextView) view.findViewById(R.id.tv_xg);
                    tv_xg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // is_qiye -1 or 2 asks the user to register an enterprise first, and 0
                            // says the review is pending. Any other value opens
                            // Job_RecruitReleaseActivity to edit this job by its id.
                            if (APP.getInstance().getUser_2().getIs_qiye() == -1 || APP.getInstance().getUser_2().getIs_qiye() == 2) {
                                ToastUtil.show(Job_CompanyInfoActivity.this, "请先入驻企业");
                            } else if(APP.getInstance().getUser_2().getIs_qiye() == 0){
                                ToastUtil.show(Job_CompanyInfoActivity.this, "审核中请耐心等待");
                            }else{
                                Intent intent = new Intent(Job_CompanyInfoActivity.this, Job_RecruitReleaseActivity.class);
                                intent.putExtra("qiye_job_id", jsonObject.getString("qiye_job_id"));
                                startActivity(intent);
                            }
                        }
                    });
                    TextView tv_sx = (TextView) view.findViewById(R.id.tv_sx);
                    // When j_status is 1, this item is grey with an empty listener; otherwise it
                    // sends upData(1), which sets j_status to 1. The tv_xx item below mirrors this
                    // for status 0 and upData(2), so with status 0 or 1 exactly one of the two is
                    // active.
                    if (jsonObject.getInteger("j_status") == 1) {
                        tv_sx.setTextColor(getResources().getColor(R.color.gray));
                        tv_sx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        tv_sx.setTextColor(getResources().getColor(R.color.text_black));
                        tv_sx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                upData(1);
                            }
                        });
                    }
                    TextView tv_xx = (TextView) view.findViewById(R.id.tv_xx);
                    if (jsonObject.getInteger("j_status") == 0) {
                        tv_xx.setTextColor(getResources().getColor(R.color.gray));
                        tv_xx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        tv_xx.setTextColor(getResources().getColor(R.color.text_black));
                        tv_xx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                upData(2);
                            }
                        });
                    }
                    TextView tv_sc = (TextView) view.findViewById(R.id.tv_sc);
                    tv_sc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // Delete asks for confirmation in a TipsDialog first; only its OK
                            // button dismisses the dialog and sends upData(3).
                            TipsDialog.newInstance().setMessage("您确定要删除该信息吗?")
                                    .setMessageSize(17).setMessageColor(Color.parseColor("#000000"))
                                    .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                                        @Override
                                        public void onClick(Dialog dialog) {
                                            dialog.dismiss();
                                            upData(3);
                                        }
                                    })
                                    .show(getSupportFragmentManager());
                        }
                    });
                } else {
                    // The visitor popup is 450 by 500 pixels and uses the same outside-tap
                    // dismissal setup as the owner popup.
                    View view = LayoutInflater.from(this).inflate(R.layout.popu_qy_zhaogong_shoucang, null);
                    final PopupWindow popupWindow = new PopupWindow(view, 450, 500);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    popupWindow.showAsDropDown(civ_company_logo);
                    final TextView tv_sc = (TextView) view.findViewById(R.id.tv_sc);
                    final TextView tv_qxsc = (TextView) view.findViewById(R.id.tv_qxsc);
                    // Only the option that changes the current state gets a listener. When not
                    // favorited, tv_sc is highlighted and sends selectData(1); otherwise tv_qxsc
                    // is highlighted and sends selectData(0). The other option is grey and gets no
                    // listener here.
                    if (is_collect == 0) {
                        tv_sc.setTextColor(getResources().getColor(R.color.blue_z1t));
                        tv_qxsc.setTextColor(getResources().getColor(R.color.gray));
                        tv_sc.setOnClickListener(null);
                        tv_sc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectData(1);
                                popupWindow.dismiss();
                            }
                        });
                    } else {
                        tv_sc.setTextColor(getResources().getColor(R.color.gray));
                        tv_qxsc.setTextColor(getResources().getColor(R.color.blue_z1t));
                        tv_qxsc.setOnClickListener(null);
                        tv_qxsc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectData(0);
                                popupWindow.dismiss();
                            }
                        });
                    }
                    TextView tv_zf = (TextView) view.findViewById(R.id.tv_zf);
                    tv_zf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The share sheet's two targets share the same link built from
                            // qiye_job_id, with the company name as title, the job name, salary
                            // and labels as description, and the logo as image. The last argument,
                            // 0 or 1, is their only difference.
                            popupWindow.dismiss();
                            View view = LayoutInflater.from(Job_CompanyInfoActivity.this).inflate(R.layout.dialog_share, null);
                            final Dialog dialog = new Dialog(Job_CompanyInfoActivity.this, R.style.DialogCentre);
                            dialog.setContentView(view);
                            ImageView iv_friend = (ImageView) dialog.findViewById(R.id.iv_friend);
                            ImageView iv_conversation = (ImageView) dialog.findViewById(R.id.iv_conversation);
                            iv_friend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Sharing needs the app checked by isWeixinAvilible; without
                                    // it, a toast asks the user to install it.
                                    if (isWeixinAvilible(APP.context)) {
                                        WeChatShareUtils.shareUrlToWx("http://www.service.example/index/khkxsharejob/code/" + jsonObject.getString("qiye_job_id"),
                                                jsonObject.getString("q_name"), "岗位："+jsonObject.getString("j_name")+"  薪资："+jsonObject.getString("j_salary")+"  待遇："+jsonObject.getString("j_welfare_labels"), jsonObject.getString("qiye_logo"), 0);
                                    } else {
                                        ToastUtil.showToast("请安装微信");
                                    }
                                }
                            });
                            iv_conversation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    if (isWeixinAvilible(APP.context)) {
                                        WeChatShareUtils.shareUrlToWx("http://www.service.example/index/khkxsharejob/code/" + jsonObject.getString("qiye_job_id"),
                                                jsonObject.getString("q_name"), "岗位："+jsonObject.getString("j_name")+"  薪资："+jsonObject.getString("j_salary")+"  待遇："+jsonObject.getString("j_welfare_labels"), jsonObject.getString("qiye_logo"), 1);
                                    } else {
                                        ToastUtil.showToast("请安装微信");
                                    }
                                }
                            });
                            // The dialog closes on an outside tap, takes its width from the static
                            // HomePageActivity.width1, and is anchored to the bottom of the
                            // screen.
                            dialog.setCanceledOnTouchOutside(true);
                            Window window = dialog.getWindow();
                            WindowManager.LayoutParams params = window.getAttributes();
                            params.width = HomePageActivity.width1;
                            params.gravity = Gravity.BOTTOM;
                            window.setAttributes(params);
                            dialog.show();
                        }
                    });
                }

                break;
            case R.id.tv_recruit_phonenum:
                // ACTION_DIAL only pre-fills the dialer with the displayed number and the user
                // still places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tv_recruit_phonenum.getText().toString());
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.bt_enroll:
                // A non-null "com" extra blocks enrollment outright. Otherwise u_authentication of
                // -1 or 0 sends the user to CertificationActivity. Any other value passes, after
                // which isQiye users are refused and everyone else goes through baoMingCheck.
                if (getIntent().getStringExtra("com") == null) {
                    int authentication = APP.getInstance().getUser_2().getU_authentication();
                    if (authentication != -1 && authentication != 0) {
                        if (isQiye) {
                            ToastUtil.show(this, "企业不能报名");
                        } else {
                            baoMingCheck();
                        }

                    } else {
                        ToastUtil.showToast("请先进行实名认证！");
                        startActivity(CertificationActivity.class);
                    }
                } else {
                    ToastUtil.show(this, "企业不能报名");
                }
                break;
            case R.id.tv_recruit_address:
               // Lets the user pick a map app to navigate to the job.
               mapDialog();
                break;

        }
    }

    /**
     * Owner update, where i selects the field sent with the job id: 0 pins (j_zhiding=1), 1 sets
     * j_status=1, 2 sets j_status=0, and 3 marks j_del=1. Any other value sends only the job id.
     */
    private void upData(final int i) {
        List<ApiName> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("qiye_job_id", getIntent().getStringExtra("qiye_job_id"));
        switch (i) {
            case 0:
                map.put("j_zhiding", "1");
                break;
            case 1:
                map.put("j_status", "1");
                break;
            case 2:
                map.put("j_status", "0");
                break;
            case 3:
                map.put("j_del", "1");
                break;
        }
        list.add(new ApiName("job/qiyejobupdate", map));
        String param = JSON.toJSON(list).toString();
        // Logs the plain JSON before it is encoded and encrypted.
        LogUtils.e(param);
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {
                            LogUtils.e(resultBean.getData());
                            ToastUtil.show(Job_CompanyInfoActivity.this, resultBean.getMsg());
                            // Result code 102 tells the calling screen the job changed. The
                            // activity then closes, so every successful owner action leaves this
                            // screen.
                            setResult(102, new Intent());
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // On failure the activity stays open and shows the generic error toast.
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });
    }

    /**
     * Bottom sheet offering three map apps. Each button checks via MapUtil that its app is
     * installed, then launches it with zeros and null as the first three values and the job's
     * coordinates and displayed address as the destination, or else shows a toast. Either way it
     * then closes the dialog.
     */
    private void mapDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tune_up_map, null);
        final Dialog dialog = new Dialog(this, R.style.DialogCentre);
        TextView gaode = (TextView) view.findViewById(R.id.gaode);
        TextView baidu = (TextView) view.findViewById(R.id.baidu);
        TextView tenxun = (TextView) view.findViewById(R.id.tenxun);
        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isGdMapInstalled()) {
                    MapUtil.openGaoDeNavi(Job_CompanyInfoActivity.this, 0, 0, null, j_lat, j_lng, tv_recruit_address.getText().toString().trim());
                } else {
                    ToastUtil.show(Job_CompanyInfoActivity.this, "尚未安装高德地图");
                }
                dialog.dismiss();
            }
        });
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isBaiduMapInstalled()) {
                    MapUtil.openBaiDuNavi(Job_CompanyInfoActivity.this, 0, 0, null, j_lat, j_lng, tv_recruit_address.getText().toString().trim());
                } else {
                    ToastUtil.show(Job_CompanyInfoActivity.this, "尚未安装百度地图");
                }

                dialog.dismiss();
            }
        });
        tenxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MapUtil.isTencentMapInstalled()) {
                    MapUtil.openTencentMap(Job_CompanyInfoActivity.this, 0, 0, null, j_lat, j_lng, tv_recruit_address.getText().toString().trim());
                } else {
                    ToastUtil.show(Job_CompanyInfoActivity.this, "尚未安装腾讯地图");
                }

                dialog.dismiss();
            }
        });
        // The content view is set after the listeners are wired, because they were attached to the
        // inflated view directly and do not depend on the dialog.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // With bottom gravity, y is an offset from the bottom edge, so the sheet sits 60 pixels
        // above it.
        params.y = 60;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Sends the new favorite state for this job, 1 to add and 0 to remove, as the string form of
     * i.
     */
    private void selectData(final int i) {
        List<ApiName> list = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("qiye_job_id", getIntent().getStringExtra("qiye_job_id"));
        map.put("is_collect", i + "");
        list.add(new ApiName("job/jobcollect", map));
        String param = JSON.toJSON(list).toString();
        LogUtils.e(param);
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)));
        postRequest.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {
                        CallBackBean.ResultBean resultBean = callBackBean.getResult();
                        if (callBackCode(resultBean)) {
                            ToastUtil.show(Job_CompanyInfoActivity.this, resultBean.getMsg());
                            // is_collect changes only after the server accepts the toggle, so a
                            // failed request leaves the next popup showing the old state.
                            is_collect = i;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });
    }

    /**
     * When the "class" extra was "SplashActivity", closing this screen also starts MainActivity
     * through the base-class helper; a null or different value just finishes.
     */
    @Override
    public void finish() {
        super.finish();
        if (className != null && className.equals("SplashActivity"))
            startActivity(MainActivity.class);
    }
}
