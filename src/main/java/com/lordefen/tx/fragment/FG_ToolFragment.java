/*
 * Shows a two-column, paged list of free goods fetched from a distribute endpoint, plus a detail
 * dialog for a tapped item. Every list request goes through iniData, which packs an API name and
 * its parameters into JSON, URL-encodes and RC4-encrypts it, and posts it with a sign. The reply
 * is split per API name and fed to the adapter. The page counter, the total page count and the
 * last filter (name and people count) are shared by the first load, pull-to-refresh, bus events
 * and the load-more listener, so load-more keeps the filter of the latest request. Tapping an item
 * fetches its detail through del, which opens MyRecordDialog, where the user can confirm an
 * exchange and move on to ExchangeActivity.
 */
package com.lordefen.tx.fragment;

import android.annotation.SuppressLint;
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

public class FG_ToolFragment extends BaseFragment {

    /**
     * Holds the latest page returned by the server. The adapter is built on this list, but later
     * pages reach the adapter through setNewData or addData, and this field is simply replaced.
     */
    private List<FreeGoodsBean.DataListDTO> freeGoodsBeanList = new ArrayList<>();
    private FreeGoodsAdapter freeGoodsAdapter;
    private RecyclerView recyclerView;
    /**
     * Total page count from the last successful response; load-more stops once page is greater
     * than this.
     */
    private int sum_page;
    /**
     * Next page to request. It starts at 1, is reset by refresh and grows only after a non-empty
     * page has been shown.
     */
    private int page = 1;
    /**
     * Filter of the latest request, replayed by load-more so that later pages match the first one.
     */
    private String lastGName;
    private Integer lastNeedPeopleNum = 0;
    private View view;

    private SmartRefreshLayout refreshLayout;



