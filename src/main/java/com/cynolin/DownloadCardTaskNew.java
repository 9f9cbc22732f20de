/*
 * Downloads a card's thumbnail and full image on a background thread, stores both as byte arrays
 * in the card's database row, and reloads the list of new cards. onPreExecute must run first on
 * the UI thread: it creates and shows the progress dialog (which also assigns bar) and creates
 * dbHelper for the later steps. doInBackground reads both images through buffered streams into
 * growable buffers and publishes percentage strings that onProgressUpdate shows on bar. It returns
 * card_id on success and null on failure, and onPostExecute uses that result to set the final
 * state and the downloaded icon. Cancelling the dialog reopens CardListActivity on tab 2.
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

import com.cynolin.adapter.CardListNewAdapter;
import com.cynolin.data.CardsItem;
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

public class DownloadCardTaskNew extends AsyncTask<String, String, String> {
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
     * Assigned in createProgressDialog from the dialog layout; it stays null until onPreExecute
     * has run.
     */
    CircleProgressBar bar;
    CardListNewAdapter cardListAllAdapter;
    RelativeLayout rel_progress_view;
    SharedPreferences spref;
    URL img_url = null;
    int lenghtOfFile = 0;
    DbHelper dbHelper;

    /**
     * current holds the last byte read, or -1 at the end, and total counts the image bytes read so
     * far.
     */
    int current = 0;
    long total = 0;
    ProgressDialog progressDialog1;
    String position;

    public DownloadCardTaskNew(Context context, String card_id, String image_url,
                               String thumb_url, CardsItem mInfo, ProgressBar bar,
                               ImageView imgcardallDownload, int catID, int subCatID,
                               CardListNewAdapter cardListAllAdapter,
                               RelativeLayout rel_progress_view, String position) {
        this.card_id = card_id;
        this.image_url = image_url;
        this.thumb_url = thumb_url;
        this.mInfo = mInfo;
        this.context = context;
        this.imgcardallDownload = imgcardallDownload;
        this.categoryID = catID;
        this.subCategoryID = subCatID;
        this.cardListAllAdapter = cardListAllAdapter;
        this.rel_progress_view = rel_progress_view;
        spref = PreferenceManager.getDefaultSharedPreferences(context);
        progressDialog1 = null;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog1 == null) {
            progressDialog1 = createProgressDialog(context, "Downloading...");
            progressDialog1.show();
            } else {
                progressDialog1.show();
            }
        // Must follow createProgressDialog, which is what assigns bar.
        bar.setProgress(0);
        bar.setMax(100);

        mInfo.setDownloadState(CardsItem.DownloadState.DOWNLOADING);
        // Created on the UI thread before doInBackground and onPostExecute use it.
        dbHelper = new DbHelper(context);
    }

    @Override
    protected String doInBackground(String... params) {
        mInfo.setDownloadState(CardsItem.DownloadState.DOWNLOADING);
        InputStream instreamThumb = null, is = null;
        try {

            URL url1 = new URL(str_list + str_thu + thumb_url);
            final URLConnection ucon = url1.openConnection();
            ucon.getContentLength();

            instreamThumb = ucon.getInputStream();
            BufferedInputStream bis1 = new BufferedInputStream(instreamThumb, 1024);
            // The buffer starts at 1024 bytes and grows as bytes are appended; the thumbnail is
            // read whole before the image request starts and moves no progress.
            ByteArrayBuffer baf1 = new ByteArrayBuffer(1024);

            int current1 = 0;
            while ((current1 = bis1.read()) != -1) {
                baf1.append((byte) current1);
            }

            img_url = new URL(str_list + str_img + image_url);
            final URLConnection connection = img_url.openConnection();
            connection.connect();
            // Read after connect so that the percentage below has a total to divide by.
            lenghtOfFile = connection.getContentLength();

            is = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, 1024);
            ByteArrayBuffer baf = new ByteArrayBuffer(1024);

            Log.d("Total Length :: ", lenghtOfFile + "");

            // A progress update is posted for every byte, so a 200000-byte image posts 200000
            // updates. Example: 50000 of 200000 gives 25; an unknown length (-1) gives 0.
            while ((current = bis.read()) != -1) {
                total++;
                int cc = lenghtOfFile > 0 ? (int) (total * 100 / lenghtOfFile) : 0;
                publishProgress(cc + "");
                baf.append((byte) current);
            }

            ContentValues cv = new ContentValues();
            // The image bytes go to down_image_url and the thumbnail bytes to down_thumb_url.
            cv.put("down_image_url", baf.toByteArray());
            cv.put("down_thumb_url", baf1.toByteArray());
            cv.put("down_card", 1);

            // Written only after both reads finish; an exception in either read skips the write
            // and the method returns null.
            dbHelper.updateRecord("table_cards_new_1",
                    cv, "card_id", card_id);

            // Set on the worker thread here and set again from the result in onPostExecute.
            mInfo.setDownloadState(CardsItem.DownloadState.COMPLETE);

            // toByteArray has already copied the bytes into the ContentValues, so clearing the
            // buffer does not change what was stored.
            baf.clear();
            is.close();
            bis.close();
            return card_id;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after the return as well, so both input streams reach closeStreams whether the
            // download finished or threw.
            CommonUtility.closeStreams(instreamThumb, is);
        }
        // null: the download failed and nothing was stored.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (bar != null) {
            // values[0] is the integer string built in doInBackground, so parseInt receives a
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
        // A failed download returns to NOT_STARTED rather than staying DOWNLOADING.
        mInfo.setDownloadState(result != null ? CardsItem.DownloadState.COMPLETE : CardsItem.DownloadState.NOT_STARTED);
        rel_progress_view.setVisibility(View.GONE);

        if (result != null) {
            imgcardallDownload.setVisibility(View.VISIBLE);
        }

        // Reloaded from the database after success or failure, so the adapter shows what was
        // stored.
        arrCardsItems = dbHelper.getNewCards(categoryID, subCategoryID, 1);
        cardListAllAdapter.updateFavourite(arrCardsItems);

    }

    public ProgressDialog createProgressDialog(Context mContext, String msg) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show comes before setContentView because ProgressDialog installs its own layout when
        // first shown. A BadTokenException from a window that cannot host the dialog is ignored
        // and setup continues.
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
        // Cancelling only starts CardListActivity with the category extras and tab 2; the running
        // task is not cancelled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent_subcategory = new Intent(context,
                        CardListActivity.class);
                intent_subcategory.putExtra("category_id", categoryID);
                intent_subcategory.putExtra("category_title", position);
                intent_subcategory.putExtra("subcategory_id", subCategoryID);
                intent_subcategory.putExtra("select_tab", 2);
                intent_subcategory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent_subcategory);
            }

        });

        return dialog;
    }
}
