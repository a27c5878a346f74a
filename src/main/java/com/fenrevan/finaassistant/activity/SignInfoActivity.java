/*
 * Shows a loan application's signing details and records located photos for it. On create it reads
 * the application from the intent extra "ApplyInfo", registers a location listener on the shared
 * application-wide client, and sends two GET requests whose replies all go through one callback.
 * checkLoadFinished then shows either the list or the empty prompt, but only once loadCount
 * reaches 2. startLocation starts the client and a 100 ms poll task, and the listener stores the
 * coordinates, address, time and locationState. onActivityResult saves each camera shot with those
 * values as a Credit row, broadcasts the row id for upload and opens the camera again.
 */
package com.fenrevan.finaassistant.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.SignInfoAdapter;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.db.CreditDao;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.Credit;
import com.fenrevan.finaassistant.entity.SignBasicInfo;
import com.fenrevan.finaassistant.ui.archives.bean.ContractAttachment;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FileUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

/**
 * 借款签约信息
 * <p/>
 * 地理位置的管理 百度定位的使用
 * <p/>
 */
public class SignInfoActivity extends BaseActivity implements View.OnClickListener {

    // The button available to go back.
    private ImageView backButton;

    private TextView titleView;

    private ListView listView;

    /**
     * Set by takePhoto before the camera opens and read back in onActivityResult; it stays null
     * when the file could not be created, and then the camera result is ignored.
     */
    private File photoFile = null; // 拍摄的照片

    private SignInfoAdapter adapter;

    private RelativeLayout emptyLayout;

    private TextView refreshText;

    private RelativeLayout loadingLayout;

    /**
     * One callback serves all three requests. Each request carries its own tag, and onDestroy uses
     * the same tags to cancel them.
     */
    private com.fenrevan.finaassistant.common.net.callback.ResponseCallback requestCallback = new SignInfoResponseCallback(this, this);

    /**
     * Tags are the simple class name plus a suffix, for example "SignInfoActivity.GET_BASE".
     */
    private final static String TAG_GET_BASE = SignInfoActivity.class
            .getSimpleName()
            + ".GET_BASE";

    private final static String TAG_GET_CREDIT_INFO = SignInfoActivity.class
            .getSimpleName()
            + ".GET_CREDIT_INFO";

    private final static String TAG_GET_ATTACHMENTS = SignInfoActivity.class
            .getSimpleName()
            + ".GET_ATTACHMENTS";

    /**
     * Comes from the launching intent. Its CreditApplicationId builds every request URL and is
     * stored on every saved photo.
     */
    public Apply.ApplyInfo applyInfo;

    // 附件的 list
    public ArrayList<ContractAttachment> attachments;

    // 签约基本信息
    public SignBasicInfo.SignInfoBasic signInfo;

    // 当前登录的用户名
    public String userName;

    /**
     * Local store for photo records; insert returns the row id that is broadcast to the upload
     * service.
     */
    public CreditDao creditDao;

    /**
     * Of the three request codes, only REQUEST_CODE_CAMERA is handled by onActivityResult in this
     * class.
     */
    public static final int REQUEST_CODE_ALBUM = 12;

    public static final int REQUEST_CODE_GALLERY = 13;

    public static final int REQUEST_CODE_CAMERA = 15; // 进入系统相机

    private LoadingUtil loadingUtil;

    // 百度地图 定位监听对象
    public SignInfoActivity.LocationCallback locationListener;

    // 经纬度 定位精度
    public String longitude, latitude, locationRadius;

    // 地理位置描述
    public String locationAddress;

    // 拍摄照片的当前时间
    public String photoTime;

    // 定位结果状态: 0 未定位, 1 成功, -1 失败
    public int locationState = 0;

    // 合同照片中是否已有签约照片: -1 未查询, 0 没有, 1 有
    int lastLocationState = -1;

    /**
     * Second-precision pattern used to stamp photoTime when a location fix arrives.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    Handler handler = new SignInfoHandler(this);

    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    /**
     * Copied onto every Credit saved in onActivityResult; starts empty.
     */
    public String attachmentClass = "";

    public String attachmentType = "";

    // 列表加载计数器
    int loadCount;

    // 列表加载失败
    boolean loadFailed;

