/*
 * Holds the child views of one card cell from the all-cards item layout, so code can reach them
 * without repeated lookups. Each view is found once by id in the constructor. The trending
 * fragment builds one from a tapped cell and hands its progress bar, download icon and progress
 * container to the download task.
 */
package com.cynolin;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CardlistAllHolderView extends RecyclerView.ViewHolder {
	public ProgressBar downloadProgressBar;
	public ImageView imgcardsall, imgcardallfavorite, imgcardallDownload, card_select_bg;
	public TextView txt_card_count;
	public ColoredRatingBar card_ratingbar;
	public RelativeLayout rel_cardList, lin_progress_view;

	/**
	 * Any id missing from the given view leaves its field null.
	 */
	public CardlistAllHolderView(View v) {
		super(v);
		imgcardsall = (ImageView) v.findViewById(R.id.imgcardsall);
		card_select_bg = (ImageView) v.findViewById(R.id.card_select_bg);
		imgcardallfavorite = (ImageView) v.findViewById(R.id.imgcardallfavorite);
		imgcardallDownload = (ImageView) v.findViewById(R.id.imgcardallDownload);
		txt_card_count = (TextView) v.findViewById(R.id.txt_card_count);
		downloadProgressBar = (ProgressBar) v.findViewById(R.id.downloadProgressBar);
		card_ratingbar = (ColoredRatingBar) v.findViewById(R.id.card_ratingbar);
		rel_cardList = (RelativeLayout) v.findViewById(R.id.rel_cardList);
		lin_progress_view = (RelativeLayout) v.findViewById(R.id.lin_progress_view);
	}
}
