/*
 * Handles a tap in the avatar source dialog. Index 0 opens the camera through the owning activity,
 * 1 opens the album picker and 2 opens the history picker; any other index does nothing.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.content.DialogInterface;
import android.content.Intent;

class PhotoChoiceListener implements DialogInterface.OnClickListener {
    
    final PersonalInfoActivity activity;
    
    PhotoChoiceListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface di, int i) {
        switch (i) {
//            拍照
            case 0:
                activity.openCamera();
                break;
            
//            从相册中选择
            case 1:
                Intent selectPhoto = new Intent(activity , SelectPhotoActivity.class);
                activity.startActivity(selectPhoto);
                break;
            
//            从历史记录选择
            case 2:
                Intent selectHis = new Intent(activity , HistoryHeadActivity.class);
                activity.startActivity(selectHis);
                break;
            
            default:
            	break;
        }
        // The dialog is dismissed after every choice, including unknown indexes.
        di.dismiss();
    }
}
