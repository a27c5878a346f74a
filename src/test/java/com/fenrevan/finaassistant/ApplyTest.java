package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.CoreDataActivity;
import com.fenrevan.finaassistant.activity.CreditApplyProgressActivity;
import com.fenrevan.finaassistant.activity.CreditResultActivity;
import com.fenrevan.finaassistant.activity.CreditRobotActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.activity.SignInfoActivity;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.fragment.ApplyFragment;
import com.fenrevan.finaassistant.ui.apply.ChioceCompamyActivity;
import com.fenrevan.finaassistant.ui.apply.ChoiceCompanyMainActivity;
import com.fenrevan.finaassistant.ui.apply.CreateApplyMainActivity;
import com.fenrevan.finaassistant.ui.apply.CreateCompanyActivity;
import com.fenrevan.finaassistant.ui.apply.RobotFormActivity;
import com.fenrevan.finaassistant.ui.apply.SelectProductTypeActivity;
import com.fenrevan.finaassistant.ui.archives.PersonalInfoActivity;
import com.fenrevan.finaassistant.ui.archives.RelateCompanyInfoActivity;
import com.fenrevan.finaassistant.ui.contact.OnlineMaterialsActivity;
import com.fenrevan.finaassistant.ui.product.ProductActivity;
import com.fenrevan.finaassistant.ui.product.ProductDetailsActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesInfoActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApplyRoutes;
import stubserver.ArchivesRoutes;
import stubserver.MaterialsRoutes;
import stubserver.StubServer;

/** The loan applications: the lists, detail, progress, credit result, core data and a new application. */
public class ApplyTest extends AppTest {

	/** The menu's application list (1: unfinished, opening the detail), loaded. */
	private static ListView list(MainActivity main) throws Exception {
		((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 1, 1);
		advance(100);
		await("list", () -> main.findViewById(R.id.rl_apply_loading).getVisibility() != View.VISIBLE);
		return (ListView) main.findViewById(R.id.lv_apply_list);
	}

	@Test
	public void listShowsTheApplicationsAndFiltersThem() throws Exception {
		MainActivity main = loggedIn();
		ListView list = list(main);
		assertEquals(3, list.getAdapter().getCount() - 1);
		assertTrue(shows(main, "企业经营贷"));
		assertTrue(shows(main, "已加载全部"));
		main.findViewById(R.id.iv_help).performClick();
		Field field = ApplyFragment.class.getDeclaredField("filterPopup");
		field.setAccessible(true);
		PopupWindow popup = (PopupWindow) field.get(main.getSupportFragmentManager().findFragmentById(R.id.fl_container));
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.rl_pop_pass).performClick();
		await("passed", () -> "7".equals(server.last("/AppCustomer").param("StatusRange"))
				&& list.getAdapter().getCount() == 2);
		assertTrue(screen(main).contains("50"));
		assertFalse(shows(main, "企业税金贷"));
	}

	@Test
	public void anEmptyListShowsTheEmptyState() throws Exception {
		MainActivity main = loggedIn();
		server.routes(ApplyRoutes.class).applications.clear();
		list(main);
		await("empty", () -> shows(main, "亲，您当前还没有借款申请"));
	}

	@Test
	public void anEmptyNextPageKeepsTheRowsLoaded() throws Exception {
		MainActivity main = loggedIn();
		Map<String, JsonObject> applications = server.routes(ApplyRoutes.class).applications;
		// 21 applications: one more than a page.
		for (int i = 0; i < 18; i++) {
			JsonObject copy = applications.get("ca-002").deepCopy();
			copy.addProperty("CreditApplicationId", "ca-1" + i);
			applications.put("ca-1" + i, copy);
		}
		ListView list = list(main);
		// One is gone before the next page is asked for, which then comes back empty.
		applications.remove("ca-003");
		((ApplyFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container))
				.onScroll(list, 0, list.getCount(), list.getCount());
		await("the next page", () -> "2".equals(server.last("/AppCustomer").param("Paging.CurrentPage")));
		settle();
		assertEquals(20, list.getAdapter().getCount() - 1);
		assertTrue(texts(list.getAdapter().getView(20, null, list)).contains("已加载全部"));
	}

