/*
 * Shows a list of strings as single-text rows, all drawn in one text colour given at construction
 * as a colour resource id. getView reuses rows through the ViewHoledr tag. setData replaces the
 * list with a copy, addData appends a batch and cleanData empties it, each followed by a full
 * refresh. The two-argument notifyDataSetChanged overloads rebind only one visible row.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordefen.tx.R;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends BaseAdapter {

    /**
     * Backing strings, kept by reference from the constructor.
     */
    private List<String> list;
    private Context mContext;
    private ViewHoledr holedr = null;
    private int position = -1;
    /**
     * A colour resource id, not an ARGB value; it is resolved with ContextCompat.getColor on every
     * bind.
     */
    private int color;

    public StringAdapter(Context mContext,List<String> list,int color) {
        this.list = list;
        this.color = color;
        this.mContext = mContext;
    }

    public List<String> getDataList(){
        return list;
    };

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without a refresh.
     */
    public void setItem(String str) {
        list.add(str);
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
        // Inflate and find the text view only for a fresh row; recycled rows bring their holder in
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_classify, null);
            holedr = new ViewHoledr();
            holedr.title_textview =  convertView.findViewById(R.id.title_textview);
            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }
        String str =  list.get(position);
        holedr.title_textview.setText(str);
        // Every row gets the same colour, so a recycled row never keeps a different one.
        holedr.title_textview.setTextColor(ContextCompat.getColor(mContext,color));
        return convertView;
    }

    public String getData(int position) {
        return list.get(position);
    }

    /**
     * Copies into a new list so the caller's list stays separate; a null argument throws from
     * addAll.
     */
    public void setData(List<String> list) {
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        this.list = new ArrayList<>();
        this.list.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * Appends in place, so while the list is still the one from the constructor, the caller's list
     * grows too.
     */
    public void addData(List<String> list) {
        if(this.list == null){
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Swaps in an empty list rather than clearing the current one.
     */
    public void cleanData(){
        this.list = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        public TextView title_textview;
    }


    /**
     * Redraws one visible row by its offset from the first visible position, e.g. position 4 with
     * first visible 3 uses child 1.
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
