/*
 * Editable variant of the SKU list. Each row shows the item image, or an add-picture drawable when
 * there is none, with EditText fields for title, price, discounted price and stock, and taps are
 * reported to the owner through a Handler. Tapping delete sends what=1 with the row index; tapping
 * the image, not the whole row, sends what=0 with a JSON map of the position and the serialized
 * item. setImg writes a new image string into a stored row. The other mutators replace or edit the
 * shared list and then call notifyDataSetChanged.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.custom.InputFilterMinMax;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.DensityUtils;
import com.lordefen.tx.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkusNewAdapter extends BaseAdapter {

    /**
     * Backing rows, kept by reference from the constructor; nothing in this adapter writes text
     * typed into the fields back into these models.
     */
    private List<SkuModel> list;
    private Context mContext;
    /**
     * Holder of the row last bound; reassigned on every getView call.
     */
    private ViewHoledr holedr = null;
    private Handler handler;
    private int position = -1;

    public SkusNewAdapter(Context mContext, Handler handler, List<SkuModel> list) {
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
     * Appends without a refresh, so the row shows only after a later notifyDataSetChanged.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate and look up views only for a fresh row; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_skus_new, null);
            holedr = new ViewHoledr();
            holedr.imageview = convertView.findViewById(R.id.imageview);
            holedr.title_edittext =  convertView.findViewById(R.id.title_edittext);
            holedr.original_price_edittext =  convertView.findViewById(R.id.original_price_edittext);
            holedr.price_edittext =  convertView.findViewById(R.id.price_edittext);
            holedr.stock_edittext =  convertView.findViewById(R.id.stock_edittext);
            holedr.delete_imageview =  convertView.findViewById(R.id.delete_imageview);
            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }
        SkuModel model =  list.get(position);

        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px(10.0F));
        transformation.setExceptCorner(false,false, false, false);
        // Rows without an image show the local add-picture drawable. The remote branch adds a
        // loading placeholder and disk caching, which the local branch leaves out.
        if(StringUtils.isEmpty(model.getSku_img())){
            Glide.with(mContext)
                    .load(R.drawable.add_picture)
                    .transform(transformation)
                    .into(holedr.imageview);
         } else {
            Glide.with(mContext)
                    .load(model.getSku_img())
                    .transform(transformation)
                    .placeholder(R.mipmap.loading_img) //占位符
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holedr.imageview);
        }

        // Both price fields get a fresh InputFilterMinMax built with 0, 99999 and 2, replacing any
        // filters left on a recycled row; the stock field gets none.
        holedr.original_price_edittext.setFilters(new InputFilter[]{new InputFilterMinMax(0.0F, 99999.0F,2)});
        holedr.price_edittext.setFilters(new InputFilter[]{new InputFilterMinMax(0.0F, 99999.0F,2)});

        holedr.title_edittext.setText(model.getSku_title());
        // A zero price, discount or stock shows an empty field rather than 0. Each branch still
        // sets text, because a recycled row would otherwise keep the previous row's value.
        if(model.getSku_price() != 0){
            holedr.original_price_edittext.setText(model.getSku_price() + "");
        } else {
            holedr.original_price_edittext.setText("");
        }
        if(model.getSku_discount() != 0){
            holedr.price_edittext.setText(model.getSku_discount()+"");
        } else {
            holedr.price_edittext.setText("");
        }
        if(model.getSku_stock() != 0){
            holedr.stock_edittext.setText(model.getSku_stock()+"");
        } else {
            holedr.stock_edittext.setText("");
        }

        // Rebound on each call so the captured final position matches the row now shown.
        holedr.delete_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what=1 marks a delete request and carries the boxed row index.
                Message message = new Message();
                message.what = 1;
                message.obj = position;
                handler.sendMessage(message);
            }
        });

        holedr.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what=0 on an image tap. The item is serialized into "data" and the map is
                // serialized again, e.g. {"position":"0","data":"{...}"}.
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
     * Always copies into a fresh list; a null argument throws from addAll.
     */
    public void setData(List<SkuModel> list) {
        this.list = new ArrayList<>();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Changes only the stored model and does not refresh, so the caller must redraw, for example
     * with the single-row overload, to show the new image.
     */
    public void setImg(int position,String sku_img){
        list.get(position).setSku_img(sku_img);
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
     * Removal by index shifts every later row down by one, so positions sent in earlier messages
     * may now name another row.
     */
    public void deleteData(int position) {
        this.list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * A new empty list leaves any list the caller passed in untouched.
     */
    public void cleanData(){
        this.list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Toggles select between 0 and 1, where any non-zero value becomes 0, records the index and
     * refreshes all rows.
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
        notifyDataSetChanged();
    }

    /**
     * Per-row cache of child views, kept as the row view's tag.
     */
    static class ViewHoledr {
        public ImageView imageview;
        public EditText title_edittext;
        public EditText original_price_edittext;
        public EditText price_edittext;
        public EditText stock_edittext;
        public ImageView delete_imageview;
    }


    /**
     * Redraws one row only if it is visible. Its child index is position minus the first visible
     * position, e.g. 7 minus 5 gives 2.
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
     * Same single-row redraw for MyGridView.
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
