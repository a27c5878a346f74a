/*
 * Shows the user's earlier avatars in a grid and lets them select several and delete them
 * together. onCreate builds the views and requests the list; HistoryLoadCallback writes the reply
 * into avatars, adapter and the prompt views, which are package-visible for that reason. Tapping
 * the top-right text toggles editMode through setEditMode, and in edit mode a bottom delete bar
 * appears. deleteSelected sends the selected ids and DeleteAvatarCallback applies the result,
 * using avatarChanged to learn whether the avatar stored in preferences was among them.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.userimage.adapter.HistoryHeadAdapter;
import com.fenrevan.finaassistant.ui.userimage.bean.GetAvatar;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 历史头像
 * 
 */
public class HistoryHeadActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private ImageView backView;
	private GridView gridView;
	private View bottomLayout;
	private TextView deleteText;
	// 顶部右侧按钮(编辑)、空数据提示
	TextView rightText, emptyText;
	View loadingView, emptyLayout;
	HistoryHeadAdapter adapter;
	/**
	 * Shared with both callbacks, which replace it with a new list; the adapter is pointed at each
	 * new list through setAvatars.
	 */
	List<GetAvatar.Avatar> avatars = new ArrayList<GetAvatar.Avatar>();
	// 接口调用Tag
	private static final String HISTORY_TAG = "HistoryHeadActivity.HISTORY";
	/**
	 * Created once with the activity and reused for every reload started from the empty prompt.
	 */
	private ResponseCallback callback = new HistoryLoadCallback(this, this);
	// 是否编辑状态
	public boolean editMode;
	// 编辑状态下删除，判断当前头像是否删除
	private String picturePath = "";
	// 当前头像是否被删除
	boolean avatarChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_history_head);
		initViews();
		loadHistory();
	}

	/**
	 * 获取历史头像
	 */
	private void loadHistory() {
		// Tagged with HISTORY_TAG so onDestroy can cancel it if the activity closes first.
		requestManager.get("http://www.loanapp.example/api_v2/UserAvatar/GetUserAvatarList",
				HISTORY_TAG, callback);
	}

	/**
	 * 初始化布局控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_title);
		rightText = (TextView) findViewById(R.id.tv_top_right);
		backView = (ImageView) findViewById(R.id.top_back);
		backView.setImageResource(R.drawable.arrow_topback);
		backView.setPadding(DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
		rightText.setVisibility(View.VISIBLE);
		titleView.setText("历史头像");
		rightText.setText("编辑");
		bottomLayout = findViewById(R.id.history_head_ll_bottom);
		deleteText = (TextView) findViewById(R.id.history_head_tv_delete);
		gridView = (GridView) findViewById(R.id.history_head_gv);
		loadingView = findViewById(R.id.view_loading);
		emptyLayout = findViewById(R.id.layout_prompt_empty);
		emptyText = (TextView) findViewById(R.id.tv_prompt_empty_text);

		rightText.setOnClickListener(this);
		backView.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		emptyText.setOnClickListener(this);
		adapter = new HistoryHeadAdapter(this);
		adapter.setAvatars(avatars);
		gridView.setAdapter(adapter);
		// The edit button stays hidden until HistoryLoadCallback finds at least one avatar.
		rightText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.history_head_tv_delete:
			// 选中删除，并且删除当前使用的头像时，提示并重置
			deleteSelected();
			break;
		case R.id.tv_top_right:
			// 设置布局模式
			editMode = !editMode;
			setEditMode(editMode);
			break;
		case R.id.tv_prompt_empty_text:
			// 重新获取数据
			loadingView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			loadHistory();
			break;
		}
	}

	/**
	 * 删除选定的头像
	 */
	private void deleteSelected() {
		JSONArray array = new JSONArray();
		List<GetAvatar.Avatar> remaining;
		// First pass: collect the ids of selected avatars and compare each one with the stored
		// current picture path. Only the part from the last slash is compared, so a stored path
		// ending in /a.jpg matches any AvatarUrl ending in /a.jpg, whatever its directory.
		for (int i = 0; i < adapter.avatars.size(); i++) {
			if (adapter.avatars.get(i).isSelect) {
				array.put(adapter.avatars.get(i).UserAvatarId);
				picturePath = PreferenceUtils.getString(this,
						"UserInfo", "USERPICTURE",
						"");
				String avatarUrl = adapter.avatars.get(i).AvatarUrl;
				if (!picturePath.equals("")
						&& picturePath.substring(
								picturePath.lastIndexOf("/")).equals(avatarUrl
										.substring(avatarUrl
												.lastIndexOf("/")))) {
					avatarChanged = true;
				}
			}
		}
		// Nothing is sent when no avatar is selected. The second pass builds the list that will
		// remain after the delete, so the grid can be updated without fetching again.
		if (array.length() != 0) {
			DialogUtils.showProgress(this, null, "正在删除中...");
			remaining = new ArrayList<>();
			for (int i = 0; i < adapter.avatars.size(); i++) {
				// 保留非选定的项，用于删除后更新
				if (!adapter.avatars.get(i).isSelect) {
					remaining.add(adapter.avatars.get(i));
				}
			}
			// The body is a JSON array of UserAvatarId values; for example, two selected avatars
			// give a two-element array.
			requestManager.postJson("http://www.loanapp.example/api_v2/UserAvatar/DeleteUserAvatars",
					array.toString(), 0,
					new DeleteAvatarCallback(this, this, remaining));
		} else {
			DialogUtils.showToast(this, "请选择您要删除的头像");
		}
	}

	/**
	 * 设置编辑选择模式
	 */
	public void setEditMode(boolean editMode) {
		// Leaving edit mode unmarks every selection so the next edit starts clean. The empty check
		// below runs in both modes, so removing the last avatar shows the empty prompt and hides
		// the edit button.
		if (editMode) {
			backView.setVisibility(View.GONE);
			rightText.setText("取消");
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			backView.setVisibility(View.VISIBLE);
			rightText.setText("编辑");
			bottomLayout.setVisibility(View.GONE);
			for (int i = 0; i < adapter.avatars.size(); i++) {
				if (adapter.avatars.get(i).isSelect) {
					adapter.avatars.get(i).isSelect = false;
				}
			}
		}
		adapter.notifyDataSetChanged();
		if (adapter.avatars.size() == 0) {
			// 无图片时提示，隐藏编辑
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText("暂无历史头像");
			emptyText.setEnabled(false);
			rightText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves edit mode first and only closes the screen when not editing.
		if (editMode) {
			editMode = !editMode;
			setEditMode(editMode);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending list request tagged HISTORY_TAG before the activity goes away.
		requestManager.cancel(HISTORY_TAG);
		super.onDestroy();
	}

}
