/*
 * Exercises the video circle screens under Robolectric. Each test starts a screen with its
 * caller's extras through W.start, acts on views, and checks both the request read back by W.sent
 * or W.count and what the screen shows. Some tests replace a backend answer with Host.answerData
 * and restore it in a finally block with Host.backend.answer(apiname, null), so a failed assertion
 * does not leave the changed answer for later tests. Screens that need a tall layout run under a
 * w360dp-h1600dp qualifier. Media input comes through Robolectric: metadata for the video decoder,
 * and a picked photo handed back with receiveResult.
 */
package com.lordefen.tx.jobs.work;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.util.Base64;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.ComplaintActivity;
import com.lordefen.tx.activity.MComplaintActivity;
import com.lordefen.tx.activity.WorkerCircleActivity;
import com.lordefen.tx.activity.WorkerCircleInfoActivity;
import com.lordefen.tx.activity.WorkerCircleVideoActivity;
import com.lordefen.tx.activity.WorkerVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team video circle: feed filters, a user's video homepage, playing a video (comment, report), reporting content. */
@RunWith(RobolectricTestRunner.class)
public class VideoCircleTest {

    @Before
    public void setUp() throws Exception {
        // Moves the request mark, so W.count in the reload test counts only this test's requests.
        W.setUp();
    }

