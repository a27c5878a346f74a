package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.activity.SignBaseInfoActivity;
import com.fenrevan.finaassistant.activity.SignContractActivity;
import com.fenrevan.finaassistant.activity.SignContractDetailActivity;
import com.fenrevan.finaassistant.activity.SignInfoActivity;
import com.fenrevan.finaassistant.activity.SigningPhotosActivity;
import com.fenrevan.finaassistant.activity.VideoSampleActivity;
import com.fenrevan.finaassistant.activity.VideoShowActivity;
import com.fenrevan.finaassistant.common.db.MyDB;
import com.fenrevan.finaassistant.ui.upload.UploadService;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApplyRoutes;
import stubserver.ArchivesRoutes;
import stubserver.MaterialsRoutes;
import stubserver.StubServer;

/** Contract signing: the signer's base info, the contracts, their photos and the signing video. */
public class SigningTest extends AppTest {

	static final String VIDEO = "http://www.finance-portal.example/Content/video/ca-002.mp4";

	@After
	public void forgetReceivers() {
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(MyDB.class, "instance", null);
		UploadService.uploadQueue.clear();
		UploadService.isUploading = false;
		MaterialsTest.service = null;
	}

	/** The sign info of application ca-002 once it is granted credit (status 6), from its detail's sign row. */
	private SignInfoActivity signInfo() throws Exception {
		MainActivity main = MaterialsTest.main = loggedIn();
		server.routes(ApplyRoutes.class).applications.get("ca-002").addProperty("ApproveStatus", 6);
		ApplyDetailActivity detail = detail(main, 0);
		detail.findViewById(R.id.rl_apply_item_single).performClick();
		SignInfoActivity sign = follow(detail, SignInfoActivity.class);
		await("sign info", () -> sign.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE);
		return sign;
	}

	/** Taps a row of the sign info and opens the screen it starts. */
	private static <T extends Activity> T row(SignInfoActivity sign, int row, Class<T> type) throws Exception {
		ListView list = (ListView) sign.findViewById(R.id.lv_list);
		list.getAdapter().getView(row, null, list).findViewById(R.id.rl_content).performClick();
		return follow(sign, type);
	}

