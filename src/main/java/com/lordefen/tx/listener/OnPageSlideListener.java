package com.lordefen.tx.listener;

/**
 * Page events of a one-page-at-a-time list.
 */
public interface OnPageSlideListener {

    /**
     * A page left the screen; isNext tells whether the list moved on to the next page.
     */
    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
