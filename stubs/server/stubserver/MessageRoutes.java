package stubserver;

import okhttp3.mockwebserver.MockResponse;

/**
 * The stand-in server's routes for the app's message screens: the members of a chat group and the
 * people the chat shows, read from the chat server's groups (StubServer.chat).
 */
public class MessageRoutes implements Routes {

	private static final String MEMBERS = "/api_v2/MsgGroupMemberInfo/";

	@Override
	public MockResponse answer(StubServer server, StubServer.Call call) {
		String path = call.path;
		if (path.contains(MEMBERS) && path.endsWith("/getMembers")) {
			String groupId = path.substring(path.indexOf(MEMBERS) + MEMBERS.length(), path.length() - "/getMembers".length());
			ChatServer.Group group = server.chat.groups.get(groupId);
			StringBuilder json = new StringBuilder("[");
			if (group != null) {
				synchronized (group.members) {
					for (String userId : group.members) {
						StubServer.User user = server.chat.user(userId);
						json.append(json.length() > 1 ? "," : "").append("{\"MsgGroupId\":").append(Json.quote(groupId))
								.append(",\"UserId\":").append(Json.quote(userId)).append(",\"MsgGroupMemberName\":")
								.append(Json.quote(user.personName)).append(",\"Avatar\":null,\"UserRole\":1}");
					}
				}
			}
			return StubServer.json(json.append("]").toString());
		}
		if (path.endsWith("/User/getViewUserPersons")) {
			StringBuilder json = new StringBuilder("[");
			String ids = call.param("userIds");
			for (String userId : ids == null ? new String[0] : ids.split(",")) {
				StubServer.User user = server.chat.user(userId);
				if (user != null) {
					json.append(json.length() > 1 ? "," : "").append("{\"UserId\":").append(Json.quote(userId))
							.append(",\"MsgGroupMemberName\":").append(Json.quote(user.personName))
							.append(",\"Avatar\":null,\"EmployeeRole\":1,\"PhoneNo\":").append(Json.quote(user.userName))
							.append("}");
				}
			}
			return StubServer.json(json.append("]").toString());
		}
		return null;
	}
}
