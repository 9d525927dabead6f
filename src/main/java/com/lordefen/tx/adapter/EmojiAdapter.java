/*
 * Adapter for a grid of emoji: each item is one centered TextView showing the item's value text,
 * and views are recycled.
 */
package com.lordefen.tx.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordefen.tx.emoj.Emojicon;

import java.util.List;

/**
 * Grid cells of the emoji panel, each showing one emoji.
 */
public class EmojiAdapter extends BaseAdapter {

    private List<Emojicon> list;
    private Activity activity;

    public EmojiAdapter(List<Emojicon> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter creates is a TextView, so any convertView
        // handed back is one.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Converts 44 dp to pixels for this screen, for example 132 px at density 3, so cells
            // are the same physical height on any density.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, activity.getResources().getDisplayMetrics());
            // Uses AbsListView.LayoutParams, the type that list and grid children need.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // Set on every call, new or recycled, so a reused cell never keeps its old emoji.
        textView.setText(list.get(position).getValue());
        return textView;
    }
}
