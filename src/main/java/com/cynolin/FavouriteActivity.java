/*
 * Shows the favourite cards from DbHelper as a two-column grid under a toolbar, with a placeholder
 * text when there are none. onCreate builds the views and the click handler once, and each
 * onResume calls fillListView, which replaces both arrFavouriteCards and the adapter, so the
 * handler indexes the list the grid shows. Back and the up arrow both finish the screen and then
 * try an interstitial.
 */
package com.cynolin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.adapter.FavouriteCardListAdapter;
import com.cynolin.data.CardsItem;
import com.cynolin.database.DbHelper;

import java.util.ArrayList;

/**
 * Lists the cards marked favourite in the local table. A tap opens the stored card in
 * CardViewActivity, where it can be unmarked; the list is read again on every resume.
 */
public class FavouriteActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private Context context;
	/**
	 * Replaced, not cleared, by each fillListView; the click listener reads whichever list is
	 * current.
	 */
	ArrayList<CardsItem> arrFavouriteCards = new ArrayList<>();
	RecyclerView list_card_favourite;
	TextView txt_comming;
	DbHelper dbHelper;
	RelativeLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favouriteactivity);
		context = this;
		dbHelper = new DbHelper(context);

		layout = (RelativeLayout) findViewById(R.id.adView);
		try {
			// Any exception here leaves the adView layout without a banner, and the screen carries
			// on.
			SplashActivity.tcsGreeting_ads_class.loadBanner(this, layout);
		} catch (Exception e) {
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.favourite_title);

		txt_comming = (TextView) findViewById(R.id.txt_comming);
		list_card_favourite = (RecyclerView) findViewById(R.id.list_card_favourite);
		list_card_favourite.setHasFixedSize(true);
		// Two cells per row, so five favourites fill rows of 2, 2 and 1.
		GridLayoutManager manager = new GridLayoutManager(context, 2);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		list_card_favourite.setLayoutManager(manager);
		list_card_favourite.addItemDecoration(new ItemOffsetDecoration(context, R.dimen.recyclerview_spacing));

		// position indexes arrFavouriteCards, the list the adapter was last built from.
		ItemClickSupport.addTo(list_card_favourite).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				//Start : Open the stored card in CardViewActivity, as the card list tabs do
				CardsItem cardsItem = arrFavouriteCards.get(position);
				Intent intent = new Intent(FavouriteActivity.this, CardViewActivity.class);
				intent.putExtra("image_url", cardsItem.getDownImageUrl());
				intent.putExtra("card_id", cardsItem.getCard_id());
				// Unlike the plugin list, which sends img_url with image_flag "false", this sends
				// the stored image as image_url with image_flag "true".
				intent.putExtra("rate_flag", cardsItem.getRate_flag());
				intent.putExtra("rate_card", cardsItem.getRate_card());
				intent.putExtra("plugin_flag", "false");
				intent.putExtra("image_flag", "true");
				// If a CardViewActivity already runs in this task, the activities above it are
				// closed and the intent goes to it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				//End : Open the stored card in CardViewActivity
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on return from CardViewActivity, so a card unmarked there drops out of the
		// grid.
		fillListView();
	}

	private void fillListView() {
		arrFavouriteCards = dbHelper.getFavouriteCards();
		// Size 0 swaps the placeholder in for the grid.
		if (arrFavouriteCards.size() == 0) {
			txt_comming.setVisibility(View.VISIBLE);
			list_card_favourite.setVisibility(View.GONE);
		} else {
			txt_comming.setVisibility(View.GONE);
			list_card_favourite.setVisibility(View.VISIBLE);
		}
		// A new adapter is built even for an empty list, so the grid never keeps rows from the
		// previous read.
		list_card_favourite.setAdapter(new FavouriteCardListAdapter(context, arrFavouriteCards));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		try {
			// Runs after finish(); an exception here is only printed, and the screen still closes.
			SplashActivity.tcsGreeting_ads_class.Show_Inter(FavouriteActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
