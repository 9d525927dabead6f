/*
 * Base class for the app's fragments that gathers shared helpers. It checks the status codes of
 * batched responses and forces a logout when the server answers 202. It also opens the image
 * browser and forwards share requests to the host activity. Subclasses call requestCode on the
 * whole response first, then callBackCode on each entry returned by getCallBack.
 */
package com.lordefen.tx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.MainActivity;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.manager.MyEvent;
import com.lordefen.tx.utils.AlibabaPushUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.websocket.JWebSocketClientFriendService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses override this to inflate their own layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void startActivity(Class cls){
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Behaves exactly like requestCode: 200 returns true, 202 forces a logout, and any other code
     * shows the server message. Both non-200 cases return false.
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
     * Checks a single entry of a batched response. Unlike requestCode there is no 202 branch, so
     * any non-200 code only shows the entry's message.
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

    /**
     * Logs the account out after the server reports code 202. It unbinds the push account, clears
     * the stored user, stops the friend socket service, and reopens MainActivity with the login
     * screen on top.
     */
    public void setOrterLoginNo(){
        AlibabaPushUtils.upBindAccount();
        APP.getInstance().removeUser();
        APP.getInstance().putUser(null);
        if(APP.getInstance().getUser_2()==null){
            ToastUtil.showToast("账号在其他设备登录");
        }
        // The user state above is cleared even when the fragment is detached. Only the service
        // stop and the navigation need a host activity.
        if(getActivity()==null){
            return;
        }
        Intent bindService = new Intent(APP.context, JWebSocketClientFriendService.class);
        getActivity().stopService(bindService);
        Intent intent=new Intent(APP.context, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // both at once: the host BaseActivity drops a second start within 500 ms
        getActivity().startActivities(new Intent[]{intent, new Intent(APP.context, CodeLoginActivity.class)});
    }
    /**
     * 图片展示
     * @param objects
     * @param position
     */
    public void startImageBrowse(List<Object> objects, int position) {
        // The image list travels as a sticky EventBus event rather than an extra. It is posted
        // before startActivity so the sticky event is already there when the browser starts; only
        // position goes in the intent.
        Intent intent = new Intent(getActivity(), ImageBrowseActivity.class);
        intent.putExtra("position", position);
        EventBus.getDefault().postSticky(objects);
        startActivity(intent);
        // Plays the browser's enter animation with no exit animation for the current screen.
        getActivity().overridePendingTransition(R.anim.browser_enter_anim, 0);
    }

    public List<CallBackBean> getCallBack(String data) {
        // Parses the response's data string as a JSON array of per-call results, one for each
        // ApiName sent.
        List<CallBackBean> back = JSON.parseArray(data, CallBackBean.class);
        return back;
    }

    // 搜索事件由宿主 Activity 转交，子类各自处理
    public void onEvent(MyEvent event) {
    }

    /**
     * Forwards to the host's shareDialog, so the host must be a BaseActivity.
     */
    public void shareDialog() {
        ((BaseActivity) getActivity()).shareDialog();
    }
}
