/*
 * Downloads a card's thumbnail and full image into memory on a background thread, stores both byte
 * arrays in the card's database row, and then reloads the card list. onPreExecute must run first
 * on the UI thread: it disables the list, creates and shows the progress dialog (which also
 * assigns bar), and creates dbHelper, and the later steps depend on all of these. doInBackground
 * publishes a percentage string for each image chunk, which onProgressUpdate shows on bar, and
 * returns card_id on success or null on failure. onPostExecute uses that result to set the final
 * state and the downloaded icon, and then re-enables the list. Cancelling the dialog reopens
 * CardListActivity on tab 0.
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

import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.adapter.CardListAllAdapter;
import com.cynolin.data.CardsItem;
import com.cynolin.database.DbHelper;
import com.cynolin.util.CommonUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadCardTask extends AsyncTask<String, String, String> {
    CardsItem mInfo;
    Context context;
    String card_id;
    String image_url, thumb_url;

    ProgressDialog progressDialog;
    int categoryID, subCategoryID;

    ImageView imgcardallDownload;
    String str_list = "http://media-host.example/greetingcards/";
    String mysub = "greetingcard_service/";
    String str_thu = "card_thumb/";
    String str_img = "card_image/";
    ArrayList<CardsItem> arrCardsItems = new ArrayList<CardsItem>();
    /**
     * Assigned in createProgressDialog from the dialog's layout.
     */
    CircleProgressBar bar;
    CardListAllAdapter cardListAllAdapter;
    RecyclerView list_card_all;
    RelativeLayout rel_progress_view;
    SharedPreferences spref;
    URL img_url = null;
    int lenghtOfFile = 0;
    DbHelper dbHelper;

    int current = 0;
    long total = 0;

    DownloadCardTask downloadCardTask;
    ProgressDialog progressDialog1;
    String position;

    public DownloadCardTask(Context context, String card_id, String image_url,
                            String thumb_url, CardsItem mInfo, ProgressBar bar,
                            ImageView imgcardallDownload, int catID, int subCatID,
                            CardListAllAdapter cardListAllAdapter,
                            RecyclerView list_card_all, RelativeLayout rel_progress_view, String position) {
        this.card_id = card_id;
        this.image_url = image_url;
        this.thumb_url = thumb_url;
        this.mInfo = mInfo;
        this.context = context;
        this.imgcardallDownload = imgcardallDownload;
        this.categoryID = catID;
        this.subCategoryID = subCatID;
        this.cardListAllAdapter = cardListAllAdapter;
        this.list_card_all = list_card_all;
        this.rel_progress_view = rel_progress_view;
        spref = PreferenceManager.getDefaultSharedPreferences(context);
        downloadCardTask = new DownloadCardTask();
        progressDialog1 = null;
        this.position = position;
    }

    public DownloadCardTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        list_card_all.setClickable(false);
        list_card_all.setEnabled(false);

        // A fresh task has progressDialog1 null, so the first branch runs; createProgressDialog
        // has already called show once by then.
        if (progressDialog1 == null) {
            progressDialog1 = createProgressDialog(context, "Downloading...");
            progressDialog1.show();
        } else {
            progressDialog1.show();
        }
        // bar is only non-null after createProgressDialog, so these calls must stay below it.
        bar.setProgress(0);
        bar.setMax(100);

        mInfo.setDownloadState(CardsItem.DownloadState.DOWNLOADING);
        // Created here on the UI thread because doInBackground and onPostExecute both use it.
        dbHelper = new DbHelper(context);
    }

    @Override
    protected String doInBackground(String... args) {
        mInfo.setDownloadState(CardsItem.DownloadState.DOWNLOADING);
        InputStream instreamThumb = null, instream = null;
        try {
            URL url1 = new URL(str_list + str_thu + thumb_url);
            URLConnection ucon = url1.openConnection();
            instreamThumb = ucon.getInputStream();
            // The thumbnail is read whole into memory first and reports no progress; only the
            // image read below moves the bar.
            ByteArrayOutputStream output_new = new ByteArrayOutputStream();

            byte[] buffer_new = new byte[1024];
            int bytesRead_new = 0;
            while ((bytesRead_new = instreamThumb.read(buffer_new, 0,
                    buffer_new.length)) != -1) {
                output_new.write(buffer_new, 0, bytesRead_new);
            }

            URL url = new URL(str_list + str_img + image_url);
            URLConnection ucon1 = url.openConnection();
            // Taken before reading so that each chunk can be turned into a percentage of the
            // whole.
            lenghtOfFile = ucon1.getContentLength();
            Log.d("LENGTH", lenghtOfFile + "");

            instream = ucon1.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int bytesRead = 0;

            while ((bytesRead = instream.read(buffer, 0, buffer.length)) != -1) {
                total += bytesRead;
                Log.d("TOTAL", total + "");
                output.write(buffer, 0, bytesRead);
                // total is a long, so total*100 does not overflow int. Example: 51200 of 204800
                // bytes gives 25; an unknown length (-1) gives 0.
                publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
                int current = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
                Log.d("AAAAAAAAAAAAAAA", current + "");
            }

            // The image bytes go to "down_image_url" and the thumbnail bytes to "down_thumb_url"
            ContentValues cv = new ContentValues();
            cv.put("down_image_url", output.toByteArray());
            cv.put("down_thumb_url", output_new.toByteArray());
            cv.put("down_card", 1);

            // Both images are stored only after both reads have finished; an exception in either
            // read skips this write and the method returns null.
            dbHelper.updateRecord1("table_cards_new_1", cv, "card_id", card_id);
            // Set here on the worker thread and set again from the result in onPostExecute.
            mInfo.setDownloadState(CardsItem.DownloadState.COMPLETE);
            output_new.flush();
            output_new.close();
            output.flush();
            output.close();
            return card_id;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after the return as well, so both input streams reach closeStreams on success
            // and on failure alike.
            CommonUtility.closeStreams(instreamThumb, instream);
        }
        // null: the download failed and nothing was stored.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (bar != null) {
            // Each value is the integer string built in doInBackground, so parseInt receives a
            // plain number.
            bar.setProgress(Integer.parseInt(values[0]));
            bar.invalidate();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Always assigned by onPreExecute before this runs.
        progressDialog1.dismiss();
        // A failed download goes back to NOT_STARTED rather than staying DOWNLOADING.
        mInfo.setDownloadState(result != null ? CardsItem.DownloadState.COMPLETE : CardsItem.DownloadState.NOT_STARTED);
        rel_progress_view.setVisibility(View.GONE);
        if (result != null) {
            imgcardallDownload.setVisibility(View.VISIBLE);
        }
        // The list is reloaded from the database after success or failure, so the adapter reflects
        // whatever was stored.
        arrCardsItems = dbHelper.getCards(categoryID, subCategoryID);
        cardListAllAdapter.updateFavourite(arrCardsItems);
        list_card_all.setClickable(true);
        list_card_all.setEnabled(true);
    }

    public ProgressDialog createProgressDialog(Context mContext, String msg) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show is called before setContentView because ProgressDialog builds its own layout when
        // first shown, which would otherwise replace download_progressdialog. A BadTokenException,
        // raised when the context's window cannot host a dialog, is ignored and setup continues.
        try {
            dialog.setIndeterminate(false);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.download_progressdialog);
        bar = (CircleProgressBar) dialog.findViewById(R.id.progressBar1);

        TextView txt_msg_progress = (TextView) dialog
                .findViewById(R.id.txt_msg_progress);
        txt_msg_progress.setText(msg);

        // The listener only starts the activity with the category extras and tab 0; this task is
        // not cancelled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent_subcategory = new Intent(context,
                        CardListActivity.class);
                intent_subcategory.putExtra("category_id", categoryID);
                intent_subcategory.putExtra("category_title", position);
                intent_subcategory.putExtra("subcategory_id", subCategoryID);
                intent_subcategory.putExtra("select_tab", 0);
                // CLEAR_TOP closes activities above an existing CardListActivity instead of
                // stacking another copy.
                intent_subcategory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent_subcategory);
            }
        });

        return dialog;
    }
}
