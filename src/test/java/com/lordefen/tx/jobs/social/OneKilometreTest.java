/*
 * Drives the nearby-merchant screens under Robolectric: each test starts a screen through Ui,
 * clicks rows or buttons or delivers activity results, then checks the params recorded by
 * Host.backend and what the screen shows or launches next. Ui.setUp records how many backend
 * requests already exist, so Ui.sent only finds requests made by the current test. Tests that need
 * the chat socket start its service through Host and keep the controller in a field, so tearDown
 * can destroy it afterward. Messages the chat writes to the socket are read back from
 * Host.sockets, starting at an index taken before the screen opens.
 */
package com.lordefen.tx.jobs.social;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.*;
import com.lordefen.tx.websocket.*;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** L. One kilometre: nearby merchants, their chat (socket stand-in, AMap without a fix), history, registration. */
@RunWith(RobolectricTestRunner.class)
public class OneKilometreTest {
    /**
     * The picked place, in the form the search screen returns under the "addressBean" extra. Both
     * the chat's location message and the registration form read it, and the later checks on
     * 39.91, 116.46 and the joined address text all come from these fields.
     */
    private static final String PLACE = "{\"cityName\":\"北京市\",\"adName\":\"朝阳区\",\"title\":\"建国路1号\",\"snippet\":\"国贸\",\"latitude\":39.91,\"longitude\":116.46}";
    /**
     * Set only by tests that start the one-kilometre socket service and null otherwise, so
     * tearDown skips the destroy.
     */
    private ServiceController<?> socket;

    @Before
    public void setUp() throws Exception {
        Ui.setUp();
    }

    @After
    public void tearDown() {
        // Destroying the controller after each test ends the service, so a bound socket does not
        // carry into the next test.
        if (socket != null) socket.destroy();
    }

    @Test
    public void nearbyMerchantsShowTheIntroCardOrStartAChat() throws Exception {
        // Started before the list screen so that the chat opened from row 1 finds a running
        // service to bind.
        socket = Host.socketService(JWebSocketOneKilomiterClientService.class); // the chat it opens binds it
        Activity a = Ui.start(FreeSendActivity.class, null);
        // Opening the list sends two requests: the banner with pid 3 and page 1 of nearby shops.
        assertEquals("3", Ui.sent("index/banner").getString("pid"));
        assertEquals("1", Ui.sent("nearby/nearbyshoplist").getString("page"));
        // Row 0 opens an intro card rather than a chat. Its content is the shop's category on line
        // one and the range and starting price on line two.
        Ui.click(Ui.row(a, 0));
        Intent card = Ui.opened(a, IMChatMirrorActivity.class);
        assertEquals("水电材料、五金配件\n1km内，20.00元起动", card.getStringExtra("content"));
        // Row 1 first calls nearby/conversation with shop 53 and that merchant's id 1007, and only
        // then opens the chat.
        Ui.click(Ui.row(a, 1));
        JSONObject p = Ui.sent("nearby/conversation");
        assertEquals("53", p.getString("shop_id"));
        assertEquals("1007", p.getString("lf_two_id"));
        Intent chat = Ui.opened(a, IMChatOneKilomiterActivity.class);
        assertEquals("1007", chat.getStringExtra("to_id"));
        assertEquals("满50包邮", chat.getStringExtra("banner1"));
        // info is put as an int extra, so it is read with getIntExtra; a String extra would give
        // the default 0.
        assertEquals(1, chat.getIntExtra("info", 0));
        // Starting the chat with the exact extras the list passed checks that those extras alone
        // are enough for it to load.
        assertEquals("建国五金", Ui.text(Ui.start(IMChatOneKilomiterActivity.class, chat.getExtras()), R.id.name)); // shop 53's own conversation
    }

    @Test
    public void merchantIntroCardShowsAsAChat() throws Exception {
        Activity a = Ui.start(IMChatMirrorActivity.class, Ui.extras("name", "朝阳水电建材", "head", "http://img.example/shop_52.png", "content", "水电材料、五金配件\n1km内，20.00元起动"));
        assertEquals("朝阳水电建材", Ui.text(a, R.id.name));
        assertTrue(Ui.shown(a).contains("1km内，20.00元起动"));
    }

