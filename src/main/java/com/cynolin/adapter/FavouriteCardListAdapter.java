/*
 * Binds favourite cards into a RecyclerView, each cell showing one thumbnail loaded with Picasso.
 * The remote path joins a base address decrypted at construction, the thumb folder and the card's
 * thumbnail name. The thumbnail size is derived again from the saved screen width on every bind.
 */
package com.cynolin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.cynolin.FavouriteHolderView;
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
 * Favourite Adapter
 */
public class FavouriteCardListAdapter extends RecyclerView.Adapter<FavouriteHolderView> {
	Context context;
	ArrayList<CardsItem> data = new ArrayList<CardsItem>();
	int layoutResourceId;
	int no = 0;
	DbHelper dbHelper;
	/**
	 * str_help holds the decrypted base address and stays empty if decryption fails; str_thu is
	 * the folder placed after it.
	 */
	String str_help = "" ,str_thu="";
	/**
	 * Static, so every instance shares it, and generateKey overwrites it on each call.
	 */
	private static SecretKeySpec secret;
	SharedPreferences myPref;
	
	public FavouriteCardListAdapter(Context context,
			ArrayList<CardsItem> data) {
		this.data = data;
		this.context = context;
		dbHelper = new DbHelper(context);
		myPref = PreferenceManager.getDefaultSharedPreferences(context);
		
		try {
			// Any exception only prints a trace, so str_help stays empty and thumbnail paths then
			// begin at the thumb folder.
			str_help = decryptMsg(CommonUtility.HOST_URL, generateKey());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		str_thu = "card_thumb/";
	}

	/**
	 * Base64-decodes cipherText without wrapping, decrypts it with AES/ECB/PKCS5Padding, and reads
	 * the result as UTF-8.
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

	public static SecretKey generateKey() throws NoSuchAlgorithmException,
			InvalidKeySpecException, UnsupportedEncodingException {
	       
	        
	        // The UTF-8 bytes of BubbleBaseLayout.password become the AES key directly, so their
	        // length must be a valid AES key size.
	        secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"),"AES");
	   
			return secret;

	}

	@Override
	public FavouriteHolderView onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_cardfavourite, parent, false);
		// The cell size is left to the layout here; only the image is resized, in
		// onBindViewHolder.
		return new FavouriteHolderView(view);
	}

	@Override
	public void onBindViewHolder(FavouriteHolderView holder, int position) {
			CardsItem cardsItem = data.get(position);
			
			
			
			// With the default of 480, fix_width is 240, fix_w is 48 (20 percent) and final_width
			// is 192, exactly 40 percent of the screen width. img_height is 192*527/450 = 224,
			// keeping the 450:527 ratio.
			int img_width = myPref.getInt("screenWidth", 480);
			int fix_width = img_width/2;
			int fix_w = (20*fix_width)/100;
			int final_width = fix_width - fix_w;
			int img_height = (final_width*527)/450;
			
				// The path is str_help, then the thumb folder, then the card's thumbnail name, and
				// the image is resized to the size computed above before display.
				Picasso.with(context).load(str_help +	str_thu + cardsItem.getThumb_url()).noFade().resize(final_width, img_height).into(holder.img_card_favourite);
	}

	@Override
	public int getItemCount() {
		return data.size();

	}
}
