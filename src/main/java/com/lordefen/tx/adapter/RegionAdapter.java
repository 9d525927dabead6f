/*
 * Shows region names in a list where the row whose index equals the selected position is drawn
 * orange and every other row black. setSelect stores that index and refreshes all rows; the
 * initial -1 matches no row, so nothing is highlighted until it is called.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.RegionModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class RegionAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHoledr holedr = null;
    private List<RegionModel> list;
    /**
     * Selected row index set by setSelect; -1 means no selection.
     */
    private int position = -1;

    public RegionAdapter(Context mContext, List<RegionModel> list) {
        this.list = list;
        this.mContext = mContext;
    }

    public List<RegionModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void setItem(RegionModel pojo) {
        list.add(pojo);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int p, View convertView, ViewGroup viewGroup) {
        // Local row index, compared below with the field of the same name that holds the
        // selection.
        final int position = p;
        // 初始化界面
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_region, null);
            holedr = new ViewHoledr();
            holedr.region_textview = convertView.findViewById(R.id.region_textview);//标题
            convertView.setTag(holedr);
        } else
            holedr = (ViewHoledr) convertView.getTag();
        RegionModel pojo = list.get(position);
        // Both branches set a colour because a recycled row may still carry the orange of the row
        // it showed before; for example, after setSelect(3) only row 3 is orange.
        if (this.position==position){
            holedr.region_textview.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
        }else
            holedr.region_textview.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        holedr.region_textview.setText(pojo.getRegion_name());
        return convertView;
    }

    public RegionModel getData(int position) {
        return list.get(position);
    }

    /**
     * Copies dataList into a fresh list, so the caller's list is not shared after this call.
     */
    public void setData(List<RegionModel> dataList) {
        if (list == null) list = new ArrayList<>();
        list = new ArrayList<>();
        list.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addData(List<RegionModel> dataList) {
        if (list == null) list = new ArrayList<>();
        list.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Calls the full refresh because the previously highlighted row must be rebound to black as
     * well.
     */
    public void setSelect(int position){
        this.position=position;
        notifyDataSetChanged();
    }

    public void cleanData() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * 局部刷新
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();//拿到第一个显示的子项下标
        int lastVisiblePosition = listView.getLastVisiblePosition();//拿到最后一个显示的子项下标
        // Only a row inside the visible window is rebound; for example, with rows 4 to 9 shown,
        // position 6 is child 2.
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View convertView = listView.getChildAt(position - firstVisiblePosition);//得到需要刷新的子项值
            getView(position, convertView, listView);//重新绑定该子项的视图
        }
    }

    /**
     * 局部刷新
     */
    public void notifyDataSetChanged(MyGridView gridView, int position) {
        int firstVisiblePosition = gridView.getFirstVisiblePosition();//拿到第一个显示的子项下标
        int lastVisiblePosition = gridView.getLastVisiblePosition();//拿到最后一个显示的子项下标
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View convertView = gridView.getChildAt(position - firstVisiblePosition);//得到需要刷新的子项值
            getView(position, convertView, gridView);//重新绑定该子项的视图
        }
    }

    static class ViewHoledr {
        public TextView region_textview;
    }
}
