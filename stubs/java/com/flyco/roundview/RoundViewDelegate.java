// Stand-in for FlycoRoundView (com.flyco.roundview), which cannot be had here.
// Gives its view a red background with fully rounded corners (GradientDrawable keeps a radius
// to half the shorter side, so the shape is a pill or a circle) and a white stroke whose width
// setStrokeWidth sets, in pixels.
package com.flyco.roundview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
	private final GradientDrawable background = new GradientDrawable();

	public RoundViewDelegate(View view) {
		background.setColor(Color.parseColor("#F15353"));
		background.setCornerRadius(Float.MAX_VALUE);
		view.setBackground(background);
	}

	public void setStrokeWidth(int strokeWidth) {
		background.setStroke(strokeWidth, Color.WHITE);
	}
}
