/*
 * Lists the tax records of one company and lets the user add, edit or delete them. readIntent runs
 * first and picks the owner id and scope that loadData uses to build the list URL. The response
 * goes to a CorporateTaxCallback that holds this activity. Adding and editing both open
 * ArchivesInfoActivity. selectedTax remembers which record is being edited, and onActivityResult
 * either appends the returned record or copies its fields onto that record, then refreshes the
 * adapter without reloading the list.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.adapter.CorporateTaxAdapter;
import com.fenrevan.finaassistant.ui.archives.bean.CorporateTax;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业纳税信息列表界面
 */
public class CorporateTaxActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView addButton;

    private ListView listView;
    CorporateTaxAdapter adapter;
    /**
     * The adapter is given this list. onActivityResult changes it in place and then notifies the
     * adapter.
     */
    List<CorporateTax> taxList = new ArrayList<CorporateTax>();
    ResponseCallback listCallback = new CorporateTaxCallback(this, this);
    View loadingView;
    View emptyLayout;
    TextView emptyTextView;

    private String customerPersonInfoId = "";
    private String creditApplicationId = "";
    private String customerCompanyInfoId = "";

    String ownerId = "";
    /**
     * True when no credit application id was given, so the list is scoped to the person instead of
     * the application.
     */
    boolean isPersonScope;


    /**
     * Null means the editor was opened to add a record. Otherwise it holds the record being edited
     * or deleted.
     */
    CorporateTax selectedTax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_corporate_tax);

        // Must come before loadData, which needs ownerId and isPersonScope.
        readIntent();
        initToolbar();
        initViews();
        loadData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_corporate_tax);
        loadingView = findViewById(R.id.view_loading);
        emptyLayout = findViewById(R.id.layout_prompt_empty);
        emptyTextView = (TextView) findViewById(R.id.tv_prompt_empty_text);

        adapter = new CorporateTaxAdapter(this);
        adapter.setTaxes(taxList);
        listView.setAdapter(adapter);
        emptyTextView.setOnClickListener(this);
    }

    private void initToolbar() {
        backButton = (ImageView) findViewById(R.id.top_back);
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this,10),
                DensityUtils.dpToPx(this,9),DensityUtils.dpToPx(this,10),DensityUtils.dpToPx(this,11));

        titleView = (TextView) findViewById(R.id.top_title);
        addButton = (TextView) findViewById(R.id.tv_top_right);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addButton.getLayoutParams();
        // Makes the add button 68dp wide and as tall as the toolbar.
        params.width = DensityUtils.dpToPx(this, 68);
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        addButton.setLayoutParams(params);

        addButton.setVisibility(View.VISIBLE);
        addButton.setText("添加");
        titleView.setText("企业纳税信息");

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    private void loadData() {
        String url = ApiUrls.getCompanyTaxInfoUrl(ownerId, isPersonScope, customerCompanyInfoId);
        requestManager.get(url, 10, listCallback);
    }

    private void readIntent() {
        customerPersonInfoId = getIntent().getStringExtra("CustomerPersonInfoId");
        creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
        customerCompanyInfoId = getIntent().getStringExtra("CustomerCompanyInfoId");

        // Example: a CreditApplicationId of "A1" gives ownerId "A1" and isPersonScope false. A
        // missing or empty id falls back to CustomerPersonInfoId with isPersonScope true.
        if (StringUtils.isNotEmpty(creditApplicationId)) {
            isPersonScope = false;
            ownerId = creditApplicationId;
        }
        else {
            isPersonScope = true;
            ownerId = customerPersonInfoId;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_top_right:
                openEditor(null);
                break;
            // The empty-state text also works as a retry. It shows the loading view and requests
            // the list again.
            case R.id.tv_prompt_empty_text:
                loadingView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                loadData();
                break;
        }
    }

    /**
     * The record is kept in selectedTax and is also passed to the delete listener.
     */
    public void confirmDelete(CorporateTax tax) {
        selectedTax = tax;
        DialogUtils.showConfirmDialog(this,
                "确定删除企业纳税信息么？",
                "确定", "取消",
                new CorporateTaxDeleteListener(this, tax),
                new DismissClickListener(this));
    }

    public void openEditor(CorporateTax tax) {
        selectedTax = tax;
        Intent intent = new Intent(this, ArchivesInfoActivity.class);
        // When adding, tax is null, so the editor receives no record under this key.
        intent.putExtra("CorporateTax", tax);
        intent.putExtra("ArchivesFlag", 19);
        intent.putExtra("CreditApplicationId", creditApplicationId);
        intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
        intent.putExtra("CustomerCompanyInfoId", customerCompanyInfoId);
        // Request code 15 is matched in onActivityResult.
        startActivityForResult(intent, 15);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 15 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            // Expects the returned data to carry a CorporateTax whenever the result is OK.
            CorporateTax tax = (CorporateTax) data.getSerializableExtra("CorporateTax");
            // On add, the returned object is appended to the list. On edit, only the five fields
            // below are copied onto the existing row, so any other fields keep their old values.
            if (selectedTax == null) {
                taxList.add(tax);
            }
            else {
                selectedTax.TaxDate = tax.TaxDate;
                selectedTax.TaxType = tax.TaxType;
                selectedTax.OutPutTax = tax.OutPutTax;
                selectedTax.SaleAmountBeforeTax = tax.SaleAmountBeforeTax;
                selectedTax.SaleAmountAfterTax = tax.SaleAmountAfterTax;
            }
            // The first record added after an empty load hides the empty-state layout.
            if(emptyLayout.getVisibility() == View.VISIBLE){
                emptyLayout.setVisibility(View.GONE);
            }
            // The same list is handed to the adapter again before the adapter is notified.
            adapter.setTaxes(taxList);
            adapter.notifyDataSetChanged();
        }
    }
}
