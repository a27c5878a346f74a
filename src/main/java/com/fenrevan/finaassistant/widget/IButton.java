/*
 * A Button with a flat coloured background that switches to a darker shadow colour while pressed.
 * Each setter and onFinishInflate call refreshDrawables. It rebuilds the normal and pressed
 * PaintDrawables from the current colours and radii, then shows the normal one. onTouchEvent swaps
 * between the two as a touch goes down, up, is cancelled or leaves the bounds.
 */
package com.fenrevan.finaassistant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.fenrevan.finaassistant.R;

/**
 * 立体的Button
 */
public class IButton extends Button {
	
	private boolean shadowEnabled = true;
	private int buttonColor = Color.parseColor("#E95353");
	private int shadowColor = Color.parseColor("#5A9217");
	private int cornerRadius = 0;
	private Drawable pressedDrawable;
	private Drawable normalDrawable;
	private float cornerRadiusTopLeft = 0;
	private float cornerRadiusTopRight = 0;
	private float cornerRadiusBottomRight = 0;
	private float cornerRadiusBottomLeft = 0;
	/**
	 * Set once a shadow colour comes from XML or setShadowColor. This stops refreshDrawables from
	 * overwriting it with the derived darker colour.
	 */
	boolean shadowColorCustom = false;

	/**
	 * Attributes are not read here, and onFinishInflate runs only for inflated views. Both
	 * drawables therefore stay null until a setter calls refreshDrawables, and applyBackground
	 * skips null, so the default background stays until then.
	 */
	public IButton(Context context) {
		super(context);
	}
	
	public IButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}

	public IButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		refreshDrawables();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every enabled branch still ends in super.onTouchEvent, so click handling is unchanged
		// and only the background changes here. A finger that leaves the bounds and comes back
		// does not get the pressed look again.
		if (isEnabled())
			switch (ev.getAction()) {
			case MotionEvent.ACTION_CANCEL: {
				applyBackground(normalDrawable);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// A move outside the bounds restores the normal look. The event still goes to
				// super, which ends the press.
				if (ev.getY() < 0.0F || ev.getX() < 0.0F || ev.getX() > this.getWidth() || ev.getY() > this.getHeight()) {
					applyBackground(normalDrawable);
					return super.onTouchEvent(ev);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				applyBackground(normalDrawable);
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				applyBackground(pressedDrawable);
				break;
			}
			}
		else
			return super.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	private void loadAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IButton);
		if (typedArray != null) {
			// Only attributes present in the XML are visited, so absent ones keep their field
			// initialisers.
			for (int i = 0; i < typedArray.getIndexCount(); i++) {
				int attr = typedArray.getIndex(i);
				switch (attr) {
				case R.styleable.IButton_ishadowEnabled: {
					shadowEnabled = typedArray.getBoolean(attr, true);
					break;
				}
				case R.styleable.IButton_ibuttonColor: {
					buttonColor = typedArray.getColor(attr, Color.parseColor("#137202"));
					break;
				}
				case R.styleable.IButton_ishadowColor:{
					shadowColor = typedArray.getColor(attr, Color.parseColor("#5A9217"));
					shadowColorCustom = true;
					break;
				}
				case R.styleable.IButton_icornerRadius:{
					// This is read as a pixel size. setCornerRadius(int) also passes its value
					// unconverted to the drawable.
					cornerRadius = typedArray.getDimensionPixelSize(attr, 0);
					break;
				}
				}
			}
			typedArray.recycle();
		}
	}

	private void refreshDrawables() {
		int alpha = Color.alpha(buttonColor);
		float[] hsv = new float[3];
		Color.colorToHSV(buttonColor, hsv);
		// Scales the HSV value to 85% (1.0 becomes 0.85) and keeps the hue and saturation, with
		// the original alpha restored below.
		hsv[2] *= 0.85F;
		// With shadows disabled, both drawables get buttonColor, so a press shows no visible
		// change.
		if (shadowEnabled) {
			if (!shadowColorCustom)
				shadowColor = Color.HSVToColor(alpha, hsv);
		} else
			this.shadowColor = buttonColor;
		pressedDrawable = createButtonDrawable(cornerRadius, cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusBottomRight, cornerRadiusBottomLeft, shadowColor);
		normalDrawable = createButtonDrawable(cornerRadius, cornerRadiusTopLeft, cornerRadiusTopRight, cornerRadiusBottomRight, cornerRadiusBottomLeft, buttonColor);
		applyBackground(normalDrawable);
	}

	@SuppressLint("NewApi")
	private void applyBackground(Drawable background) {
		if (background != null)
			if (Build.VERSION.SDK_INT >= 16) 
				setBackground(background);
			else
				setBackgroundDrawable(background);
	}

	private PaintDrawable createButtonDrawable(int radius, float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft, int color) {
		PaintDrawable paintDrawable = new PaintDrawable(color);
		// A nonzero uniform radius wins. At 0, the four per-corner radii are used, each given as
		// an x,y pair in the order top-left, top-right, bottom-right, bottom-left.
		if (radius == 0)
			paintDrawable.setCornerRadii(new float[] { radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft });
		else
			paintDrawable.setCornerRadius(radius);
		return paintDrawable;
	}

	public void setShadowEnabled(boolean shadowEnabled) {
		this.shadowEnabled = shadowEnabled;
		refreshDrawables();
	}

	public void setButtonColor(int buttonColor) {
		this.buttonColor = buttonColor;
		refreshDrawables();
	}

	public void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		shadowColorCustom = true;
		refreshDrawables();
	}

	public void setCornerRadius(int dp) {
		this.cornerRadius = dp;
		refreshDrawables();
	}

	/***
	 * Set corner radius of the button
	 */
	public void setCornerRadius(float radiusTopLeft, float radiusTopRight,
			float radiusBottomRight, float radiusBottomLeft) {
		// Zeroing the uniform radius makes createButtonDrawable use these per-corner values.
		this.cornerRadius = 0;
		this.cornerRadiusTopLeft = radiusTopLeft;
		this.cornerRadiusTopRight = radiusTopRight;
		this.cornerRadiusBottomRight = radiusBottomRight;
		this.cornerRadiusBottomLeft = radiusBottomLeft;
		refreshDrawables();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Rebuilding resets the background to the normal drawable, so disabling the button
		// mid-press drops the pressed look. The drawables themselves do not depend on the enabled
		// state.
		super.setEnabled(enabled);
		refreshDrawables();
	}

	public boolean isShadowEnabled() {
		return shadowEnabled;
	}

	public int getButtonColor() {
		return buttonColor;
	}

	/**
	 * This overrides TextView's text-shadow colour getter, so callers get this button's pressed
	 * fill colour instead.
	 */
	@Override
	public int getShadowColor() {
		return shadowColor;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}
}
