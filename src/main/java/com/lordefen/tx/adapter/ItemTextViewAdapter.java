/*
 * Shows a list of strings as rows of single text views, reusing row views through the view's tag
 * so each row's TextView is looked up only once.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordefen.tx.R;

import java.util.List;

/**
 * One line of text per item, for the drop-down choice lists.
 */
public class ItemTextViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public ItemTextViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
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
        TextView textView;
        // A new row is inflated and its TextView stored as the tag; a recycled row takes it back
        // from the tag without another lookup.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_region, null);
            textView = convertView.findViewById(R.id.region_textview);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(list.get(position));
        return convertView;
    }
}
