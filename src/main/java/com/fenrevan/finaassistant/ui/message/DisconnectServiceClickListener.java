/*
 * Click handler that sends TaskService a startService command with the action "disConnection",
 * leaving the service to act on it.
 */
package com.fenrevan.finaassistant.ui.message;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.common.servers.TaskService;

class DisconnectServiceClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    DisconnectServiceClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), TaskService.class);
        intent.setAction("disConnection");
        // getActivity() supplies both the context and the caller, so this works only while the
        // fragment is attached.
        this.fragment.getActivity().startService(intent);
    }
}
