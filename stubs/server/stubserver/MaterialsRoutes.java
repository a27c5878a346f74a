package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The stand-in server's routes for the app's materials screens: the materials an application
 * asks for, their sample images (the pictures are placeholders in stubs/server/sample), the
 * attachments made from the files the app uploads (counted back in the material list and listed by
 * class), their deletion, the archive materials, and a signing's base info, signatories (also
 * imported from the application's co-borrowers and guarantors) and contracts as the app saves them.
 */
public class MaterialsRoutes implements Routes {

	/** An attachment the app created from an uploaded file. */
	public static final class Attachment {
		public final String id = UUID.randomUUID().toString();
		public String applicationId, personId, type, attachmentClass, fileName, rawFileName, contractConfigId;
		public String photoTime, longitude, latitude, address, bytes, md5;
	}

	/** The materials every application asks for: name, type, must, description. */
	static final String[][] MATERIALS = { { "身份证", "1", "true", "借款人身份证正反面" },
			{ "户口本", "2", "true", "借款人户口本首页及本人页" }, { "收入证明", "3", "false", "近六个月的收入证明" } };
	/** The materials the app collects online (address book, credit report, call records): no photos. */
	static final String[][] ONLINE = { { "App获取申请人本机通讯录", "8", "true", "申请人本机通讯录" },
			{ "App获取简版央行征信报告", "9", "true", "简版央行征信报告" },
			{ "App通过运营商获取申请人通话记录", "10", "false", "运营商通话记录" } };
	/** The archive materials of a customer's file: id, type, name, description. */
	static final String[][] ARCHIVES = { { "A1", "11", "身份证", "本人身份证正反面" }, { "A2", "12", "房产证", "名下房产的产权证" } };

	/** The photos of a signing: class, type. */
	static final String[][] SIGN_PHOTOS = { { "签约照片", "4" }, { "快递单号照片", "6" } };

	public final List<Attachment> attachments = new ArrayList<Attachment>();

