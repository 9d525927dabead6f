/*
 * Shows a two-column, pull-to-refresh, load-more grid of free-to-claim goods, and opens a detail
 * dialog for a tapped item. iniData builds a one-entry ApiName list, serializes it to JSON, passes
 * it through RSAUtils.toURLEncoded and RC4Utils.encry_RC4_string, and posts it with a sign. It
 * then picks the matching entry out of the callback list and fills the adapter. The fields page,
 * sum_page, lastPName and lastNeedPeopleNum are shared by the initial load, event-driven searches,
 * refresh and load-more, so together they decide which page comes next and which filter is reused.
 * Tapping an item calls del, which fetches that item's detail and passes it to MyRecordDialog.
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
import androidx.annotation.Nullable;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FG_RecommendFragment extends BaseFragment {
    private View view;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private FreeGoodsAdapter freeGoodsAdapter;
    private List<FreeGoodsBean.DataListDTO> freeGoodsBeanList = new ArrayList<>();
    /**
     * Next page number to request, starting at 1; it is incremented only after a non-empty page
     * arrives.
     */
    private int page = 1;
    /**
     * Total page count from the last successful list response; load-more stops once page exceeds
     * it.
     */
    private int sum_page;
    private List<String> bannerList = new ArrayList<>();
    /**
     * Filter from the most recent iniData call, replayed by load-more so later pages match the
     * first one.
     */
    private String lastPName;
    /**
     * Starts at 0, matching the value sent by the initial load and by refresh.
     */
    private Integer lastNeedPeopleNum = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fg_recommend, container, false);
        // initView must run first because the request callback and initAdapter both use
        // refreshLayout and recyclerView.
        initView();
        // The request is asynchronous, so its callback runs after initAdapter has created
        // freeGoodsAdapter, which onSuccess and onError both use.
        iniData(false, null, 0);
        initAdapter();
        return view;
    }

    @Override
    public void onEvent(MyEvent event) {
        // A search event restarts from page 1 with the event's name and people-count filter.
        iniData(true, event.p_name, event.g_need_people_num);
        LogUtils.e(event);
    }

    /**
     * item=true means a new search: page resets to 1 and no page parameter is sent; item=false
     * sends the current page. Either way the arguments overwrite the stored filter, so a later
     * refresh, which passes null and 0, drops any search filter.
     */
    private void iniData(boolean item, String p_name, Integer g_need_people_num) {
        lastPName = p_name;
        lastNeedPeopleNum = g_need_people_num;
        Map<String, String> map = new HashMap<>();
        // An empty or null name leaves g_name out of the request entirely instead of sending a
        // blank value.
        if (!(p_name == null || p_name.equals(""))) {
            map.put("g_name", p_name);
        }
        if (item) {
            page = 1;
        } else {
            map.put("page", "" + page);
        }
        map.put("g_type", 1 + "");
        // String concatenation turns a null Integer into the text "null", so callers pass 0 rather
        // than null when there is no people-count filter.
        map.put("g_need_people_num", g_need_people_num + "");
        List<ApiName> list = new ArrayList<>();
        ApiName apiName = new ApiName("gift/getfreereceivegoodslist", map);
        list.add(apiName);
        String josn = JSON.toJSON(list) + "";
        LogUtils.e("传参：" + josn);
        josn = RSAUtils.toURLEncoded(josn);
        josn = RC4Utils.encry_RC4_string(josn);
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", josn);
        postRequest.execute(new DialogCallback<BaseBean>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Both the refresh spinner and the load-more footer are stopped first, so neither
                // stays active on any success path, including an empty or rejected result.
                refreshLayout.finishRefresh();
                freeGoodsAdapter.loadMoreComplete();
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {
                        // The response carries one callback per requested api name; only the list
                        // call's entry is used.
                        if (callBackBean.getApiname().equals("gift/getfreereceivegoodslist")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (callBackCode(resultBean)) {
                                LogUtils.e(resultBean.getData());
                                FreeGoodsBean freeGoodsBean = JSON.parseObject(resultBean.getData(), FreeGoodsBean.class);
                                sum_page = freeGoodsBean.getSum_page();
                                freeGoodsBeanList = freeGoodsBean.getData_list();
                                // On an empty page, page is not incremented. If it was the first
                                // page, the grid is cleared before the empty view is set; on later
                                // pages the loaded rows stay.
                                if (freeGoodsBeanList == null || freeGoodsBeanList.size() == 0) {
                                    ToastUtil.showToast("暂无相关信息");
                                    if (page == 1) {
                                        freeGoodsAdapter.setNewData(new ArrayList<>());
                                    }
                                    freeGoodsAdapter.setEmptyView(View.inflate(getActivity(), R.layout.empty_data, null));
                                    // Leaves the callback loop, so no later entries are examined.
                                    break;
                                } else {
                                    // The first page replaces the adapter's data and later pages
                                    // append. For example, with sum_page=3, loads of pages 1, 2
                                    // and 3 leave page at 4, and the next load-more request ends
                                    // paging.
                                    if (page == 1) {
                                        freeGoodsAdapter.setNewData(freeGoodsBeanList);
                                    } else {
                                        freeGoodsAdapter.addData(freeGoodsBeanList);
                                    }
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            freeGoodsAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // Advancing page here is what makes the next load-more fetch
                                    // the following page.
                                    page++;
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
                // On failure the footer shows a load-more failure, and page is left unchanged so a
                // retry asks for the same page.
                freeGoodsAdapter.loadMoreFail();
            }
        });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets page so the request sends page=1 and the response goes down the
                // setNewData branch.
                page = 1;
                // Refresh clears the name filter and sends 0 for the people count, replacing
                // lastPName and lastNeedPeopleNum.
                iniData(false, null, 0);
            }
        });
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter starts on the fragment's initially empty list; iniData later replaces or
        // extends its data.
        freeGoodsAdapter = new FreeGoodsAdapter(R.layout.adapter_freegoods, freeGoodsBeanList, getActivity());
        recyclerView.setAdapter(freeGoodsAdapter);
        freeGoodsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        freeGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points one past the last loaded page, so page > sum_page means
                // every page has been fetched.
                if (page > sum_page) {
                    freeGoodsAdapter.loadMoreEnd();
                } else
                    iniData(false, lastPName, lastNeedPeopleNum);
            }
        }, recyclerView);
        //点击图片
        freeGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the item's id is used here; the dialog is filled from a separate detail
                // request, not from the grid row's data.
                del(freeGoodsAdapter.getData().get(i).getG_id());
            }
        });
    }

    private void initView() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Builds a bottom-anchored detail dialog for one item, with an image banner, its texts, a
     * rules link, a share entry and an exchange button that asks for confirmation.
     */
    private void MyRecordDialog(FreeGoodsBean.DataListDTO dataBean) {
        // Skips the dialog if the fragment is no longer attached, since the inflater, dialog and
        // activity launches all need the activity.
        if (getActivity() == null) {
            return;
        }
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_record_dialog, null);
        Dialog dialog = new Dialog(getActivity(), R.style.commonDialog);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = HomePageActivity.width1;
        // The height is 85% of the stored screen height, so 2000 gives 1700 pixels; the width uses
        // the stored width unchanged.
        params.height = (int) (HomePageActivity.height1 * 0.85);
        params.dimAmount = 0.4f;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        // Replaces the shared list on each open so earlier items' pictures do not build up in the
        // banner.
        bannerList = new ArrayList<>();
        Banner banner = dialogView.findViewById(R.id.banner);
        // g_pic holds comma-separated picture entries; for example, "a.jpg,b.jpg" yields two
        // banner pages.
        String[] s = dataBean.getG_pic().split(",");
        for (int i = 0; i < s.length; i++) {
            bannerList.add(s[i]);
        }
        ImageUtils.startBanner(getActivity(), banner, bannerList, null);
        LinearLayout ll_yq = dialogView.findViewById(R.id.ll_yq);
        TextView tv_name = dialogView.findViewById(R.id.tv_name);
        TextView tv_g_need_people_num = dialogView.findViewById(R.id.tv_g_need_people_num);
        TextView tv_mis = dialogView.findViewById(R.id.tv_mis);
        tv_g_need_people_num.setText("" + dataBean.getG_need_people_num());
        TextView tv_content = dialogView.findViewById(R.id.tv_content);
        TextView tv_fg_xieyi = dialogView.findViewById(R.id.tv_fg_xieyi);
        tv_fg_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KHKXRuleActivity.class);
                // The rules screen is opened with this fixed a_id value.
                intent.putExtra("a_id", "157");
                startActivity(intent);
            }
        });
        tv_name.setText(dataBean.getG_name());
        tv_content.setText(dataBean.getG_content());
        TextView bt_ok = dialogView.findViewById(R.id.bt_ok);
        ImageView iv_finish = dialogView.findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second, confirming dialog stands between the button and the exchange screen.
                com.lordefen.tx.Dialog.TipsDialog.newInstance().setMessage("您确定要兑换" + dataBean.getG_name() + "吗?")
                        .setMessageSize(17)
                        .setMessageColor(Color.parseColor("#000000"))
                        .setBtOkOnClickListener(new com.lordefen.tx.Dialog.TipsDialog.OnbtOkClicklistener() {
                            @Override
                            public void onClick(Dialog tipsDialog) {
                                tipsDialog.dismiss();
                                tipsDialog.dismiss();
                                // The detail dialog is closed as well, so returning from the
                                // exchange screen does not show it again.
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), ExchangeActivity.class);
                                // The whole item is passed to the exchange screen as a JSON string
                                // under the "nutJSON" key.
                                intent.putExtra("nutJSON", JSON.toJSONString(dataBean));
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
        // 分享
        ll_yq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog();

            }
        });
        dialog.show();
    }

    /**
     * Requests one item's detail by g_id using the same encode, encrypt and post steps as iniData,
     * and on success opens MyRecordDialog with the parsed item.
     */
    private void del(int g_id) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("g_id", g_id);
        ApiName apiName = new ApiName("gift/getfreereceivegoodsdetail", params);
        list.add(apiName);
        String josn = JSON.toJSON(list) + "";
        LogUtils.e(josn);
        josn = RSAUtils.toURLEncoded(josn);
        josn = RC4Utils.encry_RC4_string(josn);
        PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", josn);
        postRequest.execute(new DialogCallback<BaseBean>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean baseBean = response.body();
                if (requestCode(baseBean)) {
                    List<CallBackBean> callBackBeanList = getCallBack(baseBean.getData());
                    for (CallBackBean callBackBean : callBackBeanList) {
                        // Only the detail call's entry is parsed; if the response has no such
                        // entry, or callBackCode rejects it, no dialog opens.
                        if (callBackBean.getApiname().equals("gift/getfreereceivegoodsdetail")) {
                            CallBackBean.ResultBean resultBean = callBackBean.getResult();
                            if (callBackCode(resultBean)) {
                                LogUtils.e(resultBean.getData());
                                FreeGoodsBean.DataListDTO freeGoodsBean = JSON.parseObject(resultBean.getData(), FreeGoodsBean.DataListDTO.class);
                                MyRecordDialog(freeGoodsBean);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // Failure shows a general error toast and logs the message; no dialog is shown.
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });
    }
}
