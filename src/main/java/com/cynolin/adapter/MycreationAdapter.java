/*
 * Shows image files, given as file paths, and keeps a multi-select state over them by position.
 * getView loads each path through Picasso at a size derived from the stored screen width, and it
 * shows a selected_bg overlay on positions marked in mSelectedItemsIds. toggleSelection,
 * selectView and removeSelection change that state and call notifyDataSetChanged so visible rows
 * redraw. remove takes a path out of the list and deletes its file on disk.
 */
package com.cynolin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cynolin.R;

import java.io.File;
import java.util.List;

public class MycreationAdapter extends ArrayAdapter<String> {

    private String[] filepath;
    List<String> DataList;
    LayoutInflater inflater;
    Context myContext;
    SharedPreferences myPref;

    public MycreationAdapter(Context context, int textViewResourceId, List<String> data) {
        super(context, textViewResourceId, data);
        myContext = context;
        DataList = data;
        inflater = LayoutInflater.from(context);
        myPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private class ViewHolder {
        TextView txt_detail;
        ImageView myImg;
        ImageView myImg1;
    }

    /**
     * Holds only selected positions, each mapped to true. selectView deletes a key rather than
     * storing false, so size() equals the number of selected items.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view keeps its ViewHolder in its tag, so the lookups by id happen only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_mycreation, null);
            holder.myImg = (ImageView) convertView.findViewById(R.id.myImage);
            holder.myImg1 = (ImageView) convertView.findViewById(R.id.myImage2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Uri targetUri = Uri.fromFile(new File(DataList.get(position)));
        // With the default width of 480: half is 240, minus 15% (36) gives 204, and the height is
        // 204*1800/1536 = 239 after integer division.
        int img_width = myPref.getInt("screenWidth", 480);
        int fix_width = img_width/2;
        int fix_w = (15*fix_width)/100;
        int final_width = fix_width-fix_w;
        int img_height = (final_width * 1800) / 1536;

        Picasso.with(myContext).load(targetUri).resize(final_width, img_height).noFade().into(holder.myImg);

        // Show the selection overlay for selected items
        if (mSelectedItemsIds.get(position)) {
            holder.myImg1.setVisibility(View.VISIBLE);
            Picasso.with(myContext).load(R.drawable.selected_bg).resize(final_width, img_height).noFade().into(holder.myImg1);
        } else {
            holder.myImg1.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Removes the path from the backing list and deletes that file from storage. The delete result
     * is not checked, so the entry leaves the list even when the file cannot be deleted.
     */
    @Override
    public void remove(String object) {
        DataList.remove(object);
        File del = new File(object);
        del.delete();
        notifyDataSetChanged();
    }

    public List<String> getMyList() {
        return DataList;
    }

    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for an absent position, so an unselected row
        // becomes selected and a selected one is cleared.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    // Remove all selected items
    public void removeSelection() {
        // Replaces the array rather than clearing it, so an array obtained earlier from
        // getSelectedIds keeps its old contents.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array, so changes made through it show up in this adapter.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

}
