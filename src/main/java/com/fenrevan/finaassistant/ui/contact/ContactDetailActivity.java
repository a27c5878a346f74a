/*
 * Shows a detail page for either a contact or a call record, chosen by the "type" intent extra.
 * onCreate reads the type and the matching extra object before building views, because initViews
 * builds the adapter rows from that object straight away. buildDetailItems turns the chosen object
 * into five label/content rows for a SimpleAdapter, and bindData fills the title and name from the
 * same object. Only the back button is handled, and it closes the screen.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.ui.contact.bean.CallRecords;
import com.fenrevan.finaassistant.ui.contact.bean.ContactInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView, nameView;
    private ImageView backButton, headImageView;
    private ListView detailListView;
    private SimpleAdapter detailAdapter;
    private ContactInfo contactInfo;
    private CallRecords callRecords;
    /**
     * Only 1 selects the contact branch; any other value is treated as a call record throughout
     * the class.
     */
    private int type = 1; // 默认为1，联系人信息， 2，为通讯信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contact_detail);
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            // Requires extras to be present and the value under this key to be a ContactInfo;
            // otherwise getExtras() or the cast throws.
            contactInfo = (ContactInfo) getIntent().getExtras().get("ContactInfo");
        } else {
            callRecords = (CallRecords) getIntent().getExtras().get("CallRecords");
        }

        // Must stay after the extras are read, because initViews calls buildDetailItems, which
        // dereferences contactInfo or callRecords.
        initViews();
        bindData();
    }

    private void bindData() {
        backButton.setOnClickListener(this);

        String shortName = "";
        // Only the title is truncated: a 10-character name shows its first 8 characters plus
        // "...", while nameView below still gets the full name. A null name leaves the title
        // empty.
        if (type == 1 && contactInfo.UserName != null) {
            if (contactInfo.UserName.length() > 8) {
                shortName = contactInfo.UserName.substring(0, 8) + "...";
            } else {
                shortName = contactInfo.UserName;
            }
        }
        if (type == 1) {
            titleView.setText(shortName);
            nameView.setText(contactInfo.UserName);
        } else {
            // For call records, both views show the name without truncation.
            titleView.setText(callRecords.name);
            nameView.setText(callRecords.name);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 11.0F));

        titleView = (TextView) findViewById(R.id.top_title);
        headImageView = (ImageView) findViewById(R.id.contact_detail_iv_head);
        nameView = (TextView) findViewById(R.id.contact_detail_tv_name);
        detailListView = (ListView) findViewById(R.id.contact_detail_lv);
        // The from keys "name" and "content" must match the map keys set in buildDetailItems, and
        // they map in order onto the two text views of each row.
        detailAdapter = new SimpleAdapter(this,
                buildDetailItems(),
                R.layout.item_lv_material_detail,
                new String[]{"name", "content"},
                new int[]{R.id.material_detail_tv_name, R.id.material_detail_tv_content});
        detailListView.setAdapter(detailAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    private List<Map<String, String>> buildDetailItems() {
        Map<String, String> data;
        List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
        // This first map holds the first row of whichever branch runs. Each later row gets a new
        // map, because the list stores references and reusing one map would make every row show
        // the last values.
        data = new HashMap<String, String>();

        if (type == 1) {
            data.put("name", "公司:");
            data.put("content", contactInfo.CompanyName);
            lists.add(data);

            data = new HashMap<String, String>();
            data.put("name", "手机1:");
            data.put("content", contactInfo.PhoneNum1);
            lists.add(data);

            data = new HashMap<String, String>();
            data.put("name", "手机2:");
            data.put("content", contactInfo.PhoneNum2);
            lists.add(data);

            data = new HashMap<String, String>();
            data.put("name", "邮箱:");
            data.put("content", contactInfo.Email);
            lists.add(data);

            data = new HashMap<String, String>();
            data.put("name", "地址(公司):");
            data.put("content", contactInfo.CompanyAddress);
            lists.add(data);
        } else {
            data.put("name", "通话类型:");
            data.put("content", callRecords.callType);
            lists.add(data);

            data = new HashMap<String, String>();
            data.put("name", "开始时间:");
            data.put("content", callRecords.startTime);
            lists.add(data);

            data = new HashMap<String, String>();
            data.put("name", "通话时长:");
            data.put("content", callRecords.duration);
            lists.add(data);

            data = new HashMap<String, String>();
            data.put("name", "呼叫类型:");
            data.put("content", callRecords.isCall);
            lists.add(data);

            data = new HashMap<String, String>();
            data.put("name", "通话地点");
            data.put("content", callRecords.address);
            lists.add(data);
        }

        return lists;
    }
}
