// Stand-in for the image-slider library's ViewPagerEx (com.cynolin.slider.Tricks), which is built
// on the old support library and so cannot be a base class here. It is a plain AndroidX ViewPager
// with the two constructors InfiniteViewPager calls; setAdapter is ViewPager's own.
package com.cynolin.slider.Tricks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerEx extends ViewPager {

	public ViewPagerEx(Context context) {
		super(context);
	}

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
