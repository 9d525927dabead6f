/*
 * Fills MyExtensionActivity's three row fields from views found by id and nulls them on unbind.
 * findRequiredViewAsType fails, naming the field, when a view is missing or has another type.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;

public class MyExtensionActivity_ViewBinding implements Unbinder {
  private MyExtensionActivity target;

  @UiThread
  public MyExtensionActivity_ViewBinding(MyExtensionActivity target) {
    // With no explicit root, lookups start at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyExtensionActivity_ViewBinding(MyExtensionActivity target, View source) {
    this.target = target;

    target.rl_main_map = Utils.findRequiredViewAsType(source, R.id.rl_main_map, "field 'rl_main_map'", RelativeLayout.class);
    target.rl_order_list = Utils.findRequiredViewAsType(source, R.id.rl_order_list, "field 'rl_order_list'", RelativeLayout.class);
    target.rl_get_freee = Utils.findRequiredViewAsType(source, R.id.rl_get_freee, "field 'rl_get_freee'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyExtensionActivity target = this.target;
    // Calling unbind twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_main_map = null;
    target.rl_order_list = null;
    target.rl_get_freee = null;
  }
}
