/*
 * Shows and edits a ten-row credit core-data form: occupation, home and work regions, yes/no
 * answers for car, housing, insurance, credit card, legal-person and shareholding, plus a typed
 * credit card limit. onCreate builds the toolbar and rows, then loadData fetches the saved data
 * and the occupation list, with every response going to the shared requestCallback. fillForm
 * copies a loaded result into both the row models and the row views. Row index i in items always
 * matches child i of infoLayout. Each FormField keeps keyName as the current answer and fieldName
 * as the loaded baseline, and exitPage compares the two before leaving. submitSave turns the rows
 * back into form fields and posts them, and onDestroy cancels every request tag.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.entity.CoreData;
import com.fenrevan.finaassistant.ui.archives.bean.FormField;
import com.fenrevan.finaassistant.ui.archives.bean.Occupation;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资信核心数据
 */
public class CoreDataActivity extends BaseActivity  implements View.OnClickListener{
	/**
	 * Request tags passed to requestManager when a request is issued; onDestroy cancels all four
	 * by the same strings.
	 */
	private static final String getDataTag = "CoreDataActivity.GET_DATA";
	private static final String getOccupationTag = "CoreDataActivity.GET_OCCUPATION";
	private static final String saveDataTag = "CoreDataActivity.SAVE_DATA";
	private static final String locationTag = "CoreDataActivity.LOCATION";

	Button saveButton;
	LinearLayout infoLayout;

	View contentView;
	View emptyPromptView;
	private TextView emptyRefreshText;
	View loadingView;

	/**
	 * Read from the launching intent. A value of 1 shows the text button in place of the back
	 * arrow and makes exitPage finish with the bottom slide animation.
	 */
	int backType;
	LoadingUtil loadingUtil;
	private LayoutInflater inflater;

	/**
	 * coreData and occupations stay null until loaded, and loadData requests only the ones still
	 * null. Fixed row order in items: 0 occupation, 1 home region, 2 work region, 3 car, 4
	 * housing, 5 life insurance, 6 credit card, 7 card limit, 8 legal person, 9 shareholding.
	 */
	CoreData coreData;
	Occupation[] occupations;
	String[] infoNames;
	List<FormField> items = new ArrayList<>();

	private ImageView topBackImage;
	private TextView titleView;
	private TextView toolbarLeftView;
	boolean changed = false;

	BDLocationListener locationListener = new GeoLocationListener(this);
	Handler handler = new CoreDataHandler(this);

	/**
	 * Reset in loadData and incremented once for each dataset that needed no request.
	 */
	int pendingCount = 0;
	boolean retrying = false;
	ResponseCallback requestCallback = new CoreDataCallback(this, this);

	/**
	 * homeAddress and workAddress hold display text. The parts arrays hold the province, city and
	 * district values that submitSave posts, filled by fillForm or by a region picker result.
	 */
	String homeAddress = "";
	String workAddress = "";
	String homeAddressParts[] = { "", "", "" };
	String workAddressParts[] = { "", "", "" };

