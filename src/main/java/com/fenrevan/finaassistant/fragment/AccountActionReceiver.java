/*
 * Broadcast receiver that turns three custom actions into calls on MyAccountFragment: open the
 * camera, open the gallery, or reload the account info.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccountActionReceiver extends BroadcastReceiver {
    final MyAccountFragment fragment;

    AccountActionReceiver(MyAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are matched by exact string against the filter that MyAccountFragment registers,
        // and any other action is ignored.
        if (intent.getAction().equals("com.fenrevan.finaassit.opencamera")) {
            fragment.openCamera();
        } else if (intent.getAction().equals("com.fenrevan.finaassit.openoblum")) {
            fragment.openGallery();
        }else if(intent.getAction().equals("com.fenrevan.finaassit.refreshAccount")){
            fragment.loadAccountInfo();
        }
    }
}
