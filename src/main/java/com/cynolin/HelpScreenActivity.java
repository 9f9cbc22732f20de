/*
 * Builds a help pager whose adapter, page label and Back/Next buttons all read the same
 * help_slides array, so adding a layout there extends every one of them. showPage keeps the "n /
 * total" label and the Next/Done text in step with the pager, first from onCreate and then from
 * the page-change listener.
 */
package com.cynolin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages through the help slides, one IntroScreenFragment per slide layout. Back on the first slide
 * and Done on the last one close the screen.
 */
public class HelpScreenActivity extends AppCompatActivity {
	/**
	 * Each layout's index is its page position; the array's length bounds getItem, getCount and
	 * both button checks.
	 */
	int[] help_slides = { R.layout.help_slide_1, R.layout.help_slide_2, R.layout.help_slide_3 };
	ViewPager help_pager;
	Button btn_help_back, btn_help_next;
	TextView txt_help_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpscreenactivity);

		help_pager = (ViewPager) findViewById(R.id.help_pager);
		btn_help_back = (Button) findViewById(R.id.btn_help_back);
		btn_help_next = (Button) findViewById(R.id.btn_help_next);
		txt_help_page = (TextView) findViewById(R.id.txt_help_page);

		help_pager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
		help_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// Fills the label and button text for the first slide; the listener only updates them on
		// later page changes.
		showPage(0);

		btn_help_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = help_pager.getCurrentItem();
				if (current > 0) {
					help_pager.setCurrentItem(current - 1);
				} else {
					finish();
				}
			}
		});

		btn_help_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = help_pager.getCurrentItem();
				if (current < help_slides.length - 1) {
					help_pager.setCurrentItem(current + 1);
				} else {
					finish();
				}
			}
		});
	}

	private void showPage(int position) {
		// Positions start at 0, so position 2 of three slides shows "3 / 3".
		txt_help_page.setText((position + 1) + " / " + help_slides.length);
		if (position == help_slides.length - 1) {
			btn_help_next.setText(R.string.help_done);
		} else {
			btn_help_next.setText(R.string.help_next);
		}
	}

	private class HelpPagerAdapter extends FragmentPagerAdapter {
		HelpPagerAdapter(FragmentManager fm) {
			// With this behavior only the visible slide's fragment is resumed; the neighbours the
			// pager keeps are held at started.
			super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@Override
		public Fragment getItem(int position) {
			return IntroScreenFragment.newInstance(help_slides[position]);
		}

		@Override
		public int getCount() {
			return help_slides.length;
		}
	}
}
