/*
 * Assigns MyEntryActivity's six @BindView fields from views looked up by id, and nulls them again
 * on unbind. findRequiredViewAsType fails, naming the quoted field, when a view is missing or has
 * the wrong type.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;

public class MyEntryActivity_ViewBinding implements Unbinder {
  private MyEntryActivity target;

  @UiThread
  public MyEntryActivity_ViewBinding(MyEntryActivity target) {
    // With no root given, every lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyEntryActivity_ViewBinding(MyEntryActivity target, View source) {
    this.target = target;

    target.title_left_imageview = Utils.findRequiredViewAsType(source, R.id.title_left_imageview, "field 'title_left_imageview'", ImageView.class);
    target.rl_enter_shop = Utils.findRequiredViewAsType(source, R.id.rl_enter_shop, "field 'rl_enter_shop'", RelativeLayout.class);
    target.rl_enter_freee_send = Utils.findRequiredViewAsType(source, R.id.rl_enter_freee_send, "field 'rl_enter_freee_send'", RelativeLayout.class);
    target.rl_enter_company_job = Utils.findRequiredViewAsType(source, R.id.rl_enter_company_job, "field 'rl_enter_company_job'", RelativeLayout.class);
    target.rl_enter_high_price = Utils.findRequiredViewAsType(source, R.id.rl_enter_high_price, "field 'rl_enter_high_price'", RelativeLayout.class);
    target.rl_enter_shigongweibao = Utils.findRequiredViewAsType(source, R.id.rl_enter_shigongweibao, "field 'rl_enter_shigongweibao'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEntryActivity target = this.target;
    // A second unbind is rejected. target is cleared before the fields, so this binding cannot be
    // used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_left_imageview = null;
    target.rl_enter_shop = null;
    target.rl_enter_freee_send = null;
    target.rl_enter_company_job = null;
    target.rl_enter_high_price = null;
    target.rl_enter_shigongweibao = null;
  }
}
