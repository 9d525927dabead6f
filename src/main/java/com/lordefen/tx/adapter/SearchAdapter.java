/*
 * Binds one search result row per user: name, number, avatar, a subscription-status text, and four
 * mutually exclusive follow buttons chosen from the item's is_subscribe value (0 through 3). A tap
 * on a follow button swaps the visible button and updates the item's is_subscribe at once. It then
 * posts the change through followPass, which wraps it as a one-call batch, encodes and encrypts
 * it, and sends it with a sign value. The current user's own row shows no follow button, and
 * tapping follow on it only shows a toast.
 */
package com.lordefen.tx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.SearchDataBean;
import com.lordefen.tx.utils.ImageUtils;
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

public class SearchAdapter extends BaseQuickAdapter<SearchDataBean.DataListBean, BaseViewHolder> {
    /**
     * Held activity used for avatar loading, toasts, the request sign and the DialogCallback of
     * followPass.
     */
    private AppCompatActivity context;

    public SearchAdapter(AppCompatActivity context, int layoutResId, @Nullable List<SearchDataBean.DataListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final SearchDataBean.DataListBean item) {
        // iv_mo, ll_follow and iv_head taps are routed to the adapter's item-child click listener,
        // so the hosting screen can handle them by view id.
        helper.addOnClickListener(R.id.iv_mo)
                .addOnClickListener(R.id.ll_follow)
                .addOnClickListener(R.id.iv_head)
                .setText(R.id.tv_name, item.getU_name())
                .setText(R.id.tv_sign, "ID：" + item.getU_number())
                .setText(R.id.tv_subscribe_type_msg, item.getSubscribe_type_msg());
        ImageView iv_head = helper.getView(R.id.iv_head);
        ImageView iv_lah = helper.getView(R.id.iv_lah);
        // Loads the avatar URL into iv_head through the project's image helper, using the activity
        // as the load context.
        ImageUtils.glideRoundOrUserContext(context, item.getU_headimg(), iv_head);
        // ll_follow (hg) is shown for is_subscribe 2, ll_follow_gz for 0, ll_follow_qx for 1 and
        // ll_follow_hx for 3; exactly one of them is visible for another user's row in those four
        // states.
        final LinearLayout ll_follow_hg = helper.getView(R.id.ll_follow);
        final LinearLayout ll_follow_gz = helper.getView(R.id.ll_follow_gz);
        final LinearLayout ll_follow_hx = helper.getView(R.id.ll_follow_hx);
        final LinearLayout ll_follow_qx = helper.getView(R.id.ll_follow_qx);
        LinearLayout llGz = helper.getView(R.id.llGz);
        // The wrapper around the follow buttons is set visible on every bind, so recycled rows
        // always show it.
        llGz.setVisibility(View.VISIBLE);
        // Tapping the state-2 button moves the row to state 3 and sends type 1, unless the row is
        // the current user.
        ll_follow_hg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored user id is a String while item.getU_id() is numeric, so it is turned
                // into text before comparing; for example id 42 becomes "42".
                if (!APP.getInstance().getUser_2().getU_id().equals(item.getU_id() + "")) {
                    ll_follow_qx.setVisibility(View.GONE);
                    ll_follow_hg.setVisibility(View.GONE);
                    ll_follow_gz.setVisibility(View.GONE);
                    ll_follow_hx.setVisibility(View.VISIBLE);
                    // The item field is updated before the request so a later rebind of this row
                    // shows the new state; onError only toasts and logs.
                    item.setIs_subscribe(3);
                    followPass(item.getU_id(),1,0);
                } else {
                    ToastUtil.show(context, "自己不能关注自己");
                }
            }
        });
        // Tapping the state-0 button moves the row to state 1 and sends type 1, with the same self
        // check as above.
        ll_follow_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!APP.getInstance().getUser_2().getU_id().equals(item.getU_id() + "")) {
                    ll_follow_gz.setVisibility(View.GONE);
                    ll_follow_hg.setVisibility(View.GONE);
                    ll_follow_hx.setVisibility(View.GONE);
                    ll_follow_qx.setVisibility(View.VISIBLE);
                    item.setIs_subscribe(1);
                    followPass(item.getU_id(),1,0);
                } else {
                    ToastUtil.show(context, "自己不能关注自己");
                }

            }
        });
        // Tapping the state-3 button moves the row back to state 2 and sends type 0; no self check
        // is needed because the own row never shows this button.
        ll_follow_hx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_follow_hx.setVisibility(View.GONE);
                ll_follow_qx.setVisibility(View.GONE);
                ll_follow_gz.setVisibility(View.GONE);
                ll_follow_hg.setVisibility(View.VISIBLE);
                item.setIs_subscribe(2);
                followPass(item.getU_id(),0,0);
            }
        });
        // Tapping the state-1 button moves the row back to state 0 and sends type 0.
        ll_follow_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_follow_hg.setVisibility(View.GONE);
                ll_follow_hx.setVisibility(View.GONE);
                ll_follow_qx.setVisibility(View.GONE);
                ll_follow_gz.setVisibility(View.VISIBLE);
                item.setIs_subscribe(0);
                followPass(item.getU_id(),0,0);//取消关注
            }
        });
        // On the current user's own row all four buttons are hidden, whatever is_subscribe holds.
        if (APP.getInstance().getUser_2().getU_id().equals(item.getU_id() + "")) {
            ll_follow_qx.setVisibility(View.GONE);
            ll_follow_hx.setVisibility(View.GONE);
            ll_follow_hg.setVisibility(View.GONE);
            ll_follow_gz.setVisibility(View.GONE);
        } else {
            // There is no default branch, so a value outside 0..3 leaves the visibilities a
            // recycled view already had.
            switch (item.getIs_subscribe()) {
                case 0:
                    ll_follow_qx.setVisibility(View.GONE);
                    ll_follow_hx.setVisibility(View.GONE);
                    ll_follow_hg.setVisibility(View.GONE);
                    ll_follow_gz.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ll_follow_gz.setVisibility(View.GONE);
                    ll_follow_hg.setVisibility(View.GONE);
                    ll_follow_hx.setVisibility(View.GONE);
                    ll_follow_qx.setVisibility(View.VISIBLE);


                    break;
                case 2:
                    ll_follow_qx.setVisibility(View.GONE);
                    ll_follow_gz.setVisibility(View.GONE);
                    ll_follow_hx.setVisibility(View.GONE);
                    ll_follow_hg.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ll_follow_qx.setVisibility(View.GONE);
                    ll_follow_gz.setVisibility(View.GONE);
                    ll_follow_hg.setVisibility(View.GONE);
                    ll_follow_hx.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * Sends one follow (type 1) or unfollow (type 0) request for addUId; every caller here passes
     * nId 0.
     */
    private void followPass(Integer addUId, Integer type, Integer nId) {
        List<ApiName> apiNamelist = new ArrayList<>();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("add_u_id", addUId);//关注的请注人
        parameters.put("type", type);//关注取关状态
        parameters.put("n_id", nId);//关系id
        // The server takes a list of named calls, so the single call is wrapped in a one-element
        // list.
        apiNamelist.add(new ApiName("user/addsubscribefriend", parameters));
        // Serializes the list with fastjson; the JSON is URL-encoded, then RC4-encrypted into the
        // "param" field.
        String content0 = JSON.toJSON(apiNamelist).toString();
        LogUtils.e(content0);
        // DialogCallback is built with the activity, and the result is only logged, so the row
        // keeps its new state whatever the server answers.
        OkGo.<BaseBean>post("https://api-server.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(context))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(content0)))
                .execute(new DialogCallback<BaseBean>(context) {
                    // Parses the response's data string as an array of CallBackBean and logs each
                    // result.
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        List<CallBackBean> list = getCallBack(baseBean.getData());
                        for (CallBackBean bean : list) {
                            LogUtils.e(bean.getResult());
                        }

                    }

                    // Calls the parent handler first, then shows a generic error toast and logs
                    // the message.
                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }

    /**
     * Returns true only when the response code is 200; for any other code it shows the server
     * message as a toast and returns false.
     */
    public boolean requestCode(BaseBean body) {
        int status = body.getCode();
        String msg = body.getMsg();
        if (status != 200) {
            ToastUtil.showToast(msg);
            return false;
        }
        return true;
    }
    /**
     * Parses a JSON array string into CallBackBean objects with fastjson.
     */
    public List<CallBackBean> getCallBack(String data) {
        List<CallBackBean> list = JSON.parseArray(data, CallBackBean.class);
        return list;
    }
}
