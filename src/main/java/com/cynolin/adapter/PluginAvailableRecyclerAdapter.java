/*
 * Binds available plugin entries into a RecyclerView. Each row gets the item's icon, loaded by
 * Picasso at a square size derived from the stored screen width, and the item's name. Row clicks
 * go to an OnTapListener as the holder's current adapter position, but only when the listener was
 * set through setOnTapListener before the row was bound.
 */
package com.cynolin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.cynolin.OnTapListener;
import com.cynolin.PluginAvailableHolderView;
import com.cynolin.R;
import com.cynolin.data.PluginItem;

import java.util.ArrayList;

public class PluginAvailableRecyclerAdapter extends RecyclerView.Adapter<PluginAvailableHolderView> {

    ArrayList<PluginItem> arrAvailableItems = new ArrayList<PluginItem>();
    public Context context;
    private OnTapListener onTapListener;
    SharedPreferences myPref;

    public PluginAvailableRecyclerAdapter(Context context, ArrayList<PluginItem> arrAvailableItems) {
        this.arrAvailableItems = arrAvailableItems;
        this.context = context;
    }

    @Override
    public PluginAvailableHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_available, parent, false);
        return new PluginAvailableHolderView(view);
    }

    @Override
    public void onBindViewHolder(final PluginAvailableHolderView holder, final int position) {
        final PluginItem pi = arrAvailableItems.get(position);
        // Preferences are fetched on every bind, and the width defaults to 480. With 480: 480/3 =
        // 160, minus 20% (32) gives 128, and the height 128*512/512 stays 128, so the icon is
        // square.
        myPref = PreferenceManager.getDefaultSharedPreferences(context);
        final int img_width = myPref.getInt("screenWidth", 480);
        int main_img_size = img_width/3;
        int icon_p = (20*main_img_size)/100;
        int icon_width = main_img_size-icon_p;
        int icon_height = (icon_width * 512) / 512;

        Picasso.with(context).load(pi.getApp_icon()).noFade().resize(icon_width,icon_height).into(holder.img_list_available);
        holder.textItemInstalledTitle.setText(pi.getApp_name());
        // Only a given tap listener takes the row's clicks, so a list's own item click support
        // keeps them otherwise.
        if (onTapListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound position, so it
                    // follows later moves. RecyclerView reports NO_POSITION (-1) if the row was
                    // removed in the meantime.
                    onTapListener.onTapView(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrAvailableItems.size();
    }

    /**
     * Rows already bound keep their earlier click setup until they are bound again, so set this
     * before data is shown or follow it with a notify call.
     */
    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

}
