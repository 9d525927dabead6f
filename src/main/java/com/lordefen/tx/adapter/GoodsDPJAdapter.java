/*
 * Binds StayGoodModel records into rows showing the shop name, product image, title and SKU text,
 * with a button that starts a review and a row area that opens product details. Both taps go to
 * the InterfaceAdapterGoodsDPJ registered through setDPJInterfaceListenner, and the click handlers
 * call it without a null check, so it must be set before any row can be tapped. List handling,
 * view-holder reuse and the single-row refresh follow the same pattern as GoodsCompletePJAdapter.
 */
package com.lordefen.tx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.StayGoodModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面适配器
 *
 */
public class GoodsDPJAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list, and setData and cleanData replace it with new
     * ArrayLists.
     */
    private List<StayGoodModel> list;
    private Context mContext;
    /**
     * Overwritten on every getView call, including calls from the single-row refresh methods.
     */
    private ViewHoledr holedr = null;
    private Activity activity;//传递activity对象

    private InterfaceAdapterGoodsDPJ interfaceAdapter;//活动点击事件接口

    public GoodsDPJAdapter(Context context, Activity activity, List<StayGoodModel> list) {
        this.list = list;
        this.mContext = context;
        this.activity=activity;


    }

    /**
     * 获取数据
     */
    public List<StayGoodModel> getDataList() {
        return this.list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Appends without notifying the view, so the caller must call notifyDataSetChanged afterwards;
     * the list must already be non-null.
     */
    public void setItem(StayGoodModel reeBean) {

        list.add(reeBean);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift when rows change.
        return i;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewGroup) {
        // Inflates adapter_dpj_item only when there is no recycled row, and caches its child views
        // in the tag.
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.adapter_dpj_item, null);
            holedr = new ViewHoledr();

            holedr.iv_goods_picture = (ImageView) converView.findViewById(R.id.iv_goods_picture);
            holedr.tv_goods_describ = (TextView) converView.findViewById(R.id.tv_goods_describ);
            holedr.tv_goods_type = (TextView) converView.findViewById(R.id.tv_goods_type);
            holedr.tv_shop_name = (TextView) converView.findViewById(R.id.tv_shop_name);
            holedr.tv_evaluate = (TextView) converView.findViewById(R.id.tv_evaluate);
            holedr.rl_item = (RelativeLayout) converView.findViewById(R.id.rl_item);


          converView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) converView.getTag();
        }



      final StayGoodModel itemReeBean = list.get(position);

        // The image is center-cropped and then given 10-pixel rounded corners, with a placeholder
        // shown until the load finishes.
        Glide.with(mContext)
                .load(itemReeBean.getOrder_sku_img())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.loading_img)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                .into(holedr.iv_goods_picture);
        holedr.tv_shop_name.setText(itemReeBean.getShop_name());
        holedr.tv_goods_describ.setText(itemReeBean.getOrder_goods_title());
        holedr.tv_goods_type.setText(itemReeBean.getOrder_sku_title());

        // Passes the goods id and order number converted through String.valueOf, together with the
        // SKU id, image and both titles, so the review screen receives the item without the model.
        holedr.tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceAdapter.evaluate(String.valueOf(itemReeBean.getOrder_goods_id()),itemReeBean.getOrder_sku_id(),String.valueOf(itemReeBean.getOrder_on()),itemReeBean.getOrder_sku_img(),itemReeBean.getOrder_goods_title(),itemReeBean.getOrder_sku_title());

            }
        });

        // A tap anywhere on the row hands the whole model to goodsDetail.
        holedr.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                interfaceAdapter.goodsDetail(itemReeBean);
            }
        });




        return converView;
    }




    /**
     * 通过下标获取数据
     */
    public StayGoodModel getData(int ids) {
        return list.get(ids);
    }


    /**
     * 更新数据
     */
    public void setData(List<StayGoodModel> bean) {

        if (list == null) {
            this.list = new ArrayList<>();
        }

        // Copies bean into a new list, so the caller's list is no longer shared; bean must be
        // non-null.
        this.list = new ArrayList<>();
        this.list.addAll(bean);
        notifyDataSetChanged();
    }

    /**
     * 更新数据刷新页面
     */
    public void addData(List<StayGoodModel> bean) {

        if (list == null) {
            this.list = new ArrayList<>();
        }
        // Appends to the current list, which may still be the caller's own list; a null bean
        // throws from addAll.
        this.list.addAll(bean);


        notifyDataSetChanged();

    }

    /**
     * 清除数据
     */
    public void cleanData() {

        // Replaces the list instead of clearing it, so a list passed to the constructor keeps its
        // contents.
        list = new ArrayList<>();

        notifyDataSetChanged();
    }


    /**
     * 刷新指定item
     *
     * @param listView listview，可以时ListView GridView等
     * @param position 下标
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        // Rebinds the row only if it is on screen, using child index position minus the first
        // visible position: with first visible 3 and position 4, child 1 is rebound through
        // getView.
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();

        if (position >= visibleFirstPosi && position <= visibleLastPosi) {
            View view = listView.getChildAt(position - visibleFirstPosi);
            this.getView(position, view, listView);

        }
    }

    /**
     * 刷新指定item
     *
     * @param listView listview，可以时ListView GridView等
     * @param position 下标
     */
    public void notifyDataSetChanged(MyGridView listView, int position) {
        // Applies the same in-place rebind to a MyGridView.
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();

        if (position >= visibleFirstPosi && position <= visibleLastPosi) {
            View view = listView.getChildAt(position - visibleFirstPosi);
            this.getView(position, view, listView);

        }
    }

    public void setDPJInterfaceListenner(InterfaceAdapterGoodsDPJ interfaceListenner) {
        this.interfaceAdapter = interfaceListenner;
    }

    /**
     * evaluate is called from the review button, and goodsDetail from a tap on the row area.
     */
    public interface InterfaceAdapterGoodsDPJ {


        void goodsDetail(StayGoodModel stayGoodModel);//商品详情

        void evaluate(String order_goods_id,String order_sku_id,String order_on,String order_sku_img,String order_goods_title,String order_sku_title);//评价


    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip findViewById.
     */
    static class ViewHoledr {

        public TextView tv_shop_name;//专柜名称
        public ImageView iv_goods_picture;//商品图片
        public TextView tv_goods_describ;//商品描述
        public TextView tv_goods_type;//商品分类


        public TextView tv_evaluate;//待评价

        public RelativeLayout rl_item;//点击进入商品详情


    }


}
