/*
 * Binds card rows showing a thumbnail, favourite icon, download marker, view count and download
 * progress bar. The constructor decrypts CommonUtility.HOST_URL once into the base for thumbnail
 * URLs, which are that base plus "card_thumb/" plus the item's thumb path. data drives the rows
 * while dataCount is read at the same position for the view count. Each bound CardsItem is handed
 * the ProgressBar of the row showing it, and a recycled row takes its bar back from the item it
 * showed before.
 */
package com.cynolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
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

public class CardListAdapter extends ArrayAdapter<CardsItem> {
	ArrayList<CardsItem> data = new ArrayList<CardsItem>();
	/**
	 * Read by position in getView, so it must hold at least as many entries as data.
	 */
	ArrayList<CardsItem> dataCount = new ArrayList<CardsItem>();

	Context context;
	int layoutResourceId;
	String str_help = "";
	String str_thu = "";
	SharedPreferences myPref;
	DbHelper dbHelper;

	/**
	 * Static, so all instances share the key most recently built by generateKey.
	 */
	private static SecretKeySpec secret;

	public CardListAdapter(Context context, int layoutResourceId, ArrayList<CardsItem> data, ArrayList<CardsItem> dataCount) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.dataCount = dataCount;

		dbHelper = new DbHelper(context);
		myPref = PreferenceManager.getDefaultSharedPreferences(context);

		try {
			// If decryption or key building throws, the trace is printed and str_help keeps its
			// initial value.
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
		// Input is Base64 without line wraps; after AES/ECB decryption the bytes are read as
		// UTF-8.
		byte[] decryptedBytes = Base64.decode(cipherText, Base64.NO_WRAP);
		byte[] decryption = cipher.doFinal(decryptedBytes);
		return new String(decryption, "UTF-8");
	}

	public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
		// AES accepts only 16, 24 or 32 key bytes, so the password's UTF-8 length must be one of
		// these or cipher.init throws.
		secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
		return secret;
	}

	boolean data1[] = new boolean[30];
	/**
	 * One field shared by all calls, pointing at the holder of the row bound last.
	 */
	RecordHolder holder = null;

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		CardsItem item = data.get(position);

		if (row == null) {
			row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.imageItem = (ImageView) row.findViewById(R.id.imgcardsall);
			holder.imgallfav = (ImageView) row.findViewById(R.id.imgcardallfavorite);
			holder.imgcardallDownload = (ImageView) row.findViewById(R.id.imgcardallDownload);
			holder.txt_card_count = (TextView) row.findViewById(R.id.txt_card_count);

			holder.downloadProgressBar = (ProgressBar) row.findViewById(R.id.downloadProgressBar);
			holder.mInfo = item;

			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();

			// detach the recycled row's progress bar from its previous item
			holder.mInfo.setProgressBar(null);
			holder.mInfo = item;
			holder.mInfo.setProgressBar(holder.downloadProgressBar);
		}

		// Restores this item's saved progress so a recycled bar does not show another item's
		// value.
		holder.downloadProgressBar.setProgress(item.getProgress().intValue());
		item.setProgressBar(holder.downloadProgressBar);

		// A dataCount shorter than data throws IndexOutOfBoundsException here.
		CardsItem ci = dataCount.get(position);

		// With the default 480, half is 240, less 10 percent (24) gives 216 wide, and 216 * 1800 /
		// 1536 = 253 tall in integer arithmetic.
		int img_width = myPref.getInt("screenWidth", 480);

		int fix_width = (img_width / 2);
		int fix_w = (fix_width * 10 / 100);
		int final_width = fix_width - fix_w;
		int img_height = (final_width * 1800 / 1536);

		Picasso.with(context).load(str_help + str_thu + item.getThumb_url()).noFade().placeholder(R.drawable.card_list_bg).resize(final_width, img_height).into(holder.imageItem);
		holder.txt_card_count.setText("Total View: " + ci.getCard_count());

		// Only the value 1 counts as favourite; any other value shows the unfavourite icon.
		if (item.getFav_card() == 1) {
			holder.imgallfav.setImageResource(R.drawable.cardlist_favourites);
		} else {
			holder.imgallfav.setImageResource(R.drawable.cardlist_unfavourites);
		}

		if (item.getDown_card() == 1) {
			holder.imgcardallDownload.setVisibility(View.VISIBLE);
		} else {
			holder.imgcardallDownload.setVisibility(View.GONE);
		}

		return row;
	}

	public void updateFavourite(ArrayList<CardsItem> data1) {
		// Swaps the reference only; notifyDataSetChanged makes the list rebind its rows from the
		// new data.
		data = data1;
		notifyDataSetChanged();
		return ;
	}

	/** The rows follow data, which updateFavourite replaces, not the list given to the constructor. */
	@Override
	public int getCount() {
		return data.size();
	}

	static class RecordHolder {
		public ImageView imageItem;
		public ProgressBar downloadProgressBar;
		public ImageView imgallfav;
		public ImageView imgcardallDownload;
		public TextView txt_card_count;
		CardsItem mInfo;
	}
}
