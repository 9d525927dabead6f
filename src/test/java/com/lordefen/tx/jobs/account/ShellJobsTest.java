/*
 * Robolectric tests cover the main shell and the splash ad's browsers. They check the requests
 * made at start-up, how the drawer and pane entries route, the update and violation dialogs, the
 * role switch, logout, and the two browser screens. Each test starts from Jobs.setUp with a
 * logged-in user. Two tests override a backend answer through Host.backend.answer and reset it to
 * null in a finally block, so a failing start cannot leak the override into later tests. The
 * splash tests launch the real launcher entry, or build intents the way a device would hand them
 * over.
 */
package com.lordefen.tx.jobs.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.lordefen.tx.APP;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.AppHelpActivity;
import com.lordefen.tx.activity.BrowserActivity;
import com.lordefen.tx.activity.BrowserActivityNext;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.GiveOutbillActivityNew;
import com.lordefen.tx.activity.KHKXRuleActivity;
import com.lordefen.tx.activity.KHKXRuleActivityAbout;
import com.lordefen.tx.activity.MainActivity;
import com.lordefen.tx.activity.MineActivityNew;
import com.lordefen.tx.activity.ModifyUserInformationActivity;
import com.lordefen.tx.activity.Record_InvoiceActivity;
import com.lordefen.tx.activity.Record_ReceiptActivity;
import com.lordefen.tx.activity.RelevantRulesActivity;
import com.lordefen.tx.activity.ServiceOrderActivity;
import com.lordefen.tx.activity.WalletActivity;
import com.lordefen.tx.activity.WholeOrderActivity;
import com.lordefen.tx.activity.WorkSettingActivity;
import com.lordefen.tx.bean.AdModel;
import com.lordefen.tx.utils.SPUtils;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A. The shell: main screen (drawer, main pane, role switch, logout) and the splash ad's browsers. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Before
    public void setUp() throws Exception {
        Jobs.setUp();
        Host.loggedIn();
    }

    @Test
    public void mainScreenLoadsMailsTheCrashLogAndOpensDrawerAndPaneEntries() throws Exception {
        // A crash message stored by an earlier run is expected to be mailed at start-up and then
        // cleared to an empty string.
        SPUtils.put("crash", "NullPointerException at X");
        MainActivity main = Jobs.start(MainActivity.class);
        Jobs.sent("Index/getAppVersion");
        // The foot-picture request asks for type 2 over HTTPS, and its answer fills the banner
        // with three real items.
        assertEquals(2, Jobs.sent("index/indexfootpic").getIntValue("type"));
        assertTrue(Host.sentOverHttps("index/indexfootpic"));
        assertEquals(3, ((Banner) main.findViewById(R.id.banner)).getRealCount());
        Jobs.sent("Index/indexPic");
        assertEquals("NullPointerException at X", Jobs.sent("message/dosendemail").getString("errorMsg"));
        assertEquals("", SPUtils.get("crash", ""));
        assertEquals("张三", Jobs.text(main, R.id.tv_name));
        assertEquals("1001", Jobs.text(main, R.id.tv_u_number));
        Jobs.click(main, R.id.ll_qb);
        Jobs.next(main, WalletActivity.class);
        Jobs.click(main, R.id.im_head);
        Jobs.next(main, ModifyUserInformationActivity.class);
        // clickText finds the tappable view by the text it shows, rather than by id.
        Jobs.clickText(main, "我的");
        Jobs.next(main, MineActivityNew.class);
    }

    @Test
    public void optionalUpdateShowsTheNewVersionOpensTheStoreAndClosesToTheBanner() throws Exception {
        // A newer version with highestversion 0 is treated as an optional update, which shows a
        // dialog that can be dismissed.
        Host.backend.answer("Index/getAppVersion", "{\"data\":{\"new_ed\":{\"ed_code\":\"2\",\"ed_name\":\"1.1\","
                + "\"ed_codeinfo\":\"修复已知问题\",\"highestversion\":0}}}");
        MainActivity main;
        try {
            main = Jobs.start(MainActivity.class);
        } finally {
            Host.backend.answer("Index/getAppVersion", null);
        }
        Dialog update = Host.shownDialog();
        // The dialog's texts are joined by newlines: the version name, the change notes, then the
        // button.
        assertEquals("1.1\n修复已知问题\nOK", Host.texts(update.getWindow().getDecorView()));
        Jobs.inDialog(R.id.bt_ok);
        // OK opens the store page for the app's own package through ACTION_VIEW on a market URI.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lordefen.tx", store.getDataString());
        // Closing the dialog with back, followed by a wait of 800 ms, lets start-up go on to the
        // banner requests, so those requests are checked only after the dialog is gone.
        update.onBackPressed();
        Host.idle(800);
        assertEquals(2, Jobs.sent("index/indexfootpic").getIntValue("type"));
        Jobs.sent("Index/indexPic");
    }

    @Test
    public void homeLocationServiceIsDeclared() throws Exception {
        Jobs.start(MainActivity.class);
        Intent service;
        // Drains started services until the AMap location service turns up; if it never starts,
        // the queue yields null and the loop throws.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"com.amap.api.location.APSService".equals(service.getComponent().getClassName()));
        // A non-null resolve shows that the manifest declares the service, so it can actually be
        // started on a device.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0));
    }

    @Test
    public void postADemandPicksTheTypeAndHandsOnTheHomeLocationAndServiceTypes() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class);
        // Only latitude, district and address are set, and these are the values the posting form
        // is expected to receive.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(39.91);
        here.setDistrict("朝阳区");
        here.setAddress("北京市朝阳区建国路88号");
        main.onLocationChanged(here); // AMap's answer to the home screen
        Jobs.clickText(main, "发布需求");
        // The type picker is a plain AlertDialog list; the item at position 2 should become the
        // type extra below.
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(null, 2, 2);
        Host.idle(800);
        // The service types are fetched after the pick and handed on as a string extra.
        Jobs.sent("repair/getreceiveordertypeList");
        Intent post = Jobs.next(main, GiveOutbillActivityNew.class);
        assertEquals("团队", post.getStringExtra("type"));
        // A delta of 0 requires the latitude to be passed on exactly.
        assertEquals(39.91, post.getDoubleExtra("choiceLatitude", 0), 0);
        assertEquals("朝阳区", post.getStringExtra("district"));
        assertTrue(post.getStringExtra("rotTypeBeanlists").contains("灯具安装"));
        GiveOutbillActivityNew form = Jobs.start(post);
        // The form shows the type inside quotation marks and the address taken from the home
        // location.
        assertEquals("“团队”", Jobs.text(form, R.id.tv_type));
        assertEquals("北京市朝阳区建国路88号", Jobs.text(form, R.id.tv_address));
    }

    @Test
    public void drawerOpensSettingsHelpRulesAboutAndAllRecordsWithTheirRows() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class);
        // Pairs of row id and expected screen; each row is clicked and checked before the next, so
        // every started intent is matched to its own row.
        Object[][] rows = {{R.id.ll_sz, ModifyUserInformationActivity.class}, {R.id.ll_bz, AppHelpActivity.class},
                {R.id.ll_gz, RelevantRulesActivity.class}, {R.id.ll_gy, KHKXRuleActivityAbout.class}};
        for (Object[] r : rows) {
            Jobs.click(main, (Integer) r[0]);
            Jobs.next(main, (Class<?>) r[1]);
        }
        Jobs.click(main, R.id.cd_alljl);
        WholeOrderActivity all = Jobs.start(Jobs.next(main, WholeOrderActivity.class));
        Jobs.click(all, R.id.rl_Record);
        Jobs.next(all, Record_InvoiceActivity.class);
        Jobs.click(all, R.id.rl_service_order);
        Jobs.next(all, ServiceOrderActivity.class);
    }

    @Test
    public void bannerTapOpensTheBannersArticle() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class);
        Banner banner = main.findViewById(R.id.banner);
        // Settling lets the banner lay out its pages, so a view holder exists for the current
        // item.
        Jobs.settle(main);
        // ViewPager2 keeps its pages in an inner RecyclerView, which is its first child; the
        // holder at the current item is the visible page.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        assertEquals("1", Jobs.next(main, KHKXRuleActivity.class).getStringExtra("b_id"));
    }

    @Test
    public void violationWarningPopUpShowsTheRuleBrokenAndItsDays() throws Exception {
        // days_end_time is one hour from now, in epoch seconds, so the restriction is still in
        // force when the pop-up is shown.
        Host.backend.answer("Index/indexPic", "{\"data\":{\"type\":5,\"title\":\"工友圈\",\"days\":3," // a type-5 pop-up
                + "\"desc\":\"发布广告\",\"days_end_time\":" + (System.currentTimeMillis() / 1000 + 3600) + "}}");
        try {
            Jobs.start(MainActivity.class);
        } finally {
            Host.backend.answer("Index/indexPic", null);
        }
        String shown = Host.texts(Host.shownDialog().getWindow().getDecorView());
        // Only the beginning of the dialog text is checked, and the full text is given as the
        // failure message.
        assertTrue(shown, shown.startsWith("您在‘工友圈’操作违规\n部分功能将被限制3天\n发布广告"));
    }

    @Test
    public void roleSwitchTurnsMyOrdersIntoTheWorkersOrders() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class);
        // Before the switch, "my orders" opens the invoice records; after it, the same row opens
        // the receipt records.
        Jobs.click(main, R.id.ll_wddd);
        Jobs.next(main, Record_InvoiceActivity.class);
        Jobs.click(main, R.id.tv_change_mworker);
        // The two-second wait lets the role switch finish before the row is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Jobs.click(main, R.id.ll_wddd);
        Jobs.next(main, Record_ReceiptActivity.class);
        // The switch is persisted as "1" under workerOruser.
        assertEquals("1", SPUtils.get("workerOruser", ""));
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class);
        Jobs.click(main, R.id.tv_tc);
        // Logout needs a confirmation; after it the user is cleared, a toast is shown and the main
        // screen finishes.
        Jobs.confirm();
        assertNull(APP.getInstance().getUser_2());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        Jobs.next(main, CodeLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashAdTapOpensItsUrlAndClosingGoesToMain() throws Exception {
        // The permissions and the GPS provider the splash needs, so it can go past its checks and
        // request the ad.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Host.launch starts the launcher entry; the wait of one second lets it make the
        // Index/index request.
        Activity splash = Host.launch().get();
        Host.idle(1000);
        Jobs.sent("Index/index");
        Jobs.click(splash, R.id.sp_bg);
        Intent tapped = Jobs.next(splash, BrowserActivity.class);
        String url = "http://www.company.example/index/khkxapp";
        assertEquals(url, tapped.getStringExtra("url"));
        BrowserActivity browser = Jobs.start(tapped);
        // The browser loads exactly the address it was given in the url extra.
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        // Closing the browser finishes it and opens the main screen.
        Jobs.click(browser, R.id.rl_finish);
        assertTrue(browser.isFinishing());
        Jobs.next(browser, MainActivity.class);
    }

    @Test
    public void splashHtmlAdShowsItsContentAndItsButtonOpensWorkerSetup() throws Exception {
        // An HTML ad of type 1 whose link is of type 1 with id 1; this link is expected to lead to
        // worker setup.
        AdModel ad = new Gson().fromJson("{\"type\":1,\"content\":\"<p>师傅入驻送工分</p>\",\"link\":{\"type\":1,\"id\":1}}", AdModel.class);
        Parcel parcel = Parcel.obtain(); // handed over as on a device: the intent is written to a parcel
        new Intent(RuntimeEnvironment.getApplication(), BrowserActivityNext.class)
                .putExtra("come", "SplashActivity").putExtra("adModel", ad).writeToParcel(parcel, 0);
        // Rewinds the parcel before reading, so the intent and its adModel extra are rebuilt from
        // the written bytes.
        parcel.setDataPosition(0);
        BrowserActivityNext browser = Jobs.start(Intent.CREATOR.createFromParcel(parcel));
        ShadowWebView web = shadowOf((WebView) browser.findViewById(R.id.webView));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<p>师傅入驻送工分</p>"));
        // The page's JavaScript bridge is registered under "worker"; its buttonevent method is
        // called by reflection, as the page's button would call it.
        Object bridge = web.getJavascriptInterface("worker");
        Method button = bridge.getClass().getMethod("buttonevent");
        // setAccessible lets the reflective call succeed even if the bridge's class itself is not
        // public.
        button.setAccessible(true);
        button.invoke(bridge);
        Jobs.next(browser, WorkSettingActivity.class);
        // Having come from the splash, closing the browser goes on to the main screen.
        Jobs.click(browser, R.id.rl_finish);
        Jobs.next(browser, MainActivity.class);
    }
}
