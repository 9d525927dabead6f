/*
 * Drives the wallet screens under Robolectric through helpers inherited from MoneyJobs. A test
 * starts a screen, clicks views by id, often lets queued work settle, then checks the parameters
 * sent to the backend, the text on screen and the latest toast. The three deposit tests share
 * walletPayingTheDeposit, which sets the user's deposit status before tapping the deposit row so
 * the pay dialog opens; each then picks Alipay, WeChat or the balance in that dialog. The two
 * WeChat tests follow the app into WXPayEntryActivity and expect a payment-failed toast while the
 * dialog or recharge screen stays open.
 */
package com.lordefen.tx.jobs.money;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.lordefen.tx.APP;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.*;
import com.lordefen.tx.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** F. Wallet / payments. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends MoneyJobs {

    /**
     * Counts the items of the adapter behind the screen's recyclerView; the view must exist and
     * already have an adapter, or the call throws.
     */
    private static int rows(android.app.Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void walletShowsBalancePointsAndTrades() throws Exception {
        WalletActivity w = start(WalletActivity.class);
        // Passing shown(w) as the assertion message prints the whole screen text when any one of
        // the three fragments is missing.
        assertTrue(shown(w), shown(w).contains("余额  128.5元") && shown(w).contains("工分：320") && shown(w).contains("最后一笔 100.0元"));
        // Opening the wallet asks for the first page of the trade list.
        assertEquals("1", params("User/userTradeList", "page"));
        // Checked right after start, so the trade rows are already bound when start returns.
        assertEquals(3, rows(w));
    }

    /** The wallet with the team deposit still to pay, its deposit row tapped: the pay dialog shows. */
    private static WalletActivity walletPayingTheDeposit() throws Exception {
        WalletActivity w = start(WalletActivity.class);
        // Set on the app-wide user between start and the tap, so the value is in place when the
        // deposit row is clicked.
        APP.getInstance().getUser_2().setW_team_margin_money_pay_status(3);
        click(w, R.id.ll_bzj);
        return w;
    }

    @Test
    public void depositPaidByAlipaySendsThePayRequestAndStaysUnpaid() throws Exception {
        walletPayingTheDeposit();
        Dialog pay = dialog();
        // The dialog title carries the amount to pay, 500 yuan here.
        assertTrue(text(pay.getWindow().getDecorView(), R.id.tv_title).contains("请支付500元"));
        pay.findViewById(R.id.rl_Alipay).performClick();
        pay.findViewById(R.id.bt_ok).performClick();
        // The wait is far longer than the 800 used after other requests, so the Alipay path has
        // answered before the toast is read.
        settle(6000);
        // The expected value joins the named parameters with | in the order they are asked for.
        assertEquals("71|aliPay", params("repair/teamOrderPayInfo", "id", "pay_type"));
        assertEquals("请勿重复提交", ShadowToast.getTextOfLatestToast()); // Alipay's answer here: 5000, not paid
        // The pay dialog stays open because the payment did not go through.
        assertTrue(pay.isShowing());
    }

    @Test
    public void depositPaidByWeChatEndsInPaymentFailed() throws Exception {
        WalletActivity w = walletPayingTheDeposit();
        Dialog pay = dialog();
        pay.findViewById(R.id.rl_vx).performClick();
        pay.findViewById(R.id.bt_ok).performClick();
        settle(800);
        assertEquals("71|wechatPay", params("repair/teamOrderPayInfo", "id", "pay_type"));
        follow(w, WXPayEntryActivity.class); // WeChat (its stand-in) answers "cancelled"
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // After the failed WeChat payment the pay dialog is still open, as with Alipay.
        assertTrue(pay.isShowing());
    }

    @Test
    public void depositPaidFromTheBalanceIsRefused() throws Exception {
        walletPayingTheDeposit();
        Dialog pay = dialog();
        pay.findViewById(R.id.rl_wallet).performClick();
        pay.findViewById(R.id.bt_ok).performClick();
        // The password field is looked up in the dialog shown after the pay dialog's OK, not in
        // the pay dialog itself.
        typePayPassword(dialog().findViewById(R.id.dialog_ppet));
        // The password typed by typePayPassword is sent as pay_passwd next to id and pay type.
        assertEquals("71|balance|123456", params("repair/teamOrderPayInfo", "id", "pay_type", "pay_passwd"));
        // The request carrying the pay password must have gone over HTTPS.
        assertTrue(Host.sentOverHttps("repair/teamOrderPayInfo"));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast()); // the backend stand-in answers unpaid
    }

    @Test
    public void depositRefundIsAskedForAfterConfirming() throws Exception {
        WalletActivity w = start(WalletActivity.class);
        // The refundable amount label is read before it is tapped.
        assertEquals("可退金额200元", text(w.getWindow().getDecorView(), R.id.tv_w_team_can_refund_amount));
        click(w, R.id.tv_w_team_can_refund_amount);
        // The refund request goes out only after this confirm button in the question dialog.
        dialog().findViewById(R.id.bt_determine).performClick();
        settle(800);
        sent("repair/teamorderrefund");
    }

    @Test
    public void cashWithdrawsTheWholeBalanceToTheBoundAlipayWithThePayPassword() throws Exception {
        // The Alipay account is set before the screen starts, so CashActivity has a bound account
        // when it loads.
        APP.getInstance().getUser_2().setU_alipay_amount("zhangsan@alipay.example");
        CashActivity c = start(CashActivity.class);
        // tv_whole fills in the whole balance, which is why the price sent below is 128.5, the
        // balance the wallet shows.
        click(c, R.id.tv_whole);
        click(c, R.id.rl_Alipay);
        click(c, R.id.bt_ok);
        typePayPassword(dialog().findViewById(R.id.dialog_ppet));
        assertEquals("aliPay|128.5|123456", params("User/userTransfer", "type", "price", "pay_password"));
        settle(800);
        // The cash screen closes once the transfer answer has settled.
        assertTrue(c.isFinishing());
    }

    @Test
    public void rechargeFromTheWalletByAlipaySendsTheRequestAndIsNotPaid() throws Exception {
        WalletActivity w = start(WalletActivity.class);
        click(w, R.id.tv_recharge);
        RechargeActivity r = follow(w, RechargeActivity.class);
        // The typed amount is sent as price, 30 here.
        type(r, R.id.et_price, "30");
        r.findViewById(R.id.cb_Alipay).performClick();
        click(r, R.id.bt_ok);
        // Same long wait as the Alipay deposit payment, with the same answer expected.
        settle(6000);
        assertEquals("aliPay|30", params("User/userRecharge", "type", "price"));
        assertEquals("请勿重复提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeByWeChatTellsTheUserItFailed() throws Exception {
        Host.freshEventBus(); // no pay screens of earlier tests still registered
        WalletActivity w = start(WalletActivity.class);
        click(w, R.id.tv_recharge);
        RechargeActivity r = follow(w, RechargeActivity.class);
        type(r, R.id.et_price, "30");
        click(r, R.id.rl_vx);
        click(r, R.id.bt_ok);
        // No settle is needed here: the recharge request is already recorded once OK is clicked.
        assertEquals("wechatPay|30", params("User/userRecharge", "type", "price"));
        follow(r, WXPayEntryActivity.class); // WeChat (its stand-in) answers "cancelled"
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount()); // not a second one from the wallet underneath, which paid nothing
    }

    @Test
    public void detailsListTheTrades() throws Exception {
        DetailedActivity d = start(DetailedActivity.class);
        // Opening the details screen alone loads page 1 of the same trade list the wallet uses.
        assertEquals("1", params("User/userTradeList", "page"));
        assertTrue(Host.sentOverHttps("User/userTradeList"));
        // The Alipay withdrawal row shows its amount as -50 yuan.
        assertTrue(shown(d), shown(d).contains("提现到支付宝") && shown(d).contains("-50元"));
    }

    @Test
    public void pointsHistoryFromTheWalletListsPoints() throws Exception {
        WalletActivity w = start(WalletActivity.class);
        click(w, R.id.ll_point);
        Record_Get_Points_NutnumActivity r = follow(w, Record_Get_Points_NutnumActivity.class);
        // The points list request carries type 2.
        assertEquals("2", params("history/getpointlist", "type"));
        // A row's title, time and points appear on separate lines in shown(r), as the expected
        // text requires.
        assertTrue(shown(r).contains("每日签到\n2024-05-01 09:00\n+10"));
        assertEquals(3, rows(r));
    }

    @Test
    public void workCouponsShowTheCouponDialog() throws Exception {
        WalletActivity w = start(WalletActivity.class);
        click(w, R.id.ll_work_coupon);
        WorkCouponActivity c = follow(w, WorkCouponActivity.class);
        // Only that a dialog opened is checked, not its contents.
        click(c, R.id.im_fd_50);
        assertNotNull(dialog());
    }
}
