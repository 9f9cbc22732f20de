/*
 * Shows each EmojiItem's image in a recycled row, loaded by Picasso from the item's emoji URL. The
 * constructor builds one 50 by 50 copy of card_list_bg as the placeholder, and every row shares
 * that drawable while its image loads.
 */
package com.cynolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cynolin.R;
import com.cynolin.data.EmojiItem;

import java.util.ArrayList;

public class CardEmojiAdapter extends ArrayAdapter<EmojiItem> {
	ArrayList<EmojiItem> data = new ArrayList<EmojiItem>();
	private Context context;
	int layoutResourceId;

	/**
	 * Shared across calls and reassigned on each getView, so it only ever holds the holder of the
	 * row bound last.
	 */
	RecordHolder holder = null;

	Bitmap bit, bit_final;
	Drawable dr;

	int img_width,img_height,fix_width,fix_w,final_width;

	public CardEmojiAdapter(Context context, int layoutResourceId, ArrayList<EmojiItem> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.data = data;
		this.layoutResourceId = layoutResourceId;

		// Decoded and scaled once here rather than per row, so each getView reuses the same dr.
		bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_list_bg);
		bit_final = Bitmap.createScaledBitmap(bit, 50, 50, true);
		dr = new BitmapDrawable(context.getResources(), bit_final);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			// The cast requires context to be an Activity.
			row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.img_emoji_item = (ImageView) row.findViewById(R.id.img_emoji_item);

			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		EmojiItem item = data.get(position);

		Picasso.with(context).load(item.getEmoji_url()).noFade().placeholder(dr).into(holder.img_emoji_item);

		return row;
	}

	static class RecordHolder {
		ImageView img_emoji_item;
	}
}
