/*
 * Binds a list of SkuModel rows to a ListView or grid, showing each item's rounded image, title,
 * price, discounted price and stock, and reports taps back to the owning screen through a Handler.
 * getView fills a new or recycled row through the ViewHoledr tag. Tapping the delete icon sends
 * message what=1 with the row index as an Integer. Tapping the row sends what=0 whose obj is a
 * JSON string of a map holding "position" and the item serialized as "data". The mutators replace
 * or edit the shared list and then call notifyDataSetChanged, while the two-argument
 * notifyDataSetChanged overloads rebind just one visible row.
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
import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.DensityUtils;
import com.lordefen.tx.utils.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkusAdapter extends BaseAdapter {

    /**
     * Backing rows, kept by reference from the constructor so outside changes to that list show up
     * here; getCount treats null as empty.
     */
    private List<SkuModel> list;
    private Context mContext;
    /**
     * Holder of the row last bound; getView reassigns it on every call, so it is only meaningful
     * inside that call.
     */
    private ViewHoledr holedr = null;
    /**
     * Receives the tap messages built in getView; they go out with sendMessage, so they are
     * handled on the Handler's looper thread.
     */
    private Handler handler;
    /**
     * Index of the last row toggled by select, -1 until select runs.
     */
    private int position = -1;

    public SkusAdapter(Context mContext, Handler handler,List<SkuModel> list) {
        this.list = list;
        this.mContext = mContext;
        this.handler = handler;
    }

    public List<SkuModel> getDataList(){
        return list;
    };

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without notifyDataSetChanged, so the new row only appears after a later refresh.
     */
    public void setItem(SkuModel model) {
        list.add(model);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across inserts or deletes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate and look up child views only for a fresh row; a recycled row brings its holder
        // in its tag, which saves the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_skus, null);
            holedr = new ViewHoledr();
            holedr.imageview = convertView.findViewById(R.id.imageview);
            holedr.title_textview =  convertView.findViewById(R.id.title_textview);
            holedr.original_price_textview =  convertView.findViewById(R.id.original_price_textview);
            holedr.price_textview =  convertView.findViewById(R.id.price_textview);
            holedr.stock_textview =  convertView.findViewById(R.id.stock_textview);
            holedr.delete_imageview =  convertView.findViewById(R.id.delete_imageview);
            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }
        SkuModel model =  list.get(position);

        // A new transform per bind, with a 10dp radius converted to pixels and all four
        // setExceptCorner flags off.
        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px(10.0F));
        transformation.setExceptCorner(false,false, false, false);
        Glide.with(mContext)
                .load(model.getSku_img())
                .transform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holedr.imageview);
        holedr.title_textview.setText(model.getSku_title());
        // Prices and stock are concatenated with unit text, so they print in whatever form the
        // getters' types produce.
        holedr.original_price_textview.setText(model.getSku_price()+"元");
        holedr.price_textview.setText(model.getSku_discount()+"元");
        holedr.stock_textview.setText("库存"+model.getSku_stock()+"件");

        // Listeners are set again on each bind so a recycled row reports the position captured
        // from the final parameter, not the row it first showed.
        holedr.delete_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what=1 marks a delete request; obj is the boxed row index, e.g. the delete icon
                // on the third row sends 2.
                Message message = new Message();
                message.what = 1;
                message.obj = position;
                handler.sendMessage(message);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what=0 marks a row tap, and the payload is encoded twice: the item becomes a
                // JSON string under "data", then the whole map is serialized again, e.g.
                // {"position":"2","data":"{...}"}.
                Map<String,String> map = new HashMap<>();
                map.put("position",position+"");
                map.put("data",new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 0;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    public SkuModel getData(int position) {
        return list.get(position);
    }

    /**
     * Copies the given rows into a new list, so later changes to the caller's list do not reach
     * the adapter; a null argument throws from addAll.
     */
    public void setData(List<SkuModel> list) {
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        this.list = new ArrayList<>();
        this.list.addAll(list);
        notifyDataSetChanged();

    }

    public void addData(SkuModel model) {
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        this.list.add(model);
        notifyDataSetChanged();
    }

    /**
     * Replaces the row at position; position must be below the current size or List.set throws.
     */
    public void editData(int position,SkuModel model) {
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        this.list.set(position,model);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, using the int overload, then refreshes; every later row shifts down by
     * one, so positions carried in earlier messages may now point at a different row.
     */
    public void deleteData(int position) {
        this.list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list instead of clearing the old one, so a list passed to the constructor is
     * left untouched.
     */
    public void cleanData(){
        this.list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Flips the select flag: 0 becomes 1, and any other value becomes 0. It then records the index
     * and refreshes every row.
     */
    public void select(int position){
        SkuModel model = list.get(position);
        if(model.getSelect() == 0){
            model.setSelect(1);
        } else {
            model.setSelect(0);
        }
        list.set(position,model);
        this.position = position;
        Loger.e("this.position",this.position);
        Loger.e("position",position);
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views so rebinding skips the lookups; stored as the row view's tag.
     */
    static class ViewHoledr {
        public ImageView imageview;
        public TextView title_textview;
        public TextView original_price_textview;
        public TextView price_textview;
        public TextView stock_textview;
        public ImageView delete_imageview;
    }


    /**
     * Rebinds one row without a full refresh, and only if it is on screen. The child is found by
     * its offset from the first visible position: first visible 5 and position 7 give child index
     * 2, which getView then redraws in place.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        // 第一个可见位置
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // 最后一个可见位置
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // 只刷新当前可见区域的holdView，否则不可见位置的holdView会重用导致错乱
        if ((position >= firstVisiblePosition) && (position <= lastVisiblePosition)) {
            getView(position, listView.getChildAt(position - firstVisiblePosition), listView);
        }
    }

    /**
     * Same single-row refresh for MyGridView, using its first and last visible positions in the
     * same way.
     */
    public void notifyDataSetChanged(MyGridView listView, int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // 只刷新当前可见区域的holdView，否则不可见位置的holdView会重用导致错乱
        if ((position >= firstVisiblePosition) && (position <= lastVisiblePosition)) {
            getView(position, listView.getChildAt(position - firstVisiblePosition), listView);
        }
    }

}
