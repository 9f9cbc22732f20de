package com.cynolin.multitouch;

/**
 * Name of the folder under Downloads where saved cards go.
 */
public class UtillValue {

    public static String folder_name = "GreetingCards";
}
