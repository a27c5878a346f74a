/*
 * Serializable group of sample image URLs with a class and a note; FileUrls starts as an empty
 * list, so it is non-null until something replaces it.
 */
package com.fenrevan.finaassistant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AttachmentSampleImage implements Serializable {

    public ArrayList<String> FileUrls = new ArrayList<String>();
    public String AttachmentClass;
    public String NoteOrDescription;

    @Override
    public String toString() {
        return "AttachmentSampleImage [FileUrls=" + FileUrls
                + ", AttachmentClass=" + AttachmentClass
                + ", NoteOrDescription=" + NoteOrDescription + "]";
    }
}
