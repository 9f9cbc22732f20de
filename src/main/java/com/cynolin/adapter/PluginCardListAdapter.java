/*
 * Fills an ArrayAdapter-backed list with card thumbnails for plugin card items. The constructor
 * decrypts CommonUtility.HOST_URL with the key from generateKey to get a URL prefix. getView joins
 * that prefix with "card_thumb/" and the item's thumbnail path, then has Glide load the URL with
 * full disk caching over a placeholder scaled to the same size. loadBitmap is a separate blocking
 * download of one image URL into a Bitmap.
 */
package com.cynolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cynolin.R;
import com.cynolin.data.PluginCardItem;
import com.cynolin.searchbar.BubbleBaseLayout;
import com.cynolin.util.CommonUtility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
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

public class PluginCardListAdapter extends ArrayAdapter<PluginCardItem> {
    Context context;
    int layoutResourceId;
    ArrayList<PluginCardItem> data = new ArrayList<>();
    /**
     * This one holder field is shared by the whole adapter, and getView overwrites it for each row
     * it handles.
     */
    RecordHolder holder = null;
    SharedPreferences myPref;
    String str_help = "", str_thu = "";
    /**
     * Static, so generateKey called from any instance overwrites it.
     */
    private static SecretKeySpec secret;

    public PluginCardListAdapter(Context context, int layoutResourceId, ArrayList<PluginCardItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        myPref = PreferenceManager.getDefaultSharedPreferences(context);

        // On any failure the exception is only logged and str_help stays empty, so URLs start with
        // "card_thumb/" alone.
        try {
            str_help = decryptMsg(CommonUtility.HOST_URL,generateKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        str_thu = "card_thumb/";
    }

    /**
     * Base64-decodes without line wrapping, AES-decrypts in ECB mode with PKCS5 padding, and reads
     * the result as UTF-8. A wrong key or corrupt input throws one of the declared exceptions.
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
     * The key bytes are BubbleBaseLayout.password in UTF-8. AES accepts only 16, 24 or 32 bytes,
     * so any other length makes cipher.init in decryptMsg throw InvalidKeyException.
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException,
            InvalidKeySpecException, UnsupportedEncodingException {
        secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
        return secret;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Casts context to Activity to get its inflater, so this adapter must be built with an
            // Activity. Any other Context throws ClassCastException here when the first new row is
            // inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();
            holder.imageItem = (ImageView) row.findViewById(R.id.imageItem);
            holder.rel_card = (RelativeLayout) row.findViewById(R.id.rel_card);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }

        PluginCardItem ci = data.get(position);

        // With the default width of 480: half is 240, minus 15% (36) gives 204 wide, and the
        // height is 204*1800/1536 = 239 after integer division.
        int main_img_size = myPref.getInt("screenWidth", 480)/2;
        int icon_p = (15 * main_img_size) / 100;
        int img_width = main_img_size - icon_p;
        int img_height = (img_width * 1800) / 1536;
        // The placeholder bitmap is decoded and scaled again on each getView call, at the same
        // size as the Glide override.
        Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.card_list_bg);
        Bitmap bit_fin = Bitmap.createScaledBitmap(bit, img_width, img_height, true);
        BitmapDrawable thumb = new BitmapDrawable(context.getResources(), bit_fin);

        // DiskCacheStrategy.ALL keeps both the original download and the resized result on disk.
        Glide.with(context)
                .load(str_help+str_thu+ci.getCard_thumb())
                .placeholder(thumb)
                .override(img_width, img_height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageItem);
        return row;
    }

    /**
     * Blocks on network I/O, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. It returns null if connecting or reading fails, and
     * BitmapFactory also returns null for data it cannot decode.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    static class RecordHolder {
        RelativeLayout rel_card;
        ImageView imageItem;
    }
}
