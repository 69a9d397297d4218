/*
 * Part of the backend stand-in (see StubServer): the paths of the app's sweep area.
 */
package stubserver;

final class SweepRoutes {
	static void register(StubServer s) {
	}
}
