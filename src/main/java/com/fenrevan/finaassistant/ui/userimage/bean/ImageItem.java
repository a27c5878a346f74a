/*
 * Plain holder for an image's name, url, timestamp and selected flag.
 */
package com.fenrevan.finaassistant.ui.userimage.bean;

public class ImageItem{
    public String name;
    public String url;
    public long timestamp;
    public boolean selected;
}
