/*
 * Wires the views of a GiveOutbillActivityNew into its fields and clears them again. The
 * constructor looks up three radio groups and nine radio buttons in a view tree by resource id and
 * assigns each to the activity field of the same name. unbind nulls those same twelve fields.
 * Lookup goes through findRequiredViewAsType, so a missing id or a view of another class throws
 * during construction rather than leaving a null field. The stored target is the only state: it is
 * set at construction and cleared by the first unbind, so each binding can be unbound once.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;

public class GiveOutbillActivityNew_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the bound fields; null means the bindings were already cleared.
   */
  private GiveOutbillActivityNew target;

  @UiThread
  public GiveOutbillActivityNew_ViewBinding(GiveOutbillActivityNew target) {
    // Searches from the window's decor view, so every id below may sit anywhere in the activity's
    // window, and the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiveOutbillActivityNew_ViewBinding(GiveOutbillActivityNew target, View source) {
    this.target = target;

    // The description string is used only in the exception message when the view is missing or has
    // the wrong class.
    target.radiogroup_select_type = Utils.findRequiredViewAsType(source, R.id.radiogroup_select_type, "field 'radiogroup_select_type'", RadioGroup.class);
    target.radiobutton_home = Utils.findRequiredViewAsType(source, R.id.radiobutton_home, "field 'radiobutton_home'", RadioButton.class);
    target.radiobutton_office = Utils.findRequiredViewAsType(source, R.id.radiobutton_office, "field 'radiobutton_office'", RadioButton.class);
    target.radiobutton_engineering = Utils.findRequiredViewAsType(source, R.id.radiobutton_engineering, "field 'radiobutton_engineering'", RadioButton.class);
    target.radiogroup_select_person = Utils.findRequiredViewAsType(source, R.id.radiogroup_select_person, "field 'radiogroup_select_person'", RadioGroup.class);
    target.radiobutton_one_person = Utils.findRequiredViewAsType(source, R.id.radiobutton_one_person, "field 'radiobutton_one_person'", RadioButton.class);
    target.radiobutton_two_person = Utils.findRequiredViewAsType(source, R.id.radiobutton_two_person, "field 'radiobutton_two_person'", RadioButton.class);
    target.radiobutton_four_person = Utils.findRequiredViewAsType(source, R.id.radiobutton_four_person, "field 'radiobutton_four_person'", RadioButton.class);
    target.radiobutton_other_person = Utils.findRequiredViewAsType(source, R.id.radiobutton_other_person, "field 'radiobutton_other_person'", RadioButton.class);
    target.radiogroup_select_pay = Utils.findRequiredViewAsType(source, R.id.radiogroup_select_pay, "field 'radiogroup_select_pay'", RadioGroup.class);
    target.radiobutton_no = Utils.findRequiredViewAsType(source, R.id.radiobutton_no, "field 'radiobutton_no'", RadioButton.class);
    target.radiobutton_yes = Utils.findRequiredViewAsType(source, R.id.radiobutton_yes, "field 'radiobutton_yes'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target before nulling the fields makes a second unbind
    // fail at the check below instead of repeating silently.
    GiveOutbillActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code running after unbind must
    // not use them.
    target.radiogroup_select_type = null;
    target.radiobutton_home = null;
    target.radiobutton_office = null;
    target.radiobutton_engineering = null;
    target.radiogroup_select_person = null;
    target.radiobutton_one_person = null;
    target.radiobutton_two_person = null;
    target.radiobutton_four_person = null;
    target.radiobutton_other_person = null;
    target.radiogroup_select_pay = null;
    target.radiobutton_no = null;
    target.radiobutton_yes = null;
  }
}
