/*
 * Links ConstructionReformActivity's view fields to its layout: it looks up the banner, list and
 * refresh layout by ID, casts each to its type and assigns the field, and unbind clears them
 * again.
 */
package com.lordefen.tx.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lordefen.tx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ConstructionReformActivity_ViewBinding implements Unbinder {
    private ConstructionReformActivity target;

    @UiThread
    public ConstructionReformActivity_ViewBinding(ConstructionReformActivity target) {
        // Without an explicit root, lookups search the activity's window decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConstructionReformActivity_ViewBinding(ConstructionReformActivity target, View source) {
        this.target = target;

        target.bgabanner = Utils.findRequiredViewAsType(source, R.id.bgabanner_construction, "field 'bgabanner'", BGABanner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConstructionReformActivity target = this.target;
        // A second unbind throws, because target is set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgabanner = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
