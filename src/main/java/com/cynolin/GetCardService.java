/*
 * When started, the service decrypts the server base address. It then launches background tasks
 * that download JSON from several PHP endpoints with OkHttp and store the results in local SQLite
 * tables through DbHelper or in the default SharedPreferences. onStart sets up the shared state
 * every task reads (str_my, str_sub, mClient, dbHelper, mpref) before it executes any task, so
 * that order must stay. Slider details, the coming festival, card counts, plugin apps and events
 * are fetched on every start. The subcategory map, the full card list and the card merge run only
 * when the database and preference checks in onStart call for them.
 */
package com.cynolin;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.cynolin.data.EventsItem;
import com.cynolin.data.SliderItem;
import com.cynolin.data.SubCategoryItem;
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
import java.util.HashSet;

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

public class GetCardService extends Service {

    /**
     * Set to the service itself in onStart and used for the DbHelper, the default preferences and
     * the package name sent by getAll_plugin.
     */
    Context context;
    /**
     * Default preferences, holding the "str_card_sync" flag read in onStart and the
     * COMING_FESTIVAL_* values written by getComingFestival.
     */
    SharedPreferences mpref;
    public static String response1 = "blank";
    DbHelper dbHelper;
    /**
     * The success field is written only by getAll_plugin; the other fetch methods declare a local
     * success that hides it.
     */
    int db_count = 0, success = 0;
    /**
     * Created anew in each onStart; every request is run synchronously with execute() from a
     * task's background thread.
     */
    OkHttpClient mClient;
    /**
     * Each request URL is str_my + str_sub + a script name, for example the decrypted base
     * followed by "greetingcard_service/getcard.php".
     */
    String str_my = "", str_sub = "";
    /**
     * Static, so every instance shares it; generateKey replaces it on each call.
     */
    private static SecretKeySpec secret;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The text is Base64-decoded without line wrapping, decrypted in a single doFinal call that
     * also strips the PKCS5 padding, and the plain bytes are read as UTF-8. A key of an invalid
     * AES length fails in init with InvalidKeyException, and decoded input whose length is not a
     * multiple of 16 bytes fails in doFinal with IllegalBlockSizeException; onStart catches all of
     * these.
     */
    public String decryptMsg(String cipherText, SecretKey secret) throws NoSuchPaddingException,
            NoSuchAlgorithmException,
            InvalidParameterSpecException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            BadPaddingException,
            IllegalBlockSizeException,
            UnsupportedEncodingException {
        /* Decrypt a Base64-encoded AES/ECB message with the given key. */
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        byte[] decode = Base64.decode(cipherText, Base64.NO_WRAP);
        String decryptString = new String(cipher.doFinal(decode), "UTF-8");
        return decryptString;
    }

    /**
     * Uses the UTF-8 bytes of BubbleBaseLayout.password directly as the AES key bytes, so that
     * byte length must be 16, 24 or 32 for cipher init to accept it.
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException,
            InvalidKeySpecException, UnsupportedEncodingException {
        byte[] byt = BubbleBaseLayout.password.getBytes("UTF-8");
        secret = new SecretKeySpec(byt, "AES");
        return secret;
    }

    /**
     * Returning null means clients cannot bind; the service runs only through start requests, each
     * of which reaches onStart.
     */
    @Override
    public IBinder onBind(Intent arg0) {

        return null;

    }

    /**
     * Runs on the main thread for every start request, so repeated starts create a new client and
     * helper and queue the tasks again. AsyncTask.execute uses one shared serial executor by
     * default, so the tasks below run one after another in the order they are queued.
     */
    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
        Log.d("Start Second :: ", "Service");

        mClient = new OkHttpClient();

