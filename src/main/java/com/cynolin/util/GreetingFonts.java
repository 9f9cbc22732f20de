/*
 * Applies a typeface, text size, colour and optional shadow to TextView and EditText widgets from
 * small integer codes. The setters delegate to getTypeFace, getTextSize and getTextColor. Each
 * maps its code through a switch and falls back to a default for unknown codes, and the public
 * static constants name some of those codes.
 */
package com.cynolin.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

public class GreetingFonts {

    /**
     * set Text Style
     */
    public static void setTextStyle(Context context, TextView view, int type, int textSize, int color, boolean shadow) {
        view.setTypeface(getTypeFace(context, type));
        // TextView.setTextSize(float) treats the value as scaled pixels, so the sizes follow the
        // user's font scale.
        view.setTextSize(getTextSize(context, textSize));
        view.setTextColor(getTextColor(context, color));
        if (shadow) {
            // The shadow has blur radius 2 and is offset 4 pixels downward with no horizontal
            // offset.
            view.setShadowLayer(2, 0, 4, Color.parseColor("#14bce4"));
        }
    }

    /**
     * set Text Style
     */
    public static void setTextStyleEditText(Context context, EditText view, int type, int textSize, int color) {
        view.setTypeface(getTypeFace(context, type));
        view.setTextSize(getTextSize(context, textSize));
        view.setTextColor(getTextColor(context, color));
    }

    public static int TYPE_FACE_NORMAL = 1;
    public static int TYPE_FACE_BOLD = 2;

    /**
     * Every branch loads the same asset font, so the type code does not change the result, and a
     * new Typeface is created from assets on each call.
     */
    public static Typeface getTypeFace(Context context, int type) {
        Typeface typeface;
        switch (type) {
            case 1:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
                break;
            case 3:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
                break;
            default:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
                break;
        }
        return typeface;
    }

    public static int TEXT_SIZE_SMALL = 1;
    public static int TEXT_SIZE_NORMAL = 2;
    public static int TEXT_SIZE_LARGE = 3;

    public static float getTextSize(Context context, int size) {
        // Codes map 1 to 22, 2 to 27, 3 to 34 and 4 to 18; any other code keeps the default 22.
        float textSize = 22;
        switch (size) {
            case 1:
                textSize = 22;
                break;
            case 2:
                textSize = 27;
                break;
            case 3:
                textSize = 34;
                break;
            case 4:
                textSize = 18;
                break;
        }
        return textSize;
    }

    public static int TEXT_COLOR_WHITE = 1;
    public static int TEXT_COLOR_BLACK = 2;

    public static int getTextColor(Context context, int color) {
        // Codes 1 and 2 give white and black, 3 a parsed light tint, and anything else stays
        // white.
        int textColor = Color.WHITE;
        switch (color) {
            case 1:
                textColor = Color.WHITE;
                break;
            case 2:
                textColor = Color.BLACK;
                break;
            case 3:
                textColor = Color.parseColor("#f1fbff");
                break;
        }
        return textColor;
    }
}
