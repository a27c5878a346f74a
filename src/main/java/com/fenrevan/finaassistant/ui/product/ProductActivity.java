/*
 * Shows a list of financial products sorted by OrderIndex, as a hot listing, a full listing or
 * search results. onCreate builds the views and then runs initData. initData reads the product
 * list, channel, type and search flag from the intent, sets the title, sorts the list in place and
 * passes it to ProductAdapter. In search mode the search button is hidden and either an empty
 * message or a tip with the search term in red appears; delayHandler hides the tip after two
 * seconds. The search button opens ProductSearchActivity with the same list, type and channel.
 */
package com.fenrevan.finaassistant.ui.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.ui.product.adapter.ProductAdapter;
import com.fenrevan.finaassistant.ui.product.bean.ProductList;
import com.fenrevan.finaassistant.utils.DensityUtils;

public class ProductActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private ImageView searchButton;
	private TextView titleView;
	/**
	 * Package-visible because delayHandler hides it.
	 */
	TextView searchTip;
	private ListView productListView;
	private View emptyLayout;
	private TextView emptyText;

	private ProductAdapter adapter;
	private ProductList productList = new ProductList();

	private int type = -1;
	private int createChannel;
	private boolean isSearch;
	private String searchName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_product);
		initViews();
		initData();
	}

	private void initData() {
		productList = (ProductList) this.getIntent().getExtras()
				.get("productList");
		// CreateChannel arrives as a string that must hold an integer, or parseInt throws
		// NumberFormatException.
		createChannel = Integer.parseInt(getIntent().getStringExtra("CreateChannel"));
		type = this.getIntent().getIntExtra("type", -1);///type=0代表热门;1代表所有
		isSearch = this.getIntent().getBooleanExtra("isSearch", false);
		
		// The search button is hidden before its listener is set; the listener is still attached,
		// but a view that is gone cannot be clicked.
		if(isSearch) {
			searchName = getIntent().getStringExtra("searchName");	
			searchButton.setVisibility(View.GONE);
		}
		
		// Any type other than 0 or 1 leaves the title text from the layout.
		if (type == 0) {
			titleView.setText("热门候选产品");
		} else if (type == 1) {
			titleView.setText("全部候选产品");
		}		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		
		// The sort swaps elements inside the same list object before the adapter receives it, so
		// ProductSearchActivity later receives the sorted order too.
		sortProducts();
		adapter = new ProductAdapter(this,createChannel);
		adapter.setProducts(productList.product);
		productListView.setAdapter(adapter);
		
		if(isSearch) {//如果指定搜索
			
			// With no results the empty layout is shown and the search tip stays hidden.
			if(productList.product == null || productList.product.size() ==0) {				
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText("抱歉，当前没有搜索到相关的金融产品");
			} else {			
				String temp = "根据“" + searchName + "”,为您找到了" + productList.product.size() + "个金融产品";
				searchTip.setText(temp);			
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
				SpannableStringBuilder span = new SpannableStringBuilder(
						searchTip.getText().toString());				
				// The span runs from the opening quote through the closing quote, so both quote
				// marks and the term turn red. Example: the opening quote is at index 2, so a
				// four-character term puts the closing quote at index 7 and the span covers
				// indices 2 to 7.
				span.setSpan(colorSpan, temp.indexOf("“"), temp.indexOf("”") +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);				
				searchTip.setText(span);			
				searchTip.setVisibility(View.VISIBLE);
				// Message 0 reaches delayHandler after 2000 ms, and it hides the tip.
				delayHandler.sendEmptyMessageDelayed(0, 2000);
			}
		}
		
	}	

	//按OrderIndex从小到大排序
	private void sortProducts() {
		// Exchange sort: for each position i, any later item with a smaller OrderIndex is swapped
		// into i, taking O(n²) comparisons. Equal OrderIndex items may change their relative
		// order, and an empty list skips the outer loop. Example: OrderIndex values 3,1,2 become
		// 1,3,2 after i=0 and 1,2,3 after i=1.
		int i, j;
		ProductList.ProductItem temp;
		for (i = 0; i < productList.product.size() - 1; i++) {
			for (j = i + 1; j < productList.product.size(); j++) {
				if (productList.product.get(j).OrderIndex < productList.product.get(i).OrderIndex) {
					temp = productList.product.get(i);
					productList.product.set(i, productList.product.get(j));
					productList.product.set(j, temp);
				}
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, which is
	 * the main thread, so handleMessage can touch views; it ignores msg.what.
	 */
	Handler delayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			searchTip.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		searchButton = (ImageView) findViewById(R.id.iv_help);
		titleView = (TextView) findViewById(R.id.top_title);
		searchButton.setImageResource(R.drawable.ic_search);
		searchButton.setPadding(DensityUtils.dpToPx(this, 13), DensityUtils.dpToPx(this, 13), DensityUtils.dpToPx(this, 13), DensityUtils.dpToPx(this, 13));
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
		
		searchTip = (TextView) findViewById(R.id.product_tv_search);
		productListView = (ListView) findViewById(R.id.product_lv_list);
		emptyLayout = findViewById(R.id.layout_prompt_empty);
		emptyText = (TextView) findViewById(R.id.tv_prompt_empty_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.iv_help:
			Intent intent = new Intent(this, ProductSearchActivity.class);
			intent.putExtra("type", type);
			// Passes the list as already sorted by initData, together with the type and channel
			// read at startup.
			intent.putExtra("productList", productList);
			intent.putExtra("CreateChannel", createChannel);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
