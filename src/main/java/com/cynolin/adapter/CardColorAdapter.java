/*
 * Fills a grid or list with one cell per color, inflating listitem_color only when no recycled
 * view is offered and keeping the cell's ImageView in a holder stored as the view's tag.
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
 * Adapter that shows one image per cell, tinted with the color at the same index in colors.
 * The array length sets the cell count.
 */
public class CardColorAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, because getView casts it to reach the layout inflater.
	 */
	private Context context;
	private final int[] colors;

	public CardColorAdapter(Context context, int[] colors) {
		this.context = context;
		this.colors = colors;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {
		RecordHolder holder = null;

		if (view == null) {
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.listitem_color, viewGroup, false);
			holder = new RecordHolder();

			holder.imageItem = (ImageView) view.findViewById(R.id.imgbutton);

			view.setTag(holder);
		} else {
			holder = (RecordHolder) view.getTag();
		}

		holder.imageItem.setTag(holder);
		// position indexes colors directly, so it stays below colors.length only because getCount
		// returns that length.
		holder.imageItem.setColorFilter(colors[position]);

		return view;
	}

	static class RecordHolder {
		ImageView imageItem;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed: every position yields null here and id 0 below.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
