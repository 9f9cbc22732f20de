/*
 * Holds one card's catalogue data (ids, image and thumbnail paths, flags, view count, rating
 * totals) together with per-item download tracking. Two static lists hold the loaded cards and the
 * trending cards for the whole app. Their setters replace the list reference, so code that still
 * holds the old list, such as an adapter given it earlier, keeps the old contents. The download
 * fields are volatile, so a worker thread and the UI thread see each other's latest writes, but
 * read-then-write updates such as incrementing progress are not atomic.
 */
package com.cynolin.data;

import android.widget.ProgressBar;

import java.util.ArrayList;

public class CardsItem
{
    /*########For Loading Cards#########*/
    public static ArrayList<CardsItem> arrCardsItem=new ArrayList<CardsItem>();
    int card_id=0;
    String image_url="";
    String thumb_url="";
    int category_id=0;
    int subcategory_id=0;
    int new_card=0;
    int fav_card=0;
    /**
     * Raw image bytes, null until set.
     */
    byte[] downImageUrl=null;
    byte[] downThumbUrl=null;
    int down_card=0;//Check this card is downloaded or not
    /**
     * Shown as the "Card Viewed" figure in the trending list.
     */
    int card_count=0;
    /**
     * Rating total; TrendingCardListAdapter divides it by rate_flag to show the average.
     */
    double rate_card=0;
    int rate_flag=0;

    public int getRate_flag() {
        return rate_flag;
    }

    public void setRate_flag(int rate_flag) {
        this.rate_flag = rate_flag;
    }

    public double getRate_card() {
        return rate_card;
    }

    public void setRate_card(double rate_card) {
        this.rate_card = rate_card;
    }

    public int getCard_count() {
        return card_count;
    }

    public void setCard_count(int card_count) {
        this.card_count = card_count;
    }

    public int getDown_card() {
        return down_card;
    }

    public void setDown_card(int down_card) {
        this.down_card = down_card;
    }

    public byte[] getDownImageUrl() {
        return downImageUrl;
    }

    public void setDownImageUrl(byte[] downImageUrl) {
        this.downImageUrl = downImageUrl;
    }

    public byte[] getDownThumbUrl() {
        return downThumbUrl;
    }

    public void setDownThumbUrl(byte[] downThumbUrl) {
        this.downThumbUrl = downThumbUrl;
    }

    public static ArrayList<CardsItem> arrCardsTrendingItem=new ArrayList<CardsItem>();

    public static ArrayList<CardsItem> getArrCardsTrendingItem() {
        return arrCardsTrendingItem;
    }

    public static void setArrCardsTrendingItem(ArrayList<CardsItem> arrCardsTrendingItem) {
        CardsItem.arrCardsTrendingItem = arrCardsTrendingItem;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(int subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public static ArrayList<CardsItem> getArrCardsItem() {
        return arrCardsItem;
    }

    public static void setArrCardsItem(ArrayList<CardsItem> arrCardsItem) {
        CardsItem.arrCardsItem = arrCardsItem;
    }

    public int getFav_card() {
        return fav_card;
    }

    public void setFav_card(int fav_card) {
        this.fav_card = fav_card;
    }

    public int getNew_card() {
        return new_card;
    }

    public void setNew_card(int new_card) {
        this.new_card = new_card;
    }


    /**
     * Starts at NOT_STARTED. Nothing in this class changes it, so callers must set each state
     * themselves.
     */
    private volatile DownloadState mDownloadState = DownloadState.NOT_STARTED;
    private volatile ProgressBar mProgressBar;
    private String mFilename = "";
    private volatile Integer mProgress = 0;
    /**
     * Has no setter, so it stays 0 unless the two-argument constructor supplies it.
     */
    private Integer mFileSize = 0;
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }
    public void setProgressBar(ProgressBar pbar) {
        mProgressBar = pbar;
    }
    public void setDownloadState(DownloadState status) {
        mDownloadState = status;
    }
    public DownloadState getDownloadState() {
        return mDownloadState;
    }
    /**
     * A separate type from FeaturedCardsItem.DownloadState, so a value of one cannot be assigned
     * to the other.
     */
    public enum DownloadState {
        NOT_STARTED,
        QUEUED,
        DOWNLOADING,
        COMPLETE
    }
    public Integer getProgress() {
        return mProgress;
    }
    public void setProgress(Integer progress) {
        mProgress = progress;
    }
    public Integer getFileSize() {
        return mFileSize;
    }
    public String getFilename() {
        return mFilename;
    }
    public CardsItem() {}
    /**
     * Builds a download entry from a name and size alone; every catalogue field keeps its default
     * of 0, "" or null.
     */
    public CardsItem(String filename, Integer filesize) {
        mFilename = filename;
        mProgress = 0;
        mFileSize = filesize;
        mProgressBar = null;
    }
}
