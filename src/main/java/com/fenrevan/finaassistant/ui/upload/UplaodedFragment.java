/*
 * Lists the user's uploaded photos page by page with a loading footer, and asks before deleting a
 * tapped photo. refresh() and scrolling to the end start a LoadPhotosTask thread, whose result
 * returns through UploadedHandler, which clears or keeps the list and calls showPhotos.
 * canLoadMore blocks a second load-more until the handler gets the first. creditDao and username
 * exist only after onCreateView, so loads must come after it.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.UploadedPhotoAdapter;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.db.CreditDao;
import com.fenrevan.finaassistant.entity.UploadPhoto;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 已上传
 */
public class UplaodedFragment extends BaseFragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	private View rootView;
	ListView listView;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	
	CreditDao creditDao;
	String username;
	UploadedPhotoAdapter adapter;
	List<UploadPhoto> photos = new ArrayList<UploadPhoto>();
	int page = 1;
	int pageSize = 15;
	/**
	 * True when the last page came back full; a short page means the end was reached.
	 */
	private boolean hasMore = false;
	boolean canLoadMore = true;
		
	static final int REFRESH_WHAT = 100;
	static final int LOAD_MORE_WHAT = 200;
	/**
	 * Created with no looper argument, so messages are handled on the thread that builds the
	 * fragment.
	 */
	Handler handler = new UploadedHandler(this);
	
	// 显示图片
	void showPhotos(List<UploadPhoto> list){
		if (list != null) {
			photos.addAll(list);
			// With pageSize 15, a page of 15 rows keeps loading on and 7 rows ends it; if the
			// total is an exact multiple of 15, one more load returns an empty page.
			hasMore = list.size() == pageSize;
			if (hasMore) {
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText("加载中...");
			} else {
				if (photos.size() > 0) {
					footerProgress.setVisibility(View.GONE);
					footerText.setText("已加载全部");
				} else {
					footerProgress.setVisibility(View.GONE);
					footerText.setText("");
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fg_uploaded, container, false);
		
		initViews();
		initData();
		
		return rootView;
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.lv_uploaded);
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_footer, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer);
		footerText = (TextView) footerView.findViewById(R.id.tv_footer);
		
		adapter = new UploadedPhotoAdapter(getActivity(), photos);
		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// The footer is added before setAdapter, which older platform versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}
	
	private void initData() {
		creditDao = new CreditDao(getActivity());
		SharedPrefs prefs = new SharedPrefs(getActivity(), "rongyu");
		username = (String) prefs.get("username", new Base64Codec());
		
	}
	
	private void loadPage(int what) {
		new Thread(new LoadPhotosTask(this, what)).start();
	}
	
	@Override
	    public void onItemClick(AdapterView<?> parent, View view, int position,
	                            long id) {
		// Footer taps are ignored; with no header views, position matches the index in photos.
		if (view != footerView) {
			FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(getActivity());
			// The positive slot holds the cancel label and the negative slot the confirm label, so
			// DeleteClickListener is the one that deletes.
			builder.setMessage("您确定要删除此文件吗?").setPositiveButton("取消", new CancelClickListener(this))
					.setNegativeButton("确定", new DeleteClickListener(this, position));
			builder.create().show();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so this fires once the footer row is on screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore && canLoadMore) {
			canLoadMore = false;
			// The page advances before the load so LoadPhotosTask reads the next offset.
			page++;
			loadPage(LOAD_MORE_WHAT);
		}
	}
	
	public void refresh() {
		// Only the page is reset; the handler clears photos when the first page arrives.
		page = 1;
		loadPage(REFRESH_WHAT);
	}

}
