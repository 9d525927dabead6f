/*
 * Exercises the poster's side of work orders under Robolectric. Each test starts a screen with
 * W.start, using either literal extras or an Intent taken from the previous screen through W.next.
 * It then acts on views and dialogs and checks the request read by W.sent or W.count, what the
 * screen shows, or whether it finished. Tests that need a different backend answer set it before
 * the screen starts and restore the default in a finally block. The publishPricedAndPay and
 * cancelWithAReason helpers run multi-step dialog flows, and both act on the dialog that
 * Host.shownDialog returns.
 */
package com.lordefen.tx.jobs.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.donkingliang.labels.LabelsView;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.EvaluateToWorkerActivity;
import com.lordefen.tx.activity.GiveOutbillActivity;
import com.lordefen.tx.activity.GiveOutbillActivityNew;
import com.lordefen.tx.activity.InvoiceDetailsActivity;
import com.lordefen.tx.activity.InvoiceModifyActivity;
import com.lordefen.tx.activity.Record_InvoiceActivity;
import com.lordefen.tx.activity.WholeOrderActivity;
import com.lordefen.tx.bean.NoOrderNumber;
import com.lordefen.tx.fragment.RecordInvoiceFragment;
import com.lordefen.tx.fragment.RecordReceiptFragment;
import com.lordefen.tx.websocket.IMChatActivity;
import com.lordefen.tx.jobs.money.MoneyJobs;
import com.lordefen.tx.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The poster's side of work orders: publish, my posted/taken lists, order detail, edit/cancel, rate the worker. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {
    /**
     * Extras a caller puts after a place is picked, as key/value pairs for W.intent. The
     * coordinates are Doubles and the service types are a JSON string, so W.intent sends each to
     * the matching putExtra overload.
     */
    private static final Object[] PLACE = {"type", "个人", "address", "北京市朝阳区建国路88号", "city", "北京市",
            "district", "朝阳区", "province", "北京市", "choiceLatitude", 39.91, "choiceLongitude", 116.46,
            "rotTypeBeanlists", "[{\"rot_id\":11,\"rot_name\":\"水电维修\"}]"};

    @Before
    public void setUp() throws Exception {
        // Moves the request mark; the W.count checks below depend on it to see only this test's
        // list loads.
        W.setUp();
    }

    /**
     * Finds the list of the tab whose fragment has the given class. It throws instead of returning
     * null, so a missing tab fails with its name.
     */
    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    @Test
    public void myOrdersListsPostedAndTakenOrdersAndOpensTheirDetail() throws Exception {
        FragmentActivity a = W.start(Record_InvoiceActivity.class);
        // The first load sends page as the String "1".
        assertEquals("1", W.sent("repair/repairListMine").getString("page"));
        assertTrue(Host.sentOverHttps("repair/repairListMine"));
        assertTrue(Host.sentOverHttps("repair/repairListMineWorker"));
        // Tab 1 is the posted list and tab 2 the taken list. The rows hold the same orders, and
        // the detail Intents differ only in com and shenfen.
        for (int tab = 1; tab <= 2; tab++) {
            RecyclerView rows = list(a, tab == 1 ? RecordInvoiceFragment.class : RecordReceiptFragment.class);
            assertTrue(Host.texts(W.row(rows, 1)).contains("客厅吊灯安装"));
            W.row(rows, 0).performClick();
            Intent next = W.next(a, InvoiceDetailsActivity.class);
            assertEquals("3001", next.getStringExtra("r_id"));
            assertEquals(tab == 1 ? "fadan" : "jiedan", next.getStringExtra("com"));
            assertEquals(tab, next.getIntExtra("shenfen", 0));
            // Each detail click starts a screen, so the guard is cleared before the next tab's
            // click.
            W.allowJump();
        }
    }

    @Test
    public void myOrdersOpensAPostedOrderForEditingAndFinishesATakenOne() throws Exception {
        FragmentActivity a = W.start(Record_InvoiceActivity.class);
        // The edit button belongs to row 1 of the posted list.
        W.row(list(a, RecordInvoiceFragment.class), 1).findViewById(R.id.bt_modify).performClick();
        assertEquals("3002", W.next(a, InvoiceModifyActivity.class).getStringExtra("r_id"));
        W.row(list(a, RecordReceiptFragment.class), 0).findViewById(R.id.bt_end).performClick();
        W.idle(300);
        // Confirms the dialog that the end button shows.
        Host.shownDialog().findViewById(R.id.bt_ok).performClick();
        W.idle(800);
        assertEquals("3001", W.sent("repair/repairOver").getString("r_id"));
        // One load of the taken list at start and one after the finish, which shows the list
        // reloads after repairOver.
        assertEquals(2, W.count("repair/repairListMineWorker"));
    }

    @Test
    public void orderDetailShowsTheOrderAndOpensTheChatWithTheWorker() throws Exception {
        // These are the extras the posted list puts, as the first test checks.
        Activity a = W.start(InvoiceDetailsActivity.class, "com", "fadan", "r_id", "3001", "shenfen", 1);
        assertEquals("3001", W.sent("repair/repairInfo").getString("r_id"));
        assertEquals("水龙头维修", W.text(a, R.id.tv_title));
        W.click(a, R.id.bt_Receipt);
        Intent chat = W.next(a, IMChatActivity.class);
        assertEquals("1001", chat.getStringExtra("to_id"));
        assertEquals("4001", chat.getStringExtra("lf_id"));
    }

    @Test
    public void anOrderWithASetPriceShowsItOnItsDetailAndEdit() throws Exception {
        // Takes the default answer for order 3002 and sets a price of 120, so both screens must
        // show it in tv_money.
        JSONObject order = Host.data("repair/repairInfo").getJSONObject("3002").fluentPut("r_noe_price_status", 1).fluentPut("r_noe_price", 120);
        Host.answerData("repair/repairInfo", order);
        try {
            // Both screens load the same order, so one changed answer covers the detail and the
            // edit.
            assertEquals("120", W.text(W.start(InvoiceDetailsActivity.class, "com", "fadan", "r_id", "3002", "shenfen", 1), R.id.tv_money));
            assertEquals("120", W.text(W.start(InvoiceModifyActivity.class, "r_id", "3002"), R.id.tv_money));
        } finally {
            // Restored even on failure.
            Host.backend.answer("repair/repairInfo", null);
        }
    }

    @Test
    public void aRefusedCancelLeavesTheOrderDetailOpen() throws Exception {
        // A refusal answer with code 201 and a message: the screen must toast the message and stay
        // open.
        Host.backend.answer("repair/repairCancle", "{\"code\":201,\"msg\":\"订单已被接单，无法取消\"}");
        try {
            Activity a = W.start(InvoiceDetailsActivity.class, "com", "fadan", "r_id", "3002", "shenfen", 1);
            W.click(a, R.id.bt_quxiao);
            cancelWithAReason();
            assertEquals("订单已被接单，无法取消", ShadowToast.getTextOfLatestToast());
            // Staying open is what separates a refused cancel from the accepted one in the next
            // test.
            assertFalse(a.isFinishing());
        } finally {
            Host.backend.answer("repair/repairCancle", null);
        }
    }

    @Test
    public void aPostedOrderNotYetTakenIsCancelledWithAReason() throws Exception {
        Activity a = W.start(InvoiceModifyActivity.class, "r_id", "3002");
        assertEquals("客厅吊灯安装", W.text(a, R.id.et_title));
        // Opens the cancel dialog that cancelWithAReason fills in.
        W.click(a, R.id.bt_cancle);
        cancelWithAReason();
        JSONObject p = W.sent("repair/repairCancle");
        assertEquals("3002", p.getString("r_id"));
        assertEquals("不需要了", p.getString("r_cancel_reason"));
        assertTrue(a.isFinishing());
    }

    /** Fills the shown cancel dialog with a reason, agrees to the rules and confirms. */
    private static void cancelWithAReason() throws Exception {
        // Must be called after the click that shows the cancel dialog, since it reads that dialog.
        Dialog d = Host.shownDialog();
        ((TextView) d.findViewById(R.id.et_reason)).setText("不需要了");
        // The checkbox is ticked before bt_ok; the reason typed above is sent as r_cancel_reason.
        d.findViewById(R.id.cb).performClick();
        d.findViewById(R.id.bt_ok).performClick();
        W.idle(800);
    }

    @Test
    public void anOrderEditIsSaved() throws Exception {
        Activity a = W.start(InvoiceModifyActivity.class, "r_id", "3002");
        W.type(a, R.id.et_title, "客厅吊灯更换");
        // Only the title is typed, so the place fields checked below come from the loaded order.
        W.click(a, R.id.bt_commit);
        JSONObject p = W.sent("repair/repairEdit");
        assertEquals("3002", p.getString("r_id"));
        assertEquals("客厅吊灯更换", p.getString("r_title"));
        assertEquals("北京市朝阳区建国路1号|3号楼501", p.getString("r_location_address") + "|" + p.getString("r_address")); // the order's place
        assertTrue(a.isFinishing());
    }

    @Test
    public void theUserSeesTheOrdersEvaluationAndRatesTheWorkerFromTheDetail() throws Exception {
        Activity detail = W.start(InvoiceDetailsActivity.class, "com", "fadan", "r_id", "3001", "shenfen", 1);
        assertEquals("师傅很专业，准时上门", W.text(detail, R.id.tv_worker_evalute));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_worker).getVisibility());
        W.click(detail, R.id.tv_pingjia);
        // Started with the Intent the detail built, so the order id reaches the rating screen.
        Activity a = W.start(EvaluateToWorkerActivity.class, W.next(detail, EvaluateToWorkerActivity.class));
        W.type(a, R.id.et_evalute, "师傅很专业");
        W.click(a, R.id.bt_commit);
        JSONObject p = W.sent("repair/repairEvaluate");
        assertEquals("3001", p.getString("r_id"));
        assertEquals("师傅很专业", p.getString("re_content"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void publishingAnOrderSendsTheFormWithThePickedPlace() throws Exception {
        Activity a = W.start(GiveOutbillActivity.class, PLACE);
        // The phone field is expected to be filled in already when the screen opens.
        assertEquals("13800138000", W.text(a, R.id.et_phone));
        W.type(a, R.id.et_address, "2单元501");
        W.type(a, R.id.et_title, "水龙头维修");
        W.type(a, R.id.et_details, "厨房水龙头漏水");
        W.click(a, R.id.bt_commit);
        JSONObject p = W.sent("repair/repairAdd");
        assertEquals("水龙头维修", p.getString("r_title"));
        // r_district comes from the district extra in PLACE, not from typed text.
        assertEquals("朝阳区", p.getString("r_district"));
        assertEquals(1, p.getIntValue("r_order_type"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theNewPublishFormTakesAddressAndSkillsFromItsPickers() throws Exception {
        Activity a = W.start(GiveOutbillActivityNew.class, PLACE);
        W.type(a, R.id.et_title, "吊灯安装");
        W.type(a, R.id.et_details, "客厅吊灯");
        W.click(a, R.id.ll_add_address);
        // Returns the address picker's result with request code 101, as a JSON string in
        // selectItem.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 101, new Intent().putExtra("selectItem",
                "{\"ua_location_address\":\"北京市朝阳区\",\"ua_address\":\"3号楼\",\"ua_name\":\"张三\",\"ua_phone\":\"13800138000\"}"));
        // The address click started a screen, so the guard is cleared before the skills click.
        W.allowJump();
        W.click(a, R.id.tv_tone);
        // The skills picker answers with a JSON array, which reaches the request as work_skill.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 101,
                new Intent().putExtra("selectItem", "[{\"id\":\"2\",\"name\":\"灯具安装\"}]"));
        // A plain performClick is used because choosing the radio button needs no idle.
        a.findViewById(R.id.radiobutton_two_person).performClick();
        W.click(a, R.id.bt_commit);
        JSONObject p = W.sent("repair/repairAdd");
        assertEquals("3号楼", p.getString("r_address"));
        // The radio button chosen above is sent as the text of r_number.
        assertEquals("2-3人", p.getString("r_number"));
        assertEquals("2", p.getJSONArray("work_skill").getJSONObject(0).getString("id"));
        assertTrue(a.isFinishing());
    }

    /** Publishes a priced order picked by skill label and pays it with this choice of the pay dialog that opens. */
    private static Activity publishPricedAndPay(int payType) throws Exception {
        Activity a = W.start(GiveOutbillActivityNew.class, PLACE);
        W.type(a, R.id.et_address, "3号楼");
        W.type(a, R.id.et_title, "吊灯安装");
        W.type(a, R.id.et_details, "客厅吊灯");
        ((LabelsView) a.findViewById(R.id.labels)).getChildAt(1).performClick();
        // radiobutton_yes makes the order priced, so a pay dialog shows after the commit.
        a.findViewById(R.id.radiobutton_yes).performClick();
        W.click(a, R.id.bt_commit);
        // Compares the exact JSON text, which pins both the value and the single-element array.
        assertEquals("[12]", W.sent("repair/repairAdd").getJSONArray("w_receive_order_info").toJSONString());
        Dialog pay = Host.shownDialog();
        // payType is the id of the pay-method row to tick in the dialog.
        pay.findViewById(payType).performClick();
        pay.findViewById(R.id.bt_ok).performClick();
        W.idle(800);
        return a;
    }

    @Test
    public void aPricedOrderPickedBySkillLabelIsPaidForAsThePostedOrder() throws Exception {
        Activity a = publishPricedAndPay(R.id.rl_vx);
        JSONObject p = W.sent("repair/teamOrderPayInfo");
        // The id sent for payment is expected to be the id of the order just posted.
        assertEquals("3003", p.getString("id"));
        assertEquals("wechatPay", p.getString("pay_type"));
        Robolectric.buildActivity(WXPayEntryActivity.class, W.next(a, WXPayEntryActivity.class)).setup(); // WeChat (its stand-in) answers "cancelled"
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPricedOrderPaidFromTheWalletSendsThePasswordForThePostedOrder() throws Exception {
        publishPricedAndPay(R.id.rl_wallet);
        // Types the password into the field of the dialog that the wallet choice shows.
        MoneyJobs.typePayPassword(Host.shownDialog().findViewById(R.id.dialog_ppet));
        JSONObject p = W.sent("repair/teamOrderPayInfo");
        // Joined into one string so a single assertion checks the id, the pay type and the
        // password.
        assertEquals("3003|balance|123456", p.getString("id") + "|" + p.getString("pay_type") + "|" + p.getString("pay_passwd"));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast()); // the backend stand-in answers unpaid
    }

    @Test
    public void theAllOrdersHubShowsItsCounters() throws Exception {
        // W.intent passes this object through its Serializable branch because it is not a String,
        // Integer or Double.
        NoOrderNumber n = new NoOrderNumber();
        n.setRepair_count(2);
        Activity a = W.start(WholeOrderActivity.class, "data", n);
        assertEquals(View.VISIBLE, a.findViewById(R.id.number).getVisibility());
        assertEquals("2", W.text(a, R.id.number));
        // Only the repair count was set, so the second badge is expected to stay hidden.
        assertEquals(View.GONE, a.findViewById(R.id.number2).getVisibility());
        // rl_finish closes the hub.
        W.click(a, R.id.rl_finish);
        assertTrue(a.isFinishing());
    }
}
