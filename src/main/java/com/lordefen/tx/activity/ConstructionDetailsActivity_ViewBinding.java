/*
 * Connects ConstructionDetailsActivity's view fields to their layout ids and later clears them.
 * The one-argument constructor looks the views up under the activity window's decor view, while
 * the two-argument one searches under any given root. unbind nulls every field and may run only
 * once per instance.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;

public class ConstructionDetailsActivity_ViewBinding implements Unbinder {
  private ConstructionDetailsActivity target;

  @UiThread
  public ConstructionDetailsActivity_ViewBinding(ConstructionDetailsActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConstructionDetailsActivity_ViewBinding(ConstructionDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.top_text_center = Utils.findRequiredViewAsType(source, R.id.top_text_center, "field 'top_text_center'", TextView.class);
    target.edittext_name = Utils.findRequiredViewAsType(source, R.id.edittext_name, "field 'edittext_name'", EditText.class);
    target.edittext_phone = Utils.findRequiredViewAsType(source, R.id.edittext_phone, "field 'edittext_phone'", EditText.class);
    target.edittext_address = Utils.findRequiredViewAsType(source, R.id.edittext_address, "field 'edittext_address'", EditText.class);
    target.edittext_company = Utils.findRequiredViewAsType(source, R.id.edittext_company, "field 'edittext_company'", EditText.class);
    target.edt_descontent = Utils.findRequiredViewAsType(source, R.id.edt_descontent, "field 'edt_descontent'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.agreement_textview = Utils.findRequiredViewAsType(source, R.id.agreement_textview, "field 'agreement_textview'", TextView.class);
    target.privacy_textview = Utils.findRequiredViewAsType(source, R.id.privacy_textview, "field 'privacy_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstructionDetailsActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbinding is done.
    target.webView = null;
    target.top_text_center = null;
    target.edittext_name = null;
    target.edittext_phone = null;
    target.edittext_address = null;
    target.edittext_company = null;
    target.edt_descontent = null;
    target.checkbox = null;
    target.agreement_textview = null;
    target.privacy_textview = null;
  }
}
