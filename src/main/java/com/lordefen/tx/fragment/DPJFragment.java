/*
 * A list of goods still waiting for a review, reloaded from the server each time the fragment
 * resumes. The view is a bare ListView whose adapter starts empty and is filled by getData's
 * response. The adapter's callbacks open either the goods detail screen or the review screen,
 * passing the fields of the tapped item as intent extras. requestCode, getCallBack and
 * callBackCode come from BaseFragment and decide which responses reach the adapter.
 */
package com.lordefen.tx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.activity.GoodDetailsActivity;
import com.lordefen.tx.activity.GoodsEvaluationActivity;
import com.lordefen.tx.adapter.GoodsDPJAdapter;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.StayGoodModel;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价商品
 */
public class DPJFragment extends BaseFragment {
    private GoodsDPJAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        // Starts with an empty list; rows appear only once getData succeeds.
        adapter = new GoodsDPJAdapter(getContext(), getActivity(), new ArrayList<StayGoodModel>());
        adapter.setDPJInterfaceListenner(new GoodsDPJAdapter.InterfaceAdapterGoodsDPJ() {
            @Override
            public void goodsDetail(StayGoodModel stayGoodModel) {
                // The detail screen gets the order goods id under the goods_id key.
                startActivity(new Intent(getActivity(), GoodDetailsActivity.class).putExtra("goods_id", stayGoodModel.getOrder_goods_id()));
            }

            @Override
            public void evaluate(String order_goods_id, String order_sku_id, String order_on, String order_sku_img, String order_goods_title, String order_sku_title) {
                // Each adapter argument is forwarded under the key the review screen reads; the
                // sku title travels as type.
                Intent intent = new Intent(getActivity(), GoodsEvaluationActivity.class);
                intent.putExtra("evaluation_goods_id", order_goods_id);
                intent.putExtra("evaluation_sku_id", order_sku_id);
                intent.putExtra("evaluation_order_no", order_on);
                intent.putExtra("imgurl", order_sku_img);
                intent.putExtra("titleName", order_goods_title);
                intent.putExtra("type", order_sku_title);
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        return listView;
    }

    /**
     * Since loading happens on every resume, the first display and each return from another screen
     * both refetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();//评价返回后刷新
    }

    private void getData() {
        List<ApiName> list = new ArrayList<>();
        // A single API call with an empty parameter string, serialised as a JSON array.
        list.add(new ApiName("goods/stayevaluation", ""));
        String data = JSON.toJSON(list).toString();
        // The request carries a sign from ToolUtil and the URL-encoded JSON passed through
        // RC4Utils as param.
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            // Each accepted result replaces the adapter's data, so when several
                            // results pass, the last one is what shows.
                            for (CallBackBean callBackBean : getCallBack(baseBean.getData())) {
                                if (callBackCode(callBackBean.getResult())) {
                                    adapter.setData(JSON.parseArray(callBackBean.getResult().getData(), StayGoodModel.class));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // After the base callback's own error handling, a generic error toast is
                        // shown; the current list is left as it is.
                        ToastUtil.showError();
                    }
                });
    }
}
