/*
 * Holds an emoji's id and image path, plus two static lists shared across the app: one for love
 * emojis and one for all emojis. Each setter replaces its list reference, so anything holding the
 * earlier list does not see the new one.
 */
package com.cynolin.data;

import java.util.ArrayList;

public class EmojiItem
{
    public static ArrayList<EmojiItem> arrEmojiItemLove=new ArrayList<EmojiItem>();
    public static ArrayList<EmojiItem> arrEmojiItemAll=new ArrayList<EmojiItem>();

    public static ArrayList<EmojiItem> getArrEmojiItemAll() {
        return arrEmojiItemAll;
    }

    public static void setArrEmojiItemAll(ArrayList<EmojiItem> arrEmojiItemAll) {
        EmojiItem.arrEmojiItemAll = arrEmojiItemAll;
    }

    int emoji_id=0;

    public static ArrayList<EmojiItem> getArrEmojiItemLove() {
        return arrEmojiItemLove;
    }

    public static void setArrEmojiItemLove(ArrayList<EmojiItem> arrEmojiItemLove) {
        EmojiItem.arrEmojiItemLove = arrEmojiItemLove;
    }

    String emoji_url="";

    public String getEmoji_url() {
        return emoji_url;
    }

    public void setEmoji_url(String emoji_url) {
        this.emoji_url = emoji_url;
    }

    public int getEmoji_id() {
        return emoji_id;
    }

    public void setEmoji_id(int emoji_id) {
        this.emoji_id = emoji_id;
    }
}
