/*
 * Renders one row per shop while an order is being placed. Each row shows the shop logo, name,
 * transport charge, remark box, item count and order price, and hosts a nested ListView of that
 * shop's SKUs run by its own PlaceGoodAdapter. Rows are recycled through a ViewHoledr stored as
 * the row view's tag. Editing a remark writes the text into the row's PlaceOrderModel, then posts
 * the row position and the model as Gson JSON to the shared Handler with what=2. The list-changing
 * methods call notifyDataSetChanged, and the two-argument overloads rebind just one visible row.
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

public class PlaceOrdersByShopAdapter extends BaseAdapter {

    private Context mContext;
    private List<PlaceOrderModel> list;
    /**
     * Points at the holder of whichever row was bound last; getView reassigns it on every call, so
     * it only means something during a single bind.
     */
    private ViewHoledr holedr = null;
    private Handler handler;

    /**
     * The caller's list is kept by reference, so setItem, setPrices and remark edits change that
     * same list until setData or cleanData swaps in a new one.
     */
    public PlaceOrdersByShopAdapter(Context mContext, Handler handler, List<PlaceOrderModel> list) {
        this.list = list;
        this.mContext = mContext;
        this.handler = handler;
    }

    /**
     * Returns the live backing list, which already holds remarks typed by the user, since each
     * watcher writes into its model directly.
     */
    public List<PlaceOrderModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Appends without notifying, so the new row only appears after a later notifyDataSetChanged.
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
        // The id is simply the row position.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // A fresh row inflates the layout and caches its child views in a new holder kept as the
        // view's tag; a recycled row gets that holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.item_placeorder_byshop, null);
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

        // The statistics block is hidden on every bind, recycled rows included.
        holedr.ll_statistical.setVisibility(View.GONE);

        final PlaceOrderModel model = list.get(position);

        RequestOptions requestOptions =
                new RequestOptions().error(R.mipmap.loading_img).placeholder(R.drawable.loading_anim)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px(10));
        //指定四个角中，某些角不是圆角
        transformation.setExceptCorner(false, false, false, false);

        // Glide loads the logo into the recycled ImageView; because the target is the same view, a
        // request left over from the row's previous shop does not land here.
        Glide.with(mContext)
                .load(model.getShop_logo())
                .transform(transformation)
                .placeholder(R.mipmap.loading_img)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holedr.logo_imageview);

        // String concatenation turns a null shop name into the text "null".
        holedr.shop_name_textview.setText("" + model.getShop_name());
        holedr.isfree_textview.setText(model.getTransport() + "元");
        // The watcher from this view's previous bind is detached before setText; otherwise setText
        // would fire it, storing this row's remark in the old row's model and posting a message
        // with the old position. Watchers would also pile up on each rebind.
        if (holedr.remark_edittext.getTag() instanceof TextWatcher) {
            holedr.remark_edittext.removeTextChangedListener((TextWatcher) holedr.remark_edittext.getTag());
        }
        // With no watcher attached, filling in the stored remark posts no message.
        holedr.remark_edittext.setText(model.getRemark());
        // Counts entries in the SKU list, so a shop with two SKUs shows "共2件".
        holedr.goods_num_textview.setText("共" + model.getSkus().size() + "件");
        holedr.sum_textview.setText(model.getOrder_price() + "元");

        // A new nested adapter is built on every bind and given the same Handler plus this shop's
        // row position.
        PlaceGoodAdapter adapter = new PlaceGoodAdapter(mContext, handler, model.getSkus(), position);

        holedr.listView.setAdapter(adapter);

        // The anonymous watcher captures this bind's final model and position, which is why the
        // old one has to be removed when the view is reused.
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change stores the trimmed remark and posts a message, so typing "ab"
                // posts twice.
                model.setRemark(editable.toString().trim());
                // Gson turns the map into {"position":"0","data":"…"}, where "data" holds the
                // model's JSON as a string, so the receiver must parse that value a second time.
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(model));

                Message msg = new Message();
                // The Handler tells remark updates apart by what=2.
                msg.what = 2;
                msg.obj = new Gson().toJson(map);
                // sendMessage only queues the message; the receiver runs it later on the Handler's
                // thread.
                handler.sendMessage(msg);
            }

        };
        holedr.remark_edittext.addTextChangedListener(remarkWatcher);
        // The watcher is saved as the EditText tag so the next bind of this view can find it and
        // remove it.
        holedr.remark_edittext.setTag(remarkWatcher);

        // Registering a listener, even an empty one, makes the row clickable and consumes taps on
        // it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so a recycled row skips findViewById.
     */
    static class ViewHoledr {

        public ImageView logo_imageview;

        public TextView shop_name_textview;

        public ListView listView;

        public TextView logistics_textview;

        public TextView isfree_textview;

        public EditText remark_edittext;

        public TextView goods_num_textview;

        public TextView sum_textview;

        public LinearLayout ll_statistical;


    }

    /**
     * Typed form of getItem, with the same bounds rule.
     */
    public PlaceOrderModel getData(int position) {
        return list.get(position);

    }

    /**
     * Replaces the backing list with a new copy of the argument, so later changes to the caller's
     * list do not change the rows; a null argument throws from addAll.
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
     * Copies transport and order price by index: entry i of orderPriceModels goes to shop row i.
     * The price list must be in the same order and at least as long as the rows, or get(i) throws.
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
     * Appends in place, creating the list first if it is null.
     */
    public void addData(List<PlaceOrderModel> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Drops every row by swapping in an empty list; the caller's original list is left untouched.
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
            // Passing the on-screen child as convertView makes getView rebind that view in place
            // through its holder. For example, with first visible position 3 and position 5, child
            // index 2 is refreshed. Rows off screen are skipped because scrolling rebinds them
            // anyway.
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
            // Same single-row rebind for a MyGridView. getView never reads its parent argument, so
            // which container is passed does not change the result.
            getView(position, convertView, view);
        }
    }



}
