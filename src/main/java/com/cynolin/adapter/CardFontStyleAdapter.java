/*
 * Previews fonts in a list by loading a Typeface from the app's assets each time a cell is bound
 * and applying it to the cell's TextView. A holder kept in the view's tag lets recycled views skip
 * findViewById.
 */
package com.cynolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynolin.R;

/**
 * Font preview adapter. Each entry in fonts is a font path under assets, and each cell's
 * TextView is drawn in that typeface.
 */
public class CardFontStyleAdapter extends BaseAdapter {
	private Context context;
	private final String[] fonts;

	public CardFontStyleAdapter(Context context, String[] fonts) {
		this.context = context;
		this.fonts = fonts;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {
		RecordHolder holder = null;

		if (view == null) {
			view = ((Activity) context).getLayoutInflater().inflate(R.layout.listitem_fontstyle, viewGroup, false);
			holder = new RecordHolder();

			// In listitem_fontstyle the TextView carries the id img_grid_item.
			holder.txt_font = (TextView) view.findViewById(R.id.img_grid_item);

			view.setTag(holder);
		} else {
			holder = (RecordHolder) view.getTag();
		}

		// Runs on every bind, even for a recycled view, so a new Typeface is built per call; a
		// path absent from assets makes createFromAsset throw.
		holder.type = Typeface.createFromAsset(context.getAssets(), fonts[position]);
		holder.txt_font.setTypeface(holder.type);

		return view;
	}

	static class RecordHolder {
		TextView txt_font;
		Typeface type;
	}

	@Override
	public int getCount() {
		return fonts.length;
	}

	@Override
	public Object getItem(int position) {
		// Positions map to no item object here and to id 0 below.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
