// Stand-in for volley FlowTagLayout's BaseTagHolder (com.volley.library.flowtag.adapter, not served): holds one tag view.
package com.volley.library.flowtag.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseTagHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    public final View itemView;

    public BaseTagHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseTagHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
