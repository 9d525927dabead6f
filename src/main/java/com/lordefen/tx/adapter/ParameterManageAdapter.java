/*
 * Backs an editable list of key/value parameters: each item_parameter_manage row shows a key, a
 * value and a delete icon. Taps are passed to the Handler rather than acted on here. A tap on the
 * delete icon sends what 4 with the row index. A tap on the row sends what 3 with the index and
 * the item as JSON, so the owner can delete or edit and then call back in. The data list is
 * changed through setData, both addData overloads, editData and cleanData, and each of them calls
 * notifyDataSetChanged.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterManageAdapter extends BaseAdapter {
    private List<ParameterModel> list;
    private Context mContext;
    private Handler handler;
    /**
     * Refers to the holder of the row that getView is binding at the moment.
     */
    private ViewHoledr holedr = null;

    public ParameterManageAdapter(Context context, Handler handler, List<ParameterModel> list) {
        this.list = list;
        this.handler = handler;
        this.mContext = context;
    }

    public List<ParameterModel> getDataList() {
        return list;
    }

    public int getCount() {
        // A null list counts as an empty list.
        return (list != null) ? list.size() : 0;
    }

    public void setItem(ParameterModel parameterModel) {
        // Adds without refreshing the view, and it needs a non-null list; addData(ParameterModel)
        // does both.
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
        // The holder pattern: inflate and cache the child views once, then reuse them through the
        // tag on recycled rows.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_parameter_manage, null);
            holedr = new ViewHoledr();
            holedr.title_textview = view.findViewById(R.id.title_textview);
            holedr.content_textview = view.findViewById(R.id.content_textview);
            holedr.delete_imageview = view.findViewById(R.id.delete_imageview);
            view.setTag(holedr);
        } else {
            holedr = ((ViewHoledr) view.getTag());
        }

        final ParameterModel parameterModel = list.get(position);

        holedr.title_textview.setText(parameterModel.getKey());
        holedr.content_textview.setText(parameterModel.getValue());

        // The delete icon has its own listener, and its message carries the index as a boxed
        // Integer in obj. The receiver is expected to remove the item, for example with setData.
        holedr.delete_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 4;
                // position is captured at bind time, and rebinding a recycled row replaces this
                // listener, so the index matches the row shown.
                message.obj = position;
                handler.sendMessage(message);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values in the map are strings, and the map itself is serialized again. For
                // row 2, obj is a JSON object with "position" set to "2" and "data" set to a JSON
                // string of the model, so "data" must be parsed twice.
                Map<String, String> map = new HashMap<>();
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 3;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });
        return view;
    }

    public ParameterModel getData(int position) {
        return list.get(position);
    }

    public void setData(List<ParameterModel> moreList) {
        //防止出现数据对象为null
        if (list == null)
            list = new ArrayList<>();
        // Always uses a new list holding moreList's elements, and moreList must be non-null.
        list = new ArrayList<>();
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    public void addData(List<ParameterModel> moreList) {
        if (list == null)
            list = new ArrayList<>();
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    /**
     * Appends one item, creating the list if it is null, and then refreshes the view.
     */
    public void addData(ParameterModel moreList) {
        if (list == null)
            list = new ArrayList<>();
        list.add(moreList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the item at position, which must lie between 0 and size - 1; otherwise List.set
     * throws. It fits the "position" string that the row-click message sends, once it is parsed
     * back to an int.
     */
    public void editData(int position, ParameterModel parameterModel) {
        if (list == null)
            list = new ArrayList<>();
        list.set(position, parameterModel);
        notifyDataSetChanged();
    }

    public void cleanData() {
        // Replaces the reference instead of clearing the old list, so a list held elsewhere is not
        // emptied.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        public TextView title_textview;
        public TextView content_textview;
        public ImageView delete_imageview;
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
            // For example, if the first visible row is 3 and iPosition is 4, child 1 is rebound.
            // An index outside the visible range does nothing.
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
            // The same single-row rebind for a MyGridView.
            getView(iPosition, view, gridView);
        }
    }
}
