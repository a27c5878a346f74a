package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.ui.apply.ChoiceCompanyMainActivity;
import com.fenrevan.finaassistant.ui.h5.activity.H5JIMUActivity;
import com.fenrevan.finaassistant.ui.questionnaire.BorrowerSurveyActivity;
import com.fenrevan.finaassistant.ui.questionnaire.CommitResultActivity;
import com.fenrevan.finaassistant.ui.questionnaire.InvestigationRecordActivity;
import com.fenrevan.finaassistant.ui.questionnaire.QuesistionnareQuery;
import com.fenrevan.finaassistant.ui.questionnaire.QuesitionnaireFormAcitivity;
import com.fenrevan.finaassistant.utils.H5Utils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The borrower questionnaire: its products, the survey form, the commit result and the records. */
public class QuestionnaireTest extends AppTest {

	@After
	public void noPosition() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
	}

	/** Opens a menu item of the main screen's drawer. */
	static void menu(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.lv_menu);
		list.performItemClick(null, position, position);
	}

	static BorrowerSurveyActivity survey() throws Exception {
		MainActivity main = loggedIn();
		menu(main, 3);
		final BorrowerSurveyActivity survey = follow(main, BorrowerSurveyActivity.class);
		await("questionnaire products", () -> shows(survey, "企业经营贷"));
		return survey;
	}

	static int rows(android.app.Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView().getAdapter().getCount();
	}

	@Test
	public void productOpensItsQuestionnaireWithTheAddressOfThePosition() throws Exception {
		BorrowerSurveyActivity survey = survey();
		AccountTest.h5Package();
		assertTrue(shows(survey, "企业经营贷"));
		assertFalse(shows(survey, "企业税金贷"));
		System.setProperty("stub.location.latitude", "39.95");
		System.setProperty("stub.location.longitude", "116.40");
		((PullToRefreshListView) survey.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 1, 1);
		H5JIMUActivity page = follow(survey, H5JIMUActivity.class);
		assertTrue(page.getIntent().getStringExtra("uri").endsWith("/CustomerApp/H5Page/Questionnaire/JiMuCompany.html"));
		assertTrue(new File(URI.create(page.getIntent().getStringExtra("uri"))).isFile());
		JSONObject params = new JSONObject(H5Utils.getUrl());
		assertEquals("fp-001", params.getString("FundProductId"));
		assertEquals("北京市北京市朝阳区", params.getString("Address"));
		assertEquals("110105", params.getString("CourtyId"));
		assertEquals("39.95,116.4", server.last("/ws/geocoder/v1").param("location"));
	}

	@Test
	public void withoutAPositionTheQuestionnaireStaysClosed() throws Exception {
		BorrowerSurveyActivity survey = survey();
		((PullToRefreshListView) survey.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 1, 1);
		advance(100);
		assertTrue(shows(survey, "无法获取当前位置"));
		assertEquals(null, shadowOf(survey).getNextStartedActivity());
	}

	private QuesitionnaireFormAcitivity form(String productId) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("Latitude", "22.54")
				.putString("Longitude", "113.93").commit();
		Intent intent = new Intent(context, QuesitionnaireFormAcitivity.class).putExtra("FundProductId", productId)
				.putExtra("ProductType", 0).putExtra("productName", "企业经营贷")
				.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(context, "UserInfo", "USERID", ""));
		return open(QuesitionnaireFormAcitivity.class, intent);
	}

	private static void type(QuesitionnaireFormAcitivity form, int id, String text) {
		EditText edit = (EditText) form.findViewById(id);
		edit.requestFocus();
		edit.setText(text);
		if (edit.getOnFocusChangeListener() != null) {
			edit.getOnFocusChangeListener().onFocusChange(edit, false);
		}
	}

	private static void choose(QuesitionnaireFormAcitivity form, int id, int which) {
		form.findViewById(id).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(which);
	}

	private static void fill(QuesitionnaireFormAcitivity form, int overdue) {
		type(form, R.id.et_name, "王五");
		type(form, R.id.et_item_phone, "13800000001");
		type(form, R.id.v_companyName, "五金商行");
		type(form, R.id.v_workMonth, "36");
		type(form, R.id.v_businissMonth, "24");
		type(form, R.id.v_saleAmount, "500000");
		choose(form, R.id.tv_value1, overdue);
		choose(form, R.id.tv_value, 0);
		form.findViewById(R.id.tv_value0).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.getDatePicker().updateDate(2012, 4, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(10);
	}

	@Test
	public void committedSurveyShowsItsResultAndComesBackInTheRecords() throws Exception {
		loggedIn();
		final QuesitionnaireFormAcitivity form = form("fp-001");
		await("address", () -> server.last("/ws/geocoder/v1") != null);
		assertFalse(form.findViewById(R.id.commit).isEnabled());
		fill(form, 0);
		assertTrue(form.findViewById(R.id.commit).isEnabled());
		form.findViewById(R.id.commit).performClick();
		CommitResultActivity result = follow(form, CommitResultActivity.class);
		JSONObject sent = new JSONObject(server.last("/SaveQuestionnaire").body);
		assertEquals("五金商行", sent.getString("CompanyName"));
		assertEquals("2012-05-09", sent.getString("CompanyRegisterDate"));
		assertEquals("1", sent.getString("CreditOverdueStatus"));
		assertEquals("true", sent.getString("IsPhoneRealNameOver6M"));
		assertEquals("440305", sent.getString("CourtyId"));
		assertTrue(shows(result, "您适合申请该产品"));
		result.findViewById(R.id.commit).performClick();
		follow(result, ChoiceCompanyMainActivity.class);
		assertEquals("FP-001", server.last("/CheckCanCreate").param("FundProductId"));

		// The records of the borrower survey hold the survey, which opens its result page; the query
		// finds it by product name.
		BorrowerSurveyActivity survey = survey();
		AccountTest.h5Package();
		click(survey, "调查记录");
		final InvestigationRecordActivity records = follow(survey, InvestigationRecordActivity.class);
		await("records", () -> rows(records) > 1);
		settle();
		advance(100);
		assertTrue(shows(records, "企业经营贷"));
		assertTrue(shows(records, "时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
		PullToRefreshListView rows = (PullToRefreshListView) records.findViewById(R.id.listview);
		rows.getRefreshableView().performItemClick(null, 1, 1);
		H5JIMUActivity resultPage = follow(records, H5JIMUActivity.class);
		assertTrue(resultPage.getIntent().getStringExtra("uri").endsWith("/Questionnaire/JiMuCompanyResult.html"));
		assertTrue(new File(URI.create(resultPage.getIntent().getStringExtra("uri"))).isFile());
		click(records, "查询");
		QuesistionnareQuery query = follow(records, QuesistionnareQuery.class);
		assertFalse(query.findViewById(R.id.startQuery).isEnabled());
		((EditText) query.findViewById(R.id.name)).setText("经营");
		query.findViewById(R.id.startQuery).performClick();
		final InvestigationRecordActivity found = follow(query, InvestigationRecordActivity.class);
		await("query", () -> rows(found) > 1);
		assertEquals("经营", server.last("/FundProductQuestUserRecord").param("FundProductName"));
	}

	@Test
	public void refusedBorrowerAndRefusedSurveyAreSaidSo() throws Exception {
		loggedIn();
		final QuesitionnaireFormAcitivity form = form("fp-001");
		fill(form, 2);
		form.findViewById(R.id.commit).performClick();
		CommitResultActivity result = follow(form, CommitResultActivity.class);
		assertTrue(shows(result, "你不适合申请该产品"));

		final QuesitionnaireFormAcitivity unknown = form("fp-404");
		fill(unknown, 0);
		unknown.findViewById(R.id.commit).performClick();
		await("refusal", () -> shows(unknown, "问卷产品不存在"));
	}

	@Test
	public void emptyQueryFindsNothing() throws Exception {
		loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvestigationRecordActivity.class)
				.putExtra(InvestigationRecordActivity.KEY_IS_QUERY, true).putExtra("FundProductName", "房");
		final InvestigationRecordActivity found = open(InvestigationRecordActivity.class, intent);
		await("empty", () -> shows(found, "抱歉！暂无查询结果"));
	}
}
