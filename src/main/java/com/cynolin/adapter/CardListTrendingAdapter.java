/*
 * Binds trending cards into a RecyclerView, pairing each entry of data with the entry at the same
 * index in dataTrending for its count and rating. The constructor reads the saved screen width,
 * derives one cell size from it, and scales two background bitmaps to that size once.
 * onCreateViewHolder fixes each cell to that size, and onBindViewHolder loads the thumbnail at the
 * same size. A thumbnail comes either from bytes stored on the item, through Glide, or from a
 * remote path built from a decrypted base address, through Picasso. updateFavourite replaces the
 * list contents and redraws.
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
import com.cynolin.CardlistTrendingHolderView;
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
 * Trending Card List Adapter
 */
public class CardListTrendingAdapter extends RecyclerView.Adapter<CardlistTrendingHolderView> {
	Context context;
	ArrayList<CardsItem> data = new ArrayList<CardsItem>();
	/**
	 * Read by position alongside data, so entry i here supplies the count and rating for card i.
	 */
	ArrayList<CardsItem> dataTrending = new ArrayList<CardsItem>();
	int layoutResourceId;
	int no = 0;
	DbHelper dbHelper;
	/**
	 * str_help holds the decrypted base address and stays empty if decryption fails; str_thu is
	 * the thumbnail folder appended after it.
	 */
	String str_help = "" ,str_thu="";
	/**
	 * Static, so it is shared by every instance of this adapter and is overwritten on each
	 * generateKey call.
	 */
	private static SecretKeySpec secret;
	SharedPreferences myPref;
	int img_width,fix_width,fix_w,final_width;
	int img_height;
	Bitmap bit,bit_final;
	Drawable dr;
	Bitmap card_bit,card_bit_final;
	Drawable card_dr;
	
	public CardListTrendingAdapter(){
		
	}
	public CardListTrendingAdapter(Context context,ArrayList<CardsItem> data,ArrayList<CardsItem> dataTrending) {
		this.data = data;
		this.dataTrending = dataTrending;
		this.context = context;
		dbHelper = new DbHelper(context);
		myPref = PreferenceManager.getDefaultSharedPreferences(context);
		// With the default of 480, fix_width is 240, fix_w is 31 (13 percent, truncated) and
		// final_width is 209. img_height is 209*527/450 = 244, so cells keep a 450:527 ratio just
		// under half the screen width.
		img_width = myPref.getInt("screenWidth", 480);
		
		fix_width = img_width/2;
		fix_w = (13*fix_width)/100;
		final_width = fix_width - fix_w;
		img_height = (final_width*527)/450;
		
		// Both backgrounds are decoded and scaled once here, so every bind reuses the same two
		// drawables rather than decoding per row.
		bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_list_bg);
		bit_final = Bitmap.createScaledBitmap(bit, final_width, img_height, true);
		dr = new BitmapDrawable(context.getResources(), bit_final);
	
		
		card_bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.select_card_bg);
		card_bit_final = Bitmap.createScaledBitmap(card_bit, final_width, img_height, true);
		card_dr = new BitmapDrawable(context.getResources(), card_bit_final);
		
		// Any exception only prints a trace and leaves str_help empty, so remote thumbnail paths
		// then begin at the thumb folder.
		try {
			str_help = decryptMsg(CommonUtility.HOST_URL, generateKey());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		str_thu = "card_thumb/";
		
	}
	
	/**
	 * Base64-decodes cipherText without line wrapping, decrypts it with AES in ECB mode with PKCS5
	 * padding, and reads the bytes as UTF-8. A wrong key or malformed input surfaces as one of the
	 * declared exceptions.
	 */
	public String decryptMsg(String cipherText, SecretKey secret) throws NoSuchPaddingException,
	NoSuchAlgorithmException, InvalidParameterSpecException,
	InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
	IllegalBlockSizeException, UnsupportedEncodingException {
		
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		byte[] decryptedTextBytes = null;
		decryptedTextBytes = Base64.decode(cipherText,Base64.NO_WRAP);
		return new String(cipher.doFinal(decryptedTextBytes), "UTF-8");
	}

	/**
	 * Uses the UTF-8 bytes of BubbleBaseLayout.password directly as the AES key, so their length
	 * must be a valid AES key size. The result is also stored in the static field.
	 */
	public static SecretKey generateKey() throws NoSuchAlgorithmException,
			InvalidKeySpecException, UnsupportedEncodingException {
	       
	        
	        secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"),"AES");
	   
			return secret;

	}

	@Override
	public CardlistTrendingHolderView onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_card_trending, parent, false);
		CardlistTrendingHolderView viewHolder = new CardlistTrendingHolderView(view);
		
		// The cell gets the same size the placeholder and thumbnails are scaled to, so the grid
		// stays uniform before images arrive.
		LinearLayout.LayoutParams ln = new LinearLayout.LayoutParams(final_width, img_height);
		viewHolder.rel_cardList.setLayoutParams(ln);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CardlistTrendingHolderView holder, int position) {
		final CardsItem cardsItem = data.get(position);
		
			// A downloaded card shows the download marker and loads its thumbnail from bytes kept
			// on the item. Other cards hide the marker and fetch the remote thumbnail. Visibility
			// is set in both branches because holders are recycled between positions.
			if(cardsItem.getDown_card()==1){
				try{
					holder.imgcardallDownload.setVisibility(View.VISIBLE);
					byte[] byteImage= cardsItem.getDownThumbUrl();
					
					Glide.with(context)
					.load(byteImage)
					.placeholder(dr)
					.override(final_width, img_height)
					.into(holder.imgcardstrending);
					
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				holder.imgcardallDownload.setVisibility(View.GONE);
			
				Picasso.with(context).load(str_help +	str_thu + cardsItem.getThumb_url()).noFade().placeholder(dr)
				.resize(final_width, img_height)
				.into(holder.imgcardstrending);
			}
		
			if(cardsItem.getFav_card()==1){
				holder.imgcardallfavorite.setImageResource(R.drawable.cardlist_favourites);
			}else{
				holder.imgcardallfavorite.setImageResource(R.drawable.cardlist_unfavourites);
			}
			try{
			// If dataTrending is shorter than data, or any step in this block throws, the row
			// falls back to a zero count and a zero rating.
			CardsItem cardsItemTrand = dataTrending.get(position);
			holder.txt_card_count.setText("Total Card: "+cardsItemTrand.getCard_count());
			
			
			double rate = cardsItemTrand.getRate_card()/cardsItemTrand.getRate_flag(); 
			
			holder.card_ratingbar.setRating((float) rate);
			}catch(Exception e){
				holder.txt_card_count.setText("Total Card: 00");
				holder.card_ratingbar.setRating((float) 0.0);
			}
			
			// Reapplied on every bind so a recycled holder always carries the shared, pre-scaled
			// selection background.
			holder.card_select_bg.setBackground(card_dr);
			
		
	}

	@Override
	public int getItemCount() {
		return data.size();

	}

	/**
	 * The constructor keeps the caller's list itself, so clearing and refilling data also changes
	 * that list. notifyDataSetChanged then rebinds every visible row.
	 */
	public void updateFavourite(ArrayList<CardsItem> data1) {
		data.clear();
		data.addAll(data1);
		notifyDataSetChanged();
	}

	
}
