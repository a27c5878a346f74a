/*
 * Builds a dialog anchored to the bottom of the screen that lists the given companies and reports
 * the tapped row back to RelateCompanyInfoActivity. The constructor inflates a ListView and gives
 * it an inner adapter and this class as click listener. It then wraps the ListView in a Dialog
 * whose width comes from the stored "WIDTHPIXELS" preference. A DialogLayoutListener checks the
 * list's height once after layout. The dialog is never shown here; callers get it through
 * getDialog().
 */
package com.fenrevan.finaassistant.common.archives;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.CompanyInfo;
import com.fenrevan.finaassistant.ui.archives.RelateCompanyInfoActivity;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import java.util.List;

public class CompanySwitchDialog implements AdapterView.OnItemClickListener {

    /**
     * Serves both as the Context for inflation and preferences and as the target of
     * chooseCompany(); DialogLayoutListener also reads it, which is why this field is
     * package-private.
     */
    RelateCompanyInfoActivity activity;
    private List<CompanyInfo> companies;
    private LayoutInflater inflater;
    /**
     * Package-private, like listView, so DialogLayoutListener can resize this window after layout.
     */
    Dialog dialog;
    ListView listView;

    public CompanySwitchDialog(RelateCompanyInfoActivity activity, List<CompanyInfo> companies) {
        this.activity = activity;
        this.companies = companies;

        inflater = LayoutInflater.from(activity);
        //加载布局
        listView = (ListView) inflater.inflate(R.layout.dialog_archives_switchcompany, null);
        listView.setAdapter(new CompanyAdapter());
        listView.setOnItemClickListener(this);
        // Must run after the adapter and listener are set, because initDialog uses listView as the
        // dialog's content.
        initDialog();
    }

    public Dialog getDialog() {
        return dialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.Dialog);
        dialog.setContentView(listView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //手动设置宽度
        lp.width = PreferenceUtils.getInt(activity, "UserInfo", "WIDTHPIXELS", 0);
        dialogWindow.setAttributes(lp);

        // The listener fires after the list's first layout pass, when its real height is known.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(
                new DialogLayoutListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the list index, which matches the index into companies because the
        // adapter maps rows one to one.
        dialog.dismiss();
        activity.chooseCompany(position);
    }

    class CompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Object getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so the id passed to onItemClick equals position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows; the ViewHolder in the tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_lv_archives_switchcompany, null);
                holder = new ViewHolder();
                holder.addImage = (ImageView) convertView.findViewById(R.id.iv_archives_company_add);
                holder.nameText = (TextView) convertView.findViewById(R.id.iv_archives_company_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //图标只显示在第一项
            holder.addImage.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            holder.nameText.setText(companies.get(position).Name);
            return convertView;
        }

        class ViewHolder {
            ImageView addImage;
            TextView nameText;
        }
    }
}
