package com.fenrevan.finaassistant.ui.contact.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.contact.SimpleCentralBankCreditInvestigationReportActivity;
import com.fenrevan.finaassistant.ui.contact.bean.ItemAccessRecordsToReport;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Adapter over a list owned by the caller. The list is used by reference, so the caller's edits
 * show after notifyDataSetChanged.
 */
public class ReportRecordAdapter extends BaseAdapter {
    private ArrayList<ItemAccessRecordsToReport> reports;
    private Activity activity;
    int totalCount;

    public ReportRecordAdapter(Activity activity, ArrayList<ItemAccessRecordsToReport> reports) {
        this.activity = activity;
        this.reports = reports;
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportRecordViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_access_records_to_report, null);

            viewHolder = new ReportRecordViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_report_name);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_report_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReportRecordViewHolder) convertView.getTag();
        }
        ItemAccessRecordsToReport report = reports.get(position);
        // A missing ReportName or QueryTime becomes "". For QueryTime only the part before "T" is
        // kept, so yyyy-MM-ddThh:mm:ss becomes yyyy-MM-dd.
        String title = StringUtils.isEmpty(report.ReportName) ? "" : report.ReportName;
        String date = StringUtils.isEmpty(report.QueryTime) ? "" : report.QueryTime.split("T")[0];

        // Rows count down from totalCount: with totalCount 5, position 0 shows 5 and position 4
        // shows 1. setTotalCount has to be called before binding.
        viewHolder.nameView.setText(title + (totalCount - position));
        viewHolder.dateView.setText("获取时间：" + date);

        convertView.setOnClickListener(new ReportRecordClickListener(this, report, title, position, date));
        return convertView;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Opens the report viewer in HISTORY_IN mode with the numbered title, the PDF URL and the
     * formatted date.
     */
    final void openReport(String title, String pdfUrl, String date) {
        Intent intent = new Intent(activity, SimpleCentralBankCreditInvestigationReportActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("PdfUrl", pdfUrl);
        intent.putExtra("Date", date);
        intent.putExtra("InState", "HISTORY_IN");
        activity.startActivity(intent);
    }

    /**
     * Turns yyyy-MM-dd into the 年/月/日 form. Empty input, or input that does not split into exactly
     * three parts, gives "".
     */
    String formatDate(String date) {
        String[] dateArray;
        if (!StringUtils.isNotEmpty(date) || (dateArray = date.split("-")).length != 3) {
            return "";
        }
        return dateArray[0] + "年" + dateArray[1] + "月" + dateArray[2] + "日";
    }

    class ReportRecordViewHolder {
        public TextView nameView;
        public TextView dateView;
    }
}
