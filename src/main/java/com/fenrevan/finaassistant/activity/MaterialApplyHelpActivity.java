/*
 * Shows a static help layout under a title bar whose back button gets a
 * MaterialApplyHelpCloseListener bound to this activity.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;

public class MaterialApplyHelpActivity extends BaseActivity {


    private ImageView backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_material_apply_help);
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("帮助说明");
        backButton.setImageResource(R.drawable.arrow_topback);
        // Uses the same dp padding as the back button in MaterailPhotoActivity's title bar,
        // converted to pixels.
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
        backButton.setOnClickListener(new MaterialApplyHelpCloseListener(this));
    }
}
