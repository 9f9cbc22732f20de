/*
 * Fills a grid of categories, each cell showing the drawable at one index of categoryImage and the
 * text at the same index of categoryName. getView inflates a cell only when none is recycled and
 * keeps its two views in a tag-held holder, so a rebind only swaps the image and the text. The
 * context must be an Activity, because getView casts it to reach a layout inflater.
 */
package com.cynolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolin.R;

/**
 * Category Adapter
 */

public class CategoryGridAdapter extends BaseAdapter {

	private Context context;
	private final int[] categoryImage;
	private final String[] categoryName;
	
	/**
	 * categoryImage and categoryName are paired by index. categoryName must be at least as long,
	 * since the count comes from categoryImage alone.
	 */
	public CategoryGridAdapter(Context context, int[] categoryImage,String[] categoryName) {
		this.context = context;
		this.categoryImage = categoryImage;
		this.categoryName = categoryName;
 	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordHolder holder = null;
		
		if (convertView == null) {

			LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
			convertView = layoutInflater.inflate(R.layout.list_item_category, parent, false);
		
			holder = new RecordHolder();
			holder.imgCategory = (ImageView) convertView.findViewById(R.id.imgCategory);
			holder.txt_category = (TextView) convertView.findViewById(R.id.txt_category);

			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}
			holder.imgCategory.setImageResource(categoryImage[position]);
			holder.txt_category.setText(categoryName[position]);

		return convertView;
	}

	@Override
	public int getCount() {
		return categoryImage.length;
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId return fixed values, so callers map a position back to the two
		// arrays themselves.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	static class RecordHolder {
		ImageView imgCategory;
		TextView txt_category;
	}
}
