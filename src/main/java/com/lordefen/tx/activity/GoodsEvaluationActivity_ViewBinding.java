/*
 * Connects GoodsEvaluationActivity's annotated view fields to the views in its layout and releases
 * them again. The constructors look up each field's view by id under a root view, and unbind sets
 * every field back to null. Binding has to happen after the layout is set, since the lookup
 * searches the view tree that already exists.
 */
package com.lordefen.tx.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordefen.tx.R;
import com.lordefen.tx.flowtaglayout.FlowTagLayout;
import com.lordefen.tx.view.StarBarView;

/**
 * 描述： 绑定控件
 **/
public class GoodsEvaluationActivity_ViewBinding implements Unbinder {
    private GoodsEvaluationActivity target;

    @UiThread
    public GoodsEvaluationActivity_ViewBinding(GoodsEvaluationActivity target) {
        // With no root given, the window's decor view is searched, which covers the whole content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsEvaluationActivity_ViewBinding(GoodsEvaluationActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type.
        target.flComment = Utils.findRequiredViewAsType(source, R.id.fl_comment, "field 'flComment'", FlowTagLayout.class);
        target.iv_shop_image = Utils.findRequiredViewAsType(source, R.id.iv_shop_image, "field 'iv_shop_image'", ImageView.class);
        target.cbNickNameCheck = Utils.findRequiredViewAsType(source, R.id.cb_nickname_choose, "field 'cbNickNameCheck'", CheckBox.class);
        target.tv_shop_name = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
        target.tv_goods_standard = Utils.findRequiredViewAsType(source, R.id.tv_goods_standard, "field 'tv_goods_standard'", TextView.class);
        target.sbv_starbar_one = Utils.findRequiredViewAsType(source, R.id.sbv_starbar_one, "field 'sbv_starbar_one'", StarBarView.class);
        target.sbv_starbar_two = Utils.findRequiredViewAsType(source, R.id.sbv_starbar_two, "field 'sbv_starbar_two'", StarBarView.class);
        target.edt_content = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edt_content'", EditText.class);
        target.tv_wenzi_one = Utils.findRequiredViewAsType(source, R.id.tv_wenzi_one, "field 'tv_wenzi_one'", TextView.class);
        target.tv_wenzi_two = Utils.findRequiredViewAsType(source, R.id.tv_wenzi_two, "field 'tv_wenzi_two'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsEvaluationActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.flComment = null;
        target.iv_shop_image = null;
        target.cbNickNameCheck = null;
        target.tv_shop_name = null;
        target.tv_goods_standard = null;
        target.sbv_starbar_one = null;
        target.sbv_starbar_two = null;
        target.edt_content = null;
        target.tv_wenzi_one = null;
        target.tv_wenzi_two = null;
    }

}
