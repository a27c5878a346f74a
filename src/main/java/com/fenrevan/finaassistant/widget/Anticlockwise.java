/*
 * A Chronometer subclass that keeps a count of seconds and shows it through a date pattern, mm:ss
 * by default. startWithSeconds and setSeconds record a base count, and resume restarts from that
 * base. Per-tick work is handed to the tick listener set in the two-argument constructor.
 */
package com.fenrevan.finaassistant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint({"ViewConstructor", "SimpleDateFormat"})
@SuppressWarnings("deprecation")
public class Anticlockwise extends Chronometer {
	private long baseSeconds;
	interface OnFinishListener {
		public void onFinish();
	}

	long seconds;
	private SimpleDateFormat timeFormat;
	OnFinishListener finishListener;

	OnChronometerTickListener tickListener = new AnticlockwiseTickListener(this);

	
	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		timeFormat = new SimpleDateFormat("mm:ss");
		this.setOnChronometerTickListener(tickListener);
	}
	
	
	public Anticlockwise(Context context) {
		super(context);
	}

	// Passing -1 restarts from the last recorded base count instead of setting a new one.
	public void startWithSeconds(long seconds) {
		if (seconds == -1)
			this.seconds = this.baseSeconds;
		else {
			this.seconds = seconds;
			this.baseSeconds = seconds;
		}
		this.start();

	}

	public void resume() {
		this.startWithSeconds(-1);
	}
	
	public void startTimer() {
		this.start();
	}
	
	public void stopTimer() {
		this.stop();
	}
	
	public void setPattern(String partten) {
		this.timeFormat = new SimpleDateFormat(partten);
	}

	public void setFinishListener(OnFinishListener listener) {
		this.finishListener = listener;
	}

	public void setSeconds(long seconds) {
		this.seconds = seconds;
		this.baseSeconds = seconds;
		updateText();
	}

	// Formatting in UTC keeps the local time zone offset from shifting the shown value; for
	// example, 90 seconds shows as 01:30 with mm:ss.
	final void updateText() {
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String text = timeFormat.format(new Date(seconds * 1000L));

		this.setText(text);
	}

	
}
