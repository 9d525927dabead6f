// Stand-in for XPopup 2.x (not served): list item selection callback.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