    @Test
    public void oneKilometreChatSendsTextAndAPickedPlace() throws Exception {
        socket = Host.socketService(JWebSocketOneKilomiterClientService.class);
        // Only socket messages after this index count, so the registration and text checks match
        // what this chat sends and not anything from before it.
        int from = Host.sockets.received().size();
        Activity a = Ui.start(IMChatOneKilomiterActivity.class, Ui.extras("to_id", "1006", "name", "朝阳水电建材", "shop_id", "52",
                "tohead", "http://img.example/shop_52.png", "banner1", "0", "banner2", "0", "info", 1));
        // On start the chat sends the to_id extra as lf_two_id to load the conversation.
        assertEquals("1006", Ui.sent("nearby/conversation").getString("lf_two_id"));
        assertEquals("满99包邮", Ui.text(a, R.id.ttv2));
        assertTrue(Ui.shown(a).contains("能，一公里内半小时送到"));
        assertTrue(Host.texts(Ui.row(a, 0)).contains("老板，附近能送水电材料吗？"));
        // Ui.row lays rows out 1080 px wide, so an avatar left edge past 500 puts it in the right
        // half.
        assertTrue(Ui.row(a, 0).findViewById(R.id.chat_item_avatar).getLeft() > 500); // the user's (1001) own question ends at the right
        assertTrue(Ui.shows(Ui.row(a, 1).findViewById(R.id.chat_item_avatar)).contains("head_1006"));
        // A heart 1 message marks registration; chat text is sent with heart 2 below.
        assertNotNull("the socket registers", Ui.received(from, "\"heart\":1"));
        Ui.say(a, "来两卷电线");
        // The chat puts text on the socket as Base64, so the message is found by its encoded form.
        // For example, Ui.b64 of the typed words gives the exact substring to search for.
        JSONObject m = JSONObject.parseObject(Ui.received(from, Ui.b64("来两卷电线")));
        assertEquals(2, m.getIntValue("heart"));
        assertEquals("1006", m.getString("lim_to_id"));
        assertEquals("52", m.getString("lim_shop_id"));
        // 4301 is the conversation id. The broadcasts below carry the same value, and the history
        // test deletes it.
        assertEquals(4301, m.getIntValue("lim_lf_id"));
        // 位置: AMap has no fix here (error code), the place comes from the search screen
        Ui.click(Ui.row(a.findViewById(R.id.panel_container), R.id.recyclerView, 3));
        // Position 3 of the panel's tool grid is the location tool, and the toast confirms which
        // tool was hit.
        assertEquals("位置", ShadowToast.getTextOfLatestToast());
        Intent search = Ui.opened(a, SearchLocationActivity.class);
        // Answering the search screen with RESULT_OK and PLACE acts as a picked place. The idle
        // lets the confirm dialog appear before its positive button is clicked.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("addressBean", PLACE));
        Host.idle(300);
        Ui.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // lim_type 10 marks a location message. Its content is latitude, longitude, then title and
        // snippet joined, with more fields after the last comma.
        m = JSONObject.parseObject(Ui.received(from, "\"lim_type\":10"));
        assertTrue(m.getString("lim_content").startsWith("39.91,116.46,建国路1号国贸,"));
        ((RecyclerView) a.findViewById(R.id.recyclerView)).scrollToPosition(3);
        assertTrue(Host.texts(Ui.row(a, 3)).contains("Location")); // the sent place shows as one
        assertTrue(Ui.row(a, 3).findViewById(R.id.tv_wz_money).isShown());
        assertTrue(Ui.row(a, 3).findViewById(R.id.ll_wz_container).getLeft() > 0); // one's own place ends at the right
        // Every row uses one item layout, so a text row must keep the views of every other message
        // kind hidden.
        for (int id : new int[]{R.id.tv_wz_money, R.id.tv_zz_money, R.id.tv_transform_money}) {
            assertFalse(Ui.row(a, 2).findViewById(id).isShown()); // the text row before it shows no place or amount
        }
        assertFalse(Ui.row(a, 2).findViewById(R.id.chat_item_video).isShown()); // nor a video box
        assertFalse(Ui.row(a, 3).findViewById(R.id.chat_item_content_text).isShown()); // the place row shows no message text
        // Each pair is the sender id and lim_pay_state. In order they fill rows 4, 5 and 6: the
        // merchant's paid transfer, the merchant's unpaid one, then the user's own paid one.
        for (int[] sent : new int[][]{{1006, 1}, {1006, 0}, {1001, 1}}) { // the merchant's change, paid, a transfer not paid yet, then the user's own
            // setPackage limits the broadcast to receivers in the app's own package, where the
            // chat's receiver is registered.
            a.sendBroadcast(new Intent("com.lordefen.tx.servicecallback.onekilomiter.content").setPackage(a.getPackageName()).putExtra("message",
                    "{\"heart\":2,\"lim_lf_id\":4301,\"lim_type\":7,\"lim_one_id\":" + sent[0] + ",\"lim_pay_money\":8.0,\"lim_note\":\"找您的零钱\",\"lim_pay_state\":" + sent[1] + "}"));
        }
        // The idle lets all three broadcasts be handled and the list updated before any row is
        // read.
        Host.idle(300);
        assertTrue(Host.texts(Ui.row(a, 4)).startsWith("8.0 元\n找您的零钱"));
        // A height of 0 means the unpaid row collapsed entirely, not just its contents.
        assertEquals(0, Ui.row(a, 5).getHeight()); // the unpaid one hides the whole row
        assertTrue(Ui.row(a, 6).findViewById(R.id.ll_zz_container).getLeft() > 0); // the user's own transfer ends at the right
    }

