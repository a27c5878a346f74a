/*
 * Builds and saves the form for the co-borrowers and guarantors (共借人/担保人) of one archive. On
 * creation it sends up to four GET requests through requestManager, all answered by one shared
 * responseCallback and told apart by integer codes. bindLoadedData waits until all four state
 * flags are non-zero, then builds one form row per label in a string array and one header tag per
 * person, and binds the first person into Element objects. Row clicks open pickers or enable
 * typing, and every picker writes into the Element tagged on its EditText. Adding, switching and
 * deleting first ask hasUnsavedChanges, and saving (refresh) merges the elements back into
 * valuesByKey and posts them.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.ArchivesInfoActivity;
import com.fenrevan.finaassistant.ui.archives.ElementValidator;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.Occupation;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalBorrowMan;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 档案-共借人或担保人信息
 */
public class ArchivesPersonalBorrowtManFragment extends BaseArchivesFragment {

	boolean useCustomerInfo; // 无征信申请ID时按客户信息加载
	private String customerPersonInfoId;
	String creditApplicationId;
	/**
	 * Holds creditApplicationId when that argument is non-empty, otherwise customerPersonInfoId;
	 * every ApiUrls call and the saved form use this id.
	 */
	String applicantId;

	/**
	 * Kept parallel to the children of headerLayout: entry i is drawn by child i, and
	 * selectedIndex indexes both.
	 */
	List<PersonalBorrowMan> currentBorrowMen = new ArrayList<PersonalBorrowMan>();
	/**
	 * ID-card lookup table for checkDuplicateIdCard; removeHistoryMan deletes from it by ID card.
	 */
	List<PersonalBorrowMan> historyBorrowMen = new ArrayList<PersonalBorrowMan>();
	/**
	 * Raw response arrays; bindLoadedData copies them out and then sets both to null.
	 */
	PersonalBorrowMan[] personalBorrowMen;
	Occupation[] occupations;

	int deletingIndex;
	int borrowManState; // 0 ：加载数据中 1：加载数据成功 -1 ：加载数据失败
	int guarantorState; // 0 ：加载数据中 1：加载数据成功 -1 ：加载数据失败
	int occupationState; // 0 ：加载数据中 1：加载数据成功 -1 ：加载数据失败
	int historyState; // 0 ：加载数据中 1：加载数据成功 -1 ：加载数据失败
	int selectedIndex; // 当前选中的共借人或担保人
	/**
	 * Parallel arrays filled from occupations: occupationIds[n] is the id whose display text is
	 * occupationNames[n].
	 */
	String[] occupationIds;
	String[] occupationNames;
	/**
	 * Template fields from the edit-config request; buildFormFields reads them only when
	 * useCustomerInfo is false.
	 */
	List<Template.Field> templateFields2;

	/**
	 * One callback instance serves every request; the codes 10, 11, 13, 15 and 18 passed with each
	 * call identify which request answered.
	 */
	ResponseCallback responseCallback = new BorrowManResponseCallback(this, this);

	LayoutInflater layoutInflater;
	/**
	 * Set to false only while fillForm is writing values into the rows, and back to true when it
	 * finishes.
	 */
	boolean isReady = true;
	Context context;

	private View rootView;
	private ImageView addImage;
	private HorizontalScrollView borrowScrollView;
	LinearLayout headerLayout;
	private ScrollView contentScrollView;
	private LinearLayout contentLayout;
	TextView refreshText;
	View loadingView;
	private Button bottomButton;

	/**
	 * Every property of the selected person, from FormatUtils.objectToMap; refresh overwrites
	 * entries from elements and posts the whole map, so properties that have no form row are sent
	 * back with their loaded values.
	 */
	private Map<String, String> valuesByKey;

