/*
 * Drives three cascading spinners (province, city and county) from the region tree in
 * AppGlobals.provinces and reports the choice through OnRegionSelectedListener. The constructor
 * inflates the layout, makes this object the item-selected listener of all three spinners and
 * fills the province list, with start indexes worked out from the given ids. A province selection
 * rebuilds the cities and, through them, the counties; a city selection rebuilds the counties.
 * RegionConfirmListener reads the id and name fields when the confirm button of showDialog is
 * pressed.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.RYCity;
import com.fenrevan.finaassistant.ui.archives.bean.RYCounty;
import com.fenrevan.finaassistant.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择器
 */
public class RegionPickerDialog implements AdapterView.OnItemSelectedListener {

	private static final Class TAG = RegionPickerDialog.class;

	private View view;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner countySpinner;

	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> countyAdapter;

	/**
	 * The current selection, package-visible so RegionConfirmListener can read it. The ids start
	 * as the constructor arguments; the names are set only while selections are handled and lists
	 * are loaded.
	 */
	String provinceId, provinceName;
	String cityId, cityName;
	String countyId, countyName;

	/**
	 * Parallel lists: the same index in a names list and in its ids list describes one region. The
	 * adapters show the names lists directly, so these lists are cleared and refilled in place,
	 * never replaced.
	 */
	private List<String> provinceNames = new ArrayList<String>();
	private List<String> cityNames = new ArrayList<String>();
	private List<String> countyNames = new ArrayList<String>();

	private List<String> provinceIds = new ArrayList<String>();
	private List<String> cityIds = new ArrayList<String>();
	private List<String> countyIds = new ArrayList<String>();

	/**
	 * Start positions found from the constructor ids. loadCities resets cityIndex to 0 after its
	 * first use, and countyIndex is reset after a city is picked, so later changes start at the
	 * first entry.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private int countyIndex = 0;

	private List<RYCity> cities;

	OnRegionSelectedListener listener;

	private Context context;

	public RegionPickerDialog(Context context, String provinceId, String cityId, String countyId) {
		// 载入layout布局
		view = LayoutInflater.from(context).inflate(R.layout.ac_pcc, null);
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.countyId = countyId;
		this.context = context;

		LogUtil.log(TAG, provinceId + "--" + cityId + "--" + countyId);
		bindViews();
		setListeners();
		initSpinners();
	}

	private void bindViews() {
		provinceSpinner = (Spinner) view.findViewById(R.id.sp_province);
		citySpinner = (Spinner) view.findViewById(R.id.sp_city);
		countySpinner = (Spinner) view.findViewById(R.id.sp_county);
	}

	private void setListeners() {
		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(this);
		countySpinner.setOnItemSelectedListener(this);
	}

	/*
	 * 生成各下拉列表
	 */
	private void initSpinners() {
		// A province whose id equals provinceId sets provinceIndex; then a matching city id sets
		// cityIndex and a matching county id sets countyIndex. An index with no matching id stays
		// 0. For example, ids matching the third province, its second city and its fifth county
		// give indexes 2, 1 and 4.
		for (int i = 0; i < AppGlobals.provinces.length; i++) {
			provinceNames.add(AppGlobals.provinces[i].provinceName);
			provinceIds.add(AppGlobals.provinces[i].provinceId);
			
			//设置初始省id的索引
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(provinceId) && provinceId.equals(AppGlobals.provinces[i].provinceId)) {
				this.provinceIndex = i;
				
				if (org.apache.commons.lang3.StringUtils.isNotEmpty(cityId)) {
					List<RYCity> cities2 = AppGlobals.provinces[i].cities;
					for (int j = 0; j < cities2.size(); j++) {
						if (cityId.equals(cities2.get(j).cityId)) {
							cityIndex = j;
							List<RYCounty> counties2 = cities2.get(j).counties;
							if (org.apache.commons.lang3.StringUtils.isNotEmpty(countyId)) {
								for (int k = 0; k < counties2.size(); k++) {
									if (countyId.equals(counties2.get(k).countyId)) {
										countyIndex = k;
									}
								}
							}
						}
					}
				}
				
			}
			
		}
		LogUtil.log(TAG, provinceIndex + "---" + cityIndex + "---" + countyIndex);
		// 生成省Adapter
		provinceAdapter = new ArrayAdapter<String>(this.context, R.layout.simple_item_text1, provinceNames);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setSelection(provinceIndex);
		
