/*
 * Binds one row per shop for an order flow and works like PlaceOrdersByShopAdapter, except that it
 * inflates its own row layout. It also keeps each remark watcher in a holder field instead of the
 * EditText tag. Each row shows logo, name, transport charge, remark, SKU count and order price,
 * with a nested PlaceGoodAdapter listing the SKUs. Remark edits update the PlaceOrderModel and
 * post position plus model JSON to the shared Handler as what=2. Bulk list changes go through
 * setData, addData, setPrices and cleanData, and the two-argument notifyDataSetChanged methods
 * rebind a single visible row.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.OrderPriceModel;
import com.lordefen.tx.bean.PlaceOrderModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceOrdersByShopKillSecondAdapter extends BaseAdapter {

    private Context mContext;
    private List<PlaceOrderModel> list;
    /**
     * Reassigned on every getView to the holder being bound, so it is only valid inside one bind.
     */
    private ViewHoledr holedr = null;
    private Handler handler;

    /**
     * The list is stored by reference, so in-place edits reach the caller's list until setData or
     * cleanData replace it.
     */
    public PlaceOrdersByShopKillSecondAdapter(Context mContext, Handler handler, List<PlaceOrderModel> list) {
        this.list = list;
        this.mContext = mContext;
        this.handler = handler;
    }

    /**
     * Exposes the live list, whose models carry the remarks the user typed.
     */
    public List<PlaceOrderModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Adds without notifying the view; the row shows up on the next notify.
     */
    public void setItem(PlaceOrderModel model) {
        list.add(model);
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Position doubles as the id.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // On first use the layout is inflated and its child views cached in a holder set as the
        // tag; recycled views reuse that holder.
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.item_placeorder_byshop_kill_second, null);
            holedr = new ViewHoledr();
            holedr.logo_imageview = (ImageView) convertView.findViewById(R.id.logo_imageview);

            holedr.shop_name_textview = (TextView) convertView
                    .findViewById(R.id.shop_name_textview);

            holedr.listView = (ListView) convertView.findViewById(R.id.listView);

            holedr.logistics_textview = (TextView) convertView.findViewById(R.id.logistics_textview);

            holedr.isfree_textview = (TextView) convertView.findViewById(R.id.isfree_textview);

            holedr.remark_edittext = (EditText) convertView.findViewById(R.id.remark_edittext);

            holedr.goods_num_textview = (TextView) convertView.findViewById(R.id.goods_num_textview);

            holedr.sum_textview = (TextView) convertView.findViewById(R.id.sum_textview);

            holedr.ll_statistical = (LinearLayout) convertView.findViewById(R.id.ll_statistical);

            convertView.setTag(holedr);

        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }

        // The statistics block stays hidden on every bind.
        holedr.ll_statistical.setVisibility(View.GONE);

        final PlaceOrderModel model = list.get(position);

        RequestOptions requestOptions =
                new RequestOptions().error(R.mipmap.loading_img).placeholder(R.drawable.loading_anim)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px(10));
        //指定四个角中，某些角不是圆角
        transformation.setExceptCorner(false, false, false, false);

        // Glide targets the recycled ImageView, so a previous shop's logo request for the same
        // view does not overwrite this one.
        Glide.with(mContext)
                .load(model.getShop_logo())
                .transform(transformation)
                .placeholder(R.mipmap.loading_img)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holedr.logo_imageview);

        // Concatenating with "" makes a null name display as "null".
        holedr.shop_name_textview.setText("" + model.getShop_name());
        holedr.isfree_textview.setText(model.getTransport() + "元");
        // Removing the previous bind's watcher before setText keeps the bind itself from posting a
        // remark update for the wrong model and position. It also stops listeners from
        // accumulating on a reused EditText.
        if (holedr.remarkWatcher != null) {
            holedr.remark_edittext.removeTextChangedListener(holedr.remarkWatcher);
        }
        // Runs while no watcher is attached, so binding posts nothing.
        holedr.remark_edittext.setText(model.getRemark());
        // Shows the number of SKU entries, e.g. three entries give "共3件".
        holedr.goods_num_textview.setText("共" + model.getSkus().size() + "件");
        holedr.sum_textview.setText(model.getOrder_price() + "元");

        // A new nested adapter is created on each bind, sharing the Handler and receiving this
        // row's position.
        PlaceGoodAdapter adapter = new PlaceGoodAdapter(mContext, handler, model.getSkus(), position);

        holedr.listView.setAdapter(adapter);

        // The watcher closes over this bind's model and position and is kept in the holder, so the
        // next bind of this view can detach it.
        holedr.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change stores the trimmed text and immediately posts an update, one message
                // per edit.
                model.setRemark(editable.toString().trim());
                // Serialised as {"position":"2","data":"…"}, where "data" is the model's JSON
                // embedded as a string value.
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(model));

                Message msg = new Message();
                // what=2 marks the message as a remark update for the Handler.
                msg.what = 2;
                msg.obj = new Gson().toJson(map);
                // Queued to the Handler and run later on its thread.
                handler.sendMessage(msg);
            }

        };
        holedr.remark_edittext.addTextChangedListener(holedr.remarkWatcher);

        // Even with an empty body, setting a listener makes the row clickable and swallows the
        // tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    /**
     * Row view cache that also carries the active remark watcher.
     */
    static class ViewHoledr {

        public ImageView logo_imageview;

        public TextView shop_name_textview;

        public ListView listView;

        public TextView logistics_textview;

        public TextView isfree_textview;

        public EditText remark_edittext;

        public TextWatcher remarkWatcher;

        public TextView goods_num_textview;

        public TextView sum_textview;

        public LinearLayout ll_statistical;


    }

    /**
     * Typed access to a row model; out-of-range positions throw.
     */
    public PlaceOrderModel getData(int position) {
        return list.get(position);

    }

    /**
     * Rebuilds the backing list as a copy of the argument and refreshes; a null argument throws in
     * addAll.
     */
    public void setData(List<PlaceOrderModel> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list = new ArrayList<>();
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Pairs price entries with rows by index, so orderPriceModels must match the row order and
     * have at least as many entries, or get(i) throws.
     */
    public void setPrices(List<OrderPriceModel> orderPriceModels) {
        for (int i = 0; i < list.size(); i++) {
            PlaceOrderModel model = list.get(i);
            model.setTransport(orderPriceModels.get(i).getTransport_money());
            model.setOrder_price(orderPriceModels.get(i).getOrder_price());
            list.set(i, model);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Extends the current list in place, creating it when null, then refreshes.
     */
    public void addData(List<PlaceOrderModel> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Clears the rows by assigning a new empty list, leaving the caller's list as it was.
     */
    public void cleanData() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 更新单个Item
     *
     * @param view 需要刷新的View
     * @param position 需要刷新的位置
     */
    public void notifyDataSetChanged(ListView view, int position) {

        /**第一个可见的位置**/
        int firstVisiblePosition = view.getFirstVisiblePosition();
        /**最后一个可见的位置**/
        int lastVisiblePosition = view.getLastVisiblePosition();

        /**在看见范围内才更新，不可见的滑动后自动会调用getView方法更新**/
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            /**获取指定位置view对象**/
            View convertView = view.getChildAt(position - firstVisiblePosition);
            // Rebinds the visible child at position minus the first visible position. For example,
            // first visible 4 and position 4 refresh child 0, and rows out of view are left for
            // scrolling to rebind.
            getView(position, convertView, view);
        }
    }

    /**
     * 更新单个Item
     *
     * @param view 需要刷新的View
     * @param position 需要刷新的位置
     */
    public void notifyDataSetChanged(MyGridView view, int position) {

        /**第一个可见的位置**/
        int firstVisiblePosition = view.getFirstVisiblePosition();
        /**最后一个可见的位置**/
        int lastVisiblePosition = view.getLastVisiblePosition();

        /**在看见范围内才更新，不可见的滑动后自动会调用getView方法更新**/
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            /**获取指定位置view对象**/
            View convertView = view.getChildAt(position - firstVisiblePosition);
            // Grid counterpart of the single-row refresh; the parent passed to getView does not
            // affect the bind.
            getView(position, convertView, view);
        }
    }



}
