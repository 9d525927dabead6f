package com.lordefen.tx.jobs.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.*;
import com.lordefen.tx.bean.SystemMessageBean;
import com.lordefen.tx.jobs.money.MoneyJobs;
import com.lordefen.tx.websocket.*;
import com.lordefen.tx.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** K. IM chat & messages: message centre, session lists, notices, the three chats over the socket stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Controller of the socket service the running test started; it stays null in tests that start
     * none, and tearDown destroys it so no service outlives its test.
     */
    private ServiceController<?> socket;

    @Before
    public void setUp() throws Exception {
        Ui.setUp();
    }

    /**
     * Destroying the service here rather than at the end of each test means it still happens when
     * an assertion fails midway; the null check skips tests that never started a socket.
     */
    @After
    public void tearDown() {
        if (socket != null) socket.destroy();
    }

    /**
     * No extras are passed; the expected system text and the friend notice count of "1" come from
     * the answer to layim/getSystemMessage, so editing that data changes these asserts.
     */
    @Test
    public void messageCentreShowsTheNoticesAndOpensOneKilometreChats() throws Exception {
        Activity a = Ui.start(MessageAmountActivity.class, null);
        assertNotNull(Ui.sent("layim/getSystemMessage"));
        assertEquals("您的实名认证已通过", Ui.text(a, R.id.tv_system_content));
        assertEquals("1", Ui.text(a, R.id.tv_fridens_notice_count));
        Ui.click(a.findViewById(R.id.ll_onekilomiter_notice));
        Ui.opened(a, OneKilomiterHistoryActivity.class);
    }

    /**
     * Rows 0 and 1 are two different order sessions: row 0's click must pass to_id 1002, lf_id
     * 4001 and shenfen 1 to the order chat, while row 1's session 4101 is the one opened, checked
     * for the other side's card and then deleted.
     */
    @Test
    public void orderChatListOpensTheChatAndDeletesASession() throws Exception {
        socket = Host.socketService(JWebSocketClientFriendService.class); // the chat it opens binds it
        Activity a = Ui.start(MessageListActivity.class, null);
        assertNotNull(Ui.sent("layim/getLimFriend"));
        Ui.click(Ui.row(a, 0).findViewById(R.id.ll_item));
        Intent chat = Ui.opened(a, IMChatActivity.class);
        assertEquals("1002", chat.getStringExtra("to_id"));
        assertEquals("4001", chat.getStringExtra("lf_id"));
        assertEquals(1, chat.getIntExtra("shenfen", 0));
        Ui.click(Ui.row(a, 1).findViewById(R.id.ll_item));
        // The chat is started with the extras of the screen that row 1 just opened, so its first
        // row belongs to the other side of session 4101, and that row's avatar opens that person's
        // card.
        View his = Ui.row(Ui.start(IMChatActivity.class, Ui.opened(a, IMChatActivity.class).getExtras()), 0).findViewById(R.id.chat_item_avatar);
        assertTrue(Ui.shows(his).contains("head_1003")); // 王五's own order chat (4101)
        Ui.click(his);
        assertEquals("姓名:  王五", ((TextView) Host.shownDialog().findViewById(R.id.tv_name)).getText().toString());
        assertFalse(Host.shownDialog().findViewById(R.id.tv_groupvideo).isShown()); // the friend chat's card alone has "Video circle"
        // bottom_wrapper is the row's delete action; the request must name row 1's session 4101,
        // not row 0's 4001, and the name must be gone from the list afterwards.
        Ui.click(Ui.row(a, 1).findViewById(R.id.bottom_wrapper));
        assertEquals("4101", Ui.sent("Layim/deleteLimFriend").getString("lf_id"));
        // Both the list load and the delete are checked to have gone over HTTPS.
        assertTrue(Host.sentOverHttps("layim/getLimFriend"));
        assertTrue(Host.sentOverHttps("Layim/deleteLimFriend"));
        assertFalse(Ui.shown(a).contains("王五"));
    }

    /**
     * fs_id is read with getIntExtra and a default of 0, so the assert on 2 also fails if the list
     * puts it as a String or leaves it out.
     */
    @Test
    public void friendChatListOpensTheFriendChat() throws Exception {
        Activity a = Ui.start(Message_FriendsListActivity.class, null);
        assertNotNull(Ui.sent("layim/getlayimfriendshipmessagelist"));
        assertTrue(Host.sentOverHttps("layim/getlayimfriendshipmessagelist"));
        Ui.click(Ui.row(a, 0).findViewById(R.id.ll_item));
        Intent chat = Ui.opened(a, IMFriendChatActivity.class);
        assertEquals("1003", chat.getStringExtra("to_id"));
        assertEquals(2, chat.getIntExtra("fs_id", 0));
    }

    /**
     * Row 1 is the friend-request notice with n_id 2; clicking it must both mark that notice read
     * and open SystemWebActivity with requester id 1003 and the whole notice as a Serializable
     * extra.
     */
    @Test
    public void systemNoticeIsReadAndOpened() throws Exception {
        Activity a = Ui.start(SystemMessageActivity.class, null);
        assertNotNull(Ui.sent("layim/getNoticeList"));
        assertTrue(Host.sentOverHttps("layim/getNoticeList"));
        Ui.click(Ui.row(a, 1).findViewById(R.id.ll_item));
        Intent web = Ui.opened(a, SystemWebActivity.class);
        assertEquals(1003, web.getIntExtra("by_id", 0));
        assertEquals("好友申请", ((SystemMessageBean.DataListBean) web.getSerializableExtra("data")).getN_title());
        assertEquals(2, Ui.sent("Layim/readNoticeList").getIntValue("n_id"));
    }

    @Test
    public void friendRequestNoticeShowsTheRequester() throws Exception {
        // Builds the extras SystemWebActivity gets from the notice list: the requester id and the
        // notice parsed into the bean, matching the notice that systemNoticeIsReadAndOpened opens.
        Intent i = new Intent().putExtra("by_id", 1003).putExtra("data", JSON.parseObject(
                "{\"n_id\":2,\"n_title\":\"好友申请\",\"n_info\":\"王五 请求添加您为好友\",\"by_id\":1003}", SystemMessageBean.DataListBean.class));
        Activity a = Ui.start(SystemWebActivity.class, i.getExtras());
        assertEquals(1003, Ui.sent("user/finduserinfo").getIntValue("by_id"));
        assertTrue(Host.sentOverHttps("user/finduserinfo"));
        assertEquals("王五", ((TextView) Host.shownDialog().findViewById(R.id.tv_name)).getText().toString());
        TextView tag = Host.shownDialog().findViewById(R.id.tv_sf); // 王五 is a worker
        assertTrue(tag.isShown() && "Worker".contentEquals(tag.getText()));
        assertTrue(Host.shownDialog().findViewById(R.id.rb_quality).isShown() && Host.shownDialog().findViewById(R.id.tv_success_order_num).isShown());
        assertFalse(Host.shownDialog().findViewById(R.id.tv_send_order_num).isShown()); // a plain user's count
        View refuse = Host.shownDialog().findViewById(R.id.bt_refuse); // the card's last button
        // Scrolls the card's last button into view, then checks that it has a height and a visible
        // rectangle, which fails if the card lays it out with no room or clips it.
        refuse.requestRectangleOnScreen(new Rect(0, 0, refuse.getWidth(), refuse.getHeight()), true); // scrolled to
        Host.idle(300);
        assertTrue(refuse.getHeight() > 0 && refuse.getGlobalVisibleRect(new Rect()));
        // Agreeing must answer notice 2 for requester 1003 with fs_status 1, and the screen then
        // toasts the success text.
        Ui.click(Host.shownDialog().findViewById(R.id.bt_agree));
        JSONObject p = Ui.sent("user/callbackaddfriend");
        assertEquals(1003, p.getIntValue("by_id"));
        assertEquals(1, p.getIntValue("fs_status"));
        assertEquals(2, p.getIntValue("n_id"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workOrderChatShowsTheHistoryAndSendsToTheWorker() throws Exception {
        int from = Host.sockets.received().size(); // before the service: it logs in as soon as it connects
        socket = Host.socketService(JWebSocketClientFriendService.class);
        // Session 4001 is the one with stored messages, so its reply row must show before anything
        // is typed.
        Activity a = Ui.start(IMChatActivity.class, Ui.extras("shenfen", 1, "lf_id", "4001", "to_id", "1002", "name", "李四"));
        assertEquals("4001", Ui.sent("Layim/getLimMessage").getString("lf_id"));
        assertTrue(Ui.shown(a).contains("好的，谢谢"));
        assertNotNull("the socket logs in", Ui.received(from, "\"login\":1"));
        // The typed text is found among the socket messages sent after the index taken above; its
        // receiver id must be the worker's 1002 with a w_ prefix, the form this order chat
        // addresses.
        Ui.say(a, "明天上午到");
        JSONObject m = JSON.parseObject(Ui.received(from, Ui.b64("明天上午到")));
        assertEquals("w_1002", m.getJSONObject("data").getJSONObject("to").getString("id"));
        Ui.click(Ui.row(a, 3).findViewById(R.id.chat_item_avatar)); // the sent row
        // assertNull rather than a visibility check: the card shown for one's own avatar has no
        // rb_quality view at all.
        assertNull(Host.shownDialog().findViewById(R.id.rb_quality)); // one's own card, not the worker's
    }

    /**
     * Unlike the test above, from is read after the service starts, so its login message falls
     * before the window and only the new text is looked for; session 4002 has no stored messages.
     */
    @Test
    public void newOrderChatWithNoHistorySendsToTheWorker() throws Exception {
        socket = Host.socketService(JWebSocketClientFriendService.class);
        int from = Host.sockets.received().size();
        Activity a = Ui.start(IMChatActivity.class, Ui.extras("shenfen", 1, "lf_id", "4002", "to_id", "1002", "name", "李四"));
        assertEquals("4002", Ui.sent("Layim/getLimMessage").getString("lf_id"));
        Ui.say(a, "什么时候上门？");
        assertNotNull(Ui.received(from, Ui.b64("什么时候上门？")));
    }

    /**
     * A message with deal 1 and r_price 80 makes the chat show its pay dialog; rl_vx picks WeChat
     * and bt_ok confirms, so the pay request must carry wechatPay before the WeChat entry screen
     * reports the failure.
     */
    @Test
    public void workOrderChatPaysTheAgreedPriceByWeChatAndTellsTheFailure() throws Exception {
        socket = Host.socketService(JWebSocketClientFriendService.class);
        Activity a = Ui.start(IMChatActivity.class, Ui.extras("shenfen", 1, "lf_id", "4001", "to_id", "1002", "name", "李四"));
        a.sendBroadcast(new Intent("com.lordefen.tx.servicecallback.content").setPackage(a.getPackageName()).putExtra("message",
                "{\"system\":1,\"send\":0,\"deal\":1,\"to_id\":\"1002\",\"r_price_status\":3,\"r_price\":80}")); // the price, as the chat socket passes it on
        Host.idle(300);
        Ui.click(Host.shownDialog().findViewById(R.id.rl_vx));
        Ui.click(Host.shownDialog().findViewById(R.id.bt_ok));
        assertEquals("wechatPay", Ui.sent("Repair/repairPayInfo").getString("pay_type"));
        Robolectric.buildActivity(WXPayEntryActivity.class, Ui.opened(a, WXPayEntryActivity.class)).setup(); // WeChat (its stand-in) answers "cancelled"
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both chats are started while getLimFriendInfo answers code 201, so they load without friend
     * info; the override is cleared right after the starts, but the clicks below run on screens
     * that already missed that load. The asserts only check that tapping the phone item and the
     * friend's avatar leaves each activity running.
     */
    @Test
    public void chatsWhoseFriendInfoFailedToLoadIgnoreThePhoneItemAndTheFriendsHead() throws Exception {
        socket = Host.socketService(JWebSocketClientFriendService.class);
        Host.backend.answer("Layim/getLimFriendInfo", "{\"code\":201,\"msg\":\"无记录\"}");
        Activity a, friend;
        try {
            a = Ui.start(IMChatActivity.class, Ui.extras("shenfen", 1, "lf_id", "4001", "to_id", "1002", "name", "李四"));
            friend = Ui.start(IMFriendChatActivity.class, Ui.extras("to_id", "1003", "name", "王五", "fs_id", 2));
        } finally {
            Host.backend.answer("Layim/getLimFriendInfo", null);
        }
        Ui.click(Ui.row(a.findViewById(R.id.panel_container), R.id.recyclerView, 5)); // 电话
        assertFalse(a.isFinishing());
        Ui.click(Ui.row(friend, 0).findViewById(R.id.chat_item_avatar));
        assertFalse(friend.isFinishing());
    }

    /**
     * Covers the friend chat end to end: history loaded by u_id 1003, the friend's card, sending
     * over the socket, one's own row and card, and a system row arriving by broadcast.
     */
    @Test
    public void friendChatSendsOverTheFriendSocket() throws Exception {
        int from = Host.sockets.received().size(); // before the service: it logs in as soon as it connects
        socket = Host.socketService(JWebSocketClientFriendService.class);
        Activity a = Ui.start(IMFriendChatActivity.class, Ui.extras("to_id", "1003", "name", "王五", "fs_id", 2));
        assertEquals("1003", Ui.sent("layimfriendship/getlimmessage").getString("u_id"));
        assertTrue(Ui.shown(a).contains("明天一起去建材市场？"));
        View his = Ui.row(a, 0).findViewById(R.id.chat_item_avatar);
        assertTrue(Ui.shows(his).contains("head_1003")); // 王五's own rows
        Ui.click(his);
        // The friend's user id 1003 is what goes into lf_id of the info request.
        assertEquals("1003", Ui.sent("Layim/getLimFriendInfo").getString("lf_id"));
        assertEquals("姓名:  王五", ((TextView) Host.shownDialog().findViewById(R.id.tv_name)).getText().toString());
        // Dismissed so that the later checks read the card that one's own avatar opens, not this
        // one.
        Host.shownDialog().dismiss();
        assertNotNull("the socket logs in", Ui.received(from, "\"login\":1"));
        Ui.say(a, "九点见");
        JSONObject m = JSON.parseObject(Ui.received(from, Ui.b64("九点见")));
        assertEquals("1003", m.getJSONObject("data").getJSONObject("to").getString("id"));
        // Row 2 is the message just sent, following the two history rows before it.
        View mine = Ui.row(a, 2);
        assertTrue(mine.findViewById(R.id.chat_item_avatar).getLeft() > 500); // a sent row is one's own
        Ui.click(mine.findViewById(R.id.chat_item_avatar));
        assertNull(Host.shownDialog().findViewById(R.id.rb_quality)); // one's own card, not the friend's
        assertFalse(Ui.row(a, 0).findViewById(R.id.chat_item_video).isShown()); // a text row shows no video box
        // content_type 9 with system 0 is a system line; it must land as row 3, right after the
        // sent message.
        a.sendBroadcast(new Intent("com.lordefen.tx.servicecallback.content").setPackage(a.getPackageName()).putExtra("message",
                "{\"system\":0,\"code\":200,\"mine_id\":\"1003\",\"msg_id\":\"m4101_9\",\"content_type\":9,\"content\":\"王五已成为您的好友\"}"));
        Host.idle(300);
        View notice = Ui.row(a, 3);
        assertEquals("王五已成为您的好友", Host.texts(notice)); // a system row shows its text alone
        assertFalse(notice.findViewById(R.id.chat_item_avatar).isShown());
    }

    /**
     * Each chat is built, set up and destroyed straight away; had either chat stopped the friend
     * socket on destroy, getNextStoppedService would return its intent instead of null.
     */
    @Test
    public void leavingTheChatsKeepsTheFriendSocketRunning() throws Exception {
        socket = Host.socketService(JWebSocketClientFriendService.class);
        Robolectric.buildActivity(IMChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtras(Ui.extras("shenfen", 1, "lf_id", "4001", "to_id", "1002", "name", "李四"))).setup().destroy();
        Robolectric.buildActivity(IMFriendChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), IMFriendChatActivity.class)
                .putExtras(Ui.extras("to_id", "1003", "name", "王五", "fs_id", 2))).setup().destroy();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    /**
     * The conversation request carries the shop id and the to_id 1005 as lf_two_id. The sent
     * socket message must carry lim_lf_id 4201 although no extra names it, so the chat takes it
     * from the loaded conversation; heart 2 marks a chat message, where the registration used
     * heart 1.
     */
    @Test
    public void shopCustomerChatSendsToTheShop() throws Exception {
        socket = Host.socketService(JWebSocketShopCustomerClientService.class);
        int from = Host.sockets.received().size();
        Activity a = Ui.start(IMChatShopCustomerActivity.class, Ui.extras("shop_id", "51", "to_id", "1005", "name", "工团五金店", "tohead", "http://img.example/shop_51.png"));
        JSONObject p = Ui.sent("goods/conversation");
        assertEquals("51", p.getString("shop_id"));
        assertEquals("1005", p.getString("lf_two_id"));
        assertTrue(Ui.shown(a).contains("有的，今天下单明天到"));
        assertFalse(Ui.shown(a).contains("Location")); // the one-km chat's place box stays hidden here
        View mine = Ui.row(a, 0), theirs = Ui.row(a, 1); // the user (1001) asked, the shop answered
        assertTrue(mine.findViewById(R.id.chat_item_avatar).getLeft() > 500); // one's own row ends at the right
        // The other side's avatar sits at x 0, on the left edge, opposite one's own.
        assertEquals(0, theirs.findViewById(R.id.chat_item_avatar).getLeft());
        assertTrue(Ui.shows(theirs.findViewById(R.id.chat_item_avatar)).contains("head_1005"));
        assertTrue(mine.findViewById(R.id.ll_time).getTop() < mine.findViewById(R.id.rl_list).getTop()); // the time heads its message
        assertNotNull("the socket registers", Ui.received(from, "\"heart\":1"));
        Ui.say(a, "要两把电钻");
        JSONObject m = JSON.parseObject(Ui.received(from, Ui.b64("要两把电钻")));
        assertEquals(2, m.getIntValue("heart"));
        assertEquals("1005", m.getString("lim_to_id"));
        assertEquals("51", m.getString("lim_shop_id"));
        assertEquals(4201, m.getIntValue("lim_lf_id"));
    }

    /**
     * The shop's message at index 1 is copied into a pay request for 30 with lim_id 9102 and
     * appended, so it shows as row 2, and last_page 2 lets a pull to refresh load older messages
     * above. The view of row 2 is kept from before the refresh; after older rows shift the list,
     * clicking that same view must still pay 9102 and, once paid, toast that it is paid instead of
     * asking again.
     */
    @Test
    public void aRequestPaidAfterOlderMessagesLoadedIsTheOneMarkedPaid() throws Exception {
        socket = Host.socketService(JWebSocketShopCustomerClientService.class);
        JSONObject talk = Host.data("goods/conversation");
        JSONObject ask = JSON.parseObject(talk.getJSONArray("list").getJSONObject(1).toJSONString());
        // lim_type 5 marks a pay request, the same type the shop owner's request in
        // shopOwnerAsksTheCustomerForAnAmount sends.
        talk.getJSONArray("list").add(ask.fluentPut("lim_id", 9102).fluentPut("msg_id", "s4201_3").fluentPut("lim_type", 5)
                .fluentPut("lim_pay_money", 30.0)); // the shop asks for 30 元
        talk.put("last_page", 2); // older messages wait above
        Host.answerData("goods/conversation", talk);
        Host.backend.answer("goods/conversationpay", "{\"msg\":\"支付成功\"}"); // paid, for this test only
        try {
            Activity a = Ui.start(IMChatShopCustomerActivity.class, Ui.extras("shop_id", "51", "to_id", "1005", "name", "工团五金店"));
            View asked = Ui.row(a, 2).findViewById(R.id.ll_transform_container);
            ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
            Host.idle(1500);
            Ui.click(asked);
            Ui.click(Host.shownDialog().findViewById(R.id.rl_wallet));
            Ui.click(Host.shownDialog().findViewById(R.id.bt_ok));
            MoneyJobs.typePayPassword(Host.shownDialog().findViewById(R.id.dialog_ppet));
            assertEquals("9102", Ui.sent("goods/conversationpay").getString("lim_id"));
            Ui.click(asked);
            assertEquals("已付款完成", ShadowToast.getTextOfLatestToast());
        } finally {
            Host.backend.answer("goods/conversation", null);
            Host.backend.answer("goods/conversationpay", null);
        }
    }

    /**
     * The conversation is empty and shop_u_id is the user's own id, so the chat opens on the shop
     * owner's side with a collect item in its panel. A lone "." is refused with a toast asking for
     * an amount; 12.5 then goes out as a lim_type 5 message with lim_pay_money 12.5 to customer
     * 1002.
     */
    @Test
    public void shopOwnerAsksTheCustomerForAnAmount() throws Exception {
        socket = Host.socketService(JWebSocketShopCustomerClientService.class);
        int from = Host.sockets.received().size();
        Host.backend.answer("goods/conversation", "{\"data\":{\"shop_u_id\":1001,\"last_page\":1,\"lf_id\":4201,\"phone\":\"\",\"list\":[]}}"); // the user runs shop 51
        Activity a;
        try {
            a = Ui.start(IMChatShopCustomerActivity.class, Ui.extras("shop_id", "51", "to_id", "1002", "name", "李四"));
        } finally {
            Host.backend.answer("goods/conversation", null);
        }
        Ui.click(Ui.row(a.findViewById(R.id.panel_container), R.id.recyclerView, 1)); // 收款
        TextView amount = Ui.popup().findViewById(R.id.dialog_offer_price);
        // A lone dot holds no digits, so it must be refused like an empty field.
        amount.setText(".");
        Ui.click(Ui.popup().findViewById(R.id.dialog_offer_send));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("12.5");
        Ui.click(Ui.popup().findViewById(R.id.dialog_offer_send));
        JSONObject m = JSON.parseObject(Ui.received(from, "\"lim_type\":5"));
        assertEquals(12.5, m.getDoubleValue("lim_pay_money"), 0.001);
        assertEquals("1002", m.getString("lim_to_id"));
    }

    /**
     * The chat is opened from an order's details, and a transfer of 30 is paid by WeChat; the
     * details screen stays created under the chat, so this checks that the pay result reaches only
     * the chat.
     */
    @Test
    public void orderDetailsCustomerChatTransferByWeChatTellsTheFailureOnce() throws Exception {
        Host.freshEventBus(); // no chats of earlier tests still registered
        socket = Host.socketService(JWebSocketShopCustomerClientService.class);
        Activity details = Ui.start(GoodOrderInfoActivity.class, Ui.extras("data", "{\"order_on\":\"GT20240501003\",\"goods_id\":301,\"order_status\":3,\"shop_id\":51,\"shop_name\":\"工团五金店\"}"));
        Ui.click(details.findViewById(R.id.customer_view));
        // Built from the intent the details screen started, so the chat gets the same extras a tap
        // there gives it.
        Activity a = Robolectric.buildActivity(IMChatShopCustomerActivity.class, Ui.opened(details, IMChatShopCustomerActivity.class)).setup().get();
        Host.idle(800);
        Ui.click(Ui.row(a.findViewById(R.id.panel_container), R.id.recyclerView, 2)); // 转账
        ((TextView) Host.shownDialog().findViewById(R.id.tv_pay_money)).setText("30");
        Ui.click(Host.shownDialog().findViewById(R.id.rl_vx));
        Ui.click(Host.shownDialog().findViewById(R.id.bt_ok));
        // A transfer goes to goods/conversationpays, not to goods/conversationpay, which pays a
        // shop's request.
        assertEquals("wechatPay", Ui.sent("goods/conversationpays").getString("lim_pay_type"));
        Robolectric.buildActivity(WXPayEntryActivity.class, Ui.opened(a, WXPayEntryActivity.class)).setup(); // WeChat (its stand-in) answers "cancelled"
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount()); // not a second one from the order details underneath, which paid nothing
    }

    /**
     * Row 0 must show its chat's last message as plain text and open the shop chat with the to_id,
     * shop_id and name of that conversation.
     */
    @Test
    public void shopChatHistoryOpensTheShopChat() throws Exception {
        Activity a = Ui.start(ShopCustomerHistoryActivity.class, null);
        assertNotNull(Ui.sent("goods/conversationlist"));
        assertTrue(Host.texts(Ui.row(a, 0)).contains("有的，今天下单明天到")); // its own chat's last message, in plain text
        Ui.click(Ui.row(a, 0).findViewById(R.id.ll_item));
        Intent chat = Ui.opened(a, IMChatShopCustomerActivity.class);
        assertEquals("1005", chat.getStringExtra("to_id"));
        assertEquals("51", chat.getStringExtra("shop_id"));
        assertEquals("工团五金店", chat.getStringExtra("name"));
    }
}
