package stubserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

/**
 * The stand-in server's routes for the app's apply screens: each customer's loan applications (the
 * lists, create, submit, cancel, approval records; the credit result is read with the application's
 * general record, ArchivesRoutes'), the customer's companies (the archives' too), the credit
 * robot's evaluation and the occupations of the core data. Starting set: stubs/server/applications.json
 * (by user name); products: stubs/server/products.json.
 */
public class ApplyRoutes implements Routes {

	private static final String API = "/api_v2/CreditApplication/";
	/** The statuses of an application that is not yet approved (the app's check before a new one). */
	private static final List<Integer> OPEN = Arrays.asList(-3, -2, 0, 1, 2, 3, 4, 5, 6);

	/** Application id -> the application, in the JSON shape of the app's Apply.ApplyInfo. */
	public final Map<String, JsonObject> applications = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
	/** Customer id -> the customer's companies (Id, Name). */
	public final Map<String, JsonArray> companies = Collections.synchronizedMap(new LinkedHashMap<String, JsonArray>());
	private final JsonObject data;
	private final JsonArray products;
	private boolean seeded;

	public ApplyRoutes() {
		data = read("stubs/server/applications.json");
		products = read("stubs/server/products.json").getAsJsonArray("products");
	}

	private static JsonObject read(String file) {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public synchronized MockResponse answer(StubServer server, StubServer.Call call) {
		seed(server);
		String path = call.path;
		StubServer.User user = server.currentUser;
		String self = user == null ? "" : user.id;
		if (path.endsWith(API + "AppCustomer")) {
			return StubServer.json(list(self, call));
		}
		if (path.endsWith("/Customer/Self/OwnerPerson")) {
			return StubServer.json(owner(self, call.param("CustomerPersonInfoId")));
		}
		if (path.endsWith("/FundProduct/GetAllCandidateProductTypesForAppUser")) {
			return StubServer.json(candidateTypes(self, call.param("customerPersonInfoId")));
		}
		if (path.startsWith("/api_v2/FundProduct/Public/")) {
			JsonObject product = product(path.substring("/api_v2/FundProduct/Public/".length()));
			return StubServer.json(product == null ? refuse("产品不存在")
					: "{\"Status\":true,\"Result\":" + product + "}");
		}
		if (path.endsWith("/CreditElectronicFileVersion/latested")) {
			return StubServer.json(latestAuthorization().toString());
		}
		if (path.startsWith("/api_v2/CreditElectronicFileVersion/get/")) {
			JsonObject version = authorization(path.substring("/api_v2/CreditElectronicFileVersion/get/".length()));
			return version == null ? new MockResponse().setResponseCode(404) : StubServer.json(version.toString());
		}
		if (path.endsWith("/CreditApplicationExt/app/CreditCompanyInfo")) {
			return StubServer.json(createCompany(self, call));
		}
		if (path.endsWith(API + "CreateForCustomer")) {
			return StubServer.json(create(self, call));
		}
		if (path.startsWith(API) && path.endsWith("/do/Cancel")) {
			return StubServer.json(change(server, self, id(path, "/do/Cancel"), -1));
		}
		if (path.startsWith(API) && path.endsWith("/do/Submit")) {
			return StubServer.json(submit(server, self, id(path, "/do/Submit"), call.param("versionFileId")));
		}
		if (path.startsWith(API) && path.endsWith("/ApproveRecord")) {
			JsonObject a = applications.get(id(path, "/ApproveRecord"));
			return StubServer.json(a == null ? "[]" : a.get("Records").toString());
		}
		if (path.startsWith("/api_v2/Customer/") && path.endsWith("/CustomerCompanyInfo/NameIds")) {
			// The applications ask for Self's, the archives name the customer.
			String customer = path.substring("/api_v2/Customer/".length(), path.indexOf("/CustomerCompanyInfo"));
			return StubServer.json(companiesOf(customer.equals("Self") ? self : customer).toString());
		}
		if (path.endsWith("/FundProduct/CanAppalyBusiness2")) {
			return StubServer.json(evaluate(call.param("customerPersonInfoId"), call.param("customerCompanyInfoId"),
					call.param("ProductType")));
		}
		if (path.endsWith("/api_v2/CommonOccupation")) {
			return StubServer.json(data.get("occupations").toString());
		}
		return null;
	}

	/** Adds the data file's applications and companies of each known user, once. */
	private void seed(StubServer server) {
		if (seeded) {
			return;
		}
		seeded = true;
		JsonObject users = data.getAsJsonObject("users");
		for (StubServer.User user : server.users.values()) {
			JsonObject own = users.getAsJsonObject(user.userName);
			if (own == null) {
				continue;
			}
			companiesOf(user.id).addAll(own.getAsJsonArray("companies"));
			for (JsonElement e : own.getAsJsonArray("applications")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				complete(a, user.id);
				applications.put(a.get("CreditApplicationId").getAsString(), a);
			}
		}
	}

	/** The fields every application has: its customer, product, consultant and flags. */
	private void complete(JsonObject a, String customer) {
		JsonObject product = product(a.get("FundProductId").getAsString());
		a.addProperty("CustomerPersonInfoId", customer);
		a.addProperty("ProductName", product.get("ProductName").getAsString());
		a.addProperty("FundProductType", product.get("ProductType").getAsInt());
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("consultant").entrySet()) {
			a.add(e.getKey(), e.getValue());
		}
		a.addProperty("IsNeedElectronicAuthorization",
				product.has("IsNeedElectronicAuthorization") && product.get("IsNeedElectronicAuthorization").getAsBoolean());
		a.addProperty("ApplicationMaterialsCompleteRate", 0);
		a.addProperty("ApplicationInformationCompleteRate", 0);
	}

