// Stand-in for volley FlowTagLayout's BaseFlowAdapter (com.volley.library.flowtag.adapter, not served):
// inflates one tag per item and lets convert() bind it.
package com.volley.library.flowtag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFlowAdapter<T, H extends BaseTagHolder> extends BaseAdapter {
    private final int mLayoutId;
    private final List<T> mData;

    public BaseFlowAdapter(int layoutId, List<T> data) {
        mLayoutId = layoutId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(H helper, T item);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            holder = (H) new BaseTagHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        convert(holder, mData.get(position));
        return convertView;
    }
}
