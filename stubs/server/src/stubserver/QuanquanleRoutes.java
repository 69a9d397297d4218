/*
 * Part of the backend stand-in (see StubServer): the paths of the app's quanquanle area.
 */
package stubserver;

final class QuanquanleRoutes {
	static void register(StubServer s) {
	}
}
