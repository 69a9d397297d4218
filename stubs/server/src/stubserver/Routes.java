/*
 * Part of the backend stand-in (see StubServer): registers each area's paths.
 */
package stubserver;

final class Routes {
	static void register(StubServer s) {
	}
}
