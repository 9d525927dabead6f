/*
 * Covers the workmates circle screens under Robolectric: each test starts a screen, triggers
 * clicks on rows or buttons, and then checks the params recorded for backend calls, the next
 * activity launched, or the result the screen returns. The two feed screens share likeAndOpen, and
 * the two publish screens share pickAndType, commit and publish, so one set of assertions covers
 * both versions. Publishing tests write a temporary file and hand it back as the picker's result.
 * They then compare its bytes with what Host.backend stored under the key cut from the posted URL.
 * Post and reply text travel Base64-encoded and are decoded as UTF-8 before the comparison.
 */
package com.lordefen.tx.jobs.work;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.CityListActivity;
import com.lordefen.tx.activity.DynamicActivity;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.activity.LocationListActivity;
import com.lordefen.tx.activity.MyWorkCircleActivity;
import com.lordefen.tx.activity.MyWorkCommentActivity;
import com.lordefen.tx.activity.MyWorkerReleaseActivity;
import com.lordefen.tx.activity.WorkerCircleInfoActivity;
import com.lordefen.tx.activity.WorkmatesCircleActivity;
import com.lordefen.tx.activity.WorkmatesCircleCommentActivity;
import com.lordefen.tx.activity.WorkmatesCircleReleaseActivity;
import com.lordefen.tx.activity.WorkmatesCircleVideoReleaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workmates circle: feed, likes, post detail and comments, publishing with photos to Qiniu, my posts and comments. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Before
    public void setUp() throws Exception {
        W.setUp();
    }

    /** Likes the first post of a feed (WorkmatesCircle or its older twin Dynamic) and opens the second one. */
    private void likeAndOpen(Class<? extends Activity> feed) throws Exception {
        Activity a = W.start(feed, "by_id", 0);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(Host.texts(W.row(list, 0)).contains("今天在朝阳接了三单水电活，收工！"));
        // Liking the first post sends infoLike with its fc_id 2001, and afterward its count reads
        // 6.
        W.row(list, 0).findViewById(R.id.ll_fabulous).performClick();
        W.idle(800);
        assertEquals(2001, W.sent("friend/infoLike").getIntValue("fc_id"));
        assertEquals("6", W.text(W.row(list, 0), R.id.tv_fabulous_number));
        // Clicking the second post opens its comment screen, passing that post's id 2002.
        W.row(list, 1).performClick();
        Intent next = W.next(a, WorkmatesCircleCommentActivity.class);
        assertEquals(2002, next.getIntExtra("fc_id", 0));
        W.allowJump();
        // Inside the first post's nested picture grid, clicking the second picture opens the
        // browser at position 1, a zero-based index.
        W.row((RecyclerView) W.row(list, 0).findViewById(R.id.recyclerView), 1).findViewById(R.id.iv_picture).performClick();
        Intent browse = W.next(a, ImageBrowseActivity.class);
        assertEquals(1, browse.getIntExtra("position", -1));
    }

    @Test
    public void theFeedShowsPostsLikesOneAndOpensAnother() throws Exception {
        likeAndOpen(WorkmatesCircleActivity.class);
    }

    @Test
    public void theOlderFeedLikesAndOpensPostsToo() throws Exception {
        likeAndOpen(DynamicActivity.class);
    }

    /**
     * Runs this test with a 360 by 640 dp screen configuration.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCommentIsSentAndShownUnderThePost() throws Exception {
        Activity a = W.start(WorkmatesCircleCommentActivity.class, "fc_id", 2002); // a post with no comments yet
        assertEquals("今天在朝阳接了三单水电活，收工！", W.text(a, R.id.tv_context));
        // Item 1 of the post's top picture grid opens the browser at that same index.
        W.row((RecyclerView) a.findViewById(R.id.recyclerView_top), 1).performClick();
        Intent browse = W.next(a, ImageBrowseActivity.class);
        assertEquals(1, browse.getIntExtra("position", -1));
        W.type(a, R.id.et_reply, "谢谢支持");
        W.click(a, R.id.bt_send);
        JSONObject p = W.sent("friend/infoReply");
        assertEquals(2002, p.getIntValue("fc_id"));
        // The reply is sent Base64-encoded; decoding with Base64.DEFAULT and UTF-8 gets back the
        // typed text.
        assertEquals("谢谢支持", new String(Base64.decode(p.getString("fr_info"), Base64.DEFAULT), StandardCharsets.UTF_8));
        assertTrue(Host.sentOverHttps("friend/infoReply"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The post had no comments, so one item after sending means the new reply was added to the
        // list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Opens a publish screen, picks the file through its picker and types the post's text. */
    private static Activity pickAndType(Class<? extends Activity> screen, File media) throws Exception {
        // Camera and storage are granted so the picker opens from the add button without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = W.start(screen);
        W.sent("friend/qiniudata");
        // With nothing picked yet, row 0 of the grid is the add button.
        W.row((RecyclerView) a.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_add).performClick();
        W.idle(300);
        // The picker's answer carries the file as the Uri data of the result Intent.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(media)));
        W.type(a, R.id.et_content, "新完工的厨房");
        return a;
    }

    private static void commit(Activity a) throws Exception {
        W.allowJump();
        W.click(a, R.id.bt_commit);
        W.idle(1500);
    }

    /** Picks a photo through the picker, publishes, and checks the photo reached storage under the posted key. */
    private JSONObject publish(Class<? extends Activity> screen, int visibility) throws Exception {
        File photo = File.createTempFile("work", ".jpg");
        // Known bytes let the test check that the upload stored exactly this content.
        byte[] bytes = "a photo of the finished job".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        Activity a = pickAndType(screen, photo);
        // visibility is a view id: ll_bxz for the local post and ll_qg for the nationwide one.
        a.findViewById(visibility).performClick();
        commit(a);
        // The save call is matched exactly as named, with a capital F, unlike the other friend/
        // calls.
        JSONObject p = W.sent("Friend/infoSave");
        String url = p.getString("fc_imgs");
        // The posted URL must start with the media prefix; the part after it is the storage key
        // used to read back the stored bytes.
        assertTrue(url, url.startsWith("http://media.example/"));
        assertArrayEquals(bytes, Host.backend.stored(url.substring("http://media.example/".length())));
        assertEquals("新完工的厨房", new String(Base64.decode(p.getString("fc_info"), Base64.DEFAULT), StandardCharsets.UTF_8));
        // After saving, the screen opens the poster's own info page for user 1001.
        Intent next = W.next(a, WorkerCircleInfoActivity.class);
        assertEquals(1001, next.getIntExtra("u_id", 0));
        return p;
    }

    @Test
    public void aPostWithAPhotoIsPublishedLocally() throws Exception {
        // A photo post sends type 1.
        assertEquals(1, publish(WorkmatesCircleReleaseActivity.class, R.id.ll_bxz).getIntValue("type"));
    }

    @Test
    public void theOlderPublishScreenPostsNationwide() throws Exception {
        JSONObject p = publish(WorkmatesCircleVideoReleaseActivity.class, R.id.ll_qg);
        // This screen also sends type 1 for a photo.
        assertEquals(2, p.getIntValue("fc_status")); // this screen sends the visibility as fc_status
        assertEquals(1, p.getIntValue("type"));
    }

    @Test
    public void aPickedVideoIsPostedWithItsFirstFrameFromBothPublishScreens() throws Exception {
        File video = File.createTempFile("work", ".mp4");
        byte[] bytes = "a video of the finished job".getBytes(StandardCharsets.UTF_8);
        Files.write(video.toPath(), bytes);
        // the video decoder is native: it is given the frame the screens take as the cover
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Both screens reuse the one video file and its registered frame, and each upload is
        // checked on its own.
        for (Class<? extends Activity> screen : Arrays.asList(WorkmatesCircleReleaseActivity.class,
                WorkmatesCircleVideoReleaseActivity.class)) {
            commit(pickAndType(screen, video));
            // A video goes through friend/video instead of the save call, and its fc_imgs still
            // names the uploaded file.
            String url = W.sent("friend/video").getString("fc_imgs");
            // The screen name labels the assertion, so a failure shows which screen lost the
            // bytes.
            assertArrayEquals(screen.getSimpleName(), bytes, Host.backend.stored(url.substring("http://media.example/".length())));
        }
    }

    @Test
    public void pickedCitiesAddUpTheirPointsAndGoBack() throws Exception {
        Activity a = W.start(LocationListActivity.class, "list", "[{\"id\":\"110100\",\"name\":\"北京市\"}]");
        // With one city passed in as already picked, the total reads 50.
        assertEquals("50", W.text(a, R.id.tv_require_points));
        // Ticking row 3 raises the total to 130, and the returned list then holds both cities.
        W.row((RecyclerView) a.findViewById(R.id.recyclerView), 3).findViewById(R.id.rl_item).performClick();
        assertEquals("130", W.text(a, R.id.tv_require_points));
        W.click(a, R.id.bt_ok);
        // The screen returns the custom code 101 rather than RESULT_OK.
        assertEquals(101, shadowOf(a).getResultCode());
        String chosen = shadowOf(a).getResultIntent().getStringExtra("selectItem");
        assertTrue(chosen, chosen.contains("北京市") && chosen.contains("上海市"));
    }

    @Test
    public void theOlderCityListReturnsThePickedCities() throws Exception {
        Activity a = W.start(CityListActivity.class);
        // Ticking row 1 and confirming with the title's right text returns RESULT_OK with that
        // city in selectItem.
        W.row((RecyclerView) a.findViewById(R.id.recyclerView), 1).findViewById(R.id.rl_item).performClick();
        W.click(a, R.id.title_right_textview);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("selectItem").contains("天津市"));
    }

    @Test
    public void myCircleHubOpensMyPostsAndMyComments() throws Exception {
        Activity a = W.start(MyWorkCircleActivity.class);
        // The hub's two entries open my posts and my comments.
        W.click(a, R.id.rl_release);
        W.next(a, MyWorkerReleaseActivity.class);
        W.allowJump();
        W.click(a, R.id.rl_comment);
        W.next(a, MyWorkCommentActivity.class);
    }

    @Test
    public void myPostIsDeleted() throws Exception {
        Activity a = W.start(MyWorkerReleaseActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(Host.texts(W.row(list, 0)).contains("承接水电维修，随叫随到"));
        // Delete first shows a confirm dialog; clicking its bt_ok sends friendInfoDelete with the
        // post's fc_id 1.
        W.row(list, 0).findViewById(R.id.delete).performClick();
        W.idle(300);
        Host.shownDialog().findViewById(R.id.bt_ok).performClick();
        W.idle(800);
        assertEquals(1, W.sent("friend/friendInfoDelete").getIntValue("fc_id"));
        // The list ends empty, so the deleted post was also removed from the adapter's data.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void myCommentsListOpensThePostCommentedOn() throws Exception {
        Activity a = W.start(MyWorkCommentActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(Host.texts(W.row(list, 0)).contains("干得漂亮！"));
        // Clicking a comment opens the comment screen of the post it was written on, fc_id 1.
        W.row(list, 0).performClick();
        Intent next = W.next(a, WorkmatesCircleCommentActivity.class);
        assertEquals(1, next.getIntExtra("fc_id", 0));
    }
}
