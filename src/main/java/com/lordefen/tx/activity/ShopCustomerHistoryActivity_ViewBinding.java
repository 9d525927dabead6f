/*
 * Binds the four view fields of ShopCustomerHistoryActivity by id and clears them on unbind,
 * following ButterKnife's Unbinder contract, with ButterKnife.bind in the activity creating it.
 * The one-argument constructor searches under the window's decor view. findRequiredViewAsType
 * fails when an id is missing or has the wrong type, so the layout must contain all four views. A
 * second unbind throws IllegalStateException because target is already null.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ShopCustomerHistoryActivity_ViewBinding implements Unbinder {
  private ShopCustomerHistoryActivity target;

  @UiThread
  public ShopCustomerHistoryActivity_ViewBinding(ShopCustomerHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCustomerHistoryActivity_ViewBinding(ShopCustomerHistoryActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCustomerHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.tv_title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