	@Test
	public void detailShowsTheApplicationAndOpensItsParts() throws Exception {
		MainActivity main = loggedIn();
		// One of the two materials it requires is uploaded.
		MaterialsRoutes.Attachment card = new MaterialsRoutes.Attachment();
		card.applicationId = "ca-001";
		card.attachmentClass = "身份证";
		server.routes(MaterialsRoutes.class).attachments.add(card);
		ApplyDetailActivity detail = detail(main, 1);
		assertTrue(shows(detail, "企业经营贷"));
		assertTrue(shows(detail, "13900000009(王顾问)"));
		assertTrue(shows(detail, "缺1项/未上传1张"));
		assertTrue(shows(detail, "申请金额：50万"));
		await("the credit", () -> shows(detail, "50万元/12期"));
		detail.findViewById(R.id.rl_apply_item_progress).performClick();
		CreditApplyProgressActivity progress = follow(detail, CreditApplyProgressActivity.class);
		await("steps", () -> shows(progress, "授信50万元"));
		assertTrue(shows(progress, "2024-03-20 15:00"));
		detail.findViewById(R.id.rl_apply_item_results).performClick();
		CreditResultActivity result = follow(detail, CreditResultActivity.class);
		await("result", () -> shows(result, "按月付息，到期还本"));
		assertTrue(shows(result, "12期"));
		assertTrue(shows(result, "2024-03-20 15:00:00"));
		detail.findViewById(R.id.rl_apply_detail_product_info).performClick();
		assertTrue(shows(follow(detail, ProductDetailsActivity.class), "纯信用，最快三天放款"));
		detail.findViewById(R.id.rl_apply_item_single).performClick();
		SignInfoActivity sign = follow(detail, SignInfoActivity.class);
		assertEquals("ca-001", ((Apply.ApplyInfo) sign.getIntent().getSerializableExtra("ApplyInfo")).CreditApplicationId);
		detail.findViewById(R.id.rl_apply_item_data).performClick();
		assertEquals("ca-001", follow(detail, OnlineMaterialsActivity.class).getIntent().getStringExtra("CreditApplicationId"));
		((GridView) detail.findViewById(R.id.apply_detail_borrower_information)).getChildAt(1).performClick();
		assertNotNull(follow(detail, PersonalInfoActivity.class));
	}

	@Test
	public void aDetailKeepsItsApplicationWhenTheRefreshNoLongerFindsIt() throws Exception {
		ApplyDetailActivity detail = detail(loggedIn(), 0);
		server.routes(ApplyRoutes.class).applications.remove("ca-002");
		detail.onRefresh();
		settle();
		assertTrue(shows(detail, "申请金额：30万"));
		assertEquals(View.GONE, detail.findViewById(R.id.layout_prompt_empty2).getVisibility());
	}

