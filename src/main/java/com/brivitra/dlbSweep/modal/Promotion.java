/*
 * A Gson-mapped promotion with image URLs, a count, a description and a validity range; only the
 * two image URLs can be read back.
 */
package com.brivitra.dlbSweep.modal;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Promotion {

    /**
     * Expose matters only when the Gson instance excludes fields that lack it; the SerializedName
     * keys apply either way.
     */
    @SerializedName("large_img_url")
    @Expose
    private String largeImgUrl;

    @SerializedName("small_img_url")
    @Expose
    private String smallImgUrl;

    /**
     * Integer rather than int, so it can hold null; every field here is marked Expose.
     */
    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("valid_from")
    @Expose
    private String validFrom;

    @SerializedName("valid_to")
    @Expose
    private String validTo;

    public String getLargeImgUrl() {
        return largeImgUrl;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }
}
