/*
 * Holds one trending grid cell's card image, count label and rating bar. All three are looked up
 * once when the holder is made, so the adapter can bind them without searching the item view
 * again.
 */
package com.cynolin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TrendingHolderView extends RecyclerView.ViewHolder {

	public ImageView img_card_trending;
	public TextView txt_card_count;
	public ColoredRatingBar card_ratingbar;

	public TrendingHolderView(View itemView) {
		super(itemView);
		img_card_trending = (ImageView) itemView.findViewById(R.id.imgcardstrending);
		txt_card_count = (TextView) itemView.findViewById(R.id.txt_card_count);
		card_ratingbar = (ColoredRatingBar) itemView.findViewById(R.id.card_ratingbar);
	}
}
