/*
 * Robolectric tests for the recruitment screens: the job list and detail, applying, collected and
 * applied jobs, and the company side of posting jobs, inviting applicants and registering a
 * company. Most tests start one screen, assert the params of the requests it sent and, where it
 * navigates, the extras of the next screen. Company-side tests call asCompany before starting
 * their screen, so the logged-in user already has is_qiye set to 1 when the screen reads it.
 */
package com.lordefen.tx.jobs.social;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordefen.tx.APP;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J. Jobs / recruitment: list, detail, application, company side. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    @Before
    public void setUp() throws Exception {
        Ui.setUp();
    }

    /**
     * Sets is_qiye to 1 on the app's current user; each company-side test calls it before starting
     * the screen under test.
     */
    private static void asCompany() {
        APP.getInstance().getUser_2().setIs_qiye(1);
    }

    /**
     * Reads the description text of the dialog now shown; the list tests call it after clicking a
     * row, which opens that dialog.
     */
    private static String invitation() {
        return ((TextView) Host.shownDialog().findViewById(R.id.tv_describe)).getText().toString();
    }

    /**
     * isQiye is read with a default of true, so the assert proves the list passes false. The
     * menu's posting item first checks the company with qiye/info; with no company registered it
     * toasts and opens registration, while fl_message opens the user's applications.
     */
    @Test
    public void recruitListOpensAJobAndSendsAnUnregisteredUserToCompanyRegistration() throws Exception {
        Activity a = Ui.start(Job_RecruitListActivity.class, null);
        assertEquals("1", Ui.sent("job/getjoblist").getString("page"));
        Ui.click(Ui.row(a, 0));
        Intent detail = Ui.opened(a, Job_CompanyInfoActivity.class);
        assertEquals("701", detail.getStringExtra("qiye_job_id"));
        assertFalse(detail.getBooleanExtra("isQiye", true));
        Ui.click(a.findViewById(R.id.more_imageview));
        Ui.click(Ui.popup(), "招工发布");
        assertNotNull(Ui.sent("qiye/info"));
        assertEquals("请先入驻企业", ShadowToast.getTextOfLatestToast());
        Ui.opened(a, Job_BusinessSettleinActivity.class);
        Ui.click(a.findViewById(R.id.fl_message));
        Ui.opened(a, Job_VotedListActivity.class);
    }

    /**
     * The first page holds two jobs; if coming back reloaded the list and appended to the data
     * already held, the adapter would hold 4 and this fails.
     */
    @Test
    public void recruitListShowsEachJobOnceAfterComingBackToIt() throws Exception {
        ActivityController<Job_RecruitListActivity> c = Robolectric.buildActivity(Job_RecruitListActivity.class).setup();
        Host.idle(800);
        c.pause().stop().restart().resume(); // back from a job's detail
        Host.idle(800);
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /**
     * The logo opens a popup whose tv_sc item collects job 701. Enrolling first checks the job
     * with job/isqiyejob, then opens the form with company id "1", which comes from the loaded job
     * since no extra carries it, and the job id passed in.
     */
    @Test
    public void jobDetailShowsTheJobCollectsItAndOpensTheApplication() throws Exception {
        Activity a = Ui.start(Job_CompanyInfoActivity.class, Ui.extras("isQiye", false, "qiye_job_id", "701"));
        assertEquals("701", Ui.sent("job/getjobinfo").getString("qiye_job_id"));
        assertEquals("北京安居装饰有限公司", Ui.text(a, R.id.tv_q_name));
        assertEquals("刘经理", Ui.text(a, R.id.tv_recruit_liaison)); // the contact the job was posted with
        Ui.click(a.findViewById(R.id.civ_company_logo));
        Ui.click(Ui.popup().findViewById(R.id.tv_sc));
        assertEquals("701", Ui.sent("job/jobcollect").getString("qiye_job_id"));
        Ui.click(a.findViewById(R.id.bt_enroll));
        assertNotNull(Ui.sent("job/isqiyejob"));
        Intent enroll = Ui.opened(a, Job_EnrollDataActivity.class);
        assertEquals("1", enroll.getStringExtra("qiye_id"));
        assertEquals("701", enroll.getStringExtra("qiye_job_id"));
    }

    /**
     * Picking the ID-card front must change only iv_sfzm, leaving the loaded head picture. The
     * checkbox is ticked before commit; the saved name and sex come from the loaded applicant,
     * while the ids come from the extras.
     */
    @Test
    public void applicationFormSendsTheLoadedApplicant() throws Exception {
        Activity a = Ui.start(Job_EnrollDataActivity.class, Ui.extras("qiye_id", "1", "qiye_job_id", "701"));
        assertNotNull(Ui.sent("job/bmpeopleinfo"));
        Ui.pick(a, a.findViewById(R.id.ll_sfz));
        assertTrue(Ui.shows(a.findViewById(R.id.iv_sfzm)).contains("pick"));
        assertTrue("the head stays", Ui.shows(a.findViewById(R.id.iv_head)).contains("head_zhangsan"));
        Ui.tick(a, R.id.checkbox);
        Ui.click(a.findViewById(R.id.bt_commit));
        JSONObject p = Ui.sent("job/qiyejobsave");
        assertEquals("张三", p.getString("bm_name"));
        assertEquals("the loaded applicant's sex", "男", p.getString("bm_sex"));
        assertEquals("1", p.getString("qiye_id"));
        assertEquals("701", p.getString("qiye_job_id"));
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * self "2" asks for the collected jobs, where the company's own posts send "1". Tapping the
     * invitation text offers a map choice, and choosing gaode without that app only toasts that it
     * is not installed.
     */
    @Test
    public void collectedJobsShowTheInterviewInvitationAndItsMapChoice() throws Exception {
        Activity a = Ui.start(Job_CollectionListActivity.class, null);
        assertEquals("2", Ui.sent("job/getjoblist").getString("self"));
        Ui.click(Ui.row(a, 0));
        assertTrue(invitation().contains("恭喜您被北京安居装饰有限公司邀请面试"));
        Ui.click(Host.shownDialog().findViewById(R.id.tv_describe));
        Ui.click(Host.shownDialog().findViewById(R.id.gaode));
        assertEquals("尚未安装高德地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myApplicationsShowTheInterviewInvitation() throws Exception {
        // The invitation of the first application must name the interview time and place.
        Activity a = Ui.start(Job_VotedListActivity.class, null);
        assertNotNull(Ui.sent("job/myjobbmlist"));
        Ui.click(Ui.row(a, 0));
        assertTrue(invitation().contains("在2024-05-01 10:00准时到北京市朝阳区建国路1号进行面试"));
    }

    /**
     * The candidate screen gets flag 0 and the applicant's whole row as JSON, from which bm_name
     * is read back here.
     */
    @Test
    public void applicantsListOpensTheApplicant() throws Exception {
        asCompany();
        Activity a = Ui.start(Job_EmployListActivity.class, null);
        assertNotNull(Ui.sent("job/myqiyebmlist"));
        Ui.click(Ui.row(a, 0));
        Intent next = Ui.opened(a, Job_CandidateInfoActivity.class);
        assertEquals(0, next.getIntExtra("flag", -1));
        assertEquals("张三", JSON.parseObject(next.getStringExtra("json")).getString("bm_name"));
    }

    /**
     * The ID number is shown with its first 10 characters kept and the rest replaced by a fixed
     * mask text. Confirming the time picker sets tv_time, and the invite must send that same text
     * in the form yyyy-MM-dd HH:mm.
     */
    @Test
    public void applicantIsInvitedAtTheChosenTime() throws Exception {
        asCompany();
        String json = "{\"qiye_job_bm_id\":1,\"bm_name\":\"张三\",\"bm_sfz_num\":\"110105199001011234\",\"bm_tel\":\"13800138000\"}";
        Activity a = Ui.start(Job_CandidateInfoActivity.class, Ui.extras("flag", 0, "json", json));
        assertEquals("1101051990证件号码已屏蔽", Ui.text(a, R.id.tv_cardid));
        Ui.click(a.findViewById(R.id.ll_setting_time));
        Ui.click(Host.shownDialog().getWindow().getDecorView(), "确定");
        Ui.click(a.findViewById(R.id.bt_submit));
        JSONObject p = Ui.sent("job/qiyeinvitebm");
        assertEquals("1", p.getString("qiye_job_bm_id"));
        assertTrue(p.getString("invite_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(Ui.text(a, R.id.tv_time), p.getString("invite_time"));
    }

    /**
     * Editing job 701 loads its form and keeps the job's address. The camera permission is granted
     * before adding a picture so that step is not held up asking for it; after a picture, a new
     * company head, the welfare label and the rule tick, the save sends the job id, station and
     * label, and the screen finishes.
     */
    @Test
    public void editingAPostedJobSendsTheFormWithItsPictures() throws Exception {
        asCompany();
        Activity a = Ui.start(Job_RecruitReleaseActivity.class, Ui.extras("qiye_job_id", "701"));
        assertEquals("水电工", Ui.text(a, R.id.et_job_station));
        assertEquals("AMap has no fix: the job's address stays", "北京市朝阳区建国路88号", Ui.text(a, R.id.tv_address));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Ui.pick(a, Ui.addPicture(a));
        Ui.pick(a, a.findViewById(R.id.civ_business_head));
        assertTrue(Ui.shows(a.findViewById(R.id.civ_business_head)).contains("pick"));
        Ui.click(a.getWindow().getDecorView(), "五险一金");
        Ui.tick(a, R.id.cb_rule);
        Ui.click(a.findViewById(R.id.bt_commit));
        JSONObject p = Ui.sent("job/recruitrelease");
        assertEquals("701", p.getString("qiye_job_id"));
        assertEquals("水电工", p.getString("j_job_station"));
        assertEquals("五险一金", p.getString("j_welfare_labels"));
        assertTrue(a.isFinishing());
    }

    /**
     * self "1" lists the company's own posts, and opening one must pass isQiye true.
     */
    @Test
    public void myPostedJobsOpenAsTheCompany() throws Exception {
        asCompany();
        Activity a = Ui.start(Job_RecordRecruitmentActivity.class, null);
        assertEquals("1", Ui.sent("job/getjoblist").getString("self"));
        Ui.click(Ui.row(a, 0));
        assertTrue(Ui.opened(a, Job_CompanyInfoActivity.class).getBooleanExtra("isQiye", false));
    }

    /**
     * The registration screen loads qiye/info first; after the form's fields are filled and the
     * checkbox ticked, the save sends the company name and the contact's ID number as
     * q_identity_fzr, and the screen closes.
     */
    @Test
    public void companyRegistrationSendsTheCompany() throws Exception {
        Activity a = Ui.start(Job_BusinessSettleinActivity.class, null);
        assertNotNull(Ui.sent("qiye/info"));
        Ui.fill(a, R.id.et_q_name, "北京安居装饰有限公司", R.id.et_q_faren, "刘明", R.id.et_q_tel, "13700137000",
                R.id.et_fzr_name, "刘经理", R.id.et_fzr_tel, "13700137001", R.id.et_fzr_identity, "11010519491231002X",
                R.id.et_content_ms, "专注家装水电十五年");
        Ui.tick(a, R.id.checkbox);
        Ui.click(a.findViewById(R.id.bt_commit));
        JSONObject p = Ui.sent("qiye/save");
        assertEquals("北京安居装饰有限公司", p.getString("q_name"));
        assertEquals("11010519491231002X", p.getString("q_identity_fzr"));
        assertTrue(a.isFinishing());
    }
}
