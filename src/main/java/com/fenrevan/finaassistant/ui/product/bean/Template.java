/*
 * Describes one downloadable template file, with a selection flag that defaults to false and a
 * getter that derives the file extension from the URL.
 */
package com.fenrevan.finaassistant.ui.product.bean;

import java.io.Serializable;

public class Template implements Serializable {

    public String AttachmentClass;
    public String FileName;
    public int FileType;
    public String FileUrl;

    public boolean isSelect = false;

    /**
     * Takes the text from the last dot to the end, dot included, so "a/b.pdf" gives ".pdf". A
     * null, empty or dotless URL gives "".
     */
    public String getType() {
        String result = "";
        if (FileUrl != null && FileUrl.length() > 0) {
            int cut = FileUrl.lastIndexOf(".");
            if (cut >= 0) {
                result = FileUrl.substring(cut, FileUrl.length());
            }
        }
        return result;
    }
}
