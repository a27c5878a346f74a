package com.fenrevan.finaassistant.ui.contact.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.contact.DataUtils;
import com.fenrevan.finaassistant.ui.contact.OnlineMaterialListActivity;
import com.fenrevan.finaassistant.ui.contact.adapter.ContactAdapter;
import com.fenrevan.finaassistant.ui.contact.bean.ContactInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

/**
 * 通讯录：本机通讯录（可提交到服务器），或某次获取记录中已提交的通讯录（记录模式）。
 */
public class AddressBookFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG_GET = "AddressBookFragment.Get";
	private static final String TAG_UPLOAD = "AddressBookFragment.Upload";

	private OnlineMaterialListActivity activity;
	private ListView listView;
	private TextView hintView;
	private TextView uploadButton;
	private View loadingView;

	private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	private ContactAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (OnlineMaterialListActivity) getActivity();
		View rootView = inflater.inflate(R.layout.fg_address_book, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv_list);
		hintView = (TextView) rootView.findViewById(R.id.tv_hint);
		uploadButton = (TextView) rootView.findViewById(R.id.tv_bottom);
		loadingView = rootView.findViewById(R.id.view_loading);
		adapter = new ContactAdapter(activity, contacts);
		listView.setAdapter(adapter);
		uploadButton.setOnClickListener(this);

		if (activity.isRecord) {
			// 记录模式：读取该次提交的通讯录，不能再提交
			uploadButton.setVisibility(View.GONE);
			requestManager.get(ApiUrls.PHONE_BOOK_INFO_URL + activity.lastTimeResult.CreditPhoneBookSyncLogId,
					TAG_GET, callback);
		} else {
			loadLocalContacts();
		}
		return rootView;
	}

	/**
	 * 在后台线程读取本机通讯录，读完回到主线程显示
	 */
	private void loadLocalContacts() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<ContactInfo> local = new DataUtils(activity).loadContacts();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						showContacts(local);
					}
				});
			}
		}).start();
	}

	private void showContacts(List<ContactInfo> list) {
		if (!isAdded()) {
			return;
		}
		loadingView.setVisibility(View.GONE);
		contacts.clear();
		if (list != null) {
			contacts.addAll(list);
		}
		adapter.notifyDataSetChanged();
		hintView.setText(contacts.isEmpty() ? "暂无联系人" : "共" + contacts.size() + "位联系人");
		uploadButton.setEnabled(!contacts.isEmpty());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_bottom) {
			uploadButton.setEnabled(false);
			DialogUtils.showProgressDialog(activity, "", "正在提交通讯录...");
			requestManager.postJson(ApiUrls.getCreditPhoneBookInfoUrl(activity.creditApplicationId, activity.isReputation),
					JsonUtils.getGson().toJson(contacts), TAG_UPLOAD, callback);
		}
	}

	private ResponseCallback callback = new ResponseCallback() {
		@Override
		public void onSuccess(Object tag, Response response, String result) {
			if (TAG_GET.equals(tag)) {
				ContactInfo[] list = JsonUtils.fromJson(result, ContactInfo[].class);
				showContacts(list == null ? null : Arrays.asList(list));
			} else if (TAG_UPLOAD.equals(tag)) {
				DialogUtils.dismissProgressDialog();
				uploadButton.setEnabled(true);
				DialogUtils.showTipDialog(activity, "通讯录提交成功", "我知道了");
			}
		}

		@Override
		public void onFailure(Object tag, IOException e) {
			if (TAG_UPLOAD.equals(tag)) {
				DialogUtils.dismissProgressDialog();
				uploadButton.setEnabled(true);
			} else {
				loadingView.setVisibility(View.GONE);
			}
			DialogUtils.showMessage(activity, R.string.fail_message);
		}
	};

	@Override
	public void onDestroy() {
		requestManager.cancel(TAG_GET);
		requestManager.cancel(TAG_UPLOAD);
		super.onDestroy();
	}
}
