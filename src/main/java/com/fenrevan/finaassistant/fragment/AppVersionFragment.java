/*
 * Shows the app's version name prefixed with "V" and plays a slide animation on an image, after
 * setting the host CommonActivity's top title.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.CommonActivity;

public class AppVersionFragment extends BaseFragment {
    private TextView versionView;
    private CommonActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	activity = (CommonActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			     Bundle savedInstanceState) {
	// Inflated with a null parent, so the layout root's layout parameters are not resolved against
	// a container.
	View view = inflater.inflate(R.layout.fg_aboutapp, null);
	initViews(view);
	return view;
    }

    private void initViews(View view) {
	versionView = (TextView) view.findViewById(R.id.tv_aboutapp_version);
	activity.setTopTitle("关于APP");
	// 版本信息
	try {
	    // Reads the versionName of this app's own package; for example, a versionName of 2.1 is
	    // shown as V2.1. If the lookup fails, the text keeps whatever the layout set.
	    String version = getActivity().getPackageManager().getPackageInfo(
		    getActivity().getPackageName(), 0).versionName;
	    versionView.setText("V" + version);
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}
	// 动画
	ImageView imageView = (ImageView)view.findViewById(R.id.iv_Quickmark);
	Animation animation = AnimationUtils.loadAnimation(getActivity(),
		R.anim.slide);
	// setAnimation attaches the slide animation rather than starting it explicitly, so it plays
	// when the image is drawn.
	imageView.setAnimation(animation);
    }
}
