/*
 * Part of the backend stand-in (see StubServer): the paths of the app's finance area.
 */
package stubserver;

final class FinanceRoutes {
	static void register(StubServer s) {
	}
}
