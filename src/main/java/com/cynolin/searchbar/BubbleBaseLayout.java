package com.cynolin.searchbar;

/**
 * Holds the AES key (16 UTF-8 bytes) that decrypts CommonUtility.HOST_URL.
 */
public class BubbleBaseLayout {

    public static String password = "Gr33t1ngC4rdK3y!";
}
