/*
 * Downloads a greeting card's thumbnail and full image over HTTP, stores both as byte arrays in
 * the card's database row, and then refreshes the trending card list. onPreExecute builds and
 * shows a dialog whose layout provides the circular progress bar. doInBackground reads both files
 * byte by byte, publishing percent progress only for the full image. onPostExecute dismisses the
 * dialog, sets the item's download state from whether a card id came back, and reloads the adapter
 * from the database. The dialog, progress bar and DbHelper are fields that onPreExecute creates
 * and the later steps use.
 */
package com.cynolin;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolin.adapter.CardListTrendingAdapter;
import com.cynolin.data.CardsItem;
import com.cynolin.data.CardsItem.DownloadState;
import com.cynolin.database.DbHelper;
import com.cynolin.util.CommonUtility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadCardTaskTrending extends AsyncTask<String, String, String> {
	Context context;
	String image_url;
	String thumb_url;
	/**
	 * Assigned by createProgressDialog from the dialog layout, so it is set only once onPreExecute
	 * has built the dialog.
	 */
	CircleProgressBar bar;
	ProgressDialog progressDialog;
	DbHelper dbHelper;
	CardsItem mInfo;
	String card_id;
	/**
	 * Request URLs are this base, then the thumbnail or image folder, then the file name passed to
	 * the constructor.
	 */
	String str_list = "http://greetings.example/greetingcards/";
	String mysub = "greetingcard_service/";
	String str_thu = "card_thumb/";
	String str_img = "card_image/";
	ImageView imgcardallDownload;
	int categoryID,subCategoryID;
	ArrayList<CardsItem> arrCardsItems = new ArrayList<CardsItem>();
	CardListTrendingAdapter cardListAllAdapter;
	URL img_url = null;
	/**
	 * Content length of the full image as reported by the connection; -1 when the server sends
	 * none.
	 */
	int lenghtOfFile = 0;
	int current = 0;
	/**
	 * Running byte count of the full image; it is a long, so total * 100 does not overflow for
	 * large files.
	 */
	long total = 0;
	RelativeLayout rel_progress_view;
	SharedPreferences spref;
	ProgressDialog progressDialog1 = null;
	/**
	 * Sent back as the category title when the dialog is cancelled.
	 */
	String position;

	public DownloadCardTaskTrending(Context context, String card_id,
			String image_url, String thumb_url, CardsItem mInfo, ProgressBar bar,
			ImageView imgcardallDownload, int catId, int subCatId, CardListTrendingAdapter cardListAllAdapter, RelativeLayout rel_progress_view, String position) {
		this.card_id = card_id;
		this.image_url = image_url;
		this.thumb_url = thumb_url;
		this.mInfo = mInfo;
		this.context = context;
		this.imgcardallDownload = imgcardallDownload;
		this.categoryID = catId;
		this.subCategoryID = subCatId;
		this.cardListAllAdapter = cardListAllAdapter;
		this.rel_progress_view = rel_progress_view;
		spref = PreferenceManager.getDefaultSharedPreferences(context);
		this.progressDialog1 = null;
		this.position =position;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// An existing dialog is reused; otherwise a new one is built, which also sets bar.
		if (progressDialog1 == null) {
			progressDialog1 = createProgressDialog(context, "Downloading...");
			progressDialog1.show();
		} else {
			progressDialog1.show();
		}
		// Max 100 lets the percent values from onProgressUpdate be applied directly.
		bar.setProgress(0.0f);
		bar.setMax(100);
		mInfo.setDownloadState(DownloadState.DOWNLOADING);
		// Created here on the UI thread before doInBackground, which writes through it.
		dbHelper = new DbHelper(context);
	}

	@Override
	protected String doInBackground(String... aurl) {
		mInfo.setDownloadState(DownloadState.DOWNLOADING);
		InputStream in = null, inp = null;
		try {

			// The thumbnail is fetched first and buffered entirely in memory, with no progress
			// reports.
			URL url = new URL(str_list + str_thu + thumb_url);
			URLConnection ucon = url.openConnection();
			ucon.getContentLength();

			in = ucon.getInputStream();
			BufferedInputStream binp = new BufferedInputStream(in, 128);
			ByteArrayBuffer baos = new ByteArrayBuffer(128);

			int current1 = 0;
			while ((current1 = binp.read()) != -1) {
				baos.append((byte) current1);
			}

			// The full image drives the progress bar.
			img_url = new URL(str_list + str_img + image_url);
			URLConnection conn = img_url.openConnection();
			conn.connect();
			lenghtOfFile = conn.getContentLength();
			inp = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(inp, 128);
			ByteArrayBuffer bytes = new ByteArrayBuffer(128);
			Log.d("Total Length :: ", "" + lenghtOfFile);
			while ((current = bis.read()) != -1) {
				total++;
				// progress in percent; skipped when the length is unknown
				if (lenghtOfFile > 0) {
					// For example, 500 of 2000 bytes read gives 500 * 100 / 2000 = 25.
					publishProgress("" + (int) (total * 100 / lenghtOfFile));
				}
				bytes.append((byte) current);
			}
			// Both images go into the row whose card_id matches, and down_card = 1 marks it
			// downloaded.
			ContentValues contentValues = new ContentValues();
			contentValues.put("down_image_url",
					bytes.toByteArray());
			contentValues.put("down_thumb_url",
					baos.toByteArray());
			contentValues.put("down_card", 1);
			dbHelper.updateRecord("table_cards_new_1",
					contentValues, "card_id", card_id);
			mInfo.setDownloadState(DownloadState.COMPLETE);

			bytes.clear();
			inp.close();
			bis.close();
			return card_id;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Either stream may still be null here if the failure came before it was opened.
			CommonUtility.closeStreams(in, inp);
		}
		// null: the download failed and nothing was stored.
		return null;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		if (bar != null) {
			// Each value is an integer percent string built in doInBackground.
			bar.setProgress(Integer.parseInt(progress[0]));
			bar.invalidate();
		}

	}

	@Override
	protected void onPostExecute(final String result1) {
		super.onPostExecute(result1);
		progressDialog1.dismiss();
		// A failed download goes back to NOT_STARTED so the card can be downloaded again.
		mInfo.setDownloadState(result1 != null ? DownloadState.COMPLETE : DownloadState.NOT_STARTED);
		rel_progress_view.setVisibility(View.GONE);
		if (result1 != null) {
			imgcardallDownload.setVisibility(View.VISIBLE);
		}
		// The whole trending list is reread so the adapter shows the newly stored download state.
		arrCardsItems = dbHelper.getCardsTrending();
		cardListAllAdapter.updateFavourite(arrCardsItems);
	}

	public ProgressDialog createProgressDialog(Context mContext, String message) {
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(false);
		progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			// the window may not be attachable yet; the dialog is shown again later
		}
		progressDialog.setCancelable(true);
		// The progress bar and message lookups below depend on this layout being set first.
		progressDialog.setContentView(R.layout.download_progressdialog);
		bar = (CircleProgressBar) progressDialog
				.findViewById(R.id.progressBar1);
		TextView txt_msg_progress = (TextView) progressDialog
				.findViewById(R.id.txt_msg_progress);
		txt_msg_progress.setText(message);

		// Cancelling the dialog reopens CardListActivity on tab 1 with this task's category ids;
		// CLEAR_TOP drops activities above an existing instance.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						 Intent i = new Intent(context, CardListActivity.class);
						 i.putExtra("category_id", categoryID);
						 i.putExtra("category_title", position);
						 i.putExtra("subcategory_id", subCategoryID);
						 i.putExtra("select_tab", 1);
						 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 context.startActivity(i);
					}
				});

		return progressDialog;
	}

}