    @Test
    public void chatHistoryOpensTheChatAndDeletesASession() throws Exception {
        Activity a = Ui.start(OneKilomiterHistoryActivity.class, null);
        // The history list starts at page 1 and must go over HTTPS.
        assertEquals("1", Ui.sent("nearby/conversationlist").getString("page"));
        assertTrue(Host.sentOverHttps("nearby/conversationlist"));
        // The stored last message is shown decoded, as the plain reply text.
        assertTrue(Host.texts(Ui.row(a, 0)).contains("能，一公里内半小时送到")); // its last message, in plain text
        Ui.click(Ui.row(a, 0).findViewById(R.id.ll_item));
        Intent chat = Ui.opened(a, IMChatOneKilomiterActivity.class);
        assertEquals("1006", chat.getStringExtra("to_id"));
        assertEquals("52", chat.getStringExtra("shop_id"));
        // bottom_wrapper is the row's delete area. Clicking it sends the conversation's lim_lf_id,
        // 4301.
        Ui.click(Ui.row(a, 0).findViewById(R.id.bottom_wrapper));
        assertEquals("4301", Ui.sent("nearby/delconversationlist").getString("lim_lf_id"));
    }

    @Test
    public void aChatHistoryPageThatFailedIsAskedForAgain() throws Exception {
        // last_page 2 makes the list expect a second page, so a load-more asks for one.
        JSONObject data = Host.data("nearby/conversationlist").fluentPut("last_page", 2);
        Host.answerData("nearby/conversationlist", data);
        // The finally block resets the answer, so later tests get the default conversation list.
        try {
            SmartRefreshLayout layout = Ui.start(OneKilomiterHistoryActivity.class, null).refreshLayout;
            // The listener sits in a private field of SmartRefreshLayout. Reading it by reflection
            // lets the test call onLoadMore directly, with no pull gesture.
            Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            listener.setAccessible(true);
            OnLoadMoreListener more = (OnLoadMoreListener) listener.get(layout);
            // The current proxy port is saved so it can be put back after the failing load.
            String port = System.getProperty("https.proxyPort");
            // Emptying the pool forces a new connection, so the broken port setting takes effect.
            OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
            System.setProperty("https.proxyPort", "1"); // the network is gone while page 2 loads
            try {
                more.onLoadMore(layout);
                Host.idle(300);
            } finally {
                // Restored in finally, so the retry and later tests reach the network again.
                System.setProperty("https.proxyPort", port);
            }
            more.onLoadMore(layout); // pulled up again
            Host.idle(300);
            // Ui.sent returns the latest request, so "2" shows that the retry asked for page 2
            // again rather than page 3.
            assertEquals("2", Ui.sent("nearby/conversationlist").getString("page"));
        } finally {
            Host.backend.answer("nearby/conversationlist", null);
        }
    }

