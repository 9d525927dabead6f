/*
 * Shows a list of key/value parameters, one item_parameter row per ParameterModel, with the key as
 * the title and the value as the content. The data list can be null at first, and it is changed
 * only through setData, addData and cleanData, each of which refreshes the view. A row tap sends
 * the tapped model, serialized to JSON by Gson, to the Handler with what set to 4. The overloads
 * of notifyDataSetChanged that take a position rebind a single visible row in place.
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
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ParameterAdapter extends BaseAdapter {
    private List<ParameterModel> list;
    private Context mContext;
    private Handler handler;
    /**
     * Points at the holder of whichever row getView is binding at the moment.
     */
    private ViewHoledr holedr = null;

    public ParameterAdapter(Context context, Handler handler, List<ParameterModel> list) {
        this.list = list;
        this.handler = handler;
        this.mContext = context;
    }

    public List<ParameterModel> getDataList() {
        return list;
    }

    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return (list != null) ? list.size() : 0;
    }

    public void setItem(ParameterModel parameterModel) {
        // Does not refresh the view, and it needs list to be non-null.
        list.add(parameterModel);
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 返回 View
     */
    public View getView(final int position, View view, ViewGroup parent) {
        // Reuses the recycled view and its cached holder when there is one. Otherwise it inflates
        // item_parameter and stores the holder in its tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_parameter, null);
            holedr = new ViewHoledr();
            holedr.title_textview = view.findViewById(R.id.title_textview);
            holedr.content_textview = view.findViewById(R.id.content_textview);
            view.setTag(holedr);
        } else {
            holedr = ((ViewHoledr) view.getTag());
        }

        final ParameterModel parameterModel = list.get(position);

        holedr.title_textview.setText(parameterModel.getKey());
        holedr.content_textview.setText(parameterModel.getValue());

        // Replacing the listener on each bind ties the recycled row to its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 4;
                // Looks the item up when the tap happens, not at bind time, so the JSON reflects
                // the list as it is then. The receiver gets a String and must parse it back into a
                // ParameterModel.
                message.obj = new Gson().toJson(list.get(position));
                handler.sendMessage(message);
            }
        });
        return view;
    }

    public ParameterModel getData(int position) {
        return list.get(position);
    }

    /**
     * Always starts from a new list, so neither a null list nor a list shared with the caller is
     * changed. The new list copies moreList's elements, and moreList must be non-null.
     */
    public void setData(List<ParameterModel> moreList) {
        //防止出现数据对象为null
        list = new ArrayList<>();
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    public void addData(List<ParameterModel> moreList) {
        // A null list is created here before appending, so addData works on an adapter that was
        // built with null.
        if (list == null)
            list = new ArrayList<>();
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    public void cleanData() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        public TextView title_textview;
        public TextView content_textview;
    }

    /*
     * 刷新指定位置（从0开始）的单个 item
     * */
    public void notifyDataSetChanged(ListView listView, int iPosition) {
        //得到第一个可显示控件的位置，
        int visiblePosition = listView.getFirstVisiblePosition();
        //只有在可见区域才更新,因为只有可见区域的item才是显示了的
        if (iPosition >= visiblePosition && iPosition <= listView.getLastVisiblePosition()) {
            //得到要更新的item的view
            View view = listView.getChildAt(iPosition - visiblePosition);
            // Rebinds only when iPosition lies between the first and last visible rows; rows off
            // screen are bound when they scroll in.
            getView(iPosition, view, listView);
        }
    }

    /*
     * 刷新指定位置（从0开始）的单个 item
     * */
    public void notifyDataSetChanged(MyGridView gridView, int iPosition) {
        //得到第一个可显示控件的位置，
        int visiblePosition = gridView.getFirstVisiblePosition();
        //只有在可见区域才更新,因为只有可见区域的item才是显示了的
        if (iPosition >= visiblePosition && iPosition <= gridView.getLastVisiblePosition()) {
            //得到要更新的item的view
            View view = gridView.getChildAt(iPosition - visiblePosition);
            // Same in-place rebind for a MyGridView.
            getView(iPosition, view, gridView);
        }
    }
}
