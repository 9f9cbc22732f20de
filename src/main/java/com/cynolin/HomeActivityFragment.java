/*
 * Builds the home screen: it inflates the layout, sizes the banner and card images from the stored
 * screen width, and wires each tile to an analytics event and an activity launch. onCreateView
 * sets context, myPref and mFirebaseAnalytics before setContentView runs. setContentView creates
 * dbHelper and sets up the festival banner, then calls setHomeTiles, which reads the plugin rows
 * and adds one icon tile for each. Each plugin icon stores its PluginItem as its view tag, and the
 * fragment's own onClick reads that tag back to open the plugin's card list. isOnline and isTablet
 * are helpers that the setup code does not call.
 */
package com.cynolin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.andexert.library.RippleView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.cynolin.data.PluginItem;
import com.cynolin.database.DbHelper;

import java.util.ArrayList;

public class HomeActivityFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every findViewById in setContentView and setHomeTiles
     * searches it, so it must be assigned before either runs.
     */
    private View view;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * RippleView tiles use setOnRippleCompleteListener rather than a plain click listener, so
     * their navigation runs in the ripple library's onComplete callback.
     */
    RippleView img_main_plugin, img_main_feature, img_main_birthday, img_main_festival, img_main_love, img_main_congo, img_main_lifestyle, img_main_recently, img_main_favourite;
    /**
     * Reassigned on every pass of the plugin loop, so after setup it refers only to the last icon
     * created; the other icons are reached only through lin_home_plugin.
     */
    ImageView img_home_plugin;
    LinearLayout lin_home_plugin, lin_more_plugin;
    private Context context;
    /**
     * The empty list is replaced by the result of dbHelper.getAllplugin() in setHomeTiles; it is
     * not used before then.
     */
    ArrayList<PluginItem> arrAdPlugin = new ArrayList<>();
    DbHelper dbHelper;
    ImageView img_comming_festival, img_treading, img_ic_comming_festival, img_trending, img_main_bday, img_main_lv, img_main_featured;
    /**
     * Default shared preferences, read for screenWidth and for all the COMING_FESTIVAL_* values.
     */
    SharedPreferences myPref;
    TextView txt_commming_festival;
    LinearLayout lin_trending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.homeactivityfragment, container, false);
        // The application context is stored and used for Picasso loads and for the views created
        // in setHomeTiles; getActivity() must be non-null here.
        context = getActivity().getApplicationContext();
        myPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Created before setContentView, so it is in place before any tile listener that logs an
        // event can fire.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Sets up the views and then calls setHomeTiles, so dbHelper, view and myPref are all
        // assigned before the plugin tiles are built.
        setContentView();

        return view;
    }


    private void setContentView() {
        // Must exist before setHomeTiles reads the plugin rows and before the festival banner's
        // click handler deletes records.
        dbHelper = new DbHelper(getActivity().getApplicationContext());

        img_comming_festival = view.findViewById(R.id.img_comming_festival);
        img_treading = view.findViewById(R.id.img_treading);
        img_main_bday = view.findViewById(R.id.img_main_bday);
        img_main_lv = view.findViewById(R.id.img_main_lv);
        img_main_featured = view.findViewById(R.id.img_main_featured);



        img_ic_comming_festival = view.findViewById(R.id.img_ic_comming_festival);
        txt_commming_festival = view.findViewById(R.id.txt_commming_festival);

        // Keys that are absent fall back to "" and 0, so with no stored festival the title is
        // empty and no festival images are loaded.
        final String festivalName = myPref.getString("COMING_FESTIVAL_NAME", "");
        String festivalIcon = myPref.getString("COMING_FESTIVAL_ICON", "");
        String festivalImage = myPref.getString("COMING_FESTIVAL_IMAGE", "");
        final String package_name = myPref.getString("COMING_FESTIVAL_PACKAGE", "");

        // Declared final so the anonymous click listener below can capture them; the values are
        // fixed when the view is built, and later preference changes are not seen until the view
        // is created again.
        final int category_id = myPref.getInt("COMING_FESTIVAL_CATEGORY",0);
        final int subcategory_id = myPref.getInt("COMING_FESTIVAL_SUBCATEGORY",0);
        final int type = myPref.getInt("COMING_FESTIVAL_TYPE",0);
        txt_commming_festival.setText(festivalName);

        // Falls back to 480 when no width has been stored.
        int screen_widht = myPref.getInt("screenWidth", 480);
        // Subtracts a 12 px margin. With the default of 480 this gives 468, and the height
        // computed below is 468*282/1046 = 126 after integer division.
        int img_widht = screen_widht - 12;
        // banner artwork is 1046x282
        int img_height = (img_widht * 282) / 1046;

        Picasso.with(context).load(R.drawable.card_trending).noFade().resize(img_widht, img_height).into(img_treading);
        // The half-width cards use half the screen width but the full banner's height; with 480
        // each card is resized to 240x126.
        Picasso.with(context).load(R.drawable.card_birthday).noFade().resize((screen_widht / 2), img_height).into(img_main_bday);
        Picasso.with(context).load(R.drawable.card_love).noFade().resize((screen_widht / 2), img_height).into(img_main_lv);
        Picasso.with(context).load(R.drawable.card_featured).noFade().resize((screen_widht / 2), img_height).into(img_main_featured);

        // Both URLs must be non-empty; if either is missing, neither the icon nor the banner image
        // is loaded, and the views keep whatever the layout gives them.
        if (!festivalIcon.equalsIgnoreCase("") && !festivalImage.equalsIgnoreCase("")) {
            Picasso.with(context).load(festivalIcon).noFade().into(img_ic_comming_festival);
            Picasso.with(context).load(festivalImage).noFade().resize(img_widht, img_height).into(img_comming_festival);
        }


        // Routes by the stored type. 1 opens the card list with category and subcategory. 2 opens
        // the plugin card list for package_name. Any other value, including the default 0, opens
        // the subcategory list for category_id.
        img_comming_festival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every tap before the type check, so the trending table is emptied
                // whichever screen opens.
                dbHelper.deleteRecord("table_cards_trending");
                if (type == 1) {
                    Intent mainIntent = new Intent(getActivity(), CardListActivity.class);
                    mainIntent.putExtra("category_id", category_id);
                    mainIntent.putExtra("subcategory_id", subcategory_id);
                    mainIntent.putExtra("category_title", "Card List");
                    mainIntent.putExtra("select_tab", 0);
                    // FLAG_ACTIVITY_CLEAR_TOP: if CardListActivity is already in the task, the
                    // activities above it are finished instead of a second copy being stacked.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                } else if (type == 2) {
                    Intent mainIntent = new Intent(getActivity(), PluginCardsListAcitivity.class);
                    mainIntent.putExtra("package_name", package_name);
                    mainIntent.putExtra("back_flag", "true");
                    startActivity(mainIntent);
                } else {
                    Intent intent = new Intent(getActivity(), SubCategoryListActivity.class);
                    intent.putExtra("CategoryID", category_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        // Called last so that dbHelper, view and myPref are all set when the tiles and plugin rows
        // are built.
        setHomeTiles();
    }

    private void setHomeTiles() {

        // The five RippleView tiles from img_main_birthday to img_main_lifestyle all do the same
        // thing: log an event, then open SubCategoryListActivity with a fixed CategoryID of 1 to
        // 5, in the order written here.
        img_main_birthday = (RippleView) view.findViewById(R.id.img_main_birthday);
        img_main_birthday.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //.....For Firevase Log
                Bundle params = new Bundle();
                // The bundle records the tapped view's resource id under a key specific to this
                // tile; the event name differs for each tile as well.
                params.putInt("TCSCardHomeBirthdayBtnClickId", rippleView.getId());
                mFirebaseAnalytics.logEvent("TCSCardHomeBirthdayBtnClick", params);

                Intent intent = new Intent(getActivity(), SubCategoryListActivity.class);
                intent.putExtra("CategoryID", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_main_festival = (RippleView) view.findViewById(R.id.img_main_festival);
        img_main_festival.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //.....For Firevase Log
                Bundle params = new Bundle();
                params.putInt("TCSCardHomeFestivalBtnClickId", rippleView.getId());
                mFirebaseAnalytics.logEvent("TCSCardHomeFestivalBtnClick", params);

                Intent intent = new Intent(getActivity(), SubCategoryListActivity.class);
                intent.putExtra("CategoryID", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_main_love = (RippleView) view.findViewById(R.id.img_main_love);
        img_main_love.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //.....For Firevase Log
                Bundle params = new Bundle();
                params.putInt("TCSCardHomeLoveBtnClickId", rippleView.getId());
                mFirebaseAnalytics.logEvent("TCSCardHomeLoveBtnClick", params);

                Intent intent = new Intent(getActivity(), SubCategoryListActivity.class);
                intent.putExtra("CategoryID", 3);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_main_congo = (RippleView) view.findViewById(R.id.img_main_congo);
        img_main_congo.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //.....For Firevase Log
                Bundle params = new Bundle();
                params.putInt("TCSCardHomeCongratBtnClickId", rippleView.getId());
                mFirebaseAnalytics.logEvent("TCSCardHomeCongratBtnClick", params);

                Intent intent = new Intent(getActivity(), SubCategoryListActivity.class);
                intent.putExtra("CategoryID", 4);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        img_main_lifestyle = (RippleView) view.findViewById(R.id.img_main_lifestyle);
        img_main_lifestyle.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //.....For Firevase Log
                Bundle params = new Bundle();
                params.putInt("TCSCardHomeLifeStyleBtnClickId", rippleView.getId());
                mFirebaseAnalytics.logEvent("TCSCardHomeLifeStyleBtnClick", params);

                Intent intent = new Intent(getActivity(), SubCategoryListActivity.class);
                intent.putExtra("CategoryID", 5);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // This tile and lin_more_plugin below both open PluginActivity; only this tile logs an
        // analytics event.
        img_main_plugin = (RippleView) view.findViewById(R.id.img_main_plugin);
        img_main_plugin.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //.....For Firevase Log
                Bundle params = new Bundle();
                params.putInt("TCSCardHomePluginBtnClickId", rippleView.getId());
                mFirebaseAnalytics.logEvent("TCSCardHomePluginBtnClick", params);

                Intent intent = new Intent(getActivity(), PluginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        img_main_recently = (RippleView) view.findViewById(R.id.img_main_recently);
        img_main_recently.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //.....For Firevase Log
                Bundle params = new Bundle();
                params.putInt("TCSCardHomeRecentlyBtnClickId", rippleView.getId());
                mFirebaseAnalytics.logEvent("TCSCardHomeRecentlyBtnClick", params);

                Intent intent = new Intent(getActivity(), MycreationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        img_main_favourite = (RippleView) view.findViewById(R.id.img_main_favourite);
        img_main_favourite.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //.....For Firevase Log
                Bundle params = new Bundle();
                params.putInt("TCSCardHomeFavoriteBtnClickId", rippleView.getId());
                mFirebaseAnalytics.logEvent("TCSCardHomeFavoriteBtnClick", params);

                Intent intent = new Intent(getActivity(), FavouriteActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // The "more" row navigates without logging.
        lin_more_plugin = (LinearLayout) view.findViewById(R.id.lin_more_plugin);
        lin_more_plugin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PluginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The container the dynamic plugin tiles are appended to; this method never clears it, so
        // each call adds one more tile per plugin row.
        lin_home_plugin = (LinearLayout) view.findViewById(R.id.lin_home_plugin);

        // If the list is empty, the loop adds nothing and only the static layout shows.
        arrAdPlugin = dbHelper.getAllplugin();
        for (int i = 0; i < arrAdPlugin.size(); i++) {
            PluginItem item = arrAdPlugin.get(i);

            TextView link = new TextView(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setBackgroundResource(R.drawable.home_plugin_corner);
            // setElevation exists only from API 21, so older devices get the rounded background
            // with no shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layout.setElevation(8f);
            }
            layout.setPadding(4, 4, 4, 4);

            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            layoutParams.setMargins(4, 0, 4, 0);

            // Children's weights are divided against a total of 6 along the vertical axis.
            layout.setWeightSum(6);
            layout.setLayoutParams(layoutParams);

            img_home_plugin = new ImageView(context);
            // Example: with 480, 480/4 = 120, then 120*12/100 = 14 is taken off to give 106; the
            // 512/512 factor keeps the height equal, so the icon is resized to 106x106.
            int widthScreen = myPref.getInt("screenWidth", 480);
            int widthImage = widthScreen / 4;
            widthImage = widthImage - ((widthImage * 12) / 100);
            int heightImage = (widthImage * 512) / 512;

            Picasso.with(context).load(item.getApp_icon()).noFade().resize(widthImage, heightImage).into(img_home_plugin);
            // The tag carries the PluginItem to onClick(View), which casts it back; the fragment
            // itself is the listener, not an anonymous class.
            img_home_plugin.setTag(item);
            img_home_plugin.setPadding(2, 2, 2, 2);
            img_home_plugin.setOnClickListener(this);

            link.setText(item.getApp_name());
            link.setTextSize(10f);
            link.setTextColor(Color.parseColor("#9f9f9f"));
            link.setGravity(Gravity.CENTER);
            link.setPadding(20, 5, 20, 5);

            FrameLayout.LayoutParams layoutParamsImage = new
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            img_home_plugin.setLayoutParams(layoutParamsImage);

            FrameLayout.LayoutParams layoutParamsText = new
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            link.setLayoutParams(layoutParamsText);

            // flPlugin holds the icon and flText holds the label; both become children of the
            // vertical tile layout.
            FrameLayout flPlugin = new FrameLayout(context);
            LinearLayout.LayoutParams flPluginlayoutParams = new
                    LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    0);
            flPluginlayoutParams.weight = 0.5f;
            flPlugin.setLayoutParams(flPluginlayoutParams);

            FrameLayout flText = new FrameLayout(context);
            LinearLayout.LayoutParams flTextlayoutParams = new
                    LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    0);
            flTextlayoutParams.weight = 5.5f;
            flTextlayoutParams.setMargins(0, 16, 0, 8);
            flPlugin.setLayoutParams(flTextlayoutParams);


            flPlugin.addView(img_home_plugin);
            flText.addView(link);
            layout.addView(flPlugin);
            layout.addView(flText);

            // Tiles are added in the order getAllplugin returns the rows.
            lin_home_plugin.addView(layout);
        }

        // Looks up the same R.id.img_treading view that is already held in img_treading, and gives
        // it the trending click handler.
        img_trending = (ImageView) view.findViewById(R.id.img_treading);
        img_trending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putInt("TCSCardHomeTrendingBtnClickId", v.getId());
                // The event name here is the same string as the parameter key.
                mFirebaseAnalytics.logEvent("TCSCardHomeTrendingBtnClickId", params);

                Intent intent = new Intent(getActivity(), TrendingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        // Registered after the plugin loop; tapping it logs an event and opens FeaturedActivity.
        img_main_feature = (RippleView) view.findViewById(R.id.img_main_feature);
        img_main_feature.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //.....For Firevase Log
                Bundle params = new Bundle();
                params.putInt("TCSCardHomeFeaturedBtnClickId", rippleView.getId());
                mFirebaseAnalytics.logEvent("TCSCardHomeFeaturedBtnClick", params);


                Intent intent = new Intent(getActivity(), FeaturedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Registered only on the plugin icon ImageViews. Any view routed here must have a PluginItem
     * tag: another tag type fails the cast, and a null tag fails at getPackage_name().
     */
    @Override
    public void onClick(View view) {
        PluginItem pluginItem = (PluginItem) view.getTag();
        Intent intent = new Intent(getActivity(), PluginCardsListAcitivity.class);
        // Sends the same extras as the festival banner's type 2 branch.
        intent.putExtra("package_name", pluginItem.getPackage_name());
        intent.putExtra("back_flag", "true");
        startActivity(intent);
    }


    /**
     * Needs the fragment to be attached, because it uses getActivity(). Returns false when there
     * is no active network, and true when the network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * True when the masked screen-size bits equal SCREENLAYOUT_SIZE_LARGE or _XLARGE.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        // Any other size bucket, including undefined, gives false.
        return (xlarge || large);
    }

}