    @Test
    public void rejectedMerchantResubmitsWithPhotosAndPlace() throws Exception {
        // Camera and storage are granted up front, so the picker clicks start the picker screens
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // shop_status 2 opens the form in the rejected state, and the title's right text and
        // fields show the stored shop.
        Activity a = Ui.start(OneKilometreRegisterActivity.class, Ui.extras("shop_status", 2));
        assertEquals("审核未通过", Ui.text(a, R.id.title_right_textview));
        assertEquals("朝阳水电建材", Ui.text(a, R.id.shop_name_edittext));
        Ui.click(a.findViewById(R.id.location_view));
        // Ui.next gives the location screen the click started; answering it with PLACE fills the
        // address field.
        shadowOf(a).receiveResult(Ui.next(a), Activity.RESULT_OK, new Intent().putExtra("addressBean", PLACE));
        // The address is cityName, adName, title and snippet joined with no separator.
        assertEquals("北京市朝阳区建国路1号国贸", Ui.text(a, R.id.address_edittext));
        // Ui.pick clicks each of the four fixed photo slots and answers its picker with a new
        // temporary file.
        for (int id : new int[]{R.id.ll_yyzz, R.id.holdid_imageview, R.id.id_front_view, R.id.id_back_view}) {
            Ui.pick(a, a.findViewById(id));
        }
        Ui.pick(a, Ui.addPicture(a));
        // After one pick, row 0 holds that picture and has no add icon.
        assertNull(Ui.row(a, 0).findViewById(R.id.iv_add)); // the picked picture shows no "add" icon
        Ui.tick(a, R.id.checkbox);
        Ui.click(a.findViewById(R.id.button_commit));
        JSONObject p = Ui.sent("nearby/addnearbyshop");
        assertEquals("52", p.getString("shop_id"));
        assertEquals("北京市朝阳区建国路1号国贸", p.getString("shop_address"));
        // The coordinates come from PLACE and are compared as doubles within 1e-9.
        assertEquals(39.91, p.getDoubleValue("shop_latitude"), 1e-9);
        assertEquals(116.46, p.getDoubleValue("shop_longitude"), 1e-9);
        assertEquals("入驻申请提交成功，请耐心等待！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliverySettingsAreEditedFromTheStoredShop() throws Exception {
        // The edit screen loads the stored shop through nearbyshopinfo, and that data leaves
        // cv_rb10 checked.
        Activity a = Ui.start(OneKilometreRegisterEditActivity.class, null);
        assertNotNull(Ui.sent("nearby/nearbyshopinfo"));
        assertTrue(((CheckBox) a.findViewById(R.id.cv_rb10)).isChecked());
        // This tick is the only change made, so mode and price below keep the loaded values while
        // distance becomes "2.0".
        Ui.tick(a, R.id.cv_rb20);
        Ui.click(a.findViewById(R.id.button_commit_edit));
        JSONObject p = Ui.sent("nearby/nearbyeedit");
        assertTrue(Host.sentOverHttps("nearby/nearbyeedit"));
        assertEquals(52, p.getIntValue("shop_id"));
        assertEquals("2.0", p.getString("shop_distance"));
        assertEquals("上门取送", p.getString("shop_mode"));
        assertEquals("20.00", p.getString("shop_price"));
        // A successful commit closes the screen.
        assertTrue(a.isFinishing());
    }
}
