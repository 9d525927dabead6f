// Stand-in for PanelSwitchHelper (com.effective.android.panel, not served): told when the soft keyboard is shown or hidden.
package com.effective.android.panel.interfaces.listener;

public interface OnKeyboardStateListener {
    void onKeyboardChange(boolean visible);
}
