package com.lordefen.tx.flowtaglayout;

import android.view.View;

import java.util.List;

/**
 * Told which tags are selected after a tap; view is the tapped view inside the tag.
 */
public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, View view, List<Integer> selectedList);
}
