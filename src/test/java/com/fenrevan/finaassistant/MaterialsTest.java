package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import android.widget.RadioButton;

import android.widget.GridView;

import com.fenrevan.finaassistant.activity.AttachmentExplainActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.activity.MaterialApplyHelpActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesGalleryActivity;
import com.fenrevan.finaassistant.activity.MaterailPhotoActivity;
import com.fenrevan.finaassistant.ui.upload.UploadService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import stubserver.MaterialsRoutes;
import stubserver.StubServer;
import com.fenrevan.finaassistant.activity.PreviewPhotoActivity;
import com.fenrevan.finaassistant.activity.SignInfoActivity;
import com.fenrevan.finaassistant.activity.SigningPhotosActivity;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.common.db.CreditDao;
import com.fenrevan.finaassistant.common.db.MyDB;
import com.fenrevan.finaassistant.entity.UploadPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The material photos of an application, the upload queue, previews, examples and the archive gallery. */
public class MaterialsTest extends AppTest {

	static MainActivity main;

	/** Android starts each test's app afresh: no receiver or upload state of an earlier test stays. */
	@After
	public void forgetReceivers() {
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(MyDB.class, "instance", null);
		UploadService.uploadQueue.clear();
		UploadService.isUploading = false;
		service = null;
	}

	/** The photo screen of application CA1, opened as the application list opens it. */
	static MaterailPhotoActivity materials() throws Exception {
		main = loggedIn();
		return openMaterials();
	}

	/** The photo screen of the menu's second application list (5), opened by its first row (ca-002). */
	static MaterailPhotoActivity materialsFromList() throws Exception {
		main = loggedIn();
		menu(5);
		await("list", () -> shows(main, "企业税金贷"));
		advance(600);
		Thread.sleep(600); // the list refuses a tap within 500 ms of its loading
		((ListView) main.findViewById(R.id.lv_apply_list)).getChildAt(0).findViewById(R.id.rl_apply_root).performClick();
		MaterailPhotoActivity photo = follow(main, MaterailPhotoActivity.class);
		await("materials", () -> shows(photo, "户口本"));
		return photo;
	}

