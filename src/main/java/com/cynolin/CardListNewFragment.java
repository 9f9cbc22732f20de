/*
 * Shows the new cards of one category and subcategory from the local database in a two-column
 * grid; a tap either downloads a card or opens it. On view creation it decrypts the server base
 * address from a Base64 constant with an AES key built from a shared password. It also relaxes the
 * thread policy so network and disk work are allowed on any thread. Each list build queues a
 * background fetch of per-card counts, which publishes them through CardsItem; the adapter
 * receives the published list only when the list is next built. Taps follow the same
 * download-or-open path, with a download task that is not given the RecyclerView.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.adapter.CardListNewAdapter;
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


public class CardListNewFragment extends Fragment {

    public static String response1 = "blank";

    /**
     * Host activity, set in onCreateView and used by the dialogs, the database helper and the
     * download tasks.
     */
    private Context context;
    /**
     * Inflated root that setRecycleView searches, so onCreateView must set it first.
     */
    private View view;
    DbHelper dbHelper;
    RecyclerView list_card_new;
    /**
     * Replaced on every setRecycleView; the click handler indexes it by position, so it must match
     * the adapter's list.
     */
    ArrayList<CardsItem> arrCardsItems = new ArrayList<>();
    ArrayList<CardsItem> arrCardsItemsCount = new ArrayList<>();
    /**
     * Read from the host intent, 0 when absent; they select database rows and are posted to the
     * count script.
     */
    int categoryID = 0;
    int subcategoryID = 0;
    /**
     * Holds a CardListNewAdapter despite its name; the download task receives it to refresh rows.
     */
    CardListNewAdapter cardListAllAdapter;
    CardlistNewHolderView viewHolder;
    PrefManager prefManager;
    String str_card_title;
    /**
     * Static and shared by every instance; each generateKey call replaces it.
     */
    private static SecretKeySpec secret;

    /**
     * Decodes Base64 without wrapping, decrypts with AES in ECB mode with PKCS5 padding and
     * returns the UTF-8 text. Bad Base64 throws IllegalArgumentException, which only the caller's
     * catch-all absorbs.
     */
    public String decryptMsg(String cipherText, SecretKey secret)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidParameterSpecException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        byte[] decodedValue = Base64.decode(cipherText, Base64.NO_WRAP);
        // A wrong key usually fails here with BadPaddingException when the padding is checked.
        byte[] decryptedVal = cipher.doFinal(decodedValue);
        String decryptedValue = new String(decryptedVal, "UTF-8");
        return decryptedValue;
    }
    /**
     * Uses the password's UTF-8 bytes directly as the key, so they must be 16, 24 or 32 bytes long
     * or decryptMsg's init throws InvalidKeyException.
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        // Generated with a password
        secret = new SecretKeySpec(BubbleBaseLayout.password.getBytes("UTF-8"), "AES");
        return secret;
    }
    /**
     * Decrypted base address prefixing every URL; it stays "" if decryption fails, while mysub
     * holds the service folder.
     */
    String str_list= "";
    String mysub="";

    /**
     * One client per view creation, shared by all request methods, each of which blocks until its
     * reply arrives.
     */
    OkHttpClient mClient;
    SharedPreferences spref;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.cardlistnewfragment, container, false);
        mClient = new OkHttpClient();

        context = getActivity();
        dbHelper = new DbHelper(context);


        spref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // GINGERBREAD is API 9, so this applies from API 10 upward; permitAll lets network and
        // disk calls on the main thread pass without StrictMode penalties.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Failure prints the trace and keeps str_list at its previous value.
        try {
            str_list=decryptMsg(CommonUtility.HOST_URL,generateKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mysub="greetingcard_service/";

        setRecycleView();
        return view;
    }

    /**
     * Builds the grid, reads the ids, queues the count fetch, loads the cards and attaches the
     * adapter and tap handler. It runs from both onCreateView and onResume.
     */
    private void setRecycleView() {
        list_card_new = (RecyclerView) view.findViewById(R.id.list_card_new);
        list_card_new.setHasFixedSize(true);

        // The listener only forwards to the base method.
        list_card_new.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_card_new.setLayoutManager(layoutManager);

        categoryID = getActivity().getIntent().getIntExtra("category_id", 0);
        subcategoryID = getActivity().getIntent().getIntExtra("subcategory_id", 0);
        str_card_title = getActivity().getIntent().getStringExtra("category_title");

        // Queued on AsyncTask's serial executor, so it can wait behind card counter tasks started
        // from taps.
        new PrefetchData_IndividualCardCount().execute();

        // Unlike the all-cards list, this load has no try block, so a database exception
        // propagates out of setRecycleView.
        arrCardsItems = dbHelper.getNewCards(categoryID, subcategoryID,1);
        // The list published by the last completed fetch; since this class's onPostExecute does
        // nothing, this read is how fetched counts reach the adapter.
        arrCardsItemsCount = CardsItem.getArrCardsItem();
        TextView txt_comming = (TextView) view.findViewById(R.id.txt_comming);
        // With no cards, the message is shown and the grid hidden.
        if(arrCardsItems.size() == 0){
            txt_comming.setVisibility(View.VISIBLE);
            list_card_new.setVisibility(View.GONE);
        }else{
            txt_comming.setVisibility(View.GONE);
            list_card_new.setVisibility(View.VISIBLE);
        }

        cardListAllAdapter = new CardListNewAdapter(getActivity(), arrCardsItems,arrCardsItemsCount);
        list_card_new.setAdapter(cardListAllAdapter);
        ItemClickSupport.addTo(list_card_new).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The download task below takes its views from a CardlistAllHolderView over the
                // same tapped item view.
                viewHolder = new CardlistNewHolderView(v);
                CardsItem cardsItem = arrCardsItems.get(position);
                // A down_card of 0 takes the download path; any other value opens the stored card.
                if(cardsItem.getDown_card() == 0) {
                    if (isOnline()) {
                        CardlistAllHolderView holder = new CardlistAllHolderView(v);
                        cardsItem.setDownloadState(CardsItem.DownloadState.QUEUED);
                        DownloadCardTaskNew downloadCardsTask = new DownloadCardTaskNew(context,
                                cardsItem.getCard_id() + "", cardsItem.getImage_url(), cardsItem.getThumb_url(), cardsItem,
                                holder.downloadProgressBar, holder.imgcardallDownload, categoryID,
                                subcategoryID, cardListAllAdapter, holder.lin_progress_view, str_card_title);
                        // Runs on the thread pool, so several downloads can proceed at once.
                        downloadCardsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else{
                        // No-network dialog whose button only dismisses it; an outside touch
                        // dismisses it too.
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
                }else {
                    // Counter posts run in the background; the viewer opens without waiting for
                    // them.
                    PrefetchData_cardcount prefetchData_cardcount = new PrefetchData_cardcount(arrCardsItems.get(position).getCard_id() + "");
                    prefetchData_cardcount.execute();
                    Intent intent = new Intent(getActivity(), CardViewActivity.class);
                    intent.putExtra("image_url", arrCardsItems.get(position).getDownImageUrl());
                    intent.putExtra("card_id",arrCardsItems.get(position).getCard_id());
                    intent.putExtra("rate_flag", arrCardsItems.get(position).getRate_flag());
                    intent.putExtra("rate_card", arrCardsItems.get(position).getRate_card());
                    // Both flags are String extras, not booleans.
                    intent.putExtra("plugin_flag", "false");
                    intent.putExtra("image_flag","true");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Holds a card id. Sends both counter POSTs in order on one background
     * thread.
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
     * Blocking POST of card_id to the card counter script; the body is logged, and an IOException
     * is swallowed.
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

            // Reading the body as a string consumes it and closes the response.
            String json_response = response.body().string();
            Log.i("Response : ", "" + json_response);


        } catch (IOException e) {
        }
    }
    /**
     * Same request as updateCardCounter, sent to the single-card counter script.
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
     * Rebuilding here picks up downloads made while away and the counts published by the last
     * fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRecycleView();
    }
    /**
     * Blocking POST of the two ids; each parsed row becomes a CardsItem, and the growing list is
     * published after every row.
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
            // A missing success key throws JSONException, which is absorbed, so nothing is
            // published.
            int success=jsonObject.getInt("success");
            JSONArray obArr = null;
            // Only success 1 is parsed; other values keep the earlier published list.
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
                    // rate_total is stored as the card rate and rate_count as the rate flag, the
                    // values the viewer later receives.
                    cardsItem.setRate_card(rate_total);
                    cardsItem.setRate_flag(rate_count);
                    arrcardscount.add(cardsItem);
                    // A copy is published after each row, so a published list is never added to
                    // and rows parsed before a failure remain visible.
                    cardsItem.setArrCardsItem(new ArrayList<>(arrcardscount));

                }
            }
            // Logs the size only when success was 1 and the array was read.
            if (obArr != null) {
                Log.i("Array Size : ",""+obArr.length());
            }

        } catch (IOException | JSONException e) {
        }
    }

    /**
     * Returns false when there is no default network; a connecting network counts as online. It
     * needs the fragment attached, since it calls getActivity.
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
     * Runs getIndividualCardCount in the background; the result is only published, not pushed to
     * the adapter here.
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
        }

    }
}
