/*
 * Response wrapper holding a status flag, code, message and one avatar record; AddHeadResult and
 * HistoryHead reuse its nested Avatar type.
 */
package com.fenrevan.finaassistant.ui.userimage.bean;

import java.io.Serializable;

public class GetAvatar implements Serializable {
    public boolean Status;
    public String StatusCode;
    public String Message;
    public Avatar Result;

    /**
     * Non-static inner class, so an Avatar instance is tied to an enclosing GetAvatar; isSelect is
     * the only field not held as a string.
     */
    public class Avatar implements Serializable {
        public String UserAvatarId;
        public String UserId;
        public String SystemApplication;
        public String AvatarUrl;
        public String CreateTime;
        public String Longitude;
        public String Latitude;
        public String Address;
        public boolean isSelect;
        public String ShotTime;
        public String IsUsed;
    }

}