	@Test
	public void aNewApplicationIsCancelledFromItsDetail() throws Exception {
		MainActivity main = loggedIn();
		server.routes(ApplyRoutes.class).applications.get("ca-002").addProperty("ApproveStatus", 0);
		ApplyDetailActivity detail = detail(main, 0);
		detail.findViewById(R.id.tv_apply_detail_cancel).performClick();
		assertTrue(shows(detail, "借款申请作废后将无法编辑"));
		click(detail, "确定");
		await("cancelled", () -> "作废成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.last("/do/Cancel").path.contains("ca-002"));
		assertEquals(-1, server.routes(ApplyRoutes.class).applications.get("ca-002").get("ApproveStatus").getAsInt());
		await("list reloaded", () -> shows(main, "亲，您当前还没有未完成的借款申请"));
	}

	@Test
	public void applicationInfoShowsItsProductAndAmountAndSavesAnotherAmountThatTheDetailShows() throws Exception {
		// The approved application: its record carries its product and its amount, and its credit result too.
		MainActivity main = loggedIn();
		ArchivesInfoActivity kept = info(detail(main, 1));
		assertEquals("企业经营贷", ArchivesTest.field(kept, "金融产品").getText().toString());
		assertEquals("50", ArchivesTest.field(kept, "申请额度").getText().toString());
		// A new application can still be edited: its form checks what is typed and saves the amount.
		server.routes(ApplyRoutes.class).applications.get("ca-002").addProperty("ApproveStatus", 0);
		ApplyDetailActivity detail = detail(main, 0);
		assertTrue(shows(detail, "申请金额：30万"));
		ArchivesInfoActivity form = info(detail);
		ArchivesTest.field(form, "申请额度").performClick();
		await("the amounts", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		click(form, "100");
		ArchivesTest.type(form, "可接受的最低借款月份", "半年");
		ArchivesTest.save(form);
		await("refused", () -> shows(form, "信息填写有误，请修改"));
		click(form, "我知道了");
		ArchivesTest.type(form, "可接受的最低借款月份", "6");
		ArchivesTest.save(form);
		await("saved", () -> form.isFinishing());
		assertEquals("6", server.last("/CreditApplicationGeneral").param("AcceptableMinimumLoanMonth"));
		shadowOf(detail).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		await("the new amount", () -> shows(detail, "申请金额：100万"));
	}

	/** The application's info form, opened from the first tile of its detail. */
	private static ArchivesInfoActivity info(ApplyDetailActivity detail) throws Exception {
		((GridView) detail.findViewById(R.id.apply_detail_borrower_information)).getChildAt(0).performClick();
		ArchivesInfoActivity form = follow(detail, ArchivesInfoActivity.class);
		await("the form", () -> shows(form, "金融产品"));
		return form;
	}

	/** The activities the given one started, waiting until there are some. */
	private static List<String> started(android.app.Activity from) throws Exception {
		List<String> names = new java.util.ArrayList<String>();
		await("started", () -> {
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;) {
				names.add(i.getComponent().getClassName());
			}
			return !names.isEmpty();
		});
		return names;
	}

	/** The new-application button of the list, then the prompt the check shows. */
	private static void create(MainActivity main, String prompt) throws Exception {
		main.findViewById(R.id.btn_create_apply).performClick();
		await(prompt, () -> shows(main, prompt));
	}

	@Test
	public void coreDataIsCompletedBeforeANewApplication() throws Exception {
		idCardSaved();
		MainActivity main = loggedIn();
		list(main);
		create(main, "请完善您的核心资信数据后创建借款申请");
		click(main, "完善");
		CoreDataActivity core = follow(main, CoreDataActivity.class);
		await("loaded", () -> core.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE);
		LinearLayout rows = (LinearLayout) core.findViewById(R.id.coredata_ll_info);
		rows.getChildAt(0).findViewById(R.id.coredata_lv_item_rl_content).performClick();
		click(core, "个体工商户");
		rows.getChildAt(6).findViewById(R.id.coredata_lv_item_rl_content).performClick();
		click(core, "有");
		EditText quota = (EditText) rows.getChildAt(7).findViewById(R.id.coredata_lv_item_tv_fill_in);
		quota.setText("500");
		core.findViewById(R.id.coredata_bt_save).performClick();
		assertTrue(shows(core, "信用卡额度为1000元~100万元之间"));
		assertEquals(null, server.last("/CustomerCoreDatas").param("DoHaveCreditCard"));
		click(core, "我知道了");
		quota.setText("5000");
		core.findViewById(R.id.coredata_bt_save).performClick();
		await("saved", () -> core.isFinishing());
		StubServer.Call saved = server.last("/CustomerCoreDatas");
		assertEquals("5000", saved.param("MaxQuataCreditCard"));
		assertEquals("occ-2", saved.param("OccupationId"));
		main.findViewById(R.id.btn_create_apply).performClick();
		assertNotNull(follow(main, SelectProductTypeActivity.class));
	}

	/**
	 * The credit robot for a company (the picker's row) and a product type (the type screen's
	 * tile), reached from the list's new-application button.
	 */
	private CreditRobotActivity robot(MainActivity main, int tile, int company) throws Exception {
		list(main);
		main.findViewById(R.id.btn_create_apply).performClick();
		SelectProductTypeActivity types = follow(main, SelectProductTypeActivity.class);
		LinearLayout tiles = (LinearLayout) types.findViewById(R.id.ll_container);
		await("the types", () -> types.findViewById(R.id.rl_apply_loading).getVisibility() == View.GONE);
		assertFalse(tiles.getChildAt(2).isShown());
		tiles.getChildAt(tile).performClick();
		CreateApplyMainActivity start = follow(types, CreateApplyMainActivity.class);
		start.findViewById(R.id.rl_create_robot).performClick();
		ChioceCompamyActivity pick = pick(follow(start, ChoiceCompanyMainActivity.class), company);
		click(pick, "机器人智能推荐");
		return follow(pick, CreditRobotActivity.class);
	}

	@Test
	public void theCreditRobotCreatesTheApplicationShownInTheList() throws Exception {
		mayApply();
		MainActivity main = loggedIn();
		CreditRobotActivity robot = robot(main, 0, 1);
		await("evaluated", () -> server.last("/CanAppalyBusiness2") != null);
		await("result", () -> {
			advance(500);
			return shows(robot, "企业经营贷");
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_robotresult_apply).performClick();
		assertTrue(started(robot).contains(ApplyDetailActivity.class.getName()));
		StubServer.Call created = server.last("/CreateForCustomer");
		assertEquals("co-002", created.param("CustomerCompanyInfoId"));
		assertEquals("fp-001", created.param("FundProductId"));
		await("listed", () -> ((ListView) main.findViewById(R.id.lv_apply_list)).getAdapter().getCount() == 3
				&& shows(main, "企业经营贷"));
		create(main, "当前还有未通过汇通宝审核的借款申请，请通过审核后再创建新的借款申请");
	}

	/** The robot form's value field of the row with the label. */
	private static EditText input(RobotFormActivity form, String label) {
		ViewGroup rows = (ViewGroup) form.findViewById(R.id.tv_item_archives_key).getParent().getParent();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (label.equals(((android.widget.TextView) row.findViewById(R.id.tv_item_archives_key)).getText().toString())) {
				return (EditText) ((ViewGroup) row).getChildAt(4);
			}
		}
		throw new AssertionError("no row " + label);
	}

	@Test
	public void theRobotFormChecksTheIdCardThenSavesAndTheRobotEvaluatesAgain() throws Exception {
		mayApply();
		MainActivity main = loggedIn();
		CreditRobotActivity robot = robot(main, 1, 0);
		await("no product", () -> {
			advance(500);
			return shows(robot, "完善核心资料");
		});
		click(robot, "完善核心资料");
		Intent formIntent = shadowOf(robot).getNextStartedActivityForResult().intent;
		RobotFormActivity form = open(RobotFormActivity.class, formIntent);
		assertEquals(4, ((ViewGroup) form.findViewById(R.id.tv_item_archives_key).getParent().getParent()).getChildCount());
		assertFalse(screen(form).toString(), shows(form, "性别") || shows(form, "是否为公司法人") || shows(form, "申请人户口地址"));
		input(form, "申请人月收入").setText("20000");
		EditText idCard = input(form, "法人身份证号");
		idCard.setText("110105");
		form.findViewById(R.id.btn_repeat).performClick();
		await("refused", () -> shows(form, "信息填写有误，请修改"));
		assertNull(server.last("/AllCreditApplicationInfo"));
		click(form, "我知道了");
		idCard.setText("11010519491231002x");
		form.findViewById(R.id.btn_repeat).performClick();
		await("saved", () -> form.isFinishing());
		String me = server.users.get("13800000001").id;
		Map<String, List<Map<String, String>>> tables = server.routes(ArchivesRoutes.class).tables;
		assertEquals("20000", tables.get(me + "//CreditAssetsInfo").get(0).get("AveragePersonalMonthlyIncome"));
		assertEquals("11010519491231002X", tables.get(me + "/co-001/CreditCompanyCorporationInfo").get(0).get("LegalPersonIDCard"));
		long evaluations = server.calls().stream().filter(c -> c.path.endsWith("/CanAppalyBusiness2")).count();
		shadowOf(robot).receiveResult(formIntent, shadowOf(form).getResultCode(), null);
		await("evaluated again", () -> server.calls().stream().filter(c -> c.path.endsWith("/CanAppalyBusiness2")).count() > evaluations);
	}

	/** The company list as a product's apply button opens it, then the picker with one company checked. */
	private static ChioceCompamyActivity pick(ChoiceCompanyMainActivity choice, int company) throws Exception {
		await("companies", () -> choice.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE);
		choice.findViewById(R.id.rl_select_company).performClick();
		ChioceCompamyActivity pick = follow(choice, ChioceCompamyActivity.class);
		ListView companies = (ListView) pick.findViewById(R.id.lv_companylists);
		await("list", () -> companies.getChildCount() == 2);
		companies.performItemClick(companies.getChildAt(company), company, company);
		return pick;
	}

	/** The company choice of a product's apply button, from the new application's list of all products. */
	private static ChoiceCompanyMainActivity productChoice(MainActivity main, String product) throws Exception {
		CreateApplyMainActivity apply = newApplication(main);
		apply.findViewById(R.id.rl_create_all).performClick();
		ProductActivity list = follow(apply, ProductActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.product_lv_list);
		shadowOf(rows).populateItems();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains(product)) {
				rows.getChildAt(i).performClick();
			}
		}
		ProductDetailsActivity details = follow(list, ProductDetailsActivity.class);
		details.findViewById(R.id.tv_product_apply).performClick();
		return follow(details, ChoiceCompanyMainActivity.class);
	}

	@Test
	public void aChosenCompanyGetsTheApplicationUnlessOneIsPending() throws Exception {
		mayApply();
		ChoiceCompanyMainActivity choice = productChoice(loggedIn(), "企业税金贷");
		ChioceCompamyActivity refused = pick(choice, 1);
		click(refused, "创建借款申请");
		await("refusal", () -> shows(refused, "该公司已有此产品未完成的借款申请"));
		click(refused, "我知道了");
		assertTrue(refused.isFinishing());
		ChioceCompamyActivity accepted = pick(choice, 0);
		click(accepted, "创建借款申请");
		assertTrue(started(accepted).contains(ApplyDetailActivity.class.getName()));
		StubServer.Call created = server.last("/CreateForCustomer");
		assertEquals("co-001", created.param("CustomerCompanyInfoId"));
		assertEquals("3", created.param("CreateChannel"));
		assertEquals(4, server.routes(ApplyRoutes.class).applications.size());
	}

	@Test
	public void thePickerOpensEmptyWhenTappedBeforeTheCompaniesAnswer() throws Exception {
		mayApply();
		CreateApplyMainActivity start = newApplication(loggedIn());
		ChioceCompamyActivity pick;
		// The stand-in answers the company list only once the picker is open.
		synchronized (server.routes(ApplyRoutes.class)) {
			start.findViewById(R.id.rl_create_robot).performClick();
			ChoiceCompanyMainActivity choice = follow(start, ChoiceCompanyMainActivity.class);
			choice.findViewById(R.id.rl_select_company).performClick();
			pick = follow(choice, ChioceCompamyActivity.class);
		}
		assertEquals(0, ((ListView) pick.findViewById(R.id.lv_companylists)).getAdapter().getCount());
	}

	@Test
	public void theRobotReportsAnUnknownCompanyThenEvaluatesAgain() throws Exception {
		loggedIn();
		CreditRobotActivity unknown = open(CreditRobotActivity.class, new Intent()
				.putExtra("CustomerCompanyInfoId", "co-999").putExtra("CustomerPersonInfoId", server.currentUser.id)
				.putExtra("productType", 1));
		await("failure", () -> {
			advance(500);
			return shows(unknown, "未找到该公司");
		});
		// After a failure the button evaluates again.
		long asked = server.calls().stream().filter(c -> c.path.endsWith("/CanAppalyBusiness2")).count();
		click(unknown, "重新推荐");
		await("evaluated again", () -> server.calls().stream().filter(c -> c.path.endsWith("/CanAppalyBusiness2")).count() > asked);
	}

	private static EditText row(LinearLayout rows, int i) {
		return (EditText) ((ViewGroup) rows.getChildAt(i)).getChildAt(2);
	}

	/** Taps a picker row and hands back what the picker returns (names and codes, alternating). */
	private static void pickInto(CreateCompanyActivity create, LinearLayout rows, int i, String... pcc) {
		row(rows, i).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
		shadowOf(create).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("PCC", pcc));
	}

	@Test
	public void aNewCompanyGetsTheApplicationWhichIsSubmittedWithTheLatestTerms() throws Exception {
		mayApply();
		MainActivity main = loggedIn();
		ChoiceCompanyMainActivity choice = productChoice(main, "企业税金贷");
		await("companies", () -> choice.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE);
		choice.findViewById(R.id.rl_create_new_company).performClick();
		CreateCompanyActivity create = follow(choice, CreateCompanyActivity.class);
		LinearLayout rows = (LinearLayout) create.findViewById(R.id.ll_create_container);
		View next = create.findViewById(R.id.next);
		row(rows, 0).setText("张三科技有限公司");
		pickInto(create, rows, 1, "北京市", "110000", "北京市", "110100", "东城区", "110101");
		assertFalse(next.isEnabled());
		row(rows, 2).setText("长安街1号");
		pickInto(create, rows, 3, "批发零售", "F");
		assertTrue(next.isEnabled());
		next.performClick();
		await("the name is taken", () -> shows(create, "该公司已存在"));
		click(create, "知道了");
		row(rows, 0).setText("张三新材料有限公司");
		next.performClick();
		await("created", () -> "恭喜您，借款申请创建成功".equals(ShadowToast.getTextOfLatestToast()));
		// The list screen and, over it, the new application's detail are opened.
		Intent shown = shadowOf(create).getNextStartedActivity();
		assertEquals(ApplyDetailActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
		taskServiceBinds();
		ApplyDetailActivity detail = loaded(open(ApplyDetailActivity.class, shown));
		assertTrue(shows(detail, "企业税金贷"));
		// The product asks for the authorization terms: they must be agreed to before submitting.
		detail.findViewById(R.id.tv_apply_detail_commit).performClick();
		assertTrue(shows(detail, "您尚未同意最新版本的信用资料使用授权条款，借款申请不能提交"));
		click(detail, "知道了");
		detail.findViewById(R.id.rl_apply_item_authorize).performClick();
		assertTrue(shows(detail, "本人授权贷款机构查询、使用并保存本人的信用档案（第2版）。"));
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
		advance(100);
		assertTrue(((android.widget.CheckBox) detail.findViewById(R.id.cb_apply_authorize_select)).isChecked());
		detail.findViewById(R.id.tv_apply_detail_commit).performClick();
		await("submitted", () -> "恭喜,提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		com.google.gson.JsonObject application = server.routes(ApplyRoutes.class).applications
				.get(server.last("/do/Submit").path.split("/")[3]);
		assertEquals(1, application.get("ApproveStatus").getAsInt());
		assertEquals("ev-2", application.get("CreditElectronicFileVersionId").getAsString());
		assertEquals("张三新材料有限公司", server.last("/app/CreditCompanyInfo").param("CompanyName"));
		// The new company is one of the customer's companies in the archives too.
		RelateCompanyInfoActivity archive = ArchivesTest.companyArchive(main);
		archive.findViewById(R.id.tv_top_right).performClick();
		ArchivesTest.choose("张三新材料有限公司");
		assertTrue(shows(archive, "张三新材料有限公司"));
	}
}
