/*
 * Base activity that other screens extend for shared behaviour. On creation it makes the status
 * bar transparent and warns if the network is down. It also supplies helpers for checking server
 * result codes, refreshing the stored user, opening the media picker, browsing images and showing
 * a share dialog. The result checks share one path: code 200 passes, code 202 runs
 * setOrterLoginNo, which clears the stored user and puts the login screen over MainActivity, and
 * any other code shows the server message. The picker helpers only launch the gallery, so a
 * subclass must pick up the chosen files in onActivityResult under the request code that was used.
 */
package com.lordefen.tx.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.activity.MainActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.ShareBean;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.utils.AlibabaPushUtils;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.NetWorkUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.utils.WeChatShareUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class BaseIMActivity extends AppCompatActivity {

    private ShareBean shareBean;
    private String shareType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // addActionBar runs right after super.onCreate, so the window flags are in place before a
        // subclass that calls super first sets its content view.
        super.onCreate(savedInstanceState);
        addActionBar();//修改状态栏
        // The network check only warns with a toast; creation continues either way.
        if (!NetWorkUtils.isNetworkAvailable()) {
            ToastUtil.showToast("请检查网络");
        }
    }

    /**
     * 检查回调结果码，非200时提示消息
     */
    public boolean callBackCode(CallBackBean.ResultBean dataBean) {
        // Checks the per-API result inside a batched response: 200 gives true, any other code
        // shows the server message and gives false, so callers simply skip that entry.
        int code = dataBean.getCode();
        String msg = dataBean.getMsg();
        if (code == 200) {
            return true;
        } else {
            ToastUtil.showToast(msg);
            return false;
        }
    }

    /**
     * 解析回调数据
     *
     * @param data 数据
     */
    public List<CallBackBean> getCallBack(String data) {
        // Response data is a JSON array with one CallBackBean per requested API name, as
        // upDateUser sends it; callers then look up their own entry by apiname.
        return JSON.parseArray(data, CallBackBean.class);
    }

    /**
     * 判断string是否非空
     */
    public boolean stringIsNull(String data) {
        // Returns true only for text that is non-null and non-empty; null and "" both give false,
        // so true means the string has content.
        if (data == null) return false;
        if (data.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查返回码，202时按其他设备登录处理
     */
    public boolean requestCodeFinish(BaseBean bean) {
        // Only 200 returns true; 202 starts the forced re-login flow and still returns false, and
        // other codes toast the server message.
        int code = bean.getCode();
        String msg = bean.getMsg();
        if (code == 200) {
            return true;
        } else if (code == 202) {
            setOrterLoginNo();
        } else {
            ToastUtil.showToast(msg);
        }
        return false;
    }

    /**
     * 状态栏颜色
     */
    private void addActionBar() {
        // API 21 and up: content is laid out behind a status bar made transparent below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            // On API 23 and up this second call replaces the flags set just above, so the final
            // set is light status bar plus layout fullscreen, without LAYOUT_STABLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 检查返回码，202时按其他设备登录处理
     */
    public boolean requestCode(BaseBean bean) {
        // Same mapping as requestCodeFinish: every code except 200 returns false, and 202 also
        // clears the session through setOrterLoginNo.
        int code = bean.getCode();
        String msg = bean.getMsg();
        if (code == 200) {
            return true;
        } else if (code == 202) {
            setOrterLoginNo();
        } else {
            ToastUtil.showToast(msg);
        }
        return false;
    }

    /**
     * 账号其他设备登录
     */
    public void setOrterLoginNo() {
        // The push account is unbound and the stored user cleared before any navigation, so no
        // screen started below can read the old user from APP.
        AlibabaPushUtils.upBindAccount();
        APP.getInstance().removeUser();
        APP.getInstance().putUser(null);
        // The toast shows only if getUser_2 is also null after the clear.
        if (APP.getInstance().getUser_2() == null) {
            ToastUtil.showToast("账号在其他设备登录");
        }
        // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it;
        // the login screen then starts on top, so backing out of login returns to MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        startActivity(new Intent(this, CodeLoginActivity.class));
    }

    /**
     * 图片浏览
     *
     * @param urlList
     * @param position
     */
    public void startImageBrowse(List<Object> urlList, int position) {
        // The list travels as a JSON string under "list" and the start index under "position";
        // ImageBrowseActivity has to read both back with the same keys.
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("list", JSON.toJSONString(urlList));
        startActivity(intent);
        // Only an enter animation; 0 leaves the current screen without an exit animation.
        overridePendingTransition(R.anim.browser_enter_anim, 0);
    }

    /**
     * 界面跳转
     *
     * @param cls
     */
    public void startActivity(Class cls) {
        // Overload taking a raw Class as shorthand for starting an activity with no extras.
        startActivity(new Intent(this, cls));
    }

    /**
     * 更新用户信息
     *
     * @param isfinish
     */
    public void upDateUser(boolean isfinish) {
        // One-entry batch request naming the API "user/userInfo" with an empty parameter.
        List<Object> data = new ArrayList<>();
        data.add(new ApiName("user/userInfo", ""));
        String u_info = JSON.toJSON(data).toString();
        // The parameter is URL-encoded JSON that is then RC4-encrypted. The reply data is undone
        // in reverse order further down: RC4-decrypt first, then URL-decode.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(u_info)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // If the outer code is not 200 or the entry fails callBackCode, nothing is
                        // stored and the activity stays open even when isfinish is true; it
                        // finishes only after a user is stored, or in onError.
                        if (bean.getCode() == 200) {
                            List<CallBackBean> list = getCallBack(bean.getData());
                            for (CallBackBean data : list) {
                                if (data.getApiname().equals("user/userInfo")) {
                                    CallBackBean.ResultBean user = data.getResult();
                                    if (callBackCode(user)) {
                                        String u = RSAUtils.toURLDecoded(RC4Utils.decry_RC4(user.getData()));
                                        // The parsed UserBean replaces the cached user in APP,
                                        // which other screens read.
                                        UserBean userBean = JSON.parseObject(u, UserBean.class);
                                        APP.getInstance().putUser(userBean);
                                        LogUtils.e(u);
                                        if (isfinish) finish();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // super.onError runs DialogCallback's own error handling before the
                        // optional finish.
                        super.onError(response);
                        if (isfinish) finish();
                    }
                });
    }

    /**
     * Opens an image-only gallery with a camera entry, 1 to limit selections, 4 per row,
     * compression, and a 1:1 crop only when crop is true. Results come back under
     * PictureConfig.CHOOSE_REQUEST.
     */
    public void imagePhoto(int limit, boolean crop) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统
                .maxSelectNum(limit)  //最大选择数
                .minSelectNum(1)
                .imageSpanCount(4) //每行显示
                .selectionMode(PictureConfig.MULTIPLE) //多选 or 单选
                .previewImage(true) //是否可预览
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(crop) //是否裁剪
                .compress(true)
                .withAspectRatio(1, 1)  //1:1裁剪
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .previewEggs(true) //预览
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Same options as imagePhoto but lists every media type. It uses the same request code, so
     * onActivityResult cannot tell the two pickers apart by code alone.
     */
    public void PictureMimeTypeofAll(int limit, boolean crop) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(limit)  //最大选择数
                .minSelectNum(1)
                .imageSpanCount(4) //每行显示
                .selectionMode(PictureConfig.MULTIPLE) //多选 or 单选
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .previewImage(true) //是否可预览
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(crop) //是否裁剪
                .compress(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .withAspectRatio(1, 1)  //1:1裁剪
                .previewEggs(true) //预览
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 视频文件
     *
     * @param limit
     */
    public void ofVideoMimeType(int limit, int resultType) {
        // Video-only picker whose resultType becomes the request code, so one screen can tell
        // several pickers apart. Selection is capped at 20 seconds and camera recording at 30.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(limit)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageSpanCount(4)           //每行显示
                .compress(true)
                .videoMaxSecond(20)
                .recordVideoSecond(30)//视频录制秒数
                .videoQuality(0)
                .previewVideo(true)
                .forResult(resultType);
    }

    public void shareDialog() {
        // Inflated with a null parent because the Dialog supplies its own window.
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);//找到布局文件
        final Dialog dialog = new Dialog(this, R.style.DialogCentre);//创建dialog
        dialog.setContentView(rootView);//加载View
        ImageView iv_friend = dialog.findViewById(R.id.iv_friend);
        ImageView iv_conversation = dialog.findViewById(R.id.iv_conversation);
        // Both buttons dismiss first and send the same shareBean fields; they differ only in
        // shareType and the last shareUrlToWx argument (0 here, 1 below). A toast replaces the
        // share when isWeixinAvilible is false.
        iv_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareType = "share_friend";
                boolean iswx = isWeixinAvilible(APP.context);
                if (iswx) {
                    WeChatShareUtils.shareUrlToWx(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getImg(), 0);
                } else {
                    ToastUtil.showToast("请安装微信");
                }
            }
        });
        iv_conversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareType = "share_pyq";
                boolean iswx = isWeixinAvilible(APP.context);
                if (iswx) {
                    WeChatShareUtils.shareUrlToWx(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getImg(), 1);
                } else {
                    ToastUtil.showToast("请安装微信");
                }

            }
        });
        dialog.setCanceledOnTouchOutside(true);//点击外部区域关闭
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, y is an offset upward from the bottom edge, here 60 pixels.
        lp.gravity = Gravity.BOTTOM;
        lp.y = 60;//设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }

    /**
     * 判断是否安装了微信
     *
     * @param context 上下文
     */
    public static boolean isWeixinAvilible(Context context) {
        // Linear scan of the installed packages for one fixed package name; a null list or no
        // match gives false. Being static, it works with any Context.
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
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
}
