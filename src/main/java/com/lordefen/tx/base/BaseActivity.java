/*
 * Base screen for the app's activities. onCreate locks portrait, registers the activity with APP,
 * stores the screen size in static fields that the dialogs here size themselves from, and makes
 * the status bar transparent. Server calls share one shape: a list of ApiName entries becomes
 * JSON, which is URL-encoded, RC4-encrypted and posted as "param" with a "sign"; the reply's data
 * is parsed into CallBackBean items, each carrying its own result code. Most handlers check the
 * outer code with requestCode or a direct 200 test, then each inner result with callBackCode,
 * before using any data. The class also hides the keyboard on outside taps, scrolls a focused
 * field above the keyboard, and drops repeated activity starts.
 */
package com.lordefen.tx.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.BitmapDescriptor;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.LoadingsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.ComplaintActivity;
import com.lordefen.tx.activity.HomePageActivity;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.activity.MainActivity;
import com.lordefen.tx.activity.PVHeadActivity;
import com.lordefen.tx.activity.WorkerCircleInfoActivity;
import com.lordefen.tx.adapter.ItemTextViewAdapter;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.ByIdDtailsBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.PayBean;
import com.lordefen.tx.bean.ShareBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.utils.AlibabaPushUtils;
import com.lordefen.tx.utils.DoubleClickHelper;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.NetWorkUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.WeChatShareUtils;
import com.lordefen.tx.websocket.IMFriendChatActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The class implements the layout-change and focus listeners itself. The keyboard code near the
 * end can then register this activity on the content view and on each collected EditText without
 * extra listener objects.
 */
public class BaseActivity extends AppCompatActivity implements View.OnLayoutChangeListener, View.OnFocusChangeListener {
    public static final int SDK_PAY_FLAG = 100;

