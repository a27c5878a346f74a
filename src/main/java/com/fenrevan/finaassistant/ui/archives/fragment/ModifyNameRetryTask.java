/*
 * Runnable that, when run, shows the keyboard for the fragment's name field in its activity.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

class ModifyNameRetryTask implements Runnable {
    final ModifyNameFragment fragment;

    ModifyNameRetryTask(ModifyNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showKeyboard(fragment.activity, fragment.nameEdit);
    }
}
