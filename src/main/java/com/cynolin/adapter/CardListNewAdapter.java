/*
 * Feeds the new-cards RecyclerView grid. The constructor sizes every cell from the saved screen
 * width, prescales two backgrounds to that size and decrypts CommonUtility.HOST_URL once into the
 * base for remote thumbnails. Binding loads a downloaded card's stored thumbnail bytes through
 * Glide and any other card's thumbnail through Picasso, then sets the favourite icon and searches
 * dataCount for the count and rating. updateFavourite refills data in place, while dataCount stays
 * the list given to the constructor.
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
import com.cynolin.CardlistNewHolderView;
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

/**
 * RecyclerView adapter for the new-cards grid. data supplies the thumbnails and flags; dataCount
 * supplies the count and rating of the card with the same card_id.
 */
public class CardListNewAdapter extends RecyclerView.Adapter<CardlistNewHolderView> {
    Context context;
    int layoutResourceId;
    ArrayList<CardsItem> data = new ArrayList<CardsItem>();
    ArrayList<CardsItem> dataCount = new ArrayList<CardsItem>();
	DbHelper dbHelper;

	int no = 0, img_width, fix_width,fix_w,final_width,img_height;
	String str_help = "";
	String str_thu = "";
	SharedPreferences myPref;
	/**
	 * Static, so it is shared by every instance and replaced on each generateKey call.
	 */
	private static SecretKeySpec secret;
	Drawable thumb;
	Bitmap bit, bit_final;
	Drawable dr;

	Bitmap card_bit, card_bit_final;
	Drawable card_dr;

	/**
	 * Sets nothing: context, the lists and the cell size keep their defaults, so only the
	 * three-argument constructor yields an adapter ready to bind.
	 */
	public CardListNewAdapter() {
	}

	public CardListNewAdapter(Context context, ArrayList<CardsItem> data,ArrayList<CardsItem> dataCount) {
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

		bit = BitmapFactory.decodeResource(context.getResources(),R.drawable.card_list_bg);
		// The placeholder and the selection background are scaled to the cell once, here, rather
		// than per bind.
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

	public String decryptMsg(String cipherText, SecretKey secret) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException,
			InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		// Base64 without wrapping is decoded first; AES/ECB then decrypts and strips PKCS5
		// padding, and the bytes are read as UTF-8.
		byte[] decryptedBytes = Base64.decode(cipherText, Base64.NO_WRAP);
		byte[] decryption = cipher.doFinal(decryptedBytes);
		return new String(decryption, "UTF-8");
	}

	public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
		// AES accepts only 16, 24 or 32 key bytes, so the password's UTF-8 length must match one
		// of these or init throws.
		secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
		return secret;
	}

	@Override
	public CardlistNewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cardnew, parent, false);
		CardlistNewHolderView viewHolder = new CardlistNewHolderView(v);
		// Every cell gets the same fixed size, independent of the loaded image.
		LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(final_width, img_height);
		viewHolder.rel_cardList.setLayoutParams(pr);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final CardlistNewHolderView holder, final int listPosition) {
		CardsItem ci = data.get(listPosition);

		// The value 1 marks a downloaded card, whose thumbnail comes from the item's stored bytes
		// rather than the server.
		if(ci.getDown_card()==1){
			try {
				holder.imgcardallDownload.setVisibility(View.VISIBLE);
				byte[] decodedString = ci.getDownThumbUrl();
				Glide.with(context).load(decodedString).placeholder(dr).override(final_width,img_height).into(holder.imgcardsnew);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}else{
			holder.imgcardallDownload.setVisibility(View.GONE);
			// The URL is the decrypted base, then "card_thumb/", then the item's thumb path.
			Picasso.with(context).load(str_help + str_thu + ci.getThumb_url()).noFade().placeholder(dr).resize(final_width,img_height).into(holder.imgcardsnew);
		}

		if (ci.getFav_card() == 1){
			holder.imgcardallfavorite.setImageResource(R.drawable.cardlist_favourites);
		}else{
			holder.imgcardallfavorite.setImageResource(R.drawable.cardlist_unfavourites);
		}

		// dataCount holds every card of the subcategory, so the entry is found by card_id. A missing
		// entry, or any exception, makes the cell show "00" and a zero rating.
		try{
			CardsItem _item = null;
			// The loop does not stop at a match, so when several entries share a card_id the last
			// one wins.
			for (CardsItem c : dataCount) {
				if (c.getCard_id() == ci.getCard_id()) {
					_item = c;
				}
			}
			holder.txt_card_count.setText("Total Card: "+_item.getCard_count());
			// The rating is getRate_card divided by getRate_flag, then cast to float for the
			// RatingBar.
			double prs=_item.getRate_card()/_item.getRate_flag();
			holder.card_ratingbar.setRating((float)prs);
		}catch (Exception e){
			holder.txt_card_count.setText("Total Card: 00");
			holder.card_ratingbar.setRating(0);
		}

		// Applied on every bind, so recycled cells carry the same prescaled selection background.
		holder.card_select_bg.setBackground(card_dr);
	}

	@Override
	public int getItemCount() {
		// The count follows data only; dataCount is searched, never counted.
		return data.size();
	}

	/**
	 * Refills the list the adapter holds, the fragment's own, with data1. Passing that same list
	 * empties it, because clear() runs before addAll.
	 */
	public void updateFavourite(final ArrayList<CardsItem> data1) {
		data.clear();
		data.addAll(data1);

		notifyDataSetChanged();
	}
}
