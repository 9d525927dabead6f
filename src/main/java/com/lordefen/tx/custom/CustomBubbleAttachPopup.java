/*
 * Shows a bubble-style XPopup anchored to a view that lists logistics names in a ListView, and
 * sends the tapped name back through the Handler passed to the constructor. The adapter is built
 * in the constructor, so setData can fill it before or after onCreate binds it to the layout's
 * list.
 */
package com.lordefen.tx.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.lordefen.tx.R;
import com.lordefen.tx.adapter.LogisticsNameAdapter;
import com.lordefen.tx.bean.LogisticsNameModel;
import com.lxj.xpopup.core.BubbleAttachPopupView;

import java.util.ArrayList;
import java.util.List;

public class CustomBubbleAttachPopup extends BubbleAttachPopupView {
    /**
     * Receives the selection messages. It must be non-null by the time an item is tapped.
     */
    private Handler handler;
    private ListView listview;
    private List<LogisticsNameModel> logisticsNameModels;
    private LogisticsNameAdapter adapter;
    private Context mContext;


    public CustomBubbleAttachPopup(@NonNull Context context, Handler handler) {
        super(context);
        this.handler = handler;
        this.mContext = context;
        logisticsNameModels = new ArrayList<>();
        adapter = new LogisticsNameAdapter(mContext, logisticsNameModels);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bubble_attach_popup;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        listview=findViewById(R.id.listview);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 把选中的物流名称发回给调用方
                Message message = new Message();
                message.what = 0;
                // Reads the name from the adapter at the tapped position, so it comes from
                // whatever list setData last supplied. The receiver gets it as a String under what
                // 0.
                message.obj = adapter.getData(position).getLogistics_name();
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Clears the adapter's current data with cleanData, hands it the new list, and returns this
     * popup so the call can be chained.
     */
    public BubbleAttachPopupView setData(List<LogisticsNameModel> logisticsNameModels){
        this.logisticsNameModels = logisticsNameModels;
        adapter.cleanData();
        adapter.setData(logisticsNameModels);
        return this;
    }
}
