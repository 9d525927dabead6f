/*
 * Exercises the image viewers, the video screen and the place search under Robolectric. The viewer
 * tests pass an image URL. Where a loaded image is asserted, they wait for it through Jobs.until.
 * Then they call saveByLongPress, which drives a real touch gesture, picks the first dialog item
 * and waits for the save toast. The place-search test hands a built PoiResult straight to the
 * screen's onPoiSearched callback. It then clicks the first row and reads the result code and the
 * JSON address handed back to the caller.
 */
package com.lordefen.tx.jobs.misc;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.BigImgActivity;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.activity.PhotoViewActivity;
import com.lordefen.tx.activity.SearchLocationActivity;
import com.lordefen.tx.activity.VideoViewActivity;
import com.lordefen.tx.bean.AddressBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O. Image viewers (swipe list, single image, zoom image), the empty video screen and the place search. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * The two URLs make a list of two, so the browser can show its position as 2/2.
     */
    private static final String IMG1 = "http://img.example/a.png";
    private static final String IMG2 = "http://img.example/b.png";

    @Before
    public void setUp() throws Exception {
        Jobs.begin();
    }

    /** Long-presses the image, picks "保存图片" and waits for the save toast. */
    private static void saveByLongPress(ImageView photo) throws Exception {
        // Both events share t as down time so the view sees one gesture; the UP event takes the
        // uptime after the idle.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling past the long-press timeout, with a 100 ms margin, lets the view's pending
        // long-press run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The cast fails the test if the dialog shown is not a platform AlertDialog.
        AlertDialog dialog = (AlertDialog) Host.shownDialog();
        assertEquals("保存图片", dialog.getListView().getAdapter().getItem(0));
        dialog.getListView().performItemClick(null, 0, 0);
        // The toast arrives later; the result of until is ignored, so a timeout shows up as the
        // next assertion failing.
        Jobs.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageBrowserSwipesTheListAndSavesAnImage() throws Exception {
        // position is zero-based: 1 makes the second URL current, shown as 2/2.
        Intent in = Jobs.intent(ImageBrowseActivity.class).putExtra("position", 1)
                .putExtra("list", JSON.toJSONString(Arrays.asList(IMG1, IMG2))).putExtra("isSave", "1");
        ImageBrowseActivity a = Jobs.start(ImageBrowseActivity.class, in);
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Jobs.texts(a).contains("2/2"));
        // The pager's child index need not match the page position, so the page is found by its
        // 2/2 text, with child 0 only as a fallback.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Jobs.texts(pager.getChildAt(i)).equals("2/2")) page = pager.getChildAt(i);
        }
        saveByLongPress(page.findViewById(R.id.photoView));
    }

    @Test
    public void singleImageViewerShowsSavesAndCloses() throws Exception {
        Intent in = Jobs.intent(PhotoViewActivity.class).putExtra("urlImage", IMG1);
        PhotoViewActivity a = Jobs.start(PhotoViewActivity.class, in);
        ImageView photo = a.findViewById(R.id.photoView);
        // Waiting for a drawable makes sure the image has loaded before the long press.
        assertTrue(Jobs.until(() -> photo.getDrawable() != null, 10000));
        saveByLongPress(photo);
        a.findViewById(R.id.iv_finish).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void zoomImageAndVideoScreensShowTheirContent() throws Exception {
        BigImgActivity big = Jobs.start(BigImgActivity.class, Jobs.intent(BigImgActivity.class).putExtra("a", IMG2));
        ImageView zoom = big.findViewById(R.id.zz_iv_tupian);
        assertTrue(Jobs.until(() -> zoom.getDrawable() != null, 10000));
        // The video screen gets no extras; the check is only that it builds a content view.
        VideoViewActivity video = Jobs.start(VideoViewActivity.class, Jobs.intent(VideoViewActivity.class));
        assertNotNull(video.findViewById(android.R.id.content));
    }

    @Test
    public void placeSearchReturnsThePickedAddress() throws Exception {
        Intent in = Jobs.intent(SearchLocationActivity.class).putExtra("city", "北京市")
                .putExtra("choiceLatitude", 39.91).putExtra("choiceLongitude", 116.46);
        SearchLocationActivity a = Jobs.start(SearchLocationActivity.class, in);
        // AMap's POI service is not reachable here: its answer is handed to the screen as the SDK would.
        PoiItem place = new PoiItem("p1", new LatLonPoint(39.92, 116.47), "国贸大厦", "建国门外大街1号");
        place.setProvinceName("北京市");
        place.setCityName("北京市");
        place.setAdName("朝阳区");
        // The search result is passed as one page holding the single place, with 1000 as the
        // result code.
        a.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 40, 1, new ArrayList<>(Arrays.asList(place))), 1000);
        Jobs.idle(0);
        assertTrue(Jobs.texts(a).contains("国贸大厦"));
        Jobs.row(a.findViewById(R.id.recyclerView), 0).performClick();
        // A picked place is returned with result code 101, and the address comes back as JSON
        // under addressBean.
        assertEquals(101, shadowOf(a).getResultCode());
        AddressBean picked = JSON.parseObject(shadowOf(a).getResultIntent().getStringExtra("addressBean"), AddressBean.class);
        assertEquals("国贸大厦", picked.getTitle());
        // The latitude is the POI's own 39.92, not the 39.91 the intent passed, so the pick
        // carries the place's position.
        assertEquals(39.92, picked.getLatitude(), 1e-6);
        assertTrue(a.isFinishing());
    }
}