	/**
	 * Needs all ten rows built, and occupations loaded whenever the result has an OccupationId.
	 * For each field present, it sets keyName and fieldName to the same value, so freshly loaded
	 * data counts as unmodified in exitPage. Absent yes/no fields and an absent card limit are
	 * reset to empty.
	 */
	void fillForm(CoreData.Result result) {
		// 填入职业
		if (result.OccupationId != null && !StringUtils.isEmpty(result.OccupationId)) {
			for (int i = 0; i < occupations.length; i++) {
				if (occupations[i].OccupationId
						.equals(result.OccupationId)) {
					items.get(0).keyName = occupations[i].OccupationName;
					TextView v = (TextView) infoLayout.getChildAt(0)
							.findViewById(R.id.coredata_lv_item_tv_choice);
					v.setText(items.get(0).keyName);
					break;
				}
			}
			// Runs even when no occupation id matched, so the baseline becomes whatever keyName
			// already held.
			items.get(0).fieldName = items.get(0).keyName;
		}
		// 填入住宅地址
		if (result.HomeAddressProvince != null && !StringUtils.isEmpty(result.HomeAddressProvince)) {
			homeAddress = FormatUtils.getRegionName(result.HomeAddressProvince,
					result.HomeAddressCity,
					result.HomeAddressDistrictCounty);
			// The parts are replaced only when the region name resolves to non-blank text.
			// Otherwise they keep their earlier values while the row text is still overwritten.
			if (!homeAddress.trim().equals("")) {
				homeAddressParts[0] = result.HomeAddressProvince;
				homeAddressParts[1] = result.HomeAddressCity;
				homeAddressParts[2] = result.HomeAddressDistrictCounty;
			}
			items.get(1).keyName = homeAddress;
			items.get(1).fieldName = items.get(1).keyName;
			TextView v = (TextView) infoLayout.getChildAt(1).findViewById(
					R.id.coredata_lv_item_tv_choice);
			v.setText(items.get(1).keyName);
		}
		// 填入工作地址
		if (result.WorkProvince != null && !StringUtils.isEmpty(result.WorkProvince)) {
			workAddress = FormatUtils.getRegionName(result.WorkProvince,
					result.WorkCity, result.WorkCourty);
			if (!workAddress.trim().equals("")) {
				workAddressParts[0] = result.WorkProvince;
				workAddressParts[1] = result.WorkCity;
				workAddressParts[2] = result.WorkCourty;
			}
			items.get(2).keyName = workAddress;
			items.get(2).fieldName = items.get(2).keyName;
			TextView v = (TextView) infoLayout.getChildAt(2).findViewById(
					R.id.coredata_lv_item_tv_choice);
			v.setText(items.get(2).keyName);
		}
		// 填入是否有车
		if (result.DoHaveCar != null && !StringUtils.isEmpty(result.DoHaveCar)) {
			setChoiceValue(result.DoHaveCar, 3);
		} else {
			items.get(3).keyName = "";
			items.get(3).fieldName = items.get(3).keyName;
		}
		// 填入是否有房
		if (result.DoHaveHousing != null && !StringUtils.isEmpty(result.DoHaveHousing)) {
			setChoiceValue(result.DoHaveHousing, 4);
		} else {
			items.get(4).keyName = "";
			items.get(4).fieldName = items.get(4).keyName;
		}
		// 填入是否有保险
		if (result.HaveLifeInsurance != null && !StringUtils.isEmpty(result.HaveLifeInsurance)) {
			setChoiceValue(result.HaveLifeInsurance, 5);
		} else {
			items.get(5).keyName = "";
			items.get(5).fieldName = items.get(5).keyName;
		}
		// 填入是否有信用卡
		if (result.DoHaveCreditCard != null && !StringUtils.isEmpty(result.DoHaveCreditCard)) {
			setChoiceValue(result.DoHaveCreditCard, 6);
		} else {
			items.get(6).keyName = "";
			items.get(6).fieldName = items.get(6).keyName;
		}
		// 填入信用卡额度
		if (result.MaxQuataCreditCard != null
				&& !StringUtils.isEmpty(result.MaxQuataCreditCard)
				&& Double.valueOf(result.MaxQuataCreditCard).doubleValue() != 0.0) {

			String[] MaxQuataCreditCards = result.MaxQuataCreditCard
					.split("\\.");
			items.get(7).keyName = MaxQuataCreditCards[0];
			items.get(7).fieldName = items.get(7).keyName;
			TextView v = (TextView) infoLayout.getChildAt(7).findViewById(
					R.id.coredata_lv_item_tv_fill_in);
			v.setText(items.get(7).keyName);

		} else {
			items.get(7).keyName = "";
			items.get(7).fieldName = items.get(7).keyName;
		}
		System.out.println();
		// 填入法人信息
		if (result.IsLegalPerson != null && !StringUtils.isEmpty(result.IsLegalPerson)) {
			setChoiceValue(result.IsLegalPerson, 8);
		} else {
			items.get(8).keyName = "";
			items.get(8).fieldName = items.get(8).keyName;
		}
		// 填入持股情况
		if (result.IsAboveTwentyPerShareHolders != null
				&& !StringUtils.isEmpty(result.IsAboveTwentyPerShareHolders)) {
			setChoiceValue(result.IsAboveTwentyPerShareHolders, 9);
		} else {
			items.get(9).keyName = "";
			items.get(9).fieldName = items.get(9).keyName;
		}
	}

