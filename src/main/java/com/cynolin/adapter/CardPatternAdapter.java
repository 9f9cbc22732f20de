/*
 * Supplies grid cells for an array of drawable resource ids, one cell per id. Each inflated cell
 * keeps its ImageView in a tag-held holder for reuse. The context must be an Activity, because
 * getView casts it to reach a layout inflater.
 */
package com.cynolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynolin.R;

/**
 * Card Pattern Adapter
 */

public class CardPatternAdapter extends BaseAdapter {

	private Context context;
	private final int[] patterns;

	public CardPatternAdapter(Context context, int[] patterns) {
		this.context = context;
		this.patterns = patterns;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordHolder holder = null;
		
		// A cell is inflated only when none is being recycled; otherwise the holder stored in its
		// tag saves another findViewById.
		if (convertView == null) {

			LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.listitem_pattern, parent, false);
			
			holder = new RecordHolder();
			holder.imageItem = (ImageView) convertView.findViewById(R.id.img_grid_item);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}
			holder.imageItem.setImageResource(patterns[position]);
		return convertView;
	}

	@Override
	public int getCount() {
		return patterns.length;
	}

	@Override
	public Object getItem(int arg0) {
		// No item object or stable id is offered, so callers work from the position and the
		// patterns array directly.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	static class RecordHolder {
		ImageView imageItem;
	}
}
