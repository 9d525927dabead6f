/*
 * Adapts one page of a shared gift list to a grid by offsetting every position by page*pageSize
 * into data. Each cell recycles a holder that caches its icon and name views.
 */
package com.lordefen.tx.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordefen.tx.R;

import java.util.List;

/**
 * One page of the gift grid: items page*pageSize up to the next page's first, each an icon
 * over its name.
 */
public class GridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Model> data;
    private int page;
    private int pageSize;

    public GridViewAdapter(Context context, List<Model> data, int page, int pageSize) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // The count is what remains after earlier pages, capped at pageSize and floored at zero.
        // With 10 items and pageSize 8, page 0 shows 8, page 1 shows 2, and page 2 would give -6,
        // so 0.
        return Math.max(0, Math.min(pageSize, data.size() - page * pageSize));
    }

    @Override
    public Object getItem(int position) {
        return data.get(position + page * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index into data, so ids stay unique across pages.
        return position + page * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per new cell; a recycled cell gets its holder back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_grid, parent, false);
            holder = new ViewHolder();
            holder.iv_image = convertView.findViewById(R.id.iv_image);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Model model = data.get(position + page * pageSize);
        holder.tv_name.setText(model.getName());
        // An icon of 0 means none. Clearing the drawable keeps a recycled cell from showing the
        // previous gift's icon.
        if (model.getIconRes() != 0) {
            holder.iv_image.setImageResource(model.getIconRes());
        } else {
            holder.iv_image.setImageDrawable(null);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_image;
        TextView tv_name;
    }
}
