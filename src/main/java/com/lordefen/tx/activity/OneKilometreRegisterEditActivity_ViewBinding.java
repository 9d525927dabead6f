/*
 * Binds the register edit activity's text fields, button, checkboxes and counter view to views in
 * its layout, and clears them again. Lookups run under a root view, which the one-argument
 * constructor takes from the window's decor view. Each result is cast and written straight into
 * the activity. unbind() nulls the same fields and rejects a second call.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;

public class OneKilometreRegisterEditActivity_ViewBinding implements Unbinder {
  private OneKilometreRegisterEditActivity target;

  @UiThread
  public OneKilometreRegisterEditActivity_ViewBinding(OneKilometreRegisterEditActivity target) {
    // Delegates with the decor view as the root, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneKilometreRegisterEditActivity_ViewBinding(OneKilometreRegisterEditActivity target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException with the quoted field
    // name, so all seventeen views must exist in the layout.
    target.title_left_imageview = Utils.findRequiredViewAsType(source, R.id.title_left_imageview, "field 'title_left_imageview'", ImageView.class);
    target.shop_name_edittext = Utils.findRequiredViewAsType(source, R.id.shop_name_edittext, "field 'shop_name_edittext'", EditText.class);
    target.charge_edittext = Utils.findRequiredViewAsType(source, R.id.charge_edittext, "field 'charge_edittext'", EditText.class);
    target.phone_edittext = Utils.findRequiredViewAsType(source, R.id.phone_edittext, "field 'phone_edittext'", EditText.class);
    target.address_edittext = Utils.findRequiredViewAsType(source, R.id.address_edittext, "field 'address_edittext'", EditText.class);
    target.et_shop_describe = Utils.findRequiredViewAsType(source, R.id.et_shop_describe, "field 'et_shop_describe'", EditText.class);
    target.button_commit_edit = Utils.findRequiredViewAsType(source, R.id.button_commit_edit, "field 'button_commit_edit'", Button.class);
    target.et_money_set = Utils.findRequiredViewAsType(source, R.id.et_money_set, "field 'et_money_set'", EditText.class);
    // The eight checkboxes are bound as separate fields; nothing here groups them or makes them
    // mutually exclusive.
    target.cv_rb5 = Utils.findRequiredViewAsType(source, R.id.cv_rb5, "field 'cv_rb5'", CheckBox.class);
    target.cv_rb10 = Utils.findRequiredViewAsType(source, R.id.cv_rb10, "field 'cv_rb10'", CheckBox.class);
    target.cv_rb20 = Utils.findRequiredViewAsType(source, R.id.cv_rb20, "field 'cv_rb20'", CheckBox.class);
    target.cv_rb50 = Utils.findRequiredViewAsType(source, R.id.cv_rb50, "field 'cv_rb50'", CheckBox.class);
    target.cv_mode_one = Utils.findRequiredViewAsType(source, R.id.cv_mode_one, "field 'cv_mode_one'", CheckBox.class);
    target.cv_mode_two = Utils.findRequiredViewAsType(source, R.id.cv_mode_two, "field 'cv_mode_two'", CheckBox.class);
    target.cv_mode_three = Utils.findRequiredViewAsType(source, R.id.cv_mode_three, "field 'cv_mode_three'", CheckBox.class);
    target.cv_mode_four = Utils.findRequiredViewAsType(source, R.id.cv_mode_four, "field 'cv_mode_four'", CheckBox.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneKilometreRegisterEditActivity target = this.target;
    // Throws on a repeated call because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set in the constructor so the activity no longer holds these views; this
    // list and the constructor's list must be kept matching.
    target.title_left_imageview = null;
    target.shop_name_edittext = null;
    target.charge_edittext = null;
    target.phone_edittext = null;
    target.address_edittext = null;
    target.et_shop_describe = null;
    target.button_commit_edit = null;
    target.et_money_set = null;
    target.cv_rb5 = null;
    target.cv_rb10 = null;
    target.cv_rb20 = null;
    target.cv_rb50 = null;
    target.cv_mode_one = null;
    target.cv_mode_two = null;
    target.cv_mode_three = null;
    target.cv_mode_four = null;
    target.tv_num = null;
  }
}
