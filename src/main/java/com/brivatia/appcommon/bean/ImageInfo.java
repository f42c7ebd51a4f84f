/*
 * Plain mutable holder, with a getter and a setter for each of a media item's URL, width, height
 * and content type. The two int sizes are 0 until they are set, and the strings are null.
 */
package com.brivatia.appcommon.bean;

/**
 * One media entry of an advertisement: its address, pixel size and content type.
 */
public class ImageInfo {

    private String url;
    private int width;
    private int height;
    private String contentType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
