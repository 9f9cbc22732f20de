/*
 * Shows stickers in rows, loading each sticker's image from its URL with Picasso into a recycled
 * row. The constructor decodes one background and scales it to 50 by 50 pixels, and that bitmap is
 * the placeholder while any image loads. The row layout comes from the resource id passed in and
 * must contain img_sticker_item.
 */
package com.cynolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cynolin.R;
import com.cynolin.data.StickerItem;

import java.util.ArrayList;

/**
 * Sticker Adapter
 */
public class CardStickerAdapter extends ArrayAdapter<StickerItem> {
	private Context context;
	ArrayList<StickerItem> data = new ArrayList<StickerItem>();
	/**
	 * A field reassigned on every getView call, so its value only refers to the row of the current
	 * call.
	 */
	RecordHolder holder = null;
	int layoutResourceId;
	int img_width, fix_width, fix_w, final_width;
	int img_height;
	Bitmap bit, bit_final;
	Drawable dr;

	public CardStickerAdapter(Context context,int layoutResourceId,
			ArrayList<StickerItem> data) {
		// data also goes to ArrayAdapter, so the base count follows the same list that getView
		// reads by position.
		super(context,layoutResourceId,data);
		
		this.context = context;
		this.data = data;
		this.layoutResourceId = layoutResourceId;	
		
		bit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.card_list_bg);
		bit_final = Bitmap.createScaledBitmap(bit, 50, 50, true);
		dr = new BitmapDrawable(context.getResources(), bit_final);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			// The context is cast to Activity for its inflater, so this adapter needs an Activity
			// context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.img_sticker_item = (ImageView) row.findViewById(R.id.img_sticker_item);
			
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}
		StickerItem stickerItem = data.get(position);
			
		Picasso.with(context).load(stickerItem.getSticker_url())
		.noFade()
		.placeholder(dr)
		.into(holder.img_sticker_item);
			
		return row;
	}

	static class RecordHolder {
		
		ImageView img_sticker_item;
	}
}
