package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * The goods-editing picture list: an ImageNineAdapter whose list can also be replaced or extended
 * (File and String items). The handler parameter is taken for the caller's signature; deletes are
 * reported through the delete listener.
 */
public class ImageAdapter extends ImageNineAdapter {

    public ImageAdapter(Context context, List list, Handler handler, boolean showDelete) {
        super(context, list, showDelete);
    }

    /**
     * Replaces the items and refreshes.
     */
    public void setList(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<Object> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
