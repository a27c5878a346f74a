/*
 * Click handler that starts TaskService with the action "start". The fragment must be attached so
 * that getActivity() can supply the context.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.common.servers.TaskService;

class StartServiceClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    StartServiceClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), TaskService.class);
        intent.setAction("start");
        this.fragment.getActivity().startService(intent);
    }
}