	static MaterailPhotoActivity openMaterials() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterailPhotoActivity.class)
				.putExtra("CreditApplicationId", "CA1").putExtra("ApplyProductName", "经营贷")
				.putExtra("FundProductId", "FP1").putExtra("ApproveStatus", 2);
		MaterailPhotoActivity photo = open(MaterailPhotoActivity.class, intent);
		await("materials", () -> shows(photo, "户口本"));
		return photo;
	}

	/** Opens a material's photos by its row. */
	static SigningPhotosActivity material(MaterailPhotoActivity photo, int row) throws Exception {
		ListView list = (ListView) photo.findViewById(R.id.lv_material_photo_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return follow(photo, SigningPhotosActivity.class);
	}

	/** The device has a position and a camera app. */
	static void cameraAndPosition(Activity activity) {
		System.setProperty("stub.location.latitude", "39.9");
		System.setProperty("stub.location.longitude", "116.4");
		PackageManager pm = activity.getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "com.android.camera.Camera";
		shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	/** Taps the camera button: a position fix, then the camera, which writes a photo of the given size. */
	static void takePhoto(SigningPhotosActivity signing, int bytes) throws Exception {
		cameraAndPosition(signing);
		signing.findViewById(R.id.iv_help).performClick();
		advance(100);
		ShadowActivity.IntentForResult shot = shadowOf(signing).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Thread.sleep(1000); // the person shoots: the camera opened again gets the next second's file
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
			file.write(new byte[bytes]);
		}
		shadowOf(signing).receiveResult(shot.intent, Activity.RESULT_OK, null);
		advance(200);
	}

	/** Picks an item of the main menu. */
	static void menu(int position) {
		ListView menu = (ListView) main.findViewById(R.id.lv_menu);
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		advance(100);
	}

	/** Hands the services the app started to the upload service, as Android would. */
	static ServiceController<UploadService> service;

	static void runServices() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(UploadService.class, next).create();
			}
			service.withIntent(next).startCommand(0, 1);
		}
	}

	/** Answers the camera the screen opened again with one more photo. */
	static void takeAnother(SigningPhotosActivity signing, int bytes) throws Exception {
		ShadowActivity.IntentForResult shot = shadowOf(signing).getNextStartedActivityForResult();
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
			file.write(new byte[bytes]);
		}
		shadowOf(signing).receiveResult(shot.intent, Activity.RESULT_OK, null);
		advance(200);
	}

	/** The intent as the started activity gets it: Android copies its extras through a parcel. */
	static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	static List<UploadPhoto> queued() {
		return new CreditDao(RuntimeEnvironment.getApplication()).listUploadPhotos("0", "13800000001");
	}

	@Test
	public void materialPhotoIsTakenAndQueued() throws Exception {
		MaterailPhotoActivity photo = materialsFromList();
		assertTrue(screen(photo).toString(), shows(photo, "身份证") && shows(photo, "暂无材料"));
		SigningPhotosActivity signing = material(photo, 0);
		takePhoto(signing, 2048);
		List<UploadPhoto> queue = queued();
		assertEquals(1, queue.size());
		assertEquals("身份证", queue.get(0).attachmentclass);
		assertEquals("ca-002", queue.get(0).creditapplyid);
		assertTrue(screen(signing).toString(), shows(signing, queue.get(0).RawFileName));
	}

	@Test
	public void uploadedPhotosAreListedAndDeleted() throws Exception {
		MaterialsRoutes.Attachment uploaded = new MaterialsRoutes.Attachment();
		uploaded.applicationId = "ca-002";
		uploaded.attachmentClass = "身份证";
		uploaded.fileName = "Upload/ca-002/id.jpg";
		uploaded.rawFileName = "id.jpg";
		server.routes(MaterialsRoutes.class).attachments.add(uploaded);
		SigningPhotosActivity signing = material(materialsFromList(), 0);
		ListView list = (ListView) signing.findViewById(R.id.signing_photos_lv_list);
		await("the uploaded photo", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).contains("id.jpg"));
		row.findViewById(R.id.meterial_list_item_ll_content).performLongClick();
		click(signing, "删除");
		click(signing, "确定");
		await("deleted", () -> {
			advance(100);
			return list.getAdapter().getCount() == 0 && !signing.selectMode;
		});
		assertEquals(uploaded.id, server.last("/DeleteMulti").param("creditApplicationAttachmentIds"));
		assertTrue(server.routes(MaterialsRoutes.class).attachments.isEmpty());
	}

	@Test
	public void uploadPageSendsQueuedPhotos() throws Exception {
		MaterailPhotoActivity photo = materials();
		takePhoto(material(photo, 0), 4096);
		String name = queued().get(0).RawFileName;
		menu(6);
		runServices();
		assertTrue(screen(main).toString(), shows(main, "材料上传") && shows(main, name));
		main.findViewById(R.id.iv_help).performClick();
		runServices();
		await("upload", () -> queued().isEmpty());
		advance(200);
		StubServer.Call create = server.last("/CreditApplicationAttachment/Create");
		assertEquals("CA1", create.param("CreditApplicationId"));
		assertEquals("身份证", create.param("AttachmentClass"));
		assertEquals("4096", create.param("PhotoBytes"));
		((RadioButton) main.findViewById(R.id.rb_upload_yes)).setChecked(true);
		await("uploaded list", () -> shows(main, name));
		List<String> again = screen(openMaterials());
		assertEquals(again.toString(), "1", again.get(again.indexOf("身份证") + 1));
	}

	@Test
	public void previewPagesAndDeletesAPhoto() throws Exception {
		SigningPhotosActivity signing = material(materials(), 1);
		takePhoto(signing, 1024);
		takeAnother(signing, 3072);
		assertEquals(2, queued().size());
		ListView list = (ListView) signing.findViewById(R.id.signing_photos_lv_list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.meterial_list_item_ll_content).performClick();
		PreviewPhotoActivity preview = open(PreviewPhotoActivity.class, parcelled(shadowOf(signing).getNextStartedActivity()));
		assertTrue(screen(preview).toString(), shows(preview, "2 / 2") && shows(preview, "户口本"));
		((android.support.v4.view.ViewPager) preview.findViewById(R.id.vp_preview_pager)).setCurrentItem(0);
		advance(100);
		assertTrue(screen(preview).toString(), shows(preview, "1 / 2"));
		String kept = queued().get(1).RawFileName;
		preview.findViewById(R.id.iv_help).performClick();
		click(preview, "确定");
		advance(100);
		assertTrue(screen(preview).toString(), shows(preview, "1 / 1") && shows(preview, kept));
		assertEquals(1, queued().size());
		assertEquals(kept, queued().get(0).RawFileName);
		assertEquals(1, signing.notUploadedPhotos.size());
	}

	@Test
	public void helpAndMaterialSampleAreShown() throws Exception {
		MaterailPhotoActivity photo = materials();
		photo.findViewById(R.id.iv_help).performClick();
		assertTrue(shows(follow(photo, MaterialApplyHelpActivity.class), "帮助说明"));
		SigningPhotosActivity signing = material(photo, 1);
		signing.findViewById(R.id.top_right_2).performClick();
		AttachmentExplainActivity explain = follow(signing, AttachmentExplainActivity.class);
		assertTrue(screen(explain).toString(), shows(explain, "借款人户口本首页及本人页"));
		ListView samples = (ListView) explain.findViewById(R.id.atchment_help_lv);
		assertEquals(1, samples.getAdapter().getCount());
		// Its picture shows (the server's placeholder, not the error picture).
		ImageView picture = (ImageView) samples.getAdapter().getView(0, null, samples).findViewById(R.id.attachment_help_iv_image);
		awaitPicture(picture, 0xFFC82828);
	}

	@Test
	public void archiveGalleryOpensAMaterialOfTheCustomerFile() throws Exception {
		main = loggedIn();
		menu(2);
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		grid.performItemClick(null, 3, 3);
		ArchivesGalleryActivity gallery = follow(main, ArchivesGalleryActivity.class);
		await("archive materials", () -> shows(gallery, "房产证"));
		ListView list = (ListView) gallery.findViewById(R.id.lv_material_list);
		list.performItemClick(null, list.getCount() - 1, list.getCount() - 1);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		SigningPhotosActivity signing = follow(gallery, SigningPhotosActivity.class);
		assertTrue(screen(signing).toString(), shows(signing, "房产证"));
		assertEquals("true", signing.previewInfo.isArchives);
		assertEquals("12", signing.previewInfo.getAttachmentType());
	}

	@Test
	public void signInfoListsTheSigningPhotos() throws Exception {
		main = loggedIn();
		Apply.ApplyInfo apply = new Apply().new ApplyInfo();
		apply.CreditApplicationId = "CA1";
		apply.ApproveStatus = 6;
		apply.ProductName = "经营贷";
		SignInfoActivity sign = open(SignInfoActivity.class,
				new Intent(main, SignInfoActivity.class).putExtra("ApplyInfo", apply));
		await("sign info", () -> shows(sign, "借款签约基本信息"));
		List<String> rows = screen(sign);
		assertEquals(rows.toString(), "暂无材料", rows.get(rows.indexOf("借款签约照片") + 1));
		ListView list = (ListView) sign.findViewById(R.id.lv_list);
		list.getAdapter().getView(2, null, list).findViewById(R.id.rl_content).performClick();
		SigningPhotosActivity signing = follow(sign, SigningPhotosActivity.class);
		assertTrue(screen(signing).toString(), shows(signing, "借款签约照片"));
		assertEquals("4", signing.previewInfo.getAttachmentType());
	}

	@Test
	public void uploadWithoutServerPausesAndKeepsThePhoto() throws Exception {
		takePhoto(material(materials(), 0), 1024);
		menu(6);
		runServices();
		server.stop();
		main.findViewById(R.id.iv_help).performClick();
		runServices();
		await("paused", () -> shows(main, "上传已暂停,还有 1 项未完成"));
		assertEquals(1, queued().size());
		assertEquals(UploadService.STATE_PAUSED, UploadService.uploadQueue.get(0).uploadState);
	}
}
