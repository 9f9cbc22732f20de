/*
 * Holds one category's id, name, icon path and the int contain_sub, plus a static list shared
 * across the app. The list setter swaps in a new list instead of filling the old one, so
 * references taken earlier stay on the previous list.
 */
package com.cynolin.data;

import java.util.ArrayList;

public class CategoryItem
{
    public static ArrayList<CategoryItem> arrCategoryItem=new ArrayList<CategoryItem>();
    int category_id=0;
    String category_name="";
    String icon_url="";
    /**
     * Int flag, 0 unless set.
     */
    int contain_sub=0;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getContain_sub() {
        return contain_sub;
    }

    public void setContain_sub(int contain_sub) {
        this.contain_sub = contain_sub;
    }

    public static ArrayList<CategoryItem> getArrCategoryItem() {
        return arrCategoryItem;
    }

    public static void setArrCategoryItem(ArrayList<CategoryItem> arrCategoryItem) {
        CategoryItem.arrCategoryItem = arrCategoryItem;
    }
}
