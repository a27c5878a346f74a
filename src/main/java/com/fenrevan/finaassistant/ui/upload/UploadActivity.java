/*
 * Hosts UploadFragment as a standalone screen, passing isBack=true so its top-left button gets the
 * back image and finishes this activity instead of toggling a drawer.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.os.Bundle;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;

public class UploadActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_upload);
		
		UploadFragment uploadFragment = new UploadFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBack", true);
		uploadFragment.setArguments(bundle);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, uploadFragment).commit();
	}
	
}
