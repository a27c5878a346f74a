// Stand-in for the PhotoView library (PhotoViewAttacher): only holds the tap listener interface
// that the stand-in PhotoView calls.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

	public interface OnPhotoTapListener {
		/**
		 * @param x where the photo was tapped, as a fraction of the view's width
		 * @param y where the photo was tapped, as a fraction of the view's height
		 */
		void onPhotoTap(View view, float x, float y);
	}
}
