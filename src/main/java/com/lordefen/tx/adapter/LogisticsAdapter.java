/*
 * Shows a list of LogisticsModel entries, one transport name per row, through a plain BaseAdapter
 * using the item_classify layout. getView follows the view-holder pattern: a new row stores its
 * TextView in the view's tag, and a recycled row reads it back. setData replaces the backing list
 * with a copy, addData appends, and cleanData empties it. Each of these calls
 * notifyDataSetChanged. The two notifyDataSetChanged overloads rebind a single row in place when
 * it is on screen.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.LogisticsModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
    private List<LogisticsModel> list;

    private Context mContext;

    public LogisticsAdapter(Context context, List<LogisticsModel> list) {
        this.list = list;
        this.mContext = context;
    }

    public List<LogisticsModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before data arrives.
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged before the new row is
     * drawn.
     */
    public void setItem(LogisticsModel itemDTO) {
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
     * Overwritten on every getView call; it only ever refers to the holder of the row being bound
     * at that moment.
     */
    private ViewHoledr holedr = null;

    private int position = -1;


    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is stored in the tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_classify, null);
            holedr = new ViewHoledr();

            holedr.title_textview = (TextView) convertView
                    .findViewById(R.id.title_textview);


            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }

        final LogisticsModel itemData = list.get(positions);
        holedr.title_textview.setText(itemData.getTransport_name());



        return convertView;
    }


    public LogisticsModel getData(int positions) {

        return list.get(positions);
    }

    static class ViewHoledr {


        public TextView title_textview;

    }





    /**
     * The list is replaced by a fresh ArrayList in every case, so the caller's list object is
     * copied in and never kept; a null dataList throws from addAll.
     */
    public void setData(List<LogisticsModel> dataList) {

        if (list == null) {
            list = new ArrayList<>();
        }
        list = new ArrayList<>();

        list.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addData(List<LogisticsModel> dataList) {

        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(dataList);
        notifyDataSetChanged();
    }






    public void cleanData() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }


    /**
     * Rebinds one row without a full refresh. The child index is pos minus the first visible
     * position: with rows 5 to 9 on screen, pos 7 maps to child 2. getView then rewrites that
     * child through its tagged holder. Off-screen positions are ignored, since their rows are
     * bound when they scroll in.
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
     * Same single-row rebind as the ListView overload, for a MyGridView.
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
