/*
 * Shows every plugin stored in the local database as a three-column grid and opens the card list
 * for the plugin the user taps, passing along its package name. onCreate picks a tablet or phone
 * layout from the screen size class, sets up the toolbar and the banner area, and then builds the
 * grid through fillListView. The toolbar menu leads to the privacy, help and share screens, to
 * outside pages, to a store rating page and to a support dialog whose email row starts a mail
 * chooser. Every call to the ad helper on SplashActivity sits in a try block, so a failure there
 * does not stop the screen from setting up or navigating.
 */
package com.cynolin;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cynolin.adapter.PluginAvailableRecyclerAdapter;
import com.cynolin.data.PluginItem;
import com.cynolin.database.DbHelper;

import java.util.ArrayList;

public class PluginActivity extends AppCompatActivity {

    int mutedColor = R.attr.colorPrimary;

    /**
     * arrAdPlugin receives the rows read from DbHelper. arrAdData1 is the list the adapter shows
     * and the click listener indexes, so both must use this same list for a tapped position to
     * match its plugin.
     */
    RecyclerView list_available;
    ArrayList<PluginItem> arrAdPlugin = new ArrayList<>();
    ArrayList<PluginItem> arrAdData1 = new ArrayList<>();

    private Context context;

    /**
     * Kept as a field so the cancel button's listener can dismiss it. Each selection of the
     * support menu item creates a new dialog and stores it here.
     */
    Dialog dial;
    DbHelper dbHelper;
    CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screens whose size class is large or xlarge get the tablet layout, and all others get
        // the phone layout. Both layouts need the ids looked up below, or the calls on those views
        // fail with a null reference.
        if (this.isTablet(getApplicationContext())) {
            setContentView(R.layout.pluginactivity_tab);
        } else {
            setContentView(R.layout.pluginactivity);
        }

        layout = (RelativeLayout) findViewById(R.id.adView);
        // A failure while loading the banner is swallowed so the activity still finishes setting
        // up.
        try {
            SplashActivity.tcsGreeting_ads_class.loadBanner(PluginActivity.this, layout);
        } catch (Exception e) {
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow. Its android.R.id.home click is routed to onBackPressed in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setTitle("Exclusive");

        // context must be set before fillListView runs, because DbHelper, the layout manager and
        // the adapter are all built from it.
        context = this;
        dbHelper = new DbHelper(context);
        fillListView();
    }