	@Override
	public synchronized MockResponse answer(StubServer server, StubServer.Call call) {
		String path = call.path;
		if (path.contains("/Content/sample/")) {
			// The sample pictures: plain placeholders kept in stubs/server/sample.
			try {
				return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(
						Files.readAllBytes(Paths.get("stubs/server/sample", path.substring(path.lastIndexOf('/') + 1)))));
			} catch (IOException e) {
				return null;
			}
		}
		if (path.contains("/CreditApplicationAttachment/") && path.endsWith("/Types")) {
			String id = path.substring(0, path.length() - "/Types".length());
			return StubServer.json(materials(id.substring(id.lastIndexOf('/') + 1)));
		}
		if (path.contains("/FundProduct/GetFundProductAttachmentSampleImageForApp/")) {
			StringBuilder b = new StringBuilder();
			for (String[] m : MATERIALS) {
				b.append(b.length() == 0 ? "[" : ",").append("{\"AttachmentClass\":").append(Json.quote(m[0]))
						.append(",\"NoteOrDescription\":").append(Json.quote(m[3]))
						.append(",\"FileUrls\":[\"../Content/sample/").append(m[1]).append(".png\"]}");
			}
			return StubServer.json(b.append("]").toString());
		}
		if (path.endsWith("/api_v2/CreditApplicationAttachment") && "GET".equals(call.method)) {
			return StubServer.json(list(call));
		}
		if (path.endsWith("/CreditApplicationAttachment/Create")
				|| path.endsWith("/CreditApplicationAttachment/CreateSignInfoAttachment")) {
			return create(server, call);
		}
		if (path.endsWith("/CreditApplicationAttachment/Delete")
				|| path.endsWith("/CreditApplicationAttachment/DeleteSignInfoAttachment")
				|| path.endsWith("/CreditApplicationAttachment/DeleteMulti")) {
			return delete(call, !path.endsWith("/Delete"));
		}
		if (path.contains("/CreditApplicationExt/") && path.endsWith("/SignInfoBasic")) {
			return "GET".equals(call.method) ? StubServer.json("{\"Status\":true,\"Result\":" + signInfo(ext(path)) + "}")
					: saveSignInfo(ext(path), call);
		}
		if (path.contains("/CreditApplicationExt/") && path.endsWith("/SignInfoSignatories")) {
			return StubServer.json("GET".equals(call.method)
					? "{\"Status\":true,\"Result\":" + signatories(ext(path)) + "}" : saveSignatories(ext(path), call.body));
		}
		if (path.contains("/CreditApplicationExt/") && path.endsWith("/SignInfoImportSignatories")) {
			return StubServer.json(importSignatories(server, ext(path)));
		}
		if (path.contains("/CreditApplicationExt/") && path.endsWith("/RemoveSignInfoSignatory")) {
			String id = call.param("CreditAppContratctSignatoryId");
			JsonArray list = signatories(ext(path));
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getAsJsonObject().get("CreditAppContratctSignatoryId").getAsString().equals(id)) {
					list.remove(i);
					return StubServer.json("{\"Status\":true,\"Message\":\"删除成功\"}");
				}
			}
			return StubServer.json("{\"Status\":false,\"Message\":\"签约人不存在\"}");
		}
		if (path.contains("/CreditApplicationExt/") && path.endsWith("/SignInfoContractPhotos")) {
			return StubServer.json("{\"Status\":true,\"Result\":" + contracts(ext(path)) + "}");
		}
		if (path.contains("/CreditApplicationExt/") && path.endsWith("/SignInfoPhotos")) {
			StringBuilder b = new StringBuilder();
			for (String[] m : SIGN_PHOTOS) {
				StringBuilder list = new StringBuilder();
				for (Attachment a : attachments) {
					if (ext(path).equals(a.applicationId) && m[0].equals(a.attachmentClass)) {
						list.append(list.length() == 0 ? "{}" : ",{}");
					}
				}
				b.append(b.length() == 0 ? "" : ",").append("{\"AttachmentType\":").append(m[1])
						.append(",\"AttachmentClass\":").append(Json.quote(m[0])).append(",\"Attachments\":[")
						.append(list).append("]}");
			}
			return StubServer.json("{\"Status\":true,\"Result\":[" + b + "]}");
		}
		if (path.endsWith("/ConfigFundProductApplicationAttachment/Select")) {
			StringBuilder b = new StringBuilder();
			for (String[] a : ARCHIVES) {
				b.append(b.length() == 0 ? "" : ",").append("{\"ApplicationAttachmentId\":").append(Json.quote(a[0]))
						.append(",\"Type\":").append(Json.quote(a[1])).append(",\"AttachmentName\":")
						.append(Json.quote(a[2])).append(",\"Description\":").append(Json.quote(a[3])).append("}");
			}
			return StubServer.json("{\"Data\":[" + b + "]}");
		}
		return null;
	}

	/** The signing base info of an application, as the app saved it (the institution adds the video). */
	public final Map<String, JsonObject> signInfos = new LinkedHashMap<String, JsonObject>();
	/** The signatories of an application, as the app saved them. */
	public final Map<String, JsonArray> signatories = new LinkedHashMap<String, JsonArray>();

	/** The contracts of a signing: configuration id, name, whether the institution uploaded the blank contract. */
	static final String[][] CONTRACTS = { { "FC1", "借款合同", "true" }, { "FC2", "担保合同", "false" } };
	/** The attachment groups of each contract: class, type (2 signed contract, 3 photos, 7 blank contract). */
	static final String[][] CONTRACT_GROUPS = { { "签约合同", "2" }, { "签约现场照片", "3" }, { "空白合同", "7" } };

	private JsonObject signInfo(String applicationId) {
		JsonObject info = signInfos.get(applicationId);
		if (info == null) {
			info = new JsonObject();
			info.addProperty("CreditApplicationId", applicationId);
			signInfos.put(applicationId, info);
		}
		return info;
	}

	/** Keeps the posted time and place (and the video addresses the app hands back). */
	private MockResponse saveSignInfo(String applicationId, StubServer.Call call) {
		String time = call.param("SignTime");
		if (time == null || !time.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return StubServer.json("{\"Status\":false,\"Message\":\"请选择签约时间\"}");
		}
		JsonObject info = signInfo(applicationId);
		info.addProperty("SignTime", time + "T00:00:00");
		for (String name : new String[] { "SignProvince", "SignCity", "SignCourty", "SignAddress", "VideoDownloadUrl",
				"VideoPlayUrl" }) {
			if (call.param(name) != null) {
				info.addProperty(name, call.param(name));
			}
		}
		return StubServer.json("{\"Status\":true,\"Message\":\"保存成功\"}");
	}

	private JsonArray signatories(String applicationId) {
		JsonArray list = signatories.get(applicationId);
		if (list == null) {
			list = new JsonArray();
			signatories.put(applicationId, list);
		}
		return list;
	}

	/** Adds or replaces each posted signatory whose ID card and phone are valid; one result each. */
	private String saveSignatories(String applicationId, String body) {
		JsonArray list = signatories(applicationId);
		JsonArray results = new JsonArray();
		for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
			JsonObject s = e.getAsJsonObject();
			JsonObject result = new JsonObject();
			String message = !s.has("IDCard") || !s.get("IDCard").getAsString().matches("\\d{17}[\\dXx]") ? "身份证号码不正确"
					: !s.has("PhoneNum") || !s.get("PhoneNum").getAsString().matches("1\\d{10}") ? "手机号码错误" : null;
			if (message == null) {
				if (!s.has("CreditAppContratctSignatoryId")) {
					s.addProperty("CreditAppContratctSignatoryId", UUID.randomUUID().toString());
				}
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getAsJsonObject().get("CreditAppContratctSignatoryId")
							.equals(s.get("CreditAppContratctSignatoryId"))) {
						list.remove(i);
					}
				}
				list.add(s);
			}
			result.addProperty("Status", message == null);
			result.addProperty("Message", message);
			result.add("Result", s);
			results.add(result);
		}
		return results.toString();
	}

	/**
	 * Makes a signatory of each co-borrower and guarantor of the application's archive (ArchivesRoutes'
	 * CreditBorrowGuarantMan) that is not one yet, and answers those.
	 */
	private String importSignatories(StubServer server, String applicationId) {
		JsonArray list = signatories(applicationId);
		JsonArray imported = new JsonArray();
		List<Map<String, String>> borrowers = server.routes(ArchivesRoutes.class).tables
				.get(applicationId + "//CreditBorrowGuarantMan");
		for (Map<String, String> b : borrowers == null ? new ArrayList<Map<String, String>>() : borrowers) {
			boolean known = false;
			for (JsonElement e : list) {
				known |= new JsonPrimitive(b.get("CreditBorrowGuarantManId"))
						.equals(e.getAsJsonObject().get("CreditBorrowGuarantManId"));
			}
			if (!known) {
				JsonObject s = new JsonObject();
				s.addProperty("CreditAppContratctSignatoryId", UUID.randomUUID().toString());
				s.addProperty("CreditApplicationId", applicationId);
				s.addProperty("CreditBorrowGuarantManId", b.get("CreditBorrowGuarantManId"));
				s.addProperty("UserName", b.get("UserName"));
				s.addProperty("IDCard", b.get("IDCard"));
				s.addProperty("PhoneNum", b.get("MobilePhone1"));
				// The archive's type 1 is a co-borrower (共借人, 2 of a signing), any other a guarantor (担保人, 3).
				s.addProperty("Type", "1".equals(b.get("Type")) ? 2 : 3);
				list.add(s);
				imported.add(s);
			}
		}
		return "{\"Status\":true,\"Result\":" + imported + "}";
	}

	/** The contracts of an application, each with its attachment groups and the attachments made for them. */
	private String contracts(String applicationId) {
		JsonArray list = new JsonArray();
		for (String[] c : CONTRACTS) {
			JsonObject contract = new JsonObject();
			contract.addProperty("FundProductContractNameConfigId", c[0]);
			contract.addProperty("ContractName", c[1]);
			JsonArray groups = new JsonArray();
			for (String[] g : CONTRACT_GROUPS) {
				JsonArray files = new JsonArray();
				for (Attachment a : attachments) {
					if (applicationId.equals(a.applicationId) && c[0].equals(a.contractConfigId) && g[0].equals(a.attachmentClass)) {
						JsonObject file = new JsonObject();
						file.addProperty("CreditApplicationAttachmentId", a.id);
						file.addProperty("AttachmentClass", a.attachmentClass);
						file.addProperty("AttachmentType", a.type);
						file.addProperty("RawFileName", a.rawFileName);
						files.add(file);
					}
				}
				if (g[1].equals("7") && Boolean.parseBoolean(c[2])) {
					JsonObject blank = new JsonObject();
					blank.addProperty("AttachmentClass", g[0]);
					blank.addProperty("FileUrl", "http://www.finance-portal.example/Content/contract/" + c[0] + ".pdf");
					files.add(blank);
				}
				JsonObject group = new JsonObject();
				group.addProperty("AttachmentClass", g[0]);
				group.addProperty("AttachmentType", Integer.parseInt(g[1]));
				group.add("Attachments", files);
				groups.add(group);
			}
			contract.add("ContractAttachments", groups);
			list.add(contract);
		}
		return list.toString();
	}

	/** The application id of a /CreditApplicationExt/{id}/... path. */
	private static String ext(String path) {
		String rest = path.substring(path.indexOf("/CreditApplicationExt/") + "/CreditApplicationExt/".length());
		return rest.substring(0, rest.indexOf('/'));
	}

	/** The application's materials, each with the number of its attachments. */
	private String materials(String applicationId) {
		StringBuilder b = new StringBuilder();
		List<String[]> all = new ArrayList<String[]>(java.util.Arrays.asList(MATERIALS));
		all.addAll(java.util.Arrays.asList(ONLINE));
		for (String[] m : all) {
			int count = count(applicationId, m[0]);
			b.append(b.length() == 0 ? "[" : ",").append("{\"DisplayName\":").append(Json.quote(m[0]))
					.append(",\"DisplayDescription\":").append(Json.quote(m[3])).append(",\"AttachmentType\":")
					.append(m[1]).append(",\"IsMust\":").append(m[2]).append(",\"CanAdd\":true,\"FileCount\":")
					.append(count).append("}");
		}
		return b.append("]").toString();
	}

	private int count(String applicationId, String attachmentClass) {
		int count = 0;
		for (Attachment a : attachments) {
			if (applicationId.equals(a.applicationId) && attachmentClass.equals(a.attachmentClass)) {
				count++;
			}
		}
		return count;
	}

	/** How many of the photo materials the application requires have an upload, and how many it requires. */
	synchronized int[] required(String applicationId) {
		int[] counts = new int[2];
		for (String[] m : MATERIALS) {
			if (Boolean.parseBoolean(m[2])) {
				counts[0] += count(applicationId, m[0]) > 0 ? 1 : 0;
				counts[1]++;
			}
		}
		return counts;
	}

	/**
	 * The attachments of an application (or of a customer's archive) in one class, and of one
	 * contract when asked, as one page.
	 */
	private String list(StubServer.Call call) {
		String application = call.param("CreditApplicationId");
		String contract = call.param("FundProductContractNameConfigId");
		JsonArray data = new JsonArray();
		for (Attachment a : attachments) {
			boolean owner = application != null ? application.equals(a.applicationId)
					: a.personId != null && a.personId.equals(call.param("CustomerPersonInfoId"));
			if (owner && a.attachmentClass.equals(call.param("AttachmentClass"))
					&& (contract == null || contract.equals(a.contractConfigId))) {
				JsonObject cell = new JsonObject();
				cell.addProperty("CreditApplicationAttachmentId", a.id);
				cell.addProperty("CreditApplicationId", a.applicationId);
				cell.addProperty("CustomerPersonInfoId", a.personId);
				cell.addProperty("AttachmentType", a.type);
				cell.addProperty("AttachmentClass", a.attachmentClass);
				cell.addProperty("FileName", a.fileName);
				cell.addProperty("RawFileName", a.rawFileName);
				cell.addProperty("FileUrl", "http://www.loanportal.example/" + a.fileName);
				cell.addProperty("PhotoTime", a.photoTime);
				cell.addProperty("PhotoLongitude", a.longitude);
				cell.addProperty("PhotoLatitude", a.latitude);
				cell.addProperty("PhotoAddress", a.address);
				cell.addProperty("PhotoBytes", a.bytes);
				cell.addProperty("PhotoMd5Hash", a.md5);
				data.add(cell);
			}
		}
		return "{\"Paging\":{\"TotalCount\":" + data.size() + ",\"PageSize\":" + data.size()
				+ ",\"PageCount\":1,\"CurrentPage\":1},\"Data\":" + data + "}";
	}

	/** Makes an attachment of a file the app uploaded before (the upload names its raw file). */
	private MockResponse create(StubServer server, StubServer.Call call) {
		String raw = call.param("RawFileName");
		boolean uploaded = false;
		for (StubServer.Call c : server.calls()) {
			uploaded |= c.path.endsWith("/CreditApplicationAttachment/UploadFile")
					&& c.body.contains("filename=\"" + raw + "\"");
		}
		if (raw == null || call.param("fileName") == null || !uploaded) {
			return StubServer.json("{\"Status\":false,\"Message\":\"文件不存在\"}");
		}
		Attachment a = new Attachment();
		a.applicationId = call.param("CreditApplicationId");
		a.personId = call.param("CustomerPersonInfoId");
		a.type = call.param("AttachmentType");
		a.attachmentClass = call.param("AttachmentClass");
		a.fileName = call.param("fileName");
		a.rawFileName = raw;
		a.contractConfigId = call.param("fundProductContractNameConfigId");
		a.photoTime = call.param("PhotoTime");
		a.longitude = call.param("PhotoLongitude");
		a.latitude = call.param("PhotoLatitude");
		a.address = call.param("PhotoAddress");
		a.bytes = call.param("PhotoBytes");
		a.md5 = call.param("PhotoMd5Hash");
		attachments.add(a);
		return StubServer.json("{\"Status\":true,\"Result\":" + Json.quote(a.id) + "}");
	}

	/** Deletes attachments by id: one result, or one per id for the sign-info and multi deletes. */
	private MockResponse delete(StubServer.Call call, boolean each) {
		String ids = each ? call.param("creditApplicationAttachmentIds") : call.param("allCreditApplicationAttachmentId");
		StringBuilder b = new StringBuilder();
		for (String id : (ids == null ? "" : ids).split(",")) {
			Attachment found = null;
			for (Attachment a : attachments) {
				if (a.id.equals(id)) {
					found = a;
				}
			}
			attachments.remove(found);
			b.append(b.length() == 0 ? "" : ",").append(found != null ? "{\"Status\":true,\"Result\":" + Json.quote(id) + "}"
					: "{\"Status\":false,\"Result\":" + Json.quote(id) + ",\"Message\":\"附件不存在\"}");
		}
		return StubServer.json(each ? "[" + b + "]" : b.toString());
	}
}
