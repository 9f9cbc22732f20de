/*
 * Fills a grid with one drawable per cell, inflating listitem_gradient only when no recycled view
 * is passed and otherwise reusing the ImageView kept in the tag holder.
 */
package com.cynolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynolin.R;

/**
 * Adapter that shows one drawable per cell. Here gradients holds drawable resource ids, not
 * colors.
 */
public class CardGradientAdapter extends BaseAdapter {
	private Context context;
	private final int[] gradients;

	public CardGradientAdapter(Context context, int[] gradients) {
		this.context = context;
		this.gradients = gradients;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		RecordHolder holder = null;

		if (view == null) {
			// The cast means the adapter must be built with an Activity as its context.
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.listitem_gradient, viewGroup, false);
			holder = new RecordHolder();

			holder.imageItem = (ImageView) view.findViewById(R.id.img_grid_item);

			view.setTag(holder);
		} else {
			holder = (RecordHolder) view.getTag();
		}

		// Set on every bind, so a recycled cell never keeps the previous position's drawable.
		holder.imageItem.setImageResource(gradients[position]);
		
		return view;
	}

	static class RecordHolder {
		ImageView imageItem;
	}

	@Override
	public int getCount() {
		return gradients.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed: every position yields null here and id 0 below.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
