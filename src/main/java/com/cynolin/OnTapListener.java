/*
 * Callback reporting a tap on the view at a given position.
 */
package com.cynolin;

public interface OnTapListener {
	void onTapView(int position);
}
