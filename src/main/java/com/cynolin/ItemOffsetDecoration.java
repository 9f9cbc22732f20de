/*
 * RecyclerView decoration that pads every item by one pixel offset on all four sides, so
 * neighbouring items end up two offsets apart.
 */
package com.cynolin;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private int mItemOffset;
    public ItemOffsetDecoration(int itemOffset){
        mItemOffset=itemOffset;
    }
    /**
     * Turns a dimension resource into whole pixels; for example, 4dp at density 2 becomes 8.
     */
    public ItemOffsetDecoration(@NonNull Context context,int itemoffsetId){
        this(context.getResources().getDimensionPixelSize(itemoffsetId));
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the superclass wrote into outRect with the same offset on every side.
        outRect.set(mItemOffset,mItemOffset,mItemOffset,mItemOffset);
    }
}