    /**
     * Set to this in onCreate so subclasses have the activity as a Context.
     */
    public Context mContext;
    public long[] pattern = {0, 20, 100, 20};
    public LoadingsDialog loadingsDialog;
    public Dialog bottomDialog;
    public CornerTransform transformation;
    public BaseDialog dialog_right;
    public RxPermissions rxPermissions;
    /**
     * Filled by selectById's success handler. agreeOrrefuse reads it and flips its is_black flag
     * after a successful call, so it holds the last profile loaded.
     */
    protected ByIdDtailsBean byIdDtailsBean;
    /**
     * Static, so every BaseActivity instance shares it; each onCreate resets it to true.
     */
    public static boolean dispatchTouch = true;
    public Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen extending this class is forced to portrait, and the image pickers below
        // request portrait too.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        APP.getInstance().addActivity(this);
        mContext = this;
        dispatchTouch = true;
        gson = new Gson();
        rxPermissions = new RxPermissions(this);
        WindowManager wm = this.getWindowManager();
        // The screen size goes into static fields of HomePageActivity on each creation.
        // dtailsDialog, shareDialog and warning size their windows from these values, so they rely
        // on some BaseActivity having run onCreate first. Example: a 1080 by 1920 display gives
        // width1 1080 and height1 1920.
        HomePageActivity.width1 = wm.getDefaultDisplay().getWidth();
        HomePageActivity.height1 = wm.getDefaultDisplay().getHeight();
        // The dialog style is looked up by name at runtime with getIdentifier rather than by a
        // compiled R reference. getIdentifier yields 0 when no style of that name exists.
        loadingsDialog =
                new LoadingsDialog(this, this.getResources().getIdentifier(
                        "MyDialogStyle", "style", this.getPackageName()));
        // Runs after super.onCreate, so the window exists. It only changes system UI flags and the
        // status bar colour.
        addActionBar();
        // Checked once at creation; losing the network later shows no toast from here.
        if (!NetWorkUtils.isNetworkAvailable()) {
            ToastUtil.showToast("请检查网络");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // 屏幕大页面不变
        if (newConfig.fontScale != 1) {
            // The return value is discarded. getResources is called for its side effect of forcing
            // fontScale back to 1 before the superclass applies the new configuration.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Overridden so the system font size setting does not scale text in these screens. Each call
     * checks the current font scale and resets the configuration when it is not 1.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            // setToDefaults sets fontScale to 1 and leaves the other fields at their default
            // values. updateConfiguration then applies that in place to this Resources object.
            // Example: a user font scale of 1.3 is reset to 1.0 the first time resources are
            // fetched, so later calls skip this branch.
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Checks one inner result of a batched reply. Code 200 means success; any other code shows the
     * server's message as a toast when it is non-empty and returns false. Unlike requestCode, it
     * gives 202 no special handling.
     */
    public boolean callBackCode(CallBackBean.ResultBean resultEntity) {
        int code = resultEntity.getCode();
        String msg = resultEntity.getMsg();
        if (code == 200) {
            return true;
        } else {
            if (!StringUtils.isEmpty(msg)) {
                ToastUtil.showToast(msg);
            }
            return false;
        }
    }

    /**
     * Parses the reply's data string as a JSON array of CallBackBean items, one per ApiName sent.
     * Callers then pick the item whose apiname matches the call they made.
     */
    public List<CallBackBean> getCallBack(String data) {
        return JSON.parseArray(data, CallBackBean.class);
    }

    /**
     * Returns true only for a non-null, non-empty string; null and "" both give false.
     */
    public boolean stringIsNull(String toString) {
        if (toString == null) {
            return false;
        }
        if (!toString.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    //got the view prepared to be captured
    public static Bitmap convertViewToBitmap(View view) {
        // Both specs are UNSPECIFIED with size 0, so the view measures at its own preferred size.
        // It is then laid out at the origin at exactly that size, which lets a view that was never
        // attached to a window be drawn.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // getDrawingCache returns the view's own cache bitmap, so a caller that keeps it needs its
        // own copy once the cache is rebuilt or destroyed.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    /**
     * Outer-code check for callers that want a toast on any failure. Code 200 returns true, 202
     * means the session ended and calls setOrterLoginNo, and any other code toasts msg even when
     * it is empty. Every non-200 path returns false.
     */
    public boolean requestCodeFinish(BaseBean resultBean) {
        int code = resultBean.getCode();
        String msg = resultBean.getMsg();
        if (code == 200) {
            return true;
        } else if (code == 202) {
            setOrterLoginNo();
        } else {
            ToastUtil.showToast(msg);
        }
        return false;
    }

    private void addActionBar() {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = this.getWindow().getDecorView();
            // From API 21 the layout extends under the status bar. On API 23 and above the flags
            // are replaced: STABLE is dropped and LIGHT_STATUS_BAR asks for dark status icons over
            // the transparent bar.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            }
            // A transparent colour lets content laid out under the bar show through, so layouts
            // have to leave room at the top themselves.
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 cannot colour the status bar, so this branch hides it with FULLSCREEN.
            // IMMERSIVE_STICKY keeps it hidden, showing it only briefly when the user swipes from
            // the edge.
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Makes the same decisions as requestCodeFinish, except that a failure toast appears only when
     * msg is non-empty. Example: a reply with code 500 and an empty msg returns false silently,
     * while code 202 logs the user out.
     */
    public boolean requestCode(BaseBean requestBean) {
        int code = requestBean.getCode();
        String msg = requestBean.getMsg();
        if (code == 200) {
            return true;
        } else if (code == 202) {
            setOrterLoginNo();
        } else {
            if (!StringUtils.isEmpty(requestBean.getMsg())) {
                ToastUtil.showToast(requestBean.getMsg());
            }
        }
        return false;
    }
    /**
     * Forced logout for code 202. It unbinds the push account and clears the stored user, then
     * rebuilds the back stack so MainActivity is at the bottom and the login screen opens on top
     * of it.
     */
    public void setOrterLoginNo() {
        AlibabaPushUtils.upBindAccount();
        APP.getInstance().removeUser();
        APP.getInstance().putUser(null);
        // The toast shows only if getUser_2 reports no user after the two clearing calls above.
        if (APP.getInstance().getUser_2() == null) {
            ToastUtil.showToast("账号在其他设备登录");
        }
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, including
        // this one when it sits above MainActivity.
        Intent intent1 = new Intent(this, MainActivity.class);
        //清空MainActivity以上的activity对应的任务栈
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // both at once: startActivityForResult below drops a second start within 500 ms
        startActivities(new Intent[]{intent1, new Intent(this, CodeLoginActivity.class)});
    }

    /**
     * The list travels as a JSON string extra, so its items must be types fastjson can serialise.
     * The enter animation applies only to the incoming screen.
     */
    public void startImageBrowse(List<Object> list, int position) {
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("list", JSON.toJSONString(list));
        startActivity(intent);
        overridePendingTransition(R.anim.browser_enter_anim, 0);
    }

    /**
     * Starts a screen with no extras. Like every start from this activity, it passes through the
     * 500 ms repeat guard in startActivityForResult.
     */
    public void startActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Refreshes the cached user from the server. With isfinish set, the activity closes
     * afterwards: always on a network error, and on success only when the user/userInfo result
     * passed callBackCode. If the outer code is not 200, the activity stays open.
     */
    public void upDateUser(final boolean isfinish) {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("user/userInfo", ""));
        // A single request item with an empty parameter string; the reply is matched back to it by
        // apiname below.
        String jsonStr = JSON.toJSON(list).toString();

        // DialogCallback is typed to BaseBean, so the body arrives already parsed. The sign is
        // computed per request by ToolUtil.
        OkGo.<BaseBean>post("https://app-server.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean loginBean = response.body();
                        if (loginBean.getCode() == 200) {
                            for (CallBackBean bean : getCallBack(loginBean.getData())) {
                                // Only the item named user/userInfo is used; other items in the
                                // batch are ignored.
                                if (bean.getApiname().equals("user/userInfo")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    boolean suc = callBackCode(resultBean);
                                    if (suc) {
                                        // The inner data arrives encrypted. It is RC4-decrypted
                                        // first and URL-decoded second, the reverse of how the
                                        // request parameter is built, and then parsed into
                                        // UserBean.
                                        String result = RC4Utils.decry_RC4(resultBean.getData());
                                        result = RSAUtils.toURLDecoded(result);
                                        UserBean userBean = JSON.parseObject(result, UserBean.class);
                                        APP.getInstance().putUser(userBean);
                                        LogUtils.e(result);
                                        if (isfinish) {
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // On a network error the activity is still finished when isfinish is set, so
                    // the caller leaves without fresh data.
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        if (isfinish) {
                            finish();
                        }
                    }
                });
    }
    /**
     * Performs the same refresh as upDateUser through a plain StringCallback, so the body is
     * parsed by hand. There is no error override: on failure nothing happens and the activity is
     * not finished.
     */
    public void upDateUserNoDialog(final boolean isfinish) {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("user/userInfo", ""));
        String jsonStr = JSON.toJSON(list).toString();

        OkGo.<String>post("https://app-server.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean loginBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (loginBean.getCode() == 200) {
                            // Each returned item is decoded as a UserBean; no apiname filter is
                            // applied here.
                            for (CallBackBean bean : getCallBack(loginBean.getData())) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                boolean suc = callBackCode(resultBean);
                                if (suc) {
                                    String result = RC4Utils.decry_RC4(resultBean.getData());
                                    result = RSAUtils.toURLDecoded(result);
                                    UserBean userBean = JSON.parseObject(result, UserBean.class);
                                    APP.getInstance().putUser(userBean);
                                    LogUtils.e(result);
                                    if (isfinish) {
                                        finish();
                                    }
                                }

                            }
                        }
                    }

                });
    }


    /**
     * Opens the multi-select image picker. i is the maximum count, at least one image must be
     * picked, and isCut turns on 1:1 cropping. The picks come back to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    public void imagePhoto(int i, boolean isCut){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .maxSelectNum(i)// 最大图片选择数量
                .minSelectNum(1)// 最小图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(isCut)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1,1)// int aspect_ratio_x; int aspect_ratio_y;
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
    /**
     * Identical to imagePhoto except that the gallery offers every media type, not only images.
     * The result still arrives under CHOOSE_REQUEST, so a subclass using both cannot tell them
     * apart by request code.
     */
    public void PictureMimeTypeofAll(int i,boolean isCut){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .maxSelectNum(i)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(isCut)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1,1)// int aspect_ratio_x; int aspect_ratio_y;
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Loads another user's profile and shows it in dtailsDialog. r_id travels with it: null skips
     * the follow and complaint block, and a non-null value decides whether a complaint carries
     * r_id or u_id.
     */
    public void selectById(Integer u_id, final String r_id){
        {
            List<ApiName> list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            map.put("by_id", u_id);
            list.add(new ApiName("user/finduserinfo", map));
            String jsonStr = JSON.toJSON(list).toString();
            LogUtils.e( jsonStr);
            OkGo.<BaseBean>post("https://app-server.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                    .execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean userListBean = response.body();
                            LogUtils.e("selectById",userListBean);
                            // requestCode handles the outer reply, including the forced logout on
                            // 202, before any item is read.
                            if (requestCode(userListBean)) {
                                for (CallBackBean bean : getCallBack(userListBean.getData())) {
                                    if (bean.getApiname().equals("user/finduserinfo")) {
                                        CallBackBean.ResultBean resultBean = bean.getResult();
                                        boolean suc =callBackCode(resultBean);
                                        if (suc) {
                                            // The fresh instance is replaced at once by the parsed
                                            // one. The field and Rid are both set before the
                                            // message is sent because the handler reads them when
                                            // it runs.
                                            byIdDtailsBean=new ByIdDtailsBean();
                                            byIdDtailsBean=JSON.parseObject(resultBean.getData(),ByIdDtailsBean.class);
                                            Rid=r_id;
                                            LogUtils.e(resultBean.getData());
                                            // The dialog is shown through mHandler rather than
                                            // directly; message 0 is the only case the handler
                                            // acts on.
                                            mHandler.sendEmptyMessage(0);

                                        }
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
    }

    /**
     * Carries r_id from selectById to the handler; only the next selectById success replaces it.
     */
    private String Rid=null;

    /**
     * Created without a Looper argument while the activity is being constructed, so it binds to
     * the main thread's looper and dtailsDialog runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    dtailsDialog(byIdDtailsBean, Rid);
                    break;
                }
            }
        }
    };
    /**
     * Builds the profile card on each call from the given bean, which shadows the field. The
     * listeners act on this parameter, while agreeOrrefuse updates the byIdDtailsBean field.
     */
    public void dtailsDialog(ByIdDtailsBean byIdDtailsBean, String r_id) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dtails_dialog, null);

        Dialog prompt = new Dialog(this, R.style.commonDialog);
        prompt.setContentView(view);
        prompt.setCanceledOnTouchOutside(true);

        Window window = prompt.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = prompt.getWindow().getAttributes();// 获取对话框当前的参数值
        // Sized from the static screen size captured in onCreate. Example: 1080 by 1920 gives 810
        // by 960 pixels. A dimAmount of 0 leaves the screen behind undimmed.
        lp.width = (int) (HomePageActivity.width1 * .75);// 宽度
        lp.height = (int) (HomePageActivity.height1 * .50);// 高度
        lp.dimAmount = 0.0f; // 去背景遮盖
        window.setAttributes(lp);
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_axin = (TextView) view.findViewById(R.id.tv_axin);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        TextView tv_success_order_num = (TextView) view.findViewById(R.id.tv_success_order_num);
        TextView tv_cancel_order_num = (TextView) view.findViewById(R.id.tv_cancel_order_num);
        TextView tv_comprehensive_score = (TextView) view.findViewById(R.id.tv_comprehensive_score);
        TextView tv_sf = (TextView) view.findViewById(R.id.tv_sf);
        TextView tv_qy = (TextView) view.findViewById(R.id.tv_qy);
        TextView tv_td = (TextView) view.findViewById(R.id.tv_td);
        TextView tv_yh = (TextView) view.findViewById(R.id.tv_yh);
        TextView tv_quxlahei = (TextView) view.findViewById(R.id.tv_quxlahei);
        ImageView im_card = (ImageView) view.findViewById(R.id.im_card);
        RatingBar rb_quality = view.findViewById(R.id.rb_quality);
        LinearLayout ll_score = (LinearLayout) view.findViewById(R.id.ll_score);
        LinearLayout ll_send_order_num = (LinearLayout) view.findViewById(R.id.ll_send_order_num);
        LinearLayout ll_success_order_num = (LinearLayout) view.findViewById(R.id.ll_success_order_num);
        TextView tv_send_order_num = (TextView) view.findViewById(R.id.tv_send_order_num);
        TextView tv_addfriend = (TextView) view.findViewById(R.id.tv_addfriend);
        TextView tv_addworkfriend = (TextView) view.findViewById(R.id.tv_addworkfriend);
        TextView tv_liao = (TextView) view.findViewById(R.id.tv_liao);
        TextView tv_gyq = (TextView) view.findViewById(R.id.tv_gyq);
        TextView tv_sl = (TextView) view.findViewById(R.id.tv_sl);
        TextView tv_pingbi = (TextView) view.findViewById(R.id.tv_pingbi);
        TextView tv_lahei = (TextView) view.findViewById(R.id.tv_lahei);
        TextView tv_ts = (TextView)view.findViewById(R.id.tv_ts);
        TextView tv_guanzhu = (TextView)view.findViewById(R.id.tv_guanzhu);
        TextView tv_qxguanzhu = (TextView)view.findViewById(R.id.tv_qxguanzhu);

        // The head URL is compared with equals, so it must be non-null. An empty URL skips Glide
        // and keeps the layout's image.
        if (!byIdDtailsBean.getU_headimg().equals("")) {
            try {
                Glide.with(this).load(byIdDtailsBean.getU_headimg()).into(iv_head);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // tv_sl opens a chat with this user directly, regardless of the tv_liao visibility rules
        // below. It passes to_id, name and fs_id.
        tv_sl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, IMFriendChatActivity.class);
                intent.putExtra("to_id", byIdDtailsBean.getU_id() + "");
                intent.putExtra("name", byIdDtailsBean.getU_name());
                intent.putExtra("fs_id", byIdDtailsBean.getFs_id());
                startActivity(intent);
                prompt.dismiss();
            }
        });
        // Checks whether this is the user's own profile by comparing the stored user's id string
        // with this user's id turned into a string, e.g. "42" against 42 + "". On a match, chat
        // and block are hidden. getUser_2 must not be null here.
        if (APP.getInstance().getUser_2().getU_id().equals(byIdDtailsBean.getU_id() + "")) {
            tv_liao.setVisibility(View.GONE);
            tv_lahei.setVisibility(View.GONE);
        }
        if (byIdDtailsBean.getIs_subscribe() != 0) {
            tv_liao.setVisibility(View.GONE);
        }else {
            tv_liao.setVisibility(View.GONE);
        }

        tv_name.setText(byIdDtailsBean.getU_name());
        tv_axin.setText(byIdDtailsBean.getLove_score() + "");
        tv_name.setText(byIdDtailsBean.getU_name());
        tv_number.setText("ID: " + byIdDtailsBean.getU_number());
        tv_cancel_order_num.setText(byIdDtailsBean.getCancel_order_num() + "");
        // With a null r_id this whole block is skipped, so the follow, unfollow and complaint
        // controls are not set up.
        if (r_id != null) {
            // is_subscribe 0 and 2 show the follow button, and 1 and 3 show unfollow; any other
            // value changes neither.
            switch (byIdDtailsBean.getIs_subscribe()) {
                case 0://无关注
                    tv_guanzhu.setVisibility(View.VISIBLE);
                    tv_guanzhu.setVisibility(View.VISIBLE);
                    break;
                case 1://已关注
                case 3:
                    tv_qxguanzhu.setVisibility(View.VISIBLE);
                    tv_qxguanzhu.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tv_guanzhu.setVisibility(View.VISIBLE);
                    tv_guanzhu.setVisibility(View.VISIBLE);
                    break;
            }
            tv_ts.setVisibility(View.GONE);
            tv_ts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseActivity.this, ComplaintActivity.class);
                    // An empty r_id sends the user id as u_id, so the complaint targets the
                    // person; a non-empty one sends r_id. r_id cannot be null here, because this
                    // block only runs when it is non-null.
                    if (!r_id.equals("")) {
                        intent.putExtra("r_id", r_id);
                    } else {
                        intent.putExtra("u_id", byIdDtailsBean.getU_id() + "");
                    }
                    startActivity(intent);
                    prompt.dismiss();
                }
            });

        }

        // is_black 0 shows the block action; any other value shows unblock. agreeOrrefuse flips
        // this flag on success, but by then the card has been dismissed and is not redrawn.
        if (byIdDtailsBean.getIs_black() == 0) {
            tv_lahei.setVisibility(View.VISIBLE);
        } else {
            tv_quxlahei.setVisibility(View.VISIBLE);
        }
        // is_worker 0 shows the ordering-user view with the sent-order count. Any other value
        // shows the worker view with score, rating bar, success count and a card badge.
        if (byIdDtailsBean.getIs_worker() == 0) {
            ll_send_order_num.setVisibility(View.VISIBLE);
            tv_yh.setVisibility(View.VISIBLE);
            tv_send_order_num.setText(byIdDtailsBean.getSend_order_num() + "");

        } else {
            ll_score.setVisibility(View.VISIBLE);
            tv_sf.setVisibility(View.VISIBLE);
            ll_success_order_num.setVisibility(View.VISIBLE);
            tv_success_order_num.setText(byIdDtailsBean.getSuccess_order_num() + "");
            tv_comprehensive_score.setText(byIdDtailsBean.getComprehensive_score() + "");
            rb_quality.setRating(byIdDtailsBean.getComprehensive_score());
            // u_card 1, 2 and 3 choose the gold, silver and bronze badge images and matching
            // toasts. Other values set no background, but the badge view is still made visible.
            switch (byIdDtailsBean.getU_card()) {
                case 1:
                    im_card.setBackgroundResource(R.mipmap.wjinpai);
                    break;
                case 2:
                    im_card.setBackgroundResource(R.mipmap.wyin);
                    break;
                case 3:
                    im_card.setBackgroundResource(R.mipmap.wtong);
                    break;
            }
            im_card.setVisibility(View.VISIBLE);
            im_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (byIdDtailsBean.getU_card()) {
                        case 1:
                            ToastUtil.show(APP.getContext(), "平台内金牌师傅");
                            break;
                        case 2:
                            ToastUtil.show(APP.getContext(), "平台内银牌师傅");
                            break;
                        case 3:
                            ToastUtil.show(APP.getContext(), "平台内铜牌师傅");
                            break;
                    }
                }
            });
        }
        //工友圈
        tv_gyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prompt.dismiss();
                Intent intent = new Intent(BaseActivity.this, WorkerCircleInfoActivity.class);
                intent.putExtra("u_id", byIdDtailsBean.getU_id());
                startActivity(intent);
            }
        });
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, PVHeadActivity.class);
                intent.putExtra("head", byIdDtailsBean.getU_headimg());
                intent.putExtra("name", byIdDtailsBean.getU_name());
                intent.putExtra("id", byIdDtailsBean.getU_number() + "");
                startActivity(intent);
            }
        });
        // Both add buttons send the same addFriend request for this user and close the card.
        tv_addfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addfriend(byIdDtailsBean.getU_id() + "");
                prompt.dismiss();
            }
        });
        tv_addworkfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addfriend(byIdDtailsBean.getU_id() + "");
                prompt.dismiss();
            }
        });
        tv_liao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, IMFriendChatActivity.class);
                intent.putExtra("to_id", byIdDtailsBean.getU_id() + "");
                intent.putExtra("name", byIdDtailsBean.getU_name());
                intent.putExtra("fs_id", byIdDtailsBean.getFs_id());
                startActivity(intent);
                prompt.dismiss();
            }
        });
        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow sends type 1, n_id 0 and subscribe_type 4 through the private
                // four-argument followPass.
                followPass(byIdDtailsBean.getU_id(), 1, 0, 4);
                prompt.dismiss();
            }
        });
        tv_qxguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollow sends type 0 with subscribe_type 0.
                followPass(byIdDtailsBean.getU_id(), 0, 0, 0);
                prompt.dismiss();
            }
        });
        // Hide and block send the same call, fs_status 3 with n_id 0; only unblock differs, with
        // fs_status 4.
        tv_pingbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeOrrefuse(byIdDtailsBean.getU_id(), 3, 0);
                prompt.dismiss();
            }
        });
        tv_lahei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeOrrefuse(byIdDtailsBean.getU_id(), 3, 0);
                prompt.dismiss();

            }
        });
        // Unblock sends fs_status 4. agreeOrrefuse then toggles is_black on the shared field.
        tv_quxlahei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeOrrefuse(byIdDtailsBean.getU_id(), 4, 0);
                prompt.dismiss();
            }
        });
        view.findViewById(R.id.tv_canl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prompt.dismiss();
            }
        });
        // Shown last, after every listener is attached, so no control is clickable before its
        // handler exists.
        prompt.show();
    }

    /**
     * Sends a friend request. On success the toast says the request is waiting for the other
     * side's approval; failures toast a generic error.
     */
    public void addfriend(String u_id) {
        {
            List<ApiName> list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            map.put("add_u_id", u_id);
            list.add(new ApiName("user/addFriend", map));
            String jsonStr = JSON.toJSON(list).toString();
            LogUtils.e( jsonStr);
            OkGo.<BaseBean>post("https://app-server.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                    .execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean loginBean = response.body();
                            if (requestCode(loginBean)) {
                                for (CallBackBean bean : getCallBack(loginBean.getData())) {
                                    if (bean.getApiname().equals("user/addFriend")) {
                                        CallBackBean.ResultBean resultBean = bean.getResult();
                                        boolean suc =callBackCode(resultBean);
                                        if (suc) {
                                            LogUtils.e(resultBean.getData());
                                            ToastUtil.show(BaseActivity.this, "等待对方同意");
                                        }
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
    }

    /**
     * Answers or changes a friend relation: by_id is the other user, fs_status is the action code
     * chosen by the caller, and n_id is passed through. On success it toasts the server's message,
     * broadcasts an intent with action com.lordefen.tx, and toggles is_black on byIdDtailsBean.
     */
    public void agreeOrrefuse(Integer u_id, Integer fs_status, Integer n_id) {
        {
            List<ApiName> list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            map.put("by_id", u_id);
            map.put("fs_status", fs_status);
            map.put("n_id", n_id);
            list.add(new ApiName("user/callbackaddfriend", map));
            String jsonStr = JSON.toJSON(list).toString();
            LogUtils.e( jsonStr);
            OkGo.<BaseBean>post("https://app-server.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                    .execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean loginBean = response.body();
                            if (requestCode(loginBean)) {
                                for (CallBackBean bean : getCallBack(loginBean.getData())) {
                                    if (bean.getApiname().equals("user/callbackaddfriend")) {
                                        CallBackBean.ResultBean resultBean = bean.getResult();
                                        boolean suc =callBackCode(resultBean);
                                        if (suc) {
                                            LogUtils.e(resultBean.getData());
                                            // The inner data is a JSON object whose msg field is
                                            // shown; it is read without decryption, unlike the
                                            // user record in upDateUser.
                                            JSONObject newsbean = JSON.parseObject(resultBean.getData());
                                            ToastUtil.show(BaseActivity.this, newsbean.getString("msg"));
                                            Intent intent = new Intent();
                                            intent.setAction("com.lordefen.tx");
                                            sendBroadcast(intent);
                                            // The flag is toggled whatever fs_status was sent, so
                                            // byIdDtailsBean must already have been loaded by
                                            // selectById.
                                            if (byIdDtailsBean.getIs_black() == 0) {
                                                byIdDtailsBean.setIs_black(1);
                                            } else {
                                                byIdDtailsBean.setIs_black(0);
                                            }
                                        }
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
    }


    /**
     * Holds the last share info fetched; the click handlers read it when tapped.
     */
    private ShareBean shareBean;
    /**
     * The dialog is inflated at once, but it gets its listeners and is shown only after the
     * share-info request succeeds. A failed request shows nothing.
     */
    public void shareDialog(){
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_share,null);
        Dialog dialog = new Dialog(this, R.style.DialogCentre);
        dialog.setContentView(inflate);
        ImageView iv_friend = dialog.findViewById(R.id.iv_friend);
        ImageView iv_conversation = dialog.findViewById(R.id.iv_conversation);
        List<ApiName> list=new ArrayList<>();
        list.add(new ApiName("Index/getShareInfo",""));
        String jsonStr = JSON.toJSON(list).toString();
        // The body is parsed from a String by hand and gated by requestCode, so a 202 reply here
        // also forces logout.
        OkGo.<String>post("https://app-server.example/Bus/distribute")
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                .params("sign", ToolUtil.getSign(this))
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean requestBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (requestCode(requestBean)) {
                            for (CallBackBean bean : getCallBack(requestBean.getData())) {
                                if (bean.getApiname().equals("Index/getShareInfo")) {
                                    CallBackBean.ResultBean resultBean = bean.getResult();
                                    boolean suc =callBackCode(resultBean);
                                    if (suc) {
                                        shareBean = JSON.parseObject(resultBean.getData(),ShareBean.class);
                                        // Both buttons close the dialog first and then share the
                                        // same url, title, content and image. They differ only in
                                        // the last argument to shareUrlToWx: 0 here and 1 below.
                                        iv_friend.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                if (isWeixinAvilible(APP.context)) {
                                                    WeChatShareUtils.shareUrlToWx(shareBean.getUrl(),shareBean.getTitle(),shareBean.getContent(),
                                                            shareBean.getImg(), 0);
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
                                                    WeChatShareUtils.shareUrlToWx(shareBean.getUrl(),shareBean.getTitle(),shareBean.getContent(),
                                                            shareBean.getImg(), 1);
                                                } else {
                                                    ToastUtil.showToast("请安装微信");
                                                }
                                            }
                                        });
                                        // Full screen width and bottom gravity make this a bottom
                                        // sheet. It is configured only once the data has arrived.
                                        dialog.setCanceledOnTouchOutside(true);
                                        Window window = dialog.getWindow();
                                        WindowManager.LayoutParams lp = window.getAttributes();// 获取对话框当前的参数值
                                        lp.width = HomePageActivity.width1;
                                        lp.gravity = Gravity.BOTTOM;
                                        window.setAttributes(lp);
                                        dialog.show();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    /**
     * Scans every installed package for an exact package-name match and returns true on the first
     * one; a null list or no match gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Shows a 300 by 700 pixel dropdown list under line; tapping an item dismisses it and writes
     * that string into textView. The returned string is read right after the popup opens, so it is
     * the text before any pick. The choice reaches the caller only through textView.
     */
    public static String popuWindow(final Activity activity, final LinearLayout line, final TextView textView, String[] str) {

        View inflate = LayoutInflater.from(activity).inflate(R.layout.popu_listview, null);

        ItemTextViewAdapter quotationRvAdapter;

        quotationRvAdapter = new ItemTextViewAdapter(activity, Arrays.asList(str));

        ListView listView = (ListView) inflate.findViewById(R.id.listView);
        listView.setAdapter(quotationRvAdapter);
        final PopupWindow popupWindow = new PopupWindow(inflate, 300, 700);
        // 设置点击弹窗外部,窗口消失
        popupWindow.setOutsideTouchable(true);
        // Outside touches dismiss the popup, and focus lets Back close it. The interceptor returns
        // false, so it consumes no event before the list sees it.
        popupWindow.setTouchable(true);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置非PopupWindow区域可触摸
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // position indexes str directly, which matches because the adapter was built from the same
        // array in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                textView.setText(str[position]);
            }
        });
        popupWindow.showAsDropDown(line);
        String time = textView.getText().toString();
        return time;
    }

    /**
     * 拦截界面上的所有触摸事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN triggers the keyboard check. The event still goes to super, so
        // onUserInteraction and normal dispatch run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 把操作放在用户点击的时候
            View v = getCurrentFocus(); // 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            // v is null when nothing has focus. isShouldHideInput returns false in that case, so v
            // is not dereferenced below.
            if (isShouldHideInput(v, event)) { // 判断用户点击的是否是输入框以外的区域
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//Hide soft keyboard
                }
            }
            return super.dispatchTouchEvent(event);// 这行必须要有,否则所有activity事件拦截后,后果很严重
        }
        // 直接调用系统的方法得到一个boolean值,判断事件是否拦截,默认是不拦截的,也就标志着是true
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        // Other actions repeat the default Activity dispatch without the user-interaction hook:
        // the window's views get the event first, and onTouchEvent runs only when none consumed
        // it.
        return onTouchEvent(event);// 这行必须要有
    }

    /**
     * 点击区域，并自动隐藏编译框事件，判断用户点击是否是输入框
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside it.
        // The bounds are strict, so a touch exactly on an edge counts as outside. Example: a field
        // at left 100 with width 200 spans 100 to 300; x 150 keeps the keyboard and x 300 hides
        // it.
        if (v != null && (v instanceof EditText)) {  //判断得到的焦点控件是否包含EditText
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop); //获取输入框在当前屏幕的位置坐标值
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // getLocationInWindow gives window coordinates, the same space as the event's getX and
            // getY at the activity level.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                /* 点击的是输入框区域，保留点击EditText的事件 */
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the signing certificate's SHA-1 fingerprint as uppercase hex pairs joined by colons,
     * and logs it without the trailing colon. Example: bytes 0x0A and 0xFF give "0A:FF:", logged
     * as "0A:FF".
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used; GET_SIGNATURES fills in the installed package's
            // signing certificates.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // toHexString drops leading zeros, so single-digit values get a 0 prefix to keep
                // every byte two characters wide.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            LogUtils.e(result.substring(0, result.length() - 1));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Public follow call without subscribe_type. It does not go through requestCode: it only logs
     * each inner result and toasts on network error. It posts to a different base host from the
     * other requests here.
     */
    public void followPass(Integer add_u_id, Integer type, Integer n_id) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("add_u_id", add_u_id);
        map.put("type", type);
        map.put("n_id", n_id);
        apiNames.add(new ApiName("user/addsubscribefriend", map));
        String content = JSON.toJSON(apiNames).toString();
        LogUtils.e(content);
        // The batch carries one item named user/addsubscribefriend with add_u_id, type and n_id.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content)))
                .execute(new DialogCallback<BaseBean>(BaseActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        List<CallBackBean> callBeans = getCallBack(baseBean.getData());
                        for (CallBackBean callBackBean : callBeans) {
                            LogUtils.e(callBackBean.getResult());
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
     * Private overload used by the profile card. It calls the same endpoint with an extra
     * subscribe_type and toasts each inner result's message whatever its code, so the server's own
     * success or failure text is shown.
     */
    private void followPass(Integer u_id, Integer is_subscribe,Integer fs_status,int subscribetype) {
        {
            List<ApiName> list = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();
            map.put("add_u_id", u_id);
            map.put("type", is_subscribe);
            map.put("n_id", fs_status);
            // subscribe_type is the one field the public overload does not send.
            map.put("subscribe_type", subscribetype);
            list.add(new ApiName("user/addsubscribefriend", map));
            String jsonStr = JSON.toJSON(list).toString();
            LogUtils.e( jsonStr);
            OkGo.<BaseBean>post("https://app-server.example/Bus/distribute")
                    .params("sign", ToolUtil.getSign(this))
                    .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonStr)))
                    .execute(new DialogCallback<BaseBean>(this) {
                        @Override
                        public void onSuccess(Response<BaseBean> response) {
                            BaseBean loginBean = response.body();
                            for (CallBackBean bean : getCallBack(loginBean.getData())) {
                                CallBackBean.ResultBean resultBean = bean.getResult();
                                LogUtils.e(resultBean);
                                ToastUtil.show(BaseActivity.this, resultBean.getMsg());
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
    }


    //region 软键盘
    private NestedScrollView mainScrollView;//最顶层的scrollview
    /**
     * Latches to false: it is re-read only while still true, so once the scroll view reports it
     * cannot scroll down, it stays false for the rest of the activity's life.
     */
    private boolean normalCanScroll = true;//scrollview正常情况下是否能滚动
    /**
     * Extra pixels scrolled beyond the focused field's bottom; it stays 0 unless the two-argument
     * initKeyBoardListener sets it.
     */
    private int offset;

    /**
     * 初始化
     *
     * @param mainScrollView 最顶层的scrollview
     */
    protected void initKeyBoardListener(@NonNull NestedScrollView mainScrollView) {
        // Call this after the layout is inflated. EditTexts are collected once here, so fields
        // added later get no focus listener and are not tracked.
        this.mainScrollView = mainScrollView;
        editTexts = new ArrayList<>();
        findEditText(mainScrollView);
        setFoucesListener();
    }

    protected void initKeyBoardListener(@NonNull NestedScrollView mainScrollView, int offset) {
        this.mainScrollView = mainScrollView;
        editTexts = new ArrayList<>();
        findEditText(mainScrollView);
        setFoucesListener();
        // offset is stored after the listeners are attached; it is read only when the layout
        // changes.
        this.offset = offset;
    }

    /**
     * Changes to the content view's layout are how the keyboard is detected here; listening starts
     * on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //添加layout大小发生改变监听器
        getContentView().addOnLayoutChangeListener(this);
    }

    //获取View
    public View getContentView() {
        // The first child of android.R.id.content is the root view set by setContentView, so
        // setContentView must have run first.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * A bottom change larger than a third of the screen height is read as the keyboard: a drop
     * means it opened, and a rise means it closed. Example: on a 1920 pixel screen the threshold
     * is 640, so bottom going from 1920 to 1100, a change of 820, counts as opening.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //获取屏幕的高度
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        //阀值
        int keyHeight = screenHeight / 3;
        if (mainScrollView != null && normalCanScroll) {
            // canScrollVertically(1) asks whether the content can still scroll downward.
            normalCanScroll = mainScrollView.canScrollVertically(1);
            Loger.e("mainScrollView:canScroll:" + normalCanScroll);
        }
        //判断软键盘的弹出和隐藏
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            Loger.e("弹起");
            if (currentFocusEt != null) {
                Loger.e(currentFocusEt.getText().toString());
                int[] location = new int[2];
                currentFocusEt.getLocationOnScreen(location);
                int eX = location[0];
                // finalY is the focused field's bottom edge in screen coordinates. It is compared
                // with the new layout bottom to see whether the keyboard covers the field.
                final int finalY = location[1] + currentFocusEt.getHeight();
                Loger.e("bottom:" + bottom + " currentFocusEt.bottom:" + finalY);
                // Example: a field bottom of 1300, a new layout bottom of 1100 and an offset of 20
                // scroll by 220, moving the field clear of the keyboard.
                if (finalY > bottom) {
                    if (mainScrollView != null) {
                        // When the content could scroll before the keyboard appeared, the scroll
                        // waits 100 ms for the layout to settle; otherwise it happens at once. The
                        // runnable is kept in a field so onDestroy can cancel it.
                        if (normalCanScroll) {
                            scrollRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    mainScrollView.scrollBy(0, finalY - bottom + offset);
                                }
                            };
                            mainScrollView.postDelayed(scrollRunnable, 100);
                        } else
                            mainScrollView.scrollBy(0, finalY - bottom + offset);
                    }
                }

            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            Loger.e("收回");
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is recorded. Losing focus leaves the last field in currentFocusEt, so
        // it can refer to a field that no longer has focus.
        if (hasFocus && v instanceof EditText)
            currentFocusEt = (EditText) v;
    }

    List<EditText> editTexts;
    private EditText currentFocusEt;

    //找到主布局下所有的EditText
    private void findEditText(View v) {
        // Depth-first walk: ViewGroups are recursed into, and EditText leaves are collected in
        // layout order.
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                findEditText(child);
            }
        } else if (v instanceof EditText) {
            editTexts.add((EditText) v);
        }
    }

    /**
     * 设置焦点监听
     */
    private void setFoucesListener() {
        // Replaces any focus listener the fields already had, since a view holds only one
        // OnFocusChangeListener.
        for (EditText editText : editTexts) {
            editText.setOnFocusChangeListener(this);
        }
    }

    private Runnable scrollRunnable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a scroll still pending from the 100 ms delay so it does not run after the screen
        // is destroyed.
        if (mainScrollView != null)
            mainScrollView.removeCallbacks(scrollRunnable);
    }
    //endregion

    public void warning(String dpTypeMemo,String toTimeDay,String toTime) {
        // Shows a centred notice with the given memo, day text and time text. Like dtailsDialog it
        // is sized from the static screen size, here 75% by 55%.
        View view = getLayoutInflater().inflate(R.layout.dialog_warning_new, null);
        final Dialog dialog = new Dialog(this, R.style.commonDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // 0x000000 has alpha 0, so this drawable is fully transparent and only the layout's own
        // background shows.
        ColorDrawable cd = new ColorDrawable(0x000000);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();// 获取对话框当前的参数值
        lp.width = (int) (HomePageActivity.width1 * .75);// 宽度
        lp.height = (int) (HomePageActivity.height1 * .55);// 高度
        lp.dimAmount = 0.0f; // 去背景遮盖
        window.setAttributes(lp);
        //设置window背景
        window.setBackgroundDrawable(cd);
        TextView tv_day = view.findViewById(R.id.tv_day);
        TextView tv_memo = view.findViewById(R.id.tv_memo);//备注
        TextView tv_count_down = view.findViewById(R.id.tv_count_down);//计时
        tv_day.setText(toTimeDay);
        tv_memo.setText(dpTypeMemo);
        LinearLayout lie = (LinearLayout)view.findViewById(R.id.ll_bac);
        // Alpha 250 of 255 leaves the card background almost opaque.
        lie.getBackground().setAlpha(250);//0~255透明度值

        tv_count_down.setText(toTime);
        dialog.show();
    }

    // 支付宝需要的解析数据
    public String getAlipayData(String data){
        // Extracts the order_pay_on field of the parsed PayBean; a data string without that field
        // gives null.
        PayBean payBean = JSON.parseObject(data, PayBean.class);
        String aliPayData = payBean.getOrder_pay_on();
        return aliPayData;
    }

    //region 500毫秒内跳转只触发一次 用作默认
    /**
     * 500毫秒内跳转只触发一次
     *
     * @param intent
     * @param options
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // 检查当前 Activity 是否需要检查重复跳转
        if (isCheckActivityJump() && DoubleClickHelper.isOnDoubleClick(500)) {
            // Activity.startActivity routes through startActivityForResult, so this guard covers
            // plain starts too. A start judged a repeat within 500 ms is dropped without any
            // callback to the caller.
            return;
        }
        super.startActivityForResult(intent, requestCode, options);
    }
    /**
     * 检查当前 Activity 是否需要检查重复跳转
     */
    protected boolean isCheckActivityJump() {
        // Subclasses return false to let rapid repeated starts through.
        return true;
    }
    //endregion

    public interface OnMarkerIconLoadListener {
        /**
         * Receives the finished BitmapDescriptor once a map marker icon has been built.
         */
        void markerIconLoadingFinished(BitmapDescriptor bitmapDescriptor);
    }
}
