/*
 * Declares what a host exposes to drive its SlidingMenu: mode, sliding, content and behind views,
 * and moving between content, menu and secondary menu.
 */
package com.fenrevan.finaassistant.common.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingMenuControl {
	void setMode(int mode);
	void addContentView(View view, ViewGroup.LayoutParams params);
	void setSlidingEnabled(boolean slidingEnabled);
	SlidingMenu getSlidingMenu();
	void showContent();
	void showMenu();
	void showSecondaryMenu();
	void toggle();
	void setBehindContentView(View view);
}
