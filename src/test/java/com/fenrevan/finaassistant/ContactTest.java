package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.ui.contact.AccessRecordsToReportActivity;
import com.fenrevan.finaassistant.ui.contact.CirculationPeriodActivity;
import com.fenrevan.finaassistant.ui.contact.ContactDetailActivity;
import com.fenrevan.finaassistant.ui.contact.ContactRecordActivity;
import com.fenrevan.finaassistant.ui.contact.OnlineMaterialListActivity;
import com.fenrevan.finaassistant.ui.contact.OnlineMaterialsActivity;
import com.fenrevan.finaassistant.ui.contact.OperatorLoginActivity;
import com.fenrevan.finaassistant.ui.contact.SimpleCentralBankCreditInvestigationReportActivity;
import com.fenrevan.finaassistant.ui.contact.VerifyLoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.pdfview.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.vellevio.grpc.OutWebViewActivity;
import org.vellevio.grpc.SHGRPCActivity;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.ContactRoutes;

/** The online materials: address book, operator call records, credit report and its records. */
public class ContactTest extends AppTest {

	/** The device's address book: one contact with a phone and a company. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.getPath().endsWith("/data")) {
				MatrixCursor data = new MatrixCursor(new String[] { "mimetype", "data1", "data2", "data4", "data5" });
				data.addRow(new Object[] { "vnd.android.cursor.item/name", "赵六", null, null, null });
				data.addRow(new Object[] { "vnd.android.cursor.item/phone_v2", "13700000003", "2", null, null });
				data.addRow(new Object[] { "vnd.android.cursor.item/organization", "六六商贸", 0, "经理", "销售部" });
				return data;
			}
			MatrixCursor contacts = new MatrixCursor(projection);
			contacts.addRow(new Object[] { 1, "zhaoliu", "1715000000000" });
			return contacts;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The menu's archives page, then 在线资料. */
	private OnlineMaterialsActivity onlineMaterials() throws Exception {
		MainActivity main = loggedIn();
		((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
		advance(100);
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 4, 4);
		return follow(main, OnlineMaterialsActivity.class);
	}

	private static void clickRow(ListView list, int position) {
		list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).performClick();
	}

	@Test
	public void addressBookIsUploadedAndReadBackFromItsRecord() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		OnlineMaterialsActivity materials = onlineMaterials();
		materials.findViewById(R.id.online_material_rl_local_contact).performClick();
		OnlineMaterialListActivity book = follow(materials, OnlineMaterialListActivity.class);
		await("the device's contacts", () -> shows(book, "共1位联系人"));
		click(book, "提交通讯录");
		await("uploaded", () -> shows(book, "通讯录提交成功"));
		assertTrue(server.last("/CreditPhoneBookInfo").body.contains("13700000003"));

