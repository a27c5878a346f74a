/*
 * Material upload screen with two pages, the pending queue and the uploaded list, switched by a
 * pager and a radio tab group that PagePositionListener and TabCheckedListener keep in step.
 * Creating the view starts UploadService so it loads the pending queue, and the top-right image
 * starts or pauses the whole queue through UploadingFragment, its icon following
 * UploadService.isUploading. On destroy the service is stopped and its queue cleared unless an
 * upload is running. The arguments bundle with isBack is read directly, so callers must set it, as
 * UploadActivity does.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料上传
 */
public class UploadFragment extends BaseFragment implements View.OnClickListener {
	
	private View rootView;
	private ImageView backButton;
	/**
	 * Public because UploadingFragment and TabCheckedListener change its icon and visibility.
	 */
	public ImageView uploadControlButton;
	private TextView titleView;
	
	private RadioGroup tabGroup;
	RadioButton uploadingTab;
	RadioButton uploadedTab;
	
	ViewPager pager;
	
	private static final int PAGE_UPLOADING = 0;
	private static final int PAGE_UPLOADED = 1;
	
	private UploadingFragment uploadingFragment;
	UplaodedFragment uploadedFragment;
	private List<Fragment> fragments;
	
	private boolean isBack;
	/**
	 * Both listeners get this fragment at construction and read its views only after initViews has
	 * run.
	 */
	private ViewPager.OnPageChangeListener pageListener = new PagePositionListener(this);
	private RadioGroup.OnCheckedChangeListener checkListener = new TabCheckedListener(this);
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_material_upload, container, false);
		
		// This intent has no action, so onStartCommand does nothing; it only makes sure the
		// service exists, whose onCreate loads the queue.
		Intent service = new Intent(getActivity(), UploadService.class);
		getActivity().startService(service);
		
		initViews();
		initPages();
		bindListeners();
		
		// The icon follows the static upload flag, so a recreated screen shows the current state
		// of the service.
		if (UploadService.isUploading) {
			uploadControlButton.setImageResource(R.drawable.ic_uploading_contral_stop);
		} else {
			uploadControlButton.setImageResource(R.drawable.ic_uploading_contral_start);
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// While uploading, the service and its queue are left running; otherwise both are cleared.
		if (!UploadService.isUploading) {
			UploadService.uploadQueue.clear();
			Intent service = new Intent(getActivity(), UploadService.class);
			getActivity().stopService(service);
		}
		super.onDestroy();
	}
	
	private void initViews() {
		backButton = (ImageView) rootView.findViewById(R.id.top_back);
		uploadControlButton = (ImageView) rootView.findViewById(R.id.iv_help);
		titleView = (TextView) rootView.findViewById(R.id.top_title);
		isBack = getArguments().getBoolean("isBack");

		// The back image gets smaller vertical padding than the other case, 9 and 11 dp against 18
		// dp.
		if (isBack)	{
			backButton.setImageResource(R.drawable.arrow_topback);
			backButton.setPadding(DensityUtils.dpToPx(getActivity(), 10),  DensityUtils.dpToPx(getActivity(), 9),
					DensityUtils.dpToPx(getActivity(), 10),  DensityUtils.dpToPx(getActivity(), 11));
		} else {
			backButton.setPadding(DensityUtils.dpToPx(getActivity(), 10),  DensityUtils.dpToPx(getActivity(), 18),
					DensityUtils.dpToPx(getActivity(), 10),  DensityUtils.dpToPx(getActivity(), 18));
		}
		uploadControlButton.setPadding(0, DensityUtils.dpToPx(getActivity(), 15), 0, DensityUtils.dpToPx(getActivity(), 15));

		titleView.setText("材料上传");
		
		tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_upload);
		uploadingTab = (RadioButton) rootView.findViewById(R.id.rb_upload_no);
		uploadedTab = (RadioButton) rootView.findViewById(R.id.rb_upload_yes);
		
		pager = (ViewPager) rootView.findViewById(R.id.vp_material_upload);
		
	}
	
	private void initPages() {
		uploadingFragment = new UploadingFragment();
		uploadedFragment  = new UplaodedFragment();
		
		fragments = new ArrayList<Fragment>();
		fragments.add(uploadingFragment);
		fragments.add(uploadedFragment);
		
		// The child fragment manager is used because the pages live inside this fragment.
		pager.setAdapter(new UploadPagerAdapter(getChildFragmentManager()));
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		uploadControlButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(checkListener);
		pager.setOnPageChangeListener(pageListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back:
				if (isBack) {
					getActivity().finish();
				} else {
					// Outside MainActivity and without isBack, the button does nothing.
					if (getActivity() instanceof MainActivity) {
						((MainActivity) getActivity()).toggleDrawer();
					}
				}
				break;
			case R.id.iv_help:
				// 上传或者暂停上传
				if (UploadService.isUploading) {
					uploadingFragment.pauseUpload();
				} else {
					uploadingFragment.startUpload();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Returns the prebuilt instances, so page 0 is UploadingFragment and page 1 UplaodedFragment,
	 * the indices both listeners rely on.
	 */
	public class UploadPagerAdapter extends FragmentStatePagerAdapter {
		
		public UploadPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
		
}