	/**
	 * Only the exact string "true" gives the positive answer; "false", "True" or anything else
	 * gives the negative one. Rows 8 and 9 use 是/否 and the others 有/无, and submitSave matches
	 * against these same literals, so both places must change together.
	 */
	private void setChoiceValue(String result, int index) {
		if (result.equals("true")) {
			if (index == 8 || index == 9) {
				items.get(index).keyName = "是";
			} else {
				items.get(index).keyName = "有";
			}
			items.get(index).fieldName = items.get(index).keyName;
		} else {
			if (index == 8 || index == 9) {
				items.get(index).keyName = "否";
			} else {
				items.get(index).keyName = "无";
			}
			items.get(index).fieldName = items.get(index).keyName;
		}

		TextView v = (TextView) infoLayout.getChildAt(index).findViewById(
				R.id.coredata_lv_item_tv_choice);
		v.setText(items.get(index).keyName);
		// 信用卡选项决定额度项是否可填
		if (index == 6) {
			View viewItem7_V = infoLayout.getChildAt(7);
			TextView viewItem7_Name = (TextView) viewItem7_V
					.findViewById(R.id.coredata_lv_item_tv_name);
			EditText viewItem7_EditText = (EditText) viewItem7_V
					.findViewById(R.id.coredata_lv_item_tv_fill_in);
			TextView viewItem7_TextView_Yuan = (TextView) viewItem7_V
					.findViewById(R.id.coredata_lv_item_tv_yuan);
			if (result.equals("true")) {
				viewItem7_Name.setTextColor(Color.parseColor("#333333"));
				viewItem7_TextView_Yuan.setVisibility(View.VISIBLE);
				viewItem7_EditText.setVisibility(View.VISIBLE);
			} else {
				viewItem7_Name.setTextColor(Color.parseColor("#D9D9D9"));
				viewItem7_TextView_Yuan.setVisibility(View.GONE);
				viewItem7_EditText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_core_data);
		// Expects the launching intent to carry an extras bundle; backType falls back to 0 when
		// the key is absent.
		backType = getIntent().getExtras().getInt("backType", 0);

		inflater = LayoutInflater.from(this);
		// Order matters: initToolbar reads backType, buildItems needs the inflater and infoLayout
		// from bindViews, bindItemClicks needs the inflated rows, and loadData comes last so
		// fillForm finds every row.
		initToolbar();
		bindViews();
		buildItems();
		bindItemClicks();
		loadData();
	}

	/**
	 * 绑定项的点击事件
	 */
	private void bindItemClicks() {
		for (int i = 0; i < infoLayout.getChildCount(); i++) {
			// Row 7 is typed into directly, so it gets no click listener. Every other row passes
			// its own index to CoreDataItemClickListener.
			if (i != 7)
				infoLayout.getChildAt(i)
						.findViewById(R.id.coredata_lv_item_rl_content)
						.setOnClickListener(new CoreDataItemClickListener(this, i));
		}
	}

	/**
	 * 生成项
	 */
	private void buildItems() {

		String[] names = getResources().getStringArray(R.array.CoreDataInfoName);
		// Builds exactly ten rows, so CoreDataInfoName must have at least ten entries. item.value
		// holds the row label, not the answer.
		for (int i = 0; i < 10; i++) {
			View view = inflater.inflate(R.layout.item_coredata_info, null);
			FormField item = new FormField();
			item.fieldName = "";
			item.keyName = "";
			item.value = names[i];
			items.add(item);
			initItemView(view, i, item);
		}
	}

	/**
	 * 生成项视图
	 */
	private void initItemView(View view, int i, FormField item) {

		TextView nameTV = (TextView) view
				.findViewById(R.id.coredata_lv_item_tv_name);
		EditText fillInTV = (EditText) view
				.findViewById(R.id.coredata_lv_item_tv_fill_in);
		TextView choiceTV = (TextView) view
				.findViewById(R.id.coredata_lv_item_tv_choice);
		TextView yuanTV = (TextView) view
				.findViewById(R.id.coredata_lv_item_tv_yuan);
		ImageView rightView = (ImageView) view
				.findViewById(R.id.coredata_lv_item_iv_right);
		View grayView = view.findViewById(R.id.coredata_lv_item_view_gray);

		nameTV.setText(item.value);

		fillInTV.setVisibility(View.GONE);
		yuanTV.setVisibility(View.GONE);

		// Row 7 starts greyed, with no choice text or arrow. Its edit field stays hidden until
		// setChoiceValue shows it for a "true" credit card answer.
		if (i != 7) {
			choiceTV.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
		} else {
			nameTV.setTextColor(Color.parseColor("#D9D9D9"));
			choiceTV.setVisibility(View.GONE);
			rightView.setVisibility(View.GONE);
		}

		// The grey divider view is visible only under the last row.
		if (i != 9) {
			grayView.setVisibility(View.GONE);
		} else {
			grayView.setVisibility(View.VISIBLE);
		}
		infoLayout.addView(view);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Because only the missing datasets are requested, tapping the empty-state refresh text
		// fetches again only what has not loaded yet.
		pendingCount = 0;
		retrying = false;
		if (coreData == null) {
			requestManager
					.get(ApiUrls.getCustomerCoreDatasUrl(PreferenceUtils
							.getString(CoreDataActivity.this, "UserInfo", "USERID", "")),getDataTag,
							requestCallback);
		} else {
			pendingCount++;
		}
		if (occupations == null) {
			requestManager
					.get("http://www.app-service.example/api_v2/CommonOccupation",
							getOccupationTag,
							requestCallback);
		} else {
			pendingCount++;
		}
	}

	private void bindViews() {
		saveButton = (Button) this.findViewById(R.id.coredata_bt_save);
		infoLayout = (LinearLayout) this.findViewById(R.id.coredata_ll_info);
		contentView = this.findViewById(R.id.coredata_rl_content);

		emptyPromptView = this.findViewById(R.id.layout_prompt_empty2);
		emptyRefreshText = (TextView) this
				.findViewById(R.id.tv_prompt_empty_refresh);
		loadingView = this.findViewById(R.id.view_loading);

		emptyRefreshText.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		loadingUtil = new LoadingUtil(this);
	}

	/**
	 * 设置上方工具栏
	 */
	private void initToolbar() {
		topBackImage = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		toolbarLeftView = (TextView) findViewById(R.id.tv_toolbar_left);
		if(backType == 1)
		{
			toolbarLeftView.setVisibility(View.VISIBLE);
			topBackImage.setVisibility(View.GONE);
		}
		titleView.setText("资信核心数据");
		topBackImage.setImageResource(R.drawable.arrow_topback);
		// 设置点击区大小
		topBackImage.setPadding(DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
		topBackImage.setOnClickListener(this);
		toolbarLeftView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {

		// Copies the typed limit into row 7 before handling any click, so both the save check and
		// the exit comparison see what is on screen.
		EditText et = (EditText) infoLayout
				.getChildAt(7)
				.findViewById(R.id.coredata_lv_item_tv_fill_in);
		items.get(7).keyName = et.getText().toString();
		switch (view.getId()) {
		case R.id.tv_prompt_empty_refresh:
			loadingUtil.toggleView(false, false, loadingView, emptyPromptView);
			loadData();
			break;
		case R.id.coredata_bt_save:
			// Disabled to block repeated taps while saving; submitSave enables it again when the
			// limit fails validation.
			saveButton.setEnabled(false);
			submitSave();
			break;
		case R.id.top_back:
		case R.id.tv_toolbar_left:
			exitPage();
			break;
		}
	}

	/**
	 * A row counts as modified when keyName differs from its loaded fieldName. A picked region, a
	 * changed typed limit or a changed choice all trigger the save-or-discard dialog; otherwise
	 * the page closes at once.
	 */
	private void exitPage() {
		// 关闭前判断表单是否被修改
		boolean hasValue = false;
		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).fieldName.equals(items.get(i).keyName)) {
				hasValue = true;
				break;
			}
		}
		if (hasValue) {
			DialogUtils.showConfirmDialog(CoreDataActivity.this, "资信核心数据已修改，退出前要保存吗",
					"不保存", "保存", new CoreDataExitClickListener(CoreDataActivity.this),
					new CoreDataConfirmClickListener(CoreDataActivity.this));
		} else {
			CoreDataActivity.this.finish();
			if (backType == 1) {
				this.overridePendingTransition(R.anim.enter_bottom,R.anim.exit_bottom);
		    }
		}
	}

