/*
 * Robolectric tests for points features: daily check-in, the gift mall and gift exchange, paying
 * the difference when points fall short, exchange records, free goods, red-packet ads on a web
 * page, backpack fragments, and publishing and listing ads. Tests drive screens with the MoneyJobs
 * helpers and check requests with params, toasts, dialogs and started intents. Where a test needs
 * a different backend reply, it sets one route's answer with Host.backend.answer and clears it to
 * null in a finally block, so later tests get the default reply again. Payment tests follow the
 * payment screen that was started and check the toast it leaves.
 */
package com.lordefen.tx.jobs.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.*;
import com.lordefen.tx.fragment.FG_RecommendFragment;
import com.lordefen.tx.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G. Points, gifts, red-packet ads. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest extends MoneyJobs {

    /**
     * Scrolls to the row, lets it bind, then clicks either the whole row (viewId 0) or one view
     * inside it; if the row has no holder after scrolling, this throws.
     */
    private static void clickRow(RecyclerView list, int row, int viewId) throws Exception {
        list.scrollToPosition(row); // rows are tall: scroll to it as the user would
        settle(100);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        settle(800);
    }

    @Test
    public void dailyCheckInSignsToday() throws Exception {
        SignedActivity s = start(SignedActivity.class);
        // The screen's joined text is the failure message, so a failed check shows what was on
        // screen.
        assertTrue(shown(s), shown(s).contains("2024年05月") && shown(s).contains("320") && shown(s).contains("已是师傅"));
        click(s, R.id.iv2); // today, not signed yet
        assertEquals("sign", params("Index/setSignList", "type"));
        assertTrue(Host.sentOverHttps("Index/getSignDataNew"));
        assertTrue(Host.sentOverHttps("Index/setSignList"));
        // A dialog is shown after signing in.
        assertNotNull(dialog());
        click(s, R.id.iv2);
        // A second tap on the same day's cell gives the already-signed toast.
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftMallFiltersByTypeAndOpensAGift() throws Exception {
        WorkPointsExchangeActivity w = start(WorkPointsExchangeActivity.class);
        assertEquals("320", text(w.getWindow().getDecorView(), R.id.tv_u_point));
        RecyclerView gifts = w.findViewById(R.id.recyclerView_gift);
        // Three gifts are listed before any filter is applied.
        assertEquals(3, gifts.getAdapter().getItemCount());
        click(w, R.id.iv_memo);
        // The filter tags live in a popup window, found as the application's latest one.
        ViewGroup tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.flowlayout);
        tags.getChildAt(2).performClick(); // 工具
        settle(800);
        // Tapping the third tag sends gt_id 2 with the gift list request.
        assertEquals("2", params("Gift/getGiftList", "gt_id"));
        clickRow(gifts, 0, 0);
        // The gift id goes to the detail screen as a String extra.
        assertEquals("1", shadowOf(w).getNextStartedActivity().getStringExtra("g_id"));
    }

    @Test
    public void giftDetailLeadsToTheExchangeOrder() throws Exception {
        CommodityDetailsActivity c = start(CommodityDetailsActivity.class, "g_id", "1");
        assertEquals("1", params("Gift/getGiftDetail", "g_id"));
        assertTrue(shown(c), shown(c).contains("不锈钢保温杯") && shown(c).contains("200 工分") && shown(c).contains("已有3人兑换"));
        click(c, R.id.bt_ok);
        ExchangeActivity e = follow(c, ExchangeActivity.class);
        // The receiver shown comes from the default address, so nothing is typed before
        // confirming.
        assertTrue(shown(e), shown(e).contains("200 工分") && shown(e).contains("13800138000")); // default address
        click(e, R.id.tv_define);
        // Name and phone are sent from that default address.
        assertEquals("1|张三|13800138000", params("Gift/giftOrder", "g_id", "go_receive_name", "go_receive_phone"));
        assertTrue(Host.sentOverHttps("Gift/giftOrder"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertTrue(e.isFinishing());
    }

    @Test
    public void giftShortOfPointsLeadsToThePayChoiceAndItsWeChatPayEndsInPaymentFailed() throws Exception {
        CommodityDetailsActivity c = start(CommodityDetailsActivity.class, "g_id", "1");
        click(c, R.id.bt_ok);
        ShadowActivity.IntentForResult exchange = shadowOf(c).peekNextStartedActivityForResult();
        ExchangeActivity e = follow(c, ExchangeActivity.class);
        // A code 255 reply carrying a price and an order id replaces the usual one for this route.
        Host.backend.answer("Gift/giftOrder", "{\"code\":255,\"msg\":\"工分不足，需补差价\",\"data\":{\"price\":30.0,\"go_id\":\"61\"}}");
        try {
            click(e, R.id.tv_define);
        } finally {
            // Cleared even if the click throws, so the override never leaks into another test.
            Host.backend.answer("Gift/giftOrder", null);
        }
        // On the short-of-points reply the exchange screen finishes, and its result, handed back
        // to the detail screen, opens the pay choice dialog.
        assertTrue(e.isFinishing());
        shadowOf(c).receiveResult(exchange.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        Dialog pay = dialog();
        // The 30.0 shown is the price from the overriding reply.
        assertEquals("兑换此商品您还需要支付30.0元", text(pay.getWindow().getDecorView(), R.id.tv_title));
        pay.findViewById(R.id.rl_vx).performClick();
        pay.findViewById(R.id.bt_ok).performClick();
        settle(800);
        // go_id 61 is the order id from the same reply, sent with WeChat chosen.
        assertEquals("61|wechatPay", params("Gift/giftOrderPay", "go_id", "pay_type"));
        // Opens the payment entry screen the detail screen started; its answer leads to the
        // failure toast.
        follow(c, WXPayEntryActivity.class); // WeChat (its stand-in) answers "cancelled"
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeRecordsCopyTheTrackingNumberAndDelete() throws Exception {
        WorkPointsExchangeActivity w = start(WorkPointsExchangeActivity.class);
        click(w, R.id.ll_dhjl);
        Record_ExchangeActivity r = follow(w, Record_ExchangeActivity.class);
        assertEquals("1", params("Gift/getGiftOrderList", "type"));
        assertTrue(Host.sentOverHttps("Gift/getGiftOrderList"));
        RecyclerView list = r.findViewById(R.id.recyclerView);
        // The row's evaluate button copies that order's tracking number to the clipboard.
        clickRow(list, 0, R.id.bt_evaluate);
        assertEquals("202405010001", ((ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        clickRow(list, 1, R.id.delete);
        dialog().findViewById(R.id.bt_ok).performClick();
        settle(800);
        // The delete route uses a lower-case gift prefix, and sent matches names exactly, so it
        // must be written this way.
        assertEquals("2", params("gift/giftOrderDelete", "go_id"));
        // Two records minus the deleted one leaves 1.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void freeGoodsOpenAGoodAndGoToItsExchange() throws Exception {
        FreeGoodsActivity f = start(FreeGoodsActivity.class);
        RecyclerView list = null;
        // The list sits inside the recommend tab's fragment; if no such fragment is found, list
        // stays null and the next line throws.
        for (Fragment tab : f.getSupportFragmentManager().getFragments()) {
            if (tab instanceof FG_RecommendFragment) list = tab.getView().findViewById(R.id.recyclerView);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(list, 0, 0);
        assertEquals("1", params("gift/getfreereceivegoodsdetail", "g_id"));
        dialog().findViewById(R.id.bt_ok).performClick();
        settle(300);
        // Two confirmations come in turn, each a separate dialog, with looper time between them so
        // the second can show.
        dialog().findViewById(R.id.bt_ok).performClick(); // "exchange it?"
        settle(300);
        // The good goes to the next screen as JSON in nutJSON, with g_id 1.
        assertEquals(1, JSON.parseObject(shadowOf(f).getNextStartedActivity().getStringExtra("nutJSON")).getIntValue("g_id"));
    }

    @Test
    public void redPacketAdOpensAfterTheCountdown() throws Exception {
        GM_PickUpWBActivity g = start(GM_PickUpWBActivity.class);
        WebView web = g.findViewById(R.id.webView);
        assertEquals("https://hb.example/?uid=1001", shadowOf(web).getLastLoadedUrl());
        // The page talks to the app through the object registered under the name js, called here
        // by reflection as the page would.
        Object js = shadowOf(web).getJavascriptInterface("js");
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        js.getClass().getMethod("comeon", String.class).invoke(js, "{\"id\":1,\"type\":1}"); // the page reports a tapped packet
        settle(800);
        // The first click report carries read 0; params returns the latest call, so the later
        // check sees the second report.
        assertEquals("0", params("ads/adsclick", "read"));
        Dialog ad = dialog();
        assertEquals("朝阳家电清洗", text(ad.getWindow().getDecorView(), R.id.tv_name));
        // Eleven seconds on the looper clock let the ad's countdown end before the open button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        ad.findViewById(R.id.tv_take_apart).performClick();
        settle(800);
        assertEquals("1", params("ads/adsclick", "read"));
        // Opening the packet shows the amount won.
        assertEquals("红包0.5元", text(ad.getWindow().getDecorView(), R.id.tv_memony));
    }

    @Test
    public void backpackFragmentsGoToTheExchangeWhenEnough() throws Exception {
        GM_PickUpWBActivity g = start(GM_PickUpWBActivity.class);
        click(g, R.id.present_view);
        assertEquals("1", params("slice/getgoodslist", "page"));
        RecyclerView list = dialog().findViewById(R.id.recyclerView);
        // Row 0 has too few fragments and only gives a toast, while row 1 has enough and opens a
        // confirmation that leads to the exchange screen.
        clickRow(list, 0, 0);
        assertEquals("碎片数量不足，无法兑换，请继续收集碎片。", ShadowToast.getTextOfLatestToast());
        clickRow(list, 1, 0);
        dialog().findViewById(R.id.bt_ok).performClick();
        settle(300);
        ExchangeActivity e = follow(g, ExchangeActivity.class);
        click(e, R.id.tv_define);
        // The order for fragments goes through slice/sliceorder with the second good's id.
        assertEquals("2", params("slice/sliceorder", "g_id"));
    }

    @Test
    public void redPacketAdIsPublishedAndItsAlipayPaymentStaysUnpaid() throws Exception {
        // The screen is opened with com set to home.
        GM_AwardBonusActivity a = start(GM_AwardBonusActivity.class, "com", "home");
        type(a, R.id.et_ggbt, "朝阳家电清洗");
        type(a, R.id.et_number, "10");
        click(a, R.id.ll_comment); // no amount yet: asked for, nothing published
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());
        // With no amount, the missing-amount toast is shown and no pay dialog appears.
        assertNull(dialog());
        type(a, R.id.et_meony_number, "30"); // which clears the count
        // The count is typed again because entering the amount cleared it.
        type(a, R.id.et_number, "10");
        click(a, R.id.ll_comment);
        assertEquals("朝阳家电清洗|30|10|1", params("ads/add", "ad_title", "ad_money", "ad_num", "type"));
        Dialog pay = dialog();
        assertTrue(text(pay.getWindow().getDecorView(), R.id.tv_title).contains("请支付30元"));
        pay.findViewById(R.id.rl_Alipay).performClick();
        pay.findViewById(R.id.bt_ok).performClick();
        // Six seconds of looper time let the payment step answer before the result is checked.
        settle(6000);
        assertEquals("81|aliPay", params("ads/adspayinfo", "id", "pay_type"));
        assertEquals("请勿重复提交", ShadowToast.getTextOfLatestToast()); // Alipay's answer here: 5000, not paid
        // Since the payment was not made, the screen stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void publishedAdsAreListedWithTheirTotal() throws Exception {
        GM_AwardBonusActivity a = start(GM_AwardBonusActivity.class, "com", "home");
        click(a, R.id.iv_memo);
        GM_AdvertlListActivity l = follow(a, GM_AdvertlListActivity.class);
        // The ad list is asked for with type 1, and the screen shows the total next to the ads.
        assertEquals("1", params("ads/adslist", "type"));
        assertTrue(shown(l), shown(l).contains("60.0元") && shown(l).contains("管道疏通24小时"));
    }
}
