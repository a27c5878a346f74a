/*
 * Runs 500 ms after a join reply. It plays the success sound in every case, then sends a
 * ShakeResult whose status is true to the activity and any other to ShakeFragment's fail dialog
 * with the server's message.
 */
package com.fenrevan.finaassistant.activity.promotion;

import com.fenrevan.finaassistant.entity.ShakeResult;

class ShakeResultRunnable implements Runnable {
    final ShakeFragment fragment;

    private final ShakeResult result;

    ShakeResultRunnable(ShakeFragment shakefragment, ShakeResult shakeresult) {
        fragment = shakefragment;
        result = shakeresult;
    }

    @Override
    public void run() {
        fragment.playSuccessSound();
        if (result.isStatus()) {
            fragment.activity.showResult(result, null);
        } else {
            fragment.showFailDialog(result.getMessage());
        }
    }
}
