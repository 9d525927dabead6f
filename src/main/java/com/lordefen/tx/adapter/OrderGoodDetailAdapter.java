/*
 * Binds order line items into rows of item_order_good, each showing a rounded thumbnail, a goods
 * title, a SKU title, a quantity and a price. The adapter keeps a reference to its item list.
 * setData, addData and cleanData replace or extend that list and then call notifyDataSetChanged,
 * so the host view asks getCount and getView again. A tap on a row is not handled here: it sends a
 * message with what set to 4 to the Handler given to the constructor. The two notifyDataSetChanged
 * overloads rebind one row that is on screen without refreshing the whole list.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class OrderGoodDetailAdapter extends BaseAdapter {
    private List<GoodOrderModel.SkuBean> list;
    private Context mContext;
    private Handler handler;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it only means
     * something during that call.
     */
    private ViewHoledr holedr = null;
    private int position = -1;

    public OrderGoodDetailAdapter(Context context, Handler handler, List<GoodOrderModel.SkuBean> list) {
        this.list = list;
        this.mContext = context;
        this.handler = handler;
    }

    public List<GoodOrderModel.SkuBean> getDataList() {
        return list;
    }

    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built with null and filled later
        // with setData or addData.
        return (list != null) ? list.size() : 0;
    }

    public void setItem(GoodOrderModel.SkuBean skuBean) {
        // Appends without calling notifyDataSetChanged, so the caller must refresh to show the
        // item. It also needs list to be non-null.
        list.add(skuBean);
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is just the index, so ids move when items are inserted or removed.
        return position;
    }

    /**
     * 返回 View
     */
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates a new row only when there is no recycled view. The child lookups are stored in
        // the tag so a recycled row skips findViewById.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_order_good, null);
            holedr = new ViewHoledr();
            holedr.imageview = view.findViewById(R.id.imageview);
            holedr.title_textview = view.findViewById(R.id.title_textview);
            holedr.logistics_textview = view.findViewById(R.id.logistics_textview);
            holedr.num_textview = view.findViewById(R.id.num_textview);
            holedr.price_textview = view.findViewById(R.id.price_textview);
            view.setTag(holedr);
        } else {
            holedr = ((ViewHoledr) view.getTag());
        }

        final GoodOrderModel.SkuBean skuBean = list.get(position);

        // Builds a new corner transform for each bind, with a 4dp radius converted to pixels for
        // this screen.
        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px((float) 4));

        transformation.setExceptCorner(false, false, false, false);
        Glide.with(mContext)
                .load(skuBean.getOrder_sku_img())
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holedr.imageview);

        // Appending "" turns any value into a String; a null title shows as the text "null".
        holedr.title_textview.setText(skuBean.getGoods_title() + "");

        holedr.logistics_textview.setText(skuBean.getOrder_sku_title() + "");

        // For example, an order count of 3 is shown as "X3".
        holedr.num_textview.setText("X" + skuBean.getOrder_num() + "");

        holedr.price_textview.setText("￥" + skuBean.getOrder_price() + "");

        // The listener is set again on every bind, so a recycled row never keeps an older one. The
        // message carries only what = 4, with no position or item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 4;
                handler.sendMessage(message);
            }
        });
        return view;
    }

    public GoodOrderModel.SkuBean getData(int position) {
        return list.get(position);
    }

    /**
     * Replaces the list with a new ArrayList holding moreList's elements, so later changes to
     * moreList are not seen. moreList must be non-null.
     */
    public void setData(List<GoodOrderModel.SkuBean> moreList) {
        if (list == null)
            list = new ArrayList<>();
        list = new ArrayList<>();
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. If that list is the one passed to the constructor, the caller's
     * list grows too.
     */
    public void addData(List<GoodOrderModel.SkuBean> moreList) {
        if (list == null)
            list = new ArrayList<>();
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    public void cleanData() {
        // Swaps in an empty list instead of clearing the old one, so a list the caller still holds
        // keeps its items.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        public ImageView imageview;
        public TextView title_textview;
        public TextView logistics_textview;
        public TextView num_textview;
        public TextView price_textview;
    }

    /*
     * 刷新指定位置（从0开始）的单个 item
     * */
    public void notifyDataSetChanged(ListView listView, int iPosition) {
        //得到第一个可显示控件的位置，
        int visiblePosition = listView.getFirstVisiblePosition();
        //只有在可见区域才更新,因为只有可见区域的item才是显示了的
        if (iPosition >= visiblePosition && iPosition <= listView.getLastVisiblePosition()) {
            //得到要更新的item的view
            View view = listView.getChildAt(iPosition - visiblePosition);
            // Child views are indexed from the first visible row. For example, if the first
            // visible row is 5 and iPosition is 7, child 2 is used. getView fills that view in
            // place, so its return value is not needed.
            getView(iPosition, view, listView);
        }
    }

    /*
     * 刷新指定位置（从0开始）的单个 item
     * */
    public void notifyDataSetChanged(MyGridView gridView, int iPosition) {
        //得到第一个可显示控件的位置，
        int visiblePosition = gridView.getFirstVisiblePosition();
        //只有在可见区域才更新,因为只有可见区域的item才是显示了的
        if (iPosition >= visiblePosition && iPosition <= gridView.getLastVisiblePosition()) {
            //得到要更新的item的view
            View view = gridView.getChildAt(iPosition - visiblePosition);
            // Same as the ListView overload, using the grid's visible range and children.
            getView(iPosition, view, gridView);
        }
    }
}
