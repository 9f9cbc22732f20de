/*
 * Binds featured card items into a RecyclerView, each row showing a thumbnail, a view count and a
 * rating. The constructor does the one-time work: it reads the stored screen width, derives a
 * thumbnail size, scales a placeholder bitmap to that size, and decrypts CommonUtility.HOST_URL
 * with the key from generateKey to get a URL prefix. onBindViewHolder then joins that prefix, the
 * "card_thumb/" folder and each item's thumb path into the URL that Picasso loads, using the size
 * and placeholder built in the constructor.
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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.cynolin.FeaturedHolderView;
import com.cynolin.R;
import com.cynolin.data.FeaturedCardsItem;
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

public class FeaturedCardListAdapter extends RecyclerView.Adapter<FeaturedHolderView> {
ArrayList<FeaturedCardsItem> data = new ArrayList<>();
    Context context;

    int no = 0;
    String str_help = "",str_thu="";
    DbHelper dbHelper;
    SharedPreferences myPref;
    int img_width, img_height;
    Bitmap bit, bit_final;
    Drawable dr, thumb;
    /**
     * Static, so each call to generateKey, from any instance of this class, replaces the one key
     * held here.
     */
    private static SecretKeySpec secret;
    int layoutResourceId,fix_width,fix_w,final_width;
    /**
     * Leaves data empty and context null, so getItemCount returns 0 and no row is ever bound.
     */
    public FeaturedCardListAdapter() {

    }

    public FeaturedCardListAdapter(Context context, ArrayList<FeaturedCardsItem> data) {

        this.data = data;
        this.context = context;
        dbHelper = new DbHelper(context);
        myPref = PreferenceManager.getDefaultSharedPreferences(context);

        // The width comes from stored preferences, or 480 if none is saved. With 480: half is 240,
        // 25% of that is 60, leaving final_width 180, and the height is 180*1800/1536 = 210 after
        // integer division, keeping the 1536:1800 card shape.
        img_width = myPref.getInt("screenWidth", 480);
        fix_width = img_width/2;
        fix_w = (25*fix_width)/100;
        final_width = fix_width-fix_w;
        img_height = (final_width * 1800) / 1536;

        // The placeholder is scaled once here and reused by every row, so it matches the resize
        // target in onBindViewHolder.
        bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_list_bg);
        bit_final = Bitmap.createScaledBitmap(bit, final_width, img_height, true);
        dr = new BitmapDrawable(context.getResources(), bit_final);

        // Any failure in building the key or decrypting is only logged; str_help then stays empty
        // and thumbnail URLs start with "card_thumb/" alone.
        try {
            str_help = decryptMsg(CommonUtility.HOST_URL,generateKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        str_thu = "card_thumb/";

    }

    /**
     * Base64-decodes the text without line wrapping, AES-decrypts it in ECB mode with PKCS5
     * padding, and reads the plain bytes as UTF-8. A wrong key or malformed input surfaces as one
     * of the declared exceptions.
     */
    public String decryptMsg(String cipherText, SecretKey secret) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidParameterSpecException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException {

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        byte[] decodedValue = Base64.decode(cipherText, Base64.NO_WRAP);
        return new String(cipher.doFinal(decodedValue), "UTF-8");

    }

    /**
     * The key bytes are BubbleBaseLayout.password encoded as UTF-8. AES accepts only 16, 24 or 32
     * bytes, so any other length makes cipher.init in decryptMsg throw InvalidKeyException.
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException,
            InvalidKeySpecException, UnsupportedEncodingException {
        secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
        return secret;
    }

    @Override
    public FeaturedHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_featured, parent, false);
        return new FeaturedHolderView(view);
    }

    @Override
    public void onBindViewHolder(FeaturedHolderView holder, int position) {
        FeaturedCardsItem ci = data.get(position);

        // The placeholder and the resize both use final_width by img_height, so the cell keeps its
        // size while the image loads.
        Picasso.with(context).load(str_help+str_thu+ci.getThumb_url()).noFade().placeholder(dr).resize(final_width, img_height).into(holder.imgcardsFeatured);
        holder.txt_card_count.setText("Card Viewed: " + ci.getCard_count());

        double rating = ci.getRate_card()/ci.getRate_flag();

        holder.card_ratingbar.setRating((float) rating);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
