/*
 * Holds one card entry as an id, a package name, a URL and a thumbnail string. It also keeps two
 * static lists of such entries that every caller shares through the class rather than through an
 * instance.
 */
package com.cynolin.data;

import java.util.ArrayList;

public class PluginCardItem {

    /**
     * The getters hand back this same list object, so adding to or clearing the result changes
     * what every other reader sees.
     */
    public static ArrayList<PluginCardItem> arrCardinItem = new ArrayList<>();

    int card_id = 0;
    public static ArrayList<PluginCardItem> arrPluginItemInstall = new ArrayList<>();

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    /**
     * These strings start empty rather than null, so a getter called before its setter never
     * returns null.
     */
    String package_name = "";
    String card_url = "";
    String card_thumb = "";

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getCard_url() {
        return card_url;
    }

    public void setCard_url(String card_url) {
        this.card_url = card_url;
    }

    public String getCard_thumb() {
        return card_thumb;
    }

    public void setCard_thumb(String card_thumb) {
        this.card_thumb = card_thumb;
    }

    public static ArrayList<PluginCardItem> getArrCardinItem() {
        return arrCardinItem;
    }

    public static void setArrCardinItem(ArrayList<PluginCardItem> arrCardinItem) {
        PluginCardItem.arrCardinItem = arrCardinItem;
    }

    public static ArrayList<PluginCardItem> getArrPluginItemInstall() {
        return arrPluginItemInstall;
    }

    public static void setArrPluginItemInstall(ArrayList<PluginCardItem> arrPluginItemInstall) {
        PluginCardItem.arrPluginItemInstall = arrPluginItemInstall;
    }

}
