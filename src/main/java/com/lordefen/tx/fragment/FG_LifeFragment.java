/*
 * Shows a two-column grid of free goods of type 4, fetched page by page from the server, with
 * pull-to-refresh, load-more and a filter driven by MyEvent. Each list or detail request is a JSON
 * array of ApiName entries. It is URL-encoded, RC4-encrypted and posted with a signature to one
 * distribute endpoint. The reply is unpacked into CallBackBean entries, which are matched by API
 * name. The fields page, sum_page, searchName and searchNeedPeopleNum are shared between iniData
 * and the load-more listener, so later pages keep the filter of the last request. Tapping an item
 * fetches its detail through del and shows it in MyRecordDialog, whose confirm button leads to
 * ExchangeActivity.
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

public class FG_LifeFragment extends BaseFragment {

    private View view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FreeGoodsAdapter freeGoodsAdapter;
    /**
     * Total page count from the last list reply; load-more stops once page goes past it.
     */
    private int sum_page;
    /**
     * Starts empty and is handed to the adapter at construction. Each successful reply then
     * reassigns it to that reply's page only, so it never holds the full list shown.
     */
    private List<FreeGoodsBean.DataListDTO> freeGoodsBeanList = new ArrayList<>();
    /**
     * Next page to request, counted from 1; reset to 1 by a refresh and raised by one after each
     * non-empty reply.
     */
    private int page = 1;
    /**
     * Filter of the most recent request, reused by load-more so later pages match the first one.
     */
    private String searchName;
    private Integer searchNeedPeopleNum = 0;
    /**
     * Banner image addresses for the detail dialog, rebuilt each time the dialog opens.
     */
    private List<String> bannerList = new ArrayList<>();

    @Override
    public void onEvent(MyEvent event) {
        iniData(true, event.p_name, event.g_need_people_num);
        LogUtils.e(event);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fg_recommend, container, false);
        // initView must run first because both the request callbacks and initAdapter use
        // refreshLayout and recyclerView. The response handler also uses freeGoodsAdapter, which
        // initAdapter creates right after the request is queued.
        initView();
        iniData(false, null, 0);
        initAdapter();
        return view;
    }


    /**
     * Requests one page of the list and merges it into the adapter, recording name and
     * needPeopleNum as the current filter. With isRefresh true, page is reset to 1 and no page
     * parameter is sent; otherwise the current page is sent. A null or empty name is left out,
     * while the people count is always sent as text, so 0 goes out as "0".
     */
    private void iniData(boolean isRefresh, String name, Integer needPeopleNum) {
        Map<String, Object> params = new HashMap<>();
        searchName = name;
        searchNeedPeopleNum = needPeopleNum;

        if (name != null && !name.equals("")) {
            params.put("g_name", name);
        }

        if (isRefresh) page = 1;
        else params.put("page", "" + page);
        params.put("g_type", "4");
        params.put("g_need_people_num", "" + needPeopleNum);
        List<ApiName> apiNames = new ArrayList<>();
        apiNames.add(new ApiName("gift/getfreereceivegoodslist", params));

        // The ApiName list is serialized to JSON, URL-encoded, then RC4-encrypted into the param
        // field. The sign value is computed separately from the activity.
        String param = JSON.toJSON(apiNames).toString();
        LogUtils.e("传参：" + param);
        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param))).execute(new DialogCallback<BaseBean>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // Both the refresh header and the load-more footer are stopped first, whichever of
                // them started this request.
                refreshLayout.finishRefresh();
                freeGoodsAdapter.loadMoreComplete();
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> callBackList = getCallBack(body.getData());
                    // A reply can carry results for several API names; only the list entry is
                    // handled here.
                    for (CallBackBean callBackBean : callBackList) {
                        if (callBackBean.getApiname().equals("gift/getfreereceivegoodslist")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                LogUtils.e(result.getData());
                                FreeGoodsBean freeGoodsBean = JSON.parseObject(result.getData(), FreeGoodsBean.class);
                                sum_page = freeGoodsBean.getSum_page();

                                freeGoodsBeanList = freeGoodsBean.getData_list();
                                // An empty page adds nothing and does not advance page. On page 1
                                // the adapter is cleared first, so items from an earlier filter
                                // vanish before the empty view shows.
                                if (freeGoodsBeanList == null || freeGoodsBeanList.size() == 0) {
                                    //显示空页面
                                    if (page == 1) {
                                        freeGoodsAdapter.setNewData(new ArrayList<FreeGoodsBean.DataListDTO>());
                                    }
                                    freeGoodsAdapter.setEmptyView(View.inflate(getActivity(), R.layout.empty_data, null));
                                    return;
                                } else {
                                    // Page 1 replaces the adapter contents; later pages are
                                    // appended to them.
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

                                    // Advanced only after a non-empty page. For example, with
                                    // sum_page 3, once pages 1, 2 and 3 have loaded, page is 4 and
                                    // the next load-more ends the list.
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
                // page is left unchanged on failure, so the next load-more asks for the same page
                // again.
                freeGoodsAdapter.loadMoreFail();
            }
        });
    }


    private void initAdapter() {
        //刷新控件
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // Pull-to-refresh drops any filter. It resets page and reloads with no name and a people
        // count of 0, sending page 1 explicitly.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                iniData(false, null, 0);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter starts from the field's empty list; later data arrives only through
        // setNewData and addData.
        freeGoodsAdapter = new FreeGoodsAdapter(R.layout.adapter_freegoods, freeGoodsBeanList, getActivity());
        recyclerView.setAdapter(freeGoodsAdapter);
        freeGoodsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        freeGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points past the last page loaded, so page > sum_page means every
                // page has been fetched.
                if (page > sum_page) {
                    freeGoodsAdapter.loadMoreEnd();//本页显示加载完毕
                } else {
                    iniData(false, searchName, searchNeedPeopleNum);
                }
            }
        }, recyclerView);


        //item点击事件
        freeGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's data rather than freeGoodsBeanList, because that field
                // holds only the latest page and positions would not match.
                FreeGoodsBean.DataListDTO data = freeGoodsAdapter.getData().get(position);
                // Only the item's id is used; the full detail is fetched before the dialog opens.
                del(data.getG_id());
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }


    /**
     * Builds a dialog anchored to the bottom that shows one item's detail: banner images, name,
     * content and required people count. It has click handlers for the rules link, close, confirm,
     * notice and share.
     */
    private void MyRecordDialog(FreeGoodsBean.DataListDTO data) {
        final View dialog_myrecord = LayoutInflater.from(getActivity()).inflate(R.layout.my_record_dialog, null);
        final Dialog mDialog = new Dialog(getActivity(), R.style.commonDialog);
        mDialog.setContentView(dialog_myrecord);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Width matches HomePageActivity.width1 and height is 85% of height1. For example, 2000
        // gives 1700 after the int cast truncates.
        layoutParams.width = HomePageActivity.width1;

        layoutParams.height = (int) (HomePageActivity.height1 * 0.85);
        layoutParams.dimAmount = 0.4f;
        dialogWindow.setAttributes(layoutParams);
        mDialog.setCanceledOnTouchOutside(true);

        //轮播图
        bannerList = new ArrayList<>();
        Banner banner = (Banner) dialog_myrecord.findViewById(R.id.banner);
        // g_pic holds comma-separated images. For example, "a.jpg,b.jpg" yields two banner
        // entries, and a value with no comma yields one.
        String[] pics = data.getG_pic().split(",");
        for (int i = 0; i < pics.length; i++) {
            bannerList.add(pics[i]);
        }
        ImageUtils.startBanner(getActivity(), banner, bannerList, null);

        LinearLayout ll_yq = (LinearLayout) dialog_myrecord.findViewById(R.id.ll_yq);

        TextView tv_name = (TextView) dialog_myrecord.findViewById(R.id.tv_name);

        TextView tv_g_need_people_num = (TextView) dialog_myrecord.findViewById(R.id.tv_g_need_people_num);
        TextView tv_mis = (TextView) dialog_myrecord.findViewById(R.id.tv_mis);//文字声明


        // Appending an empty string turns the count into text. Passing the int straight to setText
        // would make Android treat it as a string resource id.
        tv_g_need_people_num.setText(data.getG_need_people_num() + "");
        TextView tv_content = (TextView) dialog_myrecord.findViewById(R.id.tv_content);


        TextView tv_fg_xieyi = (TextView) dialog_myrecord.findViewById(R.id.tv_fg_xieyi);
        tv_fg_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), KHKXRuleActivity.class);
                // The rules screen is opened with a fixed article id passed as a string.
                intent.putExtra("a_id", "157");
                startActivity(intent);
            }
        });

        tv_name.setText(data.getG_name());

        tv_content.setText(data.getG_content());
        TextView bt_ok = (TextView) dialog_myrecord.findViewById(R.id.bt_ok);
        ImageView iv_finish = (ImageView) dialog_myrecord.findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exchanging needs a second confirmation through TipsDialog; only its OK button
                // moves on.
                TipsDialog.newInstance()
                        .setMessage("您确定要兑换" + data.getG_name() + "吗?")
                        .setMessageSize(17)
                        .setMessageColor(Color.parseColor("#000000"))
                        .setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
                            @Override
                            public void onClick(Dialog TipsDialogo) {
                                TipsDialogo.dismiss();

                                TipsDialogo.dismiss();
                                // The detail dialog is closed as well, so it is not left behind
                                // the exchange screen.
                                mDialog.dismiss();

                                Intent intent = new Intent(getActivity(), ExchangeActivity.class);
                                // The whole item is passed to ExchangeActivity as a JSON string
                                // under the key nutJSON.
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
                shareDialog();
            }
        });


        mDialog.show();
    }

    /**
     * Fetches one item's detail by g_id through the same encrypted distribute call and, on
     * success, opens MyRecordDialog with the parsed item. Unlike the list call, it leaves the
     * refresh and load-more state alone.
     */
    private void del(int g_id) {
        List<ApiName> apiNames = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("g_id", g_id);
        apiNames.add(new ApiName("gift/getfreereceivegoodsdetail", params));

        String param = JSON.toJSON(apiNames).toString();
        LogUtils.e(param);

        OkGo.<BaseBean>post("https://api.example/Bus/distribute").params("sign", ToolUtil.getSign(getActivity()))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param))).execute(new DialogCallback<BaseBean>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                BaseBean body = response.body();
                if (requestCode(body)) {
                    List<CallBackBean> callBackList = getCallBack(body.getData());
                    for (CallBackBean callBackBean : callBackList) {
                        if (callBackBean.getApiname().equals("gift/getfreereceivegoodsdetail")) {
                            CallBackBean.ResultBean result = callBackBean.getResult();
                            if (callBackCode(result)) {
                                LogUtils.e(result.getData());
                                // The detail result is parsed straight into a single DataListDTO,
                                // the same type as a list row.
                                FreeGoodsBean.DataListDTO freeGoodsBean = JSON.parseObject(result.getData(), FreeGoodsBean.DataListDTO.class);
                                MyRecordDialog(freeGoodsBean);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // On failure it shows an error toast and logs the message; no dialog opens.
                super.onError(response);
                ToastUtil.showError();
                LogUtils.e(response.message());
            }
        });
    }
}
