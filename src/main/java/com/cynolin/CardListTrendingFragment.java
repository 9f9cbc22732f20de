/*
 * Shows the trending cards for one category and subcategory in a two-column grid, backed by a
 * local database table. On view creation it decrypts the base URL, reads the category ids and
 * title from the host activity's intent, and starts a background fetch. It then builds the grid at
 * once from the rows already in the database. When the fetch ends, the grid is built again from
 * the refreshed table. Every request URL is built from str_list and mysub, so both must be set
 * before any fetch or counter task runs. Tapping a cell either queues a card download or opens the
 * card viewer.
 */
package com.cynolin;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.adapter.CardListAdapter;
import com.cynolin.adapter.CardListTrendingAdapter;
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

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListTrendingFragment extends Fragment {
	private View view;
	private Context context;
	SharedPreferences spref;
	DbHelper dbHelper;
	CardListAdapter cardListAllRecyclerAdapter;
	RecyclerView list_card_trending;
	/**
	 * Static, so it is shared by all instances of the fragment; each call to generateKey replaces
	 * it.
	 */
	private static SecretKeySpec secret;
	public ProgressBar downProgressbar;
	ArrayList<CardsItem> arrCardsItems = new ArrayList<CardsItem>();
	ArrayList<CardsItem> arrCardsItemsCount = new ArrayList<CardsItem>();
	OkHttpClient mClient;
	int categoryID = 0;
	int subcategoryID = 0;
	CardListTrendingAdapter cardListAllAdapter;
	String str_card_title;
	CardlistTrendingHolderView viewHolder;
	String str_list = "", mysub = "";

	/**
	 * Builds an AES key from the UTF-8 bytes of BubbleBaseLayout.password. AES accepts only 16, 24
	 * or 32 key bytes; any other length makes Cipher.init in decryptMsg throw InvalidKeyException.
	 */
	public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
		secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
		return secret;
	}

	/**
	 * Base64-decodes the input and decrypts it with AES in ECB mode with PKCS5 padding, so no IV
	 * is needed. It returns the plaintext as UTF-8. A wrong key or corrupted input surfaces as
	 * BadPaddingException or IllegalBlockSizeException.
	 */
	public String decryptMsg(String cipherText, SecretKey secret) throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidParameterSpecException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		byte[] decryptedTextBytes;
		decryptedTextBytes = Base64.decode(cipherText, Base64.NO_WRAP);
		return new String(cipher.doFinal(decryptedTextBytes), "UTF-8");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cardlisttrendingfragment, container, false);

		context = getActivity();
		spref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		dbHelper = new DbHelper(context);
		mClient = new OkHttpClient.Builder()
				.build();

		// This check is true on every API level above Gingerbread. permitAll turns off
		// StrictMode's disk and network checks for the main thread.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy =
					new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// If decryption throws, the trace is printed and str_list keeps its initial empty string.
		try {
			str_list = decryptMsg(CommonUtility.HOST_URL, generateKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mysub = "greetingcard_service/";

		// Each missing extra falls back to 0 for the ids. category_title is null when absent.
		categoryID = getActivity().getIntent().getIntExtra("category_id", 0);
		subcategoryID = getActivity().getIntent().getIntExtra("subcategory_id", 0);
		str_card_title = getActivity().getIntent().getStringExtra("category_title");

		// The fetch runs on AsyncTask's serial executor, so setRecycleView below renders first
		// from whatever an earlier fetch left in the table. The same method runs again in
		// onPostExecute.
		new PrefetchData_CardTrending(categoryID, subcategoryID).execute();
		setRecycleView();
		return view;
	}

	/**
	 * Each call rebuilds the whole grid with a new layout manager, a new adapter and a new click
	 * listener. It is therefore safe to call again after the table changes.
	 */
	private void setRecycleView() {
		list_card_trending = (RecyclerView) view.findViewById(R.id.list_card_trending);
		list_card_trending.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager;
		mLayoutManager = new GridLayoutManager(getActivity(), 2);
		((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
		list_card_trending.setLayoutManager(mLayoutManager);

		// arrCardsItems drives both the cells and the click lookups by position. The second list
		// goes to the adapter alongside it.
		arrCardsItems = dbHelper.getCardsTrending();
		arrCardsItemsCount = dbHelper.getCardsTrendingData();

		Log.i("Trending Response: ", "" + arrCardsItems.size());
		TextView txt_comming = (TextView) view.findViewById(R.id.txt_comming);
		// An empty trending table hides the grid and shows the txt_comming view instead.
		if (arrCardsItems.size() == 0) {
			txt_comming.setVisibility(View.VISIBLE);
			list_card_trending.setVisibility(View.GONE);
		} else {
			txt_comming.setVisibility(View.GONE);
			list_card_trending.setVisibility(View.VISIBLE);
		}

		cardListAllAdapter = new CardListTrendingAdapter(getActivity(), arrCardsItems, arrCardsItemsCount);
		list_card_trending.setAdapter(cardListAllAdapter);

		ItemClickSupport.addTo(list_card_trending).setOnItemClickListener(
				new ItemClickSupport.OnItemClickListener() {
					@Override
					public void onItemClicked(RecyclerView recyclerView, int position, View v) {

						// The download below takes its views from a local CardlistAllHolderView
						// built on the same clicked view; that local shadows this field.
						viewHolder = new CardlistTrendingHolderView(v);
						CardsItem mCardsItem = arrCardsItems.get(position);
						// A value of 0 takes the download path. Any other value opens the viewer
						// with the already downloaded image URL.
						if (mCardsItem.getDown_card() == 0) {
							if (isOnline()) {
								CardlistAllHolderView viewHolder = new CardlistAllHolderView(v);
								// The item is marked QUEUED before the task starts.
								// THREAD_POOL_EXECUTOR lets downloads from several taps run in
								// parallel rather than one after another.
								mCardsItem.setDownloadState(CardsItem.DownloadState.QUEUED);
								new DownloadCardTaskTrending(context, mCardsItem.getCard_id() + "", mCardsItem.getImage_url(),
										mCardsItem.getThumb_url(), mCardsItem, viewHolder.downloadProgressBar,
										viewHolder.imgcardallDownload, categoryID, subcategoryID, cardListAllAdapter,
										viewHolder.lin_progress_view, str_card_title)
										.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								// When offline, a title-less dialog with a transparent background
								// is shown. Both "try again" and an outside touch only dismiss it;
								// nothing is retried.
								final Dialog dial = new Dialog(context);
								dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dial.setContentView(R.layout.no_internet_dialog);
								dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dial.setCanceledOnTouchOutside(true);
								Button btn_try_again = (Button) dial.findViewById(R.id.btn_try_again);
								btn_try_again.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dial.dismiss();
									}
								});
								dial.show();
							}
						} else {
							// The counter posts run in the background and are not awaited, so the
							// viewer opens whether or not they succeed.
							new PrefetchData_cardcount(arrCardsItems.get(position).getCard_id() + "").execute();
							Intent i = new Intent(getActivity(), CardViewActivity.class);
							i.putExtra("image_url",
									arrCardsItems.get(position).getDownImageUrl());
							i.putExtra("card_id", arrCardsItems.get(position).getCard_id());
							i.putExtra("rate_flag", arrCardsItems.get(position).getRate_flag());
							i.putExtra("rate_card", arrCardsItems.get(position).getRate_card());
							i.putExtra("plugin_flag", "false");
							i.putExtra("image_flag", "true");
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					}
				});
	}

	/**
	 * Sends a blocking OkHttp POST with card_id as a form field, so it must run off the main
	 * thread. The reply is only logged, and an IOException is dropped silently.
	 */
	private void updateCardCounter(String str_cardcounter) {
		try {
			String urlId = str_list + mysub + "updatecardcount.php";
			RequestBody body = new FormBody.Builder().add("card_id", "" + str_cardcounter).build();
			Request request = new Request.Builder().url(urlId).post(body).build();
			Response response = mClient.newCall(request).execute();
			String jsonData = response.body().string();
			Log.i("updatecardcount : ", "" + jsonData);
		} catch (IOException e) {
		}
	}

	/**
	 * Same request shape as updateCardCounter, sent to the single-card endpoint.
	 */
	private void updateSingleCardCounter(String str_cardcounter) {
		try {
			String urlId = str_list + mysub + "updatesinglecardcount.php";
			RequestBody body = new FormBody.Builder().add("card_id", "" + str_cardcounter).build();
			Request request = new Request.Builder().url(urlId).post(body).build();
			Response response = mClient.newCall(request).execute();
			String jsonData = response.body().string();
			Log.i("updatesinglecardcount", "" + jsonData);
		} catch (IOException e) {
		}
	}

	/**
	 * Runs the two counter posts one after the other on a background thread for a single card id.
	 */
	private class PrefetchData_cardcount extends AsyncTask<Void, Void, Void> {
		String card_id;

		public PrefetchData_cardcount(String str_card_id) {
			card_id = str_card_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			updateCardCounter(card_id);
			updateSingleCardCounter(card_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Keeps its own copies of the ids given at construction, so later changes to the fragment's
	 * fields do not affect this request.
	 */
	private class PrefetchData_CardTrending extends AsyncTask<Void, Void, Void> {
		int categoryID = 0, subcategoryID = 0;

		public PrefetchData_CardTrending(int categoryID,
		                                 int subcategoryID) {
			this.categoryID = categoryID;
			this.subcategoryID = subcategoryID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getCardTrending(categoryID, subcategoryID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after the fetch and re-reads the table. Any exception thrown
			// while rebuilding the grid is dropped.
			super.onPostExecute(result);
			try {
				setRecycleView();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Posts the ids to the trending endpoint and replaces the table contents with the returned
	 * rows. For example, {"success":1,"data":[a,b]} leaves two rows. Any other success value
	 * leaves the table empty. If the request fails or success cannot be read, it throws before the
	 * delete, so the old rows stay. A JSON error partway through the loop keeps only the rows
	 * inserted before it.
	 */
	private void getCardTrending(int categoryId, int subcategoryId) {
		try {
			String urlId = str_list + mysub + "getcards_trending.php";
			RequestBody body = new FormBody.Builder().add("category_id", "" + categoryId).add("subcategory_id", ""
					+ subcategoryId)
					.build();
			Request request = new Request.Builder().url(urlId).post(body).build();
			Response response = mClient.newCall(request).execute();
			String jsonData = response.body().string();
			Log.i("Trending Response: ", "" + jsonData);

			JSONObject Jobject = new JSONObject(jsonData);

			int status = Jobject.getInt("success");
			JSONArray dataArray = null;

			// The table holds the rows of this fetch only. They are stored only when success is 1.
			dbHelper.deleteRecord("table_cards_trending");
			if (status == 1) {
				dataArray = Jobject.getJSONArray("data");

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataobj = dataArray.getJSONObject(i);

					// Every key read here must be present, or getInt/getString throws and ends the
					// loop. The thumb, image and category values are read but not stored.
					int str_card_id = dataobj.getInt("card_id");
					String str_thumb_url = dataobj.getString("thumb_url");
					String str_image_url = dataobj.getString("image_url");
					int str_category_id = dataobj.getInt("category_id");
					int str_subcategory_id = dataobj.getInt("subcategory_id");
					int str_count = dataobj.getInt("count");

					double str_rate_total = dataobj.getDouble("rate_total");
					int str_rate_count = dataobj.getInt("rate_count");

					ContentValues contentValues = new ContentValues();

					contentValues.put("card_id", str_card_id);
					// The column names differ from the JSON keys: rate_total goes to rate_card,
					// rate_count to rate_flag, and count to card_count.
					contentValues.put("rate_card", str_rate_total);
					contentValues.put("rate_flag", str_rate_count);
					contentValues.put("card_count", str_count);
					dbHelper.insertRecord("table_cards_trending", contentValues);

				}
			}
			if (dataArray != null) {
				Log.i("Array Size : ", "" + dataArray.length());
			}

		} catch (IOException | JSONException e) {
		}
	}

	/**
	 * Returns true while a network is still connecting, not only once it is connected. It returns
	 * false when there is no active network.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

}
