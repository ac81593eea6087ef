package com.ralbetec.babybus.core.service.appconfig;

/**
 * One served image of the resource config.
 */
public class ImageResource {
    private String Url;

    public String getUrl() { return Url; }
}
