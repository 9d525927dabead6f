/*
 * Tests login, password, phone, third-party binding and real-name flows by driving real activities
 * through the Jobs helpers: start a screen, type, click, then read the JSON param of the last
 * request of an apiname through Jobs.sent, and check the user stored in APP and the screen started
 * next. Jobs.setUp records where this test's requests begin, so sent ignores earlier tests' calls
 * and fails when the expected call is missing. Logged-in tests first store the backend's sample
 * user through Host.loggedIn or Jobs.user.
 */
package com.lordefen.tx.jobs.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordefen.tx.APP;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.AccountAndSafeActivity;
import com.lordefen.tx.activity.BindAlipayActivity;
import com.lordefen.tx.activity.BindPhoneActivity;
import com.lordefen.tx.activity.CertificationActivity;
import com.lordefen.tx.activity.ChangePhoneActivity;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.CodeLoginActivityNew;
import com.lordefen.tx.activity.MainActivity;
import com.lordefen.tx.activity.SetLoginPassWordActivity;
import com.lordefen.tx.activity.SettingLoginPasswordActivity;
import com.lordefen.tx.activity.SettingPaymentPasswordActivity;
import com.lordefen.tx.activity.ThirdBindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B. Login, account and security: login screens, passwords, phone, third-party bindings, real-name check. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // Besides starting the servers, this resets DoubleClickHelper's last time so the first
        // screen start in a test is not dropped as a double click.
        Jobs.setUp();
    }

    private static String mobile() {
        // Reads the stored user, so it shows what the app saved from the backend's answer, not
        // what was typed.
        return APP.getInstance().getUser_2().getU_mobile();
    }

    /** Asks for an SMS code, logs in with it: the user is stored and the main screen opens. */
    private static void codeLogin(Activity login) throws Exception {
        Jobs.type(login, R.id.et_phone, "13800138000");
        Jobs.click(login, R.id.bt_getCode);
        assertEquals("login", Jobs.sent("login/getSmsCode", "type"));
        assertEquals("13800138000", Jobs.sent("login/getSmsCode", "sl_mobile"));
        Jobs.type(login, R.id.et_code, "123456");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        Jobs.click(login, R.id.bt_login);
        assertEquals("123456", Jobs.sent("login/loginMobile", "sl_code"));
        // The name comes from the backend's sample data, so it proves the login answer was stored.
        assertEquals("张三", APP.getInstance().getUser_2().getU_name());
        Jobs.next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loggedOutMainScreenSendsToLoginWhichLogsInBySmsCode() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class);
        // Jobs.next fails unless the logged-out main screen started the code login screen.
        Jobs.click(main, R.id.ll_qb);
        codeLogin(Jobs.start(Jobs.next(main, CodeLoginActivity.class)));
    }

    @Test
    public void passwordLoginStoresTheUser() throws Exception {
        CodeLoginActivity login = Jobs.start(CodeLoginActivity.class);
        // Switches the screen to its password form before the password field is filled.
        Jobs.click(login, R.id.code_login_textview);
        Jobs.type(login, R.id.et_phone, "13800138000");
        Jobs.type(login, R.id.et_password, "secret88");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        Jobs.click(login, R.id.bt_login);
        assertEquals("secret88", Jobs.sent("login/login", "u_passwd"));
        // sentOverHttps looks at the URL of the last login/login request.
        assertTrue(Host.sentOverHttps("login/login"));
        assertEquals("13800138000", mobile());
        Jobs.next(login, MainActivity.class);
    }

    @Test
    public void newLoginScreenLogsInBySmsCode() throws Exception {
        codeLogin(Jobs.start(CodeLoginActivityNew.class));
    }

    @Test
    public void bindPhoneAfterWechatLoginStoresTheNumber() throws Exception {
        // The sample user is stored first, since binding runs after a WeChat login.
        Host.loggedIn();
        BindPhoneActivity bind = Jobs.start(BindPhoneActivity.class);
        Jobs.type(bind, R.id.et_phone, "13900139000");
        Jobs.click(bind, R.id.bt_Code);
        assertEquals("bind_mobile_wechat", Jobs.sent("login/getSmsCode", "type"));
        Jobs.type(bind, R.id.et_code, "4321");
        Jobs.click(bind, R.id.bt_commit);
        assertEquals("13900139000", Jobs.sent("user/bindMobileWechat", "sl_mobile"));
        assertEquals("13900139000", mobile());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void registrationSetsTheLoginPasswordOfThePhone() throws Exception {
        // The number comes only from the phone extra, and the request must carry it.
        SetLoginPassWordActivity set = Jobs.start(new Intent(RuntimeEnvironment.getApplication(),
                SetLoginPassWordActivity.class).putExtra("phone", "13900139000"));
        Jobs.type(set, R.id.et_password, "secret88");
        Jobs.type(set, R.id.et_password1, "secret88");
        Jobs.click(set, R.id.bt_commit);
        assertEquals("13900139000", Jobs.sent("login/regPass", "u_mobile"));
        assertEquals("secret88", Jobs.sent("login/regPass", "u_passwd1"));
        assertTrue(set.isFinishing());
    }

    /** Opens the account & security menu as the personal centre does and follows one of its rows. */
    private static Activity fromSafetyMenu(int row, Class<?> expected) throws Exception {
        // The menu shows the stored number with only its first three and last four digits kept.
        AccountAndSafeActivity menu = Jobs.start(AccountAndSafeActivity.class);
        assertEquals("138****8000", Jobs.text(menu, R.id.tv_phone));
        Jobs.click(menu, row);
        // Jobs.start builds the screen from the intent the menu started.
        return Jobs.start(Jobs.next(menu, expected));
    }

    /** Gets the SMS code (of this type) for the user's number, fills code and both passwords, commits. */
    private static Activity setPassword(int row, Class<?> screen, String type) throws Exception {
        // The code request's sl_mobile below is the sample user's number, not a typed one.
        Host.loggedIn();
        Activity set = fromSafetyMenu(row, screen);
        Jobs.click(set, R.id.bt_Code);
        assertEquals(type, Jobs.sent("login/getSmsCode", "type"));
        assertEquals("13800138000", Jobs.sent("login/getSmsCode", "sl_mobile"));
        Jobs.type(set, R.id.et_code, "1234");
        Jobs.type(set, R.id.et_password, "654321");
        Jobs.type(set, R.id.et_password1, "654321");
        Jobs.click(set, R.id.bt_commit);
        return set;
    }

    @Test
    public void changeLoginPasswordWithSmsCode() throws Exception {
        Activity set = setPassword(R.id.rl_Login_password, SettingLoginPasswordActivity.class, "change_passwd");
        assertEquals("654321", Jobs.sent("user/changePasswd", "passwd_new"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void setPaymentPasswordWithSmsCodeThenReloadsTheUser() throws Exception {
        Activity set = setPassword(R.id.rl_Payment_password, SettingPaymentPasswordActivity.class, "set_pay_passwd");
        assertEquals("654321", Jobs.sent("user/setPayPasswd", "pay_passwd_new1"));
        // With one argument sent only asserts that the call happened in this test, here the user
        // reload after setting the password.
        Jobs.sent("user/userInfo");
        assertTrue(set.isFinishing());
    }

    @Test
    public void changePhoneChecksTheOldNumberThenBindsTheNewOne() throws Exception {
        Host.loggedIn();
        Activity change = fromSafetyMenu(R.id.rl_phone, ChangePhoneActivity.class);
        // The first code click opens a dialog for the old number's code; inDialog clicks inside
        // the dialog shown last.
        Dialog old = Jobs.inDialog(R.id.bt_Code);
        assertEquals("bind_mobile", Jobs.sent("login/getSmsCode", "type"));
        ((TextView) old.findViewById(R.id.et_code)).setText("1111");
        old.findViewById(R.id.bt_ok).performClick();
        // The code check must answer and close the dialog before the new number is entered.
        Host.idle(800);
        assertFalse(old.isShowing());
        assertEquals("1111", Jobs.sent("login/checkSmsCode", "sl_code"));
        Jobs.type(change, R.id.et_phone, "13900139000");
        Jobs.click(change, R.id.bt_Code);
        assertEquals("bind_mobile_new", Jobs.sent("login/getSmsCode", "type"));
        Jobs.type(change, R.id.et_code, "2222");
        Jobs.click(change, R.id.bt_commit);
        assertEquals("13900139000", Jobs.sent("user/bindMobile", "sl_mobile"));
        assertTrue(Host.sentOverHttps("user/bindMobile"));
        assertEquals("13900139000", mobile());
        assertTrue(change.isFinishing());
    }

    @Test
    public void thirdBindShowsTheBindingsAndUnbindsAlipay() throws Exception {
        // Jobs.user stores the sample user with these changes, so the bind screen shows both
        // bindings.
        Jobs.user(u -> {
            u.setU_wechat_openid("wx-openid-1001");
            u.setU_alipay_name("张三");
            u.setU_alipay_amount("zhangsan@alipay.example");
        });
        Activity bind = fromSafetyMenu(R.id.rl_bind, ThirdBindActivity.class);
        Jobs.sent("user/nocacheuserinfo");
        assertEquals("张三", Jobs.text(bind, R.id.tv_wx_name));
        assertEquals("已绑定张三", Jobs.text(bind, R.id.tv_alipay));
        Jobs.click(bind, R.id.rl_Alipay);
        // Confirms unbinding in the dialog the bound Alipay row opens.
        Jobs.inDialog(R.id.bt_up);
        Jobs.sent("user/unBindAlipay");
        assertEquals("未绑定", Jobs.text(bind, R.id.tv_alipay));
        // The stored account is cleared to an empty string after the unbind answer.
        assertEquals("", APP.getInstance().getUser_2().getU_alipay_amount());
    }

    @Test
    public void bindAlipayFromThirdBindStoresTheAccount() throws Exception {
        Host.loggedIn();
        // With the unchanged sample user, the Alipay row starts the binding screen instead of the
        // unbind dialog.
        ThirdBindActivity third = Jobs.start(ThirdBindActivity.class);
        Jobs.click(third, R.id.rl_Alipay);
        BindAlipayActivity bind = Jobs.start(Jobs.next(third, BindAlipayActivity.class));
        Jobs.click(bind, R.id.bt_Code);
        assertEquals("bind_alipay", Jobs.sent("login/getSmsCode", "type"));
        Jobs.type(bind, R.id.et_code, "5555");
        Jobs.type(bind, R.id.name, "张三");
        Jobs.type(bind, R.id.Account, "zhangsan@alipay.example");
        Jobs.click(bind, R.id.bt_commit);
        assertEquals("zhangsan@alipay.example", Jobs.sent("user/bindAlipay", "alipay_amount"));
        assertTrue(Host.sentOverHttps("user/bindAlipay"));
        assertEquals("zhangsan@alipay.example", APP.getInstance().getUser_2().getU_alipay_amount());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void certificationSendsNameIdAndThreePhotos() throws Exception {
        // The stored user gets u_authentication 0 before the screen opens.
        Jobs.user(u -> u.setU_authentication(0));
        // Camera is granted only in this test; Jobs.setUp grants no permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CertificationActivity cert = Jobs.start(CertificationActivity.class);
        Jobs.sent("Index/isOpenAuthentication");
        // Each photo view opens a picker; Jobs.pick answers the activity started last with a
        // three-byte temporary file as the compressed path.
        for (int photo : new int[]{R.id.iv_just, R.id.iv_back, R.id.iv_hold}) {
            Jobs.click(cert, photo);
            Jobs.pick(cert);
        }
        Jobs.type(cert, R.id.et_name, "张三");
        Jobs.type(cert, R.id.et_id, "110105199001011232");
        Jobs.click(cert, R.id.bt_commit);
        assertEquals("张三", Jobs.sent("user/userAuthentication", "u_real_name"));
        assertEquals("110105199001011232", Jobs.sent("user/userAuthentication", "id_card"));
        // The user is reloaded after the submission, and both calls must go over https.
        Jobs.sent("user/userInfo");
        assertTrue(Host.sentOverHttps("user/userAuthentication"));
        assertTrue(Host.sentOverHttps("user/userInfo"));
        assertTrue(cert.isFinishing());
    }
}
