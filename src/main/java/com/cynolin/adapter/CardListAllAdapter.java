/*
 * Feeds the all-cards RecyclerView grid, sizing every cell from the saved screen width before
 * filling it with a thumbnail, favourite icon, view count and rating. The constructor computes the
 * cell size once, prescales two background bitmaps to it and decrypts CommonUtility.HOST_URL into
 * the base for remote thumbnail URLs. Downloaded cards load their stored thumbnail bytes with
 * Glide; other cards load from the server path with Picasso. dataCount is read at the same
 * position as data for count and rating, and updateFavourite and updateCount replace the two lists
 * separately.
 */
package com.cynolin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.cynolin.CardlistAllHolderView;
import com.cynolin.R;
import com.cynolin.data.CardsItem;
import com.cynolin.database.DbHelper;
import com.cynolin.searchbar.BubbleBaseLayout;
import com.cynolin.util.CommonUtility;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CardListAllAdapter extends RecyclerView.Adapter<CardlistAllHolderView> {
	Context context;
	int layoutResourceId;
	ArrayList<CardsItem> data = new ArrayList<CardsItem>();
	ArrayList<CardsItem> dataCount = new ArrayList<CardsItem>();
	DbHelper dbHelper;
	int no = 0, img_width, fix_width,fix_w,final_width,img_height;
	String str_help = "";
	String str_thu = "";

	Bitmap bit, bit_final;
	Drawable dr;

	Bitmap card_bit, card_bit_final;
	Drawable card_dr;

	SharedPreferences myPref;
	private static SecretKeySpec secret;

	/**
	 * Leaves context, the lists and the cell size unset; only the three-argument constructor
	 * prepares the adapter for binding.
	 */
	public CardListAllAdapter() {
	}

	public CardListAllAdapter(Context context, ArrayList<CardsItem> data, ArrayList<CardsItem> dataCount) {
		this.data = data;
		this.dataCount = dataCount;
		this.context = context;

		dbHelper = new DbHelper(context);
		myPref = PreferenceManager.getDefaultSharedPreferences(context);

		// With the default 480, half is 240, less 13 percent (31) gives 209 wide, and 209 * 527 /
		// 450 = 244 tall in integer arithmetic.
		img_width = myPref.getInt("screenWidth", 480);
		fix_width = (img_width / 2);
		fix_w = (fix_width * 13 / 100);
		final_width = fix_width - fix_w;
		img_height = (final_width * 527 / 450);

		bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_list_bg);
		// Both backgrounds are scaled once to the cell size, so binding never rescales them.
		bit_final = Bitmap.createScaledBitmap(bit, final_width, img_height, true);
		dr = new BitmapDrawable(context.getResources(), bit_final);

		card_bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.select_card_bg);
		card_bit_final = Bitmap.createScaledBitmap(card_bit, final_width, img_height, true);
		card_dr = new BitmapDrawable(context.getResources(), card_bit_final);

		try {
			// On any failure the trace is printed and str_help keeps its initial value.
			str_help = decryptMsg(CommonUtility.HOST_URL, generateKey());
		} catch (Exception e) {
			e.printStackTrace();
		}

		str_thu = "card_thumb/";
	}

	public String decryptMsg(String cipherText, SecretKey secret1) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException,
			InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret1);
		byte[] decryptedBytes = Base64.decode(cipherText, Base64.NO_WRAP);
		byte[] decryption = cipher.doFinal(decryptedBytes);
		return new String(decryption, "UTF-8");
	}

	public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
		// The key is the password's UTF-8 bytes, which AES accepts only at 16, 24 or 32 bytes.
		secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
		return secret;
	}

	@Override
	public CardlistAllHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_all, parent, false);
		CardlistAllHolderView viewHolder = new CardlistAllHolderView(v);
		// Every cell gets the same computed size, so the grid's layout does not depend on each
		// thumbnail's own dimensions.
		LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(final_width, img_height);
		viewHolder.rel_cardList.setLayoutParams(pr);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final CardlistAllHolderView holder, final int listPosition) {
		CardsItem ci = data.get(listPosition);

		// The value 1 marks a downloaded card, whose thumbnail comes from bytes kept on the item
		// rather than from the network.
		if(ci.getDown_card()==1){
		try {
		holder.imgcardallDownload.setVisibility(View.VISIBLE);
		// Glide takes the byte array as image data; any exception in this branch is only printed.
		byte[] decodedString = ci.getDownThumbUrl();
				Glide.with(context).load(decodedString).placeholder(dr).override(final_width,img_height).into(holder.imgcardsall);
		} catch(Exception e) {
		e.printStackTrace();
		}
		}else{
		holder.imgcardallDownload.setVisibility(View.GONE);
		// The URL is the decrypted base, then "card_thumb/", then the item's thumb path.
		Picasso.with(context).load(str_help + str_thu + ci.getThumb_url()).noFade().placeholder(dr).resize(final_width,img_height).into(holder.imgcardsall);
		}

		if (ci.getFav_card() == 1) {
			holder.imgcardallfavorite.setImageResource(R.drawable.cardlist_favourites);
		} else {
			holder.imgcardallfavorite.setImageResource(R.drawable.cardlist_unfavourites);
		}

		// An index past the end of dataCount, or any other exception here, falls back to a zero
		// count and zero rating.
		try {
			CardsItem _item = dataCount.get(listPosition);
			holder.txt_card_count.setText("Card viewed: " + _item.getCard_count());
			// The rating is getRate_card divided by getRate_flag, then cast to float for the
			// RatingBar.
			double prs=_item.getRate_card()/_item.getRate_flag();
			holder.card_ratingbar.setRating((float)prs);
		} catch (Exception e) {
			holder.txt_card_count.setText("Card viewed: 0");
			holder.card_ratingbar.setRating(0);
		}

		// Applied on every bind, so recycled cells all carry the same prescaled selection
		// background.
		holder.card_select_bg.setBackground(card_dr);
	}

	@Override
	public int getItemCount() {
		// The count follows data only; dataCount is looked up by position and may be longer.
		return data.size();
	}

	/**
	 * Refills the list the adapter holds, the fragment's own, with data1. data1 must be a different
	 * list, because clear() runs first and would leave it empty.
	 */
	public void updateFavourite(final ArrayList<CardsItem> data1) {
		data.clear();
		data.addAll(data1);

		notifyDataSetChanged();
	}

	/**
	 * The adapter keeps data1, which may be the list it already holds.
	 */
	public void updateCount(final ArrayList<CardsItem> data1) {
		dataCount = data1;

		notifyDataSetChanged();
	}
}
