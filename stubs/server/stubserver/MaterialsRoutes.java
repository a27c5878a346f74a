package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * The stand-in server's routes for the app's materials screens: the materials an application
 * asks for, their sample images, the attachments made from the files the app uploads (counted
 * back in the material list), their deletion, and the archive materials.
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
	/** The archive materials of a customer's file: id, type, name, description. */
	static final String[][] ARCHIVES = { { "A1", "11", "身份证", "本人身份证正反面" }, { "A2", "12", "房产证", "名下房产的产权证" } };

	/** The photos of a signing: class, type. */
	static final String[][] SIGN_PHOTOS = { { "签约照片", "4" }, { "快递单号照片", "6" } };

	public final List<Attachment> attachments = new ArrayList<Attachment>();

	@Override
	public synchronized MockResponse answer(StubServer server, StubServer.Call call) {
		String path = call.path;
		if (path.contains("/CreditApplicationAttachment/") && path.endsWith("/Types")) {
			String id = path.substring(0, path.length() - "/Types".length());
			return StubServer.json(materials(id.substring(id.lastIndexOf('/') + 1)));
		}
		if (path.contains("/FundProduct/GetFundProductAttachmentSampleImageForApp/")) {
			StringBuilder b = new StringBuilder();
			for (String[] m : MATERIALS) {
				b.append(b.length() == 0 ? "[" : ",").append("{\"AttachmentClass\":").append(Json.quote(m[0]))
						.append(",\"NoteOrDescription\":").append(Json.quote(m[3]))
						.append(",\"FileUrls\":[\"http://www.finance-portal.example/Content/sample/").append(m[1])
						.append(".jpg\"]}");
			}
			return StubServer.json(b.append("]").toString());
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
		if (path.contains("/CreditApplicationExt/") && path.endsWith("/SignInfoBasic") && "GET".equals(call.method)) {
			return StubServer.json("{\"Status\":true,\"Result\":{\"CreditApplicationId\":" + Json.quote(ext(path)) + "}}");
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

	/** The application id of a /CreditApplicationExt/{id}/... path. */
	private static String ext(String path) {
		String rest = path.substring(path.indexOf("/CreditApplicationExt/") + "/CreditApplicationExt/".length());
		return rest.substring(0, rest.indexOf('/'));
	}

	/** The application's materials, each with the number of its attachments. */
	private String materials(String applicationId) {
		StringBuilder b = new StringBuilder();
		for (String[] m : MATERIALS) {
			int count = 0;
			for (Attachment a : attachments) {
				if (applicationId.equals(a.applicationId) && m[0].equals(a.attachmentClass)) {
					count++;
				}
			}
			b.append(b.length() == 0 ? "[" : ",").append("{\"DisplayName\":").append(Json.quote(m[0]))
					.append(",\"DisplayDescription\":").append(Json.quote(m[3])).append(",\"AttachmentType\":")
					.append(m[1]).append(",\"IsMust\":").append(m[2]).append(",\"CanAdd\":true,\"FileCount\":")
					.append(count).append("}");
		}
		return b.append("]").toString();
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
