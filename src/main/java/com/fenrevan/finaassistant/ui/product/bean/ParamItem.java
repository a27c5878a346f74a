/*
 * One labelled row for InfoAdapter, holding an ARGB color int, a title, and a value that
 * InfoFragment fills with either a String or a Spanned.
 */
package com.fenrevan.finaassistant.ui.product.bean;

public class ParamItem {
    public int color;
    public String title;
    public Object value;

    public ParamItem(int color, String title, Object value) {
        this.color = color;
        this.title = title;
        this.value = value;
    }
}
