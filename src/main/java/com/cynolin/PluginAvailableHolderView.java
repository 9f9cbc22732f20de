/*
 * Holds one grid cell's icon and title views, looked up by id once when the holder is created so
 * an adapter can bind data into them directly.
 */
package com.cynolin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class PluginAvailableHolderView extends RecyclerView.ViewHolder {

	public ImageView img_list_available;
	public TextView textItemInstalledTitle;
	
	public PluginAvailableHolderView(View view) {
		super(view);
		
		img_list_available=(ImageView)view.findViewById(R.id.img_list_available);
		textItemInstalledTitle=(TextView)view.findViewById(R.id.textItemInstalledTitle);
	}
}
