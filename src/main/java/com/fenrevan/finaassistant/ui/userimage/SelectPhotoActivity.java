/*
 * Lists the photos on the device in a grid and starts a square crop of the tapped one, then hands
 * the result to PreviewImageActivity. loadPhotos attaches the adapter to the still empty photos
 * list and starts PhotoLoaderThread. handler, mobileData, photos, adapter and loadingView are
 * package-visible for that loader and for SelectPhotoHandler. A tap creates a new output URI and
 * crops the chosen file into it, and onActivityResult handles only the crop request code.
 */
package com.fenrevan.finaassistant.ui.userimage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crop.Crop;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.ui.userimage.adapter.PhotoAdapter;
import com.fenrevan.finaassistant.ui.userimage.bean.ImageItem;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.MobileData;
import com.fenrevan.finaassistant.utils.PhotoFileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片
 * 
 */
public class SelectPhotoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ImageView backView;
	private TextView titleView;
	
	// 图片加载显示、加载等待
	private GridView gridView;
	View loadingView;
	// 图片适配
	PhotoAdapter adapter;
	/**
	 * The adapter receives this list object before any photo is loaded.
	 */
	List<ImageItem> photos = new ArrayList<ImageItem>();
	Handler handler = new SelectPhotoHandler(this);
	// 手机媒体数据获取
	MobileData mobileData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_photo);
		initViews();
		loadPhotos();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 加载手机图片
	 */
	private void loadPhotos() {
		adapter = new PhotoAdapter(this);
		adapter.setPhotos(photos);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		mobileData = new MobileData(this);
		new PhotoLoaderThread(this).start();
	}

	/**
	 * 初始化布局控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_title);
		backView = (ImageView) findViewById(R.id.top_back);
		titleView.setText("照片");
		backView.setImageResource(R.drawable.arrow_topback);
		backView.setPadding(DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
		backView.setOnClickListener(new BackClickListener(this));
		gridView = (GridView) findViewById(R.id.select_photo_gv);
		loadingView = findViewById(R.id.view_loading);
	}

	private Uri photoUri;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each tap gets a new output file; if it cannot be created, only the stack trace is
		// printed and no crop starts.
		try {
			photoUri = PhotoFileUtils.createImageUri();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Crop.of(Uri.parse("file://" + photos.get(position).name),
				photoUri).asSquare().withMaxSize(250, 250).start(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 6709) {
			handleCropResult(resultCode, data);
		}
	}

	/**
	 * 处理裁切结果
	 */
	private void handleCropResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 展示照片到预览
			Intent previewIntent = new Intent(this,
					PreviewImageActivity.class);
			// FilePath and DataTaken are the extras PreviewImageActivity reads; no Avatar extra is
			// set, so it treats the image as a new photo.
			previewIntent.putExtra("FilePath",
					Crop.getOutput(data).getPath());
			previewIntent.putExtra("DataTaken",
					PhotoFileUtils.getDateTaken());
			startActivity(previewIntent);

		} else if (resultCode == 404) {
			Toast.makeText(this, Crop.getError(data).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
