/*
 * Holds one subcategory row's circular image, title text and the text bound to R.id.txt_free, so a
 * RecyclerView adapter can fill them without looking them up again.
 */
package com.cynolin;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

public class SubCategoryHolderView  extends RecyclerView.ViewHolder {

    public CircularImageView img_list_subCategory;
    public TextView textItemSubCategory,textTotalCount;
    public SubCategoryHolderView(View itemView) {
        super(itemView);

        img_list_subCategory = (CircularImageView) itemView.findViewById(R.id.img_list_subCategory);
        textItemSubCategory = (TextView) itemView.findViewById(R.id.textItemSubCategory);
        textTotalCount = (TextView) itemView.findViewById(R.id.txt_free);


    }
}
