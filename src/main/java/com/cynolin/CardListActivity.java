package com.cynolin;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The cards of one subcategory in three tabs: 0 All, 1 Trending, 2 New, the values the callers
 * and the download tasks send in "select_tab". The fragments read category_id, subcategory_id and
 * category_title from this activity's intent, so the intent is passed on as it came.
 */
public class CardListActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private Context context;
	TabLayout tabLayout;
	ViewPager viewPager;
	RelativeLayout layout;
	Dialog dial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardlistactivity);
		context = this;

		layout = (RelativeLayout) findViewById(R.id.adView);
		// Banner failures are ignored so the screen still loads without an ad.
		try {
			SplashActivity.tcsGreeting_ads_class.loadBanner(this, layout);
		} catch (Exception e) {
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getIntent().getStringExtra("category_title"));

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new CardListPagerAdapter(getSupportFragmentManager()));
		// All three tabs keep their views, so going back to a tab does not fetch its rows again.
		viewPager.setOffscreenPageLimit(2);

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);

		viewPager.setCurrentItem(getIntent().getIntExtra("select_tab", 0));
	}

	/**
	 * Only the shown tab is resumed, and each fragment rebuilds its list in onResume, so a card
	 * downloaded on one tab shows as downloaded on the next one opened.
	 */
	private class CardListPagerAdapter extends FragmentPagerAdapter {

		public CardListPagerAdapter(FragmentManager fm) {
			super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 1:
					return new CardListTrendingFragment();
				case 2:
					return new CardListNewFragment();
				default:
					return new CardListAllFragment();
			}
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 1:
					return getString(R.string.cardlist_tab_trending);
				case 2:
					return getString(R.string.cardlist_tab_new);
				default:
					return getString(R.string.cardlist_tab_all);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem txt_searview = menu.findItem(R.id.action_search);
		// menu_main also serves other screens. Search is hidden on this one.
		txt_searview.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case (android.R.id.home):
				// The up arrow acts exactly like Back, including the interstitial ad.
				this.onBackPressed();
				return true;
			case R.id.action_help:
				Intent intentabout=new Intent(CardListActivity.this,HelpScreenActivity.class);
				intentabout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabout);
				return true;
			case R.id.action_like:
				Intent facebook=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/Sample-Greeting-Page-000000000000000/?ref=aymt_homepage_panel"));
				facebook.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(facebook);
				return true;
			case R.id.action_privacy:
				Intent pri=new Intent(CardListActivity.this,Privacy_Policy_activity.class);
				pri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(pri);
				return true;
			case R.id.action_rate:
				Intent intentrate=new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+context.getPackageName()));
				intentrate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentrate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentrate);
				return true;
			case R.id.action_share:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Hi! I'm using a fabulous greeting card application called The Card Shop. Check it out: https://play.google.com/store/apps/details?id="+"com.cynolin"+"&hl=en";
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Intent.createChooser(sharingIntent, "Share with Friends"));
				return true;
			case R.id.action_support:
				dial = new Dialog(CardListActivity.this);
				dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dial.setContentView(R.layout.support_dialog);
				dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// Only touches outside are ignored. Cancel or the Back key still close the dialog.
				dial.setCanceledOnTouchOutside(false);
				final RelativeLayout rel_email = (RelativeLayout)dial.findViewById(R.id.rel_email);
				final Button btn_cancle = (Button)dial.findViewById(R.id.btn_support_cancle);
				final TextView txt_emailid = (TextView)dial.findViewById(R.id.txt_emailid);
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dial.dismiss();
					}
				});
				rel_email.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent msg = new Intent(Intent.ACTION_SEND);
						msg.setType("message/rfc822");
						msg.putExtra(Intent.EXTRA_EMAIL, new String[]{txt_emailid.getText().toString()});
						msg.putExtra(Intent.EXTRA_SUBJECT, "");
						msg.putExtra(Intent.EXTRA_TEXT, "");
						try {
							startActivity(Intent.createChooser(msg, "Send mail..."));
						} catch (ActivityNotFoundException ex) {
							LayoutInflater inflater = getLayoutInflater();
							View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));

							TextView text = (TextView) layout.findViewById(R.id.textToShow);
							text.setText("There are no email clients installed.");

							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						}
					}
				});
				dial.show();
				return true;
			case R.id.action_video:
				Intent intentVideo=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=00000000000&feature=youtu.be"));
				intentVideo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentVideo);
				return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		try {
			SplashActivity.tcsGreeting_ads_class.Show_Inter(CardListActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
