/*
 * Part of the backend stand-in (see StubServer): the paths of the app's xibi area.
 */
package stubserver;

final class XibiRoutes {
	static void register(StubServer s) {
	}
}
