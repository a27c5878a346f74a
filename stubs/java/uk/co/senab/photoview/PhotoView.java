// Stand-in for the PhotoView library (PhotoView): a plain ImageView without zooming. A click is
// passed to the OnPhotoTapListener with the last touch point as fractions of the view's size;
// setRotationBy turns the view.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	/** Value of the last setMinimumScale call. */
	public float minimumScale = 1f;
	private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
	private float touchX;
	private float touchY;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMinimumScale(float scale) {
		minimumScale = scale;
	}

	public void setRotationBy(float degrees) {
		setRotation(getRotation() + degrees);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		photoTapListener = listener;
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (photoTapListener == null) {
			return handled;
		}
		float x = getWidth() > 0 ? touchX / getWidth() : 0;
		float y = getHeight() > 0 ? touchY / getHeight() : 0;
		photoTapListener.onPhotoTap(this, x, y);
		return true;
	}
}
