/*
 * A ListView measured with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a
 * MeasureSpec holds, so its height covers every row.
 */
package com.lordefen.tx.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class EListView extends ListView {
    public EListView(Context mContext, AttributeSet attr) {
        super(mContext, attr);
    }

    @Override
    public void onMeasure(int width, int height) {
        //允许显示ListView中的所有内容
        super.onMeasure(width, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