	/**
	 * 提交保存信息
	 */
	final void submitSave() {
		// The limit is checked only when the credit card row has any answer and the limit text is
		// not empty. An invalid limit shows a prompt and stops before building the form.
		String maxQuota = items.get(7).keyName;
		if (!items.get(6).keyName.equals("") && !StringUtils.isEmpty(maxQuota)) {
			if (!isValidAmount(maxQuota)) {
				DialogUtils.showPrompt(CoreDataActivity.this, "信用卡额度为1000元~100万元之间", "我知道了");
				saveButton.setEnabled(true);
				return;
			}
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		if (!StringUtils.isEmpty(items.get(0).keyName)) {
			// Looks up the occupation id by display name, and the first match wins. If no name
			// matches, OccupationId is left out of the form.
			for (int i = 0; i < occupations.length; i++) {
				if (occupations[i].OccupationName.equals(items.get(0).keyName)) {
					formBuilder.add("OccupationId",
							occupations[i].OccupationId);
					break;
				}
			}
		}
		// The region parts are sent only when the row shows text. With an empty row, all three
		// region fields are omitted.
		if (!StringUtils.isEmpty(items.get(1).keyName)) {
			formBuilder.add("HomeAddressProvince", homeAddressParts[0]);
			formBuilder.add("HomeAddressCity", homeAddressParts[1]);
			formBuilder.add("HomeAddressDistrictCounty", homeAddressParts[2]);
		}
		if (!StringUtils.isEmpty(items.get(2).keyName)) {
			formBuilder.add("WorkProvince", workAddressParts[0]);
			formBuilder.add("WorkCity", workAddressParts[1]);
			formBuilder.add("WorkCourty", workAddressParts[2]);
		}
		// An unanswered row is left out of the form. Any answer other than 有 is sent as false.
		if (!items.get(3).keyName.equals("")) {
			if (items.get(3).keyName.equals("有")) {
				formBuilder.add("DoHaveCar", true);
			} else {
				formBuilder.add("DoHaveCar", false);
			}
		}
		if (!items.get(4).keyName.equals("")) {
			if (items.get(4).keyName.equals("有")) {
				formBuilder.add("DoHaveHousing", true);
			} else {
				formBuilder.add("DoHaveHousing", false);
			}
		}
		if (!items.get(5).keyName.equals("")) {
			if (items.get(5).keyName.equals("有")) {
				formBuilder.add("HaveLifeInsurance", true);
			} else {
				formBuilder.add("HaveLifeInsurance", false);
			}
		}
		if (!items.get(6).keyName.equals("")) {
			if (items.get(6).keyName.equals("有")) {
				formBuilder.add("DoHaveCreditCard", true);
				// The limit goes out only when the credit card answer is 有 and the typed text is
				// not empty.
				if (!StringUtils.isEmpty(maxQuota)) {
					formBuilder.add("MaxQuataCreditCard",
					                   maxQuota);
				}
			} else {
				formBuilder.add("DoHaveCreditCard", false);
			}
		}
		if (!items.get(8).keyName.equals("")) {
			if (items.get(8).keyName.equals("是")) {
				formBuilder.add("IsLegalPerson", true);
			} else {
				formBuilder.add("IsLegalPerson", false);
			}
		}
		if (!items.get(9).keyName.equals("")) {
			if (items.get(9).keyName.equals("是")) {
				formBuilder.add("IsAboveTwentyPerShareHolders", true);
			} else {
				formBuilder.add("IsAboveTwentyPerShareHolders", false);
			}
		}

		DialogUtils.showLoadingDialog(CoreDataActivity.this, null, "正在保存...");

		// Posts to the same per-user URL the load request reads from, using the USERID kept in
		// preferences.
		requestManager.post(
				ApiUrls.getCustomerCoreDatasUrl(PreferenceUtils.getString(
						CoreDataActivity.this, "UserInfo", "USERID", "")),
				formBuilder.build(), saveDataTag, requestCallback);
	}

	/**
	 * Accepts only a first digit from 1 to 9 followed by 3 to 5 more digits, meaning whole numbers
	 * from 1000 to 999999. For example, "1000" and "999999" pass, while "1000000" (seven digits),
	 * "0999", "1500.5" and "-2000" fail. An empty string returns false.
	 */
	private boolean isValidAmount(String str) {
		boolean isValid = false;
		if (!str.equals("")) {
			try {
				Pattern pattern = Pattern.compile("^([1-9]\\d{3,5})$");
				Matcher matcher = pattern.matcher(str);
				boolean result = matcher.matches();
				isValid = result;
			} catch (Exception e) {
				isValid = false;
			}
		}
		return isValid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is the home region picker and 2 the work region picker; code 3 is skipped
		// here. The PCC extra must hold at least six entries. Entries 0, 2 and 4 are joined into
		// the display text, and entries 1, 3 and 5 are stored as parts. For example,
		// {"A","a","B","b","C","c"} shows "ABC" and stores a, b and c.
		if (resultCode == RESULT_OK && requestCode != 3) {
			String PCCStr[] = data.getStringArrayExtra("PCC");
			String area = PCCStr[0] + PCCStr[2] + PCCStr[4];
			if (requestCode == 1) {
				homeAddressParts[0] = PCCStr[1];
				homeAddressParts[1] = PCCStr[3];
				homeAddressParts[2] = PCCStr[5];
				// Only keyName changes here, not fieldName, so a newly picked region makes
				// exitPage ask whether to save.
				items.get(1).keyName = area;
				TextView v = (TextView) infoLayout.getChildAt(1).findViewById(
						R.id.coredata_lv_item_tv_choice);
				v.setText(area);
			} else if (requestCode == 2) {
				workAddressParts[0] = PCCStr[1];
				workAddressParts[1] = PCCStr[3];
				workAddressParts[2] = PCCStr[5];
				items.get(2).keyName = area;
				TextView v = (TextView) infoLayout.getChildAt(2).findViewById(
						R.id.coredata_lv_item_tv_choice);
				v.setText(area);
			}
		}
	}

	@Override
	public void onBackPressed() {
		EditText et = (EditText) infoLayout
		.getChildAt(7)
		.findViewById(R.id.coredata_lv_item_tv_fill_in);
		
		// The back key follows the same path as the toolbar buttons: it syncs the typed limit
		// first, then runs the modification check.
		items.get(7).keyName = et.getText().toString();
		exitPage();
	}

	@Override
	protected void onDestroy() {
		// Cancels every request tag this page can use and unregisters the location listener from
		// the shared client before the activity is torn down.
		requestManager.cancel(getDataTag);
		requestManager.cancel(getOccupationTag);
		requestManager.cancel(saveDataTag);
		requestManager.cancel(locationTag);
		MyApplication.locationClient
				.unRegisterLocationListener(locationListener);
		super.onDestroy();
	}

}
