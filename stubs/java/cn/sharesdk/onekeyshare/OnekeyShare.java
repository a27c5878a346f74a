// Stand-in for ShareSDK's one-key share (OnekeyShare). It keeps what would be shared in its fields;
// show() opens no share dialog and only keeps this object as lastShown.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	/** The last OnekeyShare whose show() was called, null before any. */
	public static OnekeyShare lastShown;

	public boolean ssoDisabled;
	public String title;
	public String titleUrl;
	public String text;
	public String imageUrl;
	public String url;
	public String site;
	public String siteUrl;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		lastShown = this;
	}
}
