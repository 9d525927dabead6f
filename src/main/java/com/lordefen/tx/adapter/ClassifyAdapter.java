/*
 * Lists category models by name in a ListView or MyGridView using the BaseAdapter view-holder
 * pattern. A row tap turns the tapped model into JSON with Gson and posts it to the caller's
 * Handler as what 5, so the screen that owns the Handler parses it back and reacts. The list can
 * be replaced, extended or emptied, and the notifyDataSetChanged overloads rebind one visible row
 * in place.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.ClassifyModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

    /**
     * Initially the caller's list, shared until setData or cleanData assigns a new one; addData
     * appends into whichever list is current.
     */
    private List<ClassifyModel> list;
    private int position = -1;
    private Context mContext;
    private Handler handler;

    private ViewHoledr holedr = null;

    public ClassifyAdapter(Context context, Handler handler, List<ClassifyModel> list) {
        this.list = list;
        mContext = context;
        this.handler = handler;
    }

    public List<ClassifyModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public void setItem(ClassifyModel model) {
        list.add(model);
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_classify, null);
            holedr = new ViewHoledr();
            holedr.title_textview = convertView.findViewById(R.id.title_textview);
            convertView.setTag(holedr);

        } else {
            holedr = (ViewHoledr) convertView.getTag();

        }
        final ClassifyModel classifyModel = list.get(position);
        // The name is set on every bind because a reused row would otherwise still show the
        // previous item's title.
        holedr.title_textview.setText(classifyModel.getCategory_name());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = 5;
                // The list is read when the tap happens, not when the row was bound, so if the
                // list was replaced in between, the model now at that index is sent.
                msg.obj = new Gson().toJson(list.get(position));
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    static class ViewHoledr {
        public TextView title_textview;

    }


    public ClassifyModel getData(int position) {
        return list.get(position);
    }

    /**
     * Always ends with a fresh copy of the argument, so later edits here never reach the caller's
     * list; a null argument throws.
     */
    public void setData(List<ClassifyModel> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list = new ArrayList<ClassifyModel>();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<ClassifyModel> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list instead of clearing it, so a list held from getDataList or the constructor
     * keeps its items.
     */
    public void cleanData() {
        list = new ArrayList<ClassifyModel>();
        notifyDataSetChanged();
    }


    public void notifyDataSetChanged(ListView listView, int position) {
        //第一个可见位置
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        //最后一个可见位置
        int lastVisiblePosition = listView.getLastVisiblePosition();
        //当前动态改变位置在可见位置内
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            // Child views cover only visible rows: with rows 4 to 9 showing, position 6 maps to
            // child 2. Positions outside that range are left for normal binding when they scroll
            // in.
            View view = listView.getChildAt(position - firstVisiblePosition);
            getView(position, view, listView);
        }
    }

    public void notifyDataSetChanged(MyGridView listView, int position) {
        //第一个可见位置
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        //最后一个可见位置
        int lastVisiblePosition = listView.getLastVisiblePosition();
        //当前动态改变位置在可见位置内
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = listView.getChildAt(position - firstVisiblePosition);
            getView(position, view, listView);
        }
    }


}