	/** The customer's companies, for the applications and the archives (lock this object to use them). */
	JsonArray companiesOf(String customer) {
		JsonArray list = companies.get(customer);
		if (list == null) {
			list = new JsonArray();
			companies.put(customer, list);
		}
		return list;
	}

	private JsonObject product(String id) {
		for (JsonElement e : products) {
			if (e.getAsJsonObject().get("FundProductId").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String id(String path, String suffix) {
		return path.substring(API.length(), path.length() - suffix.length());
	}

	/** The customer's applications in the status range (empty: all), newest first, one page. */
	private String list(String customer, StubServer.Call call) {
		String range = call.param("StatusRange");
		List<String> statuses = range == null || range.isEmpty() ? null : Arrays.asList(range.split(","));
		String only = call.param("CreditApplicationId");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject a : applications.values()) {
			if (a.get("CustomerPersonInfoId").getAsString().equals(customer)
					&& (statuses == null || statuses.contains(a.get("ApproveStatus").getAsString()))
					&& (only == null || only.equals(a.get("CreditApplicationId").getAsString()))) {
				found.add(a);
			}
		}
		found.sort((x, y) -> y.get("CreateTime").getAsString().compareTo(x.get("CreateTime").getAsString()));
		int size = Math.max(1, number(call.param("Paging.PageSize"), 20));
		int page = Math.max(1, number(call.param("Paging.CurrentPage"), 1));
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			rows.add(found.get(i));
		}
		JsonObject paging = new JsonObject();
		paging.addProperty("TotalCount", found.size());
		paging.addProperty("PageSize", size);
		paging.addProperty("PageCount", (found.size() + size - 1) / size);
		paging.addProperty("CurrentPage", page);
		JsonObject answer = new JsonObject();
		answer.add("Paging", paging);
		answer.add("Data", rows);
		return answer.toString();
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A new application of the customer's company for a product that takes applications. */
	private String create(String self, StubServer.Call call) {
		String customer = call.param("CustomerPersonInfoId");
		String company = call.param("CustomerCompanyInfoId");
		String productId = call.param("FundProductId");
		if (customer == null || !customer.equals(self)) {
			return refuse("客户不存在");
		}
		if (!hasCompany(customer, company)) {
			return refuse("请选择借款申请关联的公司");
		}
		JsonObject product = productId == null ? null : product(productId);
		if (product == null || !product.get("AllowApply").getAsBoolean()) {
			return refuse("该产品暂不接受申请");
		}
		if (pending(customer, company, productId)) {
			return refuse("该公司已有此产品未完成的借款申请");
		}
		JsonObject a = new JsonObject();
		a.addProperty("CreditApplicationId", UUID.randomUUID().toString());
		a.addProperty("CustomerCompanyInfoId", company);
		a.addProperty("FundProductId", productId);
		a.addProperty("ApproveStatus", 0);
		a.addProperty("CreateTime", now());
		a.addProperty("ApplicationQuota", 0);
		a.addProperty("ApplicationDeadline", 0);
		a.addProperty("CreateChannel", call.param("CreateChannel"));
		a.add("Records", new JsonArray());
		complete(a, customer);
		record(a, "0", "创建申请");
		applications.put(a.get("CreditApplicationId").getAsString(), a);
		JsonObject answer = new JsonObject();
		answer.addProperty("Status", true);
		answer.addProperty("Message", "创建成功");
		answer.add("Result", a);
		return answer.toString();
	}

	private boolean hasCompany(String customer, String company) {
		for (JsonElement e : companiesOf(customer)) {
			if (e.getAsJsonObject().get("Id").getAsString().equals(company)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the customer's company has an unapproved application for the product. */
	private boolean pending(String customer, String company, String productId) {
		for (JsonObject a : applications.values()) {
			if (a.get("CustomerPersonInfoId").getAsString().equals(customer)
					&& a.get("CustomerCompanyInfoId").getAsString().equals(company)
					&& a.get("FundProductId").getAsString().equals(productId)
					&& OPEN.contains(a.get("ApproveStatus").getAsInt())) {
				return true;
			}
		}
		return false;
	}

	/** The customer's account manager (the consultant of the data file) for the customer who asks. */
	private String owner(String self, String customer) {
		if (customer == null || !customer.equals(self)) {
			return refuse("客户不存在");
		}
		JsonObject consultant = data.getAsJsonObject("consultant");
		JsonObject owner = new JsonObject();
		owner.add("PersonName", consultant.get("OwnerPersonName"));
		owner.add("MobilePhone", consultant.get("OwnerPersonMobilePhone"));
		return owner.toString();
	}

	/** The product types the customer is offered: those of the lender's products. */
	private String candidateTypes(String self, String customer) {
		JsonArray types = new JsonArray();
		for (JsonElement e : products) {
			JsonObject p = e.getAsJsonObject();
			if (self.equals(customer) && !types.contains(p.get("ProductType"))) {
				types.add(p.get("ProductType"));
			}
		}
		return "{\"Status\":true,\"Result\":" + types + "}";
	}

	/** The newest version of the authorization terms (the data file's last). */
	private JsonObject latestAuthorization() {
		JsonArray versions = data.getAsJsonArray("authorizations");
		return versions.get(versions.size() - 1).getAsJsonObject();
	}

	private JsonObject authorization(String id) {
		for (JsonElement e : data.getAsJsonArray("authorizations")) {
			if (e.getAsJsonObject().get("CreditElectronicFileVersionId").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A new company of the customer's (a name the customer has not used yet), for the applications. */
	private String createCompany(String self, StubServer.Call call) {
		String name = call.param("CompanyName");
		JsonObject answer = new JsonObject();
		if (!self.equals(call.param("CustomerPersonId")) || name == null || name.trim().isEmpty()) {
			answer.addProperty("StatusCode", "BadRequest");
			answer.addProperty("Message", "请填写公司名称");
			return answer.toString();
		}
		for (JsonElement e : companiesOf(self)) {
			if (e.getAsJsonObject().get("Name").getAsString().equals(name.trim())) {
				answer.addProperty("StatusCode", "Conflict");
				answer.addProperty("Message", "该公司已存在");
				return answer.toString();
			}
		}
		JsonObject company = new JsonObject();
		company.addProperty("Id", UUID.randomUUID().toString());
		company.addProperty("Name", name.trim());
		companiesOf(self).add(company);
		JsonObject result = new JsonObject();
		result.add("CustomerCompanyInfoId", company.get("Id"));
		answer.addProperty("StatusCode", "OK");
		answer.addProperty("Message", "创建成功");
		answer.add("Data", result);
		return answer.toString();
	}

	/**
	 * Submits an application; one that needs the electronic authorization must name the latest
	 * version of its terms, which it then keeps.
	 */
	private String submit(StubServer server, String self, String id, String versionFileId) {
		JsonObject a = applications.get(id);
		if (a != null && a.get("IsNeedElectronicAuthorization").getAsBoolean()) {
			String latest = latestAuthorization().get("CreditElectronicFileVersionId").getAsString();
			if (!latest.equals(versionFileId)) {
				return "{\"Status\":false,\"StatusCode\":\"CreditApplicationMain_NotLatestElectronicAuthorization\","
						+ "\"Message\":\"授权条款已更新，请阅读并同意最新版本的授权条款后再提交\"}";
			}
			String answer = change(server, self, id, 1);
			if (answer.startsWith("{\"Status\":true")) {
				a.addProperty("CreditElectronicFileVersionId", latest);
			}
			return answer;
		}
		return change(server, self, id, 1);
	}

	/** Submits (1) a new or returned application, or cancels (-1) an unapproved one; its chat group is told. */
	private String change(StubServer server, String self, String id, int status) {
		JsonObject a = applications.get(id);
		if (a == null || !a.get("CustomerPersonInfoId").getAsString().equals(self)) {
			return refuse("借款申请不存在");
		}
		int now = a.get("ApproveStatus").getAsInt();
		if (status == -1 && !OPEN.contains(now)) {
			return refuse("该借款申请不能作废");
		}
		if (status == 1 && now != 0 && now != -2 && now != -3) {
			return refuse("该借款申请已提交");
		}
		a.addProperty("ApproveStatus", status);
		record(a, String.valueOf(status), status == 1 ? "提交申请" : "已作废");
		server.chat.approveStatusChanged(id, status, status == 1 ? "提交申请" : "已作废");
		JsonObject result = new JsonObject();
		result.addProperty("CreditApplicationId", id);
		result.addProperty("ApproveStatus", status);
		JsonObject answer = new JsonObject();
		answer.addProperty("Status", true);
		answer.addProperty("Message", status == 1 ? "提交成功" : "作废成功");
		answer.add("Result", result);
		return answer.toString();
	}

	private void record(JsonObject a, String status, String name) {
		JsonObject r = new JsonObject();
		r.addProperty("ApproveStatus", status);
		r.addProperty("ApproveStatusName", name);
		r.addProperty("ApproveTime", now());
		r.addProperty("Note", "");
		a.getAsJsonArray("Records").add(r);
	}

	/**
	 * The credit robot: the first product of the type (-1 or none: any) that takes applications and
	 * that the company has no unapproved application for (0); all applied for (1); none of the type
	 * (2: the robot asks for more data).
	 */
	private String evaluate(String customer, String company, String type) {
		JsonObject answer = new JsonObject();
		if (customer == null || !hasCompany(customer, company)) {
			answer.addProperty("StatusCode", "NotFound");
			answer.addProperty("Message", "未找到该公司");
			return answer.toString();
		}
		int status = 2;
		JsonObject chosen = null;
		for (JsonElement e : products) {
			JsonObject p = e.getAsJsonObject();
			boolean fits = type == null || type.equals("-1") || type.equals(p.get("ProductType").getAsString());
			if (fits && p.get("AllowApply").getAsBoolean()) {
				status = 1;
				if (!pending(customer, company, p.get("FundProductId").getAsString())) {
					chosen = p;
					status = 0;
					break;
				}
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("ResultStatus", status);
		// The robot's questions when no product fits: income, the company's figures and the legal person's ID card.
		result.addProperty("InputIds", status == 2 ? "8;20;21;24" : "");
		JsonObject tables = new JsonObject();
		for (String table : new String[] { "CreditAssetsInfo", "CreditCompanyAssetsInfo", "CreditCompanyCorporationInfo",
				"CreditCompanyInfo", "CreditCompanyOfficeInfo", "CreditCompanySigningInfo", "CreditPersonInfo",
				"CreditLivingInfo" }) {
			tables.add(table, new JsonObject());
		}
		result.add("Datas", tables);
		if (chosen != null) {
			JsonObject product = new JsonObject();
			for (String field : new String[] { "FundProductId", "ProductName", "ExtAttribute", "ProductType" }) {
				product.add(field, chosen.get(field));
			}
			result.add("Product", product);
		}
		answer.addProperty("StatusCode", "OK");
		answer.addProperty("Message", "评估完成");
		answer.add("Data", result);
		return answer.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}

	private static String refuse(String message) {
		return "{\"Status\":false,\"StatusCode\":\"400\",\"Message\":" + Json.quote(message) + "}";
	}
}
