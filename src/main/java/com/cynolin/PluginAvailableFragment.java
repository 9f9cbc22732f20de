/*
 * Lists the stored plugins that are not installed on the device in a three-column grid and opens
 * the store page of the one tapped. fillListView asks PackageManager about each package. Installed
 * items go to arrAdData and uninstalled ones to arrAdData1, and each list is also handed to a
 * static setter on PluginItem, which keeps the split from the latest pass. When no plugin is left
 * uninstalled, a message view replaces the grid.
 */
package com.cynolin;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.adapter.PluginAvailableRecyclerAdapter;
import com.cynolin.data.PluginItem;
import com.cynolin.database.DbHelper;

import java.util.ArrayList;

public class PluginAvailableFragment extends Fragment {
	 private static final int SELECT_PICTURE = 1;
	  private String selectedImagePath;
	  int categoryID = 0, subcategoryID = 0;
	  private ImageView imageView;
	  private View view;
	  RecyclerView list_available;
	  Context mContext;
	  ArrayList<PluginItem> arrAdData1 = new ArrayList<PluginItem>();
	  ArrayList<PluginItem> arrAdData = new ArrayList<PluginItem>();
	  ArrayList<PluginItem> arrAdPlugin = new ArrayList<PluginItem>();
	  private Context context;
	  DbHelper dbHelper;
	 
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    ActivityManager acm = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.availabe_fragment, container, false);
		
		// fillListView runs here because it needs both the inflated view and context.
		context=getActivity();
		dbHelper=new DbHelper(context);
		
        fillListView();
        
        return view;
    }
  
    private void fillListView() {
    	dbHelper=new DbHelper(context);
    	// The view can be created again on the same fragment, so the lists start empty each time.
    	arrAdData.clear();
    	arrAdData1.clear();
    	// Each pass starts from the full plugin table, and the installed check below decides which
    	// list each row joins.
    	arrAdPlugin = dbHelper.getAllplugin();
    	
    	list_available=(RecyclerView)view.findViewById(R.id.list_available);
    	list_available.setHasFixedSize(true);
    	list_available.addOnScrollListener(new RecyclerView.OnScrollListener() {
    		@Override
    		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    			super.onScrolled(recyclerView, dx, dy);
    		}
    	});
    	
    	GridLayoutManager layoutManagerHF = new GridLayoutManager(getActivity(),3);
    	layoutManagerHF.setOrientation(OrientationHelper.VERTICAL);
    	list_available.setLayoutManager(layoutManagerHF);
    	String strPackageName = null;
    	String strPackName = null;
    	String strIcon = null;
    	TextView txt_comming=(TextView)view.findViewById(R.id.txt_comming);
    	for (int i = 0; i <arrAdPlugin.size(); i++) {
    		PluginItem pluginItem=arrAdPlugin.get(i);
    		strPackageName=pluginItem.getPackage_name();
    		strPackName = pluginItem.getApp_name();
    		strIcon = pluginItem.getApp_icon();
    		
			// getPackageInfo succeeds only for packages present on this device, so flag is true
			// for installed plugins.
			boolean flag=appInstalledOrNot(strPackageName);
			if(flag)
			{
				pluginItem.setPackage_name(strIcon);
				arrAdData.add(pluginItem);
				PluginItem.setArrPluginItem(arrAdData);  
			}
			else
			{
				arrAdData1.add(pluginItem);
				PluginItem.setArrPluginItemInstall(arrAdData1);
				// The adapter is rebuilt after each uninstalled item, so once the loop ends the
				// grid shows all of arrAdData1. If no plugin is uninstalled, no adapter is set.
				PluginAvailableRecyclerAdapter adapterPluginHF =new PluginAvailableRecyclerAdapter(getActivity(), arrAdData1);
				list_available.setAdapter(adapterPluginHF);
			}
		}	
    	// If, say, all four stored plugins are installed, arrAdData1 stays empty and txt_comming
    	// is shown in place of the grid.
    	if(arrAdData1.size()==0)
    	{
    		txt_comming.setVisibility(View.VISIBLE);
    		list_available.setVisibility(View.GONE);
    	}
    	else
    	{
    		txt_comming.setVisibility(View.GONE);
    		list_available.setVisibility(View.VISIBLE);
    	}
    	ItemClickSupport.addTo(list_available).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
    		@Override
    		public void onItemClicked(RecyclerView recyclerView, int position, View v) {
    			// position indexes arrAdData1, the same list the adapter was built from.
    			String app_name=arrAdData1.get(position).getApp_name();
    			String package_name=arrAdData1.get(position).getPackage_name();
    			gotoAppStore(app_name,package_name);
    		}
    	});
	}

	/**
	 * Tries the market: scheme first. If no app on the device handles it, the
	 * ActivityNotFoundException is caught and the web page for the same package id opens instead.
	 */
	private void gotoAppStore(String strName,String package_name) {
    	 try {
             Intent storeIntent = new Intent(Intent.ACTION_VIEW);
             storeIntent.setData(Uri.parse("market://details?id="+package_name));
             startActivity(storeIntent);
         } catch (ActivityNotFoundException anfe) {
             Intent storeIntent = new Intent(Intent.ACTION_VIEW);
             storeIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id="+package_name));
             startActivity(storeIntent);
         }
}
	/**
	 * Calls getActivity, so it can only run while the fragment is attached to an activity.
	 */
	private boolean appInstalledOrNot(String uri) {
	    PackageManager pm = getActivity().getPackageManager();
	    boolean app_installed = false;
	    try {
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed ;
	}
}
