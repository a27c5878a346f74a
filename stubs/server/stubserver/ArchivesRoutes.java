package stubserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

/**
 * The stand-in server's routes for the app's archives screens. It keeps each customer's (or loan
 * application's) archive tables as the app saves them: one record a form table, a list of records
 * for contacts, borrowers, co-owners, qualifications, taxes and member fees. Table columns come
 * from stubs/server/archives_tables.properties, the check rules from CommonRegExpForMobile.json
 * (the regions are MainRoutes' ProvinceCityCounty.js).
 */
public class ArchivesRoutes implements Routes {

	private static final String EXT = "/api_v2/CreditApplicationExt/";
	/** The list tables and the field that names one record. */
	private static final Map<String, String> LIST_IDS = new LinkedHashMap<String, String>();
	static {
		LIST_IDS.put("CreditLinkman", "CustomerLinkmanId");
		LIST_IDS.put("CreditBorrowGuarantMan", "CreditBorrowGuarantManId");
		LIST_IDS.put("CreditHousingOwerInfo", "CreditHousingOwerInfoId");
		LIST_IDS.put("CreditCompanyQualificationsInfo", "CustomerCompanyQualificationsInfoId");
		LIST_IDS.put("CreditCompanyTaxInfo", "CreditCompanyTaxInfoId");
		LIST_IDS.put("CreditCompanyMemberFee", "CustomerCompanyMemberFeeId");
	}
	/** The banks the server knows. */
	private static final String[] BANKS = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行",
			"浦发银行", "民生银行", "兴业银行", "平安银行", "华夏银行", "光大银行", "广发银行", "北京银行", "邮政储蓄银行" };

	/** Table name -> its columns; a required column starts with '*'. */
	public final Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();
	/** Owner id (customer or application) + "/" + company id + "/" + table -> records. */
	public final Map<String, List<Map<String, String>>> tables = Collections
			.synchronizedMap(new LinkedHashMap<String, List<Map<String, String>>>());
	private final Gson gson = new Gson();

	public ArchivesRoutes() {
		Properties p = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server/archives_tables.properties"),
				StandardCharsets.UTF_8)) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (String table : p.stringPropertyNames()) {
			List<String> list = new ArrayList<String>();
			Collections.addAll(list, p.getProperty(table).split(","));
			columns.put(table, list);
		}
	}

	@Override
	public MockResponse answer(StubServer server, StubServer.Call call) {
		String path = call.path;
		try {
			if (path.endsWith("/Content2/scripts/CommonRegExpForMobile.js")) {
				return StubServer.json(read("stubs/server/CommonRegExpForMobile.json"));
			}
		} catch (IOException e) {
			return new MockResponse().setResponseCode(500);
		}
		if (path.endsWith("/CommonData/SelectBank")) {
			JsonArray banks = new JsonArray();
			for (int i = 0; i < BANKS.length; i++) {
				JsonObject bank = new JsonObject();
				bank.addProperty("BankId", String.valueOf(i + 1));
				bank.addProperty("BankName", BANKS[i]);
				banks.add(bank);
			}
			return StubServer.json(banks.toString());
		}
		if (path.endsWith("/api_v2/CreditApplicationTemplate/GetConfigForEdit")) {
			return StubServer.json(template(call.param("TableName")));
		}
		if (path.startsWith("/api_v2/Customer/ChangeCustomerName/")) {
			return changeName(call, path.substring("/api_v2/Customer/ChangeCustomerName/".length()));
		}
		if (path.startsWith("/api_v2/Customer/UpdateCustomerIdCard/")) {
			String[] ids = path.substring("/api_v2/Customer/UpdateCustomerIdCard/".length()).split("/");
			return ids.length == 2 ? updateIdCard(ids[0], ids[1]) : refuse("身份证号码不能为空");
		}
		if (!path.startsWith(EXT)) {
			return null;
		}
		String[] parts = path.substring(EXT.length()).split("/");
		// Borrowers and guarantors: CreditBorrowGuarantMen/{id}, CreditBorrowGuarantMen/history/{id},
		// CreditBorrowGuarantMan/save, CreditBorrowGuarantMan/{id}/delete.
		if (parts[0].equals("CreditBorrowGuarantMen") && parts.length == 2) {
			return StubServer.json(gson.toJson(records(parts[1], "", "CreditBorrowGuarantMan")));
		}
		if (parts[0].equals("CreditBorrowGuarantMen") && parts.length == 3 && parts[1].equals("history")) {
			return StubServer.json(gson.toJson(history(server, parts[2])));
		}
		if (parts[0].equals("CreditBorrowGuarantMan") && parts.length == 2 && parts[1].equals("save")) {
			return save(server, call, call.param("CreditApplicationId"), "", "CreditBorrowGuarantMan");
		}
		if (parts[0].equals("CreditBorrowGuarantMan") && parts.length == 3 && parts[2].equals("delete")) {
			return delete(parts[1], "CreditBorrowGuarantMan", call.param("CreditBorrowGuarantManId"));
		}
		if (parts.length < 2) {
			return null;
		}
		String owner = parts[0];
		String table = parts[1];
		if (table.equals("InputIntegrity")) {
			return StubServer.json(integrity(server, owner, company(call)));
		}
		if (table.equals("RemoveCreditHousingOwerInfo") && parts.length == 3) {
			return delete(owner, "CreditHousingOwerInfo", parts[2]);
		}
		if (table.equals("AllCreditApplicationInfo") && "POST".equals(call.method)) {
			return saveAll(owner, JsonParser.parseString(call.body).getAsJsonObject());
		}
		if (!columns.containsKey(table)) {
			return null;
		}
		String company = table.startsWith("CreditCompany") ? company(call) : "";
		if (parts.length == 3 && parts[2].equals("Delete")) {
			return delete(owner, table, call.param(LIST_IDS.get(table)));
		}
		if (parts.length != 2) {
			return null;
		}
		if (table.equals("CreditHousingOwerInfo")) {
			return owners(call, owner);
		}
		if ("GET".equals(call.method)) {
			List<Map<String, String>> list = records(owner, company, table);
			if (LIST_IDS.containsKey(table)) {
				return StubServer.json(gson.toJson(list));
			}
			// A form record carries every column of its table, null where nothing was saved.
			JsonObject record = gson.toJsonTree(list.isEmpty() ? new LinkedHashMap<String, String>() : list.get(0))
					.getAsJsonObject();
			JsonObject application = server.routes(ApplyRoutes.class).applications.get(owner);
			if (table.equals("CreditApplicationGeneral") && application != null) {
				// An application's record carries the product it applies for, its amount and term, and its
				// credit result once approved.
				record.add("FundProductName", application.get("ProductName"));
				record.add("ApplicationQuota", application.get("ApplicationQuota"));
				record.add("ApplicationDeadline", application.get("ApplicationDeadline"));
				record.add("ProductType", application.get("FundProductType"));
				if (application.has("Credit")) {
					for (Map.Entry<String, com.google.gson.JsonElement> e : application.getAsJsonObject("Credit").entrySet()) {
						record.add(e.getKey(), e.getValue());
					}
				}
			}
			for (String column : columns.get(table)) {
				if (!record.has(column.replace("*", ""))) {
					record.add(column.replace("*", ""), com.google.gson.JsonNull.INSTANCE);
				}
			}
			return StubServer.json(record.toString());
		}
		return save(server, call, owner, company, table);
	}

	/** A customer's company tables are kept by company; an application has one company. */
	private static String company(StubServer.Call call) {
		String id = call.param("CustomerCompanyInfoId");
		return "true".equals(call.param("isCustomer")) && id != null ? id : "";
	}

	private List<Map<String, String>> records(String owner, String company, String table) {
		synchronized (tables) {
			String key = owner + "/" + company + "/" + table;
			List<Map<String, String>> list = tables.get(key);
			if (list == null) {
				list = new ArrayList<Map<String, String>>();
				tables.put(key, list);
			}
			return list;
		}
	}

	/**
	 * The borrowers and guarantors saved for the application's customer elsewhere: in his archive
	 * and his other applications.
	 */
	private List<Map<String, String>> history(StubServer server, String application) {
		JsonObject a = server.routes(ApplyRoutes.class).applications.get(application);
		String customer = a == null ? null : a.get("CustomerPersonInfoId").getAsString();
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		synchronized (tables) {
			for (Map.Entry<String, List<Map<String, String>>> e : tables.entrySet()) {
				if (e.getKey().endsWith("/CreditBorrowGuarantMan") && !e.getKey().startsWith(application + "/")) {
					for (Map<String, String> record : e.getValue()) {
						if (customer != null && customer.equals(record.get("CustomerPersonInfoId"))) {
							found.add(record);
						}
					}
				}
			}
		}
		return found;
	}

	/** Keeps the form's fields (a list table adds or replaces the record named by its id field). */
	private MockResponse save(StubServer server, StubServer.Call call, String owner, String company, String table) {
		Map<String, String> record = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : call.params.entrySet()) {
			if (!e.getKey().equalsIgnoreCase("isCustomer") && e.getValue() != null && e.getValue().length() > 0) {
				record.put(e.getKey(), e.getValue());
			}
		}
		if (table.equals("CreditCompanyInfo")) {
			String name = record.get("CompanyName");
			if (name == null) {
				return refuse("企业名称不能为空");
			}
			if ("true".equals(call.param("isCustomer"))) {
				// A customer's new company gets its id here and joins the customer's list (ApplyRoutes').
				ApplyRoutes apply = server.routes(ApplyRoutes.class);
				synchronized (apply) {
					if (company.isEmpty()) {
						company = UUID.randomUUID().toString();
						JsonObject entry = new JsonObject();
						entry.addProperty("Id", company);
						apply.companiesOf(owner).add(entry);
					}
					for (com.google.gson.JsonElement entry : apply.companiesOf(owner)) {
						if (entry.getAsJsonObject().get("Id").getAsString().equals(company)) {
							entry.getAsJsonObject().addProperty("Name", name);
						}
					}
				}
			}
			record.put("CustomerCompanyInfoId", company.isEmpty() ? record.get("CustomerCompanyInfoId") : company);
		}
		List<Map<String, String>> list = records(owner, company, table);
		String idField = LIST_IDS.get(table);
		synchronized (list) {
			if (idField == null) {
				list.clear();
				list.add(record);
			} else {
				String id = record.get(idField);
				boolean found = false;
				for (int i = 0; i < list.size() && id != null; i++) {
					if (id.equals(list.get(i).get(idField))) {
						list.set(i, record);
						found = true;
					}
				}
				if (!found) {
					record.put(idField, UUID.randomUUID().toString());
					list.add(record);
				}
			}
		}
		JsonObject application = server.routes(ApplyRoutes.class).applications.get(owner);
		if (table.equals("CreditApplicationGeneral") && application != null) {
			// The amount and term saved in the form are the application's own.
			if (record.get("ApplicationQuota") != null) {
				application.addProperty("ApplicationQuota", new java.math.BigDecimal(record.get("ApplicationQuota")));
			}
			if (record.get("ApplicationDeadline") != null) {
				application.addProperty("ApplicationDeadline", Integer.valueOf(record.get("ApplicationDeadline")));
			}
		}
		if (table.equals("CreditPersonInfo") && record.get("PersonName") != null) {
			rename(owner, record.get("PersonName"));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("Status", true);
		answer.addProperty("StatusCode", 200);
		answer.addProperty("Message", "保存成功");
		answer.add("Result", gson.toJsonTree(record));
		return StubServer.json(answer.toString());
	}

	/** The robot form's tables at once: each one's fields join the customer's record of that table. */
	private MockResponse saveAll(String owner, JsonObject tablesSent) {
		for (Map.Entry<String, com.google.gson.JsonElement> table : tablesSent.entrySet()) {
			JsonObject fields = table.getValue().getAsJsonObject();
			if (fields.size() == 0 || !columns.containsKey(table.getKey())) {
				continue;
			}
			String company = table.getKey().startsWith("CreditCompany") && fields.has("CustomerCompanyInfoId")
					? fields.get("CustomerCompanyInfoId").getAsString() : "";
			List<Map<String, String>> list = records(owner, company, table.getKey());
			synchronized (list) {
				if (list.isEmpty()) {
					list.add(new LinkedHashMap<String, String>());
				}
				for (Map.Entry<String, com.google.gson.JsonElement> field : fields.entrySet()) {
					list.get(0).put(field.getKey(), field.getValue().getAsString());
				}
			}
		}
		return StubServer.json("{\"Status\":true,\"StatusCode\":200,\"Message\":\"保存成功\"}");
	}

	/** Removes the record with the id from the owner's table (a delete names no company: any of them). */
	private MockResponse delete(String owner, String table, String id) {
		List<List<Map<String, String>>> lists = new ArrayList<List<Map<String, String>>>();
		synchronized (tables) {
			for (Map.Entry<String, List<Map<String, String>>> e : tables.entrySet()) {
				if (e.getKey().startsWith(owner + "/") && e.getKey().endsWith("/" + table)) {
					lists.add(e.getValue());
				}
			}
		}
		for (List<Map<String, String>> list : lists) {
			synchronized (list) {
				for (int i = 0; i < list.size(); i++) {
					if (id != null && id.equals(list.get(i).get(LIST_IDS.get(table)))) {
						list.remove(i);
						return StubServer.json("{\"Status\":true,\"StatusCode\":200,\"Message\":\"删除成功\"}");
					}
				}
			}
		}
		return refuse("记录不存在");
	}

	/** A house's co-owners: GET lists them, POST (a JSON array) adds or replaces them, answering one result each. */
	private MockResponse owners(StubServer.Call call, String owner) {
		List<Map<String, String>> list = records(owner, "", "CreditHousingOwerInfo");
		JsonArray result = new JsonArray();
		if ("POST".equals(call.method)) {
			for (com.google.gson.JsonElement item : JsonParser.parseString(call.body).getAsJsonArray()) {
				Map<String, String> record = new LinkedHashMap<String, String>();
				for (Map.Entry<String, com.google.gson.JsonElement> e : item.getAsJsonObject().entrySet()) {
					if (!e.getValue().isJsonNull() && e.getValue().getAsString().length() > 0) {
						record.put(e.getKey(), e.getValue().getAsString());
					}
				}
				String id = record.get("CreditHousingOwerInfoId");
				synchronized (list) {
					boolean found = false;
					for (int i = 0; i < list.size() && id != null; i++) {
						if (id.equals(list.get(i).get("CreditHousingOwerInfoId"))) {
							list.set(i, record);
							found = true;
						}
					}
					if (!found) {
						record.put("CreditHousingOwerInfoId", UUID.randomUUID().toString());
						list.add(record);
					}
				}
				JsonObject saved = new JsonObject();
				saved.addProperty("Status", true);
				saved.addProperty("Message", "保存成功");
				saved.add("Result", gson.toJsonTree(record));
				result.add(saved);
			}
			return StubServer.json(result.toString());
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("Status", true);
		answer.add("Result", gson.toJsonTree(list));
		return StubServer.json(answer.toString());
	}

	/** How much of each table is filled in, for one customer or application (and an application's materials). */
	private String integrity(StubServer server, String owner, String company) {
		JsonArray items = new JsonArray();
		int filled = 0;
		int total = 0;
		int requiredDone = 0;
		int requiredTotal = 0;
		if (server.routes(ApplyRoutes.class).applications.containsKey(owner)) {
			// The materials the application requires, against those uploaded (MaterialsRoutes').
			int[] materials = server.routes(MaterialsRoutes.class).required(owner);
			items.add(item("CreditApplicationAttachment", materials[0], materials[0], materials[1], materials[0], materials[1]));
			filled = requiredDone = materials[0];
			total = requiredTotal = materials[1];
		}
		for (Map.Entry<String, List<String>> table : columns.entrySet()) {
			String name = table.getKey();
			List<Map<String, String>> list = records(owner, name.startsWith("CreditCompany") ? company : "", name);
			int done = 0;
			int required = 0;
			int requiredCount = 0;
			for (String column : table.getValue()) {
				boolean isRequired = column.startsWith("*");
				String key = isRequired ? column.substring(1) : column;
				boolean has = false;
				for (Map<String, String> record : list) {
					has |= record.get(key) != null;
				}
				done += has ? 1 : 0;
				requiredCount += isRequired ? 1 : 0;
				required += isRequired && has ? 1 : 0;
			}
			items.add(item(name, list.size(), done, table.getValue().size(), required, requiredCount));
			filled += done;
			total += table.getValue().size();
			requiredDone += required;
			requiredTotal += requiredCount;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("IsRequiredCompleted", requiredDone == requiredTotal);
		answer.addProperty("CompleteRate", (double) filled / total);
		answer.addProperty("CountRequiredCompleted", requiredDone);
		answer.addProperty("CountRequiredTotal", requiredTotal);
		answer.add("TableIntegritys", items);
		return answer.toString();
	}

	private static JsonObject item(String name, int rows, int done, int fields, int required, int requiredCount) {
		JsonObject item = new JsonObject();
		item.addProperty("TableName", name);
		item.addProperty("RowCount", rows);
		item.addProperty("CountFieldCompleted", done);
		item.addProperty("CountFieldTotal", fields);
		item.addProperty("CountRequiredCompleted", required);
		item.addProperty("CountRequiredTotal", requiredCount);
		item.addProperty("IsRequiredCompleted", required == requiredCount);
		item.addProperty("CompleteRate", (double) done / fields);
		return item;
	}

	/** The table's columns as the edit template of a loan application. */
	private String template(String table) {
		JsonArray fields = new JsonArray();
		List<String> list = table == null ? null : columns.get(table);
		for (String column : list == null ? new ArrayList<String>() : list) {
			JsonObject field = new JsonObject();
			field.addProperty("TableName", table);
			field.addProperty("FieldName", column.replace("*", ""));
			field.addProperty("FlagRequired", column.startsWith("*"));
			fields.add(field);
		}
		JsonObject answer = new JsonObject();
		answer.add("Fields", fields);
		return answer.toString();
	}

	private MockResponse changeName(StubServer.Call call, String customer) {
		String name = call.param("newName");
		if (name == null || name.trim().isEmpty()) {
			return refuse("姓名不能为空");
		}
		rename(customer, name);
		return StubServer.json("{\"Status\":true,\"StatusCode\":200,\"Message\":\"修改成功\"}");
	}

	/** The ID card entered in the app's dialog goes into the customer's person record. */
	private MockResponse updateIdCard(String customer, String idCard) {
		if (!idCard.matches("[0-9]{17}[0-9Xx]")) {
			return refuse("身份证号码格式不正确");
		}
		List<Map<String, String>> list = records(customer, "", "CreditPersonInfo");
		synchronized (list) {
			if (list.isEmpty()) {
				list.add(new LinkedHashMap<String, String>());
			}
			list.get(0).put("IDCard", idCard.toUpperCase());
		}
		return StubServer.json("{\"Status\":true,\"StatusCode\":200,\"Message\":\"保存成功\"}");
	}

	private void rename(String customer, String name) {
		List<Map<String, String>> list = records(customer, "", "CreditPersonInfo");
		synchronized (list) {
			if (list.isEmpty()) {
				list.add(new LinkedHashMap<String, String>());
			}
			list.get(0).put("PersonName", name);
		}
	}

	private static MockResponse refuse(String message) {
		return StubServer.json("{\"Status\":false,\"StatusCode\":400,\"Message\":" + Json.quote(message) + "}");
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
	}
}
