package com.cynolin.swiperefreshlayout;

public enum SwipyRefreshLayoutDirection {

    /**
     * Allow swipe to top.
     */
    TOP(0),

    /**
     * Allow swipe to bottom.
     */
    BOTTOM(1),

    /**
     * Allow swipe to both direction.
     */
    BOTH(2);

    /**
     * Any unmatched value, such as 5 or -1, falls back to BOTH, so this never returns null.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for ( SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection.values()) {
            if (direction.value == value) {
                return direction;
            }
        }
        return BOTH;
    }

    private int value;

    SwipyRefreshLayoutDirection(int value) {
        this.value = value;
    }
}
