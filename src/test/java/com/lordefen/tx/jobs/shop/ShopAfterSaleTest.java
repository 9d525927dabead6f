/*
 * Checks the shop's after-sale screens through ShopSteps helpers: the order list and its tabs,
 * paying an unpaid order, refunds, returns with a courier, reviews and a problem report. A test
 * starts a screen, works its views, then reads the requests the backend got through sent or count
 * and the toasts shown. Where a test needs a different backend answer it sets one with
 * Host.backend.answer and clears it with null in a finally block, so the change cannot outlive
 * that test. ORDER is the JSON given to the refund and return screens; firstTab reaches the list
 * fragment inside the order screens' view pager.
 */
package com.lordefen.tx.jobs.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.GoodOrdersActivity;
import com.lordefen.tx.activity.GoodsEvaluationActivity;
import com.lordefen.tx.activity.GoodsOrderSusseceActivity;
import com.lordefen.tx.activity.GoodsOrdersSearchActivity;
import com.lordefen.tx.activity.ProblemFeedbackActivity;
import com.lordefen.tx.activity.RefundActivity;
import com.lordefen.tx.activity.RefundDeliverActivity;
import com.lordefen.tx.activity.RefundOrderActivity;
import com.lordefen.tx.activity.ToBeEvaluatedActivity;
import com.lordefen.tx.adapter.MyViewpaerAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After buying: the order list, refunds and returns, reviews, a problem report. */
@RunWith(RobolectricTestRunner.class)
public class ShopAfterSaleTest extends ShopSteps {
    /** An order as the order screens put it ("model"/"data"). */
    private static final String ORDER = "{\"order_on\":\"GT20240501004\",\"order_status\":3,\"order_refund\":2,\"order_freight\":5.0,"
            + "\"order_total\":199.0,\"sku_list\":[{\"order_sku_title\":\"标准版\",\"order_price\":199.0,\"order_num\":1}]}";

