/*
 * Fills a list with order rows. Each row shows a shop logo and name, a status label, action
 * buttons chosen from the refund and order status, an optional price-difference panel, freight,
 * price and their sum, and a nested list of the order's goods. getView binds a row through a
 * cached holder, and setControlItem then reads that same holder field, so it must run after the
 * holder is set. Taps on the row and its controls go to the supplied Handler as a Message whose
 * obj is a JSON string holding the row position and the order as JSON. The rows can be replaced,
 * appended, edited in place, deleted or cleared.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.GoodOrderModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsOrderAdapter extends BaseAdapter {

    /**
     * Backing rows. The constructor keeps the caller's list object itself, while setData and
     * cleanData swap in a new ArrayList that the adapter owns.
     */
    private List<GoodOrderModel> list;
    private Context mContext;
    /**
     * Receives every Message built in getView. The what codes are 0 for the row or a goods line, 1
     * for the status, payment, difference, makeup and confirm controls, 2 for delete and 3 for
     * evaluate.
     */
    private Handler handler;
    /**
     * Holder of the row currently being bound. setControlItem reads this field rather than a
     * parameter, so it only matches the right row right after getView assigns it.
     */
    private ViewHoledr holedr = null;
    private int position = -1;

    public GoodsOrderAdapter(Context mContext, Handler handler, List<GoodOrderModel> list) {
        this.list = list;
        this.mContext = mContext;
        this.handler = handler;
    }

    public List<GoodOrderModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without notifying the view, so the caller must call notifyDataSetChanged to show the
     * new row. The list must not be null here.
     */
    public void setItem(GoodOrderModel listData) {
        list.add(listData);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as its id, so ids shift when rows are deleted or inserted.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Copied into a final local so the click listeners below capture the index this row was
        // bound for. It shadows the field of the same name.
        final int position = i;
        // First use of a row view: inflate the layout and find every child once, then store them
        // in the tag so recycled views skip the lookups.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_goods_order, null);
            holedr = new ViewHoledr();
            holedr.logo_imageview = view.findViewById(R.id.logo_imageview);
            holedr.shop_name_textview = view.findViewById(R.id.shop_name_textview);
            holedr.status_textview = view.findViewById(R.id.status_textview);
            holedr.listView = view.findViewById(R.id.listView);
            holedr.difference_view = view.findViewById(R.id.difference_view);
            holedr.difference_content_textview = view.findViewById(R.id.difference_content_textview);
            holedr.difference_textview = view.findViewById(R.id.difference_textview);
            holedr.freight_textview = view.findViewById(R.id.freight_textview);
            holedr.price_textview = view.findViewById(R.id.price_textview);
            holedr.sum_textview = view.findViewById(R.id.sum_textview);
            holedr.payment_textview = view.findViewById(R.id.payment_textview);
            holedr.makeup_textview = view.findViewById(R.id.makeup_textview);
            holedr.confirm_textview = view.findViewById(R.id.confirm_textview);
            holedr.evaluate_textview = view.findViewById(R.id.evaluate_textview);
            holedr.deliver_textview = view.findViewById(R.id.deliver_textview);
            holedr.delete_textview = view.findViewById(R.id.delete_textview);
            view.setTag(holedr);
        } else {
            // Recycled view: reuse the holder stored in its tag, which overwrites the shared
            // holedr field.
            holedr = (ViewHoledr) view.getTag();
        }

        GoodOrderModel item = list.get(position);

        // logo_imageview
        Glide.with(mContext)
                .load(item.getShop_logo())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holedr.logo_imageview);

        // shop_name_textview
        holedr.shop_name_textview.setText(item.getShop_name());

        // Sets the status text and which action buttons show. It relies on holedr having just been
        // assigned above.
        setControlItem(item);

        // The difference panel shows only for a non-zero supplement amount.
        if(item.getOrder_supplement() == 0){
            holedr.difference_view.setVisibility(View.GONE);
        }else{
            holedr.difference_view.setVisibility(View.VISIBLE);
        }

        // difference_content_textview
        holedr.difference_content_textview.setText(item.getOrder_supplement_reason());

        // difference_textview
        holedr.difference_textview.setText(""+item.getOrder_supplement());

        // freight_textview
        holedr.freight_textview.setText(""+item.getOrder_freight());

        // price_textview
        holedr.price_textview.setText(""+item.getOrder_total());

        // sum_textview
        double allPrice = item.getOrder_supplement()+item.getOrder_freight()+item.getOrder_total();
        // The total adds supplement, freight and order total into a double. With supplement 0,
        // freight 8 and total 100, the row shows "108.0".
        holedr.sum_textview.setText(""+allPrice);

        // A new inner adapter is built on every bind from this order's sku list and is handed the
        // same Handler.
        OrderGoodAdapter itemListAdapter = new OrderGoodAdapter(mContext,handler,item.getSku_list());
        holedr.listView.setAdapter(itemListAdapter);
        // Tapping any goods line reports the whole order with what 0, the same as tapping the row.
        // The tapped goods index i is not sent.
        holedr.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // obj is a JSON object with the string keys position and data, where data is the
                // order serialized separately by Gson. The receiver must therefore parse two
                // layers, e.g. {"position":"2","data":"{...}"}.
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("position",""+position);
                // The order is read from the list when the tap happens, not when the row was
                // bound.
                dataMap.put("data",new Gson().toJson(list.get(position)));
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new Gson().toJson(dataMap);
                handler.sendMessage(msg);
            }
        });

        // status_textview
        holedr.status_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("position",""+position);
                dataMap.put("data",new Gson().toJson(list.get(position)));
                Message msg = new Message();
                msg.what = 1;
                msg.obj = new Gson().toJson(dataMap);
                handler.sendMessage(msg);
            }
        });

        // payment_textview
        holedr.payment_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("position",""+position);
                dataMap.put("data",new Gson().toJson(list.get(position)));
                Message msg = new Message();
                msg.what = 1;
                msg.obj = new Gson().toJson(dataMap);
                handler.sendMessage(msg);
            }
        });

        // difference_view
        holedr.difference_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("position",""+position);
                dataMap.put("data",new Gson().toJson(list.get(position)));
                Message msg = new Message();
                msg.what = 1;
                msg.obj = new Gson().toJson(dataMap);
                handler.sendMessage(msg);
            }
        });

        // makeup_textview
        holedr.makeup_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("position",""+position);
                dataMap.put("data",new Gson().toJson(list.get(position)));
                Message msg = new Message();
                msg.what = 1;
                msg.obj = new Gson().toJson(dataMap);
                handler.sendMessage(msg);
            }
        });

        // confirm_textview
        holedr.confirm_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("position",""+position);
                dataMap.put("data",new Gson().toJson(list.get(position)));
                Message msg = new Message();
                msg.what = 1;
                msg.obj = new Gson().toJson(dataMap);
                handler.sendMessage(msg);
            }
        });

        // evaluate_textview
        holedr.evaluate_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("position",""+position);
                dataMap.put("data",new Gson().toJson(list.get(position)));
                Message msg = new Message();
                msg.what = 3;
                msg.obj = new Gson().toJson(dataMap);
                handler.sendMessage(msg);
            }
        });

        // delete_textview
        holedr.delete_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("position",""+position);
                dataMap.put("data",new Gson().toJson(list.get(position)));
                Message msg = new Message();
                msg.what = 2;
                msg.obj = new Gson().toJson(dataMap);
                handler.sendMessage(msg);
            }
        });

        // Taps on the row outside its controls send what 0, like a goods line tap.
        // deliver_textview is the only action control given no listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("position",""+position);
                dataMap.put("data",new Gson().toJson(list.get(position)));
                Message msg = new Message();
                msg.what = 0;
                msg.obj = new Gson().toJson(dataMap);
                handler.sendMessage(msg);
            }
        });

        return view;
    }

    /**
     * Refund state takes precedence: an order_refund above zero picks the label and buttons from
     * the refund switch and ignores order_status, otherwise order_status decides. Every case sets
     * the label and all six action visibilities. A code with no case changes none of them, so the
     * row keeps what the recycled view last showed.
     */
    private void setControlItem(GoodOrderModel item) {
        if(item.getOrder_refund() > 0){
            // Refund codes 1 to 5 are applying, awaiting shipment, awaiting refund, refunded and
            // refused. Only 2 shows deliver and only 4 shows delete.
            switch (item.getOrder_refund()){
                case 1:
                    holedr.status_textview.setText("申请中");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.GONE);
                    break;
                case 2:
                    holedr.status_textview.setText("待发货");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.VISIBLE);
                    holedr.delete_textview.setVisibility(View.GONE);
                    break;
                case 3:
                    holedr.status_textview.setText("待退款");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.GONE);
                    break;
                case 4:
                    holedr.status_textview.setText("已退款");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holedr.status_textview.setText("已拒绝");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.GONE);
                    break;
            }
        }else{
            // Order codes 0 to 6 are awaiting payment (pay button), awaiting price difference
            // (makeup button), awaiting shipment, awaiting receipt (confirm button), complete for
            // both 4 and 5, and closed. Codes 4, 5 and 6 show delete.
            switch (item.getOrder_status()){
                case 0:
                    holedr.status_textview.setText("待付款");
                    holedr.payment_textview.setVisibility(View.VISIBLE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.GONE);
                    break;
                case 1:
                    holedr.status_textview.setText("待补差价");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.VISIBLE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.GONE);
                    break;
                case 2:
                    holedr.status_textview.setText("待发货");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.GONE);
                    break;
                case 3:
                    holedr.status_textview.setText("待收货");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.VISIBLE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.GONE);
                    break;
                case 4:
                    holedr.status_textview.setText("交易完成");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holedr.status_textview.setText("交易完成");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    holedr.status_textview.setText("交易关闭");
                    holedr.payment_textview.setVisibility(View.GONE);
                    holedr.makeup_textview.setVisibility(View.GONE);
                    holedr.confirm_textview.setVisibility(View.GONE);
                    holedr.evaluate_textview.setVisibility(View.GONE);
                    holedr.deliver_textview.setVisibility(View.GONE);
                    holedr.delete_textview.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Child views found once per inflated row and kept in its tag. Each field matches an id in
     * item_goods_order.
     */
    static class ViewHoledr {
        public ImageView logo_imageview;
        public TextView shop_name_textview;
        public TextView status_textview;
        public ListView listView;
        public LinearLayout difference_view;
        public TextView difference_content_textview;
        public TextView difference_textview;
        public TextView freight_textview;
        public TextView price_textview;
        public TextView sum_textview;
        public TextView payment_textview;
        public TextView makeup_textview;
        public TextView confirm_textview;
        public TextView evaluate_textview;
        public TextView deliver_textview;
        public TextView delete_textview;
    }

    /**
     * Typed form of getItem. It throws for an index outside the list.
     */
    public GoodOrderModel getData(int position) {
        return list.get(position);
    }

    /**
     * Replaces the rows with a new ArrayList holding the elements of array, so later changes to
     * the caller's list don't reach the adapter. array must not be null.
     */
    public void setData(List<GoodOrderModel> array) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list = new ArrayList<>();
        list.addAll(array);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, creating one first if none is set, then refreshes. If the list
     * came from the constructor, the caller's list grows too.
     */
    public void addData(List<GoodOrderModel> array) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(array);
        notifyDataSetChanged();
    }

    /**
     * Replaces one order and rebinds only that row, reusing its on-screen child view instead of
     * refreshing the whole list.
     */
    public void editData(ListView listView, int pos, GoodOrderModel obj) {
        list.set(pos, obj);
        //得到第一个可显示控件的位置，
        int visiblePosition = listView.getFirstVisiblePosition();
        // 只有在可看见的范围内才更新，不可见的滑动后自动会调用getView方法更新
        if (pos >= visiblePosition
                && pos <= listView.getLastVisiblePosition()) {
            // 得到要更新的item的view
            View view = listView.getChildAt(pos - visiblePosition);
            // The child index is pos minus the first visible position. With rows 3 to 7 on screen,
            // pos 5 is child 2, which getView rebinds in place.
            getView(pos, view, listView);
        }

    }

    /**
     * Removing shifts every later row down by one. The full refresh rebinds them so their
     * listeners capture the new positions.
     */
    public void deleteData(int pos) {
        list.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Drops the current list for a new empty one instead of clearing it, so a list passed to the
     * constructor keeps its contents.
     */
    public void cleanData() {
        list = new ArrayList<GoodOrderModel>();
        notifyDataSetChanged();
    }

    /**
     * Rebinds one row without changing the data, for use after the order at pos was changed.
     */
    public void notifyDataSetChanged(ListView listView, int pos) {
        //得到第一个可显示控件的位置，
        int visiblePosition = listView.getFirstVisiblePosition();
        // 只有在可看见的范围内才更新，不可见的滑动后自动会调用getView方法更新
        if (pos >= visiblePosition
                && pos <= listView.getLastVisiblePosition()) {
            // 得到要更新的item的view
            View view = listView.getChildAt(pos - visiblePosition);
            // The ListView goes in as the parent argument, which getView does not use, since it
            // inflates with a null root.
            getView(pos, view, listView);
        }

    }

    /**
     * The same single-row rebind for MyGridView, using its first and last visible positions in the
     * same way.
     */
    public void notifyDataSetChanged(MyGridView listView, int pos) {
        //得到第一个可显示控件的位置，
        int visiblePosition = listView.getFirstVisiblePosition();
        // 只有在可看见的范围内才更新，不可见的滑动后自动会调用getView方法更新
        if (pos >= visiblePosition
                && pos <= listView.getLastVisiblePosition()) {
            // 得到要更新的item的view
            View view = listView.getChildAt(pos - visiblePosition);
            getView(pos, view, listView);
        }

    }


}