		click(book, "获取记录");
		ContactRecordActivity records = follow(book, ContactRecordActivity.class);
		await("the upload", () -> shows(records, "通讯录1"));
		clickRow((ListView) records.findViewById(R.id.contact_record_lv), 0);
		OnlineMaterialListActivity uploaded = follow(records, OnlineMaterialListActivity.class);
		await("its contacts", () -> shows(uploaded, "赵六"));
		assertFalse(shows(uploaded, "提交通讯录"));
		clickRow((ListView) uploaded.findViewById(R.id.lv_list), 0);
		ContactDetailActivity detail = follow(uploaded, ContactDetailActivity.class);
		assertTrue(shows(detail, "六六商贸"));
		assertTrue(shows(detail, "13700000003"));
	}

	@Test
	public void noDeviceContactsAndNoUploadsShowEmptyStates() throws Exception {
		OnlineMaterialsActivity materials = onlineMaterials();
		materials.findViewById(R.id.online_material_rl_local_contact).performClick();
		OnlineMaterialListActivity book = follow(materials, OnlineMaterialListActivity.class);
		await("no contacts", () -> shows(book, "暂无联系人"));
		assertFalse(book.findViewById(R.id.tv_bottom).isEnabled());
		click(book, "获取记录");
		ContactRecordActivity records = follow(book, ContactRecordActivity.class);
		await("no uploads", () -> shows(records, "暂无获取记录"));
	}

	/** The online materials of application ca-001, from its detail's data row. */
	private OnlineMaterialsActivity applicationMaterials() throws Exception {
		ApplyDetailActivity detail = detail(loggedIn(), 1);
		detail.findViewById(R.id.rl_apply_item_data).performClick();
		return follow(detail, OnlineMaterialsActivity.class);
	}

	/** The operator login screen of the materials' row 运营商, with both codes asked for. */
	private OperatorLoginActivity operatorLogin(OnlineMaterialsActivity materials) throws Exception {
		materials.findViewById(R.id.online_material_rl_server_contact).performClick();
		OperatorLoginActivity login = follow(materials, OperatorLoginActivity.class);
		await("the account", () -> shows(login, "13800000001"));
		click(login, "获取随机密码");
		login.findViewById(R.id.operator_login_iv_verify_image).performClick();
		await("the codes", () -> server.last("/Operator/ImageCode") != null && server.last("/Operator/SendCode") != null);
		return login;
	}

	private ContactRoutes.Operator operator() {
		return server.routes(ContactRoutes.class).operators.get("13800000001");
	}

	@Test
	public void operatorLoginAndCheckShowTheCallRecords() throws Exception {
		// From the archives (no application): the logged-in customer's own number.
		OperatorLoginActivity login = operatorLogin(onlineMaterials());
		assertTrue(server.last("/Operator/Info").path.endsWith("/CreditApplicationExt//Operator/Info"));
		((EditText) login.findViewById(R.id.operator_login_tv_input_code)).setText(operator().smsCode);
		((EditText) login.findViewById(R.id.operator_login_tv_image_code)).setText(operator().imageCode);
		click(login, "登录");
		VerifyLoginActivity verify = follow(login, VerifyLoginActivity.class);
		assertTrue(shows(verify, "13800000001"));
		click(verify, "获取随机密码");
		await("the second code", () -> operator().smsCode != null);
		((EditText) verify.findViewById(R.id.verify_login_tv_input_code)).setText(operator().smsCode);
		click(verify, "获取通话记录");
		OnlineMaterialListActivity calls = follow(verify, OnlineMaterialListActivity.class);
		await("the call records", () -> shows(calls, "共2条通话记录"));
		assertTrue(shows(calls, "13900000009"));
		clickRow((ListView) calls.findViewById(R.id.lv_list), 0);
		ContactDetailActivity detail = follow(calls, ContactDetailActivity.class);
		assertTrue(shows(detail, "李四"));
		assertTrue(shows(detail, "125秒"));
	}

	@Test
	public void wrongCodesShowTheServersMessageAndTheCheckClosesAfterTenSeconds() throws Exception {
		OperatorLoginActivity login = operatorLogin(applicationMaterials());
		((EditText) login.findViewById(R.id.operator_login_tv_input_code)).setText("x" + operator().smsCode);
		((EditText) login.findViewById(R.id.operator_login_tv_image_code)).setText(operator().imageCode);
		click(login, "登录");
		await("refused", () -> shows(login, "随机密码错误"));
		assertTrue(login.findViewById(R.id.operator_login_tv_login).isEnabled());
		click(login, "我知道了");
		((EditText) login.findViewById(R.id.operator_login_tv_input_code)).setText(operator().smsCode);
		click(login, "登录");
		VerifyLoginActivity verify = follow(login, VerifyLoginActivity.class);
		((EditText) verify.findViewById(R.id.verify_login_tv_input_code)).setText("123");
		click(verify, "获取通话记录");
		await("refused", () -> shows(verify, "短信验证码错误"));
		assertFalse(operator().verified);
		advance(10000);
		assertTrue(verify.isFinishing());
	}

	@Test
	public void creditReportIsCollectedThenShownWithItsRecords() throws Exception {
		OnlineMaterialsActivity materials = onlineMaterials();
		materials.findViewById(R.id.online_material_rl_credit_report).performClick();
		SHGRPCActivity page = follow(materials, SHGRPCActivity.class);
		WebView web = findWebView(page);
		Object bridge = shadowOf(web).getJavascriptInterface("androidclient");
		Method post = bridge.getClass().getMethod("postMessage", String.class);
		post.setAccessible(true);
		post.invoke(bridge, "sendRequest#ISI#PBCCRC#ISI#r-1");
		WebView shown = web;
		await("refused", () -> String.valueOf(shadowOf(shown).getLastLoadedUrl()).contains("请先登录"));
		post.invoke(bridge, "sendCityLoginRequest#ISI#zhangsan#ISI#pw");
		await("logged in", () -> String.valueOf(shadowOf(shown).getLastLoadedUrl()).contains("onClientReply('cityLogin'"));
		post.invoke(bridge, "sendRequest#ISI#PBCCRC#ISI#r-1");
		await("collected", () -> String.valueOf(shadowOf(shown).getLastLoadedUrl()).contains("r-1.pdf"));
		assertEquals("r-1", server.last("/collect").param("a1"));
		// A link of the page opens in the app's outside-page screen.
		post.invoke(bridge, "openLinkInWebView,http://www.reports.example/help.html");
		OutWebViewActivity outside = follow(page, OutWebViewActivity.class);
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) outside.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.reports.example/help.html", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
		click(outside, "关闭");
		assertTrue(outside.isFinishing());

		materials.findViewById(R.id.online_material_rl_credit_report).performClick();
		SimpleCentralBankCreditInvestigationReportActivity report = follow(materials,
				SimpleCentralBankCreditInvestigationReportActivity.class);
		assertTrue(shows(report, "上次获取简版央行征信报告的时间为"));
		// The report's PDF is downloaded and shown.
		PDFView pdf = (PDFView) report.findViewById(R.id.pdfview);
		await("the report's PDF", () -> pdf.pageCount == 1 && !report.findViewById(R.id.loading).isShown());
		assertTrue(new String(Files.readAllBytes(pdf.file.toPath()), StandardCharsets.UTF_8).contains("(Report r-1, "));
		click(report, "获取记录");
		AccessRecordsToReportActivity records = follow(report, AccessRecordsToReportActivity.class);
		await("the record", () -> shows(records, "简版央行征信报告1"));
		clickRow(((PullToRefreshListView) records.findViewById(R.id.plv_report_list)).getRefreshableView(), 0);
		SimpleCentralBankCreditInvestigationReportActivity old = follow(records,
				SimpleCentralBankCreditInvestigationReportActivity.class);
		assertTrue(shows(old, "简版央行征信报告1"));
		assertTrue(shows(old, "获取时间"));

		server.routes(ContactRoutes.class).reports.get(server.currentUser.id).get(0).createTime = "2024-05-01T10:00:00";
		materials.findViewById(R.id.online_material_rl_credit_report).performClick();
		SimpleCentralBankCreditInvestigationReportActivity plain = follow(materials,
				SimpleCentralBankCreditInvestigationReportActivity.class);
		assertTrue(screen(plain).toString(), shows(plain, "上次获取简版央行征信报告的时间为2024年05月01日"));
	}

	@Test
	public void reportRecordsLoadTheirNextPage() throws Exception {
		OnlineMaterialsActivity materials = onlineMaterials();
		// One more than the server's page of 20.
		List<ContactRoutes.Report> own = new ArrayList<ContactRoutes.Report>();
		for (int i = 0; i < 21; i++) {
			own.add(new ContactRoutes.Report("r-" + i, "简版央行征信报告"));
		}
		server.routes(ContactRoutes.class).reports.put(server.currentUser.id, own);
		materials.findViewById(R.id.online_material_rl_credit_report).performClick();
		SimpleCentralBankCreditInvestigationReportActivity report = follow(materials,
				SimpleCentralBankCreditInvestigationReportActivity.class);
		click(report, "获取记录");
		AccessRecordsToReportActivity records = follow(report, AccessRecordsToReportActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.plv_report_list);
		ListView rows = list.getRefreshableView();
		await("the first page", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 20);
		records.onPullUpToRefresh(list);
		await("the next page", () -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 21);
	}

	@Test
	public void aPeriodWithoutDaysIsNotSaved() throws Exception {
		loggedIn();
		CirculationPeriodActivity period = open(CirculationPeriodActivity.class,
				new Intent().putExtra("isFirstSignInSet", false).putExtra("SignTime", "09:00").putExtra("SignWeekDays", "9"));
		click(period, "保存");
		assertEquals("未选择日期，不能保存", ShadowToast.getTextOfLatestToast());
		assertTrue(server.last("/SignSetting") == null);
	}

	private static WebView findWebView(android.app.Activity activity) {
		android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
		return (WebView) content.getChildAt(0);
	}
}
