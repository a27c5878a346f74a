/*
 * Shows a grid of related-data tables, one cell per RelateCompanyItem, each with a circular
 * ProgressWheel for its completion rate and a display label for its table name. getView reuses a
 * recycled cell through the RelateCompanyViewHolder stored in the view's tag. It then runs three
 * steps: updateLineVisibility sets the divider lines from the position and list size, bindRow
 * writes the label and progress, and applyColors picks the wheel colors by position. Every step
 * reads the same items list, so the grid follows that list's current contents.
 */
package com.fenrevan.finaassistant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.RelateInfo;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.widget.ProgressWheel;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Description：信息审核-关联资料-查看-adapter<br/>
 */
public class RelateCompanyAdapter extends BaseAdapter {

    /** 上下文 */
    private Context context;
    /** 布局加载器 */
    private LayoutInflater inflater;
    /** 关联项目表list */
    private List<RelateInfo.RelateCompanyItem> items;
    /** 进度条 */
    private int[] barColors = {Color.rgb(0x4d, 0xbc, 0xf9), Color.rgb(0xf9, 0xc0, 0x36), Color.rgb(0x96, 0x89, 0xe0),
            Color.rgb(0x7c, 0xc8, 0x71), Color.rgb(0xfb, 0x92, 0x4a)};
    /** 进度条轮廓 */
    private int[] rimColors = {Color.argb(70, 0x4d, 0xbc, 0xf9), Color.argb(70, 0xf9, 0xc0, 0x36), Color.argb(70, 0x96, 0x89, 0xe0),
            Color.argb(70, 0x7c, 0xc8, 0x71), Color.argb(70, 0xfb, 0x92, 0x4a)};

    /** 构造函数 */
    public RelateCompanyAdapter(Context context, List<RelateInfo.RelateCompanyItem> items) {
        // The list is kept by reference and read on every call, so getCount, binding and the
        // divider logic all follow its current size.
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelateCompanyViewHolder holder;
        // A null convertView means there is no recycled cell: inflate item_relatecompany and cache
        // its child views in a holder on the tag, so later reuses skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_relatecompany, null);
            holder = new RelateCompanyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled cell still carries the previous row's lines, text and colors, so every
            // setter below runs for each position to overwrite them.
            holder = (RelateCompanyViewHolder) convertView.getTag();
        }

        // 绘制分割线
        updateLineVisibility(position, holder);

