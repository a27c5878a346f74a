/*
 * Three-step picker for province, city and county. items is one list shared with RegionAdapter,
 * and each step clears and refills it, while currentStep decides whether a tap goes down a level
 * or returns the result. Region data comes from AppGlobals.provinces. When that is null the data
 * is requested and PCCProvinceResponseHandler gets the reply. After a county is picked, six names
 * and ids go back to the activity under the extra "PCC" and the activity finishes. Back climbs one
 * level, and on the first level it closes the activity.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.KeyId;
import com.fenrevan.finaassistant.ui.archives.bean.RYCity;
import com.fenrevan.finaassistant.ui.archives.bean.RYCounty;
import com.fenrevan.finaassistant.utils.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class PCCFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, CommonActivity.BackPressListener {

	private View rootView;
	private CommonActivity activity;
	ListView listView;
	View loadingView, emptyView;
	TextView emptyText;
	LoadingUtil loadingUtil;
	/**
	 * Shared with RegionAdapter by reference. Each step changes the list by clearing and refilling
	 * it, then calling notifyDataSetChanged.
	 */
	private List<KeyId> items = new ArrayList<KeyId>();
	private RegionAdapter adapter;
	private LayoutAnimationController layoutAnimation;
	/**
	 * Cities of the selected province, kept so showCounties and back navigation can reuse them.
	 */
	private List<RYCity> cities;
	private KeyId selectedProvince = null;
	private KeyId selectedCity = null;
	private KeyId selectedCounty = null;
	/**
	 * Starts at STEP_PROVINCE. onItemClick moves it forward and onBack moves it back, each time
	 * before the matching show method runs.
	 */
	private int currentStep = 1;
	private static final int STEP_PROVINCE = 1;
	private static final int STEP_CITY = 2;
	private static final int STEP_COUNTY = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity stays null for any other host, and later calls such as setTopTitle would then
		// throw.
		if (getActivity() instanceof CommonActivity) {
			activity = (CommonActivity) getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_pcc, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv_pcc);
		loadingView = rootView.findViewById(R.id.rl_apply_loading);
		emptyView = rootView.findViewById(R.id.layout_prompt_empty);
		emptyText = (TextView) rootView
				.findViewById(R.id.tv_prompt_empty_text);
		listView.setOnItemClickListener(this);
		emptyView.setOnClickListener(this);
		adapter = new RegionAdapter(items, inflater);
		listView.setAdapter(adapter);
		layoutAnimation = createLayoutAnimation();
		loadRegionData();
		return rootView;
	}

	/**
	 * Shows each KeyId's key, which is the region name, in a recycled row. The ViewHolder stored
	 * in the row's tag avoids repeated findViewById calls.
	 */
	private class RegionAdapter extends BaseAdapter{
		private class ViewHolder{	
			TextView nameText;
		}
		private List<KeyId> items;
		 private LayoutInflater inflater;
		public RegionAdapter(List<KeyId> items, LayoutInflater inflater) {
			this.items = items;
			this.inflater = inflater;
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.item_lv_pcc, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_pcc_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(items.get(position).getKey());
			return convertView;
		}
	}

	/**
	 * loadingUtil is created before either branch because the retry in onClick also uses it. Once
	 * AppGlobals.provinces is set, the data is read from memory and no request is made.
	 */
	private void loadRegionData() {
		loadingUtil = new LoadingUtil(activity);
		if (AppGlobals.provinces == null) {
			requestManager.get(
					"http://www.loanportal.example/Content2/scripts/ProvinceCityCounty.js",
					REGION_LIST_TAG, loadCallback);
		} else {
			loadingUtil.toggleView(true,false,loadingView,listView);
			showProvinces();
		}
	}

	/**
	 * Needs AppGlobals.provinces to be non-null. Each province becomes a KeyId of its name and id.
	 */
	final void showProvinces() {
		items.clear();
		activity.setTopTitle("请选择省份或直辖市");
		for (int i = 0; i < AppGlobals.provinces.length; i++) {
			KeyId e = new KeyId(AppGlobals.provinces[i].provinceName,
					AppGlobals.provinces[i].provinceId);
			items.add(e);
		}
		listView.setLayoutAnimation(layoutAnimation);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Finds the province by name, comparing against selectedProvince's key rather than its id. The
	 * matching province's cities are stored in cities and listed.
	 */
	private void showCities() {
		items.clear();
		activity.setTopTitle("请选择市");
		for (int i = 0; i < AppGlobals.provinces.length; i++) {
			if (selectedProvince.getKey().equals(AppGlobals.provinces[i].provinceName)) {
				cities = AppGlobals.provinces[i].cities;
				for (int j = 0; j < cities.size(); j++) {
					KeyId e = new KeyId(cities.get(j).cityName, cities.get(j).cityId);
					items.add(e);
				}
				listView.setLayoutAnimation(layoutAnimation);
				adapter.notifyDataSetChanged();
			}
		}
		// Scrolls back to the top so each new level starts at its first entry.
		listView.setSelection(0);
	}

	/**
	 * Searches the cities stored by showCities for the one named like selectedCity and lists its
	 * counties by countyCName.
	 */
	private void showCounties() {
		items.clear();
		activity.setTopTitle("选择区或县 ");
		for (RYCity city : cities) {
			if (selectedCity.getKey().equals(city.cityName)) {
				List<RYCounty> counties = city.counties;
				for (int j = 0; j < counties.size(); j++) {
					KeyId e = new KeyId(counties.get(j).countyCName, counties.get(j).countyId);
					items.add(e);
				}
				listView.setLayoutAnimation(layoutAnimation);
				adapter.notifyDataSetChanged();
			}
		}
		listView.setSelection(0);
	}

	/**
	 * The tapped KeyId is read before the show method clears items, so the saved pick is the
	 * tapped row. Example: tapping row 0 at STEP_PROVINCE stores that province, sets STEP_CITY and
	 * lists its cities.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (currentStep) {
		case STEP_PROVINCE:
			selectedProvince = items.get(position);
			currentStep = STEP_CITY;
			showCities();
			break;
		case STEP_CITY:
			selectedCity = items.get(position);
			currentStep = STEP_COUNTY;
			showCounties();
			break;
		case STEP_COUNTY:
			selectedCounty = items.get(position);
			Intent intent = new Intent();
			// Order is province name, province id, city name, city id, county name, county id.
			intent.putExtra("PCC", new String[] {
					selectedProvince.getKey(), selectedProvince.getId(),
					selectedCity.getKey(),selectedCity.getId(),
					selectedCounty.getKey(), selectedCounty.getId() });
			activity.setResult(activity.RESULT_OK, intent);
			activity.finish();
			break;
		}
	}

	/**
	 * Rebuilds the previous level from AppGlobals.provinces or from selectedProvince. Earlier
	 * picks stay stored until a new tap replaces them.
	 */
	@Override
	public void onBack() {
		switch (currentStep) {
		case STEP_PROVINCE:
			activity.finish();
			break;
		case STEP_CITY:
			currentStep = STEP_PROVINCE;
			showProvinces();
			break;
		case STEP_COUNTY:
			currentStep = STEP_CITY;
			showCities();
			break;
		}
	}

	/**
	 * Each row fades in from transparent and slides in from one row-width to the right over 150
	 * ms. The 0.5 delay is a fraction of that duration, so each row starts 75 ms after the one
	 * before it, in list order.
	 */
	protected LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(true);

		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(150);
		set.addAnimation(fadeIn);

		Animation slideIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideIn.setDuration(150);
		set.addAnimation(slideIn);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	/**
	 * Tag shared by the first load and the retry, so both replies reach the same callback.
	 */
	private static final int REGION_LIST_TAG = 20;

	private ResponseCallback loadCallback = new PCCProvinceResponseHandler(this, this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_prompt_empty:
			// Tapping the empty-state view updates the loading and empty views, then repeats the
			// region request.
			loadingUtil.toggleView(false,false,loadingView,emptyView);
			requestManager.get("http://www.loanportal.example/Content2/scripts/ProvinceCityCounty.js", REGION_LIST_TAG, loadCallback);
			break;
		}
		
	}

	

}
