package com.cynolin;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the thumbnail view of one favourite card cell (list_item_cardfavourite).
 */
public class FavouriteHolderView extends RecyclerView.ViewHolder {

	public ImageView img_card_favourite;

	public FavouriteHolderView(View itemView) {
		super(itemView);
		img_card_favourite = (ImageView) itemView.findViewById(R.id.img_card_favourite);
	}
}