    // 两个请求都返回后 显示列表或空提示
    final void checkLoadFinished() {
        // Nothing happens until loadCount reaches 2, which is the number of requests loadAll
        // sends; until then the loading view stays up. If any reply set loadFailed, the empty
        // prompt with its retry link is shown instead of the list.
        if (loadCount >= 2) {
            if (loadFailed) {
                loadingUtil.toggleView(true, false, loadingLayout, emptyLayout);
            } else {
                // The adapter is notified before the list is shown, so the rows reflect the loaded
                // data.
                adapter.notifyDataSetChanged();
                loadingUtil.toggleView(true, false, loadingLayout, listView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_signinfo);
        // initData must run first because it sets applyInfo, which loadAll reads. initViews must
        // create the adapter before any reply can reach checkLoadFinished.
        initData();
        initTopBar();
        initViews();
        loadAll();
    }

    private void initData() {
        creditDao = new CreditDao(this);
        locationListener = new LocationCallback();
        // The client is shared across the application, so onDestroy must unregister this listener;
        // otherwise it would keep writing into a finished activity.
        MyApplication.locationClient.registerLocationListener(locationListener);
        // Requires the launching intent to carry extras holding "ApplyInfo"; if getExtras()
        // returns null, this line throws.
        applyInfo = (Apply.ApplyInfo) getIntent().getExtras().get("ApplyInfo");
        SharedPrefs sp = new SharedPrefs(this, "rongyu");
        // The decoded user name is stored on every saved photo as CurrentuserId.
        userName = sp.get("username", new Base64Codec()).toString();
        loadingUtil = new LoadingUtil(this);
    }

    private void initTopBar() {
        backButton = (ImageView) findViewById(R.id.top_back);
        backButton.setImageResource(R.drawable.arrow_topback);
        // Padding of 10, 9, 10 and 11 dp for left, top, right and bottom, converted to pixels for
        // the screen density.
        backButton.setPadding(
                DensityUtils.dpToPx(this, 10),
                DensityUtils.dpToPx(this, 9),
                DensityUtils.dpToPx(this, 10),
                DensityUtils.dpToPx(this, 11));
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("借款签约信息");
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        listView = (ListView) findViewById(R.id.lv_list);
        loadingLayout = (RelativeLayout) findViewById(R.id.view_loading);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_prompt_empty2);
        refreshText = (TextView) findViewById(R.id.tv_prompt_empty_refresh);

        adapter = new SignInfoAdapter(this);
        listView.setAdapter(adapter);

        refreshText.setOnClickListener(this);
    }

    private void loadAll() {
        // Resets the round before a retry. Without it, a previous failed round would leave
        // loadCount at 2, so the first new reply would make it 3 and checkLoadFinished would act
        // before the second reply arrives.
        loadCount = 0;
        loadFailed = false;
        loadBaseInfo();
        loadCreditInfo();
    }

    /**
     * 加载签章基本信息
     */
    private void loadBaseInfo() {
        // Basic signing information for the application.
        String params = ApiUrls.getSignInfoBasicUrl(applyInfo.CreditApplicationId);
        requestManager.get(params, TAG_GET_BASE, requestCallback);
    }

    /**
     * 加载借款人列表
     */
    private void loadCreditInfo() {
        // The borrower photo list; this is the second of the two requests counted by
        // checkLoadFinished.
        String params = ApiUrls.getSignInfoPhotosUrl(applyInfo.CreditApplicationId);
        requestManager.get(params, TAG_GET_CREDIT_INFO, requestCallback);
    }

    /**
     * 加载签章附件信息
     */
    public void loadAttachments() {
        // Public and not called from loadAll, so its reply is not one of the two that
        // checkLoadFinished waits for.
        String params = ApiUrls.getSignInfoContractPhotosUrl(applyInfo.CreditApplicationId);
        requestManager.get(params, TAG_GET_ATTACHMENTS, requestCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_prompt_empty_refresh:
                // 错误后 点击再试
                loadingUtil.toggleView(false, true, loadingLayout, emptyLayout);
                // 重新发起请求
                loadAll();
                break;
        }

    }

    public void startLocation() {
        // The loading dialog stays up until LocationCallback dismisses it, on success or on
        // failure.
        DialogUtils.showLoading(this, null, "正在定位…");
        MyApplication.locationClient.start();
        // The poll task gets this activity and runs at once, then every 100 ms, on the Timer's own
        // background thread.
        new Timer().schedule(new SignInfoPollTask(this), 0, 100);
    }

    final void takePhoto() {
        // Without a camera feature, only a tip is shown and nothing is launched.
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            Intent takePictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            // A null result means no installed app can handle image capture; in that case nothing
            // happens.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    // An IOException leaves photoFile null, so the camera is not started.
                    photoFile = FileUtils.createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    photoFile = null;
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {

                    // With EXTRA_OUTPUT set, the camera writes the full image to photoFile. That
                    // is why onActivityResult reads the file and never reads the returned data.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent,
                            REQUEST_CODE_CAMERA);
                }
            }
        } else {
            DialogUtils.showTip(this, "未检测到相机,该功能无法使用...");
        }
    }

    private void showLocationError() {
        // The dialog cannot be cancelled, so the user must pick one of its two buttons to close
        // it.
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);
        builder.setMessage("无法获取当前位置不能拍摄，请打开位置服务后重试")
                .setPositiveButton("设置", new SignInfoWirelessSettingsListener(this)).setNegativeButton(
                "我知道了", new SignInfoDismissListener(this));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            // Cleared for every camera result, so each new photo needs a fresh location fix.
            locationState = 0;// 定位后自动拍照完成后取消定位结果 重新获取
            if (photoFile != null) {
                if (resultCode == RESULT_OK) {
                    // The hash input joins file size in bytes, longitude and latitude with "|";
                    // for example, 204800, 116.3 and 39.9 give "204800|116.3|39.9", which is then
                    // MD5-hashed.
                    String sb = photoFile.length() + "|" + longitude + "|"
                            + latitude;
                    String photoMD5 = FormatUtils.md5(sb);
                    // 保存照片记录并通知上传服务
                    Credit credit = new Credit();
                    credit.attachmentclass = attachmentClass;
                    credit.attachmenttype = attachmentType;
                    credit.ApplyProductName = applyInfo.ProductName;
                    credit.PhotoName = photoFile.getName();
                    // "0" marks the record as not yet uploaded. isArchives is stored as the string
                    // "false".
                    credit.isuploaded = "0";
                    credit.PhotoLatitude = latitude;
                    credit.PhotoLongitude = longitude;
                    credit.PhotoRadius = locationRadius;
                    credit.PhotoAddress = locationAddress;
                    credit.filePath = photoFile.getAbsolutePath();
                    credit.PhotoTime = photoTime;
                    credit.Photosize = photoFile.length() + "";
                    credit.PhotoMd5Hash = photoMD5;
                    credit.CurrentuserId = userName;
                    credit.isArchives = "false";
                    credit.creditapplicationid = applyInfo.CreditApplicationId;
                    // The returned row id is narrowed to int for the broadcast extra.
                    long id = creditDao.insert(credit);

                    // A local broadcast reaches only receivers registered in this process.
                    Intent intent = new Intent(
                            "com.fenrevan.finaassistant.action.upload.service.add");
                    intent.putExtra("id", (int) id);
                    // After saving, the list is refreshed and the camera reopens at once for
                    // another shot. The loop ends when the user cancels the camera, and that
                    // branch deletes the empty file.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    // 刷新列表
                    adapter.notifyDataSetChanged();
                    // 重新拍摄
                    takePhoto();
                } else {
                    // 删除拍摄的照片文件
                    photoFile.delete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // All three tags are cancelled before super.onDestroy so that late replies are dropped.
        requestManager.cancel(TAG_GET_BASE);
        requestManager.cancel(TAG_GET_CREDIT_INFO);
        requestManager.cancel(TAG_GET_ATTACHMENTS);
        // Matches the registration in initData.
        MyApplication.locationClient.unRegisterLocationListener(locationListener);
        super.onDestroy();
    }

    /**
     * The listener instance registered in initData; it runs for each fix the shared client
     * delivers.
     */
    public class LocationCallback implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The client is stopped on the first result, so each startLocation yields a single
            // fix.
            MyApplication.locationClient.stop();
            int type = location.getLocType();
            // Codes 61, 161 and 68 are treated as success. Any other code sets locationState to -1
            // and shows the settings dialog.
            switch (type) {
                // 百度定位成功时的返回码
                case 61:
                case 161:
                case 68:
                    // Values are stored as strings by concatenation; for example, a latitude of
                    // 39.9 becomes "39.9".
                    latitude = location.getLatitude() + "";
                    longitude = location.getLongitude() + "";
                    locationRadius = location.getRadius() + "";
                    locationAddress = location.getAddrStr();
                    // photoTime records when the fix arrived, not when the shutter was pressed.
                    photoTime = dateFormat
                            .format(new Date(System.currentTimeMillis()));
                    locationState = 1;
                    break;
                default:
                    locationState = -1;
                    showLocationError();
                    break;
            }
            // 去掉等待框
            DialogUtils.dismissLoading();
        }
    }

}
