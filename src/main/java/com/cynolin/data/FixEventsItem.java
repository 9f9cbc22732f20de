/*
 * Holds an event record with the same id, flag, name, date, time and image-path fields as
 * EventsItem. It has no long date, read flag, source flag or image bytes. Its static
 * arrEventsItems is its own list, separate from the EventsItem field of the same name. The setter
 * replaces the reference, so code holding the earlier list keeps seeing the old one.
 */
package com.cynolin.data;

import java.util.ArrayList;

public class FixEventsItem {
    public static ArrayList<FixEventsItem> arrEventsItems=new ArrayList<FixEventsItem>();

    int event_id=0;
    /**
     * Int value, 0 unless set.
     */
    int event_fix=0;
    String person_name="";
    String event_name="";
    /**
     * Date and time are kept as plain strings; this class does no parsing or checking.
     */
    String event_date="";
    String event_time="";
    String person_image="";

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

    public static ArrayList<FixEventsItem> getArrEventsItems() {
        return arrEventsItems;
    }

    public static void setArrEventsItems(ArrayList<FixEventsItem> arrEventsItems) {
        FixEventsItem.arrEventsItems = arrEventsItems;
    }
}
