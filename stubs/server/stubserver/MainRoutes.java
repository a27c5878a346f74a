package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The stand-in server's routes for the app's main screens: the region script and vocation list
 * the main screen loads, the user's core credit data (kept as the app posts it), and the app's
 * installation package that the update downloads.
 */
public class MainRoutes implements Routes {

	/** The installation package the version check points at; null when the server has none. */
	public byte[] apk = new byte[64 * 1024];
	/** Each user's core credit data as the app posted it. */
	public final Map<String, Map<String, String>> coreData = new LinkedHashMap<String, Map<String, String>>();

	@Override
	public synchronized MockResponse answer(StubServer server, StubServer.Call call) {
		String path = call.path;
		if (path.endsWith("/Content2/scripts/ProvinceCityCounty.js")) {
			return new MockResponse().setHeader("Content-Type", "application/javascript; charset=utf-8")
					.setBody(read("stubs/server/ProvinceCityCounty.js"));
		}
		if (path.endsWith("/CommonData/SelectVocationData")) {
			return StubServer.json(read("stubs/server/vocations.json"));
		}
		if (path.endsWith("/download/FinaManager.apk")) {
			return apk == null ? new MockResponse().setResponseCode(404)
					: new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
							.setBody(new Buffer().write(apk));
		}
		if (path.endsWith("/CustomerCoreDatas") && path.contains("/CreditApplicationExt/")) {
			String id = path.substring(path.indexOf("/CreditApplicationExt/") + 22, path.lastIndexOf('/'));
			if ("POST".equals(call.method)) {
				coreData.put(id, new LinkedHashMap<String, String>(call.params));
				return StubServer.json("{\"Status\":true,\"Message\":\"保存成功\"}");
			}
			Map<String, String> saved = coreData.get(id);
			StringBuilder result = new StringBuilder();
			if (saved != null) {
				for (Map.Entry<String, String> field : saved.entrySet()) {
					result.append(result.length() == 0 ? "" : ",").append(Json.quote(field.getKey())).append(':')
							.append(Json.quote(field.getValue()));
				}
			}
			// Status tells whether the user's core data has been filled in.
			return StubServer.json("{\"Status\":" + (saved != null) + ",\"Result\":{" + result + "}}");
		}
		return null;
	}

	private static String read(String file) {
		try {
			return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
