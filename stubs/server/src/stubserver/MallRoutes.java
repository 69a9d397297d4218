/*
 * Part of the backend stand-in (see StubServer): the paths of the app's mall area.
 */
package stubserver;

final class MallRoutes {
	static void register(StubServer s) {
	}
}
