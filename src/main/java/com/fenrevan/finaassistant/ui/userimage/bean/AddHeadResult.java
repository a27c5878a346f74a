/*
 * Response wrapper holding a status flag, code, message and one GetAvatar.Avatar result.
 */
package com.fenrevan.finaassistant.ui.userimage.bean;

import java.io.Serializable;

public class AddHeadResult implements Serializable {
    public boolean Status;
    public String StatusCode;
    public String Message;
    public GetAvatar.Avatar Result;
}
