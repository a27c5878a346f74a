package com.fenrevan.finaassistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog built from mydialog_layout by Builder, with a title, a message or custom content, and up
 * to two buttons.
 */
public class FinaManagerDialog extends Dialog {

	public FinaManagerDialog(Context context, int theme) {
		super(context, theme);
	}

	public FinaManagerDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private View contentView;
		/**
		 * These are DialogInterface.OnClickListener, inherited through Dialog.
		 */
		OnClickListener positiveListener;
		OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// getText returns styled text for marked-up strings, so it is converted to a String.
			this.message = context.getText(message).toString();
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = context.getText(title).toString();
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置内容
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveText = context.getText(positiveButtonText).toString();
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeText = context.getText(negativeButtonText).toString();
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public FinaManagerDialog create() {
			return createWithMode(0);
		}

		/**
		 * Mode 1 enlarges the title area. Any other value keeps the layout's own sizes, and create
		 * passes 0.
		 */
		public FinaManagerDialog createWithMode(int mode) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final FinaManagerDialog dialog = new FinaManagerDialog(context,
					R.style.Dialog);
			dialog.setCanceledOnTouchOutside(false);
			View layout = inflater.inflate(R.layout.mydialog_layout, null);
			LinearLayout ll = (LinearLayout) layout
					.findViewById(R.id.lv_dialog);
			LinearLayout ll_title = (LinearLayout) layout
					.findViewById(R.id.ll_title);
			TextView title = (TextView) layout.findViewById(R.id.title);
			TextView message = (TextView) layout.findViewById(R.id.message);
			switch (mode) {
			case 1:
				// Header is 40 dp and the title 80 dp tall, with text at 17 sp (the setTextSize
				// default unit).
				ll_title.getLayoutParams().height = DensityUtils
						.dpToPx(context, 40);
				title.getLayoutParams().height = DensityUtils
						.dpToPx(context, 80);
				title.setTextSize(17);
				break;
			default:
				break;
			}

			// Below, if StringUtils.isEmpty holds for the title, its padding is zeroed instead of the text being
			// set.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the title
			if (StringUtils.isEmpty(this.title)) {
				((TextView) layout.findViewById(R.id.title)).setPadding(0, 0,
						0, 0);
			} else {
				((TextView) layout.findViewById(R.id.title)).setText(this.title);
			}
			// set the confirm button
			View lineView = layout.findViewById(R.id.line_dialog_view);
			// A null text hides the button. Text without a listener shows the button but sets no
			// click handler here.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new PositiveClickListener(this,
									dialog));
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new NegativeClickListener(
									this, dialog));
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// With both buttons, the divider shows and the positive button takes the bottom-left
			// shape. Otherwise the positive button takes the middle shape, even when hidden.
			if (positiveText != null && negativeText != null) {
				lineView.setVisibility(View.VISIBLE);
				layout.findViewById(R.id.positiveButton).setBackgroundResource(
						R.drawable.selector_shape_bg_bottom_left_mydialog);
			} else {
				layout.findViewById(R.id.positiveButton)
						.setBackgroundResource(
								R.drawable.selector_shape_bg_bottom_middle_mydialog);
			}

			// set the content message
			if (this.message != null) {
				((TextView) layout.findViewById(R.id.message))
						.setText(this.message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Message wins over contentView. contentView is used only when message is null, and it
			// replaces the content container's children.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
