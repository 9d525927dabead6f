// Stand-in for volley FlowTagLayout (com.volley.library.flowtag, not served): an item whose checked state the tags show.
package com.volley.library.flowtag;

public interface OptionCheck {
    boolean isChecked();

    void setChecked(boolean checked);
}
