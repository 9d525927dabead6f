/*
 * Shows a list of logistics tracking messages through a BaseAdapter, one item_logistics_message
 * row each. Each row holds a status label, a time and a text. getView caches the three TextViews
 * in a holder stored in the row's tag, and maps the raw status string to a label. setData,
 * addData, cleanData and setSelect change the adapter state and trigger a full rebind. The
 * notifyDataSetChanged overloads refresh one visible row in place.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.LogisticsMessageModel;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsMessageAdapter extends BaseAdapter {
    private List<LogisticsMessageModel> list;

    private Context mContext;

    public LogisticsMessageAdapter(Context context, List<LogisticsMessageModel> list) {
        this.list = list;
        this.mContext = context;
    }

    public List<LogisticsMessageModel> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called for it.
        return list != null ? list.size() : 0;
    }

    /**
     * Adds the item without a rebind; nothing changes on screen until notifyDataSetChanged runs.
     */
    public void setItem(LogisticsMessageModel itemDTO) {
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
     * Reassigned on every getView call, so it refers only to the row currently being bound.
     */
    private ViewHoledr holedr = null;

    /**
     * Starts at -1; setSelect overwrites it, and getView does not read it.
     */
    private int position = -1;


    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {

        // Only a new row inflates the layout and looks up its three views; recycled rows get the
        // same holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_logistics_message, null);
            holedr = new ViewHoledr();


            holedr.tab_textview = (TextView) convertView
                    .findViewById(R.id.tab_textview);
            holedr.time_textview = (TextView) convertView
                    .findViewById(R.id.time_textview);
            holedr.tip_textview = (TextView) convertView
                    .findViewById(R.id.tip_textview);

            convertView.setTag(holedr);
        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }

        final LogisticsMessageModel itemData = list.get(positions);
        // Four raw status strings map to display labels. Any other status clears the tab text, so a
        // recycled row does not keep its previous label.
        switch (itemData.getStatus()){
            case "揽收":
                holedr.tab_textview.setText("已揽件");
                break;
            case "在途":
                holedr.tab_textview.setText("运输中");
                break;
            case "派件":
                holedr.tab_textview.setText("派件中");
                break;
            case "签收":
                holedr.tab_textview.setText("已签收");
                break;
            default:
                holedr.tab_textview.setText("");
                break;
        }


        // Time and context text are set on every bind, so recycled rows never show another entry's
        // values.
        holedr.time_textview.setText(itemData.getTime());
        holedr.tip_textview.setText(itemData.getContext());


        return convertView;
    }


    public LogisticsMessageModel getData(int positions) {

        return list.get(positions);
    }

    static class ViewHoledr {


        public TextView tab_textview;
        public TextView time_textview;
        public TextView tip_textview;


    }


    /**
     * Always swaps in a new ArrayList holding a copy of dataList, so later changes to the caller's
     * list do not reach the adapter.
     */
    public void setData(List<LogisticsMessageModel> dataList) {

        if (list == null) {
            list = new ArrayList<>();
        }
        list = new ArrayList<>();

        list.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use if the constructor received null, then appends and refreshes
     * all rows.
     */
    public void addData(List<LogisticsMessageModel> dataList) {

        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(dataList);
        notifyDataSetChanged();
    }




    /**
     * Stores the index and forces every visible row to rebind.
     */
    public void setSelect(int position) {

        this.position = position;
        notifyDataSetChanged();
    }


    /**
     * Replaces the list rather than clearing it, so a list passed to the constructor keeps its
     * items.
     */
    public void cleanData() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }


    /**
     * Maps an adapter position to a visible child: with rows 3 to 8 shown, pos 4 is child 1, which
     * getView rebinds through its tagged holder. Positions outside that range are skipped.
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
     * Same visible-row rebind as the ListView overload, for a MyGridView.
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
