// Stand-in for XPopup 2.x (not served): only the position this app uses.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
