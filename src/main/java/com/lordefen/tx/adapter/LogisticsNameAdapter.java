/*
 * Shows logistics provider names in a BaseAdapter, one item_classify row per LogisticsNameModel,
 * with the TextView cached in a holder kept in each row's tag. setData copies a new list in,
 * addData appends, and cleanData empties it; all three refresh the whole view. The
 * notifyDataSetChanged overloads rebind one row only when it is currently visible.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.LogisticsNameModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsNameAdapter extends BaseAdapter {
    private List<LogisticsNameModel> list;

    private Context mContext;

    public LogisticsNameAdapter(Context context, List<LogisticsNameModel> list) {
        this.list = list;
        this.mContext = context;
    }

    public List<LogisticsNameModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    /**
     * No notification follows; call notifyDataSetChanged afterwards to see the new row.
     */
    public void setItem(LogisticsNameModel itemDTO) {
        list.add(itemDTO);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    /**
     * Shared field reassigned each time getView runs; only valid during that call.
     */
    private ViewHoledr holedr = null;

    private int position = -1;


    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {

        // Inflates and caches the lookup only for new rows; recycled rows reuse the holder in
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_classify, null);
            holedr = new ViewHoledr();

            holedr.title_textview = (TextView) convertView
                    .findViewById(R.id.title_textview);

            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }

        final LogisticsNameModel itemData = list.get(positions);
        holedr.title_textview.setText(itemData.getLogistics_name());

        return convertView;
    }


    public LogisticsNameModel getData(int positions) {

        return list.get(positions);
    }

    static class ViewHoledr {


        public TextView title_textview;


    }




    /**
     * A new list is always built here, so no null check is needed first; a null dataList throws
     * from addAll.
     */
    public void setData(List<LogisticsNameModel> dataList) {

        list = new ArrayList<>();

        list.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Lazily creates the list if none was given, then appends and refreshes.
     */
    public void addData(List<LogisticsNameModel> dataList) {

        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(dataList);
        notifyDataSetChanged();
    }





    /**
     * Assigns an empty list, leaving any list passed in from outside untouched.
     */
    public void cleanData() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }


    /**
     * For a visible pos, the child at pos minus the first visible position is rebound in place;
     * e.g. first visible 2 and pos 6 gives child 4. Invisible positions are left alone.
     */
    public void notifyDataSetChanged(ListView view,int pos)
    {
        //获取当前可以看到的ListView item
        int visiblefirstposi = view.getFirstVisiblePosition();
        int visiblelastposi = view.getLastVisiblePosition();
        //对可以看到的itme的view部分的数据进行更新
        if( pos>=visiblefirstposi && pos<=visiblelastposi )
        {
            View convertView = view.getChildAt(pos-visiblefirstposi) ;
            getView(pos,convertView,view);
        }
    }

    /**
     * Same single-row rebind, applied to a MyGridView.
     */
    public void notifyDataSetChanged(MyGridView view,int pos)
    {
        //获取当前可以看到的ListView item
        int visiblefirstposi = view.getFirstVisiblePosition();
        int visiblelastposi = view.getLastVisiblePosition();
        //对可以看到的itme的view部分的数据进行更新
        if( pos>=visiblefirstposi && pos<=visiblelastposi )
        {
            View convertView = view.getChildAt(pos-visiblefirstposi) ;
            getView(pos,convertView,view);
        }
    }




}
