/*
 * Dispatches every reply for the sign-info screen by its request tag and applies it to
 * SignBaseInfoActivity's views and maps. Rows are tracked in itemRows and customerMap under the
 * same Integer key, taken from each row layout's tag; a row that is present in customerMap counts
 * as saved on the server. GET and GET_LIST each set their state field to 1 or -1 and then call
 * applyBaseInfo, whatever the outcome. After success, SAVE and BASE close the screen when
 * dataChanged is set, and DELETE relies on the currentIndex chosen before the request was sent.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Activity;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.CurstomerInfoByApplyId;
import com.fenrevan.finaassistant.entity.SignCustomer;
import com.fenrevan.finaassistant.entity.SignCustomerInfo;
import com.fenrevan.finaassistant.entity.SignCustomerList;
import com.fenrevan.finaassistant.entity.SignCustomerSaveResult;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求回调处理
 */
class SignBaseInfoCallback extends ResponseCallback {

	final SignBaseInfoActivity activity;

	SignBaseInfoCallback(SignBaseInfoActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String message) {
		// Reverse-geocoding reply: a status of 0 carries ad_info and address_component, from which
		// the province, city and district names and codes are built.
		if (tag.equals("SignBaseInfoActivity.LOCATION")) {
			DialogUtils.dismissLoading();
			try {
				JSONObject result = new JSONObject(message);
				int status = result.getInt("status");
				// A non-zero status leaves placeParts and the place field unchanged and shows no
				// message.
				if (status == 0) {
					JSONObject r = result.getJSONObject("result");
					JSONObject ad = r.getJSONObject("ad_info");
					String adCode = ad.getString("adcode");
					// The codes are derived from the six-digit adcode; for example, 110105 gives
					// province 110000 and city 110100. An adcode shorter than four characters
					// throws outside the JSONException catch.
					String provinceCode = adCode.substring(0, 2) + "0000";
					String cityCode = adCode.substring(0, 4) + "00";
					JSONObject address = r.getJSONObject("address_component");
					String province = address.getString("province");
					String city = address.getString("city");
					String district = address.getString("district");

					/* 0-省（直辖市、自治区、特别行政区）名
					 1-省（直辖市、自治区、特别行政区）代码
					 2-市（自治州）
					 3-市（自治州）代码
					 4-区/县
					 5-区/县代码 */
					activity.placeParts = new String[]{province, provinceCode, city, cityCode, district, adCode};
					// The names are joined with no separator, so the field shows province, city
					// and district run together.
					activity.placeView.setText(new StringBuilder().append(province).append(city).append(district).toString());
				}
			} catch (JSONException e) {
				// Malformed JSON or a missing key is only logged; the loading dialog was already
				// dismissed and the place fields keep their old values.
				e.printStackTrace();
			}
		} else if (tag.equals("SignBaseInfoActivity.INFORMATION")) {
			// No loading dialog is dismissed here. Null or empty fields become empty text, because
			// StringUtils.isEmpty treats null as empty.
			CurstomerInfoByApplyId ret = JsonUtils.fromJson(message, CurstomerInfoByApplyId.class);

			activity.headerItem.nameEdit.setText(StringUtils.isEmpty(ret.PersonName) ? "" : ret.PersonName);
			activity.headerItem.idEdit.setText(StringUtils.isEmpty(ret.IDCard) ? "" : ret.IDCard);
			activity.headerItem.phoneEdit.setText(StringUtils.isEmpty(ret.PhoneNumber) ? "" : ret.PhoneNumber);
			activity.headerItem.typeView.setText("借款人");
		} else if (tag.equals("SignBaseInfoActivity.GET")) {
			DialogUtils.dismissLoading();

			// 签约人信息回调
			SignCustomerInfo info = JsonUtils.fromJson(message, SignCustomerInfo.class);
			activity.headerItem.nameEdit.setText(StringUtils.isEmpty(info.PersonName) ? "" : info.PersonName);
			activity.headerItem.idEdit.setText(StringUtils.isEmpty(info.IDCard) ? "" : info.IDCard);
			activity.headerItem.typeView.setText("借款人");
			activity.headerItem.phoneEdit.setText(StringUtils.isEmpty(info.PhoneNumber) ? "" : info.PhoneNumber);

			// Marks the signer info as loaded; GET_LIST sets listState the same way, and
			// applyBaseInfo is called after each one.
			activity.baseInfoState = 1;
			activity.applyBaseInfo();
		} else if (tag.equals("SignBaseInfoActivity.GET_LIST")) {
			DialogUtils.dismissLoading();

			// 共借人及担保人列表回调
			SignCustomerList result = JsonUtils.fromJson(message, SignCustomerList.class);
			if (result.Status && result.Result.size() > 0) {
				String[] types = activity.getResources().getStringArray(R.array.SignBaseInfoType);
				SignBaseInfoActivity.ItemHolder holder;
				for (SignCustomer customer : result.Result) {
					// Rows without a CreditBorrowGuarantManId are added with the first addItemRow
					// flag true and marked selected, except when approveStatus is 7. Every other
					// row gets false and is not selected.
					if (customer.CreditBorrowGuarantManId == null) {
						if (7 != activity.approveStatus) {
							holder = activity.addItemRow(true, true, -1);
							holder.selected = true;
						} else {
							holder = activity.addItemRow(false, true, -1);
							holder.selected = false;
						}
					} else {
						holder = activity.addItemRow(false, true, -1);
						holder.selected = false;
					}
					holder.nameEdit.setText(customer.UserName);
					// Type is 1-based into SignBaseInfoType, so type 2 shows types[1]. A type of
					// 0 or beyond the array length throws.
					holder.typeView.setText(types[customer.Type - 1]);
					holder.typeView.setTag(R.id.base_info_type, customer.Type);
					holder.idEdit.setText(customer.IDCard);
					holder.phoneEdit.setText(customer.PhoneNum);
					// Status 7 removes the delete button here, and KeyboardVisibilityListener
					// never shows the bottom bar in that status.
					if (activity.approveStatus == 7) {
						holder.deleteButton.setVisibility(View.GONE);
					}

					// The layout's Integer tag is the key shared by itemRows and customerMap;
					// DeleteRecordListener and the DELETE reply look rows up by it.
					Integer key = (Integer) holder.layout.getTag();
					activity.itemRows.put(key, holder);
					activity.customerMap.put(key, customer);
				}

				// A new listener is registered on each non-empty GET_LIST reply. The call sits
				// inside the check, so an empty list adds none.
				activity.homeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
						new KeyboardVisibilityListener(this));
			}

			// Set even when Status is false or the list is empty, so only a network failure yields
			// -1.
			activity.listState = 1;
			activity.applyBaseInfo();
		} else if (tag.equals("SignBaseInfoActivity.SAVE")) {
			DialogUtils.dismissLoading();
			SignCustomerSaveResult result = JsonUtils.fromJson(message, SignCustomerSaveResult.class);
			if (result.Status) {
				// finish() only schedules the close, so the method goes on to show the message and
				// lock the new row.
				if (activity.dataChanged) activity.finish();

				DialogUtils.showMessage(activity, "保存成功");

				// Requires newItem to hold the row just sent. The row is stored under its tag key,
				// then locked by hiding the arrow, dropping the type click listener and making
				// each field unfocusable.
				Integer key = (Integer) activity.newItem.layout.getTag();
				activity.itemRows.put(key, activity.newItem);
				activity.customerMap.put(key, result.Result);
				activity.newItem.arrowView.setVisibility(View.GONE);
				activity.newItem.typeView.setOnClickListener(null);
				activity.newItem.typeView.setFocusable(false);
				activity.newItem.nameEdit.setFocusable(false);
				activity.newItem.idEdit.setFocusable(false);
				activity.newItem.phoneEdit.setFocusable(false);
				activity.newItem = null;
			} else {
				DialogUtils.showMessageDialog(activity, result.Message, "我知道了");
			}
		} else if (tag.equals("SignBaseInfoActivity.BASE")) {
			DialogUtils.dismissLoading();
			SavaResult result = JsonUtils.fromJson(message, SavaResult.class);
			if (result.Status) {
				// RESULT_OK is set before any finish so the caller receives it; currentInfo is
				// then updated with the saved address, time and city.
				activity.setResult(Activity.RESULT_OK);

				activity.currentInfo.SignAddress = activity.detailPlaceEdit.getText().toString();
				activity.currentInfo.SignTime = (String) activity.timeView.getText();
				activity.currentInfo.SingCity = StringUtils.isEmpty((String) activity.placeView.getText()) ?
						"" : (String) activity.placeView.getText();

				if (activity.dataChanged) activity.finish();
				// Runs even when finish() was just called, so the co-borrower and guarantor save
				// is sent after the base info succeeds.
				activity.saveBorrowers();
			} else {
				DialogUtils.showMessageDialog(activity, result.Message, "我知道了");
			}
		} else if (tag.equals("SignBaseInfoActivity.DELETE")) {
			DialogUtils.dismissLoading();
			SavaResult result = JsonUtils.fromJson(message, SavaResult.class);
			if (result.Status) {
				DialogUtils.showMessage(activity, "删除成功");

				// currentIndex holds the row key that DeleteRecordListener set before sending
				// DELETE.
				activity.customerMap.remove(activity.currentIndex);
				SignBaseInfoActivity.ItemHolder holder =
						(SignBaseInfoActivity.ItemHolder) activity.itemRows.remove(activity.currentIndex);
				// The row's layout leaves the container only after the server confirms the delete;
				// a failed reply keeps the row in both maps.
				activity.itemContainer.removeView(holder.layout);
			} else {
				DialogUtils.showMessageDialog(activity, result.Message, "知道了");
			}
		} else if (tag.equals("SignBaseInfoActivity.INPUT")) {
			DialogUtils.dismissLoading();

			SignCustomerList ret = JsonUtils.fromJson(message, SignCustomerList.class);
			if (ret.Status) {
				if (ret.Result != null && ret.Result.size() > 0) {
					DialogUtils.showMessage(activity, "导入成功");
					String[] types = activity.getResources().getStringArray(R.array.SignBaseInfoType);
					for (SignCustomer data : ret.Result) {
						SignBaseInfoActivity.ItemHolder holder;
						// Position passed to addItemRow: -1 when there is no unsaved row;
						// otherwise childCount - 1 (2 for three children), or 0 when the container
						// is empty.
						if (activity.newItem == null) {
							holder = activity.addItemRow(false, true, -1);
						} else {
							if (activity.itemContainer.getChildCount() > 0) {
								holder = activity.addItemRow(false, true, activity.itemContainer.getChildCount() - 1);
							} else {
								holder = activity.addItemRow(false, true, 0);
							}
						}
						holder.nameEdit.setText(data.UserName);
						// Unlike GET_LIST, this branch does not set the type tag. Each imported
						// row also enters customerMap, so deleting it takes the server DELETE
						// path.
						holder.typeView.setText(types[data.Type - 1]);
						holder.idEdit.setText(data.IDCard);
						holder.phoneEdit.setText(data.PhoneNum);

						Integer key = (Integer) holder.layout.getTag();
						activity.itemRows.put(key, holder);
						activity.customerMap.put(key, data);
					}
				} else {
					DialogUtils.showMessageDialog(activity, "暂无共借人或担保人", "我知道了");
				}
			} else {
				DialogUtils.showMessageDialog(activity, ret.Message, "我知道了");
			}
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		DialogUtils.dismissLoading();
		if (tag.equals("SignBaseInfoActivity.LOCATION")) {
			DialogUtils.showMessage(activity, "位置信息获取失败");
		} else if (tag.equals("SignBaseInfoActivity.INFORMATION")) {
			DialogUtils.showMessage(activity, "客户信息获取失败");
		} else if (tag.equals("SignBaseInfoActivity.GET")) {
			// A failed load still calls applyBaseInfo, with the state at -1 instead of 1.
			activity.baseInfoState = -1;
			activity.applyBaseInfo();
		} else if (tag.equals("SignBaseInfoActivity.GET_LIST")) {
			activity.listState = -1;
			activity.applyBaseInfo();
		} else if (tag.equals("SignBaseInfoActivity.SAVE")) {
			DialogUtils.showMessage(activity, "保存失败");
		} else if (tag.equals("SignBaseInfoActivity.BASE")) {
			DialogUtils.showMessage(activity, "保存失败");
		} else if (tag.equals("SignBaseInfoActivity.DELETE")) {
			DialogUtils.showMessage(activity, "删除失败");
		} else if (tag.equals("SignBaseInfoActivity.INPUT")) {
			DialogUtils.showMessage(activity, "导入失败");
		}
	}
}// end of class
