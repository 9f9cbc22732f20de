package com.cynolin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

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
	 * Only the shown tab is resumed. The All and New fragments rebuild their lists in onResume, so
	 * a card downloaded on another tab shows as downloaded when they are opened; the Trending
	 * fragment builds its list only when its view is created and when its fetch ends.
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
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The up arrow acts exactly like Back, including the interstitial ad.
			this.onBackPressed();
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