	/**
	 * The value field clicked last; onActivityResult writes the picked region into it and into its
	 * Element.
	 */
	private EditText currentEditText2;
	View bottomLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_archivespersonalborrowman, container, false);
		context = getActivity();
		this.layoutInflater = inflater;
		// Views are bound before loadArguments sends the requests, because bindLoadedData later
		// draws into headerLayout and contentLayout.
		bindViews();
		loadArguments();
		setupLayoutListener();
		return rootView;
	}

	private void setupLayoutListener() {
		rootView.addOnLayoutChangeListener(new OnLayoutChangeHandler(this));
	}

	private void bindViews() {
		addImage = (ImageView) rootView.findViewById(R.id.tv_add);
		borrowScrollView = (HorizontalScrollView) rootView.findViewById(R.id.hsl_borrow);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_borrow_header);
		contentScrollView = (ScrollView) rootView.findViewById(R.id.sl_borrowment_conent);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_borrowmen_content);
		refreshText = (TextView) rootView.findViewById(R.id.tv_borrow_refresh);
		loadingView = rootView.findViewById(R.id.view_loading);
		bottomButton = (Button) rootView.findViewById(R.id.btn_bottom);
		bottomLayout = rootView.findViewById(R.id.rl_bottom);

		((ArchivesInfoActivity)getActivity()).topRightText.setVisibility(View.GONE);
		
		
		// The fragment is also the click listener for header tags and delete icons (set in
		// addBorrowManView), and onClick dispatches on the view id.
		bottomButton.setOnClickListener(this);
		addImage.setOnClickListener(this);
		refreshText.setOnClickListener(new BorrowManReloadListener(this));
	}

	private void loadArguments() {
		Bundle args = getArguments();
		customerPersonInfoId = args.getString("CustomerPersonInfoId");
		creditApplicationId = args.getString("CreditApplicationId");
		// Example: CreditApplicationId "A" gives applicantId "A" and four requests; an empty one
		// gives the customer id, and only the people and occupation requests are sent.
		if (StringUtils.isNotEmpty(creditApplicationId)) {
			applicantId = creditApplicationId;
			useCustomerInfo = false;
		} else {
			applicantId = customerPersonInfoId;
			useCustomerInfo = true;
		}

		// Despite its name, initViews here sends the people request (code 10) and marks
		// borrowManState as loading.
		initViews();
		requestOccupations();

		if (!useCustomerInfo) {
			initData();
			requestHistory();
		} else {
			// These two requests are not sent in customer mode, so their flags are set to loaded
			// directly, otherwise bindLoadedData would wait on them forever.
			guarantorState = 1;
			historyState = 1;
		}
	}

	@Override
	protected void initViews() {
		borrowManState = 0;
		requestManager.get(ApiUrls.getBorrowGuarantMenUrl(applicantId,
				useCustomerInfo), 10, responseCallback);
	}

	@Override
	protected void initData() {
		// Code 13 fetches the edit template for the CreditBorrowGuarantMan section; its fields
		// drive which rows appear and which are required.
		guarantorState = 0;
		requestManager.get(ApiUrls.getConfigForEditUrl(applicantId,
				"CreditBorrowGuarantMan"), 13, responseCallback);
	}

	final void requestOccupations() {
		// Code 18; the occupation list is needed before any form is filled, because fillForm maps
		// OccupationId to a name through it.
		occupationState = 0;
		requestManager.get("https://www.archive-api.example/api_v2/CommonOccupation",
				18, responseCallback);
	}

	final void requestHistory() {
		// Code 15; historyState is not reset here and starts at 0 from its default value; this is
		// called only when creditApplicationId is non-empty.
		requestManager.get("https://www.archive-api.example/api_v2/CreditApplicationExt/CreditBorrowGuarantMen/history/"
				+ creditApplicationId, 15, responseCallback);
	}

	/**
	 * 绘制tag标签
	 */
	private void renderBorrowMen() {
		// Rebuilds every tag from currentBorrowMen and then selects entry 0; bindLoadedData makes
		// sure the list holds at least one entry before this runs.
		headerLayout.removeAllViews(); // 头部移除所有的数据
		int size = currentBorrowMen.size();
		final LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < size; i++) {
			addBorrowManView(inflater, i, false);
		}
		// 将第一个选择
		selectedIndex = 0;
		highlightBorrowMan(0);
		fillForm(0);
	}

	/**
	 * 添加共借人头布局
	 * 
	 * @param inflater
	 * @param index
	 */
	void addBorrowManView(final LayoutInflater inflater, final int index, boolean isLastIndex) {
		// Creates one header tag; the position is stored as the tag of both the header and the
		// delete icon so that onClick can find the matching currentBorrowMen entry.
		final View borrowManView = inflater.inflate(R.layout.view_borrow_man, null);
		final View headerView = borrowManView.findViewById(R.id.rl_borrow_header);
		final ImageView deleteImage = (ImageView) borrowManView.findViewById(R.id.iv_borrow_Delete);
		final TextView nameText = (TextView) borrowManView.findViewById(R.id.tv_borrow_name);
		final TextView typeText = (TextView) borrowManView.findViewById(R.id.tv_borrow_type);

		headerView.setTag(index);
		deleteImage.setTag(index);
		headerView.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		
		nameText.setText(currentBorrowMen.get(index).UserName);
		// Type "1" is labelled 共借人; any other value, including null, is labelled 担保人 with the
		// other colour.
		typeText.setText("1".equals(currentBorrowMen.get(index).Type) ? "共借人" : "担保人");
		typeText.setTextColor("1".equals(currentBorrowMen.get(index).Type) ?Color.parseColor("#7ad331") :Color.parseColor("#febe10")); // 字体颜色的切换
		// With isLastIndex true the tag is inserted at that position (onActivityResult uses 0 to
		// put a history pick first); otherwise it is appended.
		if (isLastIndex) {
			headerLayout.addView(borrowManView ,index); // 后期添加
		} else {
			headerLayout.addView(borrowManView);
		}
		
	}

	/**
	 * 共借人或担保人新增或者删除时，更新增加tag
	 */
	final void refreshTags() {
		// After an insert or removal the stored tags no longer match child positions: inserting at
		// 0 leaves two children tagged 0. This rewrites each tag to its current position.
		int count = headerLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			final View borrowManView = headerLayout.getChildAt(i);
			final View headerView = borrowManView.findViewById(R.id.rl_borrow_header);
			final ImageView deleteImage = (ImageView) borrowManView.findViewById(R.id.iv_borrow_Delete);
			headerView.setTag(i);
			deleteImage.setTag(i);
		}
	}

	/**
	 * 高亮选中的按钮
	 * 
	 * @param position
	 */
	void highlightBorrowMan(int position) {
		// Colours the selected tag by the Type of currentBorrowMen.get(position), so position must
		// be a valid index; the others turn grey. The selected position is also stored under
		// R.id.borrow_select.
		int count = headerLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			final View borrowManView = headerLayout.getChildAt(i);
			final TextView typeText = (TextView) borrowManView.findViewById(R.id.tv_borrow_type);
			final View headerView = borrowManView.findViewById(R.id.rl_borrow_header);
			if (i == position) {
				headerView.setBackgroundResource("1".equals(currentBorrowMen.get(position).Type) ? R.drawable.ic_borrow_topbg_green : R.drawable.ic_borrow_topbg_yellow);
				typeText.setTextColor("1".equals(currentBorrowMen.get(position).Type) ? Color.parseColor("#7ad331") : Color.parseColor("#febe10")); // 字体颜色的切换
				headerView.setTag(R.id.borrow_select,position);
			} else {
				headerView.setBackgroundResource(R.drawable.ic_borrow_topbg_gray);
				typeText.setTextColor(Color.parseColor("#CCCCCC"));
			}
		} 
	}

	/**
	 * 绘制表单
	 */
	private void buildFormFields() {
		// keys holds the row labels and ids the field names. Rows 0 and 1 share ids[0], rows 2 to
		// 16 use ids[i - 1] (row 2 takes ids[1]), and rows 17 to 22 use fixed names.
		String[] keys = context.getResources().getStringArray(R.array.ArchivesPersonalBorrowMenName);
		String[] ids = context.getResources().getStringArray(R.array.ArchivesPersonalBorrowMenKey);
		Map<String, Template.Field> knownFields = new HashMap<String, Template.Field>();

		// Indexes the template by field name; if two fields share a name, the later one wins.
		if (!useCustomerInfo && templateFields2 != null && templateFields2.size() > 0) {
			int count = templateFields2.size();
			for (int i = 0; i < count; i++) {
				Template.Field field = templateFields2.get(i);
				String name = field.getFieldName();
				if (StringUtils.isNotEmpty(name)) {
					knownFields.put(name, field);
				}
			}
		}

		// The row count follows the label array; any index above 21 falls through to the
		// LivingSituation branch.
		int size = keys.length;
		contentLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			final String keyName = keys[i];
			View itemView = layoutInflater.inflate(R.layout.item_sv_base_archives_space, null);
			final ImageView flagImage = (ImageView) itemView.findViewById(R.id.iv_item_base_rechives_flag);
			final TextView keyText = (TextView) itemView.findViewById(R.id.tv_item_base_archives_key);
			final EditText valueText = (EditText) itemView.findViewById(R.id.tv_item_base_archives_value);
			final TextView unitText = (TextView) itemView.findViewById(R.id.tv_item_base_archives_unit);
			final ImageView arrowImage = (ImageView) itemView.findViewById(R.id.iv_item_base_archives_arrow);
			final View spaceView = itemView.findViewById(R.id.view_archives_space);

			keyText.setText(keyName);
			// "false" marks a row that is typed, which validateInputs checks; "true" marks a row
			// filled by a picker or a choice.
			valueText.setTag("false");

			String fieldName;
			// Rows 0 and 1 are the two radio-like options for the same Type field; fillForm and
			// onFieldClick switch their arrow images and label styles.
			if (i == 0 || i == 1) {
				fieldName = ids[0];
				((RelativeLayout.LayoutParams) arrowImage.getLayoutParams()).rightMargin = DensityUtils.dpToPx(context, 20.0F);
				if (i == 0) {
					arrowImage.setImageResource(R.drawable.ic_borrow_selec_yellow);
				}else {
					arrowImage.setImageResource(R.drawable.ic_borrow_selec_gray);
				}
				valueText.setTag("true"); // 选择
			} else if (i < 17) {
				// Rows 2 and 15 open a new section and show the grey spacer above them.
				if (i == 2 || i == 15) {
					spaceView.setVisibility(View.VISIBLE);
					spaceView.setBackgroundColor(Color.parseColor("#f0f3f5"));
				}
				
				if (i == 10 // 职业
						|| i == 12 // 职位
						|| i == 15 // 房产或车产
						|| i == 16 // 房产或车产
				) {
					valueText.setHint("请选择");
					valueText.setTag("true"); // 弹出框
				} else {
					arrowImage.setVisibility(View.INVISIBLE);
					// Row 14 is an amount: it shows the 元 unit and takes decimal numbers; rows 4
					// and 6 take digits only.
					if (i == 14) {
						unitText.setText("元");
						valueText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
						((RelativeLayout.LayoutParams) unitText.getLayoutParams()).rightMargin = DensityUtils.dpToPx(context, 10.0F);
					} else if (i == 4 || i == 6) {
						valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
					}
					valueText.setHint("请填写");
				}
				fieldName = ids[i - 1];
			} else if (i == 17) {
				spaceView.setVisibility(View.VISIBLE);
				spaceView.setBackgroundColor(Color.parseColor("#f0f3f5"));
				valueText.setHint("请选择");
				valueText.setTag("true");
				fieldName = "LivingProvince";
			} else if (i == 18) {
				arrowImage.setVisibility(View.INVISIBLE);
				valueText.setHint("请填写");
				fieldName = "LivingAddress";
			} else if (i == 19) {
				spaceView.setVisibility(View.VISIBLE);
				spaceView.setBackgroundColor(Color.parseColor("#f0f3f5"));
				valueText.setHint("请选择");
				valueText.setTag("true");
				fieldName = "WorkProvince";
			} else if (i == 20) {
				arrowImage.setVisibility(View.INVISIBLE);
				valueText.setHint("请填写");
				fieldName = "WorkAddress";
			}else if (i==21) {
				spaceView.setVisibility(View.VISIBLE);
				spaceView.setBackgroundColor(Color.parseColor("#f0f3f5"));
				valueText.setHint("请选择");
				valueText.setTag("true");
				fieldName = "RelationshipWithMe";
			}else {
				valueText.setHint("请选择");
				valueText.setTag("true");
				fieldName = "LivingSituation";
			}

			// In credit-application mode a row is added only if the template has its field, and it
			// is marked required from the template; in customer mode every row is added and none
			// is required.
			if (!useCustomerInfo) {
				Template.Field field = knownFields.get(fieldName);
				if (field == null) {
					continue;
				}
				if (field.isFlagRequired()) {
					flagImage.setVisibility(View.VISIBLE);
				}
			}

			// The view id stays the original row index even when earlier rows were skipped, so
			// onFieldClick and fillForm go by ids, not by child positions.
			itemView.setTag(fieldName);
			itemView.setId(i);
			contentLayout.addView(itemView);
		}
	}

	/**
	 * 填充共借人或担保人信息
	 * 
	 * @param index
	 */
	void fillForm(int index) {
		isReady = false;
		// elements is rebuilt from scratch with one Element per form row, in child order, for the
		// person at index.
		elements.clear();
		
		contentLayout.setVisibility(View.VISIBLE);
		PersonalBorrowMan personalBorrowMan = currentBorrowMen.get(index);
		valuesByKey = FormatUtils.objectToMap(personalBorrowMan);
		int size = contentLayout.getChildCount();
		
		for (int i = 0; i < size; i++) {
			View itemView = contentLayout.getChildAt(i);
			final EditText valueText = (EditText) itemView.findViewById(R.id.tv_item_base_archives_value);
			final ImageView flagImage = (ImageView) itemView.findViewById(R.id.iv_item_base_rechives_flag);
			final TextView keyText = (TextView) itemView.findViewById(R.id.tv_item_base_archives_key);
			final ImageView arrowImage = (ImageView) itemView.findViewById(R.id.iv_item_base_archives_arrow);
			final String fieldName;
			final Element element;

			valueText.setTextColor(Color.parseColor("#666666"));
			fieldName = (String) itemView.getTag();
			element = new Element();
			element.setKey(fieldName);
			element.setKeyName(keyText.getText().toString());
			element.setFieldName(fieldName);
			// The required flag comes from the flag image that buildFormFields showed from the
			// template.
			element.setFlagRequired(flagImage.getVisibility() == View.VISIBLE);

			String value;
			// A region row shows the name built from three codes, while the three child Elements
			// keep the codes; refresh saves the children and not this display text.
			if (fieldName.equals("LivingProvince")) {
				List<Element> childElements = new ArrayList<Element>();
				Element eleProvince = new Element("LivingProvince", valuesByKey.get("LivingProvince"));
				Element eleCity = new Element("LivingCity", valuesByKey.get("LivingCity"));
				Element eleCourty = new Element("LivingCourty", valuesByKey.get("LivingCourty"));
				childElements.add(eleProvince);
				childElements.add(eleCity);
				childElements.add(eleCourty);
				element.setValue(FormatUtils.getRegionName(eleProvince.getValue(), eleCity.getValue(), eleCourty.getValue()));
				// rawValue keeps the value as loaded next to value, which pickers and typing later
				// change.
				element.setRawValue(element.getValue());
				valueText.setText(element.getValue());
				element.setChildEle(childElements);
			} else if (fieldName.equals("WorkProvince")) {
				List<Element> childElements = new ArrayList<Element>();
				Element eleProvince = new Element("WorkProvince", valuesByKey.get("WorkProvince"));
				Element eleCity = new Element("WorkCity", valuesByKey.get("WorkCity"));
				Element eleCourty = new Element("WorkCourty", valuesByKey.get("WorkCourty"));
				childElements.add(eleProvince);
				childElements.add(eleCity);
				childElements.add(eleCourty);
				element.setValue(FormatUtils.getRegionName(eleProvince.getValue(), eleCity.getValue(), eleCourty.getValue()));
				element.setRawValue(element.getValue());
				valueText.setText(element.getValue());
				element.setChildEle(childElements);
			} else {
				value = valuesByKey.get(fieldName);
				element.setValue(value);
				element.setRawValue(value);
				// Both option rows carry key Type. Row 0 (担保人) is highlighted when the value is
				// non-empty and not "1"; row 1 (共借人) when it is non-empty and not "2". Example:
				// "2" makes row 0 yellow at 16sp and row 1 grey at 14sp.
				if (fieldName.equals("Type")) {
					boolean appl = itemView.getId() == 0;
					if (appl) {
						if (StringUtils.isEmpty(value)) {
							keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							keyText.setTextColor(Color.parseColor("#333333"));
							arrowImage.setImageResource(R.drawable.ic_borrow_selec_gray);
						}else if ("1".equals(value)) {
							keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							keyText.setTextColor(Color.parseColor("#333333"));
							arrowImage.setImageResource(R.drawable.ic_borrow_selec_gray);
						}else {
							keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
							keyText.setTextColor(Color.parseColor("#febe10"));
							arrowImage.setImageResource(R.drawable.ic_borrow_selec_yellow);
						}
					}else {
						if (StringUtils.isEmpty(value)) {
							keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							keyText.setTextColor(Color.parseColor("#333333"));
							arrowImage.setImageResource(R.drawable.ic_borrow_selec_gray);
						}else if ("2".equals(value)) {
							keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							keyText.setTextColor(Color.parseColor("#333333"));
							arrowImage.setImageResource(R.drawable.ic_borrow_selec_gray);
						}else {
							keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
							keyText.setTextColor(Color.parseColor("#7ad331"));
							arrowImage.setImageResource(R.drawable.ic_borrow_selec_green);
						}
						arrowImage.setImageResource(StringUtils.isEmpty(value) ? R.drawable.ic_borrow_selec_gray
								: "2".equals(value) ? R.drawable.ic_borrow_selec_gray : R.drawable.ic_borrow_selec_green);
					}
				} else if (fieldName.equals("DoHaveCar") || fieldName.equals("DoHaveHousing")) {
					// "true" shows 有. Any other value that gets past the StringUtils.isEmpty check shows
					// 无.
					valueText.setText(StringUtils.isEmpty(value) ? "" : "true".equals(value) ? "有" : "无");
				} else if (fieldName.equals("Salary")) {
					// A non-empty salary is shown through FormatUtils.formatDecimal; the Element
					// keeps the raw string.
					valueText.setText(StringUtils.isEmpty(value) ? "" : FormatUtils.formatDecimal(value));
				} else if (fieldName.equals("OccupationId")) {
					// Scans every occupation, so the last matching id sets the text; an unknown id
					// leaves the field blank.
					valueText.setText(""); // 默认为空
					if (StringUtils.isNotEmpty(value)) {
						int count = occupationNames.length;
						for (int n = 0; n < count; n++) {
							if (occupationIds[n].equals(value)) {
								valueText.setText(occupationNames[n]);
							}
						}
					}
				} else if (fieldName.equals("LivingSituation")) {
					// "1" shows 自住, any other non-empty value shows 租用.
					valueText.setText(StringUtils.isEmpty(value) ? "" : "1".equals(value) ? "自住" : "租用");
				} else {
					if (StringUtils.isEmpty(value)) {
						value = "";
					}
					valueText.setText(value);
				}
			}

			valueText.setOnClickListener(new BorrowManPickerClickListener(this, itemView, valueText));

			// Null values become "" so that isRequiredFilled and validateInputs treat missing and
			// empty alike.
			if (StringUtils.isEmpty(element.getValue())) {
				element.setValue("");
				element.setRawValue("");
			}
			// The EditText holds the same Element that sits in elements, so a picker writing to
			// the tag changes what refresh saves.
			valueText.setTag(R.id.borrow_ele, element);
			elements.add(element);
		}
		isReady = true;
	}

	void onFieldClick(View fieldView, EditText etView) {
		// The id is the row index set in buildFormFields, so each branch stands for a fixed row.
		final int i = fieldView.getId();
		currentEditText2 = etView;

		// Choosing 担保人 writes "2" into both Type Elements and restyles the header tag; the
		// currentBorrowMen entry itself is not changed here. This branch reads children 0 and 1 of
		// contentLayout.
		if (i == 0) {
			View borrowView = headerLayout.getChildAt(selectedIndex);
			View viewheader =   borrowView.findViewById(R.id.rl_borrow_header); 
			TextView typeText = (TextView) borrowView.findViewById(R.id.tv_borrow_type);
			typeText.setText("担保人"); // 将字体替换
			typeText.setTextColor(Color.parseColor("#febe10"));
			viewheader.setBackgroundResource(R.drawable.ic_borrow_topbg_yellow);
			
			View applyView = contentLayout.getChildAt(0);
			View spouseView = contentLayout.getChildAt(1);
			ImageView applyImage = (ImageView) applyView.findViewById(R.id.iv_item_base_archives_arrow);
			ImageView spouseImage = (ImageView) spouseView.findViewById(R.id.iv_item_base_archives_arrow);
			TextView applyText =  (TextView) applyView.findViewById(R.id.tv_item_base_archives_key);
			TextView spouseText = (TextView) spouseView.findViewById(R.id.tv_item_base_archives_key);
			EditText applyValuee = (EditText) applyView.findViewById(R.id.tv_item_base_archives_value);
			EditText spouseValuee = (EditText) spouseView.findViewById(R.id.tv_item_base_archives_value);
			Element applyElement = (Element) applyValuee.getTag(R.id.borrow_ele);
			Element spouseElement = (Element) spouseValuee.getTag(R.id.borrow_ele);
			applyElement.setValue("2");
			spouseElement.setValue("2");
			applyImage.setImageResource(R.drawable.ic_borrow_selec_yellow);
			spouseImage.setImageResource(R.drawable.ic_borrow_selec_gray);
			applyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			spouseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			applyText.setTextColor(Color.parseColor("#febe10"));
			spouseText.setTextColor(Color.parseColor("#333333"));
		} else if (i == 1) {
			View borrowView = headerLayout.getChildAt(selectedIndex);
			View viewheader =   borrowView.findViewById(R.id.rl_borrow_header); 
			TextView typeText = (TextView) borrowView.findViewById(R.id.tv_borrow_type);
			typeText.setText("共借人"); // 将字体替换
			typeText.setTextColor(Color.parseColor("#7ad331"));
			viewheader.setBackgroundResource(R.drawable.ic_borrow_topbg_green);
			
			View applyView = contentLayout.getChildAt(0);
			View spouseView = contentLayout.getChildAt(1);
			
			ImageView applyImage = (ImageView) applyView.findViewById(R.id.iv_item_base_archives_arrow);
			ImageView spouseImage = (ImageView) spouseView.findViewById(R.id.iv_item_base_archives_arrow);
			EditText applyValuee = (EditText) applyView.findViewById(R.id.tv_item_base_archives_value);
			EditText spouseValuee = (EditText) spouseView.findViewById(R.id.tv_item_base_archives_value);
			TextView applyText =  (TextView) applyView.findViewById(R.id.tv_item_base_archives_key);
			TextView spouseText = (TextView) spouseView.findViewById(R.id.tv_item_base_archives_key);
			Element applyElement = (Element) applyValuee.getTag(R.id.borrow_ele);
			Element spouseElement = (Element) spouseValuee.getTag(R.id.borrow_ele);
			applyElement.setValue("1");
			spouseElement.setValue("1");
			applyImage.setImageResource(R.drawable.ic_borrow_selec_gray);
			spouseImage.setImageResource(R.drawable.ic_borrow_selec_green);
			applyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			spouseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			applyText.setTextColor(Color.parseColor("#333333"));
			spouseText.setTextColor(Color.parseColor("#7ad331"));
		} else if (i == 10) {// 职业
			showSingleChoice(occupationNames, etView);
		} else if (i == 15 || i == 16) {
			Element element = (Element) etView.getTag(R.id.borrow_ele);
			showResourceChoiceReversed(R.array.DoHave,element, etView);
		} else if (i == 17 || i == 19) {
			// Rows 17 and 19 open the region picker; the result comes back through
			// onActivityResult with request code 15 and goes into currentEditText2.
			Intent it = new Intent(context, CommonActivity.class); // 选择省市县
			it.putExtra("fg_key", 0);
			// Request code 15 is matched in onActivityResult. It is a separate number space from
			// the integers passed to requestManager.
			startActivityForResult(it, 15);
		} else if (i == 12) { // 职位
			Element element = (Element) etView.getTag(R.id.borrow_ele);
			showTitledChoiceDialog(context, R.array.ApplicantPosition, element, etView, "请输入公司职务");
		} else if (i == 21) { // 与借款人关系
			Element element = (Element) etView.getTag(R.id.borrow_ele);
			showTitledChoiceDialog(context, R.array.AtionshipWithTheBorrower, element, etView, "请输入与借款人关系");
		}else if (i == 22) {
			showArrayChoice(R.array.LivingSituation, true, etView);
		} else {
			// Typing is switched on at the first click that finds the field not focusable; later
			// clicks skip this, so only one text watcher is added.
			if (!etView.isFocusable()) {
				etView.setFocusable(true);
				etView.setFocusableInTouchMode(true);// 获取到焦点
				etView.requestFocus();
				etView.addTextChangedListener(new BorrowManTextWatcher(this, etView, i));
				showKeyboard(context, etView);
			}
		}
	}

	/**
	 * Offers to import only for an unsaved selected entry (empty CreditBorrowGuarantManId), and
	 * only once, for the first history record with the same ID card.
	 */
	void checkDuplicateIdCard(CharSequence value) {
		for (final PersonalBorrowMan pbm : historyBorrowMen) {
			if (value.toString().equals(pbm.IDCard) && StringUtils.isEmpty(currentBorrowMen.get(selectedIndex).CreditBorrowGuarantManId)) {
				showImportHistoryDialog(pbm);
				break;
			}
		}
	}

	private void showImportHistoryDialog(final PersonalBorrowMan pbm) {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
		builder.setMessage("身份证号已在历史共借人或担保人信息中存在，是否要导入历史信息？")
				.setPositiveButton("是", new ClearBorrowManListener(this, pbm))
				.setNegativeButton("否", new DismissListener(this));
		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// In the PCC array, indexes 0, 2 and 4 are joined as the shown text, and 1, 3 and 5 go
		// into the province, city and county children. currentEditText2 must be a region row with
		// three children.
		if (requestCode == 15 && resultCode == getActivity().RESULT_OK) {
			String[] strsss = data.getStringArrayExtra("PCC");
			currentEditText2.setText(strsss[0] + strsss[2] + strsss[4]);
			Element ep = (Element) currentEditText2.getTag(R.id.borrow_ele);
			ep.setValue(strsss[0] + strsss[2] + strsss[4]);
			List<Element> eles = ep.getChildEle();

			Element ep1 = eles.get(0);
			ep1.setValue(strsss[1]);
			Element ep2 = eles.get(1);
			ep2.setValue(strsss[3]);
			Element ep3 = eles.get(2);
			ep3.setValue(strsss[5]);
		}else if (requestCode == 19 && resultCode == getActivity().RESULT_OK) {
			final PersonalBorrowMan pbm = (PersonalBorrowMan) data.getSerializableExtra("data");
			// Only position 0 is checked, so an unsaved placeholder is replaced when it sits at
			// the front; a saved entry there is kept and shifted right.
			if (StringUtils.isEmpty(currentBorrowMen.get(0).CreditBorrowGuarantManId)) {
				currentBorrowMen.remove(0); //移除缓存的未添加数据
				headerLayout.removeViewAt(0); //移除
			}
			selectedIndex = 0;
			currentBorrowMen.add(0,pbm); //添加到第一位
			addBorrowManView(layoutInflater, 0,true); // 后期添加
			
			// Tags are renumbered after the insert at 0; then clearRawValues marks the new entry's
			// fields as changed.
			refreshTags(); // 重新排序
			highlightBorrowMan(0); 
			fillForm(0);
			clearRawValues();
		}
	}

	/**
	 * An entry filled from a history record, as the picker's result does: the tags match the
	 * children again and every field counts as changed, so 保存 keeps it.
	 */
	final void onBorrowManChanged() {
		refreshTags();
		clearRawValues();
	}

	final void clearRawValues() {
		// Sets every rawValue to "", so any field with a value no longer equals its loaded value.
		int size = elements.size();
		for (int i = 0; i < size; i++) {
			elements.get(i).setRawValue("");
		}
	}

	/**
	 * 选择共借人信息或担保人信息
	 */
	private void showSelectHistoryDialog() {
		// 选择 and 不选择 go to the select-history and add-new listeners.
		DialogUtils.showChoiceDialog(context, "是否选择历史共借人或担保人?", "选择", "不选择",  new SelectBorrowManListener(this),
				new AddBorrowManListener(this));
	}

	private void showSaveDialog() {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
		// The positive button is labelled 不保存 and goes to the delete-confirm listener; the
		// negative button 保存 dismisses and saves.
		builder.setMessage("是否保存当前共借人或担保人信息").setPositiveButton("不保存", new BorrowManDeleteConfirmListener(this))
				.setNegativeButton("保存", new BorrowManDismissRefreshListener(this));
		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bottom: // 底部按钮
			refresh();
			break;
		case R.id.tv_add: // 添加共借人
			// A new entry can be added only when the current one has no unsaved edits; otherwise
			// the save dialog is shown and nothing is added.
			if (hasUnsavedChanges()) {
				showSaveDialog();
				return;
			} 
			showSelectHistoryDialog();
			break;
		case R.id.rl_borrow_header: // 切换
			// The Integer tag comes from addBorrowManView or refreshTags; clicking the selected
			// tag does nothing.
			int index = (Integer) v.getTag();
			if (selectedIndex != index) {
				if (hasUnsavedChanges()) {
					showSaveBeforeSwitchDialog(index);
					return;
				}
				selectedIndex = index;
				highlightBorrowMan(index);
				fillForm(index);
			}
			break;
		case R.id.iv_borrow_Delete: // 删除
			int indexValue = (Integer) v.getTag();
			// An unsaved entry that is the only one can be deleted only if it has edits; otherwise
			// a message refuses. Any other case goes to the confirm dialog.
			if (StringUtils.isEmpty(currentBorrowMen.get(indexValue).CreditBorrowGuarantManId)) { // 新增
				//防止为删除本地缓存信息
				if (currentBorrowMen.size() == 1) {
					if (hasUnsavedChanges()) {
						showDeleteDialog(indexValue);
					}else {
						showMessageDialog(context, "您不能删除当前的共借人或担保人");
					}
				}else {
					showDeleteDialog(indexValue); 
				}
			}else {
				showDeleteDialog(indexValue); 
			}
			break;
		}
	}

	private void showDeleteDialog(final int index) {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
		// 取消 sits on the positive button and 删除 on the negative one, which deletes at index.
		builder.setMessage("您确定删除共借人或担保人信息吗？").setPositiveButton("取消", new BorrowManDismissListener(this))
				.setNegativeButton("删除", new BorrowManDeleteAtPositionListener(this, index));
		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void showSaveBeforeSwitchDialog(final int index) {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
		// 不保存 switches to index and drops the edits; 保存 saves through the refresh listener and
		// leaves the selection as it is.
		builder.setMessage("是否保存当前共借人或担保人信息").setPositiveButton("不保存",
				new BorrowManSelectListener(this, index)).setNegativeButton("保存",
				new BorrowManRefreshListener(this));
		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void refresh() {
		super.refresh();
		// With no changes it only shows a toast; with changes but no current user it returns
		// without any message.
		if (hasUnsavedChanges()) {
			if (AppGlobals.currentUser == null) {
				return;
			}
		} else {
			DialogUtils.showToast(context, "当前信息项未修改");
			return;
		}

		// The required check runs only in credit-application mode; validateInputs runs in both
		// modes and shows its own message.
		if (!useCustomerInfo && !isRequiredFilled()) {
			showMessageDialog(context, "必填信息未填写，暂不能保存");
			return;
		} else if (!validateInputs()) {
			return;
		} else {
			int size = elements.size();
			for (int i = 0; i < size; i++) {
				Element element = elements.get(i);
				// Region rows write their three child codes: the WorkProvince parent puts
				// WorkProvince, WorkCity and WorkCourty into the map, and not its display text.
				if ("LivingProvince".equals(element.getKey()) || "WorkProvince".equals(element.getKey())) {
					List<Element> childElements = element.getChildEle();
					for (Element child : childElements) {
						valuesByKey.put(child.getKey(), child.getValue());
					}
				} else {
					valuesByKey.put(element.getKey(), element.getValue());
				}
			}
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		for (String key : valuesByKey.keySet()) {
			formBuilder.add(key, valuesByKey.get(key));
		}
		// The three ids are added after the map entries; CreditBorrowGuarantManId is empty for an
		// entry that has not been saved yet.
		formBuilder.add("CustomerPersonInfoId", customerPersonInfoId);
		formBuilder.add("CreditBorrowGuarantManId", currentBorrowMen.get(selectedIndex).CreditBorrowGuarantManId);
		formBuilder.add("CreditApplicationId", applicantId);

		DialogUtils.showProgressDialog(getActivity(), null, "提交中...");
		// Code 11 marks the save response; the progress dialog opened just before is left for the
		// callback to close.
		requestManager.post(ApiUrls.saveBorrowGuarantManUrl(applicantId, useCustomerInfo), formBuilder.build(), 11, responseCallback);
	}

	/**
	 * Shows the given labels; the chosen one is handled by BorrowManTagChoiceListener for tvInput.
	 */
	public void showSingleChoice(String[] stringList,
			final EditText tvInput) {
		SingleChoiceDialog dlg = new SingleChoiceDialog(getActivity());
		dlg.setItems(stringList, new BorrowManTagChoiceListener(this, tvInput));
		dlg.show();
	}

	public void showArrayChoice(int resourcesId, boolean isOkOption,
			final EditText tvInput) {
		// Loads the array by resource id and passes the labels and isOkOption to
		// BorrowManOptionListener.
		String[] strs1 = getActivity().getResources().getStringArray(resourcesId);
		SingleChoiceDialog dlg = new SingleChoiceDialog(getActivity());
		dlg.setItems(strs1, new BorrowManOptionListener(this, tvInput, strs1, isOkOption));
		dlg.show();
	}

	/**
	 * 检查必填内容
	 * 
	 * @return
	 */
	public boolean isRequiredFilled() {
		// Fails at the first required Element whose value is empty; for region rows this checks
		// the joined display text. Each required field is logged as empty or filled.
		int size = elements.size();
		for (int i = 0; i < size; i++) {
			Element element = elements.get(i);
			if (element.isFlagRequired()) {
				Log.i("111", element.getKeyName() + "---" + (StringUtils.isEmpty(element.getValue()) ? "empty" : "filled"));
				if (StringUtils.isEmpty(element.getValue())) {
					return false;
				}
			}
		}
		return true;
	}
	
	public boolean validateInputs() {
		// Only typed rows (tag "false") are checked, and empty values pass because required fields
		// are checked on their own. The first invalid value turns red, shows a message chosen by
		// its label and stops the check.
		int size = contentLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			View itemView = contentLayout.getChildAt(i);
			EditText valueEdittext = (EditText) itemView.findViewById(R.id.tv_item_base_archives_value);
			if ("false".equals(valueEdittext.getTag())) {
				Element element = (Element) valueEdittext.getTag(R.id.borrow_ele);
				int type = 14;
				boolean isValid = true;
				if (StringUtils.isNotEmpty(element.getValue())) {
					isValid = ElementValidator.getInstance().isValid(type, element);
				}
				if (!isValid) {
					valueEdittext.setTextColor(Color.RED);
					String title = "";
					if (element.getKeyName().equals("姓名")) {
						title = "共借人或担保人姓名输入错误";
					}else if (element.getKeyName().equals("身份证号")) {
						title = "身份证为18位字母与数字组合";
					}else if (element.getKeyName().equals("手机1")) {
						title = "手机号码1输入错误";
					}else if (element.getKeyName().equals("手机2")) {
						title = "手机号码2输入错误";
					}else if (element.getKeyName().equals("固话")) {
						title = "固定电话输入错误";
					}else {
						title = element.getKeyName() + "输入错误";
					}
					
					showMessageDialog(context,title);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Copies the listed fields one by one into a new object; any field of PersonalBorrowMan not
	 * listed keeps its default.
	 */
	PersonalBorrowMan copyBorrowMan(PersonalBorrowMan pbm) {
		PersonalBorrowMan model = new PersonalBorrowMan();
		model.CompanyName = pbm.CompanyName;
		model.CreditBorrowGuarantManId = pbm.CreditBorrowGuarantManId;
		model.DoHaveCar = pbm.DoHaveCar;
		model.DoHaveHousing = pbm.DoHaveHousing;
		model.Email = pbm.Email;
		model.IDCard = pbm.IDCard;
		model.JobPosition = pbm.JobPosition;
		model.LandlinePhone = pbm.LandlinePhone;
		model.LivingAddress = pbm.LivingAddress;
		model.LivingCity = pbm.LivingCity;
		model.LivingCourty = pbm.LivingCourty;
		model.LivingProvince = pbm.LivingProvince;
		model.MobilePhone1 = pbm.MobilePhone1;
		model.MobilePhone2 = pbm.MobilePhone2;
		model.OccupationId = pbm.OccupationId;
		model.Salary = pbm.Salary;
		model.Type = pbm.Type;
		model.UserName = pbm.UserName;
		model.WorkAddress = pbm.WorkAddress;
		model.WorkCity = pbm.WorkCity;
		model.WorkCourty = pbm.WorkCourty;
		model.WorkProvince = pbm.WorkProvince;
		model.PhoneServicePwd1 = pbm.PhoneServicePwd1;
		model.PhoneServicePwd2 = pbm.PhoneServicePwd2;
		model.JobDuty = pbm.JobDuty;
		model.RelationshipWithMe = pbm.RelationshipWithMe;
		return model;
	}

	private void addHistoryMan(PersonalBorrowMan man) {
		boolean validMan = true;
		for (PersonalBorrowMan candidate : historyBorrowMen) {
			if (candidate.CreditBorrowGuarantManId.equals(man.CreditBorrowGuarantManId)) {
				validMan = false;
				break;
			}
		}
		if (validMan) {
			PersonalBorrowMan model = copyBorrowMan(man);
			historyBorrowMen.add(model);
		}
	}
	
	void removeHistoryMan(PersonalBorrowMan man) {
		// Removes the first record with the same ID card; the break right after removal ends the
		// for-each loop on the changed list. An empty ID card removes nothing.
		if (StringUtils.isNotEmpty(man.IDCard)) {
			for (PersonalBorrowMan candidate : historyBorrowMen) {
				if (man.IDCard.equals(candidate.IDCard)) {
					historyBorrowMen.remove(candidate);
					break;
				}
			}
		}
	}
	
	/**
	 * 异步请求加载完毕
	 */
	final synchronized void bindLoadedData() {
		// Synchronized, and returns while any of the four flags is still 0; any -1 shows the
		// refresh text in place of the form.
		if (borrowManState == 0 || guarantorState == 0 || occupationState == 0 || historyState == 0) {
			return;
		}
		if (borrowManState == -1 || guarantorState == -1 || occupationState == -1 || historyState == -1) {
			refreshText.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			return;
		}
		currentBorrowMen.clear();
		loadingView.setVisibility(View.GONE);
		if (personalBorrowMen != null && personalBorrowMen.length > 0) {
			for (PersonalBorrowMan pbm : personalBorrowMen) {
				currentBorrowMen.add(pbm);
			}
		} else {
			PersonalBorrowMan copy = new PersonalBorrowMan();
			currentBorrowMen.add(copy);
		}
		// Needs occupations to be non-null once its state is loaded; its ids and names are copied
		// into the parallel arrays.
		int length = occupations.length;
		occupationIds = new String[length];
		occupationNames = new String[length];
		for (int i = 0; i < length; i++) {
			occupationIds[i] = occupations[i].OccupationId;
			occupationNames[i] = occupations[i].OccupationName;
		}
		occupations = null;
		personalBorrowMen = null;
		
		// The rows must exist before renderBorrowMen, because it calls fillForm, which walks the
		// children of contentLayout.
		buildFormFields(); // 构建表单信息
		renderBorrowMen();
	}
	
	public void showMessageDialog(Context context, String message) {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
		// A single acknowledgement button closes the dialog through BorrowManCloseListener.
		builder.setMessage(message).setPositiveButton("我知道了", new BorrowManCloseListener(this));
		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
}
