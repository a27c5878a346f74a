/*
 * When run, sets the record activity's canClick flag to true and changes nothing else.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

class EnableRefreshRunnable implements Runnable {
    final InvestigationRecordActivity activity;

    EnableRefreshRunnable(InvestigationRecordActivity investigationRecordActivity) {
        activity = investigationRecordActivity;
    }

    @Override
    public void run() {
        activity.canClick = true;
    }
}
