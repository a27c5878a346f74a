/*
 * Lets the user pick a bank from the parallel "name" and "id" string-array extras. Each bank gets
 * a sort letter from the first letter of its name's pinyin and is sorted with PinyinComparator. A
 * full copy is kept, while the adapter shows a filtered working list. Typing filters by substring,
 * the side bar jumps to a letter section, and tapping a row returns that SearchBack under "data"
 * with RESULT_OK.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.ui.archives.adapter.BankListAdapter;
import com.fenrevan.finaassistant.ui.archives.bean.SearchBack;
import com.fenrevan.finaassistant.utils.KeyboardUtils;
import com.fenrevan.finaassistant.utils.PinyinComparator;
import com.fenrevan.finaassistant.utils.PinyinUtil;
import com.fenrevan.finaassistant.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchBankActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backView;
	private ImageView queryView;
	private TextView cancelView;
	private TextView titleView;

	private EditText searchEdit;
	private SideBar sideBar;
	private TextView dialogView;

	/**
	 * banks is the adapter's list and is changed in place by filterBanks; allBanks keeps every
	 * entry in sorted order so the full list can be restored.
	 */
	private List<SearchBack> banks = new ArrayList<SearchBack>();
	private List<SearchBack> allBanks = new ArrayList<SearchBack>();
	ListView listView;
	BankListAdapter adapter;
	private View emptyLayout;
	private TextView emptyTextView;
	private PinyinComparator sortComparator;
	private PinyinUtil pinyinUtil;
	private TextView emptyRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search_bank);
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		backView = (ImageView) findViewById(R.id.iv_back);
		queryView = (ImageView) findViewById(R.id.iv_query);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		titleView = (TextView) findViewById(R.id.tv_title);

		searchEdit = (EditText) findViewById(R.id.et_search);
		listView = (ListView) findViewById(R.id.listview);
		dialogView = (TextView) findViewById(R.id.dialog);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView(dialogView);

		emptyLayout = findViewById(R.id.layout_prompt_empty2);
		emptyTextView = (TextView) findViewById(R.id.tv_prompt_empty_text2);
		// refreshview
		emptyRefreshView = (TextView) findViewById(R.id.tv_prompt_empty_refresh);
		emptyRefreshView.setVisibility(View.GONE);
		emptyTextView.setText("没有搜索结果");
	}

	private void initData() {
		// name and id are paired by index, so id needs at least as many entries as name.
		String[] name = getIntent().getStringArrayExtra("name");
		String[] id = getIntent().getStringArrayExtra("id");
		adapter = new BankListAdapter(this, banks);
		pinyinUtil = PinyinUtil.getInstance();
		sortComparator = new PinyinComparator();
		String sortStr;
		for (int i = 0; i < name.length; i++) {
			SearchBack back = new SearchBack();
			back.BankId = id[i];
			back.BankName = name[i];

			// The first pinyin letter is upper-cased. For example, pinyin "zhong" gives "Z", while
			// pinyin starting with a digit fails the A–Z match and gets "#".
			sortStr = pinyinUtil.toPinyin(name[i]).substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				back.sortLetters = sortStr.toUpperCase();
			} else {
				back.sortLetters = "#";
			}
			banks.add(back);
		}
		Collections.sort(banks, sortComparator);
		allBanks.addAll(banks);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		queryView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new BankSideBarListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * An empty query restores all banks. Otherwise it keeps the banks whose name contains the
	 * query exactly, so "ab" does not match "AB". The list then scrolls to the top.
	 */
	protected void filterBanks(String query) {
		if (TextUtils.isEmpty(query)) {
			banks.clear();
			banks.addAll(allBanks);
		} else {
			banks.clear();
			for (SearchBack back : allBanks) {
				if (back.BankName.contains(query)) {
					banks.add(back);
				}
			}
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
		// INVISIBLE rather than GONE keeps the empty layout's space reserved while results are
		// shown.
		emptyLayout.setVisibility(banks.size() > 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_query:
			searchEdit.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.INVISIBLE);
			queryView.setVisibility(View.INVISIBLE);
			searchEdit.requestFocus();
			// The side bar is hidden while searching, so letter jumps apply only to the full list.
			sideBar.setVisibility(View.INVISIBLE);
			KeyboardUtils.showKeyboard(this, searchEdit);
			break;
		case R.id.tv_cancel:
			searchEdit.setVisibility(View.INVISIBLE);
			// Clearing the text fires SearchTextWatcher, which calls filterBanks with "" and
			// restores the full list.
			searchEdit.setText("");
			cancelView.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);
			queryView.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.INVISIBLE);

			hideKeyboard(this, searchEdit);
			break;
		default:
			break;
		}
	}

	public void hideKeyboard(Context context, View v) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// While the search bar is open, back closes the search instead of leaving the screen.
		if (cancelView.getVisibility() == View.VISIBLE) {
			onClick(cancelView);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent result = new Intent();
		// position indexes banks, the filtered list, so the returned bank is the row shown.
		result.putExtra("data", banks.get(position));
		setResult(RESULT_OK, result);
		finish();
	}
}
