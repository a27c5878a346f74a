package stubserver;

import okhttp3.mockwebserver.MockResponse;

/**
 * A group of the stand-in server's routes (one area of the app).
 */
public interface Routes {

	/** The answer to the call, or null when the call is not one of this group's paths. */
	MockResponse answer(StubServer server, StubServer.Call call);
}