    @Test
    public void theVideoFeedFiltersByUserVideos() throws Exception {
        Activity a = W.start(WorkerCircleActivity.class);
        W.click(a, R.id.tv_yonghu);
        // The filter click sends a second infoList request. W.sent reads the last one, so this
        // checks the filter's value and not the first load's.
        assertEquals(1, W.sent("Friend/infoList").getIntValue("fc_state_video"));
        assertEquals(3, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void theVideoFeedReloadsAfterTheUserDeletesAVideo() throws Exception {
        Activity a = W.start(WorkerCircleActivity.class);
        ((GridView) a.findViewById(R.id.gridview)).getChildAt(0).performClick();
        W.idle(100);
        // The cell click started the video screen; its Intent is taken so a result can be returned
        // for it.
        Intent video = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(video, 101, new Intent().putExtra("is", "1")); // the video screen deleted it
        W.idle(800);
        // One infoList request comes from the first load and one from the reload after the result,
        // which gives 2.
        assertEquals(2, W.count("Friend/infoList"));
    }

    @Test
    public void aUsersHomepageShowsHimAndFollowsHim() throws Exception {
        Activity a = W.start(WorkerCircleInfoActivity.class, "u_id", 1002, "u_name", "李四");
        // The homepage loads the user's profile and his posts, both keyed by by_id from the u_id
        // extra.
        assertEquals(1002, W.sent("user/finduserinfo").getIntValue("by_id"));
        assertEquals(1002, W.sent("Friend/infoList").getIntValue("by_id"));
        assertTrue(Host.texts(a.getWindow().getDecorView()).contains("灯具安装师傅"));
        W.click(a, R.id.isfollow_textview);
        // Following from the homepage sends the same request as the friend lists, with type 1.
        JSONObject p = W.sent("user/addsubscribefriend");
        assertEquals(1002, p.getIntValue("add_u_id"));
        assertEquals(1, p.getIntValue("type"));
    }

    @Test
    public void leavingAHomepageSoonAfterItReloadsStopsItsVideoChecks() throws Exception {
        // Built by hand instead of with W.start, so the controller can drive pause, stop and
        // destroy below.
        ActivityController<WorkerCircleInfoActivity> c = Robolectric.buildActivity(WorkerCircleInfoActivity.class,
                W.intent(WorkerCircleInfoActivity.class, "u_id", 1002, "u_name", "李四")).setup();
        W.idle(800); // two of his videos are still being transcoded, so the screen checks them every 5 s
        W.click(c.get(), R.id.isfollow_textview); // following reloads his posts
        // Tears the screen down right after the reload, while its periodic checks are still
        // queued.
        c.pause().stop().destroy();
        // Advancing the main looper past the 5 s interval runs any check still posted. The test
        // has no assertion, so it passes only if none of those checks throws on the destroyed
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp") // the stacked placeholder layout leaves the video pager no room on a phone
    public void aVideoIsCommentedAndReported() throws Exception {
        // The extras are the ones the feed puts when it opens a video.
        Activity a = W.start(WorkerVideoActivity.class, "fc_id", 2001, "class", "WorkerCircleActivity",
                "pagetype", 1, "fc_state_video", 0);
        assertEquals(2001, W.sent("friend/infoInfo").getIntValue("fc_id"));
        // The comment button sits on the first page of the video pager; its click loads the
        // comments into the separate recyclerView.
        W.row((RecyclerView) a.findViewById(R.id.mRecycler), 0).findViewById(R.id.ll_pinglun).performClick();
        W.idle(800);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        W.type(a, R.id.et_reply, "学到了");
        W.click(a, R.id.bt_send);
        JSONObject p = W.sent("friend/infoReply");
        assertEquals(2001, p.getIntValue("fc_id"));
        // The reply is sent Base64 encoded, so it is decoded as UTF-8 before comparing it with the
        // typed text.
        assertEquals("学到了", new String(Base64.decode(p.getString("fr_info"), Base64.DEFAULT), StandardCharsets.UTF_8));
        // Clears the guard against a second screen start, so the report tap right after the send
        // is not swallowed.
        W.allowJump();
        W.click(a, R.id.iv_jubao);
        Intent next = W.next(a, ComplaintActivity.class);
        // r_id arrives as a String, although fc_id was put as an int.
        assertEquals("2001", next.getStringExtra("r_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theFirstCommentUnderAVideoGoesOnTop() throws Exception {
        Activity a = W.start(WorkerVideoActivity.class, "fc_id", 2002, "class", "WorkerCircleActivity",
                "pagetype", 1, "fc_state_video", 0);
        RecyclerView comments = a.findViewById(R.id.recyclerView);
        // The answer for post 2002 holds no comments, so the list starts empty.
        assertEquals(0, comments.getAdapter().getItemCount());
        W.type(a, R.id.et_reply, "第一条");
        W.click(a, R.id.bt_send);
        // Only checks that the reply was sent; W.sent fails otherwise.
        W.sent("friend/infoReply");
        assertEquals(1, comments.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aCommentWithNoRepliesOpensItsWriterFromTheHead() throws Exception {
        // The reply answer is changed and installed for this test only.
        JSONObject comment = Host.data("friend/infoReply");
        comment.remove("sub"); // a new comment has no replies
        Host.answerData("friend/infoReply", comment);
        try {
            Activity a = W.start(WorkerVideoActivity.class, "fc_id", 2002, "class", "WorkerCircleActivity",
                    "pagetype", 1, "fc_state_video", 0);
            W.type(a, R.id.et_reply, "第一条");
            W.click(a, R.id.bt_send);
            // Row 0 is the new comment; the head in that row opens its writer's homepage.
            W.row(a.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_head).performClick();
            assertEquals(1001, W.next(a, WorkerCircleInfoActivity.class).getIntExtra("u_id", 0));
        } finally {
            // Restores the default answer even when an assertion above fails.
            Host.backend.answer("friend/infoReply", null);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aLikeGoesToTheVideoShownAndNotToTheOneBoundNext() throws Exception {
        JSONObject post = Host.data("friend/infoInfo");
        // Copied by a JSON round trip so that setting fc_id on the copy leaves post unchanged,
        // since post will contain the copy.
        JSONObject above = JSON.parseObject(post.toJSONString());
        above.put("fc_id", 2002);
        post.put("upper", Collections.singletonList(above)); // a second video after this one
        Host.answerData("friend/infoInfo", post);
        try {
            Activity a = W.start(WorkerVideoActivity.class, "fc_id", 2001, "class", "WorkerCircleActivity",
                    "pagetype", 1, "fc_state_video", 0);
            RecyclerView feed = a.findViewById(R.id.mRecycler);
            feed.smoothScrollToPosition(1); // the feed binds the page after it too
            W.idle(800);
            // The like on page 1 must send that page's fc_id, 2002, not the id of the other bound
            // page.
            feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_herd).performClick();
            W.idle(800);
            assertEquals(2002, W.sent("friend/infoLike").getIntValue("fc_id"));
            feed.smoothScrollToPosition(0);
            W.idle(800);
            // Back on page 0, the like icon must still be the unliked drawable, which shows the
            // like on page 1 did not reach this page.
            ImageView like = a.findViewById(R.id.iv_dianzan);
            assertEquals(R.drawable.dianzan, shadowOf(like.getDrawable()).getCreatedFromResId()); // the first is not liked
        } finally {
            // Restores the default answer even on failure.
            Host.backend.answer("friend/infoInfo", null);
        }
    }

    @Test
    public void theOlderVideoScreenFollowsThePoster() throws Exception {
        // The metadata is keyed by this DataSource, so it answers only for the same URL.
        DataSource post = DataSource.toDataSource("http://img.example/post_1002.png", new HashMap<>());
        // the video decoder is native: it is told the size of the post the screen plays
        ShadowMediaMetadataRetriever.addMetadata(post, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(post, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // The class extra names the caller, here the homepage.
        Activity a = W.start(WorkerCircleVideoActivity.class, "fc_id", 2002, "class", "WorkerCircleInfoActivity");
        W.click(a, R.id.iv_guanzhu);
        assertEquals(1002, W.sent("user/addsubscribefriend").getIntValue("add_u_id"));
        // The toast text is the screen's answer to the follow.
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        W.type(a, R.id.et_reply, "第一条"); // the post has no comments: the first goes on top
        W.click(a, R.id.bt_send);
        assertEquals(2002, W.sent("friend/infoReply").getIntValue("fc_id"));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aReportWithAPhotoIsUploadedAndSent() throws Exception {
        // Granted up front so a permission check does not stop the screen before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity a = W.start(ComplaintActivity.class, "r_id", "2001");
        W.click(a, R.id.ll_select);
        Dialog d = Host.shownDialog();
        // The select tap shows a dialog of reasons; textview_ok takes its current choice, which
        // the request carries as fc_reason.
        d.findViewById(R.id.textview_ok).performClick();
        // The add cell in the photo grid starts the picture picker, whose Intent receiveResult
        // answers below.
        W.row((RecyclerView) a.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_add).performClick();
        W.idle(300);
        File photo = File.createTempFile("report", ".jpg");
        // A real file with known bytes, so the upload can be compared byte for byte with what the
        // backend stored.
        Files.write(photo.toPath(), "evidence".getBytes(StandardCharsets.UTF_8));
        LocalMedia m = new LocalMedia();
        m.setPath(photo.getPath());
        m.setCompressPath(photo.getPath());
        // Hands the temp file back as the picker's result, with both path and compress path
        // pointing at it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        W.type(a, R.id.et_content, "视频与标题不符");
        W.click(a, R.id.bt_commit);
        // A longer idle gives the upload, and then the report request, time to finish.
        W.idle(1500);
        JSONObject p = W.sent("friend/report");
        assertEquals("2001", p.getString("fc_id"));
        assertEquals("虚假信息", p.getString("fc_reason"));
        assertEquals("视频与标题不符", p.getString("fc_content"));
        String url = p.getString("fr_img");
        assertArrayEquals("evidence".getBytes(StandardCharsets.UTF_8),
                Host.backend.stored(url.substring("http://media.example/".length())));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theEmptyReportScreenOnlyShows() {
        // Started with no extras; the check is only that the window is shown once setup completes.
        Activity a = Robolectric.buildActivity(MComplaintActivity.class).setup().get();
        assertTrue(a.getWindow().getDecorView().isShown());
    }
}
