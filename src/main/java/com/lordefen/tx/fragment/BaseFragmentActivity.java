/*
 * Base FragmentActivity whose onCreate warns when the network is down and starts a GPS presenter,
 * which reports back through gpsSwitchState. getResources keeps the font scale at the default, so
 * text ignores the system font size. It repeats the response status helpers and the forced logout
 * found in BaseFragment. upDateUser reloads the stored user, and helpers open the image browser or
 * the image picker. onDestroy releases the presenter and the focused-view leak.
 */
package com.lordefen.tx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.activity.MainActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.listener.GPS_Interface;
import com.lordefen.tx.listener.GPS_Presenter;
import com.lordefen.tx.manager.IMMLeaks;
import com.lordefen.tx.utils.AlibabaPushUtils;
import com.lordefen.tx.utils.NetWorkUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.websocket.JWebSocketClientFriendService;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseFragmentActivity extends FragmentActivity implements GPS_Interface {

    /**
     * Created in onCreate with this activity as both context and listener, and released in
     * onDestroy.
     */
    private GPS_Presenter gps_presenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only warns; creation continues without a network.
        if (!NetWorkUtils.isNetworkAvailable()) {
            ToastUtil.showToast("请检查网络");
        }
        //创建GPS_Presenter对象并赋值
        gps_presenter = new GPS_Presenter(this, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The getResources call is made for its side effect of resetting a non-default font scale;
        // its return value is not used.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Runs on every resource lookup. Example: a system font scale of 1.3 makes this apply a
        // configuration from setToDefaults, whose fontScale is 1, so text keeps its designed size.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public void startActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }



    public  boolean isEmpty(EditText editText){
        // Trimming makes whitespace-only input count as empty.
        String content = editText.getText().toString().trim();
        if(content.equals("")){
            return true;
        }
        return false;
    }

    public String getEditText(EditText editText){
        String content = editText.getText().toString().trim();
        return content;
    }


    /**
     * Same behavior as requestCode: 200 returns true, 202 logs out, and other codes toast the
     * message and return false.
     */
    public boolean requestCodeFinish(BaseBean body){
        boolean code=false;
        int status = body.getCode();
        String msg=body.getMsg();
        //返回code
        if (status == 200){
            code=true;
        } else if (status == 202) {
            setOrterLoginNo();
        } else {
            ToastUtil.showToast(msg);
        }
        //返回回去
        return code;
    }

    public boolean requestCode(BaseBean body){
        boolean code=false;
        int status = body.getCode();
        String msg=body.getMsg();
        //返回code
        if (status == 200){
            code=true;
        } else if (status == 202) {
            setOrterLoginNo();
        } else {
            ToastUtil.showToast(msg);
        }
        //返回回去
        return code;
    }
    /**
     * Checks one entry of a batched response; a non-200 code shows its message and there is no
     * logout branch.
     */
    public boolean callBackCode(CallBackBean.ResultBean resultBean){
        boolean code=false;
        int status = resultBean.getCode();
        String msg=resultBean.getMsg();
        //返回code
        if (status == 200){
            code=true;
        } else  {
            ToastUtil.showToast(msg);
        }
        //返回回去
        return code;
    }

    public List<CallBackBean> getCallBack(String data){
        List<CallBackBean> back= JSON.parseArray(data,CallBackBean.class);
        return back;
    }


    /**
     * The same forced logout as in BaseFragment. Here the activity itself is the context, and the
     * two screens are started by separate calls.
     */
    public void setOrterLoginNo(){
        AlibabaPushUtils.upBindAccount();
        APP.getInstance().removeUser();
        APP.getInstance().putUser(null);
        if(APP.getInstance().getUser_2()==null){
            ToastUtil.showToast("账号在其他设备登录");
        }
        Intent bindService = new Intent(this, JWebSocketClientFriendService.class);
        stopService(bindService);
        Intent intent=new Intent(this,MainActivity.class);
        // CLEAR_TOP returns to an existing MainActivity and finishes the activities above it; the
        // login screen is then opened over it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        startActivity(new Intent(this, CodeLoginActivity.class));
    }

    /**
     * Reloads the user profile and stores it in APP. When is is true the activity finishes after a
     * stored update or a network error; a non-200 code or a rejected entry leaves it open.
     */
    public void upDateUser(boolean is){
        List<ApiName> apiNameList = new ArrayList<>();
        // This call sends an empty string instead of a parameter map.
        apiNameList.add(new ApiName("user/userInfo", ""));
        String param= JSON.toJSON(apiNameList).toString();
        PostRequest<BaseBean> sign = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param",RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)));
        sign.execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                // The code is read directly rather than through requestCode, so a 202 here does
                // not trigger a logout and no message is shown.
                int code = body.getCode();
                if(code==200){
                    List<CallBackBean> back = getCallBack(body.getData());
                    for (int i=0;i<back.size();i++){
                        CallBackBean callBackBean=back.get(i);
                        if(callBackBean.getApiname().equals("user/userInfo")){
                            CallBackBean.ResultBean resultBean=callBackBean.getResult();
                            boolean code_2=callBackCode(resultBean);
                            if(code_2){
                                // The entry's data is decrypted with RC4 and then URL-decoded, the
                                // reverse of how the request param was encoded.
                                UserBean userBean=JSON.parseObject(RSAUtils.toURLDecoded(RC4Utils.decry_RC4(resultBean.getData())),UserBean.class);
                                APP.getInstance().putUser(userBean);
                                if(is){
                                    finish();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                // On a network error the activity still finishes when is is true, keeping the user
                // data it already had.
                if(is){
                    finish();
                }
            }
        });
    }

    /**
     * 图片展示
     * @param objects
     * @param position
     */
    public void startImageBrowse(List<Object> objects, int position) {
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra("position", position);
        // Passes the list as a sticky event, posted before the browser starts so it can be read on
        // arrival.
        EventBus.getDefault().postSticky(objects);
        startActivity(intent);
        overridePendingTransition(R.anim.browser_enter_anim, 0);
    }

    /**
     * 图片展示
     * @param objects
     * @param position
     */
    public void startImageBrowseString(List<String> objects, int position) {
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra("position", position);
        // The cast only works if the runtime list is Serializable, as ArrayList is.
        intent.putExtra("img", (Serializable) objects);
        startActivity(intent);
        overridePendingTransition(R.anim.browser_enter_anim, 0);
    }

    /**
     * 选择图片
     * @param limit 数量
     * @param enableCrop 需要剪切 true false
     */
    public void imagePhoto(int limit, boolean enableCrop) {
        // Opens a picker for 1 to limit images, in 4 columns and in portrait. Compression is on,
        // and cropping is 1:1 when enableCrop is set. The result arrives in onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//ofAll全部 ofImage 图片 ofVideo视频 ofAudio音频
                .maxSelectNum(limit)//图片最大选择数量
                .minSelectNum(1)//最小的选择照片的数量
                .imageSpanCount(4)//展示的列数
                .selectionMode(PictureConfig.MULTIPLE) //多选
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(enableCrop)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// 裁剪比例 1:1
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Returns true only for a non-null, non-empty string; unlike isEmpty there is no trim, so " "
     * returns true.
     */
    public boolean stringIsNull(String s){
        if(s==null){
            return false;
        }else {
            if(s.equals("")){
                return false;
            }else {
                return true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter can still be null if onCreate did not finish, hence the check below.
        super.onDestroy();
        //销毁GPS监测服务
        if (gps_presenter != null)
            gps_presenter.onDestroy();
        //解决内存泄漏
        IMMLeaks.fixFocusedViewLeak(APP.getInstance());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * GPS开关状态
     *
     * @param isOpen
     */
    @Override
    public void gpsSwitchState(boolean isOpen) {
        // Called by the GPS presenter. When location is off it shows a toast and opens the system
        // location settings; when it is on nothing happens.
        if (!isOpen) {

            ToastUtil.showToast("系统检测到未开启GPS定位服务,请开启");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }

    }

    /**
     * 判断Activity是否Destroy
     *
     * @param mActivity
     * @return
     */
    public static boolean isDestroy(Activity mActivity) {
        // Treats null, finishing, or destroyed as destroyed. isDestroyed only exists from
        // JELLY_BEAN_MR1, so older versions check finishing alone.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
