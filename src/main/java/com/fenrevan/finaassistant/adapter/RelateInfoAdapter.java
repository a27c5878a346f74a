/*
 * Shows the completion state of each related-information table as a cell in a three-column grid: a
 * progress wheel with the completion rate, a title mapped from the table name, and a footer about
 * required fields. The hosting activity decides both the title mapping and whether the footer
 * appears. PersonalInfoActivity uses the personal table names and RelateCompanyInfoActivity the
 * company ones, and each supplies the creditApplicationId that gates the footer.
 * updateLineVisibility draws the grid's dividers from the cell position and item count alone.
 */
package com.fenrevan.finaassistant.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.RelateInfo;
import com.fenrevan.finaassistant.ui.archives.PersonalInfoActivity;
import com.fenrevan.finaassistant.ui.archives.RelateCompanyInfoActivity;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.ProgressWheel;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class RelateInfoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RelateInfo.RelateCompanyItem> relateItems;
    /**
     * Must be one of the two known activities to get titles and footers; any other activity leaves
     * applicationId empty, so the footer stays hidden.
     */
    private Activity activity;

    public RelateInfoAdapter(Activity activity, List<RelateInfo.RelateCompanyItem> relateItems) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.relateItems = relateItems;
    }

    @Override
    public int getCount() {
        return relateItems.size();
    }

    @Override
    public Object getItem(int position) {
        return relateItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelateInfoHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_personal_app_info, null);
            holder = new RelateInfoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RelateInfoHolder) convertView.getTag();
        }
        RelateInfo.RelateCompanyItem item = relateItems.get(position);
        // Dividers depend only on position and list size, so they are set before any content.
        updateLineVisibility(position, holder);
        // Stays empty unless the activity matches one of the two known types.
        String applicationId = "";
        if (activity != null && activity instanceof PersonalInfoActivity) {
            holder.topText.setText(getPersonalTableName(item.TableName));
            applicationId = ((PersonalInfoActivity) activity).creditApplicationId;
        } else if (activity != null && activity instanceof RelateCompanyInfoActivity) {
            holder.topText.setText(getCompanyTableName(item.TableName));
            applicationId = ((RelateCompanyInfoActivity) activity).creditApplicationId;
        }

        // the wheel's progress runs over 360 degrees; only the integer part is used
        holder.progressWheel.setProgress(Integer.parseInt(StringUtils.split(item.CompleteRate * 360.0 + "", ".")[0]));
        // CompleteRate is a fraction where 1.0 fills the wheel at 360, e.g. 0.25 gives progress
        // 90; the same value labels the wheel through FormatUtils.formatPercent.
        holder.progressWheel.setText(FormatUtils.formatPercent(item.CompleteRate));

        // The literal text "null" is treated like a missing id, so the footer is hidden in all
        // three cases.
        if (applicationId == null || applicationId.equals("") || applicationId.equals("null")) {
            holder.bottomText.setVisibility(View.GONE);
        } else {
            holder.bottomText.setVisibility(View.VISIBLE);
            // Remaining required fields, e.g. CountRequiredTotal 5 and CountRequiredCompleted 3
            // give 2 and the footer text asks for two more.
            int needCompleteThings = relateItems.get(position).CountRequiredTotal - relateItems.get(position).CountRequiredCompleted;
            if (needCompleteThings == 0) {
                // The cast truncates, so all required fields done but CompleteRate 0.995 gives 99
                // and the cell shows the continue text rather than the finished one.
                if ((int) (relateItems.get(position).CompleteRate * 100.0) == 100) {
                    holder.bottomText.setText("已完成");
                    holder.bottomText.setTextColor(Color.parseColor("#46afff"));
                    holder.bottomText.setBackgroundColor(Color.parseColor("#ececec"));
                } else {
                    holder.bottomText.setText("可继续完善");
                    holder.bottomText.setTextColor(Color.parseColor("#222222"));
                    holder.bottomText.setBackgroundColor(Color.parseColor("#ececec"));
                }
            } else {
                holder.bottomText.setText("还剩余" + needCompleteThings + "项必填");
                holder.bottomText.setTextColor(Color.parseColor("#f86f00"));
                holder.bottomText.setBackgroundColor(Color.parseColor("#ffe9b9"));
            }
        }
        return convertView;
    }

    /**
     * Hides the bottom line on every cell of the last row and the right line on every cell of the
     * third column. The last row holds size % 3 cells, or 3 when that is 0, and each branch hides
     * exactly those: with 7 items only position 6 loses its bottom line, with 8 positions 6 and 7,
     * with 9 positions 6 to 8.
     */
    private void updateLineVisibility(int position, RelateInfoHolder holder) {
        if (relateItems.size() % 3 == 0) {
            if (relateItems.size() - position < 4) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else if (relateItems.size() % 3 == 1) {
            if (relateItems.size() - position < 2) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (relateItems.size() - position < 3) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        // The column is position % 3, so positions 2, 5, 8 and so on, the rightmost column, get no
        // right line.
        holder.rightLine.setVisibility(position % 3 != 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * An unknown table name returns null, which leaves the title empty; a null TableName throws
     * NullPointerException at the first equals.
     */
    public String getPersonalTableName(String TableName) {
        String topName = null;
        if (TableName.equals("CreditApplicationGeneral")) {
            topName = "信贷申请信息";
        } else if (TableName.equals("CreditAssetsInfo")) {
            topName = "个人资产信息";
        } else if (TableName.equals("CreditFamilyInfo")) {
            topName = "家庭信息";
        } else if (TableName.equals("CreditLinkman")) {
            topName = "联系人信息";
        } else if (TableName.equals("CreditLivingInfo")) {
            topName = "居住信息";
        } else if (TableName.equals("CreditPersonInfo")) {
            topName = "个人基本信息";
        } else if (TableName.equals("CreditBorrowGuarantMan")) {
            topName = "共借人或担保人信息";
        }
        return topName;
    }

    /**
     * An unknown name returns null. The reversed equals in the last branch cannot help with null
     * input, because the earlier TableName.equals calls already throw.
     */
    public String getCompanyTableName(String TableName) {
        String topName = null;
        if (TableName.equals("CreditCompanyAssetsInfo")) {
            topName = "企业资产信息";
        } else if (TableName.equals("CreditCompanyCorporationInfo")) {
            topName = "法人及申请人信息";
        } else if (TableName.equals("CreditCompanyCustomerInfo")) {
            topName = "客户及供应商信息";
        } else if (TableName.equals("CreditCompanyInfo")) {
            topName = "企业基本信息";
        } else if (TableName.equals("CreditCompanyMemberFee")) {
            topName = "网络会员付费信息";
        } else if (TableName.equals("CreditCompanyOfficeInfo")) {
            topName = "办公场所信息";
        } else if (TableName.equals("CreditCompanyQualificationsInfo")) {
            topName = "荣誉资质";
        } else if (TableName.equals("CreditCompanySigningInfo")) {
            topName = "网络会员信息";
        } else if ("CreditCompanyTaxInfo".equals(TableName)) {
            topName = "企业缴税信息";
        }
        return topName;
    }

    /**
     * Caches the wheel, both texts and both divider views of one grid cell.
     */
    class RelateInfoHolder {
        private ProgressWheel progressWheel;
        private TextView topText, bottomText;
        private View bottomLine, rightLine;

        public RelateInfoHolder(View view) {
            this.progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
            this.topText = (TextView) view.findViewById(R.id.top_text);
            this.bottomText = (TextView) view.findViewById(R.id.bottom_text);
            this.bottomLine = view.findViewById(R.id.view_bottom_line);
            this.rightLine = view.findViewById(R.id.view_right_line);
        }
    }
}
