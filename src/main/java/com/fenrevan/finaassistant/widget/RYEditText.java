package com.fenrevan.finaassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 应用统一样式的输入框
 */
public class RYEditText extends EditText {

	public RYEditText(Context context) {
		super(context);
	}

	public RYEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
