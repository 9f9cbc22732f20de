/*
 * Turns a RoundTextView into an unread badge sized by its count, or gives it a square size. Both
 * methods ignore a null view and need its layout params to be RelativeLayout.LayoutParams.
 */
package com.cynolin;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;

public class UnreadMsgUtils {
    /**
     * Sizes are dp times display density. With density 2, a count of 0 or less gives a 10 by 10 px
     * dot with no text or stroke. A count of 5 gives a 36 by 36 px circle showing 5. A count of 42
     * keeps the 36 px height but wraps its width, with 12 px side padding. A count of 150 is laid
     * out the same way but shows 99+. The view is made visible in every case.
     */
    public static void show(RoundTextView tv, int num) {
        if (tv == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        DisplayMetrics dm = tv.getResources().getDisplayMetrics();
        RoundViewDelegate delegate = tv.getDelegate();
        tv.setVisibility(View.VISIBLE);
        if (num <= 0) {
            delegate.setStrokeWidth(0);
            tv.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            tv.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            if (num > 0 && num < 10) {
                lp.width = (int) (18 * dm.density);
                tv.setText(num + "");
            } else if (num > 9 && num < 100) {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                tv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                tv.setText(num + "");
            } else {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                tv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                tv.setText("99+");
            }
            tv.setLayoutParams(lp);
        }
    }

    /**
     * size is in pixels and is used unchanged for both width and height.
     */
    public static void setSize(RoundTextView tv, int size) {
        if (tv == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        lp.width = size;
        lp.height = size;
        tv.setLayoutParams(lp);
    }

}
