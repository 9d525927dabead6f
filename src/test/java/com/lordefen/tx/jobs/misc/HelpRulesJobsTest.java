/*
 * Checks the help centre, the help article list, the HTML and rule pages, the agreement screen and
 * the feedback form. Each screen is started with the extras its caller would put. The checks read
 * what it sent through Jobs.sent, what it showed through Jobs.texts or the WebView's loaded HTML,
 * and which screen a row click starts. The rule pages share one table-driven test, whose rows name
 * the screen, the extra, the apiname and a phrase the page must hold.
 */
package com.lordefen.tx.jobs.misc;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.AgreementActivity;
import com.lordefen.tx.activity.AppHelpActivity;
import com.lordefen.tx.activity.FeedbackActivity;
import com.lordefen.tx.activity.HelpDetailsActivity;
import com.lordefen.tx.activity.KHKXRuleActivity;
import com.lordefen.tx.activity.KHKXRuleActivityAbout;
import com.lordefen.tx.activity.KHKXRuleActivityNew;
import com.lordefen.tx.activity.KHKXRuleActivitySon;
import com.lordefen.tx.activity.KHKXRuleBannerActivity;
import com.lordefen.tx.activity.KHKXWebActivity;
import com.lordefen.tx.activity.RelevantRulesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N. Help centre, rule and article pages, the agreement text and platform feedback. */
@RunWith(RobolectricTestRunner.class)
public class HelpRulesJobsTest {

    @Before
    public void setUp() throws Exception {
        Jobs.begin();
    }

    /**
     * The intent is taken straight after the click, so it is the one this click started; the idle
     * afterwards settles the screen before the next row is clicked.
     */
    private static Intent clickRow(Activity a, int position) throws Exception {
        Jobs.row(a.findViewById(R.id.recyclerView), position).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Jobs.idle(0);
        return next;
    }

    @Test
    public void helpCentreOpensArticleListsAndHtmlEntries() throws Exception {
        AppHelpActivity a = Jobs.start(AppHelpActivity.class, Jobs.intent(AppHelpActivity.class));
        // Only the existence of the help-list request is checked, not its params.
        assertTrue(Jobs.sent("Index/getHelpList") != null);
        assertTrue(Jobs.texts(a).contains("如何成为认证师傅"));
        Intent list = clickRow(a, 0);
        assertEquals(HelpDetailsActivity.class.getName(), list.getComponent().getClassName());
        // The row passes its id as a String extra; read with getStringExtra, an int extra would
        // come back null and fail here.
        assertEquals("1", list.getStringExtra("id"));
        // Row 2 is an HTML entry: it opens KHKXWebActivity with markup in the data extra instead
        // of an article list.
        Intent web = clickRow(a, 2);
        assertEquals(KHKXWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("data").contains("gongtuan_kf"));
    }

    @Test
    public void helpArticleListOpensTheRulePage() throws Exception {
        // HelpDetailsActivity is started with the same String id that the help-centre row passes,
        // "1".
        HelpDetailsActivity a = Jobs.start(HelpDetailsActivity.class, Jobs.intent(HelpDetailsActivity.class).putExtra("id", "1"));
        assertEquals("1", Jobs.sent("Index/getArcList").getString("id"));
        assertTrue(Host.sentOverHttps("Index/getArcList"));
        assertTrue(Jobs.texts(a).contains("师傅保证金如何退还？"));
        Intent next = clickRow(a, 1);
        assertEquals(KHKXRuleActivity.class.getName(), next.getComponent().getClassName());
        // The rule page gets the article id under a_id as a String; row 1 of the answer carries
        // 12.
        assertEquals("12", next.getStringExtra("a_id"));
    }

    @Test
    public void htmlAndRulePagesShowTheirArticle() throws Exception {
        // The web screen shows whatever markup arrives in data, so a short snippet is enough to
        // check it is loaded.
        KHKXWebActivity web = Jobs.start(KHKXWebActivity.class, Jobs.intent(KHKXWebActivity.class).putExtra("data", "<p>客服微信</p>"));
        assertTrue(Jobs.html(web.findViewById(R.id.webView)).contains("客服微信"));
        // Each row holds: screen class, extra name, extra value, apiname and text the page must
        // show. Rows with a null extra name start the screen without extras and skip the param
        // check.
        Object[][] pages = {
                {KHKXRuleActivity.class, "a_id", "157", "Index/getRule", "平台规则"},
                {KHKXRuleActivityNew.class, "r_id", "21", "index/relevant_rules", "平台规则"},
                {KHKXRuleActivitySon.class, "r_id", "21", "index/relevant_rules_id", "欢迎使用工团"},
                {KHKXRuleActivityAbout.class, null, null, "index/abouts", "关于工团"},
                {KHKXRuleBannerActivity.class, null, null, "index/banerdemo", "新用户注册即送工分"}};
        for (Object[] p : pages) {
            // The cast is unchecked because the table holds Object; every first column is an
            // Activity class.
            @SuppressWarnings("unchecked") Class<Activity> cls = (Class<Activity>) p[0];
            Intent in = Jobs.intent(cls);
            if (p[1] != null) in.putExtra((String) p[1], (String) p[2]);
            Activity a = Jobs.start(cls, in);
            if (p[1] != null) assertEquals(p[2], Jobs.sent((String) p[3]).getString((String) p[1]));
            // The class name is the failure message, so a failing row names its screen.
            assertTrue(cls.getSimpleName(), Host.sentOverHttps((String) p[3]));
            assertTrue(cls.getSimpleName(), Jobs.html(a.findViewById(R.id.webView)).contains((String) p[4]));
        }
    }

    @Test
    public void rulesListOpensTheRuleDetail() throws Exception {
        RelevantRulesActivity a = Jobs.start(RelevantRulesActivity.class, Jobs.intent(RelevantRulesActivity.class));
        // The rules list sends r_id 68 without being given one, so the value comes from the screen
        // itself.
        assertEquals("68", Jobs.sent("index/relevant_rules").getString("r_id"));
        assertTrue(Jobs.texts(a).contains("隐私政策"));
        Intent next = clickRow(a, 1);
        assertEquals(KHKXRuleActivitySon.class.getName(), next.getComponent().getClassName());
        // Row 1 of the list opens its child page with r_id 22, also as a String extra.
        assertEquals("22", next.getStringExtra("r_id"));
    }

    @Test
    public void agreementShowsTitleAndText() throws Exception {
        // content is passed as a string resource id, not as text; the assertion below resolves the
        // same id to check the text shown.
        Intent in = Jobs.intent(AgreementActivity.class).putExtra("title", "用户协议").putExtra("content", R.string.label_user_agreement);
        AgreementActivity a = Jobs.start(AgreementActivity.class, in);
        String shown = Jobs.texts(a);
        assertTrue(shown.contains("用户协议"));
        assertTrue(shown.contains(a.getString(R.string.label_user_agreement)));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        FeedbackActivity a = Jobs.start(FeedbackActivity.class, Jobs.intent(FeedbackActivity.class));
        ((EditText) a.findViewById(R.id.et_content)).setText("扫码后闪退");
        // The counter shows length over limit: the typed text has five characters, giving 5/200.
        assertEquals("5/200", Jobs.texts(a.findViewById(R.id.tv_num)));
        a.findViewById(R.id.bt_commit).performClick();
        Jobs.idle(1000);
        // The sent f_info is a fixed prefix followed by the typed text, so the exact match checks
        // both.
        assertEquals("平台意见：扫码后闪退", Jobs.sent("Feedback/feedbackAdd").getString("f_info"));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
