/*
 * Reuses the three-spinner region layout as a three-level industry picker over
 * Vocation.vocationInfo. An entry's level comes from its VocationId length: 3 for the top level, 7
 * for the second and 11 for the third, and each child id is matched by its parent's id as a
 * prefix. The constructor fills the top level and derives start indexes from the entry whose
 * VocationPathName equals the given path. A top-level selection rebuilds the second level, and a
 * second-level selection rebuilds the third. Only the three names are kept for
 * VocationConfirmListener.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.Vocation;
import com.fenrevan.finaassistant.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业选择器
 */
public class VocationPickerDialog implements AdapterView.OnItemSelectedListener {

	private static final Class TAG = VocationPickerDialog.class;

	private View view;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner countySpinner;

	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> countyAdapter;

	/**
	 * Ids of the currently loaded first and second levels, used as prefixes when child entries are
	 * filtered.
	 */
	private String provinceId,cityId;
	/**
	 * Read by VocationConfirmListener. countyName becomes an empty string when the loaded
	 * second-level entry has no children.
	 */
	String provinceName,cityName,countyName;

	private List<String> provinceNames = new ArrayList<String>();
	private List<String> cityNames = new ArrayList<String>();
	private List<String> countyNames = new ArrayList<String>();

	private List<String> provinceIds = new ArrayList<String>();
	private List<String> cityIds = new ArrayList<String>();
	private List<String> countyIds = new ArrayList<String>();

	private int provinceIndex = 0;
	private int cityIndex = 0;
	private int countyIndex = 0;

	OnVocationSelectedListener listener;

	private Context context;
	/**
	 * vocationPathName is the path to preselect. selectedCode keeps the matching third-level id so
	 * loadCounties can restore its position, and stays null for any other path.
	 */
	private String vocationPathName , selectedCode;

