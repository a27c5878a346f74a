/*
 * Broadcast receiver that reloads ApplyFragment's list with the unfinished filter when an intent
 * with the apply update action arrives. Intents with any other action are ignored.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * apply更新广播接收器
 */
class ApplyUpdateReceiver extends BroadcastReceiver {

    final ApplyFragment applyFragment;

    ApplyUpdateReceiver(ApplyFragment applyFragment) {
        this.applyFragment = applyFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fenrevan.finaassistant.apply.update".equals(intent.getAction())) {
            // Takes the same path as tapping the unfinished popup entry.
            applyFragment.onClick(applyFragment.popNoFinishItem);
        }
    }
}
