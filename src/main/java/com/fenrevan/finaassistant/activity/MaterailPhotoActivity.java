/*
 * Lists the material types of a credit application, and tapping one opens a photo screen for that
 * type. onCreate builds the title bar and list, reads the application and product ids from the
 * launching intent, then requests the material list and the product's sample images under two task
 * keys through one shared callback. findSampleImage pairs each listed material with a sample image
 * by name. The list is requested again when the photo screen returns RESULT_OK or the empty-prompt
 * text is tapped, and RESULT_OK is passed on to this activity's own caller.
 */
package com.fenrevan.finaassistant.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.MaterialPhotoAdapter;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.db.CreditDao;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.AttachmentSampleImage;
import com.fenrevan.finaassistant.entity.Material;
import com.fenrevan.finaassistant.entity.PreviewInfo;
import com.fenrevan.finaassistant.ui.upload.UploadActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.MaterialGroupUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterailPhotoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Task keys for the two requests; onDestroy passes the same keys to cancel.
     */
    public static final String GET_MATERIAL_EXAMPLE_KEY = "MaterailPhotoActivity.GETMATERIALEXAMPLE";
    public static final String GET_MATERIAL_LIST_KEY = "MaterailPhotoActivity.GETMATERIALLIST";
    /**
     * Created in readIntentExtras and used by prepareMaterials to count local records per
     * material.
     */
    private CreditDao creditDao;
    private String fundProductId;
    private String creditApplicationId;
    private String applyProductName;
    /**
     * Defaults to -10 when the intent has no ApproveStatus; it is forwarded unchanged to the photo
     * screen.
     */
    private int approveStatus;

    /** 相关材料共享变量 **/
    private ImageView backButton; //返回按钮
    private TextView titleView; //标题
    private ImageView helpButton; //帮助按钮
    private ListView listView; //材料ListView
    private Button uploadButton; //“上传材料”按钮
    /**
     * Added as the list footer; onItemClick ignores taps on it.
     */
    private View footerView;
    MaterialPhotoAdapter materialAdapter;
    View emptyLayout;
    TextView emptyText;
    View loadingView;

    /**
     * Null until loaded; findSampleImage returns null while it is null or empty.
     */
    AttachmentSampleImage[] sampleImages; //示例图片
    /**
     * Handed to the adapter at construction and indexed by list position in onItemClick and
     * findSampleImage.
     */
    List<Material> materials = new ArrayList<>(); //材料列表


    int lastSelectedIndex = -1;
    int lastClickedIndex = -1;
    boolean isLoading = false;

    Handler handler = new MaterialPhotoHandler(this);
    private ResponseCallback requestCallback = new MaterialPhotoNetCallback(this, this);

    private BroadcastReceiver uploadReceiver = new MaterialPhotoUploadReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_material_photo);
        initTitleBar();
        initListView();
        // Must run before the two requests below, which build their URLs from fundProductId and
        // creditApplicationId.
        readIntentExtras();
        registerUploadReceiver();
        requestMaterials();
        requestSampleImages();
    }

    @Override
    protected void onDestroy() {
        requestManager.cancel(GET_MATERIAL_EXAMPLE_KEY);
        requestManager.cancel(GET_MATERIAL_LIST_KEY);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    private void requestSampleImages() {
        // String concatenation appends "null" if the FundProductId extra was absent.
        String url = "http://www.loan-helper.example/api_v2/FundProduct/GetFundProductAttachmentSampleImageForApp/" + fundProductId;
        requestManager.get(url, GET_MATERIAL_EXAMPLE_KEY, requestCallback);
    }


    /**
     * Called at startup, on an empty-prompt tap and after a RESULT_OK from the photo screen.
     */
    final void requestMaterials() {
        requestManager.get(ApiUrls.getAttachmentTypesUrl(creditApplicationId), GET_MATERIAL_LIST_KEY, requestCallback);
    }

    private void registerUploadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenrevan.finaassistant.action.upload.attachment.finish");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filter);
    }

    private void initTitleBar() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        helpButton = (ImageView) findViewById(R.id.iv_help);


        helpButton.setVisibility(View.VISIBLE);
        // Padding is given in dp and converted to pixels for the screen density.
        helpButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 10.0F));
        helpButton.setImageResource(R.drawable.ic_help);
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
        backButton.setOnClickListener(this);
        titleView.setText("相关材料");
        helpButton.setOnClickListener(this);
    }

    private void initListView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.view, null);
        uploadButton = (Button) findViewById(R.id.btn_material_photo);
        emptyLayout = findViewById(R.id.layout_prompt_empty);
        emptyText = (TextView) findViewById(R.id.tv_prompt_empty_text);
        uploadButton.setOnClickListener(this);
        loadingView = findViewById(R.id.view_loading);
        listView = (ListView) findViewById(R.id.lv_material_photo_list);
        listView.setOnItemClickListener(this);

        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        materialAdapter = new MaterialPhotoAdapter(this, materials);
        listView.setAdapter(materialAdapter);

        emptyText.setOnClickListener(this);
    }

    private void readIntentExtras() {
        creditDao = new CreditDao(this);
        fundProductId = getIntent().getStringExtra("FundProductId");
        creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
        applyProductName = getIntent().getStringExtra("ApplyProductName");
        approveStatus = getIntent().getIntExtra("ApproveStatus", -10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added, so the list position is also the index into materials.
        if (view != footerView) {
            Intent intent = new Intent(this, SigningPhotosActivity.class);
            Material m = materials.get(position);
            intent.putExtra("ApproveStatus", approveStatus);
            intent.putExtra("PreviewInfo", new PreviewInfo(creditApplicationId, null, null,
                    m.DisplayName, m.DisplayDescription, m.AttachmentType + "", applyProductName, null, "false", null));
            intent.putExtra("AttachmentSampleImage", findSampleImage(position));
            // The result comes back to onActivityResult under SIGN_REQUEST_CODE.
            startActivityForResult(intent, SIGN_REQUEST_CODE);
        }
    }

    /**
     * Linear search returning the first sample whose AttachmentClass equals the material's
     * DisplayName, or null when none matches.
     */
    public AttachmentSampleImage findSampleImage(int position) {
        AttachmentSampleImage sampleImage = null;
        Material m = materials.get(position);
        if (sampleImages != null && sampleImages.length > 0) {
            for (int i = 0; i < sampleImages.length; i++) {
                if (sampleImages[i].AttachmentClass.equals(m.DisplayName)) {
                    sampleImage = sampleImages[i];
                    break;
                }
            }
        }
        return sampleImage;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.btn_material_photo:
                startActivity(new Intent(this, UploadActivity.class));
                break;
            case R.id.iv_help:
                startActivity(new Intent(this, MaterialApplyHelpActivity.class));
                break;
            case R.id.tv_prompt_empty_text:
                // Tapping the empty prompt hides it, shows the loading view and requests the list
                // again.
                emptyLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                requestMaterials();
                break;
        }
    }

    /**
     * Builds a new list from the response: it drops three fixed display names, sorts through
     * MaterialGroupUtils, then sets each item's noUploadFileCount from local records matching the
     * application, type, name and the key "0". The materials field is not touched here.
     */
    List<Material> prepareMaterials(Material[] ms) {
        List<Material> tmpMaterials = new ArrayList<>();
        String name;
        for (int i = 0; i < ms.length; i++) {
            name = ms[i].DisplayName;
            if (!name.equals("App获取简版央行征信报告") && !name.equals("App获取申请人本机通讯录") && !name.equals("App通过运营商获取申请人通话记录")) {
                tmpMaterials.add(ms[i]);
            }
        }
        tmpMaterials = MaterialGroupUtils.sortMaterials(tmpMaterials);
        for (Material m : tmpMaterials) {
            m.noUploadFileCount = creditDao.countByKeys(creditApplicationId, "" + m.AttachmentType, m.DisplayName, "0");
        }
        return tmpMaterials;
    }

    /**
     * Public and non-final; onItemClick and onActivityResult both read it, so they must agree on
     * its value.
     */
    public int SIGN_REQUEST_CODE = 15;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the photo request counts: the loading view is shown, RESULT_OK
        // is set for this activity's caller and the list is reloaded.
        if (requestCode == SIGN_REQUEST_CODE && resultCode == RESULT_OK) {
            loadingView.setVisibility(View.VISIBLE);
            setResult(RESULT_OK);
            requestMaterials();

        }
    }


}
