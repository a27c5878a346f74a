/*
 * Process-wide Application that keeps a static reference to itself and sets up shared services at
 * startup. onCreate stores the instance, then initComponents runs in order: the HTTP manager, the
 * crash handler, screen size, the image loader and the location client. The image loader takes its
 * client from the HTTP manager, so the manager must exist first; screenWidth, screenHeight and
 * locationClient are public statics that hold values once onCreate has run.
 */
package com.fenrevan.finaassistant.utils;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.fenrevan.finaassistant.common.net.HttpManager;
import com.fenrevan.finaassistant.common.net.OkHttpImageDownloader;

/**
 * @ClassName: MyApplication
 * @Description: Application对象
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static MyApplication instance;
	public static int screenWidth;
	public static int screenHeight;
	public static LocationClient locationClient;

	private HttpManager netManager; // 网络请求管理

	/**
	 * 初始化屏幕分辨率
	 */
	private void initScreenSize() {
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initComponents();
	}

	/**
	 * 各种组件初始化
	 */
	private void initComponents() {
		getNetManager();
		CrashHandler.getInstance().init(this);
		initScreenSize();
		initImageLoader();
		initLocation();
	}

	/**
	 * 获取Application对象
	 * 
	 * @return 全局唯一的Application对象
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 获取网络请求管理
	 * 
	 * @return 网络请求管理
	 */
	public HttpManager getNetManager() {
		// Lazy creation means cookies are cleared only on the first call, which onCreate makes at
		// startup.
		if (netManager == null) {
			netManager = HttpManager.getInstance(this);
			netManager.clearCookies();
		}
		return netManager;
	}

	/**
	 * 初始化图片加载器
	 */
	public void initImageLoader() {

		// The disk cache is capped at 50 MB (50 * 1024 * 1024 = 52,428,800 bytes) and 100 files;
		// LIFO loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new OkHttpImageDownloader(this, getNetManager().getClient()))
				.build();
		ImageLoader.getInstance().init(config);
	}

	private void initLocation() {
		// The client is only configured here, not started, so no location requests are made by
		// this method.
		locationClient = new LocationClient(getApplicationContext());
		// 设置定位模式
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果使用gcj02坐标系
		option.setCoorType("gcj02");
		// 设置发起定位请求的间隔时间为3000ms
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
	}

}
