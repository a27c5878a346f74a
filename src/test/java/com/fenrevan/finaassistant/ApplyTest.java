package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.CoreDataActivity;
import com.fenrevan.finaassistant.activity.CreditApplyProgressActivity;
import com.fenrevan.finaassistant.activity.CreditResultActivity;
import com.fenrevan.finaassistant.activity.CreditRobotActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.fragment.ApplyFragment;
import com.fenrevan.finaassistant.ui.apply.ChioceCompamyActivity;
import com.fenrevan.finaassistant.ui.apply.ChoiceCompanyMainActivity;
import com.fenrevan.finaassistant.ui.apply.CreateApplyMainActivity;
import com.fenrevan.finaassistant.ui.apply.CreateCompanyActivity;
import com.fenrevan.finaassistant.ui.apply.RobotFormActivity;
import com.fenrevan.finaassistant.ui.apply.SelectProductTypeActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesInfoActivity;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApplyRoutes;
import stubserver.ArchivesRoutes;
import stubserver.MainRoutes;
import stubserver.StubServer;

/** The loan applications: the lists, detail, progress, credit result, core data and a new application. */
public class ApplyTest extends AppTest {

	/** One of the stand-in server's route groups (the server keeps them to itself). */
	@SuppressWarnings("unchecked")
	private <T> T routes(Class<T> type) throws Exception {
		Field field = StubServer.class.getDeclaredField("routes");
		field.setAccessible(true);
		for (Object r : (List<Object>) field.get(server)) {
			if (type.isInstance(r)) {
				return (T) r;
			}
		}
		return null;
	}

