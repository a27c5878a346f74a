/*
 * Shows one attachment sample that the launching intent passes in: its description text and a list
 * of its image URLs shown through AttachmentHelpAdapter. initViews has to run before showSample,
 * because showSample writes into the views that initViews looks up. Any part that has no data is
 * hidden instead of being left empty.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.AttachmentHelpAdapter;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.entity.AttachmentSampleImage;
import com.fenrevan.finaassistant.utils.DensityUtils;

/**
 * 材料样例说明类
 * 
 */
public class AttachmentExplainActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	private TextView descriptionText;
	private ListView attachmentList;
	private AttachmentHelpAdapter sampleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_attachment_explain);
		initViews();
		showSample();
	}

	/**
	 * 显示材料样例和描述
	 */
	private void showSample() {
		// The intent must carry an AttachmentSampleImage extra under this key; without it,
		// sampleImage is null and the field reads below fail.
		AttachmentSampleImage sampleImage = (AttachmentSampleImage) getIntent()
				.getExtras().get("AttachmentSampleImage");

		// 显示材料样例描述
		if (sampleImage.NoteOrDescription != null
				&& !"".equals(sampleImage.NoteOrDescription)) {
			descriptionText.setText(sampleImage.NoteOrDescription);
		} else {
			descriptionText.setVisibility(View.GONE);
		}

		// 显示图片
		if (sampleImage.FileUrls == null
				|| sampleImage.FileUrls.size() == 0
				|| sampleImage.FileUrls.get(0) == null) {
			attachmentList.setVisibility(View.GONE);
			return;
		}

		sampleAdapter = new AttachmentHelpAdapter(this, sampleImage.FileUrls);
		attachmentList.setAdapter(sampleAdapter);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		backButton.setImageResource(R.drawable.arrow_topback);
		// Pads the back arrow by 10, 9, 10 and 11 dp (left, top, right, bottom), each converted to
		// pixels for the screen density.
		backButton.setPadding(DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 11));
		titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText("材料样例");

		descriptionText = (TextView) findViewById(R.id.atchment_help_tv_description);
		attachmentList = (ListView) findViewById(R.id.atchment_help_lv);

		backButton.setOnClickListener(new FinishClickListener(this));
	}

}
