/*
 * Lists a material's downloadable templates and acts on the ones selected. loadData keeps only
 * templates with FileType 1 and a URL, and TemplateAdapter displays them. Each button reads
 * selection from the isSelect flag on those Template objects when it is pressed. The share button
 * sends the selected URLs as plain text to one app found by package name, the email button hands
 * them to CommonActivity, and the open button views a single URL; each shows a dialog when nothing
 * is selected.
 */
package com.fenrevan.finaassistant.ui.product;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.ui.product.adapter.TemplateAdapter;
import com.fenrevan.finaassistant.ui.product.bean.Materials;
import com.fenrevan.finaassistant.ui.product.bean.Template;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MaterialExampleActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    private ListView listView;
    private Button qqButton;
    private Button emailButton;
    private Button openButton;
    
    private TemplateAdapter adapter;

    /**
     * Holds the filtered Template instances from material.templates; the same list goes to
     * TemplateAdapter and is later scanned for isSelect.
     */
    private List<Template> templates = new ArrayList<Template>();

    private Materials.Material material;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_material_example);
        initViews();
        // initViews must run first because loadData attaches the adapter to listView.
        loadData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("材料样例");
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
        listView = (ListView) findViewById(R.id.lv_product_example);
       
        qqButton = (Button) findViewById(R.id.btn_product_example_QQ);
        emailButton = (Button) findViewById(R.id.btn_product_example_email);
        openButton = (Button) findViewById(R.id.btn_product_example_open);
        
        backButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    private void loadData() {
        
        material = (Materials.Material) getIntent().getSerializableExtra(
                "material");
        
        // A missing extra or a null template list leaves the list empty instead of failing.
        if(material != null && material.templates != null) {
           
            for(Template template:material.templates) {
 
                // Only FileType 1 templates whose FileUrl passes StringUtils.isNotEmpty are listed.
                if(template.FileType == 1 && StringUtils.isNotEmpty(template.FileUrl)) {
                    templates.add(template);                 
                }
                
            }
        }
        adapter = new TemplateAdapter(this, templates);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_product_example_QQ:
            shareToQQ();
            break;
        case R.id.btn_product_example_email:
            shareByEmail();
            break;

        case R.id.btn_product_example_open:
            openSelected();
            break;
        case R.id.top_back:
            finish();
            break;
        default:
            break;
        }
    }

    private void shareToQQ() {
      
    	boolean isSelect = false;
        // Each selected URL is followed by a newline, so two selections give "url1\nurl2\n",
        // including a trailing newline.
        StringBuffer content = new StringBuffer();
        for(Template template:templates) {
            if(template.isSelect) {
                isSelect = true;
                content.append(template.FileUrl);
                content.append("\n");
            }
        }
        
    	if(!isSelect) {
    		DialogUtils.showDialog(this, "未选中材料");
    	} else {
    		// The installed-app check comes before sending because startActivity throws when no
    		// activity matches an intent bound to a package.
    		if(isQQInstalled()) {
    			
    			Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
		        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
		        intent.setType("text/plain");
		        // setPackage limits delivery to that single app, so no chooser is shown.
		        intent.setPackage("com.tencent.mobileqq");
		        startActivity(intent);
    		} else {
    		    DialogUtils.showDialog(this, "手机未安装QQ", "知道了");
    		}
    	}
        
}
    /**
     * Scans all installed packages in order and stops at the first exact match of the package
     * name.
     */
    private boolean isQQInstalled() {
        boolean isFind = false;
        List<PackageInfo> packages = getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if("com.tencent.mobileqq".equals(info.packageName)) {
                isFind = true;       
                break;
            }
        }
        return isFind;
    }
    private void shareByEmail() {
        boolean isSelect = false;
        // Builds the same newline-separated list as the share path.
        StringBuffer content = new StringBuffer();
        for(Template template:templates) {
            if(template.isSelect) {
                isSelect = true;
                content.append(template.FileUrl);
                content.append("\n");
            }
        }
        if(!isSelect) {
            DialogUtils.showDialog(this, "未选中材料");
        } else {
            // No installed-app check is needed here because the target is an activity in this app;
            // the joined URLs go under "content".
            Intent intent = new Intent(this, CommonActivity.class);
            intent.putExtra("content", content.toString());
            intent.putExtra("fg_key", 8);
            startActivity(intent);
        }
        
    }

    private void openSelected() {

    	boolean isSelect = false;
    	String content = "";
    	// When several are selected, each match overwrites content, so the last selected template
    	// in list order is the one opened.
    	for(Template template:templates) {
            if(template.isSelect) {
                isSelect = true;
                content = template.FileUrl;
            }
        }
       	if(!isSelect) {
    		DialogUtils.showDialog(this, "未选中材料");
    	} else {
    		Intent intent = new Intent();
    		intent.setAction(Intent.ACTION_VIEW);
    		// Uri.parse does not validate the string; the system picks a viewer by scheme, and
    		// startActivity throws if no activity handles it.
    		intent.setData(Uri.parse(content));
    		startActivity(intent);	
    	}
    }
}
