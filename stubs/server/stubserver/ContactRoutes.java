package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

/**
 * The stand-in server's routes for the app's contact screens: the address books the app uploads
 * (one sync log each), the phone operator's login and codes and the call records it releases after
 * the second check, and the credit-report collection service (/collect) whose reports the report
 * state and the access records read, with each report's PDF file.
 */
public class ContactRoutes implements Routes {

	private static final String EXT = "/api_v2/CreditApplicationExt/";
	private static final Random RANDOM = new Random();

	/** One upload of an address book. */
	public static final class SyncLog {
		public final String id = UUID.randomUUID().toString(), customer, createTime = now();
		public final JsonArray contacts;

		SyncLog(String customer, JsonArray contacts) {
			this.customer = customer;
			this.contacts = contacts;
		}
	}

	/** One phone operator account (by phone number): its codes, and whether both checks passed. */
	public static final class Operator {
		public String smsCode, imageCode;
		public boolean loggedIn, verified;
	}

	/** One collected credit report. */
	public static final class Report {
		public final String id, name;
		public String createTime = now();
		public final long created = System.currentTimeMillis();

		public Report(String id, String name) {
			this.id = id;
			this.name = name;
		}

		String pdfUrl() {
			return "report/" + id + ".pdf";
		}
	}

	/** The address-book uploads, oldest first. */
	public final List<SyncLog> syncLogs = new ArrayList<SyncLog>();
	/** Phone number -> its operator account. */
	public final Map<String, Operator> operators = new LinkedHashMap<String, Operator>();
	/** Phone number -> the operator's call records (fields as the app's CallRecords). */
	public final Map<String, JsonArray> callRecords = new LinkedHashMap<String, JsonArray>();
	/** Customer id -> reports collected, oldest first. */
	public final Map<String, List<Report>> reports = new LinkedHashMap<String, List<Report>>();
	/** Customer id -> the collection service's session (city, login, user fields). */
	public final Map<String, Map<String, String>> sessions = new LinkedHashMap<String, Map<String, String>>();

	public ContactRoutes() {
		callRecords.put("13800000001", JsonParser.parseString("[{\"name\":\"李四\",\"number\":\"13800000002\","
				+ "\"callType\":\"本地通话\",\"startTime\":\"2024-05-10 09:12:30\",\"duration\":\"125秒\",\"isCall\":\"主叫\","
				+ "\"address\":\"北京\"},{\"name\":\"王顾问\",\"number\":\"13900000009\",\"callType\":\"国内长途\","
				+ "\"startTime\":\"2024-05-11 18:40:02\",\"duration\":\"60秒\",\"isCall\":\"被叫\",\"address\":\"上海\"}]")
				.getAsJsonArray());
	}

