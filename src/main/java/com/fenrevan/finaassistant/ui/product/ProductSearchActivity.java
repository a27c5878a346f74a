/*
 * Lets the user search, by keyword, a product list handed in through the intent. The type extra
 * picks the title (0 hot, 1 all) and is passed on. Pressing search with empty input shows a tip;
 * otherwise the list is filtered by name and ProductActivity opens with the filtered list, the
 * keyword, the type, the channel and isSearch set.
 */
package com.fenrevan.finaassistant.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.ui.product.bean.ProductList;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;

public class ProductSearchActivity extends BaseActivity implements
		View.OnClickListener {

	/** 返回 */
	private ImageView backButton;
	/** 标题 */
	private TextView titleView;
	/** 查询 */
	private Button searchButton;
	/** 关键字搜索 */
	private EditText searchInput;
	/** 产品数据 */
	private ProductList productList;
	/** 0：热门产品，1：全部产品 */
	private int searchType;
	
	
	/**
	 * Read as an int extra and passed on as a string extra under "CreateChannel".
	 */
	private int createChannel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_product_search);
		// initViews must run first, since initData sets the title and click listeners on the views
		// it looks up.
		initViews();
		initData();
	}

	private void initData() {
		productList = (ProductList) getIntent().getExtras().get("productList");
		searchType = getIntent().getIntExtra("type", -1);
		// A missing channel reads as -1 and is later forwarded as the string "-1".
		createChannel = getIntent().getIntExtra("CreateChannel", -1);
		if (searchType == 0) {
			titleView.setText("热门候选产品查询");
		} else if (searchType == 1) {
			titleView.setText("全部候选产品查询");
		}

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
		searchButton = (Button) findViewById(R.id.financia_search_bt_search);
		searchInput = (EditText) findViewById(R.id.financia_search_et_condition);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回 */
		case R.id.top_back:
			finish();
			break;
		/** 查询 */
		case R.id.financia_search_bt_search:
			String name = searchInput.getText().toString();
			// Only a truly empty string is rejected; input of spaces passes and is matched as
			// typed.
			if ("".equals(name)) {
				DialogUtils.showTipDialog(this, "请输入关键词查询", "我知道了");
			} else {
				Intent intent = new Intent(this, ProductActivity.class);
				intent.putExtra("type", searchType);
				intent.putExtra("CreateChannel", String.valueOf(createChannel));
				intent.putExtra("searchName", name);
				intent.putExtra("isSearch", true);
				intent.putExtra("productList", filterProducts(name));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 通过名称筛选产品，返回筛选过后的产品列表
	 */
	private ProductList filterProducts(String name) {
		// Keeps source order and uses case-sensitive substring matching, so "loan" does not match
		// "Loan"; no match yields an empty list rather than null.
		ProductList products = new ProductList();
		for (int i = 0; i < productList.product.size(); i++) {
			if (productList.product.get(i).ProductName.contains(name))
				products.product.add(productList.product.get(i));
		}
		return products;
	}

}
