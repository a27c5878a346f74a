package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;

/**
 * The stand-in server's routes for the app's sign screens: each user's sign-in setting and
 * sign-ins, with the server's Date header the app reads the day from. The reverse geocoder is
 * ProductRoutes'.
 */
public class SignRoutes implements Routes {

	/** One sign-in, as the app posted it. */
	public static final class Sign {
		final String createTime, address;
		final double longitude, latitude;

		public Sign(String createTime, String address, double longitude, double latitude) {
			this.createTime = createTime;
			this.address = address;
			this.longitude = longitude;
			this.latitude = latitude;
		}
	}

	/** Each user's sign-ins, oldest first. */
	private final Map<String, List<Sign>> signs = new LinkedHashMap<String, List<Sign>>();
	/** Each user's setting as the app saved it (form fields by name). */
	public final Map<String, Map<String, String>> settings = new LinkedHashMap<String, Map<String, String>>();

	/** The user's sign-ins, oldest first (a sign-in made elsewhere is added here). */
	public synchronized List<Sign> signs(String userName) {
		List<Sign> list = signs.get(userName);
		if (list == null) {
			list = new ArrayList<Sign>();
			signs.put(userName, list);
		}
		return list;
	}

	@Override
	public synchronized MockResponse answer(StubServer server, StubServer.Call call) {
		String path = call.path;
		String user = server.currentUser == null ? "" : server.currentUser.userName;
		if (path.endsWith("/User/SignSetting")) {
			if ("POST".equals(call.method)) {
				Map<String, String> setting = new LinkedHashMap<String, String>();
				for (String name : new String[] { "UserType", "IsAutoSign", "SignTime", "SignWeekDays" }) {
					setting.put(name, call.param(name));
				}
				settings.put(user, setting);
				return dated("{\"Status\":true,\"Message\":\"保存成功\"}");
			}
			Map<String, String> s = settings.get(user);
			String result = s == null ? "null"
					: "{\"UserType\":" + s.get("UserType") + ",\"IsAutoSign\":" + s.get("IsAutoSign") + ",\"SignTime\":"
							+ Json.quote(s.get("SignTime")) + ",\"SignWeekDays\":" + Json.quote(s.get("SignWeekDays")) + "}";
			return dated("{\"Status\":true,\"Result\":" + result + "}");
		}
		if (path.endsWith("/User/SignIn")) {
			if (call.param("Address") == null) {
				return dated("{\"Status\":false,\"Message\":\"未获取到签到地址\"}");
			}
			signs(user).add(new Sign(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()),
					call.param("Address"), Double.parseDouble(call.param("Longitude")),
					Double.parseDouble(call.param("Latitude"))));
			return dated("{\"Status\":true,\"Message\":\"签到成功\"}");
		}
		if (path.endsWith("/User/CustomerSigns")) {
			return page(signs(user), call);
		}
		return null;
	}

	/** Newest first, within [StartDate, EndDate) when given (dates, as "yyyy-M-d"); Paging.PageSize a page. */
	private static MockResponse page(List<Sign> all, StubServer.Call call) {
		Date start = day(call.param("StartDate"));
		Date end = day(call.param("EndDate"));
		List<Sign> found = new ArrayList<Sign>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Date day = day(all.get(i).createTime.substring(0, 10));
			if ((start == null || !day.before(start)) && (end == null || day.before(end))) {
				found.add(all.get(i));
			}
		}
		int size = Integer.parseInt(call.param("Paging.PageSize"));
		int current = Integer.parseInt(call.param("Paging.CurrentPage"));
		StringBuilder data = new StringBuilder();
		for (int i = (current - 1) * size; i < Math.min(found.size(), current * size); i++) {
			Sign s = found.get(i);
			data.append(data.length() == 0 ? "" : ",").append("{\"CreateTime\":").append(Json.quote(s.createTime))
					.append(",\"Address\":").append(Json.quote(s.address)).append(",\"Longitude\":").append(s.longitude)
					.append(",\"Latitude\":").append(s.latitude).append('}');
		}
		int pages = (found.size() + size - 1) / size;
		return dated("{\"Paging\":{\"TotalCount\":" + found.size() + ",\"PageSize\":" + size + ",\"PageCount\":" + pages
				+ ",\"CurrentPage\":" + current + "},\"Data\":[" + data + "]}");
	}


	/** The day a date names, or null when none is given. */
	private static Date day(String date) {
		try {
			return date == null ? null : new SimpleDateFormat("yyyy-M-d").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** A JSON answer with the server's time in its Date header. */
	private static MockResponse dated(String json) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return StubServer.json(json).setHeader("Date", format.format(new Date()));
	}
}
