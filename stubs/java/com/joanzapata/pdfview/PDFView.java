// Stand-in for android-pdfview (PDFView): a plain View that renders nothing. fromFile(...).load()
// reads the file's size and reports one page (none when the file is missing or empty) to the load
// listener on the main Looper.
package com.joanzapata.pdfview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;

import java.io.File;

public class PDFView extends View {

	/** The last loaded file, its size in bytes and page count, and the page asked to show first. */
	public File file;
	public long fileSize;
	public int pageCount;
	public int currentPage;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public class Configurator {
		private final File file;
		private int defaultPage;
		private OnLoadCompleteListener onLoadCompleteListener;

		private Configurator(File file) {
			this.file = file;
		}

		public Configurator defaultPage(int defaultPage) {
			this.defaultPage = defaultPage;
			return this;
		}

		public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
			this.onLoadCompleteListener = onLoadCompleteListener;
			return this;
		}

		public void load() {
			PDFView.this.file = file;
			fileSize = file.length();
			pageCount = fileSize > 0 ? 1 : 0;
			currentPage = defaultPage;
			if (onLoadCompleteListener == null) {
				return;
			}
			final OnLoadCompleteListener listener = onLoadCompleteListener;
			final int pages = pageCount;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.loadComplete(pages);
				}
			});
		}
	}
}
