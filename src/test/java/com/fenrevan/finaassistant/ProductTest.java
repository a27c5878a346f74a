package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.ui.apply.CreateApplyMainActivity;
import com.fenrevan.finaassistant.ui.product.ExampleActivity;
import com.fenrevan.finaassistant.ui.product.MaterialExampleActivity;
import com.fenrevan.finaassistant.ui.product.ProductActivity;
import com.fenrevan.finaassistant.ui.product.ProductDetailsActivity;
import com.fenrevan.finaassistant.ui.product.ProductSearchActivity;
import com.fenrevan.finaassistant.ui.product.adapter.MaterialAdapter;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

	/** The materials tab of the first hot product (企业经营贷). */
	private ProductDetailsActivity materialsTab() throws Exception {
		ProductActivity list = hotProducts();
		ListView rows = (ListView) list.findViewById(R.id.product_lv_list);
		shadowOf(rows).populateItems();
		rows.getChildAt(0).performClick();
		ProductDetailsActivity details = follow(list, ProductDetailsActivity.class);
		details.findViewById(R.id.rl_product_material).performClick();
		await("the materials", () -> shows(details, "营业执照"));
		// the templates come in a second reply
		settle();
		return details;
	}

	/** The list of the materials tab. */
	private static ListView materialList(View view) {
		if (view instanceof ListView && ((ListView) view).getAdapter() instanceof MaterialAdapter) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = materialList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void materialsTabGroupsTheProductsMaterialsAndShowsTheirExamples() throws Exception {
		ProductDetailsActivity details = materialsTab();
		List<String> shown = new ArrayList<String>();
		ListView rows = materialList(details.getWindow().getDecorView());
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			shown.addAll(texts(rows.getAdapter().getView(i, null, rows)));
		}
		assertEquals(Arrays.asList("必备材料", "营业执照", "加盖公章的副本", "查看样例", "法人身份证", "正反面", "查看样例",
				"以下2项材料任选其一", "近半年银行流水", "近半年纳税证明", "可选材料", "财务报表"), shown);
		click(details, "查看样例");
		ExampleActivity example = follow(details, ExampleActivity.class);
		assertEquals(1, ((ViewPager) example.findViewById(R.id.vp_product_pager)).getAdapter().getCount());
		assertTrue(shows(example, "查看材料模板文件"));
		// The template's picture shows (the server's placeholder, not the error picture).
		ImageView picture = (ImageView) example.findViewById(R.id.item_page_image);
		awaitPicture(picture, 0xFFE68C14);
	}

	@Test
	public void selectedTemplatesAreMailedToACheckedAddress() throws Exception {
		ProductDetailsActivity details = materialsTab();
		click(details, "查看样例");
		ExampleActivity sample = follow(details, ExampleActivity.class);
		sample.findViewById(R.id.rl_product_example_panel).performClick();
		MaterialExampleActivity example = follow(sample, MaterialExampleActivity.class);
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
