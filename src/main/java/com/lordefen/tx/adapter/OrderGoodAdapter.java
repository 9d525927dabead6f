/*
 * A plain BaseAdapter for ListView or GridView that lists the SKU lines of an order. Each line
 * shows a rounded image, the goods title, the SKU title, the quantity after "X" and the price
 * after "￥". The list passed to the constructor is held by reference: setItem and addData append
 * to it, setData replaces it with a copy, and cleanData swaps in an empty list. getView keeps a
 * view holder in each row's tag. The two notifyDataSetChanged overloads rebind one visible row in
 * place instead of refreshing the whole list.
 */
package com.lordefen.tx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.GoodOrderModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodAdapter extends BaseAdapter {

    private List<GoodOrderModel.SkuBean> list;
    private Context mContext;

    public OrderGoodAdapter(Context mContext, Handler handler, List<GoodOrderModel.SkuBean> list) {
        this.list = list;
        this.mContext = mContext;
        this.handler = handler;
    }

    public List<GoodOrderModel.SkuBean> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged for the new row to
     * appear.
     */
    public void setItem(GoodOrderModel.SkuBean ite) {
        list.add(ite);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    static class ViewHoledr {
        public ImageView imageview;

        public TextView title_textview, logistics_textview, num_textview, price_textview;
    }

    private Handler handler;
    /**
     * This holder is a field reassigned on each getView call. It only refers to the holder of the
     * row currently being bound.
     */
    private ViewHoledr holedr = null;
    private int position = -1;

    @SuppressLint("SetTextI18n") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated from item_order_good, and its child views are cached in a holder
        // stored as the tag. A reused row reads the holder back instead of calling findViewById
        // again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_order_good, null);
            holedr = new ViewHoledr();
            holedr.imageview = convertView.findViewById(R.id.imageview);
            holedr.title_textview = convertView.findViewById(R.id.title_textview);
            holedr.logistics_textview = convertView.findViewById(R.id.logistics_textview);
            holedr.num_textview = convertView.findViewById(R.id.num_textview);
            holedr.price_textview = convertView.findViewById(R.id.price_textview);
            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }
        final GoodOrderModel.SkuBean bean = list.get(position);
        // The corner radius is 4dp converted to pixels, and a fresh transform is built on each
        // bind.
        CornerTransform cornerTransform = new CornerTransform(mContext, DensityUtils.dip2px(4.0F));
        cornerTransform.setExceptCorner(false, false, false, false);
        // AUTOMATIC lets Glide decide what to keep in the disk cache based on where the image
        // comes from.
        Glide.with(mContext).load(bean.getOrder_sku_img()).transform(cornerTransform).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holedr.imageview);

        // Prefixing "" turns each value into text, so a null field shows as the word null.
        holedr.title_textview.setText("" + bean.getGoods_title());
        holedr.logistics_textview.setText("" + bean.getOrder_sku_title());
        holedr.num_textview.setText("X" + bean.getOrder_num());
        holedr.price_textview.setText("￥" + bean.getOrder_price());

        return convertView;
    }

    public GoodOrderModel.SkuBean getData(int position) {
        return list.get(position);
    }

    public void setData(List<GoodOrderModel.SkuBean> data) {
        if (list == null) list = new ArrayList<>();
        // The old reference is dropped and data is copied into a new ArrayList, so later changes
        // to the caller's list do not reach the adapter. data itself must not be null for addAll.
        list = new ArrayList<>();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<GoodOrderModel.SkuBean> data) {
        // This appends into the current list, which may still be the list handed to the
        // constructor, so that caller-owned list grows too.
        if (list == null) list = new ArrayList<>();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void cleanData() {
        // Assigning a new empty list rather than clearing leaves any list passed in earlier
        // untouched.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 更新listview单行
     *
     * @param listView
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible one. For example, if the first visible position is 10, position 12 maps to child
        // 2. Off-screen positions are skipped because they are bound when scrolled in.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            // The existing child is passed as convertView, so getView reuses its tagged holder and
            // rewrites its views in place. The returned view is not needed.
            getView(position, listView.getChildAt(position - firstVisiblePosition), listView);
        }
    }

    /**
     * 更新GridView单行
     *
     * @param myGridView
     */
    public void notifyDataSetChanged(MyGridView myGridView, int position) {
        // Applies the same visible-range check and child offset to MyGridView, where a grid row
        // index is computed the same way from the first visible position.
        int firstVisiblePosition = myGridView.getFirstVisiblePosition();
        int lastVisiblePosition = myGridView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            getView(position, myGridView.getChildAt(position - firstVisiblePosition), myGridView);
        }
    }




}
