/*
 * Shows a five-page onboarding pager with five dot indicators and a skip button, then hands over
 * to MainActivity. initViews inflates the pages once and passes them to GuidanceViewPagerAdapter.
 * Each page selection updates the dots and the skip button's visibility. Skipping starts
 * MainActivity and finishes this screen.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.GuidanceViewPagerAdapter;
import com.fenrevan.finaassistant.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private GuidanceViewPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private Button skipButton;
    private ImageView dotImage1;
    private ImageView dotImage2;
    private ImageView dotImage3;
    private ImageView dotImage4;
    private ImageView dotImage5;
    /**
     * Indexed by pager position, so its length must equal the number of inflated pages.
     */
    private ImageView[] dotImages = new ImageView[5];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidance);
		initViews();//初始化页面控件
	}
	
	/**
	 * 功能 ： 初始化页面控件
	 * */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		skipButton = (Button)findViewById(R.id.skip);
		skipButton.setOnClickListener(this);
		// Page order here is the pager order; the last entry is the page where the skip button
		// hides.
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.view1, null));
		pageViews.add(inflater.inflate(R.layout.view2, null));
		pageViews.add(inflater.inflate(R.layout.view3, null));
		pageViews.add(inflater.inflate(R.layout.view4, null));
		pageViews.add(inflater.inflate(R.layout.view5, null));
		dotImage1 = (ImageView)findViewById(R.id.iv_guidance_1);	
		dotImage2 = (ImageView)findViewById(R.id.iv_guidance_2);
		dotImage3 = (ImageView)findViewById(R.id.iv_guidance_3);
		dotImage4 = (ImageView)findViewById(R.id.iv_guidance_4);
		dotImage5 = (ImageView)findViewById(R.id.iv_guidance_5);
		dotImages[0] = dotImage1;
		dotImages[1] = dotImage2;
		dotImages[2] = dotImage3;
		dotImages[3] = dotImage4;
		dotImages[4] = dotImage5;
			
		pagerAdapter = new GuidanceViewPagerAdapter(pageViews, this);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		// onPageSelected fires only when the page changes, so the dots for the first page come
		// from the layout.
		viewPager.addOnPageChangeListener(this);
	}

	/**
	 * 功能 ： ViewPager滚动状态的回调方法
	 * @param state
	 *          0 ： 空闲状态  1 ： 拖动状态  2 ： 释放状态
	 * */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 功能 ： ViewPager滚动时的回调方法
	 * @param position 当前所在位置
	 * @param positionOffset 当前页面偏移的百分比
	 * @param positionOffsetPixels 当前页面偏移的像素位置
	 * */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * PageSelected时响应
	 * @param  position
	 *          当前所在的元素位置
	 * */
	@Override
	public void onPageSelected(int position) {
		// On the last page the skip button is hidden with a 500 ms fade-out. On any other page it
		// fades back in only if it was hidden, so moving between earlier pages does not replay the
		// animation.
		if(position == pageViews.size()-1) {
			skipButton.setVisibility(View.GONE);
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			skipButton.startAnimation(animation);
		}else if(skipButton.getVisibility() == View.GONE){
			skipButton.setVisibility(View.VISIBLE);
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(500);
			skipButton.startAnimation(animation);
		}
		
		// Every dot is reset to hollow before the selected one is filled; the loop bound 5 and
		// dotImages[position] both assume positions 0 to 4.
		for (int i = 0; i < 5; i++) {
			dotImages[i].setBackgroundResource(R.drawable.ic_point_hollow);
		}
		dotImages[position].setBackgroundResource(R.drawable.ic_ponit_solid);
	}

	/**
	 * 功能： 立即跳过时的响应
	 * @param v
	 *          当前点击的控件
	 * */
	@Override
	public void onClick(View v) {
		// The single case has no break, and no later case exists for it to fall into.
		switch (v.getId()) {
		case R.id.skip:
			openMainActivity();
		}
	}
	
	/**
	 * 功能 ： 打开主界面
	 * */
	public void openMainActivity() {
		// finish removes the guide from the back stack, so pressing back in MainActivity does not
		// return here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
