// Stand-in for PanelSwitchHelper (com.effective.android:panelSwitchHelper-androidx, not served): switches a chat
// screen's input area between none, soft keyboard and one of its PanelViews, and tells the listeners.
// It works on the activity's ContentLinearContainer (its input), PanelContainer (its PanelViews, each opened by
// its trigger view) and EmptyViews (tap closes), as laid out in the activity's content.
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener;
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.interfaces.listener.OnViewClickListener;
import com.effective.android.panel.view.EmptyView;
import com.effective.android.panel.view.PanelContainer;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.PanelView;
import com.effective.android.panel.view.content.ContentLinearContainer;

import java.util.ArrayList;
import java.util.List;

public final class PanelSwitchHelper {
    private static final String TAG = "PanelSwitchHelper";
    private final Builder builder;
    private final InputMethodManager inputManager;
    private final List<PanelSwitchLayout> switchLayouts = new ArrayList<>();
    private final List<PanelContainer> containers = new ArrayList<>();
    private final List<PanelView> panels = new ArrayList<>();
    private final List<EmptyView> emptyViews = new ArrayList<>();
    private final List<ContentLinearContainer> contents = new ArrayList<>();
    private EditText editText;
    private PanelView currentPanel;
    /**
     * Set only by this helper's own show and hide calls. The library watches the window's layout
     * to learn when the keyboard opens or closes, so a keyboard closed by the system is not
     * noticed here.
     */
    private boolean keyboardShown;

    private PanelSwitchHelper(Builder builder, boolean showKeyboard) {
        this.builder = builder;
        inputManager = (InputMethodManager) builder.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        collect(builder.activity.getWindow().getDecorView());
        if (!contents.isEmpty()) {
            editText = contents.get(0).getEditText();
        }
        if (editText != null) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    for (OnEditFocusChangeListener l : PanelSwitchHelper.this.builder.focusListeners) {
                        l.onFocusChange(v, hasFocus);
                    }
                }
            });
            // a tap on the input (also the first one, which only takes focus and clicks nothing) opens the keyboard
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        notifyClick(v);
                        if (!keyboardShown) toKeyboardState();
                    }
                    return false;
                }
            });
        }
        for (final PanelView panel : panels) {
            View trigger = panel.getTriggerViewId() == View.NO_ID ? null
                    : builder.activity.getWindow().getDecorView().findViewById(panel.getTriggerViewId());
            if (trigger != null) {
                trigger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyClick(v);
                        if (currentPanel == panel) {
                            toKeyboardState();
                        } else {
                            toPanelState(panel);
                        }
                    }
                });
            }
            panel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (currentPanel == panel && (r - l != or - ol || b - t != ob - ot)) {
                        boolean portrait = v.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
                        for (OnPanelChangeListener listener : PanelSwitchHelper.this.builder.panelListeners) {
                            listener.onPanelSizeChange(panel, portrait, or - ol, ob - ot, r - l, b - t);
                        }
                    }
                }
            });
        }
        for (EmptyView emptyView : emptyViews) {
            emptyView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (currentPanel == null && !keyboardShown) return false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) resetState();
                    return true;
                }
            });
        }
        scrollOutsideEnable(builder.contentScrollOutside);
        if (showKeyboard) toKeyboardState();
    }

    private void collect(View view) {
        if (view instanceof PanelSwitchLayout) switchLayouts.add((PanelSwitchLayout) view);
        if (view instanceof PanelContainer) containers.add((PanelContainer) view);
        if (view instanceof PanelView) panels.add((PanelView) view);
        if (view instanceof EmptyView) emptyViews.add((EmptyView) view);
        if (view instanceof ContentLinearContainer) contents.add((ContentLinearContainer) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    private void notifyClick(View view) {
        for (OnViewClickListener l : builder.clickListeners) {
            l.onClickBefore(view);
        }
    }

    private void log(String msg) {
        if (builder.logTrack) Log.d(TAG, msg);
    }

    private void setKeyboard(boolean show) {
        if (editText == null || keyboardShown == show) return;
        keyboardShown = show;
        if (show) {
            editText.requestFocus();
            inputManager.showSoftInput(editText, 0);
        } else {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        log("keyboard " + (show ? "shown" : "hidden"));
        for (OnKeyboardStateListener l : builder.keyboardListeners) {
            l.onKeyboardChange(show);
        }
    }

    /**
     * Only visibility changes here. The library also sizes the panel container to the keyboard's
     * last height.
     */
    private void showPanel(PanelView panel) {
        currentPanel = panel;
        for (PanelView p : panels) {
            p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
        }
        for (PanelContainer c : containers) {
            c.setVisibility(panel == null ? View.GONE : View.VISIBLE);
        }
    }

    private void toPanelState(PanelView panel) {
        setKeyboard(false);
        showPanel(panel);
        log("panel " + panel);
        for (OnPanelChangeListener l : builder.panelListeners) {
            l.onPanel(panel);
        }
    }

    public void toKeyboardState() {
        showPanel(null);
        setKeyboard(true);
        log("keyboard state");
        for (OnPanelChangeListener l : builder.panelListeners) {
            l.onKeyboard();
        }
    }

    public void resetState() {
        boolean changed = currentPanel != null || keyboardShown;
        setKeyboard(false);
        showPanel(null);
        if (changed) {
            log("none state");
            for (OnPanelChangeListener l : builder.panelListeners) {
                l.onNone();
            }
        }
    }

    // Closes an open panel or keyboard; true when there was one to close (the back press is then used up).
    public boolean hookSystemBackByPanelSwitcher() {
        if (currentPanel == null && !keyboardShown) return false;
        resetState();
        return true;
    }

    public void scrollOutsideEnable(boolean enable) {
        for (PanelSwitchLayout layout : switchLayouts) {
            layout.setScrollOutside(enable);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<OnEditFocusChangeListener> focusListeners = new ArrayList<>();
        private final List<OnPanelChangeListener> panelListeners = new ArrayList<>();
        private final List<OnKeyboardStateListener> keyboardListeners = new ArrayList<>();
        private final List<OnViewClickListener> clickListeners = new ArrayList<>();
        private boolean contentScrollOutside = true;
        private boolean logTrack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addEditTextFocusChangeListener(OnEditFocusChangeListener listener) {
            focusListeners.add(listener);
            return this;
        }

        public Builder addPanelChangeListener(OnPanelChangeListener listener) {
            panelListeners.add(listener);
            return this;
        }

        public Builder addKeyboardStateListener(OnKeyboardStateListener listener) {
            keyboardListeners.add(listener);
            return this;
        }

        public Builder addViewClickListener(OnViewClickListener listener) {
            clickListeners.add(listener);
            return this;
        }

        public Builder contentCanScrollOutside(boolean enable) {
            contentScrollOutside = enable;
            return this;
        }

        public Builder logTrack(boolean logTrack) {
            this.logTrack = logTrack;
            return this;
        }

        public PanelSwitchHelper build() {
            return build(false);
        }

        public PanelSwitchHelper build(boolean showKeyboard) {
            return new PanelSwitchHelper(this, showKeyboard);
        }
    }
}
