/*
 * Lists exchangeable gifts in a two-column grid, with paged loading and a category filter.
 * onCreate wires the views, then initData sends one batched, signed and encrypted POST asking for
 * page 1 of the gift list and for the gift categories. Its callback splits the reply by api name,
 * fills the adapter and builds the category name list. Later pages and filter changes go through
 * getGiftList, which requests only the list for the current page and gt_id. The fields page,
 * sum_page and gt_id are shared by both requests, the load-more listener and the popup filter:
 * each successful list reply advances page, and picking a category resets page to 1 before
 * reloading.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.SignedGiftAdaper;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.GiftBean;
import com.lordefen.tx.bean.GiftList;
import com.lordefen.tx.bean.GiftType;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 工分积分兑换界面
 */
public class WorkPointsExchangeActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private ImageView iv_memo;
    private SignedGiftAdaper giftAdaper;
    private RecyclerView recyclerViewGift;
    /**
     * Next page to request, starting at 1. It goes up by one after each successful list reply and
     * is reset to 1 when the filter changes. While it is 1, a reply replaces the adapter data
     * instead of appending to it.
     */
    private int page = 1;
    /**
     * Category id sent with every list request; it is 0 when no category is selected in the popup.
     */
    private int gt_id = 0;
    /**
     * Total page count from the latest list reply. It stays 0 until the first reply, so a
     * load-more trigger before then ends loading at once, since page 1 is greater than 0.
     */
    private int sum_page;
    /**
     * Categories from the initial request, which also carry the selection state across popup
     * openings. If the reply gives none, this stays null and popu returns without showing
     * anything.
     */
    private List<GiftType> giftTypes;
    /**
     * Category names in giftTypes order, so a tag position in the popup indexes both lists.
     */
    private List<String> stringList = new ArrayList<>();
    private PopupWindow popupWindow;

    private LinearLayout ll_dhjl;
    private TextView tv_u_point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_exchange);
        initAdapter();
        initData();
        upDateUser(false);
    }

    private void initAdapter() {
        tv_u_point = findViewById(R.id.tv_u_point);

        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerViewGift = findViewById(R.id.recyclerView_gift);
        giftAdaper = new SignedGiftAdaper(this, R.layout.adaper_signed_gift, new ArrayList<>());
        recyclerViewGift.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerViewGift.setAdapter(giftAdaper);
        // With a preload number of 0, load-more fires only when the end of the list scrolls into
        // view.
        giftAdaper.setPreLoadNumber(0);
        // 上拉加载
        giftAdaper.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with sum_page 3, pages 1 to 3 are fetched; once page becomes 4
                // after the third reply, the next scroll to the end marks loading as finished.
                if (page > sum_page) {
                    giftAdaper.loadMoreEnd();
                } else {
                    getGiftList();
                }
            }
        }, recyclerViewGift);
        giftAdaper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(WorkPointsExchangeActivity.this, CommodityDetailsActivity.class);
                // The gift id is passed as a string extra named g_id.
                intent.putExtra("g_id", "" + giftAdaper.getData().get(position).getG_id());
                startActivity(intent);
            }
        });

        ll_dhjl = findViewById(R.id.ll_dhjl);
        ll_dhjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkPointsExchangeActivity.this, Record_ExchangeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        iv_memo = findViewById(R.id.iv_memo);
        iv_memo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu();
            }
        });
    }

    private void initData() {
        List<ApiName> apiNameList1 = new ArrayList<>();
        // Two calls are batched into one request: the gift list for the current page and gt_id
        // (still 1 and 0 here), and the category list with an empty argument.
        ApiName apiName1 = new ApiName<GiftBean>("Gift/getGiftList", new GiftBean(page, gt_id));
        ApiName apiName2 = new ApiName<String>("Gift/getGiftType", "");
        apiNameList1.add(apiName1);
        apiNameList1.add(apiName2);
        // The batch is serialized to JSON, URL-encoded, then encrypted with RC4Utils and sent as
        // the param field next to the sign field.
        String param1 = JSON.toJSON(apiNameList1).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param1)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean bean = response.body();
                        // If requestCodeFinish rejects the whole reply, nothing is updated.
                        // Otherwise each batched result is checked on its own with callBackCode,
                        // and a rejected one is skipped while the other is still processed.
                        if (!requestCodeFinish(bean)) {
                            return;
                        }
                        // Results are matched by api name rather than by position, so the order of
                        // the reply does not matter.
                        List<CallBackBean> callBack = getCallBack(bean.getData());
                        for (CallBackBean callBackBean : callBack) {
                            if (callBackBean.getApiname().equals("Gift/getGiftList")) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result)) {
                                    continue;
                                }
                                GiftList giftList = JSON.parseObject(result.getData(), GiftList.class);
                                LogUtils.e(result.getData());
                                sum_page = giftList.getSum_page();
                                List<GiftList.DataListBean> data_list = giftList.getData_list();
                                // 刷新
                                if (page == 1) {
                                    giftAdaper.setNewData(data_list);
                                } else {
                                    giftAdaper.addData(data_list);
                                }
                                // The empty view is installed only when the adapter holds no items
                                // after the update.
                                if (giftAdaper.getItemCount() == 0) {
                                    View emptyView = LayoutInflater.from(WorkPointsExchangeActivity.this).inflate(R.layout.empty_data, null);
                                    giftAdaper.setEmptyView(emptyView);
                                }
                                // runOnUiThread runs the refresh at once when already on the main
                                // thread, and otherwise posts it there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        giftAdaper.notifyDataSetChanged();
                                    }
                                });
                                // page advances only after a successful list reply, so a failed
                                // request leaves it pointing at the same page for the next
                                // attempt.
                                page++;
                            } else if (callBackBean.getApiname().equals("Gift/getGiftType")) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result)) {
                                    continue;
                                }
                                giftTypes = JSON.parseArray(result.getData(), GiftType.class);
                                // The null check leaves stringList empty, and giftTypes null, when
                                // no categories come back.
                                if (giftTypes != null) {
                                    for (int i = 0; i < giftTypes.size(); i++) {
                                        // Names are appended in giftTypes order, which keeps tag
                                        // positions in the popup aligned with giftTypes indices.
                                        stringList.add(giftTypes.get(i).getGt_name());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the points label on every resume, for example after returning from the detail
        // or record screen, using the user object held by APP.
        tv_u_point.setText("" + APP.getInstance().getUser_2().getU_point());
    }

    /**
     * Same request as in initData, but for the list only, using the current page and gt_id.
     */
    private void getGiftList() {
        List<ApiName> apiNameList1 = new ArrayList<>();
        ApiName apiName1 = new ApiName<GiftBean>("Gift/getGiftList", new GiftBean(page, gt_id));
        apiNameList1.add(apiName1);
        String param1 = JSON.toJSON(apiNameList1).toString();
        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param1)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        // This runs first, before any status check, so the load-more footer leaves
                        // its loading state on every successful response.
                        giftAdaper.loadMoreComplete();
                        BaseBean bean = response.body();
                        if (!requestCodeFinish(bean)) {
                            return;
                        }
                        List<CallBackBean> callBack = getCallBack(bean.getData());
                        for (CallBackBean callBackBean : callBack) {
                            if (callBackBean.getApiname().equals("Gift/getGiftList")) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (!callBackCode(result)) {
                                    continue;
                                }
                                GiftList giftList = JSON.parseObject(result.getData(), GiftList.class);
                                sum_page = giftList.getSum_page();
                                List<GiftList.DataListBean> data_list = giftList.getData_list();
                                // 刷新
                                if (page == 1) {
                                    giftAdaper.setNewData(data_list);
                                } else {
                                    giftAdaper.addData(data_list);
                                }
                                if (giftAdaper.getItemCount() == 0) {
                                    View emptyView = LayoutInflater.from(WorkPointsExchangeActivity.this).inflate(R.layout.empty_data, null);
                                    giftAdaper.setEmptyView(emptyView);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        giftAdaper.notifyDataSetChanged();
                                    }
                                });
                                // Advancing here means the next scroll to the end asks for the
                                // following page, until page exceeds sum_page.
                                page++;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                        // page is unchanged on failure, so a retry from the load-more footer asks
                        // for the same page again.
                        giftAdaper.loadMoreFail();
                    }
                });
    }

    /**
     * Shows the category filter anchored at iv_memo, and returns early until the categories have
     * loaded.
     */
    private void popu() {
        if (giftTypes == null) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_gift, null, false);
        // The popup is a quarter of the cached screen width and height, and is focusable.
        popupWindow = new PopupWindow(contentView,
                (int) (HomePageActivity.width1 * 0.25), (int) (HomePageActivity.height1 * 0.25), true);
        TagFlowLayout flowlayout = contentView.findViewById(R.id.flowlayout);
        // At most one category can be selected at a time.
        flowlayout.setMaxSelectCount(1);
        TagAdapter<String> adapterGrid = new TagAdapter<String>(stringList) {
            @Override
            public View getView(FlowLayout parent, int position, String info) {
                TextView tv = (TextView) LayoutInflater.from(WorkPointsExchangeActivity.this).inflate(R.layout.flow_text_selecter, flowlayout, false);
                tv.setText(info);
                return tv;
            }
        };
        flowlayout.setAdapter(adapterGrid);
        // Restores the previous choice from the isSelect flags kept on giftTypes.
        for (int i = 0; i < giftTypes.size(); i++) {
            if (giftTypes.get(i).isSelect()) {
                adapterGrid.setSelectedList(i);
            }
        }
        flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Any selection change closes the popup, clears every flag and reloads from page
                // 1. An empty set means gt_id 0; otherwise the chosen index supplies gt_id and its
                // flag is set again.
                popupWindow.dismiss();
                for (int i = 0; i < giftTypes.size(); i++) {
                    giftTypes.get(i).setSelect(false);
                }
                if (selectPosSet.size() == 0) {
                    gt_id = 0;
                    page = 1;
                    getGiftList();
                } else {
                    // Since at most one tag can be selected, the set holds at most one index, so
                    // this loop sends one request.
                    for (int i : selectPosSet) {
                        giftTypes.get(i).setSelect(true);
                        gt_id = giftTypes.get(i).getGt_id();
                        page = 1;
                        getGiftList();
                    }
                }
            }
        });
        // Measuring with both specs 0 (unspecified) gives the content's natural height, which is
        // read below.
        contentView.measure(0, 0);
        popupWindow.setFocusable(true);
        // 0x000000 has an alpha byte of 0, so the background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);   // 设置弹出窗体的背景
        popupWindow.setOutsideTouchable(false);
        int popupHeight = popupWindow.getContentView().getMeasuredHeight();  //获取弹出层的高度值
        // For example, an icon 48 pixels wide gives x = -96, which shifts the popup left of the
        // icon by twice its width.
        int x = -iv_memo.getWidth() * 2;              //弹出层距离点击对象的X偏移
        int y = -(popupHeight + iv_memo.getHeight()) / 2;   //弹出层距离点击对象的Y偏移
        LogUtils.e(x + "    " + y);
        // Shows the popup below iv_memo at horizontal offset x, with no vertical offset, aligned
        // to the start edge.
        popupWindow.showAsDropDown(iv_memo, x, 0, Gravity.START);
    }
}
