/*
 * Lists the PNG images in a folder under the public Downloads directory as a grid, and lets the
 * user open, select or remove them. onCreate builds a path array, a name array and myList over the
 * same files, all indexed by grid position; a click passes the path and name at that position to
 * MyCreationShowActivity. A long press starts a multi-choice action mode whose select-all and
 * delete actions keep the adapter's selection in step with the grid. The options menu opens help,
 * policy, store and sharing screens and a support mail dialog.
 */
package com.cynolin;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Contacts;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView.MultiChoiceModeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cynolin.adapter.MycreationAdapter;
import com.cynolin.multitouch.UtillValue;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MycreationActivity extends AppCompatActivity {
	GridView grid;
	/**
	 * Absolute paths backing the adapter, in the same order as FilePathStrings and
	 * FileNameStrings.
	 */
	List<String> myList;
	private String[] FilePathStrings;
	private String[] FileNameStrings;
	File file;
	private File[] listFile;
	MycreationAdapter adapter;
	RelativeLayout  relback;

	Dialog dial;

	ListView listView;
	Context context;
	private Toolbar toolbar;
	TextView appname, nav_text;
	Typeface type;
	RelativeLayout relnav,layout;
	/**
	 * Adapter selection keyed by grid position; it is read only when a delete is confirmed.
	 */
	SparseBooleanArray selected;

	int pos = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isTablet(getApplicationContext())) {
			setContentView(R.layout.mycreation_tab);

		}
		else {
			setContentView(R.layout.mycreation);
		}
		layout = (RelativeLayout) findViewById(R.id.adView);
		try {
			SplashActivity.tcsGreeting_ads_class.loadBanner(this, layout);
		}catch (Exception e){
		}

		context = this;

		toolbar = findViewById(R.id.anim_toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Recently Used");
		myList = new ArrayList<String>();

		// When storage is not mounted, only a toast is shown and file stays null, so the listing
		// below is skipped and the empty-state view appears.
		String storagestate = Environment.getExternalStorageState();
		if (!storagestate.equals(Environment.MEDIA_MOUNTED)) {

			LayoutInflater inflater = getLayoutInflater();
			View myToastlayout = inflater.inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.custom_toast_layout));
			TextView myMsg = (TextView) myToastlayout.findViewById(R.id.textToShow);
			myMsg.setText("Error! No SDCARD Found!");

			Toast myToast = new Toast(getApplicationContext());
			myToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			myToast.setDuration(Toast.LENGTH_SHORT);
			myToast.setView(myToastlayout);

			myToast.show();

		} else {

			file = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
					UtillValue.folder_name);
			// Creates the folder and any missing parents on first run; an existing folder is left
			// as it is.
			file.mkdirs();

		}

		if (file != null && file.isDirectory()) {
			listFile = file.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					// This is a case-sensitive substring match: "card.png" and "card.png.tmp"
					// pass, but "CARD.PNG" does not.
					return name.contains(".png");
				}
			});
			// listFiles gives null when the folder cannot be read, e.g. without storage permission.
			if (listFile == null) {
				listFile = new File[0];
			}

			// Both arrays are sized to the listing, so a grid position indexes them directly; an
			// empty folder gives length 0.
			FilePathStrings = new String[listFile.length];
			FileNameStrings = new String[listFile.length];

			for (int i = 0; i < listFile.length; i++) {

				FilePathStrings[i] = listFile[i].getAbsolutePath();
				FileNameStrings[i] = listFile[i].getName();
				myList.add(listFile[i].getAbsolutePath());

			}
		}

		grid = (GridView) findViewById(R.id.gridview);

		// With no images the txtNoCre view is made visible; the adapter is still set, with the
		// empty list.
		if (myList.size() == 0) {

			findViewById(R.id.txtNoCre).setVisibility(View.VISIBLE);
		}
		adapter = new MycreationAdapter(MycreationActivity.this,
				R.layout.list_item_mycreation, myList);
		adapter.notifyDataSetChanged();
		grid.setAdapter(adapter);
		// MULTIPLE_MODAL makes a long press start the action mode defined below instead of only
		// checking an item.
		grid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);

		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent(MycreationActivity.this, MyCreationShowActivity.class);
				// Depends on the arrays matching myList order; after a delete the activity is
				// relaunched to rebuild them.
				i.putExtra("FilePath", FilePathStrings[position]);
				i.putExtra("FileName", FileNameStrings[position]);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

				try {
					// The interstitial is attempted after the viewer starts; failures are only
					// printed.
					SplashActivity.tcsGreeting_ads_class.Show_Inter(MycreationActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		grid.setMultiChoiceModeListener(new MultiChoiceModeListener() {

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				
				// Restores the action bar that was hidden while items were checked and clears the
				// adapter's selection, so the next action mode starts empty.
				getSupportActionBar().show();
				adapter.removeSelection();

			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mode.getMenuInflater().inflate(R.menu.tab_menu, menu);

				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false tells the framework the menu was not changed.
				return false;
			}

			@Override
			public void onItemCheckedStateChanged(ActionMode mode,
					int position, long id, boolean checked) {
				// The count already includes the change that triggered this call, so checking a
				// third item gives "3  Selected".
				int count = grid.getCheckedItemCount();

				// Hidden so the action mode bar takes its place; it is shown again in
				// onDestroyActionMode.
				getSupportActionBar().hide();

				final String label = count + "  Selected";
				SpannableString s = new SpannableString(label);
				s.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
						label.length(), 0);

				mode.setTitle(s);

				// The adapter keeps its own selection map, flipped here once per call; the delete
				// action reads that map later.
				adapter.toggleSelection(position);

			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

				switch (item.getItemId()) {

				case R.id.selectAll:
					// myList holds one entry per grid item, so this count covers every position.
					int count = myList.size();

					// The adapter's selection is cleared before every position from 0 to count-1 is
					// checked again.
					adapter.removeSelection();
					for (int i = 0; i < count; i++) {

						grid.setItemChecked(i, true);

					}

					final String label = count + "  Selected";
					SpannableString s = new SpannableString(label);
					s.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
							label.length(), 0);
					// The title is set directly from the list size, whatever the per-item
					// callbacks set before.
					mode.setTitle(s);

					return true;

				case R.id.delete:
					final Dialog dial = new Dialog(MycreationActivity.this);
					dial.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dial.setContentView(R.layout.confirm_delete_dialog);

					dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					// Taps outside do not close the dialog, so the user has to choose yes or no.
					dial.setCanceledOnTouchOutside(false);

					Button dial_yes = (Button) dial.findViewById(R.id.dial_yes);

					Button dial_no = (Button) dial.findViewById(R.id.dial_no);

					dial_yes.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							selected = adapter.getSelectedIds();

							// Walks from the highest position down, because removing a lower item
							// first would shift the ones after it. For example, with positions 1
							// and 3 selected, 3 is removed first, so position 1 still names the
							// right item.
							for (int i = (selected.size() - 1); i >= 0; i--) {
								// The map can hold false entries for unchecked positions; only
								// true ones are removed.
								if (selected.valueAt(i)) {

									// Remove selected items following the ids
									String selectedItem = adapter
											.getItem(selected.keyAt(i));
									adapter.remove(selectedItem);
									myList.remove(selectedItem);
									adapter.notifyDataSetChanged();

								}
							}

							dial.dismiss();
							// Relaunches this screen with its original intent, so the listing and
							// the arrays are rebuilt.
							startActivity(getIntent());

							// Finishing the mode triggers onDestroyActionMode, which shows the
							// action bar and clears the adapter selection; selected is then
							// cleared as well.
							mode.finish();
							selected.clear();

						}

					});

					dial_no.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dial.dismiss();

						}
					});

					dial.show();

					return true;

				default:
					break;
				}
				return false;

			}

		});

	}

	public boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * Downloads an image from a URL and decodes it; any exception, such as a malformed URL or a
	 * network failure, leaves the result null. Reading goes through an 8 * 1024 = 8192 byte
	 * buffer. Both streams are closed in finally, each in its own try, so a failing close does not
	 * skip the other.
	 */
	public Bitmap loadBitmap(String urlString) {
		Bitmap bitmap = null;

		BufferedInputStream in = null;
		InputStream content = null;
		try {
			URLConnection urlConnection = new URL(urlString).openConnection();
			urlConnection.connect();
			content = urlConnection.getInputStream();

			in = new BufferedInputStream(content, 8 * 1024);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			if (content != null) {
				try {
					content.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}

		return bitmap;
	}


	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}


	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// The search item of the shared menu is hidden on this screen.
		menu.findItem(R.id.action_search).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up arrow acts like the back key.
		case android.R.id.home:
			onBackPressed();
			return true;

		case R.id.action_like:
			Intent intentLike = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
			intentLike.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentLike);
			return true;
		case R.id.action_help:
			Intent intentHelp = new Intent(this, HelpScreenActivity.class);
			intentHelp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHelp);
			return true;
		case R.id.action_video:
			Intent intentVideo = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.youtube.com/watch?v=EXAMPLE_VIDEO"));
			intentVideo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// NEW_TASK lets the target app open in its own task.
			intentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentVideo);
			return true;
		case R.id.action_privacy:
			Intent intentPrivacy = new Intent(this, Privacy_Policy_activity.class);
			intentPrivacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentPrivacy);
			return true;
		case R.id.action_rate:
			Intent intentRate = new Intent(Intent.ACTION_VIEW);
			intentRate.setData(Uri.parse("http://play.google.com/store/apps/details?id="
					+ getApplicationContext().getPackageName()));
			intentRate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentRate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentRate);
			return true;
		case R.id.action_support:
			dial = new Dialog(MycreationActivity.this);
			dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dial.setContentView(R.layout.support_dialog);
			dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dial.setCanceledOnTouchOutside(false);
			final RelativeLayout rel_email = (RelativeLayout) dial
					.findViewById(R.id.rel_email);
			Button btn_support_cancle = (Button) dial
					.findViewById(R.id.btn_support_cancle);
			final TextView txt_emailid = (TextView) dial
					.findViewById(R.id.txt_emailid);
			btn_support_cancle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dial.dismiss();
				}
			});

			rel_email.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Addresses the mail to whatever text the dialog shows in txt_emailid, with an
					// empty subject and body; the message/rfc822 type offers mail-capable apps in
					// the chooser.
					Intent Email = new Intent(Intent.ACTION_SEND);
					Email.setType("message/rfc822");
					Email.putExtra(Intent.EXTRA_EMAIL,
							new String[] { txt_emailid.getText().toString() });
					Email.putExtra(Intent.EXTRA_SUBJECT, "");
					Email.putExtra(Intent.EXTRA_TEXT, "");
					try {
						startActivity(Intent.createChooser(Email,
								"Send mail..."));
					} catch (ActivityNotFoundException ex) {

						// When no handler exists, a centred custom toast reports it instead of the
						// chooser.
						LayoutInflater inflater = getLayoutInflater();
						View myToastlayout = inflater.inflate(
								R.layout.custom_toast,
								(ViewGroup) findViewById(R.id.custom_toast_layout));
						TextView myMsg = (TextView) myToastlayout
								.findViewById(R.id.textToShow);
						myMsg.setText("There are no email clients installed.");

						Toast myToast = new Toast(getApplicationContext());
						myToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						myToast.setDuration(Toast.LENGTH_SHORT);
						myToast.setView(myToastlayout);

						myToast.show();

					}
				}
			});
			dial.show();
			return true;

		case R.id.action_share:
			// Shares a plain-text invitation with the store link through a chooser.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			String storeLink="https://play.google.com/store/apps/details?id=com.cynolin&hl=en";
			i.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous greeting card application called The Card Shop. Check it out: " + storeLink);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(Intent.createChooser(i, "Share with Friends"));

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reports whether a package with the given name is installed; getPackageInfo throws
	 * NameNotFoundException when it is not.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Inserts a contact through the old Contacts.People provider: first a person row with name,
	 * label and number, then a mobile phone row under that person's phones directory. The second
	 * insert uses the URI returned by the first, so the two must stay in this order.
	 */
	private void addContact(String name, String phone) {
		ContentValues values = new ContentValues();
		values.put(Contacts.People.NUMBER, phone);
		values.put(Contacts.People.TYPE,
				Contacts.People.TYPE_CUSTOM);
		values.put(Contacts.People.LABEL, name);
		values.put(Contacts.People.NAME, name);
		Uri uri = getContentResolver().insert(
				Contacts.People.CONTENT_URI, values);
		Uri numberUri = Uri.withAppendedPath(uri,
				Contacts.People.Phones.CONTENT_DIRECTORY);
		// The same ContentValues is reused, so it is cleared to keep the person columns out of the
		// phone row.
		values.clear();
		values.put(Contacts.Phones.TYPE,
				Contacts.Phones.TYPE_MOBILE);
		values.put(Contacts.Phones.NUMBER, phone);
		getContentResolver().insert(numberUri, values);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// After finishing, an interstitial is attempted; failures are only printed.
		try {
			SplashActivity.tcsGreeting_ads_class.Show_Inter(MycreationActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
