/*
 * Robolectric tests that walk merchant screens end to end: applying to open a shop, resetting the
 * shop password, managing the shop and its goods, editing banners, parameters and SKUs, and making
 * shipping templates. Each test opens a screen with start, types and clicks through the MoneyJobs
 * helpers, then checks what the screen sent with params, which returns the named fields of the
 * latest request on a route during the test. Screens a test opens from another are picked up with
 * follow, which consumes the next started intent. For screens started for a result, the request is
 * peeked first so the child's result intent can later be handed back through receiveResult.
 */
package com.lordefen.tx.jobs.money;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E. Merchant (seller) tools. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest extends MoneyJobs {

    /**
     * Returns the field as a string, so arrays such as goods_imgArr or sku_list come back as JSON
     * text, which the screens below take as a String extra.
     */
    private static String goods(String field) throws Exception { // goods 301 as the backend gives it
        return Host.data("goods/info").getString(field);
    }

    /**
     * Reads the String extra from the intent the activity passed to setResult and parses it as a
     * JSON array; if the screen never set a result, getResultIntent gives null and this throws.
     */
    private static JSONArray result(Activity a, String extra) {
        return JSON.parseArray(shadowOf(a).getResultIntent().getStringExtra(extra));
    }

    @Test
    public void settleInApplicationIsSent() throws Exception {
        // shop_status goes in as an int extra because start picks putExtra by the value's type;
        // the rejected-application test passes 2 instead of 0.
        BusinessSettledActivity b = start(BusinessSettledActivity.class, "shop_status", 0);
        type(b, R.id.company_edittext, "北京工团商贸有限公司");
        type(b, R.id.shop_name_edittext, "工团五金店");
        type(b, R.id.credit_edittext, "91110105MA01ABCD1X");
        type(b, R.id.id_edittext, "110105199001011232");
        type(b, R.id.charge_edittext, "张三");
        type(b, R.id.phone_edittext, "13800138000");
        type(b, R.id.address_edittext, "北京市朝阳区建国路88号");
        // The checkbox is ticked before committing, as in the rejected-application test.
        b.findViewById(R.id.checkbox).performClick();
        click(b, R.id.button_commit);
        // shop_number carries what was typed into id_edittext, not the credit code.
        assertEquals("工团五金店|110105199001011232", params("goods/addshop", "shop_name", "shop_number"));
        assertEquals("入驻申请提交成功，请耐心等待！", ShadowToast.getTextOfLatestToast());
        // A successful submit both shows the toast and finishes the screen.
        assertTrue(b.isFinishing());
    }

    @Test
    public void rejectedApplicationIsShownAndSentAgain() throws Exception {
        BusinessSettledActivity b = start(BusinessSettledActivity.class, "shop_status", 2);
        // The returned params are ignored: this only asserts that the screen asked for the
        // rejected application while loading.
        sent("goods/shoperr");
        assertEquals("审核未通过", text(b.getWindow().getDecorView(), R.id.title_right_textview));
        assertEquals("张三五金", text(b.getWindow().getDecorView(), R.id.shop_name_edittext));
        // Two stored images plus the trailing add cell gives 3.
        assertEquals(2 + 1, ((RecyclerView) b.findViewById(R.id.recyclerView)).getAdapter().getItemCount()); // + add button
        type(b, R.id.company_edittext, "北京工团商贸有限公司");
        type(b, R.id.id_edittext, "110105199001011232");
        b.findViewById(R.id.checkbox).performClick();
        click(b, R.id.button_commit);
        // The shop name was not typed in this test, so it is the one loaded from goods/shoperr
        // that gets sent again.
        assertEquals("张三五金|110105199001011232", params("goods/addshop", "shop_name", "shop_number"));
    }

    @Test
    public void shopPasswordIsResetWithTheSmsCode() throws Exception {
        ShopPwdActivity p = start(ShopPwdActivity.class, "shop_id", 51);
        // The int extra 51 reaches the request as the string "51", since params reads each field
        // with getString.
        assertEquals("51", params("goods/shop", "shop_id"));
        // Only a masked phone is shown, while the commit below sends the full number loaded from
        // goods/shop, not the displayed text.
        assertEquals("010****6666", text(p.getWindow().getDecorView(), R.id.phone_textview));
        click(p, R.id.code_button);
        assertEquals("shoppassword", params("goods/getshopsms", "type"));
        type(p, R.id.code_edittext, "1234");
        type(p, R.id.password_edittext, "654321");
        type(p, R.id.password1_edittext, "654321");
        click(p, R.id.commit_button);
        assertEquals("1234|654321|01088886666", params("goods/shopeditpassword", "sl_code", "shop_password", "shop_phone"));
        assertTrue(Host.sentOverHttps("goods/shopeditpassword"));
        // Extra looper time passes before finishing is checked, after the request has already been
        // asserted.
        settle(500);
        assertTrue(p.isFinishing());
    }

    @Test
    public void shopManageShowsTheShopAndEditsItsInfo() throws Exception {
        ShopManageActivity m = start(ShopManageActivity.class, "shop_id", 51);
        assertEquals("工团五金店", text(m.getWindow().getDecorView(), R.id.shop_name_textview));
        // Three goods cells come from the loaded shop.
        assertEquals(3, ((GridView) m.findViewById(R.id.gridview)).getAdapter().getCount());
        click(m, R.id.commit_textview);
        // dialog() picks the latest dialog still showing, so any loading dialog that has closed is
        // skipped and the edit dialog is returned.
        Dialog d = dialog();
        type(d.getWindow().getDecorView(), R.id.content_edittext, "灯具五金一站购");
        d.findViewById(R.id.certain_textview).performClick();
        settle(800);
        // The unchanged shop name goes with the new content, and shop_id is the one the screen was
        // started with; the route is spelled as the screen sends it.
        assertEquals("51|工团五金店|灯具五金一站购", params("goods/edtishop", "shop_id", "shop_name", "shop_content"));
        assertTrue(Host.sentOverHttps("goods/shop"));
        assertTrue(Host.sentOverHttps("goods/edtishop"));
    }

    @Test
    public void goodsEditorTakesGoodsOffShelfAndSavesEdits() throws Exception {
        ShopManageActivity m = start(ShopManageActivity.class, "shop_id", 51);
        GridView grid = m.findViewById(R.id.gridview);
        // Builds the first cell's view straight from the adapter and clicks it, which opens the
        // editor for goods 301, as the next assertions check.
        grid.getAdapter().getView(0, null, grid).performClick();
        settle(300);
        GoodDetailsEditActivity e = follow(m, GoodDetailsEditActivity.class);
        assertEquals("301", params("goods/info", "goods_id"));
        assertEquals("已上架", text(e.getWindow().getDecorView(), R.id.status_textview));
        click(e, R.id.updown_textview);
        // The top dialog here is the confirmation for the shelf change.
        dialog().findViewById(R.id.certain_textview).performClick();
        settle(800);
        // The toast below, not the type value, is what shows that the goods was taken off the
        // shelf.
        assertEquals("301|3", params("goods/goodsstate", "goods_id", "type"));
        assertEquals("商品已下架！", ShadowToast.getTextOfLatestToast());
        type(e, R.id.title_edittext, "家用电钻套装 升级款");
        click(e, R.id.purchase_textview);
        settle(800);
        // Saving must upload before the edit request; this asserts the upload call happened during
        // the test.
        sent("goods/upload");
        assertEquals("301|家用电钻套装 升级款", params("goods/editgoods", "goods_id", "goods_title"));
        // The editor returns RESULT_OK to the shop screen once the edit is sent.
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
    }

    @Test
    public void goodsEditorGoesBackToTheShop() throws Exception {
        ShopManageActivity m = start(ShopManageActivity.class, "shop_id", 51);
        GridView grid = m.findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        settle(300);
        GoodDetailsEditActivity e = follow(m, GoodDetailsEditActivity.class);
        click(e, R.id.toshop_textview);
        // For existing goods, toshop just closes the editor; the next test shows that new goods
        // opens the shop screen instead.
        assertTrue(e.isFinishing());
    }

    @Test
    public void newGoodsWithNoBannerGoesToTheShop() throws Exception {
        ShopManageActivity m = start(ShopManageActivity.class, "shop_id", 51);
        click(m, R.id.add_floatingactionbutton);
        GoodDetailsEditActivity e = follow(m, GoodDetailsEditActivity.class);
        // Without this the click would fall inside the guard window counted from the editor's
        // opening click and be dropped, so no activity would start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // past the screens' 500 ms jump guard
        click(e, R.id.toshop_textview);
        Intent shop = shadowOf(e).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id passes through as an int and is the same 51 the manage screen was started
        // with.
        assertEquals("the merchant's own shop", 51, shop.getIntExtra("shop_id", 0));
    }

    @Test
    public void bannerEditorAddsAPickedImage() throws Exception {
        // Permissions are granted up front so the add click starts the picker instead of asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditBannerActivity b = start(EditBannerActivity.class, "banner", goods("goods_imgArr"));
        RecyclerView grid = b.findViewById(R.id.recyclerView);
        // Position 2 is the add cell after the two existing banner images; the holder exists
        // because start let the list lay out.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_add).performClick();
        settle(300);
        ShadowActivity.IntentForResult pick = shadowOf(b).getNextStartedActivityForResult();
        LocalMedia photo = new LocalMedia();
        photo.setCutPath("/sdcard/DCIM/drill.jpg");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(photo);
        // The picker's answer is built as PictureSelector itself packs it, with a cut path set
        // because that path is what ends up in bannerimg.
        shadowOf(b).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        click(b, R.id.title_right_textview);
        // Two existing banners plus the picked one gives 3.
        assertEquals(3, result(b, "banners").size());
        assertTrue(shadowOf(b).getResultIntent().getStringExtra("bannerimg").contains("drill.jpg"));
    }

    @Test
    public void parametersAreAddedAndReturned() throws Exception {
        // The existing parameter list goes in as the JSON text of the goods' parameter field.
        ParameterActivity p = start(ParameterActivity.class, "parameters", goods("parameter"));
        click(p, R.id.add_floatingactionbutton);
        View d = dialog().getWindow().getDecorView();
        type(d, R.id.key_edittext, "颜色");
        type(d, R.id.content_edittext, "黑色");
        d.findViewById(R.id.certain_textview).performClick();
        click(p, R.id.title_right_textview);
        // The new key/value pair is appended at index 2, after the two loaded parameters.
        assertEquals("颜色", result(p, "parameters").getJSONObject(2).getString("key"));
    }

    @Test
    public void skuListEditsAPriceAndReturnsTheSkus() throws Exception {
        SkuManageNewActivity s = start(SkuManageNewActivity.class, "skus", goods("sku_list"));
        // getChildAt only sees rows already laid out, which start's settle ensures; child 1 is the
        // second SKU.
        View row = ((ListView) s.findViewById(R.id.listView)).getChildAt(1);
        // The field first holds a price with two decimals, so the next type must replace it whole,
        // giving 239 rather than a mix of both inputs.
        type(row, R.id.price_edittext, "12.34");
        type(row, R.id.price_edittext, "239"); // typed over a price with both decimals
        type(row, R.id.stock_edittext, "15件"); // the field takes the number alone
        click(s, R.id.commit_textview);
        assertEquals(239f, result(s, "skuModels").getJSONObject(1).getFloatValue("sku_discount"), 0);
        // 15 comes from "15件" because the field's filter drops the non-digit character.
        assertEquals(15, result(s, "skuModels").getJSONObject(1).getIntValue("sku_stock"));
        // No row was deleted in this run, and positions comes back empty.
        assertEquals(0, result(s, "positions").size());
    }

    @Test
    public void skuListKeepsATypedPriceWhenAnotherSkuIsDeleted() throws Exception {
        SkuManageNewActivity s = start(SkuManageNewActivity.class, "skus", goods("sku_list"));
        ListView list = s.findViewById(R.id.listView);
        // A price typed into the second row must survive the first row's removal, which shifts
        // that row to index 0.
        type(list.getChildAt(1), R.id.price_edittext, "239");
        list.getChildAt(0).findViewById(R.id.delete_imageview).performClick();
        // The delete tap opens a confirmation dialog, which needs looper time to show.
        settle(300);
        dialog().findViewById(R.id.certain_textview).performClick();
        settle(300);
        click(s, R.id.commit_textview);
        // One of the two SKUs is left, and its typed 239 moved with it to index 0.
        assertEquals(1, result(s, "skuModels").size());
        assertEquals(239f, result(s, "skuModels").getJSONObject(0).getFloatValue("sku_discount"), 0);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone screen: every row must still be laid out
    public void skuListTakesASkuAddedOnTheSkuScreen() throws Exception {
        // Camera and storage permissions let the SKU screen's image tap start the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SkuManageNewActivity s = start(SkuManageNewActivity.class, "skus", goods("sku_list"));
        // Edits are typed into rows 0 and 1 before adding, to check that adding a SKU does not
        // throw them away.
        type(((ListView) s.findViewById(R.id.listView)).getChildAt(0), R.id.title_edittext, "标准版 加长");
        type(((ListView) s.findViewById(R.id.listView)).getChildAt(1), R.id.price_edittext, "239");
        click(s, R.id.add_floatingactionbutton);
        // Peeked, not taken, because follow below consumes the started intent; the request intent
        // is needed later for receiveResult.
        ShadowActivity.IntentForResult add = shadowOf(s).peekNextStartedActivityForResult();
        SkuActivity one = follow(s, SkuActivity.class);
        // Lets the clock pass the click guard so the image tap on the new screen is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // past the screens' 500 ms jump guard
        click(one, R.id.imageview);
        ShadowActivity.IntentForResult pick = shadowOf(one).getNextStartedActivityForResult();
        LocalMedia photo = new LocalMedia();
        photo.setCutPath("/sdcard/DCIM/sku.jpg");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(photo);
        // Feeds the picked image back to the SKU screen as PictureSelector would.
        shadowOf(one).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        type(one, R.id.title_edittext, "无刷版");
        type(one, R.id.original_price_edittext, "329");
        type(one, R.id.price_edittext, "299");
        // The stock filter keeps only 20 from "20件".
        type(one, R.id.stock_edittext, "20件"); // the field takes the number alone
        click(one, R.id.title_right_textview);
        // The SKU screen's result intent is handed to the list screen under the request it made,
        // as Android would on finish.
        shadowOf(s).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(one).getResultIntent());
        settle(300);
        click(s, R.id.commit_textview);
        // Two loaded SKUs plus the added one gives 3, with the new one at index 2.
        assertEquals(3, result(s, "skuModels").size());
        assertEquals("无刷版", result(s, "skuModels").getJSONObject(2).getString("sku_title"));
        assertEquals(20, result(s, "skuModels").getJSONObject(2).getIntValue("sku_stock"));
        assertEquals("标准版 加长", result(s, "skuModels").getJSONObject(0).getString("sku_title")); // typed before the add
        assertEquals(239f, result(s, "skuModels").getJSONObject(1).getFloatValue("sku_discount"), 0);
    }

    @Test
    public void oldSkuListEditsOneSkuOnTheSkuScreen() throws Exception {
        SkuManageActivity s = start(SkuManageActivity.class, "skus", goods("sku_list"));
        ((ListView) s.findViewById(R.id.listView)).getChildAt(0).performClick();
        settle(300);
        // Kept for receiveResult below, since follow consumes the started intent.
        ShadowActivity.IntentForResult edit = shadowOf(s).peekNextStartedActivityForResult();
        SkuActivity one = follow(s, SkuActivity.class);
        // The SKU screen opens filled with row 0's data.
        assertEquals("标准版", text(one.getWindow().getDecorView(), R.id.title_edittext));
        type(one, R.id.price_edittext, "179");
        click(one, R.id.title_right_textview);
        shadowOf(s).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(one).getResultIntent());
        click(s, R.id.title_right_textview);
        // The edited price comes back into row 0 of the old screen's result.
        assertEquals(179f, result(s, "skuModels").getJSONObject(0).getFloatValue("sku_discount"), 0);
    }

    @Test
    public void newGoodsShippingTemplateIsMadeForTheShop() throws Exception {
        ShopManageActivity m = start(ShopManageActivity.class, "shop_id", 51);
        click(m, R.id.add_floatingactionbutton);
        GoodDetailsEditActivity e = follow(m, GoodDetailsEditActivity.class);
        click(e, R.id.logistics_view);
        // Idling passes the jump guard so the add-template tap in the dialog starts the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // past the screens' 500 ms jump guard
        dialog().findViewById(R.id.tv_add_logistics).performClick();
        // The template screen gets the shop id as the String "51", while the manage screen
        // received it as an int.
        assertEquals("51", shadowOf(e).getNextStartedActivity().getStringExtra("shop_id"));
    }

    @Test
    public void shippingTemplateWithANoShipProvinceIsSent() throws Exception {
        // The template screen is started with a String shop_id, matching what the goods editor
        // passes.
        LogisticsAllocationActivityNew l = start(LogisticsAllocationActivityNew.class, "shop_id", "51");
        // Loading asks for the province list with region_id 0.
        assertEquals("0", params("goods/region", "region_id"));
        type(l, R.id.tv_send_goods, "偏远不发货");
        click(l, R.id.ll_nosend_province);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView provinces = pop.getContentView().findViewById(R.id.mRecycleView);
        // Measured and laid out by hand so the rows exist as children and getChildAt(1) can click
        // the second province.
        provinces.measure(0, 0);
        provinces.layout(0, 0, 1000, 1000); // the popup is not laid out here
        provinces.getChildAt(1).performClick();
        pop.getContentView().findViewById(R.id.confirmBtn).performClick();
        // One province ticked gives a count of 1.
        assertEquals("选择了1个", text(l.getWindow().getDecorView(), R.id.tv_no_send_select_province_num));
        type(l, R.id.et_money, "8");
        click(l, R.id.bt_commit);
        // transport_no_delivery carries the name of the province in row 1.
        assertEquals("51|偏远不发货|8|河北省", params("goods/addtransport",
                "transport_shop_id", "transport_name", "transport_money", "transport_no_delivery"));
        assertTrue(l.isFinishing());
    }
}
