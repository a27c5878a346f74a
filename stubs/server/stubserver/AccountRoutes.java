package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The stand-in server's routes for the app's account screens: the H5 page package, SMS codes,
 * register, password reset and change, the phone number change, the user's details and avatars.
 */
public class AccountRoutes implements Routes {

	/** The H5 package's pages: every file under this folder, zipped with paths relative to it. */
	static final File H5_PAGES = new File("stubs/server/customerapp");

	/** An avatar a user uploaded. */
	public static final class Avatar {
		public final String id = UUID.randomUUID().toString();
		public final String url;
		final String latitude, longitude, address, shotTime;
		final String createTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());

		Avatar(String url, String latitude, String longitude, String address, String shotTime) {
			this.url = url;
			this.latitude = latitude;
			this.longitude = longitude;
			this.address = address;
			this.shotTime = shotTime;
		}

		String json(boolean used) {
			return "{\"UserAvatarId\":" + Json.quote(id) + ",\"AvatarUrl\":" + Json.quote(url) + ",\"CreateTime\":"
					+ Json.quote(createTime) + ",\"Latitude\":" + Json.quote(latitude) + ",\"Longitude\":"
					+ Json.quote(longitude) + ",\"Address\":" + Json.quote(address) + ",\"ShotTime\":"
					+ Json.quote(shotTime) + ",\"IsUsed\":\"" + used + "\"}";
		}
	}

	private final SecureRandom random = new SecureRandom();
	/** The last SMS code sent to each phone number. */
	private final Map<String, String> codes = new LinkedHashMap<String, String>();
	/** Each user's avatars, oldest first, and the one in use. */
	public final Map<String, List<Avatar>> avatars = new LinkedHashMap<String, List<Avatar>>();
	private final Map<String, Avatar> current = new LinkedHashMap<String, Avatar>();
	/** The uploaded files by the path given back: their bytes. */
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	/** The SMS code the server last sent to the number, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	/** The avatar the user uses now, or null. */
	public synchronized Avatar currentAvatar(String userName) {
		return current.get(userName);
	}

	/** An avatar the user uploaded before (from another device), now in use. */
	public synchronized Avatar addAvatar(String userName, String url) {
		files.put(url, new byte[0]);
		Avatar avatar = new Avatar(url, null, null, null, null);
		if (!avatars.containsKey(userName)) {
			avatars.put(userName, new ArrayList<Avatar>());
		}
		avatars.get(userName).add(avatar);
		current.put(userName, avatar);
		return avatar;
	}

	@Override
	public synchronized MockResponse answer(StubServer server, StubServer.Call call) {
		String path = call.path;
		StubServer.User self = server.currentUser;
		if (path.endsWith("/AppLocal/UpdateCustomerApp")) {
			return h5Package(call.param("ticks"));
		}
		if ("GET".equals(call.method) && files.containsKey(path.substring(1))) {
			return new MockResponse().setHeader("Content-Type", "image/jpeg")
					.setBody(new Buffer().write(files.get(path.substring(1))));
		}
		if (path.endsWith("/User/GetVerifyCode")) {
			String phone = call.param("phoneNo");
			return server.users.containsKey(phone) ? sendCode(phone) : refuse("该手机号码尚未注册");
		}
		if (path.endsWith("/User/GetRegisterVerifyCode")) {
			String phone = call.param("phoneNo");
			return server.users.containsKey(phone) ? refuse("该手机号码已注册") : sendCode(phone);
		}
		if (path.endsWith("/Customer/Register")) {
			String phone = call.param("PhoneNumber");
			if (server.users.containsKey(phone)) {
				return refuse("该手机号码已注册");
			}
			if (!call.param("Password").equals(call.param("ConfirmPassword"))) {
				return refuse("两次密码输入不一致");
			}
			if (!checkCode(phone, call.param("VerifyCode"))) {
				return refuse("验证码错误或已失效");
			}
			server.users.put(phone, new StubServer.User(phone, call.param("Password"), call.param("Name"), false));
			return StubServer.json("{\"Status\":true,\"Message\":\"注册成功\"}");
		}
		if (path.endsWith("/User/ResetPassword")) {
			String phone = call.param("phoneNo");
			if (!checkCode(phone, call.param("verifyCode"))) {
				return refuse("验证码错误或已失效");
			}
			server.users.get(phone).password = call.param("newPassword");
			return StubServer.json("{\"Status\":true,\"Message\":\"密码修改成功\"}");
		}
		if (path.endsWith("/Customer/Self/do/ChangePassword")) {
			if (self == null || !self.password.equals(call.param("Oldpassword"))) {
				return refuse("原密码错误");
			}
			self.password = call.param("password");
			self.needChangePassword = false;
			return StubServer.json("{\"Status\":true,\"Message\":\"密码修改成功\"}");
		}
		if (path.endsWith("/User/VerifyPassword")) {
			return self != null && self.password.equals(call.param("password"))
					? StubServer.json("{\"Status\":true,\"Message\":\"验证成功\"}") : refuse("密码错误");
		}
		if (path.endsWith("/User/GetResetPhoneNoVerifyCode")) {
			String phone = call.param("newPhoneNo");
			return server.users.containsKey(phone) ? refuse("该手机号码已被使用") : sendCode(phone);
		}
		if (path.endsWith("/User/ResetPhoneNo")) {
			String phone = call.param("newPhoneNo");
			if (self == null || !checkCode(phone, call.param("verifyCode"))) {
				return refuse("验证码错误或已失效");
			}
			server.users.remove(self.userName);
			StubServer.User moved = new StubServer.User(phone, self.password, self.personName, false);
			server.users.put(phone, moved);
			server.currentUser = moved;
			return StubServer.json("{\"Status\":true,\"Message\":\"手机号码修改成功\"}");
		}
		if (self == null) {
			return null;
		}
		return avatarRoute(self, call);
	}

	private MockResponse avatarRoute(StubServer.User self, StubServer.Call call) {
		String path = call.path;
		List<Avatar> mine = avatars.get(self.userName);
		if (mine == null) {
			mine = new ArrayList<Avatar>();
			avatars.put(self.userName, mine);
		}
		if (path.endsWith("/Customer/Self/CustomerPersonInfo")) {
			return StubServer.json("{\"PersonName\":" + Json.quote(self.personName) + ",\"PhoneNumber\":"
					+ Json.quote(self.userName) + ",\"IDCard\":null,\"Email\":null,\"Gender\":null}");
		}
		if (path.endsWith("/CreditApplicationAttachment/UploadFile")) {
			String name = "Upload/Avatar/" + UUID.randomUUID() + ".jpg";
			files.put(name, upload(call.bytes));
			return StubServer.json("{\"Status\":true,\"Result\":" + Json.quote(name) + "}");
		}
		if (path.endsWith("/UserAvatar/AddUserAvatar")) {
			String url = call.param("AvatarUrl");
			if (url == null || !files.containsKey(url)) {
				return refuse("头像文件不存在");
			}
			Avatar avatar = new Avatar(url, call.param("Latitude"), call.param("Longitude"), call.param("Address"),
					call.param("ShotTime"));
			mine.add(avatar);
			current.put(self.userName, avatar);
			return StubServer.json("{\"Status\":true,\"Message\":\"上传成功\",\"Result\":" + avatar.json(true) + "}");
		}
		if (path.endsWith("/UserAvatar/GetUserAvatarList")) {
			StringBuilder data = new StringBuilder();
			for (Avatar avatar : mine) {
				data.append(data.length() == 0 ? "" : ",").append(avatar.json(avatar == current.get(self.userName)));
			}
			return StubServer.json("{\"Data\":[" + data + "],\"Paging\":{\"TotalCount\":" + mine.size()
					+ ",\"PageSize\":" + mine.size() + ",\"PageCount\":1,\"CurrentPage\":1}}");
		}
		if (path.endsWith("/UserAvatar/GetUserCurrentAvatar")) {
			Avatar avatar = current.get(self.userName);
			return StubServer.json("{\"Status\":true,\"Result\":" + (avatar == null ? "null" : avatar.json(true)) + "}");
		}
		if (path.contains("/UserAvatar/SetCurrentAvatar/")) {
			String id = path.substring(path.lastIndexOf('/') + 1);
			for (Avatar avatar : mine) {
				if (avatar.id.equals(id)) {
					current.put(self.userName, avatar);
					return StubServer.json("{\"Status\":true,\"Message\":\"设置成功\"}");
				}
			}
			return refuse("头像不存在");
		}
		if (path.endsWith("/UserAvatar/DeleteUserAvatars")) {
			String ids = call.body;
			for (Avatar avatar : new ArrayList<Avatar>(mine)) {
				if (ids.contains(Json.quote(avatar.id))) {
					mine.remove(avatar);
					if (avatar == current.get(self.userName)) {
						current.remove(self.userName);
					}
				}
			}
			return StubServer.json("{\"Status\":true,\"Message\":\"删除成功\"}");
		}
		return null;
	}

	/** The file part of a multipart body: the bytes between its headers and the next boundary. */
	private static byte[] upload(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int part = text.indexOf("filename=");
		if (part < 0) {
			return new byte[0];
		}
		String boundary = "\r\n" + text.substring(0, text.indexOf("\r\n"));
		int start = text.indexOf("\r\n\r\n", part) + 4;
		return Arrays.copyOfRange(body, start, text.indexOf(boundary, start));
	}

	private MockResponse sendCode(String phone) {
		codes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return StubServer.json("{\"Status\":true,\"Message\":\"验证码已发送\"}");
	}

	/** A code is good once: the last one sent to that number. */
	private boolean checkCode(String phone, String code) {
		if (phone == null || code == null || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private static MockResponse refuse(String message) {
		return StubServer.json("{\"Status\":false,\"StatusCode\":\"400\",\"Message\":" + Json.quote(message) + "}");
	}

	/**
	 * The H5 package, zipped from the page files; its ticks are the newest file's time. A client
	 * that already has those ticks gets 304 and no body.
	 */
	private static MockResponse h5Package(String ticks) {
		List<File> pages = new ArrayList<File>();
		collect(H5_PAGES, pages);
		long newest = 0;
		for (File page : pages) {
			newest = Math.max(newest, page.lastModified());
		}
		if (String.valueOf(newest).equals(ticks)) {
			return new MockResponse().setResponseCode(304);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Set<String> folders = new HashSet<String>();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File page : pages) {
				String name = H5_PAGES.toPath().relativize(page.toPath()).toString().replace('\\', '/');
				// Each folder has its own entry before its files, as zip tools write them.
				for (int slash = name.indexOf('/'); slash > 0; slash = name.indexOf('/', slash + 1)) {
					if (folders.add(name.substring(0, slash + 1))) {
						zip.putNextEntry(new ZipEntry(name.substring(0, slash + 1)));
						zip.closeEntry();
					}
				}
				zip.putNextEntry(new ZipEntry(name));
				zip.write(Files.readAllBytes(page.toPath()));
				zip.closeEntry();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new MockResponse().setHeader("Content-Type", "application/zip")
				.setHeader("LastModifiedTicks", String.valueOf(newest)).setBody(new Buffer().write(bytes.toByteArray()));
	}

	private static void collect(File dir, List<File> out) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, out);
			} else {
				out.add(child);
			}
		}
	}
}
