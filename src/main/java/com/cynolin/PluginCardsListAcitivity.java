package com.cynolin;

import android.app.Dialog;
import android.content.ContentValues;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cynolin.adapter.PluginCardListAdapter;
import com.cynolin.data.PluginCardItem;
import com.cynolin.data.PluginItem;
import com.cynolin.database.DbHelper;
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

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cards of one plugin (extra "package_name"). They are fetched from getplugin_card.php into
 * table_card_new and listed from getAllCard(); a tap opens the card in CardViewActivity by its
 * image name on the server. Extra "back_flag" is "true" when a screen of this app opened it (home,
 * festival banner, PluginActivity), so Back returns there; any other value goes home.
 */
public class PluginCardsListAcitivity extends AppCompatActivity {

	private Toolbar toolbar;
	private Context context;
	ArrayList<PluginCardItem> arrPluginCards = new ArrayList<>();
	GridView grid_plugin_card;
	TextView txt_comming;
	DbHelper dbHelper;
	OkHttpClient mClient;
	String str_my = "", str_sub = "";
	String package_name = "", back_flag = "";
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
		byte[] decryptedText = Base64.decode(cipherText, Base64.NO_WRAP);
		return new String(cipher.doFinal(decryptedText), "UTF-8");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugincardslistacitivity);
		context = this;
		dbHelper = new DbHelper(context);
		mClient = new OkHttpClient();

		package_name = getIntent().getStringExtra("package_name");
		back_flag = getIntent().getStringExtra("back_flag");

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
		// The title is the plugin's name as stored by the sync.
		getSupportActionBar().setTitle(R.string.plugin_cards_title);
		ArrayList<PluginItem> arrPlugin = dbHelper.getAllplugin();
		for (int i = 0; i < arrPlugin.size(); i++) {
			if (arrPlugin.get(i).getPackage_name().equals(package_name)) {
				getSupportActionBar().setTitle(arrPlugin.get(i).getApp_name());
			}
		}

		txt_comming = (TextView) findViewById(R.id.txt_comming);
		grid_plugin_card = (GridView) findViewById(R.id.grid_plugin_card);
		// position indexes arrPluginCards, the list the adapter was built from.
		grid_plugin_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//Start : Open To Selected Card In CardViewActivity
				Intent Cardview = new Intent(PluginCardsListAcitivity.this, CardViewActivity.class);
				Cardview.putExtra("img_url", arrPluginCards.get(position).getCard_url());
				Cardview.putExtra("card_id", arrPluginCards.get(position).getCard_id());
				Cardview.putExtra("plugin_flag", "true");
				Cardview.putExtra("image_flag", "false");
				Cardview.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Cardview);
				//End : Open To Selected Card In CardViewActivity
			}
		});

		if (isOnline()) {
			new PrefetchData_PluginCard().execute();
		} else {
			// Offline, the cards stored by an earlier visit are listed.
			fillListView();
			dial = new Dialog(context);
			dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dial.setContentView(R.layout.no_internet_dialog);
			dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

	/**
	 * table_card_new may also hold other plugins' cards, so only this package's rows are listed.
	 */
	private void fillListView() {
		ArrayList<PluginCardItem> arrAllCard = dbHelper.getAllCard();
		arrPluginCards = new ArrayList<>();
		for (int i = 0; i < arrAllCard.size(); i++) {
			if (arrAllCard.get(i).getPackage_name().equals(package_name)) {
				arrPluginCards.add(arrAllCard.get(i));
			}
		}
		if (arrPluginCards.size() == 0) {
			txt_comming.setVisibility(View.VISIBLE);
			grid_plugin_card.setVisibility(View.GONE);
		} else {
			txt_comming.setVisibility(View.GONE);
			grid_plugin_card.setVisibility(View.VISIBLE);
		}
		grid_plugin_card.setAdapter(new PluginCardListAdapter(context, R.layout.plugincardslistacitivity_item, arrPluginCards));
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
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	@Override
	public void onBackPressed() {
		if ("true".equals(back_flag)) {
			super.onBackPressed();
		} else {
			Intent home = new Intent(PluginCardsListAcitivity.this, MainActivity.class);
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
		}
		finish();
		try {
			SplashActivity.tcsGreeting_ads_class.Show_Inter(PluginCardsListAcitivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fetch and the table writes run on a worker thread; the list is built on the main thread
	 * once they end, while CustomProgress covers the screen.
	 */
	private class PrefetchData_PluginCard extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgress.getInstance().showProgress(context, getString(R.string.plugin_cards_loading), false);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			getPluginCards();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			CustomProgress.getInstance().hideProgress();
			fillListView();
		}
	}

	/**
	 * Blocking network call. Once the server has answered, this package's stored rows are replaced
	 * by the answer's rows; success 0 (a plugin with no cards) leaves it none. A failed request
	 * keeps the stored rows.
	 */
	private void getPluginCards() {
		try {
			FormBody requestBody = new FormBody.Builder()
					.add("packagename", "" + package_name)
					.build();
			Request request = new Request.Builder()
					.url(str_my + str_sub + "getplugin_card.php")
					.post(requestBody)
					.build();
			Response response = mClient.newCall(request).execute();
			String responseBody = response.body().string();
			Log.i("Plugin Card Response : ", "" + responseBody);

			JSONObject obj = new JSONObject(responseBody);
			int success = obj.getInt("success");
			dbHelper.deleteRecord1("table_card_new", "package_name", package_name);
			if (success == 1) {
				JSONArray array = obj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put("_id", object.getInt("card_id"));
					values.put("package_name", object.getString("package_name"));
					values.put("icon_thumb", object.getString("card_thumb"));
					values.put("icon_url", object.getString("card_url"));
					dbHelper.insertRecord("table_card_new", values);
				}
			}
		} catch (IOException ioe) {
		} catch (JSONException je) {
		}
	}
}
