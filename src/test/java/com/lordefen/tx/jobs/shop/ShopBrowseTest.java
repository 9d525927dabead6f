/*
 * Checks the shop browsing screens through ShopSteps helpers: the mall home, search, goods and
 * flash-sale details, all reviews of a goods, and a shop front with its details. A test starts a
 * screen with its extras, reads the request the screen sent with sent, then checks views and,
 * where a screen opens another, the Intent it built via next or the screen reached with follow.
 * The two detail tests share a path: open the parameter dialog, then the purchase dialog, pick a
 * SKU row and check the JSON array passed as data to the order screen.
 */
package com.lordefen.tx.jobs.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordefen.tx.Host;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.GoodDetailsActivity;
import com.lordefen.tx.activity.GoodDetailsSecondKillActivity;
import com.lordefen.tx.activity.GoodsAllEvaluationActivity;
import com.lordefen.tx.activity.PlaceOrdersActivity;
import com.lordefen.tx.activity.PlaceOrdersKillSecondActivity;
import com.lordefen.tx.activity.SearchGoodsActivity;
import com.lordefen.tx.activity.ShopActivity;
import com.lordefen.tx.activity.ShopIndexActivity;
import com.lordefen.tx.activity.ShopInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing the shop: mall home, search, goods and flash-sale details, reviews, a shop and its details. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest extends ShopSteps {

    @Test
    public void mallHomeListsCategoryGoodsFiltersByPriceAndOpensGoods() throws Exception {
        Activity home = start(ShopIndexActivity.class);
        // The mall home first asks for the goods of category 1.
        assertEquals(1, sent("goods/lists").getIntValue("category"));
        assertEquals("家用电钻套装", ((TextView) row(home.findViewById(R.id.gridview), 0).findViewById(R.id.title_textview)).getText());

        // The right title icon opens the price filter dialog.
        click(home.findViewById(R.id.title_right_imageview));
        Dialog filter = dialog();
        type(filter.findViewById(R.id.min_edittext), "10");
        type(filter.findViewById(R.id.max_edittext), "300");
        click(filter.findViewById(R.id.determine_textview));
        JSONObject asked = sent("goods/lists");
        // The typed bounds go as the numbers start and end.
        assertEquals(10, asked.getIntValue("start"));
        assertEquals(300, asked.getIntValue("end"));

        click(row(home.findViewById(R.id.gridview), 0));
        Intent goods = next(home);
        assertEquals(GoodDetailsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods id travels as an int extra; the 0 default would show if it were missing.
        assertEquals(301, goods.getIntExtra("goods_id", 0));
    }

    @Test
    public void searchSendsTheWordsAndSortsByPrice() throws Exception {
        Activity search = start(SearchGoodsActivity.class);
        type(search.findViewById(R.id.title_middle_edittext), "电钻");
        click(search.findViewById(R.id.search_textview));
        assertEquals("电钻", sent("goods/lists").getString("like"));
        // The search fills the grid with three goods.
        assertEquals(3, ((GridView) search.findViewById(R.id.gridview)).getAdapter().getCount());

        click(search.findViewById(R.id.title_right_imageview));
        // Sorting by rising price sends price 1 and keeps the search word.
        click(dialog().findViewById(R.id.price_up_textview));
        JSONObject asked = sent("goods/lists");
        assertEquals(1, asked.getIntValue("price"));
        assertEquals("电钻", asked.getString("like"));

        click(search.findViewById(R.id.title_right_imageview));
        // A non-numeric bound is refused with a toast instead of a request.
        type(dialog().findViewById(R.id.min_edittext), "abc");
        click(dialog().findViewById(R.id.determine_textview));
        assertEquals("请输入正确的价格！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsDetailShowsTheGoodsAndBuysTheChosenSku() throws Exception {
        // The class extra names the screen that opened the details.
        Activity goods = start(GoodDetailsActivity.class, "goods_id", 301, "class", "ShopIndexActivity");
        assertEquals(301, sent("goods/info").getIntValue("goods_id"));
        assertEquals("家用电钻套装", text(goods, R.id.title_textview));
        // The review count shows in brackets.
        assertEquals("(1)", text(goods, R.id.evaluate_num_textview));
        click(goods.findViewById(R.id.parameter_view));
        // A parameter row shows its name and value on two lines.
        assertEquals("电压\n20V", Host.texts(row(dialog().findViewById(R.id.listview), 0)));

        click(goods.findViewById(R.id.purchase_textview));
        Dialog sku = dialog();
        // Row 1 picks SKU 3012, while the flash-sale test's row 0 picks 3011.
        click(row(sku.findViewById(R.id.listview), 1));
        click(sku.findViewById(R.id.purchase_textview));
        Intent order = next(goods);
        assertEquals(PlaceOrdersActivity.class.getName(), order.getComponent().getClassName());
        // data is a JSON array of entries with their goods and skus; the first entry holds the
        // chosen SKU.
        JSONObject bought = JSON.parseArray(order.getStringExtra("data")).getJSONObject(0);
        assertEquals(301, bought.getIntValue("goods_id"));
        assertEquals(3012, bought.getJSONArray("skus").getJSONObject(0).getIntValue("sku_id"));
    }

    @Test
    public void flashSaleDetailCountsDownAndBuys() throws Exception {
        Activity goods = start(GoodDetailsSecondKillActivity.class, "goods_id", 301, "class", "ShopIndexActivity");
        sent("goods/marketing");
        assertEquals("秒杀剩余", text(goods, R.id.tv_killtitle));
        // The countdown text is checked only for being non-empty, not for its value.
        assertTrue(text(goods, R.id.tv_countdown_time).length() > 0);
        click(goods.findViewById(R.id.parameter_view));
        assertEquals("电压\n20V", Host.texts(row(dialog().findViewById(R.id.listview), 0)));

        click(goods.findViewById(R.id.purchase_textview));
        Dialog sku = dialog();
        click(row(sku.findViewById(R.id.listview), 0));
        click(sku.findViewById(R.id.purchase_textview));
        Intent order = next(goods);
        // A flash-sale purchase goes to the flash-sale order screen, not the plain one.
        assertEquals(PlaceOrdersKillSecondActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(3011, JSON.parseArray(order.getStringExtra("data")).getJSONObject(0)
                .getJSONArray("skus").getJSONObject(0).getIntValue("sku_id"));
    }

    @Test
    public void allReviewsOfTheGoodsShow() throws Exception {
        Activity reviews = start(GoodsAllEvaluationActivity.class, "goods_id", 301);
        assertEquals(301, sent("goods/evaluation").getIntValue("goods_id"));
        // The review request must have gone over HTTPS.
        assertTrue(Host.sentOverHttps("goods/evaluation"));
        assertTrue(Host.texts(reviews.getWindow().getDecorView()).contains("质量不错，发货快"));
    }

    @Test
    public void shopFrontShowsTheShopAndItsGoodsThenItsDetails() throws Exception {
        Activity shop = start(ShopActivity.class, "shop_id", 51);
        // The shop front loads the shop and its goods list, each with the shop id.
        assertEquals(51, sent("goods/shop").getIntValue("shop_id"));
        assertEquals(51, sent("goods/lists").getIntValue("shop_id"));
        assertEquals("工团五金店", text(shop, R.id.shop_name_textview));

        click(shop.findViewById(R.id.shop_view));
        // follow returns the screen actually started, here the shop details.
        Activity info = follow(shop);
        assertEquals(ShopInfoActivity.class, info.getClass());
        assertEquals("北京工团商贸有限公司", text(info, R.id.company_textview));
    }
}
