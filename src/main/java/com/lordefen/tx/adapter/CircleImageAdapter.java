/*
 * Backs a ListView or MyGridView of image strings with the classic BaseAdapter view-holder
 * pattern: getView inflates a row once, keeps its ImageView in the view's tag, and rebinds it on
 * reuse. Each image loads through Glide. Double taps (what 1) and long presses (what 0) are posted
 * to the caller's Handler with the image string. The two notifyDataSetChanged overloads rebind one
 * visible row in place instead of refreshing the whole list.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.R;
import com.lordefen.tx.custom.CustomClickListener;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CircleImageAdapter  extends BaseAdapter {

    /**
     * Starts as the caller's own list, so setItem and addData write into it until setData or
     * cleanData installs a fresh one.
     */
    private List<String> list;

    private Context mContext;
    private Handler handler;

    /**
     * Scratch holder shared by all calls; getView reassigns it before each use.
     */
    private ViewHoledr holedr = null;

    public CircleImageAdapter(Context context, Handler handler, List<String> list) {
        this.list = list;
        mContext = context;
        this.handler = handler;
    }


    public List<String> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Appends without notifying and throws if the list is null, unlike addData, which creates the
     * list first.
     */
    public void setItem(String model) {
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
        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // stored as the tag; otherwise the tag set by that earlier inflation is read back.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_circlecommentimage, null);
            holedr = new ViewHoledr();
            holedr.image = convertView.findViewById(R.id.image);
            convertView.setTag(holedr);

        } else {
            holedr = (ViewHoledr) convertView.getTag();

        }
        final String model = list.get(position);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.loading_img)
                .placeholder(R.mipmap.big_loading)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(mContext).load(model).
                apply(options).
                diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holedr.image);

        holedr.image.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View view) {
            }

            @Override
            protected void onDoubleClick(View view) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = model;
                handler.sendMessage(msg);
            }
        });
        holedr.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = model;
                handler.sendMessage(msg);
                return false;
            }
        });
        return convertView;
    }

    static class ViewHoledr {
        public ImageView image;

    }


    public String getData(int position) {
        return list.get(position);
    }

    /**
     * Copies the incoming items, so later edits here never reach the caller's list; a null
     * argument throws.
     */
    public void setData(List<String> list) {
        this.list = new ArrayList<String>();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<String> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Installs a new empty list rather than clearing the old one, so a list obtained earlier from
     * getDataList keeps its items.
     */
    public void cleanData() {
        list = new ArrayList<String>();
        notifyDataSetChanged();
    }


    public void notifyDataSetChanged(ListView listView, int position) {
        //第一个可见位置
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        //最后一个可见位置
        int lastVisiblePosition = listView.getLastVisiblePosition();
        //当前动态改变位置在可见位置内
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            // ListView children are only the rows on screen, so the child index is offset from the
            // first visible position: with rows 10 to 15 showing, position 12 is child 2. Rows off
            // screen are skipped and get bound normally when they scroll in.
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
            // Same mapping as the ListView overload, applied to a MyGridView.
            View view = listView.getChildAt(position - firstVisiblePosition);
            getView(position, view, listView);
        }
    }
}
