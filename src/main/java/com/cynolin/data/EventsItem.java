/*
 * Holds one event entry. This covers the person's name, the event name, the date and time as
 * strings plus a separate long date value, read and source flags as ints, and the person's image
 * as either a path or raw bytes. A static list shares the loaded events across the app; its setter
 * replaces the reference rather than changing the existing list.
 */
package com.cynolin.data;

import java.util.ArrayList;

public class EventsItem {

    public static ArrayList<EventsItem> arrEventsItems=new ArrayList<EventsItem>();

    int event_id=0;
    int event_fix=0;
    String person_name="";
    String event_name="";
    String event_date="";
    String event_time="";
    /**
     * Set on its own through its setter; nothing in this class keeps it in step with event_date.
     */
    long event_date_long=0;
    /**
     * Int flags, 0 for a new object until set.
     */
    int is_read=0;
    int is_from_facebook=0;
    String person_image="";
    /**
     * Null by default and independent of person_image; this class does not choose between the two.
     */
    byte[] setPesonImageManual=null;

    public byte[] getSetPesonImageManual() {
        return setPesonImageManual;
    }

    public void setSetPesonImageManual(byte[] setPesonImageManual) {
        this.setPesonImageManual = setPesonImageManual;
    }

    public String getPerson_image() {
        return person_image;
    }

    public void setPerson_image(String person_image) {
        this.person_image = person_image;
    }

    public int getEvent_fix() {
        return event_fix;
    }

    public void setEvent_fix(int event_fix) {
        this.event_fix = event_fix;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public long getEvent_date_long() {
        return event_date_long;
    }

    public void setEvent_date_long(long event_date_long) {
        this.event_date_long = event_date_long;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_from_facebook() {
        return is_from_facebook;
    }

    public void setIs_from_facebook(int is_from_facebook) {
        this.is_from_facebook = is_from_facebook;
    }

    public static ArrayList<EventsItem> getArrEventsItems() {
        return arrEventsItems;
    }

    public static void setArrEventsItems(ArrayList<EventsItem> arrEventsItems) {
        EventsItem.arrEventsItems = arrEventsItems;
    }
}
