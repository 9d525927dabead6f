/*
 * Connects the register activity's fields to the views in its layout, and later disconnects them.
 * A constructor looks up each view by id under a root view, casts it to the field's type and
 * writes it straight into the activity's field, so the activity's content view must be set first.
 * unbind() reverses this by nulling the same fields, and may run only once per instance. The
 * constructor's field list and unbind()'s list must stay in step whenever a view is added or
 * removed.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;

public class OneKilometreRegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind() clears it, and unbind() reads
   * its null value to detect a second call.
   */
  private OneKilometreRegisterActivity target;

  @UiThread
  public OneKilometreRegisterActivity_ViewBinding(OneKilometreRegisterActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's content
    // layout is reachable. The two-argument constructor does the actual lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneKilometreRegisterActivity_ViewBinding(OneKilometreRegisterActivity target, View source) {
    // Kept so that unbind() can reach the same activity fields after construction.
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the view is not of the given class. So a layout missing any one of these ids makes
    // the whole binding fail rather than leave that field null.
    target.title_left_imageview = Utils.findRequiredViewAsType(source, R.id.title_left_imageview, "field 'title_left_imageview'", ImageView.class);
    target.shop_name_edittext = Utils.findRequiredViewAsType(source, R.id.shop_name_edittext, "field 'shop_name_edittext'", EditText.class);
    target.charge_edittext = Utils.findRequiredViewAsType(source, R.id.charge_edittext, "field 'charge_edittext'", EditText.class);
    target.phone_edittext = Utils.findRequiredViewAsType(source, R.id.phone_edittext, "field 'phone_edittext'", EditText.class);
    target.address_edittext = Utils.findRequiredViewAsType(source, R.id.address_edittext, "field 'address_edittext'", EditText.class);
    target.license_imageview = Utils.findRequiredViewAsType(source, R.id.license_imageview, "field 'license_imageview'", ImageView.class);
    target.id_edittext = Utils.findRequiredViewAsType(source, R.id.id_edittext, "field 'id_edittext'", EditText.class);
    target.id_front_imageview = Utils.findRequiredViewAsType(source, R.id.id_front_imageview, "field 'id_front_imageview'", ImageView.class);
    target.id_back_imageview = Utils.findRequiredViewAsType(source, R.id.id_back_imageview, "field 'id_back_imageview'", ImageView.class);
    target.holdid_imageview = Utils.findRequiredViewAsType(source, R.id.holdid_imageview, "field 'holdid_imageview'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.button_commit = Utils.findRequiredViewAsType(source, R.id.button_commit, "field 'button_commit'", Button.class);
    // The scroll container is bound as the AndroidX NestedScrollView, so the layout must declare
    // that class at this id for the cast to succeed.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.id_front_view = Utils.findRequiredViewAsType(source, R.id.id_front_view, "field 'id_front_view'", LinearLayout.class);
    target.id_back_view = Utils.findRequiredViewAsType(source, R.id.id_back_view, "field 'id_back_view'", LinearLayout.class);
    target.ll_yyzz = Utils.findRequiredViewAsType(source, R.id.ll_yyzz, "field 'll_yyzz'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.agreement_textview = Utils.findRequiredViewAsType(source, R.id.agreement_textview, "field 'agreement_textview'", TextView.class);
    target.privacy_textview = Utils.findRequiredViewAsType(source, R.id.privacy_textview, "field 'privacy_textview'", TextView.class);
    target.button_commit_edit = Utils.findRequiredViewAsType(source, R.id.button_commit_edit, "field 'button_commit_edit'", Button.class);
    target.ll_container_xieyi = Utils.findRequiredViewAsType(source, R.id.ll_container_xieyi, "field 'll_container_xieyi'", LinearLayout.class);
    target.Rl_container_sfz = Utils.findRequiredViewAsType(source, R.id.Rl_container_sfz, "field 'Rl_container_sfz'", RelativeLayout.class);
    target.ll_container_shenfenzheng = Utils.findRequiredViewAsType(source, R.id.ll_container_shenfenzheng, "field 'll_container_shenfenzheng'", LinearLayout.class);
    target.ll_container_zhizhao = Utils.findRequiredViewAsType(source, R.id.ll_container_zhizhao, "field 'll_container_zhizhao'", LinearLayout.class);
    target.ll_container_mentouzhao = Utils.findRequiredViewAsType(source, R.id.ll_container_mentouzhao, "field 'll_container_mentouzhao'", LinearLayout.class);
    target.describ_edittext = Utils.findRequiredViewAsType(source, R.id.describ_edittext, "field 'describ_edittext'", EditText.class);
    target.title_right_textview = Utils.findRequiredViewAsType(source, R.id.title_right_textview, "field 'title_right_textview'", TextView.class);
    // This is the last lookup; any field added here also needs a matching null assignment in
    // unbind().
    target.location_view = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'location_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneKilometreRegisterActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that this binding drops its own reference to the activity;
    // the clearing below works through the local copy.
    this.target = null;

    // Nulling every bound field releases the views even while the activity object is still
    // referenced.
    target.title_left_imageview = null;
    target.shop_name_edittext = null;
    target.charge_edittext = null;
    target.phone_edittext = null;
    target.address_edittext = null;
    target.license_imageview = null;
    target.id_edittext = null;
    target.id_front_imageview = null;
    target.id_back_imageview = null;
    target.holdid_imageview = null;
    target.recyclerView = null;
    target.button_commit = null;
    target.scrollview = null;
    target.id_front_view = null;
    target.id_back_view = null;
    target.ll_yyzz = null;
    target.checkbox = null;
    target.agreement_textview = null;
    target.privacy_textview = null;
    target.button_commit_edit = null;
    target.ll_container_xieyi = null;
    target.Rl_container_sfz = null;
    target.ll_container_shenfenzheng = null;
    target.ll_container_zhizhao = null;
    target.ll_container_mentouzhao = null;
    target.describ_edittext = null;
    target.title_right_textview = null;
    target.location_view = null;
  }
}