	@Override
	public synchronized MockResponse answer(StubServer server, StubServer.Call call) {
		String path = call.path;
		if (path.endsWith("/CustomerCreditReport/GetCreditReportInfo")) {
			String customer = call.param("CustomerPersonInfoId") != null ? call.param("CustomerPersonInfoId")
					: customerOf(server, call.param("CreditApplicationId"), false);
			List<Report> own = reportsOf(customer);
			Report r = own.isEmpty() ? null : own.get(own.size() - 1);
			return StubServer.json("{\"Status\":true,\"Result\":" + (r == null ? "null"
					: "{\"IsVaild\":" + (System.currentTimeMillis() - r.created < 10 * 24 * 3600 * 1000L)
							+ ",\"CreateTime\":" + Json.quote(r.createTime) + ",\"PdfUrl\":" + Json.quote(r.pdfUrl()) + "}")
					+ "}").setHeader("Date", httpDate());
		}
		if (path.endsWith("/CustomerCreditReport/Records")) {
			StringBuilder data = new StringBuilder();
			List<Report> own = reportsOf(call.param("customerPersonInfoId"));
			// Pages of 20, the server's own size: the app asks only for a page.
			int current = call.param("Paging.CurrentPage") == null ? 1 : Integer.parseInt(call.param("Paging.CurrentPage"));
			for (int i = own.size() - 1 - (current - 1) * 20; i >= Math.max(0, own.size() - current * 20); i--) {
				Report r = own.get(i);
				data.append(data.length() == 0 ? "" : ",").append("{\"ReportName\":").append(Json.quote(r.name))
						.append(",\"QueryTime\":").append(Json.quote(r.createTime)).append(",\"PdfUrl\":")
						.append(Json.quote(r.pdfUrl())).append('}');
			}
			return StubServer.json(paging(own.size(), 20, current) + ",\"Data\":[" + data + "]}");
		}
		if (path.startsWith("/report/") && path.endsWith(".pdf")) {
			for (List<Report> own : reports.values()) {
				for (Report r : own) {
					if (path.equals("/" + r.pdfUrl())) {
						return pdf(r);
					}
				}
			}
			return null;
		}
		if (path.endsWith("/CreditPhoneBookSyncLog/Customer")) {
			List<SyncLog> own = new ArrayList<SyncLog>();
			for (int i = syncLogs.size() - 1; i >= 0; i--) {
				if (syncLogs.get(i).customer.equals(call.param("customerPersonInfoId"))) {
					own.add(syncLogs.get(i));
				}
			}
			int size = Integer.parseInt(call.param("Paging.PageSize"));
			int current = Integer.parseInt(call.param("Paging.CurrentPage"));
			StringBuilder data = new StringBuilder();
			for (int i = (current - 1) * size; i < Math.min(own.size(), current * size); i++) {
				SyncLog s = own.get(i);
				data.append(data.length() == 0 ? "" : ",").append("{\"CreditPhoneBookSyncLogId\":").append(Json.quote(s.id))
						.append(",\"CustomerPersonInfoId\":").append(Json.quote(s.customer)).append(",\"CreateTime\":")
						.append(Json.quote(s.createTime)).append('}');
			}
			return StubServer.json(paging(own.size(), size, current) + ",\"Data\":[" + data + "]}");
		}
		if (path.endsWith("/CreditPhoneBookInfo/GetCreditPhoneBookInfoes")) {
			for (SyncLog s : syncLogs) {
				if (s.id.equals(call.param("SynLogId"))) {
					return StubServer.json(s.contacts.toString());
				}
			}
			return StubServer.json("[]");
		}
		if (path.endsWith("/collect")) {
			return StubServer.json(collect(call));
		}
		if (!path.startsWith(EXT) || path.indexOf('/', EXT.length()) < 0) {
			return null;
		}
		String id = path.substring(EXT.length(), path.indexOf('/', EXT.length()));
		String rest = path.substring(EXT.length() + id.length());
		if (rest.equals("/CreditPhoneBookInfo") && "POST".equals(call.method)) {
			String customer = customerOf(server, id, "true".equals(call.param("isCustomer")));
			if (customer == null) {
				return refusal("未找到该客户");
			}
			syncLogs.add(new SyncLog(customer, JsonParser.parseString(call.body).getAsJsonArray()));
			return StubServer.json("{\"Status\":true,\"Message\":\"提交成功\"}");
		}
		String phone = phoneOf(server, id, "true".equals(call.param("isCustomer")));
		if (rest.equals("/CreditCallRecord")) {
			Operator o = operators.get(phone);
			JsonArray records = callRecords.get(phone);
			return StubServer.json(o == null || !o.verified || records == null ? "[]" : records.toString());
		}
		if (!rest.startsWith("/Operator/")) {
			return null;
		}
		if (phone == null) {
			return refusal("未找到该借款申请");
		}
		Operator o = operators.get(phone);
		if (o == null) {
			operators.put(phone, o = new Operator());
		}
		switch (rest.substring("/Operator/".length())) {
		case "Info":
			return StubServer.json("{\"Status\":true,\"Result\":{\"PhoneNumber\":" + Json.quote(phone) + "}}");
		case "SendCode":
		case "SendVerifyCode":
			o.smsCode = String.format("%06d", RANDOM.nextInt(1000000));
			return StubServer.json("{\"Status\":true,\"Message\":\"随机密码已发送\"}");
		case "ImageCode":
			o.imageCode = Integer.toString(1000 + RANDOM.nextInt(9000), 36).toUpperCase();
			return StubServer.json("{\"Status\":true,\"Result\":" + Json.quote(image(o.imageCode)) + "}");
		case "Login":
			if (o.imageCode == null || !o.imageCode.equalsIgnoreCase(call.param("ImageCode"))) {
				return refusal("图形验证码错误");
			}
			if (o.smsCode == null || !o.smsCode.equals(call.param("Code"))) {
				return refusal("随机密码错误");
			}
			o.loggedIn = true;
			o.smsCode = null;
			return StubServer.json("{\"Status\":true,\"Message\":\"登录成功\"}");
		case "Verify":
			if (!o.loggedIn) {
				return refusal("请先登录运营商账号");
			}
			if (o.smsCode == null || !o.smsCode.equals(call.param("Code"))) {
				return refusal("短信验证码错误");
			}
			o.verified = true;
			return StubServer.json("{\"Status\":true,\"Message\":\"验证成功\"}");
		default:
			return null;
		}
	}

