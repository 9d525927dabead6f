/*
 * Shows a two-column grid of free goods fetched page by page from a remote list endpoint, with
 * pull-to-refresh, load-more and filtering by name and people count from incoming events. iniData
 * builds the request and fills the adapter, and the page, sum_page, filterName and filterPeople
 * fields carry paging and filter state between calls. Tapping an item fetches that item's detail
 * through del, which opens a bottom dialog. The dialog's confirm flow ends in ExchangeActivity
 * with the item passed as JSON. Every request wraps one ApiName in a JSON array, URL-encodes it,
 * RC4-encrypts it and posts it with a sign parameter.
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

public class FG_PlatformFragment extends BaseFragment {
    private View view;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the rows from the latest response. It is replaced by each successful response rather
     * than grown; the adapter keeps the accumulated rows.
     */
    private List<FreeGoodsBean.DataListDTO> freeGoodsBeanList = new ArrayList<>();
    private FreeGoodsAdapter freeGoodsAdapter;
    /**
     * Next page to request. It starts at 1 and is incremented after each non-empty page is shown.
     */
    private int page = 1;
    /**
     * Total page count reported by the last response. Load-more compares page against it to decide
     * when to stop.
     */
    private int sum_page;
    /**
     * Last filter passed to iniData, kept so load-more requests the next page with the same name
     * and people filter.
     */
    private String filterName;
    private Integer filterPeople = 0;
    private List<String> bannerList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first because both the callbacks and initAdapter use the views it
        // finds. The response callback uses freeGoodsAdapter, so initAdapter must have created it
        // before the reply arrives.
        view = inflater.inflate(R.layout.fragment_fg_recommend, container, false);
        initView();
        iniData(false, null,0);
        initAdapter();
        return view;
    }

    @Override
    public void onEvent(MyEvent event) {
        // An event starts a fresh filtered query: isFirst=true resets page to 1 and replaces the
        // list. An empty or null p_name adds no name filter.
        iniData(true, event.p_name,event.g_need_people_num);
        LogUtils.e(event);
    }

    /**
     * When isFirst is false, the current page is sent as the page parameter. When true, page is
     * reset to 1 and no page parameter is sent. The filter arguments are saved to the filter
     * fields before the request is built.
     */
    private void iniData(boolean isFirst,String name,Integer people) {
        filterName = name;
        filterPeople = people;
        Map<String, String> postmap = new HashMap<>();
        // g_name is added only for a non-empty name, so null and "" both mean no name filter.
        if (name != null && !name.equals("")) {
            postmap.put("g_name", name);
        }
        if (isFirst) {
            page = 1;
        } else {
            postmap.put("page", page+"");
        }
        postmap.put("g_type", "5");
        // people is sent as its string form, so 0 is sent as "0".
        postmap.put("g_need_people_num", people+"");
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("gift/getfreereceivegoodslist", postmap));
        // The single-entry ApiName list is serialized to a JSON array. Replies are matched back by
        // the same api name.
        String param = JSON.toJSON(apiNames).toString();
        LogUtils.e("传参："+param);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                        // Both the refresh spinner and the load-more footer are stopped before any
                        // checks. This keeps them from spinning when the body fails requestCode or
                        // carries no matching entry.
                        refreshLayout.finishRefresh();
                        freeGoodsAdapter.loadMoreComplete();
                        BaseBean body = response.body();
                        if (!requestCode(body)) return;//请求接口状态判断
                        List<CallBackBean> callBack = getCallBack(body.getData());
                        for (CallBackBean callBackBean : callBack) {
                            if (callBackBean.getApiname().equals("gift/getfreereceivegoodslist")) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result)) continue;
                                LogUtils.e(result.getData());
                                FreeGoodsBean freeGoodsBean = JSON.parseObject(result.getData(), FreeGoodsBean.class);
                                sum_page = freeGoodsBean.getSum_page();
                                freeGoodsBeanList = freeGoodsBean.getData_list();
                                // An empty page past the first only ends load-more and keeps the
                                // rows already shown. An empty first page clears the adapter and
                                // shows the empty_data layout instead.
                                if (freeGoodsBeanList == null || freeGoodsBeanList.size() == 0) {
                                    if (page > 1) {
                                        freeGoodsAdapter.loadMoreEnd();
                                        return;
                                    }
                                    freeGoodsAdapter.setNewData(null);//空需要重置个数据
                                    freeGoodsAdapter.setEmptyView(View.inflate(getActivity(), R.layout.empty_data, null));
                                    return;
                                }
                                // Page 1 replaces the adapter's data, and later pages append to
                                // it.
                                if (page == 1) {
                                    freeGoodsAdapter.setNewData(freeGoodsBeanList);
                                } else {
                                    freeGoodsAdapter.addData(freeGoodsBeanList);
                                }
                                // The item click listener is reinstalled on every successful page.
                                // A click looks up the row at that position in the adapter's full
                                // data and fetches its detail by g_id.
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        freeGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                del(freeGoodsAdapter.getData().get(position).getG_id());
                                            }
                                        });
                                    }
                                });


                                // page now points at the next page to ask for. With sum_page 3,
                                // loading page 3 leaves page at 4, and the next load-more ends
                                // paging.
                                page++;
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        refreshLayout.finishRefresh();
                        // Marking load-more as failed lets the footer offer a retry, which calls
                        // onLoadMoreRequested again with the unchanged page.
                        freeGoodsAdapter.loadMoreFail();
                    }
                });
    }

    private void initAdapter() {
            refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // A pull-to-refresh restarts from page 1 with no name filter and people 0.
                    // This drops any filter set by an event and resets filterName and
                    // filterPeople.
                    page = 1;
                    iniData(false, null,0);
                }
            });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter is built around the initial empty list. Later rows arrive through setNewData
        // and addData, not through this field.
        freeGoodsAdapter = new FreeGoodsAdapter(R.layout.adapter_freegoods, freeGoodsBeanList, getActivity());
        recyclerView.setAdapter(freeGoodsAdapter);
        freeGoodsAdapter.openLoadAnimation(1);
        freeGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging stops once page exceeds sum_page. Before the first response sum_page is
                // 0, so any load-more request at that point ends paging.
                if (page > sum_page) {
                    freeGoodsAdapter.loadMoreEnd();
                } else {
                    iniData(false, filterName, filterPeople);
                }
            }
        }, recyclerView);

    }

    private void initView() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }
    /**
     * Builds and shows a bottom-anchored dialog for one item's detail. It is sized from
     * HomePageActivity.width1 and 85% of HomePageActivity.height1, with the background dimmed to
     * 0.4, and a touch outside closes it.
     */
    private void MyRecordDialog(FreeGoodsBean.DataListDTO data) {
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.my_record_dialog, null);
        Dialog mDialog = new Dialog(getActivity(), R.style.commonDialog);
        mDialog.setContentView(dialog_view);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = HomePageActivity.width1;
        attributes.height = (int) (HomePageActivity.height1 * 0.85);
        attributes.dimAmount = 0.4f;
        window.setAttributes(attributes);
        mDialog.setCanceledOnTouchOutside(true);

        // A new list is created for each dialog so images from an earlier item do not carry over.
        bannerList = new ArrayList<>();
        Banner banner = (Banner) dialog_view.findViewById(R.id.banner);
        // g_pic holds comma-separated image paths, so "a.jpg,b.jpg" gives a two-image banner.
        String[] s = data.getG_pic().split(",");
        for (int i = 0; i < s.length; i++) {
            bannerList.add(s[i]);
        }
        ImageUtils.startBanner(getActivity(), banner, bannerList, null);
        LinearLayout yqLayout = dialog_view.findViewById(R.id.ll_yq);
        TextView tv_name = dialog_view.findViewById(R.id.tv_name);
        TextView tv_g_need_people_num = dialog_view.findViewById(R.id.tv_g_need_people_num);
        TextView tv_mis = dialog_view.findViewById(R.id.tv_mis);
        tv_g_need_people_num.setText(data.getG_need_people_num() + "");

        TextView tv_content = dialog_view.findViewById(R.id.tv_content);
        TextView tv_fg_xieyi = dialog_view.findViewById(R.id.tv_fg_xieyi);
        tv_fg_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KHKXRuleActivity.class);
                intent.putExtra("a_id", "157");
                startActivity(intent);
            }
        });
        tv_name.setText(data.getG_name());
        tv_content.setText(data.getG_content());
        TextView bt_ok = dialog_view.findViewById(R.id.bt_ok);
        ImageView iv_finish = dialog_view.findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // Exchanging needs a second confirmation. Only its OK button closes both
                    // dialogs and moves on.
                    TipsDialog dialog=TipsDialog.newInstance().setMessage("您确定要兑换"+data.getG_name()+"吗?")
                            .setMessageSize(17)
                            .setMessageColor(Color.parseColor("#000000"))
                            .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    dialog.dismiss();
                                    mDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), ExchangeActivity.class);
                                    // The whole detail object is passed to ExchangeActivity as a
                                    // JSON string under the "nutJSON" extra.
                                    intent.putExtra("nutJSON", JSON.toJSONString(data));
                                    startActivity(intent);
                                }
                            });
                    dialog.show(getActivity().getSupportFragmentManager());

            }
        });
        tv_mis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(getActivity(), "图片与商品可能会有所差异，但绝对保证质量");
            }
        });
        yqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();

            }
        });

        mDialog.show();
    }



    /**
     * Despite its name, this only requests one item's detail by g_id and opens MyRecordDialog with
     * the parsed result. A failed request shows an error toast and opens no dialog.
     */
    private void del(int g_id) {
        List<ApiName> apiNames = new ArrayList<>();
        // Object values let g_id stay a number in the serialized JSON rather than becoming a
        // string.
        Map<String, Object> postmap = new HashMap<>();
        postmap.put("g_id", g_id);
        apiNames.add(new ApiName("gift/getfreereceivegoodsdetail", postmap));
        String param = JSON.toJSON(apiNames).toString();
        LogUtils.e(param);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (!requestCode(body)) return;//请求接口状态判断
                        List<CallBackBean> callBack = getCallBack(body.getData());
                        for (CallBackBean callBackBean : callBack) {
                            if (callBackBean.getApiname().equals("gift/getfreereceivegoodsdetail")) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result)) continue;
                                LogUtils.e(result.getData());
                                // The result data is parsed as a single DataListDTO, the same row
                                // type used in the list.
                                FreeGoodsBean.DataListDTO data= JSON.parseObject(result.getData(),FreeGoodsBean.DataListDTO.class);
                                MyRecordDialog(data);

                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }
}
