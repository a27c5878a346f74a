/*
 * Switches a screen between its content view and a loading view. toggleView remembers the last
 * requested state in the loading field and acts only when a request differs from it, hiding one
 * view with GONE and showing the other, with optional platform fade animations. crossFade does the
 * same swap between any two views every time it is called and neither reads nor changes that
 * state.
 */
package com.fenrevan.finaassistant.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 内容界面与加载界面切换工具类
 */
public class LoadingUtil {
    private boolean loading = false;
    private Context context;
    public LoadingUtil(Context context) {
		this.context = context;
	}
    /**
     * 在内容界面与加载界面之间切换，可选淡入淡出动画
     */
    public void toggleView(boolean loading,boolean animate,View contentView,View loadingView) {
        // A null content view is rejected before the state field changes.
        if (contentView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        // Repeated calls with the same value do nothing; because the field starts false, a first
        // toggleView(false, ...) leaves both views as the layout set them.
        if (this.loading != loading) {
            this.loading = loading;
            if (loading) {
                if (animate) {
                    contentView.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_out));
                    loadingView.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_in));
                } else {
                	// Clearing pending animations stops an earlier fade from playing over the
                	// instant switch.
                	contentView.clearAnimation();
                	loadingView.clearAnimation();
                }
                contentView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                if (animate) {
                	contentView.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_in));
                	loadingView.startAnimation(AnimationUtils.loadAnimation(context,
                            android.R.anim.fade_out));
                } else {
                	contentView.clearAnimation();
                	loadingView.clearAnimation();
                }
                contentView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * The context parameter, not the field, loads these animations, and the views switch
     * visibility right after the fades start, in the same order as toggleView.
     */
    public void crossFade(Context context,View fadeOut,View fadeIn)
    {
    	// load the animation
    	final Animation animationOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    	final Animation animationIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    	fadeOut.startAnimation(animationOut);
    	fadeIn.startAnimation(animationIn);
    	fadeOut.setVisibility(View.GONE);
    	fadeIn.setVisibility(View.VISIBLE);
    }
    
}
