/*
 * Base for the archive-editing fragments. It asks once for a validation script while no current
 * user is set, and opens single-choice, free-text, date and save dialogs that take an Element and
 * its EditText. applyTemplateFields filters elements before display. validateFields and
 * isAllRequiredFilled then pair elements.get(i) with child i of a LinearLayout, and validateFields
 * also expects an EditText with id i, so the list and the layout must keep the same order and
 * length. The date picker needs currentEditText and pickerTarget set before a date is confirmed.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.ui.archives.ElementValidator;
import com.fenrevan.finaassistant.ui.archives.Refreshable;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.FormRowGroups;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;
import com.fenrevan.finaassistant.widget.SingleChoiceDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BaseArchivesFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener,
View.OnClickListener, Refreshable {
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_20 = 20;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;
	public static final int TYPE_13 = 13;
	public static final int TYPE_14 = 14;
	public static final int TYPE_15 = 15;
	public static final int TYPE_16 = 16;
	public static final int TYPE_17 = 17;
	public static final int TYPE_18 = 18;
	public static final int TYPE_19 = 19;

	
	/**
	 * Request tag for the script request in refresh. CODE_11 to CODE_20 hold the same values as
	 * TYPE_11 to TYPE_20, so one code can appear in both roles.
	 */
	public static final int REGEX_RULES_TAG = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_12 = 12;
	public static final int CODE_13 = 13;
	public static final int CODE_14 = 14;
	public static final int CODE_15 = 15;
	public static final int CODE_16 = 16;
	public static final int CODE_17 = 17;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	public static final int CODE_20 = 20;

	protected DatePickerDialog datePickerDialog;
	/**
	 * Target of onDateSet. Its view id doubles as the index into elements, so it must be set, with
	 * an id equal to its row, before a date is picked.
	 */
	protected EditText currentEditText;
	protected boolean dirty = false;
	protected boolean submitting = false;
	protected List<Element> elements = new ArrayList<Element>();
	protected List<Template.Field> templateFields = null;
	

	// -1 routes the picked date into currentEditText
	int pickerTarget = 0;
	/**
	 * Starts true and is cleared by refresh, so the script is requested at most once per fragment
	 * instance.
	 */
	public boolean scriptPending = true;
	@Override
	public void refresh() {
		// The flag is cleared before the request goes out, so repeated refresh calls while the
		// first request is pending never send a second one.
		if(AppGlobals.currentUser == null && scriptPending){
			scriptPending = false;
			//获取验证脚本
			requestManager.get("http://www.loanportal.example/Content2/scripts/CommonRegExpForMobile.js", REGEX_RULES_TAG ,
					new ArchivesInfoCheckCallback(this, this, FormRowGroups.class));
		}

	}

	@Override
	public void onClick(View view) {
	}

	protected void initViews() {
	}

	protected void initData() {
	}
	

	/**
	 * This and the next three methods differ only in where the items come from and which listener
	 * gets the pick. Each builds a SingleChoiceDialog and hands the same array, the Element and
	 * the target EditText to that listener.
	 */
	public void showResourceChoice(int stringResourceId, final Element e,
			final EditText obj) {
		final String[] array = getActivity().getResources().getStringArray(
				stringResourceId);
		SingleChoiceDialog billingDialog =new SingleChoiceDialog(getActivity());
		billingDialog.setItems(array, new ElementChoiceListener(this, e, array, obj));
		billingDialog.show();
	}
	
	public void showChoiceDialog(final String[] array, final Element e, final EditText obj ) {
		SingleChoiceDialog billingDialog =new SingleChoiceDialog(getActivity());
		billingDialog.setItems(array, new ElementOptionListener(this, e, array, obj));
		billingDialog.show();
	}

	public void showResourceChoiceReversed(int stringResourceId,
			final Element e, final EditText obj) {
		final String[] array = getActivity().getResources().getStringArray(
				stringResourceId);
		SingleChoiceDialog billingDialog =new SingleChoiceDialog(getActivity());
		billingDialog.setItems(array, new YesNoChoiceListener(this, e, obj, array));
		billingDialog.show();
	}

	public void showToggleChoice(int stringResourceId, final Element e,
			final boolean optional, final EditText obj) {
		final String[] array = getActivity().getResources().getStringArray(
				stringResourceId);
		SingleChoiceDialog billingDialog =new SingleChoiceDialog(getActivity());
		billingDialog.setItems(array, new NumberedChoiceListener(this, obj, array, optional, e));
		billingDialog.show();
	}

	/**
	 * Edits the passed elements list in place, so the caller's reference sees the result. Each
	 * template field gives its required flag and name to the first element whose key matches. Then
	 * only elements with a non-empty field name are kept, in their original order. Example: keys
	 * [a, b, c] with fields [c, a] leave [a, c]. A null or empty template list clears elements
	 * entirely.
	 */
	public void applyTemplateFields(List<Template.Field> templateFields, List<Element> elements) {
		if (templateFields != null && templateFields.size() > 0) {
	         for (Template.Field field : templateFields) {
	            for(Element element : elements){
	                if (field.getFieldName().equals(element.getKey())) {
	                   element.setFlagRequired(field.isFlagRequired());
	                   element.setFieldName(field.getFieldName());
	                   break;
	                } 
	           }
	        }

	         // Collected into a new list first because removing from elements while iterating it
	         // would throw ConcurrentModificationException.
	         List<Element> newDatas = new ArrayList<Element>();

	        for(Element element : elements){
	             if (StringUtils.isNotEmpty(element.getFieldName())) {
	            	   newDatas.add(element);
	          }
	       }
	     elements.clear();
	     elements.addAll(newDatas);
		} else {
		   elements.clear();
		}
		
	}

	/**
	 * Stops at the first element whose value differs from its raw value. StringUtils.equals counts
	 * two nulls as equal but null and "" as different. The local flag leaves the dirty field
	 * unchanged.
	 */
	public boolean hasUnsavedChanges() {
		boolean dirty = false;
		for (Element e : elements) {
			if (!StringUtils.equals(e.getRawValue(), e.getValue())) {
				dirty = true;
				break;
			}
		}
		return dirty;
	}
	
	/**
	 * Only visible rows whose EditText tag is the string "false" are checked, and an empty value
	 * is skipped. A failing row turns red, and the loop keeps going so every bad row is marked
	 * before false is returned.
	 */
	public boolean validateFields(List<Element> elements, LinearLayout parentLayout, int type) {
		boolean valid = true;
		for (int i=0; i<elements.size(); i++) {
			View itemView = parentLayout.getChildAt(i);
			// Looks the EditText up by id i inside row i, so each row's field must carry its
			// position as its id.
			EditText valueEditText = (EditText) itemView.findViewById(i);
			boolean allowEdit = "false".equals(valueEditText.getTag());
			if(allowEdit && itemView.getVisibility() == View.VISIBLE){
				Element element = elements.get(i);
				if (StringUtils.isNotEmpty(element.getValue()) && !ElementValidator.getInstance().isValid(type, element)) {
					valueEditText.setTextColor(Color.RED);
					valid = false;
				}
			}
		}
		return valid;
	}
	
	/**
	 * Sets RESULT_OK without a data Intent and closes the host activity.
	 */
	public void finishWithResult(List<Element> elements) {
		getActivity().setResult(getActivity().RESULT_OK);
		getActivity().finish();
	}

	/**
	 * Returns false at the first visible required element whose value is null or empty. Hidden
	 * rows are skipped, and an empty list gives true. Element i is paired with layout child i, as
	 * in validateFields.
	 */
	public boolean isAllRequiredFilled(Context context,
			List<Element> elements, LinearLayout parentLayout) {
		for (int i=0; i<elements.size(); i++) {
			Element element = elements.get(i);
			View itemview = parentLayout.getChildAt(i);
			if(element.isFlagRequired() && itemview.getVisibility() == View.VISIBLE  ){
				if(StringUtils.isEmpty(element.getValue())){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Like showResourceChoice, but the context and title also go to OtherOptionListener.
	 */
	public void showTitledChoiceDialog(final Context context, final int stringResourceId,
			final Element e, final EditText obj, final String title) {
		
		final String[] items = getActivity().getResources().getStringArray(
				stringResourceId);
		SingleChoiceDialog billingDialog =new SingleChoiceDialog(getActivity());
		billingDialog.setItems(items,
				new OtherOptionListener(this, e, items, obj, context,  title));
		billingDialog.show();
	}

	/**
	 * Inflates a one-field dialog whose cancel and OK are plain views, not builder buttons. The
	 * shown AlertDialog is therefore passed to both listeners so they can close it.
	 */
	public void showSingleEditDialog(final Context context, 
			final Element e, final EditText obj, final String title) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_single_edit, null);
		final EditText et = (EditText) view
				.findViewById(R.id.et_single_edit_body_text);
		TextView tvTitle = (TextView) view
				.findViewById(R.id.tv_single_edit_header_text);
		tvTitle.setText(title);
		View tvCancel = view
				.findViewById(R.id.tv_single_edit_footer_cancel);
		View tvOk = view
				.findViewById(R.id.tv_single_edit_footer_ok);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		// show() runs before the listeners are attached because they need the resulting dialog
		// instance.
		final AlertDialog dialog = builder.show();
		tvCancel.setOnClickListener(new DismissDialogListener(this, dialog));
		tvOk.setOnClickListener(new TextInputConfirmListener(this, et, e, obj, dialog));
		// Posts DelayedFieldFillTask on the calling thread's looper 100 ms after the dialog is
		// shown.
		new Handler().postDelayed(new DelayedFieldFillTask(this, context, et), 100);
	}

	public void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	
	/**
	 * Presets the dialog to today's date and stores it in datePickerDialog without showing it, so
	 * a caller must call show(). The two buttons replace the dialog's defaults with
	 * ChoiceIndexListener and DatePickerChoiceListener.
	 */
	public void showDatePicker(Context context) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new DatePickerDialog(context, this, year, month, day);
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",	new ChoiceIndexListener(this));
		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DatePickerChoiceListener(this));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (pickerTarget == -1) {
			// DatePicker months are zero-based, so 1 is added before padding to two digits.
			// Example: year Y, monthOfYear 2 and dayOfMonth 5 give "Y-03-05".
			String selected = year + "-" + (monthOfYear + 1 <= 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-"
					+ (dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth);
			// Updates the Element's value first and then the visible text, locating the Element by
			// currentEditText's id.
			elements.get(currentEditText.getId()).setValue(selected);
			currentEditText.setText(selected);
		}
	}
	
	/**
	 * The positive button is labelled as not saving and goes to ExitOnClickListener. The negative
	 * button is labelled save and goes to RetryOnClickListener. Touching outside cancels the
	 * dialog.
	 */
	public void showSaveDialog(Context context, String msg) {
		FinaManagerDialog.Builder saveDialog = new FinaManagerDialog.Builder(
				context);
		saveDialog
				.setMessage(msg)
				.setPositiveButton("不保存", new ExitOnClickListener(this))
				.setNegativeButton("保存", new RetryOnClickListener(this));
		Dialog dialog = saveDialog.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	

}
