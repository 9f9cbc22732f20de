/*
 * Binds installed plugin entries into a RecyclerView, with an icon, a name and a description per
 * row. The icon size is recomputed from the stored screen width on each bind. Row clicks go to the
 * OnTapListener set through setOnTapListener, reported as the holder's current adapter position.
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
import com.cynolin.PluginInstalledHolderView;
import com.cynolin.R;
import com.cynolin.data.PluginItem;

import java.util.ArrayList;

public class PluginInstalledRecyclerAdapter extends RecyclerView.Adapter<PluginInstalledHolderView> {

    ArrayList<PluginItem> arrInstalledItems = new ArrayList<PluginItem>();
    public Context context;
    private OnTapListener onTapListener;
    SharedPreferences myPref;

    public PluginInstalledRecyclerAdapter(Context context, ArrayList<PluginItem> arrInstalledItems) {
        this.arrInstalledItems = arrInstalledItems;
        this.context = context;
    }

    @Override
    public PluginInstalledHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_installed, parent, false);
        return new PluginInstalledHolderView(view);
    }

    @Override
    public void onBindViewHolder(final PluginInstalledHolderView holder, final int position) {
        final PluginItem pi = arrInstalledItems.get(position);

        // The width defaults to 480. With 480: 480/4 = 120, minus 25% (30) gives 90, and
        // 90*512/512 keeps the height at 90, so the icon is square.
        myPref = PreferenceManager.getDefaultSharedPreferences(context);
        final int img_width = myPref.getInt("screenWidth", 480);
        int main_img_size = img_width/4;
        int icon_p = (25*main_img_size)/100;
        int icon_width = main_img_size-icon_p;
        int icon_height = (icon_width * 512) / 512;

        Picasso.with(context).load(pi.getApp_icon()).noFade().resize(icon_width,icon_height).into(holder.img_list_installed);
        holder.textItemInstalledTitle.setText(pi.getApp_name());
        holder.textItemInstalledDesc.setText(pi.getApp_desc());
        // Only a given tap listener takes the row's clicks, so a list's own item click support
        // keeps them otherwise.
        if (onTapListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when clicked, so it tracks moves since binding. It is
                    // NO_POSITION (-1) if the row has been removed.
                    onTapListener.onTapView(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrInstalledItems.size();
    }


    /**
     * Affects only rows bound after this call. Rows bound earlier need a rebind, for example
     * through notifyDataSetChanged, to pick it up.
     */
    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

}
