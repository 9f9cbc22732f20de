/*
 * Shows a two-column grid of trending greeting cards fetched from a server whose base address is
 * decrypted at startup. onCreate decrypts the host, sets up the toolbar, banner and grid, then
 * starts PrefetchData_Trending, which runs getTrendingCards off the main thread and redraws
 * through fillListView when done. The fetched cards travel through the list that CardsItem shares,
 * not through a return value, so fillListView shows whatever that list holds at the moment it
 * runs, and onResume redraws from it as well. Tapping a card opens CardViewActivity, and the
 * options menu launches help, privacy, sharing, rating, support and external pages.
 */
package com.cynolin;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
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
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cynolin.adapter.TrendingCardListAdapter;
import com.cynolin.data.CardsItem;
import com.cynolin.database.DbHelper;
import com.cynolin.searchbar.BubbleBaseLayout;
import com.cynolin.util.CommonUtility;

import java.io.IOException;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingActivity extends AppCompatActivity{

	private Toolbar toolbar;
	private Context context;
	ArrayList<CardsItem> arrTrendingCardsList = new ArrayList<>();
	RecyclerView list_card_trending;
	DbHelper dbHelper;
	public static String response1 = "blank";
	/**
	 * Set by generateKey on each call; being static, every instance of this activity shares the
	 * last key built.
	 */
	private static SecretKeySpec secret;
	OkHttpClient mClient;
	/**
	 * str_my is the decrypted server base and str_sub the service folder; the request URL is their
	 * concatenation plus the script name with no separator added, so the base must end with a
	 * slash. Both start empty, so a failed decryption leaves only the relative path.
	 */
	String str_my = "", str_sub = "";
	RelativeLayout layout;
	/**
	 * Overwritten by the Palette listener with the image's muted swatch, or with transparent when
	 * the image has none.
	 */
	int mutedColor = R.attr.colorPrimary;
	CollapsingToolbarLayout collapsingToolbar;
	Dialog dial;

	/**
	 * Reverses the server-address encoding: the text is Base64-decoded without line wrapping,
	 * decrypted as AES in ECB mode with PKCS5 padding, and read as UTF-8. A wrong key length,
	 * corrupt padding or bad Base64 surfaces as one of the declared exceptions or an
	 * IllegalArgumentException, and onCreate catches all of them.
	 */
	public String decryptMsg(String cipherText, SecretKey secret)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidParameterSpecException, InvalidAlgorithmParameterException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		// These bytes are still ciphertext; the actual decryption happens in doFinal on the next
		// line.
		byte[] decryptedText = Base64.decode(cipherText, Base64.NO_WRAP);
		String host = new String(cipher.doFinal(decryptedText), "UTF-8");
		return host;
	}

	/**
	 * Wraps the UTF-8 bytes of the shared password as an AES key. AES accepts only 16, 24 or 32
	 * byte keys, so any other length makes cipher.init in decryptMsg throw InvalidKeyException.
	 */
	public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
		secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
		return secret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Large and extra-large screens get the tablet layout; both layouts must contain every
		// view id looked up below.
		if (isTablet(getApplicationContext()) == true) {
			setContentView(R.layout.trendingactivity_tab);
		} else {
			setContentView(R.layout.trendingactivity);
		}

		context = this;

		mClient = new OkHttpClient();
		
		layout = (RelativeLayout) findViewById(R.id.adView);
		
		// Banner errors are swallowed so that ad loading cannot stop the rest of the screen setup.
		try {
			SplashActivity.tcsGreeting_ads_class.loadBanner(this ,layout);
		} catch (Exception e) {
		}

		//Start : Bind Host Url
		try {
			// Runs on the main thread before any request is built; if it throws, str_my stays
			// empty.
			str_my = decryptMsg(CommonUtility.HOST_URL, generateKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		str_sub = "greetingcard_service"+"/";
		//END : Bind host Url

		toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
		setSupportActionBar(toolbar);
		// The up arrow this enables arrives in onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		collapsingToolbar.setTitle("Trending");

		// Palette.generate with a listener works asynchronously; its callback sets both scrims to
		// transparent whatever swatch is found.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sub_bg_favourite);

		//Start : Get Muted color code from bitmap
		Palette.from(bitmap)
				.generate(new Palette.PaletteAsyncListener() {
					@Override
					public void onGenerated(Palette p) {
						mutedColor =  p.getMutedColor(Color.TRANSPARENT);
						collapsingToolbar.setContentScrimColor(Color.TRANSPARENT);
						collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
					}
				});

		// Must come before addItemDecoration below, because it is what assigns list_card_trending.
		// Until the fetch finishes, the grid shows whatever the shared list already holds.
		fillListView();
		// One fetch per visit, so the list follows the server's current counts; onResume only
		// redraws, so the decoration is added once here.
		list_card_trending.addItemDecoration(new ItemOffsetDecoration(context, R.dimen.recyclerview_spacing));
		new PrefetchData_Trending().execute();
	}

	@SuppressWarnings("deprecation")
	private void fillListView() {
		dbHelper = new DbHelper(context);

		list_card_trending=(RecyclerView)findViewById(R.id.list_card_trending);

		// A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
		// change.
		list_card_trending.setHasFixedSize(true);
		list_card_trending.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// Two columns filled row by row: cards 0 and 1 form the first row, cards 2 and 3 the
		// second.
		GridLayoutManager manager=new GridLayoutManager(TrendingActivity.this, 2);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		list_card_trending.setLayoutManager(manager);

		final TextView txt_comming = (TextView) findViewById(R.id.txt_comming);

		// The shared list is filled by getTrendingCards, whose finished fetch calls this method
		// again.
		CardsItem cardsItem=new CardsItem();
		// Points this activity's field at the shared list, so the click positions below index the
		// same list that the adapter draws.
		arrTrendingCardsList=cardsItem.getArrCardsItem();
		if (arrTrendingCardsList.size() == 0) {
			// Nothing fetched yet, the fetch failed or the server has no trending cards: show the
			// placeholder
			txt_comming.setVisibility(View.VISIBLE);
			list_card_trending.setVisibility(View.GONE);
		}
		else
		{
			txt_comming.setVisibility(View.GONE);
			list_card_trending.setVisibility(View.VISIBLE);
		}

		// A new adapter is built on each call instead of notifying the old one, which picks up a
		// list object that getTrendingCards may have replaced.
		TrendingCardListAdapter madpter=new TrendingCardListAdapter(context, arrTrendingCardsList);
		list_card_trending.setAdapter(madpter);

		// The listener reads arrTrendingCardsList when the click happens, so it follows whichever
		// list the latest call assigned.
		ItemClickSupport itemClickSupport = ItemClickSupport.addTo(list_card_trending);
		itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				//Start : Open To Selected Card In CardViewActivity
				Intent Cardview=new Intent(TrendingActivity.this,CardViewActivity.class);
				Cardview.putExtra("img_url", arrTrendingCardsList.get(position).getImage_url());
				Cardview.putExtra("card_id", arrTrendingCardsList.get(position).getCard_id());
				// Both flags are stored as strings, not booleans, so the receiving activity must
				// read them with getStringExtra.
				Cardview.putExtra("plugin_flag", "true");
				Cardview.putExtra("image_flag", "false");
				Cardview.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Cardview);
				//End : Open To Selected Card In CardViewActivity
			}
		});
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The main menu is shared with other screens; search is hidden on this list.
        MenuItem txt_searview = menu.findItem(R.id.action_search);
        txt_searview.setVisible(false);
        return true;
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true to stop further dispatch; any other id falls through to
		// the superclass.
		switch (item.getItemId()) {
			case (android.R.id.home):
				// Routed through onBackPressed so that the up arrow also finishes the screen and
				// requests the interstitial.
				this.onBackPressed();
				return true;
			case R.id.action_help:
				Intent intentabout=new Intent(TrendingActivity.this,HelpScreenActivity.class);
				intentabout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentabout);
				return true;
			case R.id.action_like:
				Intent facebook=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/Sample-Greeting-Page-000000000000000/?ref=aymt_homepage_panel"));
				facebook.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(facebook);
				return true;
			case R.id.action_privacy:
				Intent pri=new Intent(TrendingActivity.this,Privacy_Policy_activity.class);
				pri.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(pri);
				return true;
			case R.id.action_rate:
				// The store listing is built from this app's own package name at run time.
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
				// A new dialog is built on each selection and kept in dial so that the cancel
				// listener can dismiss it.
				dial = new Dialog(TrendingActivity.this);
				dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dial.setContentView(R.layout.support_dialog);
				dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// Touches outside are ignored, so only the cancel button or the back key closes
				// the dialog.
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
						// The recipient is read from the dialog's text view at tap time, not from
						// a constant in this class.
						msg.putExtra(Intent.EXTRA_EMAIL, new String[]{txt_emailid.getText().toString()});
						msg.putExtra(Intent.EXTRA_SUBJECT, "");
						msg.putExtra(Intent.EXTRA_TEXT, "");
						try {
							startActivity(Intent.createChooser(msg, "Send mail..."));
						} catch (ActivityNotFoundException ex) {
							// Shown when no activity can take the chooser; the message uses the
							// custom toast layout, centred vertically.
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

	/**
	 * Returns true while the active network is connected or still connecting, and false when there
	 * is no active network at all.
	 */
	public boolean isOnline() {
        /*create an instance of ConnectivityManager class*/
		ConnectivityManager cm =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        /*return true if device has internet connection, otherwise return false*/
        /*Note:- here you must add ACCESS_NETWORK_STATE permission*/
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public boolean isTablet(Context context) {
		// screenLayout packs several fields; masking with SCREENLAYOUT_SIZE_MASK keeps only the
		// size bucket, which is then compared with large and xlarge. Small and normal screens
		// return false.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the shared list without fetching; on first launch this runs right after
		// onCreate, usually before the fetch has finished.
		fillListView();
	}

	@Override
	public void onBackPressed() {
		// finish is called before the interstitial is requested; ad errors are only logged.
		super.onBackPressed();
		finish();
		try {
			SplashActivity.tcsGreeting_ads_class.Show_Inter(TrendingActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Carries no parameters or result: the work is the side effect on the shared list, and
	 * onPostExecute redraws on the main thread once it is done.
	 */
	private class PrefetchData_Trending extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			getTrendingCards();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after getTrendingCards has published its list, so the redraw
			// sees the new cards.
			fillListView();
		}
	}

	/**
	 * Blocking network call, so it must run off the main thread. The shared list is replaced once
	 * the reply is read: by its cards when "success" is 1, else by an empty list, so a failure
	 * never leaves the cards of an earlier fetch or of another screen in place.
	 */
	private void getTrendingCards() {
		ArrayList<CardsItem> arrCardsItems = new ArrayList<>();
		try {
			// Joins base, service folder and script name into one GET request; with a base ending
			// in a slash this gives the base followed by greetingcard_service/gettrending.php.
			Request request = new Request.Builder()
					.url(str_my+str_sub+"gettrending.php")
					.get()
					.build();
			// execute blocks until the reply arrives; a network failure throws IOException and
			// leaves the list empty.
			Response response = mClient.newCall(request).execute();
			// Reads the whole reply body into memory as one string.
			String responseBody = response.body().string();
			Log.i("Trending Response : ",""+responseBody);

			// Expected shape: an object with an integer success and, when it is 1, a data array of
			// card objects. A body that is not JSON or lacks success throws JSONException, which
			// also leaves the list empty.
			JSONObject obj = new JSONObject(responseBody);
			int success = obj.getInt("success");
			if (success == 1) {
				JSONArray array = obj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					int card_id = object.getInt("card_id");
					String thumb_url = object.getString("thumb_url");
					String image_url = object.getString("image_url");
					int card_count = object.getInt("count");
					double rate_total = object.getDouble("rate_total");
					int rate_flag = object.getInt("rate_count");
					// Server keys differ from the setters: count feeds card_count, rate_total
					// feeds the card rating and rate_count feeds rate_flag.
					CardsItem aItem = new CardsItem();
					aItem.setCard_id(card_id);
					aItem.setImage_url(image_url);
					aItem.setThumb_url(thumb_url);
					aItem.setCard_count(card_count);
					aItem.setRate_card(rate_total);
					aItem.setRate_flag(rate_flag);

					arrCardsItems.add(aItem);
				}
			}
		} catch (IOException ioe) {

		} catch (JSONException je) {

		}
		// Published once, after parsing, so the main thread never reads a list that is still
		// growing; cards parsed before a missing key or bad value stay visible.
		CardsItem.setArrCardsItem(arrCardsItems);
	}
}
