/*
 * A list of goods the user has already reviewed, fetched again on each resume into an adapter that
 * starts empty. Taps on a row open the goods detail screen, and taps on a review image pass the
 * image list and index to startImageBrowse. requestCode, getCallBack and callBackCode come from
 * BaseFragment and filter which responses update the list.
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
import com.lordefen.tx.adapter.GoodsCompletePJAdapter;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CompleteGoodModel;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 已评价商品
 */
public class EvaluatedFragment extends BaseFragment {
    private GoodsCompletePJAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        // Empty until the first successful response.
        adapter = new GoodsCompletePJAdapter(getContext(), getActivity(), new ArrayList<CompleteGoodModel>());
        adapter.setPJInterfaceListenner(new GoodsCompletePJAdapter.InterfaceAdapterGoodsDPJ() {
            @Override
            public void jump(CompleteGoodModel completeGoodModel) {
                // The detail screen is keyed by the reviewed goods id from the model.
                startActivity(new Intent(getActivity(), GoodDetailsActivity.class).putExtra("goods_id", completeGoodModel.getEvaluation_goods_id()));
            }

            @Override
            public void imgBrows(List<Object> listObj, int position) {
                // The tapped position is forwarded unchanged with the whole image list.
                startImageBrowse(listObj, position);
            }
        });
        listView.setAdapter(adapter);
        return listView;
    }

    /**
     * Reloading on resume picks up any review written on another screen since the last visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        List<ApiName> list = new ArrayList<>();
        // A single API call with no parameters, serialised as a JSON array.
        list.add(new ApiName("goods/evaluationlist", ""));
        String data = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getContext()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(data)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            for (CallBackBean callBackBean : getCallBack(baseBean.getData())) {
                                // Each accepted result replaces the whole list; a later accepted
                                // result overwrites an earlier one.
                                if (callBackCode(callBackBean.getResult())) {
                                    adapter.setData(JSON.parseArray(callBackBean.getResult().getData(), CompleteGoodModel.class));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On failure the rows already shown stay and only a toast is added.
                        ToastUtil.showError();
                    }
                });
    }
}
