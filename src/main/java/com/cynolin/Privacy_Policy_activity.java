/*
 * Loads a help page bundled with the app into a WebView under a toolbar, whose up arrow closes the
 * screen the same way Back does.
 */
package com.cynolin;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the privacy policy page shipped in the app's assets.
 */
public class Privacy_Policy_activity extends AppCompatActivity {
	WebView webview_privacy;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy_activity);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.privacy_policy_title);

		webview_privacy = (WebView) findViewById(R.id.webview_privacy);
		// The android_asset path reads from the app's packaged assets, so the page shows with no
		// network.
		webview_privacy.loadUrl("file:///android_asset/privacy_policy.html");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up takes the same path as the system Back key and returns true to mark the tap
			// handled.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
