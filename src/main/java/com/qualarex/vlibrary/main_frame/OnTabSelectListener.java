/*
 * Two callbacks taking a tab position: one for selecting and one for reselecting.
 */
package com.qualarex.vlibrary.main_frame;

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