		// The city and county lists are still empty here. loadCities fills them once the province
		// spinner reports a selection, which is why only the province spinner's start position
		// matters now.
		cityAdapter = new ArrayAdapter<String>(this.context, R.layout.simple_item_text1, cityNames);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
		
		countyAdapter = new ArrayAdapter<String>(this.context, R.layout.simple_item_text1, countyNames);
		countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countySpinner.setAdapter(countyAdapter);
		countySpinner.setSelection(countyIndex);

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.sp_province:
			LogUtil.log(TAG, "position="+position);
			// loadCities also sets cityId, cityName, countyId and countyName to the first entries
			// of the new province, so the fields stay consistent until a city event replaces them.
			loadCities(position);
			
			provinceId = provinceIds.get(position);
			provinceName = provinceNames.get(position);
			LogUtil.log(TAG, "省 provinceId=" + provinceId);
			break;
		case R.id.sp_city:
			loadCounties(position);
			// Clearing countyIndex after loadCounties means the preset county applies only to the
			// first city load. Picking another city then starts at its first county.
			this.countyIndex=0;

			cityId = cityIds.get(position);
			cityName = cityNames.get(position);
			LogUtil.log(TAG, "市  cityId=" + cityId);
			break;
		case R.id.sp_county:
			countyId = countyIds.get(position);
			countyName = countyNames.get(position);
			LogUtil.log(TAG, "countyId=" + countyId);
			break;
		default:
			break;
		}
	}

	private void loadCities(int position) {
		cityNames.clear();
		cityIds.clear();
		String provicnce = provinceNames.get(position);
		LogUtil.log(TAG, "provicnce=" + provicnce);
		for (int i = 0; i < AppGlobals.provinces.length; i++) {
			if (provicnce.equals(AppGlobals.provinces[i].provinceName)) {
				cities = AppGlobals.provinces[i].cities;
				for (int j = 0; j < cities.size(); j++) {
					cityNames.add(cities.get(j).cityName);
					cityIds.add(cities.get(j).cityId);
					if (j == 0) {
						// 默认赋值第一个市
						cityId = cityIds.get(0);
						cityName = cityNames.get(0);
					}
				}
				// The city spinner moves to cityIndex, which is the preset city on the first load
				// and 0 after that. loadCounties(0) fills counties for the first city until a city
				// selection event reloads them for the chosen one.
				cityAdapter.notifyDataSetChanged();
				citySpinner.setSelection(this.cityIndex);
				this.cityIndex = 0;
				loadCounties(0);
			}
		}

	}

	private void loadCounties(int position) {
		countyNames.clear();
		countyIds.clear();
		// The city is matched by name, but its counties are read by position from the cities list.
		// countyIndex sets the starting county, while countyId and countyName default to the first
		// county.
		String city = cityNames.get(position);
		for (RYCity c : this.cities) {
			if (city.equals(c.cityName)) {
				List<RYCounty> counties = this.cities.get(position).counties;
				for (int i = 0; i < counties.size(); i++) {
					countyNames.add(counties.get(i).countyCName);
					countyIds.add(counties.get(i).countyId);
					if (i == 0) {
						// 默认赋值第一个县
						countyId = countyIds.get(0);
						countyName = countyNames.get(0);
					}
				}
				countyAdapter.notifyDataSetChanged();
				countySpinner.setSelection(this.countyIndex);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 显示对话框
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		// Confirm passes the current selection fields to the listener; cancel reports nothing.
		builder.setTitle("请选择").setView(view).setPositiveButton("确认", new RegionConfirmListener(this)).setNegativeButton("取消", new RegionCancelListener(this));
		builder.create().show();
	}

	public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives all three ids first, then all three names, each in province, city, county order.
	 */
	public interface OnRegionSelectedListener {
		public void onRegionSelected(String provinceId, String cityId, String countyId, String provinceName, String cityName, String countyName);
	}
}
