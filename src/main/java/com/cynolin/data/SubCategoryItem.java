/*
 * Holds one subcategory with its id, name, icon URL, parent category id and a total count, plus
 * six static lists of subcategories that all callers share. The id, name, icon and category fields
 * carry the same names as the columns of DbInfo.SubCategory, while total_count has no column
 * there. Each static list has a getter that returns the live list and a setter that swaps in a new
 * one, so the lists act as shared state, not per-object data.
 */
package com.cynolin.data;

import java.util.ArrayList;

public class SubCategoryItem {

    /**
     * The five numbered lists are separate from one another and from arrSubCategoryItem, and
     * nothing in this class copies items between them, so an item added to one appears in no
     * other.
     */
    public static ArrayList<SubCategoryItem> arrSubCategoryItemOne = new ArrayList<>();
    public static ArrayList<SubCategoryItem> arrSubCategoryItemTwo = new ArrayList<>();
    public static ArrayList<SubCategoryItem> arrSubCategoryItemThree = new ArrayList<>();
    public static ArrayList<SubCategoryItem> arrSubCategoryItemFour = new ArrayList<>();
    public static ArrayList<SubCategoryItem> arrSubCategoryItemFive = new ArrayList<>();

    public static ArrayList<SubCategoryItem> arrSubCategoryItem = new ArrayList<>();

    int subcategory_id = 0;
    String subcategory_name = "";
    String icon_url = "";
    int category_id = 0;
    /**
     * Defaults to 0, and no code here derives it from the size of any list; it holds whatever
     * setTotal_count was last given.
     */
    int total_count = 0;

    public static ArrayList<SubCategoryItem> getArrSubCategoryItem() {
        return arrSubCategoryItem;
    }

    /**
     * Assigning a new list leaves any reference taken earlier from getArrSubCategoryItem pointing
     * at the old list, which no longer follows the shared field.
     */
    public static void setArrSubCategoryItem(ArrayList<SubCategoryItem> arrSubCategoryItem) {
        SubCategoryItem.arrSubCategoryItem = arrSubCategoryItem;
    }


    public static ArrayList<SubCategoryItem> getArrSubCategoryItemFive() {
        return arrSubCategoryItemFive;
    }

    public static void setArrSubCategoryItemFive(ArrayList<SubCategoryItem> arrSubCategoryItemFive) {
        SubCategoryItem.arrSubCategoryItemFive = arrSubCategoryItemFive;
    }

    public static ArrayList<SubCategoryItem> getArrSubCategoryItemFour() {
        return arrSubCategoryItemFour;
    }

    public static void setArrSubCategoryItemFour(ArrayList<SubCategoryItem> arrSubCategoryItemFour) {
        SubCategoryItem.arrSubCategoryItemFour = arrSubCategoryItemFour;
    }

    public static ArrayList<SubCategoryItem> getArrSubCategoryItemOne() {
        return arrSubCategoryItemOne;
    }

    public static void setArrSubCategoryItemOne(ArrayList<SubCategoryItem> arrSubCategoryItemOne) {
        SubCategoryItem.arrSubCategoryItemOne = arrSubCategoryItemOne;
    }


    public static ArrayList<SubCategoryItem> getArrSubCategoryItemThree() {
        return arrSubCategoryItemThree;
    }

    public static void setArrSubCategoryItemThree(ArrayList<SubCategoryItem> arrSubCategoryItemThree) {
        SubCategoryItem.arrSubCategoryItemThree = arrSubCategoryItemThree;
    }

    public static ArrayList<SubCategoryItem> getArrSubCategoryItemTwo() {
        return arrSubCategoryItemTwo;
    }

    public static void setArrSubCategoryItemTwo(ArrayList<SubCategoryItem> arrSubCategoryItemTwo) {
        SubCategoryItem.arrSubCategoryItemTwo = arrSubCategoryItemTwo;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(int subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
}
