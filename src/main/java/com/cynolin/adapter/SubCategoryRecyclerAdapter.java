/*
 * Binds one row per label in array_str, pairing it with the icon at the same index in array_icon
 * and, when the item list is non-empty, with the view count of the item at that index. The count
 * is formatted into a short string before display. Because the row count comes from array_str,
 * array_icon must be at least as long, and so must a non-empty item list.
 */
package com.cynolin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolin.OnTapListener;
import com.cynolin.R;
import com.cynolin.SubCategoryHolderView;
import com.cynolin.data.SubCategoryItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SubCategoryRecyclerAdapter extends RecyclerView.Adapter<SubCategoryHolderView> {
    ArrayList<SubCategoryItem> arrSubCategoryItems = new ArrayList<SubCategoryItem>();
    int[] array_icon;
    String[] array_str;

    /**
     * Scratch values for count formatting. As fields they keep the last formatted result from one
     * bind to the next.
     */
    double final_count=0;
    String fin_count="";

    private OnTapListener onTapListener;

    public Context context;

    public SubCategoryRecyclerAdapter(Context context,int[] array_icon,String[] array_str, ArrayList<SubCategoryItem> arrSubCategoryItems)
    {
        this.arrSubCategoryItems=arrSubCategoryItems;
        this.context=context;
        this.array_icon=array_icon;
        this.array_str=array_str;
    }

    @Override
    public SubCategoryHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_subcategory, parent, false);
        return new SubCategoryHolderView(view);
    }

    @Override
    public void onBindViewHolder(SubCategoryHolderView holder, int i){
        holder.textItemSubCategory.setText(array_str[i]);
        holder.img_list_subCategory.setImageResource(array_icon[i]);

        // With an empty list no count is read, so the label shows whatever fin_count still holds
        // from earlier binds of this adapter.
        if (arrSubCategoryItems.size()==0)
        {
            holder.textTotalCount.setText("Card View: "+fin_count);
        }else {
            double count=arrSubCategoryItems.get(i).getTotal_count();

            // Counts under 1000 print as whole numbers, e.g. 999 gives "999". Thousands get two
            // decimals and a "k", e.g. 1500 gives "1.50k". Millions get an "m", e.g. 2345678 gives
            // "2.35m".
            if (count<1000)
            {
                DecimalFormat f = new DecimalFormat("0");
                fin_count=f.format(count);
            }else if (count>=1000 && count<1000000)
            {
                DecimalFormat f = new DecimalFormat("0.00");
                final_count=count/1000;
                fin_count = f.format(final_count)+"k";
            }else if (count>=1000000)
            {
                DecimalFormat f = new DecimalFormat("0.00");
                final_count=count/1000000;
                fin_count = f.format(final_count)+"m";
            }

            holder.textTotalCount.setText("Cards Viewed: "+fin_count);
        }

    }

    @Override
    public int getItemCount() {
        // Row count follows the label array alone, not the item list.
        return array_str.length;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }
}
