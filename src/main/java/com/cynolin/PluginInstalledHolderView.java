package com.cynolin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the icon, title and description views of one installed plugin row (list_item_installed),
 * looked up once when the row is inflated.
 */
public class PluginInstalledHolderView extends RecyclerView.ViewHolder {

	public ImageView img_list_installed;
	public TextView textItemInstalledTitle, textItemInstalledDesc;

	public PluginInstalledHolderView(View view) {
		super(view);

		img_list_installed = (ImageView) view.findViewById(R.id.img_list_installed);
		textItemInstalledTitle = (TextView) view.findViewById(R.id.textItemInstalledTitle);
		textItemInstalledDesc = (TextView) view.findViewById(R.id.textItemInstalledDesc);
	}
}
