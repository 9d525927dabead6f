// Stand-in for PanelSwitchHelper's ContentLinearContainer (not served): the content above the panels, holding the
// chat input. Optional XML attribute app:edit_view (reference, if the app declares it) names the input; without it
// the first EditText inside is the input.
package com.effective.android.panel.view.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ContentLinearContainer extends LinearLayout {
    private int editViewId;

    public ContentLinearContainer(Context context) {
        this(context, null);
    }

    public ContentLinearContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("edit_view", "attr", context.getPackageName());
        if (attr != 0 && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{attr});
            editViewId = ta.getResourceId(0, 0);
            ta.recycle();
        }
    }

    public EditText getEditText() {
        return editViewId != 0 ? (EditText) findViewById(editViewId) : firstEditText(this);
    }

    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup) {
                EditText found = firstEditText((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
