/*
 * Dialog key listener that swallows Back presses so a shown dialog stays open.
 */
package com.fenrevan.finaassistant.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 弹出对话框屏蔽返回键
 */
class BackKeyListener  implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes the event; every other key returns false and gets default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}
}