        try {
            // If decryption throws, the exception is only printed and str_my keeps its previous
            // value, which is empty on the first start, so every URL built later begins with
            // "greetingcard_service/".
            str_my = decryptMsg(CommonUtility.HOST_URL, generateKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Path segment placed between the decrypted base and each script name.
        str_sub = "greetingcard_service/";

        context = this;
        dbHelper = new DbHelper(context);
        mpref = PreferenceManager.getDefaultSharedPreferences(context);
        // "Hello" is only the default when no flag is stored yet; it does not match "Y", so a
        // first start skips the merge update.
        String str_card_sync = mpref.getString("str_card_sync", "Hello");
        Log.d("str_card_sync :: ", str_card_sync);
        new PrefetchData_Slider().execute();
        // getSubCategory clears the table and writes exactly 42 rows, so comparing against 42
        // decides whether the mapping is written again.
        if (dbHelper.checkDataSubCategory() != 42)
            new PrefetchData_SubCategory().execute();
        // Both card branches can run in one start. With checkData returning 0 and a stored "Y",
        // the flag is written as "N" here, but the local str_card_sync still holds "Y", so
        // PrefetchData and then PrefetchData_Update are both queued.
        if (dbHelper.checkData() == 0) {
            SharedPreferences.Editor prefsEditor = mpref.edit();
            prefsEditor.putString("str_card_sync", "N");
            prefsEditor.commit();
            new PrefetchData().execute();
        }
        // commit writes the reset synchronously before the merge is queued, so the flag stays "N"
        // even if the download then fails, until something sets it to "Y" again.
        if (str_card_sync.equalsIgnoreCase("Y")) {
            SharedPreferences.Editor prefsEditor = mpref.edit();
            prefsEditor.putString("str_card_sync", "N");
            prefsEditor.commit();
            new PrefetchData_Update().execute();
        }
        // Events are synced on every start, regardless of the checks above.
        new PrefetchData_Event().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs four fetches in a fixed sequence on one background thread. Each fetch catches its own
     * IOException and JSONException, so a failed slider request does not stop the festival, count
     * and plugin requests. onPreExecute and onPostExecute only call super, so nothing is passed
     * back to the main thread.
     */
    private class PrefetchData_Slider extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getSlider_detail();
            getComingFestival();
            getTotalCardCount();
            getAll_plugin();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Rebuilds the local subcategory map without any network call; onStart queues it only when the
     * stored row count is not 42.
     */
    private class PrefetchData_SubCategory extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getSubCategory();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Full card download, queued only when checkData returns 0.
     */
    private class PrefetchData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getCards();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Merges the server card list into the existing card table; queued when the stored sync flag
     * was "Y".
     */
    private class PrefetchData_Update extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getCards_Update();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Queued last in onStart, so on the serial executor it runs after the other tasks of the same
     * start.
     */
    private class PrefetchData_Event extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getFixEvents();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Reconciles table_slider_detail with the server list. When the counts differ, the table and
     * the in-memory list are both emptied and every server row is inserted. When they match, each
     * row is compared with the stored row at the same index: it is updated by slider_id if the ids
     * agree and inserted otherwise. Example: stored slider ids [3, 5] and server ids [3, 7] give
     * an update of 3 and an insert of 7, while the row for 5 remains.
     */
    private void getSlider_detail(){

        try {
            Request request = new Request.Builder()
                    .url(str_my + str_sub + "getslider_detail.php")
                    .get()
                    .build();

            Response mResponse = mClient.newCall(request).execute();
            Log.d("DeleteBulkFromBackEnd", "Code: " + mResponse.code());
            String resp = mResponse.body().string();
            JSONObject jsonObj = new JSONObject(resp);
            JSONArray jsonArray = null;
            // A missing "success" key throws JSONException before the table is touched; any value
            // other than 1 leaves the stored slider rows as they are.
            int success = jsonObj.getInt("success");

            ArrayList<SliderItem> arrSlider_Item = dbHelper.getSlider_Detail();

            if (success == 1) {
                jsonArray = jsonObj.getJSONArray("data");
                if (jsonArray.length() != arrSlider_Item.size()) {
                    dbHelper.deleteRecord("table_slider_detail");
                    // Clearing the list as well sends every row of this pass down the insert
                    // branch.
                    arrSlider_Item.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);
                    int id = c.getInt("id");
                    int slider_id = c.getInt("slider_id");
                    String name = c.getString("name");
                    String image_url = c.getString("image_url");
                    String link_url = c.getString("link_url");
                    String package_name = c.getString("package_name");
                    int category_id = c.getInt("category_id");
                    int subcategory_id = c.getInt("subcategory_id");
                    int position = c.getInt("position");

                    ContentValues valuesSlider = new ContentValues();
                    valuesSlider.put("_id", id);
                    valuesSlider.put("slider_id", slider_id);
                    valuesSlider.put("name", name);
                    valuesSlider.put("image_url", image_url);
                    valuesSlider.put("link_url", link_url);
                    valuesSlider.put("package_name", package_name);
                    valuesSlider.put("category_id", category_id);
                    valuesSlider.put("subcategory_id", subcategory_id);
                    valuesSlider.put("position", position);
                    if (arrSlider_Item.size() == 0)
                        dbHelper.insertRecord("table_slider_detail", valuesSlider);
                    else {
                        // Indexing by i stays in range because the list, when not cleared, has
                        // exactly as many entries as the server array.
                        if (slider_id == arrSlider_Item.get(i).getSlider_id()) {
                            dbHelper.updateRecord("table_slider_detail", valuesSlider, "slider_id",
                                    String.valueOf(slider_id));
                        } else {
                            dbHelper.insertRecord("table_slider_detail", valuesSlider);
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException js) {
            js.printStackTrace();
        }
    }

    /**
     * Saves the upcoming festival from the server into the default preferences under the
     * COMING_FESTIVAL_* keys. Every array element writes the same keys, so only the last element's
     * values remain. An empty array, a value other than 1 in success or a failure leaves earlier
     * values untouched.
     */
    private void getComingFestival(){

        try {
            Request request = new Request.Builder()
                    .url(str_my + str_sub + "getcoming_festival.php")
                    .get()
                    .build();

            Response mResponse = mClient.newCall(request).execute();
            Log.d("DeleteBulkFromBackEnd", "Code: " + mResponse.code());
            String resp = mResponse.body().string();
            JSONObject jsonObj = new JSONObject(resp);
            JSONArray jsonArray = null;
            int success = jsonObj.getInt("success");

            if (success == 1) {
                jsonArray = jsonObj.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);
                    String name = c.getString("name");
                    String icon_url = c.getString("icon_url");
                    String image_url = c.getString("image_url");
                    String package_name = c.getString("package_name");
                    int category_id = c.getInt("category_id");
                    int subcategory_id = c.getInt("subcategory_id");
                    int type = c.getInt("type");

                    SharedPreferences.Editor prefsEditor = mpref.edit();
                    prefsEditor.putString("COMING_FESTIVAL_NAME", name);
                    prefsEditor.putString("COMING_FESTIVAL_ICON", icon_url);
                    prefsEditor.putString("COMING_FESTIVAL_IMAGE", image_url);
                    prefsEditor.putString("COMING_FESTIVAL_PACKAGE", package_name);
                    prefsEditor.putInt("COMING_FESTIVAL_CATEGORY", category_id);
                    prefsEditor.putInt("COMING_FESTIVAL_SUBCATEGORY", subcategory_id);
                    prefsEditor.putInt("COMING_FESTIVAL_TYPE", type);
                    // commit writes synchronously on this background thread, once per element.
                    prefsEditor.commit();
                }
            }
            // The size is logged only when success was 1, since jsonArray stays null otherwise.
            if (jsonArray != null)
                Log.i("Array Size : ", "" + jsonArray.length());
        } catch (IOException e) {
        } catch (JSONException js) {
        }

    }

    // Maps the 42 subcategories onto their five categories
    private void getSubCategory(){

        // A partial table left by an interrupted earlier run is cleared first
        dbHelper.deleteRecord("table_subcategory_new");

        // Ranges 1–6, 7–21, 22–24, 25–29 and 30–42 hold 6 + 15 + 3 + 5 + 13 = 42 ids, so each cnt
        // falls in exactly one range and every row gets a category_id; for example, cnt 22 gets
        // category 3.
        for (int cnt = 1; cnt <= 42; cnt++) {

            ContentValues values = new ContentValues();
            values.put("subcategory_id", cnt);

            if (cnt >= 1 && cnt <= 6) {
                values.put("category_id", 1);
            }
            if (cnt >= 7 && cnt <= 21) {
                values.put("category_id", 2);
            }
            if (cnt >= 22 && cnt <= 24) {
                values.put("category_id", 3);
            }
            if (cnt >= 25 && cnt <= 29) {
                values.put("category_id", 4);
            }
            if (cnt >= 30 && cnt <= 42) {
                values.put("category_id", 5);
            }
            dbHelper.insertRecord("table_subcategory_new", values);
        }
    }

    /**
     * Posts categoryid 0 and subcategoryid 0 to getcard.php and replaces table_cards_new_1 with
     * the returned cards. fav_card is written as 0 for every row, so any fav_card values stored
     * earlier go away with the old rows.
     */
    private void getCards(){

        try {
            String url = "";
            FormBody.Builder formBuilder;
            RequestBody body;
            url = str_my + str_sub + "getcard.php";

            formBuilder = new FormBody.Builder()
                    .add("categoryid", "0")
                    .add("subcategoryid", "0");

            body = formBuilder.build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            Response mResponse = mClient.newCall(request).execute();
            Log.d("DeleteBulkFromBackEnd", "Code: " + mResponse.code());
            String resp = mResponse.body().string();
            JSONObject jsonObj = new JSONObject(resp);
            // "data" is read before "success", and success is not checked afterwards. A response
            // without "data" throws JSONException here, before the delete, so the old cards stay.
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            int success = jsonObj.getInt("success");

            // The delete happens only after the response has been parsed. A JSONException inside
            // the loop leaves the table holding only the cards inserted before it.
            dbHelper.deleteRecord("table_cards_new_1");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject c = jsonArray.getJSONObject(i);
                int card_id = c.getInt("card_id");
                String image_url = c.getString("image_url");
                String thumb_url = c.getString("thumb_url");
                int category_id = c.getInt("category_id");
                int subcategory_id = c.getInt("subcategory_id");
                int new_card = c.getInt("new_card");

                ContentValues values = new ContentValues();
                values.put("card_id", card_id);
                values.put("image_url", image_url);
                values.put("thumb_url", thumb_url);
                values.put("category_id", category_id);
                values.put("subcategory_id", subcategory_id);
                values.put("new_card", new_card);
                values.put("fav_card", 0);
                dbHelper.insertRecord("table_cards_new_1", values);
            }

        } catch (IOException e) {
        } catch (JSONException js) {
            js.printStackTrace();
        }
    }

    /**
     * Sends the same request as getCards, with the parameters in both the query string and the
     * form body, but merges the result instead of replacing the table. First every listed card
     * that is already stored gets new_card 0, then listed cards not yet stored are inserted with
     * the server's new_card and fav_card 0. Example: stored {1, 2} and server [2, 3] give card 2
     * new_card 0, insert card 3, and leave card 1 untouched.
     */
    private void getCards_Update(){

        try {
            String url = "";
            FormBody.Builder formBuilder;
            RequestBody body;
            url = str_my + str_sub + "getcard.php?categoryid=0&subcategoryid=0";

            formBuilder = new FormBody.Builder()
                    .add("categoryid", "0")
                    .add("subcategoryid", "0");

            body = formBuilder.build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            Response mResponse = mClient.newCall(request).execute();
            Log.d("DeleteBulkFromBackEnd", "Code: " + mResponse.code());
            String resp = mResponse.body().string();
            JSONObject jsonObj = new JSONObject(resp);
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            int success = jsonObj.getInt("success");

            // Only new_card is put into the values, so the other columns of a matched row,
            // fav_card included, keep their stored values.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                int card_id = c.getInt("card_id");
                ContentValues values = new ContentValues();
                values.put("new_card", 0);
                dbHelper.updateRecord("table_cards_new_1", values, "card_id", String.valueOf(card_id));
            }

            // Insert only the cards whose card_id is not stored yet, wherever the server lists
            // them
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject c = jsonArray.getJSONObject(i);
                int card_id = c.getInt("card_id");
                // Because each insert lands before the next lookup, a card_id repeated in the
                // response is inserted only once.
                if (DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "table_cards_new_1",
                        "card_id=?", new String[]{String.valueOf(card_id)}) > 0)
                    continue;
                String image_url = c.getString("image_url");
                String thumb_url = c.getString("thumb_url");
                int category_id = c.getInt("category_id");
                int subcategory_id = c.getInt("subcategory_id");
                int new_card = c.getInt("new_card");

                ContentValues values = new ContentValues();
                values.put("card_id", card_id);
                values.put("image_url", image_url);
                values.put("thumb_url", thumb_url);
                values.put("category_id", category_id);
                values.put("subcategory_id", subcategory_id);
                values.put("new_card", new_card);
                values.put("fav_card", 0);
                dbHelper.insertRecord("table_cards_new_1", values);
            }
            // The lookups above leave the handle open when the last card is already stored
            dbHelper.close();

        } catch (IOException e) {
        } catch (JSONException js) {
            js.printStackTrace();
        }
    }

    /**
     * Syncs table_events_new with getfixevents.php, using one of three paths chosen by the stored
     * count. It inserts everything when nothing is stored, inserts only unseen event_ids when the
     * counts differ, and updates matching rows when the counts are equal. The server's event_image
     * is stored in person_image, and inserted rows get an empty person_image_manual and is_read 0.
     */
    private void getFixEvents(){

        ArrayList<EventsItem> arrEventsItem = new ArrayList<>();

        try {
            Request request = new Request.Builder()
                    .url(str_my + str_sub + "getfixevents.php")
                    .get()
                    .build();

            Response mResponse = mClient.newCall(request).execute();
            Log.d("DeleteBulkFromBackEnd", "Code: " + mResponse.code());
            String resp = mResponse.body().string();
            Log.i("Response : ", ""+resp);
            JSONObject jsonObj = new JSONObject(resp);
            JSONArray jsonArray = null;
            int success = jsonObj.getInt("success");

            // The stored events are loaded before success is checked, replacing the empty list
            // created above.
            arrEventsItem = dbHelper.getFixEventsAll();
            if (success == 1) {
                jsonArray = jsonObj.getJSONArray("data");
                if(arrEventsItem.size() == 0){
                    // No stored events yet: insert all
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject c = jsonArray.getJSONObject(i);
                        int id = c.getInt("id");
                        int event_id = c.getInt("event_id");
                        String person_name = c.getString("person_name");
                        String event_name = c.getString("event_name");
                        String event_image = c.getString("event_image");
                        String event_date = c.getString("event_date");
                        String event_time = c.getString("event_time");
                        int event_fix = c.getInt("event_fix");
                        ContentValues values = new ContentValues();
                        values.put("event_id", event_id);
                        values.put("person_name", person_name);
                        values.put("event_name", event_name);
                        values.put("person_image", event_image);
                        values.put("person_image_manual", "");
                        values.put("event_date", event_date);
                        values.put("event_time", event_time);
                        values.put("event_fix", event_fix);
                        values.put("is_read", 0);
                        values.put("is_from_facebook", 0);
                        dbHelper.insertRecord("table_events_new", values);
                    }
                } else if(arrEventsItem.size() != jsonArray.length()){
                    // Insert only the events whose event_id is not stored yet, wherever the server
                    // lists them
                    HashSet<Integer> storedEventIds = new HashSet<>();
                    for (EventsItem item : arrEventsItem)
                        storedEventIds.add(item.getEvent_id());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject c = jsonArray.getJSONObject(i);
                        int id = c.getInt("id");
                        int event_id = c.getInt("event_id");
                        // The set starts with every stored event_id. add returns false both for
                        // those ids and for an id repeated later in the same response, so each id
                        // is inserted at most once.
                        if (!storedEventIds.add(event_id))
                            continue;
                        String person_name = c.getString("person_name");
                        String event_name = c.getString("event_name");
                        String event_image = c.getString("event_image");
                        String event_date = c.getString("event_date");
                        String event_time = c.getString("event_time");
                        int event_fix = c.getInt("event_fix");
                        ContentValues values = new ContentValues();
                        values.put("event_id", event_id);
                        values.put("person_name", person_name);
                        values.put("event_name", event_name);
                        values.put("person_image", event_image);
                        values.put("person_image_manual", "");
                        values.put("event_date", event_date);
                        values.put("event_time", event_time);
                        values.put("event_fix", event_fix);
                        values.put("is_read", 0);
                        values.put("is_from_facebook", 0);
                        dbHelper.insertRecord("table_events_new", values);
                    }
                } else {
                    // Same count: refresh the stored events that match
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Example for equal counts: stored ids [4, 9] and server ids [4, 8] update
                        // event 4, skip index 1, and never insert 8 as long as the counts stay
                        // equal.
                        JSONObject c = jsonArray.getJSONObject(i);
                        int id = c.getInt("id");
                        int event_id = c.getInt("event_id");
                        String person_name = c.getString("person_name");
                        String event_name = c.getString("event_name");
                        String event_image = c.getString("event_image");
                        String event_date = c.getString("event_date");
                        String event_time = c.getString("event_time");
                        int event_fix = c.getInt("event_fix");
                        ContentValues values = new ContentValues();
                        values.put("event_id", event_id);
                        values.put("person_name", person_name);
                        values.put("event_name", event_name);
                        values.put("person_image", event_image);
                        values.put("event_date", event_date);
                        values.put("event_time", event_time);
                        values.put("event_fix", event_fix);
                        values.put("is_from_facebook", 0);
                        // The update happens only when the stored event at the same index has the
                        // same event_id. It keeps that row's is_read and person_image_manual.
                        if(arrEventsItem.get(i).getEvent_id() == event_id)
                            dbHelper.updateRecord("table_events_new", values, "event_id", String.valueOf(event_id));
                    }
                }
            }

            if (jsonArray != null)
                Log.i("Array Size : ", "" + jsonArray.length());
        } catch (IOException e) {
        } catch (JSONException js) {
        }
    }

    /**
     * Posts this app's package name to getall_plugin.php. When success is 1, it replaces
     * table_chritmas_new with the returned app entries, storing the JSON app_icon value in the
     * icon_url column.
     */
    private void getAll_plugin(){

        try {
            String url = "";
            FormBody.Builder formBuilder;
            RequestBody body;
            url = str_my + str_sub + "getall_plugin.php";

            formBuilder = new FormBody.Builder()
                    .add("packagename", "" + context.getPackageName());

            body = formBuilder.build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            Response mResponse = mClient.newCall(request).execute();
            Log.d("DeleteBulkFromBackEnd", "Code: " + mResponse.code());
            String resp = mResponse.body().string();
            Log.i("Response : ", ""+resp);
            JSONObject jsonObj = new JSONObject(resp);
            // Unlike the other fetches, this assigns the service's success field rather than a
            // local.
            success = jsonObj.getInt("success");
            JSONArray jsonArray = null;

            if (success == 1) {
                jsonArray = jsonObj.getJSONArray("data");
                // The table is cleared only after success is 1 and "data" has been read. A
                // JSONException inside the loop leaves only the entries inserted before it.
                dbHelper.deleteRecord("table_chritmas_new");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);
                    String app_name = c.getString("app_name");
                    String package_name = c.getString("package_name");
                    String app_icon = c.getString("app_icon");
                    String app_desc = c.getString("app_desc");
                    ContentValues values = new ContentValues();
                    values.put("app_name", app_name);
                    values.put("icon_url", app_icon);
                    values.put("package_name", package_name);
                    values.put("app_desc", app_desc);
                    dbHelper.insertRecord("table_chritmas_new", values);
                }
            }
        } catch (IOException e) {
        } catch (JSONException js) {
        }
    }

    /**
     * Groups per-category card counts into five lists by category_id and passes them to
     * SubCategoryItem's static setters; entries whose id is outside 1–5 are dropped. Example: data
     * [{1, 10}, {2, 5}, {1, 3}] puts two items in list one and one in list two, and lists three to
     * five stay empty. Nothing is written to the database.
     */
    private void getTotalCardCount(){

        ArrayList<SubCategoryItem> arrSubCategoryItemOne = new ArrayList<>();
        ArrayList<SubCategoryItem> arrSubCategoryItemTwo = new ArrayList<>();
        ArrayList<SubCategoryItem> arrSubCategoryItemThree = new ArrayList<>();
        ArrayList<SubCategoryItem> arrSubCategoryItemFour = new ArrayList<>();
        ArrayList<SubCategoryItem> arrSubCategoryItemFive = new ArrayList<>();

        try {
            Request request = new Request.Builder()
                    .url(str_my + str_sub + "gettotalcardcount.php")
                    .get()
                    .build();

            Response mResponse = mClient.newCall(request).execute();
            Log.d("DeleteBulkFromBackEnd", "Code: " + mResponse.code());
            String resp = mResponse.body().string();
            Log.i("Response : ", ""+resp);
            JSONObject jsonObj = new JSONObject(resp);
            JSONArray jsonArray = null;
            int success = jsonObj.getInt("success");

            if (success == 1) {
                jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);
                    int category_id = c.getInt("category_id");
                    int count = c.getInt("count");

                    SubCategoryItem item = new SubCategoryItem();
                    item.setCategory_id(category_id);
                    item.setTotal_count(count);

                    if(category_id == 1)
                        arrSubCategoryItemOne.add(item);

                    if(category_id == 2)
                        arrSubCategoryItemTwo.add(item);

                    if(category_id == 3)
                        arrSubCategoryItemThree.add(item);

                    if(category_id == 4)
                        arrSubCategoryItemFour.add(item);

                    if(category_id == 5)
                        arrSubCategoryItemFive.add(item);

                    // The setters run after each element with the same five list objects, so the
                    // last call passes the lists in their final state. With an empty array or a
                    // failure they are never called, and the previous static values stay.
                    SubCategoryItem.setArrSubCategoryItemOne(arrSubCategoryItemOne);
                    SubCategoryItem.setArrSubCategoryItemTwo(arrSubCategoryItemTwo);
                    SubCategoryItem.setArrSubCategoryItemThree(arrSubCategoryItemThree);
                    SubCategoryItem.setArrSubCategoryItemFour(arrSubCategoryItemFour);
                    SubCategoryItem.setArrSubCategoryItemFive(arrSubCategoryItemFive);
                }
            }
            if (jsonArray != null)
                Log.i("Array Size : ", "" + jsonArray.length());
        } catch (IOException e) {
        } catch (JSONException js) {
        }
    }
}