	public VocationPickerDialog(Context context, String vocationPathName) {
		// 载入layout布局
		view = LayoutInflater.from(context).inflate(R.layout.ac_pcc, null);
		this.context = context;
		this.vocationPathName = vocationPathName;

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
		
		for (int i = 0; i < Vocation.vocationInfo.length; i++) {
			// Every 3-character id becomes a top-level entry in array order. The provinceIndex
			// taken from the id's digits therefore expects those entries in numeric order starting
			// at 001.
			if (Vocation.vocationInfo[i].VocationId.length() == 3) {
				provinceNames.add(Vocation.vocationInfo[i].VocationName);
				provinceIds.add(Vocation.vocationInfo[i].VocationId);
			}

			if (Vocation.vocationInfo[i].VocationPathName.equals(vocationPathName)) {
				String vocationId = Vocation.vocationInfo[i].VocationId;
				if (vocationId.length() == 11) {
					//赋值二级
					if (Vocation.vocationInfo[i].VocationId.length() == 7 && Vocation.vocationInfo[i].VocationId.substring(0, 3).equals(this.provinceId) ) {
						cityNames.add(Vocation.vocationInfo[i].VocationName);
						cityIds.add(Vocation.vocationInfo[i].VocationId);
					}
					//赋值三级
					if (Vocation.vocationInfo[i].VocationId.length() == 11 ) {
						countyNames.add(Vocation.vocationInfo[i].VocationName);
						countyIds.add(Vocation.vocationInfo[i].VocationId);
					}
					
					// Each index is a digit group minus one; the characters at positions 3 and 7
					// are skipped. For example, an id whose groups at 0–2, 4–6 and 8–10 read 002,
					// 005 and 013 gives indexes 1, 4 and 12.
					this.provinceIndex =Integer.parseInt( vocationId.substring(0, 3) ) - 1;
					this.cityIndex =Integer.parseInt( vocationId.substring(4, 7) ) - 1;
					this.countyIndex =Integer.parseInt( vocationId.substring(8, 11) ) - 1;
					this.selectedCode = vocationId;
					
					LogUtil.log(TAG, "pIndex="+provinceIndex);
					LogUtil.log(TAG, "cityIndex="+cityIndex);
					LogUtil.log(TAG, "countyIndex="+countyIndex);
					
				}
				else if (vocationId.length() == 7) {
					//赋值二级
					if (Vocation.vocationInfo[i].VocationId.length() == 7 && Vocation.vocationInfo[i].VocationId.substring(0, 3).equals(this.provinceId) ) {
						cityNames.add(Vocation.vocationInfo[i].VocationName);
						cityIds.add(Vocation.vocationInfo[i].VocationId);
					}
					
					// A second-level path sets only the first two indexes, so countyIndex stays 0.
					this.provinceIndex =Integer.parseInt( vocationId.substring(0, 3) ) - 1;
					this.cityIndex =Integer.parseInt( vocationId.substring(4, 7) ) - 1;
					
					LogUtil.log(TAG, "pIndex="+provinceIndex);
					LogUtil.log(TAG, "cityIndex="+cityIndex);
				}
				else {

					// Any other id length, such as a top-level id, sets only provinceIndex.
					this.provinceIndex =Integer.parseInt( vocationId.substring(0, 3) ) - 1;
					LogUtil.log(TAG, "pIndex="+provinceIndex);
				}
			}
		}

		// 生成省Adapter
		provinceAdapter = new ArrayAdapter<String>(this.context, R.layout.simple_item_text1, provinceNames);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceSpinner.setSelection(provinceIndex);
		
		// Only the top level has items at this point. loadCities and loadCounties fill the other
		// two lists once the first spinner reports its selection.
		cityAdapter = new ArrayAdapter<String>(this.context, R.layout.simple_item_text1, cityNames);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setSelection(cityIndex);

		countyAdapter = new ArrayAdapter<String>(this.context, R.layout.simple_item_text1, countyNames);
		countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countySpinner.setAdapter(countyAdapter);
		countySpinner.setSelection(countyIndex);

		
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.sp_province:
			// loadCities also sets cityName and countyName for the default entries, so a confirm
			// without touching the lower spinners still reports all three names.
			loadCities(position);
			provinceName = provinceNames.get(position);

			LogUtil.log(TAG, "provinceName=" + provinceName);
			break;
		case R.id.sp_city:
			// countyIndex is not reset here; loadCounties applies it only when the picked entry is
			// the parent of the preselected third-level entry.
			loadCounties(position);
			break;
		case R.id.sp_county:
			countyName = countyNames.get(position);
			break;
		default:
			break;
		}
	}

	private void loadCities(int position) {
		cityNames.clear();
		cityIds.clear();
		// Set before filtering, because the filter compares the first three characters of each
		// 7-character id with it.
		this.provinceId = provinceIds.get(position);

		for (int i = 0; i < Vocation.vocationInfo.length; i++) {
			//只赋值二级
			if (Vocation.vocationInfo[i].VocationId.length() == 7 && Vocation.vocationInfo[i].VocationId.substring(0, 3).equals(this.provinceId) ) {
				cityNames.add(Vocation.vocationInfo[i].VocationName);
				cityIds.add(Vocation.vocationInfo[i].VocationId);
			}
		}

		cityAdapter.notifyDataSetChanged();
		// cityIndex holds the preset second-level position on the first load and is reset to 0
		// after it. loadCounties(0) then loads the children of the first entry until a
		// second-level selection event reloads them.
		citySpinner.setSelection(cityIndex);
		this.cityIndex = 0;

		provinceName = provinceNames.get(position);
		loadCounties(0);
	}

	private void loadCounties(int position) {
		countyNames.clear();
		countyIds.clear();
		this.cityId = cityIds.get(position);
		
		for (int i = 0; i < Vocation.vocationInfo.length; i++) {
			//只赋值三级
			if (Vocation.vocationInfo[i].VocationId.length() == 11 && Vocation.vocationInfo[i].VocationId.substring(0, 7).equals(this.cityId) ) {
				countyNames.add(Vocation.vocationInfo[i].VocationName);
				countyIds.add(Vocation.vocationInfo[i].VocationId);
			}
		}
		
		int countyPosition = 0;
		if (selectedCode != null && this.cityId.equals(selectedCode.substring(0, 7))) {
			countyPosition = countyIndex;
		}
		// An entry with no children reports an empty third-level name, not the name from the
		// previous load.
		if (countyNames.size() == 0) {
			countyName = "";
		}else {
			countyName = countyNames.get(countyPosition);
		}
		
		countyAdapter.notifyDataSetChanged();
		// The third level starts at countyIndex for the preselected second-level entry and at its
		// first entry otherwise.
		countySpinner.setSelection(countyPosition);
		
		// The name follows the position passed in, which is 0 when called from loadCities.
		cityName = cityNames.get(position);	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * 显示对话框
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("请选择").setView(view).setPositiveButton("确认", new VocationConfirmListener(this)).setNegativeButton("取消", new VocationCancelListener(this));
		// Confirm hands the three names to the listener; cancel reports nothing.
		builder.create().show();
	}

	public void setOnVocationSelectedListener(OnVocationSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives only names, from the top level down to the third level; no ids are passed out.
	 */
	public interface OnVocationSelectedListener {
		public void onVocationSelected(String provinceName, String cityName, String countyName);
	}
}
