/*
 * Part of the backend stand-in (see StubServer): the paths of the app's core area.
 */
package stubserver;

final class CoreRoutes {
	static void register(StubServer s) {
	}
}
