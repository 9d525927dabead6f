/*
 * Shows a two-column grid of free goods of one type, fetched page by page through the shared
 * Bus/distribute endpoint, and opens a detail dialog when a card is tapped. onCreateView wires the
 * views, fires the first page request and builds the adapter; pull-to-refresh, load-more and
 * search events all go back through iniData, which shares page, sum_page and the remembered search
 * filter with the load-more listener. Tapping a card calls del for the item's detail, whose
 * response opens MyRecordDialog. Confirming there hands the item as JSON to ExchangeActivity.
 */
package com.lordefen.tx.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.ExchangeActivity;
import com.lordefen.tx.activity.HomePageActivity;
import com.lordefen.tx.activity.KHKXRuleActivity;
import com.lordefen.tx.adapter.FreeGoodsAdapter;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.FreeGoodsBean;
import com.lordefen.tx.manager.MyEvent;
import com.lordefen.tx.utils.ImageUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FG_ElectricFragment extends BaseFragment {
    private View view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list so the adapter can be built before any data arrives; each successful
     * response replaces this reference with the page just received.
     */
    private List<FreeGoodsBean.DataListDTO> freeGoodsBeanList = new ArrayList<>();
    private FreeGoodsAdapter freeGoodsAdapter;
    /**
     * Next page to request: it starts at 1 and goes up by one after each non-empty page.
     */
    private int page = 1;
    /**
     * Total page count from the latest list response; it stays 0 until the first one is parsed.
     */
    private int sum_page;
    private List<String> bannerList = new ArrayList<>();
    /**
     * searchName and searchNum keep the filter of the last request so load-more asks for further
     * pages of the same search.
     */
    private String searchName;
    private Integer searchNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fg_recommend, container, false);
        // initView must run first, because both iniData's callback and initAdapter use
        // refreshLayout and recyclerView.
        initView();
        iniData(false, null, 0);
        initAdapter();
        return view;
    }

    @Override
    public void onEvent(MyEvent event) {
        // A search resets paging, so its results replace the grid instead of being appended.
        iniData(true, event.p_name, event.g_need_people_num);
        LogUtils.e(event);
    }

    private void iniData(boolean isSearch, String g_Name, Integer g_Need_People_Num) {
        Map<String, String> map = new HashMap<>();
        // These fields are overwritten on every call, so a refresh, which passes null and 0, also
        // drops any earlier search filter.
        searchName = g_Name;
        searchNum = g_Need_People_Num;
        // A null or empty name leaves g_name out of the request entirely.
        if (g_Name != null && !g_Name.equals("")) {
            map.put("g_name", g_Name);
        }
        // In a search the page is set back to 1 but no page parameter is sent; only plain loads
        // send the current page.
        if (isSearch) {
            page = 1;
        } else {
            map.put("page", page + "");
        }
        map.put("g_type", "3");
        map.put("g_need_people_num", g_Need_People_Num + "");
        List<ApiName> apiNameList = new ArrayList<>();
        apiNameList.add(new ApiName("gift/getfreereceivegoodslist", map));
        // The API name and its parameters go into a one-element JSON array, which is URL-encoded
        // and passed through RC4Utils.encry_RC4_string to form the param field.
        String JSONApiName = JSON.toJSON(apiNameList).toString();
        LogUtils.e("传参：" + JSONApiName);
        OkGo.<BaseBean>post("https://app.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(JSONApiName)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both the refresh spinner and the load-more footer are stopped before any
                        // checks, so they stop even when the response turns out to be empty or
                        // rejected.
                        refreshLayout.finishRefresh();
                        freeGoodsAdapter.loadMoreComplete();
                        BaseBean baseBean = response.body();
                        // requestCode, getCallBack and callBackCode come from BaseFragment; only
                        // the entry whose apiname matches this request is used.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (callBackBean.getApiname().equals("gift/getfreereceivegoodslist")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        LogUtils.e(resultBean.getData());
                                        FreeGoodsBean freeGoodsBean = JSON.parseObject(resultBean.getData(), FreeGoodsBean.class);
                                        sum_page = freeGoodsBean.getSum_page();
                                        freeGoodsBeanList = freeGoodsBean.getData_list();
                                        if (freeGoodsBeanList != null && freeGoodsBeanList.size() != 0) {
                                            // Page 1 replaces the grid contents and later pages
                                            // are appended; for example, after pages 1 and 2 the
                                            // grid holds both pages' items.
                                            if (page == 1) {
                                                freeGoodsAdapter.setNewData(freeGoodsBeanList);
                                            } else {
                                                freeGoodsAdapter.addData(freeGoodsBeanList);
                                            }
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        freeGoodsAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                            // page only advances when a non-empty page arrived, so
                                            // a failed or empty load retries the same page.
                                            page++;
                                        }else {
                                            // An empty first page clears the old items, so a
                                            // search with no matches does not leave earlier
                                            // results on screen.
                                            if (page == 1) {
                                                freeGoodsAdapter.setNewData(new ArrayList<FreeGoodsBean.DataListDTO>());
                                            }
                                            freeGoodsAdapter.setEmptyView(View.inflate(getActivity(), R.layout.empty_data,null));
                                            return;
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
                        refreshLayout.finishRefresh();
                        // loadMoreFail marks the footer as failed so the adapter can ask again
                        // instead of treating the list as finished.
                        freeGoodsAdapter.loadMoreFail();
                    }
                });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 with no name and a count of 0, which clears any
                // active search.
                page = 1;
                iniData(false, null, 0);
            }
        });
        //recyclerView
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        freeGoodsAdapter = new FreeGoodsAdapter(R.layout.adapter_freegoods, freeGoodsBeanList, getActivity());
        recyclerView.setAdapter(freeGoodsAdapter);
        freeGoodsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        freeGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points past the last loaded page; for example, with sum_page 2,
                // after pages 1 and 2 page is 3, so loading ends.
                if (page > sum_page) {
                    freeGoodsAdapter.loadMoreEnd();
                } else {
                    // Further pages repeat the last search values so appended items match what is
                    // already shown.
                    iniData(false, searchName, searchNum);
                }
            }
        }, recyclerView);

        //item点击事件
        freeGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped card only supplies its g_id; the dialog is filled from a separate
                // detail request.
                del(freeGoodsAdapter.getData().get(position).getG_id());
            }
        });
    }

    private void initView() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    //记录弹出框
    private void MyRecordDialog(FreeGoodsBean.DataListDTO data) {
        View dView = LayoutInflater.from(getActivity()).inflate(R.layout.my_record_dialog, null);
        // Holds the detail for one item in a bottom-anchored dialog that can be closed by tapping
        // outside it.
        Dialog mDialog = new Dialog(getActivity(), R.style.commonDialog);
        mDialog.setContentView(dView);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = HomePageActivity.width1;
        // The dialog is as wide as HomePageActivity.width1 and 85% as tall as height1; for
        // example, a height1 of 2000 gives 1700.
        lp.height = (int) (HomePageActivity.height1 * 0.85);
        lp.dimAmount = 0.4f;
        window.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);

        // A new list for each dialog keeps earlier items' images out of this banner.
        bannerList = new ArrayList<>();
        Banner mBannerLunBo = (Banner) dView.findViewById(R.id.banner);
        final String img = data.getG_pic();
        // g_pic holds comma-separated image addresses; "a.jpg,b.jpg" gives two banner slides.
        String[] img_s = img.split(",");
        for (int i = 0; i < img_s.length; i++) {
            bannerList.add(img_s[i]);
        }
        ImageUtils.startBanner(getActivity(), mBannerLunBo, bannerList, null);
        LinearLayout ll_yq = (LinearLayout) dView.findViewById(R.id.ll_yq);
        TextView tv_name = (TextView) dView.findViewById(R.id.tv_name);
        TextView tv_g_need_people_num = (TextView) dView.findViewById(R.id.tv_g_need_people_num);
        TextView tv_mis = (TextView) dView.findViewById(R.id.tv_mis);
        tv_g_need_people_num.setText(data.getG_need_people_num() + "");
        TextView tv_content = dView.findViewById(R.id.tv_content);

        TextView tv_fg_xieyi = (TextView) dView.findViewById(R.id.tv_fg_xieyi);
        tv_fg_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KHKXRuleActivity.class);
                // The rule screen is opened with a fixed a_id of "157".
                intent.putExtra("a_id", "157");
                startActivity(intent);
            }
        });
        tv_name.setText(data.getG_name());
        tv_content.setText(data.getG_content());
        TextView bt_ok = (TextView) dView.findViewById(R.id.bt_ok);
        ImageView iv_finish = dView.findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exchanging needs a second confirmation through TipsDialog before anything leaves
                // this screen.
                TipsDialog.newInstance()
                        .setMessage("您确定要兑换" + data.getG_name() + "吗?")
                        .setMessageSize(17)
                        .setMessageColor(Color.parseColor("#000000"))
                        .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                //跳转
                                dialog.dismiss();
                                // The detail dialog is closed as well, so going back from the
                                // exchange screen returns to the grid.
                                mDialog.dismiss();
                                Intent intent = new Intent(getActivity(), ExchangeActivity.class);
                                // The whole item is passed as a JSON string under "nutJSON" rather
                                // than as an id, so the exchange screen gets every field already
                                // loaded here.
                                intent.putExtra("nutJSON", JSON.toJSONString(data));
                                startActivity(intent);
                            }
                        })
                        .show(getActivity().getSupportFragmentManager());
            }
        });
        tv_mis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show(getActivity(), "图片与商品可能会有所差异，但绝对保证质量");
            }
        });
        ll_yq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareDialog is inherited from BaseFragment.
                shareDialog();
            }
        });
        mDialog.show();
    }

    /*详情*/
    private void del(int g_id) {
        // Sends one gift/getfreereceivegoodsdetail call for the given g_id; its parsed result is
        // the only thing that opens MyRecordDialog.
        List<ApiName> apiNameList = new ArrayList<>();
        // Values are Objects here, so g_id goes into the JSON as a number, unlike the string
        // values of the list request.
        Map<String, Object> map = new HashMap<>();
        map.put("g_id", g_id);
        apiNameList.add(new ApiName("gift/getfreereceivegoodsdetail", map));
        String JSONApiName = JSON.toJSON(apiNameList).toString();
        LogUtils.e(JSONApiName);
        OkGo.<BaseBean>post("https://app.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(JSONApiName)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (requestCode(baseBean)) {
                            List<CallBackBean> callBackList = getCallBack(baseBean.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                if (callBackBean.getApiname().equals("gift/getfreereceivegoodsdetail")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        LogUtils.e(resultBean.getData());
                                        // The detail data has the same shape as one list entry, so
                                        // it is parsed straight into DataListDTO.
                                        FreeGoodsBean.DataListDTO data = JSON.parseObject(resultBean.getData(), FreeGoodsBean.DataListDTO.class);
                                        MyRecordDialog(data);

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        // On failure no dialog opens; the user only sees the error toast.
                        LogUtils.e(response.message());
                    }
                });
    }
}
