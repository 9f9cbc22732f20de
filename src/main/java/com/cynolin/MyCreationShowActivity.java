/*
 * Shows one saved image and offers to share it. The launching intent carries the image path under
 * "FilePath" and its name under "FileName". The path is decoded into the image view, and the name
 * is forwarded to ShareActivity. A banner is loaded into the adView layout, and the layout file is
 * chosen by screen size.
 */
package com.cynolin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MyCreationShowActivity extends Activity {
	ImageView show_image;
	LinearLayout lin_share_back;
	String filePath;
	String fileName;
	Button btn_share_share;
	RelativeLayout layout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTablet(getApplicationContext())) {
			setContentView(R.layout.mycreation_show_tab);
		} else {
			setContentView(R.layout.mycreation_show);
		}
		layout = (RelativeLayout) findViewById(R.id.adView);
		// Any failure to load the banner is swallowed, so the screen still opens without it.
		try {
			SplashActivity.tcsGreeting_ads_class.loadBanner(this, layout);
		} catch (Exception e) {
		}
		show_image = (ImageView) findViewById(R.id.show_img);
		filePath = getIntent().getStringExtra("FilePath");
		fileName = getIntent().getStringExtra("FileName");
		// decodeFile returns null for a missing path or an undecodable file, which leaves the
		// image view empty instead of throwing.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		show_image.setImageBitmap(bitmap);
		lin_share_back = (LinearLayout) findViewById(R.id.lin_share_back);
		lin_share_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});


		btn_share_share = (Button) findViewById(R.id.btn_share_share);
		btn_share_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MyCreationShowActivity.this,
						ShareActivity.class);
				intent.putExtra("name", fileName);
				// Sent as the string "false", not a boolean, so it has to be read back with
				// getStringExtra.
				intent.putExtra("msg", "false");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	/**
	 * True when an active network exists and is connected or connecting; false when there is none.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	/**
	 * Masks the size bits out of screenLayout; only large and xlarge count as a tablet, so small
	 * and normal screens get the phone layout.
	 */
	public boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}
}
