package com.brivitra.dlbSweep.modal;

import com.lannofen.JsonField;
import com.lannofen.Optional;

public class Promotion {

    @JsonField("large_img_url")
    @Optional
    private String largeImgUrl;

    @JsonField("small_img_url")
    @Optional
    private String smallImgUrl;

    /**
     * Integer rather than int, so it can hold null; every field here is marked Optional.
     */
    @JsonField("count")
    @Optional
    private Integer count;

    @JsonField("description")
    @Optional
    private String description;

    @JsonField("valid_from")
    @Optional
    private String validFrom;

    @JsonField("valid_to")
    @Optional
    private String validTo;

    public String getLargeImgUrl() {
        return largeImgUrl;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }
}