	private static SignContractDetailActivity contract(SignContractActivity contracts, int row) throws Exception {
		await("contracts", () -> shows(contracts, "担保合同"));
		ListView list = (ListView) contracts.findViewById(R.id.lv_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return follow(contracts, SignContractDetailActivity.class);
	}

	@Test
	public void signerBaseInfoIsCheckedSavedAndShownAgain() throws Exception {
		SignBaseInfoActivity base = row(signInfo(), 0, SignBaseInfoActivity.class);
		await("loaded", () -> base.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE);
		base.findViewById(R.id.tv_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 5, 18);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ArchivesTest.pickRegion(base, base.findViewById(R.id.tv_place), "广东省", "深圳市", "南山区");
		base.findViewById(R.id.tv_add_signatory).performClick();
		LinearLayout rows = (LinearLayout) base.findViewById(R.id.ll_view_ontianer);
		View signer = rows.getChildAt(rows.getChildCount() - 1);
		((EditText) signer.findViewById(R.id.et_item_name)).setText("李四");
		signer.findViewById(R.id.tv_item_type).performClick();
		click(base, "担保人");
		EditText id = (EditText) signer.findViewById(R.id.et_item_id);
		id.setText("11010519491231002");
		((EditText) signer.findViewById(R.id.et_item_phone)).setText("13900000002");
		base.findViewById(R.id.btn_save).performClick();
		await("refused", () -> "李四身份证号码是无效的".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2024-06-18", server.last("/SignInfoBasic").param("SignTime"));
		assertEquals("440305", server.last("/SignInfoBasic").param("SignCourty"));
		assertEquals("GET", server.last("/SignInfoSignatories").method);
		id.setText("11010519491231002X");
		base.findViewById(R.id.btn_save).performClick();
		await("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.last("/SignInfoSignatories").body.contains("\"Type\":\"3\""));
		SignBaseInfoActivity again = row(signInfo(), 0, SignBaseInfoActivity.class);
		await("shown again", () -> shows(again, "2024-06-18") && shows(again, "李四"));
		assertTrue(screen(again).toString(), shows(again, "担保人") && shows(again, "11010519491231002X"));
		assertTrue(shows(again, "广东省深圳市南山区"));
	}

	@Test
	public void signatoriesAreImportedFromTheApplicationsBorrowers() throws Exception {
		Map<String, String> borrower = new HashMap<String, String>();
		borrower.put("CreditBorrowGuarantManId", "bg-1");
		borrower.put("Type", "1");
		borrower.put("UserName", "王五");
		borrower.put("IDCard", "110105194912310037");
		borrower.put("MobilePhone1", "13700000005");
		server.routes(ArchivesRoutes.class).tables.put("ca-002//CreditBorrowGuarantMan",
				new ArrayList<Map<String, String>>(Arrays.asList(borrower)));
		SignBaseInfoActivity base = row(signInfo(), 0, SignBaseInfoActivity.class);
		await("loaded", () -> base.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE);
		click(base, "导入签约人");
		await("imported", () -> "导入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen(base).toString(), shows(base, "王五") && shows(base, "共借人") && shows(base, "13700000005"));
		// The signatory is kept: shown again, and not imported twice.
		SignBaseInfoActivity again = row(signInfo(), 0, SignBaseInfoActivity.class);
		await("shown again", () -> shows(again, "王五"));
		click(again, "导入签约人");
		await("nobody new", () -> shows(again, "暂无共借人或担保人"));
	}

	@Test
	public void contractsNeedTheBlankContractAndReloadTheirAttachments() throws Exception {
		SignContractActivity contracts = row(signInfo(), 1, SignContractActivity.class);
		await("the contracts", () -> shows(contracts, "借款合同") && shows(contracts, "暂无材料"));
		SignContractDetailActivity detail = contract(contracts, 1);
		await("the contract", () -> shows(detail, "担保合同") && shows(detail, "暂无材料"));
		detail.findViewById(R.id.iv_camera0).performClick();
		assertTrue(shows(detail, "金融机构上传空白合同后，您方可上传借款签约合同单签版照片"));
		click(detail, "我知道了");
		// The photos screen comes back with a change: the contract's attachments are reloaded.
		detail.findViewById(R.id.rl_item1).performClick();
		ShadowActivity.IntentForResult photos = shadowOf(detail).getNextStartedActivityForResult();
		shadowOf(detail).receiveResult(photos.intent, Activity.RESULT_OK, null);
		await("reloaded", () -> detail.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		assertEquals("FC2", server.last("/api_v2/CreditApplicationAttachment").param("FundProductContractNameConfigId"));
		assertTrue(screen(detail).toString(), shows(detail, "暂无材料") && !shows(detail, "数据获取失败，点我重新获取"));
	}

	/** Answers the camera the contract screen opened (from its location poll) with a photo. */
	private static void shoot(SignContractDetailActivity detail, int bytes) throws Exception {
		ShadowActivity.IntentForResult[] shot = new ShadowActivity.IntentForResult[1];
		await("camera", () -> (shot[0] = shadowOf(detail).getNextStartedActivityForResult()) != null
				&& MediaStore.ACTION_IMAGE_CAPTURE.equals(shot[0].intent.getAction()));
		Thread.sleep(1000); // the next photo gets the next second's file name
		Uri out = shot[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
			file.write(new byte[bytes]);
		}
		shadowOf(detail).receiveResult(shot[0].intent, Activity.RESULT_OK, null);
		advance(200);
	}

	@Test
	public void signedContractPhotosAreTakenAndUploaded() throws Exception {
		SignInfoActivity sign = signInfo();
		SignContractActivity contracts = row(sign, 1, SignContractActivity.class);
		SignContractDetailActivity detail = contract(contracts, 0);
		MaterialsTest.cameraAndPosition(detail);
		detail.findViewById(R.id.iv_camera0).performClick();
		shoot(detail, 1024);
		shoot(detail, 2048);
		assertTrue(screen(detail).toString(), shows(detail, "2/2"));
		// The menu's upload page sends them.
		MaterialsTest.menu(6);
		MaterialsTest.runServices();
		MaterialsTest.main.findViewById(R.id.iv_help).performClick();
		MaterialsTest.runServices();
		await("uploaded", () -> MaterialsTest.queued().isEmpty());
		StubServer.Call created = server.last("/CreateSignInfoAttachment");
		assertEquals("FC1", created.param("fundProductContractNameConfigId"));
		assertEquals("签约合同", created.param("AttachmentClass"));
		// The contract's photos screen (a preview) lists the uploaded photos.
		detail.findViewById(R.id.rl_item0).performClick();
		SigningPhotosActivity photos = open(SigningPhotosActivity.class,
				MaterialsTest.parcelled(shadowOf(detail).getNextStartedActivityForResult().intent));
		ListView list = (ListView) photos.findViewById(R.id.signing_photos_lv_list);
		await("the uploaded photos", () -> list.getAdapter().getCount() == 2);
		String first = server.routes(MaterialsRoutes.class).attachments.get(0).rawFileName;
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains(first));
		SignContractActivity reopened = row(sign, 1, SignContractActivity.class);
		// The row counts the contract's files: the blank contract and the two photos.
		await("counted", () -> screen(reopened).toString().contains("借款合同, 3"));
	}

	/** The institution's recorded video of ca-002: 65 s long, with its first frame. */
	private static Bitmap video(StubServer server) {
		JsonObject info = new JsonObject();
		info.addProperty("CreditApplicationId", "ca-002");
		info.addProperty("VideoPlayUrl", VIDEO);
		server.routes(MaterialsRoutes.class).signInfos.put("ca-002", info);
		Context context = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(VIDEO)),
				new ShadowMediaPlayer.MediaInfo(65000, 0));
		Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame(VIDEO, new HashMap<String, String>(), 1, frame);
		return frame;
	}

