/*
 * Shows trending cards as thumbnails, each with a view count and an average rating. The
 * constructor works out one thumbnail size from the saved screen width, scales a placeholder to
 * that size, and decrypts the image host prefix once. Each bind then has Picasso load the prefix
 * plus "card_thumb/" plus the item's thumbnail path at that size. decryptMsg and generateKey form
 * the decrypt step, and the key they use is kept in a static field.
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
import com.cynolin.R;
import com.cynolin.TrendingHolderView;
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

public class TrendingCardListAdapter extends RecyclerView.Adapter<TrendingHolderView> {
    Context context;
    ArrayList<CardsItem> data = new ArrayList<>();
    Drawable dr;
    int fix_width, img_height, img_width, no,fix_w,final_width;
    Bitmap bit,bit_final;
    int layoutResourceId;
    DbHelper dbHelper;
    String str_help = "",str_thu="";
    SharedPreferences myPref;

    public TrendingCardListAdapter(Context context, ArrayList<CardsItem> data) {
        this.data = data;
        no = 0;
        this.context = context;

        dbHelper=new DbHelper(context);

        myPref = PreferenceManager.getDefaultSharedPreferences(context);

        // For the default width of 480: half is 240, less 25% (60) leaves 180 wide, and
        // 180*527/450 gives 210 high. Integer division truncates at each step.
        img_width = myPref.getInt("screenWidth", 480);
        fix_width = img_width/2;

        fix_w=(fix_width*25)/100;
        final_width=fix_width-fix_w;
        img_height=(final_width*527)/450;

        // The placeholder is scaled once here, so every row reuses one drawable the same size as
        // the thumbnails Picasso resizes to.
        bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_list_bg);
        bit_final = Bitmap.createScaledBitmap(bit, final_width, img_height, true);

        dr = new BitmapDrawable(context.getResources(), bit_final);

        // If decryption throws, the trace is printed and str_help keeps its initial empty value,
        // so thumbnail URLs then begin with "card_thumb/".
        try {
            str_help=decryptMsg(CommonUtility.HOST_URL,generateKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        str_thu="card_thumb/";
    }

    @Override
    public TrendingHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trending, parent, false);
        return new TrendingHolderView(view);
    }

    @Override
    public void onBindViewHolder(TrendingHolderView holder, int position) {
        final CardsItem item = data.get(position);

        Picasso.with(context)
                .load(str_help+str_thu+item.getThumb_url())
                .noFade()
                .placeholder(dr)
                .resize(final_width,img_height)
                .into(holder.img_card_trending);
        holder.txt_card_count.setText("Card Viewed: "+item.getCard_count());

        // The average is the rating total divided by the rating count in double arithmetic, e.g.
        // 9.0 over 2 gives 4.5.
        double rating=item.getRate_card()/item.getRate_flag();
        holder.card_ratingbar.setRating((float)rating);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Shared by every instance; each call to generateKey replaces it.
     */
    private static SecretKeySpec secret;

    public String decryptMsg(String cipherText, SecretKey secret) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        /* Decrypt the message, using the secret key */
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        // The input is decoded as Base64 without line wraps, AES-decrypted in ECB mode with PKCS5
        // padding stripped, then read as UTF-8. A key whose byte length is not a valid AES size
        // makes init throw InvalidKeyException.
        byte[] decryptedBytes = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(decryptedBytes,"UTF-8");
    }

    public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        // The UTF-8 bytes of the password serve directly as the AES key, with no derivation step.
        secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
        return secret;
    }
}
