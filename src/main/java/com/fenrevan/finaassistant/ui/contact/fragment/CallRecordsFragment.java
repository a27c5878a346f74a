package com.fenrevan.finaassistant.ui.contact.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.contact.OnlineMaterialListActivity;
import com.fenrevan.finaassistant.ui.contact.adapter.CallRecordAdapter;
import com.fenrevan.finaassistant.ui.contact.bean.CallRecords;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

/**
 * 从运营商获取的通话记录列表
 */
public class CallRecordsFragment extends BaseFragment {

	private static final String TAG_GET = "CallRecordsFragment.Get";

	private ListView listView;
	private TextView hintView;
	private View loadingView;
	private CallRecordAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		OnlineMaterialListActivity activity = (OnlineMaterialListActivity) getActivity();
		View rootView = inflater.inflate(R.layout.fg_call_records, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv_list);
		hintView = (TextView) rootView.findViewById(R.id.tv_hint);
		loadingView = rootView.findViewById(R.id.view_loading);
		adapter = new CallRecordAdapter(activity);
		listView.setAdapter(adapter);
		requestManager.get(ApiUrls.getCreditCallRecordsUrl(activity.creditApplicationId, activity.isReputation),
				TAG_GET, callback);
		return rootView;
	}

	private ResponseCallback callback = new ResponseCallback() {
		@Override
		public void onSuccess(Object tag, Response response, String result) {
			loadingView.setVisibility(View.GONE);
			CallRecords[] records = JsonUtils.fromJson(result, CallRecords[].class);
			List<CallRecords> list = records == null ? new ArrayList<CallRecords>()
					: new ArrayList<CallRecords>(Arrays.asList(records));
			adapter.setRecords(list);
			adapter.notifyDataSetChanged();
			hintView.setText(list.isEmpty() ? "暂无通话记录" : "共" + list.size() + "条通话记录");
		}

		@Override
		public void onFailure(Object tag, IOException e) {
			loadingView.setVisibility(View.GONE);
			DialogUtils.showMessage(getActivity(), R.string.fail_message);
		}
	};

	@Override
	public void onDestroy() {
		requestManager.cancel(TAG_GET);
		super.onDestroy();
	}
}
