/*
 * Shows the server's featured cards in a two-column grid. onCreate decrypts the host root, sets up
 * the grid and its click listener, then either starts PrefetchData_Featured or, offline, shows the
 * empty state with a no-internet dialog. The task calls getFeaturedCards on a worker thread and
 * hands the list to fillListView on the main thread. arrFeaturedCardsList is shared between that
 * list, the adapter and the click listener, which reads a tapped card's image name and id to open
 * CardViewActivity.
 */
package com.cynolin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.adapter.FeaturedCardListAdapter;
import com.cynolin.data.FeaturedCardsItem;
import com.cynolin.util.CommonUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the server's featured cards from getfeatured.php. A tap opens the card in CardViewActivity
 * by its image name on the server, as TrendingActivity does.
 */
public class FeaturedActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private Context context;
	/**
	 * Replaced whole by the fetch result; the click listener indexes it, so it must be the list
	 * the adapter in fillListView was built from.
	 */
	ArrayList<FeaturedCardsItem> arrFeaturedCardsList = new ArrayList<>();
	RecyclerView list_card_featured;
	TextView txt_comming;
	OkHttpClient mClient;
	/**
	 * str_my is the decrypted server root and str_sub the service folder; the featured request is
	 * built from both.
	 */
	String str_my = "", str_sub = "";
	RelativeLayout layout;
	Dialog dial;

	/**
	 * Expects Base64 text without line breaks, decrypts it with AES/ECB/PKCS5Padding and reads the
	 * bytes as UTF-8.
	 */
	public String decryptMsg(String cipherText, SecretKey secret)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidParameterSpecException, InvalidAlgorithmParameterException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		// These are still the encrypted bytes; doFinal decrypts them.
		byte[] decryptedText = Base64.decode(cipherText, Base64.NO_WRAP);
		return new String(cipher.doFinal(decryptedText), "UTF-8");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.featuredactivity);
		context = this;
		// One client, used by the featured request.
		mClient = new OkHttpClient();

		layout = (RelativeLayout) findViewById(R.id.adView);
		// Banner failures are ignored so the screen still loads without an ad.
		try {
			SplashActivity.tcsGreeting_ads_class.loadBanner(this, layout);
		} catch (Exception e) {
		}

		//Start : Bind Host Url
		try {
			str_my = decryptMsg(CommonUtility.HOST_URL, SplashActivity.generateKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		str_sub = "greetingcard_service" + "/";
		//END : Bind host Url

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.featured_title);

		txt_comming = (TextView) findViewById(R.id.txt_comming);
		list_card_featured = (RecyclerView) findViewById(R.id.list_card_featured);
		list_card_featured.setHasFixedSize(true);
		// Two columns, scrolling vertically.
		GridLayoutManager manager = new GridLayoutManager(context, 2);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		list_card_featured.setLayoutManager(manager);
		list_card_featured.addItemDecoration(new ItemOffsetDecoration(context, R.dimen.recyclerview_spacing));

		// position indexes arrFeaturedCardsList, the list the adapter was built from.
		ItemClickSupport.addTo(list_card_featured).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				//Start : Open To Selected Card In CardViewActivity
				Intent Cardview = new Intent(FeaturedActivity.this, CardViewActivity.class);
				// image_flag "false" makes CardViewActivity load the card by this server image
				// name, and plugin_flag "true" hides its favourite toggle.
				Cardview.putExtra("img_url", arrFeaturedCardsList.get(position).getImage_url());
				Cardview.putExtra("card_id", arrFeaturedCardsList.get(position).getCard_id());
				Cardview.putExtra("plugin_flag", "true");
				Cardview.putExtra("image_flag", "false");
				// CLEAR_TOP clears the activities above an instance of CardViewActivity that is
				// already in the task.
				Cardview.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Cardview);
				//End : Open To Selected Card In CardViewActivity
			}
		});

		// Offline, the empty list is shown at once with the hint text and the dialog; its button
		// only dismisses it, no fetch is started.
		if (isOnline()) {
			new PrefetchData_Featured().execute();
		} else {
			fillListView();
			dial = new Dialog(context);
			dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dial.setContentView(R.layout.no_internet_dialog);
			dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Tapping outside the dialog also dismisses it.
			dial.setCanceledOnTouchOutside(true);
			Button btn_try_again = (Button) dial.findViewById(R.id.btn_try_again);
			btn_try_again.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dial.dismiss();
				}
			});
			dial.show();
		}
	}

	private void fillListView() {
		// The adapter is set in both cases, so the grid is ready whenever the list has rows.
		if (arrFeaturedCardsList.size() == 0) {
			txt_comming.setVisibility(View.VISIBLE);
			list_card_featured.setVisibility(View.GONE);
		} else {
			txt_comming.setVisibility(View.GONE);
			list_card_featured.setVisibility(View.VISIBLE);
		}
		list_card_featured.setAdapter(new FeaturedCardListAdapter(context, arrFeaturedCardsList));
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

	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online, so the fetch can still fail;
		// getFeaturedCards then gives the rows it read.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// An exception from the ad call is printed; the screen is already finishing.
		try {
			SplashActivity.tcsGreeting_ads_class.Show_Inter(FeaturedActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fetch runs on a worker thread; the list is built on the main thread once it ends, while
	 * CustomProgress covers the screen.
	 */
	private class PrefetchData_Featured extends AsyncTask<Void, Void, ArrayList<FeaturedCardsItem>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress is shown before the worker thread starts and hidden in onPostExecute.
			CustomProgress.getInstance().showProgress(context, getString(R.string.featured_loading), false);
		}

		@Override
		protected ArrayList<FeaturedCardsItem> doInBackground(Void... voids) {
			return getFeaturedCards();
		}

		@Override
		protected void onPostExecute(ArrayList<FeaturedCardsItem> result) {
			super.onPostExecute(result);
			CustomProgress.getInstance().hideProgress();
			// getFeaturedCards always returns a list, so the adapter never receives null.
			arrFeaturedCardsList = result;
			fillListView();
		}
	}

	/**
	 * Blocking network call. Rows are read as gettrending.php gives them; any answer other than
	 * success 1, or a failure, gives an empty list.
	 */
	private ArrayList<FeaturedCardsItem> getFeaturedCards() {
		ArrayList<FeaturedCardsItem> arrCardsItems = new ArrayList<>();
		try {
			Request request = new Request.Builder()
					.url(str_my + str_sub + "getfeatured.php")
					.get()
					.build();
			// execute blocks, so this method runs only from doInBackground.
			Response response = mClient.newCall(request).execute();
			String responseBody = response.body().string();
			Log.i("Featured Response : ", "" + responseBody);

			JSONObject obj = new JSONObject(responseBody);
			// A missing success key throws JSONException, which the catch below turns into an
			// empty list.
			int success = obj.getInt("success");
			if (success == 1) {
				JSONArray array = obj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					FeaturedCardsItem aItem = new FeaturedCardsItem();
					aItem.setCard_id(object.getInt("card_id"));
					aItem.setImage_url(object.getString("image_url"));
					aItem.setThumb_url(object.getString("thumb_url"));
					// JSON keys differ from the setters: count goes to card_count, rate_total to
					// rate_card and rate_count to rate_flag; a missing key throws and ends the
					// loop.
					aItem.setCard_count(object.getInt("count"));
					aItem.setRate_card(object.getDouble("rate_total"));
					aItem.setRate_flag(object.getInt("rate_count"));
					arrCardsItems.add(aItem);
				}
			}
		} catch (IOException ioe) {
		} catch (JSONException je) {
		}
		// Both catches fall through to here, so rows added before a failure in the loop are still
		// returned.
		return arrCardsItems;
	}
}
