/*
 * Lets the user type a product name and opens the record list in query mode, filtered by that
 * name. The customer id this screen received is forwarded unchanged, so the results belong to the
 * same customer.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.widget.IButton;

public class QuesistionnareQuery extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;
    private EditText nameInput;
    /**
     * Button that starts the search with the current contents of the name field.
     */
    IButton queryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quesitionnare_query);
        initViews();
    }

    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);

        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));

        nameInput = (EditText) findViewById(R.id.name);
        queryButton = (IButton) findViewById(R.id.startQuery);

        titleView.setText("查询");
        // The watcher is attached before the click listeners; it is built with this activity.
        nameInput.addTextChangedListener(textWatcher);

        backButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            // Opens the record list in query mode, so that list hides its own search button. The
            // typed name is sent as is, and an empty name means the list applies no name filter.
            case R.id.startQuery:
                Intent it = new Intent(this, InvestigationRecordActivity.class);
                it.putExtra(InvestigationRecordActivity.KEY_IS_QUERY, true);
                // The customer id comes from this screen's own launching Intent and is passed
                // straight through.
                it.putExtra(InvestigationRecordActivity.KEY_CUSTOMER_PERSON_INFO_ID,
                        getIntent().getStringExtra(InvestigationRecordActivity.KEY_CUSTOMER_PERSON_INFO_ID));
                it.putExtra(InvestigationRecordActivity.KEY_FUND_PRODUCT_NAME,
                        nameInput.getText().toString());
                startActivity(it);
                break;
        }
    }

    private TextWatcher textWatcher = new SearchInputWatcher(this);
}
