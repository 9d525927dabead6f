/*
 * Drives the app's first start under Robolectric: each test grants runtime permissions, sets
 * whether the GPS provider reports enabled, launches the launcher activity through Host and
 * accepts the consent dialog in acceptConsent, then checks where the splash goes next. The
 * controller kept in c lets a test move that same splash through pause, stop, restart and resume
 * after it has left for the location settings. Timing rests on the main looper: Host.idle runs it
 * in real time, while idleFor advances Robolectric's clock past the countdown without waiting.
 */
package com.lordefen.tx;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.lordefen.tx.activity.MainActivity;
import com.lordefen.tx.service.SplashDownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start job: consent, permissions, location check, splash countdown, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() throws Exception {
        // Host creates the servers only while its static backend field is null, so later tests
        // reuse them; the proxy, trust-store and socket-host properties are set again on every
        // call.
        Host.startStandIns();
        // Granted before launch so that permission checks made during the start already find them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Kept so a test can drive the lifecycle of the launched activity after acceptConsent returns;
     * each acceptConsent call replaces it.
     */
    private ActivityController<Activity> c;

    /**
     * GPS is set before launch so the location check after consent finds the wanted state; returns
     * the launched activity, which here is the splash.
     */
    private Activity acceptConsent(boolean locationOn) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        c = Host.launch();
        // 200 ms lets the activity show its dialog before shownDialog looks; shownDialog returns
        // null when the latest dialog is not showing.
        Host.idle(200);
        Dialog consent = Host.shownDialog();
        assertNotNull("the consent dialog shows on a first start", consent);
        // startsWith is used because texts joins every visible non-empty TextView with newlines,
        // so the title and the first body line come first and the rest follows.
        assertTrue(Host.texts(consent.getWindow().getDecorView()).startsWith("User agreement and privacy policy\nBefore you use TX"));
        consent.findViewById(R.id.certain_textview).performClick();
        Host.idle(1000);
        return c.get();
    }

    @Test
    public void consentAndLocationOnCountDownToMainActivity() throws Exception {
        Activity splash = acceptConsent(true);
        // Right after consent nothing has been started yet, because the countdown has not run out.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("the splash picture is not covered", View.GONE, splash.findViewById(R.id.videoview).getVisibility());
        // idleFor moves the looper clock 4.5 s forward with no real wait, enough for the
        // countdown's delayed posts to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        boolean asked = false;
        // The whole request list is searched, not only this test's requests, so a call from an
        // earlier test in the same run also counts.
        for (Object r : Host.backend.requests()) asked |= r.toString().contains("Index/getLogoDate");
        assertTrue("the splash asks the backend for the launcher icon", asked);
        PackageManager pm = splash.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(splash.getPackageName());
        // MATCH_DISABLED_COMPONENTS counts disabled aliases too; the query with flag 0 returns
        // only enabled ones, and exactly one must remain.
        assertEquals("the seven icon aliases", 7, pm.queryIntentActivities(launcher, PackageManager.MATCH_DISABLED_COMPONENTS).size());
        List<ResolveInfo> shown = pm.queryIntentActivities(launcher, 0);
        assertEquals(1, shown.size());
        assertEquals("com.lordefen.tx.logo_default", shown.get(0).activityInfo.name);
    }

    @Test
    public void loggedOutSplashShowsItsPictureAndASkipButtonToMainActivity() throws Exception {
        Activity splash = acceptConsent(true);
        assertNotNull("the splash shows a picture", ((ImageView) splash.findViewById(R.id.sp_bg)).getDrawable());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.sp_jump_btn).getVisibility());
        splash.findViewById(R.id.sp_jump_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The loop below waits up to 100 rounds of at least 100 ms for the splashimg file beside
        // the picture.
        File picture = new File(splash.getExternalCacheDir(), "splash/splash_screen.png");
        runSplashDownload(splash);
        for (int i = 0; i < 100 && !new File(picture.getParentFile(), "splashimg").exists(); i++) Host.idle(100);
        // setLastModified returns false when the file is missing, so this proves the download
        // wrote it, and the 1000 ms stamp shows any later rewrite.
        assertTrue("the picture is downloaded", picture.setLastModified(1000));
        // A second launch in the same test goes through the consent steps again.
        Activity second = acceptConsent(true);
        assertTrue("a later launch shows the downloaded picture",
                ((ImageView) second.findViewById(R.id.sp_bg)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, second.findViewById(R.id.sp_jump_btn).getVisibility());
        runSplashDownload(second);
        Host.idle(1000);
        // The stamp is unchanged, so the second download run did not rewrite the file.
        assertEquals("the same picture is not downloaded again", 1000, picture.lastModified());
    }

    /** Runs the picture download that the splash started, as the system runs a started IntentService. */
    private static void runSplashDownload(Activity splash) {
        // Drains every started service intent; only those naming SplashDownLoadService are
        // handled, synchronously on the test thread, and the rest are dropped.
        Intent sent;
        while ((sent = shadowOf(splash).getNextStartedService()) != null) {
            if (SplashDownLoadService.class.getName().equals(sent.getComponent().getClassName())) {
                Robolectric.buildIntentService(SplashDownLoadService.class, sent).create().handleIntent();
            }
        }
    }

    @Test
    public void locationOffOpensTheLocationSettings() throws Exception {
        // With GPS off, accepting consent starts the system location-settings screen instead of
        // counting down.
        Activity splash = acceptConsent(false);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
    }

    @Test
    public void locationTurnedOnInTheSettingsCountsDownToMainActivityOnReturn() throws Exception {
        Activity splash = acceptConsent(false);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Simulates returning from the settings screen through onRestart and onResume, after GPS
        // was turned on.
        c.pause().stop().restart().resume();
        Host.idle(500);
        // Real time first lets requests answer, then the clock jumps past the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
