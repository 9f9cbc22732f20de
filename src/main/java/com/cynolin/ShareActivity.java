/*
 * Shows a framed preview of an image stored under Downloads/UtillValue.folder_name/name and lets
 * the user send that same file through a share chooser. onCreate picks the phone or tablet layout,
 * asks the static ads object created by SplashActivity for a banner, reads the "name" and "msg"
 * extras, and draws the decoded image onto a larger white canvas with a shadow. The private
 * no-argument setContentView() then wires the share, back and home buttons. The share button
 * builds the file path again from name, so it sends the file named by the extra, not the framed
 * copy shown on screen.
 */
package com.cynolin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolin.multitouch.UtillValue;

import java.io.File;

public class ShareActivity extends Activity {
	TextView nav_text, txt_msg;
	LinearLayout lin_share, ad_btn_back, ad_btn_home, lin_share_root;
	ImageView share_img;
	String name;
	String msg;
	Typeface type;
	RelativeLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both layouts must contain every id looked up below, because the code that follows makes
		// no distinction between them.
		if(isTablet(getApplicationContext()))
			setContentView(R.layout.shareactivity_tab);
		else
			setContentView(R.layout.shareactivity);
		
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		
		layout = (RelativeLayout) findViewById(R.id.adView);
		// tcsGreeting_ads_class is static and is assigned only in
		// SplashActivity.ContinueAdsProcess. On the no-ads path it is null, the resulting
		// exception is swallowed here, and no banner is shown.
		try {
			SplashActivity.tcsGreeting_ads_class.loadBanner(this, layout);
		} catch (Exception e) {
		}
		lin_share_root = (LinearLayout) findViewById(R.id.lin_share_root);
		nav_text = (TextView) findViewById(R.id.nav_text);
		type = Typeface.createFromAsset(getAssets(), "fonts/Calibri.ttf");
		nav_text.setTypeface(type);
		nav_text.setText(getResources().getString(R.string.share));
		// One try covers everything up to showing the bitmap. A missing "msg" extra (null, so NPE)
		// or a file BitmapFactory cannot decode (null bitmap) leaves the preview empty. The button
		// wiring after the catch still runs.
		try {Bundle bundle = getIntent().getExtras();
		name = bundle.getString("name");
		msg = bundle.getString("msg");
		
		txt_msg = (TextView)findViewById(R.id.txt_msg);
		// The notice becomes visible only when msg is "true", in any letter case. Otherwise it
		// keeps the visibility set in the layout.
		if(msg.equalsIgnoreCase("true")){
		txt_msg.setVisibility(View.VISIBLE);
		}
		File imgFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), UtillValue.folder_name);
		// Parsing and then calling toString() gives back the plain filesystem path, which
		// decodeFile needs.
		Uri imageUri = Uri.parse(imgFile.getAbsolutePath()+"/" + name);
		final Bitmap bitmap = BitmapFactory.decodeFile(imageUri.toString());
		
		share_img = (ImageView)findViewById(R.id.share_img);
		
		Bitmap original = bitmap;
        // create a bitmap that we can edit    
        int borderSize = 15;
        // The new bitmap adds a 15 px margin on every side. For example, a 400x300 image gives a
        // 430x330 bitmap.
        Bitmap shadowBitmap = Bitmap.createBitmap(original.getWidth() + (borderSize*2), original.getHeight() + (borderSize*2), original.getConfig());
 
        Canvas canvas = new Canvas(shadowBitmap);
        Paint paint = new Paint();
         
        // white frame with a drop shadow behind the image
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(5.0f, 10.0f, 10.0f, Color.BLACK);
        // The white rectangle fills the whole new bitmap. The image is then drawn at (15,15),
        // leaving the margin as a white frame.
        canvas.drawRect(0,0,shadowBitmap.getWidth(),shadowBitmap.getHeight(),paint); 
        canvas.drawBitmap(original, borderSize , borderSize , new Paint(Paint.FILTER_BITMAP_FLAG));        
  
        
		// With a 0-degree rotation the copy keeps the frame's size, 430x330 in the example above,
		// and its pixels unchanged.
		Matrix matrix = new Matrix(); 
        matrix.postRotate(0);
		Bitmap resizedBitmap = Bitmap.createBitmap(
		shadowBitmap, 0, 0, shadowBitmap.getWidth(), shadowBitmap.getHeight(), 
		matrix, true);
        
			share_img.setImageBitmap(resizedBitmap);
		
		}catch (Exception e) {
		}
		
		// This calls the private no-argument overload below, not the framework method. It only
		// attaches click listeners and leaves the inflated layout in place.
		setContentView();
	}

	private void setContentView() {

		lin_share = (LinearLayout) findViewById(R.id.lin_share);
		{
			lin_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/png");
 
					// The shared file is the one the preview shows: Downloads/folder_name/name.
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), UtillValue.folder_name), name)));
					 
					    // createChooser makes the app picker appear on every tap instead of
					    // reusing a default handler.
					    startActivity(Intent.createChooser(share, "Share Image"));
				}
			});
		}
		ad_btn_back = (LinearLayout) findViewById(R.id.lin_share_back);
		ad_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ad_btn_home=(LinearLayout) findViewById(R.id.lin_share_home);
		ad_btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MainActivity is targeted by explicit package and class name.
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing
				// MainActivity in the task.
				Intent intent = new Intent();
				intent.setClassName("com.cynolin",
						"com.cynolin.MainActivity");
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The result is false when there is no active network, and true while it is connected or
		// still connecting.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isTablet(Context context) {
	    // Only the size bits of screenLayout are compared. LARGE and XLARGE count as tablet, SMALL
	    // and NORMAL do not.
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();		
	}
}