	/** The menu's application list (1: unfinished, opening the detail), loaded. */
	private static ListView list(MainActivity main) throws Exception {
		((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 1, 1);
		advance(100);
		await("list", () -> main.findViewById(R.id.rl_apply_loading).getVisibility() != View.VISIBLE);
		return (ListView) main.findViewById(R.id.lv_apply_list);
	}

	/** A customer whose archive holds a valid ID card, as the archives' person form saves it. */
	private void idCardSaved() throws Exception {
		Map<String, String> person = new LinkedHashMap<String, String>();
		person.put("IDCard", "11010519491231002X");
		routes(ArchivesRoutes.class).tables.put(server.users.get("13800000001").id + "//CreditPersonInfo",
				new java.util.ArrayList<Map<String, String>>(java.util.Arrays.asList(person)));
	}

	/** Robolectric hands a bound service's binder only when told which one. */
	private static void taskServiceBinds() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), TaskService.class),
				Robolectric.buildService(TaskService.class).get().onBind(null));
	}

	private static long connects(StubServer server, String host) {
		return server.calls().stream().filter(c -> "CONNECT".equals(c.method) && host.equals(c.host)).count();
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
		assertTrue(shows(main, "500,000"));
		assertFalse(shows(main, "企业税金贷"));
	}

	@Test
	public void anEmptyListShowsTheEmptyState() throws Exception {
		MainActivity main = loggedIn();
		routes(ApplyRoutes.class).applications.clear();
		list(main);
		await("empty", () -> shows(main, "亲，您当前还没有借款申请"));
	}

	/** The detail of the first unfinished application (ca-002), whose loads (https) fail. */
	static ApplyDetailActivity detail(MainActivity main) throws Exception {
		ListView list = list(main);
		advance(600);
		Thread.sleep(600);
		list.getChildAt(0).findViewById(R.id.rl_apply_root).performClick();
		ApplyDetailActivity detail = follow(main, ApplyDetailActivity.class);
		await("failure", () -> shows(detail, "数据加载失败"));
		return detail;
	}

	@Test
	public void detailTriesItsHttpsHostAndCancelsTheApplication() throws Exception {
		taskServiceBinds();
		MainActivity main = loggedIn();
		ApplyDetailActivity detail = detail(main);
		assertTrue(connects(server, "www.loanhub.example:443") > 0);
		detail.findViewById(R.id.tv_apply_detail_cancel).performClick();
		assertTrue(shows(detail, "借款申请作废后将无法编辑"));
		click(detail, "确定");
		await("cancelled", () -> "作废成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.last("/do/Cancel").path.contains("ca-002"));
		await("list reloaded", () -> shows(main, "亲，您当前还没有未完成的借款申请"));
	}

	@Test
	public void applicationInfoShowsItsProductOffersItsAmountsAndIsChecked() throws Exception {
		taskServiceBinds();
		ApplyDetailActivity detail = detail(loggedIn());
		// The detail's rows (after its https loads) open the application's info so.
		Apply.ApplyInfo apply = ReflectionHelpers.getField(detail, "applyInfo");
		ArchivesInfoActivity form = open(ArchivesInfoActivity.class, new Intent(detail, ArchivesInfoActivity.class)
				.putExtra("CreditApplicationId", apply.CreditApplicationId).putExtra("FundProductId", apply.FundProductId)
				.putExtra("ArchivesFlag", 13));
		await("the form", () -> shows(form, "金融产品"));
		assertEquals("企业税金贷", ArchivesTest.field(form, "金融产品").getText().toString());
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
		assertEquals("100", server.last("/CreditApplicationGeneral").param("ApplicationQuota"));
		assertEquals("6", server.last("/CreditApplicationGeneral").param("AcceptableMinimumLoanMonth"));
	}

	@Test
	public void progressShowsTheStepsTheServerReports() throws Exception {
		Intent intent = new Intent().putExtra("ApproveStatus", "4").putExtra("CreditApplicationId", "ca-002");
		CreditApplyProgressActivity progress = open(CreditApplyProgressActivity.class, intent);
		await("steps", () -> shows(progress, "【金融机构】电话已跟进"));
		assertTrue(shows(progress, "2024-05-15 16:45"));
		assertTrue(shows(progress, "材料已转资金方"));
	}

	@Test
	public void creditResultShowsTheEvaluatedResult() throws Exception {
		loggedIn();
		CreditResultActivity result = open(CreditResultActivity.class,
				new Intent().putExtra("CreditApplicationId", "ca-001"));
		await("result", () -> shows(result, "按月付息，到期还本"));
		assertTrue(shows(result, "12期"));
		assertTrue(shows(result, "2024-03-20 15:00:00"));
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

	@Test
	public void theCreditRobotCreatesTheApplicationShownInTheList() throws Exception {
		idCardSaved();
		Map<String, String> core = new LinkedHashMap<String, String>();
		core.put("DoHaveCar", "true");
		routes(MainRoutes.class).coreData.put(server.users.get("13800000001").id, core);
		MainActivity main = loggedIn();
		list(main);
		main.findViewById(R.id.btn_create_apply).performClick();
		SelectProductTypeActivity types = follow(main, SelectProductTypeActivity.class);
		await("https refused", () -> types.findViewById(R.id.layout_prompt_empty2).getVisibility() == View.VISIBLE);
		assertTrue(connects(server, "www.loanapp.example:443") > 0);
		((LinearLayout) types.findViewById(R.id.ll_container)).getChildAt(0).performClick();
		CreateApplyMainActivity start = follow(types, CreateApplyMainActivity.class);
		start.findViewById(R.id.rl_create_robot).performClick();
		ChoiceCompanyMainActivity choice = follow(start, ChoiceCompanyMainActivity.class);
		await("companies", () -> choice.findViewById(R.id.view_loading).getVisibility() != View.VISIBLE);
		choice.findViewById(R.id.rl_select_company).performClick();
		ChioceCompamyActivity pick = follow(choice, ChioceCompamyActivity.class);
		ListView companies = (ListView) pick.findViewById(R.id.lv_companylists);
		await("list", () -> shows(pick, "张三科技有限公司"));
		companies.performItemClick(companies.getChildAt(1), 1, 1);
		click(pick, "机器人智能推荐");
		CreditRobotActivity robot = follow(pick, CreditRobotActivity.class);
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

	@Test
	public void aChosenCompanyGetsTheApplicationUnlessOneIsPending() throws Exception {
		loggedIn();
		Intent product = new Intent().putExtra("productType", 0).putExtra("FundProductId", "fp-002")
				.putExtra("CreateChannel", "3");
		ChoiceCompanyMainActivity choice = open(ChoiceCompanyMainActivity.class, product);
		ChioceCompamyActivity refused = pick(choice, 1);
		click(refused, "创建借款申请");
		await("refusal", () -> shows(refused, "该公司已有此产品未完成的借款申请"));
		click(refused, "我知道了");
		assertTrue(refused.isFinishing());
		ChioceCompamyActivity accepted = pick(choice, 0);
		click(accepted, "创建借款申请");
		assertTrue(started(accepted).contains(ApplyDetailActivity.class.getName()));
		assertEquals("co-001", server.last("/CreateForCustomer").param("CustomerCompanyInfoId"));
		assertEquals(4, routes(ApplyRoutes.class).applications.size());
	}

	@Test
	public void theRobotAsksForMoreDataOrReportsAFailure() throws Exception {
		loggedIn();
		String me = server.users.get("13800000001").id;
		Intent personal = new Intent().putExtra("CustomerCompanyInfoId", "co-001").putExtra("CustomerPersonInfoId", me)
				.putExtra("productType", 1);
		CreditRobotActivity robot = open(CreditRobotActivity.class, personal);
		await("no product", () -> {
			advance(500);
			return shows(robot, "完善核心资料");
		});
		click(robot, "完善核心资料");
		RobotFormActivity form = open(RobotFormActivity.class, shadowOf(robot).getNextStartedActivityForResult().intent);
		assertTrue(shows(form, "申请人月收入"));
		form.findViewById(R.id.btn_repeat).performClick();
		await("https refused", () -> connects(server, "www.loanapp.example:443") > 0
				&& "数据校验失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		CreditRobotActivity unknown = open(CreditRobotActivity.class,
				new Intent(personal).putExtra("CustomerCompanyInfoId", "co-999"));
		await("failure", () -> {
			advance(500);
			return shows(unknown, "未找到该公司");
		});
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
	public void aNewCompanyIsCheckedThenSentToItsHttpsHost() throws Exception {
		loggedIn();
		ChoiceCompanyMainActivity choice = open(ChoiceCompanyMainActivity.class,
				new Intent().putExtra("isRobot", true).putExtra("productType", 0));
		choice.findViewById(R.id.rl_create_new_company).performClick();
		CreateCompanyActivity create = follow(choice, CreateCompanyActivity.class);
		LinearLayout rows = (LinearLayout) create.findViewById(R.id.ll_create_container);
		View next = create.findViewById(R.id.next);
		row(rows, 0).setText("张三新材料有限公司");
		pickInto(create, rows, 1, "北京市", "110000", "北京市", "110100", "东城区", "110101");
		assertFalse(next.isEnabled());
		row(rows, 2).setText("长安街1号");
		pickInto(create, rows, 3, "批发零售", "F");
		assertTrue(next.isEnabled());
		next.performClick();
		await("https refused", () -> connects(server, "www.loanapp.example:443") > 0
				&& "公司创建失败，请点击下一步重试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