	@Test
	public void signingVideoShowsItsSampleWarnsOnMobileDataAndStopsWhenOffline() throws Exception {
		Bitmap frame = video(server);
		VideoSampleActivity sample = row(signInfo(), 4, VideoSampleActivity.class);
		ImageView play = (ImageView) sample.findViewById(R.id.video_iv);
		await("thumbnail", () -> play.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) play.getDrawable()).getBitmap().sameAs(frame));
		assertTrue(screen(sample).toString(), shows(sample, "01:05"));
		play.performClick();
		assertTrue(shows(sample, "未开启wifi，将用手机流量播放视频，是否确定播放"));
		click(sample, "确定");
		VideoShowActivity show = follow(sample, VideoShowActivity.class);
		VideoView view = (VideoView) show.findViewById(R.id.video);
		assertEquals(VIDEO, shadowOf(view).getVideoURIString());
		ConnectivityManager cm = (ConnectivityManager) show.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		show.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		advance(100);
		assertTrue(screen(show).toString(), shows(show, "当前网络环境不好，请稍后查看"));
		click(show, "我知道了");
		assertTrue(show.isFinishing());
	}

	@Test
	public void videoErrorsAreReported() throws Exception {
		video(server);
		VideoSampleActivity sample = row(signInfo(), 4, VideoSampleActivity.class);
		shadowOf(getPlayer(sample)).invokeErrorListener(1, 0);
		sample.findViewById(R.id.video_iv).performClick();
		assertTrue(screen(sample).toString(), shows(sample, "当前无法播放该视频"));
		VideoShowActivity show = open(VideoShowActivity.class, new Intent().putExtra("VideoPlayUrl", VIDEO));
		shadowOf((VideoView) show.findViewById(R.id.video)).getOnErrorListener().onError(null, 1, 0);
		assertTrue(shows(show, "当前网络环境不好，请稍后查看"));
		assertEquals(View.GONE, show.findViewById(R.id.view_loading_rl).getVisibility());
	}

	private static android.media.MediaPlayer getPlayer(VideoSampleActivity sample) {
		return ReflectionHelpers.getField(sample, "mediaPlayer");
	}
}
