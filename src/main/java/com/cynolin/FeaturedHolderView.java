package com.cynolin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the thumbnail, view count and rating views of one featured card cell
 * (list_item_featured), looked up once when the cell is inflated.
 */
public class FeaturedHolderView extends RecyclerView.ViewHolder {

	public ImageView imgcardsFeatured;
	public TextView txt_card_count;
	public ColoredRatingBar card_ratingbar;

	public FeaturedHolderView(View itemView) {
		super(itemView);
		imgcardsFeatured = (ImageView) itemView.findViewById(R.id.imgcardsfeatured);
		txt_card_count = (TextView) itemView.findViewById(R.id.txt_card_count);
		card_ratingbar = (ColoredRatingBar) itemView.findViewById(R.id.card_ratingbar);
	}
}