    /** The view of the first tab's fragment. */
    private static View firstTab(Activity a) {
        // Goes through the pager's adapter to fragment 0 and its view; a fragment's getView is
        // null until it has created its view, so this is called only after the screen has started.
        return ((MyViewpaerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(0).getView();
    }

    @Test
    public void orderListPaysAnUnpaidOrderByBalanceAndIsRefused() throws Exception {
        Activity orders = start(GoodsOrdersSearchActivity.class);
        // Row 0 of the first tab is the unpaid order whose number is checked below.
        View unpaid = row(firstTab(orders).findViewById(R.id.listview), 0);
        assertEquals("待付款", ((TextView) unpaid.findViewById(R.id.status_textview)).getText());
        // Order-status loads are counted before paying, so the last check can show a refused
        // payment causes no reload.
        int loads = count("goods/orderStatus");

        click(unpaid.findViewById(R.id.payment_textview));
        // Choosing balance in the pay dialog sends the order pay request before any password is
        // asked.
        click(dialog().findViewById(R.id.balance_view));
        JSONObject pay = sent("goods/orderpay");
        assertEquals("balance", pay.getString("order_pay_type"));
        assertEquals("GT20240501001", pay.getString("order_on"));
        // payPassword enters the pay password, which sends the balance payment.
        payPassword();
        assertEquals("123456", sent("goods/paybalance").getString("u_pay_passwd"));
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast()); // the backend stand-in answers unpaid: no reload
        assertTrue(Host.sentOverHttps("goods/paybalance"));
        // The count is unchanged: the list was not reloaded after the refusal.
        assertEquals(loads, count("goods/orderStatus"));
    }

    @Test
    public void orderListPaidByBalanceOpensTheSuccessScreenOfThatOrder() throws Exception {
        Activity orders = start(GoodsOrdersSearchActivity.class);
        click(row(firstTab(orders).findViewById(R.id.listview), 0).findViewById(R.id.payment_textview));
        click(dialog().findViewById(R.id.balance_view));
        // The balance payment is answered as paid only here; the finally clears it even if
        // payPassword throws, so other tests still get a refused payment.
        Host.backend.answer("goods/paybalance", "{\"msg\":\"支付成功\"}"); // paid, for this test only
        try {
            payPassword();
        } finally {
            Host.backend.answer("goods/paybalance", null);
        }
        // The success screen gets the paid order's number as its orderid extra.
        Intent done = next(orders);
        assertEquals(GoodsOrderSusseceActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("GT20240501001", done.getStringExtra("orderid"));
    }

    @Test
    public void orderListPaidByWeChatTellsTheFailureOnceFromTheTabThatPaid() throws Exception {
        Activity orders = start(GoodsOrdersSearchActivity.class);
        click(row(firstTab(orders).findViewById(R.id.listview), 0).findViewById(R.id.payment_textview));
        // WeChat is picked in the same pay dialog; the order pay request then carries wechatPay.
        click(dialog().findViewById(R.id.wechat_view));
        assertEquals("wechatPay", sent("goods/orderpay").getString("order_pay_type"));
        follow(orders); // WeChat (its stand-in) answers "cancelled" through the app's pay result screen
        assertEquals(1, failedToasts(orders)); // not one for each tab of the list
    }

    @Test
    public void orderQueryPaidByWeChatTellsTheFailure() throws Exception {
        Activity orders = start(GoodOrdersActivity.class);
        click(row(orders.findViewById(R.id.listview), 0).findViewById(R.id.payment_textview));
        click(dialog().findViewById(R.id.wechat_view));
        assertEquals("wechatPay", sent("goods/orderpay").getString("order_pay_type"));
        follow(orders);
        assertEquals(1, failedToasts(orders));
    }

    /**
     * Counts the payment-failed toasts shown from this screen; toasts without a view are skipped,
     * and the context check leaves out failures reported by any other screen.
     */
    private static int failedToasts(Activity screen) {
        int failed = 0;
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The context is compared by identity, so only toasts built with this very activity
            // count.
            if (t.getView() != null && t.getView().getContext() == screen && Host.texts(t.getView()).equals("支付失败")) failed++;
        }
        return failed;
    }

    @Test
    public void refundTabShowsItsOrdersWithoutTheEmptyNote() throws Exception {
        Activity orders = start(GoodsOrdersSearchActivity.class);
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // Tab 4 is the refund tab; the idle below lets its fragment load before its view is read.
        pager.setCurrentItem(4);
        Host.idle(1000);
        View refunds = ((MyViewpaerAdapter) pager.getAdapter()).getItem(4).getView();
        // The refund tab loads through goods/orderservice, not the order-status request.
        sent("goods/orderservice");
        assertTrue(((AdapterView<?>) refunds.findViewById(R.id.listview)).getCount() > 0);
        // With orders in the list, the empty note must not show.
        assertFalse(Host.texts(refunds).contains("暂无订单信息"));
    }

    @Test
    public void pendingTabsDropTheEmptyNoteWhenARefreshBringsOrders() throws Exception {
        // An empty single page of orders, used to make each tab show its empty note.
        String none = "{\"data\":{\"last_page\":1,\"data_list\":[]}}";
        // Set before start as well, so the first tab's own load is already empty.
        Host.backend.answer("goods/orderStatus", none);
        try {
            Activity orders = start(GoodsOrdersSearchActivity.class);
            ViewPager pager = orders.findViewById(R.id.viewpager);
            for (int tab = 1; tab <= 3; tab++) { // 待付款, 待发货, 待收货
                // Set again on each pass because the previous pass cleared it before its refresh.
                Host.backend.answer("goods/orderStatus", none);
                pager.setCurrentItem(tab);
                Host.idle(1000);
                View list = ((MyViewpaerAdapter) pager.getAdapter()).getItem(tab).getView();
                assertTrue(Host.texts(list).contains("暂无订单信息"));
                // Clearing the override before the refresh lets the refresh bring the default
                // orders.
                Host.backend.answer("goods/orderStatus", null);
                ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
                Host.idle(1500);
                // The note must be gone once the refresh has brought orders.
                assertFalse(Host.texts(list).contains("暂无订单信息"));
            }
        } finally {
            // Clears the override even when an assertion fails, so later tests do not load empty
            // lists.
            Host.backend.answer("goods/orderStatus", null);
        }
    }

    @Test
    public void refundIsAskedWithTheChosenReason() throws Exception {
        // The refund screen takes the order JSON as its model extra.
        Activity refund = start(RefundActivity.class, "model", ORDER);
        // The refund sum is the order total, 199.0, without ORDER's 5.0 freight added.
        assertEquals("199.0", text(refund, R.id.sum_textview));
        click(refund.findViewById(R.id.reason_view));
        // The quality radio button sets the reason sent as order_refund_reasons.
        click(dialog().findViewById(R.id.quality_radiobutton));
        type(refund.findViewById(R.id.content_edittext), "电池不充电");
        click(refund.findViewById(R.id.commit_textview));
        // The refund request is checked only after the confirmation dialog is answered.
        confirm();
        JSONObject asked = sent("goods/orderrefund");
        assertEquals("GT20240501004", asked.getString("order_on"));
        assertEquals("质量问题", asked.getString("order_refund_reasons"));
        assertEquals("电池不充电", asked.getString("order_refund_reason"));
        assertTrue(refund.isFinishing());
    }

    @Test
    public void refundListOpensTheReturnAndDeletesARefundedOrder() throws Exception {
        Activity refunds = start(RefundOrderActivity.class);
        assertTrue(Host.sentOverHttps("goods/orderservice"));
        AdapterView<?> list = refunds.findViewById(R.id.listview);
        // Row 1 is the order being returned; its deliver button opens the return screen with that
        // order as data.
        click(row(list, 1).findViewById(R.id.deliver_textview));
        Intent ret = next(refunds);
        assertEquals(RefundDeliverActivity.class.getName(), ret.getComponent().getClassName());
        assertTrue(ret.getStringExtra("data").contains("GT20240501004"));

        // Row 2 is the refunded order, deleted once the confirmation is answered.
        click(row(list, 2).findViewById(R.id.delete_textview));
        confirm();
        assertEquals("GT20240501005", sent("goods/orderdelete").getString("order_on"));
        // One of the three rows is removed, leaving two in the adapter.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("订单已删除！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returnIsShippedWithAPickedCourier() throws Exception {
        Activity ret = start(RefundDeliverActivity.class, "data", ORDER);
        type(ret.findViewById(R.id.logistics_name_edittext), "顺丰");
        // Typing the courier name sends a lookup with it as like, and the matches show in a popup.
        assertEquals("顺丰", sent("goods/kd100").getString("like"));
        // The popup is reached through the application's shadow, which keeps the latest popup
        // window shown.
        View couriers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        ((AdapterView<?>) couriers).performItemClick(row(couriers, 0), 0, 0);
        type(ret.findViewById(R.id.logistics_no_edittext), "SF1234567890");
        type(ret.findViewById(R.id.phone_edittext), "13800138000");
        click(ret.findViewById(R.id.commit_textview));
        confirm();
        JSONObject shipped = sent("goods/orderrefunddeliver");
        // The first match picked from the popup, not the typed text, is sent as the courier name.
        assertEquals("顺丰速运", shipped.getString("order_refundt_transport_name"));
        assertEquals("SF1234567890", shipped.getString("order_refundt_on"));
        assertEquals("GT20240501004", shipped.getString("order_on"));
        assertTrue(Host.sentOverHttps("goods/orderrefunddeliver"));
        assertTrue(ret.isFinishing());
    }

    @Test
    public void goodsToReviewOpenTheReviewForm() throws Exception {
        Activity toReview = start(ToBeEvaluatedActivity.class);
        // Opening the review screen loads both the goods still to review and the review list.
        sent("goods/stayevaluation");
        sent("goods/evaluationlist");
        click(row(firstTab(toReview), 0).findViewById(R.id.tv_evaluate));
        Intent form = next(toReview);
        assertEquals(GoodsEvaluationActivity.class.getName(), form.getComponent().getClassName());
        // Goods, SKU and order number all reach the form as string extras.
        assertEquals("302", form.getStringExtra("evaluation_goods_id"));
        assertEquals("3021", form.getStringExtra("evaluation_sku_id"));
        assertEquals("GT20240501004", form.getStringExtra("evaluation_order_no"));
    }

    @Test
    public void reviewIsSentForTheOrderedSku() throws Exception {
        // Extras are given as name and value pairs, the same ones the review list puts.
        Activity form = start(GoodsEvaluationActivity.class, "evaluation_goods_id", "302", "evaluation_sku_id", "3021",
                "evaluation_order_no", "GT20240501004", "titleName", "LED吸顶灯 36W", "type", "36W 白光");
        assertEquals("LED吸顶灯 36W", text(form, R.id.tv_shop_name));
        type(form.findViewById(R.id.edt_content), "灯很亮");
        click(form.findViewById(R.id.commit_textview));
        JSONObject review = sent("goods/insertevaluation");
        assertEquals("302", review.getString("evaluation_goods_id"));
        assertEquals("3021", review.getString("evaluation_sku_id"));
        assertEquals("灯很亮", review.getString("evaluation_text"));
        // The evaluation type is sent as the string 0.
        assertEquals("0", review.getString("evaluation_tpye"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void problemIsReportedWithItsCategoryAndText() throws Exception {
        Activity problem = start(ProblemFeedbackActivity.class);
        click(problem.findViewById(R.id.ll_select));
        // textview_ok accepts the category the picker shows first.
        click(dialog().findViewById(R.id.textview_ok));
        type(problem.findViewById(R.id.et_content), "电钻用了两天就不转了");
        click(problem.findViewById(R.id.bt_commit));
        // The sent text puts the fixed prefix and the chosen category before the typed text.
        assertEquals("商品意见：质量，电钻用了两天就不转了", sent("Feedback/feedbackAdd").getString("f_info"));
        assertTrue(problem.isFinishing());
    }
}