	/**
	 * The report-collection service: op, org, user (the customer), service and the arguments a0,
	 * a1... of the page's operation. Replies are JSON with status 0, or 1 and a message.
	 */
	private String collect(StubServer.Call call) {
		String op = call.param("op"), user = call.param("user"), a0 = call.param("a0"), a1 = call.param("a1");
		Map<String, String> session = sessions.get(user);
		if (session == null) {
			sessions.put(user, session = new LinkedHashMap<String, String>());
		}
		List<Report> own = reportsOf(user);
		switch (op == null ? "" : op) {
		case "city":
			session.put("city", a0);
			return "{\"status\":0,\"city\":" + Json.quote(a0) + "}";
		case "user":
			session.put("user." + a0, a1);
			return "{\"status\":0}";
		case "cityLogin":
			if (a0 == null || a0.isEmpty() || a1 == null || a1.isEmpty()) {
				return "{\"status\":1,\"message\":\"请输入账号和密码\"}";
			}
			session.put("login", a0);
			return "{\"status\":0,\"login\":" + Json.quote(a0) + "}";
		case "request":
			if (session.get("login") == null) {
				return "{\"status\":1,\"message\":\"请先登录\"}";
			}
			Report r = new Report(a1 == null || a1.isEmpty() ? UUID.randomUUID().toString() : a1, "简版央行征信报告");
			own.add(r);
			return "{\"status\":0,\"report\":" + report(r) + "}";
		case "onReady":
		case "history":
			StringBuilder list = new StringBuilder();
			for (Report each : own) {
				list.append(list.length() == 0 ? "" : ",").append(report(each));
			}
			return "{\"status\":0,\"city\":" + Json.quote(session.get("city")) + ",\"reports\":[" + list + "]}";
		case "remove":
		case "export":
		case "push":
			for (Report each : own) {
				if (each.id.equals(a0)) {
					if (op.equals("remove")) {
						own.remove(each);
					}
					return "{\"status\":0,\"report\":" + report(each) + "}";
				}
			}
			return "{\"status\":1,\"message\":\"报告不存在\"}";
		case "rcImage":
			session.put("rcImage", Integer.toString(1000 + RANDOM.nextInt(9000), 36).toUpperCase());
			return "{\"status\":0,\"image\":" + Json.quote(image(session.get("rcImage"))) + "}";
		default:
			return "{\"status\":1,\"message\":\"不支持的操作\"}";
		}
	}

	/** The report's file: a one-page PDF naming the report and when it was collected. */
	private static MockResponse pdf(Report r) {
		String text = "BT /F1 12 Tf 72 770 Td (Report " + r.id + ", " + r.createTime + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return new MockResponse().setHeader("Content-Type", "application/pdf").setBody(pdf.toString());
	}

	private static String report(Report r) {
		return "{\"id\":" + Json.quote(r.id) + ",\"name\":" + Json.quote(r.name) + ",\"createTime\":"
				+ Json.quote(r.createTime) + ",\"pdfUrl\":" + Json.quote(r.pdfUrl()) + "}";
	}

	private List<Report> reportsOf(String customer) {
		List<Report> own = reports.get(customer);
		if (own == null) {
			reports.put(customer, own = new ArrayList<Report>());
		}
		return own;
	}

	/** The customer of an id: itself, or the application's customer. */
	private static String customerOf(StubServer server, String id, boolean isCustomer) {
		if (isCustomer) {
			return id;
		}
		JsonObject a = id == null ? null : server.routes(ApplyRoutes.class).applications.get(id);
		return a == null ? null : a.get("CustomerPersonInfoId").getAsString();
	}

	/** The phone number (user name) of the customer or the application's; no id: the logged-in customer's. */
	private static String phoneOf(StubServer server, String id, boolean isCustomer) {
		if (id.isEmpty()) {
			return server.currentUser == null ? null : server.currentUser.userName;
		}
		String customer = customerOf(server, id, isCustomer);
		for (StubServer.User u : server.users.values()) {
			if (u.id.equals(customer)) {
				return u.userName;
			}
		}
		return null;
	}

	private static String paging(int total, int size, int current) {
		int pages = size == 0 ? 0 : (total + size - 1) / size;
		return "{\"Paging\":{\"TotalCount\":" + total + ",\"PageSize\":" + size + ",\"PageCount\":" + pages
				+ ",\"CurrentPage\":" + current + "}";
	}

	private static MockResponse refusal(String message) {
		return StubServer.json("{\"Status\":false,\"Message\":" + Json.quote(message) + "}");
	}

	/** The server's time as an HTTP Date header (the app counts a report's days left from it). */
	private static String httpDate() {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
	}

	/** A PNG showing the code, Base64. */
	private static String image(String code) {
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		g.drawString(code, 10, 22);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