    private List<String> bannerList = new ArrayList<>();//轮播图片列表

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fg_recommend, container, false);
        // initView must run first, because initAdapter and the response callback both use
        // refreshLayout and recyclerView. iniData is called before initAdapter; OkGo's execute is
        // asynchronous, so the adapter is created before onSuccess can touch it.
        initView();
        iniData(false,null,0);
        initAdapter();
        return view;
    }

    @Override
    public void onEvent(MyEvent myEvent) {
        // A bus event starts a filtered reload: isRefresh true resets page to 1 and sends no page
        // field, using the event's name and people count as the new filter.
        iniData(true,myEvent.p_name,myEvent.g_need_people_num);
        LogUtils.e(myEvent);
    }

    /**
     * Builds and posts one list request, then shows the result. isRefresh true resets page to 1
     * and omits the page field. Otherwise the current page is sent, for example "2" on the second
     * load-more call. The arguments are stored first so that the next load-more uses the same
     * filter.
     */
    private void iniData(boolean isRefresh,String g_name,Integer g_need_people_num) {
        lastGName = g_name;
        lastNeedPeopleNum = g_need_people_num;
        Map<String, Object> para = new HashMap<String, Object>();
        // A null or empty name sends no g_name key at all, so the request has no name filter.
        if(g_name!=null){
            if(!g_name.equals("")){
                para.put("g_name",g_name);
            }
        }
        if (isRefresh) {
            page = 1;
        } else {
            para.put("page", page + "");
        }
        para.put("g_type", 2+"");
        // The count is joined to a string, so a null Integer would be sent as the text null rather
        // than being left out.
        para.put("g_need_people_num", g_need_people_num+"");
        // The server expects a JSON array of API name plus parameter map, so one request can carry
        // several calls; here it carries only the list call.
        List<ApiName> nl = new ArrayList<>();
        nl.add(new ApiName("gift/getfreereceivegoodslist", para));
        String str = com.alibaba.fastjson.JSON.toJSON(nl).toString();
        LogUtils.e("传参：" + str);

        OkGo.<BaseBean>post("https://server.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(str)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // Both the refresh and the load-more indicators are stopped before the
                        // body is checked, so a rejected body still ends the spinners.
                        refreshLayout.finishRefresh();
                        freeGoodsAdapter.loadMoreComplete();
                        BaseBean body = response.body();
                        if (requestCode(body)){
                        List<CallBackBean> callback = getCallBack(body.getData());
                        for (CallBackBean callBackBean:callback) {
                            // The reply holds one entry per API name; only the list call's entry
                            // is used, and only if its own result code passes callBackCode.
                            if (callBackBean.getApiname().equals("gift/getfreereceivegoodslist")){
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)){
                                    LogUtils.e(result.getData());
                                    FreeGoodsBean freeGoodsBean = com.alibaba.fastjson.JSON.parseObject(result.getData(), FreeGoodsBean.class);
                                    sum_page = freeGoodsBean.getSum_page();
                                    freeGoodsBeanList = freeGoodsBean.getData_list();
                                    // An empty or missing list returns before page++, so the
                                    // counter stays put. On page 1 the grid is cleared first, so a
                                    // search with no matches shows the empty view instead of the
                                    // old items.
                                    if (freeGoodsBeanList==null||freeGoodsBeanList.size()==0){
                                        if (page == 1) {
                                            freeGoodsAdapter.setNewData(new ArrayList<>());
                                        }
                                        freeGoodsAdapter.setEmptyView(View.inflate(getActivity(), R.layout.empty_data,null));
                                        return;
                                    }
                                    // Page 1 (first load, refresh or event) replaces the grid
                                    // contents; any later page is appended after the items already
                                    // shown.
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
                                    // Advanced only after a non-empty page. For example, after
                                    // page 1 arrives, page is 2, and the next load-more asks for
                                    // page 2.
                                    page++;
                                }
                            }
                        }
                    }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        // On failure page is not advanced, so the next load-more retries the same
                        // page.
                        refreshLayout.finishRefresh();
                        freeGoodsAdapter.loadMoreFail();
                    }
                });
    }

    private void initAdapter() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh resets page and calls with isRefresh false, so page=1 is sent
                // explicitly. Passing null and 0 also clears the stored filter, so load-more after
                // a refresh lists everything.
                page=1;
                iniData(false,null,0);
            }
        });
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        //设置适配器
        freeGoodsAdapter = new FreeGoodsAdapter(R.layout.adapter_freegoods, freeGoodsBeanList, getActivity());
        recyclerView.setAdapter(freeGoodsAdapter);
        //choose animation
        freeGoodsAdapter.openLoadAnimation(1);
        //分页监听器
        freeGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With sum_page 3, a successful page 3 leaves page at 4; 4 > 3, so the adapter
                // shows its end state and no request is sent.
                if (page > sum_page) {
                    freeGoodsAdapter.loadMoreEnd();
                } else {
                    iniData(false,lastGName,lastNeedPeopleNum);
                }
            }
        }, recyclerView);
        //点击监听器
        freeGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the tapped item's g_id to fetch its full detail, which then opens the
                // detail dialog.
                del(freeGoodsAdapter.getData().get(position).getG_id());
            }
        });
    }

    private void initView() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Builds a bottom-sheet dialog for one goods item: an image banner, name, required people
     * count and content text, with buttons for the rules page, closing, confirming an exchange and
     * the image-difference notice.
     */
    private void MyRecordDialog(FreeGoodsBean.DataListDTO dataListDTO) {
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.my_record_dialog, null);
        Dialog mDialog = new Dialog(getActivity(), R.style.commonDialog);
        mDialog.setContentView(popupView);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = HomePageActivity.width1;
        // The size comes from static screen values kept by HomePageActivity; with height1 of 2000,
        // the dialog is 1700 pixels tall.
        params.height = (int) (HomePageActivity.height1 * 0.85);
        //设置背景颜色透明度
        params.dimAmount = 0.40f;
        window.setAttributes(params);
        mDialog.setCanceledOnTouchOutside(true);

        // The banner list is rebuilt on each open, so images from a previous item do not carry
        // over.
        bannerList = new ArrayList<>();
        Banner banner = popupView.findViewById(R.id.banner);
        // g_pic holds comma-separated image addresses; "a.jpg,b.jpg" yields two banner slides.
        String[] split = dataListDTO.getG_pic().split(",");
        for (int i = 0; i < split.length; i++) {
            bannerList.add(split[i]);
        }
        //开始轮播
        ImageUtils.startBanner(getActivity(), banner, bannerList, null);
        LinearLayout ll_yq = popupView.findViewById(R.id.ll_yq);
        TextView tv_name = popupView.findViewById(R.id.tv_name);
        TextView tv_g_need_people_num = popupView.findViewById(R.id.tv_g_need_people_num);
        TextView tv_mis = popupView.findViewById(R.id.tv_mis);
        tv_g_need_people_num.setText(dataListDTO.getG_need_people_num()+"");
        TextView tv_content = popupView.findViewById(R.id.tv_content);

        TextView tv_fg_xieyi = popupView.findViewById(R.id.tv_fg_xieyi);
        tv_fg_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KHKXRuleActivity.class);
                intent.putExtra("a_id", 157 + "");
                startActivity(intent);
            }
        });
        tv_name.setText(dataListDTO.getG_name());
        tv_content.setText(dataListDTO.getG_content());
        TextView bt_ok = popupView.findViewById(R.id.bt_ok);
        ImageView iv_finish = popupView.findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before leaving. Only the OK callback closes the confirm
                // box and the detail dialog, and then opens the exchange screen.
                TipsDialog.newInstance()
                        .setMessage("您确定要兑换" + dataListDTO.getG_name() + "吗?")
                        .setMessageSize(17)
                        .setMessageColor(Color.parseColor("#000000"))
                        .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                            @Override
                            public void onClick(Dialog dialog) {

                                dialog.dismiss();
                                dialog.dismiss();
                                mDialog.dismiss();
                                Intent intent = new Intent(getActivity(), ExchangeActivity.class);
                                // The whole item is passed as a JSON string under "nutJSON", so
                                // the exchange screen gets every field without another request.
                                intent.putExtra("nutJSON", com.alibaba.fastjson.JSON.toJSONString(dataListDTO));
                                startActivity(intent);
                            }
                        })
                        .show(getActivity().getSupportFragmentManager());

            }
        });

        tv_mis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(getActivity(), "图片与商品可能会有所差异，但绝对保证质量");
            }
        });

        ll_yq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
        mDialog.show();
    }

    /**
     * Posts a detail request for one goods id in the same encrypted envelope as the list call. On
     * success the reply is parsed as a single item and shown in MyRecordDialog. Nothing in the
     * list or its paging state changes.
     */
    private void del(int g_id) {

        List<ApiName> nl = new ArrayList<>();
        Map<String, Object> para = new HashMap<String, Object>();
        // g_id is put as an int, unlike the list parameters, which are all sent as strings.
        para.put("g_id", g_id);
        nl.add(new ApiName("gift/getfreereceivegoodsdetail", para));
        String str = com.alibaba.fastjson.JSON.toJSON(nl).toString();
        LogUtils.e(str);
        OkGo.<BaseBean>post("https://server.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(str)))
                .execute(new DialogCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callback = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callback) {
                                if (callBackBean.getApiname().equals("gift/getfreereceivegoodsdetail")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        LogUtils.e(result.getData());
                                        // The detail reply is parsed straight into the list-item
                                        // type, so the dialog and the exchange screen use the same
                                        // field set as the grid.
                                        FreeGoodsBean.DataListDTO dataListDTO = com.alibaba.fastjson.JSON.parseObject(result.getData(), FreeGoodsBean.DataListDTO.class);
                                        MyRecordDialog(dataListDTO);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // A failed detail request only shows an error toast and logs the message;
                        // no dialog opens.
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });

    }
}
