package stubserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

/**
 * The stand-in server's routes for the app's product screens: the product lists and praise, each
 * product's materials and their templates, the borrower questionnaire (its products, the surveys
 * committed and their records, the check before an application), the shake promotion, and a
 * stand-in for the map service's reverse geocoder (position -> nearest district of the region
 * list). Data: stubs/server/products.json.
 */
public class ProductRoutes implements Routes {

	/** Products, promotions, materials and templates, read from the data file; praise counts change. */
	final JsonObject data;
	/** The committed surveys, oldest first. */
	public final List<JsonObject> surveys = new ArrayList<JsonObject>();
	/** Promotion draws: "promotionId/userId" -> the month drawn. */
	public final Map<String, String> draws = new LinkedHashMap<String, String>();
	private final Random random = new Random();

	public ProductRoutes() {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server/products.json"),
				StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public MockResponse answer(StubServer server, StubServer.Call call) {
		String path = call.path;
		if (path.endsWith("/FundProduct/Customer/HotProducts") || path.endsWith("/FundProduct/Customer/AllProducts")) {
			return StubServer.json(productsOfType(call.param("productType"), path.endsWith("HotProducts")).toString());
		}
		if (path.contains("/FundProduct2/AddPraise/")) {
			JsonObject product = product(last(path));
			if (product == null) {
				return fail(404, "产品不存在");
			}
			product.addProperty("PraiseCount", String.valueOf(Integer.parseInt(text(product, "PraiseCount", "0")) + 1));
			return StubServer.json("{\"Status\":true,\"Result\":" + Json.quote(text(product, "PraiseCount", "0")) + "}");
		}
		if (path.contains("/ConfigFundProductApplicationAttachment/SelectByFundProductId/")) {
			return StubServer.json("{\"Data\":" + ofProduct("materials", last(path)) + "}");
		}
		if (path.contains("/FundProduct/AttachTemplate/")) {
			return StubServer.json(ofProduct("templates", last(path)).toString());
		}
		if (path.startsWith("/api_v2/FundProduct/") && path.endsWith("/CreditSteps")) {
			JsonObject product = product(path.substring("/api_v2/FundProduct/".length(), path.length() - "/CreditSteps".length()));
			return StubServer.json(product == null ? "{\"Status\":false,\"Message\":\"产品不存在\"}"
					: "{\"Status\":true,\"Result\":" + steps(text(product, "LoanLimitRange", "")) + "}");
		}
		if (path.endsWith("/ws/geocoder/v1")) {
			return StubServer.json(geocode(call.param("location")));
		}
		if (path.endsWith("/FundProJiMuQuestionnaire/GetQuestionnaireProductList")) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray("products")) {
				JsonObject p = e.getAsJsonObject();
				if (!text(p, "QuestionaireUrl", "").isEmpty()) {
					JsonObject row = new JsonObject();
					for (String key : new String[] { "ProductName", "FundProductId", "QuestionaireUrl", "ProductType" }) {
						row.add(key, p.get(key));
					}
					rows.add(row);
				}
			}
			return StubServer.json(page(rows, call));
		}
		if (path.endsWith("/FundProJiMuQuestionnaire/SaveQuestionnaire")) {
			return StubServer.json(saveSurvey(server, JsonParser.parseString(call.body).getAsJsonObject()));
		}
		if (path.endsWith("/FundProJiMuQuestionnaireV3/FundProductQuestUserRecord")) {
			String person = call.param("CustomerPersonInfoId");
			String name = call.param("FundProductName");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject s : surveys) {
				if (text(s, "CustomerPersonInfoId", "").equals(person)
						&& (name == null || text(s, "ProductName", "").contains(name))) {
					rows.add(0, s);
				}
			}
			return StubServer.json(page(rows, call));
		}
		if (path.endsWith("/CreditApplication/CheckCanCreate")) {
			return StubServer.json(checkCanCreate(server, call.param("CustomerPersonInfoId"), call.param("FundProductId")));
		}
		if (path.contains("/SalesPromotion/JoinIn/PingAn/")) {
			return StubServer.json(join(server, last(path)));
		}
		if (path.contains("/SalesPromotion/Result/Mine/")) {
			String month = server.currentUser == null ? null : draws.get(last(path) + "/" + server.currentUser.id);
			return StubServer.json(month == null ? "null"
					: "{\"PromotionResult\":" + Json.quote(month) + ",\"AwardingStatus\":\"1\"}");
		}
		return null;
	}

	/** The products of a type (-1 or none: all), hot ones only when asked. */
	private JsonArray productsOfType(String type, boolean hotOnly) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			boolean typeFits = type == null || "-1".equals(type) || type.equals(p.get("ProductType").getAsString());
			if (typeFits && (!hotOnly || p.get("Hot").getAsBoolean())) {
				out.add(p);
			}
		}
		return out;
	}

	/** The product of an id (ids compare as the server's GUIDs do, without case), or null. */
	JsonObject product(String id) {
		for (JsonElement e : data.getAsJsonArray("products")) {
			if (e.getAsJsonObject().get("FundProductId").getAsString().equalsIgnoreCase(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The entries of a data list (materials, templates) that belong to the product. */
	private JsonArray ofProduct(String list, String productId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get("FundProductId").getAsString().equalsIgnoreCase(productId)) {
				out.add(e);
			}
		}
		return out;
	}

	/** The amounts (万元) a product lends, from its range ("10万-200万"): steps of its least amount. */
	private static JsonArray steps(String range) {
		JsonArray steps = new JsonArray();
		String[] ends = range.replace("万", "").split("-");
		if (ends.length == 2) {
			int least = Integer.parseInt(ends[0].trim());
			for (int amount = least; amount <= Integer.parseInt(ends[1].trim()); amount += least) {
				steps.add(amount);
			}
		}
		return steps;
	}

	/** Reverse geocoding in the map service's answer shape: the district nearest the position. */
	private String geocode(String location) {
		double lat;
		double lng;
		try {
			String[] v = location.split(",");
			lat = Double.parseDouble(v[0]);
			lng = Double.parseDouble(v[1]);
		} catch (RuntimeException e) {
			return "{\"status\":310,\"message\":\"请求参数信息有误\"}";
		}
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JsonObject d : districts()) {
			double dLat = d.get("lat").getAsDouble() - lat;
			double dLng = d.get("lng").getAsDouble() - lng;
			if (dLat * dLat + dLng * dLng < best) {
				best = dLat * dLat + dLng * dLng;
				nearest = d;
			}
		}
		String address = text(nearest, "province", "") + text(nearest, "city", "") + text(nearest, "district", "");
		return "{\"status\":0,\"message\":\"query ok\",\"result\":{\"location\":{\"lat\":" + lat + ",\"lng\":" + lng
				+ "},\"address\":" + Json.quote(address) + ",\"ad_info\":{\"adcode\":" + Json.quote(text(nearest, "adcode", "")) + "},\"address_component\":{"
				+ "\"province\":" + Json.quote(text(nearest, "province", "")) + ",\"city\":"
				+ Json.quote(text(nearest, "city", "")) + ",\"district\":" + Json.quote(text(nearest, "district", ""))
				+ "}}}";
	}

	/** The districts with a position in the region list (MainRoutes' ProvinceCityCounty.js), named as the geocoder names them. */
	private static List<JsonObject> districts() {
		String script;
		try {
			script = new String(Files.readAllBytes(Paths.get("stubs/server/ProvinceCityCounty.js")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement p : JsonParser.parseString(script.substring(script.indexOf('['))).getAsJsonArray()) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
				for (JsonElement d : c.getAsJsonObject().getAsJsonArray("counties")) {
					JsonObject county = d.getAsJsonObject();
					if (county.has("lat")) {
						JsonObject district = new JsonObject();
						district.add("adcode", county.get("countyId"));
						district.add("province", p.getAsJsonObject().get("provinceName"));
						district.add("city", c.getAsJsonObject().get("cityName"));
						district.add("district", county.get("countyCName"));
						district.add("lat", county.get("lat"));
						district.add("lng", county.get("lng"));
						out.add(district);
					}
				}
			}
		}
		return out;
	}

	/**
	 * Keeps a committed survey and evaluates it: the borrower fits when the credit record has no
	 * overdue (the first choice, 1) and the phone has been in his real name for 6 months.
	 */
	private String saveSurvey(StubServer server, JsonObject survey) {
		JsonObject product = product(text(survey, "FundProductId", ""));
		if (product == null) {
			return "{\"Status\":false,\"Message\":\"问卷产品不存在\",\"Result\":{}}";
		}
		boolean allow = "1".equals(text(survey, "CreditOverdueStatus", ""))
				&& "true".equals(text(survey, "IsPhoneRealNameOver6M", ""));
		boolean exists = server.users.containsKey(text(survey, "PhoneNum", ""));
		survey.addProperty("FundProductQuestUserRecordId", UUID.randomUUID().toString());
		survey.addProperty("ProductName", text(product, "ProductName", ""));
		survey.addProperty("QuestionaireUrl", text(product, "QuestionaireUrl", ""));
		survey.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		survey.addProperty("OperatoruserId", server.currentUser == null ? "" : server.currentUser.id);
		survey.addProperty("Result", allow ? 1 : 0);
		surveys.add(survey);
		return "{\"Status\":true,\"Message\":\"提交成功\",\"Result\":{\"CustomerPersonExists\":" + exists
				+ ",\"Allow\":" + allow + "}}";
	}

	/** Whether this customer may apply for the product now. */
	private String checkCanCreate(StubServer server, String person, String productId) {
		boolean known = false;
		for (StubServer.User user : server.users.values()) {
			known |= user.id.equals(person);
		}
		JsonObject product = product(productId);
		if (!known) {
			return "{\"Status\":false,\"Message\":\"客户不存在\"}";
		}
		if (product == null || !product.get("AllowApply").getAsBoolean()) {
			return "{\"Status\":false,\"Message\":\"该产品暂不接受申请\"}";
		}
		return "{\"Status\":true,\"Message\":\"可以申请\"}";
	}

	/** A shake: one draw of a month per user and promotion. */
	private String join(StubServer server, String promotionId) {
		JsonObject promotion = null;
		for (JsonElement e : data.getAsJsonArray("promotions")) {
			if (e.getAsJsonObject().get("SalesPromotionId").getAsString().equals(promotionId)) {
				promotion = e.getAsJsonObject();
			}
		}
		if (promotion == null || server.currentUser == null) {
			return "{\"Status\":false,\"Message\":\"活动不存在\"}";
		}
		String key = promotionId + "/" + server.currentUser.id;
		if (draws.containsKey(key)) {
			return "{\"Status\":false,\"Message\":\"您已参加过本期活动\"}";
		}
		String month = String.valueOf(1 + random.nextInt(promotion.get("Months").getAsInt()));
		draws.put(key, month);
		return "{\"Status\":true,\"Message\":\"参加成功\",\"Result\":{\"SalesPromotionId\":" + Json.quote(promotionId)
				+ ",\"UserId\":" + Json.quote(server.currentUser.id) + ",\"PromotionResult\":" + Json.quote(month) + "}}";
	}

	/** One page of rows as {Paging, Data}, by the call's Paging.PageSize and Paging.CurrentPage. */
	private static String page(List<JsonObject> rows, StubServer.Call call) {
		int size = call.param("Paging.PageSize") == null ? 20 : Integer.parseInt(call.param("Paging.PageSize"));
		int current = call.param("Paging.CurrentPage") == null ? 1 : Integer.parseInt(call.param("Paging.CurrentPage"));
		int pages = (rows.size() + size - 1) / size;
		JsonArray out = new JsonArray();
		for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) {
			out.add(rows.get(i));
		}
		return "{\"Paging\":{\"TotalCount\":" + rows.size() + ",\"PageSize\":" + size + ",\"PageCount\":" + pages
				+ ",\"CurrentPage\":" + current + "},\"Data\":" + out + "}";
	}

	private static MockResponse fail(int code, String message) {
		return StubServer.json("{\"Status\":false,\"Message\":" + Json.quote(message) + "}").setResponseCode(code);
	}

	private static String last(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static String text(JsonObject o, String key, String otherwise) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? otherwise : e.getAsString();
	}
}
