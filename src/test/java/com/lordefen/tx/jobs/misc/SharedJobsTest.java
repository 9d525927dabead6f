/*
 * Checks behaviour shared by several screens, with a logged-in user: the user card opened from the
 * friends list, the tabs hosted by the friends and free-goods screens, the refresh of the stored
 * user and the logout when the session is taken elsewhere. Helpers find a hosted fragment by
 * class, click a view and return the started intent, and pick the friends screen's own list out of
 * views that share ids. Overridden backend answers are cleared in finally blocks, so each test
 * leaves the defaults for the next.
 */
package com.lordefen.tx.jobs.misc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.APP;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.AppHelpActivity;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.ExchangeActivity;
import com.lordefen.tx.activity.FreeGoodsActivity;
import com.lordefen.tx.activity.FriendsActivity;
import com.lordefen.tx.activity.Job_RecruitListActivity;
import com.lordefen.tx.activity.MainActivity;
import com.lordefen.tx.activity.PVHeadActivity;
import com.lordefen.tx.activity.WorkerCircleInfoActivity;
import com.lordefen.tx.bean.UserBean;
import com.lordefen.tx.fragment.FG_RecommendFragment;
import com.lordefen.tx.fragment.WorkFriendFragment;
import com.lordefen.tx.websocket.IMFriendChatActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P. BaseActivity's shared jobs (user card, share, session expiry) and the tabs hosted by FreeGoods and Friends. */
@RunWith(RobolectricTestRunner.class)
public class SharedJobsTest {

    @Before
    public void setUp() throws Exception {
        // Jobs.begin comes first so the request mark is taken before logging in; every test then
        // starts with a stored user.
        Jobs.begin();
        Host.loggedIn();
    }

