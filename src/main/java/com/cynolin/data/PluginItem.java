/*
 * Holds one plugin's four strings, each starting as an empty string rather than null. The two
 * static lists are shared by every caller in the process.
 */
package com.cynolin.data;

import java.util.ArrayList;

/**
 * One stored plugin app: icon URL, package name, name and description. The two static lists are
 * shared process-wide, and their set methods replace the list object.
 */
public class PluginItem {

    /**
     * Code that kept a reference to a list before a set call still sees the old list, not the new
     * one.
     */
    public static ArrayList<PluginItem> arrPluginItem = new ArrayList<>();
    public static ArrayList<PluginItem> arrPluginItemInstall = new ArrayList<>();

    String app_icon = "";
    String package_name = "";
    String app_name = "";
    String app_desc = "";

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public static void setArrPluginItem(ArrayList<PluginItem> arrPluginItem) {
        PluginItem.arrPluginItem = arrPluginItem;
    }

    public static void setArrPluginItemInstall(ArrayList<PluginItem> arrPluginItemInstall) {
        PluginItem.arrPluginItemInstall = arrPluginItemInstall;
    }
}
