package com.fenrevan.finaassistant;

import static com.fenrevan.finaassistant.ArchivesTest.choose;
import static com.fenrevan.finaassistant.ArchivesTest.field;
import static com.fenrevan.finaassistant.ArchivesTest.openTile;
import static com.fenrevan.finaassistant.ArchivesTest.personalArchive;
import static com.fenrevan.finaassistant.ArchivesTest.save;
import static com.fenrevan.finaassistant.ArchivesTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesAssetsHouseSociusActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesInfoActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesMemberfeeListsActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesPersonalAssetsActivity;
import com.fenrevan.finaassistant.ui.archives.ArchivesSelectBorrowManActivity;
import com.fenrevan.finaassistant.ui.archives.CorporateTaxActivity;
import com.fenrevan.finaassistant.ui.archives.PersonalInfoActivity;
import com.fenrevan.finaassistant.ui.archives.RelateCompanyInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ArchivesRoutes;

/** The archives' other forms: family, assets, borrowers, the name, the company's sections. */
public class ArchivesMoreTest extends AppTest {

	/** The company archive with a new company saved under the name. */
	private RelateCompanyInfoActivity companyArchive(String name) throws Exception {
		MainActivity main = loggedIn();
		((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
		advance(100);
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		RelateCompanyInfoActivity archive = follow(main, RelateCompanyInfoActivity.class);
		await("company list", () -> archive.findViewById(R.id.rl_apply_loading).getVisibility() == View.GONE);
		archive.findViewById(R.id.tv_top_right).performClick();
		choose("添加新的企业");
		ArchivesInfoActivity form = follow(archive, ArchivesInfoActivity.class);
		await("form", () -> shows(form, "企业开户行"));
		type(form, "企业名称", name);
		save(form);
		await("company shown", () -> shows(archive, name) && integrityCalls() >= 2);
		Thread.sleep(300);
		advance(100);
		return archive;
	}

	private long integrityCalls() {
		return server.calls().stream().filter(c -> c.path.endsWith("/InputIntegrity")).count();
	}

	/** Picks the row showing the name in a CommonActivity list. */
	private static void pick(Activity picker, String name) {
		ListView list = (ListView) picker.findViewById(R.id.lv_pcc);
		for (int i = 0; i < list.getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Taps the grid tile with the title and opens the screen it starts. */
	private static <T extends Activity> T tile(Activity from, String title, Class<T> type) throws Exception {
		GridView grid = (GridView) from.findViewById(R.id.gv_info);
		for (int i = 0; i < grid.getCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(title)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		return follow(from, type);
	}

	/** Opens the screen the activity started for a result, and hands its result back. */
	private static <T extends Activity> T forResult(Activity from, Class<T> type) {
		ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
		return open(type, request.intent);
	}

	private static void handBack(Activity from, Activity to) {
		ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).receiveResult(request.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	@Test
	public void familyAndCarAreSavedAndComeBack() throws Exception {
		PersonalInfoActivity archive = personalArchive();
		ArchivesInfoActivity family = openTile(archive, "家庭信息", "婚姻状况");
		field(family, "婚姻状况").performClick();
		click(family, "已婚");
		type(family, "家庭供养人口", "3");
		save(family);
		await("family saved", () -> family.isFinishing());
		assertEquals("1", server.last("/CreditFamilyInfo").param("MarriageStatus"));
		assertEquals("3", server.last("/CreditFamilyInfo").param("FamilyDependents"));
		ArchivesInfoActivity again = openTile(archive, "家庭信息", "婚姻状况");
		await("family values", () -> "已婚".equals(field(again, "婚姻状况").getText().toString()));

		ArchivesPersonalAssetsActivity assets = tile(archive, "个人资产信息", ArchivesPersonalAssetsActivity.class);
		((ListView) assets.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		ArchivesInfoActivity car = follow(assets, ArchivesInfoActivity.class);
		await("car form", () -> shows(car, "车辆品牌"));
		type(car, "车辆品牌", "大众");
		save(car);
		await("car saved", () -> car.isFinishing());
		assertEquals("大众", server.last("/CreditAssetsInfo").param("CarBrands"));
		((ListView) assets.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		ArchivesInfoActivity carAgain = follow(assets, ArchivesInfoActivity.class);
		await("car form", () -> shows(carAgain, "车辆品牌"));
		await("car values", () -> "大众".equals(field(carAgain, "车辆品牌").getText().toString()));
	}

	@Test
	public void houseCoOwnersAreAddedAndDeleted() throws Exception {
		PersonalInfoActivity archive = personalArchive();
		ArchivesPersonalAssetsActivity assets = tile(archive, "个人资产信息", ArchivesPersonalAssetsActivity.class);
		((ListView) assets.findViewById(R.id.listview)).performItemClick(null, 2, 2);
		ArchivesInfoActivity house = follow(assets, ArchivesInfoActivity.class);
		await("house form", () -> shows(house, "房产是否有共有人"));
		field(house, "房产是否有共有人").performClick();
		click(house, "有");
		click(house, "房产共有人信息");
		ArchivesAssetsHouseSociusActivity owners = follow(house, ArchivesAssetsHouseSociusActivity.class);
		click(owners, "添加");
		ArchivesInfoActivity owner = forResult(owners, ArchivesInfoActivity.class);
		await("owner form", () -> shows(owner, "持有比例"));
		type(owner, "共有人姓名", "李四");
		type(owner, "持有比例", "29");
		save(owner);
		await("owner saved", () -> owner.isFinishing());
		handBack(owners, owner);
		await("listed", () -> shows(owners, "李四"));
		assertTrue(screen(owners).toString(), shows(owners, "29 %"));
		assertTrue(server.last("/CreditHousingOwerInfo").body.contains("李四"));

		ListView rows = (ListView) owners.findViewById(R.id.listview);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_delete).performClick();
		click(owners, "确定");
		await("deleted", () -> rows.getAdapter().getCount() == 0);
		assertTrue(server.calls().stream().anyMatch(c -> c.path.contains("/RemoveCreditHousingOwerInfo/")));
	}

	@Test
	public void theNameIsChangedThroughItsOwnScreen() throws Exception {
		PersonalInfoActivity archive = personalArchive();
		ArchivesInfoActivity basic = openTile(archive, "个人基本信息", "电子邮箱");
		field(basic, "姓名").performClick();
		CommonActivity rename = forResult(basic, CommonActivity.class);
		EditText name = (EditText) rename.findViewById(R.id.et_modify_name);
		name.setText("Zhang");
		rename.findViewById(R.id.tv_top_right).performClick();
		assertTrue(shows(rename, "姓名不符合规则，请重新输入"));
		name.setText("张小三");
		rename.findViewById(R.id.tv_top_right).performClick();
		await("renamed", () -> rename.isFinishing());
		assertEquals("张小三", server.last("/ChangeCustomerName/" + server.currentUser.id).param("newName"));
		handBack(basic, rename);
		assertEquals("张小三", field(basic, "姓名").getText().toString());
	}

	@Test
	public void borrowersAreAddedEditedPickedFromHistoryAndDeleted() throws Exception {
		MainActivity main = loggedIn();
		// A co-borrower the customer named in his other application.
		Map<String, String> earlier = new LinkedHashMap<String, String>();
		earlier.put("CreditBorrowGuarantManId", "bg-1");
		earlier.put("CustomerPersonInfoId", server.currentUser.id);
		earlier.put("Type", "1");
		earlier.put("UserName", "李四");
		earlier.put("IDCard", "110105198001010016");
		Map<String, List<Map<String, String>>> tables = server.routes(ArchivesRoutes.class).tables;
		Map<String, String> guarantor = new LinkedHashMap<String, String>(earlier);
		guarantor.put("CreditBorrowGuarantManId", "bg-2");
		guarantor.put("UserName", "赵六");
		guarantor.put("IDCard", "110105198202020026");
		tables.put("ca-002//CreditBorrowGuarantMan", new ArrayList<Map<String, String>>(Arrays.asList(earlier, guarantor)));
		// The person info of application ca-001, from its detail's grid.
		ApplyDetailActivity detail = detail(main, 1);
		((GridView) detail.findViewById(R.id.apply_detail_borrower_information)).getChildAt(1).performClick();
		PersonalInfoActivity info = follow(detail, PersonalInfoActivity.class);
		await("tiles", () -> shows(info, "共借人或担保人信息"));
		ArchivesInfoActivity form = tile(info, "共借人或担保人信息", ArchivesInfoActivity.class);
		await("the form", () -> shows(form, "身份证号"));
		type(form, "姓名", "王五");
		type(form, "手机号码1", "13900000003");
		ArchivesTest.pickRegion(form, field(form, "居住地址"), "广东省", "深圳市", "福田区");
		type(form, "居住详细地址", "香蜜湖1号");
		form.findViewById(R.id.btn_bottom).performClick();
		List<Map<String, String>> saved = tables.get("ca-001//CreditBorrowGuarantMan");
		await("added", () -> "共借人或担保人信息保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, saved.size());
		assertEquals("440304", saved.get(0).get("LivingCourty"));
		assertEquals("香蜜湖1号", saved.get(0).get("LivingAddress"));
		type(form, "手机号码1", "13900000004");
		form.findViewById(R.id.btn_bottom).performClick();
		await("edited", () -> "13900000004".equals(saved.get(0).get("MobilePhone1")));
		settle();
		assertEquals("王五", saved.get(0).get("UserName"));

		form.findViewById(R.id.tv_add).performClick();
		click(form, "选择");
		ArchivesSelectBorrowManActivity picker = forResult(form, ArchivesSelectBorrowManActivity.class);
		await("the history", () -> shows(picker, "李四"));
		((ListView) picker.findViewById(R.id.lv_companylists)).performItemClick(null, 0, 0);
		picker.findViewById(R.id.btn_bottom).performClick();
		handBack(form, picker);
		assertEquals("110105198001010016", field(form, "身份证号").getText().toString());
		form.findViewById(R.id.btn_bottom).performClick();
		await("picked", () -> saved.size() == 2 && "李四".equals(saved.get(1).get("UserName")));
		assertTrue(!"bg-1".equals(saved.get(1).get("CreditBorrowGuarantManId")));

		LinearLayout header = (LinearLayout) form.findViewById(R.id.ll_borrow_header);
		assertTrue(texts(header.getChildAt(1)).contains("王五"));
		header.getChildAt(1).findViewById(R.id.iv_borrow_Delete).performClick();
		click(form, "删除");
		await("deleted", () -> saved.size() == 1 && header.getChildCount() == 1);
		assertEquals("李四", saved.get(0).get("UserName"));

		// A new entry whose ID card is already kept elsewhere: 是 imports that person, and 保存 keeps it.
		form.findViewById(R.id.tv_add).performClick();
		click(form, "不选择");
		type(form, "身份证号", "110105198202020026");
		click(form, "是");
		assertEquals("赵六", field(form, "姓名").getText().toString());
		form.findViewById(R.id.btn_bottom).performClick();
		await("imported", () -> saved.size() == 2 && "赵六".equals(saved.get(1).get("UserName")));
		assertTrue(!"bg-2".equals(saved.get(1).get("CreditBorrowGuarantManId")));
		assertEquals(2, tables.get("ca-002//CreditBorrowGuarantMan").size());
	}

	@Test
	public void corporationCustomersAndAssetsAreSaved() throws Exception {
		RelateCompanyInfoActivity archive = companyArchive("华夏贸易有限公司");
		ArchivesInfoActivity corporation = tile(archive, "法人及申请人信息", ArchivesInfoActivity.class);
		await("corporation", () -> shows(corporation, "法人姓名"));
		type(corporation, "法人姓名", "王五");
		save(corporation);
		await("corporation saved", () -> corporation.isFinishing());
		assertEquals("王五", server.last("/CreditCompanyCorporationInfo").param("LegalPersonName"));

		ArchivesInfoActivity customers = tile(archive, "客户及供应商信息", ArchivesInfoActivity.class);
		await("customers", () -> shows(customers, "供应商1"));
		type(customers, "客户1", "华润万家");
		type(customers, "联系方式", "华润总部");
		save(customers);
		await("refused", () -> "信息填写有误，请修改".equals(ShadowToast.getTextOfLatestToast()));
		type(customers, "联系方式", "0755-82345678");
		save(customers);
		await("customers saved", () -> customers.isFinishing());
		assertEquals("华润万家", server.last("/CreditCompanyCustomerInfo").param("TypicalCustomer1"));
		assertEquals("0755-82345678", server.last("/CreditCompanyCustomerInfo").param("CustomerContactWay1"));

		ArchivesInfoActivity assets = tile(archive, "企业资产信息", ArchivesInfoActivity.class);
		await("assets", () -> shows(assets, "员工人数"));
		type(assets, "员工人数", "120");
		save(assets);
		await("assets saved", () -> assets.isFinishing());
		assertEquals("120", server.last("/CreditCompanyAssetsInfo").param("EmployeesNumber"));
		ArchivesInfoActivity again = tile(archive, "企业资产信息", ArchivesInfoActivity.class);
		await("assets", () -> shows(again, "员工人数"));
		await("values", () -> "120".equals(field(again, "员工人数").getText().toString()));
	}

	@Test
	public void officeRegionAndIndustryArePicked() throws Exception {
		RelateCompanyInfoActivity archive = companyArchive("华夏贸易有限公司");
		ArchivesInfoActivity office = tile(archive, "办公场所信息", ArchivesInfoActivity.class);
		await("office", () -> shows(office, "营业执照地区"));
		ArchivesTest.pickRegion(office, field(office, "营业执照地区"), "广东省", "深圳市", "福田区");
		type(office, "营业执照详细地址", "科技园1号");
		save(office);
		await("office saved", () -> office.isFinishing());
		assertEquals("440304", server.last("/CreditCompanyOfficeInfo").param("BusinessLicenseDistrictCounty"));
		assertEquals("科技园1号", server.last("/CreditCompanyOfficeInfo").param("BusinessLicenseAddress"));

		ArchivesInfoActivity basic = tile(archive, "企业基本信息", ArchivesInfoActivity.class);
		await("basic", () -> shows(basic, "主营行业或服务"));
		field(basic, "主营行业或服务").performClick();
		CommonActivity industries = forResult(basic, CommonActivity.class);
		await("industries", () -> shows(industries, "制造业"));
		assertTrue(!shows(industries, "食品制造业"));
		pick(industries, "制造业");
		pick(industries, "食品制造业");
		assertTrue(industries.isFinishing());
		handBack(basic, industries);
		assertEquals("制造业/食品制造业", field(basic, "主营行业或服务").getText().toString());
		save(basic);
		await("basic saved", () -> basic.isFinishing());
		assertEquals("002.001", server.last("/CreditCompanyInfo").param("MainIndustryOrService"));
	}

	@Test
	public void memberFeesFollowTheSigning() throws Exception {
		RelateCompanyInfoActivity archive = companyArchive("华夏贸易有限公司");
		ArchivesInfoActivity signing = tile(archive, "网络会员信息", ArchivesInfoActivity.class);
		await("signing", () -> shows(signing, "网络平台名称"));
		field(signing, "网络平台名称").performClick();
		click(signing, "企翼网");
		save(signing);
		await("signing saved", () -> signing.isFinishing());
		assertEquals("企翼网", server.last("/CreditCompanySigningInfo").param("NetworkPlatformName"));
		long before = integrityCalls();
		handBack(archive, signing);
		await("reloaded", () -> integrityCalls() > before);
		Thread.sleep(300);
		advance(100);
		ArchivesMemberfeeListsActivity fees = tile(archive, "网络会员付费信息", ArchivesMemberfeeListsActivity.class);
		fees.findViewById(R.id.btn_addmember).performClick();
		ArchivesInfoActivity form = forResult(fees, ArchivesInfoActivity.class);
		await("fee form", () -> shows(form, "网络平台缴费金额"));
		type(form, "网络平台缴费金额", "5000");
		save(form);
		await("fee saved", () -> form.isFinishing());
		handBack(fees, form);
		await("listed", () -> shows(fees, "5000"));
		assertEquals("5000", server.last("/CreditCompanyMemberFee").param("MembershipFeeAmount"));

		ListView rows = (ListView) fees.findViewById(R.id.lv_memberlist);
		int row = rows.getHeaderViewsCount();
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.lv_delete).performClick();
		click(fees, "确定");
		await("deleted", () -> rows.getAdapter().getCount() == row);
		assertTrue(server.last("/CreditCompanyMemberFee/Delete") != null);
	}

	@Test
	public void corporateTaxIsRefusedWithoutDateThenAddedAndDeleted() throws Exception {
		RelateCompanyInfoActivity archive = companyArchive("华夏贸易有限公司");
		CorporateTaxActivity taxes = tile(archive, "企业缴税信息", CorporateTaxActivity.class);
		await("empty", () -> shows(taxes, "暂无企业缴税信息"));
		click(taxes, "添加");
		ArchivesInfoActivity form = forResult(taxes, ArchivesInfoActivity.class);
		await("tax form", () -> shows(form, "税前销售额"));
		type(form, "税前销售额", "100");
		save(form);
		await("refused", () -> shows(form, "请填写缴税时间"));
		click(form, "知道了");
		field(form, "缴税时间").performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2024, 2, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(100);
		save(form);
		await("tax saved", () -> form.isFinishing());
		assertEquals("100", server.last("/CreditCompanyTaxInfo").param("SaleAmountBeforeTax"));
		handBack(taxes, form);
		await("listed", () -> shows(taxes, "2024-03-15"));

		ListView rows = (ListView) taxes.findViewById(R.id.lv_corporate_tax);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.lv_delete).performClick();
		click(taxes, "确定");
		await("deleted", () -> server.last("/CreditCompanyTaxInfo/Delete") != null && !shows(taxes, "2024-03-15"));
	}

	@Test
	public void aNewApplicationAsksForTheMissingIdCard() throws Exception {
		MainActivity main = loggedIn();
		((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 1, 1);
		advance(100);
		await("list", () -> main.findViewById(R.id.rl_apply_loading).getVisibility() != View.VISIBLE);
		main.findViewById(R.id.btn_create_apply).performClick();
		await("id card dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.message)).setText("1234");
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(shows(main, "身份证仅支持二代身份证"));
		click(main, "我知道了");
		((EditText) dialog.findViewById(R.id.message)).setText("11010519491231002X");
		long checks = server.calls().stream().filter(c -> c.path.endsWith("/CreditApplication/AppCustomer")).count();
		dialog.findViewById(R.id.positiveButton).performClick();
		// Saved, the creation goes on to the check of the unfinished applications.
		await("went on", () -> server.calls().stream().filter(c -> c.path.endsWith("/CreditApplication/AppCustomer")).count() > checks);
		assertTrue(server.last("/UpdateCustomerIdCard/" + server.currentUser.id + "/11010519491231002X") != null);
	}
}
