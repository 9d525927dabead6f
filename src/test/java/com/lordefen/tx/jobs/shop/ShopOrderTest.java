/*
 * Checks placing and paying orders and the order detail screens through ShopSteps helpers. BOUGHT
 * is the data the order confirmation screens take and SHIPPED the order the listed-order details
 * take. payByBalance is the balance path both balance tests share: order request, password, pay
 * request. Where a test needs a paid answer it overrides one backend answer and clears it in
 * finally. The WeChat test first opens and destroys four pay screens with left, then checks that
 * none of them shows a toast when the payment result arrives.
 */
package com.lordefen.tx.jobs.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.GoodOrderInfoActivity;
import com.lordefen.tx.activity.GoodOrderInfoActivityNew;
import com.lordefen.tx.activity.GoodsOrderSusseceActivity;
import com.lordefen.tx.activity.LogisticsMessageActivity;
import com.lordefen.tx.activity.PlaceOrdersActivity;
import com.lordefen.tx.activity.PlaceOrdersKillSecondActivity;
import com.lordefen.tx.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering: confirm and pay (plain and flash sale), the placed-order page, order details, logistics. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest extends ShopSteps {
    /** What the goods detail screens put as "data": one shop, one SKU. */
    private static final String BOUGHT = "[{\"shop_id\":51,\"shop_name\":\"工团五金店\",\"goods_id\":301,\"goods_title\":\"家用电钻套装\","
            + "\"remark\":\"\",\"skus\":[{\"sku_id\":3011,\"sku_title\":\"标准版\",\"sku_discount\":199.0,\"sku_stock\":50,\"num\":1}]}]";
    /** An order as the order lists put it ("data"): shipped, awaiting receipt. */
    private static final String SHIPPED = "{\"order_on\":\"GT20240501003\",\"goods_id\":301,\"order_status\":3,\"shop_name\":\"工团五金店\","
            + "\"kd100\":[],\"sku_list\":[{\"order_sku_title\":\"标准版\",\"order_price\":199.0,\"order_num\":1}]}";

    /** Pays the order by balance: pay type, the order request, then the password. */
    private void payByBalance(Activity order, String orderApi, String payApi) throws Exception {
        // Choosing balance and then committing sends the order request with that pay type.
        click(order.findViewById(R.id.balance_radiobutton));
        click(order.findViewById(R.id.commit_textview));
        JSONObject placed = sent(orderApi);
        assertEquals("balance", placed.getString("order_pay_type"));
        // The contact name comes from the address the screen loaded.
        assertEquals("张三", placed.getString("contacts"));
        // The order request carries the bought data, so its SKU is BOUGHT's 3011.
        assertEquals(3011, placed.getJSONArray("data").getJSONObject(0).getJSONArray("skus").getJSONObject(0).getIntValue("sku_id"));
        payPassword();
        JSONObject paid = sent(payApi);
        // The pay request uses the order number from the order request's answer; BOUGHT has none.
        assertEquals("GT20240501009", paid.getString("order_on"));
        assertEquals("123456", paid.getString("u_pay_passwd"));
        // Both the order request and the password-carrying pay request must have gone over HTTPS.
        assertTrue(Host.sentOverHttps(orderApi) && Host.sentOverHttps(payApi));
    }

    @Test
    public void confirmOrderShowsAddressAndPriceAndTheBalancePaymentIsRefused() throws Exception {
        Activity order = start(PlaceOrdersActivity.class, "data", BOUGHT);
        assertEquals("张三", text(order, R.id.name_textview));
        // The purchase request carries the whole address as one string.
        assertEquals("北京市北京市朝阳区建国路88号 2单元 501", sent("goods/purchase").getString("address"));
        // The sum is BOUGHT's SKU price 199.0 times its count of 1.
        assertEquals("199.0", text(order, R.id.sum_textview));
        payByBalance(order, "goods/order", "goods/paybalance");
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast()); // the backend stand-in answers unpaid
        // A refused payment opens no screen and leaves the order screen open.
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());
    }

    @Test
    public void confirmFlashSaleOrderPaidByBalanceOpensThePlacedOrder() throws Exception {
        Activity order = start(PlaceOrdersKillSecondActivity.class, "data", BOUGHT);
        sent("goods/marketingpurchase");
        // The flash-sale total of 159.0 differs from BOUGHT's 199.0, so the shown price comes from
        // the flash-sale purchase answer.
        assertEquals("159.0", text(order, R.id.sum_textview));
        // The flash-sale balance payment is answered as paid only here; the finally clears it even
        // if the payment steps throw.
        Host.backend.answer("goods/marketingpaybalance", "{\"msg\":\"支付成功\"}"); // paid, for this test only
        try {
            payByBalance(order, "goods/marketingorder", "goods/marketingpaybalance");
        } finally {
            Host.backend.answer("goods/marketingpaybalance", null);
        }
        Intent done = next(order);
        assertEquals(GoodsOrderSusseceActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("GT20240501009", done.getStringExtra("orderid"));
        // The kill extra is passed on; with it the placed-order page's details use the flash-sale
        // order request, as placedFlashSaleOrderOpensItsDetails shows.
        assertEquals("kill", done.getStringExtra("kill"));
    }

    /** Opens the screen with its caller's extra, lets it load, then leaves it (back): the screen is destroyed. */
    private static Activity left(Class<? extends Activity> cls, String name, String value) throws Exception {
        // setup takes the screen through create, start and resume, with the extra its caller would
        // put.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(name, value)).setup();
        // Lets the screen's loads finish before it is taken down.
        Host.idle(1000);
        // Pause, stop and destroy in that order, as leaving by back does; the destroyed activity
        // is returned so it can be matched against toast contexts.
        return c.pause().stop().destroy().get();
    }

    @Test
    public void confirmOrderPaidByWeChatEndsInPaymentFailed() throws Exception {
        // Each of these four screens can start a payment; they are destroyed first so the loop at
        // the end can catch a toast from any that still reacts to pay results.
        List<Activity> left = Arrays.asList(left(PlaceOrdersActivity.class, "data", BOUGHT), left(PlaceOrdersKillSecondActivity.class, "data", BOUGHT),
                left(GoodOrderInfoActivityNew.class, "orderid", "GT20240501001"), left(GoodOrderInfoActivity.class, "data", SHIPPED));
        Activity order = start(PlaceOrdersActivity.class, "data", BOUGHT);
        click(order.findViewById(R.id.wechat_radiobutton));
        click(order.findViewById(R.id.commit_textview));
        assertEquals("wechatPay", sent("goods/order").getString("order_pay_type"));
        Activity result = follow(order); // WeChat (its stand-in) answers "cancelled" through the app's pay result screen
        assertEquals(WXPayEntryActivity.class, result.getClass());
        // The pay result screen finishes itself after reporting the failure.
        assertTrue(result.isFinishing());
        // The failure text is read from the latest toast's own view.
        assertEquals("支付失败", Host.texts(ShadowToast.getLatestToast().getView()));
        // The order screen stays open after a failed payment.
        assertFalse(order.isFinishing());
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // A toast built with one of the destroyed screens as its context means that screen
            // answered too.
            assertFalse("a pay screen left earlier answers too", t.getView() != null && left.contains(t.getView().getContext()));
        }
    }

    @Test
    public void placedFlashSaleOrderOpensItsDetails() throws Exception {
        Activity placed = start(GoodsOrderSusseceActivity.class, "orderid", "GT20240501009", "kill", "kill");
        click(placed.findViewById(R.id.to_order_textview));
        Activity details = follow(placed);
        assertEquals(GoodOrderInfoActivityNew.class, details.getClass());
        // With the kill extra, the details load through the flash-sale order request.
        assertEquals("GT20240501009", sent("goods/marketingorderinfo").getString("order_on"));
        assertEquals("GT20240501009", text(details, R.id.order_no_textview));
    }

    @Test
    public void orderDetailsShowTheUnpaidOrderAndItsRefusedBalancePayment() throws Exception {
        Activity details = start(GoodOrderInfoActivityNew.class, "orderid", "GT20240501001");
        // The details screen loads the order by the number given as orderid.
        assertEquals("GT20240501001", sent("goods/orderinfo").getString("order_on"));
        assertEquals("待付款", text(details, R.id.status_textview));

        click(details.findViewById(R.id.payment_textview));
        click(dialog().findViewById(R.id.balance_view));
        JSONObject pay = sent("goods/orderpay");
        assertEquals("balance", pay.getString("order_pay_type"));
        assertEquals("GT20240501001", pay.getString("order_on"));
        payPassword();
        assertEquals("123456", sent("goods/paybalance").getString("u_pay_passwd"));
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        // No screen is started after the refused payment.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void placedOrderDetailsConfirmReceiptAndDeleteADoneOrder() throws Exception {
        Activity shipped = start(GoodOrderInfoActivityNew.class, "orderid", "GT20240501003");
        // The shipped order offers confirm receipt, which sends the order edit request once
        // confirmed.
        click(shipped.findViewById(R.id.confirm_textview));
        confirm();
        assertEquals("GT20240501003", sent("goods/orderedit").getString("order_on"));
        // A second details screen, for a finished order, offers delete.
        Activity done = start(GoodOrderInfoActivityNew.class, "orderid", "GT20240501006");
        assertEquals("交易完成", text(done, R.id.status_textview));
        click(done.findViewById(R.id.delete_textview));
        confirm();
        assertEquals("GT20240501006", sent("goods/orderdelete").getString("order_on"));
        // Deleting the order closes its details screen.
        assertTrue(done.isFinishing());
    }

    @Test
    public void listedOrderDetailsConfirmReceipt() throws Exception {
        // These details take the whole order JSON as data rather than an order number.
        Activity details = start(GoodOrderInfoActivity.class, "data", SHIPPED);
        assertEquals("待收货", text(details, R.id.status_textview));
        click(details.findViewById(R.id.confirm_textview));
        confirm();
        assertEquals("GT20240501003", sent("goods/orderedit").getString("order_on"));
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logisticsOfTheShippedOrderShow() throws Exception {
        Activity details = start(GoodOrderInfoActivity.class, "data", SHIPPED);
        // The logistics tab of the shipped order shows its in-transit state.
        assertEquals("运输中", text(details, R.id.tab_textview));
        // tip_view opens the logistics screen of this order.
        click(details.findViewById(R.id.tip_view));
        Activity logistics = follow(details);
        assertEquals(LogisticsMessageActivity.class, logistics.getClass());
        String shown = Host.texts(row(logistics.findViewById(R.id.listview), 0));
        // The row text is given as the message so a mismatch shows what was on screen.
        assertTrue(shown, shown.contains("已揽件") && shown.contains("快递员已揽收"));
    }
}
