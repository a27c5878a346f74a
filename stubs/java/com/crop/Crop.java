// Stand-in for the image crop library (com.crop.Crop). There is no crop screen: start() copies the
// source image unchanged to the destination and hands the activity the result the library would,
// through onActivityResult with REQUEST_CROP and RESULT_OK (the output Uri in the intent), or
// RESULT_ERROR with the exception when the copy fails. asSquare and withMaxSize have no effect.
package com.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Crop {

	public static final int REQUEST_CROP = 6709;
	public static final int RESULT_ERROR = 404;

	private static final String EXTRA_ERROR = "error";

	private final Uri source;
	private final Uri destination;

	private Crop(Uri source, Uri destination) {
		this.source = source;
		this.destination = destination;
	}

	public static Crop of(Uri source, Uri destination) {
		return new Crop(source, destination);
	}

	public Crop asSquare() {
		return this;
	}

	public Crop withMaxSize(int width, int height) {
		return this;
	}

	public void start(final Activity activity) {
		final Intent result = new Intent();
		int resultCode;
		try {
			// The app may crop an image onto itself; then there is nothing to copy.
			if (!source.equals(destination)) {
				copy(source, destination);
			}
			result.putExtra(MediaStore.EXTRA_OUTPUT, destination);
			resultCode = Activity.RESULT_OK;
		} catch (IOException e) {
			result.putExtra(EXTRA_ERROR, e);
			resultCode = RESULT_ERROR;
		}
		final int code = resultCode;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				deliver(activity, code, result);
			}
		});
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}

	// The app only hands in file:// Uris and reads the output back as a file path.
	private static void copy(Uri from, Uri to) throws IOException {
		try (InputStream in = new FileInputStream(from.getPath());
				OutputStream out = new FileOutputStream(to.getPath())) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		}
	}

	// onActivityResult is protected, so it is reached by reflection, as the system would call it.
	private static void deliver(Activity activity, int resultCode, Intent result) {
		try {
			Method method = Activity.class.getDeclaredMethod("onActivityResult",
					int.class, int.class, Intent.class);
			method.setAccessible(true);
			method.invoke(activity, REQUEST_CROP, resultCode, result);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
