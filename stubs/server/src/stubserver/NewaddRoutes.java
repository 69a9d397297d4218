/*
 * Part of the backend stand-in (see StubServer): the paths of the app's newadd area.
 */
package stubserver;

final class NewaddRoutes {
	static void register(StubServer s) {
	}
}
