package com.fenrevan.finaassistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fenrevan.finaassistant.R;

/**
 * Dialog built by Builder with the Dialog style and a caller-supplied content view.
 */
public class AptitudeDialog extends Dialog {

	public AptitudeDialog(Context context, int theme) {
		super(context, theme);
	}

	public AptitudeDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		@SuppressWarnings("unused")
		private String positiveText;
		@SuppressWarnings("unused")
		private String negativeText;
		private View contentView;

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
			// getText returns styled text for marked-up strings, and the String cast throws for
			// those.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Only contentView reaches the dialog. Touches outside it do not dismiss it.
		 */
		public AptitudeDialog create() {
			// instantiate the dialog with the custom Theme
			final AptitudeDialog dialog = new AptitudeDialog(context, R.style.Dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(contentView);
			return dialog;
		}
	}
}