    /**
     * Reads all plugins, copies each one into arrAdData1 in database order and binds that list to
     * a vertical grid. ItemClickSupport reports clicks with the adapter position, which is then
     * used as an index into arrAdData1.
     */
    private void fillListView() {
        dbHelper = new DbHelper(context);
        arrAdPlugin = dbHelper.getAllplugin();

        list_available = (RecyclerView) findViewById(R.id.list_available);
        list_available.setHasFixedSize(true);
        list_available.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Three columns filled row by row. With seven plugins, positions 0–2 form the first row,
        // 3–5 the second, and 6 sits alone in the third.
        final GridLayoutManager layoutManagerHF = new GridLayoutManager(context, 3);
        layoutManagerHF.setOrientation(OrientationHelper.VERTICAL);
        list_available.setLayoutManager(layoutManagerHF);

        String strPackageName = null;
        String strPackName = null;
        String strIcon = null;
        for (int i = 0; i < arrAdPlugin.size(); i++) {
            PluginItem pluginItem = arrAdPlugin.get(i);
            strPackageName = pluginItem.getPackage_name();
            strPackName = pluginItem.getApp_name();
            strIcon = pluginItem.getApp_icon();
            arrAdData1.add(pluginItem);
        }

        PluginAvailableRecyclerAdapter adapterPluginHF = new PluginAvailableRecyclerAdapter(context, arrAdData1);
        list_available.setAdapter(adapterPluginHF);

        ItemClickSupport.addTo(list_available).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The tapped plugin is identified to PluginCardsListAcitivity only by its package
                // name. back_flag is passed as the string "true", not as a boolean extra.
                Intent pluginCards = new Intent(PluginActivity.this, PluginCardsListAcitivity.class);
                pluginCards.putExtra("package_name", arrAdData1.get(position).getPackage_name());
                pluginCards.putExtra("back_flag", "true");
                startActivity(pluginCards);

                // Show_Inter runs after startActivity has already been called, and any exception
                // it throws is printed and ignored.
                try {
                    SplashActivity.tcsGreeting_ads_class.Show_Inter(PluginActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem sv = menu.findItem(R.id.action_search);
        // The search action from menu_main stays hidden on this screen.
        sv.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow reuses onBackPressed, so it also finishes the activity and triggers
            // Show_Inter.
            case android.R.id.home:
                onBackPressed();
                return (true);

            case R.id.action_privacy:
                Intent intent = new Intent(this, Privacy_Policy_activity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing privacy screen in this task to the
                // front and closes the activities above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return (true);

            case R.id.action_like:
                Intent intentLike = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
                intentLike.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentLike);
                return (true);
            case R.id.action_support:
                // Builds the support dialog anew on each selection: no title bar, and a
                // transparent window so the layout's own background shows. Touches outside do not
                // close it, so the cancel button is the on-screen way to close it.
                dial = new Dialog(PluginActivity.this);
                dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dial.setContentView(R.layout.support_dialog);
                dial.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dial.setCanceledOnTouchOutside(false);

                RelativeLayout rel_email = (RelativeLayout) dial.findViewById(R.id.rel_email);

                Button btn_support_cancle = (Button) dial.findViewById(R.id.btn_support_cancle);

                final TextView txt_emailid = (TextView) dial.findViewById(R.id.txt_emailid);
                btn_support_cancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dial.dismiss();

                    }
                });

                rel_email.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The rfc822 type narrows the chooser to apps that handle mail. The
                        // recipient is read from txt_emailid when the row is tapped, and the
                        // subject and body start empty.
                        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{txt_emailid
                                .getText().toString()});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                        try {
                            startActivity(Intent.createChooser(emailIntent,
                                    "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            // When no app can take the send intent, a centred custom toast says
                            // that no email client is installed, instead of the exception escaping
                            // the click handler.
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.custom_toast,
                                    (ViewGroup) findViewById(R.id.custom_toast_layout));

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

                return (true);


            case R.id.action_rate:
                Intent intenrate = new Intent(Intent.ACTION_VIEW);
                // The rating address is built from this app's own package name; for example, a
                // package of com.cynolin gives an address ending in details?id=com.cynolin.
                intenrate.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                intenrate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intenrate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenrate);
                return true;

            case R.id.action_share:
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                // The shared text carries a fixed store link, not one built from getPackageName as
                // the rating item's link is.
                intentShare.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a fabulous greeting card" +
                        " application called The Card Shop. Check it out: " + "https://play.google.com/store/apps/details?id=com.cynolin&hl=en");
                intentShare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(intentShare, "Share with Friends"));
                return true;


            case R.id.action_help:
                Intent help = new Intent(PluginActivity.this  ,HelpScreenActivity.class);
                help.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(help);
                return  true;

            case R.id.action_video:
                Intent incVideo= new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=EXAMPLEVID&feature=youtu.be"));
                incVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                incVideo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(incVideo);
                return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when an active network exists and is connected or still connecting. With no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Masks screenLayout down to its size bits and compares them with the size constants. A small
     * or normal screen matches neither, so the result is false.
     */
    public boolean isTablet(Context context) {
        // Both large and xlarge screens get the tablet layout.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        // The activity is finished before Show_Inter is called, and any exception from that call
        // is printed and ignored.
        try {

            SplashActivity.tcsGreeting_ads_class.Show_Inter(PluginActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
