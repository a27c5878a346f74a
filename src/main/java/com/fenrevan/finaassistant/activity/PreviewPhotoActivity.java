/*
 * Shows a swipeable, zoomable full-screen gallery of the Photo list passed in the launching
 * Intent, with a page counter, name and capture time that follow the current page. onCreate wires
 * views, loads the extras into the pager adapter and binds one click handler for every button. A
 * rotate button enters an edit mode that locks paging and turns only the current PhotoView; saving
 * decodes the file, applies the accumulated angle, writes a new JPEG and broadcasts its path,
 * while cancelling turns the view back. Deleting goes through a confirm dialog, a database delete,
 * a local broadcast and a handler message. Bars are hidden and shown with shared animations
 * guarded by their current visibility.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.db.CreditDao;
import com.fenrevan.finaassistant.entity.Photo;
import com.fenrevan.finaassistant.entity.PreviewInfo;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FileUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;
import com.fenrevan.finaassistant.widget.HackyViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 * 1.实现左右滑动
 * 2.实现缩放
 * 3.实现全屏展示
 * 4.实现局部旋转
 */
public class PreviewPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * What the handler receives after a local delete succeeds, with the deleted Photo as the
     * message object.
     */
    static final int MSG_DELETE = 600;

    /**
     * Tag for the remote delete request, so that onDestroy can cancel it by the same tag.
     */
    private static final String DELETE_TAG = "PreviewPhotoActivity.DELETE";

    /*控件*/
    private View bottomBar;
    private TextView leftText;// 左按钮
    private View rotateBar;
    private ImageView backButton; // 返回按钮
    TextView titleText; // 标题
    private View rotateLeftView;
    private View rotateRightView;
    private TextView rightText;
    private ImageView deleteButton;
    private View lineView;
    private Animation toolbarOutAnim;
    private Animation toolbarInAnim;
    private Animation bottomOutAnim;
    private Animation bottomInAnim;
    /**
     * Created in initData; deletePhoto uses it to remove the photo's database row.
     */
    private CreditDao creditDao;
    HackyViewPager photoPager;
    private RelativeLayout topBar;
    TextView nameText;
    TextView timeText;
    ImageView rightButton;

    private DisplayImageOptions displayOptions; //显示图片的配置

    /**
     * Reads the photos list and currentPageView of this activity directly, so it only works as an
     * inner class.
     */
    PreviewPhotoActivity.PhotoPagerAdapter pagerAdapter;

    List<Photo> photos; // 图片对象集合

    /**
     * Starts from the "position" extra and is then kept in step with the pager by showPhotoInfo.
     */
    int currentPosition; // 默认显示图片位置

    /**
     * Flipped only by toggleBars; edit mode changes bar visibility without touching it.
     */
    private boolean barsVisible = true; // 标题栏和底部状态栏的是否显示标记

    /**
     * deletePhoto sends MSG_DELETE through it once the database row and file are gone.
     */
    Handler handler = new PreviewPhotoHandler(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new PreviewPhotoPageChangeListener(this);

    /**
     * Sum of the quarter turns made in edit mode, kept within one turn by the modulo in
     * rotatePhoto; the save task applies it to the file and cancel undoes it.
     */
    private float rotation = 0f; // 图片旋转角度

    /**
     * Set on every PhotoView created by the adapter, so one tap listener serves all pages.
     */
    private final uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PreviewPhotoTapListener(this);

    /**
     * Updated by the adapter's setPrimaryItem; setEditMode looks up the PhotoView to rotate inside
     * it.
     */
    private View currentPageView;

    /**
     * Captured when edit mode starts, so the rotate buttons and the cancel path act on the same
     * view even though currentPageView may change later.
     */
    private PhotoView rotatingPhotoView; // 局部旋转的图片

    boolean editMode = false; // 默认不进入编辑模式
    PreviewInfo previewInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout must be set before the init methods run, because each of them calls findViewById.
        setContentView(R.layout.ac_preview_photo);

        // Order matters: views must exist before initData fills them and before bindListeners
        // attaches handlers.
        initTopBar();
        initBottomViews();
        initData();
        bindListeners();

    }

    /**
     * 标题栏初始化
     */
    private void initTopBar() {

        topBar = (RelativeLayout) findViewById(R.id.top_bar_rv);
        leftText = (TextView) findViewById(R.id.tv_toolbar_left);
        backButton = (ImageView) findViewById(R.id.top_back);
        titleText = (TextView) findViewById(R.id.top_title);
        deleteButton = (ImageView) findViewById(R.id.iv_help);
        // A true "Preview" extra hides delete here, and the same extra is checked again whenever
        // edit mode ends so the button stays hidden.
        if (getIntent().getBooleanExtra("Preview", false)) {
            deleteButton.setVisibility(View.GONE);
        }
        rightButton = (ImageView) findViewById(R.id.top_right_2);
        rightText = (TextView) findViewById(R.id.tv_top_right);
        // The right text is the save action of edit mode; it only becomes visible when
        // setEditMode(true) runs.
        rightText.setText("保存");
        rightText.setTextColor(Color.WHITE);
        lineView = findViewById(R.id.line_view);
        topBar.setBackgroundColor(Color.parseColor("#7D000000"));
        rightText.setBackgroundColor(Color.parseColor("#00000000"));
        backButton.setBackgroundColor(Color.parseColor("#00000000"));
        titleText.setTextColor(Color.WHITE);
        leftText.setTextColor(Color.WHITE);
        backButton.setImageResource(R.drawable.ic_back_white);
        deleteButton.setImageResource(R.drawable.ic_image_delete);
        deleteButton.setBackgroundColor(Color.parseColor("#00000000"));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundColor(Color.parseColor("#00000000"));
        rightButton.setImageResource(R.drawable.ic_image_rotate);
        backButton.setPadding(DensityUtils.dpToPx(this, 10f), DensityUtils.dpToPx(this, 10f), DensityUtils.dpToPx(this, 10f), DensityUtils.dpToPx(this, 10f));
        ((RelativeLayout.LayoutParams) deleteButton.getLayoutParams()).rightMargin = DensityUtils.dpToPx(this, 10f);
        deleteButton.setPadding(DensityUtils.dpToPx(this, 12f), DensityUtils.dpToPx(this, 12f), DensityUtils.dpToPx(this, 12f), DensityUtils.dpToPx(this, 12f));
        rightButton.setPadding(DensityUtils.dpToPx(this, 12f), DensityUtils.dpToPx(this, 12f), DensityUtils.dpToPx(this, 12f), DensityUtils.dpToPx(this, 12f));
        lineView.setVisibility(View.GONE);
    }

    private void initBottomViews() {

        photoPager = (HackyViewPager) findViewById(R.id.vp_preview_pager);
        nameText = (TextView) findViewById(R.id.tv_previewphoto_name);
        timeText = (TextView) findViewById(R.id.tv_previewphoto_time);
        bottomBar = findViewById(R.id.rl_preview_bottom);
        rotateBar = findViewById(R.id.rl_image_rotate);
        rotateLeftView = findViewById(R.id.iv_image_rotate_left);
        rotateRightView = findViewById(R.id.iv_image_rotate_right);

        // 加载动画
        toolbarOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_view_toolbar_out);
        toolbarInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_view_toolbar_in);
        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_view_bottom_out);
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_view_bottom_in);

        // Images are cached on disk but not in memory, reset before each load and oriented by
        // their EXIF data; EXACTLY scales the decode to the target view size.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.severpicture_default_1x) // 正在加载默认背景图片
                .showImageOnFail(R.drawable.ic_error) // 加载错误默认背景图片
                .bitmapConfig(Bitmap.Config.ARGB_8888)// 这个是设置解码的信息
                .cacheOnDisk(true).resetViewBeforeLoading(true).cacheInMemory(false).considerExifParams(true)//设置其他的参数
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        creditDao = new CreditDao(this);
        // Throws if the Intent has no extras or no "PreviewInfo", since the result is used right
        // away.
        previewInfo = (PreviewInfo) getIntent().getExtras().get("PreviewInfo");
        System.out.println(previewInfo.toString() + "============");
        // The "Data" list must be non-empty and hold the "position" index; otherwise
        // photos.get(currentPosition) below throws.
        photos = (List<Photo>) getIntent().getSerializableExtra("Data");
        System.out.println(photos.size() + "============");
        currentPosition = getIntent().getIntExtra("position", 0);
        pagerAdapter = new PreviewPhotoActivity.PhotoPagerAdapter(this);
        photoPager.setAdapter(pagerAdapter);
        // Page selection is set after the adapter so the pager can move to it; the text below is
        // filled by hand for the first page.
        photoPager.setCurrentItem(currentPosition);
        // A zero-based position is shown one-based, so position 2 of five photos reads "3 / 5".
        titleText.setText((currentPosition + 1) + " / " + photos.size());
        nameText.setText(previewInfo.getAttachmentName() + " (" + photos.get(currentPosition).photoName + ")");
        timeText.setText("拍摄时间：" + photos.get(currentPosition).phtotoTime);
        // A photo with imageType 2 gets no rotate button; showPhotoInfo shows it again for other
        // types.
        if (photos.get(currentPosition).imageType == 2) {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新当前图片的页码、名称和拍摄时间
     *
     * @param position 当前图片位置
     */
    void showPhotoInfo(int position) {
        // Same text as initData but for any page, and it also records the position as
        // currentPosition.
        titleText.setText((position + 1) + " / " + photos.size());
        nameText.setText(previewInfo.getAttachmentName() + " (" + photos.get(position).photoName + ")");
        timeText.setText("拍摄时间：" + photos.get(position).phtotoTime);
        if (photos.get(position).imageType == 2) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
        currentPosition = position;
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        backButton.setOnClickListener(this); //返回
        deleteButton.setOnClickListener(this);// 删除
        rotateLeftView.setOnClickListener(this);//向左旋转
        rotateRightView.setOnClickListener(this);//向右旋转
        rightButton.setOnClickListener(this); // 编辑模式
        rightText.setOnClickListener(this); // 编辑模式   完成
        leftText.setOnClickListener(this);//  编辑模式 取消

        // Page changes reach showPhotoInfo through this listener, which holds the activity.
        photoPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog() {
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);
        builder.setMessage(R.string.dialog_delete_message)
                .setPositiveButton(R.string.dialog_determine, new PreviewPhotoDeleteListener(this))
                .setNegativeButton(R.string.cancel, new PreviewPhotoCancelListener(this));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 删除图片
     *
     * @param photo
     */
    void deletePhoto(final Photo photo) {
        // The id is stored as a string; a non-numeric id throws NumberFormatException before
        // anything is deleted.
        int id = Integer.parseInt(photo.id);
        // Only exactly one deleted row counts as success; zero rows (already gone) leads to the
        // failure toast.
        if (creditDao.deleteById((long) id) == 1) {
            File file = new File(photo.RawURL);
            file.delete();
            // Tells the upload service, through a local broadcast, which id was deleted.
            Intent intent = new Intent("com.fenrevan.finaassistant.action.upload.service.delete");
            intent.putExtra("id", id);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            handler.sendMessage(handler.obtainMessage(MSG_DELETE, photo));
        } else {
            DialogUtils.showToast(this, "删除失败");
        }
        // Runs on both branches, so the loading dialog closes whether or not the delete worked.
        DialogUtils.dismissLoading();
    }

    /**
     * 删除远程图片
     *
     * @param photo
     */
    void deleteRemote(Photo photo) {
        // Chooses the endpoint by isArchives: "0" picks the first form, any other value the
        // second; a null isArchives throws here.
        String url = previewInfo.isArchives.equals("0")
                ? "http://www.loan-portal.example/api_v2/CreditApplicationAttachment/DeleteSignInfoAttachment?creditApplicationAttachmentIds=" + photo.id
                : "http://www.loan-portal.example/api_v2/CreditApplicationAttachment/Delete?allCreditApplicationAttachmentId=" + photo.id;
        // Tagged with DELETE_TAG so onDestroy can cancel it; the callback gets the activity and
        // the photo it concerns.
        requestManager.post(url, null, DELETE_TAG, new PreviewPhotoDeleteNetCallback(this, this, photo));
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending delete request before the activity is torn down, so its callback
        // does not run against a finished screen.
        requestManager.cancel(DELETE_TAG);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every button in the activity routes through this one switch; an id with no case does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_image_rotate_left:
                // 向左旋转
                rotatePhoto(rotatingPhotoView, true);
                break;
            case R.id.iv_image_rotate_right:
                // 向右旋转
                rotatePhoto(rotatingPhotoView, false);
                break;
            case R.id.top_back:
                // 返回
                AppManager.getInstance().finishActivity(PreviewPhotoActivity.this);
                break;
            case R.id.tv_toolbar_left:
                // 取消编辑
                setEditMode(false);
                break;
            case R.id.iv_help:
                // 删除
                showDeleteDialog();
                break;
            case R.id.top_right_2:
                // 编辑
                setEditMode(true);
                break;
            case R.id.tv_top_right:
                // 保存
                saveEditedImage();
                break;
        }
    }

    /**
     * 局部旋转
     *
     * @param imageView PhotoView
     * @param left      逆时针
     */
    private void rotatePhoto(PhotoView imageView, boolean left) {
        // Left turns counterclockwise by a quarter turn and right clockwise; the view is turned by
        // the step while the field keeps the total.
        float rotateBy = left ? -90f : 90f;
        rotation += rotateBy;
        // Java's % keeps the sign, so three left turns give -270, and four right turns go 90, 180,
        // 270, then 360 % 360 = 0.
        rotation %= 360;
        imageView.setRotationBy(rotateBy);
    }

    /**
     * 设置编辑模式
     *
     * @param mode
     */
    private void setEditMode(boolean mode) {
        editMode = mode;
        // Locking the pager stops swiping away from the image being rotated.
        photoPager.setLocked(editMode);

        if (editMode) {
            // Needs the adapter to have reported a primary page through setPrimaryItem, or
            // currentPageView is still null.
            rotatingPhotoView = (PhotoView) currentPageView.findViewById(R.id.item_page_image);
            backButton.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);

            deleteButton.setVisibility(View.GONE);

            rotateBar.setVisibility(View.VISIBLE);

            hideBottomBarView(bottomBar);
            // The top bar is forced visible because it now holds the cancel and save actions.
            showTopBarView(topBar);
        } else {
            backButton.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);

            deleteButton.setVisibility(getIntent().getBooleanExtra("Preview", false) ? View.GONE : View.VISIBLE);

            rotateBar.setVisibility(View.GONE);

            showBottomBarView(bottomBar);

            // Turns the view back by the negative of the total, e.g. a total of 180 turns it by
            // -180, then clears the total so the next edit starts from zero.
            rotatingPhotoView.setRotationBy(-rotation);
            rotation = 0;
        }
    }

    /**
     * 是否显示标题栏和底部状态栏
     */
    final void toggleBars() {
        // Alternates both bars together and records the new state in barsVisible.
        if (barsVisible) {
            hideBars(topBar, bottomBar);
            barsVisible = false;
        } else {
            showBars(topBar, bottomBar);
            barsVisible = true;
        }
    }

    private void hideBars(View topBar, View bottomBar) {
        hideTopBarView(topBar);
        hideBottomBarView(bottomBar);
    }

    private void showBars(View topBar, View bottomBar) {
        showTopBarView(topBar);
        showBottomBarView(bottomBar);
    }

    private void showTopBarView(final View topBar) {
        // Starts the entry animation only if the bar is not already visible, so repeated calls do
        // not restart it.
        if (topBar.getVisibility() != View.VISIBLE) {
            topBar.clearAnimation();
            topBar.startAnimation(toolbarInAnim);
            // The four animations are shared objects, so each start replaces the listener with one
            // bound to the bar being animated.
            toolbarInAnim.setAnimationListener(new ToolbarInAnimListener(this, topBar));
        }
    }

    private void showBottomBarView(final View bottomBar) {
        if (bottomBar.getVisibility() != View.VISIBLE) {
            bottomBar.clearAnimation();
            bottomBar.startAnimation(bottomInAnim);
            bottomInAnim.setAnimationListener(new BottomInAnimListener(this, bottomBar));
        }
    }

    private void hideTopBarView(final View topBar) {
        if (topBar.getVisibility() != View.GONE) {
            topBar.clearAnimation();
            topBar.startAnimation(toolbarOutAnim);
            toolbarOutAnim.setAnimationListener(new ToolbarOutAnimListener(this, topBar));
        }
    }

    private void hideBottomBarView(final View bottomBar) {
        // Skips a bar that is already GONE, so hiding twice does not replay the exit animation.
        if (bottomBar.getVisibility() != View.GONE) {
            bottomBar.clearAnimation();
            bottomBar.startAnimation(bottomOutAnim);
            bottomOutAnim.setAnimationListener(new BottomOutAnimListener(this, bottomBar));
        }
    }

    private void saveEditedImage() {
        // Decoding, rotating and writing the file are slow, so they run off the main thread.
        new SavePhotoTask().execute();
    }


    private class SavePhotoTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set in doInBackground and read in onPostExecute to choose the success or failure toast.
         */
        private boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.showLoading(PreviewPhotoActivity.this, null, "保存中");
        }

        @Override
        protected Void doInBackground(Void... params) {
            //获取本地文件路径
            Photo photo = photos.get(photoPager.getCurrentItem());
            String path = photo.RawURL;
            // 创建Bitmap
            Bitmap bitmap = decodeBitmapSafely(path);
            Log.i("111", photos.get(photoPager.getCurrentItem()).RawURL);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Rotates about the bitmap centre by the accumulated angle, e.g. 90 for one right
            // turn; 0 leaves the pixels as they are.
            matrix.postRotate(rotation, width / 2, height / 2); // 以中心点旋转
            //创建旋转后的bitmap
            Bitmap resizedBitmap = createRotatedBitmap(bitmap, width, height, matrix, 1f);
            if (resizedBitmap == null) {
                return null;
            }

            //根据时间生成图片名称
            String photoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            File file = new File(FileUtils.IMG_DIR, photoName + ".jpg");
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(file);
                //根据图片名称生成图片
                if (!resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)) {
                    throw new IOException("compress returned false");
                }
                // The Photo now points at the new file, so later loads of this page show the
                // rotated image.
                photo.RawURL = file.getAbsolutePath();
                //发送广播更新附件
                Intent intent = new Intent("com.fenrevan.finaassistant.attachment.update");
                // Sends the page index and new absolute path so listeners can replace that
                // attachment.
                intent.putExtra("index", photoPager.getCurrentItem());
                intent.putExtra("uri", file.getAbsolutePath());
                LocalBroadcastManager.getInstance(PreviewPhotoActivity.this).sendBroadcast(intent);
                //删除原来未旋转的文件
                File file1 = new File(path);
                file1.delete();
                saved = true;
            } catch (Exception e) {
                DialogUtils.dismissLoading();
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Recycle Bitmap
                resizedBitmap.recycle();
                bitmap.recycle();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogUtils.dismissLoading();
            // A failed save leaves edit mode on, so the user can retry or cancel.
            if (!saved) {
                Toast.makeText(PreviewPhotoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(PreviewPhotoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            // Leaves edit mode like setEditMode(false) but without turning the view back, and
            // clears the total so later edits start from zero.
            editMode = false;
            photoPager.setLocked(editMode);
            backButton.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);

            deleteButton.setVisibility(getIntent().getBooleanExtra("Preview", false) ? View.GONE : View.VISIBLE);

            rotateBar.setVisibility(View.GONE);

            showBottomBarView(bottomBar);

            rotation = 0;
        }
    }

    /**
     * 解码图片，内存不足时按屏幕尺寸计算采样率后重新解码
     *
     * @param path
     * @return Bitmap or null
     */
    private Bitmap decodeBitmapSafely(String path) {
        Bitmap bitmap = null;
        try {
            // The first attempt decodes at full size; only an OutOfMemoryError leads to a sampled
            // retry.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            // 按比例压缩
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            // 只读取图片尺寸
            BitmapFactory.decodeFile(path, options);
            // Screen size is read from stored preferences, with 0 when a value is missing.
            int width = PreferenceUtils.getInt(this, "UserInfo", "WIDTHPIXELS", 0);
            int height = PreferenceUtils.getInt(this, "UserInfo", "HEIGHTPIXELS", 0);

            options.inSampleSize = calculateInSampleSize(options, width, height);
            Log.i("111", width + "---" + height);
            // Must be cleared before the second decode, or it would again return no pixels.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 按比例截取并旋转图片，内存不足时减小比例重试
     *
     * @param bitmap Bitmap
     * @param width  width
     * @param height height
     * @param matrix Matrix
     * @param ratio  缩放比例
     * @return Bitmap
     */
    private Bitmap createRotatedBitmap(Bitmap bitmap, int width, int height,
                                       Matrix matrix, float ratio) {
        int scaledWidth = (int) (width * ratio);
        int scaledHeight = (int) (height * ratio);
        Bitmap bitmap1 = null;
        try {
            // Takes the region from (0,0) with the scaled size from the source and applies the
            // matrix, so a ratio below 1 keeps only the top-left part.
            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, scaledWidth, scaledHeight, matrix, true);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            // Each OutOfMemoryError retries with the ratio 0.1 smaller, e.g. 4000 wide at 0.9
            // gives 3600, then 0.8 gives 3200.
            bitmap1 = createRotatedBitmap(bitmap, width, height, matrix, ratio - 0.1f);
        }
        return bitmap1;
    }

    /**
     * Builds one zoomable page per photo and reports the shown page back to the activity.
     */
    class PhotoPagerAdapter extends PagerAdapter implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
        private Context context;
        private LayoutInflater inflater;

        PhotoPagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The object returned by instantiateItem is the page view itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated with attachToRoot false; the view is added to the container by hand below.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.item_page_image);
            // Lets the user zoom out to 0.8 of the fitted size.
            photoView.setMinimumScale(.8f); // 最小缩放尺寸
            photoView.setOnPhotoTapListener(photoTapListener);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.item_pager_loading);

            Photo photo = photos.get(position);
            String path = photo.imageType == 1 ? "file://" + photo.RawURL : photo.RawURL;
            // The loading listener gets the spinner for this page so it can respond to this load's
            // progress.
            ImageLoader.getInstance().displayImage(path, photoView, displayOptions, new PreviewImageLoadingListener(this, spinner));
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {

            // Pages are keyed by their own view, matching what instantiateItem returns.
            return view == o;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so changed
            // paths or removed photos are shown again.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            // Records the page now shown; setEditMode reads it to find the PhotoView to rotate.
            currentPageView = (View) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * 计算inSampleSize，用于压缩图片
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // When the image fits the requested size, the factor stays 1.
        if (width > reqWidth || height > reqHeight) { // 对于已知的requestSize来说，图片太大了，则通过一个倍数来进行压缩
            // Integer division runs first, so the halves are already whole numbers before
            // Math.round.
            int widthRadio = Math.round(width / 2);// 取宽高的一半
            int heightRadio = Math.round(height / 2);
            // Doubles while both halves still exceed the request: for 4000x3000 and 720x1280 the
            // halves 2000 and 1500 give 2, then 1000 and 750 stop it; with both requests 0 the
            // same image reaches 2048.
            while (widthRadio / inSampleSize > reqWidth && heightRadio / inSampleSize > reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
