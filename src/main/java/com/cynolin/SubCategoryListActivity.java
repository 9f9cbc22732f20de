/*
 * Shows the subcategories of one greeting-card category, picked by the integer "CategoryID" intent
 * extra (1 to 5), and opens the card list for the subcategory the user taps. onCreate chooses a
 * phone or tablet layout, loads a banner, then calls the private no-argument setContentView, which
 * builds the collapsing header and search view and ends in fillListView. fillListView pairs the
 * fixed image and title arrays for the category with rows read through DbHelper and hands them to
 * the recycler adapter. categoryID is the shared index into every per-category array, so it must
 * be set before any of them is read. The options menu opens outside pages, a share sheet, a
 * support email dialog and in-app help screens, and a few static and network helpers sit
 * alongside.
 */
package com.cynolin;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.cynolin.adapter.SubCategoryRecyclerAdapter;
import com.cynolin.data.CardsItem;
import com.cynolin.data.SubCategoryItem;
import com.cynolin.database.DbHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Holds per-category lookup tables as parallel arrays indexed by categoryID, and per-subcategory
 * arrays indexed by recycler position.
 */
public class SubCategoryListActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView list_subCategory;
    ImageView sub_main_img;
    int categoryID = 0;
    Typeface type;
    /**
     * Status-bar colours, one per category; slot 0 is a placeholder so that category IDs 1 to 5
     * index the array directly.
     */
    static int[] nav_clr = { 0, Color.parseColor("#5bd3cc"), Color.parseColor("#fabd2e"), Color.parseColor("#b5443e"), Color.parseColor("#03a9f3"), Color.parseColor("#3d3d3d") };
    SharedPreferences mpref;
    DbHelper dbHelper;
    RelativeLayout layout;

    /**
     * sub_bg, sub_ic and str_bg are parallel arrays indexed by categoryID, with slot 0 as a
     * placeholder; for example categoryID 3 gives the background sub_bg_love, the icon sub_ic_love
     * and the title "Love".
     */
    int[] sub_bg = { 0, R.drawable.sub_bg_birthday, R.drawable.sub_bg_festival, R.drawable.sub_bg_love, R.drawable.sub_bg_congo, R.drawable.sub_bg_lifestyle };
    int[] sub_ic = { 0, R.drawable.sub_ic_birthday, R.drawable.sub_ic_festival, R.drawable.sub_ic_love, R.drawable.sub_ic_congo, R.drawable.sub_ic_lifestyle };
    String[] str_bg = { "", "Birthday", "Festival", "Love", "Congratulation", "LifeStyle" };

    CircularImageView img_sub_icon;
    private Context context;
    private Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Starts as an attribute ID and is later replaced by the muted colour from the Palette
     * callback in setContentView.
     */
    int mutedColor = R.attr.colorPrimary;
    /**
     * Kept as a field so the support dialog's cancel listener can dismiss it.
     */
    Dialog dial;

    /**
     * array_birth and str_birth are parallel: the image and the title at the same index describe
     * the same subcategory, and the adapter and the click handler both rely on that order.
     */
    int[] array_birth = { R.drawable.birth_boys, R.drawable.birth_girls, R.drawable.birth_16, R.drawable.birth_18, R.drawable.birth_21,
            R.drawable.birth_others };

    /**
     * Fifteen festival images, matched one to one with the fifteen titles in str_festival.
     */
    int[] array_festival = { R.drawable.festival_christmas, R.drawable.festival_eid, R.drawable.festival_easter,
            R.drawable.festival_diwali, R.drawable.festival_good_friday, R.drawable.festival_halloween, R.drawable.festival_ramadan,
            R.drawable.festival_st_patricks_day, R.drawable.festival_thanks_giving, R.drawable.festival_holi,
            R.drawable.festival_american_independence_day, R.drawable.festival_columbus_day, R.drawable.festival_new_year,
            R.drawable.festival_mothers_day, R.drawable.festival_fathers_day, };

    int[] array_love = { R.drawable.love_boyfriend, R.drawable.love_girlfriend, R.drawable.love_valentine_day };

    int[] array_lifestyle = { R.drawable.lifestyle_get_well_soon, R.drawable.lifestyle_good_morning, R.drawable.lifestyle_good_night,
            R.drawable.lifestyle_hello, R.drawable.lifestyle_monsoon, R.drawable.lifestyle_summer, R.drawable.lifestyle_winter,
            R.drawable.lifestyle_thank_you, R.drawable.lifestyle_driving_test, R.drawable.lifestyle_friendship_day,
            R.drawable.lifestyle_happy_holiday, R.drawable.lifestyle_monday, R.drawable.lifestyle_anniversary };

    int[] array_congo = { R.drawable.congo_on_engagement, R.drawable.congo_on_graduation, R.drawable.congo_on_wedding,
            R.drawable.congo_new_born, R.drawable.congo_new_house, };

    /**
     * Titles shown in the list and also sent as "category_title" when a row is tapped, so the
     * index must match the row position.
     */
    String[] str_birth = { "Boys Birthday", "Girls Birthday", "16th Birthday", "18th Birthday", "21st Birthday", "Others" };

    String[] str_festival = { "Christmas", "Eid", "Easter", "Diwali", "Good Friday", "Halloween", "Ramadan", "St. Patrick's Day",
            "Thanks Giving", "Holi", "American Independence Day", "Columbus Day", "New Year", "Mother's Day", "Father's Day" };

    String[] str_love = { "Boyfriend", "Girlfriend", "Valentine Day" };

    String[] str_lyfestyle = { "Get Well Soon", "Good Morning", "Good Night", "Hello", "Monsoon", "Summer", "Winter", "Thank You",
            "Driving Test", "Friendship Day", "Happy Holiday", "Monday", "Anniversary" };

    String[] str_congo = { "On Engagement", "On Graduation", "On Wedding", "New Born", "New House" };

    /**
     * Joins the five title arrays in the order birth, festival, love, congo, lifestyle, giving 6 +
     * 15 + 3 + 5 + 13 = 42 entries; it is used only as search suggestions.
     */
    String[] str_all = { "Boys Birthday", "Girls Birthday", "16th Birthday", "18th Birthday", "21st Birthday", "Others", "Christmas",
            "Eid", "Easter", "Diwali", "Good Friday", "Halloween", "Ramadan", "St. Patrick's Day", "Thanks Giving", "Holi",
            "American Independence Day", "Columbus Day", "New Year", "Mother's Day", "Father's Day", "Boyfriend", "Girlfriend",
            "Valentine Day", "On Engagement", "On Graduation", "On Wedding", "New Born", "New House", "Get Well Soon", "Good Morning",
            "Good Night", "Hello", "Monsoon", "Summer", "Winter", "Thank You", "Driving Test", "Friendship Day", "Happy Holiday",
            "Monday", "Anniversary" };

    ArrayList<CardsItem> arrCardCount = null;
    /**
     * Subcategory rows from the database for the current category; the click handler reads IDs and
     * icon URLs from it by row position.
     */
    ArrayList<SubCategoryItem> arrSubCategoryItems = new ArrayList<SubCategoryItem>();

    /**
     * One list per category, filled from SubCategoryItem's static getters only for the category
     * being shown.
     */
    ArrayList<SubCategoryItem> arrTotalCardCountOne = new ArrayList<SubCategoryItem>();
    ArrayList<SubCategoryItem> arrTotalCardCountTwo = new ArrayList<SubCategoryItem>();
    ArrayList<SubCategoryItem> arrTotalCardCountThree = new ArrayList<SubCategoryItem>();
    ArrayList<SubCategoryItem> arrTotalCardCountFour = new ArrayList<SubCategoryItem>();
    ArrayList<SubCategoryItem> arrTotalCardCountFive = new ArrayList<SubCategoryItem>();
    private MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens of large or xlarge size get the tablet layout; every other size gets the phone
        // layout.
        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.subcategorylistactivity_tab);
        } else {
            setContentView(R.layout.subcategorylistactivity);
        }
        // Forces a translucent status bar so the collapsing header image can draw behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Web content is open to inspection only in a debuggable build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        layout = (RelativeLayout) findViewById(R.id.adView);
        // A failure while loading the banner is caught and ignored, so the screen still opens
        // without an ad.
        try {
            SplashActivity.tcsGreeting_ads_class.loadBanner(SubCategoryListActivity.this, layout);
        } catch (Exception e) {
        }

        // context and mpref are set before the view setup, which reads context later in the menu
        // handlers.
        context = SubCategoryListActivity.this;
        mpref = PreferenceManager.getDefaultSharedPreferences(SubCategoryListActivity.this);
        try {
            // Calls the private overload below, not Activity.setContentView; any exception it
            // throws is only logged, which leaves the screen partly built.
            setContentView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContentView() throws Exception {

        // Defaults to 0 when the extra is absent, which selects only the placeholder slots of the
        // category arrays.
        categoryID = getIntent().getIntExtra("CategoryID", 0);
        // Initiate Toolbar
        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);

        // Shows the up arrow; onOptionsItemSelected routes android.R.id.home to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Collapsing Toolbar
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(str_bg[categoryID]);

        img_sub_icon = (CircularImageView) findViewById(R.id.img_sub_icon);
        img_sub_icon.setImageResource(sub_ic[categoryID]);

        // Decodes the category's full background image so Palette can sample its colours.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), sub_bg[categoryID]);
        // Palette generates on a background thread and calls onGenerated later on the main thread,
        // so mutedColor holds its initial value until then.
        Palette.from(bm).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // Get Palette colors here and choose which to set
                mutedColor = palette.getMutedColor(Color.TRANSPARENT);
                // Both scrims are set to transparent whatever colour the palette found, so the
                // header image stays visible when the toolbar collapses.
                collapsingToolbar.setContentScrimColor(Color.TRANSPARENT);
                collapsingToolbar.setStatusBarScrimColor(Color.TRANSPARENT);
            }
        });

        sub_main_img = (ImageView) findViewById(R.id.sub_main_img);
        // Loads the font from the app's assets; it is kept in the type field.
        type = Typeface.createFromAsset(getAssets(), "fonts/HARNGTON.TTF");

        try {
            // The background is set on sub_main_img; any exception from an invalid resource is
            // swallowed.
            sub_main_img.setBackgroundResource(sub_bg[categoryID]);
        } catch (Exception e) {
        }

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);

        // Offers every subcategory title, from all categories, as a suggestion.
        searchView.setSuggestions(str_all);

        // Both query callbacks return false, which leaves submit and text-change handling to the
        // search view's defaults.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

        // Runs last, after the toolbar and search view exist, because it needs categoryID and the
        // layout's recycler.
        fillListView();
    }

    private void fillListView() {
        // The helper is kept in a field because the item click handler uses it later to clear a
        // table.
        dbHelper = new DbHelper(SubCategoryListActivity.this);
        arrSubCategoryItems = dbHelper.getSubCategory(categoryID);

        list_subCategory = (RecyclerView) findViewById(R.id.list_subCategory);
        // Tells the RecyclerView that item changes do not change its own size, which lets it skip
        // some layout passes.
        list_subCategory.setHasFixedSize(true);
        list_subCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        SubCategoryRecyclerAdapter adapter = null;
        SubCategoryItem subCategoryItem = new SubCategoryItem();

        LinearLayoutManager layoutManager = new LinearLayoutManager(SubCategoryListActivity.this);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_subCategory.setLayoutManager(layoutManager);

        // Each branch pairs a category's image array, title array and card-count list; for
        // categoryID 3 the adapter gets the 3 love images, the 3 love titles and
        // arrTotalCardCountThree. The adapter is built only for IDs 1 to 5, and setOnTapListener
        // below needs one of these branches to have run.
        if (categoryID == 1) {
            arrTotalCardCountOne = SubCategoryItem.getArrSubCategoryItemOne();
            adapter = new SubCategoryRecyclerAdapter(SubCategoryListActivity.this, array_birth, str_birth, arrTotalCardCountOne);
        }
        if (categoryID == 2) {
            arrTotalCardCountTwo = SubCategoryItem.getArrSubCategoryItemTwo();
            adapter = new SubCategoryRecyclerAdapter(SubCategoryListActivity.this, array_festival, str_festival, arrTotalCardCountTwo);
        }
        if (categoryID == 3) {
            arrTotalCardCountThree = SubCategoryItem.getArrSubCategoryItemThree();
            adapter = new SubCategoryRecyclerAdapter(SubCategoryListActivity.this, array_love, str_love, arrTotalCardCountThree);
        }
        if (categoryID == 4) {
            arrTotalCardCountFour = SubCategoryItem.getArrSubCategoryItemFour();
            adapter = new SubCategoryRecyclerAdapter(SubCategoryListActivity.this, array_congo, str_congo, arrTotalCardCountFour);
        }
        if (categoryID == 5) {
            arrTotalCardCountFive = SubCategoryItem.getArrSubCategoryItemFive();
            adapter = new SubCategoryRecyclerAdapter(SubCategoryListActivity.this, array_lifestyle, str_lyfestyle, arrTotalCardCountFive);
        }

        list_subCategory.setAdapter(adapter);
        adapter.setOnTapListener(new OnTapListener() {

            @Override
            public void onTapView(int position) {
            }
        });
        // Row clicks go through ItemClickSupport attached to the recycler rather than through the
        // adapter's tap listener, which does nothing.
        ItemClickSupport.addTo(list_subCategory).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Clears the trending cards table before each launch of CardListActivity.
                dbHelper.deleteRecord("table_cards_trending");
                Intent in = new Intent(SubCategoryListActivity.this, CardListActivity.class);
                // The category and subcategory IDs come from the database rows, while the title
                // comes from the fixed arrays, so the database order must match the array order;
                // for categoryID 3 and position 2 the title sent is "Valentine Day".
                in.putExtra("category_id", arrSubCategoryItems.get(position).getCategory_id());
                if (categoryID == 1) {
                    in.putExtra("category_title", str_birth[position]);
                }

                if (categoryID == 2) {
                    in.putExtra("category_title", str_festival[position]);
                }

                if (categoryID == 3) {
                    in.putExtra("category_title", str_love[position]);
                }

                if (categoryID == 4) {
                    in.putExtra("category_title", str_congo[position]);
                }

                if (categoryID == 5) {
                    in.putExtra("category_title", str_lyfestyle[position]);
                }

                in.putExtra("subcategory_id", arrSubCategoryItems.get(position).getSubcategory_id());
                in.putExtra("sub_icon", arrSubCategoryItems.get(position).getIcon_url());

                // Asks CardListActivity to open on its first tab.
                in.putExtra("select_tab", 0);
                // CLEAR_TOP reuses an existing CardListActivity in the task by finishing the
                // activities above it.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                try {
                    // The interstitial is requested after startActivity, and any exception from it
                    // is logged without blocking the navigation.
                    SplashActivity.tcsGreeting_ads_class.Show_Inter(SubCategoryListActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Downloads and decodes an image synchronously and returns null on any failure, including a
     * malformed URL, a network error or undecodable data. It must run off the main thread, because
     * Android rejects network access there.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            // Wraps the stream in an 8192-byte buffer so the decoder reads in larger chunks.
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed separately in finally, so a failure closing one still lets the
            // other be closed.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Returns true while the active network is connected or still connecting. It returns false
     * when there is no active network, which getActiveNetworkInfo reports as null.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        // The search item from the shared main menu is hidden on this screen.
        item.setVisible(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Every path back, including the toolbar up arrow through android.R.id.home, ends here and
        // then requests an interstitial.
        super.onBackPressed();
        finish();
        try {
            SplashActivity.tcsGreeting_ads_class.Show_Inter(SubCategoryListActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_rate: {
                // Opens the store listing for this app's own package name; NEW_TASK lets the store
                // open in its own task.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                return true;
            }
            case R.id.action_video: {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=EXAMPLEVID01"));
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                return true;
            }
            // Builds a plain-text share message and always shows the chooser, even when only one
            // app can handle it.
            case R.id.action_share: {
                Intent in = new Intent(Intent.ACTION_SEND);
                in.setType("text/plain");
                in.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous greeting card application called The Card Shop. Check it out: https://play.google.com/store/apps/details?id=com.cynolin&hl=en");
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(in, "Share with Friends"));
                return true;
            }
            case R.id.action_support: {
                // Builds a fresh support dialog on each tap; with outside touches disabled, only
                // the cancel button closes it.
                dial = new Dialog(SubCategoryListActivity.this);
                dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dial.setContentView(R.layout.support_dialog);
                dial.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dial.setCanceledOnTouchOutside(false);
                RelativeLayout r = (RelativeLayout) dial.findViewById(R.id.rel_email);
                Button btn = (Button) dial.findViewById(R.id.btn_support_cancle);
                final TextView txt_emailid = (TextView) dial.findViewById(R.id.txt_emailid);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dial.dismiss();
                    }
                });
                r.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("message/rfc822");
                        // The recipient is taken from the dialog's text view at click time, so the
                        // address lives in the layout rather than in code.
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { txt_emailid.getText().toString() });
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                        try {
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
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
            }
            case R.id.action_like: {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleGreetingsPage/"));
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                return true;
            }
            case R.id.action_privacy: {
                Intent in = new Intent(this, Privacy_Policy_activity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                return true;
            }
            case R.id.action_help: {
                Intent in = new Intent(this, HelpScreenActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                return true;
            }
            // The toolbar up arrow behaves like the hardware back button, including the
            // interstitial.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Unhandled items fall through to the superclass, which returns false.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns whether a package with the given name is installed: the lookup succeeds for an
     * installed package and throws NameNotFoundException otherwise.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Writes through the legacy Contacts.People provider in two steps: the first insert creates
     * the person with a custom label, and the second adds a mobile phone row under the URI that
     * the first insert returned.
     */
    private void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Contacts.People.NUMBER, number);
        values.put(Contacts.People.TYPE, Contacts.People.TYPE_CUSTOM);
        values.put(Contacts.People.LABEL, name);
        values.put(Contacts.People.NAME, name);

        Uri uri = getContentResolver().insert(Contacts.People.CONTENT_URI, values);
        Uri numberUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);

        // The same ContentValues object is reused, so it is cleared to keep the person fields out
        // of the phone row.
        values.clear();

        values.put(Contacts.People.Phones.TYPE, Contacts.People.TYPE_MOBILE);
        values.put(Contacts.People.NUMBER, number);
        getContentResolver().insert(numberUri, values);
    }

    /**
     * Masks screenLayout down to its size bits and compares them with the two largest size
     * classes, so small and normal screens return false.
     */
    public boolean isTablet(Context context) {
        // Both large and xlarge screens get the tablet layout.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Makes the status bar at the top of the page translucent.
     *
     * @param window the window whose status bar is changed; ignored when null
     */
    public static void setTranslucentStatusBar(Window window) {
        if (window == null) return;
        // KitKat has no status bar color, so it falls back to the translucent flag.
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Lollipop and later set a status bar colour; KitKat adds the translucent flag; older
        // versions are left unchanged.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window);
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window);
        }
    }

    /**
     * The annotation only suppresses lint warnings; the version check in setTranslucentStatusBar
     * keeps this from being called before Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTranslucentStatusBarLollipop(Window window) {
        // Reads the transparent colour from the app's resources through the window's own context.
        window.setStatusBarColor(window.getContext().getResources().getColor(R.color.transparent));
    }

    /**
     * Uses the window flag that setTranslucentStatusBar falls back to on KitKat.
     */
    private static void setTranslucentStatusBarKiKat(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
