package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.ui.apply.CreateApplyMainActivity;
import com.fenrevan.finaassistant.ui.product.MaterialExampleActivity;
import com.fenrevan.finaassistant.ui.product.ProductActivity;
import com.fenrevan.finaassistant.ui.product.ProductDetailsActivity;
import com.fenrevan.finaassistant.ui.product.ProductSearchActivity;
import com.fenrevan.finaassistant.ui.product.bean.Materials;
import com.fenrevan.finaassistant.utils.JsonUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The products of a new application, their search and details, the materials mailed, the share. */
public class ProductTest extends AppTest {

	/** The hot products of a new application of the home page's first product type. */
	private ProductActivity hotProducts() throws Exception {
		mayApply();
		CreateApplyMainActivity apply = newApplication(loggedIn());
		await("hot products", () -> apply.findViewById(R.id.rl_create_hot).getVisibility() == 0);
		apply.findViewById(R.id.rl_create_hot).performClick();
		return follow(apply, ProductActivity.class);
	}

	@Test
	public void productsAreListedSearchedAndShownWithTheirTabs() throws Exception {
		ProductActivity list = hotProducts();
		assertEquals("0", server.last("/HotProducts").param("productType"));
		assertTrue(shows(list, "企业经营贷"));
		assertFalse(shows(list, "个人消费贷"));

		list.findViewById(R.id.iv_help).performClick();
		ProductSearchActivity search = follow(list, ProductSearchActivity.class);
		search.findViewById(R.id.financia_search_bt_search).performClick();
		assertTrue(shows(search, "请输入关键词查询"));
		((EditText) search.findViewById(R.id.financia_search_et_condition)).setText("经营");
		search.findViewById(R.id.financia_search_bt_search).performClick();
		ProductActivity found = follow(search, ProductActivity.class);
		assertTrue(shows(found, "为您找到了1个金融产品"));
		((EditText) search.findViewById(R.id.financia_search_et_condition)).setText("房贷");
		search.findViewById(R.id.financia_search_bt_search).performClick();
		assertTrue(shows(follow(search, ProductActivity.class), "抱歉，当前没有搜索到相关的金融产品"));

		ListView rows = (ListView) found.findViewById(R.id.product_lv_list);
		shadowOf(rows).populateItems();
		rows.getChildAt(0).performClick();
		final ProductDetailsActivity details = follow(found, ProductDetailsActivity.class);
		advance(100);
		assertTrue(shows(details, "期限：12个月"));
		details.findViewById(R.id.rl_product_info).performClick();
		advance(100);
		assertTrue(shows(details, "企业经营周转"));
		details.findViewById(R.id.rl_product_question).performClick();
		advance(100);
		assertTrue(shows(details, "答：不需要。"));

		details.findViewById(R.id.rl_product_info_clickzan).performClick();
		await("praise", () -> shows(details, "4"));
		assertEquals("POST", server.last("/AddPraise/fp-001").method);
	}

	@Test
	public void materialsBehindHttpsAreReportedAsNotLoaded() throws Exception {
		ProductActivity list = hotProducts();
		ListView rows = (ListView) list.findViewById(R.id.product_lv_list);
		shadowOf(rows).populateItems();
		rows.getChildAt(0).performClick();
		ProductDetailsActivity details = follow(list, ProductDetailsActivity.class);
		details.findViewById(R.id.rl_product_material).performClick();
		// The materials' host is https: the app's host check refuses it after the tunnel.
		await("failure", () -> "获取材料信息失败,点击重新获取".equals(ShadowToast.getTextOfLatestToast()));
		boolean tunnelled = false;
		for (stubserver.StubServer.Call call : server.calls()) {
			tunnelled |= call.method.equals("CONNECT") && call.host.startsWith("www.product-service.example");
		}
		assertTrue(tunnelled);
	}

	@Test
	public void selectedTemplatesAreMailedToACheckedAddress() throws Exception {
		loggedIn();
		Materials.Material material = JsonUtils.fromJson("{\"DisplayName\":\"营业执照\",\"templates\":[{\"FileName\":"
				+ "\"营业执照模板\",\"FileType\":1,\"FileUrl\":\"http://www.samplehost.example/t/license.doc\"}]}",
				Materials.Material.class);
		MaterialExampleActivity example = open(MaterialExampleActivity.class,
				new Intent().putExtra("material", material));
		example.findViewById(R.id.btn_product_example_email).performClick();
		assertTrue(shows(example, "未选中材料"));
		click(example, "营业执照模板");
		example.findViewById(R.id.btn_product_example_email).performClick();
		CommonActivity mail = follow(example, CommonActivity.class);
		EditText address = (EditText) mail.findViewById(R.id.et_product_email);
		mail.findViewById(R.id.tv_top_right).performClick();
		assertTrue(shows(mail, "邮箱不能为空"));
		address.setText("wang@host");
		mail.findViewById(R.id.tv_top_right).performClick();
		assertTrue(shows(mail, "邮箱地址不正确"));
		address.setText("wang.wu@host.example");
		mail.findViewById(R.id.tv_top_right).performClick();
		Intent sent = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("wang.wu@host.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("http://www.samplehost.example/t/license.doc\n", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutPageSharesTheApp() throws Exception {
		MainActivity main = loggedIn();
		QuestionnaireTest.menu(main, 7);
		advance(100);
		ListView items = (ListView) main.findViewById(R.id.lv_save_set);
		items.performItemClick(null, 5, 5);
		assertEquals("金融助手100，快速，低息，借的到！", OnekeyShare.lastShown.title);
		assertEquals("http://www.assistant.example/AppInternalPage/customerShare/index.html", OnekeyShare.lastShown.url);
	}
}
