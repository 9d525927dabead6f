/*
 * Feeds SKU option rows to a ListView or grid and shows the selected one with an orange title and
 * a highlighted box. Options with no stock show a "lack" label and ignore taps. Tapping an
 * in-stock option does not change the selection itself. Instead it sends a message to the given
 * Handler with the row position and, when the option's select flag is 0, the option serialized to
 * JSON. The highlight only moves when select(position) is called, which redraws the list.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuAdapter extends BaseAdapter {
    /**
     * Reused for every getView call; it points at the holder of the row being bound at that
     * moment.
     */
    private ViewHoledr holedr = null;
    /**
     * The constructor keeps the caller's list; setData and cleanData replace it with a new list
     * the adapter owns.
     */
    private List<SkuModel> list;
    private Context mContext;
    private Handler handler;
    /**
     * Index of the highlighted row; -1 means none is highlighted.
     */
    private int position=-1;

    public SkuAdapter(Context mContext, Handler handler, List<SkuModel> list) {
        this.list = list;
        this.mContext = mContext;
        this.handler = handler;
    }

    public List<SkuModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }
    /**
     * Appends without notifying, so the view does not show the new item until a later
     * notifyDataSetChanged.
     */
    public void setItem(SkuModel skuModel){
        list.add(skuModel);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches the row views only for a new row; recycled rows take their holder
        // from the view tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_sku, null);
            holedr = new ViewHoledr();
            holedr.linearlayout= (LinearLayout) convertView.findViewById(R.id.linearlayout);
            holedr.title_textview= (TextView) convertView.findViewById(R.id.title_textview);
            holedr.lack_textview= (TextView) convertView.findViewById(R.id.lack_textview);
            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }
        SkuModel model=list.get(position);
        // Colors and background are set in both branches, so a recycled row never keeps a previous
        // row's highlight.
        if (this.position==position){
            holedr.title_textview.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
            holedr.linearlayout.setBackgroundResource(R.drawable.box_sku_angle);
        }else{
            holedr.title_textview.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            holedr.linearlayout.setBackgroundResource(R.drawable.box_lightgray_angle);
        }
        holedr.title_textview.setText(model.getSku_title());
        // Any stock of 0 or below shows the out-of-stock label.
        if (model.getSku_stock()>0){
            holedr.lack_textview.setVisibility(View.GONE);
        }else {
            holedr.lack_textview.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind, so a recycled view always reports the position
        // it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock is checked at tap time from the list, so out-of-stock rows send nothing.
                if (list.get(position).getSku_stock()>0) {
                    Map<String,Object> map=new HashMap<>();
                    // The message body is a JSON map such as {"position":"2","data":"{...}"}; data
                    // is the empty string when the option's select flag is not 0.
                    map.put("position",position+"");
                    if (list.get(position).getSelect() ==0)
                        map.put("data",new Gson().toJson(list.get(position)));
                    else
                        map.put("data","");
                    Message message = new Message();
                    // what = 1 marks an SKU tap for the Handler's owner; obj carries the JSON
                    // string.
                    message.what = 1;
                    message.obj = new Gson().toJson(map);
                    handler.sendMessage(message);
                }
            }
        });
        return convertView;
    }

    static class ViewHoledr {
        public LinearLayout linearlayout;
        public TextView title_textview;
        public TextView lack_textview;
    }
    /**
     * 获取一个数据
     */
    public SkuModel getData(int position) {
        return list.get(position);
    }

    /**
     * 设置数据
     */
    public void setData(List<SkuModel> items) {
        if (list == null)
            list = new ArrayList<>();
        // Always starts a fresh list and copies items into it, so later changes to the caller's
        // list do not reach the adapter.
        list= new ArrayList<>();
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 添加一页数据
     */
    public void addData(List<SkuModel> items) {
        // Appends a page to the current list and redraws.
        if (list == null)
            list = new ArrayList<>();
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void cleanData() {
        // Drops all options and redraws an empty list.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }
    public void select(int position){
        // Stores the highlighted index and redraws all rows so the old highlight is cleared as
        // well.
        this.position=position;
        notifyDataSetChanged();
    }
    /**
     * Listview刷新某一个数据
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        // 得到第一个可显示控件的位置
        int visiblePosition = listView.getFirstVisiblePosition();
        // 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
        if (position >= visiblePosition && position <= listView.getLastVisiblePosition()) {
            // 得到要更新的item的view
            View view = listView.getChildAt(position - visiblePosition);
            // 调用adapter更新界面
            getView(position, view, listView);
        }
    }
    /**
     * GridView刷新某一个数据
     */
    public void notifyDataSetChanged(MyGridView gridView, int position) {
        // 得到第一个可显示控件的位置
        int visiblePosition = gridView.getFirstVisiblePosition();
        // 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
        if (position >= visiblePosition && position <= gridView.getLastVisiblePosition()) {
            // 得到要更新的item的view
            View view = gridView.getChildAt(position - visiblePosition);
            // 调用adapter更新界面
            getView(position, view, gridView);
        }
    }
}
