/*
 * Fills a grid of application-detail cells from a list of ApplyDetail entries and turns a tap on a
 * cell into the launch of one of four follow-up screens. getView binds each entry's percent,
 * colour, name and need text, then attaches an ApplyDetailClickListener holding the cell's
 * position. That listener calls back into the package-private open methods, which copy identifiers
 * from the shared applyInfo into an Intent. Every launch casts context to ApplyDetailActivity and
 * uses request code 0, so the adapter must be built with that activity as its context.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.MaterailPhotoActivity;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.ApplyDetail;
import com.fenrevan.finaassistant.ui.archives.ArchivesInfoActivity;
import com.fenrevan.finaassistant.ui.archives.PersonalInfoActivity;
import com.fenrevan.finaassistant.ui.archives.RelateCompanyInfoActivity;

import java.util.List;

public class ApplyDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ApplyDetail> details;
    /**
     * Supplies every extra put into the launch Intents; it is read when a cell is tapped, not when
     * the adapter is built.
     */
    private Apply.ApplyInfo applyInfo;

    public ApplyDetailAdapter(Context context, Apply.ApplyInfo applyInfo, List<ApplyDetail> details) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.applyInfo = applyInfo;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its holder as its tag, so findViewById runs only
        // once per inflated cell.
        ApplyDetailHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gv_apply_detail, null);
            holder = new ApplyDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ApplyDetailHolder) convertView.getTag();
        }
        ApplyDetail detail = details.get(position);
        // Concatenating with an empty string hands setText a String, so the percent is shown as
        // text.
        holder.percentText.setText(detail.percent + "");
        // detail.color must be a string Color.parseColor accepts, such as a "#rrggbb" value;
        // anything else throws IllegalArgumentException and the cell is not drawn.
        holder.percentText.setTextColor(Color.parseColor(detail.color));
        holder.nameText.setText(detail.name);
        holder.needText.setText(detail.need);
        // A new listener is made on every bind so a recycled cell always carries its current
        // position. The listener maps positions 0 to 3 to the open methods below, so the order of
        // details decides which screen each cell opens.
        holder.layout.setOnClickListener(new ApplyDetailClickListener(this, position));
        return convertView;
    }

    /**
     * Package-private so ApplyDetailClickListener can call it; passes the company-related
     * identifiers together with the must-choose flag.
     */
    final void openRelateCompanyInfo() {
        Intent intent = new Intent(context, RelateCompanyInfoActivity.class);
        intent.putExtra("flagMustChoicQiyi", applyInfo.FlagMustChoicQiyi);
        intent.putExtra("CustomerCompanyInfoId", applyInfo.CustomerCompanyInfoId);
        intent.putExtra("CreditApplicationId", applyInfo.CreditApplicationId);
        ((ApplyDetailActivity) context).startActivityForResult(intent, 0);
    }

    /**
     * Passes the application id and the personal-info id; ApplyDetailActivity receives the result
     * under request code 0.
     */
    final void openPersonalInfo() {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra("CreditApplicationId", applyInfo.CreditApplicationId);
        intent.putExtra("CustomerPersonInfoId", applyInfo.CustomerPersonInfoId);
        ((ApplyDetailActivity) context).startActivityForResult(intent, 0);
    }

    final void openArchives() {
        Intent intent = new Intent(context, ArchivesInfoActivity.class);
        intent.putExtra("CreditApplicationId", applyInfo.CreditApplicationId);
        intent.putExtra("FundProductId", applyInfo.FundProductId);
        intent.putExtra("ArchivesFlag", 13);
        ((ApplyDetailActivity) context).startActivityForResult(intent, 0);
    }

    /**
     * Also passes the product name and approval status along with the ids.
     */
    final void openMaterialPhoto() {
        Intent intent = new Intent(context, MaterailPhotoActivity.class);
        intent.putExtra("CreditApplicationId", applyInfo.CreditApplicationId);
        intent.putExtra("ApplyProductName", applyInfo.ProductName);
        intent.putExtra("FundProductId", applyInfo.FundProductId);
        intent.putExtra("ApproveStatus", applyInfo.ApproveStatus);
        ((ApplyDetailActivity) context).startActivityForResult(intent, 0);
    }

    /**
     * Caches the four child views of one cell so rebinding a recycled cell skips the lookups.
     */
    private class ApplyDetailHolder {
        private LinearLayout layout;
        private TextView percentText, nameText, needText;

        public ApplyDetailHolder(View view) {
            this.layout = (LinearLayout) view.findViewById(R.id.ll_apply_detail_item);
            this.percentText = (TextView) view.findViewById(R.id.tv_apply_detail_information_percent);
            this.nameText = (TextView) view.findViewById(R.id.tv_apply_detail_information_name);
            this.needText = (TextView) view.findViewById(R.id.tv_apply_detail_information_need);
        }
    }
}
