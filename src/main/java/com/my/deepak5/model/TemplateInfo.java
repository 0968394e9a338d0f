/*
 * Holds one saved design's record as given, with getters only and no checks.
 */
package com.my.deepak5.model;

/**
 * A design saved from the poster editor: its thumbnail, ratio, background picture and elements
 * (a JSON list), under a type such as "USER".
 */
public class TemplateInfo {

    /**
     * The id of the design's record.
     */
    private int TEMPLATE_ID;
    private String THUMB_URI;
    private String RATIO;
    private String BACKGROUND;
    private String ELEMENTS;
    private String TYPE;

    /**
     * Stores every argument as given, nulls included; the elements stay an unparsed string.
     */
    public TemplateInfo(int templateId, String thumbUri, String ratio, String background, String elements, String type) {
        TEMPLATE_ID = templateId;
        THUMB_URI = thumbUri;
        RATIO = ratio;
        BACKGROUND = background;
        ELEMENTS = elements;
        TYPE = type;
    }

    public int getTEMPLATE_ID() {
        return TEMPLATE_ID;
    }

    public String getTHUMB_URI() {
        return THUMB_URI;
    }

    public String getRATIO() {
        return RATIO;
    }

    public String getBACKGROUND() {
        return BACKGROUND;
    }

    public String getELEMENTS() {
        return ELEMENTS;
    }

    public String getTYPE() {
        return TYPE;
    }
}
