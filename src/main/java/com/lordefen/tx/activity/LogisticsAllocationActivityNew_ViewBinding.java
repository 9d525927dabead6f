/*
 * Binds the views of LogisticsAllocationActivityNew to its fields and clears them again, in the
 * form used by ButterKnife. The constructor looks up each view by id in a source view, which
 * defaults to the window's decor view, and assigns it to the matching field with the type that
 * field expects. findRequiredViewAsType fails when a view is missing or has another type, and it
 * uses the quoted field name in the message. unbind may run once per binding; afterwards every
 * bound field is null and the binding no longer refers to the activity.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;

public class LogisticsAllocationActivityNew_ViewBinding implements Unbinder {
  private LogisticsAllocationActivityNew target;

  @UiThread
  public LogisticsAllocationActivityNew_ViewBinding(LogisticsAllocationActivityNew target) {
    // Searching the decor view covers the whole window, so the activity's layout must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsAllocationActivityNew_ViewBinding(LogisticsAllocationActivityNew target,
      View source) {
    this.target = target;

    // Field names and ids mostly match; the exception is no_free_province_num, which is bound from
    // tv_no_free_province_num. tv_send_goods is an EditText despite its prefix.
    target.tv_send_goods = Utils.findRequiredViewAsType(source, R.id.tv_send_goods, "field 'tv_send_goods'", EditText.class);
    target.tv_no_send_select_province_num = Utils.findRequiredViewAsType(source, R.id.tv_no_send_select_province_num, "field 'tv_no_send_select_province_num'", TextView.class);
    target.ll_nosend_province = Utils.findRequiredViewAsType(source, R.id.ll_nosend_province, "field 'll_nosend_province'", LinearLayout.class);
    target.checkbox_nosend_province = Utils.findRequiredViewAsType(source, R.id.checkbox_nosend_province, "field 'checkbox_nosend_province'", CheckBox.class);
    target.tv_no_send_select_city_num = Utils.findRequiredViewAsType(source, R.id.tv_no_send_select_city_num, "field 'tv_no_send_select_city_num'", TextView.class);
    target.ll_nosend_city = Utils.findRequiredViewAsType(source, R.id.ll_nosend_city, "field 'll_nosend_city'", LinearLayout.class);
    target.checkbox_nosend_city = Utils.findRequiredViewAsType(source, R.id.checkbox_nosend_city, "field 'checkbox_nosend_city'", CheckBox.class);
    target.ll_nofree_province = Utils.findRequiredViewAsType(source, R.id.ll_nofree_province, "field 'll_nofree_province'", LinearLayout.class);
    target.checkbox_nofree_province = Utils.findRequiredViewAsType(source, R.id.checkbox_nofree_province, "field 'checkbox_nofree_province'", CheckBox.class);
    target.no_free_province_num = Utils.findRequiredViewAsType(source, R.id.tv_no_free_province_num, "field 'no_free_province_num'", TextView.class);
    target.ll_nofree_city = Utils.findRequiredViewAsType(source, R.id.ll_nofree_city, "field 'll_nofree_city'", LinearLayout.class);
    target.checkbox_nofree_city = Utils.findRequiredViewAsType(source, R.id.checkbox_nofree_city, "field 'checkbox_nofree_city'", CheckBox.class);
    target.bt_commit = Utils.findRequiredViewAsType(source, R.id.bt_commit, "field 'bt_commit'", Button.class);
    target.tv_no_free_city_num = Utils.findRequiredViewAsType(source, R.id.tv_no_free_city_num, "field 'tv_no_free_city_num'", TextView.class);
    target.tv_clear_one = Utils.findRequiredViewAsType(source, R.id.tv_clear_one, "field 'tv_clear_one'", TextView.class);
    target.tv_clear_two = Utils.findRequiredViewAsType(source, R.id.tv_clear_two, "field 'tv_clear_two'", TextView.class);
    target.tv_clear_three = Utils.findRequiredViewAsType(source, R.id.tv_clear_three, "field 'tv_clear_three'", TextView.class);
    target.tv_clear_four = Utils.findRequiredViewAsType(source, R.id.tv_clear_four, "field 'tv_clear_four'", TextView.class);
    target.checkbox_is_free = Utils.findRequiredViewAsType(source, R.id.checkbox_is_free, "field 'checkbox_is_free'", CheckBox.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsAllocationActivityNew target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding stops holding
    // the activity.
    this.target = null;

    // After this, code that touches these fields meets null, so view access has to stop once
    // unbind has run.
    target.tv_send_goods = null;
    target.tv_no_send_select_province_num = null;
    target.ll_nosend_province = null;
    target.checkbox_nosend_province = null;
    target.tv_no_send_select_city_num = null;
    target.ll_nosend_city = null;
    target.checkbox_nosend_city = null;
    target.ll_nofree_province = null;
    target.checkbox_nofree_province = null;
    target.no_free_province_num = null;
    target.ll_nofree_city = null;
    target.checkbox_nofree_city = null;
    target.bt_commit = null;
    target.tv_no_free_city_num = null;
    target.tv_clear_one = null;
    target.tv_clear_two = null;
    target.tv_clear_three = null;
    target.tv_clear_four = null;
    target.checkbox_is_free = null;
    target.tv_title = null;
    target.et_money = null;
  }
}
