/*
 * Holds one sticker as a URL and a numeric id, together with two static lists, an all list and a
 * love list, shared by every caller of the class.
 */
package com.cynolin.data;

import java.util.ArrayList;

public class StickerItem {

    public static ArrayList<StickerItem> arrStickerItemAll = new ArrayList<>();
    public static ArrayList<StickerItem> arrStickerItemLove = new ArrayList<>();

    /**
     * Has no initializer, so it stays null until setSticker_url runs, unlike the id, which starts
     * at 0.
     */
    String sticker_url;

    public static ArrayList<StickerItem> getArrStickerItemAll() {
        return arrStickerItemAll;
    }

    public static void setArrStickerItemAll(ArrayList<StickerItem> arrStickerItemAll) {
        StickerItem.arrStickerItemAll = arrStickerItemAll;
    }

    public static ArrayList<StickerItem> getArrStickerItemLove() {
        return arrStickerItemLove;
    }

    /**
     * Replaces the shared reference, so code still holding the previous list keeps that old
     * object.
     */
    public static void setArrStickerItemLove(ArrayList<StickerItem> arrStickerItemLove) {
        StickerItem.arrStickerItemLove = arrStickerItemLove;
    }

    public String getSticker_url() {
        return sticker_url;
    }

    public void setSticker_url(String sticker_url) {
        this.sticker_url = sticker_url;
    }

    public int getSticker_id() {
        return sticker_id;
    }

    public void setSticker_id(int sticker_id) {
        this.sticker_id = sticker_id;
    }

    int sticker_id = 0;

}
