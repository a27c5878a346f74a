/*
 * Shows a simple credit-report PDF with a status line above it, choosing the content from the
 * InState extra. HISTORY_IN shows the fetch date and downloads the PdfUrl extra. Any other state
 * reads a ReportStateResult extra, shows an expired notice or the creation date with the remaining
 * validity from formatExpiry, then downloads that report's PDF. Downloads go through
 * ReportDownloadCallback, given this activity, the download directory and a file name. Leaving the
 * page cancels the download, and back presses also delete pdfFile.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.ui.contact.bean.ReportStateResult;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.FileUtils;
import com.fenrevan.finaassistant.widget.IButton;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.vellevio.grpc.SHGRPCActivity;

public class SimpleCentralBankCreditInvestigationReportActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String GET_TAG = "SimpleCentralBankCreditInvestigationReportActivity.Get";
	private TextView statusText;
	private ImageView hintImage;
	private IButton saveButton;
	private RelativeLayout bottomLayout;
	View loadingView;
	private View emptyLayout;
	private TextView emptyText;
	private View emptyRefreshView;
	private ReportStateResult report;
	private okhttp3.Call downloadCall;
	private String inState;
	private Thread loadThread;
	File pdfFile;
	PDFView pdfView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_simple_central_bank_credit_investigation_report);
		// initTopBar must run before fillReport, because it stores inState, which fillReport
		// branches on.
		initTopBar();
		initViews();
		fillReport();
		bindClickListeners();
	}

	private void bindClickListeners() {
		saveButton.setOnClickListener(this);
	}

	private void initTopBar() {
		ImageView topBack = (ImageView) findViewById(R.id.top_back);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("简版央行征信报告");
		inState = getIntent().getStringExtra("InState");
		// RECORD_IN adds a top-right link to the access-records page, and HISTORY_IN replaces the
		// title with the Title extra; other states keep the default title.
		if ("RECORD_IN".equals(inState)) {
			TextView topRight = (TextView) findViewById(R.id.tv_top_right);
			topRight.setVisibility(View.VISIBLE);
			topRight.setText("获取记录");
			topRight.setOnClickListener(this);
		} else if ("HISTORY_IN".equals(inState)) {
			topTitle.setText(getIntent().getStringExtra("Title"));
		}
		topBack.setOnClickListener(this);
		topBack.setImageResource(R.drawable.arrow_topback);
		topBack.setPadding(DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 9.0F),
				DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
	}

	private void initViews() {
		statusText = (TextView) findViewById(R.id.tv_hint);
		hintImage = (ImageView) findViewById(R.id.iv_hint);
		pdfView = (PDFView) findViewById(R.id.pdfview);
		saveButton = (IButton) findViewById(R.id.btn_save);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		loadingView = findViewById(R.id.loading);
		emptyLayout = findViewById(R.id.layout_prompt_empty2);
		emptyText = (TextView) findViewById(R.id.tv_prompt_empty_text2);
		emptyRefreshView = findViewById(R.id.tv_prompt_empty_refresh);
	}

	private void fillReport() {
		// History entries hide the bottom bar and the hint image and show only the fetch date and
		// the PDF.
		if ("HISTORY_IN".equals(inState)) {
			bottomLayout.setVisibility(View.GONE);
			hintImage.setVisibility(View.GONE);
			String date = getIntent().getStringExtra("Date");
			if (StringUtils.isNotEmpty(date)) {
				String text = "获取时间" + date;
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// The date part is colored: the span starts just after the label's last character,
				// found by its "间" character, and runs to the end of the text.
				style.setSpan(
						new ForegroundColorSpan(Color.parseColor("#fd6622")),
						text.indexOf("间") + 1, text.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				statusText.setText(style);
			}
			String pdfUrl = getIntent().getStringExtra("PdfUrl");
			// With no PdfUrl nothing is downloaded, so the loading view has to be hidden here
			// directly.
			if (StringUtils.isNotEmpty(pdfUrl)) {
				downloadPdf("https://www.reports.example/" + pdfUrl);
			} else {
				loadingView.setVisibility(View.GONE);
			}
		} else {
			report = (ReportStateResult) getIntent().getSerializableExtra(
					"result");
			String nowDate = getIntent().getStringExtra("nowDate");
			if (report != null) {
				String expiryTime = "";
				// An invalid report shows the expired notice. The bottom bar with the save button
				// stays visible unless the page was opened with APPLY_IN.
				if (!report.IsVaild) {
					statusText.setText("简版央行征信报告已过期，请重新获取");
					if ("APPLY_IN".equals(inState)) {
						bottomLayout.setVisibility(View.GONE);
					}
				} else {
					bottomLayout.setVisibility(View.GONE);
					if (StringUtils.isNotEmpty(report.CreateTime)) {
						// CreateTime is split on "-": pieces 0 and 1 give year and month, and the
						// first two characters of piece 2 give the day, cutting off the "T" and
						// the time that follow.
						expiryTime = (report.CreateTime.split("-"))[0]
								+ "年"
								+ (report.CreateTime.split("-"))[1]
								+ "月"
								+ ((report.CreateTime.split("-"))[2]
										.substring(0, 2)) + "日"
								+ ","
								+ formatExpiry(nowDate, report.CreateTime)
								+ "后过期";
						expiryTime = "上次获取简版央行征信报告的时间为" + expiryTime;
					}
					SpannableStringBuilder style = new SpannableStringBuilder(
							expiryTime);
					// Two red spans are set: from after "为" to the comma (the date), and from
					// after the comma to "后" (the remaining time). If formatExpiry returned "",
					// the second span is empty.
					if (StringUtils.isNotEmpty(expiryTime)) {
						style.setSpan(
								new ForegroundColorSpan(Color.RED),
								expiryTime.indexOf("为") + 1,
								expiryTime.indexOf(","),
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						style.setSpan(
								new ForegroundColorSpan(Color.RED),
								expiryTime.indexOf(",") + 1,
								expiryTime.indexOf("后"),
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
					statusText.setText(style);
				}
				// Valid and expired reports both have their PDF downloaded.
				downloadPdf("https://www.reports.example/" + report.PdfUrl);
			} else {
				// Without a report extra, the empty layout is shown with its refresh option
				// hidden.
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setText("暂无征信报告");
				emptyRefreshView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The returned call is kept so onBackPressed can cancel it; GET_TAG lets onDestroy cancel it
	 * as well.
	 */
	private void downloadPdf(String url) {
		downloadCall = requestManager.get(url, GET_TAG,
				new ReportDownloadCallback(this, FileUtils.DOWNLOAD_DIR, "test.pdf"));
	}

	/**
	 * Validity runs for ten days from creation. Under 9 elapsed days it returns the whole days
	 * left from 9; for example, 2.5 days elapsed truncates to 2 and gives "7天". Between 9 and 10
	 * days it returns hours; for example, 9.5 days elapsed leaves 12 hours, giving "12小时". At 10
	 * days or more, or on a parse error, it returns "".
	 */
	private String formatExpiry(String nowDate, String createTime) {
		// Drops the "T" and the fractional seconds, turning "yyyy-MM-ddTHH:mm:ss.fff" into
		// "yyyy-MM-ddHH:mm:ss" to match cnDate. Without a "." the time part is kept whole.
		String timePart = (createTime.split("T"))[1];
		int dot = timePart.indexOf(".");
		createTime = (createTime.split("T"))[0]
				+ (dot >= 0 ? timePart.substring(0, dot) : timePart);
		DateFormat greenwichDate = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		// cnDate has no time zone set, so CreateTime is read in the device's default zone while
		// nowDate is read as GMT.
		SimpleDateFormat cnDate = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
		greenwichDate.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			long now = (greenwichDate.parse(nowDate)).getTime();
			long create = (cnDate.parse(createTime)).getTime();
			// 10 * 24 * 3600 * 1000L is ten days in milliseconds; the long factor makes the
			// product a long.
			if ((now - create) >= 10 * 24 * 3600 * 1000L) {
				return "";
			}
			if ((now - create) < 9 * 24 * 3600 * 1000L) {
				return "" + (9 - (now - create) / 24 / 3600 / 1000) + "天";
			} else {
				return ""
						+ ((create + 10 * 24 * 3600 * 1000L - now) / 3600 / 1000)
						+ "小时";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case is reached only from RECORD_IN, the only state in which the top-right view is
		// shown and given this listener.
		case R.id.tv_top_right:
			Intent intent = new Intent(this, AccessRecordsToReportActivity.class);
			intent.putExtra("userid", getIntent().getStringExtra("userid"));
			startActivity(intent);
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_save:
			// Save opens SHGRPCActivity with the user id and fixed extras, then closes this page.
			Intent i = new Intent(this, SHGRPCActivity.class);
			i.putExtra("orgcode","YOUR_ORG_CODE");
			i.putExtra("userid", getIntent().getStringExtra("userid"));
			i.putExtra("service", 2);
			i.putExtra("envcode", 1);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only a call that has started executing is cancelled. This runs after super.onBackPressed
		// has begun finishing the activity, but still within this call.
		if (downloadCall != null && downloadCall.isExecuted()){
			downloadCall.cancel();
		}
		//  删除打开过的pdf缓存
		if(pdfFile != null && pdfFile.exists()){
			pdfFile.delete();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling by tag here also covers exits through the top back button or the save button,
		// which call finish() without going through onBackPressed.
		requestManager.cancel(GET_TAG);
		super.onDestroy();
	}

}
