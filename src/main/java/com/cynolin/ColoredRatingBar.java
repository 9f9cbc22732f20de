/*
 * Draws a row of star bitmaps whose fill follows a float rating and, unless it is an indicator,
 * lets touches set a whole-star rating. The constructor reads indicator, starRating and type from
 * the style before init decodes the bitmaps, because init depends on the type. onDraw places the
 * stars side by side from the left edge, each drawn full, sliced or empty according to mRating,
 * and onMeasure asks for one background width per star. Every change, from code or from touch,
 * passes through setRating(float, boolean), which clamps, redraws and notifies the listener.
 */
package com.cynolin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColoredRatingBar extends View {

    private static final String TAG = "ColoredRatingBar";

    /**
     * Three fill bitmaps; getRatedStar picks one by the overall rating, so every filled star in
     * the row uses the same bitmap.
     */
    Bitmap[] drawables;
    Bitmap progressBackground;
    private static final int NORMAL = 0;
    private static final int SMALL = 1;
    private int mNumStars = 5;
    private float mRating = 0f;
    private float slidePosition;
    private int mType;
    /**
     * When true, onTouchEvent ignores touches and only setRating changes the rating.
     */
    private boolean mIndicator;
    private OnRatingBarChangeListener mOnRatingBarChangeListener;
    Context mContext;

    public ColoredRatingBar(Context context) {
        this(context, null);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.coloredRatingBarStyle);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ColoredRatingBar, defStyle, 0);

        boolean indicator = a.getBoolean(R.styleable.ColoredRatingBar_indicator, false);
        // Defaults to -1; setRating keeps negative values, and drawStar then draws every star
        // empty.
        float rating = a.getFloat(R.styleable.ColoredRatingBar_starRating, -1);
        int type = a.getInt(R.styleable.ColoredRatingBar_type, 0);

        a.recycle();

        setIndicator(indicator);
        setRating(rating);
        setType(type);

        // init must follow setType because it reads mType to choose the bitmaps.
        init(context);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    private void init(Context context) {
        mContext = context;
        Resources res = getResources();

        // SMALL is 1; any other type value takes the else branch.
        if (mType == SMALL) {
            drawables = new Bitmap[]{
                    BitmapFactory.decodeResource(res, R.drawable.rate_star_fill),
                    BitmapFactory.decodeResource(res, R.drawable.rate_star_fill),
                    BitmapFactory.decodeResource(res, R.drawable.rate_star_fill),
            };
            progressBackground = BitmapFactory.decodeResource(res, R.drawable.rate_star);
        } else {
            drawables = new Bitmap[]{
                    BitmapFactory.decodeResource(res, R.drawable.rate_star_fill),
                    BitmapFactory.decodeResource(res, R.drawable.rate_star_fill),
                    BitmapFactory.decodeResource(res, R.drawable.rate_star_fill),
            };
            progressBackground = BitmapFactory.decodeResource(res, R.drawable.rate_star);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < mNumStars; i++) {
            drawStar(canvas, i);
        }
    }

    private void drawStar(Canvas canvas, int i) {
        float diff = mRating - i;
        Bitmap progressFillBitmap = getRatedStar();

        // A rating exactly equal to i + 1 is not caught here; it reaches the next branch with diff
        // 1, where fillWidth is the whole width and emptyWidth is 0, so the star is still drawn
        // full.
        if (i + 1 < mRating) {
            canvas.drawBitmap(progressFillBitmap, i * progressFillBitmap.getWidth(), 0, null);
        } else if (diff > 0f && diff <= 1f) {
            int viewWidth = progressFillBitmap.getWidth();
            int viewHeight = progressFillBitmap.getHeight();

            // Example: rating 2.5 with 40px stars gives star 2 a diff of 0.5, so its left 20px
            // come from the fill bitmap at x 80 and its right 20px from the background at x 100.
            int fillWidth = (int) (progressFillBitmap.getWidth() * diff);
            int emptyWidth = (viewWidth - fillWidth);

            // These guards keep createBitmap from getting a zero width, as when a tiny diff
            // truncates fillWidth to 0.
            if (fillWidth > 0) {
                Bitmap slicedBitmap = Bitmap.createBitmap(progressFillBitmap, 0, 0, fillWidth, viewHeight);

                canvas.drawBitmap(slicedBitmap, i * viewWidth, 0, null);
            }

            if (emptyWidth > 0) {
                Bitmap slicedBitmap = Bitmap.createBitmap(progressBackground, fillWidth, 0, emptyWidth,
                        viewHeight);

                canvas.drawBitmap(slicedBitmap, i * viewWidth + fillWidth, 0, null);
            }
        } else {
            canvas.drawBitmap(progressBackground, i * progressBackground.getWidth(), 0, null);
        }
    }

    private Bitmap getRatedStar() {
        // Example: a rating of 3.0 is above 1.6 but not above 3.2, so drawables[1] is used.
        if (mRating <= 1.6f) {
            return drawables[0];
        } else if (mRating <= 3.2f) {
            return drawables[1];
        } else {
            return drawables[2];
        }
    }

    public int getNumStars() {
        return mNumStars;
    }

    public void setNumStars(int numStars) {
        this.mNumStars = numStars;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    void setRating(float rating, boolean fromUser) {
        // Only the upper bound is clamped.
        if (rating > mNumStars) {
            rating = mNumStars;
        }
        mRating = rating;
        invalidate();
        dispatchRatingChange(fromUser);
    }

    public boolean isIndicator() {
        return mIndicator;
    }

    public void setIndicator(boolean indicator) {
        this.mIndicator = indicator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (progressBackground != null) {
            // Example: 40px stars and 5 stars ask for 200 by 40, and resolveSizeAndState then
            // applies the parent's limits; until init has a background, the size from
            // super.onMeasure stands.
            int desiredWidth = progressBackground.getWidth() * mNumStars;
            int desiredHeight = progressBackground.getHeight();

            int measuredWidth = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
            int measuredHeight = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);

            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndicator) {
            return false;
        } else {
            // ACTION_DOWN is not handled but still returns true, which keeps the gesture's MOVE
            // and UP events coming to this view.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    slidePosition = getRelativePosition(event.getX());
                    // Truncating and adding one yields whole ratings from 1 to mNumStars, so a
                    // touch never sets 0.
                    int position = (int) slidePosition;
                    float newRating = position + 1;
                    // Skipping an unchanged rating avoids a redraw and a listener call for every
                    // MOVE inside the same star.
                    if (newRating != mRating) {
                        setRating(newRating, true);
                    }
                    break;
            }
            return true;
        }
    }

    private float getRelativePosition(float toX) {
        float relativePosition;

        float progressLeftX = 0;
        float progressRightX = progressLeftX + progressBackground.getWidth();
        // Dividing by one background width gives the position in stars. Example: 40px stars and x
        // 95 give 2.375, which onTouchEvent turns into rating 3; a negative x clamps to 0 and an x
        // past the last star clamps to mNumStars - 1.
        relativePosition = (toX / (progressRightX - progressLeftX));

        relativePosition = Math.max(relativePosition, 0.0f);
        relativePosition = Math.min(relativePosition, mNumStars - 1);

        return relativePosition;

    }

    public static interface OnRatingBarChangeListener {

        /**
         * Notification that the rating has changed. Clients can use the
         * fromUser parameter to distinguish user-initiated changes from those
         * that occurred programmatically.
         *
         * @param ratingBar The RatingBar whose rating has changed.
         * @param rating    The current rating.
         * @param fromUser  True if the rating change was initiated by a user's
         *                  touch gesture.
         */
        void onRatingChanged(ColoredRatingBar ratingBar, float rating,
                boolean fromUser);
    }

    public void setOnRatingBarChangeListener(
            OnRatingBarChangeListener onRatingBarChangeListener) {
        mOnRatingBarChangeListener = onRatingBarChangeListener;
    }

    public OnRatingBarChangeListener getOnRatingBarChangeListener() {
        return mOnRatingBarChangeListener;
    }

    /**
     * fromUser is false from setRating(float), including the constructor's call, and true from
     * touches.
     */
    void dispatchRatingChange(boolean fromUser) {
        if (mOnRatingBarChangeListener != null) {
            mOnRatingBarChangeListener.onRatingChanged(this, getRating(),
                    fromUser);
        }
    }
}
