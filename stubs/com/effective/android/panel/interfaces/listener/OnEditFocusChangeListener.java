// Stand-in for PanelSwitchHelper (com.effective.android.panel, not served): told when the chat input gains or loses focus.
package com.effective.android.panel.interfaces.listener;

import android.view.View;

public interface OnEditFocusChangeListener {
    void onFocusChange(View view, boolean hasFocus);
}