    /**
     * Returns the first hosted fragment of that class; when none is hosted, it throws
     * AssertionError and fails the test.
     */
    private static <F extends Fragment> F tab(FragmentActivity a, Class<F> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " is not hosted");
    }

    /**
     * A full second of idling lets a request and its answer finish before the started intent is
     * read.
     */
    private static Intent click(Activity a, View v) throws Exception {
        v.performClick();
        Jobs.idle(1000);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The friends screen's own list (the tabs hold lists with the same ids). */
    private static RecyclerView ownList(Activity a) {
        // Searches only the direct children of the layout root and takes the list inside the first
        // SmartRefreshLayout, since findViewById from the activity could hit a tab's list with the
        // same id.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SmartRefreshLayout) return root.getChildAt(i).findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no list");
    }

    /**
     * Opens the card from row 0's iv_mo view and checks on every call that the lookup asked for
     * user 1002.
     */
    private static Dialog userCard(FriendsActivity a) throws Exception {
        Jobs.row(ownList(a), 0).findViewById(R.id.iv_mo).performClick();
        Jobs.idle(1000);
        assertEquals(1002, Jobs.sent("user/finduserinfo").getIntValue("by_id"));
        return Host.shownDialog();
    }

    @Test
    public void userCardAddsFriendBlocksAndOpensCircleAndAvatar() throws Exception {
        FriendsActivity a = Jobs.start(FriendsActivity.class, Jobs.intent(FriendsActivity.class).putExtra("type", 3));
        Dialog card = userCard(a);
        String shown = Jobs.texts(card.findViewById(R.id.tv_name).getRootView());
        assertTrue(shown.contains("李四") && shown.contains("ID: 1002"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_lahei).getVisibility()); // only the state that applies
        assertEquals(View.GONE, card.findViewById(R.id.tv_quxlahei).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_qxguanzhu).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_yh).getVisibility());
        // Adding a friend sends the id as the String "1002" under add_u_id.
        card.findViewById(R.id.tv_addfriend).performClick();
        Jobs.idle(1000);
        assertEquals("1002", Jobs.sent("user/addFriend").getString("add_u_id"));
        assertEquals("等待对方同意", ShadowToast.getTextOfLatestToast());
        // Each further action reopens the card through userCard, which checks the lookup request
        // again before the click.
        userCard(a).findViewById(R.id.tv_lahei).performClick();
        Jobs.idle(1000);
        // The block action sends fs_status 3 through callbackaddfriend, not a separate block
        // request.
        assertEquals(3, Jobs.sent("user/callbackaddfriend").getIntValue("fs_status"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // click idles and returns the intent, so the circle screen's u_id can be read as an int.
        Intent circle = click(a, userCard(a).findViewById(R.id.tv_gyq));
        assertEquals(WorkerCircleInfoActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(1002, circle.getIntExtra("u_id", 0));
        Intent head = click(a, userCard(a).findViewById(R.id.iv_head));
        assertEquals(PVHeadActivity.class.getName(), head.getComponent().getClassName());
        assertEquals("李四", head.getStringExtra("name"));
    }

    @Test
    public void plainUserCardShowsTheUserTagAndOrdersPlacedButNoScore() throws Exception {
        // Overrides the lookup with a non-worker user that has only placed orders; the finally
        // clears it so other tests get the default user.
        Host.backend.answer("user/finduserinfo", "{\"data\":{\"u_name\":\"李四\",\"u_headimg\":\"\",\"is_worker\":0,\"send_order_num\":3,\"u_id\":1002,\"u_number\":1002}}");
        try {
            Dialog card = userCard(Jobs.start(FriendsActivity.class, Jobs.intent(FriendsActivity.class).putExtra("type", 3)));
            TextView tag = card.findViewById(R.id.tv_yh);
            // contentEquals compares the CharSequence text, which need not be a String.
            assertTrue(tag.isShown() && "User".contentEquals(tag.getText()));
            assertTrue(card.findViewById(R.id.tv_send_order_num).isShown());
            // isShown is false when the view or any parent is not visible, so this covers hidden
            // containers too.
            for (int id : new int[]{R.id.rb_quality, R.id.tv_comprehensive_score, R.id.tv_success_order_num}) {
                assertFalse(card.findViewById(id).isShown());
            }
        } finally {
            Host.backend.answer("user/finduserinfo", null);
        }
    }

    @Test
    public void friendTabsListFriendsAndOpenChatOrAvatar() throws Exception {
        FriendsActivity a = Jobs.start(FriendsActivity.class, Jobs.intent(FriendsActivity.class).putExtra("type", 3));
        // The friendship list starts at page "1" when the screen opens.
        assertEquals("1", Jobs.sent("user/getfriendshiplist").getString("page"));
        assertTrue(Host.sentOverHttps("user/getfriendshiplist"));
        // The list is taken from the fragment's own view, since ids repeat across tabs and the
        // activity.
        RecyclerView work = tab(a, WorkFriendFragment.class).getView().findViewById(R.id.recyclerView);
        // Row 1 is the second friend; row 0 is used below for the avatar.
        View row = Jobs.row(work, 1);
        assertTrue(Jobs.texts(row).contains("王五"));
        Intent chat = click(a, row);
        assertEquals(IMFriendChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the friend's id as the String to_id, together with the display name.
        assertEquals("1003", chat.getStringExtra("to_id"));
        assertEquals("王五", chat.getStringExtra("name"));
        Intent head = click(a, Jobs.row(work, 0).findViewById(R.id.iv_head));
        assertEquals(PVHeadActivity.class.getName(), head.getComponent().getClassName());
        // The avatar screen receives id "1002" as a String, while the card's circle link passed
        // u_id as an int.
        assertEquals("1002", head.getStringExtra("id"));
    }

    @Test
    public void freeGoodsTabsListDetailExchangeShareAndSearch() throws Exception {
        FreeGoodsActivity a = Jobs.start(FreeGoodsActivity.class, Jobs.intent(FreeGoodsActivity.class));
        Set<String> types = new HashSet<>();
        // Each tab sends its own list request. A set of g_type values checks that types 1 to 5
        // were each requested, in any order and even if repeated.
        for (JSONObject p : Jobs.allSent("gift/getfreereceivegoodslist")) types.add(p.getString("g_type"));
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3", "4", "5")), types);
        assertTrue(Host.sentOverHttps("gift/getfreereceivegoodslist"));
        RecyclerView list = tab(a, FG_RecommendFragment.class).getView().findViewById(R.id.recyclerView);
        assertTrue(Jobs.texts(list).contains("电动螺丝刀"));
        Jobs.row(list, 0).performClick();
        Jobs.idle(1000);
        // A row click asks for the goods detail with g_id 1 and shows it in a dialog.
        assertEquals(1, Jobs.sent("gift/getfreereceivegoodsdetail").getIntValue("g_id"));
        Dialog detail = Host.shownDialog();
        assertTrue(Jobs.texts(detail.findViewById(R.id.tv_name).getRootView()).contains("集齐碎片免费领取"));
        detail.findViewById(R.id.ll_yq).performClick();
        Jobs.idle(1000);
        assertTrue(Jobs.sent("Index/getShareInfo") != null);
        Dialog share = Host.shownDialog();
        share.findViewById(R.id.iv_friend).performClick();
        // The share dialog's friend button ends in the install-WeChat toast here rather than a
        // share.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // Confirming on the detail opens a further dialog; its own bt_ok starts ExchangeActivity.
        detail.findViewById(R.id.bt_ok).performClick();
        Jobs.idle(500);
        Intent exchange = click(a, Host.shownDialog().findViewById(R.id.bt_ok));
        assertEquals(ExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        // The chosen goods travel as JSON text under nutJSON; the check only needs g_id 1 in it.
        assertTrue(exchange.getStringExtra("nutJSON").contains("\"g_id\":1"));
        ((EditText) a.findViewById(R.id.et_search)).setText("螺丝刀");
        a.findViewById(R.id.iv_search).performClick();
        Jobs.idle(1000);
        // Jobs.sent returns the last list request, so this is the search's, carrying g_name.
        assertEquals("螺丝刀", Jobs.sent("gift/getfreereceivegoodslist").getString("g_name"));
    }

    @Test
    public void screenRefreshesTheStoredUser() throws Exception {
        // Zero points are stored so the 320 read afterwards can only come from the userInfo
        // answer.
        UserBean stale = Host.loggedIn();
        stale.setU_point(0);
        APP.getInstance().putUser(stale);
        Jobs.start(Job_RecruitListActivity.class, Jobs.intent(Job_RecruitListActivity.class));
        assertTrue(Jobs.sent("user/userInfo") != null);
        assertEquals(320, APP.getInstance().getUser_2().getU_point());
    }

    @Test
    public void sessionTakenElsewhereLogsOutToLogin() throws Exception {
        // The session counts as taken elsewhere for user 1001 for the whole loop; the finally
        // passes null so later tests are not affected, even on failure.
        Host.backend.loginElsewhere("1001");
        try {
            for (Class<? extends Activity> screen : Arrays.asList(AppHelpActivity.class, FreeGoodsActivity.class)) {
                // The user is stored again each round because the previous screen cleared it, as
                // the assertNull below shows.
                Host.loggedIn();
                Activity a = Jobs.start(screen, Jobs.intent(screen)); // FreeGoods asks through its tabs (BaseFragment)
                assertEquals("账号在其他设备登录", ShadowToast.getTextOfLatestToast());
                assertNull(APP.getInstance().getUser_2());
                Map<String, Intent> started = new HashMap<>();
                // Drains every started intent into a map by class name; a later intent for the
                // same class replaces an earlier one.
                for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) started.put(i.getComponent().getClassName(), i);
                // MainActivity must be started with CLEAR_TOP, which removes the screens above it;
                // a missing MainActivity intent fails here with a null pointer.
                assertTrue((started.get(MainActivity.class.getName()).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
                assertTrue(screen.getSimpleName(), started.containsKey(CodeLoginActivity.class.getName()));
            }
        } finally {
            Host.backend.loginElsewhere(null);
        }
    }
}
