// Stand-in for FlycoRoundView (com.flyco.roundview), which cannot be had here.
// A TextView whose background is the round badge its RoundViewDelegate draws: white centred
// text on a red pill (a circle when width and height are equal).
package com.flyco.roundview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RoundTextView extends TextView {
	private final RoundViewDelegate delegate;

	public RoundTextView(Context context) {
		this(context, null);
	}

	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		delegate = new RoundViewDelegate(this);
	}

	public RoundViewDelegate getDelegate() {
		return delegate;
	}
}
