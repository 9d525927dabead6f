/*
 * Drives the construction-alliance screens under Robolectric and checks their requests through
 * Jobs.sent and their clicks through the intents they start. The list test checks the page and
 * banner requests, the banner image's browser link and the row's link to the detail screen. The
 * detail test fills the enrolment form and submits it twice: first against a refused answer, then
 * against the normal one. It checks the sent fields, the toasts and whether the screen finishes.
 */
package com.lordefen.tx.jobs.misc;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.BrowserActivity;
import com.lordefen.tx.activity.ConstructionDetailsActivity;
import com.lordefen.tx.activity.ConstructionReformActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M. Construction alliance: the list with its banner, and an item's detail page with the enrolment form. */
@RunWith(RobolectricTestRunner.class)
public class ConstructionJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test: it clears the DoubleClickHelper time that persists across tests
        // and records where this test's requests begin, so Jobs.sent ignores earlier tests.
        Jobs.begin();
    }

    @Test
    public void allianceListShowsItemsAndOpensTheDetail() throws Exception {
        ConstructionReformActivity a = Jobs.start(ConstructionReformActivity.class, Jobs.intent(ConstructionReformActivity.class));
        // Jobs.sent parses the request param into a JSON object, and getString reads the first
        // page as "1".
        assertEquals("1", Jobs.sent("index/construction").getString("page"));
        assertTrue(Host.sentOverHttps("index/construction"));
        // Besides the list request, the screen asks for its banner, and the banner request carries
        // pid 4.
        assertEquals("4", Jobs.sent("index/banner").getString("pid"));
        ((BGABanner) a.findViewById(R.id.bgabanner_construction)).getItemView(0).findViewById(R.id.imageview).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.company.example/index/khkxapp", web.getStringExtra("url"));
        // Even with 0 ms, Jobs.idle runs the main looper for 600 ms, which lets the list answer be
        // bound before the texts and rows are read.
        Jobs.idle(0);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertTrue(Jobs.texts(a).contains("老房翻新联盟"));
        // Jobs.row first measures and lays the list out at 1080 by 1920; without that pass,
        // findViewByPosition has no row view to return.
        Jobs.row(list, 0).findViewById(R.id.ll_construction_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConstructionDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing id fail here instead of passing as zero.
        assertEquals(1, next.getIntExtra("id", -1));
        assertEquals("老房翻新联盟", next.getStringExtra("title"));
    }

    @Test
    public void detailShowsTheArticleAndSendsTheEnrolment() throws Exception {
        Intent in = Jobs.intent(ConstructionDetailsActivity.class).putExtra("id", 1).putExtra("title", "老房翻新联盟");
        ConstructionDetailsActivity a = Jobs.start(ConstructionDetailsActivity.class, in);
        // The id put into the intent above must come back in the detail request.
        assertEquals(1, Jobs.sent("index/construction").getIntValue("id"));
        assertTrue(Host.sentOverHttps("index/construction"));
        assertTrue(Jobs.html(a.findViewById(R.id.webView)).contains("报名加入装修联盟"));
        int[] fields = {R.id.edittext_name, R.id.edittext_phone, R.id.edittext_address, R.id.edittext_company, R.id.edt_descontent};
        String[] values = {"张三", "13800138000", "建国路88号", "工团装饰", "承接水电改造"};
        // Index i pairs each field id with its value, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < fields.length; i++) ((EditText) a.findViewById(fields[i])).setText(values[i]);
        // The checkbox is ticked once, before both submit clicks below, and neither click ticks it
        // again.
        a.findViewById(R.id.checkbox).performClick();
        // The refused answer covers only the first submit: the finally block passes null even if
        // the click throws, so the second submit gets the normal reply.
        Host.backend.answer("index/enroll", "{\"code\":400,\"msg\":\"您已报名\"}");
        try {
            a.findViewById(R.id.commit_button).performClick();
            Jobs.idle(1000);
        } finally {
            Host.backend.answer("index/enroll", null);
        }
        assertEquals("您已报名", ShadowToast.getTextOfLatestToast()); // a refused enrolment is no success: the form stays
        assertFalse(a.isFinishing());
        // The fields are unchanged, so this second click sends the same form, and this time it is
        // accepted.
        a.findViewById(R.id.commit_button).performClick();
        Jobs.idle(1000);
        JSONObject p = Jobs.sent("index/enroll");
        assertEquals("张三", p.getString("name"));
        assertEquals("13800138000", p.getString("phone"));
        assertEquals("工团装饰", p.getString("company"));
        assertEquals("承接水电改造", p.getString("describe"));
        assertEquals("信息提交成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
