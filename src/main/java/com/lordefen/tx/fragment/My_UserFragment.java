/*
 * Shows six labelled entries in a vertical list, each opening its own screen. A tap opens
 * CodeLoginActivity while APP holds no user_2, and otherwise opens the entry's target. The publish
 * entry, when a user is present, takes a longer path. pickType asks for one of three types.
 * giveOutbill then posts an encrypted request for the service-type list and, on success, starts
 * GiveOutbillActivityNew with that type, the flattened list and the host activity's location.
 */
package com.lordefen.tx.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.ConstructionReformActivity;
import com.lordefen.tx.activity.FreeSendActivity;
import com.lordefen.tx.activity.GiveOutbillActivityNew;
import com.lordefen.tx.activity.HomePageActivity;
import com.lordefen.tx.activity.MineActivityNew;
import com.lordefen.tx.activity.OrdersListActivity;
import com.lordefen.tx.activity.ShopIndexActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.RotTypeBean;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主区（HomePageActivity 的 main_content）：各功能入口，未登录先去登录
 */
public class My_UserFragment extends BaseFragment {
    /**
     * NAMES and TARGETS are parallel arrays: entry i shows NAMES[i] and opens TARGETS[i]. The loop
     * runs over NAMES.length, so both arrays must keep the same length and order.
     */
    private static final String[] NAMES = {"发布需求", "接单大厅", "附近商家", "商城", "施工联盟", "我的"};
    private static final Class[] TARGETS = {GiveOutbillActivityNew.class, OrdersListActivity.class, FreeSendActivity.class,
            ShopIndexActivity.class, ConstructionReformActivity.class, MineActivityNew.class};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        for (int i = 0; i < NAMES.length; i++) {
            // A final local copy gives each anonymous listener its own target; the loop index
            // itself cannot be captured.
            final Class target = TARGETS[i];
            TextView item = new TextView(getContext());
            item.setText(NAMES[i]);
            item.setTextSize(18);
            item.setGravity(Gravity.CENTER);
            // These are raw pixels, so the 30 px vertical padding looks smaller on denser screens.
            item.setPadding(0, 30, 0, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the publish entry with a user goes to the type dialog. Without a user
                    // it falls through to the login branch like every other entry.
                    if (target == GiveOutbillActivityNew.class && APP.getInstance().getUser_2() != null) {
                        pickType();
                        return;
                    }
                    startActivity(APP.getInstance().getUser_2() == null ? CodeLoginActivity.class : target);
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    /**
     * 发布需求：先选择类型，再带上首页的定位和服务类型列表（同 WorkSettingActivity 加载）打开发布界面
     */
    private void pickType() {
        final String[] types = {"个人", "多人", "团队"};
        new AlertDialog.Builder(getContext()).setTitle("请选择类型").setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index into types, so the label itself becomes the
                // type; for example, tapping the second row passes "多人".
                giveOutbill(types[which]);
            }
        }).show();
    }

    private void giveOutbill(final String type) {
        List<ApiName> list = new ArrayList<>();
        // The request is a JSON array of named API calls, here a single call to the type-list API
        // with an empty parameter.
        list.add(new ApiName("repair/getreceiveordertypeList", ""));
        String data = JSON.toJSON(list).toString();
        // data is URL-encoded and then RC4-encrypted into param. DialogCallback is given the host
        // activity to show its dialog while the request runs.
        OkGo.<BaseBean>post("https://api.service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Two checks gate the launch: requestCode on the whole response, then
                        // callBackCode on each batched result. Each result that passes starts the
                        // publish screen.
                        if (requestCode(response.body())) {
                            for (CallBackBean bean : getCallBack(response.body().getData())) {
                                if (callBackCode(bean.getResult())) {
                                    List<RotTypeBean.InfoDTO> rotTypeBeanlists = new ArrayList<>();
                                    // Every RotTypeBean's info list is appended to one flat list;
                                    // for example, two beans holding 3 and 2 entries give 5.
                                    for (RotTypeBean rotTypeBean : JSON.parseArray(bean.getResult().getData(), RotTypeBean.class)) {
                                        rotTypeBeanlists.addAll(rotTypeBean.getInfo());
                                    }
                                    // This needs the fragment to sit in HomePageActivity with its
                                    // location already set; another host throws ClassCastException
                                    // and a null location throws NullPointerException.
                                    AMapLocation location = ((HomePageActivity) getActivity()).location;
                                    // The flattened list is passed as a JSON string, while the
                                    // coordinates travel as doubles.
                                    startActivity(new Intent(getContext(), GiveOutbillActivityNew.class).putExtra("type", type)
                                            .putExtra("address", location.getAddress()).putExtra("province", location.getProvince())
                                            .putExtra("city", location.getCity()).putExtra("district", location.getDistrict())
                                            .putExtra("choiceLatitude", location.getLatitude()).putExtra("choiceLongitude", location.getLongitude())
                                            .putExtra("rotTypeBeanlists", JSON.toJSONString(rotTypeBeanlists)));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // super runs first so DialogCallback's own error handling happens before
                        // the generic error toast.
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }
}
