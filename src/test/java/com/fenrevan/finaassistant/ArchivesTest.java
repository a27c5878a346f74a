package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesCompanyQualificationListActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesInfoActivity;
import com.fenrevan.finaassistant.ui.archives.PersonalInfoActivity;
import com.fenrevan.finaassistant.ui.archives.RelateCompanyInfoActivity;
import com.fenrevan.finaassistant.ui.archives.SearchBankActivity;
import com.fenrevan.finaassistant.ui.archives.bean.KeyId;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The customer archives: the archive page, the personal and the company forms. */
public class ArchivesTest extends AppTest {

	/** The menu's archives page, then 个人档案: its tiles. */
	static PersonalInfoActivity personalArchive() throws Exception {
		MainActivity main = loggedIn();
		((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
		advance(100);
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
		PersonalInfoActivity info = follow(main, PersonalInfoActivity.class);
		await("tiles", () -> ((GridView) info.findViewById(R.id.gv_info)).getCount() > 0);
		return info;
	}

	/** Opens the tile showing the title, and waits until its form shows. */
	static ArchivesInfoActivity openTile(Activity from, String title, String firstRow) throws Exception {
		GridView grid = (GridView) from.findViewById(R.id.gv_info);
		for (int i = 0; i < grid.getCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(title)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		ArchivesInfoActivity form = follow(from, ArchivesInfoActivity.class);
		await(title, () -> shows(form, firstRow));
		return form;
	}

	/** The value box of the form row labelled so. */
	static EditText field(Activity form, String label) {
		View view = findText(form.getWindow().getDecorView(), label);
		assertTrue("no row " + label, view != null);
		for (View p = view; p.getParent() instanceof ViewGroup; p = (View) p.getParent()) {
			EditText edit = findEdit((View) p.getParent());
			if (edit != null) {
				return edit;
			}
		}
		return null;
	}

	/** Types into a free-text row as a person would: a tap, then the text. */
	static void type(Activity form, String label, String text) {
		EditText edit = field(form, label);
		edit.performClick();
		edit.setText(text);
	}

	private static View findText(View v, String text) {
		if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText found = findEdit(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks 保存 in the title bar. */
	static void save(Activity form) throws Exception {
		form.findViewById(R.id.tv_top_right).performClick();
		advance(100);
	}

	@Test
	public void basicInfoIsSavedAndComesBack() throws Exception {
		PersonalInfoActivity archive = personalArchive();
		assertTrue(shows(archive, "居住信息"));
		ArchivesInfoActivity form = openTile(archive, "个人基本信息", "电子邮箱");
		type(form, "电子邮箱", "zhang@example.com");
		type(form, "QQ号", "12345678");
		save(form);
		await("saved", () -> form.isFinishing());
		assertEquals("zhang@example.com", server.last("/CreditPersonInfo").param("Email"));
		await("reloaded", () -> server.calls().stream().filter(c -> c.path.endsWith("/InputIntegrity")).count() >= 2);
		ArchivesInfoActivity again = openTile(archive, "个人基本信息", "电子邮箱");
		await("values", () -> "zhang@example.com".equals(field(again, "电子邮箱").getText().toString()));
		assertEquals("12345678", field(again, "QQ号").getText().toString());
	}

	@Test
	public void aRefusedValueIsNotSaved() throws Exception {
		ArchivesInfoActivity form = openTile(personalArchive(), "个人基本信息", "电子邮箱");
		type(form, "QQ号", "qq12");
		save(form);
		await("tip", () -> shows(form, "信息填写有误，请修改"));
		assertEquals("GET", server.last("/CreditPersonInfo").method);
	}

	/** Picks province, city and county in the region list the row opens, and hands the result back. */
	static void pickRegion(Activity form, View row, String... names) throws Exception {
		row.performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).getNextStartedActivity();
		CommonActivity picker = open(CommonActivity.class, request.intent);
		for (String name : names) {
			await(name, () -> shows(picker, name));
			ListView list = (ListView) picker.findViewById(R.id.lv_pcc);
			for (int i = 0; i < list.getCount(); i++) {
				if (name.equals(((KeyId) list.getItemAtPosition(i)).getKey())) {
					list.performItemClick(null, i, i);
					break;
				}
			}
		}
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void residenceTakesTheRegionPicked() throws Exception {
		PersonalInfoActivity archive = personalArchive();
		ArchivesInfoActivity form = openTile(archive, "居住信息", "居住地址");
		pickRegion(form, field(form, "居住地址"), "广东省", "深圳市", "福田区");
		assertEquals("广东省深圳市福田区", field(form, "居住地址").getText().toString());
		type(form, "小区名称", "香蜜湖");
		save(form);
		await("saved", () -> form.isFinishing());
		stubserver.StubServer.Call saved = server.last("/CreditLivingInfo");
		assertEquals("440304", saved.param("HomeAddressDistrictCounty"));
		assertEquals("香蜜湖", saved.param("CommunityName"));
		await("reloaded", () -> server.calls().stream().filter(c -> c.path.endsWith("/InputIntegrity")).count() >= 2);
		ArchivesInfoActivity again = openTile(archive, "居住信息", "居住地址");
		await("values", () -> "广东省深圳市福田区".equals(field(again, "居住地址").getText().toString()));
	}

	@Test
	public void contactsAreAddedAndDeleted() throws Exception {
		PersonalInfoActivity archive = personalArchive();
		ArchivesInfoActivity form = openTile(archive, "联系人信息", "与本人关系");
		type(form, "姓名", "李四");
		type(form, "联系电话", "13900000002");
		save(form);
		await("saved", () -> form.isFinishing());
		assertEquals("13900000002", server.last("/CreditLinkman").param("Phone"));

		ArchivesInfoActivity again = openTile(archive, "联系人信息", "李四");
		click(again, "添加联系人");
		type(again, "姓名", "王五");
		type(again, "联系电话", "139");
		save(again);
		await("refused", () -> shows(again, "信息填写有误，请修改"));
		assertEquals("GET", server.last("/CreditLinkman").method);

		((ViewGroup) again.findViewById(R.id.ll_contanct_content)).getChildAt(1).findViewById(R.id.iv_contactDelete)
				.performClick();
		click(again, "确认");
		await("deleted", () -> !shows(again, "李四"));
		assertTrue(server.last("/CreditLinkman/Delete") != null);
		ArchivesInfoActivity third = openTile(archive, "联系人信息", "与本人关系");
		assertTrue(!shows(third, "李四"));
	}

	/** The menu's archives page, then 企业档案 (the customer's companies, the first chosen). */
	static RelateCompanyInfoActivity companyArchive(MainActivity main) throws Exception {
		((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
		advance(100);
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		RelateCompanyInfoActivity archive = follow(main, RelateCompanyInfoActivity.class);
		await("company list", () -> archive.findViewById(R.id.rl_apply_loading).getVisibility() == View.GONE);
		settle();
		return archive;
	}

	/** Clicks the row showing the text in the list of the dialog over the screen. */
	static void choose(String text) {
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 切换企业 -> 添加新的企业: the company basic form of a new company. */
	private static ArchivesInfoActivity newCompany(RelateCompanyInfoActivity archive, String name) throws Exception {
		archive.findViewById(R.id.tv_top_right).performClick();
		choose("添加新的企业");
		ArchivesInfoActivity form = follow(archive, ArchivesInfoActivity.class);
		await("form", () -> shows(form, "企业开户行"));
		type(form, "企业名称", name);
		return form;
	}

	@Test
	public void aNewCompanyIsSavedWithTheBankSearched() throws Exception {
		RelateCompanyInfoActivity archive = companyArchive(loggedIn());
		ArchivesInfoActivity form = newCompany(archive, "华夏贸易有限公司");

		field(form, "企业开户行").performClick();
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		SearchBankActivity search = open(SearchBankActivity.class, request.intent);
		ListView banks = (ListView) search.findViewById(R.id.listview);
		assertEquals(15, banks.getCount());
		search.findViewById(R.id.iv_query).performClick();
		((EditText) search.findViewById(R.id.et_search)).setText("招商");
		assertEquals(1, banks.getAdapter().getCount());
		banks.performItemClick(null, 0, 0);
		shadowOf(form).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("招商银行", field(form, "企业开户行").getText().toString());
		field(form, "是否有POS机").performClick();
		click(form, "无");

		save(form);
		await("saved", () -> form.isFinishing());
		assertEquals("华夏贸易有限公司", server.last("/CreditCompanyInfo").param("CompanyName"));
		await("company shown", () -> shows(archive, "华夏贸易有限公司") && shows(archive, "企业基本信息"));

		ArchivesInfoActivity again = openTile(archive, "企业基本信息", "企业开户行");
		await("values", () -> "招商银行".equals(field(again, "企业开户行").getText().toString()));
		assertEquals("华夏贸易有限公司", field(again, "企业名称").getText().toString());
		assertEquals("无", field(again, "是否有POS机").getText().toString());
		assertTrue(!shows(again, "POS机商户编码"));
	}

	@Test
	public void qualificationsAreAddedAndDeleted() throws Exception {
		RelateCompanyInfoActivity archive = companyArchive(loggedIn());
		ArchivesInfoActivity basic = newCompany(archive, "华夏贸易有限公司");
		save(basic);
		await("company shown", () -> shows(archive, "华夏贸易有限公司") && shows(archive, "荣誉资质"));
		settle();
		GridView grid = (GridView) archive.findViewById(R.id.gv_info);
		for (int i = 0; i < grid.getCount(); i++) {
			if (texts(grid.getChildAt(i)).contains("荣誉资质")) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		ArchivesCompanyQualificationListActivity list = follow(archive, ArchivesCompanyQualificationListActivity.class);
		list.findViewById(R.id.btn_addmember).performClick();
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		ArchivesInfoActivity form = open(ArchivesInfoActivity.class, request.intent);
		await("form", () -> shows(form, "证书编号"));
		type(form, "证书名称", "高新技术企业证书");
		save(form);
		await("saved", () -> form.isFinishing());
		shadowOf(list).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		await("listed", () -> shows(list, "高新技术企业证书"));
		String id = shadowOf(form).getResultIntent().getStringExtra("CustomerCompanyQualificationsInfoId");

		// Edited, the row keeps its id, and deleting it sends that id.
		ListView rows = (ListView) list.findViewById(R.id.lv_memberlist);
		int row = rows.getHeaderViewsCount();
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.lv_edit).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
		ArchivesInfoActivity editForm = open(ArchivesInfoActivity.class, edit.intent);
		await("form", () -> "高新技术企业证书".equals(field(editForm, "证书名称").getText().toString()));
		type(editForm, "证书名称", "科技型中小企业证书");
		save(editForm);
		await("saved", () -> editForm.isFinishing());
		shadowOf(list).receiveResult(edit.intent, shadowOf(editForm).getResultCode(), shadowOf(editForm).getResultIntent());
		await("edited", () -> shows(list, "科技型中小企业证书"));

		rows.getAdapter().getView(row, null, rows).findViewById(R.id.lv_delete).performClick();
		click(list, "确定");
		await("deleted", () -> rows.getAdapter().getCount() == row);
		assertEquals(id, server.last("/CreditCompanyQualificationsInfo/Delete").param("CustomerCompanyQualificationsInfoId"));
	}
}
