/*
 * Plain data holder for one slider row, with a setter for each field but a getter only for
 * slider_id. Because the fields are package-private, other classes in com.cynolin.data can still
 * read them directly.
 */
package com.cynolin.data;

/**
 * One row of table_slider_detail. Fields start at 0 and empty strings.
 */
public class SliderItem {

    /**
     * Every field has a default of 0 or an empty string, so an item that skips some setters still
     * has no null strings, unless a setter is passed null.
     */
    int slider_id = 0;
    String name = "";
    String image_url = "";
    String link_url = "";
    String package_name = "";
    int category_id = 0;
    int subcategory_id = 0;
    int position = 0;

    /**
     * The only read accessor here; outside this package, only slider_id can be read back.
     */
    public int getSlider_id() {
        return slider_id;
    }

    public void setSlider_id(int slider_id) {
        this.slider_id = slider_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setSubcategory_id(int subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
