/*
 * Shows a dialog anchored to the bottom of the screen with three buttons. Two of them turn a click
 * into an app broadcast asking for a picture, either from local storage or from the camera.
 * onCreate inflates the layout, makes this dialog the click listener of each button and then sizes
 * the window. Every click ends by cancelling the dialog.
 */
package com.fenrevan.finaassistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.DensityUtils;

public class AccountMenu extends Dialog implements android.view.View.OnClickListener{

	private Button pickPictureButton;
	private Button takePictureButton;
	private Button cancelButton;
    private Context context;
    private Window window = null;

	public AccountMenu(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myaccount_menu);
		// The buttons can only be looked up after setContentView has inflated the layout, so this
		// order matters.
		initViews();
		setupWindow(0, 0);
		// With cancelling turned off, the dialog is closed only through onClick and onKeyDown
		// below.
		setCancelable(false);
	}
	private void initViews() {
		pickPictureButton = (Button) findViewById(R.id.loaclpicture);
		takePictureButton = (Button) findViewById(R.id.takepicture);
		cancelButton = (Button) findViewById(R.id.cancel);
		pickPictureButton.setOnClickListener(this);
		takePictureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	public void setupWindow(int x, int y) {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams attrs = window.getAttributes();
        /**********这里是获取屏幕宽度*************/
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 95% of the screen width; for example, 1080 px gives 1026 px.
        int w = (int) (dm.widthPixels * 0.95);
        int h = DensityUtils.dpToPx(this.context, 200);// 这里修改对话框高
        attrs.width = w;
        attrs.height = h;
        attrs.gravity = Gravity.BOTTOM;
        attrs.dimAmount = 0.3f;
        // Without this flag, the dim amount set above has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attrs);
    }

	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	            // Any key, not only back, closes the dialog before the normal key handling runs.
	            dismiss();
	        return super.onKeyDown(keyCode, event);
	    }
	   @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.loaclpicture:
			// Whatever receives these actions does the picture work; this dialog only announces
			// the choice.
			final Intent openintent=new Intent("com.fenrevan.finaassit.openoblum");
			context.sendBroadcast(openintent);
			break;
		case R.id.takepicture:
			final Intent photointent=new Intent("com.fenrevan.finaassit.opencamera");
			context.sendBroadcast(photointent);
			break;
		
		default:
			break;		  
		}
		// This runs for every button, including cancel, which falls to default and only closes the
		// dialog.
		cancel();
	}

}
