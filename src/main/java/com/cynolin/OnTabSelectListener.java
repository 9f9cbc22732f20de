/*
 * Callback for a tab selection and for a reselection of the same tab, each given the position.
 */
package com.cynolin;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
