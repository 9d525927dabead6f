/*
 * Turns a tab's selection fraction into text colour and size. setColor and setSize store the two
 * endpoints of each effect and switch it on. onTransition finds the first TextView inside the tab
 * and applies only the effects that are switched on.
 */
package com.lordefen.tx.inter;

import android.animation.ArgbEvaluator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Styles a tab's text between its normal and selected colour and size (sizes in sp).
 */
public class OnTransitionTextListener implements IndicatorInterface.OnTransitionListener {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int normalColor, selectColor;
    private float selectSize, normalSize;
    /**
     * These flags leave an unset property alone rather than blending toward the zero defaults.
     */
    private boolean colorSet, sizeSet;

    public OnTransitionTextListener setColor(int normalColor, int selectColor) {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        colorSet = true;
        return this;
    }

    /**
     * The selected size comes first here, unlike setColor, which takes the normal colour first.
     */
    public OnTransitionTextListener setSize(float selectSize, float normalSize) {
        this.selectSize = selectSize;
        this.normalSize = normalSize;
        sizeSet = true;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = findTextView(view);
        if (textView == null) {
            return;
        }
        if (colorSet) {
            // ArgbEvaluator blends each colour channel, so a fraction of 0.5 gives the colour
            // halfway between normal and selected.
            textView.setTextColor((int) evaluator.evaluate(selectPercent, normalColor, selectColor));
        }
        if (sizeSet) {
            // The size moves linearly; with normal 14, selected 18 and a fraction of 0.5, 14 + 4 *
            // 0.5 gives 16 sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize + (selectSize - normalSize) * selectPercent);
        }
    }

    /**
     * Searches depth-first in child order, returns the first TextView it meets, and returns null
     * when there is none, so the tab is left unstyled.
     */
    private TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
