/*
 * Holds a product's full detail record: ids for the product, category, shop and service, plus
 * title, content, address and disclaimer text. Images come in three forms: a string, a string list
 * and a list of banner objects. It also has stock, review status and promotion flags, shop name,
 * logo and score, sku and parameter lists, and transport data. It carries the same product fields
 * as GoodDetailsModel's flash-sale counterpart but has no end time, goods_utime, sale price or int
 * discount, and adds shop_u_id. Every value is stored and returned exactly as given, with Java's
 * 0, 0.0 and null until a setter runs.
 */
package com.lordefen.tx.bean;

import java.util.List;

public class GoodDetailsModel {
    /**
     * 商品Id
     */

    private int goods_id;

    /**
     * 商品分类Id
     */

    private  int goods_category_id;



    /**
     * 商品分类
     */

    private String goods_category_name;

    /**
     * 商品标题
     */

    private String goods_title;

    /**
     * 商品图片
     */
    private String goods_imgs;

    /**
     * 折扣
     */
    private float discount;


    /**
     * 商品所属店铺Id
     */
    private int goods_shop_id;

    /**
     * 上架状态

            0   审核中     1 审核通过  -1 未通过

     */
    private int goods_status;

    /**
     * 库存
     */
    private int goods_sum;

    /**
     * 创建时间
     */

    private int goods_ctime;

    /**
     * 0  非促销商品   1是促销商品

     */
    private int goods_best;

    /**
     * 商品内容
     */

    private String goods_content;


    /**
     * 商品地址
     */

    private String goods_address;


    /**
     * Content images as strings. Null until setGoods_img_content is called.
     */
    private  List<String>goods_img_content;

    /**
     *店铺名
     */

    private  String shop_name;

    /**
     * 店铺logo
     */

    private String shop_logo;

    /**
     * 店铺评分
     */

    private float shop_score;

    /**
     *店铺id
     */

    private int shop_id;

    /**
     * Banner images as GoodBannerModel objects, kept apart from the goods_imgs string and the
     * goods_img_content list.
     */
    private List<GoodBannerModel>goods_imgArr;

    /**
     * sku
     */
    private List<SkuModel>sku_list;



    /**
     * 服务id
     */

    private int service_id;

    /**
     * 服务
     */

    private String service_name;

    /**
     * tag参数
     */

     private List<ParameterModel>parameter;

    /**
     * 配送方式
     */

    private int goods_transport_id;


    private String transport_name;


    private int goods_new;

    /**
     * 免责声明
     */
    private String goods_liability;


    /**
     * Shop user id kept as a String, while goods_shop_id and shop_id are ints. Compare it with
     * those only after converting one side.
     */
    private String shop_u_id;

    public String getShop_u_id() {
        return shop_u_id;
    }

    public void setShop_u_id(String shop_u_id) {
        this.shop_u_id = shop_u_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_category_id(int goods_category_id) {
        this.goods_category_id = goods_category_id;
    }

    public int getGoods_category_id() {
        return goods_category_id;
    }

    public String getGoods_category_name() {
        return goods_category_name;
    }

    public void setGoods_category_name(String goods_category_name) {
        this.goods_category_name = goods_category_name;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGoods_imgs() {
        return goods_imgs;
    }

    public void setGoods_imgs(String goods_imgs) {
        this.goods_imgs = goods_imgs;
    }

    public float getDiscount() {
        return discount;
    }

    /**
     * Float discount with no range check. Its scale is not fixed by this class, so 0.8 and 80 are
     * both accepted.
     */
    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setGoods_shop_id(int goods_shop_id) {
        this.goods_shop_id = goods_shop_id;
    }

    public int getGoods_shop_id() {
        return goods_shop_id;
    }

    /**
     * Accepts any int. The values 0, 1 and -1 from the field note are not checked, so 2 is stored
     * as is.
     */
    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public int getGoods_status() {
        return goods_status;
    }

    /**
     * No lower bound: a negative stock count is stored unchanged.
     */
    public void setGoods_sum(int goods_sum) {
        this.goods_sum = goods_sum;
    }

    public int getGoods_sum() {
        return goods_sum;
    }

    /**
     * Creation time in a 32-bit int, so values above 2147483647 cannot be held.
     */
    public void setGoods_ctime(int goods_ctime) {
        this.goods_ctime = goods_ctime;
    }

    public int getGoods_ctime() {
        return goods_ctime;
    }

    /**
     * Any int is stored. Only 0 and 1 carry meaning per the field note, and nothing rejects other
     * values.
     */
    public void setGoods_best(int goods_best) {
        this.goods_best = goods_best;
    }

    public int getGoods_best() {
        return goods_best;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_address(String goods_address) {
        this.goods_address = goods_address;
    }

    public String getGoods_address() {
        return goods_address;
    }

    public List<String> getGoods_img_content() {
        return goods_img_content;
    }

    public void setGoods_img_content(List<String> goods_img_content) {
        this.goods_img_content = goods_img_content;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_score(float shop_score) {
        this.shop_score = shop_score;
    }

    public float getShop_score() {
        return shop_score;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setGoods_imgArr(List<GoodBannerModel> goods_imgArr) {
        this.goods_imgArr = goods_imgArr;
    }

    public List<GoodBannerModel> getGoods_imgArr() {
        return goods_imgArr;
    }

    /**
     * Keeps the caller's list itself. A null argument makes getSku_list return null, not an empty
     * list.
     */
    public void setSku_list(List<SkuModel> sku_list) {
        this.sku_list = sku_list;
    }

    public List<SkuModel> getSku_list() {
        return sku_list;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_name() {
        return service_name;
    }

    /**
     * Returns the field's own list reference, so edits through it change this object.
     */
    public List<ParameterModel> getParameter() {
        return parameter;
    }

    public void setParameter(List<ParameterModel> parameter) {
        this.parameter = parameter;
    }

    public int getGoods_transport_id() {
        return goods_transport_id;
    }

    public void setGoods_transport_id(int goods_transport_id) {
        this.goods_transport_id = goods_transport_id;
    }

    /**
     * Name stored independently of goods_transport_id. Nothing here keeps the pair consistent.
     */
    public String getTransport_name() {
        return transport_name;
    }

    public void setTransport_name(String transport_name) {
        this.transport_name = transport_name;
    }

    public int getGoods_new() {
        return goods_new;
    }

    public void setGoods_new(int goods_new) {
        this.goods_new = goods_new;
    }

    public String getGoods_liability() {
        return goods_liability;
    }

    public void setGoods_liability(String goods_liability) {
        this.goods_liability = goods_liability;
    }
}
