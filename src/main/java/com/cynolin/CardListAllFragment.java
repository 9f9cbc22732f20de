/*
 * Shows the cards of one category and subcategory, read from the local database, in a two-column
 * grid, and lets a tap either download a card or open it. When the view is created, the server
 * base address is decrypted from a Base64 constant with an AES key built from a shared password.
 * Every request URL is that address plus a fixed service folder plus a script name. Each time the
 * list is built, a background task posts the two ids to fetch per-card counts and ratings,
 * publishes them through CardsItem, and hands them to the adapter when done. Tapping a card that
 * is not yet downloaded starts a download task if a network is up; tapping a downloaded one posts
 * two counter updates and opens CardViewActivity.
 */
package com.cynolin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.adapter.CardListAllAdapter;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListAllFragment extends Fragment {

    public static String response1 = "blank";

    /**
     * Set to the host activity in onCreateView; the dialogs, the database helper and the download
     * tasks all use it.
     */
    private Context context;
    /**
     * Root of the inflated layout; setRecycleView looks up its views here, so onCreateView must
     * inflate it first.
     */
    private View view;
    DbHelper dbHelper;
    RecyclerView list_card_all;
    /**
     * Replaced on every setRecycleView. The click handler indexes it by adapter position, so it
     * must stay the same list that was given to the adapter.
     */
    ArrayList<CardsItem> arrCardsItems = new ArrayList<>();
    /**
     * Snapshot of the count and rating rows last published through CardsItem, passed to the
     * adapter alongside the cards.
     */
    ArrayList<CardsItem> arrCardsItemsCount = new ArrayList<>();
    /**
     * Both ids come from the host activity's intent and default to 0 when the extra is absent;
     * they select the database rows and are posted to the count script.
     */
    int categoryID = 0;
    int subcategoryID = 0;
    CardListAllAdapter cardListAllAdapter;
    CardlistAllHolderView viewHolder;
    String str_card_title;
    /**
     * Static, so every instance shares it, and each generateKey call replaces it.
     */
    private static SecretKeySpec secret;

    /**
     * Base64-decodes the text without line wrapping, decrypts it with the given AES key and reads
     * the plain bytes as UTF-8. Any failure surfaces as one of the declared exceptions, or as
     * IllegalArgumentException for bad Base64, and the caller's catch-all absorbs it.
     */
    public String decryptMsg(String cipherText, SecretKey secret)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidParameterSpecException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, UnsupportedEncodingException {
        // ECB mode takes no IV, so init needs only the key.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        byte[] decodedValue = Base64.decode(cipherText, Base64.NO_WRAP);
        // doFinal removes the PKCS5 padding; a wrong key usually shows up here as
        // BadPaddingException.
        byte[] decryptedVal = cipher.doFinal(decodedValue);
        String decryptedValue = new String(decryptedVal, "UTF-8");
        return decryptedValue;
    }
    /**
     * The key bytes are the password's UTF-8 bytes used as they are. AES accepts only 16, 24 or 32
     * bytes, so any other length makes init in decryptMsg throw InvalidKeyException.
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        // Generated with a password
        secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
        return secret;
    }
    /**
     * Decrypted base address that prefixes every request URL; it stays "" if decryption fails.
     */
    String str_list= "";
    String mysub="";

    /**
     * One client per view creation, shared by all request methods. Its calls use blocking execute,
     * so they are made only from the AsyncTasks' background threads.
     */
    OkHttpClient mClient;
    SharedPreferences spref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    int click=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.cardlistallfragment, container, false);
        // A VM policy built with nothing enabled replaces the process-wide one, so no VM checks
        // are active afterwards.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        mClient = new OkHttpClient();
        context = getActivity();
        dbHelper = new DbHelper(context);

        spref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // On failure the trace is printed and str_list keeps its previous value, "" the first
        // time.
        try {
            str_list=decryptMsg(CommonUtility.HOST_URL,generateKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mysub="greetingcard_service/";

        // setRecycleView runs again from onResume, so this first build is repeated when the
        // fragment resumes.
        setRecycleView();
        return view;
    }
    /**
     * Configures the grid, reads the ids, queues the count fetch, loads the cards, attaches the
     * adapter and registers the tap handler. It runs on every onCreateView and onResume, so each
     * resume re-reads the database and starts another count fetch.
     */
    private void setRecycleView() {
        list_card_all = (RecyclerView) view.findViewById(R.id.list_card_all);
        list_card_all.setHasFixedSize(true);
        list_card_all.setLayoutFrozen(true);
        // Two spans laid out vertically give two cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_card_all.setLayoutManager(layoutManager);

        categoryID = getActivity().getIntent().getIntExtra("category_id", 0);
        subcategoryID = getActivity().getIntent().getIntExtra("subcategory_id", 0);
        str_card_title = getActivity().getIntent().getStringExtra("category_title");

        // Started after the ids are read, because the fetch posts them from its background thread.
        // Plain execute() uses AsyncTask's serial executor, so this fetch queues behind any other
        // serially executed task.
        new PrefetchData_IndividualCardCount().execute();

        // Any exception is swallowed, and the lists keep their previous contents (empty on the
        // first call); an empty card list then shows the message view.
        try {
            arrCardsItems = dbHelper.getCards(categoryID, subcategoryID);
            // Whatever list the last completed fetch published; the fetch just queued may not have
            // finished, and its fresh counts arrive later through onPostExecute.
            arrCardsItemsCount = CardsItem.getArrCardsItem();
        }catch (Exception e){

        }

        TextView txt_comming = (TextView) view.findViewById(R.id.txt_comming);
        // With no cards the message is shown and the grid hidden, but the adapter is still
        // attached.
        if(arrCardsItems.size() == 0){
            txt_comming.setVisibility(View.VISIBLE);
            list_card_all.setVisibility(View.GONE);
        }else{
            txt_comming.setVisibility(View.GONE);
            list_card_all.setVisibility(View.VISIBLE);
        }

        cardListAllAdapter = new CardListAllAdapter(getActivity(), arrCardsItems,arrCardsItemsCount);
        list_card_all.setAdapter(cardListAllAdapter);
        ItemClickSupport.addTo(list_card_all).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                viewHolder = new CardlistAllHolderView(v);

                // Wraps the tapped item view so the download task can drive that row's progress
                // bar, download icon and progress layout.
                CardlistAllHolderView holder = new CardlistAllHolderView(v);
                CardsItem cardsItem = arrCardsItems.get(position);
                    // A down_card of 0 takes the download path; any other value is treated as
                    // already stored and opens the viewer.
                    if (cardsItem.getDown_card() == 0) {
                        if (isOnline()) {
                            // Marked QUEUED before the task is started, so the item's state is set
                            // before any background work begins.
                            cardsItem.setDownloadState(CardsItem.DownloadState.QUEUED);
                            DownloadCardTask downloadCardsTask = new DownloadCardTask(context,
                                    cardsItem.getCard_id() + "", cardsItem.getImage_url(), cardsItem.getThumb_url(), cardsItem,
                                    holder.downloadProgressBar, holder.imgcardallDownload, categoryID,
                                    subcategoryID, cardListAllAdapter, list_card_all, holder.lin_progress_view, str_card_title);
                            // The thread-pool executor lets downloads run in parallel instead of
                            // waiting behind the serially executed count tasks.
                            downloadCardsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else{
                            // Shown when no network is up: no title, a transparent background, and
                            // dismissal by an outside touch or by the button, which only dismisses
                            // and does not retry.
                            final Dialog dial = new Dialog(context);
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
                    } else {
                        // Serial execute; the counters are posted in the background, and the
                        // viewer is started without waiting for them.
                        PrefetchData_cardcount prefetchData_cardcount = new PrefetchData_cardcount(arrCardsItems.get(position).getCard_id() + "");
                        prefetchData_cardcount.execute();

                        // plugin_flag and image_flag are put as the strings "false" and "true",
                        // not booleans, so the receiver must read them as strings.
                        Intent intent = new Intent(getActivity(), CardViewActivity.class);
                        intent.putExtra("image_url", arrCardsItems.get(position).getDownImageUrl());
                        intent.putExtra("card_id", arrCardsItems.get(position).getCard_id());
                        intent.putExtra("rate_flag", arrCardsItems.get(position).getRate_flag());
                        intent.putExtra("rate_card", arrCardsItems.get(position).getRate_card());
                        intent.putExtra("plugin_flag", "false");
                        intent.putExtra("image_flag","true");
                        // If CardViewActivity is already in the task, the activities above it are
                        // cleared instead of a new copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
        });
    }

    /**
     * Holds one card id and posts both counter updates in order on one background thread; the pre
     * and post hooks only call the base class.
     */
    private class PrefetchData_cardcount extends AsyncTask<Void, Void, Void> {
        String card_id;
        public PrefetchData_cardcount(String card_id){
            this.card_id=card_id;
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
    /**
     * Blocking POST of card_id to the card counter script. The status code and body are logged,
     * and an IOException is swallowed, so a failed update goes unnoticed.
     */
    private void updateCardCounter( String cardid) {

        try {
            String URL = str_list+mysub+"updatecardcount.php";

            FormBody requestBody = new FormBody.Builder()
                    .add("card_id", ""+cardid)
                    .build();

            Request request = new Request.Builder()
                    .url(URL)
                    .post(requestBody)
                    .build();

            Response response = mClient.newCall(request).execute();

            final String deleteMessage = "Code: " + response.code();
            Log.d("DeleteBulkFromBackEnd", deleteMessage);

            // string() reads the whole body and closes it, which releases the connection.
            String json_response = response.body().string();
            Log.i("Response : ", "" + json_response);


        } catch (IOException e) {
        }
    }
    /**
     * Same as updateCardCounter but aimed at the single-card counter script, and it does not log
     * the status code.
     */
    private void updateSingleCardCounter( String cardid){

        try {
            String URL = str_list+mysub+"updatesinglecardcount.php";

            FormBody requestBody = new FormBody.Builder()
                    .add("card_id", ""+cardid)
                    .build();

            Request request = new Request.Builder()
                    .url(URL)
                    .post(requestBody)
                    .build();

            Response response = mClient.newCall(request).execute();

            String json_response = response.body().string();
            Log.i("Response : ", "" + json_response);


        } catch (IOException e) {
        }
    }

    /**
     * Rebuilds the list so cards downloaded while away show their new state.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRecycleView();
    }

    /**
     * Blocking POST of the two ids; parses the reply into one CardsItem per row and publishes the
     * growing list through CardsItem. A failure before the first row leaves the previously
     * published list in place.
     */
    private void getIndividualCardCount(){
        ArrayList<CardsItem> arrcardscount = new ArrayList<>();

        try {
            String URL = str_list+mysub+"getindividualcardcount.php";

            FormBody requestBody = new FormBody.Builder()
                    .add("category_id", ""+categoryID)
                    .add("subcategory_id", ""+subcategoryID)
                    .build();

            Request request = new Request.Builder()
                    .url(URL)
                    .post(requestBody)
                    .build();

            Response response = mClient.newCall(request).execute();

            String json_response = response.body().string();
            Log.i("Response : ",""+json_response);

            JSONObject jsonObject= new JSONObject(json_response);
            // getInt throws JSONException when the key is missing, which the catch below absorbs,
            // so nothing is published.
            int success=jsonObject.getInt("success");
            JSONArray obArr = null;
            // Only success 1 is parsed; any other value leaves the earlier published list
            // untouched.
            if(success ==1){
                obArr =jsonObject.getJSONArray("data");
                for (int i = 0; i < obArr.length(); ++i) {
                    JSONObject row = obArr.getJSONObject(i);
                    int category_id=row.getInt("category_id");
                    int subcategory_id=row.getInt("subcategory_id");
                    int count=row.getInt("count");
                    double rate_total=row.getDouble("rate_total");
                    int rate_count=row.getInt("rate_count");

                    CardsItem cardsItem = new CardsItem();
                    cardsItem.setCard_id(row.getInt("card_id"));
                    cardsItem.setCategory_id(category_id);
                    cardsItem.setSubcategory_id(subcategory_id);
                    cardsItem.setCard_count(count);
                    // rate_total becomes the card's rate and rate_count its rate flag, which the
                    // click handler later forwards as rate_card and rate_flag.
                    cardsItem.setRate_card(rate_total);
                    cardsItem.setRate_flag(rate_count);
                    arrcardscount.add(cardsItem);
                    // A copy is republished after every row, so a published list is never added
                    // to. If row 3 of 5 lacks a key, rows 1 and 2 are already visible and the rest
                    // are dropped.
                    cardsItem.setArrCardsItem(new ArrayList<>(arrcardscount));

                }
            }
            // obArr is still null unless success was 1, so the size is logged only for a parsed
            // array.
            if (obArr != null) {
                Log.i("Array Size : ",""+obArr.length());
            }


        } catch (IOException | JSONException e) {
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network. A connecting network
     * counts as online, so a download may start before the link is fully up.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork =
                cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * Runs getIndividualCardCount in the background, then hands the published counts to the
     * adapter on the main thread.
     */
    private class PrefetchData_IndividualCardCount extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getIndividualCardCount();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The fresh instance serves only to read the list published by the fetch; if the fetch
            // failed, the previous list is passed on.
            CardsItem cardsItem=new CardsItem();
            arrCardsItemsCount= cardsItem.getArrCardsItem();
            cardListAllAdapter.updateCount(arrCardsItemsCount);
        }

    }
}
