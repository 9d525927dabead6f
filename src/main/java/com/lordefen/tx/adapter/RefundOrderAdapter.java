/*
 * Binds refund orders (GoodOrderModel) to item_goods_order rows, one row per order showing the
 * shop logo and name, the refund status, the amounts and a nested list of the order's SKUs. The
 * refund status code chooses the status text and which single action button, if any, is visible.
 * Every click on a row, its inner list or a button is forwarded to the supplied Handler as a
 * Message. Its what code names the action, and its obj is a JSON string carrying the row position
 * and the serialized order. setData, addData, deleteData and cleanData each notify the list
 * widget, while editData and the two-argument notifyDataSetChanged overloads rebind only an
 * on-screen row by calling getView directly.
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

/**
 * 退款订单适配器
 */
public class RefundOrderAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holder of the row currently being bound, overwritten on every getView call, so it is only
     * meaningful inside that call.
     */
    private ViewHoledr holedr = null;
    private List<GoodOrderModel> list;
    /**
     * Receives every click Message built in getView; it must be non-null before any row is
     * clicked.
     */
    private Handler handler;
    private int position = -1;

    /**
     * Keeps the caller's list reference itself, so getDataList and addData work on that same list
     * object until setData or cleanData replaces it.
     */
    public RefundOrderAdapter(Context mContext, Handler handler, List<GoodOrderModel> list) {
        this.list = list;
        this.mContext = mContext;
        this.handler = handler;
    }

    public List<GoodOrderModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget can be attached before data arrives.
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the new row appears only after the caller
     * refreshes; the list must be non-null here.
     */
    public void setItem(GoodOrderModel pojo) {
        list.add(pojo);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int p, View convertView, ViewGroup viewGroup) {
        // Final copy captured by every listener below, so each click reports the index this row
        // was bound for, and list.get reads whatever order is at that index at click time.
        final int position = p;
        // 初始化界面
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_goods_order, null);
            holedr = new ViewHoledr();
            holedr.logo_imageview = convertView.findViewById(R.id.logo_imageview);//商铺logo
            holedr.shop_name_textview = convertView.findViewById(R.id.shop_name_textview);//商铺名称
            holedr.status_textview = convertView.findViewById(R.id.status_textview);//订单状态
            holedr.listView = convertView.findViewById(R.id.listView);//列表
            holedr.difference_view = convertView.findViewById(R.id.difference_view);//补差
            holedr.difference_textview = convertView.findViewById(R.id.difference_textview);//补差金额
            holedr.freight_textview = convertView.findViewById(R.id.freight_textview);//运费
            holedr.price_textview = convertView.findViewById(R.id.price_textview);//商品总价
            holedr.sum_textview = convertView.findViewById(R.id.sum_textview);//所需金额
            holedr.payment_textview = convertView.findViewById(R.id.payment_textview);//立即付款
            holedr.makeup_textview = convertView.findViewById(R.id.makeup_textview);//立即补差
            holedr.confirm_textview = convertView.findViewById(R.id.confirm_textview);//确认收货
            holedr.evaluate_textview = convertView.findViewById(R.id.evaluate_textview);//评价
            holedr.deliver_textview = convertView.findViewById(R.id.deliver_textview);//发货
            holedr.delete_textview = convertView.findViewById(R.id.delete_textview);//删除
            convertView.setTag(holedr);
        } else
            holedr = (ViewHoledr) convertView.getTag();
        GoodOrderModel pojo = list.get(position);
        Glide.with(mContext)
                .load(pojo.getShop_logo())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holedr.logo_imageview);
        holedr.shop_name_textview.setText(pojo.getShop_name());
        // Status codes 1 to 5 map to 申请中, 待发货, 待退款, 已退款 and 已拒绝. Only code 2 shows the deliver
        // button and only code 4 shows the delete button. Any other code sets neither the text nor
        // the visibilities, leaving what the recycled view last had.
        switch (pojo.getOrder_refund()) {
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
        // The supplement row is hidden when the amount is 0, but its text is still written on the
        // next line.
        if (pojo.getOrder_supplement()==0) {
            holedr.difference_view.setVisibility(View.GONE);
        } else
            holedr.difference_view.setVisibility(View.VISIBLE);
        holedr.difference_textview.setText(pojo.getOrder_supplement() + "");
        holedr.freight_textview.setText(pojo.getOrder_freight() + "");
        holedr.price_textview.setText(pojo.getOrder_total() + "");
        // The payable sum adds supplement, freight and goods total; for example 5 + 10 + 100 gives
        // 115.0, and appending to "" prints the double with its decimal part.
        double sum = pojo.getOrder_supplement() + pojo.getOrder_freight()
                + pojo.getOrder_total();
        holedr.sum_textview.setText(sum + "");
        // A new OrderGoodAdapter is built on every bind and shares this Handler, so its own
        // messages reach the same receiver.
        OrderGoodAdapter adapter=new OrderGoodAdapter(mContext,handler,pojo.getSku_list());
        holedr.listView.setAdapter(adapter);
        // Clicking an item in the inner SKU list sends what 0, the same code as clicking the whole
        // row, with the outer row's position.
        holedr.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Payload shape: a map with "position" as a decimal string and "data" as the order
                // already serialized to JSON. The map is then serialized again, so the receiver
                // must parse "data" a second time.
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 0;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        // The status text sends what 1, the same code used by the payment, makeup and confirm
        // buttons below.
        holedr.status_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 1;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        holedr.payment_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 1;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        holedr.makeup_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 1;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        holedr.confirm_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 1;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        // The evaluate button sends what 3.
        holedr.evaluate_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 3;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        // The deliver button sends what 4, and unlike the other actions its obj is the order's
        // JSON alone, without a position.
        holedr.deliver_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = 4;
                message.obj = new Gson().toJson(list.get(position));
                handler.sendMessage(message);
            }
        });
        // The delete button sends what 2; the receiver can pass the decoded position to
        // deleteData.
        holedr.delete_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 2;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        // Tapping anywhere else on the row sends what 0, the open-order action it shares with the
        // inner list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 0;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    public GoodOrderModel getData(int position) {
        return list.get(position);
    }

    public void setData(List<GoodOrderModel> dataList) {
        // Copies dataList into a fresh ArrayList, so later changes to the caller's list do not
        // reach the adapter; dataList must be non-null for addAll.
        if (list == null) list = new ArrayList<>();
        list = new ArrayList<>();
        list.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which before any setData or cleanData is the caller's own list
     * from the constructor.
     */
    public void addData(List<GoodOrderModel> dataList) {
        if (list == null) list = new ArrayList<>();
        list.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 替换对应位置的数据，并重新生成该位置可见的视图
     */
    public void editData(ListView listView, int position, GoodOrderModel pojo) {
        // Replaces the order, then rebinds its row only if it is on screen; for example, with rows
        // 10 to 15 visible, position 12 is child 2. Rows off screen pick up the new data when they
        // are next bound.
        list.set(position, pojo);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View convertView = listView.getChildAt(position - firstVisiblePosition);
            getView(position, convertView, listView);
        }
    }

    /**
     * 根据删除位置移除对应数据
     */
    public void deleteData(int position) {
        // Later rows shift down by one index; the full refresh rebinds them so their listeners
        // capture the new positions.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void cleanData() {
        // Swaps in a new empty list rather than clearing, so a list passed to the constructor
        // keeps its contents.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 局部刷新
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        // Rebinds one visible row in place without a full refresh; getView is handed the existing
        // child, so it reuses that child's cached holder.
        int firstVisiblePosition = listView.getFirstVisiblePosition();//拿到第一个显示的子项下标
        int lastVisiblePosition = listView.getLastVisiblePosition();//拿到最后一个显示的子项下标
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View convertView = listView.getChildAt(position - firstVisiblePosition);//得到需要刷新的子项值
            getView(position, convertView, listView);//重新绑定该子项的视图
        }
    }

    /**
     * 局部刷新
     */
    public void notifyDataSetChanged(MyGridView gridView, int position) {
        // Same single-row rebind for a MyGridView, relying on its first and last visible positions
        // and getChildAt.
        int firstVisiblePosition = gridView.getFirstVisiblePosition();//拿到第一个显示的子项下标
        int lastVisiblePosition = gridView.getLastVisiblePosition();//拿到最后一个显示的子项下标
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View convertView = gridView.getChildAt(position - firstVisiblePosition);//得到需要刷新的子项值
            getView(position, convertView, gridView);//重新绑定该子项的视图
        }
    }

    /**
     * Cache of the row's child views stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    static class ViewHoledr {
        public ImageView logo_imageview;
        public TextView shop_name_textview;
        public TextView status_textview;
        public ListView listView;
        public LinearLayout difference_view;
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
}
