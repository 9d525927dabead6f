/*
 * Drives the friend screens under Robolectric through the W helpers. Each test starts a screen
 * with the extras its caller would put, clicks views and lets W.idle run pending work. It then
 * checks the request the screen sent, read back by apiname with W.sent, along with the rows or
 * dialogs the screen shows. The opensChat and fromMyHomepage helpers chain two screens: they take
 * the Intent the first screen started from W.next and start the second screen with it. The socket
 * field is shared by the opensChat calls within one test and destroyed in tearDown.
 */
package com.lordefen.tx.jobs.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.BlacklistActivity;
import com.lordefen.tx.activity.FansActivity;
import com.lordefen.tx.activity.FollowActivity;
import com.lordefen.tx.activity.FriendsActivity;
import com.lordefen.tx.websocket.IMFriendChatActivity;
import com.lordefen.tx.websocket.JWebSocketClientFriendService;
import com.lordefen.tx.activity.SearchActivity;
import com.lordefen.tx.activity.WorkerCircleInfoActivity;
import com.lordefen.tx.fragment.WorkFriendFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Workmates and friends: the friends list and its search, who I follow, my fans, the blacklist, finding users. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Created by the first opensChat call and reused by later calls in the same test. It stays
     * null when a test never opens a chat, so tearDown skips it.
     */
    private ServiceController<?> socket;

    @Before
    public void setUp() throws Exception {
        // Runs before any screen starts. It moves the mark that W.sent and W.count count from, so
        // they see only this test's requests, and it clears the double-click guard so the first
        // click may start a screen.
        W.setUp();
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 checks an app that targets it
    }

    @After
    public void tearDown() {
        // Cleared again so the property does not carry over into later tests run in the same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
        // Destroying the controller ends the service the chat bound; this is skipped when no chat
        // was opened.
        if (socket != null) socket.destroy();
    }

    /** Clicks a row and checks the friend chat opens with that person: his own first line and his card. */
    private void opensChat(Activity a, RecyclerView list, int row, String toId, String name, String says) throws Exception {
        W.row(list, row).performClick();
        // W.next fails unless the click started the chat screen, and it returns that Intent so the
        // chat is started with exactly the extras the list put.
        Intent chat = W.next(a, IMFriendChatActivity.class);
        assertEquals(toId, chat.getStringExtra("to_id"));
        if (socket == null) socket = Host.socketService(JWebSocketClientFriendService.class); // the chat binds it
        // Row 0 of the chat list holds the person's first message. W.row lays the list out itself
        // if the screen left it without room.
        View his = W.row((RecyclerView) W.start(IMFriendChatActivity.class, chat).findViewById(R.id.recyclerView), 0);
        assertTrue(Host.texts(his).contains(says));
        his.findViewById(R.id.chat_item_avatar).performClick();
        // The dialog's name field carries a fixed label before the name, hence the concatenation.
        assertEquals("姓名:  " + name, W.text(Host.shownDialog().getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void friendsAreSearchedByNumberAndChattedWith() throws Exception {
        Activity a = W.start(FriendsActivity.class, "type", 3);
        W.type(a, R.id.et_search, "1003");
        W.click(a, R.id.tv_search);
        // W.sent returns the last getfriendshiplist request since the mark, so this checks the
        // search and not the first load.
        assertEquals("1003", W.sent("user/getfriendshiplist").getString("u_number"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(Host.texts(W.row(list, 1)).contains("王五"));
        opensChat(a, list, 1, "1003", "王五", "明天一起去建材市场？");
        // The first opensChat started a screen inside the double-click window; clearing the guard
        // lets the second row click start the chat again.
        W.allowJump();
        // A different row with a different friend checks that each row opens its own chat; the
        // service controller from the first call is reused.
        opensChat(a, list, 0, "1002", "李四", "这周末有个灯具安装的活");
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone screen: the card's window is half of it
    public void aFriendInATabIsFollowedAndHisCardOpens() throws Exception {
        FriendsActivity a = W.start(FriendsActivity.class, "type", 2);
        RecyclerView list = null;
        // The list lives inside a fragment tab, so it is found by scanning the attached fragments.
        // If no such fragment is attached, list stays null and the next line fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFriendFragment) list = f.getView().findViewById(R.id.recyclerView);
        }
        W.row(list, 0).findViewById(R.id.ll_follow).performClick();
        // The follow request is sent asynchronously, so W.idle must run before W.sent can see it.
        W.idle(800);
        JSONObject p = W.sent("user/addsubscribefriend");
        assertEquals(1002, p.getIntValue("add_u_id"));
        // A follow sends type 1; the unfollow test below expects 0 for the same apiname.
        assertEquals(1, p.getIntValue("type"));
        W.row(list, 1).findViewById(R.id.iv_mo).performClick();
        W.idle(800);
        assertEquals(1003, W.sent("user/finduserinfo").getIntValue("by_id"));
        assertEquals("王五", W.text(Host.shownDialog().getWindow().getDecorView(), R.id.tv_name));
        View cancel = Host.shownDialog().findViewById(R.id.tv_canl); // the last of a worker's buttons
        // Passing true for immediate asks any scrolling parent to bring the button into view at
        // once. The check below then shows the last button of the card can be reached at this
        // screen size.
        cancel.requestRectangleOnScreen(new Rect(0, 0, cancel.getWidth(), cancel.getHeight()), true); // scrolled to
        W.idle(300);
        assertTrue(cancel.getHeight() > 0 && cancel.getGlobalVisibleRect(new Rect()));
    }

    /** The counters on my circle homepage open my fans and whom I follow. */
    private static Intent fromMyHomepage(int counter, Class<?> screen) throws Exception {
        // u_id 1001 makes the counters open screens, unlike 1002 in
        // anotherUsersCountersOpenNothing.
        Activity home = W.start(WorkerCircleInfoActivity.class, "u_id", 1001);
        W.click(home, counter);
        // Returns the Intent rather than a started activity, so the caller starts the next screen
        // with the extras the homepage put.
        return W.next(home, screen);
    }

    @Test
    public void aFollowedWorkerIsUnfollowed() throws Exception {
        Activity a = W.start(FollowActivity.class, fromMyHomepage(R.id.follow_num_textview, FollowActivity.class));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        W.row(list, 0).findViewById(R.id.ll_follow_qx).performClick();
        W.idle(800);
        JSONObject p = W.sent("user/addsubscribefriend");
        assertEquals(1002, p.getIntValue("add_u_id"));
        assertEquals(0, p.getIntValue("type"));
        // Read after the idle, so the count reflects the list once the unfollow answer has
        // arrived.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aFanIsChattedWith() throws Exception {
        Activity a = W.start(FansActivity.class, fromMyHomepage(R.id.fans_num_textview, FansActivity.class));
        W.type(a, R.id.et_search, "1004");
        W.click(a, R.id.tv_search);
        assertEquals("1004", W.sent("user/myfans").getString("u_number"));
        // The fan list opens the same friend chat as the friends list, so opensChat is reused with
        // row 2 of the search result.
        opensChat(a, (RecyclerView) a.findViewById(R.id.recyclerView), 2, "1004", "赵六", "你好，我是做管道疏通的");
    }

    @Test
    public void anotherUsersCountersOpenNothing() throws Exception {
        Activity home = W.start(WorkerCircleInfoActivity.class, "u_id", 1002);
        W.click(home, R.id.fans_num_textview);
        W.click(home, R.id.follow_num_textview);
        // Both clicks went through W.click, which idles, so any screen either counter started
        // would be queued by now; null means neither started one.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aBlockedUserIsLetBackIn() throws Exception {
        Activity friends = W.start(FriendsActivity.class);
        W.click(friends, R.id.tv_blacklist);
        // The blacklist is started with the Intent the friends screen built, not with fresh
        // extras.
        Activity a = W.start(BlacklistActivity.class, W.next(friends, BlacklistActivity.class));
        W.row((RecyclerView) a.findViewById(R.id.recyclerView), 0).performClick();
        // Lets the confirm dialog appear before Host.shownDialog reads it.
        W.idle(300);
        Host.shownDialog().findViewById(R.id.bt_ok).performClick();
        W.idle(800);
        JSONObject p = W.sent("user/callbackaddfriend");
        assertEquals(1002, p.getIntValue("by_id"));
        // Checks how the request went out, not just that it was sent.
        assertTrue(Host.sentOverHttps("user/callbackaddfriend"));
        assertEquals(4, p.getIntValue("fs_status"));
    }

    @Test
    public void aFollowedUserStaysFollowedWhenHisRowIsShownAgain() throws Exception {
        Activity a = W.start(SearchActivity.class);
        W.type(a, R.id.et_search, "1002");
        W.click(a, R.id.iv_search);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        W.row(list, 0).findViewById(R.id.ll_follow_gz).performClick();
        W.idle(800);
        assertEquals(1, W.sent("user/addsubscribefriend").getIntValue("type"));
        list.getAdapter().notifyItemChanged(0); // scrolled out of view and back
        W.idle(100);
        // After the rebind, the unfollow control must still be visible; this fails if binding the
        // row again resets its follow state.
        assertEquals(View.VISIBLE, W.row(list, 0).findViewById(R.id.ll_follow_qx).getVisibility());
    }

    @Test
    public void aUserIsFoundByNumberAndHisHomepageOpens() throws Exception {
        Activity a = W.start(SearchActivity.class);
        W.type(a, R.id.et_search, "1004");
        W.click(a, R.id.iv_search);
        assertEquals("1004", W.sent("user/finduserlist").getString("u_number"));
        assertTrue(Host.sentOverHttps("user/finduserlist"));
        W.row((RecyclerView) a.findViewById(R.id.recyclerView), 2).performClick();
        Intent next = W.next(a, WorkerCircleInfoActivity.class);
        // getIntExtra falls back to 0, so a missing u_id fails the check instead of throwing.
        assertEquals(1004, next.getIntExtra("u_id", 0));
    }
}
