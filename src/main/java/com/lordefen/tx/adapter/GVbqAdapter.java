/*
 * Shows each string of a list as a grid cell, and keeps a checked flag for each of the first nine
 * positions in fields b1 to b9 of the adapter. getView inflates a fresh cell on every call,
 * restores the checked colours through isChecked, and attaches a click listener that flips that
 * position's flag and recolours the cell at once. The flags live on the adapter rather than in the
 * views, so a cell rebuilt after scrolling or a refresh shows the state it had when last clicked.
 * Positions from 9 on are displayed but never change state.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.lordefen.tx.R;

import java.util.List;

// Grid adapter whose first nine items toggle their colors when clicked
public class GVbqAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: its size sets the cell count and getView reads its strings by
     * position.
     */
    public List<String> lists;
    public Context context;
    /**
     * One field shared by all cells and overwritten by every getView, so outside a call it points
     * only at the last cell bound or clicked; onClick reloads it from its own cell's view before
     * recolouring.
     */
    public TextView tv_item;
    /**
     * Checked flags for positions 0 to 7, with b1 for position 0; Java starts them false, the same
     * state b9 is given explicitly for position 8.
     */
    public boolean b1,b2,b3,b4,b5,b6,b7,b8;
    public boolean b9=false;
    public GVbqAdapter(Context context, List<String> lists){
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * Returns the boxed position, not the string; callers who want the text must read lists.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Every cell reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is ignored and a new cell is inflated on each call, so no state is carried in
     * views and colours come only from the flags. A checked cell is white with blue text; an
     * unchecked one keeps the layout's default colours until it is clicked.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.gv_item, null);
        tv_item = (TextView) view.findViewById(R.id.tv_item);
        tv_item.setText(lists.get(position));
        // Example: position 3 with b4 true is drawn white with blue text on every rebind.
        if (isChecked(position))
        {
            tv_item.setBackgroundColor(Color.WHITE);
            tv_item.setTextColor(Color.BLUE);
        }
        LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        LinearLayout ll_item_bac=(LinearLayout)view.findViewById(R.id.ll_item_bac);


        // The listener is on the whole ll_item row, so a tap anywhere in the cell toggles it;
        // position and view are captured separately for each cell.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Point at the clicked item's text, not the last one inflated
                tv_item = (TextView) view.findViewById(R.id.tv_item);
                LogUtils.e(position);
                switch (position)
                {
                    // Each case flips one flag. Going from true to false paints a blue background
                    // with white text, and going from false to true paints the white-with-blue
                    // look that isChecked restores. Example: a first tap on position 0 sets b1
                    // true and turns the cell white; a second tap sets it false and turns it blue,
                    // not back to the layout default.
                    case 0:
                    if (b1)
                    {
                        b1=false;
                        tv_item.setBackgroundColor(Color.BLUE);
                        tv_item.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        b1=true;
                        tv_item.setBackgroundColor(Color.WHITE);
                        tv_item.setTextColor(Color.BLUE);
                    }
                    break;
                    case 1:
                        if (b2)
                        {
                            b2=false;
                            tv_item.setBackgroundColor(Color.BLUE);
                            tv_item.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            b2=true;
                            tv_item.setBackgroundColor(Color.WHITE);
                            tv_item.setTextColor(Color.BLUE);
                        }
                        break;
                    case 2:
                        if (b3)
                        {
                            b3=false;
                            tv_item.setBackgroundColor(Color.BLUE);
                            tv_item.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            b3=true;
                            tv_item.setBackgroundColor(Color.WHITE);
                            tv_item.setTextColor(Color.BLUE);
                        }
                        break;
                    case 3:
                        if (b4)
                        {
                            b4=false;
                            tv_item.setBackgroundColor(Color.BLUE);
                            tv_item.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            b4=true;
                            tv_item.setBackgroundColor(Color.WHITE);
                            tv_item.setTextColor(Color.BLUE);
                        }
                        break;
                    case 4:
                        if (b5)
                        {
                            b5=false;
                            tv_item.setBackgroundColor(Color.BLUE);
                            tv_item.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            b5=true;
                            tv_item.setBackgroundColor(Color.WHITE);
                            tv_item.setTextColor(Color.BLUE);
                        }
                        break;
                    case 5:
                        if (b6)
                        {
                            b6=false;
                            tv_item.setBackgroundColor(Color.BLUE);
                            tv_item.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            b6=true;
                            tv_item.setBackgroundColor(Color.WHITE);
                            tv_item.setTextColor(Color.BLUE);
                        }
                        break;
                    case 6:
                        if (b7)
                        {
                            b7=false;
                            tv_item.setBackgroundColor(Color.BLUE);
                            tv_item.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            b7=true;
                            tv_item.setBackgroundColor(Color.WHITE);
                            tv_item.setTextColor(Color.BLUE);
                        }
                        break;
                    case 7:
                        if (b8)
                        {
                            b8=false;
                            tv_item.setBackgroundColor(Color.BLUE);
                            tv_item.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            b8=true;
                            tv_item.setBackgroundColor(Color.WHITE);
                            tv_item.setTextColor(Color.BLUE);
                        }
                        break;
                    case 8:
                        if (b9)
                        {
                            b9=false;
                            tv_item.setBackgroundColor(Color.BLUE);
                            tv_item.setTextColor(Color.WHITE);
                        }
                        else
                        {
                            b9=true;
                            tv_item.setBackgroundColor(Color.WHITE);
                            tv_item.setTextColor(Color.BLUE);
                        }
                        break;
                    // Positions 9 and above have no flag, so taps on them change nothing on
                    // screen.
                    default:
                        break;





                }
            }
        });

        return view;
    }

    /**
     * Read side of the flag switch in onClick: the two must be changed together if more positions
     * need state. Any position outside 0–8 counts as unchecked.
     */
    private boolean isChecked(int position) {
        switch (position) {
            case 0: return b1;
            case 1: return b2;
            case 2: return b3;
            case 3: return b4;
            case 4: return b5;
            case 5: return b6;
            case 6: return b7;
            case 7: return b8;
            case 8: return b9;
            default: return false;
        }
    }
}
