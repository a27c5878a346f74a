/*
 * Integer codes for the send progress of a message: pending, sent and failed.
 */
package com.fenrevan.finaassistant.ui.message.entity;

public interface SendState {
    
    int STATE_PENDING = 0;
    int STATE_SENT = 1;
    int STATE_FAILED = -1;
}
