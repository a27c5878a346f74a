/*
 * Shows an about menu whose row position selects an action: a web page or the version page inside
 * CommonActivity, or a ShareSDK share dialog. menuTitles, menuIcons and the switch in onItemClick
 * are matched by index, so reordering one means reordering all three. The root view is inflated
 * once and reused on later onCreateView calls.
 */
package com.fenrevan.finaassistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.SettingItemAdapter;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;

public class AboutFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private View rootView;
	private ImageView imageBack;
	private TextView titleView;
	private ListView listView;

	/**
	 * The strings that onItemClick passes for rows 0, 1, 3 and 4 repeat these labels, and
	 * AboutWebViewFragment compares its title argument against the same text, so the wording must
	 * match exactly.
	 */
	private final String[] menuTitles = { "关于示例100", "金融助手100", "关于APP",
			"功能说明", "帮助", "金融助手APP下载分享" };

	private final int[] menuIcons = {
			R.drawable.selecter_about_rongyu100, R.drawable.ic_about_ry100,R.drawable.ic_about_app_normal,
			R.drawable.ic_about_functional_normal, R.drawable.ic_about_helpl_normal,
			R.drawable.ic_about_finaass_normal };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and wire the views only on the first call; later calls return the cached view
		// with its listeners intact.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ac_savfe_set, container,
					false);
			initViews(rootView);
		}
		ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
		// A reused view may still be attached to its previous container, and a view that already
		// has a parent cannot be added again, so it is detached first.
		if (null != parentViewGroup) {
			parentViewGroup.removeView(rootView);
		}
		return rootView;
	}

	private void initViews(View rootView) {
		imageBack = (ImageView) rootView.findViewById(R.id.top_back);
		// Padding of 10dp left and right and 18dp top and bottom enlarges the back button's touch
		// area; dpToPx converts each value for the screen density.
		imageBack.setPadding(
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 18.0F),
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 18.0F));
		imageBack.setOnClickListener(new AboutBackListener(this));
		titleView = (TextView) rootView.findViewById(R.id.top_title);
		titleView.setText("关于");
		listView = (ListView) rootView.findViewById(R.id.lv_save_set);
		listView.setAdapter(new SettingItemAdapter(getActivity(), menuTitles,
				R.layout.item_ac_about_item, menuIcons));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Cases follow the order of menuTitles; row 2 opens the version page instead of a web
		// page, and any other position does nothing.
		switch (position) {
		case 0:
			openWebPage("关于示例100");
			break;
		case 1:
			openWebPage("金融助手100");
			break;
		case 2:
			openVersionPage();
			break;
		case 3:
			openWebPage("功能说明");
			break;
		case 4:
			openWebPage("帮助");
			break;
		case 5:// 分享
			shareApp();
			break;
		default:
			break;
		}

	}

	/**
	 * 版本信息页
	 */
	private void openVersionPage() {
		Intent intent = new Intent(getActivity(), CommonActivity.class);
		// fg_key tells CommonActivity which page to show: 5 here for the version page, 3 in
		// openWebPage for a web page together with its title.
		intent.putExtra("fg_key", 5);
		startActivity(intent);
	}

	private void openWebPage(String title) {
		Intent intent = new Intent(getActivity(), CommonActivity.class);
		intent.putExtra("fg_key", 3);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	private void shareApp() {
		// The SDK is initialized on every tap, before the share dialog is built.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("金融助手100，快速，低息，借的到！");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.assistant.example/AppInternalPage/customerShare/index.html");
		// text是分享文本
		oks.setText("纯信用、无抵押、一站式 中小微企业金融服务！");
		// The image and link attached to the shared content.
		oks.setImageUrl("http://www.assistant.example/Content/images/assistant.jpg");
		oks.setUrl("http://www.assistant.example/AppInternalPage/customerShare/index.html");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.assistant.example/AppInternalPage/customerShare/index.html");

		// 启动分享GUI
		oks.show(getActivity());
	}
}