        // bindRow turns CompleteRate into degrees, with 1.0 as a full circle. For example 0.3 ×
        // 360.0 gives "108.0", splitting on "." keeps "108", and the wheel gets 108, while the
        // center text gets FormatUtils.formatPercent of the raw rate. It returns
        // CountRequiredTotal minus CountFieldCompleted, e.g. 10 − 7 = 3. Its last step replaces
        // the raw TableName text with translateTableName's result.
        int count = bindRow(position, holder);
        // applyColors cycles both five-entry palettes by position % 5, so position 7 uses index 2.
        // Rim and contour take the rimColors entry at alpha 70, and bar and center text take the
        // opaque barColors entry with the same index, so each wheel uses one hue.
        applyColors(position, holder, count);
        return convertView;
    }

    /**
     * 绑定列
     *
     * @param position
     * @param holder
     * @return 未录入的数量
     */
    private int bindRow(int position, RelateCompanyViewHolder holder) {
        // 加载数据
        // 标题
        holder.nameText.setText(items.get(position).TableName);

        // 完成率换算为角度
        String alphaStr = String.valueOf(items.get(position).CompleteRate * 360.0);
        // 取整数部分作为进度
        holder.progressWheel.setProgress(Integer.parseInt(StringUtils.split(alphaStr, ".")[0]));
        // 进度中间的显示数字，如30%
        holder.progressWheel.setCenterText(FormatUtils.formatPercent(items.get(position).CompleteRate));
        // 未录入的数量
        int count = items.get(position).CountRequiredTotal - items.get(position).CountFieldCompleted;

        // 项目名字对应
        holder.nameText.setText(translateTableName(items.get(position).TableName));
        return count;
    }

    /**
     * 设置颜色
     *
     * @param position
     * @param holder
     * @param count
     */
    private void applyColors(int position, RelateCompanyViewHolder holder, int count) {
        // 轮廓
        holder.progressWheel.setRimColor(rimColors[position % rimColors.length]);
        // 进度的颜色
        holder.progressWheel.setBarColor(barColors[position % barColors.length]);
        // 轮廓
        holder.progressWheel.setContourColor(rimColors[position % rimColors.length]);
        // 进度圈中间字的颜色
        holder.progressWheel.setTextColor(barColors[position % barColors.length]);
    }

    /**
     * 分割线
     *
     * @param position
     * @param holder
     */
    private void updateLineVisibility(int position, RelateCompanyViewHolder holder) {
        // Cells are treated as three per row, and the bottom line is hidden on the last row. When
        // the size divides by 3, the last row holds three cells: with 6 items, size − position < 4
        // hides positions 3, 4 and 5.
        if (this.items.size() % 3 == 0) {
            if (this.items.size() - position < 4) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            // Remainder 1: only the final cell sits on the last row, so with 7 items only position
            // 6 has size − position < 2.
            if (this.items.size() % 3 == 1) {
                if (this.items.size() - position < 2) {
                    holder.bottomLine.setVisibility(View.GONE);
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                // Remainder 2: the last two cells form the last row, so with 8 items positions 6
                // and 7 lose the bottom line.
                if (this.items.size() - position < 3) {
                    holder.bottomLine.setVisibility(View.GONE);
                } else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            }
        }

        // Position % 3 == 2 is the third column, which has no neighbour on its right, so its right
        // line is hidden (positions 2, 5, 8 …).
        if (position % 3 == 2) {
            holder.rightLine.setVisibility(View.GONE);
        } else {
            holder.rightLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 表名的转换
     *
     * @param TableName
     * @return
     */
    public String translateTableName(String TableName) {
        // Maps the eight known table names to display labels by exact, case-sensitive comparison.
        // Any other name leaves strName null, and bindRow sets that as the cell text. A null
        // TableName throws NullPointerException at the first equals call.
        String strName = null;
        if (TableName.equals("CreditCompanyAssetsInfo")) {
            strName = "企业资产信息";
        } else {
            if (TableName.equals("CreditCompanyCorporationInfo")) {
                strName = "法人及申请人信息";
            } else {
                if (TableName.equals("CreditCompanyCustomerInfo")) {
                    strName = "客户及供应商信息";
                } else {
                    if (TableName.equals("CreditCompanyInfo")) {
                        strName = "企业基本信息";
                    } else {
                        if (TableName.equals("CreditCompanyMemberFee")) {
                            strName = "网络会员付费信息";
                        } else {
                            if (TableName.equals("CreditCompanyOfficeInfo")) {
                                strName = "办公场所信息";
                            } else {
                                if (TableName.equals("CreditCompanyQualificationsInfo")) {
                                    strName = "荣誉资质";
                                } else {
                                    if (TableName.equals("CreditCompanySigningInfo")) {
                                        strName = "网络会员信息";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return strName;
    }

    /**
     * ViewHolder，优化listview
     */
    class RelateCompanyViewHolder {
        /**
         * Child views are looked up once when a cell is inflated; an id missing from
         * item_relatecompany leaves its field null.
         */
        private ProgressWheel progressWheel;
        private TextView nameText;
        private ImageView iconView;
        private RelativeLayout rowLayout;
        private View rightLine, bottomLine;

        public RelateCompanyViewHolder(View convertView) {
            progressWheel = (ProgressWheel) convertView.findViewById(R.id.progressWheel);
            nameText = (TextView) convertView.findViewById(R.id.bottom_text);
            iconView = (ImageView) convertView.findViewById(R.id.iv_rongyu_aptitude);
            rowLayout = (RelativeLayout) convertView.findViewById(R.id.rv_personal_apply_info);
            rightLine = convertView.findViewById(R.id.view_right_line);
            bottomLine = convertView.findViewById(R.id.view_bottom_line);

        }

    }
}
