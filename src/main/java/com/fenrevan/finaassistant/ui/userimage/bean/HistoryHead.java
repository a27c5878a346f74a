/*
 * Page of avatar records with its paging data; Data starts as an empty list, not null.
 */
package com.fenrevan.finaassistant.ui.userimage.bean;

import com.fenrevan.finaassistant.entity.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryHead implements Serializable{
    public List<GetAvatar.Avatar> Data = new ArrayList<>();
    public Page Paging;
}
