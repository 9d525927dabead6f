/*
 * Robolectric tests drive the profile and "Mine" screens of a logged-in user through the Jobs and
 * Host helpers. Each test starts an activity, taps views by id, and checks three things: the text
 * shown, the requests recorded for each backend path, and the intent that opens the next screen.
 * Screens reached by a tap are usually launched from the very intent the previous screen started,
 * so the extras it passed are exercised. Logout paths are checked by the user held in APP becoming
 * null. The address tests run from the list to the form and back out through a save or a delete
 * request.
 */
package com.lordefen.tx.jobs.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.APP;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.AccountAndSafeActivity;
import com.lordefen.tx.activity.AddAddressActivity;
import com.lordefen.tx.activity.AddressManagerActivity;
import com.lordefen.tx.activity.BusinessSettledActivity;
import com.lordefen.tx.activity.CertificationActivity;
import com.lordefen.tx.activity.CodeLoginActivity;
import com.lordefen.tx.activity.GM_AwardBonusActivity;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.activity.MineActivity;
import com.lordefen.tx.activity.MineActivityNew;
import com.lordefen.tx.activity.ModifyUserInformationActivity;
import com.lordefen.tx.activity.MyEntryActivity;
import com.lordefen.tx.activity.MyExtensionActivity;
import com.lordefen.tx.activity.OneKilometreRegisterEditActivity;
import com.lordefen.tx.activity.OrdersListActivity;
import com.lordefen.tx.activity.PVHeadActivity;
import com.lordefen.tx.activity.RelevantRulesActivity;
import com.lordefen.tx.activity.UserInformationActivity;
import com.lordefen.tx.activity.UserNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C. Profile and 'Mine': personal centre, own profile, Mine hubs, delivery addresses, avatar view. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Runs before each test, so every test begins from the Jobs setup with a logged-in user whose
     * values the screens then display.
     */
    @Before
    public void setUp() throws Exception {
        Jobs.setUp();
        Host.loggedIn();
    }

    /**
     * Builds an explicit intent on the Robolectric application, for screens that must get extras
     * such as flag, head, name or id before they start.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void personalCentreShowsTheUserSavesAnInviteCodeAndLogsOut() throws Exception {
        ModifyUserInformationActivity centre = Jobs.start(ModifyUserInformationActivity.class);
        // The user-info request is checked before the fields it fills are read, so the assertions
        // below compare against answered values.
        Jobs.sent("user/userInfo");
        assertEquals("128.5元", Jobs.text(centre, R.id.tv_price));
        assertEquals("已实名", Jobs.text(centre, R.id.tv_certification));
        assertEquals("GT1001", Jobs.text(centre, R.id.tv_my_invitation_code));
        assertEquals("未填写", Jobs.text(centre, R.id.tv_Invitation_code));
        // The invite-code row opens a dialog, and the code is written straight into that dialog's
        // field.
        Jobs.click(centre, R.id.ll_Invitation_code);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_invitation_code)).setText("100200");
        // Tapping submit inside the dialog is expected to close it.
        assertFalse(Jobs.inDialog(R.id.tv_submit).isShowing());
        // The typed code is what the save request carries under from_invite_code.
        assertEquals("100200", Jobs.sent("user/userinvitecodesave", "from_invite_code"));
        // Logging out from the settings row needs a confirmation; after it no user is held and the
        // code-login screen is the next one started.
        Jobs.click(centre, R.id.ll_setting);
        Jobs.confirm();
        assertNull(APP.getInstance().getUser_2());
        Jobs.next(centre, CodeLoginActivity.class);
    }

    @Test
    public void clearCacheEmptiesTheCaches() throws Exception {
        ModifyUserInformationActivity centre = Jobs.start(ModifyUserInformationActivity.class);
        // Seeds a file under the splash folder of the external cache, so clear-cache has something
        // to delete.
        File cached = new File(centre.getExternalCacheDir(), "splash/splashimg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        Jobs.click(centre, R.id.ll_qchc);
        // Advances the main looper by two seconds, so the delayed clear step can finish and post
        // its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void editProfileUploadsTheAvatarAndSavesNameAndSignature() throws Exception {
        // Grants camera and storage permission up front, so the avatar picker opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ModifyUserInformationActivity centre = Jobs.start(ModifyUserInformationActivity.class);
        Jobs.click(centre, R.id.iv_head);
        // Launches the edit screen from the intent the centre started, so it receives whatever
        // extras the centre added.
        UserInformationActivity edit = Jobs.start(Jobs.next(centre, UserInformationActivity.class));
        assertEquals("张三", Jobs.text(edit, R.id.et_name));
        Jobs.click(edit, R.id.rl_head);
        // Jobs.pick hands an image to the edit screen, which starts the avatar upload.
        Jobs.pick(edit);
        Jobs.sent("user/headimgSave");
        assertTrue(Host.sentOverHttps("user/headimgSave"));
        // The stored user takes its avatar address from the upload reply, not from the picked
        // file.
        assertEquals("http://img.example/head_zhangsan_new.png", APP.getInstance().getUser_2().getU_headimg());
        Jobs.type(edit, R.id.et_name, "张师傅");
        Jobs.type(edit, R.id.autograph, "专修水电");
        // A single save tap sends two requests, one for the name and one for the signature, and
        // also stores the new signature locally before the screen finishes.
        Jobs.click(edit, R.id.tv_save);
        assertEquals("张师傅", Jobs.sent("user/userNameSave", "u_name"));
        assertEquals("专修水电", Jobs.sent("user/userSignSave", "u_sign"));
        assertEquals("专修水电", APP.getInstance().getUser_2().getU_sign());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void mineShowsTheBalanceRenamesTheUserAndLogsOut() throws Exception {
        MineActivityNew mine = Jobs.start(MineActivityNew.class);
        // On start the new Mine screen asks whether the user is a worker and what the shop status
        // is.
        Jobs.sent("repair/isWorker");
        Jobs.sent("goods/statusshop");
        assertEquals("128.5元", Jobs.text(mine, R.id.balance_textview));
        Jobs.click(mine, R.id.nickname_textview);
        // The rename intent is kept so the result can be delivered against the same request later.
        Intent rename = Jobs.next(mine, UserNameActivity.class);
        UserNameActivity name = Jobs.start(rename);
        Jobs.type(name, R.id.et_name, "张师傅");
        Jobs.click(name, R.id.tv_save);
        assertEquals("张师傅", Jobs.sent("user/userNameSave", "u_name"));
        assertTrue(Host.sentOverHttps("user/userNameSave"));
        assertTrue(name.isFinishing());
        // Even with a cancelled result and no data, Mine is expected to show the new name
        // afterwards.
        shadowOf(mine).receiveResult(rename, Activity.RESULT_CANCELED, null);
        assertEquals("张师傅", Jobs.text(mine, R.id.nickname_textview));
        Jobs.click(mine, R.id.save_view);
        // The -1 default tells a missing extra apart from the expected shop_id of 0.
        assertEquals(0, Jobs.next(mine, AccountAndSafeActivity.class).getIntExtra("shop_id", -1));
        Jobs.click(mine, R.id.logout_view);
        // Clicking the dialog's confirm button is what completes the logout here; no separate
        // confirm step follows.
        Jobs.inDialog(R.id.certain_textview);
        assertNull(APP.getInstance().getUser_2());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void rowsAreLabelledWithWhatTheyDo() throws Exception {
        MineActivityNew mine = Jobs.start(MineActivityNew.class);
        // Host.texts gathers the row's visible text, and the checks below match it against the
        // English labels.
        assertEquals("Rules", Host.texts(mine.findViewById(R.id.clean_view)));
        assertEquals("Become an expert", Host.texts(mine.findViewById(R.id.vip_view)));
        assertEquals("Change avatar", Host.texts(mine.findViewById(R.id.head_view)));
        assertEquals("Account and safe", Host.texts(mine.findViewById(R.id.save_view)));
        Jobs.click(mine, R.id.clean_view);
        Jobs.next(mine, RelevantRulesActivity.class);
        ModifyUserInformationActivity centre = Jobs.start(ModifyUserInformationActivity.class);
        assertEquals("Log out", Host.texts(centre.findViewById(R.id.ll_setting)));
        assertEquals("Clear cache", Host.texts(centre.findViewById(R.id.ll_qchc)));
        assertEquals("Copy", Jobs.text(centre, R.id.tv_fz));
    }

    @Test
    public void oldMineShowsStatusesAndSendsACertifiedUserToShopEntry() throws Exception {
        MineActivity mine = Jobs.start(MineActivity.class);
        assertEquals("已认证", Jobs.text(mine, R.id.realname_textview));
        assertEquals("已通过", Jobs.text(mine, R.id.isworker_textview));
        Jobs.click(mine, R.id.shop_view);
        // A certified user's shop row opens shop entry with shop_status 0; the -1 default makes a
        // missing extra fail.
        assertEquals(0, Jobs.next(mine, BusinessSettledActivity.class).getIntExtra("shop_status", -1));
    }

    @Test
    public void certifiedUserSeesTheIdCardPhotosFullScreen() throws Exception {
        CertificationActivity cert = Jobs.start(CertificationActivity.class);
        // The front ID photo must have loaded into its view before the back photo is tapped.
        assertNotNull(((ImageView) cert.findViewById(R.id.iv_just)).getDrawable());
        // Tapping the back photo opens the browser at index 1 of the three photos, which are
        // passed as a JSON array string in the order front, back, hand-held.
        Jobs.click(cert, R.id.iv_back);
        Intent browse = Jobs.next(cert, ImageBrowseActivity.class);
        assertEquals(1, browse.getIntExtra("position", -1));
        assertEquals("[\"http://img.example/positive_path.png\",\"http://img.example/negative_path.png\",\"http://img.example/hand_path.png\"]",
                browse.getStringExtra("list"));
    }

    @Test
    public void myEntryOpensShopEntryAndTheApprovedNearbyShop() throws Exception {
        MyEntryActivity entry = Jobs.start(MyEntryActivity.class);
        Jobs.click(entry, R.id.rl_enter_shop);
        // The shop-entry row passes the same shop_status 0 as the old Mine screen does.
        assertEquals(0, Jobs.next(entry, BusinessSettledActivity.class).getIntExtra("shop_status", -1));
        Jobs.click(entry, R.id.rl_enter_freee_send);
        // The nearby row first fetches the shop info and only then opens the edit screen.
        Jobs.sent("nearby/nearbyshopinfo");
        Jobs.next(entry, OneKilometreRegisterEditActivity.class);
    }

    @Test
    public void myExtensionOpensMapAdCashbackAndOrders() throws Exception {
        MyExtensionActivity ext = Jobs.start(MyExtensionActivity.class);
        Jobs.click(ext, R.id.rl_main_map);
        // Both rows open the same screen; only the com extra tells the two entries apart.
        assertEquals("home", Jobs.next(ext, GM_AwardBonusActivity.class).getStringExtra("com"));
        Jobs.click(ext, R.id.rl_get_freee);
        assertEquals("pickup", Jobs.next(ext, GM_AwardBonusActivity.class).getStringExtra("com"));
        Jobs.click(ext, R.id.rl_order_list);
        Jobs.next(ext, OrdersListActivity.class);
    }

    @Test
    public void addressListOpensAnAddressWhichCanBeDeleted() throws Exception {
        // Started with flag 105, in which mode a row tap opens the edit form for that address.
        AddressManagerActivity list = Jobs.start(intent(AddressManagerActivity.class).putExtra("flag", 105));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Jobs.settle(list); // lets the list lay out
        // The row shows the province, city, district, detail and unit parts joined by single
        // spaces.
        assertTrue(Host.texts(rv).contains("北京市 北京市 朝阳区 建国路88号 2单元 501"));
        assertTrue(Host.sentOverHttps("user/userAddressList"));
        // The view holder only exists after the layout done by settle above, so the tap must come
        // after it.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AddAddressActivity edit = Jobs.start(Jobs.next(list, AddAddressActivity.class));
        assertEquals("张三", Jobs.text(edit, R.id.et_name));
        Jobs.click(edit, R.id.delete);
        // Deleting sends the row's ua_id of 11; the path starts with a capital letter, unlike the
        // list path.
        assertEquals(11, Jobs.sent("User/userAddressDel").getIntValue("ua_id"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void newAddressWithRegionPickedFromTheList() throws Exception {
        AddressManagerActivity list = Jobs.start(AddressManagerActivity.class);
        // The title's right-hand image is the add button, which opens an empty form.
        Jobs.click(list, R.id.title_right_imageview);
        AddAddressActivity add = Jobs.start(Jobs.next(list, AddAddressActivity.class));
        Jobs.type(add, R.id.et_name, "王五");
        Jobs.type(add, R.id.et_phone, "13700137000");
        Jobs.type(add, R.id.et_address, "迎宾路8号");
        Jobs.click(add, R.id.region_textview);
        Dialog region = ShadowDialog.getLatestDialog();
        // At each of the three levels, item 1 is picked, and a wait of 800 ms lets the next level
        // fill before it is clicked.
        for (int level : new int[]{R.id.province_listview, R.id.city_listview, R.id.district_listview}) {
            ((ListView) region.findViewById(level)).performItemClick(null, 1, 1);
            Host.idle(800);
        }
        // The three picks end up on the region field joined by spaces.
        assertEquals("河北省 廊坊市 广阳区", Jobs.text(add, R.id.region_textview));
        Jobs.click(add, R.id.tv_ok);
        // The saved request carries the typed name and phone, along with the district taken from
        // the region pick.
        JSONObject sent = Jobs.sent("user/userAddressSave");
        assertEquals("王五", sent.getString("ua_name"));
        assertEquals("13700137000", sent.getString("ua_phone"));
        assertEquals("广阳区", sent.getString("ua_district"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void avatarViewShowsTheUserAndCopiesTheNumber() throws Exception {
        // The avatar screen gets all of its content from the head, name and id extras.
        PVHeadActivity head = Jobs.start(intent(PVHeadActivity.class).putExtra("head", "http://img.example/head_lisi.png")
                .putExtra("name", "李四").putExtra("id", "1002"));
        assertEquals("李四", Jobs.text(head, R.id.tv_name));
        // Tapping the number copies the id extra to the clipboard and shows a toast.
        Jobs.click(head, R.id.tv_number);
        ClipboardManager clip = (ClipboardManager) head.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1002", clip.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }
}
