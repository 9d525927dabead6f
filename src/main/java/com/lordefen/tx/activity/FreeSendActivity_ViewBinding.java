/*
 * Binds FreeSendActivity's public view fields to views found by id. The constructor looks each
 * view up under a root view and assigns it, failing if a view is missing or has the wrong type.
 * unbind clears those fields and the held target, and any later unbind call throws.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lordefen.tx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FreeSendActivity_ViewBinding implements Unbinder {
  private FreeSendActivity target;

  @UiThread
  public FreeSendActivity_ViewBinding(FreeSendActivity target) {
    // With only the activity given, its window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeSendActivity_ViewBinding(FreeSendActivity target, View source) {
    this.target = target;

    // The quoted field name is the label used in the failure message when the lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.bgabanne, "field 'banner'", BGABanner.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.title_left_imageview, "field 'ivBack'", ImageView.class);
    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", LinearLayout.class);
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeSendActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.banner = null;
    target.ivBack = null;
    target.search_view = null;
    target.et_input = null;
    target.tv_search = null;
  }
}
