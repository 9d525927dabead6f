/*
 * Binds and clears the four views of the chat history activity: the finish row, the title text,
 * the list and the refresh layout. The constructor must run after the activity's content view
 * exists, since each lookup throws if its id or type does not match. unbind() nulls the fields and
 * throws on a second call.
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

public class OneKilomiterHistoryActivity_ViewBinding implements Unbinder {
  private OneKilomiterHistoryActivity target;

  @UiThread
  public OneKilomiterHistoryActivity_ViewBinding(OneKilomiterHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneKilomiterHistoryActivity_ViewBinding(OneKilomiterHistoryActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Cast to SmartRefreshLayout, which the activity uses for its pull-to-refresh and load-more
    // listeners.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneKilomiterHistoryActivity target = this.target;
    // A null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.tv_title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
