/*
 * When one of four company text fields loses focus, appends its field key and current text as a
 * pair to the activity's parallel fieldNames and fieldValues lists, then makes the view
 * unfocusable. The editTexts indexes 2 to 5 must line up with these view ids.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.R;

class CompanyInfoFocusListener implements View.OnFocusChangeListener {

    final QuesitionnaireFormAcitivity activity;

    CompanyInfoFocusListener(QuesitionnaireFormAcitivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.v_companyName:
                    // Each name is added together with its value, so both lists keep equal length
                    // and matching indexes. Losing focus again adds a duplicate pair.
                    activity.fieldNames.add("CompanyName");
                    activity.fieldValues.add(((EditText) activity.editTexts.get(2)).getText().toString());
                    break;
                case R.id.v_workMonth:
                    activity.fieldNames.add("DurationInCompany");
                    activity.fieldValues.add(((EditText) activity.editTexts.get(3)).getText().toString());
                    break;
                case R.id.v_businissMonth:
                    activity.fieldNames.add("CompanyBusinessMonths");
                    activity.fieldValues.add(((EditText) activity.editTexts.get(4)).getText().toString());
                    break;
                case R.id.v_saleAmount:
                    activity.fieldNames.add("LastSixMonthSaleAmount");
                    activity.fieldValues.add(((EditText) activity.editTexts.get(5)).getText().toString());
                    break;
            }
            // This runs for any view id, matched or not.
            v.setFocusable(false);
        }
    }
}
