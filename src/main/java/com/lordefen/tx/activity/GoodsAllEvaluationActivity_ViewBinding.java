/*
 * Binds the activity's recyclerView and refreshLayout fields to the views with those ids, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails with the given field description when a view is missing.
 */
package com.lordefen.tx.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GoodsAllEvaluationActivity_ViewBinding implements Unbinder {
    private GoodsAllEvaluationActivity target;

    @UiThread
    public GoodsAllEvaluationActivity_ViewBinding(GoodsAllEvaluationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsAllEvaluationActivity_ViewBinding(GoodsAllEvaluationActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsAllEvaluationActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding no longer holds the activity.
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
