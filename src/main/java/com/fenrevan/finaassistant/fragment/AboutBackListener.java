/*
 * Click handler for the about screen's back control: a click asks the hosting MainActivity, which
 * the cast assumes, to toggle its navigation drawer.
 */
package com.fenrevan.finaassistant.fragment;

import android.view.View;

import com.fenrevan.finaassistant.activity.MainActivity;

class AboutBackListener implements View.OnClickListener {
    final AboutFragment aboutFragment;

    AboutBackListener(AboutFragment fragment) {
        aboutFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) aboutFragment.getActivity();
        activity.toggleDrawer();
    }
}
